/*
 * Holds the global switch and piece sizes for fast-start video playback, plus a helper that grades
 * buffered length against a threshold. The fields are public and mutable; the getters fall back to
 * 40 KB and 25 KB when a size is zero or negative.
 */
package com.tencent.karaoke.download.util;

import quavolix.common.utils.Logger2;

public class QuicklyPlayUtils {

    private static final Logger2.LogBuilder log = Logger2.tag("QuicklyPlayUtils");

    /* 用于极速视频播放，大片段 */
    public static int largePieceSize = 40 * 1024;
    /* 用于极速视频播放，小片段 */
    public static int smallPieceSize = 25 * 1024;
    /* 是否打开极速播放开关 */
    public static boolean quickPlayEnabled = false;

    public static int getLargePieceSize() {
        return largePieceSize > 0 ? largePieceSize : 40 * 1024;
    }

    public static int getSmallPieceSize() {
        return smallPieceSize > 0 ? smallPieceSize : 25 * 1024;
    }

    public static boolean isQuickPlayEnabled() {
        return quickPlayEnabled;
    }

    /*
     * @param availableLen 可用长度
     * @param threshold 最小阀值
     * @return 当前长度所处的水位，简单起见分为100、50、10三个等级
     */
    public static int getDownloadLevel(long availableLen, long threshold) {
        // Example with threshold 1000: lengths below 1000 give 100, 1000 to 1999 give 50, 2000 and
        // up give 10, so less data gives a higher level; with threshold 0, any non-negative length
        // gives 10.
        long level = 10;
        if (availableLen < threshold) {
            level = 100;
        } else if (availableLen < threshold * 2) {
            level = 50;
        } else {
            level = 10;
        }
        return (int) level;
    }
}
