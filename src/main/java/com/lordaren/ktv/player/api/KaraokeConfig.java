/*
 * Holds mutable playback tuning values for the karaoke player: audio/video sync limits,
 * speed-change limits, buffering wait and retry limits, surface rebuild flags and decoder
 * preferences. getDefault() hands out the shared instance kept by a LazySingleton. The implicit
 * public constructor also lets callers build separate instances for
 * KaraokePlayer.setKaraokeConfig. Only setBufferingMaxRetryTimes validates its input; every other
 * setter stores what it is given. The fields are plain, non-volatile and unlocked.
 */
package com.lordaren.ktv.player.api;

import com.lordaren.ktv.common.util.AppConfig;
import com.lordaren.ktv.common.util.GlobalConfig;

import quavolix.common.utils.LazySingleton;

public class KaraokeConfig {


    /**
     * Sentinel -1 standing for no limit; it is the default of maxTransformSpeedCount.
     */
    public static final int NO_LIMIT_COUNT = -1;
    /**
     * onCreate supplies a fresh KaraokeConfig to the LazySingleton, and getDefault() obtains the
     * instance through get().
     */
    private static LazySingleton<KaraokeConfig> INSTANCE = new LazySingleton<KaraokeConfig>() {
        @Override
        protected KaraokeConfig onCreate() {
            return new KaraokeConfig();
        }
    };

    //自动校准屏信息
    private int autoAudioVideoMaxSyncCount = 1;
    //防卡顿校准屏信息
    private int bufferAudioVideoMaxSyncCount = 2;
    //自动校准屏阈值(ms)
    private int autoAudioVideoSyncMaxTimeThreshold = 1000;
    // 当前歌曲原唱和伴唱播放完毕之后不预加载下一首歌曲的逻辑
    private boolean isDisallowPreloadNextSong = false;
    // 一首歌曲最多加速的次数
    private int maxTransformSpeedCount = NO_LIMIT_COUNT;
    // 最大没有歌词的MV的时间阈值
    private int maxNoLyricMvThreshold = 0;
    // 禁止变倍速
    private boolean disabledTransformSpeed = false;
    // 变速的时候加速的音轨最大超过某个阈值之后，就换另外一路
    private long transformSpeedMaxOffsetTimeThreshold = 12000;
    //播放过程中视频卡顿时，等待的最大时间(秒),默认30秒
    private int maxWaitingTimeOnBuffering = 30;
    // 是否在SystemRenderView的Surface重建的时候需要重建ExoPlayer
    private boolean isRebuildOnSurfaceChangedForSystemRender = false;
    // 是否在ExoRenderView的Surface重建的时候需要重建ExoPlayer
    private boolean isRebuildOnSurfaceChangedForExoRender = false;
    // 播放器最大尝试重试次数
    private int maxRetryTimes = 20;
    // 是否开启audio offload 策略
    private boolean isEnableAudioOffload = false;
    /**
     * 是否首先使用硬解码
     */
    private boolean isHardwareDecoderFirst = false;
    /**
     * 什么情况下，开启卡顿策略
     */
    private int playbackCounterBufferingTimeThreshold = getDefaultPlaybackCounterBufferingTimeThreshold();

    /**
     * Returns the shared instance, so setters called on it change the values every reader of
     * getDefault() sees.
     */
    public static KaraokeConfig getDefault() {
        return INSTANCE.get();
    }

    public int getAutoAudioVideoMaxSyncCount() {
        return autoAudioVideoMaxSyncCount;
    }

    public void setAutoAudioVideoMaxSyncCount(int autoAudioVideoMaxSyncCount) {
        this.autoAudioVideoMaxSyncCount = autoAudioVideoMaxSyncCount;
    }

    /**
     * 开启卡顿策略时，卡顿持续的时间阈值是多少
     *
     * @param playbackCounterBufferingTimeThreshold seconds
     */
    public void setPlaybackCounterBufferingTimeThreshold(int playbackCounterBufferingTimeThreshold) {
        // No range check is made: zero or negative seconds are stored as given and replace the
        // channel-based default.
        this.playbackCounterBufferingTimeThreshold = playbackCounterBufferingTimeThreshold;
    }

    public int getBufferAudioVideoMaxSyncCount() {
        return bufferAudioVideoMaxSyncCount;
    }

    public void setBufferAudioVideoMaxSyncCount(int bufferAudioVideoMaxSyncCount) {
        this.bufferAudioVideoMaxSyncCount = bufferAudioVideoMaxSyncCount;
    }

    public int getAutoAudioVideoSyncMaxTimeThreshold() {
        return autoAudioVideoSyncMaxTimeThreshold;
    }

    /**
     * Any int is accepted; the default is 1000.
     */
    public void setAutoAudioVideoSyncMaxTimeThreshold(int autoAudioVideoSyncMaxTimeThreshold) {
        this.autoAudioVideoSyncMaxTimeThreshold = autoAudioVideoSyncMaxTimeThreshold;
    }

    public boolean isDisallowPreloadNextSong() {
        return isDisallowPreloadNextSong;
    }

    public void setDisallowPreloadNextSong(boolean disallowPreloadNextSong) {
        isDisallowPreloadNextSong = disallowPreloadNextSong;
    }

    public int getMaxTransformSpeedCount() {
        return maxTransformSpeedCount;
    }

    /**
     * Accepts any int, including NO_LIMIT_COUNT (-1) to restore the default of no limit.
     */
    public void setMaxTransformSpeedCount(int maxTransformSpeedCount) {
        this.maxTransformSpeedCount = maxTransformSpeedCount;
    }

    public int getMaxNoLyricMvThreshold() {
        return maxNoLyricMvThreshold;
    }

    /**
     * The default is 0, and the setter stores any value unchecked.
     */
    public void setMaxNoLyricMvThreshold(int maxNoLyricMvThreshold) {
        this.maxNoLyricMvThreshold = maxNoLyricMvThreshold;
    }

    public boolean isDisabledTransformSpeed() {
        return disabledTransformSpeed;
    }

    public void setDisabledTransformSpeed(boolean disabledTransformSpeed) {
        this.disabledTransformSpeed = disabledTransformSpeed;
    }

    /**
     * Returns the value written by setTransformSpeedMaxOffsetTimeThreshold even though the two
     * names differ; the default is 12000.
     */
    public long getTransformSpeedWhenMaxOffsetTimeThreshold() {
        return transformSpeedMaxOffsetTimeThreshold;
    }

    public void setTransformSpeedMaxOffsetTimeThreshold(long transformSpeedMaxOffsetTimeThreshold) {
        this.transformSpeedMaxOffsetTimeThreshold = transformSpeedMaxOffsetTimeThreshold;
    }

    /**
     * 返回播放过程中视频卡顿时，等待的最大时间,单位 秒(s)
     *
     * @return seconds
     */
    public int getMaxWaitingTimeOnBufferingInSeconds() {
        // Default 30 seconds; setMaxWaitingTimeOnBuffering below does not reject zero or negative
        // values.
        return maxWaitingTimeOnBuffering;
    }

    /**
     * 播放过程中视频卡顿时，需要设置的最大等待时间。
     *
     * @param maxWaitingTimeOnBuffering 秒
     */
    public void setMaxWaitingTimeOnBuffering(int maxWaitingTimeOnBuffering) {
        this.maxWaitingTimeOnBuffering = maxWaitingTimeOnBuffering;
    }

    public boolean isRebuildOnSurfaceChangedForSystemRender() {
        return isRebuildOnSurfaceChangedForSystemRender;
    }

    /**
     * Both rebuild flags default to false, one for SystemRenderView and one for ExoRenderView, and
     * each setter stores its value unchecked.
     */
    public void setRebuildOnSurfaceChangedForSystemRender(boolean rebuildOnSurfaceChangedForSystemRender) {
        isRebuildOnSurfaceChangedForSystemRender = rebuildOnSurfaceChangedForSystemRender;
    }

    public boolean isRebuildOnSurfaceChangedForExoRender() {
        return isRebuildOnSurfaceChangedForExoRender;
    }

    public void setRebuildOnSurfaceChangedForExoRender(boolean rebuildOnSurfaceChangedForExoRender) {
        isRebuildOnSurfaceChangedForExoRender = rebuildOnSurfaceChangedForExoRender;
    }

    /**
     * 设置等待视频数据的时候,重新创建播放器的重试次数，非正数时忽略
     *
     * @param maxBufferingRetryTimes 重试次数
     */
    public void setBufferingMaxRetryTimes(int maxBufferingRetryTimes) {
        // Non-positive counts are ignored: setBufferingMaxRetryTimes(0) keeps the previous value
        // (20 by default), while 5 replaces it.
        if (maxBufferingRetryTimes <= 0) {
            return;
        }
        this.maxRetryTimes = maxBufferingRetryTimes;
    }

    /**
     * Paired with setBufferingMaxRetryTimes despite the different name. The result is always
     * positive, because the default is 20 and the setter drops values of 0 or less.
     */
    public int getMaxBufferRetryTimes() {
        return maxRetryTimes;
    }

    public void setEnableAudioOffload(boolean enableAudioOffload) {
        isEnableAudioOffload = enableAudioOffload;
    }

    public boolean isEnableAudioOffload() {
        return isEnableAudioOffload;
    }

    public void setHardwareDecoderFirst(boolean hardwareDecoderFirst) {
        isHardwareDecoderFirst = hardwareDecoderFirst;
    }

    public boolean isHardwareDecoderFirst() {
        return isHardwareDecoderFirst;
    }

    /**
     * Returns the channel-based default from construction unless
     * setPlaybackCounterBufferingTimeThreshold has replaced it.
     */
    public int getPlaybackCounterBufferingTimeThreshold() {
        return playbackCounterBufferingTimeThreshold;
    }

    /**
     * 获取默认的卡顿策略的开启时间
     *
     * @return 特定渠道=300，其他=50
     */
    public int getDefaultPlaybackCounterBufferingTimeThreshold() {
        // The field initializer calls this while the object is built, so the starting threshold is
        // fixed then: 300 on the special channel, otherwise 50. Later calls recompute the value
        // but never write it back to the field.
        return AppConfig.ChannelUtils.isSpecialChannel() ? 300 : 50;
    }

    /**
     * 设置是否开启播放视频线程的优先级高于audio线程的优先级
     *
     * @return true代表可以
     */
    public boolean isEnableVideoThreadToAudioPriority() {
        // No field or setter backs this value. Each call reads
        // GlobalConfig.INSTANCE.isSessionFlagThree(), so the result follows that global flag at
        // call time, not this instance.
        return GlobalConfig.INSTANCE.isSessionFlagThree();
    }
}
