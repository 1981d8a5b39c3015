/*
 * Turns one song into a download group and submits it to the singleton download service. The
 * constructor records which of the accompaniment, original and video URLs are non-empty.
 * startDownload builds a request for each of those types, attaches the listener, pauses the group
 * for offline use and applies any speed limit before submitting. cancel stops the group's
 * downloads and detaches the listener, after which startDownload is ignored. A speed limit only
 * reaches groups built after it is set, so it must come before startDownload.
 */
package com.tencent.karaoke.download.request;

import android.text.TextUtils;

import com.tencent.karaoke.download.cache.CacheResource;
import com.tencent.karaoke.download.constant.ResourceType;
import com.tencent.karaoke.download.io.FileChecker;
import com.tencent.karaoke.download.util.M3u8Utils;
import com.lordaren.ktv.audio.model.SongInfoModel;

import quavolix.common.download.DownloadManager;
import quavolix.common.utils.Logger2;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class SongResourceDownloader {
    private Logger2.LogBuilder logger = Logger2.tag("SongResourceDownloader");

    private SongInfoModel songInfo;
    private RequestGroup downloadGroup;

    private boolean hasGroupId = false;
    private boolean dmvEnabled;

    private String groupId;

    /**
     * Replaced in the constructor by the song's accompaniment quality, which both the
     * accompaniment and original requests use.
     */
    private int accQuality = 1;
    private boolean isPreload = true;
    private boolean isOffline = false;

    private long speedLimit = 0;

    /**
     * Both flags only ever go from false to true; together with the synchronized methods they make
     * a start happen at most once.
     */
    private AtomicBoolean isStarted = new AtomicBoolean(false);
    private AtomicBoolean isCancelled = new AtomicBoolean(false);

    /**
     * resource types that have a url
     */
    private Set<Object> enabledTypes = new HashSet<>(3);

    protected SongResourceDownloader(SongInfoModel songInfo, boolean isPreload, boolean isOffline,
            boolean enableDmv, String groupId) {
        this.isOffline = isOffline;
        this.dmvEnabled = enableDmv;
        this.isPreload = isPreload;
        this.groupId = groupId;
        hasGroupId = !TextUtils.isEmpty(groupId);
        this.songInfo = songInfo;
        accQuality = songInfo.getAccQuality();
        // Static field, so it holds the groupId of the most recently constructed downloader,
        // shared across all instances.
        FileChecker.expectedBindId = groupId;
        addResource(ResourceType.ACC, this.songInfo.getAccUrl());
        addResource(ResourceType.ORI, this.songInfo.getOriUrl());
        addResource(ResourceType.MV, this.songInfo.getVideoUrl());
    }

    /**
     * Input the RequestGroupListener, then you will receive a series of download state.
     * <br/>This method will download all the resources in the song.
     *
     * @param listener observer for download state.
     */
    public synchronized void startDownload(RequestGroupListener listener) {
        // A downloader starts at most once and never after cancel. Later calls only log.
        if (!isCancelled.get() && isStarted.compareAndSet(false, true)) {

            String msg =
                    "startDownload----> " + songInfo.getSongName() + ", mid---> " + songInfo.getMid() + ", dmv--->"
                            + (dmvEnabled ? "1" : "0") + ", isPreload---> " + isPreload + ", listener---> " + listener
                            + ", md5Check---> " + DownloadManager.getInstance().isDebug() + ", speedLimit---> "
                            + (speedLimit > 0 ? speedLimit + " KB/s" : "0");
            logger.log(msg);
            clearListener();
            downloadGroup = buildGroup(isPreload, accQuality, dmvEnabled, groupId);
            downloadGroup.setListener(listener);
            // An offline downloader's group is created paused.
            downloadGroup.setPaused(isOffline);
            if (speedLimit > 0) {
                downloadGroup.updateSpeedLimit();
            }
            //submit group
            SongResDownService.getInstance().submitGroup(downloadGroup);

        } else {
            logger.log("ignore by isStartDownload = \" + isStartDownload.get()");
        }
    }

    public void clearListener() {
        logger.log("clearListener");
        if (downloadGroup != null) {
            downloadGroup.setListener(null);
        }
    }

    /**
     * Only types with a non-empty URL are enabled; buildGroup skips the others.
     */
    private void addResource(Object resourceType, String url) {
        if (url == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        enabledTypes.add(resourceType);
    }

    /**
     * Check whether resource is enabled.<br />
     *
     * @param resourceType {@link ResourceType}
     */
    private boolean hasResource(Object resourceType) {
        return enabledTypes.contains(resourceType);
    }

    /**
     * The deviceId parameter receives the groupId from startDownload and becomes each request's
     * bind device id. Requests are added in ACC, ORI, MV order, so the service's limit check uses
     * the accompaniment request when one exists. Accompaniment and original share the same mid and
     * resource group id and differ only by type.
     */
    private RequestGroup buildGroup(boolean isPreload, int accQuality, boolean enableDmv, String deviceId) {
        RequestGroupBuilder builder = RequestGroupBuilder.create();
        String fileNamePrefix = songInfo.getSingerName() + "_" + songInfo.getSongName();
        String accUrl = songInfo.getAccUrl();
        if (hasResource(ResourceType.ACC) && !TextUtils.isEmpty(accUrl)) {
            String accMid = songInfo.getMid();
            String resourceId = songInfo.getResourceGroupId();
            SongResourceDownloadRequest accRequest = new SongResourceDownloadRequest(ResourceType.ACC, resourceId,
                    accUrl, accMid, fileNamePrefix, accQuality, songInfo.isPreloadNow(), songInfo.isOfflinePlay());
            accRequest.setBindDeviceId(deviceId);
            builder.addRequest(accRequest);
            logger.log("accMid---> " + accMid + " acc_Url = " + accUrl);
        }
        String oriUrl = songInfo.getOriUrl();
        if (hasResource(ResourceType.ORI) && !TextUtils.isEmpty(oriUrl)) {
            String oriMid = songInfo.getMid();
            String resourceId = songInfo.getResourceGroupId();
            SongResourceDownloadRequest oriRequest = new SongResourceDownloadRequest(ResourceType.ORI, resourceId,
                    oriUrl, oriMid, fileNamePrefix, accQuality, songInfo.isPreloadNow(), songInfo.isOfflinePlay());
            oriRequest.setBindDeviceId(deviceId);
            builder.addRequest(oriRequest);
            logger.log("oriMid---> " + oriMid + " ori_url = " + oriUrl);
        }
        String videoUrl = songInfo.getVideoUrl();
        // Video is skipped when its URL is an M3U8 URL, so such a song's group has no video
        // request.
        if (hasResource(ResourceType.MV) && !TextUtils.isEmpty(videoUrl) && !M3u8Utils.isM3u8Url(videoUrl)) {
            // Duration is multiplied by 1000 as a long, so 240 becomes 240000 with no int
            // overflow.
            SongResourceDownloadRequest mvRequest = new SongResourceDownloadRequest(ResourceType.MV,
                    songInfo.getResourceGroupId(), videoUrl, songInfo.getMid(), songInfo.getVideoQuality(),
                    songInfo.getMvFileSize(), songInfo.getDuration() * 1000L, fileNamePrefix, enableDmv,
                    songInfo.isPreloadNow(), songInfo.isOfflinePlay());
            mvRequest.setBindDeviceId(deviceId);
            builder.addRequest(mvRequest);
            logger.log("video url---> " + videoUrl);
        }
        RequestGroup group = builder.build().setName(songInfo.getSongName()).setPreload(isPreload)
                .setSongInfo(songInfo);
        // A speed limit of 0 is logged as no limit; the value is stored on the group and then
        // applied.
        group.setSpeedLimit(speedLimit);
        group.updateSpeedLimit();
        return group;
    }

    /**
     * 停止该资源的所有文件的下载
     */
    public synchronized void cancel() {
        // Cancels at most once; before a start, downloadGroup is null, so only the flag is set,
        // which still blocks any later start.
        if (isCancelled.compareAndSet(false, true)) {
            logger.log("SongResourcesPreparer.cancel ");
            if (downloadGroup != null) {
                downloadGroup.cancelDownloads();
                downloadGroup.setListener(null);
            }
        }
    }

    /**
     * 获取资源的缓存
     * @return CacheResource
     */
    public CacheResource getCache() {
        // Looks up the cache by the song's resource group id through the service.
        return SongResDownService.getInstance().getCache(songInfo.getResourceGroupId());
    }

    /**
     * 获取下载Group
     * @return RequestGroup
     */
    public RequestGroup getGroup() {
        return downloadGroup;
    }

    /**
     * 0 is allowed and negatives throw; it only changes the field, so a group that is already
     * built keeps its old limit.
     */
    public void setSpeedLimit(long kbs) {
        if (kbs < 0) {
            throw new IllegalArgumentException("download speed limit must be >= 0");
        }
        logger.log("setDownloadSpeedLimit: " + kbs);
        this.speedLimit = kbs;
    }

    /**
     * Passes the tag to cancelSpeedLimit on the group; before startDownload there is no group and
     * nothing happens.
     */
    public void setRequestTag(String requestTag) {
        if (downloadGroup == null) {
            return;
        }
        downloadGroup.cancelSpeedLimit(requestTag);
    }
}
