/*
 * Collects download settings through chained setters and builds a FileDownloadTask from them. The
 * fields are package-private so DownloadTask2's constructor reads them directly, and build checks
 * only url and filePath.
 */
package com.tencent.karaoke.download.task;

import android.text.TextUtils;

import com.tencent.karaoke.download.listener.DownloadCallback;

public class TaskBuilder {
    public long speedLimit; //下载速度
    boolean ignoreCache = false;
    int threadCount;
    long startPosition = 0;
    /**
     * Stays -1 when setEndPosition is never called, and reaches the request as its total byte
     * count.
     */
    long endPosition = -1;  //末尾的bytes
    String url; //url
    String filePath; //保存文件路径
    DownloadCallback callback;
    String resourceName;//资源名
    int priority; //优先级
    String md5; //md5
    boolean showNotification; //需要通知栏通知


    public TaskBuilder setEndPosition(long endPosition) {
        this.endPosition = endPosition;
        return this;
    }

    public TaskBuilder setSpeedLimit(long speedLimit) {
        this.speedLimit = speedLimit;
        return this;
    }
    public TaskBuilder setThreadCount(int threadCount) {
        this.threadCount = threadCount;
        return this;
    }

    public TaskBuilder setUrl(String url) {
        this.url = url;
        return this;
    }


    public TaskBuilder setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public TaskBuilder setResourceName(String name) {
        resourceName = name;
        return this;
    }

    public TaskBuilder setIgnoreCache(boolean ignoreCache) {
        this.ignoreCache = ignoreCache;
        return this;
    }

    public TaskBuilder setCallback(DownloadCallback callback) {
        this.callback = callback;
        return this;
    }

    public TaskBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }


    /**
     * Throws IllegalArgumentException when url or filePath is null or empty; each build returns a
     * new FileDownloadTask from the current settings.
     */
    public DownloadTask2 build() {
        checkNotEmpty(url);
        checkNotEmpty(filePath);
        return new FileDownloadTask(this);
    }

    private void checkNotEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException("necessary params is null ");
        }
    }

    public TaskBuilder setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    /**
     * The Boolean is unboxed into a primitive field, so passing null throws NullPointerException.
     */
    public TaskBuilder setShowNotification(Boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }
}
