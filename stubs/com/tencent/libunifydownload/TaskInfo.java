// Stand-in for the vendor download library's task state (native library). status: 0 waiting, 1 running,
// 2 failed, 3 finished.
package com.tencent.libunifydownload;

public class TaskInfo {
    public String url;
    public String fileName;
    public int status;
    public long fileSize;
    public long downloadSize;
    public long totalDownloadTime;
    public long downloadSpeed;

    void copyTo(TaskInfo o) {
        o.url = url; o.fileName = fileName; o.status = status; o.fileSize = fileSize;
        o.downloadSize = downloadSize; o.totalDownloadTime = totalDownloadTime; o.downloadSpeed = downloadSpeed;
    }
}
