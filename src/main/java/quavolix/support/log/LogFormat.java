package quavolix.support.log;

import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogStrategy;
import com.orhanobut.logger.PrettyFormatStrategy;

/**
 * Formatting of the logcat lines EasyLog prints.
 */
public final class LogFormat {

    /**
     * Flag bit: print the calling thread's name above each record.
     */
    public static final int FLAG_THREAD_INFO = 1;

    public static Formatter newFormatter() {
        return new Formatter();
    }

    public static final class Formatter {
        private int flags;
        private LogStrategy logStrategy;

        public void setFlags(int flags) {
            this.flags = flags;
        }

        public void setLogStrategy(LogStrategy logStrategy) {
            this.logStrategy = logStrategy;
        }

        /**
         * methodCount(0) prints no call-stack lines above a record; only the FLAG_THREAD_INFO bit
         * of flags is read.
         */
        public FormatStrategy build() {
            return PrettyFormatStrategy.newBuilder()
                    .showThreadInfo((flags & FLAG_THREAD_INFO) != 0)
                    .methodCount(0)
                    .logStrategy(logStrategy)
                    .build();
        }
    }
}
