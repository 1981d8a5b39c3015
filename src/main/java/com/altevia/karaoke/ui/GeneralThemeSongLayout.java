/*
 * Shows one playlist's songs as a vertically paged list of six songs per page, with a page
 * counter, a loading spinner, a no-data view and an animated "next" hint. showView queues
 * LOAD_THEME_SONG on a private HandlerThread. loadThemeSong there runs a blocking Retrofit call,
 * marks each song's download status, splits the songs into pages and posts the result to the main
 * looper, where the adapter, songBeanList and the page text are updated. Page changes reported by
 * PagingScrollHelper update mCurrentPage and, in the remote-playlist mode, fetch the next batch
 * when the user nears the end. The isAll flag switches between that playlist and a list built from
 * completed downloads in PlayMedia.downSongList. songBeanList, mCurrentPage, mTotal and
 * totalQuantity are shared by the worker thread and the main thread.
 */
package com.altevia.karaoke.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.altevia.karaoke.R;
import com.altevia.karaoke.api.ApiService;
import com.altevia.karaoke.bean.DownloadStatus;
import com.altevia.karaoke.bean.FocusPageInterface;
import com.altevia.karaoke.bean.LayoutInterface;
import com.altevia.karaoke.bean.LinearLayoutManagerInterface;
import com.altevia.karaoke.bean.MultiPlayList;
import com.altevia.karaoke.bean.OnSingerSearchItemClickListener;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.SongInfoEntry;
import com.altevia.karaoke.bean.SongsBean;
import com.altevia.karaoke.http.RequestKgBody;
import com.altevia.karaoke.http.RequestKgHeader;
import com.altevia.karaoke.manager.ListRefreshManager;
import com.altevia.karaoke.manager.MyLinearLayoutManager;
import com.altevia.karaoke.service.KService;
import com.altevia.karaoke.ui.adapter.GeneralSongAdapter;
import com.altevia.karaoke.utils.PagingScrollHelper;
import com.altevia.karaoke.utils.RetrofitManager;
import com.altevia.karaoke.utils.SizeUtils;
import com.altevia.karaoke.view.LoadingViewTwo;
import com.tools.LogTool;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The layout manager is built with this instance, and the adapter gets it as its
 * FocusPageInterface and singer-click listener, so those objects call back into onLayoutCompleted,
 * the page-focus methods and toSongsBySingerFragment below.
 */
public class GeneralThemeSongLayout extends BaseLineLayout implements LinearLayoutManagerInterface, FocusPageInterface, OnSingerSearchItemClickListener {
    private TextView no_data_text;
    private LinearLayout no_data_view;
    private int mThemeId;
    private LoadingViewTwo loadingView;
    private TextView mTextPageInfo;

    /**
     * Holds this view so the inner ButOnClickListener and toSongsBySingerFragment can pass the
     * layout itself to mInterface.
     */
    private GeneralThemeSongLayout themeSongLayout;

    private static String TAG = "GeneralThemeSongLayout";
    private LayoutInterface mInterface;
    // Handler消息类型
    private final int SHOW_LOADING = 1111;
    private final int GONE_LOADING = 1112;
    /**
     * Delay in milliseconds before GONE_LOADING is sent after a successful load, so the spinner
     * stays up briefly after the new list has been posted.
     */
    private final long GONE_LOADING_TIME = 100;
    /**
     * LOAD_THEME_SONG and LOAD_NEXT_THEME_SONG are handled by threadCallback on the worker thread,
     * while SHOW_LOADING and GONE_LOADING go to callback on the main looper.
     */
    private final int LOAD_THEME_SONG = 111;
    private final int LOAD_NEXT_THEME_SONG = 112;
    private final int FIRST_SHOW = 1116;
    public static final String THEME_ID = "theme_id";
    public static final String THEME_NAME = "theme_name";
    private final int FIRST_SHOW_TIME = 2000;
    /**
     * Length of one bounce cycle of the next-page icon; the bounce repeats until
     * stopSongIconJumpAnim cancels it.
     */
    private static final long JUMP_ANIM_DURATION = 2000L;
    /**
     * Duration of each slide-in and slide-out of the next-page text and icon.
     */
    private static final long ANIM_DURATION = 400L;
    /**
     * Interval between text/icon swaps; the first swap comes this long after the view becomes
     * visible.
     */
    private static final long SHOW_DURATION = 6000L;
    /**
     * Songs per page: the chunk size passed to splitList and the number of item slots
     * (list_item_id1 to list_item_id6) that clickMenu probes in each row.
     */
    private static final int SONG_NUM = 6;
    private GeneralSongAdapter mSongAdapter;
    /**
     * Set by showView but not cleared by initLoad (unlike mThemeName), so getOldThemeName still
     * returns the last shown theme after a reset.
     */
    public String mOldThemeName = "";

    private Context mContext = null;
    /**
     * The same Runnable instance is registered with ListRefreshManager in init and released in
     * onDetachedFromWindow, so release can match the registered object.
     */
    private final Runnable mRefreshRunnable = this::updateCacheImg;

    /**
     * Worker thread for network calls and list building; started in init and quit on detach.
     */
    private HandlerThread mThread = new HandlerThread(GeneralThemeSongLayout.class.getSimpleName());
    private boolean first = true;
    private ImageView songNextImgIcon;
    private TextView songNextText;
    private String mThemeName = "";

    /**
     * Songs asked for per request; 50 songs split into pages of 6 give 9 pages (eight full pages
     * and one of 2).
     */
    private int pageNum = 50;

    /**
     * 当前主题歌曲页面
     */
    private int mCurrentPage = 1;

    /**
     * Current pages of songs; replaced with a new list on the main thread rather than changed in
     * place, and read on the worker thread by loadNextThemeSong and updateCacheImg.
     */
    private ArrayList<ArrayList<SongsBean>> songBeanList = new ArrayList<>();
    /**
     * Page count of the current list; drives the prefetch check in loadNewData and makes
     * updatePageInfo show page 0 when it is 0.
     */
    private int mTotal = 0;
    private boolean isSearch = false;
    /**
     * True for the remote playlist, false for the downloaded-songs list; volatile because
     * updateCacheImg reads it on the worker thread.
     */
    private volatile boolean isAll = true;
    /**
     * Number of songs across all pages, recomputed by updateTotalQuantity and used as the start
     * index of the next batch request.
     */
    private int totalQuantity = 0;

    private Handler myHandler;
    private Handler mThreadHandler;

    private RecyclerView mRvThemeSongList;

    private PagingScrollHelper scrollHelper;


    /**
     * Runs on the main looper; returning false lets Handler.handleMessage run as well, as the
     * Handler API defines.
     */
    private Handler.Callback callback = message -> {
        switch (message.what) {
            case SHOW_LOADING:
                startOrStopLoading(true);
                break;
            case GONE_LOADING:
                startOrStopLoading(false);
                break;
            default:
                break;
        }
        return false;
    };

    /**
     * Stops loadNewData from queuing a second next-batch request; set there and cleared by
     * onLayoutCompleted or by a failed loadNextThemeSong.
     */
    private boolean isLoading = false;
    /**
     * Set from the server's has_more flag in loadNextThemeSong; showView and initAllData set it to
     * true again.
     */
    private boolean hasMore = true;
    /**
     * Set by focusNextPage/focusPreviousPage so the next page-change callback can give focus back
     * to the list.
     */
    private boolean isFocus = false;
    /**
     * Selects playlist_type in both requests; with type 2, loadNextThemeSong never fetches more
     * songs.
     */
    private int type = 0;

    /**
     * Runs on mThread's looper, so the blocking network loads never run on the main thread.
     */
    private Handler.Callback threadCallback = message -> {
        int what = message.what;
        switch (what) {
            case LOAD_THEME_SONG:
                loadThemeSong();
                break;
            case LOAD_NEXT_THEME_SONG:
                loadNextThemeSong();
                break;
            case FIRST_SHOW:
                first = false;
                break;
        }
        return false;
    };

    public GeneralThemeSongLayout(Context context) {
        super(context);
        init(context);
    }

    public GeneralThemeSongLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Cuts the list into consecutive chunks, each copied into its own ArrayList: 14 songs with
     * chunkSize 6 give chunks of 6, 6 and 2, and an empty list gives no chunks. chunkSize must be
     * positive, because with 0 the loop index never advances.
     */
    public static <T> ArrayList<ArrayList<T>> splitList(ArrayList<T> originalList, int chunkSize) {
        ArrayList<ArrayList<T>> resultList = new ArrayList<>();
        for (int i = 0; i < originalList.size(); i += chunkSize) {
            int end = Math.min(i + chunkSize, originalList.size());
            ArrayList<T> chunk = new ArrayList<>(originalList.subList(i, end));
            resultList.add(chunk);
        }
        return resultList;
    }

    /**
     * mThread must be started before getLooper, which waits until the thread's looper exists; both
     * handlers are ready before initView and the receiver registration.
     */
    private void init(Context context) {
        inflate(context, R.layout.general_list_ui2, this);
        themeSongLayout = this;
        mContext = context;
        myHandler = new Handler(Looper.getMainLooper(), callback);
        mThread.start();
        mThreadHandler = new Handler(mThread.getLooper(), threadCallback);
        initView();

        //注册广播监听刷新
        ListRefreshManager.INSTANCE.initRegisterReceiver(mContext);

        // Lets a refresh broadcast run updateCacheImg, which updates the download state of the
        // listed songs.
        ListRefreshManager.INSTANCE.setMyAdapterThemeRunnable(mRefreshRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        ListRefreshManager.INSTANCE.UnRegisterReceiver(mContext);
        ListRefreshManager.INSTANCE.releaseRunnable(mRefreshRunnable);
        mHandler.removeCallbacks(mSwitchRunnable);
        stopSongIconJumpAnim();
        if (myHandler != null) {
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

    private void initView() {
        no_data_view = (LinearLayout) findViewById(R.id.no_data_view);
        no_data_text = (TextView) findViewById(R.id.no_data_text);
        loadingView = (LoadingViewTwo) findViewById(R.id.surface_view);
        mTextPageInfo = (TextView) findViewById(R.id.list_page_text);
        songNextImgIcon = (ImageView) findViewById(R.id.song_next_img_icon);
        songNextText = (TextView) findViewById(R.id.song_next_text);
        songNextImgIcon.setVisibility(GONE);
        mRvThemeSongList = findViewById(R.id.song_list_recycler_view);
        // The lambda reads scrollHelper when clicked, so assigning the field on the next line is
        // enough; a click moves a page the same way focusNextPage does.
        findViewById(R.id.song_next_img).setOnClickListener(v -> scrollHelper.changePage(0, 300));

        scrollHelper = new PagingScrollHelper();
        scrollHelper.mOrientation = PagingScrollHelper.ORIENTATION.VERTICAL;
        MyLinearLayoutManager manager = new MyLinearLayoutManager(mContext, this);
        manager.setOrientation(RecyclerView.VERTICAL);
        scrollHelper.setUpRecycleView(mRvThemeSongList);
        mRvThemeSongList.setLayoutManager(manager);
        mRvThemeSongList.setHasFixedSize(true);
        scrollHelper.updateLayoutManger();
        scrollHelper.scrollToPosition(0);
        mRvThemeSongList.setHasFixedSize(true);
        mSongAdapter = new GeneralSongAdapter(mContext, mRvThemeSongList);
        mSongAdapter.setFocusPageInterface(this);
        mSongAdapter.setOnSingerSearchItemClickListener(this);
        mRvThemeSongList.setAdapter(mSongAdapter);
        initPageListener();

    }

    //设置界面页码
    private void updatePageInfo() {
        if (mTextPageInfo != null) {
            // With no pages loaded the text shows page 0, whatever mCurrentPage holds.
            mTextPageInfo.setText("第 " + (mTotal == 0 ? 0 : mCurrentPage) + " 页");
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Ignores visibility changes reported for ancestor views, so only this layout's own
        // visibility starts or stops the swap loop.
        if (changedView != this) return;

        if (visibility == VISIBLE) {
            // View可见时开始交替循环
            mHandler.postDelayed(mSwitchRunnable, SHOW_DURATION);
        } else if (visibility == INVISIBLE || visibility == GONE) {
            // View不可见时停止交替循环
            mHandler.removeCallbacks(mSwitchRunnable);
            stopSongIconJumpAnim();
            // 重置View状态
            if (songNextImgIcon != null) {
                songNextImgIcon.setTranslationY(0);
                songNextImgIcon.setAlpha(1f);
                songNextImgIcon.setVisibility(GONE);
            }
            if (songNextText != null) {
                songNextText.setTranslationY(0);
                songNextText.setAlpha(1f);
                songNextText.setVisibility(VISIBLE);
            }
            // Matches the reset state above: with the text shown and the icon gone, the next swap
            // slides the text out and the icon in.
            isShowIcon = true;
        }
    }

    // 自动切换逻辑
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isShowIcon = true;

    /**
     * Starts one swap, flips isShowIcon right away and reposts itself, so swaps keep coming every
     * SHOW_DURATION until the callbacks are removed.
     */
    private final Runnable mSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            // 执行交替动画
            if (isShowIcon) {
                slideOut(songNextText, () -> slideIn(songNextImgIcon));
            } else {
                slideOut(songNextImgIcon, () -> slideIn(songNextText));
            }
            isShowIcon = !isShowIcon;
            // 继续下一次切换
            mHandler.postDelayed(this, SHOW_DURATION);
        }
    };

    // 从上方滑入的动画
    private void slideIn(View view) {
        view.animate().cancel();
        view.setVisibility(VISIBLE);
        view.setAlpha(0f);
        view.setTranslationY(-view.getHeight());
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(view, "translationY", -view.getHeight(), 0f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);

        translateAnimator.setDuration(ANIM_DURATION);
        alphaAnimator.setDuration(ANIM_DURATION);

        // 设置插值器
        translateAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setInterpolator(new LinearInterpolator());
        // Only the icon starts bouncing, and only after its slide-in has ended, so the slide and
        // the bounce never animate translationY at the same time.
        if (view == songNextImgIcon) {
            translateAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    startSongIconJumpAnim();
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {
                }
            });
        }
        translateAnimator.start();
        alphaAnimator.start();
    }

    // 向下方滑出的动画
    private void slideOut(View view, Runnable onEnd) {
        view.animate().cancel();
        view.setVisibility(VISIBLE);
        view.setAlpha(1f);
        view.setTranslationY(0f);
        if (view == songNextImgIcon) {
            // Stops the bounce first so its translationY animator does not fight the slide-out
            // animator.
            stopSongIconJumpAnim();
        }
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, view.getHeight());
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);

        translateAnimator.setDuration(ANIM_DURATION);
        alphaAnimator.setDuration(ANIM_DURATION);

        // 设置插值器
        translateAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setInterpolator(new LinearInterpolator());

        translateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                view.setVisibility(GONE);
                view.setTranslationY(0f);
                view.setAlpha(1f);
                if (onEnd != null) {
                    onEnd.run();
                }
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {
            }
        });
        translateAnimator.start();
        alphaAnimator.start();
    }

    private ObjectAnimator songIconJumpAnimator;

    /**
     * Bounces the icon through translationY 0, up 5dp, down 5dp and back to 0 on every repeat; any
     * earlier bounce is stopped first so only one runs.
     */
    private void startSongIconJumpAnim() {
        if (songNextImgIcon == null) return;
        stopSongIconJumpAnim();
        int upDis = SizeUtils.dip2px(songNextImgIcon.getContext(), 5f);
        int downDis = SizeUtils.dip2px(songNextImgIcon.getContext(), 5f);
        ObjectAnimator jumpAnimator = ObjectAnimator.ofFloat(songNextImgIcon, "translationY", 0f, -upDis, downDis, 0f);
        jumpAnimator.setDuration(JUMP_ANIM_DURATION);
        jumpAnimator.setInterpolator(new LinearInterpolator());
        jumpAnimator.setRepeatCount(ValueAnimator.INFINITE);
        jumpAnimator.start();
        songIconJumpAnimator = jumpAnimator;
    }

    private void stopSongIconJumpAnim() {
        // Cancels and forgets the animator only while it is running; translationY is set back to 0
        // either way.
        if (songIconJumpAnimator != null && songIconJumpAnimator.isRunning()) {
            songIconJumpAnimator.cancel();
            songIconJumpAnimator = null;
        }
        if (songNextImgIcon != null) {
            songNextImgIcon.setTranslationY(0f);
        }
    }

    @Override
    public void resetCacheData() {
        myHandler.sendEmptyMessage(GONE_LOADING);
        initCacheLoad();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * 显示主题歌曲界面
     *
     * @param themeId   主题ID
     * @param themeName 主题名称
     */
    public void showView(int themeId, String themeName) {
        // Returns without reloading when the theme name matches the current one, even if themeId
        // differs; initLoad clears mThemeName so the same theme can load again after a reset.
        if (mThemeName.equals(themeName)) {
            return;
        }
        chooseTextAll();

        mRvThemeSongList.setVisibility(VISIBLE);
        no_data_view.setVisibility(INVISIBLE);
        // Drops a delayed GONE_LOADING left from an earlier load so it cannot hide the spinner
        // this load has just shown.
        myHandler.removeMessages(GONE_LOADING);
        myHandler.sendEmptyMessage(SHOW_LOADING);
        this.mThemeId = themeId;
        this.mThemeName = themeName;
        mOldThemeName = themeName;
        LogTool.info("ThemeSongLayout的id==" + this.mThemeId);
        hasMore = true;
        mThreadHandler.sendEmptyMessage(LOAD_THEME_SONG);
    }

    public String getOldThemeName() {
        return mOldThemeName;
    }

    private void chooseTextAll() {
        this.isAll = true;
    }

    /**
     * 设置缓存按钮状态
     */
    public void initCacheData() {
        // Acts only in the remote-playlist mode, so repeated calls do not reload the downloaded
        // list.
        if (isAll) {
            setTextCacheButton();
        }
    }

    /**
     * 切换到缓存数据并重新加载
     */
    private void setTextCacheButton() {
        this.isAll = false;
        resetCacheData();
    }

    /**
     * Only when leaving the downloaded mode: restores remote mode and fetches the playlist again
     * from index 0.
     */
    public void initAllData() {
        if (!isAll) {
            isAll = true;
            hasMore = true;
            mThreadHandler.sendEmptyMessage(LOAD_THEME_SONG);
        }
    }


    /**
     * isSearch records whether the spinner is running, so repeated show or hide requests do
     * nothing.
     */
    private void startOrStopLoading(boolean search) {
        if (search) {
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

    @Override
    public void setLayoutInterface(LayoutInterface themeSongFragment) {
        mInterface = themeSongFragment;
    }

    /**
     * Hides the spinner and empties the list through initLoad.
     */
    public void resetData() {
        LogTool.info("threme执行重置");
        myHandler.sendEmptyMessage(GONE_LOADING);
        initLoad();
    }

    /**
     * On the worker thread, builds a fresh page list. In remote mode each song is rebuilt as a new
     * SongsBean before downStatus sets its status and index, so the beans in the list the adapter
     * holds are not touched; in downloaded mode the list comes from completed downloads. The
     * result is applied on the main thread.
     */
    public void updateCacheImg() {
        if (mThreadHandler == null) {
            return;
        }
        // Captures myHandler now, because the field is nulled on detach while the worker task may
        // still be queued.
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            ArrayList<SongsBean> allSongs = new ArrayList<>();
            ArrayList<ArrayList<SongsBean>> newSongBeanList;
            if (isAll) {
                for (ArrayList<SongsBean> songPage : songBeanList) {
                    ArrayList<SongsBean> copySongPage = new ArrayList<>();
                    for (int i = 0; i < songPage.size(); i++) {
                        SongsBean song = new SongsBean(songPage.get(i));
                        copySongPage.add(song);
                    }
                    allSongs.addAll(copySongPage);
                }
                newSongBeanList = splitList(downStatus(allSongs), SONG_NUM);
            } else {
                newSongBeanList = getInitCacheData();
            }
            mainHandler.post(() -> {
                updateTotalQuantity(newSongBeanList);
                mSongAdapter.submitList(newSongBeanList);
                songBeanList = newSongBeanList;
                // If the list shrank below the current page (for example from 3 pages to 2 while
                // on page 3), the page number moves to the last page and the helper pages back
                // once.
                if (mCurrentPage > newSongBeanList.size() && !songBeanList.isEmpty()) {
                    mCurrentPage = songBeanList.size();
                    scrollHelper.changePage(0, -300);
                }
                updatePageInfo();
            });
        });
    }

    /**
     * 快捷歌曲操作
     */
    public void clickMenu() {
        if (mRvThemeSongList != null) {
            for (int i = 0; i < mRvThemeSongList.getChildCount(); i++) {
                View itemView = mRvThemeSongList.getChildAt(i);
                for (int j = 0; j < SONG_NUM; j++) {
                    RelativeLayout root = itemView.findViewById(itemView.getResources().getIdentifier("list_item_id" + (j + 1), "id", mContext.getPackageName()));
                    if (root != null && root.hasFocus()) {
                        ImageButton imageButton = itemView.findViewById(mContext.getResources().getIdentifier("list_item_menu_button" + (j + 1), "id", mContext.getPackageName()));
                        imageButton.performClick();
                        return;
                    }
                }
            }
        }

    }

    /**
     * Changes the songs in place and returns the same list. Each song takes the status of a
     * PlayMedia.downSongList entry whose song mid equals its song_id (the last match wins) or
     * NOT_DOWNLOADED. Indexes are then numbered from 1 and capped at 999, so the 1000th song and
     * later all show 999.
     */
    private ArrayList<SongsBean> downStatus(ArrayList<SongsBean> songsBeans) {
        for (SongsBean songsBean : songsBeans) {
            boolean flag = false;
            for (int i = 0; i < PlayMedia.downSongList.size(); i++) {
                if (songsBean.getSong_id().equals(PlayMedia.downSongList.get(i).getSong().getMid())) {
                    songsBean.setDownloadStatus(PlayMedia.downSongList.get(i).getValue());
                    flag = true;
                }
            }
            if (!flag) {
                songsBean.setDownloadStatus(DownloadStatus.NOT_DOWNLOADED);
            }
        }

        for (int i = 0; i < songsBeans.size(); i++) {
            songsBeans.get(i).setIndex(Math.min(i + 1, 999));
        }

        return songsBeans;

    }

    /**
     * Asks mInterface to go back, passing this layout; setLayoutInterface must have been called
     * before a click.
     */
    public class ButOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            LogTool.info("返回一级");
            mInterface.onReturnPage(themeSongLayout);
        }
    }

    /**
     * Returns an empty list for null or empty input, for a null Gson result and for a
     * JsonSyntaxException; other exceptions are not caught here.
     */
    private ArrayList<SongInfoEntry> parseJsonToList(String json) {
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }

        try {
            Gson gson = new Gson();
            // 使用 TypeToken 指定泛型类型
            Type type = new TypeToken<ArrayList<SongInfoEntry>>() {
            }.getType();

            ArrayList<SongInfoEntry> result = gson.fromJson(json, type);
            return result != null ? result : new ArrayList<>();

        } catch (JsonSyntaxException e) {
            LogTool.info(TAG, "JSON 解析出错啦!----> updateCacheImg: " + e.getMessage());
            return new ArrayList<>();
        }
    }


    @Override
    public void onLayoutCompleted() {
        isLoading = false;
    }

    /**
     * 加载数据
     */
    private void loadNewData() {
        if (isLoading || !hasMore) {
            LogTool.info("数据正在加载，跳过本次请求");
            return;
        }

        if (mCurrentPage + 3 >= mTotal && mTotal > 0) {
            isLoading = true;
            mThreadHandler.sendEmptyMessage(LOAD_NEXT_THEME_SONG);
        }
    }

    /**
     * Runs on the worker thread and blocks it during call.execute(). It fetches the first batch
     * from index 0; types 0 and 3 ask for a theme playlist and all others for a custom playlist. A
     * reply with HTTP 200 but a non-zero code has no error body, so the no-data text shows 200; an
     * exception shows -1.
     */
    private void loadThemeSong() {
        LogTool.info(TAG, "执行loadThemeSong==mThemeId==" + mThemeId);

        Map<String, String> headers = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
        Map<String, Object> params = new HashMap<>();
        params.put("index", 0);
        params.put("nums", pageNum);
        params.put("playlist_id", "" + mThemeId);
        if (type == 0 || type == 3) {
            params.put("playlist_type", "theme");
        } else {
            params.put("playlist_type", "custom_playlist");
        }
        RequestBody requestBody = RequestKgBody.createRequestBody(params);
        ApiService kgService = RetrofitManager.createServiceKG(ApiService.class);
        Call<MultiPlayList> call = kgService.getPlayList(headers, requestBody);
        try {
            Response<MultiPlayList> response = call.execute();
            if (response.isSuccessful() && response.body() != null && response.body().getCode() == 0 && response.body().getData() != null && response.body().getData().getSongs() != null) {
                List<MultiPlayList.DataBean.SongsBean> songList = response.body().getData().getSongs();
                ArrayList<SongsBean> searchSongsBeans = new ArrayList<>();
                for (MultiPlayList.DataBean.SongsBean resultsBean : songList) {
                    searchSongsBeans.add(new SongsBean(resultsBean));
                }
                // The local list shadows the field; the field is assigned inside the posted
                // runnable, so it only changes on the main thread.
                ArrayList<ArrayList<SongsBean>> songBeanList = splitList(downStatus(searchSongsBeans), SONG_NUM);
                mTotal = songBeanList.size();
                LogTool.info(TAG, "翻页总数==" + mTotal + "数量总数==" + searchSongsBeans.size());
                myHandler.post(() -> {
                    mRvThemeSongList.setVisibility(VISIBLE);
                    no_data_view.setVisibility(INVISIBLE);
                    updateTotalQuantity(songBeanList);
                    mSongAdapter.submitList(songBeanList);
                    // A fresh playlist always starts at the first page.
                    scrollHelper.changePage(0, 0);
                    scrollHelper.setOffsetY();
                    GeneralThemeSongLayout.this.songBeanList = songBeanList;
                    updatePageInfo();
                });
                myHandler.sendEmptyMessageDelayed(GONE_LOADING, GONE_LOADING_TIME);
            } else {
                int code = response.code();
                String errorMsg = "";
                if (response.errorBody() != null) {
                    errorMsg = response.errorBody().string();
                    // An error body containing either of these codes makes the service refresh its
                    // token; the list still shows no data for this attempt.
                    if ((errorMsg.contains("40004") || errorMsg.contains("40002")) && KService.Companion.getMyService() != null) {
                        LogTool.info("执行保底token请求");
                        KService.Companion.getMyService().refreshToken(false, 0);
                    }
                }
                LogTool.info(TAG, "loadThemeSong请求失败，响应码：" + response.code() + ", 错误信息：" + errorMsg);
                initNoData(code);
            }
        } catch (Exception e) {
            initNoData(-1);
        }
    }

    /**
     * Called from the worker thread; returns when the view has been detached. The posted runnable
     * empties the list, hides it and shows the no-data view with the given code.
     */
    private void initNoData(int code) {
        Handler handler = myHandler;
        if (handler == null) {
            return;
        }
        handler.sendEmptyMessage(GONE_LOADING);
        mCurrentPage = 0;
        ArrayList<ArrayList<SongsBean>> songBeanList = new ArrayList<>();
        handler.post(() -> {
            mRvThemeSongList.setVisibility(INVISIBLE);
            updateTotalQuantity(songBeanList);
            mSongAdapter.submitList(songBeanList);
            scrollHelper.changePage(0, 0);
            scrollHelper.setOffsetY();
            GeneralThemeSongLayout.this.songBeanList = songBeanList;
            mCurrentPage = 0;
            updatePageInfo();
            no_data_text.setText("暂无数据（" + code + ")");
            no_data_view.setVisibility(VISIBLE);
        });
    }

    /**
     * Fetches the batch after the songs already held and appends it. Unlike the first request,
     * only type 0 asks for a theme playlist here; every other type, 3 included, sends
     * custom_playlist.
     */
    private void loadNextThemeSong() {

        if (type == 2) {
            return;
        }
        LogTool.info(TAG, "执行loadThemeSong==mThemeId==" + mThemeId);
        Map<String, String> headers = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
        Map<String, Object> params = new HashMap<>();
        // The next batch starts after the songs already held: with 50 songs loaded (totalQuantity
        // 50), index is 50 and up to pageNum more are asked for.
        params.put("index", totalQuantity);
        params.put("nums", pageNum);
        params.put("playlist_id", "" + mThemeId);
        if (type == 0) {
            params.put("playlist_type", "theme");
        } else {
            params.put("playlist_type", "custom_playlist");
        }
        RequestBody requestBody = RequestKgBody.createRequestBody(params);

        ApiService kgService = RetrofitManager.createServiceKG(ApiService.class);
        Call<MultiPlayList> call = kgService.getPlayList(headers, requestBody);
        try {
            Response<MultiPlayList> response = call.execute();
            if (response.isSuccessful() && response.body().getCode() == 0) {
                MultiPlayList.DataBean data = response.body().getData();
                // When the server reports has_more other than 1, loadNewData stops asking for
                // further batches.
                hasMore = data.getHas_more() == 1;
                if (data != null && data.getSongs() != null) {
                    List<MultiPlayList.DataBean.SongsBean> songList = data.getSongs();
                    ArrayList<SongsBean> searchSongsBeans = new ArrayList<>();
                    // Rebuilds the whole list from the held pages plus the new songs, so numbering
                    // continues: 50 held plus 50 new give 100 songs and 17 pages, numbered 1 to
                    // 100. The scroll position is kept.
                    for (ArrayList<SongsBean> songBeans : songBeanList) {
                        searchSongsBeans.addAll(songBeans);
                    }
                    for (MultiPlayList.DataBean.SongsBean resultsBean : songList) {
                        searchSongsBeans.add(new SongsBean(resultsBean));
                    }
                    ArrayList<ArrayList<SongsBean>> songBeanList = splitList(downStatus(searchSongsBeans), SONG_NUM);
                    mTotal = songBeanList.size();
                    myHandler.post(() -> {
                        updateTotalQuantity(songBeanList);
                        mSongAdapter.submitList(songBeanList);
                        GeneralThemeSongLayout.this.songBeanList = songBeanList;
                        updatePageInfo();
                    });
                    myHandler.sendEmptyMessageDelayed(GONE_LOADING, GONE_LOADING_TIME);
                } else {
                    // The request succeeded but carried no songs; isLoading is cleared so a later
                    // page change can try again.
                    isLoading = false;
                    myHandler.sendEmptyMessage(GONE_LOADING);
                    LogTool.info(TAG, "loadThemeSong搜索为null");
                }
            } else {
                isLoading = false;
                myHandler.sendEmptyMessage(GONE_LOADING);
                LogTool.info(TAG, "loadThemeSong搜索出错");
            }
        } catch (Exception e) {
            // Clears isLoading so later page changes can retry; returns quietly when the view has
            // been detached.
            isLoading = false;
            Handler handler = myHandler;
            if (handler == null) {
                return;
            }
            handler.sendEmptyMessage(GONE_LOADING);
        }
    }

    /**
     * Empties the list through the worker and main threads and clears mThemeName, so a later
     * showView for the same theme reloads it.
     */
    private void initLoad() {
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            ArrayList<ArrayList<SongsBean>> songBeanList = new ArrayList<>();
            mCurrentPage = 1;
            mainHandler.post(() -> {
                mThemeName = "";
                updateTotalQuantity(songBeanList);
                mSongAdapter.submitList(songBeanList);
                scrollHelper.changePage(0, 0);
                scrollHelper.setOffsetY();
                GeneralThemeSongLayout.this.songBeanList = songBeanList;
            });
        });
    }

    /**
     * Shows the spinner, builds pages from completed downloads on the worker thread, then shows
     * either the list or the no-data view. An empty result sets the page to 0, so the counter
     * reads page 0.
     */
    private void initCacheLoad() {
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            mainHandler.removeMessages(GONE_LOADING);
            mainHandler.sendEmptyMessage(SHOW_LOADING);
            mCurrentPage = 1;
            ArrayList<ArrayList<SongsBean>> songBeanList = getInitCacheData();
            mTotal = songBeanList.size();
            mainHandler.post(() -> {
                if (mSongAdapter != null) {
                    if (songBeanList.isEmpty()) {
                        mCurrentPage = 0;
                        mRvThemeSongList.setVisibility(INVISIBLE);
                        no_data_view.setVisibility(VISIBLE);
                    } else {
                        mRvThemeSongList.setVisibility(VISIBLE);
                        no_data_view.setVisibility(INVISIBLE);
                    }
                    mSongAdapter.submitList(songBeanList);
                    scrollHelper.changePage(0, 0);
                    scrollHelper.setOffsetY();
                    GeneralThemeSongLayout.this.songBeanList = songBeanList;
                    updatePageInfo();
                    mainHandler.sendEmptyMessage(GONE_LOADING);
                }

            });
        });
    }

    /**
     * Only downloads with status COMPLETED are kept, numbered from 1 and capped at 999, then split
     * into pages of six: 8 completed songs give pages of 6 and 2.
     */
    private ArrayList<ArrayList<SongsBean>> getInitCacheData() {
        ArrayList<SongsBean> songsBeans = new ArrayList<>();
        for (SongInfoEntry downSong : PlayMedia.downSongList) {
            if (downSong.getValue() == DownloadStatus.COMPLETED) {
                songsBeans.add(new SongsBean(downSong, DownloadStatus.COMPLETED));
            }
        }
        for (int i = 0; i < songsBeans.size(); i++) {
            songsBeans.get(i).setIndex(Math.min(i + 1, 999));
        }
        return splitList(songsBeans, SONG_NUM);
    }

    /**
     * Sums the page sizes: pages of 6, 6 and 2 give 14.
     */
    private void updateTotalQuantity(ArrayList<ArrayList<SongsBean>> songBeanList1) {
        int sum = 0;  // 用于累加所有内部ArrayList的SongsBean数量
        for (ArrayList<SongsBean> songBeans : songBeanList1) {
            sum += songBeans.size();
        }
        totalQuantity = sum;
    }

    @Override
    public void gone() {
        chooseTextAll();
        resetData();
    }

    @Override
    public void visible() {
    }

    /**
     * pagePosition counts from 0, so position 2 becomes page 3. When a focus move started the page
     * change and the page really changed, the list asks for focus again; isFocus is cleared either
     * way. More songs are fetched only in the remote-playlist mode.
     */
    private void initPageListener() {
        scrollHelper.setOnPageChangeListener(pagePosition -> {
            LogTool.info(TAG, "翻页页数" + pagePosition + "总页数==" + mTotal);
            if (isFocus) {
                if (mCurrentPage != pagePosition + 1) {
                    mRvThemeSongList.requestFocus();
                }
                isFocus = false;
            }
            mCurrentPage = pagePosition + 1;
            updatePageInfo();
            if (isAll) {
                loadNewData();
            }
        });
    }

    @Override
    public void focusNextPage(boolean isFocus) {
        this.isFocus = isFocus;
        scrollHelper.changePage(0, 300);
    }

    @Override
    public void focusPreviousPage(boolean isFocus) {
        // Same as focusNextPage with the opposite offset, moving one page back.
        this.isFocus = isFocus;
        scrollHelper.changePage(0, -300);
    }

    @Override
    public void toSongsBySingerFragment(String singerId, String singerName, String singerCover) {
        Bundle bundle = new Bundle();
        bundle.putString("mSingerId", singerId);
        bundle.putString("mSingerName", singerName);
        bundle.putString("mSingerCover", singerCover);
        mInterface.showSongBySing2(bundle, themeSongLayout);
    }
}
