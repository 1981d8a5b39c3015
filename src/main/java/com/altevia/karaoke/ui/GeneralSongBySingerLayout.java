/*
 * Shows one singer's songs as vertically paged screens of six songs each. In the "all" mode
 * (isAll) the songs come from a remote search, and in cache mode they come from completed local
 * downloads. Network calls run synchronously on a private HandlerThread, driven by LOAD_PAGE and
 * DO_SEARCH_SONG messages, and each result is split into six-song chunks. A main-thread runnable
 * then hands those chunks to the adapter, replaces songBeanList and refreshes the page label. Page
 * changes from PagingScrollHelper update mCurrentPage and, in all mode, fetch more songs when the
 * user nears the last loaded page; isLoading blocks a second fetch until the layout manager
 * reports completion. While visible, a separate main-thread timer swaps the "next" text and icon
 * every six seconds with slide and jump animations.
 */
package com.altevia.karaoke.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.R;
import com.altevia.karaoke.api.ApiService;
import com.altevia.karaoke.bean.DownloadStatus;
import com.altevia.karaoke.bean.FocusPageInterface;
import com.altevia.karaoke.bean.LayoutInterface;
import com.altevia.karaoke.bean.LinearLayoutManagerInterface;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.SongInfoEntry;
import com.altevia.karaoke.bean.SongResponse;
import com.altevia.karaoke.bean.SongsBean;
import com.altevia.karaoke.bean.interfaces.SearchActionListener;
import com.altevia.karaoke.http.RequestKgBody;
import com.altevia.karaoke.http.RequestKgHeader;
import com.altevia.karaoke.manager.ListRefreshManager;
import com.altevia.karaoke.manager.MyLinearLayoutManager;
import com.altevia.karaoke.service.KService;
import com.altevia.karaoke.ui.adapter.GeneralSongAdapter;
import com.altevia.karaoke.ui.fragment.GeneralSearchPadPro;
import com.altevia.karaoke.utils.NetworkUtils;
import com.altevia.karaoke.utils.PagingScrollHelper;
import com.altevia.karaoke.utils.RetrofitManager;
import com.altevia.karaoke.utils.SizeUtils;
import com.altevia.karaoke.utils.ToastUtils;
import com.altevia.karaoke.view.LoadingViewTwo;
import com.tools.JniLibs;
import com.tools.LogTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class GeneralSongBySingerLayout extends BaseLineLayout implements LinearLayoutManagerInterface, FocusPageInterface {
    private PagingScrollHelper scrollHelper;
    private RecyclerView recyclerView;
    private GeneralSongAdapter mSongAdapter;
    private TextView no_data_text;
    private LinearLayout no_data_view;
    private LoadingViewTwo loadingView;
    /**
     * SHOW_LOADING and GONE_LOADING go to the main-thread myHandler; LOAD_PAGE and DO_SEARCH_SONG
     * go to the background mThreadHandler.
     */
    private final int SHOW_LOADING = 1111;
    private final int GONE_LOADING = 1112;
    private final int LOAD_PAGE = 1114;
    private final int DO_SEARCH_SONG = 1115;
    /**
     * Songs per chunk. Every list is split with this size, so one adapter item is one screen page
     * and one step of mCurrentPage.
     */
    private final int SONG_NUM = 6;
    private Handler myHandler;
    private static String TAG = "GeneralSongBySingerLayout";
    private Handler mThreadHandler;
    /**
     * Started in init before mThreadHandler is built on its looper, and quit in
     * onDetachedFromWindow, which also sets both fields to null.
     */
    private HandlerThread mThread = new HandlerThread(TAG);
    private Context mContext = null;
    /**
     * Registered with ListRefreshManager in init, so external refresh events re-run
     * updateCacheImg; it is released again on detach.
     */
    private final Runnable mRefreshRunnable = this::updateCacheImg;
    private GeneralSearchPadPro mSearchPadProc = null;
    private LayoutInterface mInterface;
    private TextView mTextPageInfo;
    /**
     * mTotal counts the chunks (pages) currently loaded, not songs. updatePageDisplay uses zero
     * here to show page 0, and loadNewData compares it with mCurrentPage.
     */
    private int mTotal = 0;
    /**
     * One-based page shown on screen. It is set to 0 when the list is emptied and is overwritten
     * by the page-change listener.
     */
    private int mCurrentPage = 1;
    private int mTotalPages = 0;
    private boolean popJump = false;
    /**
     * Number of songs across all loaded chunks. doNextSearchSong sends it as the start index of
     * the next remote batch.
     */
    private int totalQuantity = 0;
    /**
     * Lets startOrStopLoading ignore repeated show or hide requests, so the spinner is started and
     * stopped at most once per load.
     */
    private boolean isSearching = false;
    private GeneralSongBySingerLayout songBySingerLayout;
    private ImageView songNextImgIcon;
    private TextView songNextText;

    /**
     * Runs on the main looper, the only thread that touches loadingView. Returning false lets the
     * Handler fall back to its own handleMessage.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case SHOW_LOADING:
                    startOrStopLoading(true);
                    break;
                case GONE_LOADING:
                    startOrStopLoading(false);
                default:
            }
            return false;
        }
    };
    private String mKeyWord = "";
    private String mSingerId;
    private String mSingerName;
    /**
     * Pages currently shown. Each load replaces the whole list on the main thread rather than
     * editing it, while updateCacheImg and doNextSearchSong read it from the background thread.
     */
    private ArrayList<ArrayList<SongsBean>> songBeanList = new ArrayList<>();
    /**
     * True means remote search results for the singer; false means cache mode over completed
     * downloads. It is volatile because the background thread reads it.
     */
    private volatile boolean isAll = true;
    /**
     * Search mode from the search pad; only getInitCacheData reads it. A value of 2 means plain
     * substring matching, and 1 means JniLibs.isSpareMatch, with an empty or "-1" keyword listing
     * everything.
     */
    private int myMode = 1;
    /**
     * Set when the adapter's search-key callback fires. The next setSearchString call first
     * switches the pad's edit text back to the layout that matches isAll.
     */
    private boolean isItemOnclick = false;

    /**
     * Cuts the list into consecutive copies of at most subSize items, with only the last one
     * possibly shorter. For example, 14 songs with subSize 6 give sublists of 6, 6 and 2 (indices
     * 0–5, 6–11 and 12–13). An empty list gives an empty result.
     */
    public static <T> ArrayList<ArrayList<T>> splitList(ArrayList<T> list, int subSize){
        ArrayList<ArrayList<T>> subLists = new ArrayList<>();
        for(int i = 0; i < list.size(); i+=subSize){
            int toIndex = i + subSize;
            if(toIndex>list.size()) toIndex = list.size();
            subLists.add(new ArrayList<>(list.subList(i, toIndex)));
        }
        return subLists;
    }

    /**
     * Entry point for text typed on the search pad. All mode needs the network: without it, a
     * toast is shown and no search runs. Cache mode searches local downloads even when offline.
     */
    SearchActionListener mSearchActionListener = new SearchActionListener() {
        @Override
        public void setSearchString(String text, int mode) {
            myMode = mode;
            if (!NetworkUtils.isNetworkAvailable(mContext) && isAll) {
                ToastUtils.show(mContext, "当前无网络!");
                return;
            }
            if (isItemOnclick) {
                isItemOnclick = false;
                if (isAll) {
                    mSearchPadProc.changeEditText2();
                } else {
                    mSearchPadProc.changeEditText3();
                }
            }
            performSearch(text);
        }
    };

    /**
     * All mode refetches from the server with the new keyword; cache mode re-filters the completed
     * downloads on the background thread.
     */
    private void performSearch(String text) {
        mKeyWord = text;
        if (isAll) {
            clearSearchContent();
        } else {
            initCacheLoad();
        }
    }

    /**
     * Switches to cache mode with an empty keyword, then reloads through resetCacheData, which
     * does nothing until a search pad is attached.
     */
    private void setTextCacheButton() {
        mKeyWord = "";
        isAll = false;
        resetCacheData();
    }

    public GeneralSongBySingerLayout(Context context) {
        super(context);
        init(context);
    }

    public GeneralSongBySingerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflation must come before initView and initKeyboard because they look up child views. The
     * thread is started before its looper is requested, since HandlerThread.getLooper only returns
     * a looper once the thread runs.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.general_list_ui2, this);
        songBySingerLayout = this;
        mContext = context;
        initView();
        initKeyboard();
        myHandler = new Handler(Looper.getMainLooper(), callback);
        mThread.start();
        mThreadHandler = new Handler(mThread.getLooper(), threadCallback);
        ListRefreshManager.INSTANCE.initRegisterReceiver(mContext);
        ListRefreshManager.INSTANCE.setMyAdapterSongSingRunnable(mRefreshRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        ListRefreshManager.INSTANCE.UnRegisterReceiver(mContext);
        ListRefreshManager.INSTANCE.releaseRunnable(mRefreshRunnable);
        if (mSongAdapter != null) {
            mSongAdapter.unregisterReceiver(mContext);
        }
        mHandler.removeCallbacks(mSwitchRunnable);
        stopSongIconJumpAnim();
        if (myHandler!=null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        if (mThreadHandler != null) {
            mThreadHandler.removeCallbacksAndMessages(null);
            mThreadHandler = null;
        }
        if (mThread != null) {
            mThread.quitSafely();
            mThread = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setLayoutInterface(LayoutInterface l) {
        mInterface = l;
    }

    /**
     * The "next" button calls the same forward page move as focusNextPage. The icon starts hidden
     * because isShowIcon starts true, meaning the first switch brings the icon in.
     */
    private void initView() {
        no_data_view = findViewById(R.id.no_data_view);
        no_data_text = findViewById(R.id.no_data_text);
        loadingView = findViewById(R.id.surface_view);
        mTextPageInfo = findViewById(R.id.list_page_text);
        songNextImgIcon = findViewById(R.id.song_next_img_icon);
        songNextText = findViewById(R.id.song_next_text);
        songNextImgIcon.setVisibility(GONE);
        findViewById(R.id.song_next_img).setOnClickListener(view -> {scrollHelper.changePage(0, 300);});
    }

    /**
     * The page is forced to 0 when no chunks are loaded; for example, an empty result shows "第 0
     * 页" even if mCurrentPage is 1.
     */
    private void updatePageDisplay() {
        if (mTextPageInfo != null) {
            int page = (mTotal == 0) ? 0 : mCurrentPage;
            mTextPageInfo.setText("第 " + page + " 页");
        }
    }

    private static final long SHOW_DURATION = 6000;    // 展示时长 6s
    private static final long ANIM_DURATION = 400;     // 进出动画 0.4s
    private static final long JUMP_ANIM_DURATION = 2000;     // 跳跃周期 2s
    private boolean isShowIcon = true; // 下一次切换时展示图标
    /**
     * Main-thread handler used only for mSwitchRunnable, separate from myHandler, so removing the
     * switch runnable leaves loading messages alone.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ObjectAnimator songIconJumpAnimator; // 歌曲图标跳跃动画

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this) {
            if (visibility == View.VISIBLE) {
                mHandler.postDelayed(mSwitchRunnable, SHOW_DURATION);
            } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
                mHandler.removeCallbacks(mSwitchRunnable);
                stopSongIconJumpAnim();
                if (songNextImgIcon != null) {
                    // 清空动画状态
                    songNextImgIcon.setTranslationY(0);
                    songNextImgIcon.setAlpha(1f);
                    songNextImgIcon.setVisibility(GONE);
                }
                if (songNextText != null) {
                    songNextText.setTranslationY(0);
                    songNextText.setAlpha(1f);
                    songNextText.setVisibility(VISIBLE);
                }
                isShowIcon = true;
            }
        }
    }

    /** 入场动画 */
    private void slideIn(View view) {
        view.animate().cancel();
        view.setVisibility(VISIBLE);
        view.setAlpha(0f);
        view.setTranslationY(-view.getHeight()); // 顶部屏幕外

        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", -view.getHeight(), 0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);

        anim.setDuration(ANIM_DURATION);
        alpha.setDuration(ANIM_DURATION);
        anim.setInterpolator(new LinearInterpolator());
        alpha.setInterpolator(new LinearInterpolator());

        // For the icon, the endless jump begins only after the entry slide ends, so the two
        // translationY animators never run at once.
        if (view == songNextImgIcon) {
            anim.addListener(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    // 入场动画结束，启动无限跳跃动画
                    startSongIconJumpAnim();
                }

                @Override public void onAnimationCancel(Animator animation) {}
                @Override public void onAnimationRepeat(Animator animation) {}
            });
        }

        anim.start();
        alpha.start();
    }

    /** 出场动画 */
    private void slideOut(View view, Runnable endAction) {
        view.animate().cancel();
        view.setVisibility(VISIBLE);
        view.setAlpha(1f);
        view.setTranslationY(0);

        // 如果是图标，出场前停止跳跃动画
        if (view == songNextImgIcon) {
            stopSongIconJumpAnim();
        }

        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", 0f, view.getHeight());
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);

        anim.setDuration(ANIM_DURATION);
        alpha.setDuration(ANIM_DURATION);
        anim.setInterpolator(new LinearInterpolator());
        alpha.setInterpolator(new LinearInterpolator());

        anim.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(GONE);
                // 恢复初始状态，下一次入场更干净
                view.setTranslationY(0);
                view.setAlpha(1f);
                if (endAction != null) endAction.run();
            }

            @Override public void onAnimationCancel(Animator animation) { }
            @Override public void onAnimationRepeat(Animator animation) { }
        });

        anim.start();
        alpha.start();
    }

    /** 开始歌曲图标无限跳跃动画 */
    private void startSongIconJumpAnim() {
        if (songNextImgIcon == null) return;

        stopSongIconJumpAnim(); // 先停掉上一次的，避免重复

        int upPx = SizeUtils.dip2px(songNextImgIcon.getContext(), 5); // 上移 5dp（像素值）
        int downPx = SizeUtils.dip2px(songNextImgIcon.getContext(), 5); // 下移 5dp（像素值）

        // 构造 translationY：0 → -upPx → downPx → 回到0
        ObjectAnimator jump = ObjectAnimator.ofFloat(
                songNextImgIcon,
                "translationY",
                0f,          // 起点
                -upPx, // 向上跳
                downPx, // 落回下面
                0f           // 回到原位
        );
        jump.setDuration(JUMP_ANIM_DURATION);
        jump.setInterpolator(new LinearInterpolator());

        jump.setRepeatCount(ValueAnimator.INFINITE);

        jump.start();
        songIconJumpAnimator = jump;
    }

    /** 停止歌曲图标跳跃动画 */
    private void stopSongIconJumpAnim() {
        if (songIconJumpAnimator != null && songIconJumpAnimator.isRunning()) {
            songIconJumpAnimator.cancel();
            songIconJumpAnimator = null;
        }
        if (songNextImgIcon != null) {
            songNextImgIcon.setTranslationY(0f); // 复位
        }
    }

    /**
     * Swaps text and icon, flips isShowIcon right away rather than when the animations end, and
     * reschedules itself. The 400 ms exit plus 400 ms entry finish well inside the 6 s period.
     */
    private final Runnable mSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowIcon) {
                // 退出文字 → 进入图标
                slideOut(songNextText, () -> slideIn(songNextImgIcon));
            } else {
                // 退出图标 → 进入文字
                slideOut(songNextImgIcon, () -> slideIn(songNextText));
            }
            isShowIcon = !isShowIcon; // 切换状态
            mHandler.postDelayed(this, SHOW_DURATION); // 下一个6s
        }
    };


    @Override
    public void resetCacheData() {
        if (mSearchPadProc != null) {
            myHandler.sendEmptyMessage(GONE_LOADING);
            mSearchPadProc.changeEditText3();
            mSearchPadProc.clearInput();
            initCacheLoad();
        }
    }

    /**
     * Acts only when switching from all mode, so calling it again while already in cache mode does
     * nothing.
     */
    public void initCacheData() {
        if (isAll) {
            setTextCacheButton();
        }
    }

    /**
     * Acts only when leaving cache mode. It clears the keyword and refetches the singer's songs
     * from the server. mSearchPadProc must already be set. The 0 in the message is not read by
     * loadPage.
     */
    public void initAllData() {
        if (!isAll) {
            isAll = true;
            mKeyWord = "";
            mSearchPadProc.changeEditText2();
            mSearchPadProc.clearInput();
            Message message = mThreadHandler.obtainMessage(LOAD_PAGE, 0);
            mThreadHandler.sendMessage(message);
        }
    }

    /**
     * Sums the chunk sizes; for example, chunks of 6, 6 and 2 give 14, which becomes the start
     * index of the next remote fetch.
     */
    private void updateTotalQuantity(ArrayList<ArrayList<SongsBean>> songBeanList) {
        int num = 0;
        for (ArrayList<SongsBean> list : songBeanList) {
            num += list.size();
        }
        totalQuantity = num;
    }

    /**
     * The scroll helper is attached to the RecyclerView before the layout manager is set, then
     * told to pick that manager up with updateLayoutManger. The adapter starts with the empty
     * songBeanList. Its search-key callback changes the pad's edit mode and flags isItemOnclick
     * for setSearchString.
     */
    private void initKeyboard() {
        recyclerView = findViewById(R.id.song_list_recycler_view);
        scrollHelper = new PagingScrollHelper();
        scrollHelper.mOrientation = PagingScrollHelper.ORIENTATION.VERTICAL;
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(mContext, this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        scrollHelper.setUpRecycleView(recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        scrollHelper.updateLayoutManger();
        scrollHelper.scrollToPosition(0);
        recyclerView.setHasFixedSize(true);
        mSongAdapter = new GeneralSongAdapter(mContext, recyclerView);
        updateTotalQuantity(songBeanList);
        mSongAdapter.submitList(songBeanList);
        recyclerView.setAdapter(mSongAdapter);
        mSongAdapter.setOnSearchKeyListener(() -> {
            mSearchPadProc.changeEditText();
            isItemOnclick = true;
        });
        mSongAdapter.setFocusPageInterface(this);
        initPageListener();
    }

    /**
     * Must run before any search. The listener, initAllData and the adapter's search-key callback
     * all call mSearchPadProc without a null check, while resetCacheData and resetData do nothing
     * without it.
     */
    public void setSearchPadProc(GeneralSearchPadPro searchPadProc) {
        mSearchPadProc = searchPadProc;
        mSearchPadProc.clearInput();
        mSearchPadProc.setSearchActionListener(mSearchActionListener);
    }

    /**
     * Stores the singer and queues a fresh remote load. The current keyword and mode are kept, so
     * the load searches with whatever keyword is set.
     */
    public void showView(String singerId, String singerName, boolean jumpTwo) {
        popJump = jumpTwo;
        mSingerId = singerId;
        mSingerName = singerName;
        Message message = mThreadHandler.obtainMessage(LOAD_PAGE, 0);
        mThreadHandler.sendMessage(message);
    }

    public boolean isPopJump() {
        return popJump;
    }


    /**
     * Runs on the HandlerThread, so loadPage and doNextSearchSong may block on network calls. The
     * queue handles messages one at a time, so a full reload and an append never overlap.
     */
    private Handler.Callback threadCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case LOAD_PAGE:
                    loadPage();
                    break;
                case DO_SEARCH_SONG:
                    doNextSearchSong();
                    break;
                    default:
            }
            return false;
        }
    };

    /**
     * Rebuilds the visible list off the main thread after a download-state change. All mode copies
     * every song, re-applies the download status and renumbers it; cache mode re-filters the
     * completed downloads. On the main thread, if the current page no longer exists (for example,
     * page 4 when only 3 pages remain), mCurrentPage is set to the last page and the list scrolls
     * back. The handler is read into a local first because myHandler is set to null on detach.
     */
    public void updateCacheImg() {
        if (mThreadHandler == null) {
            return;
        }
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            ArrayList<ArrayList<SongsBean>> songChunks;
            ArrayList<SongsBean> sourceList = new ArrayList<>();
            ArrayList<SongsBean> resultList = new ArrayList<>();
            if (isAll) {
                for (ArrayList<SongsBean> bean : songBeanList) {
                    ArrayList<SongsBean> newList = new ArrayList<>();
                    for (int i = 0; i < bean.size(); i++) {
                        newList.add(new SongsBean(bean.get(i)));
                    }
                    sourceList.addAll(newList);
                }
                songChunks = splitList(downStatus(sourceList), SONG_NUM);
            } else {
                songChunks = getInitCacheData();
            }
            mainHandler.post(() -> {
                updateTotalQuantity(songChunks);
                mSongAdapter.submitList(songChunks);
                songBeanList = songChunks;
                if (mCurrentPage > songChunks.size() && !songBeanList.isEmpty()) {
                    mCurrentPage = songBeanList.size();
                    scrollHelper.changePage(0, -300);
                }
                updatePageDisplay();
            });
        });
    }

    /**
     * Among the page items on screen, finds the row (list_item_id1 to list_item_id6) that holds
     * focus and clicks that row's own menu button. It stops at the first match and does nothing if
     * no row is focused. The IDs are looked up by name at runtime.
     */
    public void clickMenu() {
        if (recyclerView != null) {
            int childCount = recyclerView.getChildCount();  // 获取屏幕上可见的item数量
            for (int i = 0; i < childCount; i++) {
                View itemView = recyclerView.getChildAt(i);
                for (int j = 0; j < SONG_NUM; j++) {
                    Resources resources = itemView.getResources();
                    RelativeLayout listItem = itemView.findViewById(resources.getIdentifier("list_item_id" + (j + 1), "id", mContext.getPackageName()));
                    if (null != listItem && listItem.hasFocus()) {
                        ImageButton imageButton = itemView.findViewById(mContext.getResources().getIdentifier("list_item_menu_button" + (j + 1), "id", mContext.getPackageName()));
                        imageButton.performClick();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Changes the given songs in place and returns the same list. Each song takes the status of
     * the downloads entry whose song mid equals its song_id; if several match, the last one wins,
     * and with no match the song is NOT_DOWNLOADED. Songs are then numbered from 1, capped at 999,
     * so the 1000th song and later all show 999.
     */
    private ArrayList<SongsBean> downStatus(ArrayList<SongsBean> songBeanList) {
        for (SongsBean songsBean : songBeanList) {
            boolean isOverlap = false;
            for (int i = 0; i < PlayMedia.downSongList.size(); i++) {
                if (songsBean.getSong_id().equals(PlayMedia.downSongList.get(i).getSong().getMid())) {
                    songsBean.setDownloadStatus(PlayMedia.downSongList.get(i).getValue());
                    isOverlap = true;
                }
            }
            if (!isOverlap) {
                songsBean.setDownloadStatus(DownloadStatus.NOT_DOWNLOADED);
            }
        }
        for (int i = 0; i < songBeanList.size(); i++) {
            songBeanList.get(i).setIndex(Math.min(i + 1, 999));
        }
        return songBeanList;
    }

    /**
     * Safe to call repeatedly because isSearching records whether the spinner already runs; it
     * must run on the main thread since it touches loadingView.
     */
    private void startOrStopLoading(boolean shouldStart) {
        if (shouldStart) {
            if (!isSearching) {
                isSearching = true;
                loadingView.setVisibility(VISIBLE);
                loadingView.start();
            }
        } else {
            if (isSearching) {
                isSearching = false;
                loadingView.stop();
                loadingView.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Runs on the background thread and replaces the whole list: the request always starts at
     * index 0 and asks for 30 songs. A GONE_LOADING message still queued from an earlier load is
     * removed first, so it cannot hide this load's spinner.
     */
    private void loadPage() {
        myHandler.removeMessages(GONE_LOADING);
        myHandler.sendEmptyMessage(SHOW_LOADING);
        Log.d(TAG, "loadPage数据mKeyWord="+ mKeyWord + "mCurrentPage==" + mCurrentPage);
        Map<String, String> headers = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("index", 0);
        bodyMap.put("page_num", 30);
        bodyMap.put("singer_id", mSingerId);
        bodyMap.put("query", mKeyWord);
        bodyMap.put("start_page", 1);
        RequestBody requestBody = RequestKgBody.createRequestBody(bodyMap);
        Call<SongResponse> call = RetrofitManager.createServiceKG(ApiService.class).postSongResponse(headers, requestBody);
        try {
            Response<SongResponse> response = call.execute();  // 同步执行
            if (response.isSuccessful() && response.body() != null && response.body().getData() != null &&
                    response.body().getData().getSongs() != null) {
                List<SongResponse.Song> songs = response.body().getData().getSongs();
                int total_num = response.body().getData().getTotal_num();
                // Ceiling division: 14 songs gives 14/6 = 2 plus 1 for the remainder, so 3 pages.
                // The value is only logged.
                mTotalPages = total_num / SONG_NUM + (total_num % SONG_NUM == 0 ? 0 : 1);
                LogTool.info(TAG, "loadPage总数量==" + total_num + "loadPage总页数==" + mTotalPages + "实际数量==" + songs.size());
                ArrayList<SongsBean> dataList = new ArrayList<>();
                for (SongResponse.Song song : songs) {
                    SongsBean seachBean = new SongsBean(song);
                    dataList.add(seachBean);
                }
                ArrayList<ArrayList<SongsBean>> songChunks = splitList(downStatus(dataList), SONG_NUM);
                // Counts received chunks, not server pages; for example, 30 songs give 5.
                mTotal = songChunks.size();
                myHandler.post(() -> {
                    recyclerView.setVisibility(VISIBLE);
                    no_data_view.setVisibility(INVISIBLE);
                    updateTotalQuantity(songChunks);
                    mSongAdapter.submitList(songChunks);
                    scrollHelper.changePage(0, 0);
                    scrollHelper.setOffsetY();
                    songBeanList = songChunks;
                    updatePageDisplay();
                });
                // The spinner is hidden 100 ms after the list update is posted, so the update
                // lands before the spinner goes.
                myHandler.sendEmptyMessageDelayed(GONE_LOADING, 100);
            } else {
                String error = "";
                int code = response.code();
                if (response.errorBody() != null) {
                    error = response.errorBody().string();
                    // If the error body contains either code, the service is asked to refresh its
                    // token, but only when a service instance exists. The list is still cleared
                    // below, so this request is not retried here.
                    if (error.contains("40004") || error.contains("40002")) {
                        if ( KService.Companion.getMyService()!= null) {
                            LogTool.info("执行保底token请求");
                            KService.Companion.getMyService().refreshToken(false, 0);
                        }
                    }
                }
                LogTool.info(TAG, "loadPage请求失败，响应码：" + response.code() + ", 错误信息：" + error);
                cleanData(code);
            }
        } catch (Exception e) {
            LogTool.info(TAG, "loadPage()出错==" + e.getMessage());
            cleanData(-1);
        }
    }

    /**
     * Shows the empty state with the failure code, for example "暂无数据（-1)" after an exception.
     * isLoading is cleared so a later page change can fetch again. If the view is already
     * detached, myHandler is null and nothing else happens.
     */
    private void cleanData(int code) {
        isLoading = false;
        Handler handler = myHandler;
        if (handler == null) {
            return;
        }
        handler.sendEmptyMessage(GONE_LOADING);
        mCurrentPage = 0;
        ArrayList<ArrayList<SongsBean>> songChunks = new ArrayList<>();
        handler.post(() -> {
            recyclerView.setVisibility(INVISIBLE);
            updateTotalQuantity(songChunks);
            mSongAdapter.submitList(songChunks);
            scrollHelper.changePage(0, 0);
            scrollHelper.setOffsetY();
            songBeanList = songChunks;
            mCurrentPage = 0;
            updatePageDisplay();
            no_data_text.setText("暂无数据（" + code + ")");
            no_data_view.setVisibility(VISIBLE);
        });
    }

    /**
     * Prefetches when within four pages of the loaded end. With 5 pages loaded, page 1 gives 1+4 =
     * 5, which is not above 5, so no fetch; page 2 gives 6 > 5, so the next batch is queued.
     * isLoading stays true until onLayoutCompleted or a failure path clears it.
     */
    private void loadNewData() {
        if (isLoading) {
            LogTool.info("数据正在加载，跳过本次请求");
            return;
        }
        if (mCurrentPage + 4 > mTotal ) {
            isLoading = true;
            LogTool.info("执行下一页" + mCurrentPage);
            mThreadHandler.sendEmptyMessage(DO_SEARCH_SONG);
        }
    }

    /**
     * Set only by loadNewData. It is cleared by onLayoutCompleted, by cleanData and by the failure
     * paths of doNextSearchSong, some of which run on the background thread.
     */
    private boolean isLoading = false;

    @Override
    public void onLayoutCompleted() {
        isLoading = false;
    }

    /**
     * Empties the list and keyword and puts the pad into its all-mode edit text. isAll is not
     * changed here; gone sets it first.
     */
    public void resetData() {
        if (mSearchPadProc != null) {
            mSearchPadProc.changeEditText2();
            myHandler.sendEmptyMessage(GONE_LOADING);
            mSearchPadProc.clearInput();
            initLoad();
        }
    }

    /**
     * Page 0 marks a fresh search; the page-change listener sets the real page once the results
     * scroll into place.
     */
    private void clearSearchContent() {
        mCurrentPage = 0;
        mThreadHandler.sendEmptyMessage(LOAD_PAGE);
    }

    /**
     * The clear travels through the background queue first, so any load already queued or running
     * posts its result before this empty list and cannot reappear over it.
     */
    private void initLoad() {
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            ArrayList<ArrayList<SongsBean>> songChunks = new ArrayList<>();
            mainHandler.post(() -> {
                recyclerView.setVisibility(VISIBLE);
                no_data_view.setVisibility(INVISIBLE);
                updateTotalQuantity(songChunks);
                mSongAdapter.submitList(songChunks);
                scrollHelper.changePage(0, 0);
                scrollHelper.setOffsetY();
                songBeanList = songChunks;
                mKeyWord = "";
            });
        });
    }

    /**
     * Cache mode needs no network. An empty match sets page 0 and shows the no-data view instead
     * of the list. The spinner is shown on entry and hidden only inside the main-thread block,
     * which runs only if the adapter exists.
     */
    private void initCacheLoad() {
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            mainHandler.removeMessages(GONE_LOADING);
            mainHandler.sendEmptyMessage(SHOW_LOADING);
            mCurrentPage = 1;
            ArrayList<ArrayList<SongsBean>> songChunks = getInitCacheData();
            mTotal = songChunks.size();
            mainHandler.post(() -> {
                if (mSongAdapter != null) {
                    if (!songChunks.isEmpty()) {
                        recyclerView.setVisibility(VISIBLE);
                        no_data_view.setVisibility(INVISIBLE);
                    } else {
                        mCurrentPage = 0;
                        recyclerView.setVisibility(INVISIBLE);
                        no_data_view.setVisibility(VISIBLE);
                    }
                    mSongAdapter.submitList(songChunks);
                    scrollHelper.changePage(0, 0);
                    scrollHelper.setOffsetY();
                    songBeanList = songChunks;
                    updatePageDisplay();
                    mainHandler.sendEmptyMessage(GONE_LOADING);
                }
            });
        });
    }

    /**
     * Only COMPLETED downloads qualify. Mode 2 keeps names containing the keyword, so an empty
     * keyword keeps all. Mode 1 keeps everything for an empty or "-1" keyword, otherwise only
     * entries for which JniLibs.isSpareMatch returns 1. Any other mode yields nothing. Results are
     * numbered from 1, capped at 999, and split into pages.
     */
    private ArrayList<ArrayList<SongsBean>> getInitCacheData() {
        ArrayList<SongsBean> initCacheList = new ArrayList<>();
        for (SongInfoEntry entry : PlayMedia.downSongList) {
            if (entry.getValue() == DownloadStatus.COMPLETED) {
                if (myMode == 2) {
                    if (entry.getSong().getSongName().contains(mKeyWord)) {
                        initCacheList.add(new SongsBean(entry, DownloadStatus.COMPLETED));
                    }
                } else if (myMode == 1) {
                    if (mKeyWord.isEmpty() || mKeyWord.equals("-1")) {
                        initCacheList.add(new SongsBean(entry, DownloadStatus.COMPLETED));
                    } else if (JniLibs.isSpareMatch(entry.getSong().getSongName(), mKeyWord) == 1) {
                        initCacheList.add(new SongsBean(entry, DownloadStatus.COMPLETED));
                    }
                }
            }
        }
        for (int i = 0; i < initCacheList.size(); i++) {
            initCacheList.get(i).setIndex(Math.min(i + 1, 999));
        }
        return splitList(initCacheList, SONG_NUM);
    }

    /**
     * Appends the next remote batch. The start index is the number of songs already loaded, so
     * with 30 loaded it asks for up to 30 more from index 30. The existing songs and the new ones
     * are merged, their download status re-applied, renumbered and re-split. On success isLoading
     * stays set until the new layout completes.
     */
    private void doNextSearchSong() {
        int index = totalQuantity;
        Log.d(TAG, "doSearchSong数据=" + mKeyWord + "mCurrentPage==" + mCurrentPage + "index==" + index);
        Map<String, String> headers = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("index", index);
        bodyMap.put("page_num", 30);
        bodyMap.put("query", mKeyWord);
        bodyMap.put("singer_id", mSingerId);
        bodyMap.put("start_page", 1);
        RequestBody requestBody = RequestKgBody.createRequestBody(bodyMap);
        Call<SongResponse> call = RetrofitManager.createServiceKG(ApiService.class).postSongResponse(headers, requestBody);
        try {
            Response<SongResponse> response = call.execute();  // 同步执行
            if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                List<SongResponse.Song>  songs = response.body().getData().getSongs();
                if (null != songs) {
                    int total_num = response.body().getData().getTotal_num();
                    mTotalPages = total_num / SONG_NUM + (total_num % SONG_NUM == 0 ? 0 : 1);
                    Log.d(TAG, "doSearchSong总数据==" + total_num + "doSearchSong总页数==" + mTotalPages + "实际数量==" + songs.size());
                    ArrayList<SongsBean> dataList = new ArrayList<>();
                    for (ArrayList<SongsBean> bean : songBeanList) {
                        dataList.addAll(bean);
                    }
                    for (SongResponse.Song song : songs) {
                        SongsBean seachBean = new SongsBean(song);
                        dataList.add(seachBean);
                    }
                    ArrayList<ArrayList<SongsBean>> songChunks = splitList(downStatus(dataList), SONG_NUM);
                    mTotal = songChunks.size();
                    myHandler.post(() -> {
                        updateTotalQuantity(songChunks);
                        mSongAdapter.submitList(songChunks);
                        songBeanList = songChunks;
                        updatePageDisplay();
                    });
                } else {
                    isLoading = false;
                    LogTool.info(TAG, "doSearchSong数据为null");
                }
            } else {
                LogTool.info(TAG, "doSearchSong错误");
                isLoading = false;
            }
        } catch (Exception e) {
            LogTool.info(TAG, "doSearchSong()出错==" + e.getMessage());
            isLoading = false;
        }
    }

    @Override
    public void gone() {
        SingerListLayout.isLevelTwo = false;
        chooseTextAll();
        mKeyWord = "";
        resetData();
    }

    @Override
    public void visible() { }

    private void chooseTextAll() {
        isAll = true;
    }

    /**
     * The helper reports a zero-based page index, stored one-based in mCurrentPage. After a
     * key-driven page move, focus goes back to the RecyclerView only if the page actually changed,
     * and the flag is cleared on the first event either way. Only all mode prefetches.
     */
    private void initPageListener() {
        scrollHelper.setOnPageChangeListener(index -> {
            Log.d(TAG, "翻页页数" + index);
            if (isFocus) {
                if (mCurrentPage != (index + 1)) {
                    recyclerView.requestFocus();
                }
                isFocus = false;
            }
            mCurrentPage = (index + 1);
            updatePageDisplay();
            if (isAll) {
                loadNewData();
            }
        });
    }

    private boolean isFocus = false;

    /**
     * Records whether focus should follow the page move, then moves forward one page, the same
     * call as the "next" button.
     */
    @Override
    public void focusNextPage(boolean isFocusNext) {
        isFocus = isFocusNext;
        scrollHelper.changePage(0, 300);
    }

    @Override
    public void focusPreviousPage(boolean isFocusUp) {
        // Moves back one page; the page-change listener then uses isFocus as in focusNextPage.
        isFocus = isFocusUp;
        scrollHelper.changePage(0, -300);
    }

    /**
     * Hands this layout to mInterface.onReturnPage; setLayoutInterface must have been called
     * before a click.
     */
    public class ButOnClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            mInterface.onReturnPage(songBySingerLayout);
        }
    }

}
