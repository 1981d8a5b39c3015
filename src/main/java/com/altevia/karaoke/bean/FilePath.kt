/*
 * Room row that maps a file name, the primary key, to its stored address.
 */
package com.altevia.karaoke.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class FilePath(
    @PrimaryKey val fileName: String,
    val fileAddress: String
)
