/*
 * Callbacks for log directory opening and low free space.
 */
package quavolix.support.log;

import java.io.File;

public interface FileListener {
    void onFileOpened(File directory);

    /**
     * 通知当前日志目录剩余空间不足
     */
    void onDirectoryFull(File directory);
}
