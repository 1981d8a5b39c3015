/*
 * Debug logger that writes each message once per registered tag, prefixed with that tag and, while
 * showSource is on, with the first tag added, which serves as the source.
 */
package quavolix.common.utils;

import android.util.Log;

import quavolix.common.debugs.DebugFlags;

import java.util.HashSet;
import java.util.Set;

public final class TagLogger {
    private static final boolean debugEnabled = DebugFlags
            .isDebugEnabled();
    private Set<String> tags = new HashSet<String>();
    private String sourceTag;
    private boolean showSource = true;
    private boolean enabled = true;
    private long lastTime = -1;

    private TagLogger() {

    }

    /**
     * Each class's simple name becomes a tag, so the first class given becomes the source tag.
     */
    public TagLogger(Class... classes) {
        for (Class c : classes) {
            addTag(c.getSimpleName());
        }
    }

    public TagLogger addTag(String tag) {
        if (sourceTag == null) {
            sourceTag = tag;
        }
        tags.add(tag);
        return this;
    }

    public TagLogger setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    private boolean isEnabled() {
        return enabled;
    }

    public TagLogger logDebug(String msg) {
        if (!isEnabled()) {
            return this;
        }

        // HashSet iteration order is unspecified, so the lines for different tags may come out in
        // any order; a duplicate tag prints only once.
        for (String tag : tags) {
            Log.d(tag, "[" + tag + "]: " + (showSource ? (sourceTag + "->") : "") + msg);
        }
        return this;
    }
}
