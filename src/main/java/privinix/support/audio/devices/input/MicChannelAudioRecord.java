/*
 * An AudioRecord that can copy one stereo channel over the other on every read, with the mode
 * chosen once per process from a system property. loadChannelMode yields "left" or "right" only
 * for those exact values, and "stereo" otherwise, including when reading the property throws. read
 * computes the frame size on its first successful read and, for 16-bit or 8-bit stereo, duplicates
 * the chosen channel in place in the caller's array.
 */
package privinix.support.audio.devices.input;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

import com.lordaren.ktv.log.KtvLog;

import quavolix.common.utils.SystemProperties;

public class MicChannelAudioRecord extends AudioRecord {
    /**
     * Static, so the property is read once when the class loads, and later changes to it are not
     * seen.
     */
    private static final String channelMode = loadChannelMode();

    /**
     * -1 means not yet computed, 0 means no copying, and 4 or 2 is the number of bytes in one
     * stereo frame.
     */
    private int channelBufferByteCount = -1;

    public MicChannelAudioRecord(int audioSource, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes) throws IllegalArgumentException {
        super(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
        KtvLog.logDebug("AndroidAudioRecord","micChannelDataMode=" + getChannelMode() + ",MIC_CHANNEL_DATA_MODE=" + channelMode);
    }

    private static String loadChannelMode(){
        try {
            String micChannelMode = SystemProperties.getProperty("jiashilian.mic.channel.mode");
            if("right".equals(micChannelMode)){
                return "right";
            }else if("left".equals(micChannelMode)){
                return "left";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "stereo";
    }

    public static String getChannelMode(){
        return channelMode;
    }

    /**
     * 计算每帧数据独立通道的字节数
     */
    private int computeChannelBufferByteCount(){
        // Bytes per stereo frame: 2 channels of 2 bytes for 16-bit and 2 of 1 byte for 8-bit.
        // Stereo mode, non-stereo input and other encodings such as float return 0, which turns
        // copying off.
        if("stereo".equals(channelMode)){
            return 0;
        }
        //先判断channel是否为双声道AudioFormat.CHANNEL_IN_STEREO
        int channelConfig = getChannelConfiguration();
        if(channelConfig != AudioFormat.CHANNEL_IN_STEREO){
            //非双声道，无需处理
            return 0;
        }
        int audioFormat = getAudioFormat();
        if(audioFormat == AudioFormat.ENCODING_PCM_16BIT){
            return 4;
        }
        if(audioFormat == AudioFormat.ENCODING_PCM_8BIT){
            return 2;
        }
        return 0;
    }

    @Override
    public int read(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        int length = super.read(audioData, offsetInBytes, sizeInBytes);
        if(audioData == null || length <= 0){
            return length;
        }
        // Computed on the first read that returns data rather than in the constructor. The channel
        // configuration and format it reads are fixed once the record exists.
        if(channelBufferByteCount == -1){
            channelBufferByteCount = computeChannelBufferByteCount();
            Log.d("AndroidAudioRecord", "channelBufferByteCount=" + channelBufferByteCount);
        }
        if(channelBufferByteCount == 0){
            return length;
        }
        //将左/右通道拷贝到另一个通道
        int channelByteCount = this.channelBufferByteCount / 2;
        // Works only on whole frames; a trailing partial frame is left as it was read. For
        // example, with 16-bit audio and length 10, frames start 0 and 4 bytes past the offset, and
        // the bytes 8 and 9 past the offset are left untouched.
        for(int base=offsetInBytes; base <= offsetInBytes + length - this.channelBufferByteCount; base += this.channelBufferByteCount) {
            for (int i = 0; i < channelByteCount; i++) {
                // For a 16-bit frame L0 L1 R0 R1, right mode yields R0 R1 R0 R1 and left mode
                // yields L0 L1 L0 L1.
                if ("right".equals(channelMode)) {
                    audioData[base + i] = audioData[base +channelByteCount + i];
                } else if ("left".equals(channelMode)){

                    audioData[base +channelByteCount+ i] = audioData[base  + i];
                }
            }
        }
        return length;
    }
}
