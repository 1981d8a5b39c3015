/*
 * Downloads images over HTTP with one shared OkHttpClient into two folders under external storage,
 * blocking the caller because execute() is synchronous. downloadImage streams the raw bytes into a
 * UUID-named .jpg in imgFile and records the name and path through FilePathDatabaseHelper.
 * downloadSingerImage decodes the image, re-encodes it as JPEG at quality 40 into singerFile and
 * records the path in shared preferences instead. Both skip the download when the database reports
 * the url as existing, and both retry folder setup when the cached folder path is empty.
 */
package com.altevia.karaoke.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import com.altevia.karaoke.app.MyApplication
import com.altevia.karaoke.bean.FilePath
import com.tools.LogTool
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import okhttp3.OkHttpClient
import okhttp3.Request

object ImageDownloader {
    private val client = OkHttpClient()
    /**
     * Resolved once, when the object is first accessed; the value is "" when storage was not
     * mounted at that moment, and both download methods resolve it again in that case.
     */
    var filePath = getPath()
    var allSingerFilePath = getSingerFilePath()
    /**
     * First access to ImageDownloader therefore needs MyApplication's context to be available
     * already.
     */
    var databaseHelper = FilePathDatabaseHelper.getInstance(MyApplication.getContext())
    /**
     * Returns the absolute path of imgFile under the external storage root, creating the folder if
     * needed; "" tells callers that storage is unavailable.
     */
    private fun getPath(): String {
        var path = ""
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        ) {
            val file = File(Environment.getExternalStorageDirectory(), "imgFile")
            if (!file.exists()) {
                file.mkdirs()
            }
            path = file.getAbsolutePath()
        } else {
            LogTool.info("External storage is not available.")
        }
        return path
    }

    private fun getSingerFilePath(): String {
        var path = ""
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        ) {
            val file = File(Environment.getExternalStorageDirectory(), "singerFile")
            if (!file.exists()) {
                file.mkdirs()
            }
            path = file.getAbsolutePath()
        } else {
            LogTool.info("External storage is not available.")
        }
        return path
    }

    /**
     * Must run off the main thread, because the synchronous call would otherwise raise
     * NetworkOnMainThreadException on Android.
     */
    fun downloadImage(name: String, url: String) {
        try {
            if (filePath == "") {
                filePath = getPath()
                if (filePath == "") return
            }
            if (databaseHelper.isFileNameExists(url) == 1) return
            val request = Request.Builder().url(url).build()
            val response = client.newCall(request).execute()
            // A non-2xx response returns without writing a file or logging anything.
            if (!response.isSuccessful) return
            val inputStream = response.body()?.byteStream()
            // A fresh UUID is used on every call, so each successful download produces a new file.
            val fileName = UUID.randomUUID().toString() + ".jpg"
            val file = File(filePath, fileName)
            if (file.exists()) return
            val fos = FileOutputStream(file)
            // use closes both streams even when a read fails. The body is copied in 4 KB chunks,
            // so a 10,000-byte body takes reads of 4096, 4096 and 1808 bytes before -1.
            inputStream?.use { input ->
                fos.use { output ->
                    val buffer = ByteArray(4 * 1024)
                    var read: Int
                    while ((input.read(buffer).also { read = it }) != -1) {
                        output.write(buffer, 0, read)
                    }
                }
            }

            databaseHelper.insertFilePath(FilePath(name, file.path))
            LogTool.info("图片连接" + url + "下载成功==" + file.path)
        } catch (e: IOException) {
            e.printStackTrace()
            LogTool.info("downloadImage()出错==" + e.message)
        }
    }

    fun downloadSingerImage(name: String, url: String) {
        try {
            if (allSingerFilePath == "") {
                allSingerFilePath = getSingerFilePath()
                if (allSingerFilePath == "") return
            }
            if (databaseHelper.isFileNameExists(url) == 1) return
            val request = Request.Builder().url(url).build()
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                // decodeStream returns null when the bytes cannot be decoded as an image, and that
                // case is handled by the log branch below.
                val bitmap = BitmapFactory.decodeStream(response.body()?.byteStream())
                if (bitmap != null) {
                    val fileName = UUID.randomUUID().toString() + ".jpg"
                    val file = File(allSingerFilePath, fileName)
                    if (file.exists()) return
                    // The whole JPEG at quality 40 out of 100 is built in memory first, trading
                    // detail for a smaller file, and is then written out in a single call.
                    val outputStream = ByteArrayOutputStream()
                    // 压缩图片
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 40, outputStream)) {
                        // 将压缩后的数据转换为字节数组
                        val imageData = outputStream.toByteArray()
                        val fos = FileOutputStream(file)
                        fos.write(imageData)
                        fos.flush()
                        fos.close()

                        // The path is recorded against name in the all_sing_data_prefs_file
                        // preferences file, not in the database that downloadImage uses.
                        SharedPrefsHelper.writeStringToPrefs("all_sing_data_prefs_file", name, file.path, MyApplication.getContext())
                        LogTool.info("图片连接" + name + "下载并压缩成功==" + file.path)
                    } else {
                        LogTool.info("图片压缩失败：" + name)
                    }
                } else {
                    LogTool.info("图片解码失败：" + name)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            LogTool.info("downloadImage()出错==" + e.message)
        }
    }


}
