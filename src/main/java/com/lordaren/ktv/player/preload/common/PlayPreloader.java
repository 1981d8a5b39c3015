/*
 * Prepares a song's playback info as one task in a play request chain, and always ends by resuming
 * the chain with `start()` or failing it with `processError`. `execute` stamps the chosen audio
 * and video quality onto the chain's song info, then either reuses a cached song from `SongCache`
 * or calls `requestSong`. `requestSong` picks a network query by song type: plain or type-3 songs,
 * MVs, or user works (type 2), which also fetch lyrics. A failed plain-song query whose code is in
 * the intercept list goes through `PlayerManager`'s permission prompt. Successful results are
 * cached per resource id and written back to the chain.
 */
package com.lordaren.ktv.player.preload.common;

import android.text.TextUtils;

import com.lordaren.ktv.audio.exceptions.PlayException;
import com.lordaren.ktv.audio.model.SongBean;
import com.lordaren.ktv.audio.model.SongInfoModel;
import com.lordaren.ktv.audio.model.SongInfoObject;
import com.lordaren.ktv.common.util.DisplayUtil;
import com.lordaren.ktv.common.util.KServiceManager;
import com.lordaren.ktv.common.util.GlobalConfig;
import com.lordaren.ktv.common.util.FeatureFlags;
import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.network.KtvRetrofitService;
import com.lordaren.ktv.network.api.bean.LyricBean;
import com.lordaren.ktv.network.api.bean.LyricType;
import com.lordaren.ktv.network.api.bean.MvBean;
import com.lordaren.ktv.network.api.bean.UgcBean;
import com.lordaren.ktv.network.core.TmeCall;
import com.lordaren.ktv.network.core.TmeCallback;
import com.lordaren.ktv.player.KaraokeApi;
import com.lordaren.ktv.player.PlayerManager;
import com.lordaren.ktv.player.SongCache;
import com.lordaren.ktv.player.playlist.PendSong;
import com.lordaren.ktv.player.preload.event.PlayPreLoaderEvent;
import com.lordaren.ktv.player.report.PlayReporter;
import com.lordaren.ktv.player.songinfo.SongInfoConverter;
import com.lordaren.ktv.plugin.module.user.IKUser;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import privinix.support.player.KtvPlayerConfig;
import privinix.support.video.ktv.KtvPlayRequestChain;
import privinix.support.video.ktv.Task2;

/**
 * Holds per-run state in fields set by `execute`: the mid, a `PendSong` for the permission prompt,
 * and whether to report. Reuse of one instance across chains overwrites them.
 */
public class PlayPreloader extends Task2 {
    /**
     * Reporting runs only when force-auth is off, so every `PlayReporter` call below is skipped in
     * force-auth mode.
     */
    protected boolean reportEnabled = false;

    /**
     * Only the plain-song query is stored here. `onComplete` can cancel it, but not the MV, work
     * or lyric calls.
     */
    private TmeCall<SongBean> songCall = null;
    protected PendSong pendSong = null;
    protected String songMid = "";

    private Function1<PlayPreLoaderEvent, Unit> eventListener = null;

    public PlayPreloader() {
        super();
    }

    public PlayPreloader(Function1<PlayPreLoaderEvent, Unit> eventListener) {
        super();
        this.eventListener = eventListener;
    }

    @Override
    public void execute(final KtvPlayRequestChain chain) throws Throwable {
        String mid = chain.getMid();
        songMid = mid;
        pendSong = PendSong.obtain(mid);
        // Read once per run, so a flag change mid-request does not affect reporting for that
        // request.
        reportEnabled = !FeatureFlags.INSTANCE.isForceAuth();
        // A config value of 0 means unset, so the defaults apply: audio quality 1 and video
        // quality 720. For example, a configured video quality of 1080 replaces 720.
        int selectAudioQuality = 1;
        if(KtvPlayerConfig.getInstance().getAudioQuality() != 0)
            selectAudioQuality = KtvPlayerConfig.getInstance().getAudioQuality();
        int selectVideoQuality = 720;
        if(KtvPlayerConfig.getInstance().getVideoQuality() != 0)
            selectVideoQuality = KtvPlayerConfig.getInstance().getVideoQuality();
        KtvLog.logInfo("Preloader-PlayPermission",
                "defaultVideoQuality: 720"
                        + ", selectVideoQuality: " + selectVideoQuality);
        SongInfoObject songInfo = chain.getSongInfo();
        // The qualities are written before the cache lookup and the request, so both see them.
        // `requestSong` reads them back through `getAccQuality` and `getVideoQuality`.
        songInfo.setAccQuality(selectAudioQuality);
        songInfo.setVideoQuality(selectVideoQuality);

        SongCache cache = SongCache.INSTANCE;
        // Force-auth looks up with `getCachedSongFor`; otherwise `getRecentCachedSong` is used. In
        // both cases the cache hit counts only when the "FLAG_HAS_SONG_URL" key is also valid;
        // otherwise the network is queried.
        if (FeatureFlags.INSTANCE.isForceAuth()) {
            SongInfoObject cachedSong = cache.getCachedSongFor(songInfo);
            if (cachedSong != null && cache.isValidCacheKey("FLAG_HAS_SONG_URL")) {
                KtvLog.logInfo("Preloader-PlayPermission", "use cacheSong: " + cachedSong.getResourceId());
                // The cached object becomes the chain's song info, with the request's fields
                // passed to its `copyAttributes`. The chain then resumes without any network call.
                SongInfoObject finalSongInfo = mergeSongInfo(songInfo, cachedSong);
                chain.setSongInfo(finalSongInfo);
                chain.start();
            } else {
                KtvLog.logInfo("Preloader-PlayPermission", "use cacheSong: false");
                requestSong(chain);
            }
        } else {
            SongInfoObject recentCachedSong = cache.getRecentCachedSong(songInfo);
            if (recentCachedSong != null && cache.isValidCacheKey("FLAG_HAS_SONG_URL")) {
                KtvLog.logInfo("Preloader-PlayPermission", "loadSong: " + recentCachedSong.getResourceId());
                SongInfoObject finalSongInfo = mergeSongInfo(songInfo, recentCachedSong);
                chain.setSongInfo(finalSongInfo);
                chain.start();
            } else {
                KtvLog.logInfo("Preloader-PlayPermission", "loadSong: false");
                requestSong(chain);
            }
        }
    }

    /**
     * Each branch must end in exactly one `start` or `processError` on the chain, through
     * `cacheAndFinish`, the permission callback, or an error. Otherwise the request never
     * completes.
     */
    protected void requestSong(final KtvPlayRequestChain chain) {
        KaraokeApi api = KtvRetrofitService.INSTANCE.get().getService(KaraokeApi.class);
        SongInfoObject songInfo = chain.getSongInfo();
        switch (songInfo.getSongType()) {
            case 0:
            case 3:
                // Type 3 is sent to the server as 2 and type 0 as 0. For example, a song with type
                // 3 queries with `songType` = 2.
                int songType = songInfo.getSongType() == 3 ? 2 : 0;
                // The public-song query and the regular query differ only in endpoint and the
                // trailing extra argument of `getSongUrl`. Both results share the callback below.
                if (songInfo.isQueryPublicSong()) {
                    songCall = api.getPublicSongUrl(songMid, songInfo.getAccQuality(), songType, songInfo.getVideoQuality(), true,
                            true, true, songInfo.isOnlyQueryMiniInfo(), GlobalConfig.INSTANCE.isDownloadUseHttp(), true);
                } else {
                    KtvLog.logDebug("Preloader-PlayPermission", "checkPlayPermission start " + songMid);
                    songCall = api.getSongUrl(songMid, songInfo.getAccQuality(), songType, songInfo.getVideoQuality(),
                            true, true, true, songInfo.isOnlyQueryMiniInfo(), GlobalConfig.INSTANCE.isDownloadUseHttp(), true, 1);
                }

                songCall.enqueue(new TmeCallback<SongBean>() {
                    @Override
                    protected void onSuccess(TmeCall call, SongBean songBean) {
                        KtvLog.logDebug("Preloader-PlayPermission", "onSuccess: checkPlayPermission, "
                                + "current user has play permission");
                        // Fills in a missing mid from the chain so the converted song info still
                        // carries an id.
                        if (songBean.songMid == null || songBean.songMid.isEmpty()) {
                            songBean.songMid = chain.getMid();
                        }
                        SongInfoObject songInfoObject = songBean.toSongInfo();
                        // The response is rejected only when video, accompaniment and original
                        // URLs are all empty. Any single URL is enough to continue. The error uses
                        // code 3107, which is also reported.
                        if (TextUtils.isEmpty(songInfoObject.getVideoUrl()) &&
                                TextUtils.isEmpty(songInfoObject.getAccUrl()) &&
                                TextUtils.isEmpty(songInfoObject.getOriUrl())) {
                            if (reportEnabled) {
                                PlayReporter.INSTANCE.reportQueryAsync(call.getFullUrl(), 3107,
                                        "invalid song info, audio url is empty", songInfo);
                            }
                            chain.processError(new PlayException(3107, "invalid song info, audio url is empty"));
                            return;
                        }
                        // The response object becomes the chain's song info, with the request-side
                        // info passed to `copyAttributes`. Singer picture URLs are generated
                        // first, so they are part of what gets cached.
                        SongInfoObject finalSongInfo = chain.getSongInfo();
                        updateSingerPicUrls(songInfoObject);
                        if (reportEnabled) {
                            PlayReporter.INSTANCE.reportQueryAsync(call.getFullUrl(), call.getCode(), null, songInfoObject);
                        }
                        finalSongInfo = mergeSongInfo(finalSongInfo, songInfoObject);
                        chain.setSongInfo(finalSongInfo);
                        cacheAndFinish(songInfoObject, chain);
                    }

                    @Override
                    protected void onFail(TmeCall call, Throwable throwable) {

                        // Failures split in two. Codes listed by
                        // `PlayPermissionProvider.InterceptTypeInfo` go to the permission prompt.
                        // All other codes fail the chain with the server code and message.
                        KtvLog.logDebug("Preloader-PlayPermission",
                                "onFail code: " + call.getCode() + ", subCode: " + call.getSubCode() + ", song: " + songInfo.getMid() + ":" + songInfo.getSongName());
                        // 需要鉴权时，拦截请求
                        if (needsVipIntercept(call)) {
                            KtvLog.logError("Preloader-PlayPermission", "onFail: need vip to play, code=" + call.getCode());
                            if (reportEnabled) {
                                // The intercept case reports with code 0 rather than the server
                                // code.
                                PlayReporter.INSTANCE.reportQueryAsync(call.getFullUrl(), 0, null, songInfo);
                            }
                            // Drops any cached entry for this resource so a later run does not
                            // reuse a song the user may no longer be allowed to play.
                            SongCache.INSTANCE.removeCachedSong(songInfo.getResourceId());
                            interceptPlayPermission(chain, call, throwable);
                        } else {
                            if (reportEnabled) {
                                PlayReporter.INSTANCE.reportQueryAsync(call.getFullUrl(), call.getCode(), call.getMsg(), songInfo);
                            }
                            chain.processError(new PlayException(call.getCode(), call.getMsg()));
                        }

                    }

                });

                break;
            // MV songs (type 5) replace the chain's song info outright with the converted
            // `MvBean`, without merging the request fields. `kgmv_id` is set to the mid first so
            // the converted object carries it.
            case 5:
                api.getMvUrl(songMid, 0, songInfo.getVideoQuality(), GlobalConfig.INSTANCE.isDownloadUseHttp(), false).enqueue(new TmeCallback<MvBean>() {
                    @Override
                    protected void onFail(TmeCall call, Throwable throwable) {
                        super.onFail(call, throwable);
                        chain.processError(new PlayException(call.getCode(), call.getMsg()));
                    }

                    @Override
                    protected void onSuccess(TmeCall call, MvBean mvBean) {
                        super.onSuccess(call, mvBean);
                        KtvLog.logDebug("Preloader-PlayPermission", "ugcBean " + mvBean + mvBean.mv_url);
                        KtvLog.logDebug("Preloader-PlayPermission", "onSuccess: checkPlayPermission, "
                                + "current user has play permission");
                        mvBean.kgmv_id = songMid;
                        SongInfoObject songInfoObject = SongInfoConverter.toSongInfo(mvBean);
                        chain.setSongInfo(songInfoObject);
                        cacheAndFinish(songInfoObject, chain);
                    }
                });
                break;
            // User works (type 2) need two calls: work info, then lyrics by the work's `songid`.
            // The chain's song info is set after the first call. A lyric failure still resumes the
            // chain, without lyric bytes.
            case 2:
                api.getWorkInfo(songMid, 1).enqueue(new TmeCallback<UgcBean>() {

                    @Override
                    protected void onFail(TmeCall call, Throwable throwable) {
                        super.onFail(call, throwable);
                        chain.processError(new PlayException(call.getCode(), call.getMsg()));
                    }


                    @Override
                    protected void onSuccess(TmeCall call, UgcBean ugcBean) {
                        super.onSuccess(call, ugcBean);
                        KtvLog.logDebug("Preloader-PlayPermission", "ugcBean " + ugcBean + ugcBean.playurl);
                        KtvLog.logDebug("Preloader-PlayPermission", "onSuccess: checkPlayPermission, "
                                + "current user has play permission");
                        SongInfoObject songInfoObject = SongInfoConverter.toSongInfo(ugcBean);
                        chain.setSongInfo(songInfoObject);

                        api.getLyricUrl(ugcBean.songid, false).enqueue(new TmeCallback<LyricBean>() {
                            @Override
                            protected void onFail(TmeCall call, Throwable throwable) {
                                super.onFail(call, throwable);
                                cacheAndFinish(chain.getSongInfo(), chain);
                            }

                            @Override
                            protected void onSuccess(TmeCall call, LyricBean lyricBean) {
                                super.onSuccess(call, lyricBean);
                                SongInfoObject songInfoObject = chain.getSongInfo();
                                if (lyricBean.lyricContent != null) {
                                    KtvLog.logDebug("Preloader-PlayPermission", "type " + lyricBean.lyricContent.getLyricType());
                                    // Only the two DES lyric types are stored, LRC into lrc bytes
                                    // and QRC into qrc bytes, each as `getBytes()` with the
                                    // platform default charset. Other types or null content leave
                                    // both unset.
                                    if (lyricBean.lyricContent.type() == LyricType.LRC_DES && lyricBean.lyricContent.getContent() != null) {
                                        songInfoObject.setLrcBytes(lyricBean.lyricContent.getContent().getBytes());
                                    }
                                    if (lyricBean.lyricContent.type() == LyricType.QRC_DES && lyricBean.lyricContent.getContent() != null) {
                                        songInfoObject.setQrcBytes(lyricBean.lyricContent.getContent().getBytes());
                                    }
                                }
                                chain.setSongInfo(songInfoObject);
                                cacheAndFinish(songInfoObject, chain);
                            }
                        });
                    }
                });
                break;
            // Any other song type resumes the chain untouched, with no query and nothing cached.
            default:
                cacheAndFinish(null, chain);
        }
    }

    /**
     * Mutates and returns the second argument. The caller must use the returned object, which is
     * `newSongInfo` after its `copyAttributes(oldSongInfo)` call.
     */
    protected SongInfoObject mergeSongInfo(SongInfoObject oldSongInfo, SongInfoObject newSongInfo) {
        newSongInfo.copyAttributes(oldSongInfo);
        return newSongInfo;
    }

    private boolean needsVipIntercept(TmeCall call) {
        KtvLog.logDebug("Preloader-PlayPermission", "code " + call.getCode());
        return PlayPermissionProvider.InterceptTypeInfo.containsCodecs(call.getCode());
    }

    private void interceptPlayPermission(final KtvPlayRequestChain chain, TmeCall call, Throwable throwable) {
        // An empty or "unknown" code string skips the prompt and resumes the chain without
        // caching. The player then proceeds with whatever song info the chain already has.
        String interceptTypeInfo = PlayPermissionProvider.InterceptTypeInfo.getCodeString(call.getCode());
        if (TextUtils.isEmpty(interceptTypeInfo) || TextUtils.equals(interceptTypeInfo, "unknown")) {
            // 直接放行
            cacheAndFinish(null, chain);
            return;
        }
        // The prompt's outcome decides the chain. Resolving resumes it with nothing cached;
        // cancelling fails it with the original failure's code and message, not the cancel reason.
        PlayerManager.INSTANCE.playPermissionIntercept(interceptTypeInfo, call.getErrorData(), pendSong, new PlayPermissionCallback() {
            @Override
            public void onPermissionResolved() {
                KtvLog.logError("Preloader-PlayPermission",
                        "requestPlayPermissionCallback, onResponse: will check play permission again");
                cacheAndFinish(null, chain);
                return;
            }

            @Override
            public void onPermissionCancelled(String reason) {
                KtvLog.logError("Preloader-PlayPermission",
                        "requestPlayPermissionCallback, onCancel: " + reason);
                chain.processError(new PlayException(call.getCode(), call.getMsg()));
                return;
            }
        });
    }

    /**
     * Caches only when there is song info and the user service is available. It always calls
     * `chain.start()`, so a null argument just resumes the chain.
     */
    private void cacheAndFinish(SongInfoObject songInfo, final KtvPlayRequestChain chain) {
        IKUser user = KServiceManager.INSTANCE.getService(IKUser.class);
        if (songInfo != null && user != null) {
            SongCache.INSTANCE.putCachedSong(songInfo.getResourceId(), songInfo);
        }
        chain.start();
    }

    @Override
    public void onComplete(KtvPlayRequestChain chain) {
        // Cancels an in-flight plain-song query once the chain completes, so a late callback from
        // that call is not delivered into a finished chain.
        super.onComplete(chain);
        if (songCall != null) {
            songCall.cancel();
            songCall = null;
        }
    }

    /**
     * 在此处生成并保存各尺寸歌手图片url
     */
    private static void updateSingerPicUrls(SongInfoObject songInfo) {
        // Writes its results back into `songInfo`, so it is a no-op for null. Any exception is
        // logged and swallowed. A failure in the vertical pass leaves the landscape list already
        // set.
        if (songInfo == null) {
            return;
        }

        try {
            int screenWidth = DisplayUtil.getScreenWidth();
            int screenHeight = DisplayUtil.getScreenHeight();
            // 横竖屏的宽高可能不一致，需要转一下
            if (screenWidth <= screenHeight) {
                int tmp = screenWidth;
                screenWidth = screenHeight;
                screenHeight = tmp;
            }

            List<String> hList = new ArrayList<>();
            List<String> vList = new ArrayList<>();

            // At most 10 mids per orientation are used. For example, 12 comma-separated mids yield
            // at most 10 URLs; empty URLs are skipped, so the list can be shorter.
            int size = 10;

            // 横屏歌手bg
            if (!TextUtils.isEmpty(songInfo.getSingerLandscapePicMids())) {
                String[] singerHorizontalPicMids = songInfo.getSingerLandscapePicMids().split(",");
                int count = Math.min(singerHorizontalPicMids.length, size);
                for (int i = 0; i < count; i++) {
                    // 横屏只拿h的图
                    String url = SongInfoModel.getSingerBigPicUrl(singerHorizontalPicMids[i], null, screenWidth, screenHeight);
                    if (!TextUtils.isEmpty(url)) {
                        hList.add(url);
                    }
                }

                // The list is replaced only when mids exist. An empty mid string leaves any
                // earlier landscape URLs on the object.
                songInfo.setSingerLandscapeBigPicUrls(hList);

            }

            // 竖屏歌手bg
            if (!TextUtils.isEmpty(songInfo.getSingerVerticalPicMids())) {
                String[] singerVerticalPicMids = songInfo.getSingerVerticalPicMids().split(",");
                int count = Math.min(singerVerticalPicMids.length, size);
                for (int i = 0; i < count; i++) {
                    String url = SongInfoModel.getSingerBigPicUrl(null, singerVerticalPicMids[i], screenHeight, screenWidth);
                    if (!TextUtils.isEmpty(url)) {
                        vList.add(url);
                    }
                }

                songInfo.setSingerVerticalBigPicUrls(vList);
            }

            // The sizes logged here count the URLs built, which is 0 for an orientation with no
            // mids.
            KtvLog.logInfo("Preloader-PlayPermission", "updateSingerBigPicUrl h:" + hList.size() + " v:" + vList.size());

        } catch (Exception e) {
            KtvLog.logError("Preloader-PlayPermission", "updateSingerBigPicUrl error " + e);
        }
    }

}
