/*
 * Reports free and total bytes for the app's internal files directory and for the external storage
 * root, and turns byte counts into display strings or whole MB and GB numbers. All four getters go
 * through calculateAvailableSpace or calculateTotalSpace, which query StatFs. Each layer catches
 * exceptions, logs them and returns 0. The external getters also return 0 unless the storage state
 * is MEDIA_MOUNTED.
 */
package com.altevia.karaoke.utils

import android.content.Context
import android.os.Environment
import android.os.StatFs
import com.tools.LogTool
import java.io.File
import java.util.Locale

object StorageUtils {
    /**
     * 获取内部存储 (/data/data) 可用空间
     * 注意：这部分通常不需要动态权限，因为是应用沙盒目录
     */
    fun getInternalAvailableSize(context: Context): Long {
        // Both the catch block here and the one inside calculateAvailableSpace turn a failure into
        // 0, so a caller cannot tell an error from a full disk.
        try {
            // 1. 内部存储 (Internal Storage) - /data/data/包名/files
            val dataDir: File = context.filesDir
            return calculateAvailableSpace(dataDir)
        } catch (e: Exception) {
            LogTool.info("getInternalAvailableSize读取存储出现问题==" + e.message);
        }
        return 0L
    }

    /**
     * 获取内部存储 (/data/data) 总空间
     * 注意：这部分通常不需要动态权限，因为是应用沙盒目录
     */
    fun getInternalTotalSize(context: Context): Long {
        try {
            // 1. 内部存储 (Internal Storage) - /data/data/包名/files
            val dataDir: File = context.filesDir
            return calculateTotalSpace(dataDir)
        } catch (e: Exception) {
            LogTool.info("getInternalTotalSize读取存储出现问题==" + e.message);
        }
        return 0L
    }

    /**
     * 获取外部存储(sdcard) 可用空间
     */
    fun getExternalAvailableSize(): Long {
        var availableSize: Long = 0
        try {
            // 2. 外部共享存储 (External Storage) - /storage/emulated/0
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val externalDir: File = Environment.getExternalStorageDirectory()!!
                availableSize = calculateAvailableSpace(externalDir)
                return availableSize
            }
        } catch (e: Exception) {
            LogTool.info("getExternalAvailableSize读取存储出现问题==" + e.message)
        }
        return availableSize
    }

    /**
     * 获取外部存储(sdcard) 总空间
     */
    fun getsTotalSpaceExternalStorage(context: Context): Long {
        var totalSpace: Long = 0
        try {
            // 2. 外部共享存储 (External Storage) - /storage/emulated/0
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val externalDir: File = Environment.getExternalStorageDirectory()!!
                totalSpace = calculateTotalSpace(externalDir)
                return totalSpace
            }
        } catch (e: Exception) {
            LogTool.info("getsTotalSpaceExternalStorage读取存储出现问题==" + e.message)
        }
        return totalSpace
    }

    /**
     * 计算指定路径的可用空间（字节）
     */
    fun calculateAvailableSpace(path: File): Long {
        try {
            // StatFs reports sizes in blocks, so each byte count is a block count times the block
            // size.
            val stat = StatFs(path.path)
            val blockSize = stat.blockSizeLong
            val availableBlocks = stat.availableBlocksLong
            // For example, 1,000,000 available blocks of 4096 bytes give 4,096,000,000 bytes.
            return availableBlocks * blockSize
        } catch (e: Exception) {
            LogTool.info("calculateAvailableSpace读取存储出现问题==" + e.message)
        }
        return 0
    }

    /**
     * 计算指定路径的总空间（字节）
     */
    fun calculateTotalSpace(path: File): Long {
        try {
            val stat = StatFs(path.path)
            val blockSize = stat.blockSizeLong
            val totalBlocks = stat.blockCountLong
            return totalBlocks * blockSize
        } catch (e: Exception) {
            LogTool.info("calculateTotalSpace读取存储出现问题==" + e.message)
        }
        return 0
    }

    /**
     * 将字节数格式化为易读的字符串 (KB, MB, GB...)
     */
    fun formatSize(sizeBytes: Long): String? {
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var i = 0
        var size = sizeBytes.toDouble()
        // Divides by 1024 until the value is below 1024 or the unit reaches TB. For example, 1536
        // bytes become 1.5 and print as "1.50 KB". The format uses the default locale, so the
        // decimal separator may be a comma.
        while (size >= 1024 && i < units.size - 1) {
            size /= 1024.0
            i++
        }
        // 保留两位小数
        return String.format("%.2f %s", size, units[i])
    }

    /**
     * 将字节数格式化为 GB 数值 (保留1位小数)
     * 示例：输入 8589934592 -> 返回 8.0
     */
    fun formatSizeG(sizeBytes: Long): Double {
        // For example, 4831838208 bytes divide to exactly 4.5 GB, which formats as "4.5" and
        // parses back to 4.5.
        val numerator = sizeBytes.toDouble()
        val denominator = 1024.0 * 1024 * 1024 // 1 GB = 1024 * 1024 * 1024 bytes

        // 1. 计算原始值
        val rawValue = numerator / denominator

        return try {
            // 2. 使用 Locale.US 格式化字符串
            // 这样无论在哪里运行，产生的都是 "4.5"，而不是 "4,5"
            val formattedString = String.format(Locale.US, "%.1f", rawValue)

            // 3. 将格式化后的干净字符串转为 Double
            formattedString.toDouble()
        } catch (e: Exception) {
            LogTool.info("转换失败==" + e.message)
            0.0
        }
    }

    /**
     * 将字节数转换为 MB 整数值
     * 输入 8589934592 -> 返回 8192
     */
    fun formatSizeMb(sizeBytes: Long): Int {
        // The conversion truncates toward zero, so 1572864 bytes (1.5 MB) give 1.
        return (sizeBytes.toDouble() / (1024 * 1024)).toInt()
    }
}
