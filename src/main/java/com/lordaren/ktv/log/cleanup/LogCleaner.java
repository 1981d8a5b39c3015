/*
 * Acts as EasyLog's file listener: on each onFileOpened it lists the children of the given File
 * and, for each entry LogConfig reports as expired, passes it to the library's LogCleaner.clearAll
 * or deletes it recursively. Which expired logs are touched depends on whether this process's tag
 * marks it as multi-process.
 */
package com.lordaren.ktv.log.cleanup;

import com.lordaren.ktv.log.LogConfig;
import com.lordaren.ktv.log.LogConfigFactory;

import quavolix.common.utils.FileUtils2;
import quavolix.support.log.FileListener;

import java.io.File;

public class LogCleaner implements FileListener {

    @Override
    public void onDirectoryFull(File dir) {
    }

    @Override
    public void onFileOpened(File logFile) {
        try {
            LogConfig config = LogConfigFactory.create();
            // A non-directory gives null here; the resulting exception is caught below.
            File listFiles[] = logFile.listFiles();
            String currentTag = config.getProcessTag();
            // The tag contains '_' when the process name had a ':' or when the package_pid
            // fallback was used.
            boolean isMultiProcess = currentTag.contains("_");

            for (File file : listFiles) {
                if (config.shouldDeleteFile(file)) {
                    String filename = file.getName();
                    // 第一步：对于多进程应用，进程标示就是是否包含'_'字符
                    if (isMultiProcess) {
                        // 第二步：是否是日志
                        if (filename.endsWith(".clog")) {
                            // Only this process's own expired .clog files are handed on; other
                            // processes' logs are left alone here.
                            if (filename.startsWith(currentTag)) {
                                // 第三步：清理自己进程的日志文件
                                quavolix.support.log.LogCleaner.clearAll(file);
                            }
                        } else {
                            // 第五步：删除其他所有不正常的符号文件
                            FileUtils2.deleteRecursively(file);
                        }
                    } else {
                        // 第二步：是否是日志
                        if (filename.endsWith(".clog")) {
                            // 第三步：清理当前进程的日志文件
                            if (!filename.contains("_")) {
                                // Reached only for names without '_', that is logs of a process
                                // whose tag has none; sub-process logs are skipped.
                                quavolix.support.log.LogCleaner.clearAll(file);
                            }
                        } else {
                            // 第五步：删除其他所有不正常的符号文件
                            FileUtils2.deleteRecursively(file);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
