package com.lordaren.ktv.pcm.encode;

public class AudioEncodeConfig {
    public static final int CHANNEL_STEREO = 2;  //立体声
    public static final int CHANNEL_MONO = 1;    //单声道
    public static final int SAMPLE_BYTE_LENGTH = 2;
    /**
     * Default sample rate for new configs; M4aSaver passes it to both the encoder and the MP4
     * container.
     */
    public static final int SAMPLE_RATE_IN_HZ_44100 = 44100; //44.1KHz，是目前最为普遍的采样率，能够覆盖绝大多数人耳

    /**
     * Default bit rate used by getDefaultConfig(), given in bits per second.
     */
    private static final int OPUS_AUDIO_NORMAL_BIT_RATE = 160 * 1000; //160kbps
    private static final int OPUS_AUDIO_HIGH_BIT_RATE = 320 * 1000; //320kbps

    /**
     * Bit-rate mode values are passed as plain ints; keep them matching what the encoder expects.
     */
    public static final int AACENC_BR_MODE_INVALID = -1;
    public static final int AACENC_BR_MODE_CBR = 0;        /*!< Constant bit rate - CBR mode. */
    public static final int AACENC_BR_MODE_VBR_1 = 1;      /*!< Variable bit rate - VBR mode 1 (lowest). */
    public static final int AACENC_BR_MODE_VBR_2 = 2;      /*!< Variable bit rate - VBR mode 2 (medium). */
    public static final int AACENC_BR_MODE_VBR_3 = 3;      /*!< Variable bit rate - VBR mode 3 (high). */
    public static final int AACENC_BR_MODE_VBR_4 = 4;      /*!< Variable bit rate - VBR mode 4 (highest). */
    public static final int AACENC_BR_MODE_VBR_5 = 5;      /*!< Variable bit rate - VBR mode 5 (no statement about quality). */
    public static final int AACENC_BR_MODE_FF = 6;         /*!< Constant bit rate - full frame mode (CBR only). */
    public static final int AACENC_BR_MODE_SFR = 7;        /*!< Constant bit rate - supported frame mode (CBR only). */

    //加密之后的后缀名
    public static final String ENCRYPTED_PCM_SUFFIX = ".ecm";
    //非加密的pcm后缀名，调试用
    public static final String PLAIN_PCM_SUFFIX = ".pcm";
    //加密后的m4a后缀名
    public static final String ENCRYPTED_M4A_SUFFIX = ".tkm";
    //非加密的m4a后缀名
    public static final String PLAIN_M4A_SUFFIX = ".m4a";

    public int audioNumChannels = CHANNEL_STEREO;
    public int audioSampleRate = SAMPLE_RATE_IN_HZ_44100;
    /**
     * Despite the name this holds bytes per sample, not bits; M4aSaver multiplies it into the
     * frame buffer size.
     */
    public int bitDepth = SAMPLE_BYTE_LENGTH;
    public int audioBitRate = OPUS_AUDIO_NORMAL_BIT_RATE;
    public int bitMode = AACENC_BR_MODE_VBR_1;


    public static AudioEncodeConfig getDefaultConfig() {
        return new AudioEncodeConfig();
    }

    @Override
    public String toString() {
        // Only for logging; the first field lacks a separator before its value.
        return "AudioEncodeConfig[audioNumChannels"
                + audioNumChannels + ", audioSampleRate: "
                + audioSampleRate + ", audioBitRate: "
                + audioBitRate + ", bitDepth: "
                + bitDepth + ", bitMode: "
                + bitMode + "]";
    }

}
