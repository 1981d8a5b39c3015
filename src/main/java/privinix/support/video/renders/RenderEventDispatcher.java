package privinix.support.video.renders;

import android.os.Handler;
import android.os.Looper;

/**
 * Sends the events of one BaseVideoRender2 to its callback and to one attached callback, on the
 * given looper (or on the calling thread when there is none).
 */
final class RenderEventDispatcher {
    private interface Event {
        void send(BaseVideoRender callback);
    }

    private final BaseVideoRender2 render;
    private final BaseVideoRender callback;
    private volatile BaseVideoRender attached;
    private final Handler handler;

    RenderEventDispatcher(BaseVideoRender2 render, BaseVideoRender callback, Looper looper) {
        this.render = render;
        this.callback = callback;
        this.handler = looper != null ? new Handler(looper) : null;
    }

    Handler getHandler() {
        return handler;
    }

    /** attach(true, c) adds c; attach(false, c) removes c, or any attached callback when c is null. */
    void attach(boolean isAttach, BaseVideoRender other) {
        if (isAttach) {
            attached = other;
        } else if (other == null || other == attached) {
            attached = null;
        }
    }

    private void dispatch(final Event event) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    event.send(callback);
                }
                BaseVideoRender other = attached;
                if (other != null && other != callback) {
                    event.send(other);
                }
            }
        };
        if (handler == null || Looper.myLooper() == handler.getLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    void dispatchVideoStart() {
        dispatch(c -> c.onSourcePrepared(render, render.getDataSource(), render.getTiming()));
    }

    void dispatchRenderReady() {
        dispatch(c -> c.onVideoPrepared(render));
    }

    void dispatchFirstFrame() {
        dispatch(c -> c.onFirstFrameRendered(render));
    }

    void dispatchFirstReady() {
        dispatch(c -> c.onVideoStarted(render));
    }

    void dispatchPrepared() {
        dispatch(c -> c.onVideoPlaying(render));
    }

    void dispatchStarted() {
        dispatch(c -> c.onVideoPaused(render));
    }

    void dispatchBufferingStart() {
        dispatch(c -> c.onBufferingStart(render));
    }

    void dispatchBufferingEnd() {
        dispatch(c -> c.onBufferingEnd(render));
    }

    void dispatchPosition(long position) {
        dispatch(c -> c.onVideoSeekComplete(render, position));
    }

    void dispatchOpened() {
        dispatch(c -> c.onPositionChanged(render));
    }

    void dispatchVideoSize(int width, int height) {
        dispatch(c -> c.onRenderInfo(render, width, height));
    }

    void dispatchCacheSize(int size) {
        dispatch(c -> c.onCacheSizeChanged(render, size));
    }

    void dispatchBufferPercent(int percent) {
        dispatch(c -> c.onBufferPercentChanged(render, percent));
    }

    void dispatchInfo(int state, float rate) {
        dispatch(c -> c.onSpeedStateChanged(state, rate));
    }

    void dispatchError(Throwable error) {
        dispatch(c -> c.onVideoError(render, error));
    }

    void dispatchComplete() {
        dispatch(c -> c.onVideoCompleted(render));
    }

    void dispatchStop() {
        final boolean eof = render.isCompleting();
        final boolean error = render.isFlagged();
        dispatch(c -> c.onVideoStopped(render, eof, error));
    }
}
