/*
 * Describes one download and tracks its progress, timing and outcome. A request comes from
 * DownloadManager.createRequest, is configured through chained setters, and is queued once by
 * start or startOn, which wraps the listener so callbacks are posted to a looper. The router and
 * pipeline move it through the state codes with updateState and the run status with setStatus, and
 * each change fires the matching listener callback. cancel marks the request finished and asks the
 * router to drop it.
 */
package quavolix.common.download;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import quavolix.common.download.core.DownloadRequestProcessor;
import quavolix.common.download.support.HandlerListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DownloadRequest {
    /**
     * Shared looper thread, started once when the class loads, that receives callbacks for
     * requests started without an explicit looper.
     */
    private static final HandlerThread CALLBACK_THREAD = new HandlerThread("DEFAULT_CALLBACK_THREAD");

    static {
        CALLBACK_THREAD.start();
    }


    private String url;
    private DownloadManager manager = DownloadManager.getInstance();
    /**
     * Guards startOn so a request is queued at most once; cancel also sets it so that a later
     * start does nothing.
     */
    private AtomicBoolean started;
    private DownloadListener listener;
    private String filePath;
    private long resumeOffset;
    /**
     * Lifecycle code: -1 before the first move, then 0 queued, 1 running, 100 success, 101 cancel,
     * 102 failure. It only moves upward unless updateState is forced.
     */
    private int state;
    private volatile boolean finished;
    private boolean paused;
    private boolean silent;
    private boolean resumable;
    private boolean resumeEnabled;
    private Object userData;
    private boolean ignoreCache;//是否忽略缓存
    private Map<String, Object> extras = new HashMap<>();
    private int retryCount;
    /**
     * -1 means no deadline has been set.
     */
    private long deadlineMs = -1;
    /**
     * -1 until setFirstByteMs records a positive timestamp.
     */
    private long firstByteMs;
    private long downloadDurationMs;
    private String userAgent;
    private long downloadedBytes;
    private long totalBytes;
    private DownloadSource source;
    private long enqueueDurationMs;
    private long enqueueTimeMs;
    private Boolean attachment;
    private boolean background;
    /**
     * Run status used by setStatus: 2 running, 3 finished. It starts at 3.
     */
    private int status;
    private Throwable error;
    private DownloadRequestProcessor pipeline;
    private Thread workerThread;
    private String debugInfo;
    private String name;
    private int mediaType;
    private long transferredBytes;
    private Looper looper;

    /**
     * 只允许DownloadManager创建对象
     *
     * @param url
     * @param source
     */
    DownloadRequest(String url, DownloadSource source) {
        // Defaults are assigned before the url check, so a null or empty url throws
        // IllegalArgumentException. The source is stored without a check.
        this.started = new AtomicBoolean(false);
        this.downloadedBytes = 0;
        this.totalBytes = -1;
        this.firstByteMs = -1;
        this.finished = false;
        this.resumeOffset = -1;
        this.extras = new HashMap<>();
        this.resumeEnabled = true;
        this.background = false;
        this.retryCount = 3;
        this.silent = false;
        this.state = -1;
        this.downloadDurationMs = 0;
        this.transferredBytes = 0;
        this.status = 3;
        this.paused = false;

        if (url == null || TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url is empty!");
        }

        this.url = url;
        this.source = source;
    }

    public void setWorkerThread(Thread workerThread) {
        this.workerThread = workerThread;
    }

    public void setPipeline(DownloadRequestProcessor pipeline) {
        this.pipeline = pipeline;
    }

    public boolean hasPipeline() {
        return pipeline != null;
    }

    /**
     * Queue wait in milliseconds, measured from the uptime that startOn stamps up to now. Called
     * before startOn, it returns the full uptime because the stamp is still 0.
     */
    public void computeEnqueueDuration() {
        enqueueDurationMs = SystemClock.uptimeMillis() - enqueueTimeMs;
    }

    public DownloadRequest setDownloadDurationMs(long downloadDurationMs) {
        this.downloadDurationMs = downloadDurationMs;
        return this;
    }

    public DownloadRequest setError(Throwable error) {
        this.error = error;
        return this;
    }

    public long getTransferredBytes() {
        return transferredBytes;
    }

    public void setTransferredBytes(long transferredBytes) {
        this.transferredBytes = transferredBytes;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public DownloadRequest setDeadlineMs(long deadlineMs) {
        this.deadlineMs = deadlineMs;
        return this;
    }

    public long getDeadlineMs() {
        return deadlineMs;
    }

    public final synchronized int getStatus() {
        return status;
    }

    /**
     * Repeating the current status does nothing. A new value is always stored, but it is reported
     * only after updateState has moved state off -1 and a listener exists, which happens only
     * after start. 2 fires onStart, 3 fires onFinish, and other codes are silent.
     */
    public final synchronized void setStatus(int status) {
        if (this.status == status) return;
        this.status = status;
        if (this.state < 0) return;
        DownloadListener listener = this.listener;
        if (listener == null) return;

        // 2: 开始运行, 3: 结束
        switch (status) {
            case 3:
                listener.onFinish(this);
                break;

            case 2:
                listener.onStart(this);
                break;
        }
    }

    /**
     * Accepts a new state only if it is higher than the current one or resumeInCallback forces it,
     * and returns whether the state changed. For example, going from 1 back to 0 returns false,
     * while forcing it stores 0 and fires onQueued again. For state 1, onProgress receives
     * resumeOffset, which is -1 unless setResumeOffset was called. State 102 passes the error from
     * setError. Codes without a case change state silently.
     */
    public final synchronized boolean updateState(int newState, boolean resumeInCallback) {
        if (this.state == newState) return false;
        if (this.state < newState || resumeInCallback) {
            this.state = newState;
            DownloadListener listener = this.listener;
            if (listener != null) {
                // 0: 排队, 1: 进行中, 100: 成功, 101: 取消, 102: 失败
                switch (newState) {
                    case 0:
                        listener.onQueued(this);
                        break;

                    case 1:
                        listener.onProgress(this, getResumeOffset());
                        break;

                    case 100:
                        listener.onSuccess(this, getSource());
                        break;

                    case 102:
                        listener.onFailure(this, error);
                        break;

                    case 101:
                        listener.onCancel(this);
                        break;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Forward-only transition.
     */
    public final boolean moveTo(int newState) {
        return updateState(newState, false);
    }

    public final DownloadRequest setUserData(Object userData) {
        this.userData = userData;
        return this;
    }

    public final DownloadRequest setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }
    @Override
    public String toString() {
        // The field labelled enqueueTimeMs prints the computed queue wait, not the start
        // timestamp.
        return "[DownloadRequest: " + "url = " + url
                + ", type = " + getMediaTypeName()
                + ",enqueueTimeMs = " + enqueueDurationMs
                + ",downloadUseTimeMs = " + downloadDurationMs
                + "]";
    }

    public DownloadSource getSource() {
        return source;
    }

    public DownloadRequest moveToBackground() {
        background = true;
        return this;
    }

    /**
     * Used only by toString; codes outside 1 to 5 print the fallback label.
     */
    private String getMediaTypeName() {
        switch (mediaType) {
            case 1:
                return "video";
            case 2:
                return "audio";
            case 3:
                return "apk";
            case 4:
                return "text";
            case 5:
                return "test";
            default:
                return "unkown";
        }
    }

    public String getUrl() {
        return url;
    }

    public boolean isSilent() {
        return silent;
    }

    public DownloadRequest setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    public boolean isIgnoreCache() {
        return ignoreCache;
    }

    public DownloadRequest setMediaType(int mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public int getMediaType() {
        return mediaType;
    }

    public DownloadRequest setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public DownloadRequest setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }
    public DownloadRequest setResumable(boolean resumable) {
        this.resumable = resumable;
        return this;
    }

    /**
     * Keeps the first positive timestamp. From the initial -1, a call with 120 stores 120 and a
     * later call with 300 is ignored. While the stored value is zero or negative, it can still be
     * overwritten.
     */
    public DownloadRequest setFirstByteMs(long firstByteMs) {
        if (this.firstByteMs > 0) return this;
        this.firstByteMs = firstByteMs;
        return this;
    }

    public long getFirstByteMs() {
        return firstByteMs;
    }

    public DownloadRequest setResumeOffset(long offset) {
        this.resumeOffset = offset;
        return this;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getResumeOffset() {
        return resumeOffset;
    }

    public final boolean isResumable() {
        return resumable;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * True once state has reached success (100), cancel (101) or failure (102).
     */
    public boolean isTerminal() {
        return state == 101 || state == 102 || state == 100;
    }

    public boolean isFailed() {
        return state == 102;
    }

    /**
     * 运行请求
     */
    public final DownloadRequest start(DownloadListener listener) {
        // Delivers callbacks on the shared callback thread.
        return startOn(listener, CALLBACK_THREAD.getLooper());
    }

    public final DownloadRequest startOn(DownloadListener listener, Looper looper) {
        // getAndSet lets only the first call enqueue; later calls, and any call after cancel,
        // return the request unchanged.
        if (!started.getAndSet(true)) {
            this.looper = looper;
            this.enqueueTimeMs = SystemClock.uptimeMillis();
            // The wrapped listener is installed before offerRequest, so callbacks fired during
            // enqueueing are delivered.
            this.listener = new HandlerListener(listener, looper);
            // Requires DownloadManager.Builder.build() to have run; getConnectionConfig() is null
            // before that.
            manager.getConnectionConfig().offerRequest(this);

        }
        return this;
    }

    /**
     * 取消请求
     */
    public final void cancel() {
        // Only the first cancel reaches the router. Setting started afterwards keeps a later start
        // from queueing a cancelled request.
        if (finished)
            return;
        finished = true;
        manager.getConnectionConfig().cancelRequest(this);
        started.set(true);
    }

    /**
     * 是否暂停
     *
     * @see DownloadRequestProcessor
     */
    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }


    public String getName() {
        return name;
    }

    public final DownloadRequest setName(String name) {
        this.name = name;
        return this;
    }

    public Boolean getAttachment() {
        return attachment;
    }

    public final DownloadRequest setAttachment(Boolean attachment) {
        this.attachment = attachment;
        return this;
    }

    public void setDebugInfo(String debugInfo) {
        this.debugInfo = debugInfo;
    }

    public String getDebugInfo() {
        return debugInfo;
    }
}
