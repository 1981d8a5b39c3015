/*
 * Routes video log calls through a replaceable delegate. The default delegate forwards each level
 * to the matching android.util.Log method: debug to d, info to i, warn to w and error to e.
 */
package privinix.support.video;

import android.util.Log;

public class VideoLogger {

    public interface LogDelegate {
        void debug(String tag, String format);
        void info(String tag, String format);
        void warn(String tag, String format);
        void error(String tag, String format);
    }

    private static final LogDelegate defaultLogger = new LogDelegate() {
        @Override
        public void debug(String tag, String format) {
            Log.d(tag, format);
        }

        @Override
        public void info(String tag, String format) {
            Log.i(tag, format);
        }

        @Override
        public void warn(String tag, String format) {
            Log.w(tag, format);
        }

        @Override
        public void error(String tag, String format) {
            Log.e(tag, format);
        }
    };
    /**
     * Volatile so that a delegate swapped on one thread is seen by the logging threads.
     */
    private static volatile LogDelegate logger = defaultLogger;

    public static void logDebug(String tag, String format) {
        getLogger().debug(tag, format);
    }

    public static void logInfo(String tag, String format) {
        getLogger().info(tag, format);
    }

    public static void logWarn(String tag, String format) {
        getLogger().warn(tag, format);
    }

    public static void logError(String tag, String format) {
        getLogger().error(tag, format);
    }

    private static LogDelegate getLogger() {
        // The field is read once into a local, so the null check and the returned value refer to
        // the same delegate. A null field falls back to the default.
        final LogDelegate cached = logger;
        return cached != null ? cached : defaultLogger;
    }
}
