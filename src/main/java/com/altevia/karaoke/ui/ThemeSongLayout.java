/*
 * Shows one theme playlist's songs as horizontal pages of up to eight songs each. The songs come
 * either from the remote playlist API (the "all" tab) or from the locally completed downloads in
 * PlayMedia.downSongList (the "cache" tab). Network and list-building work runs on a private
 * HandlerThread through mThreadHandler, and each result is posted back to myHandler on the main
 * looper, which also starts and stops the loading animation. showView must be called with a Bundle
 * holding the theme id, name and play type before any load. Page changes from PagingScrollHelper
 * update mCurrentPage and, in "all" mode, request more songs when the user nears the last page;
 * songBeanList, mTotal, totalQuantity and mCurrentPage are written from both threads.
 */
package com.altevia.karaoke.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.altevia.karaoke.ui.adapter.MyAdapter;
import com.altevia.karaoke.ui.adapter.ThemeSongAdapter;
import com.altevia.karaoke.utils.PagingScrollHelper;
import com.altevia.karaoke.utils.RetrofitManager;
import com.altevia.karaoke.view.LoadingViewTwo;
import com.tools.LogTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the layout manager's callback (onLayoutCompleted), the adapter's focus-paging callback
 * and its singer-click listener, so the adapter and layout manager drive paging and loading
 * through this view.
 */
public class ThemeSongLayout extends BaseLineLayout implements LinearLayoutManagerInterface, FocusPageInterface, OnSingerSearchItemClickListener {

    private static String TAG = "ThemeSongLayout";

    /**
     * Main-thread message codes handled by callback; SHOW_LOADING and GONE_LOADING start and stop
     * the loading view.
     */
    private final int SHOW_LOADING = 1111;

    private final int GONE_LOADING = 1112;

    /**
     * Delay in milliseconds before the loading view is hidden after a successful load.
     */
    private final long GONE_LOADING_TIME = 100;

    /**
     * Worker-thread message codes handled by threadCallback, which runs the matching blocking
     * network load.
     */
    private final int LOAD_THEME_SONG = 111;

    private final int LOAD_NEXT_THEME_SONG = 112;

    /**
     * Handled by threadCallback only by clearing first.
     */
    private final int FIRST_SHOW = 1116;

    private final int FIRST_SHOW_TIME = 2000;

    private RecyclerView mRvThemeSongList;

    private Context mContext = null;
    /**
     * The same Runnable instance is registered in init and released in onDetachedFromWindow, so
     * the release matches the registration; running it rebuilds the list through updateCacheImg.
     */
    private final Runnable mRefreshRunnable = () -> updateCacheImg();

    private PagingScrollHelper scrollHelper;

    /**
     * Bundle keys that showView reads.
     */
    public static final String THEME_ID = "theme_id";

    public static final String THEME_NAME = "theme_name";

    public static final String THEME_PLAY_TYPE = "theme_play_type";

    /**
     * Started in init and quit in onDetachedFromWindow; all network calls run on its looper.
     */
    private HandlerThread mThread = new HandlerThread("ThemeSongLayout");

    /**
     * Main-looper handler; it is set to null on detach, so code that posts later first copies it
     * into a local and checks for null.
     */
    private Handler myHandler;

    private Handler mThreadHandler;

    private int mThemeId;

    private String mThemeName;

    private String mThemePlayType;

    private ImageView mImgBack; // 返回按钮

    private Button nav_select_song1;

    private TextView mTextPageInfo; // 翻页信息
    /**
     * Receives a list of pages, where each inner list is one page of at most eight songs.
     */
    private MyAdapter mSongAdapter;

    private LinearLayout list_pre_page;
    private LinearLayout list_nxt_page;
    private TextView list_pre_page_p_text;
    private TextView list_pre_page_n_text;
    private LinearLayout no_data_view;

    private TextView no_data_text;
    private LayoutInterface mInterface;
    private int index = 0;
    /**
     * Number of songs asked for per API request, sent as "nums".
     */
    private int pageNum = 50;

    /**
     * One-based number of the page on screen, or 0 when there is nothing to show.
     */
    private int mCurrentPage = 0;
    private int mTotalPages = 1;

    /**
     * The pages currently shown; every load replaces the whole list on the main thread.
     */
    private ArrayList<ArrayList<SongsBean>> songBeanList = new ArrayList<>();
    /**
     * Count of pages (chunks of eight), not of songs.
     */
    private int mTotal = 0;
    /**
     * Records whether the loading animation is running, so repeated start or stop requests do
     * nothing.
     */
    private boolean isSearch = false;

    private LoadingViewTwo loadingView;
    private ImageView jukBg;

    private TextView seleteSong2;

    /**
     * Both constructors go through init.
     */
    public ThemeSongLayout(Context context) {
        super(context);
        init(context);
    }

    public ThemeSongLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The worker thread must be started before getLooper is called, because getLooper returns null
     * for a HandlerThread that is not running.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fragment_song_jukebox, this);
        // Kept so that callbacks to mInterface can pass this layout.
        themeSongLayout = this;
        mContext = context;
        myHandler = new Handler(Looper.getMainLooper(), callback);
        mThread.start();
        mThreadHandler = new Handler(mThread.getLooper(), threadCallback);
        initView();
        // Registers the refresh receiver; the registered runnable later calls updateCacheImg.
        ListRefreshManager.INSTANCE.initRegisterReceiver(context);
        ListRefreshManager.INSTANCE.setMyAdapterThemeRunnable(mRefreshRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        ListRefreshManager.INSTANCE.UnRegisterReceiver(mContext);
        ListRefreshManager.INSTANCE.releaseRunnable(mRefreshRunnable);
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

    private TextView textCache;

    /**
     * Looks up the views, wires the click listeners, and sets up the paging RecyclerView and its
     * adapter.
     */
    private void initView() {

        mRvThemeSongList = findViewById(R.id.recycler_view);
        seleteSong2 = findViewById(R.id.nav_select_song2);

        nav_select_song1 = findViewById(R.id.nav_select_song1);

        mImgBack = findViewById(R.id.nav_select_img_back);

        mImgBack.setVisibility(VISIBLE);

        // The back image, the return button and nav_select_song1 all share ButOnClickListener,
        // which returns to the previous page.
        mImgBack.setOnClickListener(new ButOnClickListener());

        findViewById(R.id.list_return_button).setOnClickListener(new ButOnClickListener());
        list_pre_page = findViewById(R.id.list_pre_page);
        list_nxt_page = findViewById(R.id.list_nxt_page);
        list_pre_page_p_text = findViewById(R.id.list_pre_page_p_text);
        list_pre_page_n_text = findViewById(R.id.list_pre_page_n_text);
        no_data_view = findViewById(R.id.no_data_view);
        no_data_text = findViewById(R.id.no_data_text);
        loadingView = findViewById(R.id.surface_view);
        jukBg = findViewById(R.id.juk_bg);

        seleteSong2 = findViewById(R.id.nav_select_song2);

        findViewById(R.id.nav_select_song1).setOnFocusChangeListener(entry_focus);
        findViewById(R.id.nav_select_song2).setOnFocusChangeListener(entry_focus);
        findViewById(R.id.nav_select_song1).setOnClickListener(new ButOnClickListener());
        // The previous and next buttons pass -300 and 300, the same values that focusPreviousPage
        // and focusNextPage use.
        findViewById(R.id.list_pre_page).setOnClickListener((v) -> {
            scrollHelper.changePage(-300, 0);
        });
        findViewById(R.id.list_nxt_page).setOnClickListener((v) -> {
            scrollHelper.changePage(300, 0);
        });

        mTextPageInfo = findViewById(R.id.list_page_text);

        scrollHelper = new PagingScrollHelper();
        // Passes this as the LinearLayoutManagerInterface, whose onLayoutCompleted clears
        // isLoading.
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(mContext, this);
        scrollHelper.setUpRecycleView(mRvThemeSongList);
        mRvThemeSongList.setLayoutManager(layoutManager);
        mRvThemeSongList.setHasFixedSize(true);
        scrollHelper.updateLayoutManger();
        scrollHelper.scrollToPosition(0);
        mRvThemeSongList.setHorizontalScrollBarEnabled(true); // 设置是否显示水平滚动条
        mRvThemeSongList.setHasFixedSize(true);

        // The adapter reports focus paging and singer clicks back to this layout.
        mSongAdapter = new MyAdapter(mContext, mRvThemeSongList);
        mSongAdapter.setFocusPageInterface(this);
        mSongAdapter.setOnSingerSearchItemClickListener(this);
        mRvThemeSongList.setAdapter(mSongAdapter);

        initPageListener();

        initTextType();
    }

    private TextView textAll;

    /**
     * Switches between the "all" tab and the "cache" tab. A click on the tab already selected is
     * ignored through the isAll check. Choosing "all" resets hasMore and reloads the first page
     * from the network on the worker thread.
     */
    private void initTextType() {
        textAll = findViewById(R.id.text_all);
        textCache = findViewById(R.id.text_cache);
        textCache.setOnClickListener((v) -> {
            if (!isAll) {
                return;
            }
            setTextCacheButton();
        });
        textAll.setOnClickListener((v) -> {
            if (isAll) {
                return;
            }
            textAll.setTextColor(mContext.getResources().getColor(R.color.white));
            textCache.setTextColor(mContext.getResources().getColor(R.color.color_C5C1C1));
            textCache.setBackgroundResource(R.drawable.text_selector_all4);
            textAll.setBackgroundResource(R.drawable.text_selector_all1);
            isAll = true;
            hasMore = true;
            mThreadHandler.sendEmptyMessage(LOAD_THEME_SONG);
        });
    }

    /**
     * Sets isAll to false before resetCacheData, so later refreshes through updateCacheImg build
     * from completed downloads.
     */
    private void setTextCacheButton() {
        textAll.setTextColor(mContext.getResources().getColor(R.color.color_C5C1C1));
        textCache.setTextColor(mContext.getResources().getColor(R.color.white));
        textCache.setBackgroundResource(R.drawable.text_selector_all2);
        textAll.setBackgroundResource(R.drawable.text_selector_all3);
        isAll = false;
        resetCacheData();
    }

    @Override
    public void resetCacheData() {
        myHandler.sendEmptyMessage(GONE_LOADING);
        initCacheLoad();
    }

    /**
     * Shows the current page number, or "0" when there are no pages; for example mTotal 7 with
     * mCurrentPage 3 shows "3".
     */
    private void updatePageInfo() {
        if (mTextPageInfo != null) {
            mTextPageInfo.setText(mTotal == 0 ? "0" : mCurrentPage + "" + "");
        }
    }

    /**
     * Starts loading a theme. Bundle.getInt returns 0 when THEME_ID is missing. hasMore is reset
     * because the new theme's paging starts again.
     */
    public void showView(Bundle bundle) {
        mRvThemeSongList.setVisibility(VISIBLE);
        no_data_view.setVisibility(INVISIBLE);
        // Removes any delayed GONE_LOADING left from an earlier load, so it cannot hide the
        // loading view shown for this one.
        myHandler.removeMessages(GONE_LOADING);
        myHandler.sendEmptyMessage(SHOW_LOADING);
        mThemeId = bundle.getInt(THEME_ID);
        mThemeName = bundle.getString(THEME_NAME);
        mThemePlayType = bundle.getString(THEME_PLAY_TYPE);
        seleteSong2.setText(mThemeName);
        LogTool.info("ThemeSongLayout的id==" + mThemeId + "");
        // One fixed theme id picks a different background image.
        if (mThemeId == 726) {
            jukBg.setBackgroundResource(R.drawable.tiyan_bg);
        } else {
            jukBg.setBackgroundResource(R.drawable.zhuant_bg);
        }
        hasMore = true;
        mThreadHandler.sendEmptyMessage(LOAD_THEME_SONG);
    }

    /**
     * Safe to call repeatedly, because isSearch skips starting a running animation or stopping a
     * stopped one.
     */
    private void startOrStopLoading(boolean start) {
        if (start) {
            if (!isSearch) {
                isSearch = true;
                loadingView.setVisibility(View.VISIBLE);
                loadingView.start();
            }
        } else {
            if (isSearch) {
                isSearch = false;
                loadingView.stop();
                loadingView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private ThemeSongLayout themeSongLayout;

    @Override
    public void setLayoutInterface(LayoutInterface layoutInterface) {
        this.mInterface = layoutInterface;
    }

    /**
     * Resets the tabs to "all" without reloading and empties the list, so the next showView starts
     * from a blank state.
     */
    @Override
    public void gone() {
        chooseTextAll();
        resetData();
    }

    @Override
    public void visible() {
    }

    public void resetData() {
        LogTool.info("threme执行重置");
        myHandler.sendEmptyMessage(GONE_LOADING);
        initLoad();
    }

    /**
     * Rebuilds the shown pages with fresh download statuses. In "all" mode it wraps each shown
     * song in a new SongsBean, applies downStatus and splits the result into pages of eight again.
     * In "cache" mode it rereads the completed downloads. The result is applied on the main
     * thread.
     */
    public void updateCacheImg() {
        if (mThreadHandler == null) {
            return;
        }
        // Captured before posting, because myHandler may be nulled on detach while the worker task
        // is still queued.
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            ArrayList<ArrayList<SongsBean>> arrayLists;
            ArrayList<SongsBean> songsBeans = new ArrayList<>();
            ArrayList<SongsBean> songsBeans1 = new ArrayList<>();
            if (isAll) {
                for (ArrayList<SongsBean> songsBeans2 : songBeanList) {
                    ArrayList<SongsBean> songsBeans3 = new ArrayList<>();
                    for (int i = 0; i < songsBeans2.size(); i++) {
                        songsBeans3.add(new SongsBean(songsBeans2.get(i)));
                    }
                    songsBeans.addAll(songsBeans3);
                }
                arrayLists = splitList(downStatus(songsBeans), 8);
            } else {
                arrayLists = getInitCacheData();
            }
            mainHandler.post(() -> {
                updateTotalQuantity(arrayLists);
                mSongAdapter.submitList(arrayLists);
                songBeanList = arrayLists;

                // When the list shrank below the current page, the layout moves to the new last
                // page; for example, on page 3 with only 2 pages left, mCurrentPage becomes 2 and
                // the helper steps back one page.
                if (mCurrentPage > arrayLists.size() && !songBeanList.isEmpty()) {
                    mCurrentPage = songBeanList.size();
                    scrollHelper.changePage(-300, 0);
                }

                updatePageInfo();
            });
        });
    }

    /**
     * Searches the visible page views for a focused cell. Cells and their menu buttons are found
     * by the resource names list_item_id1..8 and list_item_menu_button1..8. The method clicks the
     * menu button of the first focused cell and then stops.
     */
    public void clickMenu() {
        if (mRvThemeSongList != null) {
            int childCount = mRvThemeSongList.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View itemView = mRvThemeSongList.getChildAt(i);
                for (int j = 0; j < 8; j++) {
                    RelativeLayout list_item_id = itemView.findViewById(itemView.getResources().getIdentifier("list_item_id" + (j + 1), "id", mContext.getPackageName()));
                    if (list_item_id != null && list_item_id.hasFocus()) {
                        ImageButton list_item_menu_button = itemView.findViewById(mContext.getResources().getIdentifier("list_item_menu_button" + (j + 1), "id", mContext.getPackageName()));
                        list_item_menu_button.performClick();
                        return;
                    }
                }
            }
        }

    }

    /**
     * Every shown use hands this layout to mInterface.onReturnPage.
     */
    public class ButOnClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            LogTool.info("返回一级");
            mInterface.onReturnPage(themeSongLayout);
        }

    }

    /**
     * Declared volatile because the worker thread reads it in updateCacheImg while the main thread
     * writes it from the tab clicks.
     */
    private volatile boolean isAll = true;

    /**
     * Changes the songs in place and returns the same list. Each song takes the status of a
     * downSongList entry whose song mid equals its song_id; when several entries match, the last
     * one wins, and with no match the song is NOT_DOWNLOADED.
     */
    private ArrayList<SongsBean> downStatus(ArrayList<SongsBean> songsBeans) {
        for (SongsBean list : songsBeans) {
            boolean flag = false;
            for (int i = 0; i < PlayMedia.downSongList.size(); i++) {
                if (list.getSong_id().equals(PlayMedia.downSongList.get(i).getSong().getMid())) {
                    list.setDownloadStatus(PlayMedia.downSongList.get(i).getValue());
                    flag = true;
                }
            }
            if (!flag) {
                list.setDownloadStatus(DownloadStatus.NOT_DOWNLOADED);
            }
        }
        return songsBeans;
    }

    /**
     * Returns an empty list for null or empty input and when Gson yields null. On a syntax error
     * it returns the empty list created before the try block.
     */
    private ArrayList<SongInfoEntry> parseJsonToList(String json) {
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        ArrayList<SongInfoEntry> entries = new ArrayList<>();
        try {
            Gson gson = new Gson();
            entries = gson.fromJson(json, new TypeToken<ArrayList<SongInfoEntry>>() {
            }.getType());
            if (entries == null) {
                entries = new ArrayList<>();
            }
        } catch (JsonSyntaxException e) {
            LogTool.info(TAG, "JSON 解析出错啦!" + "----> updateCacheImg: " + e.getMessage());
        }

        return entries;
    }

    /**
     * Clears the in-progress flag once layout finishes, so a successful next-page load stays "in
     * progress" until its list has been laid out.
     */
    @Override
    public void onLayoutCompleted() {
        isLoading = false;
    }

    private boolean isLoading = false;
    private boolean hasMore = true;
    /**
     * Only logs focus changes of the two navigation entries.
     */
    private View.OnFocusChangeListener entry_focus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Log.v(TAG, "onFocusChange　= " + hasFocus);
        }
    };

    /**
     * Moves and resizes the item_focus overlay to match the given view, using that view's window
     * coordinates as margins.
     */
    private void showFocus(View view) {
        int[] outLoc = new int[2];
        view.getLocationInWindow(outLoc);
        int x = outLoc[0];
        int y = outLoc[1];
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.item_focus).getLayoutParams();
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        layoutParams.width = view.getWidth();
        layoutParams.height = view.getHeight();
        findViewById(R.id.item_focus).setLayoutParams(layoutParams);
        findViewById(R.id.item_focus).setVisibility(VISIBLE);
    }

    /**
     * Asks for more songs once the current page is within three pages of the end. For example,
     * with mTotal 7 a move to page 4 loads (4 + 3 >= 7), while page 3 does not (6 < 7). mTotal 0
     * never loads.
     */
    private void loadNewData() {
        // 如果正在加载 或者 没有更多数据 那么直接return
        if (isLoading || !hasMore) {
            LogTool.info("数据正在加载，跳过本次请求");
            return;
        }
        // 如果接近数据底部 那么开始加载
        if ((mCurrentPage + 3 >= mTotal) && mTotal > 0) {
            isLoading = true;
            mThreadHandler.sendEmptyMessage(LOAD_NEXT_THEME_SONG);
        }
    }

    private ThemeSongAdapter mThemeSongAdapter;

    /**
     * Runs on the worker thread and blocks it with a synchronous call, which asks for index 0 and
     * pageNum songs. Success needs an HTTP success, body code 0, and non-null data and songs. The
     * songs get download statuses and are split into pages; for example, 50 songs give 7 pages,
     * six of 8 and one of 2. Any other outcome leads to initNoData with the HTTP code, or -1 on an
     * exception.
     */
    private void loadThemeSong() {
        String tag = TAG;
        LogTool.info(tag, "执行loadThemeSong==mThemeId==" + mThemeId);
        // 第一页主题曲数据请求
        Map<String, String> headers = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("index", 0);
        requestBody.put("nums", pageNum);
        requestBody.put("playlist_id", mThemeId+"");
        requestBody.put("playlist_type", mThemePlayType);
        RequestBody requestBody2 = RequestKgBody.createRequestBody(requestBody);

        Call<MultiPlayList> call = RetrofitManager.createServiceKG(ApiService.class).getPlayList(headers, (RequestBody) requestBody2);
        try {
            Response<MultiPlayList> response = call.execute();
            if (response.isSuccessful() && response.body() != null && response.body().getCode() == 0
                    && response.body().getData() != null
                    && response.body().getData().getSongs() != null) {
                // 请求成功
                List<MultiPlayList.DataBean.SongsBean> songs = response.body().getData().getSongs();
                ArrayList<SongsBean> songsBeans = new ArrayList<>();
                for (MultiPlayList.DataBean.SongsBean songsBean : songs) {

                    songsBeans.add(new SongsBean(songsBean));
                }
                ArrayList<ArrayList<SongsBean>> arrayLists = splitList(downStatus(songsBeans), 8);
                // Set on the worker thread before the UI post, so loadNewData may see the new page
                // count before the adapter does.
                mTotal = arrayLists.size();
                LogTool.info(tag, "翻页总数==" + mTotal+"数量总数=="+songsBeans.size());
                myHandler.post(() -> {
                    mRvThemeSongList.setVisibility(VISIBLE);
                    no_data_view.setVisibility(INVISIBLE);
                    updateTotalQuantity(arrayLists);
                    mSongAdapter.submitList(arrayLists);
                    scrollHelper.changePage(0, 0);
                    scrollHelper.setOffsetX();
                    songBeanList = arrayLists;
                           updatePageInfo();
                });
                // Queued with a delay after the post, so the loading view is hidden only after the
                // list update has run.
                myHandler.sendEmptyMessageDelayed(GONE_LOADING, GONE_LOADING_TIME);
            } else {
                // 请求失败，根据code处理失败情况
                int code = response.code();
                String text = "";
                if (response.errorBody() != null) {
                    text = response.errorBody().string();
                    // An error body that contains either listed code triggers a token refresh
                    // through the running service, if there is one.
                    if (text.contains("40004") || text.contains("40002")) {
                        if (KService.Companion.getMyService() != null) {
                            LogTool.info("执行保底token请求");
                            KService.Companion.getMyService().refreshToken(false, 0);
                        }
                    }
                }
                LogTool.info(tag, "loadThemeSong请求失败，响应码：" + response.code() + ", 错误信息：" + text);
                initNoData(code);
            }
        } catch (Exception e) {
            LogTool.info("loadThemeSong错误==" + e.getMessage());
            initNoData(-1);
        }
    }

    /**
     * Clears every page and shows the no-data view with the given code. It does nothing once the
     * layout is detached and myHandler is null.
     */
    private void initNoData(int code) {
        Handler handler = myHandler;
        if (handler == null) {
            return;
        }
        handler.sendEmptyMessage(GONE_LOADING);
        mCurrentPage = 0;
        ArrayList<ArrayList<SongsBean>> arrayLists = new ArrayList<>();
        handler.post(() -> {
            mRvThemeSongList.setVisibility(INVISIBLE);
               updateTotalQuantity(arrayLists);
                mSongAdapter.submitList(arrayLists);
                scrollHelper.changePage(0, 0);
                scrollHelper.setOffsetX();
                songBeanList = arrayLists;
                mCurrentPage = 0;
                 updatePageInfo();
                no_data_text.setText("暂无数据（" + code + ")");
                no_data_view.setVisibility(VISIBLE);
        });
    }

    /**
     * Loads the next batch, starting at totalQuantity. It ends at once when showView never set a
     * theme name. Success leaves isLoading to be cleared by onLayoutCompleted, while every failure
     * path clears isLoading itself.
     */
    private void loadNextThemeSong() {
        if (mThemeName == null) {
            isLoading = false;
            return;
        }
        String tag = TAG;
        LogTool.info(tag, "执行loadNextThemeSong==mThemeId==" + mThemeId + "页数==" + (totalQuantity + 1));
        // 下一页主题曲数据请求
        Map<String, String> headers = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
        Map<String, Object> requestBody = new HashMap<>();
        // totalQuantity is the number of songs currently shown across all pages, so the next
        // request starts at that count.
        requestBody.put("index", totalQuantity);
        requestBody.put("nums", pageNum);
        requestBody.put("playlist_id", mThemeId+"");
        requestBody.put("playlist_type", mThemePlayType);
        RequestBody requestBody2 = RequestKgBody.createRequestBody(requestBody);

        Call<MultiPlayList> call = RetrofitManager.createServiceKG(ApiService.class).getPlayList(headers, (RequestBody) requestBody2);
        try {
            Response<MultiPlayList> response = call.execute();
            if (response.isSuccessful() && response.body().getCode() == 0) {
                MultiPlayList.DataBean data = response.body().getData();
                LogTool.info( "是否有分页==" + data.getNext_index());
                // Only a has_more value of exactly 1 allows further loads.
                hasMore = data.getHas_more() == 1;
                if (data == null || data.getSongs() == null) {
                    isLoading = false;
                    myHandler.sendEmptyMessage(GONE_LOADING);
                    LogTool.info(tag, "loadThemeSong搜索为null");
                    return;
                }
                List<MultiPlayList.DataBean.SongsBean> songs = data.getSongs();
                ArrayList<SongsBean> songsBeans = new ArrayList<>();
                // Joins the current pages into one list and appends the new songs before splitting
                // again, so a partial last page fills up; for example, 50 + 50 songs become 13
                // pages, the last one holding 4.
                for (ArrayList<SongsBean> songsBeans1 : songBeanList) {
                    songsBeans.addAll(songsBeans1);
                }
                for (MultiPlayList.DataBean.SongsBean songsBean : songs) {
                    songsBeans.add(new SongsBean(songsBean));
                }
                ArrayList<ArrayList<SongsBean>> arrayLists = splitList(downStatus(songsBeans), 8);
                mTotal = arrayLists.size();
                myHandler.post(() -> {
                       updateTotalQuantity(arrayLists);
                        mSongAdapter.submitList(arrayLists);
                        songBeanList = arrayLists;
                              updatePageInfo();
                });
                myHandler.sendEmptyMessageDelayed(GONE_LOADING, GONE_LOADING_TIME);
            } else {
                isLoading = false;
                myHandler.sendEmptyMessage(GONE_LOADING);
                LogTool.info(tag, "loadThemeSong搜索出错");
            }
        } catch (Exception e) {
            isLoading = false;
            Handler handler = myHandler;
            if (handler == null) {
                return;
            }
            handler.sendEmptyMessage(GONE_LOADING);
        }
    }

    /**
     * Number of songs across all shown pages, set on the main thread by updateTotalQuantity.
     */
    private int totalQuantity = 0;

    /**
     * Returning false lets the Handler also run its own handleMessage after this callback.
     */
    private Handler.Callback callback = (Message msg) -> {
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


    /**
     * Empties the list through a worker hop and then a main-thread post, so the change is queued
     * behind any worker task already waiting.
     */
    private void initLoad() {
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            ArrayList<ArrayList<SongsBean>> initCacheData = new ArrayList<>();
            mCurrentPage = 1;
            mainHandler.post(() -> {
                updateTotalQuantity(initCacheData);
                mSongAdapter.submitList(initCacheData);
                scrollHelper.changePage(0, 0);
                scrollHelper.setOffsetX();
                songBeanList = initCacheData;
            });
        });
    }

    /**
     * Shows loading, builds pages from completed downloads on the worker thread, and on the main
     * thread shows either the list or the no-data view with mCurrentPage 0. It hides the loading
     * view afterwards.
     */
    private void initCacheLoad() {
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            // Removes a pending delayed hide so it cannot stop the loading view shown here.
            mainHandler.removeMessages(GONE_LOADING);
            mainHandler.sendEmptyMessage(SHOW_LOADING);
            mCurrentPage = 1;
            ArrayList<ArrayList<SongsBean>> initCacheData = getInitCacheData();
            mTotal = initCacheData.size();
            mainHandler.post(() -> {
                if (mSongAdapter != null) {
                    if (!initCacheData.isEmpty()) {
                        mRvThemeSongList.setVisibility(VISIBLE);
                        no_data_view.setVisibility(INVISIBLE);
                    } else {
                        mCurrentPage = 0;
                        mRvThemeSongList.setVisibility(INVISIBLE);
                        no_data_view.setVisibility(VISIBLE);
                    }
                            mSongAdapter.submitList(initCacheData);
                            scrollHelper.changePage(0, 0);
                            scrollHelper.setOffsetX();
                            songBeanList = initCacheData;

                    updatePageInfo();
                    mainHandler.sendEmptyMessage(GONE_LOADING);
                }
            });
        });
    }

    /**
     * Only entries whose status is COMPLETED are included, in downSongList order, split into pages
     * of eight.
     */
    private ArrayList<ArrayList<SongsBean>> getInitCacheData() {
        ArrayList<SongsBean> songsBeans = new ArrayList<>();
        for (SongInfoEntry downSong : PlayMedia.downSongList) {
            if (downSong.getValue() == DownloadStatus.COMPLETED) {
                songsBeans.add(new SongsBean(downSong, DownloadStatus.COMPLETED));
            }
        }
        return splitList(songsBeans, 8);
    }

    /**
     * Restores the "all" tab's look and flag without sending a load, unlike a click on textAll.
     */
    private void chooseTextAll() {
        textAll.setTextColor(mContext.getResources().getColor(R.color.white));
        textCache.setTextColor(mContext.getResources().getColor(R.color.color_C5C1C1));
        textCache.setBackgroundResource(R.drawable.text_selector_all4);
        textAll.setBackgroundResource(R.drawable.text_selector_all1);
        isAll = true;
    }

    private boolean first = true;

    /**
     * The helper reports a zero-based page index, stored as index + 1. When the change came from
     * focus paging and the page really changed, the RecyclerView takes focus, and the isFocus flag
     * is used up by this one change. Only "all" mode can load more, because cache mode holds every
     * completed download already.
     */
    private void initPageListener() {
        scrollHelper.setOnPageChangeListener((index) -> {
            String tag = TAG;
            LogTool.info(tag, "翻页页数" + index + "总页数==" + mTotal);

            if (isFocus) {
                if (mCurrentPage != index + 1) {
                    mRvThemeSongList.requestFocus();
                }
                isFocus = false;
            }
                mCurrentPage = (index + 1);
                updatePageInfo();
                if (isAll) {
                    loadNewData();
                }
        });
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Comparing with this ignores visibility changes reported for ancestors.
        if (changedView == this && visibility == VISIBLE) {
            // 当本布局变为可见时，返回按钮获得焦点
            mImgBack.requestFocus();
        }
    }

    private boolean isFocus;

    @Override
    public void focusNextPage(boolean isFocus) {
        this.isFocus = isFocus;
        scrollHelper.changePage(300, 0);
    }

    @Override
    public void focusPreviousPage(boolean isFocus) {
        this.isFocus = isFocus;
        scrollHelper.changePage(-300, 0);
    }

    /**
     * Adds up the page sizes; for example, pages of 8, 8 and 2 give 18, which becomes the next
     * request's index.
     */
    private void updateTotalQuantity(ArrayList<ArrayList<SongsBean>> songsBeans) {
        int sum = 0;
        for (ArrayList<SongsBean> list : songsBeans) {
            sum += list.size();
        }
        totalQuantity = sum;
    }

    /**
     * Cuts the list into consecutive chunks; for example, 18 items with size 8 give [0,8), [8,16)
     * and [16,18). Empty input gives an empty list. CHUNK_SIZE must be positive, because with 0
     * the index never advances. Each chunk is copied into its own ArrayList, so later changes to
     * the input do not affect it.
     */
    public static <T> ArrayList<ArrayList<T>> splitList(ArrayList<T> inputList, final int CHUNK_SIZE) {
        ArrayList<ArrayList<T>> splitList = new ArrayList<>();

        for (int i = 0; i < inputList.size(); i += CHUNK_SIZE) {
            int endIndex = Math.min(i + CHUNK_SIZE, inputList.size());
            splitList.add(new ArrayList<>(inputList.subList(i, endIndex)));
        }

        return splitList;
    }

    @Override
    public void toSongsBySingerFragment(String singerId, String singerName, String singerUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("mSingerId", singerId);
        bundle.putString("mSingerName", singerName);
        bundle.putString("mSingerCover", singerUrl);
        mInterface.showSongBySing2(bundle, themeSongLayout);
    }

    /**
     * Runs on the worker looper, so loads run one at a time and a queued next-page load waits for
     * a first-page load still running.
     */
    private Handler.Callback threadCallback = (Message msg) -> {
        switch (msg.what) {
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

    /**
     * True only when the theme name equals this fixed literal, and false before showView has set a
     * name.
     */
    public boolean isFreeZone() {
        return mThemeName !=null && mThemeName.equals("体验专区");
    }

}
