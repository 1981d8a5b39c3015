/*
 * Snapshot of a playback position with a description and an auto-trigger flag. It is stamped with
 * the wall-clock time at construction, and toString renders all four values.
 */
package com.tencent.qqmusicsdk.player;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PlayRecord2 {
    private long position;
    private boolean autoTriggered;
    private String description;

    /**
     * The pattern "sss" pads seconds to three digits, so 14:03:05 renders as "14:03:005".
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:sss", Locale.US);
    private String timestamp;

    public PlayRecord2(long position, String description, boolean autoTriggered) {
        this.timestamp = TIME_FORMAT.format(new Date());
        this.position = position;
        this.description = description;
        this.autoTriggered = autoTriggered;
    }

    @Override
    public String toString() {
        return "{t: " + timestamp + ", p=" + position + ", desc='"
                + description + "', auto=" + autoTriggered + "}";
    }
}
