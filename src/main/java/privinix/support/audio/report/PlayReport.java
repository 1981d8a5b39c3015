/*
 * Builds playback telemetry records whose setters each return the same object, so they can be
 * chained. A record can be registered under a song id in a shared, synchronized map and fetched
 * later with obtain, which returns a placeholder that is already marked reported when no record is
 * registered. report() delivers a record to the static handler at most once and then removes it
 * from the map. fillMap writes the record's non-null fields into string keys chosen by its event
 * type.
 */
package privinix.support.audio.report;

import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 埋点类
 */
public class PlayReport implements Runnable {

    /**
     * Shared by all records; report() reads it once into a local and skips delivery while it is
     * null.
     */
    private static PlayReportHandler playReportHandler;
    /**
     * Keyed by songId.toString(), so 42 and "42" name the same entry; every access synchronizes on
     * this map.
     */
    private static Map<String, PlayReport> reportMap = new HashMap<>();
    /**
     * Marked as reported in the static block, so report() on this placeholder returned by obtain
     * does nothing.
     */
    private static final PlayReport EMPTY_REPORT = new PlayReport();
    /**
     * Frame cap for stack(), which keeps up to one more frame than this value.
     */
    private static final int MAX_STACK_SIZE = 5;

    private String event; // 事件名
    private String audioChannel;
    private String decodeName;
    private String method;
    private String time;
    private String exception;
    private String stack;
    private String anchor;
    private String id;
    private Thread monitorThread;
    private String buffering = "false";
    private long beginDecodeTime;
    private String renderWaitingTime; //渲染时间
    private ReportEvent reportEvent; //事件名
    private String globalPlay; //全局播放体
    private String ts;
    /**
     * Guards report() so repeated or concurrent calls deliver the record only once.
     */
    private AtomicBoolean isReported = new AtomicBoolean(false);

    private static final HandlerThread TIME_OUT = new HandlerThread("timeout");

    static {
        EMPTY_REPORT.isReported.set(true);
    }

    private PlayReport() {
    }

    private PlayReport(ReportEvent event) {
        this.event = event.toString();
        reportEvent = event;
    }

    public PlayReport globalPlay(boolean global) {
        if (global) {
            globalPlay = "true";
        } else {
            globalPlay = "false";
        }
        return this;
    }

    /**
     * Only ever raises the value: a later false call leaves an earlier true in place.
     */
    public PlayReport buffering(boolean buffering) {
        if (buffering) {
            this.buffering = "true";
        }
        return this;
    }

    public PlayReport startRecordRender() {
        beginDecodeTime = SystemClock.uptimeMillis();
        return this;
    }

    public PlayReport endRecordRender(boolean showed) {
        // Without a prior startRecordRender the start time is 0, so no duration is computed and
        // nothing is reported.
        if (beginDecodeTime <= 0) return this;
        // Start at uptime 1000 ms and end at 1250 ms gives "250"; uptimeMillis is monotonic, so
        // wall-clock changes cannot skew it.
        long durationTime = SystemClock.uptimeMillis() - beginDecodeTime;
        renderWaitingTime = "" + durationTime;
        // Ending the render measurement is what sends this record.
        report();
        return this;
    }

    public String getEvent() {
        return event;
    }

    /**
     * Any other event adds nothing to the map.
     */
    public void fillMap(Map<String, String> map) {
        switch (reportEvent) {
            case player_first_decode:
                fillMapByPlayerRenderWaitingTimeInternal(map);
                break;
            case player_status:
                fillMapByPlayerStatusInternal(map);
                break;
            default:
                break;
        }
    }

    private void fillMapByPlayerRenderWaitingTimeInternal(Map<String, String> map) {
        Log.d("PlayReport", "report " + renderWaitingTime + " ms ,event = " + event);
        put(map, "play_render_wait_time", renderWaitingTime).put(map, "key_global_play", globalPlay).put(map, "key_ts", ts);
    }

    private void fillMapByPlayerStatusInternal(Map<String, String> map) {
        put(map, "play_error_method", method).put(map, "play_error_time", time).put(map, "play_error_stack", stack).put(map, "key_decode_type", decodeName).put(map, "play_error_exception", exception).put(map, "key_audio_channel", audioChannel).put(map, "play_error_anchor", anchor)
                .put(map, "play_buffering", buffering).put(map, "key_global_play", globalPlay).put(map, "key_ts", ts);
    }

    /**
     * Null values are skipped, so unset fields leave their keys out of the map instead of mapping
     * them to null.
     */
    public PlayReport put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
        return this;
    }

    public PlayReport mid(String mid) {
        return this;
    }


    public PlayReport anchor(String anchor) {
        this.anchor = anchor;
        return this;
    }

    public PlayReport ts(boolean ts) {
        if (ts) {
            this.ts = "true";
        } else {
            this.ts = "false";
        }
        return this;
    }

    public PlayReport audioChannel(String channelName) {
        this.audioChannel = channelName;
        return this;
    }

    public PlayReport decode(String decodeName) {
        this.decodeName = decodeName;
        return this;
    }

    public PlayReport method(String method) {
        this.method = method;
        return this;
    }

    public PlayReport time(ReportTime time) {
        this.time = time.toString();
        return this;
    }

    public PlayReport blockException() {
        this.exception = "BLOCK";
        return this;
    }

    /**
     * A Throwable is recorded by its simple class name, so an IllegalStateException gives
     * "IllegalStateException"; any other object is recorded by its toString.
     */
    public PlayReport exception(Object e) {
        if (e instanceof Throwable) {
            this.exception = e.getClass().getSimpleName();
        } else {
            this.exception = e.toString();
        }
        return this;
    }

    /**
     * Keeps the text after the last dot, so "a.b.Foo" gives "Foo".
     */
    private String getSimpleClassName(String className) {

        if (className == null) {
            return "NULL";
        }

        String[] groups = className.split("[.]");

        if (groups != null && groups.length > 0) {
            return groups[groups.length - 1];
        }

        return className;
    }

    public PlayReport stack(Thread thread) {

        if (thread == null) {

            stack = "[Empty stack]";
            return this;
        }

        StringBuilder builder = new StringBuilder();
        StackTraceElement[] elements = thread.getStackTrace();
        int count = MAX_STACK_SIZE;

        for (StackTraceElement element : elements) {

            // skip framework frames and this method itself
            if (element.getClassName().contains("dalvik.system")
                    || element.getClassName().contains("java.lang")
                    || (element.getClassName().equalsIgnoreCase(getClass().getCanonicalName()) && element.getMethodName().equalsIgnoreCase("stack"))
            ) {
                continue;
            }

            builder.append(getSimpleClassName(element.getClassName()) + ":" + element.getMethodName());
            builder.append("\n");

            // The check runs after each append: count starts at 5, the sixth kept frame sees 0 and
            // breaks, so at most six frames are recorded.
            if (count-- <= 0) {
                break;
            }
        }
        stack = builder.toString();
        return this;
    }

    public static PlayReport createPlayerStatus() {
        return new PlayReport(ReportEvent.player_status);
    }

    public static PlayReport createPlayerDecode() {
        return new PlayReport(ReportEvent.player_first_decode);
    }

    /**
     * Unregistered ids get EMPTY_REPORT rather than null, so chained calls still work but its
     * report() does nothing.
     */
    public static PlayReport obtain(Object songId) {
        synchronized (reportMap) {
            PlayReport report = reportMap.get(songId.toString());
            if (report == null) {
                return EMPTY_REPORT;
            }
            return report;
        }
    }

    /**
     * A later registration under the same id replaces the earlier record, and one record may sit
     * under several ids.
     */
    public PlayReport addChainNode(Object songId) {
        synchronized (reportMap) {
            reportMap.put(songId.toString(), this);
            return this;
        }
    }

    public void report() {
        // getAndSet checks and marks in one atomic step, so only the first caller gets through.
        if (!isReported.getAndSet(true)) {
            PlayReportHandler handler = playReportHandler;
            if (handler != null) {
                handler.handleReport(this);
            }
            // Runs even when no handler is set, so a record that has been reported always leaves
            // the map.
            recycle();
        }
    }

    public static void setPlayReportHandler(PlayReportHandler playReportHandler) {
        PlayReport.playReportHandler = playReportHandler;
    }

    /**
     * Scans every entry because a record may be registered under several ids, and removes each
     * entry that points at this instance.
     */
    public void recycle() {
        synchronized (reportMap) {
            Iterator<Map.Entry<String, PlayReport>> iterator = reportMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, PlayReport> entry = iterator.next();
                if (entry.getValue() == this) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void run() {
        // Marks the record as a block and reports it; a null monitorThread gives "[Empty stack]".
        blockException()
                .stack(monitorThread).report();
    }

    /**
     * Removes the given records from the map without reporting them; null arguments and null array
     * entries are skipped.
     */
    public static void release(PlayReport report1, PlayReport... reports) {
        if (report1 != null) {
            report1.recycle();
        }
        if (reports != null) {
            for (PlayReport report : reports) {
                if (report != null) {
                    report.recycle();
                }
            }
        }
    }
}
