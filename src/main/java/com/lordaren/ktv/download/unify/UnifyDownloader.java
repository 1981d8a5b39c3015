/*
 * Implements Downloader over the unify library's static DownloadInterface. init must run first: it
 * keeps the device info source and initializes the library with an InitParam built from the
 * config. start sends device info, builds the request's TaskParam and begins the task with an
 * event that relays callbacks; that event is held in eventRefs from a successful start until its
 * success or failure callback. getTaskInfo and readChunk pass straight through to the library by
 * task id.
 */
package com.lordaren.ktv.download.unify;

import android.text.TextUtils;

import com.tencent.libunifydownload.DownloadInterface;
import com.tencent.libunifydownload.IDownloadLogEvent;
import com.tencent.libunifydownload.InitParam;
import com.tencent.libunifydownload.TaskInfo;

import com.lordaren.ktv.log.KtvLog;

import quavolix.common.download.protocol.DeviceInfo2;
import quavolix.common.download.protocol.DownloadConfig;
import quavolix.common.download.protocol.DownloadListener;
import quavolix.common.download.protocol.DownloadStatus2;
import quavolix.common.download.protocol.Downloader;
import quavolix.common.download.protocol.IDownloadRequest;
import quavolix.common.download.protocol.PathOperations;

/**
 * Unify 下载器
 */
public class UnifyDownloader implements Downloader {

    /**
     * Shared with every event this downloader creates, so each event can remove itself when its
     * task ends.
     */
    private final EventRefRegistry eventRefs = new EventRefRegistry();

    /**
     * Set in init from config.getListener(); updateDeviceInfo reads it, so calling start before
     * init fails there.
     */
    private DeviceInfo2 config;
    /**
     * Volatile so the unlocked first check in updateDeviceInfo sees a true written under the lock
     * by another thread.
     */
    private volatile boolean deviceInfoSet;

    @Override
    public void init(DownloadConfig config) {
        this.config = config.getListener();
        InitParam initParam = buildInitParam(config);
        int result = DownloadInterface.initInterface(config.getContext(), initParam);
        // On failure the message goes to the PathOperations onMove callback, the same one
        // UnifyLogAdapter uses for the library's error logs.
        if (!isInitSuccess(result)) {
            KtvLog.e("UnifyDownloader", "Unify downloader init fail, error code = " + result);
            PathOperations ops = config.getPathOps();
            if (ops != null) {
                ops.onMove("Unify downloader init fail, error code = " + result);
            }
        } else {
            KtvLog.e("UnifyDownloader", "Unify downloader init ok = " + result);
        }
    }

    private InitParam buildInitParam(DownloadConfig config) {
        InitParam.Builder builder = new InitParam.Builder();
        DeviceInfo2 listener = config.getListener();
        builder.appID(listener.getAppId());
        String externalField = listener.getUdid();
        // A null or empty id is sent as "none", the same rule updateDeviceInfo applies.
        builder.udid(TextUtils.isEmpty(externalField) ? "none" : externalField);
        externalField = listener.getUid();
        builder.uid(TextUtils.isEmpty(externalField) ? "none" : externalField);
        externalField = listener.getQua();
        builder.QUA(TextUtils.isEmpty(externalField) ? "none" : externalField);
        /**
         * 初始化可选参数设置，仅在设置了对应标志位时生效
         */
        if (config.hasFlag(1)) {
            // isVerbose picks the run mode: true gives RM_BACKGROUND, false gives RM_FOREGROUND.
            if (config.isVerbose()) {
                builder.runMode(InitParam.RunMode.RM_BACKGROUND);
            } else {
                builder.runMode(InitParam.RunMode.RM_FOREGROUND);
            }
        }
        // Bits 2, 4, 8 and 16 each gate one more setting; for example a flag value of 6 applies
        // the max task count from getRetryCount and the max speed from getTimeout but leaves
        // report sampling and HttpDNS unset.
        if (config.hasFlag(2)) {
            builder.maxDownloadingTasks(config.getRetryCount());
        }
        if (config.hasFlag(4)) {
            builder.maxDownloadSpeed(config.getTimeout());
        }
        if (config.hasFlag(8)) {
            builder.reportSample(config.getThreadCount());
        }

        if (config.hasFlag(16)) {
            builder.useHttpDNS(config.isCacheEnabled());
        }
        final PathOperations pathOps = config.getPathOps();
        // Library logs reach the host only when PathOperations is supplied.
        if (pathOps != null) {
            builder.logEvent(new UnifyLogAdapter(pathOps));
        }
        return builder.build();
    }

    /**
     * Routes each library log level to one PathOperations callback: trace to onCreate, debug to
     * onRename, info to onDelete, warn to onCopy and error to onMove.
     */
    private static class UnifyLogAdapter implements IDownloadLogEvent {

        private final PathOperations sink;

        public UnifyLogAdapter(PathOperations sink) {
            this.sink = sink;
        }

        @Override
        public void traceLog(String s) {
            sink.onCreate(s);
        }

        @Override
        public void debugLog(String s) {
            sink.onRename(s);
        }

        @Override
        public void infoLog(String s) {
            sink.onDelete(s);
        }

        @Override
        public void warnLog(String s) {
            sink.onCopy(s);
        }

        @Override
        public void errorLog(String s) {
            sink.onMove(s);
        }
    }

    @Override
    public IDownloadRequest createRequest(String url, String filepath) {
        return createUnifyRequest(url, filepath);
    }

    @Override
    public boolean start(IDownloadRequest request, DownloadListener... listeners) {
        this.updateDeviceInfo();
        // The cast needs a request from createRequest or createUnifyRequest; any other
        // IDownloadRequest type throws ClassCastException.
        UnifyDownloadRequest request1 = (UnifyDownloadRequest) request;
        // With no listeners the event is null: the library gets no callback object and addRef
        // ignores it.
        UnifyDownloadEvent event = createEvent(request, listeners);
        // buildParam runs here, which also makes the request's getUrl usable; the TaskIdObj goes
        // along so getId can read the task id from it afterwards.
        int result = DownloadInterface.beginDownload(request1.buildParam(), event, request1.getTaskIdObj());
        if (isInitSuccess(result)) {
            // Only a started task is registered, since only a started task gets the terminal
            // callback that removes it.
            eventRefs.addRef(event);
            return true;
        }
        return false;
    }

    /**
     * Sends device info to the library on each start until a complete set has been sent; the
     * second check inside the lock keeps threads that waited on it from sending again once another
     * thread has set the flag.
     */
    private void updateDeviceInfo() {
        if (deviceInfoSet) {
            return;
        }
        synchronized (this) {
            if (deviceInfoSet) {
                return;
            }
            int appId = config.getAppId();
            String uid = config.getUid();
            String udid = config.getUdid();
            String qua = config.getQua();
            DownloadInterface.updateDeviceInfo(appId,
                    TextUtils.isEmpty(udid) ? "none" : udid,
                    TextUtils.isEmpty(uid) ? "none" : uid,
                    TextUtils.isEmpty(qua) ? "none" : qua);
            KtvLog.i("UnifyDownloader", "updateDeviceInfoIfNeed: update device info " +
                    ", appID = " + appId +
                    " , udid = " + udid +
                    " , uid = " + uid +
                    " , qua = " + qua);

            // Example: with appId 0 or an empty uid, "none" or 0 is sent but the flag stays false,
            // so the next start sends the info again.
            if (appId != 0 && !TextUtils.isEmpty(udid) && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(qua)) {
                deviceInfoSet = true;
            }
        }
    }

    private UnifyDownloadEvent createEvent(IDownloadRequest request, DownloadListener[] cbs) {
        if (cbs == null || cbs.length == 0) {
            return null;
        }
        return new UnifyDownloadEvent(eventRefs, request, cbs);
    }

    @Override
    public DownloadStatus2 getStatus(IDownloadRequest request) {
        return getTaskInfo(request);
    }

    public UnifyDownloadRequest createUnifyRequest(String url, String filepath) {
        UnifyDownloadRequest request = new UnifyDownloadRequest(url, filepath);
        // The global callback sees each request as soon as it is created, before any tag or retry
        // count is set on it.
        if (DownloadConfig.getGlobalCallback() != null) {
            DownloadConfig.getGlobalCallback().onRequestCreated(url, request);
        }
        return request;
    }

    public UnifyTaskInfo getTaskInfo(IDownloadRequest request) {
        TaskInfo info = new TaskInfo();
        long taskId = request.getId();
        int result = DownloadInterface.getTaskInfo(taskId, info);
        // Returns null when the library call does not return 1000, so callers of getStatus must
        // handle null.
        if (isInitSuccess(result)) {
            return new UnifyTaskInfo(info);
        }
        return null;
    }

    /**
     * 读取任务的下载数据
     *
     * @param taskId 任务ID
     * @param data   由调用方分配的缓冲区
     * @param offset 读取偏移
     * @param size   一次读取大小
     * @param flag   标记
     * @return 下载库返回的读取结果
     */
    @Override
    public int readChunk(long taskId, byte[] data, long offset, long size, long flag) {
        return DownloadInterface.readData(taskId, data, offset, size, flag);
    }

    /**
     * 1000 is the only success value, and the same check is used for the start and task info
     * results, not just init.
     */
    private boolean isInitSuccess(int result) {
        return result == 1000;
    }
}
