/*
 * Replays the whole listener sequence at once on the first start, without loading anything. It
 * cancels the request's previous holder, installs itself, then fires start, three progress values,
 * start-play, ready and finish in that order. Later starts return at once.
 */
package privinix.support.video.ktv.media;

import privinix.support.video.ktv.KtvPlayRequest;

public class DelayedStartChain extends PlaybackChain {
    private boolean started;

    public DelayedStartChain(PlaybackListener listener) {
        super(listener);
        this.started = false;
    }

    @Override
    public void start(KtvPlayRequest request) {
        if (started) {
            return;
        }
        PlaybackChain mediaHolder = request.getMediaHolder();
        if (mediaHolder != null) {
            mediaHolder.cancel();
        }

        request.setMediaHolder(this);
        request.setDownloadDone(false);
        started = true;
        int progress = 0;

        PlaybackListener listener = getListener();
        if (listener == null) {
            return;
        }
        // One offset of 5 plus four random terms of up to 10 each gives an int from 5 to 44. For
        // example, 3.2 + 5 + 7.9 + 0.4 + 9.1 = 25.6, which is reported as 25.
        progress = (int) (Math.random() * 10 + 5 + Math.random() * 10 + Math.random() * 10 + Math.random() * 10);

        listener.onStart(this);
        listener.onProgress(this, 5);
        listener.onProgress(this, progress);
        listener.onProgress(this, 50);
        listener.onReachedStartPlay(this);
        listener.onResourcesReady(this);
        listener.onFinish(this);
    }

    @Override
    public void cancel() {
        // After start has run, cancel does nothing, so onCancel goes out only for a chain that was
        // never started.
        if (started) {
            return; // 不允许cancel
        }
        PlaybackListener listener = getListener();
        if (listener == null) {
            return;
        }
        listener.onCancel(this);
    }
}
