package com.tencent.qqmusicsdk.player.exo;

/**
 * ExoPlayer 是否随应用打包
 */
public final class ExoPlayerSupport {
    private static Boolean available;

    public static synchronized boolean isExoAvailable() {
        // Looked up once, then cached for the process.
        if (available == null) {
            try {
                Class.forName("com.google.android.exoplayer2.ExoPlayer");
                available = true;
            } catch (Throwable e) {
                available = false;
            }
        }
        return available;
    }
}
