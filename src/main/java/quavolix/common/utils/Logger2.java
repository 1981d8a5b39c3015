/*
 * Fluent logger: tag() returns a LogBuilder whose tag joins a main tag with extra tags, and log()
 * sends each line through the shared static printer if one is set, or to Android's verbose log
 * otherwise. The joined tag is cached and rebuilt only after addTag has changed the set.
 */
package quavolix.common.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Logger2 {

    private final static Logger2 instance = new Logger2();

    public static interface LogPrinter2 {
        void onPrint(String tag, String line);
    }

    private static LogPrinter2 printer;

    public static void setPrinter(LogPrinter2 p) {
        printer = p;
    }

    public static LogBuilder tag(String tag) {
        return new LogBuilder(tag);
    }

    void printLog(String tag, String msg) {
        // The static printer is read once into a local, so a concurrent setPrinter cannot change
        // it between the null check and the call.
        LogPrinter2 p = printer;
        if (p != null) {
            p.onPrint(tag, msg);
        } else {
            Log.v(tag, msg);
        }
    }

    public static class LogBuilder {
        private String tag = null;
        private boolean enabled = true;
        private boolean dirty = true;
        private String cachedTag = null;
        private Set<String> extraTags = new LinkedHashSet<String>();
        private Map<String, Object> extras = new HashMap<String, Object>();

        public LogBuilder(String tag) {
            this.tag = tag;
        }

        public LogBuilder addTag(String tag) {
            // Nulls and the main tag itself are skipped, and the LinkedHashSet drops repeats but
            // keeps insertion order, so addTag("B") then addTag("C") on tag "A" gives "A_B_C".
            if (tag != null && !tag.equals(this.tag)) {
                this.extraTags.add(tag);
                this.dirty = true;

            }
            return this;
        }

        private String buildTag() {
            if (this.dirty) {
                StringBuilder sb = new StringBuilder(this.tag);
                for (String tag : this.extraTags) {
                    sb.append("_").append(tag);
                }
                this.cachedTag = sb.toString();
                this.dirty = false;
            }
            return this.cachedTag;
        }

        public void log(String msg) {
            if (!enabled) {
                return;
            }
            Logger2.instance.printLog(buildTag(), msg);
        }

        public LogBuilder disable() {
            this.enabled = false;
            return this;
        }
    }
}
