// Stand-in for the vendor download library's task id holder, filled by DownloadInterface.beginDownload.
package com.tencent.libunifydownload;

public class TaskIdObj {
    long taskId;

    public long getTaskId() {
        return taskId;
    }
}
