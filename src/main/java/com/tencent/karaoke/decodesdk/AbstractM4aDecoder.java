package com.tencent.karaoke.decodesdk;

/**
 * m4a 解码器接口：init 打开文件（可同时打开伴奏与原唱），decode 输出 16 位 PCM
 */
public abstract class AbstractM4aDecoder {
    public abstract int init(String filePath);

    /**
     * Opens the accompaniment and the original vocal together.
     */
    public abstract int init(String obbM4aFile, String oriM4aFile);

    public abstract int init(String filePath, boolean isEncrypt);

    public abstract int init(String obbM4aFile, String oriM4aFile, boolean isEncrypt);

    public abstract M4AInformation getAudioInformation();

    /**
     * Output is 16-bit PCM written into buffer.
     */
    public abstract int decode(int bufLen, byte[] buffer);

    public abstract int decode(int bufLen, byte[] buffer, int bufLen2, byte[] buffer2);

    public abstract int decodeSnapShot(int bufLen, byte[] buffer, int stepLength);

    public abstract int seekTo(int time);

    public abstract int getCurrentTime();

    public abstract int getDecodePosition();

    public abstract int getDuration();

    public abstract int getFrameSize();

    /**
     * Call when done with the decoder.
     */
    public abstract int release();
}
