/*
 * Adapts KaraokePlayerListener events to a KaraokePlayerCallbackV2, dropping the request argument
 * and passing on only the values the callback takes. Song-info events read getSongInfoObject from
 * the request, and onPlayEnd unpacks PlayEndInfo into separate arguments. Listener events not
 * overridden here use the inherited KaraokePlayerListener methods and never reach the callback.
 */
package privinix.support.video.ktv.listener;

import com.lordaren.ktv.player.api.KaraokePlayRequest;
import com.lordaren.ktv.player.api.KaraokePlayerCallbackV2;
import com.lordaren.ktv.player.api.KaraokePlayerListener;
import com.lordaren.ktv.player.api.PlayEndInfo;

public class CallbackV2Adapter extends KaraokePlayerListener {

    /**
     * Target of every forwarded event; it is not null-checked, so a null callback fails on the
     * first event.
     */
    private KaraokePlayerCallbackV2 callback;

    public CallbackV2Adapter(KaraokePlayerCallbackV2 callback) {
        this.callback = callback;
    }

    @Override
    public void onPrepareResourceBufferingChange(KaraokePlayRequest call, int percent) {
        callback.onPrepareResourceBufferingChange(percent);
    }

    @Override
    public void onPlayPrepare(KaraokePlayRequest call) {
        callback.onPlayPrepare(call.getSongInfoObject());
    }

    @Override
    public void onPlayStart(KaraokePlayRequest call) {
        callback.onPlayStart(call.getSongInfoObject());
        // The callback receives two onPlayStart calls per start, first with the song info object
        // and then with the mid.
        callback.onPlayStart(call.getMid());
    }

    @Override
    public void onPlayEnd(KaraokePlayRequest call, PlayEndInfo playEndInfo) {
        callback.onPlayEnd(playEndInfo.accomPath, playEndInfo.micPath, playEndInfo.isPlayFinish);
    }

    @Override
    public void onPlayError(KaraokePlayRequest call, Throwable error) {
        callback.onError(error);
    }

    @Override
    public void onResume(KaraokePlayRequest call) {
        callback.onResume();
    }

    @Override
    public void onPause(KaraokePlayRequest call) {
        callback.onPause();
    }

    @Override
    public void onShowPicture(KaraokePlayRequest call, String url, boolean isError) {
        callback.onShowPicture(url, isError);
    }

    @Override
    public void onBufferingStart(KaraokePlayRequest call) {
        callback.onBufferingStart();
    }

    @Override
    public void onBufferingEnd(KaraokePlayRequest call) {
        callback.onBufferingEnd();
    }

    @Override
    public void onPlayPositionChange(KaraokePlayRequest call, long curr, long total) {
        // Narrowing casts keep the low 32 bits, so positions or totals above Integer.MAX_VALUE
        // arrive wrapped.
        callback.onPlayPositionChange((int) curr, (int) total);
    }

    @Override
    public void onVideoBufferPercentChange(KaraokePlayRequest call, int percent) {
        callback.onVideoBufferPercentChange(percent);
    }

    @Override
    public void onVideoSizeChanged(KaraokePlayRequest call, int width, int height) {
        // The callback's first argument gets null; only width and height are passed on.
        callback.onVideoSizeChanged(null, width, height);
    }

    @Override
    public void onSeekComplete(KaraokePlayRequest call, long position) {
        callback.onSeekComplete(position);
    }

    @Override
    public void onLyricResourceChanged(KaraokePlayRequest call) {
        callback.onLyricResourceChanged(call.getSongInfoObject());
    }
}
