/*
 * Stands in for a real output device by consuming PCM frames at playback speed without producing
 * sound. write blocks for about the frame's duration, advancing writtenBytes in 10 ms steps, so
 * getPlaybackHeadPosition, converted from bytes through AudioUtils, moves forward like a playing
 * track. Play state is kept only as a number: 3 after start or resume, 2 after pause, 1 after stop
 * or release.
 */
package privinix.support.audio.devices.output;

import android.os.SystemClock;

import com.tencent.karaoketv.audiochannel.AudioFrame;
import com.tencent.karaoketv.audiochannel.AudioOutput;
import com.tencent.karaoketv.audiochannel.AudioParams;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import privinix.support.audio.utils.AudioUtils;

public class ClockAudioOutput extends AudioOutput {

    /**
     * Written by start, stop, pause, resume and release with no lock.
     */
    int playState;
    private final AudioParams params;
    private boolean playing = false;

    public ClockAudioOutput(AudioParams params) {
        this.params = params;
        this.playState = 0;
    }

    @Override
    public void start() throws IOException {
        playing = true;
        playState = 3;
    }

    @Override
    public void stop() throws IOException {
        playing = false;
        playState = 1;
    }

    @Override
    public void resume() throws IOException {
        playing = true;
        playState = 3;
    }

    @Override
    public void pause() throws IOException {
        playing = false;
        playState = 2;
    }

    @Override
    public void release() throws IOException {
        playState = 1;
    }

    @Override
    public void flush() throws IOException {

    }

    /**
     * Bytes treated as already played; it grows during write and ends at the full total once write
     * returns.
     */
    int writtenBytes = 0;

    @Override
    public int write(AudioFrame audioFrame) throws IOException {

        // If the frame's duration is 0 ms the wait is skipped and the position jumps straight to
        // the new total.
        int timeMillis = AudioUtils.byteSizeToTimeMillis(audioFrame.size, (int) params.sampleRate, params.channelCount, params.bitDepth);
        int cacheByteSize = writtenBytes + audioFrame.size;
        if (timeMillis > 0) {
            long playTime = SystemClock.uptimeMillis() + timeMillis;
            // Bytes played per millisecond, using integer division: 4410 bytes over 25 ms gives
            // 176.
            long sampleInMillPlaySize = audioFrame.size / timeMillis;
            // 按时长模拟播放，每 10ms 推进一次已播放字节数
            while (playTime >= SystemClock.uptimeMillis() + 10) {
                try {
                    TimeUnit.MILLISECONDS.sleep(10);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Each step adds 10 ms worth of bytes, capped at the frame's end. With 25 ms the
                // loop sleeps twice, at about 10 and 20 ms, and the remaining time under 10 ms is
                // not waited.
                int size = (int) (writtenBytes + 10 * sampleInMillPlaySize);
                if (size > cacheByteSize) {
                    size = cacheByteSize;
                }
                writtenBytes = size;
            }
        }
        // Always lands on the exact total, whatever rounding happened in the steps; the whole
        // frame size is returned as written.
        writtenBytes = cacheByteSize;
        return audioFrame.size;
    }

    @Override
    public int getAudioSessionId() throws IOException {
        return 0;
    }

    @Override
    public int getPlaybackBufferSize() throws IOException {
        // Fixed value; no buffer exists behind it.
        return 4096;
    }

    @Override
    public int getPlaybackHeadPosition() throws IOException {
        return AudioUtils.byteSizeToSamplePosition(writtenBytes, params.channelCount, params.bitDepth);
    }

    @Override
    public int getPlayState() throws IOException {
        return playState;
    }

    @Override
    public void setVolume(float v) throws IOException {

    }

    @Override
    public void setMicVolume(float v) throws IOException {

    }

}
