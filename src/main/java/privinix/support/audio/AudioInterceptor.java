/*
 * Abstract base for hooks into the audio pipeline. Each public final entry point calls a protected
 * hook and swallows any Throwable, so a subclass failure never reaches the pipeline, and intercept
 * falls back to the unmodified frame. The default hooks do nothing, and subclasses override only
 * the ones they need. The class also provides a shared disk-I/O looper, whose worker thread is
 * replaced when it has died or is blocked.
 */
package privinix.support.audio;

import android.os.Looper;

import com.tencent.karaoketv.audiochannel.AudioOutput;
import com.lordaren.ktv.log.KtvLog;

import java.io.Serializable;

import quavolix.common.utils.ThreadWorker;
import privinix.support.audio.devices.AudioDeviceDriverManager;
import privinix.support.audio.source.AudioConfig;
import privinix.support.audio.source.AudioSource;
import privinix.support.buffer.PooledSampleBuffer;

/**
 * 音频拦截器。
 *
 * 如果有扩展需要，按需使用使用此类提供的工具。
 */
public abstract class AudioInterceptor implements Serializable{
    /**
     * 请不要让外部直接使用该实例，要使用就请在 AudioInterceptor 内部实现，使得
     * 具有清理能力。
     */
    private static volatile ThreadWorker PCM_IO_THREAD = new ThreadWorker("PCM_ACC_IO");

    /**
     * Checks, and if needed replaces, the worker before reading its looper. Because PCM_IO_THREAD
     * is volatile, a worker created by another thread is visible here.
     */
    public static Looper getDiskIoLooper() {
        restartSimpleMediaThread();
        return PCM_IO_THREAD.getLooper();
    }

    /**
     * Keeps the current worker, returning false, only when its looper thread is alive and not
     * BLOCKED. A null worker, a null looper, a null thread, a dead thread or a BLOCKED thread each
     * leads to a new ThreadWorker and true.
     */
    private static boolean restartSimpleMediaThread() {
        synchronized (AudioInterceptor.class) {
            if (PCM_IO_THREAD != null) {
                Looper looper = PCM_IO_THREAD.getLooper();
                if (looper != null) {
                    Thread thread = looper.getThread();
                    if (thread != null && thread.isAlive()
                            && thread.getState() != Thread.State.BLOCKED) {
                        KtvLog.logInfo("AudioInterceptor", "restartHandlerThread PCM_ACC_IO false");
                        return false;
                    }
                }
            }

            PCM_IO_THREAD = new ThreadWorker("PCM_ACC_IO");
            KtvLog.logInfo("AudioInterceptor", "restartHandlerThread PCM_ACC_IO true");
            return true;
        }
    }

    /**
     * 获取多设备实例，如有需求，可以主动控制设备断开的时机。
     */
    public final AudioDeviceDriverManager getDevicesManager() {
        // Returns the global singleton, so every interceptor shares the same driver manager.
        return AudioDeviceDriverManager.getInstance();
    }

    /**
     * 拦截器Speaker已经释放。
     */
    public final void interceptAudioSpeakerRelease(AudioSpeaker audioSpeaker, boolean success, boolean isMain) {
        // Swallowing here lets release continue even when a subclass hook fails.
        try {
            onInterceptAudioSpeakerRelease(audioSpeaker, success, isMain);
        } catch (Throwable e) {
            // 忽略实现类抛出的异常
        }
    }

    /**
     * 拦截器Speaker已经释放。
     *
     * @param success      是否完全成功
     * @param isMain 是否是主路
     */
    protected void onInterceptAudioSpeakerRelease(AudioSpeaker audioSpeaker, boolean success, boolean isMain) throws Throwable {
        // default do nothing.
    }

    /**
     * 拦截音频设备准备完成的结果。
     *
     * @param audioDevice     录音采用的设备
     * @param config          当前音频的配置
     * @param output          音频输出使用的通道，可能为 null
     */
    public final void interceptAudioDevicesPrepared(AudioSpeaker audioDevice, AudioConfig config, AudioConfig outputAudioConfig, AudioOutput output) {
        try {
            onInterceptAudioDevicesPrepared(audioDevice, config, outputAudioConfig, output);
        } catch (Throwable e) {
            // 忽略实现类抛出的异常
        }
    }

    /**
     * Default no-op, called through interceptAudioDevicesPrepared with output possibly null.
     */
    protected void onInterceptAudioDevicesPrepared(AudioSpeaker audioDevice, AudioConfig config, AudioConfig outputAudioConfig, AudioOutput output) throws Throwable {
        // default do nothing.
    }

    /**
     * 拦截法，如果要修改，自己谨慎处理。
     */
    public final PooledSampleBuffer intercept(AudioSpeaker audioDevice,
                                              AudioSource source,
                                              PooledSampleBuffer recordFrame) {
        // If the hook throws, the caller gets the original recordFrame. If the hook returns null,
        // that null is passed through.
        try {
            return onIntercept(audioDevice, source, recordFrame);
        } catch (Throwable e) {
            // 出错时返回原始数据
        }
        return recordFrame;
    }

    /**
     * 拦截法，如果要修改，自己谨慎处理。
     */
    protected PooledSampleBuffer onIntercept(AudioSpeaker audioDevice,
                                             AudioSource source,
                                             PooledSampleBuffer recordFrame) throws Throwable {
        // default do nothing.
        return recordFrame;
    }

    /**
     * 阅读方法，不能修改任何数据。
     */
    public final void interceptPermanentAudioFrame(AudioSpeaker audioDevice,
                                                   AudioSource source,
                                                   PooledSampleBuffer recordFrame) {
        // Errors from this read-only hook are ignored, and the frame is passed on untouched.
        try {
            onInterceptPermanentAudioFrame(audioDevice, source, recordFrame);
        } catch (Throwable e) {
            // 忽略实现类抛出的异常
        }
    }

    /**
     * 阅读方法，不能修改任何数据。
     */
    protected void onInterceptPermanentAudioFrame(AudioSpeaker audioDevice,
                                                  AudioSource source,
                                                  PooledSampleBuffer recordFrame) throws Throwable {
        // default do nothing.
    }
}
