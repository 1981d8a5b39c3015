package com.tencent.karaoke.recordsdk.common;

import android.content.Context;
import android.media.AudioManager;

import com.tencent.karaoke.recordsdk.base.AppContextProvider;

/**
 * The audio system the recorder works in.
 */
public final class AudioEnvironment {
    private AudioEnvironment() {
    }

    public static AudioManager getAudioManager() {
        // Relies on AppContextProvider; a null context there ends in a NullPointerException here.
        return (AudioManager) AppContextProvider.getAppContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /** The audio manager also answers for the active recording configurations. */
    public static AudioManager getRecordingManager() {
        return getAudioManager();
    }

    public static String modeName(int mode) {
        switch (mode) {
            case AudioManager.MODE_NORMAL:
                return "MODE_NORMAL";
            case AudioManager.MODE_RINGTONE:
                return "MODE_RINGTONE";
            case AudioManager.MODE_IN_CALL:
                return "MODE_IN_CALL";
            case AudioManager.MODE_IN_COMMUNICATION:
                return "MODE_IN_COMMUNICATION";
            default:
                // Unknown modes keep their number, e.g. 7 gives MODE_7.
                return "MODE_" + mode;
        }
    }

    /** Recorder errors are reported with the general codes, not the extended ones. */
    public static boolean useExtendedErrorCode() {
        return false;
    }
}
