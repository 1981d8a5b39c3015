/*
 * Collects measurements of one fast-start playback attempt: size, progress, speed and threshold
 * values for a video piece and for two streams prefixed acc and ori. Values go in only through
 * setters and come out only through toString, which joins every field into one line. costTime,
 * accDownloadLen, oriDownloadLen and isCanQuickStart have no setter, so they print at their
 * initial values.
 */
package com.tencent.karaoke.download.model;

public class QuicklyPlayInfo {

    private long costTime;
    private long videoPieceLength;
    private long videoPieceDownloadProgress;
    private long accDownloadLen;
    private long accTotalLen;
    private long accDownloadProgress;
    private long accDownloadSpeed;
    private long accThreshold;
    private long oriDownloadLen;
    private long oriTotalLen;
    private long oriDownloadProgress;
    private long oriDownloadSpeed;
    private long oriThreshold;
    /**
     * Both flags start false; only useCachedData can be changed through a setter.
     */
    private boolean useCachedData = false;
    private boolean isCanQuickStart = false;

    /**
     * The parameter is an int widened into the long field, so values passed here are limited to
     * the int range.
     */
    public void setVideoPieceDownloadProgress(int videoPieceDownloadProgress) {
        this.videoPieceDownloadProgress = videoPieceDownloadProgress;
    }

    public void setVideoPieceLength(long videoPieceLength) {
        this.videoPieceLength = videoPieceLength;
    }

    public void setAccTotalLen(long accTotalLen) {
        this.accTotalLen = accTotalLen;
    }

    public void setAccDownloadProgress(long accDownloadProgress) {
        this.accDownloadProgress = accDownloadProgress;
    }

    public void setAccThreshold(long accThreshold) {
        this.accThreshold = accThreshold;
    }

    public void setAccDownloadSpeed(long accDownloadSpeed) {
        this.accDownloadSpeed = accDownloadSpeed;
    }

    public void setOriDownloadSpeed(long oriDownloadSpeed) {
        this.oriDownloadSpeed = oriDownloadSpeed;
    }

    public void setOriTotalLen(long oriTotalLen) {
        this.oriTotalLen = oriTotalLen;
    }

    public void setOriDownloadProgress(long oriDownloadProgress) {
        this.oriDownloadProgress = oriDownloadProgress;
    }

    /**
     * Like the video progress setter, this takes an int and widens it to the long field.
     */
    public void setOriThreshold(int oriThreshold) {
        this.oriThreshold = oriThreshold;
    }

    public void setUseCachedData(boolean useCachedData) {
        this.useCachedData = useCachedData;
    }

    @Override
    public String toString() {
        // Fields print in declaration order as raw numbers, so an unset 0 looks the same as a
        // measured 0.
        return "QuicklyPlayInfo{" +
                "costTime=" + costTime +
                ", videoPieceLength=" + videoPieceLength +
                ", videoPieceDownloadProgress=" + videoPieceDownloadProgress +
                ", accDownloadLen=" + accDownloadLen +
                ", accTotalLen=" + accTotalLen +
                ", accDownloadProgress=" + accDownloadProgress +
                ", accDownloadSpeed=" + accDownloadSpeed +
                ", accThreshold=" + accThreshold +
                ", oriDownloadLen=" + oriDownloadLen +
                ", oriTotalLen=" + oriTotalLen +
                ", oriDownloadProgress=" + oriDownloadProgress +
                ", oriDownloadSpeed=" + oriDownloadSpeed +
                ", oriThreshold=" + oriThreshold +
                ", useCachedData=" + useCachedData +
                ", isCanQuickStart=" + isCanQuickStart +
                '}';
    }

}
