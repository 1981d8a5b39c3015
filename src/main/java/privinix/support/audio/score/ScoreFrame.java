/*
 * Pooled carrier for one PCM chunk on its way from SingCompetitor.score to scoreOnEngine, with its
 * timestamp, result callback and a weak reference to the competitor.
 */
package privinix.support.audio.score;

import privinix.support.buffer.PooledSampleBuffer;
import privinix.support.buffer.Recyclable;

import java.lang.ref.WeakReference;

public class ScoreFrame extends Recyclable {
    private long timestamp;
    private PooledSampleBuffer pcmBuffer;
    private int sampleCount;
    public SingCompetitor.ScoreCallback callback;
    public WeakReference<SingCompetitor> competitor;

    @Override
    public void reset() {
        // Releases the PCM buffer the frame was filled with, so its bytes must not be used after
        // reset.
        if (pcmBuffer != null) {
            pcmBuffer.release();
        }
        competitor = null;
        sampleCount = 0;
    }

    public void fill(PooledSampleBuffer pcmBuffer, int sampleCount, long timestamp) {
        this.pcmBuffer = pcmBuffer;
        this.sampleCount = sampleCount;
        this.timestamp = timestamp;
    }

    public byte[] getPcmBytes() {
        // Gives an empty array before fill.
        return pcmBuffer == null ? new byte[0] : pcmBuffer.getData();
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
