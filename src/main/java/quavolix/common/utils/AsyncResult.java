/*
 * Abstract Runnable base backed by one background HandlerThread named ASYNC, started when the
 * class loads, with a Handler bound to its looper. TimeOutException captures a default value, the
 * executing thread and that thread's stack at the moment it is built.
 */
package quavolix.common.utils;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.IOException;

public abstract class AsyncResult<T> implements Runnable {
    private static final HandlerThread thread = new HandlerThread("ASYNC");

    private static Handler handler;

    static {
        // Starting first is required: getLooper returns null for a thread that has not started,
        // and the Handler constructor would then fail.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static class TimeOutException extends IOException {
        private StackTraceElement[] stackTraceElements;
        private Thread executeThread;
        private Object defaultValue;

        /**
         * The stack is read once here, so getBlockStack shows where the thread was when the
         * exception was created, not later.
         */
        TimeOutException(Object defaultValue, Thread executeThread) {
            this.defaultValue = defaultValue;
            this.executeThread = executeThread;
            stackTraceElements = executeThread.getStackTrace();
        }

        public Object getDefaultValue() {
            return defaultValue;
        }

        public StackTraceElement[] getBlockStack() {
            return stackTraceElements;
        }

        public Thread getExecuteThread() {
            return executeThread;
        }

    }
}
