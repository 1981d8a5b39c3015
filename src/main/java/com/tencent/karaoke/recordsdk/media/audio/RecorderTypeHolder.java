/*
 * Keeps a process-wide static recorder type, starting at None and read through one getter, beside
 * two static flags.
 */
package com.tencent.karaoke.recordsdk.media.audio;

public class RecorderTypeHolder {

    private static RecorderType recorderType = RecorderType.None;

    private static boolean isReady = false;

    private static boolean isActive = false;

    public static RecorderType getRecorderType() {
        return recorderType;
    }
}
