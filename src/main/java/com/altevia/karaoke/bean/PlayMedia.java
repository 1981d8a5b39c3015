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
    public static final String NETWORK_AVAILABLE = "networkAvailable";
    public static final String NO_AVAILABLE = "noAvailable";
    public static final AtomicBoolean isMember = new AtomicBoolean(false);
    private static View defaultVideoSurfaceView;
    public static int mPipStatus = -1;
    public static PlayerControl mPlayerControl = null;
    public static ProcPresentation mProcPresentation = null;
    private static KtvVideoLayout mKtvVideoLayout = null;
    private static RelativeLayout mMainVideoUi = null;
    private static RelativeLayout mPresentVideoUi = null;

    private static KaraokePlayer mKaraokePlayer = null;

    private static RelativeLayout mRelativeLayoutMv = null;
    public static volatile int mvType = 0;
    private static RelativeLayout mRelativeLayoutMv2 = null;
    private static ImageView mImageLoadingView = null;
    private static StrokeTextViewTwo mStrokeTextViewTwo = null;
    private static ScrollTextViewTwo mScrollTextViewTwo = null;
    private static LinearLayout qrcodeLayout = null;
    public static LinearLayout mLayoutSoundWave = null;
    private static boolean mH6IsMute = false; // H6音量静音速记
    private static int mH6VolumeLevel = 20; // H6音量大小速记
    private static float mH6VolumeStep = 1; // H6音量分度速记
    private static int mOtherVolumeLevel = -1; // H6待机音量大小速记

    public static volatile boolean hasPublicPlay = true;
    public static volatile boolean hasPublicPlayCache = true;
    public static Long playTime = 0L;

    public static LinkedHashMap<String, SongInfo> songInfoMap = new LinkedHashMap<>();
    private static final ExecutorService executorPublicService = Executors.newSingleThreadExecutor();

    public static List<SongInfo> selectedSongList = new CopyOnWriteArrayList<>();
    public static final AtomicBoolean initDataLoading = new AtomicBoolean(false);
    public static boolean hasPlayLocalVideo = false;
    public static String publicPlayStatusText = "";
    public static List<SongInfoEntry> downSongList = new CopyOnWriteArrayList<>();
    public static LinkedHashMap<String, SongInfo> publicPlaySongMap = new LinkedHashMap<>();
    private static List<SongInfoObject> downErrorSongList = new CopyOnWriteArrayList<>();
    public static Set<String> favoriteSet = new CopyOnWriteArraySet<>();
    public static List<SongCollect> favoriteList = new CopyOnWriteArrayList<>();
    public static final AtomicBoolean downStatus = new AtomicBoolean(false);
    public static final AtomicBoolean loadingStatus = new AtomicBoolean(false);
    public static final AtomicBoolean bufferStatus = new AtomicBoolean(false);
    public static final AtomicBoolean refreshTheToken = new AtomicBoolean(false);
    public static final AtomicBoolean isLineSong = new AtomicBoolean(true);
    public static final AtomicBoolean duetStatus = new AtomicBoolean(false);
    public static final AtomicBoolean isBarScroll = new AtomicBoolean(false);
    public static final AtomicBoolean isRegister = new AtomicBoolean(false);
    public static final AtomicBoolean isOrderingMode = new AtomicBoolean(true);
    public static final AtomicBoolean whetherThereIsANet = new AtomicBoolean(true);
    public static final AtomicBoolean isOpenRecord = new AtomicBoolean(true);
    public static final AtomicBoolean recordSwitch = new AtomicBoolean(true);
    public static final AtomicBoolean isOpenVoice = new AtomicBoolean(false);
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
    private static LinkedHashMap<String, SongInfoObject> playedSongMap = new LinkedHashMap<>();
    public static volatile boolean firstLyricView = false;
    public static boolean isShowScreen = false;
    public static volatile String accessToken = null;
    public static volatile boolean whetherToApp = false;
    public static Handler mThreadHandler;

    static {
        // 后台工作线程
        HandlerThread thread = new HandlerThread("PlayMedia");
        thread.start();
        mThreadHandler = new Handler(thread.getLooper());
    }

    private static int mLayoutBgId = 0;
    private static boolean mLayoutBgDirty = false;
    private static int mPos_x = 0;
    private static int mPos_y = 0;
    private static int mPos_w = 0;
    private static int mPos_h = 0;
    private static boolean mEnableHole = true;
    /**
     * Set once when the class loads, from the build flavor and the board checks.
     */
    public static boolean isDspVolume_32 = Constants.isG100Flavor || JniLibs.isG180() || JniLibs.isG100Board();
    public static final ExecutorService executorCollectService = Executors.newSingleThreadExecutor();
    private static final ExecutorService executorCacheService = Executors.newSingleThreadExecutor();
    public static List<SongsBean> publicSongList = new CopyOnWriteArrayList<>();
    private static final ExecutorService executorSung = Executors.newSingleThreadExecutor();
    private static long lastClickTime = 0L;
    private static final ExecutorService logExecutor = Executors.newSingleThreadExecutor();

    /**
     * Stores the raw position and duration. The time bar is redrawn only when the current position
     * changes, while a change in duration alone is stored without a redraw.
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
                    MyApplication.getActivity().changeSung();
                    String name = "《" + songInfo.getSong_name() + "》";
                    hitPopup(name, "已加入已点列表");
                }
            });
        }
    }

    // 提示
    private static void hitPopup(String name, String sText) {
        // Only the presentation screen shows the popup, so it is skipped until
        // setPresentFullScreenUi has run. Removing pending messages of the same what first means a
        // burst of orders shows only the latest popup.
        if (mPresentVideoUi != null) {
            Message msg = HandMsg.getmHandler().obtainMessage(100100);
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
        if (mPresentVideoUi != null) {
            LinearLayout linearLayoutAdd = mPresentVideoUi.findViewById(R.id.add_layout);
            linearLayoutAdd.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the "added" banner on the presentation screen and schedules message 10008 for 1500 ms
     * later, which hiddenAddLayout pairs with. Calling it again before then re-sends 10008 without
     * removing the earlier one.
     */
    public static void showAddLayout(String name, String sText) {
        if (mPresentVideoUi != null) {
            HandMsg.handleSendMessage(10008, 1500L);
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
        // Moves the song at the given index to the top. The index stays -1 when the JSON is bad or
        // has no "index" key, so nothing changes. Index 0 is already the top and is also ignored.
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
                    insertSongItem(index, false);
                    activity.changeSung();
                }
            });
        }
    }

    // 删除已点歌曲
    public static void delete(String message) {
        // Index 0 is never deleted here, and a bad or missing index leaves the list as it is.
        // After a delete, the order-list dialog and the sung count are refreshed on the UI thread.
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
    private static String bgmType = "ORIGINAL_SINGER";
    private static String bgmState = "PLAYING";
    public static String ratingSetting = "CLOSE_RATING";
    private static String muteSetting = "MUTE";

    // 房间状态改变通知 UPDATE_KG_STATUS
    public static void sendUpdateKgStatusMessage() {
        KgStatus kgStatus = new KgStatus(bgmType, bgmState, ratingSetting, muteSetting);
        CmdEntity cmdEntity = new CmdEntity(EVENT_KG_STATUS, kgStatus, Constants.TIMESTAMP);
        String jsonMessage = myGson.toJson(cmdEntity);
        String topic = "/altevia/client/";
        String _data = "54A552006153";
        try {
            // getMac is called twice, so the value checked for null is not necessarily the one
            // used.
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

    public static void setDefaultVideoLayout(View layout) {
        defaultVideoSurfaceView = layout;
    }

    public static void setMainFullScreenUi(RelativeLayout layout) {
        mMainVideoUi = layout;
    }

    /**
     * Must be called before any method that reads the cached views. It throws if layout is null,
     * because findViewById is called on it right away. The song text starts as the stroke view,
     * and the scrolling view is hidden.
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
        // hide, message 10002, to 2 seconds later, so the wave stays up while input keeps arriving
        // and hides 2 s after the last call.
        if (false == isRegister.get()) return;
        BaseActivity act = MyApplication.getActivity();
        if (act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The animation starts only when the wave was not already visible, so repeated
                    // calls don't restart it.
                    if (mLayoutSoundWave != null && mLayoutSoundWave.getVisibility() != View.VISIBLE) {
                        mLayoutSoundWave.setVisibility(View.VISIBLE);
                        //获取ImageView上的动画背景
                        ImageView animationImg = (ImageView) mLayoutSoundWave.findViewById(R.id.img_sound_wave);
                        animationImg.setBackgroundResource(R.drawable.sound_wave_animation);
                        AnimationDrawable ani = (AnimationDrawable) animationImg.getBackground();
                        ani.start();
                    }
                    {//设置又隐藏
                        HandMsg.handleRemoveMessage(10002);
                        HandMsg.handleSendMessage(10002, 2000L);
                    }
                }
            });
        }
    }

    //隐藏声音动画
    public static void HiddenSoundWave() {
        // Stops the animation only when the wave is actually changing to INVISIBLE. This pairs
        // with ShowSoundWave, which sets the AnimationDrawable background that is cast here.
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
        // The view becomes visible at once, and the two-frame animation (200 ms per frame, 400 ms
        // per loop, looping) is attached 100 ms later on the view's own thread.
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
        // This runs on the PlayMedia HandlerThread, because it polls every 50 ms until the QR
        // bitmap exists and would block the UI thread otherwise. There is no timeout. An interrupt
        // is swallowed and polling goes on.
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
                    // The layout may still be null if the presentation UI has not been set, in
                    // which case the bitmap is not applied.
                    if (qrcodeLayout == null) {
                        return;
                    }
                    boolean connect = NetworkUtils.isNetworkAvailable(MyApplication.getActivity());
                    ImageView imgQrCode = qrcodeLayout.findViewById(R.id.qrcodeImageView);
                    imgQrCode.setImageBitmap(KService.Companion.getImgBitmap());

                    int wechatState = SPUtils.getInstance(MyApplication.getActivity()).getWechatSongCode();

                    // Together with the next check, this makes visibility depend on exactly two
                    // things: the WeChat song-code setting is non-zero and the network is up.
                    // Otherwise the QR code is hidden but keeps its space.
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
     * Same visibility rule as in initCode, but run synchronously on the caller's thread and
     * without updating the bitmap. It must be called on the UI thread.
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
     * Swaps the wait spinner for the loading panel. The panel always starts at 0%, and the name is
     * wrapped in 《》.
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
        // Message 10004, presumably the one that hides this layout, is removed first and then
        // re-sent with a 3000 ms delay. Each call therefore keeps the layout up for a full 3 s
        // from the latest call. The message is sent even when the presentation UI is null.
        try {
            if (mPresentVideoUi != null) {
                HandMsg.handleRemoveMessage(10004);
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
            HandMsg.handleSendMessage(10004, 3000L);
        } catch (Exception e) {
            LogTool.info("视图出错==" + e.getMessage());
        }
    }

    public static boolean isMuteFlavor = false;

    public static long CLICK_INTERVAL = 2200;

}
