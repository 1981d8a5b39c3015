/*
 * Callbacks a chain fires as loading advances. DelayedStartChain calls them in one burst;
 * ResourceLoadChain maps its download events onto them.
 */
package privinix.support.video.ktv.media;

public interface PlaybackListener {
    void onStart(PlaybackChain chain);

    void onProgress(PlaybackChain chain, int progress);

    void onReachedStartPlay(PlaybackChain chain);

    void onOffline(PlaybackChain chain);

    void onResourcesReady(PlaybackChain chain);

    void onFinish(PlaybackChain chain);

    void onError(PlaybackChain chain, int errorCode, Throwable e);

    void onCancel(PlaybackChain chain);
}
