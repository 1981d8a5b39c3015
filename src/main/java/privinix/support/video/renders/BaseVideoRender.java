package privinix.support.video.renders;

import privinix.support.video.PlaybackState;
import privinix.support.video.request.VideoRequestQueue;

/**
 * Callbacks of one video render. RenderEventDispatcher calls them on the render's callback looper;
 * every callback does nothing unless overridden.
 */
public abstract class BaseVideoRender {

    /** The playback clock the render follows, or null. */
    protected abstract PlaybackState getPlaybackState();

    /** The render's source was prepared (the player is being set up for it). */
    protected void onSourcePrepared(BaseVideoRender2 render, VideoRequestQueue queue, VideoRenderInfo info) {
    }

    /** The player was prepared. */
    protected void onVideoPrepared(BaseVideoRender2 render) {
    }

    /** The first frame is ready for display. */
    protected void onFirstFrameRendered(BaseVideoRender2 render) {
    }

    /** Rendering started. */
    public void onVideoStarted(BaseVideoRender2 render) {
    }

    /**
     * Sent by RenderEventDispatcher.dispatchPrepared.
     */
    protected void onVideoPlaying(BaseVideoRender2 render) {
    }

    /**
     * Sent by RenderEventDispatcher.dispatchStarted.
     */
    protected void onVideoPaused(BaseVideoRender2 render) {
    }

    protected void onBufferingStart(BaseVideoRender2 render) {
    }

    protected void onBufferingEnd(BaseVideoRender2 render) {
    }

    /** A seek finished at the given position. */
    protected void onVideoSeekComplete(BaseVideoRender2 render, long position) {
    }

    /** The source restarted from its beginning (a loop). */
    protected void onPositionChanged(BaseVideoRender2 render) {
    }

    /** The video size changed to what x extra (width x height). */
    protected void onRenderInfo(BaseVideoRender2 render, int what, int extra) {
    }

    protected void onCacheSizeChanged(BaseVideoRender2 render, int size) {
    }

    /**
     * percent is passed on from dispatchBufferPercent unchanged.
     */
    protected void onBufferPercentChanged(BaseVideoRender2 render, int percent) {
    }

    /** Result of a playback rate change: state is what applyPlaybackRate returned. */
    public void onSpeedStateChanged(int state, float speed) {
    }

    /**
     * error is the throwable given to dispatchError, unchanged.
     */
    protected void onVideoError(BaseVideoRender2 render, Throwable error) {
    }

    protected void onVideoCompleted(BaseVideoRender2 render) {
    }

    /**
     * isEof and isError are the render's isCompleting and isFlagged, read when the stop was
     * dispatched.
     */
    protected void onVideoStopped(BaseVideoRender2 render, boolean isEof, boolean isError) {
    }
}
