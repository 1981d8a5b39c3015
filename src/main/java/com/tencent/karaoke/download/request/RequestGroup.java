/*
 * Groups the download requests needed for one song, such as accompaniment, original vocal and MV,
 * and turns each request's callbacks into group-level events for a RequestGroupListener. The
 * constructor makes the group the listener of every request. Progress callbacks carry no usable
 * value: each one only posts MESSAGE_START_LOAD to a Handler on the download service's looper, and
 * that handler recomputes the weighted progress, splits the speed limit again and decides when
 * playback can start. The AtomicBoolean flags are set only by compareAndSet, so the start of
 * playback, audio completion and full completion are each handled at most once per group. A failed
 * audio request cancels the group's downloads.
 */
package com.tencent.karaoke.download.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.karaoke.download.cache.CacheResource;
import com.tencent.karaoke.download.constant.ResourceType;
import com.tencent.karaoke.download.model.QuicklyPlayInfo;
import com.tencent.karaoke.download.model.SongPreviewInfo;
import com.lordaren.ktv.audio.model.SongInfoModel;
import com.lordaren.ktv.log.KtvLog;

import quavolix.common.download.DownloadManager;
import quavolix.common.download.ResumeStore;
import quavolix.common.utils.FileUtils2;
import quavolix.common.utils.Logger2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 资源组，关联一首歌所需的下载资源（acc、ori、mv 等）
 */
public class RequestGroup {
    public static int defaultCode = -3;
    private Logger2.LogBuilder logger = Logger2.tag("RequestGroup");
    // 下载资源请求列表
    private final List<SongResourceDownloadRequest> requests;
    // 下载监听
    private RequestGroupListener listener;
    // 名字
    private String name;
    // 是否预下载
    private boolean preload;
    // 是否暂停
    private boolean paused = false;
    // 歌曲信息
    private SongInfoModel songInfo;
    // 当前组的进度是否已开始更新
    private AtomicBoolean updateStarted = new AtomicBoolean(false);
    // 当前组关联的资源是否已下载完毕
    private AtomicBoolean resourceFinished = new AtomicBoolean(false);
    // 当前组关联的所有音频资源是否已经下载完毕
    private AtomicBoolean allFinished = new AtomicBoolean(false);
    // 处理消息
    GroupHandler handler = new GroupHandler(SongResDownService.getInstance().getLooper());
    // 消息码
    private static final int MESSAGE_START_LOAD = 5;
    /**
     * Handled by GroupHandler, which delivers onPlayStart at most once per handler.
     */
    private static final int MESSAGE_START_PLAY = 6;
    /**
     * Posted once the last non-video request completes, and turned into onAudioDownloaded.
     */
    private static final int MESSAGE_COMPLETE = 7;
    /**
     * Posted once every request, video included, completes, and turned into onResourceDownloaded.
     */
    private static final int MESSAGE_GLOBAL_COMPLETE = 8;

    /**
     * Runs on the looper of SongResDownService, so the listener callbacks it sends arrive on that
     * thread one at a time, in the order the messages were posted.
     */
    private class GroupHandler extends Handler {
        /**
         * Set only when the listener is actually called, so a START_PLAY message that finds no
         * listener does not block a later one.
         */
        private boolean played = false;

        public GroupHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == MESSAGE_START_PLAY){
                if(listener != null && !played){
                    played = true;
                    listener.onPlayStart(RequestGroup.this, preload);
                }
            }else if(msg.what == MESSAGE_GLOBAL_COMPLETE){
                if(listener != null){
                    listener.onResourceDownloaded(RequestGroup.this, songInfo);
                }
            }else if(msg.what == MESSAGE_COMPLETE){
                if(listener != null){
                    listener.onAudioDownloaded(RequestGroup.this, songInfo);
                }
            }else if (msg.what == MESSAGE_START_LOAD) {
                // The speed limit is split again on every progress tick, before progress is
                // reported, so a request that has just finished frees bandwidth for the others.
                updateSpeedLimit();
                if (preload) {
                    // 预下载任务，刷新进度
                    int progress = getProgress();
                    // 通知进度变化
                    if(listener != null){
                        listener.onProgress(RequestGroup.this, progress);
                    }
                    if (isReadyToUpdate()) {
                        // The argument marks playback from partial data: at 60% progress it is
                        // true, and at 100% it is false.
                        startPlay(progress < 100);
                    }
                } else {
                    // 非预下载任务
                    // 如果已经开始播放，则不再通知进度
                    if (updateStarted.get()) {
                        // For a non-preload group, progress stops being reported once playback has
                        // started. The onProgress method also stops posting further ticks at that
                        // point.
                        logger.log("mHasStartPlay: true");
                        return;
                    } else {
                        int progress = getProgress();
                        // If the group is ready to play but the audio has no stored data yet,
                        // nothing happens on this tick, and a later tick repeats the check.
                        if (!isReadyToPlay()) {
                            // 未达到播放准备状态，则通知刷新进度
                            if (listener != null) {
                                listener.onProgress(RequestGroup.this, progress);
                            }
                        } else if (isReadyToUpdate()) {
                            // 可播放状态，同时有进度数据存储
                            startPlay(progress < 100);
                        }
                    }
                }
            }
        }
    }

    /**
     * 生成组下载标示
     * name: request生成时使用的name
     * mid: 歌id
     * hashCode：请求组对象hashcode
     *
     * @return 标示组下载的唯一id
     */
    public String getUniqueId() {
        // The hash code keeps two groups with the same name and song apart. A missing name or mid
        // prints as "null".
        return name + "-" + getMid() + "-" + hashCode();
    }

    /**
     * 进度权重
     */
    private float progressWeight = 1f;
    // 限速总大小 （KB/s）
    private long speedLimit = 0L;

    // 上次successRequestCount
    private int lastSucceedCount = -1;

    /**
     * 通过资源组的builder生成下载组
     * 注意：这里会修改request的监听
     *
     * @param builder 生成器
     */
    RequestGroup(RequestGroupBuilder builder) {
        // An empty request list is rejected here, so the weight below never divides by zero.
        if (builder.requests.size() == 0) {
            throw new IllegalArgumentException("request list cannot be empty");
        }
        // A copy-on-write list lets the handler thread iterate while requests are added or removed
        // from other threads, without ConcurrentModificationException.
        requests = new CopyOnWriteArrayList<>();
        requests.addAll(builder.requests);
        // Each request counts equally: with 4 requests, each one's 0–100 progress is multiplied by
        // 0.25. The weight is computed only here, and addRequest and removeRequest leave it
        // unchanged.
        progressWeight = 1f / requests.size();
        // 这里直接把request的监听改掉
        for (SongResourceDownloadRequest request : requests) {
            // From here on, success, failure and progress of each request are reported to this
            // group.
            request.setListener(this);
        }
    }

    /**
     * 设置是否预下载
     *
     * @param preload true: 预下载
     */
    public RequestGroup setPreload(boolean preload) {
        this.preload = preload;
        return this;
    }

    /**
     * 是否预下载
     *
     * @return true: 是预下载
     */
    public boolean getPreload() {
        return preload;
    }

    /**
     * 设置是否暂停（暂停时不进入可播放状态）
     *
     * @param isPause 是否暂停
     */
    public void setPaused(boolean isPause) {
        // Only isReadyToPlay reads this flag. Preload progress and isReadyToUpdate ignore it.
        paused = isPause;
    }

    /**
     * 请求组名字
     * 用于标示资源组的业务类型
     *
     * @param name 业务名字
     * @return 资源组
     */
    public final RequestGroup setName(String name) {
        this.name = name;
        return this;
    }


    /**
     * 关联资源组的歌曲
     *
     * @param song 对应歌曲
     * @return 资源组
     */
    public final RequestGroup setSongInfo(SongInfoModel song) {
        songInfo = song;
        return this;
    }

    /**
     * 设置下载监听
     *
     * @param downloadListener 监听
     */
    public RequestGroup setListener(RequestGroupListener downloadListener) {
        listener = downloadListener;
        // If this runs before setSongInfo, the mid in the log is null.
        logger.log(getMid() + "_" + getName() + " setGroupDownloadListener:" + downloadListener);
        return this;
    }

    /**
     * 资源组名字
     * 用于标示资源组的业务类型
     *
     * @return 业务名字
     */
    public String getName() {
        return name;
    }

    public List<SongResourceDownloadRequest> getRequests() {
        return requests != null ? requests : Collections.emptyList();
    }

    /**
     * 获取对应类型的请求
     * mvRequest
     */
    public SongResourceDownloadRequest getMvRequest() {
        return findRequest(ResourceType.MV);
    }

    /**
     * 获取对应类型的请求
     * accRequest
     */
    public SongResourceDownloadRequest getAccRequest() {
        return findRequest(ResourceType.ACC);
    }

    /**
     * 获取对应类型的请求
     * oriRequest
     */
    public SongResourceDownloadRequest getOriRequest() {
        return findRequest(ResourceType.ORI);
    }

    /**
     * 获取对应歌曲MID
     */
    public String getMid() {
        // Returns null until setSongInfo has been called with a song.
        return songInfo != null ? songInfo.getMid() : null;
    }

    /**
     * 获取当前组的进度
     *
     * @return 进度
     */
    public final int getProgress() {
        // Example with two requests at 100 and 50 and a weight of 0.5: 50 + 25 = 75.
        float totalProgress = 0;
        for (SongResourceDownloadRequest request : requests) {
            // 各资源的进度需要按权重求和
            totalProgress += (request.getProgress() * progressWeight);
        }
        // The 99.99 threshold absorbs float rounding: three finished requests at a weight of
        // 0.3333… can sum just under 100, and are still reported as 100.
        return (int) (totalProgress >= 99.99 ? 100 : totalProgress);
    }

    /**
     * 当前组关联的资源是否全部下载完成
     *
     * @return 是否全部下载完成
     */
    public final boolean isAllDownloaded() {
        // A group with no requests never counts as downloaded.
        if (!isNotEmpty(requests)) {
            return false;
        }
        boolean result = true;
        for (SongResourceDownloadRequest request : requests) {
            // Using &= instead of && still calls isCompleted on every request after one returns
            // false.
            result &= request.isCompleted();
        }
        return result;
    }

    /**
     * 通过资源类型查找对应的请求
     *
     * @param resourceTypeKey 资源类型
     * @return 对应的下载请求
     */
    private SongResourceDownloadRequest findRequest(Object resourceTypeKey) {
        if (isNotEmpty(requests)) {
            for (SongResourceDownloadRequest request : requests) {
                // The type keys are compared by reference, which matches enum constants such as
                // ResourceType.MV. The first matching request wins.
                if (request.getResourceTypeKey() == resourceTypeKey) {
                    return request;
                }
            }
        }
        return null;
    }

    /**
     * 添加一个下载请求
     *
     * @param request 下载请求
     */
    public void addRequest(SongResourceDownloadRequest request) {
        if (requests != null) {
            requests.add(request);
        }
    }

    /**
     * 删除一个下载请求
     *
     * @param request 下载请求
     */
    public void removeRequest(SongResourceDownloadRequest request) {
        if (isNotEmpty(requests)) {
            requests.remove(request);
        }
    }

    /**
     * 替换一个下载请求
     *
     * @param old 原下载请求
     * @param now 新下载请求
     */
    public void replaceRequest(SongResourceDownloadRequest old, SongResourceDownloadRequest now) {
        // Nothing is replaced when either request is null or their type keys differ.
        if (null == old || null == now) {
            return;
        }
        if (old.getResourceTypeKey() != now.getResourceTypeKey()) {
            return;
        }
        removeRequest(old);
        // The new request is sent notifyCancelled before its listener is switched to this group.
        // It is then appended to the end of the list, not put at the old request's position.
        now.notifyCancelled();
        now.setListener(RequestGroup.this);
        addRequest(now);
    }

    /**
     * 所有资源是否都可用
     */
    public boolean isAllReady() {
        // Unlike the play checks, this includes video requests. startPlay stores the result as the
        // use-cached-data flag.
        boolean result = true;
        if (isNotEmpty(requests)) {
            for (SongResourceDownloadRequest request : requests) {
                result &= request.isUsable();
            }
            return result;
        } else {
            return false;
        }
    }

    /**
     * 检测是否已经到可播放状态
     * 暂停时不可播放；只检查音频资源是否就位
     *
     * @return true: 可播放
     */
    public boolean isReadyToPlay() {
        // A paused group is never ready to play, so a non-preload group keeps reporting progress
        // instead of starting playback.
        if (paused) {
            return false;
        }
        if (isNotEmpty(requests)) {
            boolean result = true;
            for (SongResourceDownloadRequest request : requests) {
                // 只需检测音频资源是否完备即可
                if (request.isVideo()) {
                    continue;
                }
                result &= request.isReady();
            }
            return result;
        }
        return false;
    }

    /**
     * 是否可刷新进度
     *
     * @return true: 可以刷新
     */
    public boolean isReadyToUpdate() {
        // The paused flag is not checked here. Only the audio requests must report stored data.
        if (isNotEmpty(requests)) {
            boolean result = true;
            for (SongResourceDownloadRequest request : requests) {
                // 只需检测音频资源是否完备即可
                if (request.isVideo()) {
                    continue;
                }
                result &= request.hasData();
            }
            return result;
        }
        return false;
    }

    /**
     * 填入播放所需数据
     *
     * @param playInfo 注入信息
     */
    public void fillPlayInfo(QuicklyPlayInfo playInfo) {
        if (isNotEmpty(requests)) {
            for (SongResourceDownloadRequest request : requests) {
                request.fillQuicklyPlayInfo(playInfo);
            }
        }
    }

    /**
     * 判断是否相同的组请求
     * 判断依据：歌曲的资源组ID
     *
     * @param other 另一个组请求
     * @return true: 同组
     */
    public boolean isSameGroup(RequestGroup other) {
        // TextUtils.equals treats two nulls as equal, so two groups without song info, or without
        // resource group ids, count as the same group.
        return TextUtils.equals(
                getSongInfo() != null ? getSongInfo().getResourceGroupId() : null,
                other != null && other.getSongInfo() != null ? other.getSongInfo().getResourceGroupId() : null
        );
    }

    public void sendStartPlayMessage() {
        // The message goes through the handler, so onPlayStart is called on the service looper and
        // at most once.
        handler.sendEmptyMessage(RequestGroup.MESSAGE_START_PLAY);
    }

    public void setSpeedLimit(long limit) {
        speedLimit = limit;
    }


    public void cancelSpeedLimit(String msg) {
        // Clears the stored per-URL speed limit of every request. It does nothing when the
        // download manager has no store.
        ResumeStore store = DownloadManager.getInstance().getStore();
        if (store == null) {
            return;
        }
        List<SongResourceDownloadRequest> tasks = getRequests();
        for (SongResourceDownloadRequest download : tasks) {
            String url = download.getUrl();
            // Requests without a URL have no stored limit to clear.
            if ((url != null) && (!url.isEmpty())) {
                String targetPath = DownloadManager.getInstance().extractUrlPath(url);
                store.clear(targetPath);
            }
        }
        logger.log("cancelSpeedLimit uniqueId: " + getUniqueId()
                + ", size: " + getRequests().size() + ", limit: " + speedLimit + "KB/s" + ", reason: " + msg);
    }

    /**
     * 按权重更新限速
     */
    public void updateSpeedLimit() {
        // A request counts as finished when its own progress is 100 or more.
        int succeedCount = 0;
        for (SongResourceDownloadRequest request : requests) {
            if (request.getProgress() >= 100) {
                succeedCount += 1;
            }
        }
        int unsucceedCount = requests.size() - succeedCount;

        // The limit is recomputed only when the finished count changes. Because lastSucceedCount
        // starts at -1, the first tick always applies it. Once every request has finished,
        // unsucceedCount is 0 and the division is skipped.
        if (lastSucceedCount != succeedCount && unsucceedCount > 0) {
            // Integer division splits the total among unfinished requests: 300 KB/s over 2 gives
            // 150 each, and 100 over 3 gives 33 each.
            long speedLimitPerRequestInKB = speedLimit / unsucceedCount;
            for (SongResourceDownloadRequest request : requests) {
                if (request.getProgress() >= 100) {
                    continue;
                }
                String targetPath = DownloadManager.getInstance().extractUrlPath(request.getUrl());
                // The current limit is read only for the log line below.
                long curLimit = DownloadManager.getInstance().getStore().load(targetPath);
                logger.log("updateSpeedLimitRequest: " + request.getUniqueKey()
                        + ", speedLimit " + curLimit + " -> " + speedLimitPerRequestInKB
                        + ", succeedRequestCount: " + succeedCount);
                DownloadManager.getInstance().getStore().save(targetPath, speedLimitPerRequestInKB);
            }
            lastSucceedCount = succeedCount;
        }
    }

    /**
     * 更新进度
     * 不由Request主动通知进度，而是由组统一获取各Request的进度后分发
     * 1. 预下载，触发进度刷新
     * 2. 非预下载，尚未开始播放时触发进度刷新与可播放检查
     *
     * @param request 回调Requset（不可用于更新进度）
     * @param progress 进度值（无用）
     */
    public void onProgress(SongResourceDownloadRequest request, int progress) {
        // Without a listener, nothing is posted, so progress is not recomputed and the speed limit
        // is not split again.
        if (listener == null) {
            return;
        }

        if (preload) {
            // 预下载任务，只触发进度更新
            handler.sendEmptyMessage(MESSAGE_START_LOAD);
        } else {
            // Once playback has started, a non-preload group stops posting ticks.
            if (updateStarted.get()) {
                return;
            }
            // 非预下载任务，需要触发检查ready调用
            handler.sendEmptyMessage(MESSAGE_START_LOAD);
        }
    }

    /**
     * 触发播放
     */
    private void startPlay(boolean playReps) {
        // 停止消息下发，防止重复触发
        cancelStartMessage();
        // Pending START_LOAD messages have just been removed. compareAndSet then lets only the
        // first caller through, whether that is the handler or onDownloadSuccess.
        boolean startPlay = updateStarted.compareAndSet(false, true);
        logger.log("is update success------>" + startPlay + "  isQuicklyPlay: " + playReps + ", listener:" + this.listener);
        if (startPlay) {
            // The play info is filled from every request before the song's file paths are written,
            // and both are ready before onStartPlay is called.
            QuicklyPlayInfo info = new QuicklyPlayInfo();
            fillPlayInfo(info);
            // 当前组已准备妥当
            info.setUseCachedData(isAllReady());
            // 注入文件路径
            fillFilePaths(songInfo);
            if (listener != null) {
                listener.onStartPlay(RequestGroup.this, songInfo, info, playReps);
            }
        }
    }

    /**
     * Writes the accompaniment and original file paths and lengths, plus the MV preview as the
     * song's tag, into the song, which must not be null.
     */
    private void fillFilePaths(SongInfoModel song) {
        // 音频文件路径
        SongResourceDownloadRequest accRequest = getAccRequest();
        if (accRequest != null) {
            logger.log("accRequest acc = " + accRequest.getTargetFile() + "，exists = " + FileUtils2.exists(accRequest.getTargetFile()) + ", length = " + FileUtils2.getFolderSize(accRequest.getTargetFile()));
            song.setAccompanyAudioFilePath(accRequest.getTargetFile().toString());
            // The length is cast to int, so values above Integer.MAX_VALUE wrap.
            song.setAccFileLength((int) accRequest.getRequestedLength());
        }
        SongResourceDownloadRequest oriRequest = getOriRequest();
        if (oriRequest != null) {
            logger.log("oriRequest ori = " + oriRequest.getTargetFile() + "，exists = " + FileUtils2.exists(oriRequest.getTargetFile()) + ", length = " + FileUtils2.getFolderSize(oriRequest.getTargetFile()));
            song.setOriginalAudioFilePath(oriRequest.getTargetFile().toString());
            song.setOriFileLength((int) oriRequest.getRequestedLength());
        }
        // mv预览数据
        song.setTag(buildPreviewInfo());
    }

    /**
     * 构建预览数据
     */
    private SongPreviewInfo buildPreviewInfo() {
        // Without an MV request this returns null, so the song's tag is set to null.
        SongResourceDownloadRequest mvRequest = getMvRequest();
        if (mvRequest == null) {
            return null;
        }
        SongPreviewInfo mvPreviewInfo = new SongPreviewInfo();
        mvPreviewInfo.setResourceUrl(mvRequest.getUrl());
        mvPreviewInfo.setMvTotalSize(mvRequest.getTotalSize());
        mvPreviewInfo.setMid(mvRequest.getResourceId());
        mvPreviewInfo.setResourceName(mvRequest.getResourceName());
        mvPreviewInfo.setTargetFile(mvRequest.getTargetFile());
        mvPreviewInfo.setBufferingFile(mvRequest.getTempFile());
        return mvPreviewInfo;
    }

    /**
     * 下载成功通知
     *
     * @param request 下载请求
     */
    public void onDownloadSuccess(SongResourceDownloadRequest request) {
        logger.log("onDownloadSuccess: " + (request != null ? request.getGroupId() : "NULL") + ", isPreload: " + preload + ", listener: " + listener);
        if (listener == null) {
            return;
        }

        // The cheap get() goes first, and compareAndSet makes sure only one success callback
        // handles audio completion. If playback never started, it starts now with full data, so
        // the argument is false.
        if (!allFinished.get() && isAllAudioDownloaded() && allFinished.compareAndSet(false, true)) {
            if (!updateStarted.get()) {
                startPlay(false);
            }
            // songInfo is used without a null check, so a group that reaches this point must have
            // song info set.
            songInfo.setAllAudioResourcesDownloadFinish(true);
            // The song is attached as the message object, but the handler reads the field instead.
            Message msg = Message.obtain(handler, MESSAGE_COMPLETE, songInfo);
            msg.sendToTarget();
        }

        // After full completion has been handled, further success callbacks stop here.
        if (resourceFinished.get()) {
            return;
        }

        if (isAllDownloaded() && resourceFinished.compareAndSet(false, true)) {
            if (!updateStarted.get()) {
                startPlay(false);
            }
            // For offline downloads, the request's cached resource is made permanent once
            // everything is downloaded. No cache is looked up when the request is null.
            if (songInfo.isOfflineDownload()) {
                // 下完了就设成永久缓存
                CacheResource cr = (request != null
                        ? SongResDownService.getInstance().getCache(request.getGroupId())
                        : null);
                if (cr != null) {
                    cr.setPermanent(true);
                    KtvLog.logInfo("RequestGroup", "setPermanent " + cr);
                }
            }
            songInfo.setAllResourceDownloadFinish(true);
            Message msg = Message.obtain(handler, MESSAGE_GLOBAL_COMPLETE, songInfo);
            msg.sendToTarget();
            // The service re-checks preload state only after the group has fully completed.
            SongResDownService.getInstance().checkPreloadStatus();
        }
    }

    /**
     * 音频是否全部下载完成
     *
     * @return 是否全部下载完成
     */
    private boolean isAllAudioDownloaded() {
        // Video is skipped, so a group that holds only video requests counts as audio-complete.
        if (!isNotEmpty(requests)) {
            return false;
        }
        boolean result = true;
        for (SongResourceDownloadRequest request : requests) {
            if (request.isVideo()) {
                continue;
            }
            result &= request.isCompleted();
        }
        return result;
    }

    /**
     * 下载失败通知
     *
     * @param request 下载请求
     */
    public void onDownloadFail(SongResourceDownloadRequest request, int httpCode, String msg) {
        // Without a listener, the failure is ignored and no downloads are cancelled.
        if (listener == null) {
            return;
        }
        // An HTTP code of 1 is replaced by the resource type's ordinal and a fixed message. Any
        // other code is passed through with the original message.
        if (request.getResourceTypeKey() == ResourceType.ACC) {
            // 停止其他下载
            cancelDownloads();
            logger.log("accompany audio file download fail >> " + request.getResourceName());
            // Example: an accompaniment failure with code 1 is reported as
            // ResourceType.ACC.ordinal().
            listener.onFail(RequestGroup.this, httpCode == 1 ? ResourceType.ACC.ordinal() : httpCode, httpCode == 1 ? "伴奏下载失败" : msg);
        } else if (request.getResourceTypeKey() == ResourceType.ORI) {
            // 停止其他下载
            cancelDownloads();
            logger.log("origin audio file download fail >> " + request.getResourceName());
            listener.onFail(RequestGroup.this, httpCode == 1 ? ResourceType.ORI.ordinal() : httpCode, httpCode == 1 ? "原唱下载失败" : msg);
        } else if (request.getResourceTypeKey() == ResourceType.MV) {
            logger.log("mv file download fail >> " + request.getResourceName());
            // An MV failure does not cancel the audio downloads. With code 1, the message "404" is
            // kept, and any other message becomes the fixed MV text.
            listener.onFail(RequestGroup.this, httpCode == 1 ? ResourceType.MV.ordinal() : httpCode, httpCode == 1 ? (TextUtils.equals("404", msg) ? msg : "MV下载失败") : msg);
        } else {
            Object obj = request.getResourceTypeKey();
            // Type keys that are not ResourceType are reported as -1 when the code is 1.
            int type = obj instanceof ResourceType ? ((ResourceType) obj).ordinal() : -1;
            logger.log("other file download fail >> " + request.getResourceName());
            listener.onFail(RequestGroup.this, httpCode == 1 ? type : httpCode, httpCode == 1 ? "资源下载失败" : msg);
        }
    }

    /**
     * 取消开始消息
     */
    private void cancelStartMessage() {
        // Only queued progress ticks are removed. A tick that is already running finishes.
        handler.removeMessages(MESSAGE_START_LOAD);
    }

    /**
     * 停止资源的下载
     * 用于业务改变时，停止已启动的下载任务
     */
    public void cancelDownloads() {
        cancelStartMessage();
        if (!isNotEmpty(requests)) {
            return;
        }
        for (SongResourceDownloadRequest request : requests) {
            // Only requests whose preload flag matches the group's are cancelled.
            if (request.isPreload() == preload) {
                request.cancelDownload();
            }
        }
    }

    private boolean isNotEmpty(List list) {
        return (list != null && list.size() > 0);
    }

    @Override
    public String toString() {
        // Lists the group name and each request's type key, separated by commas.
        StringBuilder sb = new StringBuilder();
        sb.append("SongResDownRequestGroup:{ name ");
        sb.append(name);
        sb.append(" ");
        for (int i = 0; i < requests.size(); i++) {
            SongResourceDownloadRequest request = requests.get(i);
            sb.append(request.getResourceTypeKey());
            if (i != requests.size() - 1) {
                sb.append(", ");
            }
        }
        sb.append("}");
        return sb.toString();
    }

    public SongInfoModel getSongInfo() {
        return songInfo;
    }
}
