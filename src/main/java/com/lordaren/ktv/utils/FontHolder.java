/*
 * Loads typefaces from font files and keeps each one in memory, keyed by the exact path string.
 */
package com.lordaren.ktv.utils;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.lordaren.ktv.log.KtvLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 字体缓存和加载
 */
public class FontHolder {
    private final String TAG = "FontHolder";
    /**
     * Entries are never removed, and the key is the raw path, so "fonts/a.ttf" and "./fonts/a.ttf"
     * load the same file twice.
     */
    private final Map<String, Typeface> typefaceCache = new HashMap<>();

    public Typeface loadTypeface(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Typeface cacheTypeface = typefaceCache.get(path);
        if (cacheTypeface != null) {
            return cacheTypeface;
        }

        File typefaceFile = new File(path);
        // A missing file is not cached, so a later call tries again once the file appears.
        if (!typefaceFile.exists()) {
            return null;
        }

        try {
            Typeface typeface = Typeface.createFromFile(typefaceFile);
            typefaceCache.put(path, typeface);
            return typeface;
        } catch (Throwable throwable) {
            KtvLog.logDebugWithCause(TAG, " ", throwable);
        }

        return null;
    }
}
