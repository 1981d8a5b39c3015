/*
 * Mixes two PcmSources into one stream with KaraMixer. Each read pulls the same number of bytes
 * from both inputs into reusable ByteBuffers. It then hands both chunks and their counts to the
 * mixer, which writes into the caller's buffer. One MixConfig holds the mix settings, which
 * setMixVolumes updates and pushes to the mixer; seek moves both inputs together, and the position
 * follows the first input.
 */
package com.lordaren.ktv.pcm.source;

import android.util.Log;

import com.tencent.karaoke.audiobasesdk.KaraMixer;
import com.tencent.karaoke.audiobasesdk.MixConfig;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Description: 混音
 */
public class MixPcmSource implements PcmSource{

    private PcmSource first;
    private PcmSource second;
    /**
     * When true, the length is the first input's; otherwise it is the longer of the two, so
     * 1,000,000 and 1,200,000 bytes give 1,200,000.
     */
    private boolean useFirstLength;

    private ByteBuffer firstByteBuffer;
    private ByteBuffer secondByteBuffer;
    private volatile boolean byteBufferInited;

    protected KaraMixer mixer;
    protected MixConfig mixConfig;

    public MixPcmSource(PcmSource first, PcmSource second, boolean useFirstLength){
        this.first = first;
        this.second = second;
        this.useFirstLength = useFirstLength;

        mixConfig = new MixConfig();
        mixer = new KaraMixer();
        mixer.init(mixConfig);
    }

    @Override
    public long length() throws IOException {
        if (useFirstLength){
            return first.length();
        }
        return Math.max(first.length(), second.length());
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        ensureBuffers(buffer.length);
        firstByteBuffer.clear();
        secondByteBuffer.clear();

        // Counts are passed on as read, so a -1 from an input at end of stream reaches the mixer
        // unchanged. read returns whatever the mixer returns.
        int firstCount = first.read(firstByteBuffer.array());
        int secondCount = second.read(secondByteBuffer.array());
        return mixAudio(firstByteBuffer.array(), firstCount, secondByteBuffer.array(), secondCount, buffer, buffer.length, mixConfig);
    }

    /**
     * 混音处理
     */
    protected int mixAudio(byte[] firstBytes, int firstCount, byte[] secondBytes, int secondCount,
            byte[] mix, int size, MixConfig mixConf){
        return mixer.mix(firstBytes, firstCount, secondBytes, secondCount, mix, mix.length, mixConf);
    }

    @Override
    public void seek(long bytePosition) throws IOException {
        first.seek(bytePosition);
        second.seek(bytePosition);
    }

    @Override
    public void close() throws IOException {
        first.close();
        second.close();
        // Both inputs are closed before the mixer is released, so this source must not be read
        // afterwards.
        mixer.destory();
    }

    @Override
    public long getCurrentPointer() throws IOException {
        return first.getCurrentPointer();
    }

    /**
     * Both buffers are allocated once, at the length of the first read's buffer, and later reads
     * reuse them.
     */
    private void ensureBuffers(int length){
        if (byteBufferInited){
            return;
        }

        if (secondByteBuffer == null || secondByteBuffer == null) {
            firstByteBuffer = ByteBuffer.allocate(length);
            secondByteBuffer = ByteBuffer.allocate(length);
            byteBufferInited = true;
            Log.d("MixSource", "checkByteBuffer size:" + length);
        }
    }

    /**
     * 设置音量及人声延迟
     * @param accVol 伴奏音量
     * @param micVol 麦克风音量
     * @param micDelay 麦克风人声延迟
     */
    public void setMixVolumes(float accVol, float micVol, int micDelay){
        // The same config object is returned by getMixConfig, so callers see these values; the
        // mixer receives the update through setMix.
        mixConfig.leftVolum = accVol;
        mixConfig.rightVolum = micVol;
        mixConfig.rightDelay = micDelay;
        if (mixer != null){
            mixer.setMix(mixConfig);
        }
    }

    /**
     * 获取混音配置
     */
    public MixConfig getMixConfig(){
        return mixConfig;
    }
}
