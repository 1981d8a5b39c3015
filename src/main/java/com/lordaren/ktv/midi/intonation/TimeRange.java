/*
 * A mutable half-open interval from start to end with overlap and intersection helpers; a range
 * whose end is not after its start counts as empty and overlaps nothing.
 */
package com.lordaren.ktv.midi.intonation;

public class TimeRange {

    public long start;
    public long end;

    public void setRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getDuration() {
        return isValid() ? end - start : 0;
    }

    public boolean isValid() {
        return end > start;
    }

    public boolean overlapsRange(long start, long end) {
        return rangesOverlap(this.start, this.end, start, end);
    }

    public boolean overlapsWith(TimeRange other) {
        return overlapsRange(other.start, other.end);
    }

    /**
     * out is written only when the ranges overlap; otherwise it is left untouched.
     */
    public boolean intersect(TimeRange other, TimeRange out) {
        if (this.overlapsWith(other)) {
            out.start = Math.max(this.start, other.start);
            out.end = Math.min(this.end, other.end);
            return true;
        }
        return false;
    }

    public static boolean rangesOverlap(long start1, long end1, long start2, long end2) {
        // Ranges 0 to 100 and 100 to 200 do not overlap, while 0 to 100 and 99 to 200 do.
        return start1 < end1 && start2 < end2 && end1 > start2 && end2 > start1;
    }
}
