/*
 * Room database with the single FilePath table, reached through FilePathDao.
 */
package com.altevia.karaoke.bean

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [FilePath::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    abstract fun filePathDao(): FilePathDao
}
