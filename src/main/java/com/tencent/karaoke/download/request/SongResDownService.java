/*
 * Runs all download scheduling on one background HandlerThread. Public calls post messages, and
 * handleMessage runs group submission, cancellation, overflow reporting and readiness checks on
 * that single looper, so the two request queues and the playing/preload group fields are only
 * touched from that thread. A submitted group goes down one of two paths. A playing group reuses a
 * live request from the download queue or promotes one from the preload queue before starting a
 * new download. A preload group reuses or starts a preload request only when disk space can be
 * found. Before any request runs, the number of cached groups is checked against a stored limit.
 * After each group, a preload-status check decides whether the listener is told preparation
 * finished.
 */
package com.tencent.karaoke.download.request;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.karaoke.download.cache.AbstractCacheStrategy;
import com.tencent.karaoke.download.cache.CacheResource;
import com.tencent.karaoke.download.cache.CacheStrategyDelegate;
import com.tencent.karaoke.download.io.FileChecker;
import com.lordaren.ktv.common.util.AppConfig;
import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.storage.KvStorage;

import quavolix.common.utils.Logger2;

import java.io.File;
import java.util.List;

public class SongResDownService extends HandlerThread implements Handler.Callback {

    /**
     * 缓存的歌曲数量超过最大值
     */
    private static final int MSG_OVERFLOW = 9;

    /**
     * Message codes dispatched by handleMessage; every one is processed in order on this thread's
     * looper.
     */
    private static final int MSG_EXECUTE = 1;
    private static final int MSG_CANCEL_ALL = 2;
    private static final int MSG_CANCEL_DOWNLOAD = 3;
    private static final int MSG_CHECK_PRELOAD_STATUS = 4;
    /**
     * Eager singleton: creating it starts the thread, so the looper exists as soon as the class is
     * loaded.
     */
    private static final SongResDownService sInstance = new SongResDownService();

    private PrepareFinishListener listener;
    private Handler handler;

    private RequestGroup playingGroup;
    private RequestGroup preloadGroup;

    private CacheStrategyDelegate cacheManager;
    /**
     * -1 means no stored limit, in which case checkCacheLimit falls back to 100; reloaded from
     * storage for every group.
     */
    private int cacheCount = -1;

    /**
     * Holds requests of the group being played, while preloadQueue holds those of the next group;
     * a request moves from the preload queue to this one when the same resource is played.
     */
    private SongRequestCache downloadQueue = new SongRequestCache();
    private SongRequestCache preloadQueue = new SongRequestCache();

    private Logger2.LogBuilder logger = Logger2.tag("SongResDownService");

    /**
     * start() must come before getLooper(), which blocks until the thread's looper is ready; the
     * handler uses this object as its callback.
     */
    private SongResDownService() {
        super("SongResDownService");
        start();
        handler = new Handler(getLooper(), this);
    }

    public static SongResDownService getInstance() {
        return sInstance;
    }

    /**
     * send message and execute group
     */
    public void submitGroup(RequestGroup group) {
        logger.log("start execute requestGroup---->" + group.getName());
        // Returns at once; the group is handled later on the service thread, after any messages
        // already queued.
        Message.obtain(handler, MSG_EXECUTE, group).sendToTarget();
    }

    /**
     * 预加载请求
     */
    private void preloadRequest(SongResourceDownloadRequest preloadRequest) {
        if (preloadRequest == null) {
            logger.log("preload request is null... ");
            return;
        }
        StringBuilder sb = new StringBuilder(" resourceName: ").append(preloadRequest.getResourceName())
                .append(" fileName: ").append(preloadRequest.getCacheKey()).append(" ");
        // A reusable cached entry replaces the new request inside its group and is restarted if
        // needed; nothing new is queued in that case.
        SongResourceDownloadRequest cachedPreloadDownloadRequest = preloadQueue.findReusable(preloadRequest);
        boolean isPreloadRequestCanReusable = canReuse(cachedPreloadDownloadRequest);
        if (isPreloadRequestCanReusable) {
            // using cached preload request
            preloadRequest.getListener().replaceRequest(preloadRequest, cachedPreloadDownloadRequest);
            sb.append("preload request can reusable..");
            logger.log(sb.toString());
            cachedPreloadDownloadRequest.restartDownloadIfNeed();
            return;
        }
        // delete old preload request
        cachedPreloadDownloadRequest = preloadQueue.remove(preloadRequest);
        if (cachedPreloadDownloadRequest != null) {
            cachedPreloadDownloadRequest.cancelDownload();
        }
        // the same request is already being downloaded for playing
        SongResourceDownloadRequest cachedPlayingDownloadRequest = downloadQueue.find(preloadRequest);
        if (cachedPlayingDownloadRequest != null) {
            sb.append(" preload request is same as nonPreload request... ");
            logger.log(sb.toString());
            RequestGroup group = preloadRequest.getListener();
            if (group.isSameGroup(cachedPlayingDownloadRequest.getListener())) {
                group.sendStartPlayMessage();
            }
            return;
        }
        // Trace: no space → trim, i=1; still none → trim, i=2; still none → return. So at most
        // three space checks and two trims, and the preload is dropped with only a log line.
        int i = 0;
        while (!cacheManager.hasFreeSpace2()) {
            sb.append(" ignore preload because no disk to prepare : tryCount = " + i);
            logger.log(sb.toString());
            if (i >= 2) {
                return;
            }
            cacheManager.trimSpace2();
            i++;
        }
        preloadRequest.setPreload(true);
        // 对于MV的情况，使用请求的长度作为文件总大小
        if (preloadRequest.isVideo() && preloadRequest.getRequestedLength() > 0) {
            preloadRequest.setTotalSize(preloadRequest.getRequestedLength());
        }
        // Queued before starting, so later lookups for the same key find it even when
        // startDownloadIfNeed returns false.
        preloadQueue.put(preloadRequest);
        boolean startDownloadResult = preloadRequest.startDownloadIfNeed();
        sb.append(" now start preDownload by new request ").append(startDownloadResult);
        logger.log(sb.toString());
    }

    /**
     * 执行播放的请求
     */
    private void executeRequest(SongResourceDownloadRequest startPlayRequest) {
        if (startPlayRequest == null) {
            logger.log("executeInternal request is null... ");
            return;
        }
        long startTime = System.currentTimeMillis();
        boolean canReusable;
        // Order of attempts: reuse the playing-queue entry, then promote the preload-queue entry,
        // and only then start a fresh download.
        SongResourceDownloadRequest playingCachedRequest = downloadQueue.findReusable(startPlayRequest);
        StringBuilder sb = new StringBuilder(" ResourceName: ").append(startPlayRequest.getResourceName())
                .append(" fileName: ").append(startPlayRequest.getCacheKey()).append("   isOfflinePlay: ")
                .append(startPlayRequest.isUseServerConfig());
        canReusable = canReuse(playingCachedRequest);
        // When isUseServerConfig is true, a live cached play request is never reused; it is
        // removed and canceled below instead.
        if (!startPlayRequest.isUseServerConfig() && canReusable) {
            startPlayRequest.getListener().replaceRequest(startPlayRequest, playingCachedRequest);
            long mls = System.currentTimeMillis() - startTime;
            sb.append(" canReusable =true  costTime: ").append(mls);
            logger.log(sb.toString());
            return;
        }
        //not find reusable request in playing cache, delete !!
        SongResourceDownloadRequest cachedPlayDownloadRequest = downloadQueue.remove(startPlayRequest);
        if (cachedPlayDownloadRequest != null) {
            cachedPlayDownloadRequest.cancelDownload();
        }
        sb.append(" not find usable request in cachedPlayingDownloadRequest ");
        //find the preload request, re use
        SongResourceDownloadRequest cachedPreloadDownRequest =
                preloadQueue.remove(startPlayRequest);
        boolean canReusablePreload;
        // canReuse is evaluated before setPreload(false), so a preload request that already
        // finished still counts as reusable; after the flag is cleared, canReuse would reject it
        // through isDone.
        canReusablePreload = canReuse(cachedPreloadDownRequest);
        if (cachedPreloadDownRequest != null) {
            //set to non preload request
            cachedPreloadDownRequest.setPreload(false);
            sb.append(" move from preload to downloading ");
            logger.log(sb.toString());
        }
        if (canReusablePreload) {
            startPlayRequest.getListener().replaceRequest(startPlayRequest, cachedPreloadDownRequest);
            downloadQueue.put(cachedPreloadDownRequest);
            long mls = System.currentTimeMillis() - startTime;
            sb.append(" preloadRequest Can  Reusable true  costTime: ").append(mls);
            logger.log(sb.toString());
            return;
        }
        // Already out of the queue and not reusable (canceled or failed), so it is canceled rather
        // than left running.
        if (cachedPreloadDownRequest != null) {
            cachedPreloadDownRequest.cancelDownload();
        }
        //none preload cache, download a new request
        //start download by the request
        // 对于MV的情况，使用请求的长度作为文件总大小
        if (startPlayRequest.isVideo() && startPlayRequest.getRequestedLength() > 0) {
            sb.append(" mv size = ").append(startPlayRequest.getRequestedLength());
            startPlayRequest.setTotalSize(startPlayRequest.getRequestedLength());
        }
        // Marked non-preload so that canReuse later judges it by isDone.
        startPlayRequest.setPreload(false);
        downloadQueue.put(startPlayRequest);
        boolean startDownloadResult = startPlayRequest.startDownloadIfNeed();
        long mls = System.currentTimeMillis() - startTime;
        sb.append("now start download resource by new request ").append(startDownloadResult).append(" cost time: ")
                .append(mls);
        logger.log(sb.toString());
    }

    /**
     * null, canceled or failed → false; a preload request → true even when done; any other request
     * → true only while not done. Example: a finished play request is not reused, so
     * executeRequest replaces it.
     */
    private boolean canReuse(SongResourceDownloadRequest cachedRequest) {
        if (cachedRequest == null) {
            return false;
        }
        if (cachedRequest.isCanceled()) {
            return false;
        }
        if (cachedRequest.isFailed()) {
            return false;
        }
        // return preload request if can preload again
        if (cachedRequest.isPreload()) {
            return true;
        }
        return !cachedRequest.isDone();
    }

    /**
     * Returns true when journal checking is disabled or when reading the directory throws.
     * Otherwise it returns false when ".journal" exists, which makes getCache return
     * null.
     */
    private boolean checkCacheDir() {
        if (!FileChecker.checkJournal) {
            logger.log("disableLastCacheDir: false");
            return true;
        }
        // If no cache strategy is set, getCacheDir throws a NullPointerException, which is caught
        // here and treated as a valid directory, so getCache goes on to its own null check.
        try {
            String cacheRoot = getCacheDir();
            File dir = new File(cacheRoot, ".journal");
            boolean exist;
            if (dir.exists()) {
                exist = true;
            } else {
                exist = false;
            }
            if (exist) {
                logger.log("invalid cache dir: " + cacheRoot);
            }
            return !exist;
        } catch (Exception ex) {
            logger.log("read cache error: " + ex);
        }
        return true;
    }

    /**
     * Runs on the caller's thread, not the handler thread, and reads cacheManager directly.
     */
    public CacheResource getCache(String resourceId) {
        if (!checkCacheDir()) {
            return null;
        }
        if (cacheManager == null) {
            KtvLog.logError("SongResDownService: ",
                    "downloadCacheManager is null");
            return null;
        } else {
            return cacheManager.getCache2(resourceId);
        }
    }

    /**
     * Requires a cache strategy to have been set through ServiceBuilder.
     */
    public String getCacheDir() {
        return cacheManager.getMediaDirPath();
    }

    /**
     * A playing group takes the playing slot and empties the preload slot; if the old preload
     * group is the same group, it is told to start playing. A preload group only replaces the
     * preload slot. Only the first request is used for the limit check; when over the limit, no
     * request runs and the status check is skipped.
     */
    private void handleGroup(RequestGroup group) {
        if (group == null) {
            return;
        }
        boolean preload = group.getPreload();
        if (!preload) {
            playingGroup = group;
            logger.log("播放: " + group.getName());
            RequestGroup lastGroup = preloadGroup;
            if (lastGroup != null && lastGroup.isSameGroup(group)) {
                lastGroup.sendStartPlayMessage();
            }
            preloadGroup = null;
        } else {
            preloadGroup = group;
            logger.log("预加载: " + group.getName());
        }
        loadCacheCount();
        List<SongResourceDownloadRequest> requests = group.getRequests();
        if (requests != null && !requests.isEmpty()) {
            if (!checkCacheLimit(requests.get(0))) {
                return;
            }
            // Iterates over an array snapshot, so the loop is not disturbed if the group's list
            // changes while requests are handled.
            for (SongResourceDownloadRequest request : requests.toArray(new SongResourceDownloadRequest[0])) {
                if (!preload) {
                    executeRequest(request);
                } else {
                    preloadRequest(request);
                }
            }
        }
        checkPreloadStatus();
    }

    /**
     * Missing or empty value → -1. A non-numeric value such as "abc" throws, and the exception is
     * swallowed, leaving cacheCount as it was; "50" gives 50.
     */
    private void loadCacheCount() {
        try {
            String countStr = KvStorage.INSTANCE
                    .getString("cache_count", null);
            int maxCount;
            if (!TextUtils.isEmpty(countStr)) {
                maxCount = Integer.parseInt(countStr);
            } else {
                maxCount = -1;
            }
            logger.log("setCacheCount: " + maxCount);
            cacheCount = maxCount;
        } catch (Exception ex) {
            // ignore
        }
    }

    /**
     * Example: 101 cached groups against the default limit of 100 → posts MSG_OVERFLOW and returns
     * false; exactly 100 still passes because the test is <=.
     */
    private boolean checkCacheLimit(SongResourceDownloadRequest request) {
        // count is big than maxCount
        List<String> groupIdList = cacheManager.getDownloadFilesGroupIdList2();
        int cacheSize = groupIdList != null ? groupIdList.size() : 0;
        int cacheMaxCount = cacheCount;
        if (cacheMaxCount < 0) {
            cacheMaxCount = 100;
        }
        if (AppConfig.ChannelUtils.isDebug()) {
            KtvLog.logInfo("SongResDownService",
                    "cacheSize: " + cacheSize + ", cacheMaxCount: " + cacheMaxCount);
        }
        if (cacheSize <= cacheMaxCount) {
            return true;
        }
        Message.obtain(handler, MSG_OVERFLOW, cacheSize, cacheMaxCount, request).sendToTarget();
        return false;
    }

    public void cancelDownload(SongResourceDownloader downloader) {
        if (downloader == null) {
            return;
        }
        // Drops any cancel still pending, even for another downloader, so only the latest queued
        // cancel is handled.
        handler.removeMessages(MSG_CANCEL_DOWNLOAD);
        Message.obtain(handler, MSG_CANCEL_DOWNLOAD, downloader).sendToTarget();
    }

    /**
     * Reached through MSG_CANCEL_ALL; it forgets both groups and empties both queues without
     * calling cancelDownload on their entries.
     */
    private final void cancelAll() {
        playingGroup = null;
        preloadGroup = null;
        preloadQueue.clear();
        downloadQueue.clear();
    }

    private String groupName(RequestGroup g) {
        if (g == null) {
            return "Empty";
        }
        return g.getName();
    }

    /**
     * Returning false lets Handler fall through to its own handleMessage, which does nothing for a
     * plain Handler.
     */
    @Override public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_EXECUTE:
                logger.log("MSG_EXECUTE");
                RequestGroup executeGroup = (RequestGroup) msg.obj;
                handleGroup(executeGroup);
                break;
            case MSG_CANCEL_ALL:
                logger.log("MSG_CANCEL_ALL");
                cancelAll();
                break;
            case MSG_CANCEL_DOWNLOAD:
                logger.log("MSG_CANCEL_DOWNLOAD");
                SongResourceDownloader downloader = (SongResourceDownloader) msg.obj;
                removeDownloader(downloader);
                break;
            case MSG_CHECK_PRELOAD_STATUS:
                logger.log("MSG_CHECK_PRELOAD_STATUS");
                // The prepare-finish listener is called only when every playing request is ready
                // and no preload group is set; every other case only logs.
                if (downloadQueue.checkReady("播放中 " + groupName(playingGroup))) {
                    if (preloadGroup == null) {
                        logger.log("开启预加载...");
                        notifyPrepareFinish();
                        break;
                    } else if (preloadQueue.checkReady("预加载 " + groupName(preloadGroup))) {
                        logger.log("ignore preloadGroup = " + preloadGroup + " is ready");
                    } else {
                        logger.log("ignore preloadGroup = " + preloadGroup + " is preloading");
                    }
                } else {
                    logger.log("playing not ready! preloadGroup = " + preloadGroup);
                }
                break;
            case MSG_OVERFLOW: {
                int size;
                int max;
                size = msg.arg1;
                max = msg.arg2;
                SongResourceDownloadRequest extra = (SongResourceDownloadRequest) msg.obj;
                reportOverflow(size, max, extra);
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Rechecks the sizes, then reports error code 803 to the request that triggered the check.
     */
    private void reportOverflow(int cacheSize, int cacheMaxCount, SongResourceDownloadRequest request) {
        if (cacheSize <= cacheMaxCount) {
            return;
        }
        String msg = "offline cache exceed " + cacheSize + ">" + cacheMaxCount + ", need reduce offline cache";
        logger.log(msg);
        if (request != null) {
            request.onError(803,
                    "离线歌曲数(" + cacheSize + ")超过" + cacheMaxCount);
        }
    }

    /**
     * Removes each of the group's requests from the download queue, then cancels the downloader,
     * which cancels the group's downloads; the preload queue is left as it is.
     */
    private void removeDownloader(SongResourceDownloader downloader) {
        if (downloader == null) {
            return;
        }
        RequestGroup group = downloader.getGroup();
        if (group == null) {
            return;
        }
        List<SongResourceDownloadRequest> requests = group.getRequests();
        if (requests == null) {
            return;
        }
        for (SongResourceDownloadRequest request : requests.toArray(new SongResourceDownloadRequest[0])) {
            downloadQueue.remove(request);
        }
        downloader.cancel();
    }

    /**
     * Listener errors are caught and logged so they never propagate into the looper.
     */
    private void notifyPrepareFinish() {
        if (listener == null) {
            return;
        }
        try {
            listener.onPrepareFinish(playingGroup);
        } catch (Throwable ex) {
            logger.log("MSG_CHECK_PRELOAD_STATUS onAllResourcePrepareFinish fail " + Log.getStackTraceString(ex));
        }
    }

    /**
     * Removing before sending leaves at most one status check queued, however often this is
     * called.
     */
    public void checkPreloadStatus() {
        handler.removeMessages(MSG_CHECK_PRELOAD_STATUS);
        handler.sendEmptyMessage(MSG_CHECK_PRELOAD_STATUS);
    }

    /**
     * Runs on the caller's thread and requires a cache strategy to be set.
     */
    public void removeCache(String groupId) {
        cacheManager.deleteCache2(groupId);
    }

    public interface PrepareFinishListener {
        void onPrepareFinish(RequestGroup playing);
    }

    private void setCacheManager(CacheStrategyDelegate manager) {
        cacheManager = manager;
    }

    /**
     * Call setStrategy before the first getService on a builder; after that, getService returns
     * the singleton without changing its strategy, though a different builder instance would set
     * its own strategy again.
     */
    public static class ServiceBuilder {
        private boolean started = false;

        private CacheStrategyDelegate cacheManager;

        public void setStrategy(AbstractCacheStrategy strategy) {
            cacheManager = new CacheStrategyDelegate(strategy);
        }

        public SongResDownService getService() {
            if (!started) {
                SongResDownService.getInstance().setCacheManager(cacheManager);
            }
            started = true;
            return SongResDownService.getInstance();
        }
    }
}
