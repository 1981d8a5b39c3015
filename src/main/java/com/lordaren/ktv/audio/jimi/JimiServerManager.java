/*
 * Binds the current phone-mic channel's service, but only when that channel is of the specific
 * subtype checked in startServer. start posts the work to the app's main handler and returns at
 * once. startServer then fetches the current channel, exits early for any other type, attaches a
 * listener and binds it to the current application. Failures are logged and swallowed rather than
 * thrown.
 */
package com.lordaren.ktv.audio.jimi;

import com.tencent.karaoketv.audiochannel.PhoneMicChannel;
import com.lordaren.ktv.log.KtvLog;
import com.xgimi.xgimiphonemic.AudioConnectListener;
import com.xgimi.xgimiphonemic.XgimiPhoneMicChannel;

import quavolix.common.app.AppInfo;
import privinix.support.audio.phonemic.PhoneMicChannelManager;

public class JimiServerManager {

    static void runStartServer() {
        startServer();
    }

    public static void start() {
        AppInfo.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                JimiServerManager.runStartServer();
            }
        });
    }


    private static void startServer() {
        try {
            PhoneMicChannel temp = PhoneMicChannelManager.getInstance().getCurPhoneMicChannel();
            KtvLog.logError("JimiServerManager", "phoneMicChannel..." + temp);
            // instanceof is false for null as well, so a missing channel also ends here.
            if (!(temp instanceof XgimiPhoneMicChannel)) {
                KtvLog.logError("JimiServerManager", "channel is not jimi channel..." + temp);
                return;
            }
            XgimiPhoneMicChannel xgimiPhoneMicChannel = (XgimiPhoneMicChannel) temp;
            xgimiPhoneMicChannel.setAudioConnectListener(new AudioConnectListener() {

            });
            xgimiPhoneMicChannel.bindService(AppInfo.getCurrentApplication());
        } catch (Exception e) {
            KtvLog.logError("JimiServerManager", "start jimi server ex: " + e.getMessage());
        }
    }
}
