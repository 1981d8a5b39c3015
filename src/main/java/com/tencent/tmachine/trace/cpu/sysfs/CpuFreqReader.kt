/*
 * Reads frequency values for one CPU core from its sysfs cpufreq directory. Each file path is
 * built lazily on first use, and each getter returns CpuFileReader.readLong on that file.
 */
package com.tencent.tmachine.trace.cpu.sysfs

import com.tencent.tmachine.trace.cpu.CpuFileReader
import java.io.File

class CpuFreqReader(cpuIndex: Int) {
    /**
     * cpuIndex is not checked, so an index with no matching core still produces a path, to a
     * directory that does not exist.
     */
    private val cpuDir = File("/sys/devices/system/cpu/cpu$cpuIndex/cpufreq")

    private val scalingMaxFreqFile by lazy {
        File(cpuDir, "scaling_max_freq")
    }

    private val scalingMinFreqFile by lazy {
        File(cpuDir, "scaling_min_freq")
    }

    private val scalingCurFreqFile by lazy {
        File(cpuDir, "scaling_cur_freq")
    }

    private val cpuinfoMaxFreqFile by lazy {
        File(cpuDir, "cpuinfo_max_freq")
    }

    private val cpuinfoMinFreqFile by lazy {
        File(cpuDir, "cpuinfo_min_freq")
    }

    /**
     * Under the kernel cpufreq interface these files hold kHz; scaling_* give the current policy
     * limits and cpuinfo_* the hardware range.
     */
    fun getScalingMaxFreq(): Long {
        return CpuFileReader.readLong(scalingMaxFreqFile)
    }

    fun getScalingCurFreq(): Long {
        return CpuFileReader.readLong(scalingCurFreqFile)
    }

    fun getCpuinfoMaxFreq(): Long {
        return CpuFileReader.readLong(cpuinfoMaxFreqFile)
    }
}
