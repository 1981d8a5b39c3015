/*
 * Wraps a native audio effect chain. init loads a configuration string with channel and
 * sample-rate settings, process applies the chain to a ByteBuffer, and unInit releases it.
 * mIsValid gates process and unInit, so init(String, int, int) must succeed first.
 */
package com.tencent.karaoke.audiobasesdk;

import java.nio.ByteBuffer;

public class KSAudioEffectChain {
    private static final String TAG = "KSAudioEffectChain";
    private static boolean mIsLoaded = AudiobaseContext.loadLibrary();
    private boolean mIsValid = false;
    private long nativeHandle = 0;
    private long nativeHandle2 = 0;

    public KSAudioEffectChain() {
    }

    public int init(String configString, int channel, int sampleRate) {
        if (mIsLoaded) {
            EffectConfig effectConfig = new EffectConfig(channel, sampleRate);
            int result = native_loadEffectConfigString(configString, effectConfig);
            // Only a native result of 1 counts as success; any other value leaves process and
            // unInit returning -1.
            mIsValid = (result == 1);
            return result;
        }

        return -1;
    }

    public int init(String configString, EffectConfig effectConfig) {
        // Reloads a configuration only after the other init has succeeded, and its result never
        // changes mIsValid.
        if (mIsValid) {
            return native_loadEffectConfigString(configString, effectConfig);
        }

        return -1;
    }

    public int process(ByteBuffer buffer, int sizePerChanel) {
        if (mIsValid) {
            return native_processWithBuffer(buffer, sizePerChanel);
        }

        return -1;
    }

    public int unInit() {
        if (mIsValid) {
            native_unInit();
            mIsValid = false;
            return 1;
        }

        return -1;
    }


    private native void native_unInit();

    private native int native_loadEffectConfigString(String configString, EffectConfig effectConfig);

    private native int native_processWithBuffer(ByteBuffer buffer, int sizePerChanel);

}
