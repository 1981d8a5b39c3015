package com.lordaren.ktv.reporter

/** Holds the host's reporter, which receives the SDK's host report events. */
class ReporterHolder private constructor() {
    /**
     * Volatile so a reporter set on one thread is seen on the others.
     */
    @Volatile
    var reporter: ReporterTag? = null

    companion object {
        private val INSTANCE = ReporterHolder()

        @JvmStatic
        fun getInstance(): ReporterHolder = INSTANCE
    }
}
