/*
 * Carries a player failure as three integer codes (what, subWhat, extra), plus an optional
 * message, tag and cause. Every field can be changed through setters after construction.
 * getMessage builds its text from the codes and the cause rather than from the stored message.
 */
package com.tencent.qqmusicsdk.player;

public class AudioVideoPlayerException extends Exception {
    int what;
    int subWhat;
    int extra;
    String message;
    Object tag;
    /**
     * This field shadows Throwable's own cause, and getCause is overridden to return it. The
     * superclass is built with no cause, so only setCause affects what callers see.
     */
    Throwable cause;

    public void setCause(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }

    private AudioVideoPlayerException(int what, int subWhat, int extra) {
        this.what = what;
        this.subWhat = subWhat;
        this.extra = extra;
    }

    public AudioVideoPlayerException(int what, int subWhat, int extra, String message, Object tag) {
        this.what = what;
        this.subWhat = subWhat;
        this.extra = extra;
        this.message = message;
        this.tag = tag;
    }

    /**
     * Goes through the private three-code constructor, so message and tag stay null.
     */
    public static AudioVideoPlayerException createException(int what, int subWhat, int extra) {
        return new AudioVideoPlayerException(what, subWhat, extra);
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public int getSubWhat() {
        return subWhat;
    }

    public void setSubWhat(int subWhat) {
        this.subWhat = subWhat;
    }

    public int getExtra() {
        return extra;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    @Override
    public String getMessage() {
        // Neither extra nor the stored message appears in the text. For example, what 4 and
        // subWhat 2 with no cause give "what: 4, subWhat: 2, cause: null".
        return "what: " + what + ", subWhat: " + subWhat + ", cause: " + getCause();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
