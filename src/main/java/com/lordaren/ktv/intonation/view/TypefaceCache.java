/*
 * Memoizes fonts by resource id in a process-wide map of soft references. A cached font can be
 * reclaimed under memory pressure and is then loaded again through ResourcesCompat.getFont.
 */
package com.lordaren.ktv.intonation.view;

import android.content.Context;
import android.graphics.Typeface;

import androidx.annotation.FontRes;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.res.ResourcesCompat;

import java.lang.ref.SoftReference;

public class TypefaceCache {

    private static final ArrayMap<Integer, SoftReference<Typeface>> cache = new ArrayMap<>();

    @Nullable
    public static Typeface getCachedTypeface(Context context, @FontRes int id) {
        SoftReference<Typeface> typefaceRef = TypefaceCache.cache.get(id);
        if (typefaceRef != null) {
            Typeface cachedTypeface = typefaceRef.get();
            if (cachedTypeface != null) {
                return cachedTypeface;
            }
        }
        Typeface typeface = ResourcesCompat.getFont(context, id);
        // A font that fails to load is not cached, so the next call tries again.
        if (typeface == null) {
            return null;
        }
        TypefaceCache.cache.put(id, new SoftReference<>(typeface));
        return typeface;
    }
}
