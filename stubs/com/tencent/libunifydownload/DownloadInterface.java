// Stand-in for the vendor download library (native). Downloads for real over okhttp into the task's
// file path, one thread per task, and answers the library's codes: 1000 ok, 1102 not initialised,
// 1103 bad parameter, 1301 no such task, 1002 other error.
package com.tencent.libunifydownload;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadInterface {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static final Map<Long, Task> TASKS = new ConcurrentHashMap<>();
    private static OkHttpClient client;
    private static ExecutorService executor;
    private static IDownloadLogEvent log;

    private static class Task {
        final TaskInfo info = new TaskInfo();
        File file;
    }

    public static synchronized int initInterface(Context context, InitParam param) {
        if (client != null) return 1101;
        client = new OkHttpClient();
        executor = Executors.newFixedThreadPool(param.maxDownloadingTasks);
        log = param.logEvent;
        return 1000;
    }

    public static void updateDeviceInfo(int appId, String udid, String uid, String qua) {
    }

    public static int beginDownload(TaskParam param, IDownloadEvent event, TaskIdObj idObj) {
        if (client == null) return 1102;
        if (param.url == null || param.filePath == null) return 1103;
        Task task = new Task();
        task.file = new File(param.filePath);
        task.info.url = param.url;
        task.info.fileName = task.file.getName();
        long id = NEXT_ID.getAndIncrement();
        idObj.taskId = id;
        TASKS.put(id, task);
        executor.execute(() -> run(id, task, param, event));
        return 1000;
    }

    private static void run(long id, Task task, TaskParam param, IDownloadEvent event) {
        TaskInfo info = task.info;
        long begin = System.currentTimeMillis();
        info.status = 1;
        if (event != null) event.onDownloadStart(id, info);
        int code = 1002;
        for (int attempt = 0; attempt <= param.retryTime; attempt++) {
            try (Response resp = client.newCall(new Request.Builder().url(param.url).build()).execute()) {
                Map<String, String> headers = new HashMap<>();
                for (String name : resp.headers().names()) headers.put(name, resp.header(name));
                if (event != null) event.onHttpHeaderResp(id, info, resp.code(), headers);
                if (!resp.isSuccessful() || resp.body() == null) {
                    code = resp.code();
                    continue;
                }
                info.fileSize = resp.body().contentLength();
                File parent = task.file.getParentFile();
                if (parent != null) parent.mkdirs();
                byte[] buf = new byte[64 * 1024];
                try (InputStream in = resp.body().byteStream();
                     RandomAccessFile out = new RandomAccessFile(task.file, "rw")) {
                    out.setLength(0);
                    info.downloadSize = 0;
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        long start = info.downloadSize;
                        synchronized (task) {
                            info.downloadSize += n;
                            task.notifyAll();
                        }
                        long elapsed = Math.max(1, System.currentTimeMillis() - begin);
                        info.downloadSpeed = info.downloadSize * 1000 / elapsed;
                        if (event != null) {
                            event.onStreamData(id, info, buf, start, n);
                            if (info.fileSize > 0) event.onDownloadProgress(id, info, (double) info.downloadSize / info.fileSize);
                        }
                    }
                }
                if (info.fileSize <= 0) info.fileSize = info.downloadSize;
                code = 1000;
                break;
            } catch (Exception e) {
                if (log != null) log.errorLog("download " + param.url + " failed: " + e);
            }
        }
        info.totalDownloadTime = System.currentTimeMillis() - begin;
        synchronized (task) {
            info.status = code == 1000 ? 3 : 2;
            task.notifyAll();
        }
        if (event == null) return;
        if (code == 1000) event.onDownloadSuccess(id, info); else event.onDownloadFail(id, info, code);
    }

    public static int getTaskInfo(long taskId, TaskInfo out) {
        Task task = TASKS.get(taskId);
        if (task == null) return 1301;
        task.info.copyTo(out);
        return 1000;
    }

    /** Reads up to size bytes of the task's file at offset, waiting up to timeoutMs for them to arrive; -1 on failure. */
    public static int readData(long taskId, byte[] data, long offset, long size, long timeoutMs) {
        Task task = TASKS.get(taskId);
        if (task == null) return -1;
        long deadline = System.currentTimeMillis() + timeoutMs;
        synchronized (task) {
            while (task.info.status < 2 && task.info.downloadSize <= offset) {
                long wait = deadline - System.currentTimeMillis();
                if (wait <= 0) return 0;
                try {
                    task.wait(wait);
                } catch (InterruptedException e) {
                    return -1;
                }
            }
            if (task.info.status == 2) return -1;
        }
        int n = (int) Math.min(Math.min(size, data.length), task.info.downloadSize - offset);
        if (n <= 0) return 0;
        try (RandomAccessFile in = new RandomAccessFile(task.file, "r")) {
            in.seek(offset);
            return in.read(data, 0, n);
        } catch (Exception e) {
            return -1;
        }
    }
}
