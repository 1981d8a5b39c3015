package com.tencent.tmachine.trace.cpu.util

import android.os.Process
import com.tencent.tmachine.trace.cpu.PseudoReadException
import com.tencent.tmachine.trace.cpu.data.CpuTaskData
import java.io.File

object CpuProcUtil {

    @JvmStatic
    fun currentId(): Int = Process.myPid()

    /**
     * Parses a /proc stat file: the fields after the command name in parentheses start at state
     * (field 3), so utime, stime, cutime and cstime (fields 14 to 17) are at 11 to 14.
     */
    @JvmStatic
    fun parseStat(file: File): CpuTaskData {
        try {
            val text = file.readText()
            // Splitting after the last ')' stops a command name with spaces or parentheses from
            // shifting the fields.
            val fields = text.substring(text.lastIndexOf(')') + 1).trim().split(Regex("\\s+"))
            return CpuTaskData(fields[11].toLong(), fields[12].toLong(), fields[13].toLong(), fields[14].toLong())
        } catch (e: Exception) {
            // Any read or parse failure, including too few fields, surfaces as PseudoReadException
            // with the file path.
            throw PseudoReadException(file.path, e)
        }
    }
}
