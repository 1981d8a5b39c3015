/*
 * Declares the player contract that callers drive and that AudioPlayerCallback hooks receive.
 * Several setters return the player so calls can be chained. It extends Closeable, so it also fits
 * try-with-resources alongside the separate release() call. getComponent looks up a helper object
 * by its class.
 */
package privinix.support.audio;

import java.io.Closeable;
import java.io.IOException;

public interface AudioPlayer extends Closeable {
    void reset();

    AudioPlayer setVolume(float leftVolume, float rightVolume);

    AudioPlayer setDataSource(String path);

    void prepare2();

    void seekTo(int position);

    void start2();

    void setPlayWhenReady(boolean playWhenReady);

    AudioPlayer setTrackSelection(String[] strings, int[] ints, float[] floatArray);

    void setSessionId(String strValue);

    AudioPlayer setSpeed(float speed);

    float getSpeed();

    void setTrackEnabled(int mixedAccompanimentIndex, boolean enabled);

    void setPositionUs(long stopTimeUs);

    void setOption(String enableDeltaFramePair, boolean v1);

    int getState();

    void stop();

    void flush();

    void setOutputPath(String accompFilePath);

    void setTag(Object tag);

    long getDuration2();

    boolean isPlaying();

    long getCurrentPosition();

    long getBufferedPosition();

    AudioPlayer withOptions();

    void pause3();

    void release();

    <T> T getComponent(Class<T> clazz);
}
