package com.tencent.qqmusicsdk.player;

import com.tencent.qqmusicsdk.player.source.MediaItem2;

import privinix.support.audio.event.AudioEvent;

/**
 * Callbacks a player uses to report preparation, progress, errors, source changes and lifecycle
 * events.
 */
public interface PlayerListener {

    void onPrepared();
    void onBufferingUpdate(int percent, int changedPercent);

    void onSeekComplete(long maxPosition);
    void onStateChanged2(AudioVideoPlayer player, int what, int subWhat);
    void onProgress(AudioVideoPlayer player, long position, int duration, int bufferPercent);
    void onError(AudioVideoPlayer player, AudioVideoPlayerException exception);
    void onSourceChanged(AudioVideoPlayer player, MediaItem2 mediaEntry, int index);

    void onFormatResolved(AudioVideoPlayer player, AudioEvent audioEvent);

    void onSourceReady(MediaItem2 mediaEntry, boolean isDash);
    void onUrlChanged(String newUrl, String oldUrl);

    void onLoadingChanged(boolean loading);

    /**
     * Asked after a failure; the return value decides whether the player tries the same media
     * entry again.
     */
    boolean shouldRetry(AudioVideoPlayer player, int what, int subWhat, MediaItem2 mediaEntry);

    void onPause();
    void onResume();
    void onStop();
    void onCompletion();
    void onRelease();
    void onDestroy();

}
