/*
 * Lazily starts two background HandlerThreads, one for reporting and one as a default, and returns
 * their Loopers. Each getter uses double-checked locking on the class object over @Volatile
 * fields. As a result, concurrent first callers start at most one thread of each kind, and later
 * calls skip the lock. The default path also keeps its thread and a Handler bound to its Looper.
 */
package com.lordaren.fireeye.lib.base.util.thread

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

class LooperHolder {

    companion object {

        @Volatile
        private var reporterLooper: Looper? = null;
        @Volatile
        private var defaultLooper: Looper? = null;
        @Volatile
        private var defaultThread: HandlerThread? = null

        @Volatile
        private var defaultHandler: Handler? = null;

        @JvmStatic
        fun getOrCreateReporterLooper(): Looper {
            if (reporterLooper == null) {
                synchronized(LooperHolder::class.java) {
                    if (reporterLooper == null) {
                        val handlerThread = HandlerThread("RMonitor_Reporter");
                        handlerThread.start();
                        // HandlerThread.getLooper waits until the started thread has prepared its
                        // Looper, so the stored value is not null.
                        reporterLooper = handlerThread.looper
                    }
                }
            }
            return reporterLooper!!
        }

        @JvmStatic
        fun getOrCreateDefaultLooper(): Looper {
            if (defaultLooper == null) {
                synchronized(LooperHolder::class.java) {
                    if (defaultLooper == null) {
                        defaultThread = HandlerThread("RMonitor_Default_thread")
                        defaultThread!!.start();
                        defaultLooper = defaultThread!!.looper
                        defaultHandler = Handler(defaultLooper!!)
                    }
                }
            }
            return defaultLooper!!
        }

    }
}
