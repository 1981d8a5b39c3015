/*
 * Shows a paged list of songs, six rows per page, from one of two sources: the full list or the
 * downloaded songs. The full list (isAll true) starts from a JSON song list read from preferences
 * or assets, and grows through a playlist request or a server keyword search. The downloaded view
 * filters PlayMedia.downSongList on the device. Parsing, filtering and blocking network calls run
 * on mThread through mThreadHandler; the results are posted to myHandler, which updates the
 * adapter, the page label and the loading spinner. The page-change listener fetches more songs
 * when the user nears the last loaded page, with isLoading and hasMore limiting requests. While
 * the view is visible, a timer swaps the next-page label and icon every six seconds.
 */
package com.altevia.karaoke.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altevia.karaoke.R;
import com.altevia.karaoke.api.ApiService;
import com.altevia.karaoke.bean.DownloadStatus;
import com.altevia.karaoke.bean.FocusPageInterface;
import com.altevia.karaoke.bean.HomeHotRecommend;
import com.altevia.karaoke.bean.HomeSearchSong;
import com.altevia.karaoke.bean.LayoutInterface;
import com.altevia.karaoke.bean.LinearLayoutManagerInterface;
import com.altevia.karaoke.bean.MultiPlayList;
import com.altevia.karaoke.bean.OnSingerSearchItemClickListener;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.SongList;
import com.altevia.karaoke.bean.SongsBean;
import com.altevia.karaoke.bean.interfaces.SearchActionListener;
import com.altevia.karaoke.http.RequestKgBody;
import com.altevia.karaoke.http.RequestKgHeader;
import com.altevia.karaoke.manager.ListRefreshManager;
import com.altevia.karaoke.service.KService;
import com.altevia.karaoke.test.MyTestAdapter;
import com.altevia.karaoke.ui.fragment.ConstData;
import com.altevia.karaoke.ui.fragment.GeneralSearchPadPro;
import com.altevia.karaoke.utils.PagerGridLayoutManager;
import com.altevia.karaoke.utils.PagingScrollHelper;
import com.altevia.karaoke.utils.RetrofitManager;
import com.altevia.karaoke.utils.SharedPrefsHelper;
import com.altevia.karaoke.utils.SizeUtils;
import com.altevia.karaoke.utils.XmlUtils;
import com.altevia.karaoke.view.LoadingViewTwo;
import com.tools.JniLibs;
import com.tools.LogTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 多功能通用歌曲列表页面
 */
public class GeneralSongListLayout extends BaseLineLayout implements LinearLayoutManagerInterface, FocusPageInterface, OnSingerSearchItemClickListener {
    /**
     * Log tag used by every Log and LogTool call in this class.
     */
    private static String TAG = "GeneralSongListLayout";
    private RecyclerView mSongerListRecyclerView;
    /**
     * Snaps the recycler view one page at a time; its page-change callback in initPageListener is
     * the only place mCurrentPage follows scrolling and where prefetching starts.
     */
    private PagingScrollHelper scrollHelper;
    /**
     * Host callbacks for going back and for opening a singer's songs; only setLayoutInterface
     * assigns it, so ButOnClickListener and toSongsBySingerFragment need it set first.
     */
    private LayoutInterface mInterface;
    private PagerGridLayoutManager mLayoutManager;
    // 加载动画
    private LoadingViewTwo loadingView;
    // UI线程消息
    private static final int SHOW_LOADING = 1111;
    private static final int GONE_LOADING = 1112;
    /**
     * Delay in milliseconds before hiding the spinner after a successful network load; failures go
     * through cleanData, which hides it at once.
     */
    private static final long GONE_LOADING_TIME = 100;
    // 子线程 消息
    private static final int DO_SEARCH_SONG = 1115;
    private static final int DO_NEXT_SEARCH_SONG = 1114;
    private static final int DO_NEXT_SEARCH_SONG_SOAR = 1116;
    /**
     * Rows per page. The layout manager and every splitList call both use it, so one inner list of
     * songBeanList is exactly one screen page; 13 songs become pages of 6, 6 and 1.
     */
    private final static int SONG_NUM = 6;
    /**
     * Worker thread for parsing, filtering and synchronous requests. initView starts it and
     * onDetachedFromWindow quits it and nulls mThreadHandler, after which updateCacheImg returns
     * early.
     */
    private HandlerThread mThread = new HandlerThread("GeneralSongListLayout");
    private Handler mThreadHandler;

    private MyTestAdapter mSongAdapter;
    private TextView no_data_text;
    private LinearLayout no_data_view;
    /**
     * Current content as pages of at most SONG_NUM songs. The next-batch loaders flatten it and
     * append to it, and updateCacheImg rebuilds it; it is assigned only inside runnables posted to
     * the main thread.
     */
    private ArrayList<ArrayList<SongsBean>> songBeanList = new ArrayList<>();
    /**
     * Chooses the loader in loadNewData: 0 requests the next playlist batch, any other value
     * requests the next keyword-search batch.
     */
    private int dataType = 0;
    private String mSearchType = "";

    /**
     * Current search text. Empty means no filter, and performSearch compares new input against it
     * to skip repeated keywords.
     */
    private String mKeyWord = "";
    private String mLangCategory;
    /**
     * When true, becoming visible opens the downloaded-songs view instead of the full list; gone()
     * sets it back to false.
     */
    private volatile boolean auto = false;
    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    //歌曲列表一页的数量
    private static final int PAGE_SIZE = 30;
    /**
     * Batch size for follow-up keyword requests, and also the divisor that turns the loaded song
     * count into the next start_page.
     */
    private static final int PAGE_SIZE_NEXT = 30;
    private Animation mAnimation = null;
    private Context mContext = null;
    /**
     * Kept in a field so the same Runnable instance handed to ListRefreshManager in init can be
     * released in onDetachedFromWindow.
     */
    private final Runnable mRefreshRunnable = this::updateCacheImg;
    public GeneralSongListLayout(Context context) {
        super(context);
        init(context);
    }

    public GeneralSongListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Cuts the list into consecutive groups of groupSize in order, with the remainder in the last
     * group. Each group is a new ArrayList, so changing a page does not change the source list.
     * For 13 items and size 6 the ranges are [0,6), [6,12) and [12,13). An empty list gives an
     * empty result. groupSize must be above zero: with zero, endIndex equals index and the loop
     * never ends.
     */
    public static <T> ArrayList<ArrayList<T>> splitList(ArrayList<T> list, int groupSize) {
        ArrayList<ArrayList<T>> result = new ArrayList<>();
        int index = 0;
        while (index < list.size()) {
            int endIndex = Math.min(index + groupSize, list.size());
            ArrayList<T> subList = new ArrayList<>(list.subList(index, endIndex));
            result.add(subList);
            index = endIndex;
        }
        return result;
    }

    /**
     * The layout is inflated first because initView and the recycler setup look up its views;
     * showSearchPageInfo, called during recycler setup, needs mTextPageInfo from initView.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.general_list_ui, this);
        this.songListLayout = this;
        mContext = context;
        initView();
        initRecyclerViewAndKeyboard();
        ListRefreshManager.INSTANCE.initRegisterReceiver(mContext);
        ListRefreshManager.INSTANCE.setMyAdapterRunnable(mRefreshRunnable);

    }

    @Override
    public void setLayoutInterface(LayoutInterface layoutInterface) {
        this.mInterface = layoutInterface;
    }

    /**
     * Match mode set by the search pad: 1 uses JniLibs.isSpareMatch and 2 uses a plain substring
     * test. Only getInitCacheData reads it.
     */
    private int mode = 1;

    /***输入控制键控制***/
    SearchActionListener mSearchActionListener = (string, mode) -> {
        Log.v(TAG, "string = " + string);
        Log.v(TAG, "mode = " + mode);
        // The mode is stored before performSearch so the cache filter uses the pad's current mode.
        this.mode = mode;
        // If a list row switched the pad through the search-key listener, the pad is switched back
        // to the full-list or cache form before the search runs.
        if (this.isItemOnclick) {
            this.isItemOnclick = false;
            if (this.isAll) {
                this.mSearchPadProc.changeEditText2();
            } else {
                this.mSearchPadProc.changeEditText3();
            }
        }
        performSearch(string);
    };

    //关联布局文件的父布局
    private GeneralSongListLayout songListLayout;
    private TextView mTextPageInfo;
    private ImageView songNextImgIcon;
    private TextView songNextText;

    /**
     * Hides the next-page icon so the text label shows first, which matches isShowIcon starting as
     * true. Creates the main-thread handler and starts mThread before asking for its looper.
     */
    private void initView() {
        mSearchType = "k_song";
        no_data_view = findViewById(R.id.no_data_view);
        no_data_text = findViewById(R.id.no_data_text);
        mTextPageInfo = findViewById(R.id.list_page_text);
        songNextImgIcon = findViewById(R.id.song_next_img_icon);
        songNextText = findViewById(R.id.song_next_text);
        songNextImgIcon.setVisibility(GONE);
        // Scrolls one page forward by the same 300 step focusNextPage uses; the page listener then
        // updates mCurrentPage and may prefetch.
        findViewById(R.id.song_next_img).setOnClickListener(v -> {
            // 下一页
            scrollHelper.changePage(0, 300);
        });
        loadingView = findViewById(R.id.surface_view);
        myHandler = new Handler(Looper.getMainLooper(), callback);
        // HandlerThread.getLooper returns null until the thread is started, so start must come
        // before the worker Handler is built.
        mThread.start();
        mThreadHandler = new Handler(mThread.getLooper(), threadCallback);
    }

    /**
     * 线程
     */
    private Handler.Callback threadCallback = msg -> {
        // Runs on mThread, so these loaders may block on network calls without stalling the UI.
        switch (msg.what) {
            case DO_SEARCH_SONG: {
                //搜索歌曲
                doSearchSong();
                break;
            }
            case DO_NEXT_SEARCH_SONG: {
                doNextSearchSong();
                break;
            }
            case DO_NEXT_SEARCH_SONG_SOAR: {
                loadNextThemeSong();
                break;
            }
        }
        return false;
    };
    /**
     * UI 线程
     */
    private Handler.Callback callback = msg -> {
        // Runs on the main thread, the only place the loading view is started or stopped.
        switch (msg.what) {
            case SHOW_LOADING:
                startOrStopLoading(true);
                break;
            case GONE_LOADING:
                startOrStopLoading(false);
                break;
        }
        return false;
    };

    // 设置按钮的显示
    private void setTextCacheButton() {
        // Clears the keyword and switches to the downloaded view, then reloads through
        // resetCacheData, which does nothing until a search pad is set.
        mKeyWord = "";
        isAll = false;
        resetCacheData();
    }
    // 已缓存歌曲
    public void initCacheData() {
        // Acts only when the full list is showing, so repeated calls do not reload the cache view.
        if (isAll) {
          setTextCacheButton();
        }
    }

    //全部歌曲
    public void initAllData() {
        // Acts only from the downloaded view, so repeated calls do not reload the full list.
        if (!isAll) {
            isAll = true;
            resetData();
        }
    }
    private Handler myHandler;
    @Override
    protected void onDetachedFromWindow() {
        // Unregisters the refresh hook, stops the swap timer and jump loop, clears both handlers'
        // queues and quits mThread. Messages are removed before quitSafely, so only a task already
        // running on the worker still finishes.
        ListRefreshManager.INSTANCE.UnRegisterReceiver(mContext);
        ListRefreshManager.INSTANCE.releaseRunnable(mRefreshRunnable);
        mHandler.removeCallbacks(mSwitchRunnable);
        stopSongIconJumpAnim();
        if (myHandler != null) {
            // View 被移除时解除所有消息和回调
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        if(mThreadHandler!= null){
            mThreadHandler.removeCallbacksAndMessages(null);
            mThreadHandler = null;
        }
        if (mThread != null){
            mThread.quitSafely();
            mThread = null;
        }
        super.onDetachedFromWindow();
    }

    private void initRecyclerViewAndKeyboard() {
        // Starts with 0 so the first prefetch in the full list asks for the next playlist batch.
        dataType = 0;
        mSongerListRecyclerView = findViewById(R.id.song_list_recycler_view);
        scrollHelper = new PagingScrollHelper();
        scrollHelper.mOrientation = PagingScrollHelper.ORIENTATION.VERTICAL;
        // Pages of SONG_NUM rows in one column; this class is registered as the manager's
        // LinearLayoutManagerInterface.
        mLayoutManager = new PagerGridLayoutManager(SONG_NUM, 1, 0);
        mLayoutManager.setLinearLayoutManagerInterface(GeneralSongListLayout.this);
        scrollHelper.setUpRecycleView(mSongerListRecyclerView);
        mSongerListRecyclerView.setLayoutManager(mLayoutManager);
        scrollHelper.updateLayoutManger();
        scrollHelper.scrollToPosition(0);
        mSongerListRecyclerView.setHasFixedSize(true);
        mSongAdapter = new MyTestAdapter(mSongerListRecyclerView);
        mSongAdapter.setFocusPageInterface(GeneralSongListLayout.this);
        mSongAdapter.setOnSingerSearchItemClickListener(GeneralSongListLayout.this);
        // A row's search key switches the pad to its other edit form and sets isItemOnclick, which
        // the next search action clears.
        mSongAdapter.setOnSearchKeyListener(() -> {
            mSearchPadProc.changeEditText();
            isItemOnclick = true;
        });
        mSongerListRecyclerView.setAdapter(mSongAdapter);
        showSearchPageInfo();
        ConstData.setHasSearchPad(true);
        initPageListener();
        // Hidden at start but still takes its space, since it is INVISIBLE rather than GONE.
        no_data_view.setVisibility(INVISIBLE);
    }
    /**
     * True until the first VISIBLE event; only that first showing starts the spinner here.
     */
    private boolean hasInitRun = true;
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this) {
            switch (visibility) {
                case VISIBLE:
                    if (hasInitRun) {
                        // V 在 View 树中由不可见变为可见
                        hasInitRun = false;
                        // A pending hide is removed first so it cannot cancel the spinner that is
                        // about to start.
                        myHandler.removeMessages(GONE_LOADING);
                        myHandler.sendEmptyMessage(SHOW_LOADING);
                    }
                    // auto chooses the downloaded view; otherwise resetData reloads the full list,
                    // whose initLoad ends by sending GONE_LOADING.
                    if(auto){
                        setTextCacheButton();
                    }else {
                        resetData();
                    }
                    mHandler.postDelayed(mSwitchRunnable, 6000);
                    break;
                case  INVISIBLE:
                case  GONE:
                    // V 在 View 树中由可见变为不可见
                    // 移除切换任务
                    mHandler.removeCallbacks(mSwitchRunnable);
                    // 停止之前的跳动动画
                    stopSongIconJumpAnim();
                    // 重置状态和动画
                    if (songNextImgIcon != null) {
                        songNextImgIcon.setTranslationY(0f);
                        songNextImgIcon.setAlpha(1f);
                        songNextImgIcon.setVisibility(GONE);
                    }
                    if (songNextText != null) {
                        songNextText.setTranslationY(0f);
                        songNextText.setAlpha(1f);
                        songNextText.setVisibility(VISIBLE);
                    }
                    // Reset so the next cycle again slides the text out and the icon in.
                    isShowIcon = true;
                    break;
            }
        }
    }

    // 每隔6秒切换一次
    private static final long SHOW_DURATION = 6000;
    /**
     * Each slide takes 400 ms, and slideIn starts from slideOut's end callback, so one swap lasts
     * about 800 ms.
     */
    private static final long ANIM_DURATION = 400;
    private int currentImgRes = -1;
    // 主线程 Handler
    private Handler mHandler = new Handler(Looper.getMainLooper());
    // 标志，当前显示的是 TextView
    private boolean isShowIcon = true;
    /**
     * Each run starts one swap and flips isShowIcon at once, before the animations end, so the
     * flag holds the state being moved to. It then reposts itself every SHOW_DURATION until
     * removeCallbacks stops it.
     */
    private Runnable mSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowIcon) {
                // 切换到 ImageView
                slideOut(songNextText, () -> slideIn(songNextImgIcon));
            } else {
                // 切换回 TextView
                slideOut(songNextImgIcon, () -> slideIn(songNextText));
            }
            isShowIcon = !isShowIcon;
            mHandler.postDelayed(this, SHOW_DURATION);
        }
    };

    // 滑入动画，适用于 TextView 和 ImageView
    private void slideIn(View view) {
        // 取消可能已存在的动画
        view.animate().cancel();
        // 先设置为可见并预设初始值
        view.setVisibility(VISIBLE);
        view.setAlpha(0f);
        // Starts one full height above its resting place and fully transparent, so it drops in
        // while fading in. A view that has never been laid out has height 0 and only fades.
        view.setTranslationY(-view.getHeight());
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "translationY", -view.getHeight(), 0f);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);

        animatorY.setDuration(ANIM_DURATION);
        animatorAlpha.setDuration(ANIM_DURATION);

        animatorY.setInterpolator(new LinearInterpolator());
        animatorAlpha.setInterpolator(new LinearInterpolator());
        // Only the icon gets the jump loop, and it starts when the slide's translationY animator
        // ends so two animators do not drive the same property at once.
        if (view == songNextImgIcon) {
            animatorY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    startSongIconJumpAnim();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        animatorY.start();
        animatorAlpha.start();
    }

    /**
     * Slides the view down by its own height while fading it out. At the end the view is hidden
     * and set back to offset 0 and alpha 1, so a later slideIn starts from known values, and then
     * onEnd runs. For the icon, the jump loop is stopped first because it also animates
     * translationY.
     */
    private void slideOut(View view, Runnable onEnd) {
        // 取消可能已存在的动画
        view.animate().cancel();
        view.setVisibility(VISIBLE);
        view.setAlpha(1f);
        view.setTranslationY(0f);
        if (view == songNextImgIcon) {
            stopSongIconJumpAnim();
        }
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "translationY", 0f, view.getHeight());
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);

        animatorY.setDuration(ANIM_DURATION);
        animatorAlpha.setDuration(ANIM_DURATION);

        animatorY.setInterpolator(new LinearInterpolator());
        animatorAlpha.setInterpolator(new LinearInterpolator());

        animatorY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(GONE);
                view.setTranslationY(0f);
                view.setAlpha(1f);
                if (onEnd != null) {
                    onEnd.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorY.start();
        animatorAlpha.start();
    }


    private static final long JUMP_ANIM_DURATION = 2000;
    // 跳动动画
    private ObjectAnimator songIconJumpAnimator;
    /**
     * The four keyframes are evenly spaced, so with linear timing each 2000 ms cycle takes about
     * 667 ms to rise by up, 667 ms to fall to down below rest, and 667 ms to return to 0. It
     * repeats until stopSongIconJumpAnim cancels it.
     */
    private void startSongIconJumpAnim() {
        if (songNextImgIcon == null) return;
        // 若有正在运行的跳动动画，取消后新建
        stopSongIconJumpAnim();
        int upDp = 5;
        int downDp = 5;
        int up = SizeUtils.dip2px(songNextImgIcon.getContext(), upDp);
        int down = SizeUtils.dip2px(songNextImgIcon.getContext(), downDp);
        // 跳一次：0 -> -up -> +down -> 0
        songIconJumpAnimator = ObjectAnimator.ofFloat(songNextImgIcon, "translationY", 0f, -up, down, 0f);
        songIconJumpAnimator.setDuration(JUMP_ANIM_DURATION);
        songIconJumpAnimator.setInterpolator(new LinearInterpolator());
        songIconJumpAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        songIconJumpAnimator.start();
    }
    private void stopSongIconJumpAnim() {
        // The animator is cancelled and cleared only while it runs; a finished one stays in the
        // field until the next start replaces it. The offset is always reset to 0.
        if (songIconJumpAnimator != null && songIconJumpAnimator.isRunning()) {
            songIconJumpAnimator.cancel();
            songIconJumpAnimator = null;
        }
        if (songNextImgIcon != null) {
            songNextImgIcon.setTranslationY(0f);
        }
    }

    private GeneralSearchPadPro mSearchPadProc = null;
    /**
     * Must be called before any path that uses mSearchPadProc: showCacheData, the search-key
     * listener and the search actions. It clears any earlier input and sends the pad's actions to
     * mSearchActionListener.
     */
    public void setSearchPadProc(GeneralSearchPadPro ed) {
        mSearchPadProc = ed;
        mSearchPadProc.clearInput();
        mSearchPadProc.setSearchActionListener(mSearchActionListener);
    }

    /**
     * 显示当前页
     */
    private void showSearchPageInfo() {
        // mCurrentPage is 1-based and is set to 0 after an empty cache view or a failed search, so
        // the label then reads page 0.
        if (mTextPageInfo != null)
            mTextPageInfo.setText("第 " + mCurrentPage + " 页");
    }



    /**
     * Called on each page change in the full list. A request is sent only when no load is running,
     * more data exists, and the current page is within four pages of the last loaded one.
     * isLoading is set before sending so that only one request runs at a time.
     */
    private void loadNewData() {
        if(isLoading || !hasMore){
            LogTool.info("数据正在加载，跳过本次请求");
            return;
        }
        if (dataType != 0) {
            // With mTotal 5, page 2 gives 6 > 5 and loads, while page 1 gives 5 > 5 and does not.
            if (mCurrentPage + 4 > mTotal) {
                isLoading = true;
                mThreadHandler.sendEmptyMessage(DO_NEXT_SEARCH_SONG);
            }
        } else {
            // 判断是否到了数组的最后一个
            if (mCurrentPage + 4 > mTotal) {
                isLoading = true;
                mThreadHandler.sendEmptyMessage(DO_NEXT_SEARCH_SONG_SOAR);
            }
        }
    }

    private int totalQuantity = 0;
    private ArrayList<ArrayList<SongsBean>> getInitData2() {
        String dataFromAssets;
        // A non-empty string in preferences takes priority; a null or empty one falls back to the
        // bundled asset with the same name.
        String sharedPreferencesData = SharedPrefsHelper.readStringFromPrefs(getContext(), "sing_data_prefs_file", "karaoke_soars_data");
        if (sharedPreferencesData != null && !sharedPreferencesData.isEmpty()) {
            dataFromAssets = sharedPreferencesData;
        } else {
            dataFromAssets = XmlUtils.getDataFromAssets(mContext, "karaoke_soars_data");
        }
        List<SongList.DataBean.SongsBean> songListName = new ArrayList<>();
        // An empty string skips parsing and leaves an empty list; a parse failure is logged and
        // also leaves the list empty.
        if (!Objects.equals(dataFromAssets, "")) {
            try {
                Gson gson = new Gson();
                songListName = gson.fromJson(dataFromAssets, new TypeToken<List<SongList.DataBean.SongsBean>>() {
                }.getType());
            }catch (Exception e){
                Log.e(TAG,"出错啦!----> SharedPreferences: " + e.getMessage());
            }
        }
        ArrayList<SongsBean> songs = new ArrayList<>();
        for (SongList.DataBean.SongsBean songlist:songListName) {
            songs.add(new SongsBean(songlist));
        }
        downStatus(songs);
        ArrayList<ArrayList<SongsBean>> arrayListArrayList = splitList(songs, SONG_NUM);
        // Sets only mTotal. getInitData also sets mTotalPage.
        mTotal = arrayListArrayList.size();
        return arrayListArrayList;
    }

    /**
     * Number of SONG_NUM pages loaded so far; loadNewData compares it with mCurrentPage to decide
     * when to prefetch.
     */
    private int mTotal = 1;
    private int mCurrentPage = 1;
    /**
     * Page count from the server's total_num in the keyword loaders, or the local page count in
     * getInitData and getInitCacheData; resetPagination sets it to 0.
     */
    private int mTotalPage = 0;

    private ArrayList<ArrayList<SongsBean>> getInitData() {
        String dataFromAssets;
        String sharedPreferencesData = SharedPrefsHelper.readStringFromPrefs(mContext, "sing_data_prefs_file", "the_song_title_is_highly_recommended");
        if (sharedPreferencesData != null && !sharedPreferencesData.isEmpty()) {
            dataFromAssets = sharedPreferencesData;
        } else {
            dataFromAssets = XmlUtils.getDataFromAssets(mContext, "the_song_title_is_highly_recommended");
        }
        List<HomeHotRecommend.DataBean.SongsBean> songListName = new ArrayList<>();
        if (!Objects.equals(dataFromAssets, "")) {
            try {
                Gson gson = new Gson();
                songListName = gson.fromJson(dataFromAssets, new TypeToken<List<HomeHotRecommend.DataBean.SongsBean>>() {
                }.getType());
                // Gson returns null for JSON "null"; an empty list replaces it so the loop below
                // can run.
                if(songListName == null || songListName.isEmpty()){
                    songListName = new ArrayList<>();
                }
            }catch (Exception e){
                LogTool.info(TAG,"出错啦!----> SharedPreferences: " + e.getMessage());
            }
        }
        ArrayList<SongsBean> songs = new ArrayList<>();
        for (HomeHotRecommend.DataBean.SongsBean songlist:songListName) {
            songs.add(new SongsBean(songlist));
        }
        downStatus(songs);
        ArrayList<ArrayList<SongsBean>> arrayListArrayList = splitList(songs, SONG_NUM);
        // For this local list, the loaded page count and the total page count are the same.
        mTotalPage = mTotal = arrayListArrayList.size();
        return arrayListArrayList;
    }

    //获取全部缓存的数据
    private ArrayList<ArrayList<SongsBean>> getInitCacheData() {
        // Keeps only COMPLETED downloads, filtered by the keyword in the current mode. Mode 1
        // keeps all songs when the keyword is empty or "-1". Mode 2 with an empty keyword keeps
        // all songs, because contains("") is true. Any other mode keeps none.
        var list = new ArrayList<SongsBean>();
        for (var song : PlayMedia.downSongList) {
            if (song.getValue() == DownloadStatus.COMPLETED) {
                if (mode == 2) {
                    if (song.getSong().getSongName().contains(mKeyWord)) {
                        list.add(new SongsBean(song, DownloadStatus.COMPLETED));
                    }
                } else if (mode == 1) {
                    if (mKeyWord.isEmpty() || mKeyWord.equals("-1")) {
                        list.add(new SongsBean(song, DownloadStatus.COMPLETED));
                    } else {
                        if (JniLibs.isSpareMatch(song.getSong().getSongName(), mKeyWord) == 1) {
                            list.add(new SongsBean(song, DownloadStatus.COMPLETED));
                        }
                    }
                }
            }
        }
        // Numbers are 1-based and capped at 999: with 1200 matches, songs get 1 to 998 and all the
        // rest get 999.
        for (var i = 0; i < list.size(); i++) {
            list.get(i).setIndex(Math.min(i + 1, 999));
        }
        var arrayListArrayList = splitList(list, SONG_NUM);
        mTotalPage = mTotal = arrayListArrayList.size();
        return arrayListArrayList;
    }

    /**
     * 正在加载
     */
    private boolean isLoading = false;
    /**
     * True while the spinner runs, so that repeated show or hide messages do nothing.
     */
    private boolean isSearch = false;

    @Override
    public void onLayoutCompleted() {
        // Ends the gate loadNewData set. On successful loads only this clears isLoading; failure
        // branches clear it themselves.
        isLoading = false;
        LogTool.info(TAG,"视图加载完成4==false");
    }

    /**
     * Puts the pad in its full-list form, clears its input and reloads the starting list.
     * mLangCategory becomes "", which the search loaders then send as lang_category because it is
     * not the 全部 literal.
     */
    public void resetData() {
        if (mSearchPadProc != null) {
            mSearchPadProc.changeEditText2();
            mSearchPadProc.clearInput();
        }
        initLoad();
        mLangCategory = "";
    }

    public void showCacheData(){
        // Only switches from the full list, and then gives focus to the search pad, so
        // mSearchPadProc must be set.
        if(isAll){
            setTextCacheButton();
            mSearchPadProc.requestFocus();
        }
    }

    /**
     * Updates the given list in place and returns it. Each song takes its status from downSongList
     * entries with a matching id; a song with no match is marked NOT_DOWNLOADED. The songs are
     * then numbered 1-based, capped at 999. Each song scans the whole download list.
     */
    private ArrayList<SongsBean> downStatus(ArrayList<SongsBean> songBeanList) {
        for (SongsBean songBean : songBeanList) {
            boolean isUpdate = false;
            for (var m = 0; m < PlayMedia.downSongList.size(); m++) {
                if (PlayMedia.downSongList.get(m).getSong() != null ) {
                    // There is no break, so when an id appears several times the last matching
                    // entry's status wins. Entries with no song are skipped.
                    if(songBean.getSong_id().equals(PlayMedia.downSongList.get(m).getSong().getMid())){
                        songBean.setDownloadStatus(PlayMedia.downSongList.get(m).getValue());
                        isUpdate = true;
                    }
                }
            }
            if (!isUpdate) { songBean.setDownloadStatus(DownloadStatus.NOT_DOWNLOADED); }
        }
        for (int n = 0; n < songBeanList.size(); n++) {
            songBeanList.get(n).setIndex(Math.min(n + 1, 999));
        }
        return songBeanList;
    }

    /**
     * 重置缓存数据
     */
    @Override
    public void resetCacheData() {
        // Nothing happens until a search pad is set. Otherwise the spinner is hidden at once,
        // because initCacheLoad shows its own, and the pad is switched to its cache form before
        // the reload.
        if (mSearchPadProc != null) {
            myHandler.sendEmptyMessage(GONE_LOADING);
            mSearchPadProc.changeEditText3();
            mSearchPadProc.clearInput();
            initCacheLoad();
        }
    }

    //刷新已下载的图片样式
    public void updateCacheImg(){
        // Runs through ListRefreshManager's registered runnable, and returns early after detach.
        // The current view is rebuilt on the worker with fresh download states, then the adapter
        // is swapped on the main thread.
        if (mThreadHandler == null) {
            return;
        }
        // The main handler is captured on the calling thread, before the worker task runs.
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            ArrayList<SongsBean> getList = new ArrayList<>();
            ArrayList<ArrayList<SongsBean>> cacheList = new ArrayList<>();
            if(isAll){
                // The current pages are flattened into new SongsBean objects, then downStatus
                // recomputes their states and they are split into pages again.
                for (var i = 0; i < songBeanList.size(); i++) {
                    var values = songBeanList.get(i);
                    var list = new ArrayList<SongsBean>();
                    for (var j = 0; j < values.size(); j++) {
                        list.add(new SongsBean(values.get(j)));
                    }
                    getList.addAll(list);
                }
                cacheList = splitList(downStatus(getList), SONG_NUM);
            }else {
                cacheList = getInitCacheData();
            }

            var finalCacheList = cacheList;
            mainHandler.post(() -> {
                updateTotalQuantity(finalCacheList);
                var list = new ArrayList<SongsBean>();
                var index = 1;
                for (var item : finalCacheList) {
                    for (var jtem : item) {
                        jtem.setIndex(index <= 999 ? index : 999);
                        list.add(jtem);
                        if (index <= 999) {++index;}
                    }
                }
                mSongAdapter.setData(list);
                mSongAdapter.notifyDataSetChanged();
                songBeanList = finalCacheList;
                // If the list shrank below the current page, the page is clamped and the view
                // scrolls back. On page 4 when only 3 pages remain, mCurrentPage becomes 3 and it
                // scrolls one page up.
                if (mCurrentPage > songBeanList.size() && !songBeanList.isEmpty()) {
                    mCurrentPage = songBeanList.size();
                    scrollHelper.changePage(0, -300);
                }
                showSearchPageInfo();
            });
        });
    }

    /**
     * Each child is one song row of MyTestAdapter (list_item_id, not the six numbered slots of
     * GeneralSongAdapter that this looked for, so it found none). The menu button of the focused
     * row is clicked, and the search stops there.
     */
    public void clickMenu() {
        if (mSongerListRecyclerView != null) {
            // getChildCount counts only the rows currently attached, so only on-screen rows are
            // checked.
            var count = mSongerListRecyclerView.getChildCount();
            for (var i = 0; i < count; i++) {
                var view = mSongerListRecyclerView.getChildAt(i);
                if (view.hasFocus()) {
                    view.findViewById(R.id.list_item_menu_button).performClick();
                    return;
                }
            }
        }
    }

    private boolean isItemOnclick = false;
    private void performSearch(String key) {
        // The same text sent twice does nothing.
        if (mKeyWord.equals(key)) return;

        mKeyWord = key;
        // Empty input restores the unfiltered source: the starting list in full mode, or every
        // download in the cache view.
        if (key == null || TextUtils.isEmpty(key)) {
            if (isAll){
                initLoad2();
            }else {
                initCacheLoad();
            }
        } else {
            LogTool.info("执行nextKeyWord");
            // In full mode a new keyword restarts at page 1 and asks the server; the cache view
            // filters on the device.
            resetPagination();
            hasMore = true;
            if (isAll){
                dataType = 1;
                mThreadHandler.sendEmptyMessage(DO_SEARCH_SONG);
            }else {
                initCacheLoad();
            }
        }
    }

    /**
     * Loads the starting list with dataType 0, so later pages come from the playlist loader, and
     * ends by hiding the spinner.
     */
    private void initLoad() {
        hasMore = true;
        mKeyWord = "";
        dataType = 0;
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            // Set on the worker; the page label is refreshed later on the main thread.
            mCurrentPage = 1;
            ArrayList<ArrayList<SongsBean>> list = getInitData();
            mainHandler.post(() -> {
                mSongerListRecyclerView.setVisibility(VISIBLE);
                no_data_view.setVisibility(INVISIBLE);
                updateTotalQuantity(list);
                var result = new ArrayList<SongsBean>();
                var index = 1;
                for (var item : list) {
                    for (var jtem : item) {
                        jtem.setIndex(index <= 999 ? index : 999);
                        result.add(jtem);
                        if (index <= 999) ++index;
                    }

                }
                mSongAdapter.setData(result);
                mSongAdapter.notifyDataSetChanged();
                // Jumps back to the first page and resets the scroll offset so the new list is
                // shown from its top.
                scrollHelper.changePage(0, 0);
                scrollHelper.setOffsetY();
                songBeanList = list;
                showSearchPageInfo();
                mainHandler.sendEmptyMessage(GONE_LOADING);
            });
        });
    }

    /**
     * Same as initLoad except dataType 1, so later pages come from the keyword loader with an
     * empty word, and it does not send GONE_LOADING.
     */
    private void initLoad2() {
        hasMore = true;
        mKeyWord = "";
        dataType = 1;
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            mCurrentPage = 1;
            ArrayList<ArrayList<SongsBean>> list = getInitData();
            mainHandler.post(() -> {
                mSongerListRecyclerView.setVisibility(VISIBLE);
                no_data_view.setVisibility(INVISIBLE);
                updateTotalQuantity(list);
                var result = new ArrayList<SongsBean>();
                var index = 1;
                for (var item : list) {
                    for (var jtem : item) {
                        jtem.setIndex(index <= 999 ? index : 999);
                        result.add(jtem);
                        if (index <= 999) ++index;
                    }
                }
                mSongAdapter.setData(result);
                mSongAdapter.notifyDataSetChanged();
                scrollHelper.changePage(0, 0);
                scrollHelper.setOffsetY();
                songBeanList = list;
                showSearchPageInfo();
            });
        });
    }

    private void initCacheLoad() {
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            // The spinner messages are sent from the worker; the main handler runs them in order
            // with the list update posted below.
            mainHandler.removeMessages(GONE_LOADING);
            mainHandler.sendEmptyMessage(SHOW_LOADING);
            mCurrentPage = 1;
            ArrayList<ArrayList<SongsBean>> list = getInitCacheData();
            mainHandler.post(() -> {
                if (mSongAdapter != null){
                    // An empty result shows the no-data view and sets the page to 0.
                    if(!list.isEmpty()){
                        mSongerListRecyclerView.setVisibility(VISIBLE);
                        no_data_view.setVisibility(INVISIBLE);
                    }else {
                        mCurrentPage = 0;
                        mSongerListRecyclerView.setVisibility(INVISIBLE);
                        no_data_view.setVisibility(VISIBLE);
                    }
                    var result = new ArrayList<SongsBean>();
                    var index = 1;
                    for (var item : list) {
                        for (var jtem : item) {
                            jtem.setIndex(index <= 999 ? index : 999);
                            result.add(jtem);
                            if (index <= 999) ++index;
                        }
                    }
                    mSongAdapter.setData(result);
                    mSongAdapter.notifyDataSetChanged();
                    scrollHelper.changePage(0, 0);
                    scrollHelper.setOffsetY();
                    songBeanList = list;
                    showSearchPageInfo();
                    mainHandler.sendEmptyMessage(GONE_LOADING);
                }
            });

        });
    }

    private void initPageListener() {
        //设置页面滚动监听
        scrollHelper.setOnPageChangeListener(index -> {
            Log.d(TAG, "翻页页数" + index + "isFocus" + isFocus);
            // isFocus was set by a focus-driven page move; focus returns to the list only if the
            // page really changed, and the flag is used once.
            if (isFocus) {
                if (mCurrentPage != (index + 1)) {
                    LogTool.info(TAG, "获取焦点");
                    mSongerListRecyclerView.requestFocus();
                }
                isFocus = false;
            }

            // The helper gives a 0-based page index, turned into the 1-based mCurrentPage.
            mCurrentPage = index + 1;
            showSearchPageInfo();
            // Only the full list prefetches; the downloaded view is complete once loaded.
            if (isAll){
                loadNewData();
            }
        });
    }

    /**
     * Set by focusNextPage and focusPreviousPage and used by the next page-change event.
     */
    private boolean isFocus = false;

    /**
     * True for the full list and false for the downloaded view; the full list is the default.
     */
    private volatile boolean isAll = true;

    /**
     * Cleared by the next-batch loaders from the server's has-more flag; loadNewData then stops
     * requesting.
     */
    private boolean hasMore = true;

    /***
     * 网络请求 and 数据处理
     */
    private void doSearchSong() {
        // Runs on mThread. It sends a first keyword request and replaces the list with the result,
        // or shows the no-data view on failure.
        dataType = 1;
        LogTool.info(TAG,"执行doSearchSong"+ "keyWord=="+mKeyWord +
                "page==" +mCurrentPage+"mLangCategory=="+mLangCategory +
                "category==" + mLangCategory);
        // A pending hide is dropped so that it cannot end the spinner this request starts.
        myHandler.removeMessages(GONE_LOADING);
        myHandler.sendEmptyMessage(SHOW_LOADING);
        // 创建请求头
        Map<String, String> headers = RequestKgHeader.createHeaders(KService.Companion.getMyToken(),null,"100119");
        // 创建请求体
        Map<String, Object> bodyMap = new HashMap<>();
        // start_page is mCurrentPage, which performSearch has just reset to 1.
        bodyMap.put("start_page", mCurrentPage);
        bodyMap.put("page_num", PAGE_SIZE);
        bodyMap.put("word", mKeyWord);
        bodyMap.put("content", 4);
        bodyMap.put("action", 1);
        // lang_category is left out only when the category equals the 全部 literal.
        if(!"全部".equals(mLangCategory)){ bodyMap.put("lang_category", mLangCategory); }
        RequestBody requestBody = RequestKgBody.createRequestBody(bodyMap);
        // 创建Retrofit实例并发起网络请求
        Call<HomeSearchSong> postSearch = RetrofitManager.createServiceKG(ApiService.class).postSearch(headers, requestBody);
        try {
            // execute blocks until the response arrives, which is fine here because this code runs
            // on mThread.
            Response<HomeSearchSong> response = postSearch.execute();
            if (response.isSuccessful() && response.body() != null && response.body().getCode() == 0 && response.body().getData() != null && response.body().getData().getSongs() != null) {
                List<HomeSearchSong.DataBean.SongsBean> songs = response.body().getData().getSongs();
                int total_num = response.body().getData().getTotal_num();
                if(songs != null && !songs.isEmpty()){
                    // Rounds total_num up to whole pages: 31 songs give 31 / 6 = 5 plus 1 for the
                    // remainder, so 6 pages.
                    mTotalPage =  total_num / SONG_NUM + (total_num % SONG_NUM == 0 ? 0 : 1);
                    ArrayList<SongsBean> list = new ArrayList<>();
                    for (HomeSearchSong.DataBean.SongsBean singlist:songs) {
                        list.add(new SongsBean(singlist));
                    }
                    ArrayList<ArrayList<SongsBean>> listTwo = splitList(downStatus(list), SONG_NUM);
                    mTotal = listTwo.size();
                    myHandler.post(() -> {
                        mSongerListRecyclerView.setVisibility(VISIBLE);
                        no_data_view.setVisibility(INVISIBLE);
                        updateTotalQuantity(listTwo);
                        var result = new ArrayList<SongsBean>();
                        var index = 1;
                        for (var item : listTwo) {
                            for (var jtem : item) {
                                jtem.setIndex(index <= 999 ? index : 999);
                                result.add(jtem);
                                if (index <= 999) ++index;
                            }
                        }
                        mSongAdapter.setData(result);
                        mSongAdapter.notifyDataSetChanged();
                        scrollHelper.changePage(0, 0);
                        scrollHelper.setOffsetY();
                        songBeanList = listTwo;
                        showSearchPageInfo();
                    });
                }else {
                    LogTool.info(TAG, "doSearchSong的搜索结果为null");
                }
                // Sent on every successful response. When songs is empty, no list update is
                // posted, so the previous list stays on screen.
                myHandler.sendEmptyMessageDelayed(GONE_LOADING,GONE_LOADING_TIME);
            } else {
                String error = "";
                int code = response.code();
                if (response.errorBody() != null) {
                    error = response.errorBody().string();
                    // When either code appears in the error body and the service is running, a
                    // token refresh is started. This search is not retried.
                    if(error.contains("40004") || error.contains("40002")){
                        if (KService.Companion.getMyService() != null ) {
                            LogTool.info("执行保底token请求");
                            KService.Companion.getMyService().refreshToken(false, 0);
                        }
                    }
                }
                LogTool.info(TAG,"doSearchSong请求失败，响应码：" + response.code() + ", 错误信息：" + error);
                // Shows the no-data view with the HTTP status code.
                cleanData(code);
            }
        } catch (Exception e) {
            // Any exception, including a network failure, shows the no-data view with code -1.
            cleanData(-1);
            LogTool.info(TAG, "doSearchSong出错==" + e.getMessage());
        }
    }

    private void cleanData(int i){
        // Returns if the view was detached, since myHandler is then null.
        Handler handler = myHandler;
        if (handler == null) {
            return;
        }
        handler.sendEmptyMessage(GONE_LOADING);
        // Set here on the worker and again on the main thread after the list is cleared, so the
        // label shows page 0.
        mCurrentPage = 0;
        ArrayList<ArrayList<SongsBean>> mList = new ArrayList<>();
        handler.post(() -> {
            mSongerListRecyclerView.setVisibility(INVISIBLE);
            updateTotalQuantity(mList);
            var result = new ArrayList<SongsBean>();
            var index = 1;
            for (var item : mList) {
                for (var jtem : item) {
                    jtem.setIndex(index <= 999 ? index : 999);
                    result.add(jtem);
                    if (index <= 999) ++index;
                }
            }
            mSongAdapter.setData(result);
            mSongAdapter.notifyDataSetChanged();
            scrollHelper.changePage(0, 0);
            scrollHelper.setOffsetY();
            songBeanList = mList;
            mCurrentPage = 0;
            showSearchPageInfo();
            // An HTTP 500, for example, shows 暂无数据（500).
            no_data_text.setText("暂无数据（" + i + ")");
            no_data_view.setVisibility(VISIBLE);
        });
    }

    private void startOrStopLoading(boolean start) {
        if (start) {
            if (!isSearch) {
                isSearch = true;
                loadingView.setVisibility(VISIBLE);
                loadingView.start();
            }
        } else {
            if (isSearch) {
                isSearch = false;
                loadingView.stop();
                loadingView.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Counts every song on every page: pages of 6, 6 and 1 give 13. The next-batch loaders use
     * this count as their offset.
     */
    private void updateTotalQuantity(ArrayList<ArrayList<SongsBean>> mList) {
        int totalQuantity = 0;
        for (ArrayList<SongsBean> sublist : mList) { totalQuantity += sublist.size(); }
        this.totalQuantity = totalQuantity;
    }


    // 重置
    private void resetPagination() {
        // Restarts paging for a new keyword before doSearchSong reads mCurrentPage.
        mCurrentPage = 1;
        mTotalPage = 0;
        LogTool.info(TAG,"执行重置");
    }

    @Override
    public void  gone(){
        // Returns to the unfiltered full list: the full-list mode is chosen, the keyword is
        // cleared and auto is turned off before resetData reloads.
        chooseTextAll();
        mKeyWord = "";
        auto = false;
        resetData();
    }

    private void chooseTextAll(){
        isAll = true;
    }

    /**
     * Appends the next keyword-search batch to the current pages. The page number is the song
     * count divided by PAGE_SIZE_NEXT, plus 1. For example, 30 songs give 30 / 30 = 1, plus 1,
     * so start_page 2. hasMore is taken from the response before the songs are
     * checked.
     */
    private void doNextSearchSong() {
        try {
            int page = (totalQuantity / PAGE_SIZE_NEXT) + 1;
            LogTool.info(TAG,"执行doNextSearchSong"+ "keyWord=="+mKeyWord +
                    "page==" +page+"itemSize==" + totalQuantity);
            // 创建请求头
            Map<String, String> headers = RequestKgHeader.createHeaders(KService.Companion.getMyToken(),null,"100119");
            // 创建请求体
            Map<String, Object> bodyMap = new HashMap<>();
            bodyMap.put("start_page", page);
            bodyMap.put("page_num", PAGE_SIZE_NEXT);
            bodyMap.put("word", mKeyWord);
            bodyMap.put("content", 4);
            bodyMap.put("action", 1);
            if(!"全部".equals(mLangCategory)){ bodyMap.put("lang_category", mLangCategory); }
            RequestBody requestBody = RequestKgBody.createRequestBody(bodyMap);
            // 创建Retrofit实例并发起网络请求
            Call<HomeSearchSong> postSearch = RetrofitManager.createServiceKG(ApiService.class).postSearch(headers, requestBody);
            Response<HomeSearchSong> response = postSearch.execute();
            if (response.isSuccessful() && response.body().getCode() == 0 && response.body().getData() != null && response.body().getData().getSongs() != null) {
                hasMore = response.body().getData().isHas_more();
                List<HomeSearchSong.DataBean.SongsBean> songs = response.body().getData().getSongs();
                if(songs != null && !songs.isEmpty()){
                    int total_num = response.body().getData().getTotal_num();
                    mTotalPage = total_num / SONG_NUM + (total_num % SONG_NUM == 0 ? 0 : 1);
                    ArrayList<SongsBean> list = new ArrayList<>();
                    // The loaded pages are flattened, the new batch is appended, and then
                    // everything is renumbered and split again, so a short last page gets filled.
                    // Pages of 6, 6, 6, 6 and 3 plus 30 new songs make 57 songs: nine pages of 6
                    // and one of 3.
                    for (ArrayList<SongsBean> songBeans:songBeanList) {
                        list.addAll(songBeans);
                    }
                    for (HomeSearchSong.DataBean.SongsBean singlist:songs) {
                        list.add(new SongsBean(singlist));
                    }
                    ArrayList<ArrayList<SongsBean>> listTwo = splitList(downStatus(list), SONG_NUM);
                    mTotal = listTwo.size();
                    // Unlike the first search, the scroll position is kept, so the user stays on
                    // the current page while more pages are added.
                    myHandler.post(() -> {
                        updateTotalQuantity(listTwo);
                        var result = new ArrayList<SongsBean>();
                        var index = 1;
                        for (var item : listTwo) {
                            for (var jtem : item) {
                                jtem.setIndex(index <= 999 ? index : 999);
                                result.add(jtem);
                                if (index <= 999) ++index;
                            }
                        }
                        mSongAdapter.setData(result);
                        mSongAdapter.notifyDataSetChanged();
                        songBeanList = listTwo;
                        showSearchPageInfo();
                    });
                }else {
                    // Failure paths clear isLoading at once so that the next page change can try
                    // again.
                    isLoading = false;
                    LogTool.info(TAG,"doNextSearchSong的结果为null");
                }
            }else {
                isLoading = false;
                LogTool.info(TAG,"doNextSearchSong的失败");
            }
        }catch (Exception e) {
            isLoading = false;
            LogTool.info(TAG,"doNextSearchSong()出错==" + e.getMessage());
        }
    }
    /**
     * Appends the next 40 songs of playlist 658, starting at the count of songs already
     * loaded. For example, with 30 songs loaded, index is 30. On success, isLoading is cleared
     * only by onLayoutCompleted.
     */
    private void loadNextThemeSong() {
        // 创建请求头
        Map<String, String> headers = RequestKgHeader.createHeaders(KService.Companion.getMyToken(),null,"100119");
        // 创建请求体
        Map<String, Object> bodyMap = new HashMap<>();
        LogTool.info(TAG,"loadNextThemeSong()=="+totalQuantity);
        bodyMap.put("index", totalQuantity);
        bodyMap.put("nums",40);
        bodyMap.put("playlist_id","658");
        bodyMap.put("playlist_type","custom_playlist");
        RequestBody requestBody = RequestKgBody.createRequestBody(bodyMap);
        // 创建 Retrofit 实例并发起网络请求
        Call<MultiPlayList> qualitySongCall = RetrofitManager.createServiceKG(ApiService.class).getPlayList(headers, requestBody);
        try {
            Response<MultiPlayList> response = qualitySongCall.execute();
            if (response.isSuccessful() && response.body().getCode() == 0) {
                MultiPlayList.DataBean data = response.body().getData();
                // hasMore stays true only when the server's has_more is exactly 1.
                hasMore = data.getHas_more() == 1;
                if(data != null && data.getSongs() != null){
                    List<MultiPlayList.DataBean.SongsBean> songs = data.getSongs();
                    ArrayList<SongsBean> list = new ArrayList<>();
                    // As in doNextSearchSong, the current songs come first and the new batch
                    // follows, then everything is split again into pages of SONG_NUM.
                    for (ArrayList<SongsBean> songBeans:songBeanList) {
                        list.addAll(songBeans);
                    }
                    for (MultiPlayList.DataBean.SongsBean singlist:songs) {
                        list.add(new SongsBean(singlist));
                    }
                    ArrayList<ArrayList<SongsBean>> listTwo = splitList(downStatus(list), SONG_NUM);
                    mTotal = listTwo.size();
                    myHandler.post(() -> {
                        updateTotalQuantity(listTwo);
                        var result = new ArrayList<SongsBean>();
                        var index = 1;
                        for (var item : listTwo) {
                            for (var jtem : item) {
                                jtem.setIndex(index <= 999 ? index : 999);
                                result.add(jtem);
                                if (index <= 999) ++index;
                            }
                        }
                        mSongAdapter.setData(result);
                        mSongAdapter.notifyDataSetChanged();
                        songBeanList = listTwo;
                        showSearchPageInfo();
                    });
                    // The spinner is hidden 100 ms after the update is posted.
                    myHandler.sendEmptyMessageDelayed(GONE_LOADING,GONE_LOADING_TIME);
                }else {
                    isLoading = false;
                    LogTool.info(TAG,"loadThemeSong搜索为null");
                }
            } else {
                isLoading = false;
                LogTool.info(TAG,"loadThemeSong搜索出错");
            }
        } catch (Exception e) {
            isLoading = false;
            LogTool.info("错误信息=="+e.getMessage());
        }
    }


    @Override
    public void focusNextPage(boolean dir) {
        // dir is stored so the page listener can move focus to the list once the scroll really
        // changes page.
        isFocus = dir;
        scrollHelper.changePage(0, 300);
    }

    @Override
    public void focusPreviousPage(boolean dir) {
        // Mirror of focusNextPage, scrolling one page up.
        isFocus = dir;
        scrollHelper.changePage(0, -300);
    }

    @Override
    public void visible() {
    }

    /**
     * Back button handler: hands this layout to the host's onReturnPage through mInterface.
     */
    public class ButOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            LogTool.info("返回一级");
            mInterface.onReturnPage(songListLayout);
        }

    }

    @Override
    public void toSongsBySingerFragment(String singerId, String singerName, String mSingerCover) {
        // The singer's id, name and cover go in a Bundle under these three keys, and the host
        // opens that singer's song list.
        Bundle mBundle = new Bundle();
        mBundle.putString("mSingerId", singerId);
        mBundle.putString("mSingerName", singerName);
        mBundle.putString("mSingerCover", mSingerCover);
        mInterface.showSongBySing2(mBundle, songListLayout);
    }
}
