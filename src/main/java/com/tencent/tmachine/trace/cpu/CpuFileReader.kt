/*
 * Reads a file's whole text, trims it and parses it as a Long.
 */
package com.tencent.tmachine.trace.cpu

import java.io.File

internal object CpuFileReader {

    fun readLong(file: File): Long {
        return file.readText().trim().toLong()
    }
}
