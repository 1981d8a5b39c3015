// Stand-in for the vendor download library's task callbacks.
package com.tencent.libunifydownload;

import java.util.Map;

public interface IDownloadEvent {
    void onDownloadStart(long taskId, TaskInfo info);
    void onStreamData(long taskId, TaskInfo info, byte[] data, long start, long size);
    void onHttpHeaderResp(long taskId, TaskInfo info, int statusCode, Map<String, String> headers);
    void onDownloadProgress(long taskId, TaskInfo info, double progress);
    void onDownloadSuccess(long taskId, TaskInfo info);
    void onDownloadFail(long taskId, TaskInfo info, int errorCode);
}
