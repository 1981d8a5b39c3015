package privinix.support.audio;

import android.os.Message;

import com.tencent.karaoketv.audiochannel.AudioOutput;
import com.tencent.karaoketv.audiochannel.AudioParams;
import com.tencent.karaoketv.audiochannel.AudioReceiver;

import privinix.support.audio.exceptions.AudioPlayException;

/**
 * Every hook is an empty no-op, so subclasses override only the events they need. The protected
 * hooks may throw, and whoever calls them has to handle that.
 */
public class AudioPlayerCallback {
    protected void onPrepare(AudioPlayer player) throws Throwable {
    }

    protected void onPositionChange(AudioPlayer player, long positionMs) throws Throwable {
    }

    public void onSeekComplete(AudioPlayer audioPlayer, long positionMs, boolean applySeekImmediately) {

    }

    protected void onOutputAttached(
            AudioPlayer player,
            AudioOutput audioOutput,
            AudioReceiver audioReceiver,
            AudioParams audioParams) throws Throwable {
    }

    public void onStateChange(AudioPlayer audioPlayer, int playbackState) {

    }

    public void onBufferUpdate(AudioPlayer audioPlayer, int percent, int bufferProgress) {

    }

    protected void onPlayError(AudioPlayer player, AudioPlayException exception) {

    }

    protected void onPlayStateChanged(AudioPlayer player, boolean playWhenReady, boolean playing) throws Throwable {

    }

    /**
     * Returning false means the message was not consumed.
     */
    public boolean handleMessage2(Message msg) {
        return false;
    }

    protected void onRelease(AudioPlayer player) throws Throwable {
    }

    /**
     * -1 is the default and is taken to mean no retry delay. Subclasses return a delay in order to
     * schedule a retry.
     */
    protected long getRetryDelay(AudioPlayer player) {
        return -1;
    }

    /**
     * False by default, so playback does not continue on this hook unless a subclass overrides it.
     */
    protected boolean shouldContinue(AudioPlayer player) {
        return false;
    }

    protected void onOutputDetached(AudioPlayer player, AudioOutput audioOutput,
                                    AudioReceiver audioReceiver, AudioParams audioParams) throws Throwable {
    }

    protected void onStop(AudioPlayer player) throws Throwable {
    }

    protected void onBufferingChanged(AudioPlayer player, boolean buffering, boolean forcePrepare) throws Throwable {
    }
}
