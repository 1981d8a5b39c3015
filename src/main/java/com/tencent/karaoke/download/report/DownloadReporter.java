/*
 * Logs download outcomes and storage-space figures and sends them through ReportManager reporters.
 * reportResult runs on the caller's thread: it derives a speed, logs one line, and sends one event
 * to the download reporter. reportCacheDirAsync defers reportDiskInfo through TaskDispatcher.
 * reportDiskInfo collects storage UUID, free space and total space, each in its own try block, so
 * a failure in one still lets the others be reported.
 */
package com.tencent.karaoke.download.report;

import android.os.Environment;
import android.util.Log;
import android.util.Pair;

import com.tencent.karaoke.download.constant.ResourceType;
import com.lordaren.ktv.common.util.DeviceIdentity;
import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.thread.TaskDispatcher;
import com.lordaren.qqmusic.ktv.report_trace.ReportManager;
import quavolix.common.app.AppInfo;
import quavolix.common.utils.FileUtils2;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class DownloadReporter {

    private static final String TAG = "DownloadCacheReport";

    public void reportResult(String resourceId, String componentType, int resultCode,
                             String errorInfo, long downloadTime, String useBreakPointDownload,
                             ResourceType useCached, String resourceName, long downloadResourceSize) {
        // Integer division, so for example 5000 over 2000 gives 2; a zero time gives 0 instead of
        // dividing by zero.
        long downloadSpeed = downloadTime == 0 ? 0 : downloadResourceSize / downloadTime;
        // The DecimalFormat only formats an already truncated long, so the logged speed never
        // shows a fraction.
        Log.i(
                TAG,
                "result:  " +
                        " resource_name: " + resourceName +
                        "  resource_id: " + resourceId +
                        "  download_component_type: " + componentType +
                        "  download_result: " + resultCode +
                        "  download_consume_time: " + downloadTime +
                        "  download_speed: " + new DecimalFormat("#.#").format(1.0f * downloadSpeed) + " KB/s" +
                        "  use_range_download: " + useBreakPointDownload +
                        "  use_cached: " + useCached +
                        "  download_resource_length: " + downloadResourceSize
        );

        Map<String, String> fields = new HashMap<>();
        fields.put("downloader", "ktv");
        // The useBreakPointDownload string is sent as download_url only on failure; the request
        // class passes its URL here.
        if (resultCode != 0) {
            fields.put("download_url", useBreakPointDownload);
        }
        fields.put("file_size", String.valueOf(downloadResourceSize));
        fields.put("speed", String.valueOf(downloadSpeed));
        // String.valueOf on the enum yields its constant name, such as ACC.
        fields.put("src_type", String.valueOf(useCached));
        // The start time is fixed at 0 and the cost is the measured duration; the result code and
        // error text go to report.
        ReportManager.INSTANCE.getReporter("kiot_download_download").newEvent().setParams(fields).setStartTime(0L).setCostTime(downloadTime).report(resultCode, errorInfo);
    }

    private static final int REPORT_DIR_DELAY = 64;

    /**
     * 获取SDCARD空间信息并做上报
     */
    public static void reportCacheDirAsync(final File dir) {
        TaskDispatcher.INSTANCE.postDelayed(new Runnable() {
            @Override
            public void run() {
                reportDiskInfo(dir);
            }
        }, REPORT_DIR_DELAY);

    }

    private static void reportDiskInfo(File dir) {
        // A null directory produces neither a report nor a log line.
        if (dir == null) return;
        String TAG = "DiskFileGroup";
        String cacheDir = dir.getAbsolutePath();
        Map<String, String> fields = new HashMap<>();
        fields.put("cache_dir", cacheDir);
        try {
            Pair<String, Long> sdCardIdInfo = DeviceIdentity.getSDCardId(
                AppInfo.getCurrentApplication(), cacheDir);
            // Without an id pair, storage_uuid and available_space are left out and the event
            // still goes out with the other fields.
            if (sdCardIdInfo == null) {
                KtvLog.logWarn(TAG,
                    "Devices.getSDCardId返回结果为null，无法获取存储UUID和可用空间信息");
            } else {
                fields.put("storage_uuid", sdCardIdInfo.first);
                fields.put("available_space", sdCardIdInfo.second.toString());
            }
        } catch (Exception e) {
            KtvLog.logErrorWithCause(TAG, "调用Devices.getSDCardId方法出现异常", e);
        }
        try {
            // Total space is measured on external storage, not on dir, and converted from bytes to
            // whole megabytes by two integer divisions.
            long totalSpaceAsByte = FileUtils2.getTotalSpace(Environment.getExternalStorageDirectory());
            fields.put("total_space",
                String.valueOf(totalSpaceAsByte / 1024 / 1024));
        } catch (Exception e) {
            KtvLog.logErrorWithCause(TAG,
                "调用Files.getTotalSpaceAsByte方法出现异常，无法获取外部存储总空间信息", e);
        }
        try {
            ReportManager.INSTANCE.getReporter("kiot_apm_storage").newEvent().setParams(
                fields).report(0, null);
        } catch (Exception e) {
            KtvLog.logErrorWithCause(TAG, "使用KtvReporter进行磁盘信息报告出现异常", e);
        }
        // Fields that were never set print as null.
        KtvLog.logInfo(TAG, "sdcard info: " + fields.get("storage_uuid") + ", available_space: " + fields.get("available_space") + ", total_space: " + fields.get("total_space"));
    }
}
