/*
 * One timestamped sample of system, process and main-thread CPU usage ratios.
 */
package com.tencent.tmachine.trace.cpu.data

data class CpuInfo(
    val sysCpuUsagePercent: Float,
    val procCpuUsagePercent: Float,
    val mainThreadRunningPercent: Float,
    val timeStamp: Long
)
