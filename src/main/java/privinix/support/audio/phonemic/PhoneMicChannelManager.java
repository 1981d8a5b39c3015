/*
 * Keeps one process-wide list of audio-output installers paired with phone-mic channels and treats
 * the first pair as the current channel. The UDP server, port, sample-rate and buffer calls each
 * look up that current channel again. With no channel they return early, or return -1 where a
 * value is expected, and failures in the channel are logged instead of thrown. Starting and
 * closing the server also start and stop audio reading, so callers need only the public pair of
 * calls.
 */
package privinix.support.audio.phonemic;

import android.util.Pair;

import com.tencent.karaoketv.audiochannel.AudioOutputInstaller;
import com.tencent.karaoketv.audiochannel.PhoneMicChannel;
import com.lordaren.ktv.log.KtvLog;

import java.util.ArrayList;

import privinix.support.audio.devices.AudioDeviceDriverManager;

/**
 * 手机麦克风音频通道管理器
 */
public class PhoneMicChannelManager {
    private static final String TAG = "PhoneMicChannelManager";

    /**
     * Plain flag held for callers; nothing in this class reads it when picking a channel.
     */
    private boolean isUsingPhoneMic;

    private boolean bluetoothGuideHide;

    /**
     * Cached on each getCurPhoneMicChannel call and read by getConnectPhoneCounts, so it stays
     * null until a channel has been looked up once.
     */
    private PhoneMicChannel mCurPhoneMicChannel;

    // 已注册的音频输出及其对应的手机麦克风通道，取第一个作为当前通道
    private ArrayList<Pair<AudioOutputInstaller, PhoneMicChannel>> channelList = new ArrayList<>();

    /**
     * Tracks the last value given to setShowMicGuide so that method can report whether it changed.
     */
    private boolean isShowMicGuide = false;

    //禁止外部直接实例该对象
    private PhoneMicChannelManager() {

    }

    public boolean isUsingPhoneMic() {
        return isUsingPhoneMic;
    }

    public void setUsingPhoneMic(boolean useMobileMic) {
        this.isUsingPhoneMic = useMobileMic;
    }

    /**
     * Null is ignored and Pair equality compares both members, so an equal pair is not added
     * twice, while a different installer with the same channel is appended.
     */
    public void addPhoneMicChannel(Pair<AudioOutputInstaller, PhoneMicChannel> channel) {

        if (channel == null) {
            return;
        }

        if (!channelList.contains(channel)) {
            channelList.add(channel);
        }

    }


    /**
     * Only checks that some pair is registered, not what the pair holds.
     */
    public boolean hasUsablePhoneMicChannel() {

        boolean valid = !channelList.isEmpty();

        KtvLog.logError(TAG, "channel is valid..." + valid);

        return valid;
    }

    public PhoneMicChannel getCurPhoneMicChannel() {

        if (!hasUsablePhoneMicChannel()) {
            return null;
        }


        // Pairs are only appended and never removed here, so this is always the earliest
        // registered pair.
        mCurPhoneMicChannel = channelList.get(0).second;

        return mCurPhoneMicChannel;
    }

    // externally call internally
    public void startUdpServer() {

        PhoneMicChannel channel = getCurPhoneMicChannel();

        if (channel == null) {

            KtvLog.logError(TAG, "startUdpServer fail channel is null...");

            return;
        }

        KtvLog.logError(TAG, "startUdpServer channel: " + channel);

        // The failure is caught and logged so audio reading below is still attempted.
        try {

            channel.startUdpServer(0);

        } catch (Exception e) {

            KtvLog.logError(TAG, "startUdpServer exp: " + e.getMessage());
        }

        // Reading follows the server start so callers need no separate call.
        startReadAudioData();

    }

    // internally call
    private void startReadAudioData() {

        PhoneMicChannel channel = getCurPhoneMicChannel();

        if (channel == null) {

            KtvLog.logError(TAG, "startPlay fail channel is null...");

            return;
        }

        try {
            channel.startReadAudioData();

        } catch (Exception e) {

            KtvLog.logError(TAG, "startReadAudioData exp: " + e.getMessage());
        }
    }

    // externally call
    public int getUdpPort() {

        PhoneMicChannel channel = getCurPhoneMicChannel();

        if (channel == null) {

            KtvLog.logError(TAG, "getUdpPort fail channel is null...");

            return -1;
        }

        // Stays -1 if the channel throws, the same value as when no channel exists, so callers
        // test for -1 in both cases.
        int udpServerPort = -1;

        try {

            udpServerPort = channel.getUdpServerPort();

        } catch (Exception e) {

            KtvLog.logError(TAG, "getUdpPortExp: " + e.getMessage());
        }

        KtvLog.logError(TAG, "getUdpPort: " + udpServerPort);

        return udpServerPort;
    }

    // externally call internally
    public void closeUdpServer() {

        PhoneMicChannel channel = getCurPhoneMicChannel();

        if (channel == null) {

            KtvLog.logError(TAG, "close udp server fail.. ");

            return;
        }

        KtvLog.logError(TAG, "close udp server now ");

        try {

            channel.closeUdpServer(-1);

        } catch (Exception e) {

            KtvLog.logError(TAG, "close udp server exp: " + e.getMessage());
        }

        // Reading stops after the server closes, in the reverse order of startUdpServer, and a
        // failing close still reaches this call.
        stopReadAudioData();
    }

    // internally call
    private void stopReadAudioData() {

        PhoneMicChannel channel = getCurPhoneMicChannel();

        if (channel == null) {

            KtvLog.logError(TAG, "stopPlay fail channel is null...");

            return;
        }

        try {

            channel.stopReadAudioData();

        } catch (Exception e) {

            KtvLog.logError(TAG, "stopReadAudioData exp: " + e.getMessage());
        }
    }

    /**
     * Returns 1 once getCurPhoneMicChannel has cached a channel and 0 otherwise, never more,
     * however many pairs are registered.
     */
    public int getConnectPhoneCounts() {

        if (mCurPhoneMicChannel != null) {
            return 1;
        }

        return 0;
    }

    /**
     * Answered by the device driver registry, not by this manager's list.
     */
    public boolean isUsingThirdMic() {

        boolean usingThirdMic = AudioDeviceDriverManager.getInstance().hasUsableThirdInstaller();

        KtvLog.logError(TAG, "isUsingThirdMic: " + usingThirdMic);

        return usingThirdMic;
    }

    public boolean isBluetoothGuideHide() {
        return bluetoothGuideHide;
    }

    public void setBluetoothGuideHide(boolean bluetoothGuideHide) {
        this.bluetoothGuideHide = bluetoothGuideHide;
    }

    /**
     * The holder defers creating the instance until getInstance first loads it, and JVM class
     * initialization creates it once.
     */
    private static final class SingletonHolder {

        private static final PhoneMicChannelManager INSTANCE = new PhoneMicChannelManager();
    }

    public static PhoneMicChannelManager getInstance() {

        return SingletonHolder.INSTANCE;
    }

    /**
     * Only the first pair whose pair and installer are non-null decides: with [null, (A, c)] it
     * returns A.isSupportPhoneMic() without looking further, and false if no such pair exists.
     */
    public boolean isSupportPhoneMic() {

        if (channelList.size() > 0) {

            for (int i = 0; i < channelList.size(); i++) {

                Pair<AudioOutputInstaller, PhoneMicChannel> channelPair = channelList.get(i);

                if (channelPair == null) {
                    continue;
                }

                AudioOutputInstaller outputChannel = channelPair.first;

                if (outputChannel == null) {
                    continue;
                }

                boolean supportPhoneMic = outputChannel.isSupportPhoneMic();

                KtvLog.logError(TAG, "isSupportPhoneMic: " + supportPhoneMic + " outPutChannel: " + outputChannel);

                return supportPhoneMic;

            }
        }


        return false;
    }

    /**
     * Matches by reference, not equals, so only the exact installer object that was registered
     * counts.
     */
    public boolean hasTargetAudioOutputInstaller(AudioOutputInstaller installer) {

        if (channelList.isEmpty()) {
            return false;
        }

        if (installer == null) {
            return false;
        }

        AudioOutputInstaller outputInstaller = null;

        for (int i = 0; i < channelList.size(); i++) {

            Pair<AudioOutputInstaller, PhoneMicChannel> channelPair = channelList.get(i);

            if (channelPair == null) {
                continue;
            }

            outputInstaller = channelPair.first;

            if (installer == outputInstaller) {
                return true;
            }
        }

        return false;
    }

    public int getPhoneMicSampleRate() {

        PhoneMicChannel channel = getCurPhoneMicChannel();

        if (channel == null) {

            return -1;
        }

        KtvLog.logError(TAG, "getCurUsedSampleRate e : " + channel.getCurUsedSampleRate());

        return channel.getCurUsedSampleRate();
    }

    public void clearCachedAudioBuffer() {

        PhoneMicChannel channel = getCurPhoneMicChannel();

        if (channel == null) {

            KtvLog.logError(TAG, "clearCachedAudioBuffer fail... ");

            return;
        }

        KtvLog.logError(TAG, "clearCachedAudioBuffer e : ");

        channel.clearCachedAudioBuffer("tv_test");
    }

    /*
        这是一个状态量 ~
        true -- 表示 需要展示 麦克风引导
        false -- 表示 关闭麦克风引导
     */
    public boolean isShowMicGuide() {

        // The answer comes from isSupportPhoneMic, so it follows the registered installers rather
        // than the value last passed to setShowMicGuide.
        return isSupportPhoneMic();
    }

    /**
     * Returns whether the value changed: with the flag false, passing true returns true, and
     * passing true again returns false.
     */
    public boolean setShowMicGuide(boolean showMicGuide) {

        boolean needUpdateMicGuide = (this.isShowMicGuide != showMicGuide);

        this.isShowMicGuide = showMicGuide;

        KtvLog.logError(TAG, "setShowMicGuide: " + this.isShowMicGuide);

        return needUpdateMicGuide;
    }
}
