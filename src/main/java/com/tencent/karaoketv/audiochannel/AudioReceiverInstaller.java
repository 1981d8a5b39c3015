/*
 * Base factory for AudioReceiver objects that also reports receiver-side state to
 * AudioReceiverInstallerCallback listeners. Both createAudioReceiver forms call the subclass hook,
 * one also sets a PlaybackTimeLine, and both attach this installer so its usage count grows by one
 * per receiver. Capability queries, effect accessors and the device type list return false, null
 * or 0 until a subclass overrides them. Subclasses announce connection, mic, error, effect and
 * control changes through the protected notify methods, each of which calls every listener and
 * prints any exception before moving on.
 */
package com.tencent.karaoketv.audiochannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class AudioReceiverInstaller extends DeviceInstaller {
    // 麦克风或通路的实现方式

    public DeviceInfo getDeviceInfo() {
        // Null by default.
        return null;
    }

    public final AudioReceiver createAudioReceiver(AudioParams params) {
        AudioReceiver receiver = onCreateAudioReceiver(params);
        // Throws NullPointerException if the hook returns null.
        receiver.setHoldInstaller(AudioReceiverInstaller.this);
        return receiver;
    }

    public final AudioReceiver createAudioReceiver(AudioParams params, PlaybackTimeLine timeLine) {
        AudioReceiver receiver = onCreateAudioReceiver(params);
        // The timeline is set before the installer is attached; a null timeline leaves the
        // receiver's position getters on their fallback.
        receiver.setPlaybackTimeLine(timeLine);
        receiver.setHoldInstaller(AudioReceiverInstaller.this);
        return receiver;
    }

    protected abstract AudioReceiver onCreateAudioReceiver(AudioParams params);


    public int getReceiverChannelType() {
        // 0 by default, with a null version below.
        return 0;
    }

    public String getReceiverChannelVersion() {
        return null;
    }

    // 是否有连接 [MIC_TYPE_REMOTE] API for SDK
    public boolean isReceiverDeviceConnected() {
        // Paired with getCanCheckReciverDevice, which reports whether connection can be detected
        // at all; both are false by default.
        return false;
    }

    // 是否能判断mic开启 [MIC_TYPE_REMOTE] API for SDK
    public boolean getCanCheckMic() {
        return false;
    }

    // 是否能判断接收设备接入 [MIC_TYPE_REMOTE] API for SDK
    public boolean getCanCheckReciverDevice() {
        return false;
    }

    // 是否开启麦克风 [MIC_TYPE_REMOTE] API for SDK
    public boolean isMicOpen() {
        // Paired with getCanCheckMic, which reports whether mic state can be detected; both are
        // false by default.
        return false;
    }

    ;

    public AudioEffect getAudioEffect() {
        return null;
    }

    ;

    /**
     * Ignored by default, so getAudioEffect still returns null afterwards.
     */
    public void setAudioEffect(AudioEffect audioEffect) {

    }

    public ArrayList<AudioEffect> getAudioEffectList() {
        // Returns null rather than an empty list by default.
        return null;
    }


    /*
    * 兼容MIC_TYPE_LOUDSPEAKER
    * */
    public List<Integer> getAdaptDeviceTypeList() {
        // Null rather than an empty list by default.
        return null;
    }

    /**
     * 设备接入信号
     */
    protected void notifyReceiverDeviceConnectChanged(boolean isConnect) {
        // Unlike register, this method is not final; a listener's exception is printed and the
        // loop goes on to the next listener.
        for (AudioReceiverInstallerCallback item : callbacks) {
            try {
                item.onReceiverDeviceConnectChanged(isConnect);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    protected void notifyMicOpenChanged(boolean isMicOpen) {
        for (AudioReceiverInstallerCallback item : callbacks) {
            try {
                item.onMicOpenChanged(isMicOpen);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Passes the error code and sub code unchanged to each listener.
     */
    protected void notifyErrorInfo(int errorCode, int subCode) {
        for (AudioReceiverInstallerCallback item : callbacks) {
            try {
                item.onReceiveError(errorCode, subCode);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Gives listeners both the previous and the new effect so they can compare them.
     */
    protected void notifyAudioEffectChanged(AudioEffect originAudioEffect, AudioEffect currentAudioEffect) {
        for (AudioReceiverInstallerCallback item : callbacks) {
            try {
                item.onAudioEffectChanged(originAudioEffect, currentAudioEffect);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * ctrlType and ctrlName arrive in the listener's parameters named ctrlName and paramsName, so
     * the listener's first argument is actually the control type.
     */
    protected void notifyAudioControl(String ctrlType, String ctrlName, Object[] params) {
        for (AudioReceiverInstallerCallback item : callbacks) {
            try {
                item.onAudioControlNotify(ctrlType, ctrlName, params);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Copy-on-write, so the notify loops iterate a snapshot without locking.
     */
    private final Set<AudioReceiverInstallerCallback> callbacks = new CopyOnWriteArraySet<>();

    public final void registerCallback(AudioReceiverInstallerCallback callback) {
        // Null is ignored so the set never holds a null entry.
        if (callback == null) {
            return;
        }
        callbacks.add(callback);
    }

    public final void unRegisterCallback(AudioReceiverInstallerCallback callback) {
        if (callback == null) {
            return;
        }
        callbacks.remove(callback);
    }
}
