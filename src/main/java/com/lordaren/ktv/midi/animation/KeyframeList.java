/*
 * Holds an ordered, growable list of keyframes in a public field.
 */
package com.lordaren.ktv.midi.animation;

import java.util.ArrayList;

public class KeyframeList {
    public ArrayList<Keyframe> keyframes = new ArrayList<>();
}
