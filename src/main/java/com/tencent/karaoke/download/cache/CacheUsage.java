/*
 * Parcelable summary of cache usage: the count of complete caches, space used, local file and
 * song-group counts, and an enabled flag. saveToFile persists the summary through CacheUtil.
 */
package com.tencent.karaoke.download.cache;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.karaoke.download.io.CacheUtil;

import java.io.File;

public class CacheUsage implements Parcelable {
    private int usageCount; // 完整缓存的数量
    private long usedSpace; // 占用的空间

    private int fileCount;      // 本地文件数
    private int groupCount;     // 已下载歌曲数

    private boolean enabled;    // 是否激活

    /**
     * Reads enabled as an int straight after usedSpace, matching writeToParcel; both methods must
     * keep the same order.
     */
    protected CacheUsage(Parcel in) {
        usageCount = in.readInt();
        usedSpace = in.readLong();
        enabled = in.readInt() != 0;

        fileCount = in.readInt();
        groupCount = in.readInt();
    }

    public static final Creator<CacheUsage> CREATOR = new Creator<CacheUsage>() {
        @Override
        public CacheUsage createFromParcel(Parcel in) {
            return new CacheUsage(in);
        }

        @Override
        public CacheUsage[] newArray(int size) {
            return new CacheUsage[size];
        }
    };

    /**
     * fileCount and groupCount keep their default value of 0.
     */
    public CacheUsage() {
        this.usageCount = 0;
        this.usedSpace = 0;
        this.enabled = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(usageCount);
        dest.writeLong(usedSpace);
        // The flag is written as int 1 or 0, and the Parcel constructor reads any non-zero value
        // as true.
        dest.writeInt(enabled ? 1 : 0);

        dest.writeInt(fileCount);
        dest.writeInt(groupCount);
    }

    public int getUsageCount() {
        return usageCount;
    }

    public void setUsageCount(int usageCount) {
        this.usageCount = usageCount;
    }

    public void setUsedSpace(long usedSpace) {
        this.usedSpace = usedSpace;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void saveToFile(File cacheFile) {
        CacheUtil.writeCacheUsage(cacheFile, this);
    }
}
