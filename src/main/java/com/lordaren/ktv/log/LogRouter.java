/*
 * Routes log calls to an EasyLogAdapter once init has installed one, and otherwise writes them to
 * android.util.Log under the tag "MLogTag" with a "log fail:" prefix. The adapter lives in one
 * static field, so init must run before messages reach the file log; calls made earlier, or after
 * a failed init, take the fallback path. KtvLog calls these methods after its own sink.
 */
package com.lordaren.ktv.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class LogRouter {
    /**
     * Null until init succeeds; each logging method checks it to choose between the adapter and
     * the fallback.
     */
    private static EasyLogAdapter delegate;

    public static void init(Context context) {
        EasyLogAdapter adapter = new EasyLogAdapter();
        // If adapter.init throws, the exception leaves this method and the previous delegate stays
        // in place.
        if (!adapter.init(context)) {
            delegate = null;
            Log.e("MLogTag", "initLog  fail...");
        } else {
            delegate = adapter;
        }
    }

    protected static void logError(String tag, String info) {
        // Reading the field once keeps the null check and the call on the same adapter if init
        // runs on another thread.
        EasyLogAdapter current = delegate;
        if (current != null) {
            current.logError(tag, info);
        } else {
            Log.e("MLogTag", buildFailMessage(tag, info, (Throwable)null));
        }

    }

    protected static void logErrorWithCause(String tag, String info, Throwable throwable) {
        EasyLogAdapter current = delegate;
        if (current != null) {
            current.logErrorWithCause(tag, info, throwable);
        } else {
            Log.e("MLogTag", buildFailMessage(tag, info, throwable));
        }

    }

    protected static void logDebug(String tag, String info) {
        EasyLogAdapter current = delegate;
        if (current != null) {
            current.logDebug(tag, info);
        } else {
            Log.d("MLogTag", buildFailMessage(tag, info, (Throwable)null));
        }

    }

    protected static void logDebugWithCause(String tag, String info, Throwable throwable) {
        EasyLogAdapter current = delegate;
        if (current != null) {
            current.logDebugWithCause(tag, info, throwable);
        } else {
            Log.d("MLogTag", buildFailMessage(tag, info, throwable));
        }

    }

    protected static void logWarn(String tag, String info) {
        EasyLogAdapter current = delegate;
        if (current != null) {
            current.logWarn(tag, info);
        } else {
            Log.w("MLogTag", buildFailMessage(tag, info, (Throwable)null));
        }

    }

    protected static void logInfo(String tag, String info) {
        EasyLogAdapter current = delegate;
        if (current != null) {
            current.logInfo(tag, info);
        } else {
            Log.i("MLogTag", buildFailMessage(tag, info, (Throwable)null));
        }

    }

    protected static void logInfoWithCause(String tag, String info, Throwable throwable) {
        EasyLogAdapter current = delegate;
        if (current != null) {
            current.logInfoWithCause(tag, info, throwable);
        } else {
            Log.i("MLogTag", buildFailMessage(tag, info, throwable));
        }

    }

    protected static String buildFailMessage(String tag, Object message, Throwable throwable) {
        StringBuilder builder = new StringBuilder("log fail: ");
        // For tag "A", message "hi" and no throwable this gives "log fail: tag= A info= hi"; an
        // empty tag drops the tag part, leaving "log fail:  info= hi".
        if (!TextUtils.isEmpty(tag)) {
            builder.append("tag= ");
            builder.append(tag);
        }

        if (message != null) {
            builder.append(" info= ");
            builder.append(message);
        }

        if (throwable != null) {
            builder.append(" throwable= ");
            builder.append(Log.getStackTraceString(throwable));
        }

        return builder.toString();
    }

    protected static void flush() {
        // With no adapter this does nothing, since the fallback android.util.Log calls have no
        // flush step here.
        EasyLogAdapter current = delegate;
        if (current != null) {
            current.flushLogs();
        }

    }
}
