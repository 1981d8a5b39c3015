package com.lordaren.fireeye.lib.base.report.db

import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import com.lordaren.fireeye.lib.base.db.TableSchema

/**
 * Table of reports kept for a later retry; each operation runs in one transaction on the
 * report thread's handler.
 */
class DbReportStore(val handler: Handler) : TableSchema(TABLE, CREATE_SQL) {

    override fun insert(db: SQLiteDatabase, supplier: () -> Long): Long = inTransaction(db, supplier)

    override fun query(db: SQLiteDatabase, supplier: () -> Any): Any? = inTransaction(db, supplier)

    override fun delete(db: SQLiteDatabase, supplier: () -> Long): Long = inTransaction(db, supplier)

    /**
     * Commits only when supplier returns normally. An exception skips setTransactionSuccessful, so
     * endTransaction rolls back and the exception propagates.
     */
    private fun <T> inTransaction(db: SQLiteDatabase, supplier: () -> T): T {
        db.beginTransaction()
        try {
            val result = supplier()
            db.setTransactionSuccessful()
            return result
        } finally {
            db.endTransaction()
        }
    }

    companion object {
        const val TABLE = "report_data"
        /**
         * IF NOT EXISTS lets this run on every open. AUTOINCREMENT keeps _id values from being
         * reused after rows are deleted.
         */
        private const val CREATE_SQL = "CREATE TABLE IF NOT EXISTS report_data (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, report_id TEXT, create_time INTEGER, params TEXT)"
    }
}
