/*
 * Room access to FilePath rows: insert one, check a name, fetch its address, or list all.
 */
package com.altevia.karaoke.bean

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface FilePathDao {
    @Insert
    fun insert(filePath: FilePath)

    /**
     * EXISTS yields 1 when a row matches, else 0.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM FilePath WHERE fileName = :fileName)")
    fun isFileNameExists(fileName: String): Int

    @Query("SELECT fileAddress FROM FilePath WHERE fileName = :fileName")
    fun getFileAddressByFileName(fileName: String): String?

    @Query("SELECT * FROM FilePath")
    fun getAll(): List<FilePath>
}
