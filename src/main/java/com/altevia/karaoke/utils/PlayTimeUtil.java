/*
 * Formats a millisecond duration as a clock string.
 */
package com.altevia.karaoke.utils;

import java.util.Locale;

/**
 * <pre>
 *     desc   : 工具类
 * </pre>
 */
public class PlayTimeUtil {


    /**
     * 毫秒转换
     *
     * @return 102000 ->01:42
     */
    public static String formatTime(long timeMs) {

        long totalSeconds = timeMs / 1000;

        long seconds = totalSeconds % 60;

        long minutes = (totalSeconds / 60) % 60;

        // Hours are not wrapped, and the hour field appears only when it is non-zero; example:
        // 3723000 ms gives 3723 s, shown as 01:02:03.
        long hours = totalSeconds / 3600;

        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.US, "%02d:%02d", minutes, seconds);
        }
    }


}
