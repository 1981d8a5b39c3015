/*
 * An optional log sink for lyric code: print writes "[tag]:message" only once the package-private
 * static printer has been set, and isEnabled reports whether it has.
 */
package com.lordaren.ktv.lyric;

import android.util.LogPrinter;

public class LyricLog {

    static LogPrinter printer;

    public static boolean isEnabled() {
        return printer != null;
    }

    public static void print(String tag, String message) {
        if (printer != null) {
            printer.println("[" + tag + "]:" + message);
        }
    }
}
