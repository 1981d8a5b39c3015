package com.tencent.qqmusicsdk.player.storage;

import quavolix.common.utils.FileUtils2;

/**
 * 按类型划分的存储目录
 */
public enum MediaType {
    LOG("log");

    private final String dirName;

    MediaType(String dirName) {
        this.dirName = dirName;
    }

    public String getPath() {
        // The directory is resolved on each call, not cached.
        return FileUtils2.getDir2(dirName).getAbsolutePath();
    }
}
