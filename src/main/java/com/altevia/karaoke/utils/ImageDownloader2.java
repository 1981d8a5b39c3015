/*
 * Fetches a URL body as a string with one shared OkHttp client and keeps track of at most one
 * in-flight call. Each getResult cancels the previously tracked call before registering its own,
 * and cancelCurrentRequest cancels whatever is tracked. currentCall is read and written only while
 * holding lock, so these methods can run on different threads. getPath separately resolves an
 * imgFile directory under external storage.
 */
package com.altevia.karaoke.utils;

import android.content.Context;
import android.os.Environment;

import com.tools.LogTool;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageDownloader2 {
    /**
     * Seconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 15;
    private static Context mContext;

    private final OkHttpClient client;
    private final Object lock = new Object();
    private Call currentCall;

    private ImageDownloader2() {
        client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The instance is built when Holder is first touched, and class initialization makes that
     * happen once even under concurrent calls.
     */
    private static class Holder {
        static final ImageDownloader2 INSTANCE = new ImageDownloader2();
    }

    public static ImageDownloader2 getInstance(Context context) {
        // Only the first non-null context is kept; later contexts are ignored.
        if (mContext == null && context != null) {
            mContext = context;
        }
        return Holder.INSTANCE;
    }

    /**
     * Returns an empty string when storage is not mounted or the directory cannot be created, so
     * callers must check for it before building file paths.
     */
    public String getPath() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File baseDir = Environment.getExternalStorageDirectory();
            File imgDir = new File(baseDir, "imgFile");
            if (!imgDir.exists() && !imgDir.mkdirs()) {
                LogTool.info("Failed to create directory: " + imgDir.getAbsolutePath());
                return "";
            }
            return imgDir.getAbsolutePath();
        } else {
            LogTool.info("External storage is not available.");
            return "";
        }
    }



    /**
     * Blocking call that must run off the main thread. It returns null for a non-success status, a
     * missing body, or any IOException, including its own cancellation.
     */
    public String getResult(String url) {
        Request request = new Request.Builder().url(url).build();
        Call call ;

        // 取消之前的请求
        synchronized (lock) {
            if (currentCall != null) {
                // Cancelling a call running on another thread makes that thread's execute throw,
                // so the superseded caller gets null.
                currentCall.cancel();
            }
            call = client.newCall(request);
            currentCall = call;
        }

        try {
            Response response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                return response.body().string();
            }
        } catch (IOException e) {
            if (isCancellationException(e)) {
                LogTool.info("请求被取消: " + e.getMessage());
            } else {
                LogTool.info("地址请求出错: " + e.getMessage());
            }
        } finally {
            synchronized (lock) {
                // The identity check stops a finishing older call from clearing a newer call that
                // another thread has since registered.
                if (currentCall == call) {
                    currentCall = null;
                }
            }
        }
        return null;
    }
    // 取消当前请求
    public void cancelCurrentRequest() {
        Call call;
        // The reference is copied under the lock and cancelled outside it, so cancel never runs
        // while holding lock.
        synchronized (lock) {
            call = currentCall;
        }
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Classifies by message text only, which decides which log line is written, not the return
     * value.
     */
    private boolean isCancellationException(IOException e) {
        return e.getMessage() != null && (
                e.getMessage().contains("canceled") ||
                        e.getMessage().contains("closed") ||
                        e.getMessage().contains("interrupted")
        );
    }
}
