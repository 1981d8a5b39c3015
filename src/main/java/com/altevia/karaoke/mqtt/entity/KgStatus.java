/*
 * Snapshot of the karaoke playback state: track type, playback mode, scoring switch and microphone
 * mute, each held as a string code rather than a number. It is serializable and compared by all
 * four codes.
 */
package com.altevia.karaoke.mqtt.entity;

import java.io.Serializable;
import java.util.Objects;

public class KgStatus implements Serializable {
    /**
     * Held fixed so that adding or removing a field does not make a serialized form fail to
     * deserialize; a field absent from the stream comes back null.
     */
    private static final long serialVersionUID = 1L;
    //伴奏原唱 1-原唱 2-伴奏
    private String bgmType;
    //原唱：1-列表播放 2-单曲循环 3-单曲播放 4-暂停 伴奏：5-列表播放 6-单曲播放 7-暂停 8-静音播放
    private String bgmState;
    //评分开关 0-关闭 1-开启
    private String ratingState;
    //麦克风静音开关 1-静音 0-取消静音
    private String mute;

    public KgStatus() {
    }

    /**
     * All four arguments are strings, so a swapped order still compiles; the order is type, state,
     * rating switch, mute.
     */
    public KgStatus(String bgmType, String bgmState, String ratingState, String mute) {
        this.bgmType = bgmType;
        this.bgmState = bgmState;
        this.ratingState = ratingState;
        this.mute = mute;
    }

    public String getBgmType() {
        return bgmType;
    }

    public void setBgmType(String bgmType) {
        this.bgmType = bgmType;
    }

    public String getBgmState() {
        return bgmState;
    }

    public void setBgmState(String bgmState) {
        this.bgmState = bgmState;
    }

    public String getRatingState() {
        return ratingState;
    }

    public void setRatingState(String ratingState) {
        this.ratingState = ratingState;
    }

    public String getMute() {
        return mute;
    }

    public void setMute(String mute) {
        this.mute = mute;
    }


    @Override
    public String toString() {
        // Unlike the other entities, values are printed without quotes, e.g. bgmType=2.
        return "KgStatus{" +
                "bgmType=" + bgmType +
                ", bgmState=" + bgmState +
                ", ratingState=" + ratingState +
                ", mute=" + mute +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        KgStatus kgStatus = (KgStatus) o;
        // Codes are compared as exact strings, so "1" and "01" count as different states.
        return Objects.equals(bgmType, kgStatus.bgmType) &&
                Objects.equals(bgmState, kgStatus.bgmState) &&
                Objects.equals(ratingState, kgStatus.ratingState) &&
                Objects.equals(mute, kgStatus.mute);
    }

    @Override
    public int hashCode() {
        return Objects.hash(bgmType, bgmState, ratingState, mute);
    }
}
