/*
 * Wraps another PcmSource and runs each chunk it reads through an AudioEffectChain reverb,
 * optionally passing the raw bytes through a MediaCipher first. read fills a private buffer from
 * the inner source, applies the cipher at the chunk's start offset, then writes the processed
 * audio into the caller's buffer. Length, seek and position pass straight to the inner source.
 */
package com.lordaren.ktv.pcm.source;

import android.util.Log;

import com.tencent.karaoke.audiobasesdk.audiofx.AudioEffectChain;

import java.io.IOException;

import privinix.support.buffer.MediaCipher;

public class AudioEffectSource implements PcmSource{

    protected PcmSource source;
    protected AudioEffectChain effectChain;
    protected byte[] buffer;

    private int reverbId = 0;

    /**
     * This is set only when security is true; null skips the cipher step in read.
     */
    private final MediaCipher verifier;

    public AudioEffectSource(PcmSource source, int sampleRate, int channels, boolean security) {
        this.source = source;
        initEffectChain(sampleRate, channels);
        if (security){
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
        // The position is taken before reading because the inner read advances the pointer and the
        // cipher needs the chunk's starting offset; the cast limits offsets to the int range.
        long startPosition = getCurrentPointer();
        int bytesRead = source.read(this.buffer);
        if (bytesRead < 0){
            return bytesRead;
        }
        if (verifier != null){
            int decryptLength = verifier.decrypt((int) startPosition, this.buffer, bytesRead);
            if (decryptLength != bytesRead){
                // A cipher result that differs from bytesRead ends the stream with -1.
                return -1;
            }
        }
        processEffect(this.buffer, bytesRead, buffer, buffer.length);
        // Returns the count read from the inner source; an effect output size that does not match
        // is only logged.
        return bytesRead;
    }

    @Override
    public void seek(long bytePosition) throws IOException {
        source.seek(bytePosition);
    }

    @Override
    public void close() throws IOException {
        effectChain.release();
        source.close();
    }

    @Override
    public long getCurrentPointer() throws IOException {
        return source.getCurrentPointer();
    }

    //设置音效id
    public void setReverbId(int reverbId) {
        // Each call also re-enables reverb on the chain, and the id is kept so getReverbId can
        // report it.
        if (effectChain != null){
            effectChain.setReverbEnabled(true);
            effectChain.setReverbId(reverbId);
            this.reverbId = reverbId;
            return;
        }

        this.reverbId = reverbId;
    }

    public int getReverbId(){
        return reverbId;
    }

    /**
     * The buffer is sized by the first read and reused after that, so callers are expected to keep
     * one buffer length.
     */
    private void ensureBuffer(int capacity){
        if (buffer == null){
            buffer = new byte[capacity];
        }

    }

    private void initEffectChain(int sampleRate, int channels) {
        effectChain = new AudioEffectChain();
        int ret = effectChain.init(sampleRate, channels, null);
        if (ret == 0){
            Log.i("AudioEffectSource", "init aechain is success");
            effectChain.setReverbEnabled(true);
            // This runs during construction while reverbId still holds its initial 0, so the chain
            // starts with reverb enabled at id 0.
            effectChain.setReverbId(reverbId);
        } else {
            Log.w("AudioEffectSource", "AudioEffectChain init failed: " + ret);
        }
    }

    protected void processEffect(byte[] input, int inputLength, byte[] output,
            int outputLength) throws IOException {
        if (effectChain != null){
            int size = effectChain.process(input, inputLength, output, outputLength);
            if (size != inputLength) {
                Log.e("AudioEffectSource", "processAudioEffect failed: " + size);
            }
        }
    }
}
