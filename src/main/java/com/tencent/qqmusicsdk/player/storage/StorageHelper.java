package com.tencent.qqmusicsdk.player.storage;

import java.io.File;

import quavolix.common.utils.FileUtils2;

/**
 * 播放器存储目录：媒体缓存目录，未设置时为应用缓存下的 media 目录
 */
public final class StorageHelper {
    public static File getStorageDir() {
        String dir = MediaCacheStorage.getCacheDir();
        // Without a configured cache dir, this falls back to the app cache dir plus "media".
        return dir != null ? new File(dir) : new File(FileUtils2.getCacheDir2(), "media");
    }
}
