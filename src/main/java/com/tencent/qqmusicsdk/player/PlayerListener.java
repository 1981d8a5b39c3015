/*
 * Callback contract through which an AudioVideoPlayer reports preparation, state changes,
 * progress, errors, source and URL changes, format and video events, and lifecycle steps. Methods
 * with default bodies are optional for implementers and do nothing unless overridden. The player
 * instance is passed to several callbacks so one listener can serve more than one player.
 */
package com.tencent.qqmusicsdk.player;

import com.tencent.qqmusicsdk.player.source.MediaItem2;

import privinix.support.audio.event.AudioEvent;

public interface PlayerListener {

    void onPrepared(boolean ready);

    void onSeekComplete(long maxPosition);
    void onStateChanged2(AudioVideoPlayer player, int what, int subWhat);
    void onProgress(AudioVideoPlayer player, long position, int duration, int bufferPercent);
    void onError(AudioVideoPlayer player, AudioVideoPlayerException exception);
    default void onSourceChanged(AudioVideoPlayer player, MediaItem2 mediaEntry, int index) {
    }

    void onFormatResolved(AudioVideoPlayer player, AudioEvent audioEvent);

    void onSourceReady(MediaItem2 mediaEntry, boolean isNormalComplete);
    void onUrlChanged(String newUrl, String oldUrl);

    void onLoadingChanged();

    void onSkipPreludeFailed();

    /** Size of the rendered video. */
    void onBufferUpdate(int width, int height);

    void onVideoQualityChanged(AudioVideoPlayer player, MediaItem2 config, int result);

    /**
     * Returns false unless overridden, so a listener has to opt in to report that a failed item
     * should be retried.
     */
    default boolean shouldRetry(AudioVideoPlayer player, int what, int subWhat, MediaItem2 mediaEntry) {
        return false;
    }

    void onPause();
    void onStop();
    void onCompletion();
    void onRelease();
    void onDestroy();

    default void onAudioStarted() {
    }

    default void onVideoPrepared() {
    }

    default void onVideoStarted() {
    }

    default void onVideoStartFailed() {
    }

    default void onSeekFailed() {
    }

    default void onLackOfAudioResource() {
    }
}
