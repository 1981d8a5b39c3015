package com.lordaren.fireeye.crash.crashmodule;

import android.content.Context;

import com.lordaren.fireeye.crash.b.CrashHandleCallback;
import com.lordaren.fireeye.crash.comm.cache.ModuleCache;
import com.lordaren.fireeye.crash.comm.config.ConfigManager;
import com.lordaren.fireeye.crash.comm.device.TraceLog;
import com.lordaren.fireeye.crash.comm.strategy.StrategyManager;
import com.lordaren.fireeye.lib.base.crash.CrashDesc;
import com.lordaren.fireeye.lib.base.crash.CrashListener;
import com.lordaren.fireeye.lib.base.protocol.ProtocolCodec;
import com.lordaren.fireeye.lib.base.protocol.fireeye.RqdStrategy;
import com.lordaren.fireeye.lib.base.report.ReportData;
import com.lordaren.fireeye.lib.base.report.ReportEnvironment;
import com.lordaren.fireeye.lib.base.report.crash.CrashReportCallback;
import com.lordaren.fireeye.lib.base.report.upload.CrashReportUpload;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Records handled crashes as files and uploads them later, one request per crash.
 */
public class CrashStore {
    private final Context context;
    private final ModuleCache moduleCache;
    private final ConfigManager configManager;
    private final StrategyManager strategyManager;
    private final CrashListener listener;
    public CrashHandleCallback callback;

    public CrashStore(int type, Context context, ModuleCache moduleCache, ConfigManager configManager,
                      StrategyManager strategyManager, CrashListener listener, CrashHandleCallback callback) {
        this.context = context;
        this.moduleCache = moduleCache;
        this.configManager = configManager;
        this.strategyManager = strategyManager;
        this.listener = listener;
        this.callback = callback;
    }

    /**
     * Tells the listener and the callback, then saves the crash for a later upload.
     */
    public void handleCrash(CrashDetailBean bean) {
        CrashDesc desc = new CrashDesc(bean.uuid, bean.type, bean.message, bean.stack);
        if (listener != null) {
            listener.onCrash(desc);
        }
        CrashHandleCallback cb = callback;
        if (cb != null) {
            try {
                cb.onCrashHandleStart(bean.isNative);
                cb.onCrashHandled(bean.isNative, bean.type, bean.message, bean.stack, 0, bean.crashTime,
                        bean.userId, bean.deviceId, bean.uuid, bean.processName);
                cb.onCrashHandleEnd(bean.isNative);
            } catch (Throwable t) {
                TraceLog.info("crash callback failed: %s", t);
            }
        }
        if (moduleCache.save(configManager.getDumpDir(context), bean).isSaved && listener != null) {
            listener.onCrashSaved(desc);
        }
    }

    public List<CrashRecord> getCrashList() {
        return moduleCache.list(configManager.getDumpDir(context));
    }

    /**
     * Uploads the records on the calling thread after the delay. An uploaded record is deleted
     * when deleteOnSuccess is set; a failed one counts a retry when countRetry is set. Without
     * force nothing is sent while the strategy or the settings turn crash upload off.
     */
    public void uploadCrashes(List<CrashRecord> records, long delayMillis, boolean deleteOnSuccess, boolean countRetry, boolean force) {
        if (!force && (!CrashModule.enableCrashUpload || !strategyManager.getStrategy().enableCrash)) {
            return;
        }
        if (delayMillis > 0) {
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                return;
            }
        }
        for (final CrashRecord record : records) {
            final CrashDetailBean bean = moduleCache.load(record);
            if (bean == null) {
                moduleCache.delete(record);
                continue;
            }
            ReportData reportData = toReportData(bean);
            byte[] body = ProtocolCodec.INSTANCE.encode(ProtocolCodec.INSTANCE.encodePerfRequest(context, Collections.singletonList(reportData)));
            new CrashReportUpload(body, new CrashReportCallback() {
                @Override
                public void onSuccess(RqdStrategy strategy) {
                    record.isUploaded = true;
                    if (deleteOnSuccess) {
                        moduleCache.delete(record);
                    }
                    if (listener != null) {
                        listener.onCrashReported(new CrashDesc(bean.uuid, bean.type, bean.message, bean.stack));
                    }
                    strategyManager.update(strategy);
                }

                @Override
                public void onFailure(Integer statusCode, String errorMsg, Throwable e) {
                    TraceLog.info("upload crash failed: %s %s %s", statusCode, errorMsg, e);
                    if (countRetry) {
                        record.retryCount++;
                    }
                }
            }).execute();
        }
    }

    private ReportData toReportData(CrashDetailBean bean) {
        ReportData data = new ReportData(new JSONObject());
        try {
            data.getParams().put("key_fire_eye_perf_pbi", ReportData.buildPerfParams(bean.type, "fireeye",
                    new ReportEnvironment().getSdkVersion(), bean.message == null ? "" : bean.message));
            data.getParams().put("key_fire_eye_ui", bean.userId);
            data.getParams().put("key_fire_eye_di", bean.deviceId);
            data.getParams().put("key_fire_eye_perf_cd", bean.toJson());
        } catch (Exception e) {
            TraceLog.info("build crash report failed: %s", e);
        }
        data.setReportId(bean.uuid);
        return data;
    }
}
