/*
 * Holds the karaoke player's shared static state and routes commands from the remote ordering
 * channel, the toolbar and the download layer to the player, the presentation-screen overlay and
 * local storage. The play queue (selectedSongList, whose index 0 is treated as the current song),
 * the offline download list (downSongList) and the played-history map are edited here. After most
 * edits the code refreshes the toolbar count, publishes the queue on the client topic through
 * JniLibs.SendVar and saves it asynchronously. Player and volume work runs on the single
 * HandlerThread behind mThreadHandler, download bookkeeping on logExecutor and file writes on
 * their own single-thread executors, while view changes are posted to the UI thread or to the
 * view. Ordering mode loads selected or random public-play songs directly; cache mode
 * (isOrderingMode false) plays only completed downloads and keeps a download queue moving.
 */
package com.altevia.karaoke.bean;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.altevia.karaoke.BaseActivity;
import com.altevia.karaoke.R;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.mqtt.entity.CmdEntity;
import com.altevia.karaoke.mqtt.entity.KgStatus;
import com.altevia.karaoke.mqtt.entity.SongInfo;
import com.altevia.karaoke.service.KService;
import com.altevia.karaoke.utils.Constants;
import com.altevia.karaoke.utils.HandMsg;
import com.altevia.karaoke.utils.NetworkUtils;
import com.altevia.karaoke.utils.SPUtils;
import com.altevia.karaoke.view.CircularProgressBar;
import com.altevia.karaoke.view.ScrollTextViewTwo;
import com.altevia.karaoke.view.StrokeTextViewTwo;
import com.lordaren.ktv.audio.model.SongInfoObject;
import com.lordaren.ktv.player.api.KaraokePlayer;
import com.tools.JniLibs;
import com.tools.LogTool;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import privinix.support.video.ktv.KtvVideoLayout;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;
import android.widget.Toast;
import com.lordaren.ktv.video.api.VideoScaleType;
import java.util.ArrayList;
import java.util.Random;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.ViewGroup;
import com.google.android.exoplayer2.util.Log;
import com.google.gson.reflect.TypeToken;
import com.altevia.karaoke.utils.PopupUtils;
import com.altevia.karaoke.utils.SharedPrefsHelper;
import com.altevia.karaoke.utils.ToastUtils;
import com.lordaren.ktv.player.playlist.PendSong;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Objects;
import android.media.AudioManager;
import com.altevia.karaoke.utils.SerializationUtil;
import com.tencent.karaoke.download.cache.DownloadCacheManager;
import java.util.stream.IntStream;
import android.widget.ImageButton;
import com.altevia.karaoke.utils.ToolsHelp;
import java.util.LinkedHashSet;
import android.text.TextUtils;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import com.google.gson.JsonSyntaxException;
import com.altevia.karaoke.HostApp;
import com.altevia.karaoke.api.ApiService;
import com.altevia.karaoke.http.RequestKgBody;
import com.altevia.karaoke.http.RequestKgHeader;
import com.altevia.karaoke.manager.ListRefreshManager;
import com.altevia.karaoke.utils.RetrofitManager;
import com.altevia.karaoke.utils.StorageUtils;
import com.altevia.karaoke.utils.UsbUtils;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Static state of the karaoke player and the helpers that update the main and
 * presentation screens, sound wave, loading, QR code and network-poor views.
 */
public class PlayMedia {
    private static final int BATCH_SIZE = 10;
    public static volatile boolean isRefreshingToken;
    public static AnimationDrawable mAnimationDrawable;
    private static Runnable mDownRunnable;
    public static volatile String mWeakNetwork = "unknown";
    /**
     * Source tags for updateScrollTextView; the callers in this class pass the same text as
     * literals, so changing a value here does not change those calls.
     */
    public static final String NETWORK_AVAILABLE = "networkAvailable";
    public static final String NO_AVAILABLE = "noAvailable";
    public static final AtomicBoolean isMember = new AtomicBoolean(false);
    private static View defaultVideoSurfaceView;
    public static int mPipStatus = -1;
    /**
     * Created on demand by whichever entry point first needs it (next, the add and move methods,
     * downloadSong), then shared by every playback and download call in this class.
     */
    public static PlayerControl mPlayerControl = null;
    /**
     * Created by initData, openPresentation or closePresentation. Most methods here check it for
     * null and quietly skip their presentation work when it is absent.
     */
    public static ProcPresentation mProcPresentation = null;
    private static KtvVideoLayout mKtvVideoLayout = null;
    private static RelativeLayout mMainVideoUi = null;
    /**
     * Root of the presentation-screen overlay, set by setPresentFullScreenUi. Most overlay helpers
     * look their child views up by id on every call, and skip their work while this is null.
     */
    private static RelativeLayout mPresentVideoUi = null;

    /**
     * Set through setKaraokePlayer. next() treats a null player as nothing having played yet and
     * starts a public-play song instead of advancing.
     */
    private static KaraokePlayer mKaraokePlayer = null;

    private static RelativeLayout mRelativeLayoutMv = null;
    /**
     * Chooses which registered frame setSmallVideoPosition measures: 0 uses mRelativeLayoutMv, any
     * other value mRelativeLayoutMv2.
     */
    public static volatile int mvType = 0;
    private static RelativeLayout mRelativeLayoutMv2 = null;
    private static ImageView mImageLoadingView = null;
    private static StrokeTextViewTwo mStrokeTextViewTwo = null;
    private static ScrollTextViewTwo mScrollTextViewTwo = null;
    private static LinearLayout qrcodeLayout = null;
    public static LinearLayout mLayoutSoundWave = null;
    private static boolean mH6IsMute = false; // H6音量静音速记
    /**
     * Level on the 0..20 scale that the H6 branches clamp to; the stream volume actually set is
     * this level times mH6VolumeStep.
     */
    private static int mH6VolumeLevel = 20; // H6音量大小速记
    /**
     * Stream units per H6 level, set by initAudioData to max / 20: a stream maximum of 15 gives
     * 0.75, so level 20 maps back to volume 15.
     */
    private static float mH6VolumeStep = 1; // H6音量分度速记
    /**
     * -1 means no level remembered yet. The generic AudioManager mute and volume paths save the
     * level here before going silent, so unmuting or pressing a volume key from 0 can restore it.
     */
    private static int mOtherVolumeLevel = -1; // H6待机音量大小速记

    /**
     * True while a public-play filler song is on instead of a user's choice. The ordering-mode add
     * and move methods clear it when they load the first user song, and getRandomPublicPlaySong
     * sets it again.
     */
    public static volatile boolean hasPublicPlay = true;
    /**
     * Cache-mode counterpart of hasPublicPlay: true while no queued offline song is playing, so a
     * selected song whose download has completed may start at once.
     */
    public static volatile boolean hasPublicPlayCache = true;
    public static Long playTime = 0L;

    /**
     * Song id to metadata for songs queued in this process; the first SongInfo stored for an id
     * stays, and this class never removes entries. checkSongHasHq reads it.
     */
    public static LinkedHashMap<String, SongInfo> songInfoMap = new LinkedHashMap<>();
    /**
     * Serializes savePublicList tasks so replacing the list, rebuilding the pool and writing the
     * file do not interleave between two calls.
     */
    private static final ExecutorService executorPublicService = Executors.newSingleThreadExecutor();

    /**
     * The play queue, capped at 99 by checkUpperLimit. Many edits swap in a whole new list instead
     * of changing this one in place, so code that keeps an older reference sees a stale queue.
     */
    public static List<SongInfo> selectedSongList = new CopyOnWriteArrayList<>();
    public static final AtomicBoolean initDataLoading = new AtomicBoolean(false);
    public static boolean hasPlayLocalVideo = false;
    public static String publicPlayStatusText = "";
    /**
     * Offline download entries with their DownloadStatus, searched by song mid. deleteManyCacheNum
     * trims completed entries to Constants.cacheNum, and storeSongsInBatches writes the list to a
     * file.
     */
    public static List<SongInfoEntry> downSongList = new CopyOnWriteArrayList<>();
    /**
     * Pool drawn from by getRandomPublicPlaySong; seeded with defaults by initPublicPlaySongMap
     * and replaced from the public list by initPublicList and savePublicList.
     */
    public static LinkedHashMap<String, SongInfo> publicPlaySongMap = new LinkedHashMap<>();
    /**
     * Consecutive failed download reports for one mid; updateSongList drops the song after three
     * in a row and resets this list when a different mid fails.
     */
    private static List<SongInfoObject> downErrorSongList = new CopyOnWriteArrayList<>();
    /**
     * Ids of favorite songs, rebuilt together with favoriteList by initFavoriteData for quick
     * membership checks.
     */
    public static Set<String> favoriteSet = new CopyOnWriteArraySet<>();
    public static List<SongCollect> favoriteList = new CopyOnWriteArrayList<>();
    /**
     * While this is set in ordering mode, the queue paths here do not start a new download; in
     * cache mode they start one regardless.
     */
    public static final AtomicBoolean downStatus = new AtomicBoolean(false);
    /**
     * True while a song loads. The overlay helpers read it to keep the loading panel up and to
     * re-arm PIP_PRO_ICO instead of scheduling PIP_HIDDEN_ICO.
     */
    public static final AtomicBoolean loadingStatus = new AtomicBoolean(false);
    public static final AtomicBoolean bufferStatus = new AtomicBoolean(false);
    public static final AtomicBoolean refreshTheToken = new AtomicBoolean(false);
    /**
     * In cache mode, true makes replay and pause move on through cacheModeNext instead of acting
     * on the current song.
     */
    public static final AtomicBoolean isLineSong = new AtomicBoolean(true);
    public static final AtomicBoolean duetStatus = new AtomicBoolean(false);
    public static final AtomicBoolean isBarScroll = new AtomicBoolean(false);
    public static final AtomicBoolean isRegister = new AtomicBoolean(false);
    /**
     * True for normal ordering mode; false switches many paths to cache mode, which plays only
     * completed downloads and maintains downSongList as songs are queued and removed.
     */
    public static final AtomicBoolean isOrderingMode = new AtomicBoolean(true);
    public static final AtomicBoolean whetherThereIsANet = new AtomicBoolean(true);
    public static final AtomicBoolean isOpenRecord = new AtomicBoolean(true);
    public static final AtomicBoolean recordSwitch = new AtomicBoolean(true);
    public static final AtomicBoolean isOpenVoice = new AtomicBoolean(false);
    /**
     * When true, updateSongList keeps a reported song that is not yet listed and reloads it into
     * the player before clearing the flag; next() clears it as well.
     */
    public static final AtomicBoolean isLoadError = new AtomicBoolean(false);
    private static final Gson myGson = new Gson();
    public static boolean mIsMirrorFullScreen = false;
    public static volatile String cacheId = "";
    public static volatile int cachePro = 0;
    public static volatile boolean isAbleDown = true;
    public static volatile boolean isPaiHeAnima = true;
    public static long playRawCurrentTime = 0L;
    public static long playRawDuration = 0L;
    public static boolean isFirstEnter = true;
    public static String clarity = "-1";
    public static int songTypeSong = 0;
    public static volatile String songName = "-1";
    public static volatile String singerName = "-1";
    /**
     * Played history keyed by mid, most recent first when built by insertFirstSongTOPlayMap,
     * capped at 200 entries and saved as played_song_map.ser.
     */
    private static LinkedHashMap<String, SongInfoObject> playedSongMap = new LinkedHashMap<>();
    public static volatile boolean firstLyricView = false;
    public static boolean isShowScreen = false;
    public static volatile String accessToken = null;
    public static volatile boolean whetherToApp = false;
    /**
     * Handler on the PlayMedia background thread. Player commands, volume changes and queue
     * additions are posted here, so they run one at a time, off the UI thread, in posting order.
     */
    public static Handler mThreadHandler;

    static {
        // 后台工作线程
        HandlerThread thread = new HandlerThread("PlayMedia");
        // The thread is started once when the class is first used and is not quit anywhere in this
        // class, so its looper lasts as long as the process.
        thread.start();
        mThreadHandler = new Handler(thread.getLooper());
    }

    /**
     * Drawable last passed to fillRect; setSmallVideoPosition redraws it through fillRect when
     * mLayoutBgDirty is set.
     */
    private static int mLayoutBgId = 0;
    /**
     * Set when fillRect ran before any small-window rectangle was known, so the transparent hole
     * still has to be cut once setSmallVideoPosition has measured it.
     */
    private static boolean mLayoutBgDirty = false;
    /**
     * Last small-window rectangle stored by setSmallVideoPosition. fillRect maps it onto the
     * background bitmap as if the layout were 1280x720, and a zero in any of the four counts as
     * unknown.
     */
    private static int mPos_x = 0;
    private static int mPos_y = 0;
    private static int mPos_w = 0;
    private static int mPos_h = 0;
    private static boolean mEnableHole = true;
    /**
     * Boards whose DSP volume runs 0..32 instead of 0..16; volumeAdd2 and updateMuteStatus clamp
     * to the matching maximum.
     */
    public static boolean isDspVolume_32 = Constants.isG100Flavor || JniLibs.isG180() || JniLibs.isG100Board();
    /**
     * Writes the favorites file during initFavoriteData migration, one task at a time.
     */
    public static final ExecutorService executorCollectService = Executors.newSingleThreadExecutor();
    /**
     * Every storeSongsInBatches call goes through this single thread, so snapshots of downSongList
     * reach the file in the order they were requested.
     */
    private static final ExecutorService executorCacheService = Executors.newSingleThreadExecutor();
    public static List<SongsBean> publicSongList = new CopyOnWriteArrayList<>();
    /**
     * Writes played_song_map.ser for readSungList, insertFirstSongTOPlayMap and clearPlayedSongMap
     * in order, so a cleared history cannot be overwritten by an earlier queued save.
     */
    private static final ExecutorService executorSung = Executors.newSingleThreadExecutor();
    /**
     * Time of the last accepted action in antiReclicking; shared by every caller of that guard.
     */
    private static long lastClickTime = 0L;
    /**
     * Runs the downSongList bookkeeping tasks (updateSongList, startDownCacheList, setDownSongList
     * and the delete methods) one at a time, so these edits do not race each other.
     */
    private static final ExecutorService logExecutor = Executors.newSingleThreadExecutor();

    /**
     * Stores the player's raw position and duration. The time bar is refreshed only when the
     * position changes, so repeated reports of the same position do no UI work.
     */
    public static void updatePlayDuration(long current, long duration) {
        if (playRawDuration != duration) {
            playRawDuration = duration;
        }
        if (playRawCurrentTime != current) {
            playRawCurrentTime = current;
            ProcBottomTool.updateTimeBar();
        }
    }

    // 小程序点歌
    public static void appendSelectedSong(String message) {
        // Handles a song ordered remotely as SongInfo JSON. This first limit check is silent;
        // addToSelectedSongList checks again on the worker thread and shows a toast. A message
        // that parses to null adds nothing.
        if (checkUpperLimit()) {
            return;
        }
        BaseActivity activity = MyApplication.getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                SongInfo songInfo = JSON.parseObject(message, SongInfo.class);
                LogTool.info("小程序点歌：" + songInfo);
                if (songInfo != null) {
                    addToSelectedSongList(songInfo);
                    // addToSelectedSongList only posts the add to mThreadHandler and calls
                    // changeSung itself once the song is in the queue.
                    MyApplication.getActivity().changeSung();
                    String name = "《" + songInfo.getSong_name() + "》";
                    hitPopup(name, "已加入已点列表");
                }
            });
        }
    }

    // 提示
    private static void hitPopup(String name, String sText) {
        // Sends ADD_LAYOUT_TWO with both texts in a Bundle under key_str1 and key_str2 instead of
        // touching views here. Any pending message of that kind is removed first, so a burst of
        // orders leaves only the newest banner queued. Nothing is sent while the overlay is not
        // registered.
        if (mPresentVideoUi != null) {
            Message msg = HandMsg.getmHandler().obtainMessage(HandMsg.ADD_LAYOUT_TWO);
            Bundle data = new Bundle();
            data.putString("key_str1", name);
            data.putString("key_str2", sText);
            msg.setData(data);
            HandMsg.getmHandler().removeMessages(msg.what);
            HandMsg.getmHandler().sendMessage(msg);
        }
    }

    // 隐藏动画
    public static void hiddenAddLayout() {
        // INVISIBLE keeps the banner's space in the layout, so showing it again does not
        // re-lay-out its neighbours.
        if (mPresentVideoUi != null) {
            LinearLayout linearLayoutAdd = mPresentVideoUi.findViewById(R.id.add_layout);
            linearLayoutAdd.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the "added" banner on the presentation screen and schedules ADD_LAYOUT for 1500 ms
     * later, which hiddenAddLayout pairs with. Calling it again before then re-sends 10008 without
     * removing the earlier one.
     */
    public static void showAddLayout(String name, String sText) {
        if (mPresentVideoUi != null) {
            HandMsg.handleSendMessage(HandMsg.ADD_LAYOUT, 1500L);
            LinearLayout linearLayoutAdd = (LinearLayout) mPresentVideoUi.findViewById(R.id.add_layout);
            TextView textViewName = (TextView) mPresentVideoUi.findViewById(R.id.add_layout_text);
            TextView textView = (TextView) mPresentVideoUi.findViewById(R.id.add_layout_text2);
            textViewName.setText(name); //歌名
            textView.setText(sText);
            linearLayoutAdd.setVisibility(View.VISIBLE);
        }
    }

    // 已点置顶
    public static void toTop(String message) {
        // Moves the queued song at the JSON "index" to index 1 so it plays next. Index 0, the
        // current song, is ignored, and a message without a readable index leaves it at -1 and
        // does nothing.
        BaseActivity activity = MyApplication.getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                int index = -1;
                try {
                    JSONObject obj = new JSONObject(message);
                    index = obj.getInt("index");
                } catch (JSONException e) {
                    LogTool.info("JSON转换失败：" + e);
                }
                if (index != -1) {
                    if (index == 0) {
                        return;
                    }
                    // isPlay false routes to setSelectedSongListTop, which keeps the head and
                    // inserts this song second.
                    insertSongItem(index, false);
                    activity.changeSung();
                }
            });
        }
    }

    // 删除已点歌曲
    public static void delete(String message) {
        // Removes the queued song at the JSON "index". Index 0 is refused, so the song now playing
        // cannot be removed this way; a message without a readable index leaves -1 and does
        // nothing.
        BaseActivity activity = MyApplication.getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                int index = -1;
                try {
                    JSONObject obj = new JSONObject(message);
                    index = obj.getInt("index");
                } catch (JSONException e) {
                    LogTool.info("JSON转换失败：" + e);
                }

                if (index != -1) {
                    if (index == 0) {
                        return;
                    }
                    delSelectedSongByIndex(index);
                    //刷新已点列表
                    ProcBottomTool.getmDialogOrderList();
                    activity.changeSung();
                }
            });
        }
    }

    private static final String EVENT_KG_STATUS = "UPDATE_KG_STATUS";
    /**
     * Room status published by sendUpdateKgStatusMessage. voice(), the pause paths, controlScoring
     * and the mute paths update these strings before they publish.
     */
    private static String bgmType = "ORIGINAL_SINGER";
    private static String bgmState = "PLAYING";
    public static String ratingSetting = "CLOSE_RATING";
    private static String muteSetting = "MUTE";

    // 房间状态改变通知 UPDATE_KG_STATUS
    public static void sendUpdateKgStatusMessage() {
        // Publishes the four status strings as one UPDATE_KG_STATUS command on the topic
        // /altevia/client/ followed by the device MAC. When getMac yields null or throws, the
        // built-in default suffix is used, so the message is still sent.
        KgStatus kgStatus = new KgStatus(bgmType, bgmState, ratingSetting, muteSetting);
        CmdEntity cmdEntity = new CmdEntity(EVENT_KG_STATUS, kgStatus, Constants.TIMESTAMP);
        String jsonMessage = myGson.toJson(cmdEntity);
        String topic = "/altevia/client/";
        String _data = "54A552006153";
        try {
            if (getMac() != null) {
                _data = getMac();
            }
        } catch (Exception e) {
            LogTool.info("getMac-error: ", e);
        }
        topic += _data;
        JniLibs.SendVar(jsonMessage, topic);
    }

    public static KtvVideoLayout getMainVideoLayout() {
        return mKtvVideoLayout;
    }

    public static void setMainVideoLayout(KtvVideoLayout layout) {
        mKtvVideoLayout = layout;
    }

    /**
     * Surface that setFullVideoPosition and setSmallVideoPosition resize in step with
     * mKtvVideoLayout.
     */
    public static void setDefaultVideoLayout(View layout) {
        defaultVideoSurfaceView = layout;
    }

    public static void setMainFullScreenUi(RelativeLayout layout) {
        mMainVideoUi = layout;
    }

    /**
     * Caches the overlay children used later and resets the song-info line to the stroked text,
     * hiding the scrolling one. Both text views must exist in the layout, because setVisibility is
     * called on the lookups without a null check.
     */
    public static void setPresentFullScreenUi(RelativeLayout layout) {
        mPresentVideoUi = layout;
        mStrokeTextViewTwo = (StrokeTextViewTwo) mPresentVideoUi.findViewById(R.id.pip_song_information_view);
        mScrollTextViewTwo = (ScrollTextViewTwo) mPresentVideoUi.findViewById(R.id.srcoll_text);
        mStrokeTextViewTwo.setVisibility(View.VISIBLE);
        mScrollTextViewTwo.setVisibility(View.GONE);
        qrcodeLayout = (LinearLayout) mPresentVideoUi.findViewById(R.id.pip_qrcode);
        mImageLoadingView = (ImageView) mPresentVideoUi.findViewById(R.id.top_nav_image);
        mLayoutSoundWave = (LinearLayout) mPresentVideoUi.findViewById(R.id.ll_sound_wave);
        //小窗口显示二维码
        initCode();
    }

    //播放麦克风声音动画
    public static void ShowSoundWave() {
        // The sound wave is shown only once isRegister has been set. Every call pushes back its
        // hide, HIDDEN_SOUND_WAVE, to 2 seconds later, so the wave stays up while input keeps arriving
        // and hides 2 s after the last call.
        if (false == isRegister.get()) return;
        BaseActivity act = MyApplication.getActivity();
        if (act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Starting only from the hidden state keeps an already running wave from
                    // restarting its frames on every call.
                    if (mLayoutSoundWave != null && mLayoutSoundWave.getVisibility() != View.VISIBLE) {
                        mLayoutSoundWave.setVisibility(View.VISIBLE);
                        //获取ImageView上的动画背景
                        ImageView animationImg = (ImageView) mLayoutSoundWave.findViewById(R.id.img_sound_wave);
                        // Setting the background resource inflates a fresh AnimationDrawable from
                        // sound_wave_animation, which is then read back and started.
                        animationImg.setBackgroundResource(R.drawable.sound_wave_animation);
                        AnimationDrawable ani = (AnimationDrawable) animationImg.getBackground();
                        ani.start();
                    }
                    {//设置又隐藏
                        HandMsg.handleRemoveMessage(HandMsg.HIDDEN_SOUND_WAVE);
                        HandMsg.handleSendMessage(HandMsg.HIDDEN_SOUND_WAVE, 2000L);
                    }
                }
            });
        }
    }

    //隐藏声音动画
    public static void HiddenSoundWave() {
        // The cast requires the image background to be the AnimationDrawable that ShowSoundWave
        // installs. The animation is stopped only on a real change to INVISIBLE, so repeated hides
        // do nothing.
        if (mLayoutSoundWave != null) {
            if (mLayoutSoundWave.getVisibility() != View.INVISIBLE) {
                mLayoutSoundWave.setVisibility(View.INVISIBLE);
                //获取ImageView上的动画背景
                ImageView animationImg = (ImageView) mLayoutSoundWave.findViewById(R.id.img_sound_wave);
                AnimationDrawable ani = (AnimationDrawable) animationImg.getBackground();
                ani.stop();
            }
        }
    }

    //顶部导航加载动画
    public static void showImageLoadingView() {
        // Shows the top navigation image at once and, 100 ms later, gives it a two-frame looping
        // animation at 200 ms per frame, so one cycle lasts 400 ms. Each call builds a new
        // AnimationDrawable that replaces the previous background.
        if (mImageLoadingView != null) {
            mImageLoadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Context mContext = MyApplication.getContext();
                    AnimationDrawable drawable = new AnimationDrawable();
                    // 获取nav1和nav2的drawable
                    Drawable artFigure1 = mContext.getResources().getDrawable(R.drawable.nav1);
                    Drawable artFigure2 = mContext.getResources().getDrawable(R.drawable.nav2);
                    // 每一帧的时间为200ms
                    drawable.addFrame(artFigure1, 200);
                    drawable.addFrame(artFigure2, 200);
                    // 动画循环
                    drawable.setOneShot(false);
                    mImageLoadingView.setBackground(drawable);
                    drawable.start();
                }
            }, 100L);
            mImageLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public static void initCode() {
        // Polls every 50 ms on the background thread until KService has the QR bitmap. There is no
        // timeout, so later posts to mThreadHandler wait behind this loop until the bitmap exists.
        mThreadHandler.post(() -> {
            // 等待二维码图片生成
            while (KService.Companion.getImgBitmap() == null) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                }
            }
            BaseActivity act = MyApplication.getActivity();
            if (act != null) {
                act.runOnUiThread(() -> {
                    // qrcodeLayout is null until setPresentFullScreenUi runs; then there is
                    // nothing to show.
                    if (qrcodeLayout == null) {
                        return;
                    }
                    boolean connect = NetworkUtils.isNetworkAvailable(MyApplication.getActivity());
                    ImageView imgQrCode = qrcodeLayout.findViewById(R.id.qrcodeImageView);
                    imgQrCode.setImageBitmap(KService.Companion.getImgBitmap());

                    // A stored value of 0 counts as the switch being off; any other value,
                    // together with a working network, shows the code.
                    int wechatState = SPUtils.getInstance(MyApplication.getActivity()).getWechatSongCode();

                    if (wechatState == 0 || connect == false) {
                        qrcodeLayout.setVisibility(View.INVISIBLE);
                    }

                    if (wechatState != 0 && connect == true) { // 状态开关开启 并且有网的情况下才显示二维码
                        qrcodeLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    /**
     * Same visibility rule as initCode applied at once, without setting the bitmap; it touches a
     * view, so it has to run on the UI thread.
     */
    public static void isShowCode(Context context) {
        boolean connect = NetworkUtils.isNetworkAvailable(context);
        if (qrcodeLayout == null) {
            return;
        }
        int wechatState = SPUtils.getInstance(context).getWechatSongCode();
        if (wechatState == 0 || connect == false) {
            qrcodeLayout.setVisibility(View.INVISIBLE);
        }

        if (wechatState != 0 && connect == true) { // 状态开关开启 并且有网的情况下才显示二维码
            qrcodeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the centre icon and circular volume ring and shows the loading panel with the name in
     * 《》 and the progress text reset to 0 percent, all inside one UI-thread task.
     */
    public static void showWait(final String name) {
        Activity act = MyApplication.getActivity();
        if (act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mPresentVideoUi != null) {
                        //等待对话框
                        RelativeLayout mWaitCenterRL = (RelativeLayout) mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
                        CircularProgressBar mCircularProgressBar = (CircularProgressBar) mPresentVideoUi.findViewById(R.id.circularProgressBar);
                        mWaitCenterRL.setVisibility(View.INVISIBLE);
                        mCircularProgressBar.setVisibility(View.INVISIBLE);
                        //加载进度对话框
                        TextView mNextSongT = (TextView) mPresentVideoUi.findViewById(R.id.next_song_t);
                        LinearLayout mLoadingL = (LinearLayout) mPresentVideoUi.findViewById(R.id.loading_l);
                        TextView mSongIsLoadingT = (TextView) mPresentVideoUi.findViewById(R.id.songIsLoading_t);
                        mNextSongT.setText("《" + name + "》");
                        mSongIsLoadingT.setText("歌曲加载中 0%");
                        mNextSongT.setVisibility(View.VISIBLE);
                        mLoadingL.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    //网络出错
    public static void showNetPoorLayout(final String text) {
        // Replaces the loading panel and centre icons with the network-error panel showing text.
        // PIP_PRO_ICO is re-armed for 3 s even when the overlay is absent, and a missing view
        // surfaces as an exception that is logged, not thrown.
        try {
            if (mPresentVideoUi != null) {
                // The pending PIP_PRO_ICO is removed first so the 3-second timer counts from this
                // call.
                HandMsg.handleRemoveMessage(HandMsg.PIP_PRO_ICO);
                //小窗口
                ProgressBar mWaitCenterUi = (ProgressBar) mPresentVideoUi.findViewById(R.id.wait_center_ui_present);
                RelativeLayout mWaitCenterRL = (RelativeLayout) mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
                CircularProgressBar circularProgressBar = (CircularProgressBar) mPresentVideoUi.findViewById(R.id.circularProgressBar);
                LinearLayout mLoadingL = (LinearLayout) mPresentVideoUi.findViewById(R.id.loading_l);
                // 网络出错动画
                LinearLayout mNetPoorLayout = (LinearLayout) mPresentVideoUi.findViewById(R.id.net_poor_layout);
                TextView mNetPoorText = (TextView) mPresentVideoUi.findViewById(R.id.net_poor_text);
                mNetPoorText.setText(text);
                mWaitCenterRL.setVisibility(View.INVISIBLE);
                circularProgressBar.setVisibility(View.INVISIBLE);
                mWaitCenterUi.setVisibility(View.INVISIBLE);
                mLoadingL.setVisibility(View.INVISIBLE);
                mNetPoorLayout.setVisibility(View.VISIBLE);
            }
            HandMsg.handleSendMessage(HandMsg.PIP_PRO_ICO, 3000L);
        } catch (Exception e) {
            LogTool.info("视图出错==" + e.getMessage());
        }
    }

    /**
     * When true the DSP path is skipped even on DSP boards, so mute and volume fall through to the
     * H6 or AudioManager paths.
     */
    public static boolean isMuteFlavor = false;

    /**
     * Window in milliseconds used by antiReclicking. operationLoad sets it to 3300 and
     * controlScoring to 1000 right before checking, so the value in force depends on the last
     * caller.
     */
    public static long CLICK_INTERVAL = 2200;

    /**
     * 提示正在加载歌曲
     */
    public static void showProWait() {
        // Acts only while loadingStatus is set: hides the centre icon, the circular ring and the
        // network-error panel, and shows the next-song title and the loading panel.
        if (loadingStatus.get()) {
            if (mPresentVideoUi == null) return;

            RelativeLayout waitUi = mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
            CircularProgressBar progressBar = mPresentVideoUi.findViewById(R.id.circularProgressBar);
            waitUi.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);

            TextView next_song = mPresentVideoUi.findViewById(R.id.next_song_t);

            LinearLayout loading_l = mPresentVideoUi.findViewById(R.id.loading_l);
            LinearLayout net_poor_layout = mPresentVideoUi.findViewById(R.id.net_poor_layout);
            net_poor_layout.setVisibility(View.INVISIBLE);
            if (loadingStatus.get()){
                next_song.setVisibility(View.VISIBLE);
                loading_l.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏正在加载歌曲提示
     */
    public static void hiddenWait() {

        // Hides the loading widgets and cancels PIP_PRO_ICO. Once loading has finished it shows
        // the pause icon for a paused player, or otherwise calls updateMuteStatus(1), which draws
        // only the muted state, so an unmuted player shows no icon.
        if (mPresentVideoUi != null) {
            ProgressBar waitUiProgressBar = mPresentVideoUi.findViewById(R.id.wait_center_ui_present);
            RelativeLayout waitUi = mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
            waitUi.setVisibility(View.INVISIBLE);
            waitUiProgressBar.setVisibility(View.INVISIBLE);
            HandMsg.handleRemoveMessage(HandMsg.PIP_PRO_ICO);

            TextView next_song = mPresentVideoUi.findViewById(R.id.next_song_t);
            final LinearLayout loading_l = mPresentVideoUi.findViewById(R.id.loading_l);
            next_song.setVisibility(View.INVISIBLE);
            loading_l.setVisibility(View.INVISIBLE);
        }

        if (!loadingStatus.get()) {
            if (mKaraokePlayer != null && !mKaraokePlayer.isPlaying()) {
                updateFullIco(R.drawable.asr_pause, -1, 1);
            } else {
                updateMuteStatus(1);
            }
        }
    }

    /**
     * 隐藏加载图标
     */
    public static void hiddenWait2() {

        // Same view reset as hiddenWait, without the pause or volume icon that follows it.
        if (mPresentVideoUi != null) {
            ProgressBar waitUiProgressBar = mPresentVideoUi.findViewById(R.id.wait_center_ui_present);
            RelativeLayout waitUi = mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
            waitUi.setVisibility(View.INVISIBLE);
            waitUiProgressBar.setVisibility(View.INVISIBLE);
            HandMsg.handleRemoveMessage(HandMsg.PIP_PRO_ICO);

            TextView next_song = mPresentVideoUi.findViewById(R.id.next_song_t);
            final LinearLayout loading_l = mPresentVideoUi.findViewById(R.id.loading_l);
            next_song.setVisibility(View.INVISIBLE);
            loading_l.setVisibility(View.INVISIBLE);
        }
    }

    public static void updateScoreView(String mode) {
        // Does nothing until the presentation exists and has a container view.
        if (mProcPresentation == null || mProcPresentation.getContainerView() == null) {
            return;
        }

        // ON sets songTypeSong to 0 and sends IS_BAR_SCROLL at once. Non-line songs show the score
        // container; line songs that are not public play are restarted through scoreReplay2.
        if ("ON".equals(mode)) {
            songTypeSong = 0;
            if (!isLineSong.get()) {
                HandMsg.handleSendMessage(HandMsg.IS_BAR_SCROLL, 0L);
                if (mProcPresentation.getContainerView() != null) {
                    mProcPresentation.getContainerView().post(() -> mProcPresentation.showOrHiddenContainerView(View.VISIBLE));
                }
            } else {
                HandMsg.handleSendMessage(HandMsg.IS_BAR_SCROLL, 0L);
                if (!hasPublicPlay) {
                    scoreReplay2();
                }
            }
        } else {
            // Any mode other than ON, including null, hides the container and sets songTypeSong to
            // 3. Line songs get IS_BAR_SCROLL2 instead of IS_BAR_SCROLL and, outside public play,
            // are restarted too.
            if (mProcPresentation.getContainerView() != null) {
                mProcPresentation.getContainerView().post(() -> mProcPresentation.showOrHiddenContainerView(View.INVISIBLE));
            }

            songTypeSong = 3;
            if (!isLineSong.get()) {
                HandMsg.handleSendMessage(HandMsg.IS_BAR_SCROLL, 0L);
            } else {
                HandMsg.handleSendMessage(HandMsg.IS_BAR_SCROLL2, 0L);
                if (!hasPublicPlay) {
                    scoreReplay2();
                }
            }
        }
    }

    public static KaraokePlayer getKaraokePlayer() {
        return mKaraokePlayer;
    }

    /**
     * The player must not be null, because its scale type is switched to FILL immediately.
     */
    public static void setKaraokePlayer(KaraokePlayer player) {
        mKaraokePlayer = player;
        player.setVideoScaleType(VideoScaleType.FILL);
    }

    /**
     * Shows the type, a colon, the length of x and then x itself: type "toast" with x "abc" gives
     * "toast:3abc". x must not be null, since its length is read on the UI thread.
     */
    public static void toast(final String type, final String x) {
        Activity activity = MyApplication.getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getContext(), type + ":" + x.length() + x, Toast.LENGTH_LONG).show();
            }
        });
    }

    /* 暂停/播放 */
    public static void pause() {
        // Toggle. When the presentation's local-video surface is visible, the local video is
        // toggled instead of the karaoke player: code 0 is treated as playing, any other non-null
        // code as paused, and null leaves bgmState alone though the status is still published.
        if (mProcPresentation != null) {
            View videoSurfaceView = mProcPresentation.getVideoSurfaceView();
            if (videoSurfaceView != null) {
                if (videoSurfaceView.getVisibility() == View.VISIBLE) {
                    mThreadHandler.post(() -> {
                        Integer code = mProcPresentation.controlLocalVideo();
                        if (code != null) {
                            if (code == 0) {
                                bgmState = "PLAYING";
                                ProcBottomTool.setPlayButtonStyle(code);
                            } else {
                                bgmState = "PAUSE";
                                ProcBottomTool.setPlayButtonStyle(code);
                            }
                        }
                        sendUpdateKgStatusMessage();
                    });
                    return;
                }
            }
        }

        // In cache mode a line song is not paused; cacheModePauseJudgement moves on to the next
        // offline song instead.
        if (!isOrderingMode.get()) {
            cacheModePauseJudgement();
            return;
        }
        pauseOperate();
    }

    private static void pauseOperate() {
        // Runs on mThreadHandler so the isPlaying check and the toggle are not interleaved with
        // other posted player commands. Button style 1 means paused and 0 playing, matching the
        // local-video path.
        mThreadHandler.post(() -> {
            if (mKaraokePlayer != null) {
                if (mKaraokePlayer.isPlaying()) {
                    LogTool.info("暂停");
                    mKaraokePlayer.pause();
                    bgmState = "PAUSE";
                    ProcBottomTool.setPlayButtonStyle(1);
                } else {
                    LogTool.info("播放");
                    mKaraokePlayer.resume();
                    bgmState = "PLAYING";
                    ProcBottomTool.setPlayButtonStyle(0);
                }
            }
            sendUpdateKgStatusMessage();
        });
    }

    /**
     * Marks the state as playing and publishes it without touching the player.
     */
    public static void changePlayIcon() {
        mThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                bgmState = "PLAYING";
                ProcBottomTool.setPlayButtonStyle(0);
                sendUpdateKgStatusMessage();
            }
        });
    }

    /**
     * Resumes without a null check, so setKaraokePlayer must have run before this is called.
     */
    public static void playResume() {
        mThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                mKaraokePlayer.resume();
                bgmState = "PLAYING";
                ProcBottomTool.setPlayButtonStyle(0);
                sendUpdateKgStatusMessage();
            }
        });

    }

    /**
     * A visible local-video surface takes priority; otherwise the karaoke player's state, and
     * false when no player is set.
     */
    public static boolean isPlaying() {
        if (mProcPresentation != null) {
            View videoSurfaceView = mProcPresentation.getVideoSurfaceView();
            if (videoSurfaceView != null && videoSurfaceView.getVisibility() == View.VISIBLE) {
                return mProcPresentation.localVideoStatus();
            }
        }

        if (mKaraokePlayer != null) {
            return mKaraokePlayer.isPlaying();
        }

        return false;
    }

    /**
     * position is a percentage of the duration: with duration 240000 and position 25 the target is
     * 25 * 240000 / 100 = 60000, in the player's own units.
     */
    public static void seekTo(int position) {
        if (mKaraokePlayer != null) {
            Long p = position * mKaraokePlayer.getDuration() / 100L;
            LogTool.info("position = " + p);
            mKaraokePlayer.seek(p);
        }
    }

    /**
     * Returns the song after the current one (index 1), or null when fewer than two songs are
     * queued.
     */
    public static SongInfo getNextInfo() {
        if (selectedSongList.isEmpty()) {
            return null;
        }
        if (selectedSongList.size() > 1) {
            return selectedSongList.get(1);
        }
        return null;
    }

    public static void setSongInfo(String text) {
        if (mStrokeTextViewTwo != null) {
            mStrokeTextViewTwo.setTextInfo(text);
        }
    }

    /**
     * hasPlayLocalVideo tracks only the start and stop calls made through these wrappers.
     */
    public static void stopLocalVideo() {
        if (mProcPresentation != null) {
            mProcPresentation.stopLocalVideo();
            hasPlayLocalVideo = false;
        }
    }

    public static void pauseLocalVideo() {
        if (mProcPresentation != null) {
            mProcPresentation.pauseLocalVideo();
        }
    }

    public static void playLocalVideo() {
        if (mProcPresentation != null) {
            mProcPresentation.playLocalVideo();
            hasPlayLocalVideo = true;
        } else {
            LogTool.info("播放本地视频mProcPresentation为null");
        }
    }

    public static void playScanLocalVideo() {
        if (mProcPresentation != null) {
            mProcPresentation.playScanLocalVideo();
            hasPlayLocalVideo = true;
        }
    }

    public static void replayLocalVideo() {
        if (mProcPresentation != null) {
            mProcPresentation.replayLocalVideo();
        }
    }

    public static void setProgress(int progress) {
        if (mProcPresentation != null) {
            mProcPresentation.setProgress(progress);
        }
    }

    public static void setProgressText(String text) {
        if (mProcPresentation != null) {
            mProcPresentation.setProgressText(text);
        }
    }

    public static void isShowOrHiddenDefaultImageView(boolean isShown) {
        if (mProcPresentation != null) {
            mProcPresentation.isShowOrHiddenDefaultImageView(isShown);
        }
    }

    /**
     * 下一曲
     */
    public static void next() {
        // Clearing isLoadError first means a later updateSongList will not reload a song because
        // of an earlier failure.
        isLoadError.set(false);
        if (mPlayerControl == null) {
            mPlayerControl = new PlayerControl();
        }

        // A null player means nothing has played yet: ordering mode loads a random public-play
        // song, cache mode defers to PlayerControl.next.
        if (mKaraokePlayer != null) {
            LogTool.info("下一曲");
            if (mPlayerControl != null) {
                mPlayerControl.next();
            }
        } else {
            LogTool.info("首次启动播放公播歌曲");
            if (mPlayerControl != null) {
                try {
                    // Public play hides the score container.
                    if (hasPublicPlay) {
                        if (mProcPresentation != null && mProcPresentation.getContainerView() != null) {
                            mProcPresentation.showOrHiddenContainerView(View.INVISIBLE);
                        }
                    }
                    if (!isOrderingMode.get()) {
                        mPlayerControl.next();
                    } else {
                        mPlayerControl.loadSong(getRandomPublicPlaySong());
                    }
                } catch (Exception e) {
                    LogTool.info("首次启动播放公播歌曲：", e);
                }
            }
        }

        // Whichever branch ran, the centre ring, its frame, the frame background and the centre
        // text are cleared through posts to those views.
        if (mPresentVideoUi != null) {
            RelativeLayout loading_waiting_ui = mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
            CircularProgressBar loading_waiting = mPresentVideoUi.findViewById(R.id.circularProgressBar);
            TextView loading_text = mPresentVideoUi.findViewById(R.id.wait_center_text_present);
            if (loading_waiting_ui != null) {
                loading_waiting_ui.post(() -> {
                    loading_waiting.setVisibility(View.INVISIBLE);
                    loading_waiting_ui.setVisibility(View.INVISIBLE);
                    loading_waiting_ui.setBackgroundResource(0);
                });
            }

            if (loading_text != null) {
                loading_text.post(() -> loading_text.setText(""));
            }
        }
    }

    /**
     * Broadcasts only once a player exists.
     */
    private static void updateSongInfoAndBroadcast() {
        if (mKaraokePlayer != null) {
            sendSongUpdateBroadcast();
        }
    }

    /**
     * setPackage limits the broadcast to this app's own receivers.
     */
    private static void sendSongUpdateBroadcast() {
        Intent intent = new Intent("com.altevia.karaoke.SONG_UPDATE_BG");
        intent.setPackage(MyApplication.getContext().getPackageName());
        MyApplication.getContext().sendBroadcast(intent);
    }

    /* 是否为原唱模式 */
    public static boolean isOriginal() {
        return mKaraokePlayer != null
                && mKaraokePlayer.getDataSourceType() == KaraokePlayer.DataSourceType.ORIGINAL;
    }

    /* 声音切换 */
    public static void voice() {
        // Flips the data source between original and accompaniment on the worker thread, reads it
        // back only to log whether the switch took effect, and sets bgmType. With no player the
        // unchanged status is still published.
        mThreadHandler.post(() -> {
            if (mKaraokePlayer != null) {
                if (mKaraokePlayer.getDataSourceType() == KaraokePlayer.DataSourceType.ORIGINAL) {
                    mKaraokePlayer.setDataSourceType(KaraokePlayer.DataSourceType.ACCOMPANY);
                    ProcBottomTool.updateVoiceButton(false, true);
                    if (mKaraokePlayer.getDataSourceType() ==
                            KaraokePlayer.DataSourceType.ACCOMPANY) {
                        LogTool.info("打开伴唱成功");
                    } else {
                        LogTool.info("打开伴唱失败");
                    }
                    bgmType = "ACCOMPANIMENT";
                } else {
                    mKaraokePlayer.setDataSourceType(KaraokePlayer.DataSourceType.ORIGINAL);
                    ProcBottomTool.updateVoiceButton(true, true);
                    if (mKaraokePlayer.getDataSourceType() ==
                            KaraokePlayer.DataSourceType.ORIGINAL) {
                        LogTool.info("打开原唱成功");
                    } else {
                        LogTool.info("打开原唱失败");
                    }
                    bgmType = "ORIGINAL_SINGER";
                }
            }
            sendUpdateKgStatusMessage();
        });
    }

    public static void cacheModeNext() {
        // Cache-mode advance. The first queued song after the current one whose download completed
        // is moved to index 1 and played through next(): with [A, B, C] and only C offline, the
        // queue becomes [A, C, B]. hasPublicPlayCache is cleared since a user song now plays.
        if (selectedSongList != null && selectedSongList.size() > 1) {
            boolean v = false;
            for (int i = 1; i < selectedSongList.size(); i++) {
                v = checkSongExistsOfflineList(selectedSongList.get(i).getSong_id());
                if (v) {
                    setCacheSelectedSongListTop(i);
                    hasPublicPlayCache = false;
                    next();
                    break;
                }
            }
            if (v) {
                return;
            }
        }
        // No offline song is queued, so a random completed download is loaded as filler and
        // hasPublicPlayCache is set to mark it as such.
        List<SongInfoEntry> temp = new ArrayList<>();
        for (SongInfoEntry songInfoEntry : downSongList) {
            DownloadStatus status = songInfoEntry.getValue();
            if (status == DownloadStatus.COMPLETED) {
                temp.add(songInfoEntry);
            }
        }

        if (!temp.isEmpty()) {
            final int value = new Random().nextInt(temp.size()); // 获取该范围的随机数
            final SongInfoEntry entry = temp.get(value);
            hasPublicPlayCache = true;
            if (mPlayerControl == null) {
                mPlayerControl = new PlayerControl();
            }

            SongInfoObject.Builder builder = new SongInfoObject.Builder();
            builder.setMid(entry.getSong().getMid());
            builder.setSongName(entry.getSong().getSongName());
            builder.setSingerName(entry.getSong().getSingerName());

            mPlayerControl.loadSong(builder.build());
            // When the queue head is itself an offline song it is removed, since the filler just
            // loaded has taken its place.
            if (!selectedSongList.isEmpty()) {
                SongInfo songInfo = selectedSongList.get(0);
                if (checkSongExistsOfflineList(songInfo.getSong_id())) {
                    delSelectedSongByIndex(0);
                }
            }
        } else {
            // Nothing is cached at all: the player is paused, lyric and score views hidden, both
            // public-play flags set, the local video started and the download queue restarted so
            // songs get cached.
            if (getKaraokePlayer() != null) {
                if (getKaraokePlayer().isPlaying()) {
                    getKaraokePlayer().pause();
                }
            }
            if (mProcPresentation != null) {
                mProcPresentation.hiddenStartSymbol(-1);
                mProcPresentation.showLyricView(View.INVISIBLE);
                if (mProcPresentation.getContainerView() != null) {
                    mProcPresentation.getContainerView().post(() -> mProcPresentation.showOrHiddenContainerView(View.INVISIBLE));
                }
                if (MyApplication.getActivity() != null) {
                    MyApplication.getActivity().runOnUiThread(() -> mProcPresentation.scoringResultsAreHidden());
                }
            }
            hasPublicPlayCache = true;
            hasPublicPlay = true;
            updateScrollTextView("noAvailable");
            playLocalVideo();
            startDownCacheList();
        }
    }

    private static void cacheModeReplayJudgement() {
        // Cache-mode replay: a visible local video is restarted with playLocalVideo; otherwise a
        // non-line song is replayed in place and a line song advances through cacheModeNext.
        if (mProcPresentation != null && mProcPresentation.getVideoSurfaceView().getVisibility() == View.VISIBLE) {
            playLocalVideo();
        } else {
            if (!isLineSong.get()) {
                operationLoad();
                if (mPlayerControl != null) {
                    mPlayerControl.replay2();
                }
            } else {
                cacheModeNext();
            }
        }
    }

    private static void cacheModeReplayJudgement2() {
        // Like cacheModeReplayJudgement without the local-video case, also hiding the last score
        // result before replaying a non-line song.
        if (!isLineSong.get()) {
            operationLoad();
            if (mKaraokePlayer != null && mPlayerControl != null
                    && MyApplication.getActivity() != null) {
                MyApplication.getActivity().runOnUiThread(() -> mProcPresentation.scoringResultsAreHidden());
            }
            if (mPlayerControl != null) {
                mPlayerControl.replay2();
            }
        } else {
            cacheModeNext();
        }
    }

    private static void cacheModePauseJudgement() {
        // Non-line songs pause or resume normally; line songs advance to the next offline song
        // instead.
        if (!isLineSong.get()) {
            pauseOperate();
        } else {
            cacheModeNext();
        }
    }

	public static void setPlayLoadAnimation() {
		// Shows the spinner form of the centre icon: the circular ring hidden, the indeterminate
		// bar shown on the hint background and the text cleared, each posted to its view.
		if (mPresentVideoUi != null) {
			RelativeLayout waitRl = mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
			CircularProgressBar waitUi = mPresentVideoUi.findViewById(R.id.circularProgressBar);
			TextView waitText = mPresentVideoUi.findViewById(R.id.wait_center_text_present);
			ProgressBar loadingUi = mPresentVideoUi.findViewById(R.id.wait_center_ui_present);
			if (waitRl != null) {
				waitRl.post(() -> {
					waitUi.setVisibility(View.INVISIBLE);
					waitRl.setVisibility(View.VISIBLE);
					loadingUi.setVisibility(View.VISIBLE);
					waitRl.setBackgroundResource(R.drawable.hint_ico_bg);
				});
			}
			if (waitText != null) {
				waitText.post(() -> {
					waitText.setText("");
				});
			}
		}
	}

	public static void setFirstLoadAnimation(boolean show) {
		// Same spinner as setPlayLoadAnimation but applied directly rather than posted, so the
		// caller must be on the UI thread; false hides all three widgets.
		if (show) {
			if (mPresentVideoUi != null) {
				RelativeLayout waitRl = mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
				CircularProgressBar waitUi = mPresentVideoUi.findViewById(R.id.circularProgressBar);
				ProgressBar loadingUi = mPresentVideoUi.findViewById(R.id.wait_center_ui_present);
				waitUi.setVisibility(View.INVISIBLE);
				waitRl.setVisibility(View.VISIBLE);
				loadingUi.setVisibility(View.VISIBLE);
				waitRl.setBackgroundResource(R.drawable.hint_ico_bg);
			}
		} else {
			if (mPresentVideoUi != null) {
				RelativeLayout waitRl = mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
				CircularProgressBar waitUi = mPresentVideoUi.findViewById(R.id.circularProgressBar);
				ProgressBar loadingUi = mPresentVideoUi.findViewById(R.id.wait_center_ui_present);
				waitUi.setVisibility(View.INVISIBLE);
				waitRl.setVisibility(View.INVISIBLE);
				loadingUi.setVisibility(View.INVISIBLE);
			}
		}
	}

	public static void setRelativeLayoutMv(RelativeLayout view) {
		// Measuring is deferred with post because getLocationOnScreen and getWidth give real
		// values only after the frame has been laid out.
		mRelativeLayoutMv = view;
		mRelativeLayoutMv.post(() -> {
			setSmallVideoPosition();
		});
	}

	public static void setRelativeLayoutMv2(RelativeLayout view) {
		// Only stored; setSmallVideoPosition measures it later when mvType is non-zero.
		mRelativeLayoutMv2 = view;

	}

	public static boolean isFinished(){
		// False when no activity is registered.
		Activity activity=MyApplication.getActivity();
		if (activity!=null){
			return activity.isFinishing();
		}else {
			return false;
		}

	}

	public static void setEnableHole(boolean enableHole) {
		mEnableHole = enableHole;
	}

	public static void setLayoutBgDirty(boolean layoutBgDirty) {
		mLayoutBgDirty = layoutBgDirty;
	}

	public static void fillRect(RelativeLayout relativeLayoutMv, int id) {
		// With the second screen shown, copies the drawable into a new bitmap and, when a
		// small-window rectangle is known and holes are enabled, makes that rectangle transparent
		// so the video behind shows through. With no rectangle yet it only marks the background
		// dirty for setSmallVideoPosition to redraw.
		if (isShowScreen) {
			if (mLayoutBgId != id) {
				mLayoutBgId = id;
			}
			Bitmap bitmap = BitmapFactory.decodeResource(MyApplication.getActivity().getResources(), id);
			LogTool.info("pip_position bitmap.getWidth() = " + bitmap.getWidth());
			LogTool.info("pip_position bitmap.getHeight() = " + bitmap.getHeight());
			// A new bitmap is drawn into because setPixel needs a mutable bitmap, and
			// BitmapFactory decodes resources as immutable by default.
			Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
			Canvas canvas = new Canvas(result);
			canvas.drawBitmap(bitmap, new Matrix(), new Paint());
			if (mPos_x == 0 || mPos_y == 0 || mPos_w == 0 || mPos_h == 0) {
				mLayoutBgDirty = true;
			} else {
				if (mEnableHole && mPos_x != 0 && mPos_y != 0 && mPos_w != 0 && mPos_h != 0) {
					int width = result.getWidth();
					int height = result.getHeight();
					// mPos_* are in 1280x720 layout pixels and are scaled to the bitmap: on a
					// 1920x1080 bitmap x = 320 becomes 480 and y = 180 becomes 270.
					int x = (int) (mPos_x * width / 1280f);
					int y = (int) (mPos_y * height / 720f);
					int w = (int) (mPos_w * width / 1280f);
					int h = (int) (mPos_h * height / 720f);

					for (int i = 0; i < width; i++) {
						for (int p = 0; p < height; p++) {
							// Bounds are strict on the left, right and top but inclusive at the
							// bottom: with x = 100 and w = 200 the cleared columns are 101..299.
							if (i > x && i < (x + w) && p > y && p <= (y + h)) {
								result.setPixel(i, p, 0);
							}
						}
					}
				}
			}
			relativeLayoutMv.setBackground(new BitmapDrawable(MyApplication.getActivity().getResources(), result));
		} else {
			// Without the second screen the drawable is set as is, with no hole.
			relativeLayoutMv.setBackgroundResource(id);
		}
	}

	public static void setPresentUIScale() {
		// Resets to full screen: the video layout fills its parent with zero margins, and the
		// centre icon and loading panel are hidden. If the small frame is registered the
		// small-window position is then recomputed, which on the second screen shrinks the video
		// into the frame again.
		if (mKtvVideoLayout != null) {
			RelativeLayout.LayoutParams videoLayoutParams = (RelativeLayout.LayoutParams) mKtvVideoLayout.getLayoutParams();
			LogTool.info("setPresentUIScale执行了....");
			if (videoLayoutParams != null) {
				videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				videoLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
				videoLayoutParams.leftMargin = 0;
				videoLayoutParams.topMargin = 0;
				mKtvVideoLayout.setLayoutParams(videoLayoutParams);
			}
			mKtvVideoLayout.requestLayout();
		}
		if (mPresentVideoUi != null) {
			View waitRl = mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
			CircularProgressBar waitUi = mPresentVideoUi.findViewById(R.id.circularProgressBar);
			if (waitRl != null) {
				waitRl.setVisibility(View.INVISIBLE);
				waitUi.setVisibility(View.INVISIBLE);
			}
			View startChoosing = mPresentVideoUi.findViewById(R.id.loading_l);
			if (startChoosing != null) {
				startChoosing.setVisibility(View.INVISIBLE);
			}

		}
		if (mRelativeLayoutMv != null) {
			setSmallVideoPosition();
		}
	}

	public static void resetViewDefault() {
		// Undoes setPresentUIScale(boolean, int, int): overlay children get fresh layout params
		// anchored in the parent and scale 1. All sizes and margins here are raw pixels, not dp.
		if (mPresentVideoUi == null) return;
		// 获取RelativeLayout
		View waitRl = mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
		CircularProgressBar waitUi = mPresentVideoUi.findViewById(R.id.circularProgressBar);
		if (waitRl != null) {
			// 创建新的LayoutParams
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(132, 132);
			// 设置锚点为center
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			// 应用新的LayoutParams
			waitRl.setLayoutParams(layoutParams);
			// The frame and the circular ring share one params object, 132 by 132 px, centred.
			waitUi.setLayoutParams(layoutParams);
		}
		View startChoosing = mPresentVideoUi.findViewById(R.id.loading_l);
		if (startChoosing != null) {
			// 创建新的LayoutParams
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(340, 165);
			// 设置锚点为center
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			startChoosing.setScaleX(1f);
			startChoosing.setScaleY(1f);
			// 应用新的LayoutParams
			startChoosing.setLayoutParams(layoutParams);
		}
		View add = mPresentVideoUi.findViewById(R.id.add_layout);
		if (add != null) {
			add.setScaleX(1f);
			add.setScaleY(1f);
		}
		View poor = mPresentVideoUi.findViewById(R.id.net_poor_layout);
		if (poor != null) {
			// 创建新的LayoutParams
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(340, 165);
			// 设置锚点为center
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			poor.setScaleX(1f);
			poor.setScaleY(1f);
			// 应用新的LayoutParams
			poor.setLayoutParams(layoutParams);
		}
		View top = mPresentVideoUi.findViewById(R.id.layout_sound_wave);
		if (top != null) {
			// 创建新的LayoutParams
			RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置锚点为右侧,设置margin
			topParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			topParams.topMargin = 85;
			topParams.rightMargin = 30;
			topParams.bottomMargin = 0;
			top.setLayoutParams(topParams);
		}
		View bottom = mPresentVideoUi.findViewById(R.id.pip_qrcode);
		if (bottom != null) {
			RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			bottomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// Anchors the QR block on the right below the sound-wave layout, so that layout must
			// exist for its id to be read.
			bottomParams.addRule(RelativeLayout.BELOW,top.getId());
			bottomParams.topMargin = 0;
			bottom.setLayoutParams(bottomParams);
		}
		View score = mPresentVideoUi.findViewById(R.id.intonation_container);
		if (score != null) {
			RelativeLayout.LayoutParams scoreParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			score.setScaleX(1f);
			score.setScaleY(1f);
			score.setLayoutParams(scoreParams);
		}

		View layout_lyrics = mPresentVideoUi.findViewById(R.id.layout_lyrics_content);
		if (layout_lyrics != null) {
			RelativeLayout.LayoutParams lyricsParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			layout_lyrics.setScaleX(1f);
			layout_lyrics.setScaleY(1f);
			layout_lyrics.setLayoutParams(lyricsParams);
		}

		View lyricView = mPresentVideoUi.findViewById(R.id.lyric_view);
		if (lyricView != null) {
			RelativeLayout.LayoutParams lyricViewParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lyricViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lyricViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			lyricView.setLayoutParams(lyricViewParams);
		}
	}

	public static int pxFromDesign720(Context ctx, int designPx) {
		// Scales a length from a 1280-wide design to the real screen width: on a 1920-px-wide
		// screen 100 becomes 150.
		int screenW = ctx.getResources().getDisplayMetrics().widthPixels; // 实际像素
		return (int) (designPx * (screenW / 1280f));
	}

	private static void scaleView(int viewId, float scaleX, float scaleY) {
		// setScaleX and setScaleY shrink a view about its pivot without changing its layout size
		// or position, so neighbours do not move.
		if (mPresentVideoUi != null) {
			View view = mPresentVideoUi.findViewById(viewId);
			if (view != null) {
				if (viewId == R.id.loading_l || viewId == R.id.wait_center_rl_present || viewId == R.id.circularProgressBar) {
					view.getLayoutParams();
					view.setScaleX(scaleX);
					view.setScaleY(scaleY);
				} else {
					view.setScaleX(scaleX);
					view.setScaleY(scaleY);
				}
			}
		}
	}

	public static void setPresentUIScale(boolean isFull,int pos_w,int pos_h) {
		// Scales overlay widgets by the small window's size relative to a 1280x720 frame: a
		// 640x360 window gives 0.5 on both axes. isFull forces 1 on both.
		float scaleX = 1;
		float scaleY = 1;
		if (isFull) {
			scaleX = 1;
			scaleY = 1;
		} else {
			// 计算scaleX和scaleY（按照视频尺寸（1280x720）缩放）
			scaleX = (float) pos_w / 1280;
			scaleY = (float) pos_h / 720;
		}
		LogTool.info("执行setPresentUIScale: "+scaleX + " " + scaleY);
		// 设置view的scaleX和scaleY
		scaleView(R.id.loading_l, scaleX, scaleY);
		scaleView(R.id.add_layout, scaleX, scaleY);
		scaleView(R.id.wait_center_rl_present, scaleX, scaleY);
		scaleView(R.id.score_end_layout, scaleX, scaleY);
		scaleView(R.id.pip_qrcode, scaleX, scaleY);
		scaleView(R.id.lyric_view, scaleX, scaleY);
		scaleView(R.id.circularProgressBar, scaleX, scaleY);
		scaleView(R.id.net_poor_layout, scaleX, scaleY);
	}

	public static void setFullVideoPosition() {
		// Only with the second screen shown: the video layout and the default surface fill the
		// parent with zero margins, and the video layout is made visible.
		if (isShowScreen) {
			if (mKtvVideoLayout != null) {
				LogTool.info("setFullVideoPosition执行了....");
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mKtvVideoLayout.getLayoutParams();
				layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
				layoutParams.leftMargin = 0;
				layoutParams.topMargin = 0;
				mKtvVideoLayout.setLayoutParams(layoutParams);
				mKtvVideoLayout.setVisibility(View.VISIBLE);
				mKtvVideoLayout.requestLayout();
				if (defaultVideoSurfaceView != null) {
					RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) defaultVideoSurfaceView.getLayoutParams();
					layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
					layoutParams2.height = ViewGroup.LayoutParams.MATCH_PARENT;
					layoutParams2.leftMargin = 0;
					layoutParams2.topMargin = 0;
					defaultVideoSurfaceView.setLayoutParams(layoutParams2);
					defaultVideoSurfaceView.requestLayout();
				}
			}
		}
	}

	private static String formatTime(long time) {
		// Formats seconds as mm:ss with zero padding: 125 gives 02:05, and 3725 gives 62:05
		// because minutes are not wrapped into hours.
		long minute = time / 60;
		long second = time % 60;
		StringBuilder minuteString = new StringBuilder(minute < 10 ? "0" + minute : "" + minute);
		StringBuilder secondString = new StringBuilder(second < 10 ? "0" + second : "" + second);
		return minuteString + ":" + secondString;
	}

	public static boolean checkSongExists(String mid) {
		// Linear search of the queue by song id, current song included; mid must not be null
		// because equals is called on it.
		if (selectedSongList==null){
			return false;
		}
		boolean exist = false;
		for (SongInfo tmp : selectedSongList) {
			if (mid.equals(tmp.getSong_id())) {
				exist = true;
				break;
			}
		}
		return exist;
	}

	/**
	 *
	 * @return 已点歌曲是否已达上限（99首）
	 */
	public static boolean checkUpperLimit(){
		if (selectedSongList==null){
			return false;
		}
		// The current song at index 0 counts toward the 99.
		return selectedSongList.size() >= 99;
	}

	
	public static void addToSelectedSongList(SongInfo songInfo) {
		// All work runs on mThreadHandler, so concurrent adds are applied in order. The limit is
		// checked again inside the task, against the queue as it is when the task runs.
		mThreadHandler.post(()->{
			if (checkUpperLimit()) {
				PlayMedia.toast("toast", "已点歌曲已达上限，请删除后再试");
				return;
			}
			if (mPlayerControl == null) {
				mPlayerControl = new PlayerControl();
			}
			// In cache mode the song also gets a DOWNLOADING entry, which setDownSongList starts
			// at once when no unfinished entry is ahead of it.
			if(!isOrderingMode.get()){
				setDownSongList(getSongInfoEntry(songInfo));
			}
			selectedSongList.add(songInfo);
			updateSongInfoAndBroadcast();
			ProcBottomTool.updateSelectedSongListCount();
			if(Build.VERSION.SDK_INT>=24){
				// putIfAbsent needs API 24; the older branch does the same check by hand, so the
				// first SongInfo stored for an id is kept.
				songInfoMap.putIfAbsent(songInfo.getSong_id(),songInfo);
			}else {
				if (!songInfoMap.containsKey(songInfo.getSong_id())) {
					songInfoMap.put(songInfo.getSong_id(),songInfo);
				}
			}
			sendUpdateSongListMqttMessage();
			if(isOrderingMode.get()) {
				// In ordering mode the first user song replaces the filler at once. With more than
				// one song queued the head at index 0 is loaded rather than the new song; with
				// this song alone it is loaded directly.
				if (hasPublicPlay) {
					hasPublicPlay = false;
					if(selectedSongList.size()>1){
						SongInfo pushInfo = selectedSongList.get(0);//切歌
						SongInfoObject.Builder builder = new SongInfoObject.Builder();
						builder.setMid(pushInfo.getSong_id());
						builder.setSongName(pushInfo.getSong_name());
						builder.setSingerName(pushInfo.getSinger_name());
						mPlayerControl.loadSong(builder.build());
					}else {
						SongInfoObject.Builder builder = new SongInfoObject.Builder();
						builder.setMid(songInfo.getSong_id());
						builder.setSongName(songInfo.getSong_name());
						builder.setSingerName(songInfo.getSinger_name());
						mPlayerControl.loadSong(builder.build());
					}
				}
			}else {
				// In cache mode the new song interrupts filler only if its download has completed;
				// addCacheToSelectedSongListFirstItem2 then moves it from the end of the queue to
				// index 0 before it is loaded.
				boolean offlineExist=checkSongExistsOfflineList(songInfo.getSong_id());
				if (hasPublicPlayCache&&offlineExist){
					hasPublicPlayCache=false;
					PlayMedia.addCacheToSelectedSongListFirstItem2(songInfo);
					SongInfoObject.Builder builder = new SongInfoObject.Builder();
					builder.setMid(songInfo.getSong_id());
					builder.setSongName(songInfo.getSong_name());
					builder.setSingerName(songInfo.getSinger_name());
					mPlayerControl.loadSong(builder.build());
				}
			}
			if (MyApplication.getActivity()!=null) {
				MyApplication.getActivity().runOnUiThread(() -> MyApplication.getActivity().changeSung());
			}
			updateScrollTextView("networkAvailable");
			PlayMedia.writeSelectedSongListAsyn();
		});
		
	}

	public static void addToSelectedSongListFirstItem(SongInfo songInfo) {
		// Synchronous variant that inserts the song at index 1 so it plays next, keeping the
		// current head: [A, B] becomes [A, S, B]. Unlike addToSelectedSongList it runs on the
		// caller's thread.
		if (checkUpperLimit()){
			PlayMedia.toast("toast", "已点歌曲已达上限，请删除后再试");
			return;
		}
		if (mPlayerControl == null) {
			mPlayerControl = new PlayerControl();
		}
		if (!isOrderingMode.get()){
			setDownSongList(getSongInfoEntry(songInfo));
		}
		// A new list is built and swapped in instead of inserting into the shared one.
		List<SongInfo>newList=new CopyOnWriteArrayList<>();
		if(!selectedSongList.isEmpty()){
			newList.add(selectedSongList.get(0));
			selectedSongList.remove(0);
		}
		newList.add(songInfo);
		newList.addAll(selectedSongList);
		selectedSongList=newList;
		ProcBottomTool.updateSelectedSongListCount();
		if(Build.VERSION.SDK_INT>=24){
			songInfoMap.putIfAbsent(songInfo.getSong_id(),songInfo);
		}else {
			if (!songInfoMap.containsKey(songInfo.getSong_id())) {
				songInfoMap.put(songInfo.getSong_id(),songInfo);
			}
		}
		sendUpdateSongListMqttMessage();
		if(isOrderingMode.get()) {
			// During filler in ordering mode the new song is loaded directly.
			if (hasPublicPlay) {
				hasPublicPlay = false;
				SongInfoObject.Builder builder = new SongInfoObject.Builder();
				builder.setMid(songInfo.getSong_id());
				builder.setSongName(songInfo.getSong_name());
				builder.setSingerName(songInfo.getSinger_name());
				mPlayerControl.loadSong(builder.build());
			}
		}else {
			boolean offlineExist=checkSongExistsOfflineList(songInfo.getSong_id());
			if (hasPublicPlayCache&&offlineExist){
				hasPublicPlayCache=false;
				// The helper drops the last song and puts this one first, as for a song appended
				// at the end, so the song is moved there from index 1 first.
				selectedSongList.remove(Math.min(1, selectedSongList.size() - 1));
				selectedSongList.add(songInfo);
				PlayMedia.addCacheToSelectedSongListFirstItem2(songInfo);
				SongInfoObject.Builder builder = new SongInfoObject.Builder();
				builder.setMid(songInfo.getSong_id());
				builder.setSongName(songInfo.getSong_name());
				builder.setSingerName(songInfo.getSinger_name());
				mPlayerControl.loadSong(builder.build());
			}
		}
		if (MyApplication.getActivity()!=null) {
			MyApplication.getActivity().runOnUiThread(() -> MyApplication.getActivity().changeSung());
		}
		updateScrollTextView("networkAvailable");
		PlayMedia.writeSelectedSongListAsyn();
	}

    public static void setSelectedSongListTop(int position) {
        // Moves the song at position to index 1, keeping the head: [A, B, C, D] with position 3
        // becomes [A, D, B, C]. Position 0 and positions past the end are ignored.
        if (position == 0 || position >= selectedSongList.size()) {
            return;
        }
        if (mPlayerControl == null) {
            mPlayerControl = new PlayerControl();
        }
        SongInfo songToMove = selectedSongList.get(position);
        List<SongInfo> tempList = new CopyOnWriteArrayList<>();
        if (!selectedSongList.isEmpty()) {
            tempList.add(selectedSongList.get(0));
            selectedSongList.remove(0);
            // After the head is removed every index shifts down by one, hence position - 1.
            selectedSongList.remove(position - 1);
        }
        tempList.add(songToMove);
        tempList.addAll(selectedSongList);
        selectedSongList = tempList;
        ProcBottomTool.updateSelectedSongListCount();
        if (Build.VERSION.SDK_INT >= 24) {
            songInfoMap.putIfAbsent(songToMove.getSong_id(), songToMove);
        } else if (!songInfoMap.containsKey(songToMove.getSong_id())) {
            songInfoMap.put(songToMove.getSong_id(), songToMove);
        }

        sendUpdateSongListMqttMessage();

        // During filler in ordering mode the moved song is loaded at once.
        if (isOrderingMode.get() && hasPublicPlay) {
            hasPublicPlay = false;
            SongInfoObject.Builder builder = new SongInfoObject.Builder();
            builder.setMid(songToMove.getSong_id());
            builder.setSongName(songToMove.getSong_name());
            builder.setSingerName(songToMove.getSinger_name());
            mPlayerControl.loadSong(builder.build());
        }
        writeSelectedSongListAsyn();
    }

    //缓存歌曲排列到第一位
    public static void setCacheSelectedSongListTop(int position) {
        // Same move as setSelectedSongListTop, but position is removed before the head, so no
        // index shift is needed. position is not range-checked and must lie in 1..size-1.
        if (mPlayerControl == null) {
            mPlayerControl = new PlayerControl();
        }
        SongInfo songToMove = selectedSongList.get(position);
        List<SongInfo> tempList = new CopyOnWriteArrayList<>();
        if (!selectedSongList.isEmpty()) {
            tempList.add(selectedSongList.get(0));
            selectedSongList.remove(position);
            selectedSongList.remove(0);
        }
        tempList.add(songToMove);
        tempList.addAll(selectedSongList);
        selectedSongList = tempList;
        ProcBottomTool.updateSelectedSongListCount();
        if (Build.VERSION.SDK_INT >= 24) {
            songInfoMap.putIfAbsent(songToMove.getSong_id(), songToMove);
        } else if (!songInfoMap.containsKey(songToMove.getSong_id())) {
            songInfoMap.put(songToMove.getSong_id(), songToMove);
        }
        sendUpdateSongListMqttMessage();
        writeSelectedSongListAsyn();
    }

    /*删除所有歌曲*/
    public static void clearAllSong() {
        // Empties the queue, current song included, and tells the app's receivers through
        // ORDER_CLEAR_SONG; an empty queue sends nothing.
        if (!selectedSongList.isEmpty()) {
            PlayMedia.selectedSongList.clear();
            Intent intent = new Intent("com.altevia.karaoke.ORDER_CLEAR_SONG");
            intent.setPackage(MyApplication.getContext().getPackageName());
            intent.putExtra("broadcast_clear_song", "broadcast_clear_song");
            MyApplication.getContext().sendBroadcast(intent);
            sendUpdateSongListMqttMessage();
            ProcBottomTool.updateSelectedSongListCount();
            writeSelectedSongListAsyn();
        }
    }

    //删除指定位置歌曲
    public static void delSelectedSongByIndex(int index) {
        // Indices at or past the end are ignored.
        if (!selectedSongList.isEmpty()) {
            if (index >= selectedSongList.size()) {
                return;
            }
            SongInfo songInfo = selectedSongList.get(index);
            // 如果不在点歌界面，删除不在已点列表存在的歌曲对应的缓存数据列表
            if (!isOrderingMode.get()) {
                deleteSongList(songInfo);
            }
            selectedSongList.remove(index);
            // SONG_DELETED is sent only if the queue no longer contains an equal entry, so a
            // duplicate left in the queue keeps the song marked as selected.
            updateSongSelectStatus(songInfo);
            ProcBottomTool.updateSelectedSongListCount();
            sendUpdateSongListMqttMessage();
            updateScrollTextView("networkAvailable");
            if (MyApplication.getActivity() != null) {
                MyApplication.getActivity().runOnUiThread(() -> MyApplication.getActivity().changeSung());
            }
            writeSelectedSongListAsyn();
        }
    }

    //只保留离线歌曲
    public static void removeOnlineSongKeepOfflineSong() {
        // Filters the queue to songs with completed downloads, current song included, and
        // broadcasts ORDER_SONG_BG. It does not call sendUpdateSongListMqttMessage.
        List<SongInfo> tempList = new CopyOnWriteArrayList<>();
        for (SongInfo songInfo : selectedSongList) {
            if (checkSongExistsOfflineList(songInfo.getSong_id())) {
                tempList.add(songInfo);
            }
        }
        selectedSongList = tempList;
        Intent intent = new Intent("com.altevia.karaoke.ORDER_SONG_BG");
        intent.setPackage(MyApplication.getContext().getPackageName());
        intent.putExtra("ACTION_UPDATE_SONG_BACKGROUND", "ACTION_UPDATE_SONG_BACKGROUND");
        MyApplication.getContext().sendBroadcast(intent);
        ProcBottomTool.updateSelectedSongListCount();
        updateScrollTextView("networkAvailable");
        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().runOnUiThread(() -> MyApplication.getActivity().changeSung());
        }
        writeSelectedSongListAsyn();
    }

    /*插入歌曲到列表最前面*/
    public static void insertSongItem(int position, boolean isPlay) {
        // isPlay false moves an existing queue entry. True takes the entry at position in the
        // played history and queues it to play next, or shows the add-song popup when it is
        // already queued.
        if (!isPlay) {
            setSelectedSongListTop(position);
        } else {
            if (selectedSongList.size() >= 99) {
                ToastUtils.showSongPrompt3(MyApplication.getActivity(), "播放列表已满");
                return;
            }
            // position indexes the played history in map order, most recent first.
            PendSong songObj = getPlaySongListByIdx(position);
            if (checkSongExists(songObj.getMid())) {
                PopupUtils.showAddSongPop(MyApplication.getActivity(), SongInfo.pendSongToSongInfo(songObj), 2);
            } else {
                LogTool.info("将已播歌曲，置顶到了已点列表: " + songObj.getSongName());
                addToSelectedSongListFirstItem(SongInfo.pendSongToSongInfo(songObj));
                ProcBottomTool.updateSelectedSongListCount();
            }
        }
        updateScrollTextView("networkAvailable");
    }

    /**
     * 点歌列表内歌曲，随机排序
     */
    public static void shuffle() {
        // Shuffles everything after the current song, which stays at index 0, then swaps in the
        // new list. It neither updates the count nor publishes the list.
        if (!selectedSongList.isEmpty()) {
            List<SongInfo> midList = new CopyOnWriteArrayList<>();
            midList.add(selectedSongList.get(0));
            selectedSongList.remove(0);
            Collections.shuffle(selectedSongList);
            midList.addAll(selectedSongList);
            selectedSongList = midList;
            if (MyApplication.getActivity() != null) {
                MyApplication.getActivity().runOnUiThread(() -> MyApplication.getActivity().changeSung());
            }
        }
        updateScrollTextView("networkAvailable");
        writeSelectedSongListAsyn();
    }

    public static void clearPendSongList() {
        // Keeps only the current song. In cache mode the unfinished download entries of the
        // removed songs are dropped through deleteSongList first.
        if (!selectedSongList.isEmpty()) {
            List<SongInfo> tempList = new CopyOnWriteArrayList<>();
            // 如果不在点歌界面，删除不在已点列表存在的歌曲对应的缓存数据列表
            if (!isOrderingMode.get()) {
                if (selectedSongList.size() > 1) {
                    for (int i = 1; i < selectedSongList.size(); i++) {
                        deleteSongList(selectedSongList.get(i));
                    }
                }
            }
            tempList.add(selectedSongList.get(0));
            selectedSongList.clear();
            selectedSongList = tempList;
            LogTool.info("清空已点列表" + selectedSongList.size());
            ProcBottomTool.updateSelectedSongListCount();
            sendUpdateSongListMqttMessage();
            updateScrollTextView("networkAvailable");
            writeSelectedSongListAsyn();
        }
    }

    //删除缓存-歌曲
    //走deleteSongList的方法，调用该方法前应该在做一下存在列表的判断
    public static void deleteSongList(SongInfo operateSong) {
        // Searches from the end and removes at most one entry for the song, and only one whose
        // download has not completed, so finished offline copies stay.
        logExecutor.execute(() -> {
            if (downSongList == null) return;

            // 后向遍历
            for (int i = downSongList.size() - 1; i >= 0; i--) {
                if (downSongList.get(i).getSong().getMid().equals(operateSong.getSong_id())) {
                    SongInfoEntry songEntry = downSongList.get(i);
                    if (songEntry.getValue() != DownloadStatus.COMPLETED) {
                        downSongList.remove(i);
                        break;
                    }
                }
            }
        });
    }

    public static void updateScrollTextView(String from) {
        ProcTopTool.setScrollTextView(from);
    }

    public static boolean checkSongHasHq(String mid) {
        // Reads only the metadata map, so a song not queued in this process reports false.
        if (songInfoMap != null && !songInfoMap.isEmpty()) {
            SongInfo songInfo = songInfoMap.get(mid);
            return songInfo != null && songInfo.isHas_hq();
        }
        return false;
    }

    public static boolean checkSongExistsOfflineList(String mid) {
        // True only if some entry for the mid has COMPLETED status; pending and failed downloads
        // count as not offline.
        boolean songExistsOfflineList = false;
        if (downSongList == null) {
            return false;
        }
        for (SongInfoEntry songInfoEntry : downSongList) {
            if (songInfoEntry.getSong().getMid().equals(mid)) {
                if (songInfoEntry.getValue() == DownloadStatus.COMPLETED) {
                    songExistsOfflineList = true;
                    break;
                }
            }
        }
        return songExistsOfflineList;
    }

    public static SongInfoEntry getDownObject(SongsBean songsBean) {
        // First download entry with the bean's id regardless of status, or null.
        SongInfoEntry mSongInfoObject = null;
        for (SongInfoEntry songInfoEntry : downSongList) {
            if (songInfoEntry.getSong().getMid().equals(songsBean.getSong_id())) {
                mSongInfoObject = songInfoEntry;
                break;
            }
        }
        return mSongInfoObject;
    }

    public static SongInfoEntry getDownObject(SongInfo songInfoObject) {
        // Same lookup keyed by a queued SongInfo.
        SongInfoEntry mSongInfoObject = null;
        for (SongInfoEntry songInfoEntry : downSongList) {
            if (songInfoEntry.getSong().getMid().equals(songInfoObject.getSong_id())) {
                mSongInfoObject = songInfoEntry;
                break;
            }
        }
        return mSongInfoObject;
    }

    public static boolean checkSongExistsPublicList(String mid) {
        // Linear scan of the public list by id.
        boolean songExistsPublicList = false;
        if (publicSongList == null) {
            return false;
        }
        for (SongsBean songsBean : publicSongList) {
            if (songsBean.getSong_id().equals(mid)) {
                songExistsPublicList = true;
                break;
            }
        }
        return songExistsPublicList;
    }

    public static SongInfoObject getOfflineSongInfoObject(String mid) {
        // Returns the song of the last entry with this mid, whatever its status, and an empty
        // SongInfoObject when none matches.
        SongInfoObject songInfoObject = new SongInfoObject();
        for (SongInfoEntry songInfoEntry : downSongList) {
            if (songInfoEntry.getSong().getMid().equals(mid)) {
                songInfoObject = songInfoEntry.getSong();
            }
        }
        return songInfoObject;
    }

    public static List<SongInfo> readSelectedSongList(Context context) {
        // Restores the queue saved by writeSelectedSongListAsyn; the current song was not saved,
        // so only the waiting songs return. An empty stored string leaves selectedSongList
        // untouched, and a parse error resets it to empty and returns the empty list created
        // before parsing.
        String song = SharedPrefsHelper.readStringFromPrefs(context, "selected_song_list_file", "selectedSongList");
        List<SongInfo> songList = new CopyOnWriteArrayList<>();
        if (!Objects.equals(song, "")) {
            try {
                Type songListType = new TypeToken<List<SongInfo>>() {
                }.getType();
                songList = myGson.fromJson(song, songListType);
                if (songList == null) {
                    songList = new CopyOnWriteArrayList<>();
                }
                selectedSongList = new CopyOnWriteArrayList<>();
                selectedSongList.addAll(songList);
            } catch (Exception e) {
                selectedSongList = new CopyOnWriteArrayList<>();
                Log.d("PlayMedia", "初始化已点数据失败==" + e.getMessage());
            }
        }
        return songList;
    }

    public static void setSmallVideoPosition() {
        // Measures the chosen small frame on screen and turns it into the video window rectangle
        // with per-board pixel corrections chosen by Constants flags. With the second screen shown
        // it resizes the video views and rescales the overlay; otherwise it passes the rectangle
        // to JniLibs.setPipPosition. Any exception, such as an unregistered frame, is logged and
        // the remaining steps are skipped.
        RelativeLayout.LayoutParams lp;
        try {
            LogTool.info("setSmallVideoPosition执行了...");
            int[] location = new int[2];
            int pos_width, pos_height, pos_x, pos_y;
            if (mvType == 0) {
                mRelativeLayoutMv.getLocationOnScreen(location);
                pos_x = location[0];
                pos_y = location[1];
                pos_width = mRelativeLayoutMv.getWidth();
                pos_height = mRelativeLayoutMv.getHeight();
            } else {
                mRelativeLayoutMv2.getLocationOnScreen(location);
                pos_x = location[0];
                pos_y = location[1];
                pos_width = mRelativeLayoutMv2.getWidth();
                pos_height = mRelativeLayoutMv2.getHeight();
            }
            // Screen coordinates are multiplied by the inverse of the app's scale factors: in the
            // second-screen branch with scale 1.5 and screen x 298, x becomes (298 + 2) / 1.5 =
            // 200.
            float scaleX = 1f / MyApplication.getScaleX();
            float scaleY = 1f / MyApplication.getScaleY();
            // Board corrections in pixels; only the first matching flag applies, and the first
            // three branches keep raw screen coordinates without the scale factors.
            if (Constants.isYaZhu1024 || Constants.isKangCai || Constants.isYanShiHong) {
                pos_y = pos_y + 126;
                pos_x = pos_x + 12;
                pos_height = pos_height - 10;
                pos_width = pos_width + 35;
            } else if (Constants.isJingZheng1400) {
                pos_height = pos_height - 69;
                pos_width = pos_width - 22;
                pos_y = pos_y - 252;
            } else if (Constants.isJingZheng) {
                pos_y = pos_y - 40;
                pos_x = pos_x + 100 + 0;
                pos_height = pos_height - 10;
                pos_width = pos_width + 35;
            } else if (Constants.isJAk) {
                pos_width = pos_width - 3;
                pos_height = pos_height - 2;
                pos_y = (int) ((pos_y + 1) * scaleY);
                pos_x = (int) ((pos_x + 2) * scaleX);
            } else if (isShowScreen) {
                pos_width = pos_width - 2;
                pos_height = pos_height - 16;
                // Subtracting -6 adds 6 px to y.
                pos_y = (int) ((pos_y + 1) * scaleY - (-6));
                pos_x = (int) ((pos_x + 2) * scaleX);
            } else {
                pos_width = pos_width - 6;
                pos_height = pos_height - 28;
                pos_y = (int) ((pos_y + 25) * scaleY);
                pos_x = (int) ((pos_x + 3) * scaleX);
            }
            // mPos_* keep the rectangle used by fillRect, with their own board corrections below;
            // the later changes to pos_* affect only the video views.
            mPos_x = pos_x;
            mPos_y = pos_y;
            mPos_w = pos_width;
            mPos_h = pos_height;

            if (Constants.isJingZheng1400) {
                mPos_h = mPos_h + 22;
                mPos_y = mPos_y - 25;
                mPos_x = mPos_x - 2;
                mPos_w = mPos_w + 2;
            }
            if (Constants.isYanShiHong) {
                mPos_h = mPos_h + 32;
                mPos_y = mPos_y - 33;
                mPos_x = mPos_x - 4;
                mPos_w = mPos_w + 5;
            }
            // Nothing is applied unless the first frame is registered, even when mvType selected
            // the second one.
            if (mRelativeLayoutMv != null) {
                if (isShowScreen) {
                    //变更背景
                    if (mvType == 0) {
                        mRelativeLayoutMv.setBackgroundResource(R.drawable.ic_item_mv_bg_single);
                    } else {
                        mRelativeLayoutMv2.setBackgroundResource(R.drawable.general_ic_item_mv_bg);
                    }
                    //填出背景
                    if (mLayoutBgDirty) {
                        fillRect(ProcTopTool.getLayoutBg(), mLayoutBgId);
                        mLayoutBgDirty = false;
                    }
                    if (mKtvVideoLayout != null) {
                        RelativeLayout.LayoutParams defaultLayoutParams = null;
                        lp = (RelativeLayout.LayoutParams) mKtvVideoLayout.getLayoutParams();
                        if (defaultVideoSurfaceView != null) {
                            LogTool.info("defaultVideoSurfaceView is not null");
                            defaultLayoutParams = (RelativeLayout.LayoutParams) defaultVideoSurfaceView.getLayoutParams();
                        } else {
                            LogTool.info("defaultVideoSurfaceView is null");
                        }
                        if (lp != null) {
                            if (Constants.isJingZheng) {
                                pos_y += 45;
                                pos_x += -100;
                            }
                            if (Constants.isJingZheng1400) {
                                pos_y += 250;
                                pos_width += 20;
                                pos_height += 71;
                            }
                            if (Constants.isYanShiHong) {
                                pos_y += -125;
                                pos_x += -10;
                                pos_width += -38;
                                pos_height += 10;
                            }
                            lp.leftMargin = pos_x;
                            lp.topMargin = pos_y;
                            lp.width = pos_width;
                            lp.height = pos_height;

                            LogTool.info("leftMargin = " + lp.leftMargin + ", topMargin = " + lp.topMargin + ", width = " + lp.width + ", height = " + lp.height);
                            mKtvVideoLayout.setLayoutParams(lp);
                            if (defaultLayoutParams != null) {
                                defaultLayoutParams.leftMargin = pos_x;
                                defaultLayoutParams.topMargin = pos_y;
                                defaultLayoutParams.width = pos_width;
                                defaultLayoutParams.height = pos_height;
                                defaultVideoSurfaceView.setLayoutParams(defaultLayoutParams);
                            }
                            // The pitch and lyric views get half the window height, a tenth on
                            // JAk, are pulled up by 200 px, or 1000 px on JAk, and are brought to
                            // the front.
                            View vIntonationPitch = mPresentVideoUi.findViewById(R.id.intonation_container);
                            if (vIntonationPitch != null) {
                                float ratio = Constants.isJAk ? 0.1f : 0.5f;
                                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (pos_height * ratio));
                                layoutParams2.topMargin = Constants.isJAk ? -1000 : -200;
                                vIntonationPitch.setLayoutParams(layoutParams2);
                                vIntonationPitch.bringToFront();
                            }
                            View vScrollingLyrics = mPresentVideoUi.findViewById(R.id.layout_lyrics_content);
                            if (vScrollingLyrics != null) {
                                float ratio = Constants.isJAk ? 0.1f : 0.5f;
                                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (pos_height * ratio));
                                layoutParams2.topMargin = Constants.isJAk ? 0 : -200;
                                if (Constants.isJAk) layoutParams2.topMargin = -1000;
                                vScrollingLyrics.setLayoutParams(layoutParams2);
                                vScrollingLyrics.bringToFront();
                            }
                            // On JAk the sizes 2 and 2 go through the 1280x720 division, giving
                            // scales of about 0.0016 and 0.0028; other boards scale by the window
                            // size.
                            if (Constants.isJAk) {
                                // 固定按 2x2 设置缩放
                                setPresentUIScale(false, 2, 2);
                            } else {
                                setPresentUIScale(false, pos_width, pos_height);
                            }
                            mKtvVideoLayout.requestLayout();
                            if (defaultVideoSurfaceView != null)
                                defaultVideoSurfaceView.requestLayout();
                        }
                    }
                } else {
                    //判断小视频尺寸
                    if (Constants.isJingZheng) {
                        pos_y += 5;
                        pos_height++;
                    }
                    // Without the second screen the rectangle goes to JniLibs.setPipPosition
                    // instead of view layout params.
                    JniLibs.setPipPosition(pos_x, pos_y, pos_width, pos_height);
                    LogTool.info("pos_x = " + pos_x + ", pos_y = " + pos_y + ", pos_w = " + pos_width + ", pos_h = " + pos_height);
                }
            }
            ProcTopTool.showLayoutBg();
        } catch (Exception e) {
            LogTool.info("setSmallVideoPosition缩小pip出现错误==" + e.getMessage());
        }
    }

    public static void addCacheToSelectedSongListFirstItem2(SongInfo selectedSongItem) {
        // Drops the last queue entry and puts the given song at index 0, so the caller must have
        // just appended this same song: [A, B, S] becomes [S, A, B], making S the current song.
        List<SongInfo> tempList = new CopyOnWriteArrayList<>();
        if (!selectedSongList.isEmpty()) {
            selectedSongList.remove(selectedSongList.size() - 1);
        }
        tempList.add(selectedSongItem);
        tempList.addAll(selectedSongList);
        selectedSongList = tempList;
        ProcBottomTool.updateSelectedSongListCount();
        if (Build.VERSION.SDK_INT >= 24) {
            songInfoMap.putIfAbsent(selectedSongItem.getSong_id(), selectedSongItem);
        } else if (!songInfoMap.containsKey(selectedSongItem.getSong_id())) {
            songInfoMap.put(selectedSongItem.getSong_id(), selectedSongItem);
        }
        sendUpdateSongListMqttMessage();
        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().runOnUiThread(() -> MyApplication.getActivity().changeSung());
        }
        updateScrollTextView("networkAvailable");
        writeSelectedSongListAsyn();
    }

    public static void writeSelectedSongListAsyn() {
        // Saves every song except index 0 as JSON, so a restart restores the waiting songs but not
        // the one playing; with one song or none an empty JSON array is written.
        List<SongInfo> tempList = new ArrayList<>();
        for (int i = 0; i < selectedSongList.size(); i++) {
            if (i > 0) {
                tempList.add(selectedSongList.get(i));
            }
        }
        String song = myGson.toJson(tempList);
        SharedPrefsHelper.writeStringToPrefsAsyn("selected_song_list_file", "selectedSongList", song,
                MyApplication.getContext());
    }

    /**
     * Deletes only the cached media through DownloadCacheManager by resource group id; removing
     * the download entry is left to the callers, which do it alongside this call.
     */
    public static void deleteSong(SongInfoObject songInfoObject) {


        //删除音乐文件
        DownloadCacheManager.getInstance().deleteCacheByGroupId(songInfoObject.getResourceGroupId());

    }

    public static void clearPlayedSongMap() {
        // Clears the in-memory history and overwrites the saved file with an empty map on
        // executorSung, keeping the write ordered with the other history saves.
        if (playedSongMap != null) {
            playedSongMap.clear();
        }
        if (MyApplication.getContext() != null) {
            // 用空表覆盖本地保存的已播歌曲
            executorSung.execute(() -> {
                LinkedHashMap<String, SongInfoObject> emptyMap = new LinkedHashMap<>();
                SerializationUtil.saveSerializableObject(MyApplication.getContext(), emptyMap, "played_song_map.ser");
            });
        }
    }

    public static SongInfoObject getRandomPublicPlaySong() {
        // Sets hasPublicPlay before choosing, marking the returned song as filler. An empty pool
        // falls back to one built-in song.
        hasPublicPlay = true;
        if (publicPlaySongMap.isEmpty()) {
            SongInfo songInfo=new SongInfo("001kSfop2hEOMj", "体面", "于文文");
            return SongInfo.songInfoToSongInfoObject(songInfo);

        }
        Set<String> keys = publicPlaySongMap.keySet();
        List<String> keyList = new ArrayList<>(keys);
        int randomIndex;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Both branches draw one uniform index in 0..size-1; the stream form wraps a single
            // nextInt call.
            randomIndex = IntStream.generate(() -> new Random().nextInt(keyList.size()))
                    .findFirst()
                    .getAsInt();
        } else {
            Random random = new Random();
            randomIndex = random.nextInt(keyList.size());
        }
        return SongInfo.songInfoToSongInfoObject(publicPlaySongMap.get(keyList.get(randomIndex)));
    }

    public static PendSong getSelectedSongByIndex(int index) {
        // Returns null outside 0..size-1; otherwise the queued song converted to the player's
        // PendSong.
        if (index >= selectedSongList.size() || index < 0) {
            return null;
        }
        return SongInfo.toPendSong(selectedSongList.get(index));
    }

    public static SongInfo getSelectedSongByIndex2(int index) {
        if (index >= selectedSongList.size() || index < 0) {
            return null;
        }
        return selectedSongList.get(index);
    }

    public static PendSong getPlaySongListByIdx(int index) {
        // Rebuilds the history as PendSong objects in map order and indexes it; null for an empty
        // history or an index past the end.
        Set<PlayedSong> playedSongSet = getPlayedSongSet();
        if (playedSongSet.isEmpty()) {
            return null;
        }
        List<PendSong> pendSongList = new CopyOnWriteArrayList<>();
        for (PlayedSong playedSong : playedSongSet) {
            PendSong pendSong = new PendSong(playedSong.getmId());
            pendSong.songName(playedSong.getSongName());
            pendSong.singerName(playedSong.getSingerName());
            pendSongList.add(pendSong);
        }
        return index < pendSongList.size() ? pendSongList.get(index) : null;
    }

    // 每页6首
    public static int getTotalPage() {
        // Pages of six, rounded up: 13 songs give 3 pages, 12 give 2, 0 give 0.
        if (selectedSongList == null) {
            return 0;
        }
        int size = selectedSongList.size();
        int page = size / 6;
        return size % 6 != 0 ? page + 1 : page;
    }

    public static int getTotalCount() {
        return selectedSongList.size();
    }

    public static void delSelectedSongByMid(String mid) {

        // Removes only the first entry with this id, then refreshes the UI, publishes and saves;
        // nothing happens when the id is absent.
        for (int i = 0; i < selectedSongList.size(); i++) {
            if (selectedSongList.get(i).getSong_id().equals(mid)) {
                SongInfo songInfo = selectedSongList.get(i);
                selectedSongList.remove(i);
                // 刷新歌曲是否被点的状态
                updateSongSelectStatus(songInfo);
                ProcBottomTool.updateSelectedSongListCount();
                sendUpdateSongListMqttMessage();
                updateScrollTextView("networkAvailable");

                if (MyApplication.getActivity() != null) {
                    MyApplication.getActivity().runOnUiThread(() -> MyApplication.getActivity().changeSung());
                }
                //本地存储歌曲
                writeSelectedSongListAsyn();
                return;
            }
        }
    }

    /**
     * Walks the queue backwards so removals do not shift the entries still to be visited, dropping
     * every song, current one included, whose id is not in publicSongList; an empty public list
     * empties the queue. ProcBottomTool.next then runs on the UI thread.
     */
    public static void handleNonRestrictedSongsInTheClickedData() {//有权限限制的判断其是否在请求到的数据流中点播公播歌曲没有权限，若没有权限删除点的歌

        // 删除点播列表中不在公播数据里的歌
        for(int i=selectedSongList.size()-1;i>=0;i--){
            String selectedSongId=selectedSongList.get(i).getSong_id();
            boolean isDeleted=true;
            for(int j=0;j<publicSongList.size();j++){
                String publicSongId=publicSongList.get(j).getSong_id();
                if(selectedSongId.equals(publicSongId)){
                    isDeleted=false;
                    break;
                }
            }
            if(isDeleted){
                selectedSongList.remove(i);
            }
        }

        //修改记录点播歌曲ui状态
        if (selectedSongList.size() > 0) {
            updateSongSelectStatus(selectedSongList.get(0));
        }
        ProcBottomTool.updateSelectedSongListCount();

        sendUpdateSongListMqttMessage();

        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().runOnUiThread(() -> {
                MyApplication.getActivity().changeSung();
                ProcBottomTool.next(MyApplication.getContext());
            });
        }


        writeSelectedSongListAsyn();

    }

    public static void updateSongSelectStatus(SongInfo songInfo) {
        // Broadcasts SONG_DELETED with the id only when the queue holds no equal entry.
        if (selectedSongList == null) {
            return;
        }

        if (!selectedSongList.contains(songInfo)) {
            Intent intent = new Intent("com.altevia.karaoke.SONG_DELETED");
            intent.setPackage(MyApplication.getContext().getPackageName());
            intent.putExtra("send_song_id", songInfo.getSong_id());
            MyApplication.getContext().sendBroadcast(intent);
        }
    }

    public static void updateSongSelectStatus2(SongInfo songInfo) {
        // Unconditional form of updateSongSelectStatus.
        Intent intent = new Intent("com.altevia.karaoke.SONG_DELETED");
        intent.setPackage(MyApplication.getContext().getPackageName());
        intent.putExtra("send_song_id", songInfo.getSong_id());
        MyApplication.getContext().sendBroadcast(intent);
    }

    public static void initData() {
        // Creates the presentation helper without opening it, then reads the H6 volume state.
        if (mProcPresentation == null) {
            mProcPresentation = new ProcPresentation();
        }
        initAudioData();
    }

    public static void openPresentation() {

        // Opens the second screen only when it is not already shown, and refreshes the H6 volume
        // state either way.
        if (mProcPresentation == null) {
            mProcPresentation = new ProcPresentation();
            LogTool.info("present new ProcPresentation");
        }
        if (mProcPresentation != null) {
            if (!mProcPresentation.isShow()) {
                mProcPresentation.open();
                LogTool.info("present 111");
            } else {
                LogTool.info("present 222");
            }
        }
        initAudioData();
    }

    /**
     * 关闭副屏
     */
    public static void closePresentation() {
        // A new presentation object is created when none exists, and close is called only if it
        // reports being shown.
        if (mProcPresentation == null) {
            LogTool.info("关闭时候mProcPresentation为null");
            mProcPresentation = new ProcPresentation();
        }

        if (mProcPresentation != null && mProcPresentation.isShow()) {
            mProcPresentation.close();
        }
    }

    public static boolean isMute() {
        // The audio path is chosen in the same order as the volume methods: DSP board unless
        // isMuteFlavor, then H6 using its remembered flag, then the music stream, where before API
        // 23 a volume of 0 counts as muted.
        if (JniLibs.isSupportDsp() == 1 && !isMuteFlavor) {
            return JniLibs.isDspVolumeMute() == 1;
        }

        if (JniLibs.isAllWinnerH6()) {
            return mH6IsMute;
        }

        //别的flavor
        AudioManager mAudioManager = KService.audioManager;
        if (mAudioManager == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return mAudioManager.isStreamMute(AudioManager.STREAM_MUSIC);
        } else {
            return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
        }
    }

    public static void dspCtrlUpdateIco() {
        // Republishes the room status and redraws the mute button and volume ring on the UI
        // thread; action 0 shows the ring when unmuted.
        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().runOnUiThread(() -> {
                sendUpdateKgStatusMessage();
                ProcBottomTool.updateMuteButton();
                updateMuteStatus(0);
            });
        }
    }

    public static void replay() {
        // The double-click guard in operationLoad only skips the spinner; replay itself still
        // proceeds. A visible local video is restarted instead of the song, cache mode defers to
        // cacheModeReplayJudgement, and ordering mode calls PlayerControl.replay.
        operationLoad();
        if (mProcPresentation != null) {
            View mPlayerView = mProcPresentation.getVideoSurfaceView();
            if (mPlayerView != null && mPlayerView.getVisibility() == View.VISIBLE) {
                replayLocalVideo();
                return;
            }
        }
        if (!isOrderingMode.get()) {
            cacheModeReplayJudgement();
            return;
        }
        if (mPlayerControl != null) {
            mPlayerControl.replay();
        }
    }

    public static void replay2() {
        // Same as replay without the local-video case; it hides the score result and uses
        // PlayerControl.replay2.
        operationLoad();
        if (!isOrderingMode.get()){
            cacheModeReplayJudgement2();
            return;
        }
        if (mKaraokePlayer != null && mPlayerControl != null && MyApplication.getActivity() != null) {
            MyApplication.getActivity().runOnUiThread(() -> mProcPresentation.scoringResultsAreHidden());
        }
        if (mPlayerControl != null) {
            mPlayerControl.replay2();
        }
    }

    public static void scoreReplay2() {
        // Identical to replay2 except it uses operationLoad2, which has no double-click guard, so
        // the spinner also appears within 3.3 s of another replay.
        operationLoad2();
        if (!isOrderingMode.get()){
            cacheModeReplayJudgement2();
            return;
        }
        if (mKaraokePlayer != null && mPlayerControl != null && MyApplication.getActivity() != null) {
            MyApplication.getActivity().runOnUiThread(() -> mProcPresentation.scoringResultsAreHidden());
        }
        if (mPlayerControl != null) {
            mPlayerControl.replay2();
        }
    }

    private static void operationLoad() {
        // The guard window is set to 3300 ms before checking, so two replays within 3.3 s show the
        // spinner once. With no PlayerControl yet nothing is shown.
        CLICK_INTERVAL = 3300;
        if (!antiReclicking()) {
            return;
        }
        if (mPlayerControl == null) {
            return;
        }

        if (mPresentVideoUi != null) {
            RelativeLayout center_rl = (RelativeLayout) mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
            CircularProgressBar circularProgressBar = mPresentVideoUi.findViewById(R.id.circularProgressBar);
            TextView center_text = mPresentVideoUi.findViewById(R.id.wait_center_text_present);
            ProgressBar center_ui = mPresentVideoUi.findViewById(R.id.wait_center_ui_present);


            if (center_rl != null) {
                center_rl.post(() -> {
                    circularProgressBar.setVisibility(View.INVISIBLE);
                    center_rl.setVisibility(View.VISIBLE);
                    center_ui.setVisibility(View.VISIBLE);
                    center_rl.setBackgroundResource(R.drawable.hint_ico_bg);
                });
            }
            if (center_text != null) {
                center_text.post(() -> {
                    center_text.setText("");
                });
            }
        }
        // mProcPresentation is used inside the UI task without a check, so it must exist by the
        // time the task runs.
        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().runOnUiThread(() -> {
                mProcPresentation.scoringResultsAreHidden();
                mProcPresentation.hiddenStartSymbol(-1);
            });
        }
    }

    private static void operationLoad2() {
        if (mPlayerControl == null) {
            return;
        }

        if (mPresentVideoUi != null) {
            RelativeLayout center_rl = (RelativeLayout) mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
            CircularProgressBar circularProgressBar = mPresentVideoUi.findViewById(R.id.circularProgressBar);
            TextView center_text = mPresentVideoUi.findViewById(R.id.wait_center_text_present);
            ProgressBar center_ui = mPresentVideoUi.findViewById(R.id.wait_center_ui_present);


            if (center_rl != null) {
                center_rl.post(() -> {
                    circularProgressBar.setVisibility(View.INVISIBLE);
                    center_rl.setVisibility(View.VISIBLE);
                    center_ui.setVisibility(View.VISIBLE);
                    center_rl.setBackgroundResource(R.drawable.hint_ico_bg);
                });
            }
            if (center_text != null) {
                center_text.post(() -> {
                    center_text.setText("");
                });
            }
        }
        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().runOnUiThread(() -> {
                mProcPresentation.scoringResultsAreHidden();
                mProcPresentation.hiddenStartSymbol(-1);
            });
        }
    }

    /**
     * One lastClickTime is shared by all callers, so an accepted action from one control blocks
     * another within the window. With CLICK_INTERVAL 1000, calls at 0 and 600 ms: the second
     * returns false, and a call at 1000 ms returns true.
     */
    public static boolean antiReclicking() {
        // 1. 获取当前系统时间
        long currentTime = System.currentTimeMillis();
        // 2. 判断当前时间与上次点击时间的时间差是否小于点击间隔
        if (currentTime - lastClickTime < CLICK_INTERVAL) {
            // 3. 如果时间差小于点击间隔，则忽略本次点击
            return false;
        } else {
            // 4. 如果时间差大于等于点击间隔，则记录本次点击时间
            lastClickTime = currentTime;
        }
        return true;
    }

    public static void mute() {
        // Toggles mute on the active path. DSP boards toggle the native mute; H6 boards track
        // mH6IsMute themselves; other devices mute by setting the stream to 0 and unmute by
        // restoring mOtherVolumeLevel.
        if (JniLibs.isSupportDsp() == 1 && !isMuteFlavor) {
            if (JniLibs.isDspVolumeMute() == 1) {
                LogTool.info("取消静音");
                JniLibs.setDspVolumeUnMute();
            } else {
                LogTool.info("设置静音");
                JniLibs.setDspVolumeMute();
            }
            sendUpdateKgStatusMessage();
            ProcBottomTool.updateMuteButton();
            ProcBottomTool.updateMuteDspIconButton();
            return;
        }

        if (JniLibs.isAllWinnerH6()) {
            AudioManager mAudioManager = (AudioManager) MyApplication.getActivity().getSystemService(Context.AUDIO_SERVICE);
            if (mH6IsMute) {
                mH6IsMute = false;
                // A zero level would unmute to silence, so it is raised to 1.
                if (mH6VolumeLevel == 0) {
                    mH6VolumeLevel = 1;
                }
                // Level 10 with step 0.75 restores stream volume 7, since the product 7.5 is
                // truncated.
                int V = (int) (mH6VolumeLevel * mH6VolumeStep);
                LogTool.info("取消静音 mH6VolumeLevel = " + mH6VolumeLevel);
                LogTool.info("取消静音 V = " + V);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, V, 0);
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            } else {
                LogTool.info("设置静音");
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                mH6IsMute = true;
            }
            sendUpdateKgStatusMessage();
            ProcBottomTool.updateMuteButton();
            ProcBottomTool.updateMuteDspIconButton();
            return;
        }

        // The generic path runs on mThreadHandler with KService's AudioManager and returns early
        // while the service has not set it.
        mThreadHandler.post(() -> {


            AudioManager mAudioManager = KService.audioManager;
            if (mAudioManager == null) {
                return;
            }

            // Mute is judged by volume 0 alone; isStreamMute is read only for the log.
            int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            boolean isMute = false;
            if (streamVolume == 0) {
                isMute = true;
            }
            boolean mute = Build.VERSION.SDK_INT >= 23 && mAudioManager.isStreamMute(AudioManager.STREAM_MUSIC);
            LogTool.info("当前音量=="+streamVolume+"是否静音=="+isMute+"类型2是否静音=="+mute);
            if (!isMute) {
                // The current level is saved before zeroing so a later unmute can restore it.
                mOtherVolumeLevel = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                } else {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                }
                muteSetting = "MUTE";

            } else {
                // Unmute restores the saved level, or one step when none is saved: a maximum of 15
                // is not a multiple of 20, so the step is 1, while a maximum of 100 gives 5.
                int mInterval = 1;
                int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                if ((maxVolume % 20) == 0) {
                    mInterval = maxVolume / 20;
                }
                LogTool.info("设置音量=="+mOtherVolumeLevel+"设置音量22=="+mInterval);
                if (mOtherVolumeLevel > 0) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mOtherVolumeLevel, 0);
                } else {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mInterval, 0);
                    mOtherVolumeLevel = mInterval;
                }
                muteSetting = "UNMUTE";
            }

            sendUpdateKgStatusMessage();
            ProcBottomTool.updateMuteButton();
            updateMuteStatus(0);
        });
    }

    public static void updateMuteIcon(boolean mute) {
        // Only for the generic audio path: records the given flag as muteSetting and republishes;
        // DSP and H6 boards keep their own state and return.
        if ((JniLibs.isSupportDsp() == 1 && !isMuteFlavor)) {
            return;
        }

        if (JniLibs.isAllWinnerH6()) {
            return;
        }

        mThreadHandler.post(() -> {

            if (mute) {
                muteSetting = "MUTE";

            } else {
                muteSetting = "UNMUTE";
            }
            sendUpdateKgStatusMessage();
            ProcBottomTool.updateMuteButton();
            updateMuteStatus(0);
        });
    }

    public static void volumeAdd() {
        // One step up on the active path. On H6 the first press while muted with a non-zero level
        // only unmutes; otherwise the level rises by one and is capped at 20.
        if (JniLibs.isSupportDsp() == 1 && !isMuteFlavor) {
            JniLibs.setDspVolumeUp();
        } else if (JniLibs.isAllWinnerH6()) {
            AudioManager mAudioManager = (AudioManager) MyApplication.getActivity().getSystemService(Context.AUDIO_SERVICE);

            if (mH6IsMute && mH6VolumeLevel != 0) {
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                mH6IsMute = false;
            } else {
                mH6VolumeLevel++;
                if (mH6IsMute) {
                    mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    mH6IsMute = false;
                }
            }

            if (mH6VolumeLevel > 20) {
                mH6VolumeLevel = 20;
            }
            int V = (int) (mH6VolumeLevel * mH6VolumeStep);
            LogTool.info("音量加 V = " + V);
            LogTool.info("音量加 mH6VolumeLevel = " + mH6VolumeLevel);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, V, 0);
            ProcBottomTool.updateMuteButton();
            updateMuteStatus(0);
        } else {

            mThreadHandler.post(() -> {
                AudioManager mAudioManager = KService.audioManager;
                if (mAudioManager == null) {
                    return;
                }

                int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                boolean isMute = false;
                if (streamVolume == 0) {
                    isMute = true;
                }

                int mInterval = 1;
                int newVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                if ((maxVolume % 20) == 0) {
                    mInterval = maxVolume / 20;
                }


                // The step is max / 20 when that divides evenly, else 1: a maximum of 100 gives
                // step 5, so 40 becomes 45.
                if (newVolume < maxVolume) {
                    newVolume = newVolume + mInterval;
                }

                // From silence with a saved level the saved level is restored instead of stepping;
                // otherwise the new volume becomes the saved one.
                if (isMute && mOtherVolumeLevel != -1 && mOtherVolumeLevel != 0) {
                    newVolume = mOtherVolumeLevel;
                } else {
                    mOtherVolumeLevel = newVolume;
                }
                LogTool.info("newVolume = " + newVolume);

                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);

                ProcBottomTool.updateMuteButton();
                updateMuteStatus(0);
            });
        }
    }

    public static void volumeAdd2() {
        // Double step up. DSP volume rises by 2 and is clamped to 32 or 16 by isDspVolume_32; H6
        // adds 2 levels capped at 20; the generic path adds max / 20, or 2 when that does not
        // divide evenly.
        if ((JniLibs.isSupportDsp() == 1) && (!isMuteFlavor)) {
            int dspVolume = 0;
            dspVolume = JniLibs.getDspVolume();
            dspVolume += 2;

            if ((JniLibs.isSupportDsp() == 1) && (!isMuteFlavor)){
                if (isDspVolume_32) {
                    if (dspVolume > 32) {
                        dspVolume = 32;
                    }
                } else {
                    if (dspVolume > 16) {
                        dspVolume = 16;
                    }
                }

            }

            JniLibs.setDspVolume(dspVolume);
        } else if (JniLibs.isAllWinnerH6()) {
            AudioManager audioManager = (AudioManager) MyApplication.getActivity().getSystemService(Context.AUDIO_SERVICE);
            if (mH6IsMute && mH6VolumeLevel != 0) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                mH6IsMute = false;

            } else {

                mH6VolumeLevel += 2;
                if (mH6IsMute) {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    mH6IsMute = false;
                }
            }
            if (mH6VolumeLevel > 20) {
                mH6VolumeLevel = 20;
            }
            int V = (int) (mH6VolumeLevel * mH6VolumeStep);
            LogTool.info("音量加 V = " + V);
            LogTool.info("音量加 mH6VolumeLevel = " + mH6VolumeLevel);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, V, 0);

            ProcBottomTool.updateMuteButton();

            updateMuteStatus(0);

        } else {
            mThreadHandler.post(() ->
            {
                AudioManager audioManager = KService.audioManager;
                if (audioManager == null) {
                    return;
                }

                boolean isMute = false;
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int val = (maxVolume % 20 == 0) ? (maxVolume / 20) : 2;
                int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                if ((curVolume == 0)) {
                    isMute = true;
                }
                int newVolume = curVolume;
                if (curVolume < maxVolume) {
                    newVolume = curVolume + val;
                }
                if (isMute && mOtherVolumeLevel != -1 && mOtherVolumeLevel != 0) {
                    newVolume = mOtherVolumeLevel;
                } else {
                    mOtherVolumeLevel = newVolume;

                }

                LogTool.info("newVolume = " + newVolume);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);

                ProcBottomTool.updateMuteButton();

                updateMuteStatus( 0);
            });
        }
    }

    public static void downloadSong(SongInfoObject songInfo) {
        // Starts a download only with at least 500 MB free on the chosen storage. Otherwise, 8 s
        // later on mThreadHandler, one completed entry not matching the playing song is deleted to
        // free space and cache mode restarts the queue. Removing the runnable first means repeated
        // calls push the 8 s back instead of stacking.
        if (isStorageEnough()) {
            if (mPlayerControl == null) {
                mPlayerControl = new PlayerControl();
            }
            mPlayerControl.downloadSong(songInfo);
        } else {
            if (mDownRunnable == null) {
                mDownRunnable = () -> {
                    LogTool.info("空间不够，继续下载");
                    for (int i = 0; i < downSongList.size(); i++) {
                        if (downSongList.get(i).getValue() == DownloadStatus.COMPLETED) {
                            // The playing song is matched by name, not by id, so any completed
                            // entry with the same name is kept too.
                            if (mPlayerControl == null || mPlayerControl.getMSongInfo() == null || !downSongList.get(i).getSong().getSongName().equals(mPlayerControl.getMSongInfo().getSongName())) {//先删除
                                deleteSong(downSongList.get(i).getSong());
                                downSongList.remove(i);
                                LogTool.info("空间不够，删除一个歌");
                                if (!isOrderingMode.get()) {
                                    startDownCacheList();
                                }
                                // At most one song is freed per run.
                                return;
                            } else {
                                LogTool.info("正在播放的歌，不能删除==" + mPlayerControl.getMSongInfo().getSongName());
                            }
                        }
                    }
                };
            }
            mThreadHandler.removeCallbacks(mDownRunnable);
            mThreadHandler.postDelayed(mDownRunnable, 8000);

        }
    }

    public static void setVolume(int volume) {
        // On DSP boards volume is passed through as the DSP value; elsewhere it is a percentage.
        // On H6, 50 maps to level 10; on the generic stream, 50 percent of a maximum of 15 is 7.5,
        // rounded to 8, and any non-zero result below 1 becomes 1.
        if ((JniLibs.isSupportDsp() == 1) && (!isMuteFlavor)) {
            JniLibs.setDspVolume(volume);
        } else if (JniLibs.isAllWinnerH6()) {
            float per = volume / 100.0F;
            int V = (int) (20 * per);
            // Only levels 0..20 are applied: 110 percent gives 22 and is ignored.
            if ((V >= 0) && (V <= 20)) {
                AudioManager audioManager = (AudioManager) MyApplication.getActivity().getSystemService(Context.AUDIO_SERVICE);
                mH6VolumeLevel = V;
                if (mH6VolumeLevel == 0) {
                    if (!mH6IsMute) {
                        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                        mH6IsMute = true;
                    }
                } else if (mH6IsMute) {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    mH6IsMute = false;
                }

                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (mH6VolumeStep * mH6VolumeLevel), 0);

                ProcBottomTool.updateMuteButton();

                updateMuteStatus(0);
            }
        } else {
            mThreadHandler.post(() ->
            {
                AudioManager audioManager = KService.audioManager;
                if (audioManager == null) {
                    return;
                }
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                float per = volume / 100.0F;
                float value = maxVolume * per;
                if ((value > 0.0F) && (value < 1.0F)) {
                    value = 1.0F;
                } else {
                    value = Math.round(value);
                }
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) value, 0);
                ProcBottomTool.updateMuteButton();
                updateMuteStatus(0);
            });
        }
    }

    public static void controlScoring(ImageButton imageButton) {
        // Toggles the stored score switch behind a 1 s double-click guard: empty or ON becomes
        // OFF, OFF becomes ON, and any other stored value is kept. The button icon, score views
        // and room status then follow the resulting value.
        CLICK_INTERVAL = 1000;
        if (!antiReclicking()) {
            return;
        }
        mThreadHandler.post(() ->
        {


                String scoreSwitchStatus = SharedPrefsHelper.readStringFromPrefs("sing_data_prefs_file", "score_switch");
                if ((scoreSwitchStatus.isEmpty()) || (ScoreSwitchStatus.ON.name().equals(scoreSwitchStatus))) {
                    scoreSwitchStatus = ScoreSwitchStatus.OFF.name();
                    PlayMedia.ratingSetting = "CLOSE_RATING";

                } else if (ScoreSwitchStatus.OFF.name().equals(scoreSwitchStatus)) {
                    scoreSwitchStatus = ScoreSwitchStatus.ON.name();
                    PlayMedia.ratingSetting = "OPEN_RATING";

                }
            SharedPrefsHelper.writeStringToPrefsAsyn("sing_data_prefs_file", "score_switch", scoreSwitchStatus, MyApplication.getContext());// 加到缓存
            if (ScoreSwitchStatus.OFF.name().equals(scoreSwitchStatus)) {
                if (imageButton != null)
                    imageButton.post(() -> imageButton.setImageResource(R.drawable.score_no));
            } else if (imageButton != null)

                imageButton.post(() -> imageButton.setImageResource(R.drawable.score));
            updateScoreView(scoreSwitchStatus);
            sendUpdateKgStatusMessage();
        });
    }

    public static void volumeMinus() {
        // One step down. H6 lowers the level only when not muted, floors it at 0 and mutes at 0;
        // the generic path subtracts max / 20, or 1, from a non-zero volume.
        if ((JniLibs.isSupportDsp() == 1) && (!isMuteFlavor)) {
            JniLibs.setDspVolumeDown();
        } else if (JniLibs.isAllWinnerH6()) {
            if (!mH6IsMute) {
                mH6VolumeLevel -= 1;
            }
            if (mH6VolumeLevel < 0) {
                mH6VolumeLevel = 0;
            }
            int V = (int) (mH6VolumeStep * mH6VolumeLevel);


            AudioManager audioManager = (AudioManager) MyApplication.getActivity().getSystemService(Context.AUDIO_SERVICE);
            if (mH6VolumeLevel == 0) {
                if (!mH6IsMute) {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    mH6IsMute = true;
                }
            } else if (mH6IsMute) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                mH6IsMute = false;
            }
            LogTool.info("音量减 V = " + V);
            LogTool.info("音量减 mH6VolumeLevel = " + mH6VolumeLevel);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, V, 0);

            ProcBottomTool.updateMuteButton();

            updateMuteStatus(0);

        } else {
            mThreadHandler.post(() ->
            {
                AudioManager audioManager = KService.audioManager;
                if (audioManager == null) {
                    return;
                }
                int newVolume = 0;
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int val = (maxVolume % 20 == 0) ? (maxVolume / 20) : 1;
                int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (curVolume > 0) {
                    newVolume = curVolume -= val;
                }

                // When the stream is already at 0 and a level was saved, that level is set back,
                // so pressing down while silent restores the earlier volume.
                if ((audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) && (mOtherVolumeLevel != -1)) {
                    newVolume = mOtherVolumeLevel;
                } else {
                    mOtherVolumeLevel = newVolume;

                }
                LogTool.info("newVolume = " + newVolume);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);

                ProcBottomTool.updateMuteButton();

                updateMuteStatus(0);
            });
        }
    }

    public static void volumeMinus2() {
        // Double step down: DSP minus 2 floored at 0, H6 two levels, generic max / 20 or 2.
        if ((JniLibs.isSupportDsp() == 1) && (!isMuteFlavor)) {
            int dspVolume = 0;
            dspVolume = JniLibs.getDspVolume();
            dspVolume = Math.max(dspVolume - 2, 0);
            JniLibs.setDspVolume(dspVolume);
        } else if (JniLibs.isAllWinnerH6()) {
            if (!mH6IsMute) {
                mH6VolumeLevel -= 2;
            }
            if (mH6VolumeLevel < 0) {
                mH6VolumeLevel = 0;
            }
            int V = (int) (mH6VolumeStep * mH6VolumeLevel);


            AudioManager audioManager = (AudioManager) MyApplication.getActivity().getSystemService(Context.AUDIO_SERVICE);
            if (mH6VolumeLevel == 0) {
                if (!mH6IsMute) {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    mH6IsMute = true;
                }
            } else if (mH6IsMute) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                mH6IsMute = false;
            }
            LogTool.info("音量减 V = " + V);
            LogTool.info("音量减 mH6VolumeLevel = " + mH6VolumeLevel);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, V, 0);

            ProcBottomTool.updateMuteButton();

            updateMuteStatus(0);

        } else {
            mThreadHandler.post(() ->
            {
                AudioManager audioManager = KService.audioManager;
                if (audioManager == null) {
                    return;
                }
                int newVolume = 0;
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int val = (maxVolume % 20 == 0) ? (maxVolume / 20) : 2;
                int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (curVolume > 0) {
                    newVolume = curVolume -= val;
                }

                if ((audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) && (mOtherVolumeLevel != -1)) {
                    newVolume = mOtherVolumeLevel;
                } else {
                    mOtherVolumeLevel = newVolume;

                }
                LogTool.info("newVolume = " + newVolume);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);

                ProcBottomTool.updateMuteButton();

                updateMuteStatus(0);
            });
        }
    }

    public static Set<PlayedSong> getPlayedSongSet() {
        return playedSongMapToSet();
    }

    public static Set<PlayedSong> playedSongMapToSet() {
        // Keeps the map's order, which is most recent first after insertFirstSongTOPlayMap.
        Set<PlayedSong> set = new LinkedHashSet<>();

        if (!playedSongMap.isEmpty()) {
            for (SongInfoObject value : playedSongMap.values()) {
                PlayedSong song = new PlayedSong(value.getMid(), value.getSongName(), value.getSingerName());
                set.add(song);
            }
        }

        return set;
    }

    public static List<SongInfo> getSelectedSongList() {
        return selectedSongList;
    }

    public static void sendUpdateSongListMqttMessage() {
        // Publishes the whole queue, current song included, as UPDATE_SELECTED_SONGS on
        // /altevia/client/ plus the MAC; with no MAC found the topic ends at the slash.
        CmdEntity mqttEntity = new CmdEntity("UPDATE_SELECTED_SONGS", PlayMedia.selectedSongList, Constants.TIMESTAMP);
        String sendMsg = myGson.toJson(mqttEntity);
        String topic = "";
        try {
            topic = getMac() != null ? getMac() : "";

        } catch (Exception e) {

            LogTool.info("getMac-error: ", e);
        }

        JniLibs.SendVar(sendMsg, "/altevia/client/" + topic);
    }

    /**
     * Device MAC with colons removed and upper-cased, so aa:bb:cc:dd:ee:ff becomes AABBCCDDEEFF;
     * null when none is found.
     */
    private static String getMac() {
        String mac = ToolsHelp.getDeviceMacAddress(MyApplication.getContext());
        String newMac = null;
        if (mac!=null && !mac.isEmpty()) {
            newMac = mac.replace(":", "").toUpperCase();
        }
        return newMac;
    }

    public static void hiddenPipIcon() {
        // Clears the centre icon, then shows the steady indicator: for a visible local video, the
        // volume state while it plays or the pause icon when it does not; otherwise the same
        // choice from the karaoke player.
        if (mPresentVideoUi != null) {
            RelativeLayout rlLoading = mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
            CircularProgressBar ProgressBar = mPresentVideoUi.findViewById(R.id.circularProgressBar);
            ProgressBar.setVisibility(View.INVISIBLE);
            rlLoading.setVisibility(View.INVISIBLE);
            rlLoading.setBackgroundResource(0);
        }
        if (mProcPresentation != null) {
            View view = mProcPresentation.getVideoSurfaceView();
            if ((view != null) && (view.getVisibility() == View.VISIBLE)) {
                if (mProcPresentation.localVideoStatus()) {
                    updateMuteStatus( 1);
                } else {
                    updateFullIco(R.drawable.asr_pause, -1, 1);
                }
                return;
            }
        }
        if ((mKaraokePlayer != null) && (!mKaraokePlayer.isPlaying())) {
            updateFullIco(R.drawable.asr_pause, -1, 1);
        } else {
            updateMuteStatus( 1);
        }

        LogTool.info("hiddenPipIcom");
    }

    /**
     * 更新静音状态
     *
     * @param action 动作
     */
    public static void updateMuteStatus( int action) {

        // Reads volume, maximum and mute from the active path and clamps volume to 0..max. Muted
        // or zero shows the empty circular ring; otherwise action 0 shows the volume as a
        // percentage ring and any other action shows nothing. The icon timers are then set from
        // loadingStatus.
        int volume = 0;
        int maxVolume = 0;
        boolean isMute = true;

        if ((JniLibs.isSupportDsp() == 1) && (!isMuteFlavor)) {
            volume = JniLibs.getDspVolume();
            // DSP maximum is 16, or 32 on isDspVolume_32 boards.
            maxVolume = 16;
            if (isDspVolume_32) {
                maxVolume = 32;
                if (volume > maxVolume) {
                    volume = maxVolume;
                }
            } else {
                if (volume > maxVolume) {
                    volume = maxVolume;
                }
            }
            if (volume < 0) {
                volume = 0;
            }

            isMute = JniLibs.isDspVolumeMute() == 1;

            if (isDspVolume_32) {
                maxVolume = 32;
            }
            LogTool.info("getDspVolume = " + volume + " mute = " + isMute);
        } else if (JniLibs.isAllWinnerH6()) {
            volume = mH6VolumeLevel;
            isMute = mH6IsMute;
            maxVolume = 20;
        } else {
            AudioManager audioManager = KService.audioManager;
            if (audioManager == null) {
                return;
            }
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            if (Build.VERSION.SDK_INT >= 23) {
                isMute = audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
            } else {
                // Before API 23 mute means volume 0: isMute starts true and turns false for any
                // non-zero volume.
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
                    isMute = false;
                }
            }
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        if (volume < 0) {
            volume = 0;
        }
        if (volume > maxVolume) {
            volume = maxVolume;
        }


        if (isMute || volume == 0) {

            if (mPresentVideoUi != null) {
                HandMsg.handleRemoveMessage(HandMsg.PIP_PRO_ICO);
                RelativeLayout rl = mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
                CircularProgressBar ProgressBar = mPresentVideoUi.findViewById(R.id.circularProgressBar);

                LinearLayout wait_center_ui_present = (LinearLayout) mPresentVideoUi.findViewById(R.id.loading_l);
                LinearLayout loading = (LinearLayout) mPresentVideoUi.findViewById(R.id.net_poor_layout);
                TextView text = mPresentVideoUi.findViewById(R.id.wait_center_text_present);
                text.post(() -> {
                    try {
                        wait_center_ui_present.setVisibility(View.INVISIBLE);
                        loading.setVisibility(View.INVISIBLE);
                        rl.setVisibility(View.INVISIBLE);
                        ProgressBar.setProgress(0);
                        ProgressBar.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        LogTool.info("视图出错==" + e.getMessage());
                    }
                });

            }

            // While loading, PIP_PRO_ICO is re-armed for 3 seconds, and any pending one is
            // dropped first so only one is outstanding. When the player is paused, PIP_HIDDEN_ICO is
            // scheduled instead. Otherwise any pending PIP_HIDDEN_ICO is cancelled.
            if (loadingStatus.get()) {
                HandMsg.handleRemoveMessage(HandMsg.PIP_PRO_ICO);
                HandMsg.handleSendMessage(HandMsg.PIP_PRO_ICO, 3000L);
            } else if ((mKaraokePlayer != null) && (!mKaraokePlayer.isPlaying())) {
                HandMsg.handleSendMessage(HandMsg.PIP_HIDDEN_ICO, 3000L);
            } else {
                HandMsg.handleRemoveMessage(HandMsg.PIP_HIDDEN_ICO);
            }
        } else {


            if (action == 0) {
                // Percentage of the maximum: volume 9 of 15 gives 60.
                int per = (int) ((volume * 100.0F) / maxVolume);
                if (mPresentVideoUi != null) {

                    HandMsg.handleRemoveMessage(HandMsg.PIP_PRO_ICO);
                    ProgressBar ProgressBar = mPresentVideoUi.findViewById(R.id.wait_center_ui_present);
                    RelativeLayout rl = mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
                    CircularProgressBar CircularProgressBar = mPresentVideoUi.findViewById(R.id.circularProgressBar);
                    TextView text = mPresentVideoUi.findViewById(R.id.wait_center_text_present);
                    LinearLayout wait_center_ui_present = (LinearLayout) mPresentVideoUi.findViewById(R.id.loading_l);
                    LinearLayout loading = (LinearLayout) mPresentVideoUi.findViewById(R.id.net_poor_layout);
                    rl.post(() -> {
                        try {
                            wait_center_ui_present.setVisibility(View.INVISIBLE);
                            loading.setVisibility(View.INVISIBLE);
                            rl.setVisibility(View.INVISIBLE);
                            ProgressBar.setVisibility(View.INVISIBLE);
                            CircularProgressBar.setProgress(per);
                            CircularProgressBar.setVisibility(View.VISIBLE);

                        } catch (Exception e) {
                            LogTool.info("视图出错==" + e.getMessage());
                        }
                    });
                }
                // When not loading, the ring is hidden 3 s later through PIP_HIDDEN_ICO.
                if (loadingStatus.get()) {
                    HandMsg.handleSendMessage(HandMsg.PIP_PRO_ICO, 3000L);
                } else {
                    HandMsg.handleSendMessage(HandMsg.PIP_HIDDEN_ICO, 3000L);
                }
            }
        }

    }

    public static void updateFullIco(int resId, int string, int lag) {
        // Shows resId as the centre icon with the string resource as its text, -1 for none, hiding
        // the other overlay widgets. When not loading, lag 0 schedules the icon's hide after 3 s
        // and any other value cancels a pending hide so it stays up.
        try {
            if (string != -1) {
                LogTool.info("xxxxxx id = " + MyApplication.getContext().getString(string));
            }
            LogTool.info("xxxxxx id = " + resId);

            if (mPresentVideoUi != null) {
                HandMsg.handleRemoveMessage(HandMsg.PIP_PRO_ICO);
                ProgressBar progressBar = mPresentVideoUi.findViewById(R.id.wait_center_ui_present);
                RelativeLayout mWaitCenterRl = mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
                CircularProgressBar circularProgressBar = mPresentVideoUi.findViewById(R.id.circularProgressBar);
                TextView mWaitCenterNum = mPresentVideoUi.findViewById(R.id.wait_center_text_present);
                LinearLayout loading_l = mPresentVideoUi.findViewById(R.id.loading_l);
                LinearLayout net_poor_layout = mPresentVideoUi.findViewById(R.id.net_poor_layout);
                mWaitCenterRl.post(() -> {
                    try {
                        mWaitCenterRl.setBackgroundResource(resId);
                        mWaitCenterRl.setVisibility(View.VISIBLE);
                        circularProgressBar.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        loading_l.setVisibility(View.INVISIBLE);
                        net_poor_layout.setVisibility(View.INVISIBLE);
                        if (string != -1) {
                            mWaitCenterNum.setText(string);
                        } else {
                            mWaitCenterNum.setText("");
                        }
                    } catch (Exception e) {

                    }
                });
            }
            if (loadingStatus.get()) {
                HandMsg.handleSendMessage(HandMsg.PIP_PRO_ICO, 3000L);
            } else {
                if (lag == 0) {
                    HandMsg.handleSendMessage(HandMsg.PIP_HIDDEN_ICO, 3000L);
                } else {
                    HandMsg.handleRemoveMessage(HandMsg.PIP_HIDDEN_ICO);
                }
            }
        } catch (Exception e) {

        }

    }

    /*
     * 功能说明: 把新点歌曲插入已点列表第一首
     */
    public static void addStartToSelectedSongListFirstItem(SongInfo evSongInfo) {
        // 已点歌曲已达上限
        if (checkUpperLimit()) {
            // Unlike addToSelectedSongListFirstItem this inserts at index 0, making the new song
            // the current one without loading it: [A, B] becomes [S, A, B].
            toast("toast", "已点歌曲已达上限，请删除后再试");
            return;
        }
        // 加入已点歌曲列表第一首
        List<SongInfo> songInfoList = new CopyOnWriteArrayList<>();
        songInfoList.add(evSongInfo);
        songInfoList.addAll(selectedSongList);
        selectedSongList = songInfoList;
        ProcBottomTool.updateSelectedSongListCount();
        // 同时储存已点歌曲的键值对
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            songInfoMap.putIfAbsent(evSongInfo.getSong_id(), evSongInfo);
        } else {
            if (!songInfoMap.containsKey(evSongInfo.getSong_id())) {
                songInfoMap.put(evSongInfo.getSong_id(), evSongInfo);
            }
        }
        sendUpdateSongListMqttMessage();    // 已点歌曲列表更新
        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().runOnUiThread(() -> MyApplication.getActivity().changeSung());
        }
        PlayMedia.updateScrollTextView("networkAvailable");
        PlayMedia.writeSelectedSongListAsyn();
    }

    public static void readSungList(Context context) {
        // Prefers the serialized history file or its .bak. On first run the history is taken from
        // SharedPreferences and written to the file once on executorSung. A failure is logged and
        // leaves the previous map in place.
        try {
            File selectedFile = new File(context.getFilesDir(), "played_song_map.ser");
            File selectedFileBak = new File(context.getFilesDir(), "played_song_map.ser.bak");
            if (selectedFile.exists() || selectedFileBak.exists()) {
                playedSongMap = SerializationUtil.readPlayedSongMap(context, "played_song_map.ser");
            } else {
                playedSongMap = SharedPrefsHelper.getPlayedSongMap(context);
                executorSung.execute(() -> SerializationUtil.saveSerializableObject(context, playedSongMap, "played_song_map.ser"));
            }
        } catch (Exception e) {
            LogTool.info("初始化已唱数据失败==" + e.getMessage());
        }
    }

    public static void insertFirstSongTOPlayMap(SongInfoObject infoObject) {
        // Rebuilds the history with the new song first. A song already in the history keeps its
        // front position but, because putAll overwrites values, ends up holding the stored object
        // from the old map.
        LinkedHashMap<String, SongInfoObject> tmpSongInfoMap = new LinkedHashMap<>();
        tmpSongInfoMap.put(infoObject.getMid(), infoObject);
        tmpSongInfoMap.putAll(playedSongMap);
        if (tmpSongInfoMap.size() > 200) {
            List<String> keyList = new ArrayList<>(tmpSongInfoMap.keySet());
            // With 201 entries, index 200, the oldest, is removed.
            for (int i = 200; i < keyList.size(); i++) {
                tmpSongInfoMap.remove(keyList.get(i));
            }
        }
        playedSongMap = tmpSongInfoMap;
        if (MyApplication.getContext() != null) {
            executorSung.execute(() -> SerializationUtil.saveSerializableObject(MyApplication.getContext(), tmpSongInfoMap, "played_song_map.ser"));
        }

    }

    /**
     * 更新已点数据
     */
    public static void updateSongList(SongInfoObject songInfo, DownloadStatus value) {
        // Handles a download status report on logExecutor. FAILED reports are counted per mid and
        // retried until three in a row drop the song. Other reports update the last matching entry
        // and remove earlier duplicates, then the next download is chosen and started and the list
        // is saved.
        logExecutor.execute(() -> {
            String mid = songInfo.getMid();
            boolean isUpdate = false;
            // && binds tighter than ||, so this reads: FAILED and either no download marked
            // running or cache mode.
            if (value == DownloadStatus.FAILED && !downStatus.get() || value == DownloadStatus.FAILED && !isOrderingMode.get()) {
                if (!downErrorSongList.isEmpty()) { //如果错误列表不为空
                    //查看错误列表最后一个数据的歌曲id一不一样，一样就塞列表
                    if (downErrorSongList.get(downErrorSongList.size() - 1).getMid().equals(songInfo.getMid())) {
                        downErrorSongList.add(songInfo);
                        if (downErrorSongList.size() == 3) { //如果连续3次就删除
                            //连续三次
                            downErrorSongList.clear();
                            for (int i = downSongList.size() - 1; i >= 0; i--) {
                                if (downSongList.get(i).getSong().getMid().equals(mid)) {
                                    downSongList.remove(i);
                                    //顺手移除掉已经点了的歌
                                    delSelectedSongByMid(mid);
                                }
                            }
                            // getSelectedSongListObject also prunes unfinished entries and re-adds
                            // queued songs before yielding the first one needing download.
                            SongInfoObject songInfoObject = getSelectedSongListObject();
                            if (songInfoObject == null) {
                                //查找第一首未下载完成的歌曲
                                for (int i = 0; i < downSongList.size(); i++) {
                                    if (downSongList.get(i).getValue() != DownloadStatus.COMPLETED) {
                                        songInfoObject = downSongList.get(i).getSong();
                                        break;
                                    }
                                }
                            }
                            if (songInfoObject != null) {
                                PlayMedia.downloadSong(songInfoObject);
                            }
                            executorCacheService.execute(() -> {
                                if (MyApplication.getContext() != null) {
                                    storeSongsInBatches(MyApplication.getContext());
                                }
                            });
                            if (MyApplication.getActivity() != null) {
                                MyApplication.getActivity().changeView();
                            }
                        } else {
                            PlayMedia.downloadSong(songInfo);
                        }
                    } else {
                        downErrorSongList.clear();
                        downErrorSongList.add(songInfo);
                        PlayMedia.downloadSong(songInfo);
                    }
                } else {
                    downErrorSongList.add(songInfo);
                    PlayMedia.downloadSong(songInfo);
                }


            } else {
                //已在下载列表时更新第一条，删除重复的
                for (int i = downSongList.size() - 1; i >= 0; i--) {
                    if (downSongList.get(i).getSong().getMid().equals(mid)) {
                        if (!isUpdate) {
                            //覆盖下载信息,修改下载状态
                            downSongList.get(i).setSong(songInfo);
                            downSongList.get(i).setValue(value);
                            isUpdate = true;
                        } else {
                            downSongList.remove(i);
                        }
                    }
                }
                //不在下载列表时，加载失败过的加入列表，否则删除该歌曲
                if (!isUpdate) {
                    // An unlisted song is kept only while a load error is pending; otherwise its
                    // cached media is deleted, because no entry refers to it.
                    if (isLoadError.get()) {
                        downSongList.add(new SongInfoEntry(songInfo, value));
                    } else {
                        deleteSong(songInfo);
                    }
                } else {
                    // An updated entry may push completed entries past the cache limit.
                    deleteManyCacheNum();
                }
                // A pending load error is retried with the reported song; mPlayerControl must
                // exist at this point.
                if (isLoadError.get()) {
                    isLoadError.set(false);
                    mPlayerControl.loadSong(songInfo);
                }
                //播放视频的时候才更新
                if (mProcPresentation != null && mProcPresentation.getVideoSurfaceView().getVisibility() == View.VISIBLE && !isOrderingMode.get() || hasPublicPlayCache && !isOrderingMode.get()) {
                    hasPublicPlayCache = false;
                    if (!selectedSongList.isEmpty() && selectedSongList.get(0).getSong_id().equals(songInfo.getMid())) {
                        mPlayerControl.loadSong(songInfo);
                    } else if (selectedSongList.isEmpty()) {
                        cacheModeNext();
                    }
                }

                SongInfoObject songInfoObject = getSelectedSongListObject();
                if (MyApplication.getActivity() != null) {
                    MyApplication.getActivity().changeView();
                }

                if (songInfoObject == null) {
                    //查找第一首未下载完成的歌曲
                    for (int i = 0; i < downSongList.size(); i++) {
                        if (downSongList.get(i).getValue() != DownloadStatus.COMPLETED) {
                            songInfoObject = downSongList.get(i).getSong();
                            break;
                        }
                    }
                }

                // Starts the next download when none is marked running, or in cache mode.
                if (songInfoObject != null && !downStatus.get() || songInfoObject != null && !isOrderingMode.get()) {
                    PlayMedia.downloadSong(songInfoObject);
                }
                executorCacheService.execute(() -> {
                    if (MyApplication.getContext() != null) {
                        storeSongsInBatches(MyApplication.getContext());
                    }
                });
            }


        });

    }

    /**
     * Drops every unfinished entry from downSongList, even when the queue is empty, then re-adds a
     * DOWNLOADING entry for each queued song that is not listed. Returns the first queued song
     * still needing download, or null when the queue is empty or every queued song is complete.
     */
    private static SongInfoObject getSelectedSongListObject() {

        if (downSongList != null) {
            for (int i = downSongList.size() - 1; i >= 0; i--) {
                if (downSongList.get(i).getValue() != DownloadStatus.COMPLETED) {
                    downSongList.remove(i);
                }
            }
        }

        List<SongInfoEntry> addSongList = new ArrayList<>();
        List<SongInfoEntry> needDownList = new ArrayList<>();
        SongInfoObject songInfoObject = null;
        if (selectedSongList == null || selectedSongList.isEmpty()) {
            return null;
        }

        // 将donwSongList转为Map
        Map<String, SongInfoEntry> songInfoMapEntryMap = new HashMap<>();
        for (SongInfoEntry songInfoEntry : downSongList) {
            if (songInfoEntry != null && songInfoEntry.getSong() != null && !TextUtils.isEmpty(songInfoEntry.getSong().getMid())) {
                songInfoMapEntryMap.put(songInfoEntry.getSong().getMid(), songInfoEntry);
            }
        }

        // 遍历selectedSongList，进行下载任务添加
        for (SongInfo songInfo : selectedSongList) {
            if (songInfo == null || TextUtils.isEmpty(songInfo.getSong_id())) {
                continue; // 跳过无效数据
            }

            String songId = songInfo.getSong_id();

            if (!songInfoMapEntryMap.containsKey(songId)) {
                // 不存在，添加到下载列表
                SongInfoEntry songInfoEntry = getSongInfoEntry(songInfo);
                addSongList.add(songInfoEntry);
                songInfoMapEntryMap.put(songId, songInfoEntry);
                needDownList.add(songInfoEntry);
            } else { // 已存在
                SongInfoEntry songInfoEntry = songInfoMapEntryMap.get(songId);
                if (songInfoEntry != null && songInfoEntry.getValue() != DownloadStatus.COMPLETED) {
                    needDownList.add(songInfoEntry);
                }

            }
        }
        if (!addSongList.isEmpty()) {
            downSongList.addAll(addSongList);
            deleteManyCacheNum();
        }
        if (!needDownList.isEmpty()) {
            songInfoObject = needDownList.get(0).getSong();
        }

        return songInfoObject;
    }

    public static void cleanAllSongList(){
        // Forgets every download entry without deleting cached media, then refreshes the views and
        // saves the empty list.
        downSongList.clear();
        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().changeView();
        }
        executorCacheService.execute(() -> {
            if (MyApplication.getContext() != null) {
                storeSongsInBatches(MyApplication.getContext());
            }
        });
    }

    public static void cacheModelDealwith() {
        // Line songs advance to the next offline song; otherwise only the download queue is
        // restarted.
        if (isLineSong.get()) {
            cacheModeNext();
        } else {
            PlayMedia.startDownCacheList();
        }
    }

    public static void startDownCacheList() {

        // Same reconciliation as getSelectedSongListObject without the pruning: queued songs
        // missing from downSongList are added as DOWNLOADING, the first unfinished queued song is
        // downloaded, and failing that the first unfinished entry in the list.
        logExecutor.execute(() -> {
            List<SongInfoEntry> addSongList = new ArrayList<>();
            List<SongInfoEntry> needDownList = new ArrayList<>();
            SongInfoObject songInfoObject = null;
            // 将donwSongList转为Map
            Map<String, SongInfoEntry> songInfoMapEntryMap = new HashMap<>();
            for (SongInfoEntry songInfoEntry : downSongList) {
                if (songInfoEntry != null && songInfoEntry.getSong() != null && !TextUtils.isEmpty(songInfoEntry.getSong().getMid())) {
                    songInfoMapEntryMap.put(songInfoEntry.getSong().getMid(), songInfoEntry);
                }
            }

            if (selectedSongList != null && !selectedSongList.isEmpty()) {

                // 遍历selectedSongList，进行下载任务添加
                for (SongInfo songInfo : selectedSongList) {
                    if (songInfo == null || TextUtils.isEmpty(songInfo.getSong_id())) {
                        continue; // 跳过无效数据
                    }

                    String songId = songInfo.getSong_id();

                    if (!songInfoMapEntryMap.containsKey(songId)) {
                        // 不存在，添加到下载列表
                        SongInfoEntry songInfoEntry = getSongInfoEntry(songInfo);
                        addSongList.add(songInfoEntry);
                        songInfoMapEntryMap.put(songId, songInfoEntry);
                        needDownList.add(songInfoEntry);
                    } else { // 已存在
                        SongInfoEntry songInfoEntry = songInfoMapEntryMap.get(songId);
                        if (songInfoEntry != null && songInfoEntry.getValue() != DownloadStatus.COMPLETED) {
                            needDownList.add(songInfoEntry);
                        }

                    }
                }
                if (!addSongList.isEmpty()) {
                    downSongList.addAll(addSongList);
                    deleteManyCacheNum();
                    if (MyApplication.getActivity() != null) {
                        MyApplication.getActivity().changeView();
                    }
                }
            }
            if (!needDownList.isEmpty()) {
                songInfoObject = needDownList.get(0).getSong();
            }

            if (songInfoObject == null) {
                for (int i = 0; i < downSongList.size(); i++) {
                    if (downSongList.get(i).getValue() != DownloadStatus.COMPLETED) {
                        songInfoObject = downSongList.get(i).getSong();
                        break;
                    }
                }
            }
            if (songInfoObject != null && !downStatus.get() || songInfoObject != null && !isOrderingMode.get()) {
                PlayMedia.downloadSong(songInfoObject);
            }
        });

    }

    private static void deleteManyCacheNum() {
        // Trims completed entries to Constants.cacheNum, oldest first by list position. It runs
        // only when the whole list, not just the completed part, exceeds the limit: with a limit
        // of 20 and 23 completed, the first three completed entries and their media are deleted.
        if (downSongList.size() > Constants.cacheNum) {
            int count = 0;
            for (SongInfoEntry songInfoEntry : downSongList) {
                if (songInfoEntry.getValue() == DownloadStatus.COMPLETED) {
                    count++;
                }
            }
            if (count > Constants.cacheNum) {
                int deleteNum = count - Constants.cacheNum;
                LogTool.info("成功开始需要删除的数量==" + deleteNum + "和完成数量==" + count);
                count = 0;
                int i = 0;
                while (i < downSongList.size() && count < deleteNum) {
                    SongInfoEntry songInfoEntry = downSongList.get(i);
                    if (songInfoEntry.getValue() == DownloadStatus.COMPLETED) {
                        SongInfoObject object = songInfoEntry.getSong();
                        deleteSong(object);
                        downSongList.remove(i);
                        count++;
                        // continue skips i++ because remove shifts the next entry into index i.
                        continue;
                    }
                    i++;
                }
            }
        }
    }

    /**
     * Builds a fresh DOWNLOADING entry from a queued song, copying its midi, VIP and HQ flags.
     */
    private static SongInfoEntry getSongInfoEntry(SongInfo songInfo) {
        SongInfoObject.Builder builder = new SongInfoObject.Builder();
        builder.setMid(songInfo.getSong_id());
        builder.setSongName(songInfo.getSong_name());
        builder.setSingerName(songInfo.getSinger_name());
        SongInfoEntry songInfoEntry = new SongInfoEntry(builder.build(), DownloadStatus.DOWNLOADING);
        songInfoEntry.setHas_midi(songInfo.isHas_midi());
        songInfoEntry.setNeed_vip(songInfo.isNeed_vip());
        songInfoEntry.setHas_hq(songInfo.isHas_hq());
        return songInfoEntry;
    }

    public static void deleteDownSongList(SongInfoEntry songInfoEntry) {
        // Removes every entry with the song's mid and deletes the cached media only if something
        // was removed, then refreshes the views, runs the cache page refresh if one is registered,
        // and saves the list.
        logExecutor.execute(() -> {
            if (downSongList != null) {
                boolean isDelete = false;
                for (int i = downSongList.size() - 1; i >= 0; i--) {
                    if (downSongList.get(i).getSong().getMid().equals(songInfoEntry.getSong().getMid())) {
                        downSongList.remove(i);
                        isDelete = true;
                    }
                }
                LogTool.info("删除的id==" + songInfoEntry.getSong().getResourceGroupId());
                if (isDelete) {
                    LogTool.info("确认删除");
                    deleteSong(songInfoEntry.getSong());
                }
                if (MyApplication.getActivity() != null) {
                    MyApplication.getActivity().changeView();
                }
                // The cache page shown drops the deleted song (SongCacheListLayout.updateCacheImg).
                if (ListRefreshManager.INSTANCE.getMyCacheAdapterRunnable() != null) {
                    ListRefreshManager.INSTANCE.getMyCacheAdapterRunnable().run();
                }
                executorCacheService.execute(() -> {
                    if (MyApplication.getContext() != null) {
                        storeSongsInBatches(MyApplication.getContext());
                    }
                });
            }
        });

    }

    /**
     * 删除大于的cache数量
     *
     * @param cacheNum
     */
    public static void deleteOverrunDownSongList(int cacheNum) {
        // Above the limit the oldest completed entries beyond cacheNum are deleted with their
        // media. After a 2 s pause, cache mode restarts downloads and ordering mode replays the
        // current song on the UI thread.
        logExecutor.execute(() -> {
            if (downSongList != null) {
                int count = 0;
                for (int i = 0; i < downSongList.size(); i++) {
                    if (downSongList.get(i).getValue() == DownloadStatus.COMPLETED) {
                        count++;
                    }
                }
                // Called only when the SDK reports its offline cache over the limit (803,
                // PlayerControl.cleanDown): a list holding no more than cacheNum cannot name what
                // to drop, so every completed song goes and the cache is trimmed.
                if (count <= cacheNum) {
                    for (int i = downSongList.size() - 1; i >= 0; i--) {
                        if (downSongList.get(i).getValue() == DownloadStatus.COMPLETED) {
                            downSongList.remove(i);
                        }
                    }
                    DownloadCacheManager.getInstance().trimSpace(true);
                } else {
                    //删除多余的
                    int deleteNum = count - cacheNum;
                    count = 0;
                    int i = 0;
                    while (i < downSongList.size() && count < deleteNum) {
                        if (downSongList.get(i).getValue() == DownloadStatus.COMPLETED) {
                            deleteSong(downSongList.get(i).getSong());
                            downSongList.remove(i);
                            count++;
                            continue;
                        }
                        i++;
                    }
                }
                if (MyApplication.getActivity() != null) {
                    MyApplication.getActivity().changeView();
                }
                executorCacheService.execute(() -> {
                    if (MyApplication.getContext() != null) {
                        storeSongsInBatches(MyApplication.getContext());
                    }
                });
                // The sleep runs on logExecutor, so other download bookkeeping waits 2 s behind
                // it.
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }
                if (!isOrderingMode.get()) {
                    PlayMedia.startDownCacheList();
                } else {
                    if (MyApplication.getContext() != null && MyApplication.getActivity() != null) {
                        MyApplication.getActivity().runOnUiThread(() -> {
                            replay2();
                        });
                    }

                }
            }
        });

    }

    public static void initFavoriteData(Context context) {
        // Rebuilds favorites from the serialized file or its .bak, or on first run from SPUtils
        // followed by a one-time file write. favoriteSet is replaced before loading, so a failure
        // leaves it empty while favoriteList keeps its old content.
        try {
            favoriteSet = new CopyOnWriteArraySet<>();
            List<SongCollect> temFavoriteList = new ArrayList<>();
            List<SongCollect> songCollectList = new ArrayList<>();
            File selectedFile = new File(context.getFilesDir(), "key_song_collect.ser");
            File selectedFileBak = new File(context.getFilesDir(), "key_song_collect.ser.bak");
            if (selectedFile.exists() || selectedFileBak.exists()) {
                songCollectList = SerializationUtil.readCollect(context, "key_song_collect.ser");
            } else {
                songCollectList = SPUtils.loadSongCollect(context);
                List<SongCollect> finalSongCollectList = songCollectList;
                executorCollectService.execute(() -> SerializationUtil.saveCollectSongList(context, finalSongCollectList, "key_song_collect.ser"));
            }
            for (SongCollect song : songCollectList) {
                temFavoriteList.add(song);
                favoriteSet.add(song.getSongId());
            }
            favoriteList = new CopyOnWriteArrayList<>(temFavoriteList);
        } catch (Exception e) {
            LogTool.info("初始化收藏数据失败==" + e.getMessage());
        }
    }

//磁盘下载数据

    public static void initPublicPlaySongMap(Context context) {
        //默认的公播歌曲
        SongInfo song4 = new SongInfo("002HdW723cuwVc", "小美满", "周深");
        SongInfo song5 = new SongInfo("000GhDon1cyJ7o", "孤勇者", "陈奕迅");
        SongInfo song6 = new SongInfo("0026f0NR378G4s", "演员", "薛之谦");
        SongInfo song7 = new SongInfo("003E3Zoo1NCc99", "成都", "赵雷");
        SongInfo song8 = new SongInfo("001kSfop2hEOMj", "体面", "于文文");

        // Adds the built-in pool used by getRandomPublicPlaySong until a public list is loaded;
        // song ids are the keys, so calling this twice adds no duplicates.
        publicPlaySongMap.put(song4.getSong_id(), song4);
        publicPlaySongMap.put(song5.getSong_id(), song5);
        publicPlaySongMap.put(song6.getSong_id(), song6);
        publicPlaySongMap.put(song7.getSong_id(), song7);
        publicPlaySongMap.put(song8.getSong_id(), song8);
    }

    public static void initRatingSetting(Context context) {
        // An unset switch is stored as OFF; any value other than empty or OFF counts as on.
        String scoreSwitch = SharedPrefsHelper.readStringFromPrefs("sing_data_prefs_file", "score_switch");
        if ("".equals(scoreSwitch) || "OFF".equals(scoreSwitch)) {
            SharedPrefsHelper.writeStringToPrefsAsyn("sing_data_prefs_file", "score_switch", "OFF", context);
            ratingSetting = "CLOSE_RATING";
        } else {
            ratingSetting = "OPEN_RATING";
        }
    }

    public static void setDownSongList(SongInfoEntry object) {
        // Adds a download entry unless one with the same mid exists. The download starts at once
        // only when no unfinished entry was ahead of it and either nothing is marked running or
        // cache mode is on.
        logExecutor.execute(() -> {
            for (SongInfoEntry songInfoEntry : downSongList) {
                if (songInfoEntry.getSong().getMid().equals(object.getSong().getMid()))
                    return;
            }
            //看第一个未下载的
            SongInfoObject firstObject = null;
            for (int i = 0; i < downSongList.size(); i++) {
                if (downSongList.get(i).getValue() != DownloadStatus.COMPLETED) {
                    firstObject = downSongList.get(i).getSong();
                    break;
                }
            }
            // 加入一首歌曲到列表，如果没有未完成的任务，立即开始下载
            downSongList.add(object);
            if ((firstObject == null && !downStatus.get()) || (firstObject == null && !isOrderingMode.get())) {
                downloadSong(object.getSong());
            }
            executorCacheService.execute(() -> {
                if (MyApplication.getContext() != null) {
                    storeSongsInBatches(MyApplication.getContext());
                }
            });

            if (MyApplication.getActivity() != null) {
                MyApplication.getActivity().changeView();
            }
        });
    }

    /**
     * 将下载列表序列化到本地缓存文件
     */
    private static void storeSongsInBatches(Context context) {
        // Writes the whole list to one file named after the storage address, so address X gives
        // X_new_cache_data_prefs_file.ser and no address gives new_cache_data_prefs_file.ser.
        // Errors are only logged.
        try {
            String storageAdd = HostApp.Companion.getStorageAdd();
            String writeFileName;
            if (storageAdd == null) {
                writeFileName = "new_cache_data_prefs_file";
            } else {
                writeFileName = storageAdd + "_new_cache_data_prefs_file";
            }
            LogTool.info("写入缓存文件名称=="+writeFileName);
            SerializationUtil.saveCacheSongList(context,downSongList,writeFileName+".ser");
        } catch (Exception e) {
            LogTool.info("存数据出错=="+e.getMessage());
        }
    }

    public static void initDownSongList(Context context) {
        // Loads the list from the per-storage file or its .bak. Otherwise it reads the legacy
        // single key and then keys down_song_list_batch_0, _1 and so on from SharedPreferences
        // until one reads empty, and writes the file once.
        try {
            String storageAdd = HostApp.Companion.getStorageAdd();
            String writeFileName;
            if (storageAdd == null) {
                writeFileName = "new_cache_data_prefs_file";
            } else {
                writeFileName = storageAdd + "_new_cache_data_prefs_file";
            }
            LogTool.info("初始化缓存文件名==" + writeFileName);
            String fileName = writeFileName + ".ser";
            File file = new File(context.getFilesDir(), fileName);
            File fileBak = new File(context.getFilesDir(), fileName+".bak");
            if (file.exists() || fileBak.exists()) {
                // addAll appends to whatever is already in the list.
                downSongList.addAll(SerializationUtil.readSongList(context,fileName));
                return;
            }
            // 没有缓存文件时，从旧的 SharedPreferences 数据迁移
            List<SongInfoEntry> temp = new ArrayList<>();
            String downListStr = SharedPrefsHelper.readStringFromPrefs(context, writeFileName, "down_song_list");
            try {
                Type downListType = new TypeToken<ArrayList<SongInfoEntry>>() {
                }.getType();
                ArrayList<SongInfoEntry> songsPubList = myGson.fromJson(downListStr, downListType);
                if (songsPubList != null)
                    temp.addAll(songsPubList);
            } catch (JsonSyntaxException e) {
                Log.d("PlayMedia", "JSON 解析出错啦!----> initDownSongList: " + e.getMessage());
            }
            int batchCount = 0;
            while (true) {
                String key = "down_song_list_batch_" + batchCount;
                String batchSongsStr = SharedPrefsHelper.readStringFromPrefs(context, writeFileName, key);
                // An empty string ends the batches, so migration stops at the first missing index.
                if (Objects.equals(batchSongsStr, "")) {
                    break; // 离开循环，可以处理最终的 temp 列表
                }
                // 处理当前批次的歌曲列表
                Type BatchSongsType = new TypeToken<ArrayList<SongInfoEntry>>() {
                }.getType();
                ArrayList<SongInfoEntry> songsBatchList = myGson.fromJson(batchSongsStr, BatchSongsType);
                temp.addAll(songsBatchList);
                batchCount++;
            }
            downSongList = new CopyOnWriteArrayList<>(temp);
            LogTool.info("初始化缓存数据数量=="+downSongList.size());
            executorCacheService.execute(()->{
                SerializationUtil.saveCacheSongList(context,temp,fileName);
            });
        } catch (Exception e) {
            Log.d("PlayMedia", "初始化缓存数据出错=="+e.getMessage());
        }
    }

    public static void initPublicList(Context context) {
        // Loads the public list from file and, when it is non-empty, rebuilds publicPlaySongMap
        // from it, replacing the built-in pool.
        try {
            String fileName = "song_public"+".ser";
            File file = new File(context.getFilesDir(), fileName);
            File fileBak = new File(context.getFilesDir(), fileName+".bak");
            if (file.exists()||fileBak.exists()) {
                publicSongList.addAll(SerializationUtil.readPublicList(context,fileName));
                if (!publicSongList.isEmpty()) {
                    publicPlaySongMap.clear();
                    for (int i = 0; i < publicSongList.size(); i++) {
                        SongsBean songsBean = publicSongList.get(i);
                        SongInfo songInfo = new SongInfo(songsBean.getSong_id(), songsBean.getSong_name(), songsBean.getSinger_name());
                        publicPlaySongMap.put(songsBean.getSong_id(), songInfo);
                    }
                }
            }
        } catch (Exception e) {
            LogTool.info("初始化公播数据出错=="+e.getMessage());
        }
    }

    public static void savePublicList(Context context, List<SongsBean> list) {
        // An empty list is ignored, so the previous public list and pool stay.
        executorPublicService.execute(() -> {
            if (!list.isEmpty()) {
                publicSongList.clear();
                publicSongList.addAll(list);
                publicPlaySongMap.clear();
                for (int i = 0; i < publicSongList.size(); i++) {
                    SongsBean songsBean = publicSongList.get(i);
                    SongInfo songInfo = new SongInfo(songsBean.getSong_id(), songsBean.getSong_name(), songsBean.getSinger_name());
                    publicPlaySongMap.put(songsBean.getSong_id(), songInfo);
                }
                //序列化到本地文件
                String fileName = "song_public"+".ser";
                SerializationUtil.savePublicSongList(context,list,fileName);
            }
        });
    }

    public static void updateDownList() {
        //将已完成的条目改回下载中状态
        try {
            // Afterwards checkSongExistsOfflineList reports false for every song until its
            // download completes again.
            for (int i = 0; i < downSongList.size(); i++) {
                if (downSongList.get(i).getValue() == DownloadStatus.COMPLETED) {
                    downSongList.get(i).setValue(DownloadStatus.DOWNLOADING);
                }
            }
            executorCacheService.execute(() -> {
                if (MyApplication.getContext() != null) {
                    storeSongsInBatches(MyApplication.getContext());
                }
            });
        } catch (Exception e) {
            LogTool.info("更新下载数据失败");
        }
    }

    /**
     * 500 MB threshold on the active storage: external storage for "benchmark", the USB ext4 path
     * for other addresses, internal storage when no address is set. When the USB file cannot be
     * resolved the answer is true.
     */
    private static boolean isStorageEnough() {
        if (HostApp.Companion.getStorageAdd() != null && HostApp.Companion.getStorageAdd().equals("benchmark")) {
            long availableSize = StorageUtils.INSTANCE.getExternalAvailableSize();
            int size = StorageUtils.INSTANCE.formatSizeMb(availableSize);
            LogTool.info("剩余空间=="+size);
            return size >= 500;
        } else if (HostApp.Companion.getStorageAdd() != null && !HostApp.Companion.getStorageAdd().equals("benchmark")) {
            if (MyApplication.getContext() != null) {
                File file = UsbUtils.getFile(MyApplication.getContext(), HostApp.Companion.getStorageAdd());
                if (file != null) {
                    File downFile = UsbUtils.changeExt4Path(file);
                    long availableSize = StorageUtils.INSTANCE.calculateAvailableSpace(downFile);
                    int size = StorageUtils.INSTANCE.formatSizeMb(availableSize);
                    LogTool.info("剩余空间=="+size);
                    return size >= 500;
                }
            }
            return true;
        } else if (HostApp.Companion.getStorageAdd() == null) {
            long availableSize = StorageUtils.INSTANCE.getInternalAvailableSize(MyApplication.getContext());
            int size = StorageUtils.INSTANCE.formatSizeMb(availableSize);
            LogTool.info("剩余空间=="+size);
            return size >= 500;
        }
        return true;
    }

    //查询歌曲名字片段
    public static ArrayList<SongsBean> doSearchSongInfo(String singerName, String songName) {
        // Blocking search for up to 30 songs matching "song singer"; execute() runs the request
        // synchronously, so this must not run on the UI thread. Any failure or non-zero code
        // returns an empty list, indistinguishable from no hits.
        if (singerName == null && songName == null) {
            return new ArrayList<>();
        }
        if (singerName == null) {
            singerName = "";
        } else if (songName == null) {
            songName = "";
        }
        // With singer null and song "X" the search word is "X " with a trailing space.
        String searchCondition = songName + " " + singerName;

        Map<String, String> headers = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
        Map<String, Object> requestBodyMap = new HashMap<>();
        requestBodyMap.put("start_page", 1);
        requestBodyMap.put("page_num", 30);
        requestBodyMap.put("word", searchCondition);
        requestBodyMap.put("content", 4);
        requestBodyMap.put("action", 2);
        requestBodyMap.put("filter_singer_area", 100);
        requestBodyMap.put("filter_singer_type", 100);
        requestBodyMap.put("enable_qc", 0);
        RequestBody requestBody = RequestKgBody.createRequestBody(requestBodyMap);
        Call<HomeSearchSong> calls = RetrofitManager.createServiceKG(ApiService.class).postSearch(headers, requestBody);
        try {
            Response<HomeSearchSong> response = calls.execute();
            if (response.isSuccessful() && response.body() != null && response.body().getCode() == 0 && response.body().getData() != null
                    && response.body().getData().getSongs() != null) {
                ArrayList<SongsBean> songList = new ArrayList<>();
                List<HomeSearchSong.DataBean.SongsBean> dataList = response.body().getData().getSongs();
                for (HomeSearchSong.DataBean.SongsBean songBean : dataList) {
                    SongsBean songsBean = new SongsBean(songBean);
                    songList.add(songsBean);
                }
                return songList;
            } else {
                return new ArrayList<>();
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static boolean isExistDownloadPath(Context context) {
        // Evaluates to true exactly when a storage address is set and it is not "benchmark".
        int storageAdd = SPUtils.getInstance(context).getStorageAddress();
        LogTool.info("isShowStorage1: 2StorageAdd: " + HostApp.Companion.getStorageAdd());
        return (HostApp.Companion.getStorageAdd() != null && !HostApp.Companion.getStorageAdd().equals("benchmark")) ||
                (storageAdd == 1 && HostApp.Companion.getStorageAdd() != null && !HostApp.Companion.getStorageAdd().equals("benchmark"));
    }

    public static String getLyric(boolean needDecode, String song_id) {
        // Blocking request for a song's lyric text; returns an empty string when offline, on a
        // non-zero code or on any exception, including a response whose data is missing.
        if (MyApplication.getContext() != null) {
            NetworkUtils.isNetworkAvailable(MyApplication.getContext());
            if (!NetworkUtils.isNetworkAvailable(MyApplication.getContext())) return "";
        }
        Map<String, String> headers = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
        Map<String, Object> requestBodyMap = new HashMap<>();
        requestBodyMap.put("need_decode", needDecode);
        requestBodyMap.put("song_id", song_id);
        RequestBody requestBody = RequestKgBody.createRequestBody(requestBodyMap);
        Call<Lyric> calls = RetrofitManager.createServiceKG(ApiService.class).getLyric(headers, requestBody);
        try {
            Response<Lyric> response = calls.execute();
            if (response.isSuccessful() && response.body() != null && response.body().getCode() == 0) {
                return response.body().getData().getLyric_content().getContent();
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    private static void initAudioData() {
        // On H6 boards derives the 0..20 level from the stream: current 9 of maximum 15 gives
        // level 12 and step 0.75. A non-zero volume that rounds down to level 0 becomes 1, and the
        // mute flag follows whether the volume is zero.
        if (JniLibs.isAllWinnerH6()) {
            AudioManager audioManager = (AudioManager) MyApplication.getActivity().getSystemService(Context.AUDIO_SERVICE);
            int audioMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  //最大音量
            int audioCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (audioCurrent != 0) {
                mH6IsMute = false;
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            } else {
                mH6IsMute = true;
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
            mH6VolumeLevel = audioCurrent * 20 / audioMax;
            if (mH6VolumeLevel == 0 && audioCurrent > 0) {
                mH6VolumeLevel = 1;
            }
            mH6VolumeStep = audioMax / 20f;
            LogTool.info("audio_info max = " + audioMax);
            LogTool.info("audio_info current = " + audioCurrent);
            LogTool.info("audio_info mVolumeLevel = " + mH6VolumeLevel);
            LogTool.info("audio_info mH6IsMute = " + mH6IsMute);
            LogTool.info("audio_info mVolumeStep = " + mH6VolumeStep);
        }
    }

    public static void animaStopDown() {
        // isPaiHeAnima guards both transitions, so repeated calls act once: stopping halts all
        // downloads in cache mode, starting restarts the download queue in cache mode.
        if (isPaiHeAnima) {
            isPaiHeAnima = false;
            if (!isOrderingMode.get()) {
                if (mPlayerControl != null) {
                    mPlayerControl.stopAllDown();
                }
            }
        }
    }

    public static void animaStartDown() {
        if (!isPaiHeAnima) {
            isPaiHeAnima = true;
            if (!isOrderingMode.get()) {
                startDownCacheList();
            }
        }
    }

//公播磁盘数据

    public static int getH6AllWinnerVolume() {
        return mH6VolumeLevel;
    }

    public static boolean getH6AllWinnerIsMute() {
        return mH6IsMute;
    }

    public static void startScreen() {

    }

    public static void stopScreen() {

    }

    public static void setPipLyaerUI(LinearLayout ll_root) {
    }

    /**
     * 画中画视频显示尺寸
     */
    public enum PipType {
        VIDEO_POS_PIP,
        VIDEO_POS_FULL,   //全屏
        VIDEO_POS_CHANGE,
    }

}
