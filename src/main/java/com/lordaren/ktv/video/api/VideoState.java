/*
 * Source-retained annotation whose int constants 0 to 4 number playback states, from idle through
 * start, playing and pause to ended.
 */
package com.lordaren.ktv.video.api;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface VideoState {
    int STATE_IDLE      = 0;
    int STATE_START     = 1;
    int STATE_PLAYING   = 2;
    int STATE_PAUSE     = 3;
    int STATE_ENDED     = 4;
}
