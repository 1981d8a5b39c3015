package com.tencent.karaoke.audiobasesdk;

/**
 * Stand-in for the audio base SDK's native library loader. The native audio library is built for
 * Android devices only; it is not loaded here, and its users take their not-loaded paths.
 */
public final class AudiobaseContext {
    private AudiobaseContext() {
    }

    public static boolean loadLibrary() {
        return false;
    }
}
