/*
 * Decorator that forwards each DownloadListener callback to a target listener. It posts every call
 * onto a Handler bound to the given looper, so user callbacks run on that looper's thread rather
 * than on the thread that changed the request. DownloadRequest.startOn wraps the caller's listener
 * in it. Because each call is queued, callbacks reach the target in the order posted but after the
 * caller has returned. Request fields read inside a callback may therefore already show later
 * changes.
 */
package quavolix.common.download.support;

import android.os.Handler;
import android.os.Looper;

import quavolix.common.download.DownloadListener;
import quavolix.common.download.DownloadRequest;
import quavolix.common.download.DownloadSource;

public class HandlerListener extends DownloadListener {

    /**
     * Bound to the looper given at construction; every callback is posted through it.
     */
    private Handler handler;
    /**
     * Dereferenced inside each posted Runnable, so a null target fails on the looper thread at the
     * first callback, not at construction.
     */
    private DownloadListener target;

    public HandlerListener(DownloadListener target, Looper looper) {
        this.target = target;
        this.handler = new Handler(looper);
    }

    @Override
    public void onQueued(final DownloadRequest request) {
        // The parameters are final so the anonymous Runnable can capture them; every callback
        // below follows the same pattern.
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onQueued(request);
            }
        });
    }

    @Override
    public void onProgress(final DownloadRequest request, final long downloadedBytes) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onProgress(request, downloadedBytes);
            }
        });
    }

    @Override
    public void onFailure(final DownloadRequest request, final Throwable error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onFailure(request, error);
            }
        });
    }

    @Override
    public void onSuccess(final DownloadRequest request, final DownloadSource downloadSource) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onSuccess(request, downloadSource);
            }
        });
    }

    @Override
    public void onStart(final DownloadRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onStart(request);
            }
        });
    }

    @Override
    public void onFinish(final DownloadRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onFinish(request);
            }
        });
    }


    @Override
    public void onCancel(final DownloadRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onCancel(request);
            }
        });
    }

    @Override
    public void onRetry(final DownloadRequest request, final int retryCount, final long maxDeadline, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onRetry(request, retryCount, maxDeadline, message);
            }
        });
    }

    @Override
    public void onResume(final DownloadRequest request, final DownloadSource downloadSource, final long downloadedBytes, final int blockId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onResume(request, downloadSource, downloadedBytes, blockId);
            }
        });
    }
}
