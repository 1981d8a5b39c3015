/*
 * Parses the stat pseudo-file under a given proc directory into CpuTaskData via
 * CpuProcUtil.parseStat. Two shared, lazily built readers cover the current process and one of its
 * tasks.
 */
package com.tencent.tmachine.trace.cpu.procfs

import com.tencent.tmachine.trace.cpu.data.CpuTaskData
import com.tencent.tmachine.trace.cpu.util.CpuProcUtil
import java.io.File

class ProcStatReader(private val procPseudoDir: File) {
    /**
     * Building this only forms the path; nothing is read until readStat hands the File to
     * CpuProcUtil.parseStat.
     */
    private val statFile by lazy {
        File(procPseudoDir, "stat")
    }

    companion object {
        // /proc/<pid>
        private val processReader: ProcStatReader by lazy {
            ProcStatReader(File("/proc/${CpuProcUtil.currentId()}"))
        }

        // /proc/<pid>/task/<id>
        private val taskReader: ProcStatReader by lazy {
            // Both path segments take the same currentId() value, so this task directory's id
            // matches the process directory's id.
            ProcStatReader(File("/proc/${CpuProcUtil.currentId()}/task/${CpuProcUtil.currentId()}"))
        }

        @JvmStatic
        fun currentProcess(): ProcStatReader {
            return processReader
        }

        @JvmStatic
        fun currentTask(): ProcStatReader {
            return taskReader
        }
    }

    fun readStat(): CpuTaskData {
        return CpuProcUtil.parseStat(statFile)
    }
}
