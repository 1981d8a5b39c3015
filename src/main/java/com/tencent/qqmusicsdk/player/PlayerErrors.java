/*
 * Sorts integer state codes into stop, pause and timeout groups. Code 601 counts as both a stop
 * code and a timeout code.
 */
package com.tencent.qqmusicsdk.player;

public class PlayerErrors {
    public static boolean isStopError(int what) {
        return what == 6 || what == 601;
    }

    public static boolean isPauseError(int what) {
        return what == 5;
    }

    public static boolean isTimeoutError(int what) {
        return what == 4 || what == 401 || what == 601;
    }
}
