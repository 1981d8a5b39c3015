/*
 * Gives each on-screen button a fixed string tag and finds the button from its tag.
 */
package com.altevia.karaoke.bean;

public enum ButtonTag {

    HOME("home"),
    PAUSE("pause"),
    VOICE("voice"),
    AGAIN("again"),
    MV_LAYER("mv_layer"),
    MV("mv"),
    NEXT("next"),
    SELECT("select"),
    PLAYBAR_EXIT("playbar_exit"),
    EFFECT("effect"),
    QIFEN("qifen"),
    MUTE("mute"),
    VOL_MINUS("vol_minus"),
    VOL_ADD("vol_add"),
    VOL_DN("vol_dn"),
    VOL_UP("vol_up"),
    PLAY_SCORE("play_score"),
    PLAY_CACHE("play_cache"),
    TUNING("tuning");

    private final String tag;

    ButtonTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    /**
     * A case-sensitive linear scan; a null or unknown tag matches nothing and yields null.
     */
    public static ButtonTag fromTag(String tag) {
        for (ButtonTag buttonTag : ButtonTag.values()) {
            if (buttonTag.getTag().equals(tag)) {
                return buttonTag;
            }
        }
        return null;
    }
}
