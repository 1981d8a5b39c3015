/*
 * Downloads one song resource into an LRU disk file, acting as the download task's callback and
 * reporting to a RequestGroup listener. startDownloadIfNeed runs once per start cycle: it either
 * finishes at once from cached data or builds a DownloadTask2 with this object as callback. The
 * task's callbacks update progress, readiness, file metadata and the completed or failed flags,
 * and forward events to the listener. Finishing from cache replays those same callbacks with fixed
 * values. restartDownloadIfNeed resets a failed or cancelled request so it can start again.
 */
package com.tencent.karaoke.download.request;

import com.tencent.karaoke.decodesdk.M4AInformation;
import com.tencent.karaoke.decodesdk.M4aDecoder;
import com.tencent.karaoke.download.task.DownloadTask2;
import com.tencent.karaoke.download.task.TaskBuilder;
import com.tencent.karaoke.download.cache.CacheInfo;
import com.tencent.karaoke.download.cache.CacheResource;
import com.tencent.karaoke.download.constant.ResourceType;
import com.tencent.karaoke.download.io.DownloadLibChooser;
import com.tencent.karaoke.download.io.FileChecker;
import com.tencent.karaoke.download.listener.DownloadCallback;
import com.tencent.karaoke.download.model.QuicklyPlayInfo;
import com.tencent.karaoke.download.report.DownloadReporter;
import com.tencent.karaoke.download.resources.LruDiskFile;
import com.tencent.karaoke.download.util.QuicklyPlayUtils;
import com.lordaren.ktv.common.util.DeviceIdUtils;
import quavolix.common.utils.Logger2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 歌曲资源（音频、视频）加载请求
 */
public class SongResourceDownloadRequest implements DownloadCallback {

    private LruDiskFile diskFile;//下载后的File文件
    private RequestGroup listener;
    private String url;
    private ResourceType resourceType;
    private final String groupId;
    private String resourceId;
    private String component;
    private DownloadTask2 downloadTask;
    private Logger2.LogBuilder logger = Logger2.tag("SongResDownRequest");
    /**
     * Bytes to fetch from the start of a piece; equals requestedLength only when useHeadLength is
     * set, otherwise 0.
     */
    private volatile long headLength;//缓存在本地的头部长度
    private boolean preload = false;
    private boolean cacheAvailable = false;
    /**
     * Lets concurrent callers start at most one task; restartDownloadIfNeed clears it.
     */
    private AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Progress percentage that must be reached before the request counts as ready; recomputed on
     * each non-preload progress callback.
     */
    private int progressThreshold = 100;
    private volatile long startTime;
    private String bindDeviceId;
    private CacheResource cacheGroup;
    private volatile int progress = 0;
    private volatile boolean canceled = false;
    private volatile boolean failed = false;
    private volatile boolean ready = false;
    private volatile boolean completed = false;
    /**
     * Sends at most one event per start: reportResult nulls it and startDownloadIfNeed creates a
     * new one.
     */
    private volatile DownloadReporter reporter = new DownloadReporter();
    /**
     * Disk length captured at start; reported sizes are growth beyond this value.
     */
    private long fileLength;
    private boolean useHeadLength;
    private long unused = 0;
    private String cacheKey;
    /**
     * Passed to the task as its show-notification flag.
     */
    private boolean downloadAllowed;
    private boolean useRangeDownload;
    private long lastCheckedSize = -1;
    private String resourceName;
    private int lastReportedProgress = 0;   //上次上报的progress
    private boolean isHq = false;
    private long totalSize = 0;
    private long requestedLength;
    private int bitRate;//音频比特率 解析音频获取
    private long downloadSpeed;
    private M4aDecoder decoder;
    /**
     * Set after the first decode attempt, whether or not it succeeded.
     */
    private boolean calcFailed;
    private boolean useServerConfig;

    /**
     * Piece constructor: builds the key with getPieceCacheKey and, when useHeadLength is set,
     * limits the download to the first requestedLength bytes.
     */
    public SongResourceDownloadRequest(ResourceType type, String groupId, String url, String
            resourceId,
                                       int quality, long requestedLength, long length, String component,
                                       boolean useHeadLength, boolean downloadAllowed, boolean useServerConfig) {
        this.resourceType = type;
        this.url = url;
        this.groupId = groupId;
        this.resourceId = resourceId;
        this.component = component;
        this.useHeadLength = useHeadLength;
        this.headLength = useHeadLength ? requestedLength : 0;
        this.cacheKey = CacheResource.getPieceCacheKey(this.resourceType, quality);
        this.requestedLength = requestedLength;
        // diskFile stays null when the service has no cache group for groupId; getFileLength then
        // reports 0.
        cacheGroup = SongResDownService.getInstance().getCache(groupId);
        if (cacheGroup != null) {
            diskFile = cacheGroup.getFile(cacheKey, url);
        }
        this.downloadAllowed = downloadAllowed;
        this.useServerConfig=useServerConfig;
        initResourceName();
        logger.log("SongResourceDownloadRequest: " + diskFile + ", mGroupId=" + groupId);
    }

    /**
     * Whole-file constructor: uses getCacheKey, leaves headLength at 0, and treats quality 3 as
     * HQ, which selects the large piece size in calcAudioPlayThreshold.
     */
    public SongResourceDownloadRequest(ResourceType type, String groupId, String url, String
            resourceId,String component,
                                       int quality, boolean downloadAllowed,boolean useServerConfig) {
        this.resourceType = type;
        this.url = url;
        this.groupId = groupId;
        this.resourceId = resourceId;
        isHq = quality == 3;
        this.component=component;
        this.cacheKey = CacheResource.getCacheKey(this.resourceType, quality);
        cacheGroup = SongResDownService.getInstance().getCache(groupId);
        if (cacheGroup != null) {
            diskFile = cacheGroup.getFile(cacheKey, url);
        }
        this.downloadAllowed = downloadAllowed;
        this.useServerConfig=useServerConfig;
        initResourceName();
        // Like the other constructor this logs diskFile by concatenation, so a missing cache
        // group logs null.
        logger.log("SongResourceDownloadRequest: " + diskFile + " mIsHq: " + isHq + " groupId: " + groupId+" resName: "+getResourceName()
        +" forceUseServerConfig: "+ QuicklyPlayUtils.isQuickPlayEnabled());
    }

    /**
     * 绑定设备信息
     */
    public void setBindDeviceId(String deviceId) {
        bindDeviceId = deviceId;
    }

    /**
     * Returns this for chaining; preload requests skip the readiness check in onProgress.
     */
    SongResourceDownloadRequest setPreload(boolean isPreload) {
        if (this.preload != isPreload) {
            this.preload = isPreload;
        }
        return this;
    }

    public void setListener(RequestGroup listener) {
        this.listener = listener;
    }

    public RequestGroup getListener() {
        return listener;
    }

    /**
     * Name is the component, an underscore and a type label, such as x_ACC for component x; AUDIO
     * is not listed and is not video, so it gets UNKNOWN.
     */
    private void initResourceName() {
        StringBuilder nameBuilder = new StringBuilder();
        nameBuilder.append(getComponent()).append("_");
        if (resourceType == ResourceType.ACC) {
            nameBuilder.append("ACC");
        } else if (resourceType == ResourceType.ORI) {
            nameBuilder.append("ORI");
        } else if (resourceType == ResourceType.MV) {
            nameBuilder.append("MV");
        } else if (resourceType == ResourceType.GLOBAL_AUDIO) {
            nameBuilder.append("GLOBAL_AUDIO");
        } else if (resourceType == ResourceType.BACKUP_MV) {
            nameBuilder.append("BACKUP_MV");
        } else if (isVideo()) {
            nameBuilder.append("VIDEO");
        } else {
            nameBuilder.append("UNKNOWN");
        }
        resourceName = nameBuilder.toString();
    }

    public String getResourceName() {
        return resourceName;
    }

    public boolean isPreload() {
        return preload;
    }

    @Override
    public String toString() {
        return "[SongResDownRequest " + resourceType + "->" + diskFile + "]";
    }

    public long getHeadLength() {
        return headLength;
    }

    public long getRequestedLength() {
        return requestedLength;
    }

    public final LruDiskFile getTargetFile() {
        return diskFile.getTargetFile();
    }

    public final LruDiskFile getTempFile() {
        return null;
    }

    /**
     * Never started means start now; started but failed or cancelled means clear those flags and
     * start again. Otherwise it finishes from cache when the on-disk data is reusable or a video
     * already holds headLength bytes, and it returns false while the running task goes on.
     */
    public boolean restartDownloadIfNeed() {
        if (!started.get()) {
            startDownloadIfNeed();
            logger.log("isStartDownload=false restartDownloadIfNeed ->  startDownloadIfNeed");
            return true;
        } else if (failed || canceled) {
            // started must be cleared first, or the compareAndSet in startDownloadIfNeed would
            // refuse to start.
            started.set(false);
            failed = false;
            canceled = false;
            startDownloadIfNeed();
            logger.log("failOrCancel restartDownloadIfNeed ->  startDownloadIfNeed");
            return true;
        } else {
            String path=getGroupCachePath();
            String resourceName = getResourceName();
            if (FileChecker.isReusable(path, resourceName, diskFile, url, resourceType)) {
                logger.log("restartDownloadIfNeed  resource success ");
                finishWithCache();
                return true;
            } else {
                if (this.isVideo()) {
                    // With headLength 0, as the whole-file constructor leaves it, any video length
                    // passes.
                    if (getFileLength() >= headLength) {
                        logger.log("restartDownloadIfNeed video success ");
                        finishWithCache();
                        return true;
                    }
                }
            }
            logger.log("wait startDownloadIfNeed ,stop restartDownloadIfNeed");
            return false;
        }
    }

    /**
     * 开始加载数据
     */
    public boolean startDownloadIfNeed() {
        // compareAndSet lets only the first caller since the last reset do the work; the others
        // get false.
        if (started.compareAndSet(false, true)) {
            reporter = new DownloadReporter();
            startTime = System.currentTimeMillis();
            // A positive length already on disk turns on range download and becomes the baseline
            // for reported sizes.
            fileLength = getFileLength();
            useRangeDownload = fileLength > 0;
            int libId = DownloadLibChooser.getInstance().getLibId();
            String path=getGroupCachePath();
            String resourceName = getResourceName();
            // FileChecker judges reuse from the record kept for this group path, together with the
            // disk file, URL and type.
            boolean reuseCache = FileChecker.isReusable(path, resourceName, diskFile, url, resourceType);
            if (resourceType == ResourceType.MV && this.getFileLength() < this.requestedLength) {
                reuseCache = false;//mv 文件小于预留的长度时需要重新下载
            }
            if (!reuseCache) {
                TaskBuilder builder = new TaskBuilder();
                ResourceType type = getResourceType();
                CacheInfo cacheInfo = diskFile.getCacheInfo();
                if (this.isVideo()) {
                    // A video already holding at least headLength bytes finishes from cache
                    // without a task.
                    if (getFileLength() >= headLength) {
                        logger.log("video piece use cache data ");
                        finishWithCache();
                        return true;
                    }
                    // A video piece downloads on one thread up to headLength, and requestedLength
                    // is also passed as the speed limit.
                    builder.setThreadCount(1)
                            .setEndPosition(this.headLength)
                            .setSpeedLimit(this.requestedLength);
                } else {
                    if (type == ResourceType.ACC || type == ResourceType.ORI) {
                        long totalFileSize = cacheInfo.getTotalSize();
                        // ACC and ORI count as complete when the recorded total is known and
                        // equals the length on disk, such as 4000000 and 4000000.
                        if (totalFileSize > 0 && totalFileSize == fileLength) {
                            logger.log(type + " -> Satisfy Condition of Use Cache : " + totalFileSize);
                            finishWithCache();
                            return true;
                        }
                        builder.setThreadCount(2);
                    } else {
                        // Every non-video type has value 2, so this branch sets 2 threads.
                        if (type.value == 2) {
                            builder.setThreadCount(2);
                        } else {
                            builder.setThreadCount(type.value);
                        }
                    }
                }
                logger.log("startDownloadIfNeed: " + cacheKey + ", mHeadLength: " + headLength + ", fileLength: " + fileLength + ", mUseRangeDownload: " + useRangeDownload);
                // setIgnoreCache receives useRangeDownload, which is true whenever bytes are
                // already on disk; a missing CacheInfo gives an empty md5.
                downloadTask = builder.setUrl(url).setFilePath(diskFile.getPath())
                        .setMd5(cacheInfo != null ? cacheInfo.getCacheName() : "")
                        .setIgnoreCache(useRangeDownload)
                        .setCallback(this).setResourceName(resourceName)
                        .setPriority(libId).setShowNotification(Boolean.valueOf(downloadAllowed)).build();
                downloadTask.start();
            } else {
                logger.log("reusableCache");
                finishWithCache();
            }
            return true;
        } else {
            logger.log("startDownloadIfNeed: 2" + cacheKey);
            return false;
        }
    }

    /**
     * Key of the form groupId/cacheKey; FileChecker uses it to look up and save the completion
     * record.
     */
    public String getGroupCachePath(){
        return groupId+"/"+cacheKey;
    }
    /**
     * Appending hashCode gives two requests with the same group and key different strings.
     */
    public String getUniqueKey(){
        return groupId+"/"+cacheKey+"/"+hashCode();
    }

    //cache可用直接设置数据为成功
    private void finishWithCache() {
        // Total size becomes the current length, progress jumps to 100 with speed 1048576, and
        // onPauseChanged(true) completes the request without a download report.
        onTotalSize(getFileLength());
        onProgress(100, 1024 * 1024);
        onPauseChanged(true);
    }

    public final boolean isDone() {
        return isCompleted();
    }

    public final boolean isCanceled() {
        return canceled;
    }


    public final boolean isCompleted() {
        return completed;
    }

    public final boolean isFailed() {
        return failed;
    }

    /**
     * Only asks the group to drop this request; the task itself is not cancelled.
     */
    public void notifyCancelled() {
        if (listener != null) {
            listener.removeRequest(this);
        }
    }

    @Override
    public void onProgress(int progress, long downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
        this.progress = progress;
        if (!isPreload()) {
            ready = checkReady();
        }
        // The listener hears only steps of 10 or more points, or the final 100: after 30, a value
        // of 35 is skipped and 40 is sent; lower values are skipped too.
        int diff = progress - lastReportedProgress;
        if (diff == 0) {
            return;
        }
        if (diff < 10 && progress < 100) {
            return;
        }
        lastReportedProgress = progress;
        if (listener != null) {
            listener.onProgress(this, this.progress);
        }
    }

    /**
     * The size argument is byte growth since start; a second call in the same start sends nothing
     * because the reporter is already null.
     */
    private void reportResult(int resultCode, String errorInfo, String useBreakPointDownload, ResourceType useCached, long downloadResourceSize) {
        if (reporter != null) {
            long downloadTime =  System.currentTimeMillis() - startTime;
            reporter.reportResult(this.resourceId, DownloadLibChooser.getInstance().getLibName(), resultCode, errorInfo, downloadTime, useBreakPointDownload, useCached, resourceName, downloadResourceSize);
            reporter = null;
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onPauseChanged(boolean useCachedData) {
        long _fileLength = getFileLength();
        StringBuilder b = new StringBuilder(" DownloadSuccess: ").append(" mResourceName: ").append(resourceName).append("  fileLength: ").append(_fileLength);
        b.append(" useCachedData ").append(useCachedData);
        b.append(" isPreload:  ").append(isPreload()).append("  cost time: ").append(System.currentTimeMillis() - startTime);
        logger.log(b.toString());
        if (!useCachedData) {
            reportResult(0, null, getUrl(), getResourceType(), _fileLength - fileLength);
        }
        FileChecker.saveRecord(this.getGroupCachePath(),true,_fileLength);
        updateCacheGroup(!isPreload());

        if (isCanceled()) {
            b.append("  isCanceled  ");
            logger.log(b.toString());
            return;
        } else {
            // cacheAvailable ends up true only on a cache finish, and isUsable returns it for
            // audio.
            setCacheAvailable(useCachedData);
            completed = true;
            downloadTask = null;
            if (listener != null) {
                listener.onDownloadSuccess(this);
            }
        }
    }

    public String getUrl() {
        return url;
    }

    public String getComponent() {
        return component;
    }

    @Override
    public void onError(int errorCode, String errorInfo) {
        reportResult(errorCode, errorInfo, getUrl(), getResourceType(), getFileLength() - fileLength);
        failed = true;
        downloadTask = null;
        if (listener != null) {
            listener.onDownloadFail(this, errorCode, errorInfo);
        }
    }

    private long networkSize;

    @Override
    public void onFileComplete(int code, long fileSize, String md5) {
        if (code == 200) {
            networkSize = fileSize;
            diskFile.setNetworkResourceSize(networkSize);
            diskFile.setNetworkUrl(url);
            diskFile.setBindDeviceId(DeviceIdUtils.encode(bindDeviceId));
            diskFile.setName(getResourceName());
            diskFile.setMd5(md5);
            diskFile.commitToDisk();
        }
    }

    @Override
    public void onTotalSize(long total_size) {
        setTotalSize(total_size);
    }

    public int getProgress() {
        return progress;
    }


    /**
     * Returns the percentage at which a request becomes ready. While an audio file is only partly
     * downloaded and holds at least 409600 bytes, the first call decodes it once to read the
     * bitrate; with quick play off and no attempt made yet, the threshold stays 100. Otherwise the
     * byte rate is bitrate / 8 (so 128000 gives 16000), replaced by the HQ large or normal small
     * piece size when unknown or when quick play is on, and getDownloadLevel combines it with the
     * speed.
     */
    private int calcAudioPlayThreshold() {
        boolean isAudio = isAudio();
        long fileLength = diskFile.length();
        long totalSize = diskFile.getCacheInfo().getTotalSize();
        //音频 未下载完成，文件长度 不小于400KB 才能计算，否则文件大小 不够 计算失败
        if (isAudio && (fileLength < totalSize && fileLength >= 409600L) && !calcFailed) {
            try {
                decoder = new M4aDecoder();
                decoder.init(diskFile.getPath(), true);
                M4AInformation audioInfo = decoder.getAudioInformation();
                if (audioInfo != null) {
                    bitRate = audioInfo.getBitrate();
                }
            } catch (Exception e) {
                logger.log("calAudioPlayThreshold exception  " + e.getMessage());
            } finally {
                // Set in finally, so a decoder that throws is not retried on later progress
                // callbacks.
                calcFailed = true;
                try {
                    if (decoder != null) {
                        decoder.release();
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
                logger.log("parse audio info songName: " + getResourceName() + "  mBitRate: " + bitRate + " download_speed:  " + downloadSpeed);
            }
        }
        if (isAudio && !calcFailed && !QuicklyPlayUtils.isQuickPlayEnabled()) {
            return 100;
        }

        int audioGenreBps = 0;
        if (bitRate > 0) {
            audioGenreBps = bitRate / 8;
        }
        // 服务器强制使用的下发配置
        if (audioGenreBps <= 0 || QuicklyPlayUtils.isQuickPlayEnabled()) {
            if (isHq) {
                audioGenreBps = QuicklyPlayUtils.getLargePieceSize();
            } else {
                audioGenreBps = QuicklyPlayUtils.getSmallPieceSize();
            }
        }
        return QuicklyPlayUtils.getDownloadLevel(downloadSpeed, audioGenreBps);
    }


    public void setTotalSize(long total_size) {
        this.totalSize = total_size;
        logger.log("groupId: " + groupId + ", resourceName: " + resourceName + ", setTotalSize " + total_size);
    }

    /**
     * The long total is cast to int, so a total above 2147483647 comes back wrapped.
     */
    public int getTotalSize() {
        return (int) totalSize;
    }


    public boolean isVideo() {
        return resourceType.value == 1;
    }

    public boolean isAudio() {
        return resourceType.value == 2;
    }

    /**
     * SongRequestCache keys on the ResourceType itself, so it holds one request per type.
     */
    public Object getResourceTypeKey() {
        return resourceType;
    }

    /**
     * 更新cache
     */
    public void updateCacheGroup(boolean notify) {
        // Registers the disk file under cacheKey in the group cache and drops the task reference.
        cacheGroup.putFile(cacheKey, diskFile);
        downloadTask = null;
    }

    /**
     * Audio is usable only after a cache finish has set cacheAvailable.
     */
    public boolean isUsable() {
        if (isVideo()) {
            //视频直接可用
            return true;
        }
        return cacheAvailable;
    }

    public void setCacheAvailable(boolean cacheAvailable) {
        this.cacheAvailable = cacheAvailable;
    }

    /**
     * A null disk file counts as 0 bytes, so hasData is false and range download stays off.
     */
    public long getFileLength() {
        if (diskFile == null) {
            return 0;
        }
        return diskFile.getLength();
    }

    public boolean isReady() {
        return ready;
    }

    public boolean hasData() {
        return getFileLength() > 0;
    }

    /**
     * MV is always ready; other types recompute the threshold on each call, so a threshold of 60
     * with progress 70 gives true.
     */
    private boolean checkReady() {
        if (this.resourceType == ResourceType.MV) {
            return true;
        }
        progressThreshold = calcAudioPlayThreshold();
        return progress >= progressThreshold;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * 资源类型
     */
    public ResourceType getResourceType() {
        return resourceType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getResourceId() {
        return resourceId;
    }

    /**
     * Boxed result, unboxed where SongRequestCache combines it in a boolean expression.
     */
    public Boolean isUseServerConfig() {
       return useServerConfig;
    }

    /**
     * A null info is ignored, and only MV, ORI and ACC fill their own fields.
     */
    public void fillQuicklyPlayInfo(QuicklyPlayInfo info) {
        if (info == null) {
            return;
        }
        if (resourceType == ResourceType.MV) {
            info.setVideoPieceLength(getHeadLength());
            info.setVideoPieceDownloadProgress(progress);
        }
        if (resourceType == ResourceType.ORI) {
            info.setOriThreshold(progressThreshold);
            info.setOriTotalLen(totalSize);
            info.setOriDownloadProgress(progress);
            info.setOriDownloadSpeed(downloadSpeed);
        }
        if (resourceType == ResourceType.ACC) {
            info.setAccThreshold(progressThreshold);
            info.setAccTotalLen(totalSize);
            info.setAccDownloadProgress(progress);
            info.setAccDownloadSpeed(downloadSpeed);
        }
    }

    /**
     * Marks cancelled first, so even without a running task a later onPauseChanged will not
     * complete this request, and restartDownloadIfNeed will start it again. When a task exists, it
     * is cancelled, dropped and the outcome logged.
     */
    public void cancelDownload() {
        canceled = true;
        if (downloadTask == null) {
            return;
        }
        boolean result = false;
        if (downloadTask != null) {
            result = downloadTask.cancel();
            downloadTask = null;
        }
        String resourceName = this.resourceName;
        String resourceType = String.valueOf(getResourceTypeKey());
        int mDownloadProgress = this.progress;
        long fileLength = this.getFileLength();
        logger.log("cancelDownload: " + resourceName + " requestTag: " + resourceType + " result: " + result + " mDownloadProgress: " + mDownloadProgress + " fileLength:  " + fileLength);
    }
}
