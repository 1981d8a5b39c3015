/*
 * Static IO helpers: one closes a Closeable while swallowing every throwable, and the other sums
 * the byte sizes of a file or of all files under a directory.
 */
package quavolix.common.download.io;

import java.io.Closeable;
import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * IO utilities.
 */
public final class IoUtils {

    /**
     * Closes 'closeable', ignoring any exceptions. Does nothing if 'closeable' is null.
     */
    public static void closeQuietly(Closeable closeable) {
        // A null argument throws NullPointerException inside the try, which the Throwable catch
        // swallows, so nothing escapes either way.
        try {
            closeable.close();
        } catch (Throwable e) {
        }
    }

    /**
     * 取得文件夹大小
     * @param file 文件或者文件夹
     * @return 文件或者文件夹大小字节
     */
    public static long getDirSize(File file) {
        long ret = 0;
        if (file == null || !file.exists()) {
            return ret;
        }
        if (file.isFile()){
            return file.length();
        }
        File[] subFiles = file.listFiles();
        List<File> files = new LinkedList<>();
        // listFiles returns null for an unreadable directory or on an I/O error, which then
        // contributes 0 bytes.
        if (subFiles != null) {
            files.addAll(Arrays.asList(subFiles));
        }
        // Iterative breadth-first walk over a worklist instead of recursion: directories add
        // nothing themselves and each non-directory adds its length, e.g. a root holding a.txt (10
        // bytes) and sub/b.txt (5 bytes) gives 15.
        while (files.size() > 0) {
            File f = files.remove(0);
            if (!f.isDirectory()) {
                ret += f.length();
                continue;
            }
            subFiles = f.listFiles();
            if (subFiles != null) {
                for (File tf : subFiles) {
                    files.add(tf);
                }
            }
        }
        return ret;
    }
}
