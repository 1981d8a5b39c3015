/*
 * Wraps an AudioOutput that plays PCM data and reports playback progress. The output is either
 * passed in directly or opened through the device driver manager from AudioParams. start() picks
 * the write buffer size and starts the output. write() forwards data only while playing and not
 * closed. close() hands the output back to the manager exactly once. Position reads smooth over
 * backward jumps in the device's playback head, and time is derived from that position and the
 * sample rate. Writes and close both synchronize on the instance, so the output is not closed in
 * the middle of a write.
 */
package privinix.support.audio;

import android.os.SystemClock;

import com.tencent.karaoketv.audiochannel.AudioFrame;
import com.tencent.karaoketv.audiochannel.AudioOutput;
import com.tencent.karaoketv.audiochannel.AudioOutputInstaller;
import com.tencent.karaoketv.audiochannel.AudioParams;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import com.lordaren.ktv.log.TaggedLogger;
import privinix.support.audio.devices.AudioDeviceDriverManager;
import privinix.support.audio.utils.AudioUtils;
import privinix.support.buffer.PooledSampleBuffer;

public final class PcmWriter implements Closeable {
    private final TaggedLogger logger = new TaggedLogger("AudioSpeaker_PCMWriter(" + hashCode() + ")");
    private int bitDepth = 2;
    private int channelCount = 2;
    private long cachedPlaybackTime;
    private AudioOutput output;
    private AudioOutputInstaller installer;
    private AtomicBoolean closed = new AtomicBoolean(false);
    private int sampleRate;
    /**
     * Upper cap for the write buffer size used by start(). minBufferSize is the floor and is
     * applied after the cap.
     */
    private long maxBufferSize = 16384L;
    private int audioOutputBufferSize;
    private long writtenBytes = 0;
    private AtomicBoolean writeStarted = new AtomicBoolean(false);
    private boolean playing = true;
    private long lastPlaybackPosition = 0;
    private long jitterCount = 0;
    private long lastJitterLogTime = 0L;
    private long minBufferSize;


    /**
     * This constructor keeps the default bitDepth and channelCount of 2 and leaves the installer
     * null.
     */
    public PcmWriter(AudioOutput audioOutput, int sampleRate){
        long startTime = SystemClock.uptimeMillis();
        logger.infoMessage("PCMWriter.openAudioOutput start " + audioOutput);
        this.output = audioOutput;
        this.sampleRate = sampleRate;
        logger.infoMessage("PCMWriter.openAudioOutput sampleRate = " + this.sampleRate);
        logger.infoMessage("PCMWriter.openAudioOutput finish " + audioOutput + "  use " + (SystemClock.uptimeMillis() - startTime) + "ms");
    }

    public PcmWriter(AudioParams params, AudioOutputInstaller audioOutputInstaller) {
        long start = SystemClock.uptimeMillis();
        logger.infoMessage("PCMWriter.openAudioOutput start " + output);
        this.installer = audioOutputInstaller;
        this.output = AudioDeviceDriverManager.getInstance().openOutput(audioOutputInstaller, params);
        logger.infoMessage("PCMWriter.openAudioOutput finish " + output + "  use " + (SystemClock.uptimeMillis() - start) + "ms");
        //保存参数
        sampleRate = (int) params.sampleRate;
        channelCount = params.channelCount;
        bitDepth = params.bitDepth;
        logger.infoMessage("PCMWriter.openAudioOutput sampleRate = " + sampleRate);
    }

    public long getPlaybackPosition() {
        // After close, the last position read before closing keeps being returned.
        if (closed.get()) {//关闭后保持最后一次播放位置
            return lastPlaybackPosition;
        }
        if (output != null) {
            try {
                long playBackPosition = output.getPlaybackHeadPosition();
                // A backward jump from a non-zero reading returns last + 1, then stores the
                // smaller reading. For example, last 1000 and reading 990 returns 1001 and stores
                // 990, and a following reading of 1005 returns 1005. Errors from the output are
                // swallowed, and the stored position is returned.
                if (lastPlaybackPosition > 0 && lastPlaybackPosition > playBackPosition) {
                    long adjustedPosition = handleJitter(playBackPosition, lastPlaybackPosition);
                    lastPlaybackPosition = playBackPosition;
                    return adjustedPosition;
                }

                lastPlaybackPosition = playBackPosition;
            } catch (Throwable t) {
            }
        }
        return lastPlaybackPosition;
    }

    /**
     * The counter and the log both advance at most once per second, so jitterCount counts logged
     * jumps rather than every jump.
     */
    private long handleJitter(long playBackPosition, long lastPlayBackPosition) {
        long nowTime = SystemClock.uptimeMillis();
        if (nowTime - lastJitterLogTime > 1000) {
            lastJitterLogTime = nowTime;
            jitterCount++;
            logger.infoMessage("PCMWriter.onPlaybackPositionJitter playBackPosition=" + playBackPosition + ", lastPlayBackPosition=" + lastPlayBackPosition);
        }
        return lastPlaybackPosition + 1;
    }

    public long getJitterCount() {
        return jitterCount;
    }

    public long getPlaybackTimeMs() {
        long currentFrameCount = getPlaybackPosition();
        // Non-positive positions return the last computed time, which is 0 before any position has
        // been read.
        if (currentFrameCount <= 0) {
            return cachedPlaybackTime;
        }
        cachedPlaybackTime = AudioUtils.samplePositionToTimeMs(currentFrameCount, getSampleRateOrDefault());
        return cachedPlaybackTime;
    }

    public PcmWriter setVolume(float volume) throws IOException {
        logger.infoMessage("PCMWriter.setVolume " + volume);
        // Negative volumes are ignored without an error, and so is any call while no output is
        // held.
        if (output != null && volume >= 0.0f) {
            this.output.setVolume(volume);
        }
        return this;
    }

    public PcmWriter setMicVolume(float micVolume) throws IOException {
        logger.infoMessage("PCMWriter.setMicVolume " + micVolume);
        if (output != null && micVolume >= 0.0f) {
            this.output.setMicVolume(micVolume);
        }
        return this;
    }

    public AudioOutput getOutput() {
        return output;
    }

    public AudioOutputInstaller getInstaller() {
        return installer;
    }

    public void pause() throws IOException {
        pause(null);
    }
    public void pause(String reason) throws IOException {
        logger.infoMessage("PCMWriter.pause " + reason);

        // With playing false, write() rejects data and returns false. This flag is set even when
        // the output is already closed.
        playing = false;

        if (output != null && !closed.get()) {
            output.pause(reason);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[PCMWriter : ").append("device = ").append(output).
            append(",writeTotalSize = ").
                append(writtenBytes).append("]");
        return builder.toString();
    }

    public void resume(String reason) throws IOException {
        logger.infoMessage("PCMWriter.resume " + reason);
        playing = true;

        if (output != null && !closed.get()) {
            output.resume(reason);
        }
    }

    /**
     * Thresholds under 4096 bytes are logged and ignored, so the previous cap stays.
     */
    public void setMaxBufferSize(long threshold) {
        if (threshold < 1024 * 4) {
            logger.infoMessage("maxBufferSizeThreshold(" + threshold + ") should more than 4096 Bytes");
            return;
        }
        this.maxBufferSize = threshold;
    }

    public PcmWriter start() throws IOException {
        if (output == null) {
            return this;
        }
        if (closed.get()) {
            return this;
        }
        // A non-positive device buffer size counts as unlimited, leaving the cap to decide. With
        // cap 16384 and floor 0, a device size of 8192 gives 8192 and a size of 0 gives 16384. A
        // floor of 20000 gives 20000, because the floor wins over the cap. Until start runs,
        // getBufferSize and createBuffer use size 0.
        long buffersize = output.getPlaybackBufferSize();
        if (buffersize <= 0) {
            buffersize = Integer.MAX_VALUE;
        }
        audioOutputBufferSize = (int) Math.min(maxBufferSize, buffersize);
        audioOutputBufferSize = (int) Math.max(audioOutputBufferSize, minBufferSize);
        logger.infoMessage("PCMWriter.begin start() audioOutputBufferSize=" + audioOutputBufferSize + ", playbackBufferSize=" + buffersize);

        long startTime = SystemClock.uptimeMillis();
        output.start();
        long endTime = SystemClock.uptimeMillis();
        logger.infoMessage("PCMWriter.start output use " + (endTime - startTime) + "ms ,playback position = " + getPlaybackPosition() + ", playbacktime = " + getPlaybackTimeMs());
        return this;
    }

    public int getBufferSize() {
        return audioOutputBufferSize;
    }
    public PooledSampleBuffer createBuffer(){
        return PooledSampleBuffer.obtainCleared(audioOutputBufferSize);
    }

    /**
     * Three AudioFrame objects are reused in rotation so writes do not allocate. Each one only
     * points at the caller's array.
     */
    AudioFrame[] frameRing = new AudioFrame[3];
    int writeIndex = 0;

    public boolean write(final PooledSampleBuffer buffer) throws IOException {
        if(buffer.getEffectiveSize() <= 0){
            return false;
        }

        return write(buffer.getData(), buffer.getEffectiveSize());
    }
    public int getAudioSessionId() throws IOException{
        if (output == null || closed.get()) {
            return 0;
        }
        return output.getAudioSessionId();
    }
    public boolean write(byte[] byteBuffer, final int size) throws IOException {
        if (size <= 0) {
            return false;
        }
        synchronized (this) {
            if (output == null || closed.get() || !playing) {
                return false;
            }
            // writeIndex is stored as ri + 1, so it stays between 1 and 3, and the modulo brings 3
            // back to slot 0.
            int ri = writeIndex % frameRing.length;
            AudioFrame frame = frameRing[ri];
            if (frame == null) {
                frame = new AudioFrame();
                frameRing[ri] = frame;
            }
            frame.size = size;
            frame.byteBuffer = byteBuffer;
            output.write(frame);
            frameRing[ri] = frame;
            writeIndex = ri + 1;
            writtenBytes += size;
        }

        // Returns true only for the first accepted write in the writer's lifetime. Later writes
        // return false even when data was sent, so the result does not indicate success.
        if (writeStarted.compareAndSet(false, true)) { //只在第一次写入时返回true
            logger.infoMessage("write end, need return! isWritePcmFrameBegin: " + writeStarted.get());
            return true;
        }
        return false;
    }

    /**
     * Falls back to 44100 Hz when the sample rate is unset or not positive.
     */
    public final int getSampleRateOrDefault() {
        return sampleRate > 0 ? sampleRate : 44100;
    }

    @Override
    public void close() throws IOException {
        // getAndSet lets only the first caller continue. The lock then waits for any write in
        // progress before the output is closed and cleared.
        if (closed.getAndSet(true)) {
            return;
        }
        logger.infoMessage("call close()");
        synchronized (this){
            if(output != null){
                AudioDeviceDriverManager.getInstance().closeOutput(output);
            }
            output = null;
        }
    }

    /**
     * Only takes effect when start() runs afterwards.
     */
    public void setMinBufferSize(long minBufferSize) {
        this.minBufferSize = minBufferSize;
    }
}
