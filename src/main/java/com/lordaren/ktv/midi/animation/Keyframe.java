/*
 * Mutable rectangle edges plus a duration, settable through the public fields or all at once by
 * the five-argument constructor.
 */
package com.lordaren.ktv.midi.animation;

public  class Keyframe {
    public  float left;
    public  float top;
    public  float right;
    public  float bottom;
    public  int duration;

    public Keyframe() {
    }

    public Keyframe(float left, float top, float right, float bottom, int duration) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.duration = duration;
    }
}
