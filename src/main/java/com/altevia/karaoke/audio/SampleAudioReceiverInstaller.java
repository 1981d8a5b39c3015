/*
 * Chooses which receiver the AudioReceiverInstaller base hands out: when JniLibs.isH700Board() is
 * true a socket-fed SampleAudioReceiverA527, otherwise the AudioRecord-based SampleAudioReceiver,
 * each given the record latency AudioUtils reports for the application context. The latest
 * receiver of each kind is kept in a static field, and startRecord() and stopRecord() open or
 * close only the AudioRecord-based one, doing nothing while none exists.
 */
package com.altevia.karaoke.audio;

import android.content.Context;

import com.tencent.karaoketv.audiochannel.AudioParams;
import com.tencent.karaoketv.audiochannel.AudioReceiver;
import com.tencent.karaoketv.audiochannel.AudioReceiverInstaller;
import com.tools.JniLibs;
import com.tools.LogTool;

import java.io.IOException;

import privinix.support.audio.utils.AudioUtils;

public class SampleAudioReceiverInstaller extends AudioReceiverInstaller {
    private final Context mContext;
    private static final String TAG = "audio_receive";
    public SampleAudioReceiverInstaller(Context context) {
        // Keeps the application context, which outlives any single activity.
        mContext = context.getApplicationContext();
        LogTool.info(TAG,"SampleAudioReceiverInstaller");
    }
    private static SampleAudioReceiverA527 sampleAudioReceiverA527;
    private static SampleAudioReceiver sampleAudioReceiver;

    @Override
    protected AudioReceiver onCreateAudioReceiver(AudioParams audioParams) {
        if(JniLibs.isH700Board()) {
            LogTool.info(TAG,"onCreateAudioReceiver A527");
            sampleAudioReceiverA527 = new SampleAudioReceiverA527(audioParams);
            // The latency is set before the receiver is returned, so the first frame's position is
            // already shifted by it.
            sampleAudioReceiverA527.estimateRecordDataLatencyMS = AudioUtils.getAudioRecordLatencyMs(mContext);
            return sampleAudioReceiverA527;
        } else {
            LogTool.info("onCreateAudioReceiver");
            sampleAudioReceiver = new SampleAudioReceiver(audioParams);
            sampleAudioReceiver.estimateRecordDataLatencyMS = AudioUtils.getAudioRecordLatencyMs(mContext);
            return sampleAudioReceiver;

        }
    }

    @Override
    protected boolean onCheckInstallerEnable() {
        LogTool.info("onCheckInstallerEnable");
        // Always enabled; no condition is checked.
        return true;
    }
    public void startRecord() {
        // Acts only on the last SampleAudioReceiver created; a SampleAudioReceiverA527 is never
        // opened here, and the 1 passed to open() is not read by that receiver.
        if(sampleAudioReceiver != null) {
            try {
                sampleAudioReceiver.open(1);
            } catch (IOException e) {
                LogTool.info("开启语音出错");
            }

        }
    }
    public void stopRecord() {
        // close() returns at once when the receiver is not running, so repeat calls do nothing.
        if(sampleAudioReceiver != null) {
            try {
                sampleAudioReceiver.close();
            } catch (IOException e) {
                LogTool.info("关闭语音出错");
            }
        }
    }
}
