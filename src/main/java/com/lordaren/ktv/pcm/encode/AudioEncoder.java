/*
 * Wraps an Android MediaCodec AAC-LC encoder behind the AacEncoder interface and hands out each
 * encoded frame with a 7-byte ADTS header in front. init configures the codec and records the ADTS
 * sampling index and channel count that addAdtsHeader later writes. It can be driven in two ways.
 * In the synchronous way, start() is called, then encodePcm (or aacEncode) pushes one PCM block
 * and drains ready output to the inherited mListener. In the asynchronous way, startEncodeAsync
 * registers callbacks that pull PCM from the PcmSource until it runs dry and push frames to the
 * given callback. release stops and frees the codec.
 */
package com.lordaren.ktv.pcm.encode;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.tencent.karaoke.encodesdk.AacEncoder;
import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.pcm.source.PcmSource;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AudioEncoder extends AacEncoder {

    private static final String TAG = "AudioEncoder";

    private MediaCodec mediaCodec;
    private PcmSource pcmSource;

    private ByteBuffer[] inputBuffers;
    private ByteBuffer[] outputBuffers;

    /**
     * The defaults match 44100 Hz stereo: index 4 of the table in sampleRateIndex and channel
     * config 2. init overwrites both.
     */
    private int adtsFreqIdx = 4;
    private int adtsChanCfg = 2;

    public AudioEncoder(PcmSource pcmSource) {
        this.pcmSource = pcmSource;
    }

    /**
     * Must follow a successful init, because mediaCodec is created there. encodePcm indexes into
     * these cached buffer arrays, so they must be filled first.
     */
    public void start() {
        mediaCodec.start();
        inputBuffers = mediaCodec.getInputBuffers();
        outputBuffers = mediaCodec.getOutputBuffers();
    }

    @Override
    public int init(int channelCount, int sampleRate, int format, int bitRate, int outputSampleRate, int outputChannelCount) {
        // Both output arguments are dropped here, and outputSampleRate is not used below either.
        // The codec is set up from the input rate and channel count.
        return init(channelCount, sampleRate, format, bitRate, outputSampleRate);
    }

    @Override
    public int init(int channelCount, int sampleRate, int format, int bitRate, int outputSampleRate) {
        MediaFormat audioFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        audioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024 * 64 * 1024);

        try {
            mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            // 需要加上flags,MediaCodec.CONFIGURE_FLAG_ENCODE
            mediaCodec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (IOException e) {
            KtvLog.logErrorWithCause(TAG, "AudioHWEncoder", e);
            // Returns -1 on failure and 0 on success. On failure the ADTS fields keep their
            // previous values.
            return -1;
        }
        if (null == mediaCodec) {
            KtvLog.logError(TAG, "Could't create mediaEncode");
            return -1;
        }
        // For example, 48000 Hz mono gives index 3 and channel config 1. A rate outside the table
        // falls back to index 4.
        adtsFreqIdx = sampleRateIndex(sampleRate);
        adtsChanCfg = channelCount;
        return 0;
    }

    @Override
    public int aacEncode(byte[] buffer, int size) {
        return encodePcm(buffer, size);
    }

    @Override
    public int release() {
        if (mediaCodec != null) {
            mediaCodec.stop();
            mediaCodec.release();
        }
        return 0;
    }

    public int encodePcm(byte[] buffer, int size) {
        int encodeBytes = 0;
        // A timeout of -1 blocks until an input buffer frees up, so the caller's thread waits
        // while the codec is busy.
        int inputBufferIndex = mediaCodec.dequeueInputBuffer(-1);

        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
            ((Buffer) inputBuffer).clear();
            inputBuffer.put(buffer);
            mediaCodec.queueInputBuffer(inputBufferIndex, 0, size, System.nanoTime(), 0);
        }

        int outputBufferIndex;
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // Output is drained with a zero timeout, so a call returns only frames that are already
        // finished. The encoder lags its input, so an early call can return 0 even though its
        // block was accepted; those frames come out on a later call.
        outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
        while (outputBufferIndex >= 0) {
            ByteBuffer bb = outputBuffers[outputBufferIndex];
            // Codec-config buffers carry codec setup rather than audio and are dropped, because
            // each ADTS header carries that setup instead. When no listener is set, frames are
            // also dropped (but still released) and do not count toward the return value.
            if (mListener != null && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                // For example, a 371-byte frame becomes a 378-byte packet, and 378 is what is
                // added to encodeBytes.
                int outPacketSize = bufferInfo.size + 7;//7 is adts header size;
                encodeBytes += outPacketSize;
                ((Buffer) bb).position(bufferInfo.offset);
                ((Buffer) bb).limit(bufferInfo.offset + bufferInfo.size);
                byte[] data = new byte[outPacketSize];//7 is adts head
                addAdtsHeader(data, outPacketSize);
                bb.get(data, 7, bufferInfo.size);
                ((Buffer) bb).position(bufferInfo.offset);
                mListener.onEncoded(data, outPacketSize);
            }
            // Every dequeued buffer is released; otherwise the codec would run out of output slots
            // and stall.
            mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
            outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
        }
        // The sum of packet sizes including headers, not the number of PCM bytes consumed.
        return encodeBytes;
    }

    /**
     * The codec calls back on its own thread, and this method starts the codec itself after
     * registering the callback. listener receives progress and completion, callback receives the
     * ADTS packets, and outputPath is only handed on to onComplete.
     */
    public void startEncodeAsync(final String outputPath, final M4aSaver.OnEncodingListener listener, AacEncoder.EncodeListener callback) {
        // A one-element array lets the anonymous callback update the running total, since captured
        // locals must be effectively final.
        Integer[] progress = new Integer[1];
        progress[0] = 0;
        mediaCodec.setCallback(new MediaCodec.Callback() {
            @Override
            public void onInputBufferAvailable(MediaCodec codec, int index) {
                ByteBuffer inputBuffer = codec.getInputBuffer(index);
                try {
                    byte[] buffer = new byte[8192];
                    // Reads up to 8192 bytes per input buffer. progress counts PCM bytes read
                    // against pcmSource.length(); for example, after three full reads of an
                    // 81920-byte source it reports 24576 of 81920.
                    int size = pcmSource.read(buffer);
                    if (size > 0) {
                        progress[0] += size;
                        inputBuffer.put(buffer);
                        mediaCodec.queueInputBuffer(index, 0, size, System.nanoTime(), 0);
                        listener.onProgressUpdate(progress[0], (int) pcmSource.length());
                    } else {
                        // End of source, read returning 0 or less, queues an end-of-stream flag;
                        // completion is reported once the codec has drained its output.
                        mediaCodec.queueInputBuffer(index, 0, 0, System.nanoTime(), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    }
                } catch (IOException e) {
                    KtvLog.logErrorWithCause(TAG, "startEncodeAsync onInputBufferAvailable", e);
                }
            }

            @Override
            public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
                ByteBuffer bb = codec.getOutputBuffer(index);
                // Zero-size buffers are skipped as well, so an empty end-of-stream buffer produces
                // no packet but still reaches the completion check below.
                if (callback != null && info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    int outPacketSize = info.size + 7;//7 is adts header size;
                    ((Buffer) bb).position(info.offset);
                    ((Buffer) bb).limit(info.offset + info.size);
                    byte[] data = new byte[outPacketSize];//7 is adts head
                    addAdtsHeader(data, outPacketSize);
                    bb.get(data, 7, info.size);
                    ((Buffer) bb).position(info.offset);
                    callback.onEncoded(data, outPacketSize);
                }
                // The buffer is always returned to the codec.
                mediaCodec.releaseOutputBuffer(index, false);
                // Completion fires only once the end-of-stream flag queued on the input side has
                // come out on the output side, so every frame has reached callback by then.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    listener.onComplete(outputPath);
                }
            }

            @Override
            public void onError(MediaCodec codec, MediaCodec.CodecException e) {
                // Errors are only logged; listener is not told.
                KtvLog.logDebug(TAG, "onError:" + e.toString());
            }

            @Override
            public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
                KtvLog.logDebug(TAG, "onOutputFormatChanged:" + format);
            }
        });
        mediaCodec.start();
    }

    /**
     * A rate's position in this table is its ADTS sampling frequency index, for example 44100 → 4
     * and 22050 → 7. Any other rate, such as 45000, also maps to 4.
     */
    private static int sampleRateIndex(int sampleRate) {
        int[] rates = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
        for (int i = 0; i < rates.length; i++) {
            if (rates[i] == sampleRate) {
                return i;
            }
        }
        return 4;
    }

    /**
     * The header is hard-wired to AAC LC; sampling index and channel config follow the rate and
     * channels init was given. packetLength must include the 7 header bytes and fit in 13 bits, at
     * most 8191.
     */
    private void addAdtsHeader(byte[] packet, int packetLength) {
        int profile = 2; // AAC LC
        int freqIdx = adtsFreqIdx;
        int chanCfg = adtsChanCfg;
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF9;
        // With profile 2, 44100 Hz (index 4) and stereo (2), this byte is (1<<6)+(4<<2)+(2>>2) =
        // 64+16+0 = 80. The top bit of the channel config goes here, and its low two bits go into
        // the next byte.
        packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
        // packetLength is split as 2 + 8 + 3 bits across bytes 3 to 5. For 378 bytes: 378>>11 = 0
        // here, (378 & 0x7FF)>>3 = 47 in byte 4, and ((378 & 7)<<5)+0x1F = 95 in byte 5.
        packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLength >> 11));
        packet[4] = (byte) ((packetLength & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLength & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }
}
