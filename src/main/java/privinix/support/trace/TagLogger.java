/*
 * Keeps one message log per tag, looked up case-insensitively from a shared registry, and appends
 * messages as pooled records. A message equal to the previous one only bumps that record's reuse
 * count. The list is trimmed from the oldest end, so it holds at most 201 records.
 */
package privinix.support.trace;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 带标签的顺序记录器。
 * 连续相同的消息只记录一次，并累计重复次数。
 */

public class TagLogger {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private List<LogRecord> records;
    /**
     * 当前记录的末尾记录
     */
    private LogRecord lastRecord = null;

    private static Map<String, TagLogger> tagLoggers = new HashMap<String, TagLogger>();

    public TagLogger() {
        records = new LinkedList<LogRecord>();
    }

    public static TagLogger getInstance(String tag) {
        // Lowercasing makes tags that differ only in case share one logger; a null tag throws
        // NullPointerException here.
        tag = tag.toLowerCase();
        synchronized (tagLoggers) {
            TagLogger tagLogger = tagLoggers.get(tag);
            if (tagLogger != null) {
                return tagLogger;
            }
            tagLogger = new TagLogger();
            tagLoggers.put(tag, tagLogger);
            return tagLogger;
        }
    }

    public TagLogger log(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return this;
        }
        synchronized (records) {
            if (lastRecord != null && lastRecord.tag.equals(tag)) {
                lastRecord.markReused();
                return this;
            }
            // The size is checked before adding, so a list of 201 loses its oldest record, which
            // goes back to the pool, and then grows back to 201.
            if (records.size() > 200) {
                LogRecord top = records.remove(0);
                top.recycle();
            }
            LogRecord record = LogRecord.obtain(tag);
            records.add(record);
            lastRecord = record;
            return this;
        }
    }

}
