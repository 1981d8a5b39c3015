/*
 * Read-only holder for raw LRC and QRC lyric bytes plus a flag saying whether lyrics are shown.
 */
package com.lordaren.ktv.audio.model;

public class LyricData {

    private byte[] mQrcBytes;

    private byte[] mLrcBytes;
    private boolean isShowLyric;

    /**
     * Takes LRC before QRC; the arrays are kept by reference, not copied.
     */
    public LyricData(byte[] lrcBytes, byte[] qrcBytes, boolean showLyric) {
        this.mLrcBytes = lrcBytes;
        this.mQrcBytes = qrcBytes;
        isShowLyric = showLyric;
    }


    public byte[] getLrcBytes() {
        return mLrcBytes;
    }

    public byte[] getQrcBytes() {
        return mQrcBytes;
    }


    public boolean isShowLyric() {
        return isShowLyric;
    }
}
