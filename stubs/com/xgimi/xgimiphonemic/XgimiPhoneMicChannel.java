// Stand-in for the Xgimi phone-mic SDK's channel (com.xgimi.xgimiphonemic.XgimiPhoneMicChannel,
// not served). No such channel is ever created here, so the project's check for it finds none.
package com.xgimi.xgimiphonemic;

import android.content.Context;

import com.tencent.karaoketv.audiochannel.PhoneMicChannel;

public abstract class XgimiPhoneMicChannel extends PhoneMicChannel {
    public void setAudioConnectListener(AudioConnectListener listener) {
    }

    public void bindService(Context context) {
    }
}
