/*
 * Creates AudioAppEvent instances through static factories that fill control type, content,
 * callback and extra the same way as AudioChannelEvent.
 */
package com.tencent.karaoketv.audiochannel;

public class AudioAppEvent extends AudioChannelEvent {
    public static AudioAppEvent obtain(String ctrlType, String content, AudioEventCallback callback) {
        return obtain(ctrlType, content, callback, null);
    }

    public static AudioAppEvent obtain(String ctrlType,
                                       String content, AudioEventCallback callback, Object extra) {
        AudioAppEvent audioChannelEvent = new AudioAppEvent();
        audioChannelEvent.ctrlType = ctrlType;
        // Content is stored in the inherited params map under KEY_CONTENT, and ctrlName is left
        // null.
        audioChannelEvent.params.put(KEY_CONTENT, content);
        audioChannelEvent.callback = callback;
        audioChannelEvent.extra = extra;
        return audioChannelEvent;
    }
}
