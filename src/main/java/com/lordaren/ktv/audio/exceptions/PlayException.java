/*
 * Checked exception that carries a playback error code, an optional sub-code and extra value, a
 * message and a cause; toString and getMessage render all five as the same text.
 */
package com.lordaren.ktv.audio.exceptions;

public class PlayException extends Exception {

    /**
     * Stays -1 unless a constructor taking an error code sets it; the Throwable-only constructor
     * passes -1 explicitly.
     */
    private int errorCode = -1;

    // 子错误码
    private int subErrorCode;

    // 额外错误码
    private int extra;

    // 错误信息
    private String msg;

    public PlayException(String msg) {
        // Passing an explicit null cause fixes the cause as null, so initCause can no longer be
        // called on this instance.
        super(msg, null);
        this.msg = msg;
    }

    public PlayException(Throwable throwable) {
        this(-1, null, throwable);
    }

    public PlayException(int errorCode, String msg) {
        this(errorCode, msg, null);
    }

    public PlayException(int errorCode, String msg, Throwable throwable) {
        super(msg, throwable);
        this.errorCode = errorCode;
        this.msg = msg;
    }

    /**
     * Leaves message and cause unset, so getMessage reports errorMsg as null; the implicit no-arg
     * super call keeps initCause usable.
     */
    public PlayException(int errorCode, int subErrorCode, int extra) {
        this.errorCode = errorCode;
        this.subErrorCode = subErrorCode;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "errorCode: " + this.errorCode + ", subErrorCode: " + this.subErrorCode + ", extra: " + this.extra
                + ", errorMsg: " + this.msg + ", cause: " + this.getCause();
    }

    @Override
    public String getMessage() {
        StringBuilder builder = new StringBuilder();
        builder.append("errorCode: ").append(this.errorCode)
                .append(", subErrorCode: ").append(this.subErrorCode)
                .append(", extra: ").append(this.extra)
                .append(", errorMsg: ").append(this.msg)
                .append(", cause: ").append(this.getCause());
        return builder.toString();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSubErrorCode() {
        return subErrorCode;
    }
}
