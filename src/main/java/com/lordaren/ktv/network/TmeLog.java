/*
 * Sends log text to KtvLog at info level, after turning throwables into stack-trace text and
 * objects into pretty-printed JSON with Gson. The plain String overload is where every other
 * println and formatPrintln ends; it drops the message when the tag or text is null. formatPrintln
 * builds a block: a timestamp and class-name header, any extra lines, and then the object's JSON
 * one line at a time. These lines are gathered in a LineRecorder, which writes each of them out
 * with a "|  " prefix.
 */
package com.lordaren.ktv.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lordaren.ktv.log.KtvLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public final class TmeLog {
    /**
     * Ends each dumped line and pads stack-trace text.
     */
    public static final String NEWLINE = System.getProperty("line.separator");
    private static final int MAX_LENGTH = 75;
    private static final GsonBuilder GSON_BUILDER = new GsonBuilder();
    /**
     * "hh" is the 12-hour clock, so 14:05 prints as 02:05 with no AM or PM marker.
     */
    private static final DateFormat TIME_FORMAT = new SimpleDateFormat("hh:mm:ss.SSS");
    private static final ThreadLocal<Class> INFLATE_LOCAL = new ThreadLocal<>();
    /**
     * Pretty printing makes the JSON span several lines, which formatPrintln splits and indents
     * line by line.
     */
    private static Gson GSON = GSON_BUILDER.setPrettyPrinting().create();

    public static void println(String tag, String log) {
        println(tag, log, false);
    }

    public static void println(String tag, String log, boolean needBlank) {
        if (tag == null || log == null) {
            return;
        }

        KtvLog.logInfo(tag, log);
    }

    /**
     * A null throwable logs a fixed placeholder; otherwise the text is the simple class name
     * followed by the full stack trace.
     */
    public static void println(String tag, Throwable e, boolean needBlank) {
        if (tag == null) {
            return;
        }
        String str;
        if (e != null) {
            str = "Exception:" + e.getClass().getSimpleName() + NEWLINE + Log.getStackTraceString(e) + NEWLINE;
        } else {
            str = "{Throwable:NULL}";
        }

        println(tag, str, needBlank);
    }

    public static void println(String tag, Throwable e) {
        println(tag, e, false);
    }

    public static void formatPrintln(String tag, Object obj, boolean needBlank, String... extra) {
        if (tag == null) {
            return;
        }
        final LineRecorder logRecorder = new LineRecorder();
        StringBuilder strBuf = new StringBuilder();
        try {
            // If building the header fails, a debug line is logged and the block goes on without
            // its header.
            String timeTip = TIME_FORMAT.format(new Date());
            strBuf.append("[").append(timeTip).append("]: ")
                    .append(obj != null ? obj.getClass().getCanonicalName() : "NULL");
            logRecorder.add(strBuf.toString());
        } catch (Exception e) {
            KtvLog.logDebug(tag, "formatPrintln error ");
        }
        if (extra != null) {
            for (String extraInfo : extra) {
                logRecorder.add(extraInfo);
            }
        }
        try {
            if (obj != null) {
                logRecorder.beginBlock();
                // A String is added as one line, as it stands, without JSON encoding.
                if (obj instanceof String) {
                    logRecorder.add((String) obj);
                } else {
                    if (obj instanceof Collection) {
                        // An empty collection still goes through Gson afterwards, so the block
                        // holds "{}" and then the indented "[]" that Gson prints.
                        if (((Collection) obj).isEmpty()) {
                            logRecorder.add("{}");
                        }
                    }
                    INFLATE_LOCAL.set(obj.getClass());
                    StringBuilder sb = new StringBuilder();
                    // Gson appends straight into the StringBuilder, which it accepts as an
                    // Appendable.
                    GSON.toJson(obj, sb);
                    StringReader sr = new StringReader(sb.toString());
                    BufferedReader br = new BufferedReader(sr);
                    String line = "";
                    try {
                        for (line = br.readLine(); line != null; line = br.readLine()) {
                            // The header buffer is reused for each indented JSON line, since its
                            // text is already stored in the recorder.
                            strBuf.delete(0, strBuf.length());
                            strBuf.append("  ").append(line);
                            logRecorder.add(strBuf.toString());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                logRecorder.endBlock();
            } else {
                logRecorder.add("{Object:NULL}");
            }
            // Clears the last line built so that dump starts on an empty buffer.
            strBuf.delete(0, strBuf.length());
            logRecorder.dump(strBuf);
            println(tag, strBuf.toString(), needBlank);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void formatPrintln(String tag, Object obj, String... extra) {
        formatPrintln(tag, obj, false, extra);
    }

    public static void println(String tag, Object obj) {
        println(tag, obj, false);
    }

    /**
     * Logs the simple class name and a colon, then the pretty-printed JSON, for example "Foo:{"
     * followed by indented fields.
     */
    public static void println(String tag, Object obj, boolean needBlank) {
        if (tag == null) {
            return;
        }
        String str;
        if (obj != null) {
            INFLATE_LOCAL.set(obj.getClass());
            str = new StringBuilder().append(obj.getClass().getSimpleName()).append(":")
                    .append(GSON.toJson(obj)).toString();
        } else {
            str = "{Object:NULL}";
        }

        println(tag, str, needBlank);
    }

    public static void printlnStack(String tag) {
    }

    /**
     * Collects the lines of one formatted block in order, where null entries mark the start and
     * end of the body.
     */
    private static class LineRecorder {
        List<String> lines = new LinkedList<>();
        private int maxLineCount = 0;

        /**
         * Tracks the longest line seen, capped at MAX_LENGTH, so a 100-character line records 75.
         */
        public void add(String str) {
            lines.add(str);
            if (str.length() > maxLineCount) {
                maxLineCount = str.length();
                if (maxLineCount >= MAX_LENGTH) {
                    maxLineCount = MAX_LENGTH;
                }
            }
        }

        private void fill(StringBuilder sb, final int count, final char c) {
            for (int i = count; i > 0; --i) {
                sb.append(c);
            }
        }

        public void beginBlock() {
            lines.add(null);
        }

        public void endBlock() {
            lines.add(null);
        }

        /**
         * Skips the null block markers and writes every other line as "|  " plus the line plus
         * NEWLINE.
         */
        public void dump(StringBuilder sb) {
            for (String line : lines) {
                if (line == null) {
                    continue;
                }
                sb.append("|  ").append(line).append(NEWLINE);
            }
        }
    }
}
