/*
 * Timestamped log message records drawn from a shared, lock-guarded pool. obtain reuses a pooled
 * record or makes a new one, then stamps it with the local time as HH:MM:SS. recycle returns a
 * record to the pool, after which the caller must not use it, because obtain will overwrite it.
 */
package privinix.support.trace;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 日志记录模型
 */
public class LogRecord {

    /**
     * 消息内容
     */
    public String tag;
    /**
     * 消息打印的时间
     */
    public String time;
    /**
     * 重复使用当前消息的次数
     */
    private long reuseCount;

    private static final List<LogRecord> POOL = new LinkedList<LogRecord>();

    public void markReused() {
        // The count stops growing once it passes 10, so it never exceeds 11.
        if (reuseCount > 10) {
            return;
        }
        reuseCount++;
    }

    public static LogRecord obtain(String msg) {
        synchronized (POOL) {
            LogRecord record;
            if (POOL.size() > 0) {
                record = POOL.remove(0);
                record.tag = null;
                record.reuseCount = 0;
            } else {
                record = new LogRecord();
            }
            Date date = new Date();
            int h = date.getHours();
            int m = date.getMinutes();
            int s = date.getSeconds();
            record.time = formatTwoDigits(h) + ":" + formatTwoDigits(m) + ":" + formatTwoDigits(s);
            record.tag = msg;
            return record;
        }
    }

    private static String formatTwoDigits(int value) {
        // Pads single digits, so 7 becomes 07 while 12 stays 12.
        if (value <= 9) {
            return "0" + value;
        }
        return "" + value;
    }

    public void recycle() {
        synchronized (POOL) {
            POOL.add(this);
        }
    }
}
