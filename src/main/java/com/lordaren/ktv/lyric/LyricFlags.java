/*
 * A feature flag, fixed at false, that LyricInitializer.setLyricView reads to choose how lyric
 * fonts are loaded.
 */
package com.lordaren.ktv.lyric;

public final class LyricFlags {
    public final static Boolean enabled = Boolean.FALSE;
}
