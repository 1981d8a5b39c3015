/*
 * Base type for a step that a KtvPlayRequest holds as its media holder; each subclass's start
 * cancels the previous holder. The listener is fixed at construction, and the download task is
 * none unless a subclass overrides it.
 */
package privinix.support.video.ktv.media;

import com.tencent.karaoke.download.request.SongResourceDownloader;

import privinix.support.video.ktv.KtvPlayRequest;

public abstract class PlaybackChain {
    private PlaybackListener listener;

    public PlaybackChain(PlaybackListener listener) {
        this.listener = listener;
    }

    public abstract void start(KtvPlayRequest request);

    public abstract void cancel();

    public PlaybackListener getListener() {
        return listener;
    }

    public SongResourceDownloader getDownloadTask() {
        return null;
    }

}
