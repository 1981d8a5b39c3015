/*
 * Mutable holder of scoring timing data, handed to KaraokePlayer.setScoreInfo. It keeps a time
 * array in milliseconds, a sentence count and the last sentence's end time.
 */
package com.lordaren.ktv.player.api;

public class KaraokeScoreInfo {

    // ms
    private int[] timeArray;
    private int sentenceCount;

    private long lastSentenceEndTime;

    public int[] getTimeArray() {
        return timeArray;
    }

    /**
     * Stores the caller's array itself, not a copy, so later changes to that array show through
     * getTimeArray.
     */
    public void setTimeArray(int[] timeArray) {
        this.timeArray = timeArray;
    }

    public int getSentenceCount() {
        return sentenceCount;
    }

    public void setSentenceCount(int sentenceCount) {
        this.sentenceCount = sentenceCount;
    }

    public long getLastSentenceEndTime() {
        return lastSentenceEndTime;
    }

    public void setLastSentenceEndTime(long lastSentenceEndTime) {
        this.lastSentenceEndTime = lastSentenceEndTime;
    }

    @Override
    public String toString() {
        // Prints the array length, or -1 when timeArray is null, instead of the array contents.
        return "KaraokeScoreInfo{" +
                "timeArray=" + (timeArray != null ? timeArray.length : -1) +
                ", sentenceCount=" + sentenceCount +
                ", lastSentenceEndTime=" + lastSentenceEndTime +
                '}';
    }
}
