package com.tencent.karaoke.recordsdk.common;

import android.content.Context;
import android.media.AudioManager;

import com.tencent.karaoke.recordsdk.base.AppContextProvider;

/**
 * 耳机插入状态，录音开始时刷新
 */
public final class EarbackAndHeadsetStore {
    private static volatile boolean wiredHeadsetOn;

    public static void refresh() {
        AudioManager am = (AudioManager) AppContextProvider.getContext().getSystemService(Context.AUDIO_SERVICE);
        // A missing audio service counts as no headset; the value stays as read until the next
        // refresh.
        wiredHeadsetOn = am != null && am.isWiredHeadsetOn();
    }

    public static boolean isWiredHeadsetOn() {
        return wiredHeadsetOn;
    }
}
