/*
 * Names five ways a video can be scaled to its view.
 */
package com.lordaren.ktv.video.api;

public enum  VideoScaleType {

    CENTER,

    FILL,

    FILL_FIT,

    FILL_HEIGHT,

    FIT,

}
