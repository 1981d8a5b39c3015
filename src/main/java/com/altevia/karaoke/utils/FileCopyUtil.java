/*
 * Copies files bundled in the app's assets into app-private storage, skipping a copy when the
 * target already has the same byte length. copyAssetFile drives it: one asset goes to the cache
 * directory through copyFileToSdCard, and two go to a "vtn" folder beside the files directory
 * through copyFileToSdCard2. Both copy methods follow the same steps: find the asset's length,
 * compare it with the target, remove a stale target, then stream the bytes across in 2 KB chunks.
 * Errors are only logged, so callers never learn whether a copy happened.
 */
package com.altevia.karaoke.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import com.tools.LogTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopyUtil {

    /*
复制assets目录下的其他文件到指定目录
*/
    public static void copyAssetFile(Context context) {
        // Each call is independent; if one copy fails it is logged and the next asset is still
        // attempted.
        copyFileToSdCard("video.mp4", context);
        copyFileToSdCard2("hlw.cfg", context);
        copyFileToSdCard2("res.bin", context);
    }

    /*
复制assets目录下的单个文件到指定路径
*/
    // 缓存目录
    public static void copyFileToSdCard(String assetFileName, Context context) {
        // 获取AssetManager实例
        AssetManager assetManager = context.getAssets();
        InputStream inputStr = null;
        OutputStream outputStr = null;

        try {
            // 创建目标文件对象
            File outFile = new File(context.getCacheDir(), assetFileName);

            // 判断文件的父目录是否存在, 如果不存在则创建
            File parentDir = outFile.getParentFile();
            // The parent is the cache directory itself unless the asset name holds a subpath such
            // as "sub/a.bin", which needs nested folders.
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }

            // 读取assets目录下的文件的总长度
            long assetFileLength = 0;
            // The descriptor gives the stored size without reading the data; try-with-resources
            // closes it before the copy opens its own stream.
            try (AssetFileDescriptor descriptor = assetManager.openFd(assetFileName)) {
                assetFileLength = descriptor.getLength();
            } catch (IOException e) {
                // 文件被压缩, 自己读一遍获取长度
                try (InputStream tmpInputStr = assetManager.open(assetFileName)) {
                    // This stream is consumed to the end just to count bytes, so the copy below
                    // has to open a fresh one.
                    assetFileLength = getAssetFileSizeByStream(tmpInputStr);
                } catch (IOException ex) {
                    LogTool.info(ex.getMessage());
                    // An asset that cannot be opened at all ends the method before the target is
                    // touched; the finally block still runs with both streams null.
                    return;
                }
            }

            // 如果目标文件已存在并且文件大小相等, 就不进行文件的拷贝
            if (outFile.exists() && assetFileLength == outFile.length()) {
                // Equal length is taken as equal content: a 1,048,576-byte asset against a
                // 1,048,576-byte target returns here, even if the bytes differ.
                LogTool.info("文件已存在");
                return;
            }

            // 如果目标文件已存在但是文件大小不相等, 就删除文件
            if (outFile.exists()) {
                outFile.delete();
            }

            // 打开目标文件
            inputStr = assetManager.open(assetFileName);
            outputStr = new FileOutputStream(outFile);

            // 定义缓冲区
            byte[] buffer = new byte[1024 * 2];
            int readLen = -1;
            // Each write uses only the readLen bytes actually filled, so a 5,000-byte asset writes
            // 2048, 2048, then 904.
            while((readLen = inputStr.read(buffer)) > 0) {
                outputStr.write(buffer,0,readLen);
            }

            // 刷新输出流
            outputStr.flush();
        } catch (IOException e) {
            // A failure mid-copy leaves a shorter target, so the next call sees a length mismatch,
            // deletes it and copies again.
            LogTool.info(e.getMessage());
        } finally {
            // 关闭流
            if (inputStr != null) {
                // The two streams are closed in separate try blocks so a failure closing the input
                // still lets the output be closed.
                try {
                    inputStr.close();
                } catch (IOException e) {
                    LogTool.info(e.getMessage());
                }
            }

            if (outputStr != null) {
                try {
                    outputStr.close();
                } catch (IOException e) {
                    LogTool.info(e.getMessage());
                }
            }
        }
    }

    /*
复制assets目录下的单个文件到指定路径
*/
    // vtn目录
    public static void copyFileToSdCard2(String assetFileName, Context context) {
        // 获取AssetManager实例
        AssetManager assetManager = context.getAssets();
        InputStream inputStr = null;
        OutputStream outputStr = null;

        // Same steps as copyFileToSdCard, but the target is the "vtn" folder next to the files
        // directory inside the app's data directory.
        try {
            // 获取应用的数据目录（files目录的上级目录）
            File appDir = context.getFilesDir().getParentFile();
            // 创建目标文件夹（vtn目录）
            File vtnDir = new File(appDir, "vtn");
            if (!vtnDir.exists()) {
                vtnDir.mkdirs();  // 如果文件夹不存在则创建
            }

            // 创建目标文件对象
            File outFile = new File(vtnDir, assetFileName);

            // 判断文件的父目录是否存在, 如果不存在则创建
            File parentDir = outFile.getParentFile();
            // After vtnDir is created this check only matters for asset names containing a
            // subpath.
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }

            // 读取assets目录下的文件的总长度
            long assetFileLength = 0;
            try (AssetFileDescriptor descriptor = assetManager.openFd(assetFileName)) {
                assetFileLength = descriptor.getLength();
            } catch (IOException e) {
                // 文件被压缩, 自己读一遍获取长度
                try (InputStream tmpInputStr = assetManager.open(assetFileName)) {
                    assetFileLength = getAssetFileSizeByStream(tmpInputStr);
                } catch (IOException ex) {
                    LogTool.info(ex.getMessage());
                    return;
                }
            }

            // 如果目标文件已存在并且文件大小相等, 就不进行文件的拷贝
            if (outFile.exists() && assetFileLength == outFile.length()) {
                // Same length rule as the cache copy: matching sizes skip the copy.
                LogTool.info("文件已存在");
                return;
            }

            // 如果目标文件已存在但是文件大小不相等, 就删除文件
            if (outFile.exists()) {
                outFile.delete();
            }

            // 打开目标文件
            inputStr = assetManager.open(assetFileName);
            outputStr = new FileOutputStream(outFile);

            // 定义缓冲区
            byte[] buffer = new byte[1024 * 2];
            int readLen = -1;
            while((readLen = inputStr.read(buffer)) > 0) {
                outputStr.write(buffer,0,readLen);
            }

            // 刷新输出流
            outputStr.flush();
        } catch (IOException e) {
            LogTool.info(e.getMessage());
        } finally {
            // 关闭流
            if (inputStr != null) {
                try {
                    inputStr.close();
                } catch (IOException e) {
                    LogTool.info(e.getMessage());
                }
            }

            if (outputStr != null) {
                try {
                    outputStr.close();
                } catch (IOException e) {
                    LogTool.info(e.getMessage());
                }
            }
        }
    }

    /**
     * 通过流获取文件大小
     * @param inputStream 输入流
     * @return 获取到的文件大小
     */
    private static long getAssetFileSizeByStream(InputStream inputStream) throws IOException {
        // Counts bytes until read returns -1; a 10,000-byte asset reads 4096, 4096 and 1808 for a
        // total of 10,000. The stream is left at its end and is closed by the caller.
        long size = 0;
        byte[] buffer = new byte[4096];
        int bytesRead;

        while ((bytesRead = inputStream.read(buffer)) != -1) {
            size += bytesRead;
        }

        return size;
    }
}
