/*
 * Base class for a playback channel: subclasses supply volume, start, pause, resume, stop, write
 * and release, while this class keeps the listener set, the installer link and a preferred
 * AudioDeviceInfo. Listeners live in a copy-on-write set, so the notify methods walk a snapshot
 * even if another thread registers or unregisters meanwhile. Attaching an installer raises its
 * usage count by one, and replacing it or finalizing the output lowers it again. Mic events are
 * handed on to the installer instead of being handled here.
 */
package com.tencent.karaoketv.audiochannel;

import android.media.AudioDeviceInfo;
import android.media.PlaybackParams;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 播放通道接口，用户可以添加自己的播放通道
 *
 *
 */
public abstract class AudioOutput {
    /**
     * Duplicate registrations are ignored, and each add or remove copies the backing array.
     */
    private Set<AudioOutputCallback> callbacks = new CopyOnWriteArraySet<>();

    private DeviceInstaller holdInstaller;
    /**
     * Written by setPreferredDevice and returned unchanged by both getPreferredDevice and
     * getDeviceInfo.
     */
    private AudioDeviceInfo mDeviceInfo;


    public abstract void setVolume(float volume) throws IOException;

    public void setPlaybackParams(PlaybackParams params) {
    }

    public void setStereoVolume(float leftVolume, float rightVolume) {
    }

    ;

    public float getVolume(float defaultVal) throws IOException {
        // Base version ignores defaultVal and returns 0 until a subclass overrides it.
        return 0;
    }

    public abstract void setMicVolume(float volume) throws IOException;


    public abstract void flush() throws IOException;

    public abstract int getPlaybackBufferSize() throws IOException;

    public abstract int getAudioSessionId() throws IOException;

    public abstract int getPlaybackHeadPosition() throws IOException;

    public PlaybackParams getPlaybackParams() {
        // Null by default when no playback params are provided.
        return null;
    }


    public abstract void start() throws IOException;

    public abstract void pause() throws IOException;

    public void resume(String reason) throws IOException {
        // The reason is dropped by default, so a subclass may override either form.
        resume();
    }

    public void pause(String reason) throws IOException {
        pause();
    }


    public abstract void resume() throws IOException;

    public abstract void stop() throws IOException;

    public abstract void release() throws IOException;

    public abstract int write(AudioFrame frame) throws IOException;

    public final void registerCallback(AudioOutputCallback callback) {
        // Null is ignored so the set never holds a null entry.
        if (callback == null) {
            return;
        }
        callbacks.add(callback);
    }

    public final void unRegisterCallback(AudioOutputCallback callback) {
        if (callback == null) {
            return;
        }
        callbacks.remove(callback);
    }

    protected final void notifyPlayStateChanged(int playState) {
        for (AudioOutputCallback item : callbacks) {
            // Each listener's exception is swallowed so a failing listener does not stop the rest
            // from being notified.
            try {
                item.onPlayStateChanged(playState);
            } catch (Throwable e) {

            }
        }
    }

    protected final void notifyMessageShow(String message, ShowMessageType showMessageType) {
        for (AudioOutputCallback item : callbacks) {
            try {
                // Passes this output so a listener registered on several outputs can tell which
                // one sent the message.
                item.showMessage(AudioOutput.this, message, showMessageType);
            } catch (Throwable e) {

            }
        }
    }

    /**
     * 事件广播：接收事件，但是不自处理
     */
    public void notifyMicEvent(AudioChannelEvent event) {
        // With no installer attached the event is dropped.
        if (holdInstaller != null) {
            holdInstaller.notifyMicEvent(event);
        }
    }

    public final void setHoldInstaller(DeviceInstaller holdInstaller) {

        // Setting the same installer again, including null twice, returns early so the usage count
        // is not raised twice.
        if (holdInstaller == this.holdInstaller) {
            return;
        }

        // The old installer is released before the new one is counted; switching from A to B
        // leaves A one lower and B one higher.
        if (this.holdInstaller != null) {
            this.holdInstaller.decrementUsage();
        }
        this.holdInstaller = holdInstaller;

        if (this.holdInstaller != null) {
            this.holdInstaller.incrementUsage();
        }
    }

    public DeviceInstaller getInstaller() {
        return holdInstaller;
    }

    /**
     * Clearing the field after the decrement makes a second call do nothing.
     */
    private void releaseInstaller() throws IOException {
        if (holdInstaller != null) {
            holdInstaller.decrementUsage();
            holdInstaller = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs only when the object is garbage collected, which may happen late or not at all, so
        // the installer's count stays raised until then.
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

    /**
     * 默认对象是准备就绪的
     * 维持每次调用该方法都是准备就绪的。
     */
    public boolean isPrepareReady() {
        // Always true here; subclasses that need setup can override it.
        return true;
    }

    public abstract int getPlayState() throws IOException;

    public int getUnderrunCount() {
        // Reports no underruns unless overridden.
        return 0;
    }

    public float getMicVolume(float defaultVal) throws IOException {
        // Base version ignores defaultVal and returns 0.
        return 0.0f;
    }

    ;

    /**
     * 更新播放设备
     *
     * @param mDeviceInfo 播放设备
     * @return 设置成功或失败
     */
    public boolean setPreferredDevice(AudioDeviceInfo mDeviceInfo) {
        // Accepts any value, including null, and always reports success.
        this.mDeviceInfo = mDeviceInfo;
        return true;
    }

    /**
     * 获取当前播放设备
     *
     * @return 当前播放设备
     */
    public AudioDeviceInfo getPreferredDevice() {
        return mDeviceInfo;
    }

    /**
     * 获取播放设备信息，即setPreferredDevice中指定的值
     *
     * @return 返回播放设备信息
     */
    public AudioDeviceInfo getDeviceInfo() {
        // Returns the same field as getPreferredDevice.
        return mDeviceInfo;
    }
}
