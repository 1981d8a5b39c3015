/*
 * Wraps a native detector of background audio environment quality, loading its library once when
 * the class is first initialized. Only init checks whether that load succeeded; every other
 * instance method forwards its arguments straight to a matching native method and returns the
 * native result. The static testAQM entry point runs the native side on a file path and a config
 * path, with no instance or init needed.
 */
package com.tencent.karaoke.audiobasesdk.detect;

import com.tencent.base.log.Logger2;
import com.tencent.karaoke.audiobasesdk.AudiobaseContext;

class EnvQualityMonitor {
    private static boolean mIsLoaded = false;

    private static String TAG = "AudioQualityMonitor";

    static {
        // Runs once per class load; if the load fails, this flag stays false and init refuses to
        // reach native code.
        mIsLoaded = AudiobaseContext.loadLibrary();
    }

    //实例handle
    private long nativeHandle;

    //初始化
    public int init(int sample_rate, int channel) {
        // With no library, the call is logged and skipped, so callers see -1 instead of a native
        // linkage error.
        if (mIsLoaded)
            return native_init(sample_rate, channel);
        else
            Logger2.i(TAG, "mIsLoaded is " + mIsLoaded);
        return -1;
    }

    //反初始化
    public int unInit() {
        return native_destroy();
    }

    //重置
    public int reset() {
        return native_reset();
    }

    //设置检测时间间隔
    public int setTriggerTime(float trigger_time_s) {
        return native_setTriggerTime(trigger_time_s);
    }

    //获取检测时间间隔
    public float getTriggerTime() {
        return native_getTriggerTime();
    }

    //输入音频
    public int feed(byte[] data, int num) {
        return native_feed(data, num);
    }

    //获取特征阈值
    public float[] getFeatureThreshold() {
        return native_getFeatureThreshold();
    }

    //获取当前背景环境值
    public float fetchEnvBKG() {
        return native_fetch();
    }

    ///////// 测试 JNI 接口 ///////////

    public static int testAQM(String stereoWavFilePath, String yamlCfgPath) {
        // Static and independent of nativeHandle, so it works without calling init first.
        return native_testAQM(stereoWavFilePath, yamlCfgPath);
    }

    private native int native_init(int sample_rate, int channel);

    private native int native_destroy();

    private native int native_reset();

    private native int native_setTriggerTime(float trigger_time_s);

    private native float native_getTriggerTime();

    private native int native_feed(byte[] data, int num);

    private native float native_fetch();

    private native float[] native_getFeatureThreshold();

    private static native int native_testAQM(String stereoPcmFilePath, String yamlCfgPath);
}
