/*
 * Holds the settings of one download, copied from a TaskBuilder, plus a running byte count used
 * for speed; start and cancel are left to subclasses. Subclasses set startTime and downloadedBytes
 * as the download progresses, and getSpeed derives bytes per second from them.
 */
package com.tencent.karaoke.download.task;

import com.tencent.karaoke.download.listener.DownloadCallback;

public abstract class DownloadTask2 {

    private long startTime;
    private long downloadedBytes;
    //是否忽略缓存
    protected boolean ignoreCache = false;
    /**
     * Declared volatile so a cancel from another thread is seen by other threads.
     */
    protected volatile boolean cancelled = false;

    protected long startPosition = 0;
    protected long endPosition = 0;

    protected long speedLimit = 0;
    //url
    protected String url;
    //保存文件路径
    protected String filePath;
    //线程数
    protected int threadCount;

    protected DownloadCallback callback;

    //资源名称
    protected String resourceName;
 
    //优先级
    protected int priority;

    protected final String md5;

    protected boolean showNotification;

    public DownloadTask2(TaskBuilder builder) {
        url = builder.url;
        filePath = builder.filePath;
        ignoreCache = builder.ignoreCache;
        threadCount = builder.threadCount;
        callback = builder.callback;
        endPosition = builder.endPosition;
        resourceName = builder.resourceName;
        priority = builder.priority;
        speedLimit = builder.speedLimit;
        md5 = builder.md5;
        showNotification = builder.showNotification;
    }
    
    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }
    
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    
    public abstract void start();

    public abstract boolean cancel();

    /**
     * Adds 1 ms so a call in the starting millisecond cannot divide by zero. Example: 5000 bytes
     * after 999 ms gives 5000*1000/1000 = 5000 bytes per second.
     */
    public long getSpeed() {
        long duration = System.currentTimeMillis() + 1 - startTime;
        if (duration <= 0) {
            duration = 1;
        }
        return downloadedBytes * 1000 / duration;
    }
}
