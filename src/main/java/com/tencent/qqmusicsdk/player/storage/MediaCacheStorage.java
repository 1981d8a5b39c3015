package com.tencent.qqmusicsdk.player.storage;

import java.io.File;

/**
 * 媒体缓存目录，由播放器配置在初始化时设置
 */
public final class MediaCacheStorage {
    /**
     * Null until setCacheDir is called. StorageHelper then falls back to the media directory.
     */
    private static volatile String cacheDir;

    public static void setCacheDir(File dir) {
        dir.mkdirs();
        cacheDir = dir.getAbsolutePath();
    }

    public static String getCacheDir() {
        return cacheDir;
    }
}
