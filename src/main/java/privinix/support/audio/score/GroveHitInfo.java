/*
 * Mutable holder for a grove value, a hit flag and a timestamp, filled from the two-int arrays the
 * scorer returns. fillGroveHitInfo, copyFrom and reset touch only grove and hit; the timestamp
 * changes only through setTimeStamp.
 */
package privinix.support.audio.score;

import quavolix.common.utils.EmptyUtils;

/**
 * 当前音高及是否命中
 */

public final class GroveHitInfo {
    /**
     * 空实例
     */
    public static final GroveHitInfo EMPTY = new GroveHitInfo(null);

    private int grove;
    private boolean isHit;

    private long timeStamp;

    public GroveHitInfo(int[] infoArr) {
        fillGroveHitInfo(infoArr);
    }

    /**
     * Accepts only an array of exactly two ints, [grove, flag], and the hit flag is true only for
     * 1, so {5, 1} is a hit and {5, 2} is not. Null or any other length resets grove to 0 and hit
     * to false.
     */
    public void fillGroveHitInfo(int[] infoArr) {
        if (infoArr != null && !EmptyUtils.isEmpty(infoArr) && infoArr.length == 2) {
            grove = infoArr[0];
            isHit = infoArr[1] == 1;
        } else {
            grove = 0;
            isHit = false;
        }
    }

    public void setGrove(int grove) {
        this.grove = grove;
    }

    public int getGrove() {
        return grove;
    }

    public void setHit(int isHit) {
        this.isHit = isHit == 1;
    }

    public boolean isHit() {
        return isHit;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void copyFrom(GroveHitInfo other) {
        if (other != null) {
            this.grove = other.grove;
            this.isHit = other.isHit;
        }
    }

    public void reset() {
        this.grove = 0;
        this.isHit = false;
    }


    @Override
    public String toString() {
        return "GroveHitInfo{" +
                "grove=" + grove +
                ", isHit=" + isHit +
                ", timeStamp=" + timeStamp +
                '}';
    }
}
