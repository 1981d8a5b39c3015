package com.lordaren.fireeye.lib.base.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Opens the database and creates every registered table; a table registered after the first open
 * is created on the next open.
 */
open class BaseDbHelper(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?) :
    SQLiteOpenHelper(context, name, factory, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        createTables(db)
    }

    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)
        createTables(db)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    private fun createTables(db: SQLiteDatabase) {
        // Every registered statement runs on each open, so it must work on an existing table, as
        // "CREATE TABLE IF NOT EXISTS" does. The list is copied under the lock, so a registration
        // during an open does not disturb the loop.
        synchronized(tables) { tables.values.toList() }.forEach { db.execSQL(it) }
    }

    companion object {
        /**
         * Shared by every helper. Registering a name again replaces its SQL and keeps its place in
         * the order.
         */
        private val tables = LinkedHashMap<String, String>()

        @JvmStatic
        fun registerTable(tableName: String, createSql: String) {
            synchronized(tables) { tables[tableName] = createSql }
        }
    }
}
