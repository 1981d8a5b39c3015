/*
 * Lazily builds one shared database helper named fireeye_base_db, using double-checked locking on
 * a volatile instance.
 */
package com.lordaren.fireeye.lib.base.db

import android.content.Context

class FireEyeDb(context: Context) : BaseDbHelper(context, "fireeye_base_db", null) {
    /**
     * Table.create receives this helper while construction is still running.
     */
    val table: Table = Table.create(this)

    companion object {
        // registration is delegated to the registry in BaseDbHelper
        @JvmStatic
        fun registerTable(tableName: String, createSql: String) {
            BaseDbHelper.registerTable(tableName, createSql)
        }

        @Volatile
        private var instance: FireEyeDb? = null

        @JvmStatic
        fun getInstance(context: Context): FireEyeDb {
            // Only the first caller's context is used, and every later caller gets that same
            // instance.
            return instance ?: synchronized(this) {
                instance ?: FireEyeDb(context).also { instance = it }
            }
        }
    }
}
