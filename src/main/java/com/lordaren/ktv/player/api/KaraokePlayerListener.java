/*
 * Current listener base for player events. Each hook has an empty body and receives the
 * KaraokePlayRequest it concerns, so one listener can tell apart the events of different songs and
 * read their extras. It registers through KaraokePlayer.addCallback(KaraokePlayerListener).
 */
package com.lordaren.ktv.player.api;

import privinix.support.audio.event.AudioEvent;

public abstract class KaraokePlayerListener {

    public void onPrePlay(KaraokePlayRequest request) {

    }

    /**
     * KaraokePlayerProxy 执行真正播放之前回调
     *
     * @param request
     */
    public void onPlayPreparing(KaraokePlayRequest request, boolean isPrepareAccom, boolean isPrepareMic) {

    }

    public void onBackupPlayerPrePlay(KaraokePlayRequest request) {

    }

    /**
     * backupStrategyOn says whether the picture is shown while a backup strategy is in effect.
     */
    public void onShowPicture(KaraokePlayRequest request, String picturePath, boolean backupStrategyOn) {

    }

    public void onPlayStart(KaraokePlayRequest request) {

    }

    public void onPlayPrepare(KaraokePlayRequest request) {

    }

    /**
     * PlayEndInfo carries the finish flag and the accompaniment and mic paths.
     */
    public void onPlayEnd(KaraokePlayRequest request, PlayEndInfo playEndInfo) {

    }

    public void onPause(KaraokePlayRequest request) {

    }

    public void onResume(KaraokePlayRequest request) {

    }

    public void onReplay(KaraokePlayRequest request) {

    }

    /**
     * Both buffering-percent hooks pass an int percent for the request named.
     */
    public void onPrepareResourceBufferingChange(KaraokePlayRequest request, int percent) {
    }

    public void onVideoBufferPercentChange(KaraokePlayRequest request, int percent) {
    }

    public void onBufferingStart(KaraokePlayRequest request) {
    }

    /**
     * 退出BUFFERING状态时会频繁也举电台调用此回调，慎用
     */
    public void onBufferingEnd(KaraokePlayRequest request) {
    }

    /**
     * 已设置门限值的回调，频繁电台调用，慎用
     *
     * @param time 歌曲时间
     */
    public void
    onPlayPositionChange(KaraokePlayRequest request, long time, long length) {

    }

    public void onPlayError(KaraokePlayRequest request, Throwable throwable) {
    }

    public void onLyricResourceChanged(KaraokePlayRequest request) {
    }

    /**
     * 拖动进度条 NoMoreAccompanyTimeCallback
     *
     * @param time ms
     */
    public void onSeekComplete(KaraokePlayRequest request, long time) {
    }

    /**
     * 播放器重建时，display改变，若oldSurfaceHolder不为null，需要进行释放操作，防止内存泄；若为null很可能是切到了前台，需注意主播放器可能已经在播放
     *
     * @param request          KaraokePlayRequest
     * @param oldSurfaceHolder 旧的surfaceHolder
     * @param newSurfaceHolder 新的surfaceHolder
     */
    public void onSurfaceHolderChanged(KaraokePlayRequest request, IVideoView oldSurfaceHolder, IVideoView newSurfaceHolder) {
    }

    /**
     * Passes the AudioEvent describing the device change.
     */
    public void onAudioDeviceChanged(KaraokePlayRequest request, AudioEvent audioEvent) {

    }

    public void onAllResourceDownloadFinished(KaraokePlayRequest request) {

    }

    public void onSkipPreludeFailed(KaraokePlayRequest request) {

    }

    /**
     * The old and new quality ints use the same codes as KaraokePlayer.switchVideoQuality.
     */
    public void onVideoQualityChanged(KaraokePlayRequest request, int oldVideoQuality, int currentVideoQuality) {

    }

    /**
     * Unlike the V2 hook, this carries only the width and height, with no container view.
     */
    public void onVideoSizeChanged(KaraokePlayRequest request, int videoWidth, int videoHeight) {

    }

}
