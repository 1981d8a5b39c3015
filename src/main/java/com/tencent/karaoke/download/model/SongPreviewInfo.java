/*
 * Holds what a song preview needs: the remote URL, total MV size, a mid, a display name, and two
 * LruDiskFile handles named target and buffering. The accessors do no checks, so any field may be
 * null or zero until it is set.
 */
package com.tencent.karaoke.download.model;

import com.tencent.karaoke.download.resources.LruDiskFile;

public class SongPreviewInfo {

    private String resourceUrl;

    private long mvTotalSize;

    private String mid;

    private String resourceName;     //歌曲名称

    /**
     * Nothing here links targetFile and bufferingFile; callers must keep them consistent with each
     * other.
     */
    private LruDiskFile targetFile;

    private LruDiskFile bufferingFile;


    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public long getMvTotalSize() {
        return mvTotalSize;
    }

    public void setMvTotalSize(long mvTotalSize) {
        this.mvTotalSize = mvTotalSize;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public LruDiskFile getTargetFile() {
        return targetFile;
    }

    public void setTargetFile(LruDiskFile targetFile) {
        this.targetFile = targetFile;
    }

    public LruDiskFile getBufferingFile() {
        return bufferingFile;
    }

    public void setBufferingFile(LruDiskFile bufferingFile) {
        this.bufferingFile = bufferingFile;
    }
}
