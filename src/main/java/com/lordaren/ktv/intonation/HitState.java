/*
 * Reusable holder for a pitch value, a time span, a hit flag and a height.
 */
package com.lordaren.ktv.intonation;

import privinix.support.buffer.Recyclable;

public class HitState extends Recyclable {
    public int pitch;
    public long startTime;
    public long endTime;
    public boolean hit;
    public int height;

    /**
     * Zeroes every field so a recycled instance keeps nothing from its last use.
     */
    @Override
    public void reset() {
        this.pitch = 0;
        this.startTime = 0L;
        this.endTime = 0L;
        this.hit = false;
        this.height = 0;
    }
}
