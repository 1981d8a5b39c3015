/*
 * Defines the karaoke playback contract. Callers register listeners and configure the player
 * through setters declared to return KaraokePlayer, so the calls chain. They then drive playback
 * with play, pause, resume, seek, replay and stop, and read state, lyrics, notes and scoring data
 * through getters. Nested enums choose the track and the looping, and nested abstract classes are
 * listener bases for accompaniment count-down and scoring. Deprecated members sit beside their
 * replacements, such as the two addCallback overloads.
 */
package com.lordaren.ktv.player.api;

import com.tencent.karaoke.audiobasesdk.NoteItem;
import com.tencent.qqmusicsdk.player.backup.IBackupStrategyPlayer;
import com.lordaren.ktv.audio.model.LyricData;
import com.lordaren.ktv.audio.model.SongInfoObject;
import com.lordaren.ktv.video.api.VideoScaleType;

import privinix.support.audio.score.NewScoreCallBack;
import privinix.support.audio.score.ScoreResult;
import privinix.support.audio.score.SingCompetitor;
import privinix.support.video.renderscreen.RenderType;

public interface KaraokePlayer {

    /**
     * Track choice passed to setDataSourceType and reported by getDataSourceType: ORIGINAL or
     * ACCOMPANY.
     */
    enum DataSourceType {
        ORIGINAL,
        ACCOMPANY,
    }

    /**
     * Value for setLoopMode: LOOP or ONCE.
     */
    enum LoopMode {
        LOOP,
        ONCE,
    }

    /**
     * Legacy mode with the codes NORMAL=1 and KTV=2; value is public and not final, so any code
     * can reassign a constant's code.
     */
    @Deprecated
    enum PlayMode {
        NORMAL(1),
        KTV(2);

        public int value;

        PlayMode(int value) {
            this.value = value;
        }
    }

    /**
     * Adds no members to KaraokePlayerCallbackV2, so a subclass gets exactly the V2 hooks and
     * registers through the deprecated addCallback overload.
     */
    @Deprecated
    abstract class KaraokePlayerCallback extends KaraokePlayerCallbackV2 {
    }

    /**
     * Has a single abstract hook, so every implementation must handle the start of a count-down,
     * which is given as a start time and an end time.
     */
    abstract class OnAccompanyCountDownListener {

        /**
         * 开始倒计时
         *
         * @param startTime 开始时间
         * @param endTime   结束时间
         */
        public abstract void onAccompanyStartCountDown(long startTime, long endTime);
    }

    /**
     * onPrepareScore is the only abstract method, and the other score hooks have empty bodies;
     * each hook is told the scoreType it belongs to.
     */
    abstract class OnScoreListener {

        public abstract void onPrepareScore(SingCompetitor singCompetitor, int scoreType);

        public void onDoingScore(int startTime, String line, int scoreType) {

        }

        public void onFinishScore(int scoreType, String result) {

        }

        public void onDoingMultiScore(int sentenceCount, long sentenceLastEndTime, int currNode, int
                lineTotalScore, int lineScore, int selfScore, int nodeId, int grade, int lineRank,
                                      int shouldScorePartNumCurrLine) {
        }

        public void onMultiScoreFinish(int scoreSize, int highestScore, int lowestScore, int
                userScore, int userRank, int userRatePercent, int roomID) {
        }

    }

    /*** setter ***/
    KaraokePlayer addCallback(KaraokePlayerListener listener);

    /**
     * Each add method has a matching remove; pass the same listener object to detach it.
     */
    KaraokePlayer removeCallback(KaraokePlayerListener listener);


    @Deprecated
    KaraokePlayer addCallback(KaraokePlayerCallback callback);

    @Deprecated
    KaraokePlayer removeCallback(KaraokePlayerCallback callback);

    KaraokePlayer addOnCountDownListener(OnAccompanyCountDownListener accompanyCountDownListener);

    KaraokePlayer removeOnCountDownListener(OnAccompanyCountDownListener accompanyCountDownListener);

    KaraokePlayer addOnScoreListener(OnScoreListener scoreListener);

    KaraokePlayer removeOnScoreListener(OnScoreListener scoreListener);

    /**
     * setBackupPlayerStrategy 设置备用播放策略。
     *
     * @param backupStrategyFactory IBackupStrategyPlayer.Factory 音频备用播放服务的创建工厂。
     */
    KaraokePlayer setBackupStrategyFactory(IBackupStrategyPlayer.Factory backupStrategyFactory);

    KaraokePlayer setKaraokeConfig(KaraokeConfig config);

    KaraokePlayer setVideoScaleType(VideoScaleType scaleType);

    KaraokePlayer setKtvVideoLayout(IVideoView surfaceLayout);

    @Deprecated
    KaraokePlayer setSupportPitchShiftWhenNormalMode(boolean supportPitchShift);

    @Deprecated
    KaraokePlayer setMaxVideoBufferingTimes(int maxTimes);

    KaraokePlayer setVideoMaxAspectRadioFactor(float videoMaxAspectRadioFactor);

    @Deprecated
    KaraokePlayer setPlayMode(PlayMode playMode);

    KaraokePlayer setVolume(float volume);

    KaraokePlayer setFadeAudioEnable(boolean enable);

    KaraokePlayer setFadeAudioVolumeTime(long time);

    KaraokePlayer setMicVolume(float volume);

    @Deprecated
    void setPreludeFinishTime(long time);

    @Deprecated
    void setTimeArray(int[] timeArray);

    @Deprecated
    void playNext();

    KaraokePlayer setDataSourceType(DataSourceType dataSourceType);

    KaraokePlayer setLoopMode(LoopMode loopMode);

    /**
     * Chooses the RenderType used for the video texture.
     */
    KaraokePlayer setTextureType(RenderType type);

    KaraokePlayer setTonePitchShift(int stepSemiTones);

    /**
     * 直接开启音效处理
     *
     * @param open true if open
     * @return KaraokePlayer
     */
    KaraokePlayer openSmartMix(boolean open);
    /*** getter ***/

    float getVolume();

    float getMicVolume();

    int getPlayState();

    boolean isSupportSkip();

    boolean isPlaying();

    int getTonePitchShift();

    DataSourceType getDataSourceType();

    PlayMode getPlayMode();

    /**
     * @return 主唱的 audioSessionId
     */

    int getAudioSessionId();

    /**
     * @return 现在的时间
     */
    @Deprecated
    long getCurrentTime();

    /**
     * @return 音轨的总时间
     */
    long getDuration();

    /**
     * @return 拿到歌词本次的绝对偏移
     */
    long getLyricSyncOffsetMs();

    /**
     * @return 歌词对象
     */
    LyricData getLyricData();

    int[] getTimeArray();

    //return ms
    long getPreludeFinishTime();

    NoteItem[] getNoteItems();

    /**
     * Returns the ScoreResult for the given time.
     */
    ScoreResult getScoreResult(long time);

    void setScoreInfo(KaraokeScoreInfo scoreInfo);

    KaraokeScoreInfo getScoreInfo();

    void setClientScoreCallBack(NewScoreCallBack newScoreCallBack);

    long getTimeLineTime();

    /**
     * Overloads of pause and resume that take a from string, beside the parameterless versions
     * further down.
     */
    void resume(String from);

    void pause(String from);

    /*** action ***/
    void play(SongInfoObject songInfo);


    /**
     * Unlike play(SongInfoObject), this form also carries the request's extras.
     */
    void play(KaraokePlayRequest request);

    void replay();

    void stopMovie();

    void stop();

    void seek(long time);

    void pause();

    void resume();

    /**
     * Variant of replay() whose flag asks for a change of backup strategy.
     */
    void replay(boolean changeBackupStrategy);

    void switchVideoQuality(int quality);

    @Deprecated
    KaraokePlayer setIgnoreVideoBufferingStartTimestamp(long videoBufferingStartTimestamp);

    void setReuseVideoSurface(boolean reuseSurface);

}
