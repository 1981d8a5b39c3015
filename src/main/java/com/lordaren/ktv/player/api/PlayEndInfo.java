/*
 * Result handed to KaraokePlayerListener.onPlayEnd: public mutable fields hold the accompaniment
 * path, the mic path and whether playback finished normally.
 */
package com.lordaren.ktv.player.api;

public class PlayEndInfo {

    // 是否正常播放完毕
    public boolean isPlayFinish;
    public String accomPath;
    public String micPath;           //路径

    /**
     * Argument order is accompaniment path, mic path, then the finish flag.
     */
    public PlayEndInfo(String accompanyPath, String micPath, boolean isPlayFinish) {
        this.accomPath = accompanyPath;
        this.micPath = micPath;
        this.isPlayFinish = isPlayFinish;
    }

    @Override
    public String toString() {
        return "PlayEndInfo{" +
                "isPlayFinish=" + isPlayFinish +
                ", accomPath='" + accomPath + '\'' +
                ", micPath='" + micPath + '\'' +
                '}';
    }
}
