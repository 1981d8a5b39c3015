/*
 * Adapts the library's TaskInfo to DownloadStatus2 by reading its fields on each call.
 * UnifyDownloadEvent reuses one instance and re-points it with setInfo per callback, while
 * getTaskInfo wraps a fresh TaskInfo in a new instance.
 */
package com.lordaren.ktv.download.unify;

import com.tencent.libunifydownload.TaskInfo;

import quavolix.common.download.protocol.DownloadStatus2;

/**
 * 任务信息
 */
class UnifyTaskInfo implements DownloadStatus2 {

    private TaskInfo info;

    /**
     * Every getter reads info, so an instance from this constructor needs setInfo before any
     * getter is called.
     */
    public UnifyTaskInfo() {
    }

    public UnifyTaskInfo(TaskInfo info) {
        this.info = info;
    }

    public UnifyTaskInfo setInfo(TaskInfo info) {
        this.info = info;
        return this;
    }

    @Override
    public String getUrl() {
        return info.fileName;
    }

    @Override
    public int getErrorCode() {
        return info.status;
    }

    @Override
    public long getTotal() {
        return info.fileSize;
    }

    @Override
    public long getDownloaded() {
        return info.downloadSize;
    }

    /**
     * 下载总时间
     *
     * @return 总下载耗时
     */
    public long getTotalDownloadTime() {
        return info.totalDownloadTime;
    }
}
