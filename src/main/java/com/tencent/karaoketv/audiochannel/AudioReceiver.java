/*
 * Base class for an audio capture source: subclasses implement prepare, open, close and whether
 * received audio also goes to output, and push captured frames to registered AudioReceiverCallback
 * listeners through the protected notify methods. It holds a DeviceInstaller whose usage count is
 * raised on attach and lowered on replacement or finalization, and it forwards mic events to that
 * installer. A preferred AudioDeviceInfo is stored for subclasses to use. An optional
 * PlaybackTimeLine supplies the playback position, with a fallback value when none is set.
 */
package com.tencent.karaoketv.audiochannel;

import android.media.AudioDeviceInfo;

import java.io.Closeable;
import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 音频的接收接口，可以添加自己的录音方式
 *
 */

public abstract class AudioReceiver implements Closeable {

    /**
     * Non-zero codes are single bits (1, 2, 4), so an OR of them stays decodable; mic plus phone
     * gives 1 | 4 = 5.
     */
    public static final int DEIVCE_TYPE_UNKOWN = 0;
    public static final int DEIVCE_TYPE_MIC = 1;
    public static final int DEIVCE_TYPE_CONTROL = 2; //表示遥控器
    public static final int DEIVCE_TYPE_PHONE = 4; // 表示手机

    /**
     * Null until setPlaybackTimeLine is called; the position getters then fall back to their
     * default.
     */
    private PlaybackTimeLine timeLine;
    /**
     * Recording state codes; the base getRecordingState returns 0, which matches neither.
     */
    public static final int RECORDSTATE_STOPPED = 1;
    public static final int RECORDSTATE_RECORDING = 3;

    public abstract int getConnectedDeviceTypes();

    public abstract void prepare() throws IOException;

    /**
     * 获取手机连接的socket端口
     *
     * @return 返回socket端口
     */
    public int[] getPreparedPhoneSocketPorts() {
        // Base version returns null; ports can also reach listeners through
        // notifyPhoneSocketPortsPrepared.
        return null;
    }


    public abstract void open(int sampleRate) throws IOException;


    /**
     * 关闭，释放
     */
    public abstract void close() throws IOException;

    /**
     * The notify methods iterate a snapshot, so registering or unregistering on another thread
     * during dispatch neither throws nor changes the running loop.
     */
    private final Set<AudioReceiverCallback> callbacks = new CopyOnWriteArraySet<>();

    public final void registerCallback(AudioReceiverCallback callback) {
        // Null is ignored so the set never holds a null entry.
        if (callback == null) {
            return;
        }
        callbacks.add(callback);
    }

    public final void unRegisterCallback(AudioReceiverCallback callback) {
        if (callback == null) {
            return;
        }
        callbacks.remove(callback);
    }

    /**
     * The same frame object goes to every listener in turn, so a listener that changes its buffer
     * affects the ones after it; each listener's exception is swallowed.
     */
    final protected void notifyReceiveAudioFrame(AudioFrame frame, int bufferSize, float boardPower) {
        for (AudioReceiverCallback item : callbacks) {
            try {
                item.onAudioDataReceived(frame, bufferSize, boardPower);
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Exceptions from listeners are swallowed so every listener is still called.
     */
    final protected void notifyPhoneSocketPortsPrepared(int[] ports) {
        for (AudioReceiverCallback item : callbacks) {
            try {
                item.onPhoneSocketPortsPrepared(ports);
            } catch (Throwable e) {

            }
        }
    }

    final protected void notifyMessageShow(String message, ShowMessageType showMessageType) {
        for (AudioReceiverCallback item : callbacks) {
            try {
                // Passes this receiver so a shared listener can tell the source.
                item.showMessage(AudioReceiver.this, message, showMessageType);
            } catch (Throwable e) {

            }
        }
    }

    /**
     * 事件广播：接收事件，但是不自处理
     */
    public void notifyMicEvent(AudioChannelEvent event) {
        // Dropped when no installer is attached.
        if (installer != null) {
            installer.notifyMicEvent(event);
        }
    }

    /**
     * No-op by default, like resume.
     */
    public void pause() throws IOException {

    }

    public void resume() throws IOException {
    }

    public void pause(String reason) throws IOException {
        // The reason is dropped by default.
        pause();
    }

    public void resume(String reason) throws IOException {
        resume();
    }

    /**
     * Ignored by default, and getMicVolume returns 0 whatever defaultVal is.
     */
    public void setMicVolume(float volume) throws IOException {

    }

    ;

    public float getMicVolume(float defaultVal) throws IOException {
        return 0.0f;
    }

    ;


    /**
     * @param needToOutput 是否需要接收数据输出
     */
    public abstract void setReceiveAudioToOutput(boolean needToOutput);

    /**
     * Returns cutOff only when no timeline is set; anything the timeline throws reaches the
     * caller.
     */
    public final int getPlaybackPosition(int cutOff) throws Throwable {
        if (timeLine != null) {
            return timeLine.getPlaybackPosition();
        }
        return cutOff;
    }

    /**
     * -1 is returned both when no timeline is set and when the timeline throws, so the two cases
     * cannot be told apart.
     */
    public final int getPlaybackPosition() {
        int pos = -1;
        try {
            pos = getPlaybackPosition(-1);
        } catch (Throwable e) {

        }
        return pos;
    }

    public void setPlaybackTimeLine(PlaybackTimeLine line) {
        // Passing null detaches the timeline.
        timeLine = line;
    }

    /**
     * Attached by AudioReceiverInstaller.createAudioReceiver; each receiver holding an installer
     * adds one to its usage count.
     */
    private DeviceInstaller installer;

    public final void setHoldInstaller(DeviceInstaller installer) {
        // The same installer, including null twice, returns early so the count is not raised
        // twice.
        if (installer == this.installer) {
            return;
        }

        // The old installer is released before the new one is counted.
        if (this.installer != null) {
            this.installer.decrementUsage();
        }
        this.installer = installer;

        if (this.installer != null) {
            this.installer.incrementUsage();
        }
    }

    /**
     * Clearing the field after the decrement makes a repeat call do nothing.
     */
    private void releaseInstaller() throws IOException {
        if (installer != null) {
            installer.decrementUsage();
            installer = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs only when the object is garbage collected, which may be late or never, so the
        // installer's count stays raised until then.
        releaseInstaller();
        super.finalize();
    }

    /**
     * 调用本地方法扩展接口
     *
     * @param action   动作标识
     * @param callback 回调接口，for async callback
     * @return 方法返回数据（同步方法，返回非null）,异步方法必须返回null! 异步方法是通过callback返回值
     */
    public Object invokeMethod(String action, MethodCallback callback) {
        // Base version handles no actions and never invokes the callback.
        return null;
    }

    ;

    public int getAudioSource() {
        // Base version returns -1.
        return -1;
    }

    /**
     * 默认对象是准备就绪的
     * 维持每次调用该方法都是准备就绪的。
     */
    public boolean isPrepareReady() {
        // Always true here unless a subclass overrides it.
        return true;
    }

    ;

    public DeviceInstaller getInstaller() {
        return installer;
    }

    public int getRecordingState() {
        // 0 matches neither RECORDSTATE_STOPPED nor RECORDSTATE_RECORDING.
        return 0;
    }

    ;


    private AudioDeviceInfo mDeviceInfo;

    /**
     * 设置录音设备
     *
     * @param deviceInfo 录音设备
     * @return 设置成功或失败
     */
    public boolean setPreferredDevice(AudioDeviceInfo deviceInfo) {
        // Accepts any value, including null, and always reports success.
        mDeviceInfo = deviceInfo;
        return true;
    }

    /**
     * 获取当前录音设备
     *
     * @return 当前录音设备
     */
    public AudioDeviceInfo getPreferredDevice() {
        return mDeviceInfo;
    }

    /**
     * 返回录音设备信息
     *
     * @return 录音设备信息
     */
    public AudioDeviceInfo getDeviceInfo() {
        // Returns the same field as getPreferredDevice.
        return mDeviceInfo;
    }

}
