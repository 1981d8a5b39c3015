/*
 * Carries the display facts for one media item: the MV cover, whether an MV exists, which audio
 * tracks exist, the recording device name and a tip text. Each setter returns this, so several
 * calls can be chained after the constructor.
 */
package com.lordaren.ktv.module.play.scene.console;

public class MediaMetaInfo {
    /**
     * These values are what audioCount holds; before setAudioUri is called the field is 0, which
     * equals AUDIO_ALL.
     */
    public static int AUDIO_ALL = 0;
    public static int AUDIO_ONLY_ACC = 1;
    public static int AUDIO_ONLY_ORI = 2;
    private String mvCover;
    private boolean hasMv;
    private int audioCount;
    /**
     * The default name stays until setAudioRecorderName receives a non-null name.
     */
    private String audioDeviceName = "未知";
    private String playTips;

    public MediaMetaInfo(String mvCover, boolean hasMv) {
        this.mvCover = mvCover;
        this.hasMv = hasMv;
    }

    /**
     * Both URIs present gives AUDIO_ALL and only the first gives AUDIO_ONLY_ORI; a null first URI
     * gives AUDIO_ONLY_ACC, even when the second is null too.
     */
    public MediaMetaInfo setAudioUri(String audioUriOri, String audioUriAcc) {
        if (audioUriOri != null) {
            audioCount = audioUriAcc != null ? AUDIO_ALL : AUDIO_ONLY_ORI;
        } else {
            audioCount = AUDIO_ONLY_ACC;
        }
        return this;
    }

    public String getPlayTips() {
        return playTips;
    }

    public MediaMetaInfo setPlayTips(String playTips) {
        this.playTips = playTips;
        return this;
    }

    public MediaMetaInfo setAudioRecorderName(String audioDeviceName) {
        // A null name is ignored, so an earlier name or the default is kept.
        if (audioDeviceName != null) {
            this.audioDeviceName = audioDeviceName;
        }
        return this;
    }

    public String getAudioRecorderName() {
        return audioDeviceName;
    }

    public int getAudioCount() {
        return audioCount;
    }

    public String getMvCoverUri() {
        return mvCover;
    }

    public boolean hasMv() {
        return hasMv;
    }

    /**
     * playTips is not included in this text.
     */
    @Override
    public String toString() {
        return "MediaMetaInfo{" +
                ", mvCover='" + mvCover + '\'' +
                ", hasMv=" + hasMv +
                ", audioCount=" + audioCount +
                ", audioDeviceName='" + audioDeviceName +
                '}';
    }
}
