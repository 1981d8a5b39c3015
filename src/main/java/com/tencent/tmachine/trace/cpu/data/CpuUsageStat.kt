/*
 * Holds raw CPU counters for one sampling window and works out the usage ratios lazily, on first
 * access.
 */
package com.tencent.tmachine.trace.cpu.data

data class CpuUsageStat(
    val wallTime: Long,
    val interval:Int,
    val cpuTime:Long,
    val idleTime:Long,
    val maxFreq:Long,
    val curFreq:Long,
    val procCpuTime:Long,
    val mainThreadCpuTime:Long) {

    var realInterval: Int = interval
        private set

    /**
     * This is a fraction, not a percent: idle 300 of cpu 1000 gives 0.7. A zero cpuTime gives NaN
     * or infinity rather than an exception.
     */
    val sysCpuUsagePercent: Float by lazy { 1 - idleTime * 1f / cpuTime }

    val procCpuUsagePercent: Float by lazy { procCpuTime * 1f / cpuTime }

    /**
     * This is the ratio of main-thread time to process time, so its denominator differs from the
     * two ratios above.
     */
    val mainThreadRunningPercent: Float by lazy { mainThreadCpuTime * 1f / procCpuTime  }

    // 输出中包含实际间隔和计算出的占用率
    override fun toString(): String {
        return "CpuUsageStat(wallTime=$wallTime, interval=$interval, cpuTime=$cpuTime, idleTime=$idleTime, " +
                "maxFreq=$maxFreq, curFreq=$curFreq, procCpuTime=$procCpuTime, mainThreadCpuTime=$mainThreadCpuTime, " +
                "realInterval=$realInterval, sysCpuUsagePercent=$sysCpuUsagePercent, " +
                "procCpuUsagePercent=$procCpuUsagePercent, mainThreadRunningPercent=$mainThreadRunningPercent)"
    }
}
