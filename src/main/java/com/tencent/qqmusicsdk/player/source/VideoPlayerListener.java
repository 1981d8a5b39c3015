/*
 * Lists the callbacks VideoPlayer makes: render lifecycle events, state transitions with old and
 * new values, buffer readiness and updates (true once buffering reaches 100), buffer timeouts,
 * errors, rate changes and raw render info.
 */
package com.tencent.qqmusicsdk.player.source;

import com.tencent.qqmusicsdk.player.AudioVideoPlayerException;

import java.util.concurrent.TimeoutException;

public interface VideoPlayerListener {
    void onPrepared();
    void onStarted();
    void onBufferReady(); //可以播放了
    void onBufferUpdate(boolean buffering);
    void onStopped(boolean isError, boolean isEof); //停止了
    void onCompletion(boolean complete, boolean isExpectStop); //播放结束了
    void onError(AudioVideoPlayerException exception);
    void onBufferTimeout(VideoPlayer player, TimeoutException e);
    void onProgress(long progress);
    void onStateChanged(VideoPlayer videoPlayer, int fromState, int newState);
    void onRateChanged(int indexOfRate, float rateOfPlayVideo);//改变播放速率
    void onInfo(int what, int extra);
}
