// Stand-in for the native ear-back library's feedback hub; it only holds the recorder handed to it.
package com.lordaren.karaoke.lib_earback.opensl;

public class NativeFeedback {
    private static final NativeFeedback INSTANCE = new NativeFeedback();
    private volatile Object karaRecorder;

    public static NativeFeedback getInstance() {
        return INSTANCE;
    }

    public void setKaraRecorder(Object recorder) {
        karaRecorder = recorder;
    }
}
