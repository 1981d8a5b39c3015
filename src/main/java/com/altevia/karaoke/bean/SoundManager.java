/*
 * Reports whether the device ringer is set to silent, using the system AudioManager fetched once
 * at construction.
 */
package com.altevia.karaoke.bean;

import android.content.Context;
import android.media.AudioManager;

public class SoundManager {
    private AudioManager audioManager;
    public SoundManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
    // 检查是否为静音模式
    public boolean isSilentMode() {
       // Vibrate mode returns false; only RINGER_MODE_SILENT counts as silent.
       return audioManager.getRingerMode()==AudioManager.RINGER_MODE_SILENT;
    }
}
