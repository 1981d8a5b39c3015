/*
 * Relays callbacks from the unify download library to the listeners given at start, each time
 * wrapping the library's TaskInfo in one reused UnifyTaskInfo before passing it on. Start, stream
 * data, headers, progress, success and failure are forwarded to every listener in the array, in
 * array order. The two terminal callbacks, success and failure, also send a report event and
 * remove this object from the shared EventRefRegistry, which has held it since the download began.
 */
package com.lordaren.ktv.download.unify;

import com.tencent.libunifydownload.IDownloadEvent;
import com.tencent.libunifydownload.TaskInfo;

import com.lordaren.ktv.log.KtvLog;
import com.lordaren.qqmusic.ktv.report_trace.ReportManager;

import quavolix.common.download.protocol.DownloadListener;
import quavolix.common.download.protocol.IDownloadRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载事件派发
 */
class UnifyDownloadEvent implements IDownloadEvent {

    private final EventRefRegistry refRegistry;
    private final IDownloadRequest request;
    /**
     * Non-empty when built by UnifyDownloader.createEvent, which creates no event for a null or
     * empty listener array.
     */
    private final DownloadListener[] listeners;

    // 通过 infoHolder 维持任务信息，不需要 new 多个对象
    private final UnifyTaskInfo infoHolder = new UnifyTaskInfo();

    public UnifyDownloadEvent(EventRefRegistry refRegistry, IDownloadRequest request,
                              DownloadListener[] listeners) {
        this.refRegistry = refRegistry;
        this.request = request;
        this.listeners = listeners;
    }

    @Override
    public void onDownloadStart(long taskId, TaskInfo info) {
        if (listeners != null) {
            for (DownloadListener listener : listeners) {
                // setInfo re-points the shared holder and returns it, so every listener gets the
                // same object; a listener that keeps it past this call sees whatever info a later
                // callback sets.
                listener.onStart(request, infoHolder.setInfo(info));
            }
        }
        KtvLog.i("UnifyDownloadEvent", "onDownloadStart: url = " + info.url);
    }

    @Override
    public void onStreamData(long taskId, TaskInfo info, byte[] rcvData, long rcvDataLen, long flag) {
        if (listeners != null) {
            for (DownloadListener listener : listeners) {
                listener.onDataReceived(request, infoHolder.setInfo(info), rcvData, rcvDataLen, flag);
            }
        }
    }

    @Override
    public void onHttpHeaderResp(long taskId, TaskInfo info, int fileSize, Map<String, String> headers) {
        if (listeners != null) {
            for (DownloadListener listener : listeners) {
                listener.onResponseHeaders(request, infoHolder.setInfo(info), fileSize, headers);
            }
        }
    }

    @Override
    public void onDownloadProgress(long taskId, TaskInfo info, double progress) {
        if (listeners != null) {
            for (DownloadListener listener : listeners) {
                listener.onProgress(request, infoHolder.setInfo(info), progress);
            }
        }
    }

    @Override
    public void onDownloadSuccess(long taskId, TaskInfo info) {
        if (listeners != null) {
            for (DownloadListener listener : listeners) {
                listener.onFinish(request, infoHolder.setInfo(info));
            }
        }
        // Success is reported with error code 0; a failure passes the library's code instead.
        reportDownload(info, 0);
        // Removing the ref after notifying listeners and reporting ends this event's registration;
        // nothing else in the shown code releases it.
        refRegistry.removeRef(this);
        KtvLog.i("UnifyDownloadEvent",
                "onDownloadSuccess: url =" + info.url + " ,time =" + infoHolder.getTotalDownloadTime() + ", download_speed: " + info.downloadSpeed);
    }

    @Override
    public void onDownloadFail(long taskId, TaskInfo info, int errorCode) {
        if (listeners != null) {
            for (DownloadListener listener : listeners) {
                // Each listener gets its own error object carrying the url and the library's code.
                listener.onError(request, infoHolder.setInfo(info), new UnifyError(info.url, errorCode));
            }
        }
        reportDownload(info, errorCode);
        refRegistry.removeRef(this);
        KtvLog.e("UnifyDownloadEvent", "onDownloadFail: url =" + info.url);
    }

    /**
     * Builds one report event: the params map names the downloader, url, file size, speed and tag,
     * the business result is always 0, the cost is the task's total download time, and the
     * errorCode argument goes to report.
     */
    private void reportDownload(TaskInfo info, int errorCode) {
        Map<String, String> map = new HashMap<>();
        map.put("downloader", "unify");
        map.put("download_url", info.url);
        map.put("file_size", String.valueOf(info.fileSize));
        map.put("speed", String.valueOf(info.downloadSpeed));
        // A null tag stays null; any other tag is reported by its string form.
        Object tag = request.getTag();
        map.put("src_type", tag == null ? null : String.valueOf(tag));
        ReportManager.INSTANCE.getReporter("kiot_download_download")
                .newEvent()
                .setParams(map)// 设置业务参数
                .setResult(0L)// 设置业务结果
                .setCostTime(info.totalDownloadTime)// 设置耗时
                .report(errorCode, null);// 上报
    }

    public String getUrl() {
        return request.getUrl();
    }
}
