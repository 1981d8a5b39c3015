/*
 * Base for decoded audio inputs: subclasses provide doRead, fillConfig and isClosed and may
 * override the seek, position and time hooks, which otherwise return -1 or 0. The final public
 * methods wrap those hooks, so read also updates the buffer's valid size and the Safe and OrZero
 * getters turn any Throwable into 0. The AudioConfig is owned here and changes only when
 * updateConfig asks the subclass to fill it.
 */
package privinix.support.audio.source;

import privinix.support.audio.utils.LogWriter;
import privinix.support.buffer.PooledSampleBuffer;

import java.io.Closeable;
import java.io.File;

public abstract class AudioSource implements Closeable {

    protected static final LogWriter LOG = new LogWriter("AudioSource");

    /**
     * Starts with all fields zero, so getDuration returns 0 until updateConfig has run.
     */
    private AudioConfig config = new AudioConfig();

    private long bytesRead = 0;

    public interface SourceFactory {
        AudioSource[] createSources(String[] filePath, long[] startOffsets, float[] loudnessList, boolean useFFMpegDecode);
    }

    public File getFile() {
        return null;
    }

    protected abstract void fillConfig(AudioConfig config);

    public final void updateConfig() {
        fillConfig(config);
    }

    public final AudioConfig getConfig() {
        return config;
    }

    // Reads into the buffer and stores the number of valid bytes on it.
    public final int read(PooledSampleBuffer buffer) throws Throwable {
        int len = doRead(buffer);
        if (len > 0) {
            bytesRead += len;
        }

        // Zero and negative results, such as end of stream, set the effective size to 0 so bytes
        // left from an earlier read are not counted as valid.
        if (len > 0) {
            buffer.setEffectiveSize(len);
        } else {
            buffer.setEffectiveSize(0);
        }
        return len;
    }

    protected abstract int doRead(PooledSampleBuffer buffer) throws Throwable;

    public abstract boolean isClosed();

    public final long getCurrentTimeSafe() {
        try {
            return getCurrentTime();
        } catch (Throwable e) {
            return 0;
        }
    }

    public final long getDecodePositionSafe() {
        try {
            return getDecodePosition();
        } catch (Throwable e) {
            return 0;
        }
    }

    protected long getDecodePosition() throws Throwable {
        return 0;
    }

    protected long getCurrentTime() throws Throwable {
        return 0;
    }

    public final long getDuration() {
        return config.duration;
    }

    public final int seekTo(long position) throws Throwable {
        return doSeek(position);
    }

    protected int doSeek(long position) throws Throwable {
        return -1;
    }

    public String describe() {
        return "";
    }

    public final long getDecodePositionOrZero() {
        try {
            return getDecodePosition();
        } catch (Throwable throwable) {
            return 0;
        }
    }
}
