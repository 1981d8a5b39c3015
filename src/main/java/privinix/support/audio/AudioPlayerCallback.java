/*
 * Supplies do-nothing defaults for every player event hook, so a subclass overrides only the
 * events it needs. Each hook receives the AudioPlayer it concerns; the device hooks also get the
 * AudioOutput, AudioReceiver and AudioParams, and the seek and playing hooks get a time in
 * milliseconds. The lifecycle hooks are declared to throw Throwable, so whatever invokes them must
 * be ready to catch any failure a subclass raises. onError, onMessage, onPlayingChanged,
 * onSourceSwitched, onBufferingInfo and the two query hooks declare none.
 */
package privinix.support.audio;

import android.os.Message;

import com.tencent.karaoketv.audiochannel.AudioOutput;
import com.tencent.karaoketv.audiochannel.AudioParams;
import com.tencent.karaoketv.audiochannel.AudioReceiver;

import privinix.support.audio.exceptions.AudioPlayException;

public class AudioPlayerCallback {
    protected void onPlaybackStart(AudioPlayer player) throws Throwable {
    }

    protected void onSeekComplete(AudioPlayer player, long positionMs) throws Throwable {
    }

    public void onPlayingChanged(AudioPlayer audioPlayer, long positionMs, boolean applySeekImmediately) {

    }

    protected void onPlayReady(
            AudioPlayer player,
            AudioOutput audioOutput,
            AudioReceiver audioReceiver,
            AudioParams audioParams) throws Throwable {
    }

    public void onSourceSwitched(AudioPlayer audioPlayer, int playbackState) {

    }

    public void onBufferingInfo(AudioPlayer audioPlayer, int percent, int bufferProgress) {

    }

    protected void onError(AudioPlayer player, AudioPlayException exception) {

    }

    protected void onComplete(AudioPlayer player, boolean isError, boolean isEof) throws Throwable {

    }

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean onMessage(Message msg) {
        return false;
    }

    protected void onSetDataSource(AudioPlayer player) throws Throwable {
    }

    /**
     * Asked only when the player knows no position itself; -1 is the default and means no time is
     * known.
     */
    protected long onGetCurrentTime(AudioPlayer player) {
        return -1;
    }

    /**
     * False by default: no audio resource is reported missing unless a subclass says so.
     */
    protected boolean onLackOfAudioResource(AudioPlayer player) {
        return false;
    }

    protected void onDevicesOpened(AudioPlayer player, AudioOutput audioOutput,
                                    AudioReceiver audioReceiver, AudioParams audioParams) throws Throwable {
    }

    protected void onDataSourceReady(AudioPlayer player) throws Throwable {
    }

    protected void onReleased(AudioPlayer player, boolean isEof, boolean eofSuccess) throws Throwable {
    }
}
