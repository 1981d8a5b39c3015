/*
 * A plain mutable record that pairs a kind code and a keyframe with a count and translate and
 * scale values.
 */
package com.lordaren.ktv.midi.animation;

public class AnimationNode {
    public int kind;
    public Keyframe keyframe;

    public int count;

    public float translateX;
    public float translateY;
    public float scaleX;
    public float scaleY;
}
