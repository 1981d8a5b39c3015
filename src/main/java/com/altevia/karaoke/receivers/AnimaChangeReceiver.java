/*
 * Maps two broadcast actions onto static PlayMedia calls: the open action calls animaStopDown, the
 * close action calls animaStartDown, and every other action is only logged.
 */
package com.altevia.karaoke.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.altevia.karaoke.bean.PlayMedia;
import com.tools.LogTool;

public class AnimaChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        LogTool.info("监听到动画广播=="+action);
        // Matching is exact and case-sensitive.
        if( action.equals("action.anima.open") ){
            PlayMedia.animaStopDown();
        }else if( action.equals("action.anima.close") ){
            PlayMedia.animaStartDown();
        }
    }
}
