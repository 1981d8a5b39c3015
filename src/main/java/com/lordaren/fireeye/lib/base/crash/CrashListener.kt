/*
 * Receives three crash events from CrashDispatcher: raised, reported and saved.
 */
package com.lordaren.fireeye.lib.base.crash

interface CrashListener {
    fun onCrash(crashDesc: CrashDesc)
    fun onCrashReported(crashDesc: CrashDesc)
    fun onCrashSaved(crashDesc: CrashDesc)
}
