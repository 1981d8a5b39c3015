/*
 * Factory for AudioOutput objects: createAudioOutput calls the subclass hook and then attaches
 * this installer, raising its usage count by one per created output.
 */
package com.tencent.karaoketv.audiochannel;

public abstract class AudioOutputInstaller extends DeviceInstaller {

    public abstract String getVersion();

    public final AudioOutput createAudioOutput(AudioParams params) {
        AudioOutput output = onCreateAudioOutput(params);
        // A null from onCreateAudioOutput throws NullPointerException here.
        output.setHoldInstaller(AudioOutputInstaller.this);
        return output;
    }

    // [MIC_TYPE] API for SDK
    public boolean isSupportPhoneMic() {
        // Phone mic is unsupported by default, and createPhoneMicChannel returns null.
        return false;
    }

    protected abstract AudioOutput onCreateAudioOutput(AudioParams params);

    public PhoneMicChannel createPhoneMicChannel() {
        return null;
    }
}
