/*
 * Binds a fixed tag and an on/off switch to KtvLog calls, dropping messages while disabled.
 */
package com.lordaren.ktv.log;

import android.text.TextUtils;

public class TaggedLogger {
    private boolean enabled;
    String tag;

    public TaggedLogger(String tag, boolean enabled) {
        this.enabled = enabled;
        // A null or empty tag falls back to "TagLogger", so KtvLog never receives an empty tag
        // from here.
        this.tag = TextUtils.isEmpty(tag) ? "TagLogger" : tag;
    }

    /**
     * Enabled by default.
     */
    public TaggedLogger(String tag) {
        this(tag, true);
    }


    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void info(String message) {
        if (!this.enabled) {
            return;
        }
        KtvLog.logInfo(tag, message);
    }

    public void error(String message, Throwable throwable) {
        if (!this.enabled) {
            return;
        }
        KtvLog.logErrorWithCause(tag, message, throwable);
    }

    public void warn(String message) {
        if (!this.enabled) {
            return;
        }
        KtvLog.logWarn(tag, message);
    }

    /**
     * Takes the same path as info: KtvLog.logInfo with this logger's tag.
     */
    public void infoMessage(String message) {
        if (!this.enabled) {
            return;
        }
        KtvLog.logInfo(tag, message);
    }
}
