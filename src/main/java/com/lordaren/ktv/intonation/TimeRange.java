package com.lordaren.ktv.intonation;

/**
 * 时间区间类
 */
public class TimeRange {
    /**
     * Overlap for half-open ranges; an empty or inverted range never overlaps, and ranges that
     * only touch, such as [0,5) and [5,9), do not overlap.
     */
    public static boolean rangesOverlap(long start1, long end1, long start2, long end2) {
        return (start1 < end1) && (start2 < end2) && (end1 > start2) && (end2 > start1);
    }

    public long start;
    public long end;

    /**
     * Set range times.
     * <p>
     *
     * @param startTime start time
     * @param endTime   end time
     */
    public void setRange(long startTime, long endTime) {
        this.start = startTime;
        this.end = endTime;
    }

    /**
     * Length of the range.
     * <p>
     *
     * @return range length
     */
    public long length() {
        // An inverted range reports length 0, not a negative value.
        if (this.isNonEmpty()) {
            return this.end - this.start;
        } else {
            return 0;
        }
    }

    /**
     * Is range non empty.
     * <p>
     *
     * @return is non empty
     */
    public boolean isNonEmpty() {
        return this.end > this.start;
    }

    /**
     * Does this range overlap the given times.
     * <p>
     *
     * @param otherStart the start time
     * @param otherEnd the end time
     * @return if they overlap
     */
    public boolean overlapsRange(long otherStart, long otherEnd) {
        return rangesOverlap(this.start, this.end, otherStart, otherEnd);
    }

    /**
     * Does this range overlap another range.
     * <p>
     *
     * @param other other range
     * @return if they overlap
     */
    public boolean overlapsWith(TimeRange other) {
        return this.overlapsRange(other.start, other.end);
    }

    /**
     * Intersection.
     * <p>
     *
     * @param other  other range
     * @param result intersection result
     * @return if they overlap
     */
    public boolean intersect(TimeRange other, TimeRange result) {
        if (this.overlapsWith(other)) {
            // result is written only on overlap, otherwise it keeps its earlier values.
            result.start = Math.max(this.start, other.start);
            result.end = Math.min(this.end, other.end);

            return true;
        } else {
            return false;
        }
    }
}
