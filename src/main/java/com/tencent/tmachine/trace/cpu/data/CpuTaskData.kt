package com.tencent.tmachine.trace.cpu.data

/**
 * CPU time of a process or thread from its stat file, in clock ticks: user and system time, and
 * those of its waited-for children.
 */
data class CpuTaskData(val utime: Long, val stime: Long, val cutime: Long, val cstime: Long) {
    /**
     * The sum of all four fields. For example, 100+20+5+1 gives 126 ticks.
     */
    val cpuTime: Long
        get() = utime + stime + cutime + cstime
}
