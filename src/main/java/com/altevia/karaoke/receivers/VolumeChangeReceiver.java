package com.altevia.karaoke.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.altevia.karaoke.bean.PlayMedia;

/**
 * On a change of the music volume (android.media.VOLUME_CHANGED_ACTION) refreshes the mute icon
 * and tells the phone the new state.
 */
public class VolumeChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Changes to other streams are ignored, and so is a broadcast without the stream extra
        // (-1).
        if (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == AudioManager.STREAM_MUSIC) {
            PlayMedia.dspCtrlUpdateIco();
        }
    }
}
