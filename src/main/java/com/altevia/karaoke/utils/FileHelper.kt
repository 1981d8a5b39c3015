/*
 * Static helpers for the app's upgrade files. They write a string to a .bak file that is then
 * renamed into place, read a file back as one string, total file or directory sizes recursively,
 * and check and delete paths. getApkFilePath builds the download path from the MD5 hex of the URL
 * plus the version code. That path sits under an "upgrade" folder, which lives in app-specific
 * external Documents storage on Android 11+ and in a package-named folder on external storage
 * before that.
 */
package com.altevia.karaoke.utils

import android.os.Build
import android.os.Environment
import android.util.Log
import com.altevia.karaoke.app.MyApplication
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.security.MessageDigest

/**
 * desc ：软件版本文件操作类
 */
class FileHelper {
    companion object {
        const val TAG = "WS-FileUtils"

        /**
         * 创建文件目录
         *
         * @param file 文件或目录的全路径
         * @return 是否创建成功
         */
        private fun makeParentDirs(file: File): Boolean {
            val parentDir = file.parentFile
            return parentDir?.run {
                // Returns true when the parent already exists as a directory, otherwise the result
                // of mkdirs(); a file with no parent yields false.
                if (exists() && isDirectory) true else mkdirs()
            }?: false
        }

        /**
         * 写入到文件
         *
         * @param file 文件全路径
         * @param content 写入内容
         * @return 是否保存成功
         */
        fun writeStringToFile(
            file: File,
            content: String
        ): Boolean {
            // The content goes to "<target>.bak" first and is renamed onto the target only after
            // the stream is closed.
            val bakFile = File("${file.absolutePath}.bak")
            if (!makeParentDirs(bakFile)) return false

            try {
                // 删除备份
                if (bakFile.exists()) {
                    // A leftover backup that cannot be deleted aborts the write, and the method
                    // returns false.
                    if (!bakFile.delete()) return false
                }
                // 创建备份
                if (bakFile.createNewFile()) {
                    val outputStream = FileOutputStream(bakFile)
                    outputStream.write(content.toByteArray(Charsets.UTF_8))
                    // Success then rests only on renameTo, whose handling of an existing target
                    // file depends on the file system.
                    outputStream.close()
                    // 重命名
                    return bakFile.renameTo(file)
                }
            } catch (e: IOException) {
                Log.d(TAG, e.toString())
            }
            // Reached when createNewFile returns false or when an IOException was caught and
            // logged.
            return false
        }

        /**
         * 读文件到字符串
         *
         * @param file 文件全路径
         * @return 文件对象字符串 或 ""
         */
        fun readStringFromFile(file: File?): String {
            val content = StringBuilder()
            try {
                // A missing file throws FileNotFoundException, which is an IOException, so the
                // method returns an empty string.
                val br = BufferedReader(FileReader(file))
                var line: String? = null
                while (br.readLine().also { line = it } != null) {
                    // Lines are appended without their terminators, so a file holding "a" and "b"
                    // on two lines reads back as "ab".
                    content.append(line)
                }
                br.close()
            } catch (e: IOException) {
                Log.d(TAG, e.toString())
            }
            return content.toString()
        }

        /**
         * 递归求取目录文件大小
         *
         * @param file 文件对象
         * @return 文件大小
         */
        fun size(file: File): Long {
            var size: Long = 0
            if (file.isDirectory) {
                // Only file lengths are summed; directory entries add nothing. For example, files
                // of 10 and 20 bytes plus a subfolder holding 5 bytes give 35.
                for (child in file.listFiles()) {
                    size += size(child)
                }
            } else {
                size = file.length()
            }
            return size
        }

        /**
         * 递归求取目录文件大小
         *
         * @param path 文件全路径
         * @return 文件大小
         */
        fun size(path: String): Long {
            var size: Long = 0
            val file = File(path)
            // A nonexistent path returns 0 without calling size(File).
            if (file.exists()) {
                size = size(file)
            }
            return size
        }

        /**
         * 判断文件是否存在
         * @param filePath 文件全路径
         * @return true:文件存在
         */
        fun fileExist(filePath:String):Boolean{
            val file = File(filePath)
            return file.exists()
        }

        /**
         * 删除文件
         * @param filePath 文件全路径
         * @return true：删除成功
         */
        fun fileDelete(filePath:String):Boolean{
            var result = false
            try {
                if(fileExist(filePath)){
                    // Returns false both when the path is absent and when delete() fails; a caught
                    // exception is logged and also leaves false.
                    result = File(filePath).delete()
                }
            }catch (ex: Exception) {
                Log.e(TAG,"$ex")
            }
            return result
        }

        /**
         * 获取Apk文件路径
         * @param url apk的url地址
         * @param versionCode 最新版本编码
         * @return URL和最新版本编码决定APK文件的唯一性
         */
        fun getApkFilePath(url: String, versionCode: String): String {
            val downloadDirectory = File(workDir2() + File.separator + "upgrade")
            if (!downloadDirectory.exists()) {
                // The result of mkdirs is not checked, and the path is returned either way.
                downloadDirectory.mkdirs()
            }
            // Produces the 32-hex-digit hash, a dot, the version code and ".apk", for example
            // "<hash>.1191.apk". The same URL with a new version code therefore gets a different
            // file name.
            val fileName = md5(url) + "." + versionCode + ".apk"
            return downloadDirectory.absolutePath + File.separator + fileName
        }

        private fun workDir2(): String {
            // 手机保存应用数据的目录
            val filePath= run {
                val context = MyApplication.getContext()
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                    // 创建的是如下目录  /storage/emulated/0/Android/data/包名/files/Documents
                    val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                    val path = dir!!.absolutePath
                    Log.d(TAG,"路径1"+path)
                    path
                }else{
                    val path = Environment.getExternalStorageDirectory().toString() + File.separator + context.packageName
                    Log.d(TAG,"路径2"+path)
                    path
                }

            }
            return filePath
        }

        private fun md5(input: String) : String {
            val bytes = MessageDigest.getInstance("MD5").digest(input.toByteArray(Charsets.UTF_8))
            // "%02x" formats each signed byte as two lowercase hex digits, so the 16-byte digest
            // becomes a 32-character string.
            return bytes.joinToString(""){ "%02x".format(it) }
        }


    }
}
