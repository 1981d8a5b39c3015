/*
 * Logging facade whose instances all forward to one process-wide AudioLogProxy held in a static
 * field, so setLogProxy redirects every LogPrinter at once. The default proxy writes to
 * android.util.Log at the matching level. Each instance method checks the proxy for null before
 * passing tag, message and throwable through unchanged.
 */
package com.tencent.karaoketv.audiochannel;

import android.util.Log;

public class LogPrinter implements AudioLogProxy {

    /**
     * Volatile so that a proxy set on one thread is seen by logging calls on other threads.
     */
    static volatile AudioLogProxy sLogProxy = new DefaultLogProxy();

    /**
     * Replaces the log proxy; null is ignored.
     */
    public static void setLogProxy(AudioLogProxy logProxy) {
        // Rejecting null means the default or the last valid proxy stays in place.
        if (logProxy == null) return;
        LogPrinter.sLogProxy = logProxy;
    }

    @Override
    public void d(String tag, String msg) {
        if (sLogProxy != null) {
            sLogProxy.d(tag, msg);
        }
    }

    @Override
    public void d(String tag, String msg, Throwable throwable) {
        if (sLogProxy != null) {
            sLogProxy.d(tag, msg, throwable);
        }
    }

    @Override
    public void i(String tag, String msg) {
        if (sLogProxy != null) {
            sLogProxy.i(tag, msg);
        }
    }

    @Override
    public void i(String tag, String msg, Throwable throwable) {
        if (sLogProxy != null) {
            sLogProxy.i(tag, msg, throwable);
        }
    }

    @Override
    public void e(String tag, String msg) {
        if (sLogProxy != null) {
            sLogProxy.e(tag, msg);
        }
    }

    @Override
    public void e(String tag, String msg, Throwable throwable) {
        if (sLogProxy != null) {
            sLogProxy.e(tag, msg, throwable);
        }
    }

    @Override
    public void flush() {
        if (sLogProxy != null) {
            sLogProxy.flush();
        }
    }



    /**
     * Maps d, i and e to Log.d, Log.i and Log.e. It keeps no buffer, so its flush has nothing to
     * do.
     */
    static class DefaultLogProxy implements AudioLogProxy {

        @Override
        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void d(String tag, String msg, Throwable throwable) {
            Log.d(tag, msg, throwable);
        }

        @Override
        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void i(String tag, String msg, Throwable throwable) {
            Log.i(tag, msg, throwable);
        }

        @Override
        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }

        @Override
        public void e(String tag, String msg, Throwable throwable) {
            Log.e(tag, msg, throwable);
        }

        @Override
        public void flush() {

        }
    }

}
