package com.tencent.karaoke.audiobasesdk;

/**
 * How two PCM streams are mixed: the left input (accompaniment) and right input (voice) volumes,
 * the voice delay in milliseconds, and the output channel count.
 */
public class MixConfig {
    /**
     * Defaults: accompaniment at 0.7, voice at full volume, no delay, stereo output.
     */
    public float leftVolum = 0.7f;
    public float rightVolum = 1.0f;
    public int rightDelay = 0;
    public int channel = 2;
}
