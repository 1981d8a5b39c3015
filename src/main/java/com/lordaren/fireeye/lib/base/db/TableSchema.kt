/*
 * Base class for table definitions: constructing any subclass registers its name and create SQL
 * through FireEyeDb. Subclasses implement insert, query and delete.
 */
package com.lordaren.fireeye.lib.base.db

import android.database.sqlite.SQLiteDatabase

abstract class TableSchema(tableName: String, createTableSql: String) {
    init {
        FireEyeDb.registerTable(tableName, createTableSql)
    }

    abstract fun insert(db: SQLiteDatabase, supplier: () -> Long): Long
    abstract fun query(db: SQLiteDatabase, supplier: () -> Any): Any?
    abstract fun delete(db: SQLiteDatabase, supplier: () -> Long): Long

    companion object
}
