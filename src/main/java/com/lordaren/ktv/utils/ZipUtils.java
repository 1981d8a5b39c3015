/*
 * Extracts a ZIP file into a directory, streaming each entry to disk in turn. unzip checks the
 * archive and target, picks a file-name charset with parseCharset and opens the stream through
 * openZip; the two-argument unzip uses the default charset choice, and unzipQuietly turns any
 * exception into a false return.
 */
package com.lordaren.ktv.utils;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    public static void unzip(String zipFilePath, String destDir, String charset) throws IOException {
        File zipFile = new File(zipFilePath);
        File destDirFile = new File(destDir);

        if (!zipFile.exists()) {
            throw new FileNotFoundException("ZIP文件不存在: " + zipFilePath);
        }

        // The suffix check ignores case, so "DATA.ZIP" passes, while a directory or a file named
        // "data.jar" is rejected.
        if (!zipFile.isFile() || !zipFilePath.toLowerCase().endsWith(".zip")) {
            throw new IOException("不是有效的ZIP文件: " + zipFilePath);
        }

        if (!destDirFile.exists()) {
            if (!destDirFile.mkdirs()) {
                throw new IOException("无法创建目标目录: " + destDir);
            }
        }

        Charset zipCharset = parseCharset(charset);

        try (FileInputStream fis = new FileInputStream(zipFile);
             BufferedInputStream bis = new BufferedInputStream(fis);
             ZipInputStream zis = openZip(bis, zipCharset)) {

            ZipEntry zipEntry;
            while ((zipEntry = zis.getNextEntry()) != null) {
                String fileName = zipEntry.getName();

                // Any name containing "..", even an ordinary file such as "a..b.txt", is skipped.
                if (fileName.contains("..")) {

                    zis.closeEntry();
                    continue;
                }

                File newFile = new File(destDirFile, fileName);
                File parentDir = newFile.getParentFile();

                if (parentDir != null && !parentDir.exists()) {
                    // If the parent folder cannot be created, only that entry is skipped and
                    // extraction goes on.
                    if (!parentDir.mkdirs()) {

                        zis.closeEntry();
                        continue;
                    }
                }

                if (zipEntry.isDirectory()) {
                    if (!newFile.exists()) {
                        newFile.mkdirs();
                    }
                    zis.closeEntry();
                    continue;
                }

                // An existing file at the target path is truncated and overwritten.
                try (FileOutputStream fos = new FileOutputStream(newFile);
                     BufferedOutputStream bos = new BufferedOutputStream(fos, 8192)) {

                    byte[] buffer = new byte[8192];
                    int length;
                    while ((length = zis.read(buffer)) != -1) {
                        bos.write(buffer, 0, length);
                    }
                    bos.flush();
                }

                // Entries with no recorded time, for which getTime() returns -1, keep the time of
                // extraction.
                if (zipEntry.getTime() > 0) {
                    newFile.setLastModified(zipEntry.getTime());
                }

                zis.closeEntry();
            }

        }
    }

    /**
     * The charset constructor exists only from API 24 (N); older versions use the plain
     * constructor, which reads names as UTF-8 and ignores zipCharset.
     */
    private static ZipInputStream openZip(BufferedInputStream input, Charset zipCharset) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new ZipInputStream(input, zipCharset);
        }
        return new ZipInputStream(input);
    }

    public static void unzip(String zipFilePath, String destDir) throws IOException {
        unzip(zipFilePath, destDir, null);
    }

    /**
     * Returns false on any exception, and entries already extracted before the failure stay on
     * disk.
     */
    public static boolean unzipQuietly(String zipFilePath, String destDir) {
        try {
            unzip(zipFilePath, destDir);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * An empty or unknown name such as "bogus" falls back to UTF-8 on API 24 and later, or GBK
     * before that; on those older versions openZip does not use the result.
     */
    private static Charset parseCharset(String charset) {
        if (!TextUtils.isEmpty(charset)) {
            try {
                return Charset.forName(charset);
            } catch (Exception ignored) {
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Charset.forName("UTF-8");
        }
        return Charset.forName("GBK");
    }
}
