/*
 * A chain step that looks up a fallback MV stream for the song in the request chain. execute takes
 * one of three paths. If MV is disabled, the chain continues at once. If there is no video URL,
 * backup ids are tried one at a time in random order, and the chain continues only when a URL
 * arrives or the attempts run out. If a video URL already exists, the chain starts immediately and
 * the backup is fetched in the background. requestBackupMv sends each query, and BackupMvCallback
 * passes the answer to handleMvResult or tries the next id on failure. The shared finished flag
 * stops chain.start from being called again after the step is marked done.
 */
package com.lordaren.ktv.player.preload.common;

import android.text.TextUtils;

import com.lordaren.ktv.audio.model.SongInfoObject;
import com.lordaren.ktv.common.util.GlobalConfig;
import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.network.KtvRetrofitService;
import com.lordaren.ktv.network.api.bean.MvBean;
import com.lordaren.ktv.network.core.TmeCall;
import com.lordaren.ktv.network.core.TmeCallback;
import com.lordaren.ktv.player.KaraokeApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import privinix.support.video.MediaProperties;
import privinix.support.video.ktv.KtvPlayRequestChain;
import privinix.support.video.ktv.Task2;

public class LoadBackupMvInterceptor extends Task2 {

    private static final String TAG = "LoadBackupMvInterceptor";

    private BackupMvCallback callback = new BackupMvCallback();
    /**
     * Consumed by pickRandomBackupId; each id is removed as it is tried.
     */
    private List<String> backupMvIds = new ArrayList<>(); // 备份地址（如果当前有mv，就是备选mv的歌曲id）
    private KtvPlayRequestChain chain;
    private TmeCall<MvBean> mvCall;
    /**
     * Despite its name, holds the id of the request in flight; on success it is added to the
     * song's backup id list.
     */
    private String backupUrl = null;
    private SongInfoObject songInfo;
    private Random random = new Random();
    private AtomicBoolean finished = new AtomicBoolean(false);
    /**
     * Counts empty results and is reset after the first query is sent.
     */
    private AtomicInteger retryCount = new AtomicInteger();

    @Override
    public void execute(KtvPlayRequestChain chain) throws Throwable {
        this.chain = chain;
        songInfo = chain.getSongInfo();
        // 判断是否需要查询备用地址
        boolean enableMV = songInfo.isEnableMV(); // 需要播放mv
        boolean enableBackupMV = MediaProperties.getInstance().useGlSurface;
        boolean hasVideoUrl = !TextUtils.isEmpty(songInfo.getVideoUrl());
        KtvLog.logInfo(TAG, "enableBackupMV: " + enableBackupMV + ", enableMV: " + enableMV + ", hasVideoUrl: " + hasVideoUrl);
        if (!enableMV) {
            KtvLog.logDebug(TAG, "已禁用MV播放");
            finished.getAndSet(true);
            chain.start();
            return;
        }
        if (!hasVideoUrl) { // 正常获取不到mv地址
            if (songInfo.getBackupMVIds() == null || songInfo.getBackupMVIds().size() == 0) {
                KtvLog.logDebug(TAG, "未配置兜底MV");
                // Only song type 2 gets the default ids when none are configured; other types
                // continue without a backup.
                if (songInfo.getSongType() != 2) {
                    finished.getAndSet(true);
                    chain.start();
                    return;
                } else {
                    fillDefaultBackupMvIds();
                    queryNextBackupUrl();
                    retryCount.set(0);
                }
            } else {
                // useGlSurface gates backups only on this no-video path; the path where a video
                // URL exists does not consult it.
                if (enableBackupMV) {
                    KtvLog.logDebug(TAG, "无mv使用兜底mv");
                    // Copying keeps pickRandomBackupId from removing ids from the song's own list.
                    backupMvIds = new ArrayList<>(songInfo.getBackupMVIds());
                    queryNextBackupUrl();
                    retryCount.set(0);
                } else {
                    KtvLog.logDebug(TAG, "已禁用兜底MV");
                    finished.getAndSet(true);
                    chain.start();
                }
            }
        } else {
            KtvLog.logDebug(TAG, "已有MV，异步请求兜底MV地址");
            if (songInfo.getBackupMVIds() == null || songInfo.getBackupMVIds().size() == 0) {
                fillDefaultBackupMvIds();
            } else {
                backupMvIds = new ArrayList<>(songInfo.getBackupMVIds());
            }
            queryNextBackupUrl();
            retryCount.set(0);
            // The chain is already started here, so onFail returns early and a failed request is
            // not retried; empty results still go through handleMvResult.
            finished.getAndSet(true);
            chain.start();
        }
    }

    private void fillDefaultBackupMvIds() {
        KtvLog.logInfo(TAG, "fillDefaultBackupMVIds");
        backupMvIds = new ArrayList<>();
        // backupMVType selects one of two default id sets; the same type is also sent in getMvUrl.
        if (songInfo.getBackupMVType() == 0) {
            backupMvIds.add("004B04eS1s9V7");
            backupMvIds.add("001LGiFI0ALbUu");
            backupMvIds.add("002rMRvV1BDWs2");
            backupMvIds.add("0009SSQw4MgIgG");
        } else {
            backupMvIds.add("0009SSQw4MgIgG");
            backupMvIds.add("004DsL0H2dy4Yw");
            backupMvIds.add("002khJSH0RQUHc");
            backupMvIds.add("004B04eS1s9V7");
        }
    }

    /**
     * Once the id list is used up, no request is sent and the chain continues without a backup.
     */
    private void queryNextBackupUrl() {
        String nextMvId = pickRandomBackupId();
        if (!TextUtils.isEmpty(nextMvId)) {
            requestBackupMv(nextMvId);
        } else {
            if (!finished.get()) {
                chain.start();
            }
            finished.set(true);
        }
    }

    private void requestBackupMv(String id) {
        KtvLog.logDebug(TAG, "查询兜底视频地址: " + id);
        backupUrl = id;
        mvCall = KtvRetrofitService.INSTANCE.get().getService(KaraokeApi.class)
                .getMvUrl(id, songInfo.getBackupMVType(), 720, GlobalConfig.INSTANCE.isDownloadUseHttp(), false);
        // Asynchronous; the answer arrives through BackupMvCallback.
        mvCall.enqueue(callback);
    }

    /**
     * 从备用列表中随机取出并移除一个ID
     *
     * @return id
     */
    private String pickRandomBackupId() {
        if (this.backupMvIds.size() > 0) {
            // 随机删除一个
            int index = random.nextInt(backupMvIds.size());
            return backupMvIds.remove(index);
        }
        return null;
    }

    private void handleMvResult(MvBean result) {
        if (TextUtils.isEmpty(result.mv_url) || result.mv_size == 0) {
            // With the four default ids, the empty results 1 to 3 each try another id; the fourth
            // finds the list empty, so queryNextBackupUrl continues the chain before the limit of
            // 5 is reached.
            if (retryCount.incrementAndGet() < 5) {
                queryNextBackupUrl();
            } else {
                KtvLog.logDebug(TAG, "查询三次兜底视频地址失败，process");
                if (!finished.get()) {
                    chain.start();
                }
                finished.set(true);
            }
            return;
        }
        KtvLog.logDebug(TAG, "queue add " + result.mv_url);
        // The id and URL are appended in step, keeping both lists aligned by position.
        songInfo.getBackupMVIds().add(backupUrl);
        songInfo.getBackUpVideoUrls().add(result.mv_url);
        songInfo.resetResourceGroupId();
        if (!finished.get()) {
            chain.start();
        }
        finished.set(true);
    }

    @Override
    public void onComplete(KtvPlayRequestChain chain) {
        super.onComplete(chain);
        this.chain = null;
        // Cancelling and clearing mvCall makes any late response fail the mvCall == call check in
        // the callback.
        if (mvCall != null) {
            mvCall.cancel();
            mvCall = null;
        }
    }

    private class BackupMvCallback extends TmeCallback<MvBean> {

        @Override
        protected void onSuccess(TmeCall call, MvBean result) {
            onMvFetched(call, result);
        }

        protected void onMvFetched(TmeCall<MvBean> call, MvBean result) {
            // Responses from cancelled or superseded calls no longer match mvCall and are ignored.
            if (mvCall == call) {
                mvCall = null;
                handleMvResult(result);
            }
        }

        @Override
        protected void onFail(TmeCall call, Throwable t) {
            // Once the chain has been started, failures stop the search instead of trying more
            // ids.
            if (finished.get()) { // 完成的话
                return;
            }
            if (mvCall == call) {
                mvCall = null;
                queryNextBackupUrl();
            }
        }
    }

}
