package com.lordaren.fireeye.lib.base.report.batch

object ReportBatch {
    /**
     * How many more failed reports may be cached; at most 10.
     */
    @JvmField
    val counter = Counter()

    /**
     * Starts at 10; the setter takes any value. Each get or set is volatile, but the two together
     * are not atomic.
     */
    class Counter {
        @Volatile
        private var canCacheDataNum = 10

        fun getCanCacheDataNum(): Int = canCacheDataNum

        fun setCanCacheDataNum(num: Int) {
            canCacheDataNum = num
        }
    }
}
