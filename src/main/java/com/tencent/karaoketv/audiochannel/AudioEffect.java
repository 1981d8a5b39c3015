/*
 * Holds a microphone effect's type code, name, channel name and an untyped extension object as
 * public fields.
 */
package com.tencent.karaoketv.audiochannel;

/**
 * 控制麦克风效果参数
 *
 */

public class AudioEffect implements NoProguard {
    /**
     * Also the default value of mAudioEffectType.
     */
    public static final int TYPE_UNKNOWN = 0;
    public int mAudioEffectType;
    public String mAudioEffectName;
    public String mChannelName;
    public Object mExtendObject;
}
