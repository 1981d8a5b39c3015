/*
 * Wraps a PcmSource and pitch-shifts each chunk it reads with PitchShift, optionally running the
 * raw bytes through a MediaCipher first. read fills a private buffer from the inner source,
 * applies the cipher at the chunk's starting offset, then shifts the audio into the caller's
 * buffer. Length, seek and position forward to the inner source, and setPitch and getPitch both
 * work on the same PitchShift.
 */
package com.lordaren.ktv.pcm.source;

import android.util.Log;

import com.tencent.karaoke.audiobasesdk.audiofx.PitchShift;

import java.io.IOException;

import privinix.support.buffer.MediaCipher;

/**
 * Description: 音高处理
 */
public class PitchSource implements PcmSource {

    protected PcmSource source;
    protected PitchShift pitchShift;
    protected byte[] buffer;

    private MediaCipher verifier;

    /**
     * The constructor is protected, so instances are built from this package or subclasses, as
     * KaraokeSource does.
     */
    protected PitchSource(PcmSource source, int sampleRate, int channels, boolean useVerifier) {
        this.source = source;
        pitchShift = new PitchShift();
        pitchShift.init(sampleRate, channels);
        if (useVerifier){
            verifier = new MediaCipher();
        } else {
            verifier = null;
        }
    }

    @Override
    public long length() throws IOException {
        return source.length();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        ensureBuffer(buffer.length);
        // The position is taken before the inner read advances it, giving the cipher the chunk's
        // offset; the cast limits offsets to the int range.
        long startPosition = getCurrentPointer();
        int bytesRead = source.read(this.buffer);
        if (bytesRead < 0){
            return bytesRead;
        }
        if (verifier != null){
            // Decryption is skipped for an empty read.
            if (bytesRead > 0) {
                int decryptLength = verifier.decrypt((int) startPosition, this.buffer, bytesRead);
                if (decryptLength != bytesRead) {
                    return -1;
                }
            }
        }
        // End of stream returned above, so the pitch shifter never gets a negative length.
        processPitch(this.buffer, bytesRead, buffer, buffer.length);
        // Returns the inner byte count, not the shifter's output size; a size that does not match
        // is only logged.
        return bytesRead;
    }

    @Override
    public void seek(long bytePosition) throws IOException {
        source.seek(bytePosition);
    }

    @Override
    public void close() throws IOException {
        // Releases the shifter, closes the inner source, then closes and drops the cipher.
        pitchShift.release();
        source.close();
        if (verifier != null){
            verifier.close();
            verifier = null;
        }
    }

    @Override
    public long getCurrentPointer() throws IOException {
        return source.getCurrentPointer();
    }

    /**
     * 设置音调
     * @param level 音调级别
     */
    public void setPitch(int level) {
        pitchShift.setPitchShift(level);
    }

    /**
     * 获取当前音调
     */
    public int getPitch() {
        return pitchShift.getPitchLevel();
    }

    protected void processPitch(byte[] input, int inputLength, byte[] output, int outputLength){
        if (pitchShift != null) {
            int size = pitchShift.process(input, inputLength, output, outputLength);
            if (size != inputLength) {
                Log.e("PitchSource", "pitch shift failed: " + size);
            }
        }
    }

    /**
     * The buffer is sized by the first read's buffer and reused after that, so callers are
     * expected to keep one buffer length.
     */
    private void ensureBuffer(int capacity){
        if (buffer == null){
            buffer = new byte[capacity];
        }

    }
}
