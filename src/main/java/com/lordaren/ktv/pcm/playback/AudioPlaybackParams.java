/*
 * Holds the options that AudioPlaybackPlayer.prepare reads: whether to loop, and either ready
 * audio attributes or the content type used to build them.
 */
package com.lordaren.ktv.pcm.playback;

import android.media.AudioAttributes;
import android.media.AudioManager;

public class AudioPlaybackParams {

    /**
     * Null by default, in which case the player builds attributes from audioContentType with media
     * usage. Once set, these attributes take priority and audioContentType is ignored.
     */
    private AudioAttributes audioAttributes;

    private boolean isLoop = true;

    private int audioContentType = AudioAttributes.CONTENT_TYPE_MUSIC;

    private int streamType = AudioManager.STREAM_MUSIC;

    public AudioPlaybackParams() {
    }

    public boolean isLoop() {
        return isLoop;
    }

    public void setLoop(boolean loop) {
        isLoop = loop;
    }

    public int getAudioContentType() {
        return audioContentType;
    }

    public void setAudioContentType(int audioContentType) {
        this.audioContentType = audioContentType;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        // Besides storing the stream type, this replaces any earlier attributes with ones built
        // from the legacy stream type, so the content type no longer reaches the track.
        setAudioAttributes(new AudioAttributes.Builder()
                .setLegacyStreamType(streamType).build());
        this.streamType = streamType;
    }

    @Override
    public String toString() {
        return "AudioPlaybackParams{" +
                "isLoop=" + isLoop +
                ", audioContentType=" + audioContentType +
                ", streamType=" + streamType +
                '}';
    }

    public AudioAttributes getAudioAttributes() {
        return audioAttributes;
    }

    public void setAudioAttributes(AudioAttributes audioAttributes) {
        this.audioAttributes = audioAttributes;
    }
}
