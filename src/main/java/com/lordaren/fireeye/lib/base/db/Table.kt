package com.lordaren.fireeye.lib.base.db

/**
 * Access to the tables of one database helper.
 */
class Table private constructor(private val helper: BaseDbHelper) {
    /**
     * Each access asks the helper, which opens the database and creates the tables on first use.
     */
    val database get() = helper.writableDatabase

    companion object {
        @JvmStatic
        fun create(helper: BaseDbHelper): Table = Table(helper)
    }
}
