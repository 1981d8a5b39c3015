/*
 * Carries one control event through the audio channel: a control type and name, a string parameter
 * map, an optional result callback and an untyped extra object. Each obtain call builds a new
 * instance and stores the content string under KEY_CONTENT, leaving ctrlName null.
 */
package com.tencent.karaoketv.audiochannel;

import java.util.HashMap;
import java.util.Map;

/**
 * 信道事件对象
 *
 *
 */

public class AudioChannelEvent {
    public static final String KEY_CONTENT = "content";
    public String ctrlType;
    public String ctrlName;
    /**
     * Initial capacity of one fits the single content entry that obtain adds; callers can still
     * add more keys.
     */
    public Map<String, String> params = new HashMap<>(1);
    public AudioEventCallback callback;
    public Object extra;


    public static AudioChannelEvent obtain(String ctrlType, String content, AudioEventCallback callback) {
        // Delegates with a null extra.
        return obtain(ctrlType, content, callback, null);
    }

    public static AudioChannelEvent obtain(String ctrlType,
                                           String content, AudioEventCallback callback, Object extra) {
        AudioChannelEvent audioChannelEvent = new AudioChannelEvent();
        audioChannelEvent.ctrlType = ctrlType;
        audioChannelEvent.callback = callback;
        // A null content is still stored as an entry, because HashMap accepts null values.
        audioChannelEvent.params.put(KEY_CONTENT, content);
        audioChannelEvent.extra = extra;
        return audioChannelEvent;
    }

    @Override
    public String toString() {
        return "AudioChannelEvent{" +
                "ctrlType='" + ctrlType + '\'' +
                "ctrlName='" + ctrlName + '\'' +
                ", params=" + params +
                ", callback=" + callback +
                ", extra=" + extra +
                '}';
    }
}
