/*
 * Parcelable record for one cached file, holding two names, total size, last access time, a status
 * code, a group id and a directory path. Instances change through update, the individual setters
 * and clear. They are copied through Parcels by the Parcel constructor and writeToParcel, which
 * must keep the same field order.
 */
package com.tencent.karaoke.download.cache;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * Stores information about a cached file
 */
public class CacheInfo implements Parcelable {
    private String fileName;
    private String cacheName;
    private long totalSize;
    private long lastAccessTime;
    private int status;
    private String groupId;

    private String dirPath;

    public CacheInfo(String fileName, String cacheName, long totalSize, long lastAccessTime, int status, String dirPath) {
        super();
        // update has no groupId parameter and leaves that field as it was, so a new instance has a
        // null group id until setGroupId is called.
        update(fileName, cacheName, totalSize, lastAccessTime, status, dirPath);
    }

    public void update(String fileName, String cacheName, long totalSize, long lastAccessTime, int status, String dirPath) {
        this.fileName = fileName;
        this.cacheName = cacheName;
        this.totalSize = totalSize;
        this.lastAccessTime = lastAccessTime;
        this.status = status;
        this.dirPath = dirPath;
        this.groupId = groupId;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * corrupts every field after the change.
     */
    protected CacheInfo(Parcel in) {
        fileName = in.readString();
        cacheName = in.readString();
        totalSize = in.readLong();
        lastAccessTime = in.readLong();
        status = in.readInt();
        dirPath = in.readString();
        groupId = in.readString();
    }

    public static final Creator<CacheInfo> CREATOR = new Creator<CacheInfo>() {
        @Override
        public CacheInfo createFromParcel(Parcel in) {
            return new CacheInfo(in);
        }

        @Override
        public CacheInfo[] newArray(int size) {
            return new CacheInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Nothing here writes file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(cacheName);
        dest.writeLong(totalSize);
        dest.writeLong(lastAccessTime);
        dest.writeInt(status);
        dest.writeString(dirPath);
        dest.writeString(groupId);
    }

    public void setGroupId(@Nullable String groupId) {
        this.groupId = groupId;
    }

    @Nullable
    public String getGroupId() {
        return groupId;
    }

    public int getStatus() {
        return status;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    public void setLastAccessTime(long lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCacheName() {
        return cacheName;
    }

    public void clear() {
        // Resets the names, size, time and status, but keeps dirPath and groupId.
        this.cacheName = "";
        this.fileName = "";
        this.totalSize = 0;
        this.lastAccessTime = 0;
        this.status = 0;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    /** The name of the source url's last path segment, stored by LruDiskFile.setNetworkUrl. */
    public String getFileName() {
        // Returns cacheName, not the fileName field set by setFileName or update.
        return cacheName;
    }

    /** The device id the file is bound to, stored by LruDiskFile.setBindDeviceId. */
    public String getBindKey() {
        // Returns the dirPath field.
        return dirPath;
    }

    /** The md5 of the file, stored by LruDiskFile.setMd5. */
    public String getMd5() {
        // Returns the groupId field, the same value getGroupId gives.
        return groupId;
    }
}
