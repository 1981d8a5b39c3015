/*
 * File helpers built on the current application Context and java.io.File: cache and private
 * directories, null-tolerant existence checks, temp-file preparation, recursive deletion and
 * clearing, folder size by iterative walk, and total space that returns 0 for a missing path.
 * prepareTempFile relies on deleteRecursively to remove any leftover temp file or directory.
 */
package quavolix.common.utils;

import android.content.Context;

import quavolix.common.app.AppInfo;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Description: Storage utils
 */

public final class FileUtils2 {

    /**
     * Obtain cache directory
     */
    public static File getCacheDir2() {
        // Needs AppInfo.getCurrentApplication to be non-null; otherwise this throws
        // NullPointerException.
        Context provider = AppInfo.getCurrentApplication();
        return provider.getCacheDir();
    }

    /**
     * Creat surface directory
     *
     * @param name directory name
     * @return Surface directory
     */
    public static File getDir2(String name) {
        Context provider = AppInfo.getCurrentApplication();
        // Context.getDir creates the directory if it is missing.
        return provider.getDir(name, Context.MODE_PRIVATE);
    }

    /**
     * Judge if a file exist
     */
    public static boolean existsPath(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return exists(file);
    }

    public static boolean exists(File file) {
        if (file == null) {
            return false;
        }
        return file.exists();
    }

    private static final Lock2 lock = new Lock2();
    public static class Lock2 {
    }
    /**
     * The file needs a parent, because a bare relative name makes getParentFile null and throws.
     * Returns the sibling name.tmp after removing any leftover, e.g. /a/b/data.bin gives
     * /a/b/data.bin.tmp; the temp file itself is not created.
     */
    public static File prepareTempFile(File file) {
        if (file == null) {
            return null;
        }
        file.getParentFile().mkdirs();
        File tempFile = new File(file.getParentFile(), file.getName() + ".tmp");
        FileUtils2.deleteRecursively(tempFile);
        return tempFile;
    }

    /**
     * Children are deleted first because File.delete removes only empty directories; the finally
     * still tries to delete f when a child throws, and delete results are ignored.
     */
    public static void deleteRecursively(File f) {
        if (f != null && f.exists()) {
            try {
                if (f.isDirectory()) {
                    File[] subFiles = f.listFiles();
                    if (subFiles != null && subFiles.length > 0) {
                        for (File subFile : subFiles) {
                            deleteRecursively(subFile);
                        }
                    }
                }
            } finally {
                f.delete();
            }
        }
    }

    /**
     * Removes everything inside but keeps the directory itself; a null, missing or non-directory
     * argument is ignored.
     */
    public static void clearDirectory(File file) {
        if (file == null || !file.exists() || !file.isDirectory()) {
            return;
        }
        File[] subFiles = file.listFiles();
        if (subFiles != null && subFiles.length > 0) {
            for (File subFile : subFiles) {
                deleteRecursively(subFile);
            }
        }
    }

    /**
     * 取得文件夹大小
     * @param file 文件或者文件夹
     * @return 文件或者文件夹大小字节
     */
    public static long getFolderSize(File file) {
        long ret = 0;
        if (file == null || !file.exists()) {
            return ret;
        }
        if (file.isFile()) {
            return file.length();
        }
        File[] subFiles = file.listFiles();
        List<File> files = new LinkedList<>();
        if (subFiles != null) {
            for (File f : subFiles) {
                files.add(f);
            }
        }
        // Breadth-first walk over a worklist that sums only non-directory lengths, e.g. a 4-byte
        // file plus a nested 6-byte file gives 10.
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

    private static AtomicBoolean initialized = new AtomicBoolean(false);
    private static boolean enabled = true;
    private static volatile Set<String> paths = new CopyOnWriteArraySet<>();
    private static final byte[] emptyBytes = new byte[0];


    /**
     * Null or missing paths give 0 instead of reaching StatFs.
     */
    public static long getTotalSpace(File path){
        if (path != null && path.exists()){
             return DeviceInfo2.getTotalSpace(path);
        }
        return 0;
    }

}
