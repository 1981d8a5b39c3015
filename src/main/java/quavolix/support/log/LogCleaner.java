/*
 * Deletes a log target file together with its .map, .cp and .info companion files. The companion
 * names come from the same rules MapMemLogger uses.
 */
package quavolix.support.log;

import quavolix.common.utils.FileUtils2;

import java.io.File;

public final class LogCleaner {
    public static void clearAll(File targetFile) {
        File mapFile = MapMemLogger.getMapFile(targetFile);
        File compressedFile = MapMemLogger.getCpFile(targetFile);
        File infoFile = MapMemLogger.getInfoFile(targetFile);

        FileUtils2.deleteRecursively(mapFile);
        FileUtils2.deleteRecursively(compressedFile);
        FileUtils2.deleteRecursively(infoFile);
        FileUtils2.deleteRecursively(targetFile);
    }
}
