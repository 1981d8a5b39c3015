/*
 * Keeps process-wide audio tuning values in one private singleton, each wrapped in a ValueHolder,
 * and exposes them through static accessors. Some getters hand out the holder itself, so callers
 * can read or change it in place; the others unwrap or set the value directly. Only debugEnabled
 * lives in a static field rather than on the instance. AudioSpeakerFactory reads getMicGainDb to
 * decide loudness balance: the default of -13 dB is below zero, so loudness balance starts on.
 */
package privinix.support.audio;

import quavolix.common.cache.ValueHolder;

public final class AudioSettings {
    /**
     * 单例
     */
    private final static AudioSettings INSTANCE = new AudioSettings();

    /**
     * 是否开启调试信息
     */
    private static ValueHolder<Boolean> debugEnabled = new ValueHolder<>(false);

    /**
     * These defaults are what a fresh process starts with until a caller writes through the
     * returned holder.
     */
    private ValueHolder<Integer> reverbMode = new ValueHolder<>(0);
    private ValueHolder<Integer> channelMode = new ValueHolder<>(2);
    private ValueHolder<Integer> sampleRateMode = new ValueHolder<>(2);
    private ValueHolder<Integer> bufferSize = new ValueHolder<>(4096);
    /**
     * Mic增益, dB
     */
    private ValueHolder<Float> micGainDb = new ValueHolder<>(-13f);
    /**
     * Acc增益, dB
     */
    private ValueHolder<Float> accompGainDb = new ValueHolder<>(-50f);
    /**
     * 调音开关
     */
    private ValueHolder<Boolean> mixEnabled = new ValueHolder<>(false);
    /**
     * Echo开关
     */
    private ValueHolder<Boolean> echoEnabled = new ValueHolder<>(false);

    /**
     * 自动增益开关
     */
    private ValueHolder<Boolean> autoGainEnabled = new ValueHolder<>(false);

    /**
     * 降噪开关
     */
    private ValueHolder<Boolean> noiseSuppressEnabled = new ValueHolder<>(false);

    /**
     * 音频延迟时间, ms
     */
    private ValueHolder<Integer> latencyMs = new ValueHolder<>(30);

    /**
     * 人声缩放系数
     */
    private ValueHolder<Float> volumeScale = new ValueHolder<>(1.0f);

    /**
     * 禁止构造函数
     */
    private AudioSettings() {
    }

    /**
     * Returns the shared holder, not a copy of its value, so a write through it changes the
     * setting for every reader.
     */
    public static ValueHolder<Integer> getChannelMode() {
        return INSTANCE.channelMode;
    }

    public static ValueHolder<Integer> getSampleRateMode() {
        return INSTANCE.sampleRateMode;
    }

    public static ValueHolder<Integer> getBufferSize() {
        return INSTANCE.bufferSize;
    }

    public static ValueHolder<Integer> getReverbMode() {
        return INSTANCE.reverbMode;
    }

    public static ValueHolder<Float> getMicGainDb() {
        return INSTANCE.micGainDb;
    }

    public static ValueHolder<Float> getAccompGainDb() {
        return INSTANCE.accompGainDb;
    }

    public static void setDebugEnabled(boolean enable) {
        debugEnabled.setValue(enable);
    }

    /**
     * Unboxes the holder's value, which starts as false.
     */
    public static boolean isDebugEnabled() {
        return debugEnabled.getValue();
    }

    /**
     * 设置是否开启调音
     */
    public static void setMixEnabled(boolean enable) {
        INSTANCE.mixEnabled.setValue(enable);
    }

    /**
     * 获取调音设定
     */
    public static boolean isMixEnabled() {
        return INSTANCE.mixEnabled.getValue();
    }


    /**
     * 是否开启消回音
     */
    public static boolean isEchoEnabled() {
        return INSTANCE.echoEnabled.getValue();
    }

    /**
     * 设置消回音
     */
    public static void setEchoEnabled(boolean enable) {
        INSTANCE.echoEnabled.setValue(enable);
    }

    public static void setAutoGainEnabled(boolean status) {
        INSTANCE.autoGainEnabled.setValue(status);
    }

    // 音频调整参数设置
    // --------------------------------------------------
    public static void setMicGainDb(float value) {
        INSTANCE.micGainDb.setValue(value);
    }

    public static void setAccompGainDb(float value) {
        INSTANCE.accompGainDb.setValue(value);
    }

    public static void setLatencyMs(int value) {
        INSTANCE.latencyMs.setValue(value);
    }

    /**
     * Returns 30 until setLatencyMs changes it.
     */
    public static int getLatencyMs() {
        return INSTANCE.latencyMs.getValue();
    }

    public static void setVolumeScale(float value) {
        INSTANCE.volumeScale.setValue(value);
    }

    /**
     * Returns 1.0 until setVolumeScale changes it.
     */
    public static float getVolumeScale() {
        return INSTANCE.volumeScale.getValue();
    }

    /**
     * Returns false until setAutoGainEnabled(true) is called.
     */
    public static boolean isAutoGainEnabled() {
        return INSTANCE.autoGainEnabled.getValue();
    }

}
