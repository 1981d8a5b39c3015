/*
 * Keeps per-audio report events in three static concurrent maps, one each for play, buffering and
 * download events. Each map is selected by an integer type of 1, 2 or 3 and keyed by audio ID.
 * putEvent stores an event under its type. getEvent looks it up and returns a fresh default event
 * when none is stored, but does not store that event, so a caller must put it back for later
 * lookups to see its updates. The maps are shared process-wide, and nothing in this class removes
 * entries.
 */
package privinix.support.report;

import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

public class EventCache{
    /**
     * ConcurrentHashMap rejects null keys and values, so a null audio ID or a null event throws
     * NullPointerException in both putEvent and getEvent.
     */
    private static ConcurrentHashMap<String, PlayReportEvent> playEvents = new ConcurrentHashMap();
    private static ConcurrentHashMap<String, AudioBufferingEvent> audioBufferingEvents = new ConcurrentHashMap();
    private static ConcurrentHashMap<String, DownloadEvent> downloadEvents = new ConcurrentHashMap();

    /**
     * The event is cast to the class that matches the type, so a mismatched object throws
     * ClassCastException. Any type other than 1, 2 or 3 is ignored, and a later put for the same
     * ID replaces the earlier event.
     */
    public static void putEvent(int type, String audioID, Object event) {
        switch (type) {
            case 1:
                playEvents.put(audioID, (PlayReportEvent) event);
                break;
            case 2:
                audioBufferingEvents.put(audioID, (AudioBufferingEvent) event);
                break;
            case 3:
                downloadEvents.put(audioID, (DownloadEvent) event);
            default:
        }
    }

    /**
     * Returns null for an unknown type. For a known type with no stored entry it returns a new
     * event with its declared defaults; for example, a new buffering event's start time is the
     * moment of this call.
     */
    public static Object getEvent(int type, String audioID) {
        Object event = null;
        switch (type) {
            case 1:
                event = playEvents.get(audioID);
                Log.d("EVENT_TYPE_PLAY","sPlayConcurrentHashMap get:"+event);
                if(event == null){
                    Log.d("EVENT_TYPE_PLAY","new PlayReportEvent()");
                    event = new PlayReportEvent();
                }
                break;
            case 2:
                event = audioBufferingEvents.get(audioID);
                if (event == null) {
                    event = new AudioBufferingEvent();
                }
                break;
            case 3:
                event = downloadEvents.get(audioID);
                if (event == null) {
                    event = new DownloadEvent();
                }
                break;
        }
        return event;
    }
   public static class DownloadEvent{

        /**
         * 开始下载时间
         */
        public long startTime;
        /**
         * 下载的url
         */
        public String url;

        @Override
        public String toString() {
            return "DownloadEvent{" +
                    "startTime=" + startTime +
                    ", mUrl='" + url + '\'' +
                    '}';
        }
    }

    public  static class AudioBufferingEvent {
        /**
         * 拉流开始的时间
         */
        public long startTime = System.currentTimeMillis();
        /**
         * 拉流结束(即重新恢复播放)的时间
         */
        public long endTime;

        @Override
        public String toString() {
            return "AudioBufferingEvent{" +
                    "startTime=" + startTime +
                    ", endTime=" + endTime +
                    '}';
        }
    }

    public static class PlayReportEvent {
        public long startTime = System.currentTimeMillis();
        public long audioDownloadStart;
        public long audioDownloadSuccess;
        public long audioPlayTime;
        public long playTime;
        public long speedOriStart;
        public long speedAccStart;
        public long speedOriSuccess;
        public long speedAccSuccess;
        /**
         * 原路开始下载的速度阀值
         */
        public int thresholdOri;
        /**
         * 加速路开始下载的速度阀值
         */
        public int thresholdAcc;

        public boolean bCached;
        /**
         * 是否启用了快音频播放
         */
        public boolean bQuickAudio;

        @Override
        public String toString() {
            // Speeds are shown after integer division by 1024, so 5000 becomes 4KB/s.
            return "PlayReportEvent{" +
                    "startTime=" + startTime +
                    ", audioDownloadStart=" + audioDownloadStart +
                    ", audioDownloadSuccess=" + audioDownloadSuccess +
                    ", audioPlayTime=" + audioPlayTime +
                    ", playTime=" + playTime +
                    ", speedOriStart=" + speedOriStart / 1024 + "KB/s" +
                    ", speedAccStart=" + speedAccStart / 1024 + "KB/s" +
                    ", speedOriSuccess=" + speedOriSuccess / 1024 + "KB/s" +
                    ", speedAccSuccess=" + speedAccSuccess / 1024 + "KB/s" +
                    ", thresholdOri=" + thresholdOri +
                    ", thresholdAcc=" + thresholdAcc +
                    ", bCached=" + bCached +
                    ", bQuickAudio=" + bQuickAudio +
                    '}';
        }
    }
}
