/*
 * Decodes an AAC/M4A file with M4aDecoder into PCM and serves it as a PcmSource. Length and
 * position are counted in decoded PCM bytes, not file bytes. Both come from PcmUtil's 44.1 kHz,
 * 2-channel, 2-byte defaults, so seek converts a byte offset to milliseconds for the decoder.
 */
package com.lordaren.ktv.pcm.source;

import android.util.Log;

import com.tencent.karaoke.decodesdk.M4AInformation;
import com.tencent.karaoke.decodesdk.M4aDecoder;
import com.lordaren.ktv.pcm.util.PcmUtil;

import java.io.IOException;

/**
 * Description: 负责把aac文件解码为pcm数据
 */
public class AacSource implements PcmSource{

    private static final String TAG = "AacSource";
    private static final int EOF = -1;

    private M4aDecoder mDecoder;
    private M4AInformation mInformation;
    private String mSourceFile;
    private int mPosition;

    private int mLength;

    public AacSource(String path) throws Exception{
        mSourceFile = path;

        mDecoder = new M4aDecoder();
        int ret = mDecoder.init(mSourceFile, false);
        Log.e(TAG, "decoder.init ret = " + ret);
        // A negative init result means failure and aborts construction with an exception.
        if (ret < 0){
            throw new Exception("M4aDecoder init failed:->" + ret);
        }

        mInformation = mDecoder.getAudioInformation();
        // The duration in milliseconds becomes a byte count, for example 1000 ms → 44100 frames ×
        // 2 channels × 2 bytes = 176400.
        mLength = PcmUtil.timeMillisToByteSize(mInformation.getDuration());
    }

    public M4AInformation getM4AInformation(){
        return mInformation;
    }

    @Override
    public long length() throws IOException {
        return mLength;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        int bytesRead = mDecoder.decode(buffer.length, buffer);
        // Any result of zero or less, including an empty decode, is reported as end of stream
        // (-1).
        if (bytesRead <= 0){
            Log.e(TAG, "EOF read = " + bytesRead);
            return EOF;
        }
        // Counts decoded bytes; seek sets it to the seek target.
        mPosition += bytesRead;
        return bytesRead;
    }

    @Override
    public void seek(long bytePosition) throws IOException {
        // For example, 176400 bytes → 1000.0 ms; the int cast drops any fractional millisecond.
        int seekTime = (int)PcmUtil.byteSizeToTimeMillis(bytePosition);
        mDecoder.seekTo(seekTime);
        mPosition = (int) bytePosition;
    }

    @Override
    public void close() throws IOException {
        mDecoder.release();
        // After close the decoder reference is gone, so read and seek must not be called again.
        mDecoder = null;
        mSourceFile = null;
    }

    @Override
    public long getCurrentPointer() throws IOException {
        return mPosition;
    }

}
