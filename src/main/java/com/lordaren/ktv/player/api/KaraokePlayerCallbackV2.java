/*
 * Deprecated callback base in which every playback hook has an empty body, so subclasses override
 * only the events they handle. KaraokePlayer.KaraokePlayerCallback extends it unchanged.
 */
package com.lordaren.ktv.player.api;

import android.os.Handler;
import android.view.View;

import com.lordaren.ktv.audio.model.SongInfoObject;

@Deprecated
public abstract class KaraokePlayerCallbackV2 {

    public void onPrepareResourceBufferingChange(int percent) {
    }

    public void onVideoBufferPercentChange(int percent) {
    }

    /**
     * 进入BUFFERING状态时会频繁也举电台调用此回调，慎用
     */
    public void onBufferingStart() {
    }

    /**
     * 退出BUFFERING状态时会频繁也举电台调用此回调，慎用
     */
    public void onBufferingEnd() {
    }

    public void onShowPicture(String picturePath, boolean backupStrategyOn) {
    }

    public void onPlayStart(SongInfoObject songInfo) {
    }

    /**
     * The String and SongInfoObject forms of onPlayStart are separate overloads, so overriding one
     * does not override the other.
     */
    @Deprecated
    public void onPlayStart(String audioPath) {
    }

    /**
     * 已设置门限值的回调，频繁电台调用，慎用
     *
     * @param time 歌曲时间
     */
    public void onPlayPositionChange(int time, int length) {

    }

    public void onPlayPrepare(SongInfoObject songInfo) {

    }

    public void onPlayEnd(String mvPath, String audioPath, boolean isOk) {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onError(Throwable throwable) {
    }

    public void onLyricResourceChanged(SongInfoObject songInfoObject) {
    }

    /**
     * 拖动进度条 NoMoreAccompanyTimeCallback
     *
     * @param time ms
     */
    public void onSeekComplete(long time) {
    }

    /**
     * Delivers the surface container view together with the new video width and height.
     */
    public void onVideoSizeChanged(View surfaceContainerView, int videoWidth, int videoHeight) {

    }

    /**
     * The base version returns null; subclasses override it to supply a Handler.
     */
    public Handler getDispatchHandler() {
        return null;
    }

}
