/*
 * Passes each crash event to every listener in insertion order. Copy-on-write iteration walks a
 * snapshot, and an exception from one listener stops the rest.
 */
package com.lordaren.fireeye.lib.base.crash

import java.util.concurrent.CopyOnWriteArrayList

object CrashDispatcher {
    private val listeners = CopyOnWriteArrayList<CrashListener>()

    fun dispatchCrash(crashDesc: CrashDesc) {
        for (l in listeners) l.onCrash(crashDesc)
    }

    fun dispatchCrashReported(crashDesc: CrashDesc) {
        for (l in listeners) l.onCrashReported(crashDesc)
    }

    fun dispatchCrashSaved(crashDesc: CrashDesc) {
        for (l in listeners) l.onCrashSaved(crashDesc)
    }
}
