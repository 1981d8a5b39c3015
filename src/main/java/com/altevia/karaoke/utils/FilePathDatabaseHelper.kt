/*
 * Wraps the app-wide database's filePathDao behind one shared helper instance. Each method fetches
 * the DAO from HostApp.getApp.db again on every call and passes its argument straight through, so
 * the helper holds no state of its own apart from the singleton reference.
 */
package com.altevia.karaoke.utils

import android.content.Context
import com.altevia.karaoke.HostApp
import com.altevia.karaoke.bean.FilePath

class FilePathDatabaseHelper private constructor(context: Context) {
    fun insertFilePath(filePath: FilePath) {
        HostApp.getApp.db.filePathDao().insert(filePath)
    }

    fun getFileAddressByFileName(fileName: String): String? {
        return HostApp.getApp.db.filePathDao().getFileAddressByFileName(fileName)
    }

    fun getAllFilePaths(): List<FilePath> {
        return HostApp.getApp.db.filePathDao().getAll()
    }

    /**
     * Returns the DAO's count-style answer as an Int; ImageDownloader treats exactly 1 as "already
     * present" and any other value as absent.
     */
    fun isFileNameExists(fileName: String): Int {
        return HostApp.getApp.db.filePathDao().isFileNameExists(fileName)
    }


    companion object {
        @Volatile
        private var instance: FilePathDatabaseHelper? = null

        fun getInstance(context: Context): FilePathDatabaseHelper {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = FilePathDatabaseHelper(context)
                    }
                }
            }
            return instance!!
        }
    }
}
