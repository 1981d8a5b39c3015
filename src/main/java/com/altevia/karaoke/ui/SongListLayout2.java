package com.altevia.karaoke.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.altevia.karaoke.bean.SongInfoEntry;
import com.altevia.karaoke.bean.SongList;
import com.altevia.karaoke.bean.SongsBean;
import com.altevia.karaoke.bean.interfaces.SearchActionListener;
import com.altevia.karaoke.http.RequestKgBody;
import com.altevia.karaoke.http.RequestKgHeader;
import com.altevia.karaoke.manager.ListRefreshManager;
import com.altevia.karaoke.manager.MyLinearLayoutManager;
import com.altevia.karaoke.service.KService;
import com.altevia.karaoke.ui.adapter.MyAdapter;
import com.altevia.karaoke.ui.fragment.ConstData;
import com.altevia.karaoke.ui.fragment.SearchPadProc;
import com.altevia.karaoke.utils.NetworkUtils;
import com.altevia.karaoke.utils.PagingScrollHelper;
import com.altevia.karaoke.utils.RetrofitManager;
import com.altevia.karaoke.utils.SharedPrefsHelper;
import com.altevia.karaoke.utils.ToastUtils;
import com.altevia.karaoke.utils.XmlUtils;
import com.altevia.karaoke.view.LoadingViewTwo;
import com.tools.JniLibs;
import com.tools.LogTool;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the three callbacks it hands out during setup: the layout manager reports finished
 * layouts through LinearLayoutManagerInterface, the song adapter asks for page turns through
 * FocusPageInterface, and singer taps in the adapter arrive through
 * OnSingerSearchItemClickListener.
 */
public class SongListLayout2 extends BaseLineLayout implements LinearLayoutManagerInterface, FocusPageInterface, OnSingerSearchItemClickListener {
    private static String TAG = "SongListLayout2";
    private MyAdapter mSongAdapter;
    private SongTitleAdapter mAdapterTitle;
    private TextView mTextPageInfo;
    private LinearLayout list_pre_page, list_nxt_page;
    private TextView list_pre_page_p_text, list_pre_page_n_text;
    private LoadingViewTwo loadingView;
    private TextView mBtnTitle;
    private ImageView mImgBack;
    private RecyclerView mSongerListRecyclerView;
    private RecyclerView mSongTitleRecyclerView;
    /**
     * Number of songs asked for in one search request; the screen itself shows them eight to a
     * page, so one request of 30 fills three full pages and part of a fourth.
     */
    private static final int PAGE_SIZE = 30;
    private static final int PAGE_SIZE_NEXT = 30;
    private PagingScrollHelper scrollHelper;
    private LayoutInterface mInterface;
    private LinearLayout no_data_view;
    private TextView no_data_text;
    /**
     * Message codes: SHOW_LOADING and GONE_LOADING go to the main-thread callback, the DO_ codes
     * below go to the worker-thread callback.
     */
    private final int SHOW_LOADING = 1111;
    private final int GONE_LOADING = 1112;
    /**
     * Delay in milliseconds before the loading view is hidden after a successful load, so the hide
     * is queued behind the posted adapter update.
     */
    private final long GONE_LOADING_TIME = 100;
    private final long NEXT_KEY_WORD_TIME = 500;
    private final int DO_NEXT_SEARCH_SONG = 1114;
    private final int DO_NEXT_SEARCH_SONG_SOAR = 1116;
    private final int DO_SEARCH_SONG = 1115;
    private final Lock lock = new ReentrantLock();
    /**
     * Worker thread on which every network request and list rebuild runs one message at a time, so
     * two loads queued through mThreadHandler never run at once.
     */
    private HandlerThread mThread = new HandlerThread("SongListLayout");
    private Handler mThreadHandler;
    private Handler myHandler;
    private boolean keyWordSearch = false;
    private FrameLayout searchInputLayout;
    /**
     * Pages of songs: each inner list holds at most eight songs and becomes one RecyclerView item.
     * Loaders build a new outer list and assign it on the main thread after submitting it to the
     * adapter.
     */
    private ArrayList<ArrayList<SongsBean>> songBeanList = new ArrayList<>();
    /**
     * Chooses the next-page loader in loadNewData: 0 pages through the hot playlist, any other
     * value pages through keyword search results.
     */
    private int dataType = 0;// 0首页加载，1搜索加载

    private String mSearchType = "";// 标题栏类型
    private String mKeyWord = "";
    private String mLangCategory;
    /**
     * Match mode set by the search pad on each search action; getInitCacheData filters with a
     * plain substring test for 2 and with the JNI matcher for 1.
     */
    private int mode = 1;
    private Animation mAnimation = null;
    private Context mContext = null;
    /**
     * Registered with ListRefreshManager in init and released on detach, so an outside refresh
     * reruns updateCacheImg to redraw download states.
     */
    private final Runnable mRefreshRunnable = this::updateCacheImg;
    /**
     * One-based page shown in the page label; set to 0 when the list is empty so the label reads
     * 0.
     */
    private int mCurrentPage = 1;// 当前显示的是第几页
    private int mTotalPage = 0;// 总页数
    /**
     * Count of eight-song pages currently held in songBeanList; loadNewData compares it with
     * mCurrentPage to decide when to fetch more.
     */
    private int mTotal = 1;// 已加载的页数
    /**
     * True while the loading view is running, so repeated show or hide messages do not restart or
     * stop it twice.
     */
    private boolean isSearch = false;
    /**
     * Set when a next-page fetch is queued so page changes during that fetch do not queue another;
     * cleared on failure paths or by onLayoutCompleted.
     */
    private boolean isLoading = false;
    private SongListLayout2 songListLayout;
    private SearchPadProc mSearchPadProc = null;
    /**
     * Set when the adapter's search-key callback edits the pad; the next search action clears it
     * and switches the pad back to the mode that matches isAll.
     */
    private boolean isItemOnclick = false;
    /**
     * Songs currently held across all pages; the next-page requests derive their page number or
     * start index from it.
     */
    private int totalQuantity = 0;   //所有列表歌曲总歌曲数量
    private TextView textAll, textCache;
    /**
     * Labels for the language tabs; its length is the tab adapter's item count.
     */
    private String[] mSongType = {"全部", "国语", "粤语", "闽南语", "英语", "日语", "韩语", "泰语", "马来语", "印尼语", "越南语", "菲律宾语"};

    /**
     * Whether the server reported more results; loadNewData skips fetching while it is false, and
     * new searches and reloads set it back to true.
     */
    private boolean hasMore = true;  //是否有下一页

    /**
     * Runs on mThread. Returning false lets the Handler's own handleMessage run after it, which
     * has no work here.
     */
    private Handler.Callback threadCallback = msg -> {
        switch (msg.what) {
            case DO_NEXT_SEARCH_SONG:
                doNextSearchSong();
                break;
            case DO_SEARCH_SONG:
                doSearchSong();
                break;
            case DO_NEXT_SEARCH_SONG_SOAR:
                loadNextThemeSong();
                break;
        }
        return false;
    };
    /**
     * Read on the worker thread and set on the main thread at the end of setup, hence volatile;
     * once true, initRecyclerViewAndKeyboard does nothing more.
     */
    private volatile boolean hasInitRun = false;
    /**
     * Runs on the main looper, so the loading view is only touched on the UI thread.
     */
    private Handler.Callback callback = msg -> {
        switch (msg.what) {
            case SHOW_LOADING:
                this.startOrStopLoading(true);
                break;
            case GONE_LOADING:
                this.startOrStopLoading(false);
                break;
        }
        return false;
    };

    /**
     * Selected mode, read from both threads: true for the all list and searches, false for
     * downloaded songs.
     */
    private volatile boolean isAll = true;//true:全部  false:缓存

    /**
     * Cuts origin into consecutive lists of chunkSize items, the last one shorter: 17 songs with
     * chunkSize 8 give lists of 8, 8 and 1. An empty origin gives an empty result, and each chunk
     * is a new ArrayList filled from subList, so later changes to a chunk's structure do not touch
     * origin.
     */
    public static <T> ArrayList<ArrayList<T>> splitList(ArrayList<T> origin, int chunkSize) {
        ArrayList<ArrayList<T>> result = new ArrayList<>();
        for (int i = 0; i < origin.size(); i += chunkSize) {
            int toIndex = Math.min(i + chunkSize, origin.size());
            ArrayList<T> sublist = new ArrayList<>(origin.subList(i, toIndex));
            result.add(sublist);
        }
        return result;
    }

    @Override
    public void setLayoutInterface(LayoutInterface layoutInterface) {
        this.mInterface = layoutInterface;
    }

    /**
     * Must run after the layout has been inflated, since every view here is looked up from it. The
     * page buttons pass +300 and -300 to changePage, the same values focusNextPage and
     * focusPreviousPage use.
     */
    private void initView() {
        mSearchType = "k_song";
        mImgBack = findViewById(R.id.nav_select_img_back);
        mTextPageInfo = findViewById(R.id.list_page_text);
        list_pre_page = findViewById(R.id.list_pre_page);
        list_nxt_page = findViewById(R.id.list_nxt_page);
        list_pre_page_p_text = findViewById(R.id.list_pre_page_p_text);
        list_pre_page_n_text = findViewById(R.id.list_pre_page_n_text);
        no_data_view = findViewById(R.id.no_data_view);
        no_data_text = findViewById(R.id.no_data_text);
        mImgBack.setOnClickListener(new ButOnClickListener());
        // scrollHelper is only created in initRecyclerViewAndKeyboard, so these buttons act
        // through it once that setup has run.
        findViewById(R.id.list_pre_page).setOnClickListener(view -> scrollHelper.changePage(-300, 0));
        findViewById(R.id.list_nxt_page).setOnClickListener(view -> scrollHelper.changePage(300, 0));
        findViewById(R.id.nav_select_song2).setOnClickListener(new ButOnClickListener());
        findViewById(R.id.list_return_button).setOnClickListener(new ButOnClickListener());

        loadingView = findViewById(R.id.surface_view);
        mSongTitleRecyclerView = findViewById(R.id.recycler_view_title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSongTitleRecyclerView.setLayoutManager(layoutManager);

        // 设置适配器
        mAdapterTitle = new SongTitleAdapter();
        mSongTitleRecyclerView.setAdapter(mAdapterTitle);
        mSongTitleRecyclerView.setVisibility(GONE);
        mBtnTitle = findViewById(R.id.nav_select_song2);
        mBtnTitle.setText("歌名点歌");
        mBtnTitle.setVisibility(VISIBLE);

        // myHandler serves the loading messages and the posted adapter updates; mThreadHandler
        // needs the thread's Looper, so start() has to come before getLooper().
        myHandler = new Handler(Looper.getMainLooper(), callback);
        mThread.start();
        mThreadHandler = new Handler(mThread.getLooper(), threadCallback);
        initTextType();
    }

    /**
     * Each toggle acts only when it changes the mode, so tapping the already selected button does
     * not reload the list.
     */
    private void initTextType() {
        textAll = findViewById(R.id.text_all);
        textCache = findViewById(R.id.text_cache);
        textCache.setOnClickListener(view -> {
            if (isAll) {
                setTextCacheButton();
            }
        });
        textAll.setOnClickListener(view -> {
            if (!isAll) {
                textAll.setTextColor(mContext.getResources().getColor(R.color.white));
                textCache.setTextColor(mContext.getResources().getColor(R.color.color_C5C1C1));
                textCache.setBackgroundResource(R.drawable.text_selector_all4);
                textAll.setBackgroundResource(R.drawable.text_selector_all1);
                isAll = true;
                resetData();
            }
        });
    }

    /**
     * Clearing the keyword before resetCacheData makes the cache list start unfiltered; isAll must
     * be false by then because the cache loader and the search listener branch on it.
     */
    private void setTextCacheButton() {
        textAll.setTextColor(mContext.getResources().getColor(R.color.color_C5C1C1));
        textCache.setTextColor(mContext.getResources().getColor(R.color.white));
        textCache.setBackgroundResource(R.drawable.text_selector_all2);
        textAll.setBackgroundResource(R.drawable.text_selector_all3);
        mKeyWord = "";
        // 不切换布局，在这里加载缓存.
        isAll = false;
        resetCacheData();
    }

    public SongListLayout2(Context context) {
        super(context);
        init(context);
    }

    public SongListLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The layout is inflated into this view before initView looks up its children, and the refresh
     * receiver registered here is unregistered in onDetachedFromWindow.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.list_ui, this);
        songListLayout = this;
        mContext = context;
        initView();
        //注册广播,用于更新缓存信息
        ListRefreshManager.INSTANCE.initRegisterReceiver(mContext);
        ListRefreshManager.INSTANCE.setMyAdapterRunnable(mRefreshRunnable);

    }

    /**
     * 初始化recycleview界面和需要的加载
     */
    public void initRecyclerViewAndKeyboard() {
        // Captures the current main handler so the posted block keeps using it even if
        // onDetachedFromWindow later sets the field to null.
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            // After a completed setup, later calls return here without touching the views.
            if (hasInitRun) {
                return;
            }
            mainHandler.removeMessages(GONE_LOADING);
            mainHandler.sendEmptyMessage(SHOW_LOADING);
            // All view work is posted to the main thread; the worker only queues it after showing
            // the loading view.
            mainHandler.post(() -> {
                searchInputLayout = findViewById(R.id.search_input＿layout);
                // Inflated without attaching; it is added to searchInputLayout further down, after
                // the adapter is in place, and SearchPadProc is then built on that container.
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.search_input, searchInputLayout, false);
                dataType = 0;
                mSongerListRecyclerView = findViewById(R.id.song_list_recycler_view);
                scrollHelper = new PagingScrollHelper();
                // Passing this lets the layout manager call onLayoutCompleted, which clears
                // isLoading after new pages are laid out.
                MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(mContext, this);
                scrollHelper.setUpRecycleView(mSongerListRecyclerView);
                mSongerListRecyclerView.setLayoutManager(layoutManager);
                scrollHelper.updateLayoutManger();
                scrollHelper.scrollToPosition(0);
                mSongerListRecyclerView.setHorizontalScrollBarEnabled(true);
                // 固定大小禁止更新Item尺寸
                mSongerListRecyclerView.setHasFixedSize(true);
                // 设置适配器Adapter
                mSongAdapter = new MyAdapter(mContext, mSongerListRecyclerView);
                mSongAdapter.setFocusPageInterface(this);
                mSongAdapter.setOnSingerSearchItemClickListener(this);
                // songBeanList still holds the list from before this setup here, so totalQuantity
                // is counted from it rather than from the list loaded below.
                updateTotalQuantity(songBeanList);
                // 判断是否缓存
                if (auto) {
                    songBeanList = getInitCacheData();
                    textAll.setTextColor(mContext.getResources().getColor(R.color.color_C5C1C1));
                    textCache.setTextColor(mContext.getResources().getColor(R.color.white));
                    textCache.setBackgroundResource(R.drawable.text_selector_all2);
                    textAll.setBackgroundResource(R.drawable.text_selector_all3);
                    isAll = false;
                    mKeyWord = "";
                    if (!songBeanList.isEmpty()) {
                        mSongerListRecyclerView.setVisibility(VISIBLE);
                        no_data_view.setVisibility(INVISIBLE);
                    } else {
                        // An empty cache shows page 0 and the no-data message instead of the list.
                        mCurrentPage = 0;
                        mSongerListRecyclerView.setVisibility(INVISIBLE);
                        no_data_text.setText("暂无数据");
                        no_data_view.setVisibility(VISIBLE);
                    }
                } else {
                    // In all mode the hot list from preferences or assets is used; getInitData
                    // also sets mTotal and mTotalPage from its page count.
                    songBeanList = getInitData();
                }

                mSongAdapter.submitList(songBeanList);
                // When the adapter asks for the search key, the pad's edit text is changed and
                // isItemOnclick is set so the next search action restores the pad's mode.
                mSongAdapter.setOnSearchKeyListener(() -> {
                    mSearchPadProc.changeEditText();
                    isItemOnclick = true;
                });
                mSongerListRecyclerView.setAdapter(mSongAdapter);
                showSearchPageInfo();
                searchInputLayout.addView(view1);
                ConstData.setHasSearchPad(true);
                mSearchPadProc = new SearchPadProc(mContext, searchInputLayout, true);
                // In auto mode the pad is switched to the form changeEditText3 gives it, the same
                // call resetCacheData makes for cache mode.
                if (auto) {
                    mSearchPadProc.changeEditText3();
                }
                mSearchPadProc.setSearchActionListener(mSearchActionListener);
                initPageListener();
                mSearchPadProc.requestFocus();
                no_data_view.setVisibility(INVISIBLE);
                // Hides the loading view shown at the start of setup; hasInitRun is set only after
                // the whole block has run.
                mainHandler.sendEmptyMessage(GONE_LOADING);
                hasInitRun = true;
            });

        });

    }

    /**
     * Example: on page 7 with 10 pages loaded, 7 + 4 > 10 so a fetch is queued; on page 5, 9 is
     * not above 10 and nothing happens. isLoading stays true until a failure path or
     * onLayoutCompleted clears it.
     */
    private void loadNewData() {
        // 如果正在加载数据或没有更多数据，则跳过本次请求
        if (isLoading || !hasMore) {
            LogTool.info("数据正在加载，跳过本次请求");
            return;
        }
        // dataType 0 extends the hot playlist; any other value fetches the next page of the
        // current keyword search.
        if (dataType != 0) {
            // 当前页码加上 4 大于当前已加载的页数
            if (mCurrentPage + 4 > mTotal) {
                isLoading = true;
                //加载搜索后的数据
                mThreadHandler.sendEmptyMessage(DO_NEXT_SEARCH_SONG);
            }
        } else {
            if (mCurrentPage + 4 > mTotal) {
                isLoading = true;
                mThreadHandler.sendEmptyMessage(DO_NEXT_SEARCH_SONG_SOAR);
            }
        }
    }

    /**
     * Shows only the current page number; the label is skipped until it has been found in
     * initView.
     */
    private void showSearchPageInfo() {
        if (mTextPageInfo != null) {
            mTextPageInfo.setText(mCurrentPage + "");
        }
    }

    /**
     * Each time this view itself becomes visible after setup, focus goes to the search pad and the
     * list is reloaded: the cache list when auto is set, otherwise the hot list.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this) {
            if (visibility == VISIBLE) {
                if (mSearchPadProc != null)
                    mSearchPadProc.requestFocus();
                if (hasInitRun) {
                    if (auto) {
                        setTextCacheButton();
                    } else {
                        resetData();
                    }
                }
            }
        }
    }

    // 缓存获取数据
    private ArrayList<ArrayList<SongsBean>> getInitData2() {
        String jsonData = SharedPrefsHelper.readStringFromPrefs(getContext(), "sing_data_prefs_file", "karaoke_soars_data");
        if (jsonData == null || jsonData.isEmpty()) {
            jsonData = XmlUtils.getDataFromAssets(mContext, "karaoke_soars_data");
        }
        List<SongList.DataBean.SongsBean> tempSongBeanList = new ArrayList<>();
        if (!Objects.equals(jsonData, "")) {
            try {
                Gson gson = new Gson(); // 从 JSON 字符串中反序列化 cacheList
                Type type = new TypeToken<List<SongList.DataBean.SongsBean>>() {
                }.getType();
                tempSongBeanList = gson.fromJson(jsonData, type);
            } catch (Exception e) {
                Log.e(TAG, "出错啦!----> SharedPreferences: " + e.getMessage());
            }
        }
        ArrayList<SongsBean> songsBeans = new ArrayList<>();
        for (SongList.DataBean.SongsBean songsBean : tempSongBeanList) {
            songsBeans.add(new SongsBean(songsBean));
        }
        songsBeans = downStatus(songsBeans);
        ArrayList<ArrayList<SongsBean>> data = splitList(songsBeans, 8);
        mTotal = data.size();
        return data;
    }

    //查缓存 获取数据
    private ArrayList<ArrayList<SongsBean>> getInitData() {
        String jsonData = SharedPrefsHelper.readStringFromPrefs(mContext, "sing_data_prefs_file", "the_song_title_is_highly_recommended");
        if (jsonData == null || jsonData.isEmpty()) {
            jsonData = XmlUtils.getDataFromAssets(mContext, "the_song_title_is_highly_recommended");
        }
        List<HomeHotRecommend.DataBean.SongsBean> tempSongBeanList = new ArrayList<>();
        if (!Objects.equals(jsonData, "")) {
            try {
                Gson gson = new Gson(); // 从 JSON 字符串中反序列化 cacheList
                Type type = new TypeToken<List<HomeHotRecommend.DataBean.SongsBean>>() {
                }.getType();
                tempSongBeanList = gson.fromJson(jsonData, type);
                if (tempSongBeanList == null || tempSongBeanList.isEmpty()) {
                    tempSongBeanList = new ArrayList<>();
                }
            } catch (Exception e) {
                LogTool.info(TAG, "出错啦!----> SharedPreferences: " + e.getMessage());
            }
        }
        ArrayList<SongsBean> songsBeans = new ArrayList<>();
        for (HomeHotRecommend.DataBean.SongsBean songsBean : tempSongBeanList) {
            songsBeans.add(new SongsBean(songsBean));
        }
        songsBeans = downStatus(songsBeans);
        ArrayList<ArrayList<SongsBean>> data = splitList(songsBeans, 8);
        mTotal = mTotalPage = data.size();
        return data;
    }

    //读取本地缓存.
    private ArrayList<ArrayList<SongsBean>> getInitCacheData() {
        ArrayList<SongsBean> songsBeans = new ArrayList<>();
        for (SongInfoEntry song : PlayMedia.downSongList) {
            if (song.getValue() == DownloadStatus.COMPLETED) {
                if (mode == 2) {
                    // 歌名包含关键字时匹配，不使用 JNI
                    if (song.getSong().getSongName().contains(mKeyWord))
                        songsBeans.add(new SongsBean(song, DownloadStatus.COMPLETED));
                } else if (mode == 1) {
                    // 关键字为空或为 -1 时显示全部缓存歌曲
                    if (mKeyWord.isEmpty() || mKeyWord.equals("-1")) {
                        songsBeans.add(new SongsBean(song, DownloadStatus.COMPLETED));
                    } else if (JniLibs.isSpareMatch(song.getSong().getSongName(), mKeyWord) == 1) {
                        songsBeans.add(new SongsBean(song, DownloadStatus.COMPLETED));
                    }
                }
            }
        }
        ArrayList<ArrayList<SongsBean>> data = splitList(songsBeans, 8);
        mTotal = mTotalPage = data.size();
        return data;
    }

    /**
     * Called by MyLinearLayoutManager after a layout pass; the successful next-page loaders never
     * clear isLoading themselves, so this is what lets the next page change fetch again.
     */
    @Override
    public void onLayoutCompleted() {
        isLoading = false;
    }

    /**
     * 重置数据
     */
    public void resetData() {
        if (mSearchPadProc != null) {
            myHandler.sendEmptyMessage(GONE_LOADING);
            mSearchPadProc.changeEditText2();
            mSearchPadProc.clearInput();
            initLoad();
            mLangCategory = "";
            mAdapterTitle.setPositionSelect(0);
            mAdapterTitle.notifyDataSetChanged();
        }
    }

    /**
     * 显示缓存数据
     */
    public void showCacheData() {
        if (isAll) {
            setTextCacheButton();
            mSearchPadProc.requestFocus();
        }
    }

    @Override
    public void resetCacheData() {
        if (mSearchPadProc != null) {
            myHandler.sendEmptyMessage(GONE_LOADING);
            mSearchPadProc.changeEditText3();
            mSearchPadProc.clearInput();
            initCacheLoad();
        }
    }

    //更新图标
    public void updateCacheImg() {
        // Null after onDetachedFromWindow, when nothing more may be queued.
        if (mThreadHandler == null) {
            return;
        }
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            ArrayList<ArrayList<SongsBean>> newSongBeanList = new ArrayList<>();
            ArrayList<SongsBean> list = new ArrayList<>();
            if (isAll) {
                for (ArrayList<SongsBean> songsBeans : songBeanList) {
                    ArrayList<SongsBean> songsBeans1 = new ArrayList<>();
                    for (int i = 0; i < songsBeans.size(); i++) {
                        songsBeans1.add(new SongsBean(songsBeans.get(i)));
                    }
                    list.addAll(songsBeans1);
                }
                newSongBeanList = splitList(downStatus(list), 8);
            } else {
                LogTool.info("更新缓存歌曲");
                newSongBeanList = getInitCacheData();
            }
            ArrayList<ArrayList<SongsBean>> finalNewSongBeanList = newSongBeanList;
            mainHandler.post(() -> {
                if (mSongAdapter != null) {
                    updateTotalQuantity(finalNewSongBeanList);
                    mSongAdapter.submitList(finalNewSongBeanList);
                    songBeanList = finalNewSongBeanList;
                    if (mCurrentPage > finalNewSongBeanList.size() && !songBeanList.isEmpty()) {
                        mCurrentPage = songBeanList.size();
                        scrollHelper.changePage(-300, 0);
                    }
                    showSearchPageInfo();
                }
            });
        });
    }

    /**
     * Looks through each visible row for the one of its eight item slots, list_item_id1 to
     * list_item_id8, that holds focus, and clicks the matching list_item_menu_button; it stops
     * after the first focused slot, and with none focused nothing happens.
     */
    public void clickMenu() {
        if (mSongerListRecyclerView != null) {
            int count = mSongerListRecyclerView.getChildCount();
            for (int i = 0; i < count; i++) {
                View itemView = mSongerListRecyclerView.getChildAt(i);
                for (int j = 0; j < 8; j++) {
                    RelativeLayout list_item_layout = itemView.findViewById(itemView.getResources().getIdentifier("list_item_id" + (j + 1), "id", mContext.getPackageName()));
                    if (list_item_layout != null && list_item_layout.hasFocus()) {
                        ImageButton menuButton = itemView.findViewById(mContext.getResources().getIdentifier("list_item_menu_button" + (j + 1),
                                "id", mContext.getPackageName()));
                        menuButton.performClick();
                        return;
                    }
                }
            }
        }
    }

    //当下载的歌和本歌单相同时，同步下载状态
    private ArrayList<SongsBean> downStatus(ArrayList<SongsBean> songsBeans) {
        for (SongsBean songsBean : songsBeans) {
            boolean find = false;
            for (int i = 0; i < PlayMedia.downSongList.size(); i++) {
                if (PlayMedia.downSongList.get(i).getSong() != null) {
                    if (songsBean.getSong_id().equals(PlayMedia.downSongList.get(i).getSong().getMid())) {
                        songsBean.setDownloadStatus(PlayMedia.downSongList.get(i).getValue());
                        find = true;
                    }
                }
            }
            if (!find)
                songsBean.setDownloadStatus(DownloadStatus.NOT_DOWNLOADED);
        }
        return songsBeans;
    }

    /**
     * Selected or focused tabs get white text on the title background; others get the plain title
     * colour and no background.
     */
    private void setTextStyle(TextView textView, boolean isSelected) {
        if (isSelected) {
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundResource(R.drawable.title_name_bg);
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.title_name));
            textView.setBackground(null);
        }
    }

    /**
     * Adapter for the horizontal language tabs. mPositionSave holds the selected tab; it is styled
     * as selected on each bind, but losing focus gives any tab the unselected style until the next
     * bind.
     */
    private class SongTitleAdapter extends RecyclerView.Adapter<SongTitleHolder> {
        public int mPositionSave = 0;

        @NonNull
        @Override
        public SongTitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.list_title, parent, false);
            return new SongTitleHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull SongTitleHolder holder, int position) {
            // The labels come from mSongType only for "k_song", which initView sets.
            if (mSearchType.equals("k_song")) {
                holder.mButtonName.setText(mSongType[position]);
            } else if (mSearchType.equals("list_song")) {
                holder.mButtonName.setText("privinix 2");
            } else {
                holder.mButtonName.setText("privinix 3");
            }
            if (mPositionSave == position) {
                setTextStyle(holder.mButtonName, true);
            } else {
                setTextStyle(holder.mButtonName, false);
            }
            holder.mButtonName.setOnFocusChangeListener((v, hasFocus) -> {
                setTextStyle(holder.mButtonName, hasFocus);
            });
            holder.bindSongList(position);
        }

        @Override
        public int getItemCount() {
            return mSongType.length;
        }

        public void setPositionSelect(int position) {
            mPositionSave = position;
        }

    }

    /**
     * Ignores a repeat of the current keyword. An empty keyword reloads the hot list in all mode
     * or the full cache in cache mode; a non-empty one resets to page 1 and either queues a
     * network search or refilters the cache.
     */
    private void performSearch(String string) {
        if (mKeyWord.equals(string)) {
            return;
        }
        mKeyWord = string;
        if (string == null || TextUtils.isEmpty(string)) {
            if (isAll) {
                initLoad2();
            } else {
                initCacheLoad();
            }
        } else {
            LogTool.info("执行nextKeyWord");
            resetPagination();
            hasMore = true;
            if (isAll) {
                // dataType 1 makes later page changes extend this search instead of the hot
                // playlist.
                dataType = 1;
                mThreadHandler.sendEmptyMessage(DO_SEARCH_SONG);
            } else {
                initCacheLoad();
            }
        }
    }

    /**
     * Resets the header and paging state on the main thread, then loads the hot list on the worker
     * and posts it to the adapter. dataType 0 sends later page fetches to loadNextThemeSong.
     */
    private void initLoad() {
        hasMore = true;
        mKeyWord = "";
        mBtnTitle.setText("歌名点歌");
        mBtnTitle.setVisibility(VISIBLE);
        mSongTitleRecyclerView.setVisibility(GONE);
        dataType = 0;
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            // mCurrentPage is written on the worker thread, before the list is loaded.
            mCurrentPage = 1;
            ArrayList<ArrayList<SongsBean>> finalNewSongBeanList = getInitData();
            mainHandler.post(() -> {
                if (mSongAdapter != null) {
                    mSongerListRecyclerView.setVisibility(VISIBLE);
                    no_data_view.setVisibility(INVISIBLE);
                    updateTotalQuantity(finalNewSongBeanList);
                    mSongAdapter.submitList(finalNewSongBeanList);
                    // changePage(0, 0) followed by setOffsetX is the pair each full list
                    // replacement in this class calls before storing the new list.
                    scrollHelper.changePage(0, 0);
                    scrollHelper.setOffsetX();
                    songBeanList = finalNewSongBeanList;
                    showSearchPageInfo();
                }
            });
        });
    }

    /**
     * Same as initLoad except for dataType 1, so after a search is cleared later page fetches go
     * through doNextSearchSong with an empty keyword.
     */
    private void initLoad2() {
        hasMore = true;
        mKeyWord = "";
        mBtnTitle.setText("歌名点歌");
        mBtnTitle.setVisibility(VISIBLE);
        mSongTitleRecyclerView.setVisibility(GONE);
        dataType = 1;
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            mCurrentPage = 1;
            ArrayList<ArrayList<SongsBean>> finalNewSongBeanList = getInitData();
            mainHandler.post(() -> {
                if (mSongAdapter != null) {
                    mSongerListRecyclerView.setVisibility(VISIBLE);
                    no_data_view.setVisibility(INVISIBLE);
                    //更新新的数据
                    updateTotalQuantity(finalNewSongBeanList);
                    mSongAdapter.submitList(finalNewSongBeanList);
                    scrollHelper.changePage(0, 0);
                    scrollHelper.setOffsetX();
                    songBeanList = finalNewSongBeanList;
                    showSearchPageInfo();
                }
            });
        });
    }


    /**
     * Shows the loading view, loads downloaded songs on the worker and applies them on the main
     * thread; an empty result shows page 0 with the no-data message. The loading view is hidden
     * only when the adapter exists.
     */
    private void initCacheLoad() {
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            mainHandler.removeMessages(GONE_LOADING);
            mainHandler.sendEmptyMessage(SHOW_LOADING);
            mCurrentPage = 1;
            ArrayList<ArrayList<SongsBean>> finalNewSongBeanList = getInitCacheData();
            mainHandler.post(() -> {
                if (mSongAdapter != null) {
                    if (!finalNewSongBeanList.isEmpty()) {
                        mSongerListRecyclerView.setVisibility(VISIBLE);
                        no_data_view.setVisibility(INVISIBLE);
                    } else {
                        mCurrentPage = 0;
                        mSongerListRecyclerView.setVisibility(INVISIBLE);
                        no_data_text.setText("暂无数据");
                        no_data_view.setVisibility(VISIBLE);
                    }
                    //更新新的数据
                    mSongAdapter.submitList(finalNewSongBeanList);
                    scrollHelper.changePage(0, 0);
                    scrollHelper.setOffsetX();
                    songBeanList = finalNewSongBeanList;
                    showSearchPageInfo();
                    mainHandler.sendEmptyMessage(GONE_LOADING);
                }
            });
        });
    }

    /**
     * The helper reports a zero-based position, so position 0 becomes page 1. When the page turn
     * came from focusNextPage or focusPreviousPage and the page really changed, focus moves to the
     * list before the flag is cleared. More songs are fetched only in all mode.
     */
    private void initPageListener() {
        scrollHelper.setOnPageChangeListener(position -> {
            if (isFocus) {
                if (mCurrentPage != (position + 1)) {
                    mSongerListRecyclerView.requestFocus();
                }
                isFocus = false;
            }
            mCurrentPage = (position + 1);
            showSearchPageInfo();
            if (isAll) {
                loadNewData();
            }
        });
    }

    /**
     * Shared by the back image, the title button and the return button; each hands this layout
     * back through mInterface.
     */
    public class ButOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            LogTool.info("返回一级");
            mInterface.onReturnPage(songListLayout);
        }
    }

    /**
     * 执行搜索歌曲
     */
    private void doSearchSong() {
        dataType = 1;
        LogTool.info(TAG, "doSearchSong"
                + "keyWord==" + mKeyWord
                + "page==" + mCurrentPage
                + "mLangCategory==" + mLangCategory + "category==" + mLangCategory);
        myHandler.removeMessages(GONE_LOADING);
        myHandler.sendEmptyMessage(SHOW_LOADING);
        Map<String, String> headParams = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
        Map<String, Object> params = new HashMap<>();
        params.put("start_page", mCurrentPage);
        params.put("page_num", PAGE_SIZE);
        params.put("word", mKeyWord);
        params.put("content", 4);
        params.put("action", 1);
        okhttp3.RequestBody requestBody = RequestKgBody.createRequestBody(params);
        Call<HomeSearchSong> call = RetrofitManager.createServiceKG(ApiService.class).postSearch(headParams, requestBody);
        try {
            Response<HomeSearchSong> response = call.execute();
            // Every link from the response to the song list must be present and the code must be
            // 0; anything else takes the error branch below.
            if (response.isSuccessful() && response.body() != null && response.body().getCode() == 0
                    && response.body().getData() != null && response.body().getData().getSongs() != null) {
                List<HomeSearchSong.DataBean.SongsBean> tempSongsBeans = response.body().getData().getSongs();
                int all_num = response.body().getData().getTotal_num();
                // 更新页数
                if (tempSongsBeans != null && !tempSongsBeans.isEmpty()) {
                    mTotalPage = all_num / 8 + (all_num % 8 == 0 ? 0 : 1);
                    LogTool.info(TAG, "doSearchSong总数量==" + all_num + "和总页数==" + mTotalPage + "集合数量==" + tempSongsBeans.size());
                    ArrayList<SongsBean> songsBeans = new ArrayList<>();
                    for (HomeSearchSong.DataBean.SongsBean song : tempSongsBeans) {
                        songsBeans.add(new SongsBean(song));
                    }
                    songsBeans = downStatus(songsBeans);
                    ArrayList<ArrayList<SongsBean>> finalNewSongBeanList = splitList(songsBeans, 8);
                    mTotal = finalNewSongBeanList.size();
                    myHandler.post(() -> {
                        if (mSongAdapter != null) {
                            mSongerListRecyclerView.setVisibility(VISIBLE);
                            no_data_view.setVisibility(INVISIBLE);
                            //更新新的数据
                            updateTotalQuantity(finalNewSongBeanList);
                            mSongAdapter.submitList(finalNewSongBeanList);
                            scrollHelper.changePage(0, 0);
                            scrollHelper.setOffsetX();
                            songBeanList = finalNewSongBeanList;
                            showSearchPageInfo();
                        }
                    });
                } else {
                    LogTool.info(TAG, "doSearchSong的搜索结果为null");
                    // Nothing found: the last keyword's songs go and "no data" shows, as for a
                    // failed search.
                    showNoSearchResult("暂无数据");
                }
                myHandler.sendEmptyMessageDelayed(GONE_LOADING, GONE_LOADING_TIME);
            } else {
                String errorMessage = "";
                int responseCode = response.code();
                if (response.errorBody() != null) {
                    errorMessage = response.errorBody().string();
                    // An error body containing either of these codes asks the service to refresh
                    // its token before the no-data message is shown.
                    if (errorMessage.contains("40004") || errorMessage.contains("40002")) {
                        if (KService.Companion.getMyService() != null) {
                            LogTool.info("执行保底token请求");
                            KService.Companion.getMyService().refreshToken(false, 0);
                        }
                    }
                }
                LogTool.info(TAG, "doSearchSong请求失败，响应码：" + response.code() + ", 错误信息：" + errorMessage);
                myHandler.sendEmptyMessage(GONE_LOADING);
                showNoSearchResult("暂无数据（" + responseCode + ")");
            }
        } catch (Exception e) {
            LogTool.info("执行5555");
            Handler handler = myHandler;
            // myHandler is null after detach, so nothing is shown then.
            if (handler == null) {
                return;
            }
            handler.sendEmptyMessage(GONE_LOADING);
            LogTool.info(TAG, "doSearchSong出错==" + e.getMessage());
            showNoSearchResult("暂无数据（" + (-1) + ")");
        }
    }

    /** Empties the search's list (page 0) and shows the no-data view with the given text. */
    private void showNoSearchResult(String noDataText) {
        Handler handler = myHandler;
        if (handler == null) {
            return;
        }
        // Written on the worker thread now and again on the main thread inside the post, so the
        // label reads 0 either way.
        mCurrentPage = 0;
        ArrayList<ArrayList<SongsBean>> finalNewSongBeanList = new ArrayList<>();//清空
        handler.post(() -> {
            if (mSongAdapter != null) {
                mSongerListRecyclerView.setVisibility(INVISIBLE);
                updateTotalQuantity(finalNewSongBeanList);
                //更新新的数据
                mSongAdapter.submitList(finalNewSongBeanList);
                scrollHelper.changePage(0, 0);
                scrollHelper.setOffsetX();
                songBeanList = finalNewSongBeanList;
                mCurrentPage = 0;
                showSearchPageInfo();
                no_data_text.setText(noDataText);
                no_data_view.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * isSearch makes both directions idempotent: a second start or stop does nothing.
     */
    private void startOrStopLoading(boolean boo) {
        if (boo) {
            if (!isSearch) {
                isSearch = true;
                loadingView.setVisibility(VISIBLE);
                loadingView.start();
            }
        } else if (isSearch) {
            isSearch = false;
            loadingView.stop();
            loadingView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Counts songs over all pages, e.g. pages of 8, 8 and 3 give 19.
     */
    private void updateTotalQuantity(ArrayList<ArrayList<SongsBean>> list) {
        int i = 0;
        for (ArrayList<SongsBean> songsBeans : list) {
            i += songsBeans.size();
        }
        totalQuantity = i;
    }

    /**
     * mTotal and hasMore are left alone here; callers set them.
     */
    private void resetPagination() {
        mCurrentPage = 1;
        mTotalPage = 0;
        LogTool.info(TAG,"执行重置");
    }

    /**
     * Unregisters the receiver and releases the refresh runnable, drops every queued message on
     * both handlers and nulls the handler fields, which the null checks in updateCacheImg,
     * doSearchSong and showNoSearchResult rely on. quitSafely lets a message already running
     * finish before the thread ends.
     */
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

    /**
     * When true, setup and visibility changes open the cache mode instead of the all list; gone
     * clears it.
     */
    private volatile boolean auto = false;
    /**
     * Called by the search pad with the text and a mode value that is stored in mode before
     * searching. The network is required only in all mode, so cache searches also work offline;
     * otherwise a no-network toast is shown.
     */
    SearchActionListener mSearchActionListener = (string, forcedAndArgs) -> {
        Log.v(TAG, "string = " + string);
        Log.v(TAG, "mode = " + forcedAndArgs);
        mode = forcedAndArgs;
        if (NetworkUtils.isNetworkAvailable(mContext) || !isAll) {
            if (isItemOnclick) {
                isItemOnclick = false;
                if (isAll) mSearchPadProc.changeEditText2();
                else mSearchPadProc.changeEditText3();
            }
            performSearch(string);
        } else {
            ToastUtils.show(mContext, "当前无网络!");
        }
    };

    /**
     * Takes effect at the next setup or the next time this view becomes visible.
     */
    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    /**
     * Returns to the all mode with an empty keyword and auto off, then reloads the hot list.
     */
    @Override
    public void gone() {
        chooseTextAll();
        mKeyWord = "";
        auto = false;
        resetData();
    }

    private void chooseTextAll() {
        textAll.setTextColor(mContext.getResources().getColor(R.color.white));
        textCache.setTextColor(mContext.getResources().getColor(R.color.color_C5C1C1));
        textCache.setBackgroundResource(R.drawable.text_selector_all4);
        textAll.setBackgroundResource(R.drawable.text_selector_all1);
        isAll = true;
    }

    /**
     * Builds a new SearchPadProc on searchInputLayout, which exists only after
     * initRecyclerViewAndKeyboard, and hooks it to the same search listener.
     */
    @Override
    public void visible() {
        LogTool.info("歌名点歌进行显示");
        mImgBack.setVisibility(VISIBLE);
        mBtnTitle.setVisibility(VISIBLE);
        mBtnTitle.setText("歌名点歌");
        mBtnTitle.setVisibility(VISIBLE);
        mSearchPadProc = new SearchPadProc(mContext, searchInputLayout, true);
        mSearchPadProc.setSearchActionListener(mSearchActionListener);
    }

    // 搜索歌曲下一页的请求
    private void doNextSearchSong() {
        try {
            int itemSize = totalQuantity;
            int page = itemSize / 30 + (itemSize % 30 == 0 ? 0 : 1) + 1;
            LogTool.info(TAG, "执行doNextSearchSong" + "keyWord==" + mKeyWord
                    + "page==" + page
                    + "itemSize==" + itemSize);
            Map<String, String> headParams = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
            Map<String, Object> params = new HashMap<>();
            params.put("start_page", page);
            params.put("page_num", 30);
            params.put("word", mKeyWord);
            params.put("content", 4);
            params.put("action", 1);
            okhttp3.RequestBody requestBody = RequestKgBody.createRequestBody(params);
            Call<HomeSearchSong> call = RetrofitManager.createServiceKG(ApiService.class).postSearch(headParams, requestBody);
            Response<HomeSearchSong> response = call.execute();
            if (response.isSuccessful() && response.body().getCode() == 0 && response.body().getData() != null &&
                    response.body().getData().getSongs() != null) {
                // hasMore comes from the server, so loadNewData stops asking once this is false.
                hasMore = response.body().getData().isHas_more();
                List<HomeSearchSong.DataBean.SongsBean> tempSongsBeans = response.body().getData().getSongs();
                if (tempSongsBeans != null && !tempSongsBeans.isEmpty()) {
                    int all_num = response.body().getData().getTotal_num();
                    mTotalPage = all_num / 8 + (all_num % 8 == 0 ? 0 : 1);
                    ArrayList<SongsBean> songsBeans = new ArrayList<>();
                    for (ArrayList<SongsBean> list : songBeanList) {
                        songsBeans.addAll(list);
                    }
                    // 从接口获取数据，存储到songBeanList中
                    for (HomeSearchSong.DataBean.SongsBean songsBean : tempSongsBeans) {
                        songsBeans.add(new SongsBean(songsBean));
                    }
                    songsBeans = downStatus(songsBeans);
                    ArrayList<ArrayList<SongsBean>> finalNewSongBeanList = splitList(songsBeans, 8);
                    mTotal = finalNewSongBeanList.size();
                    myHandler.post(() -> {
                        if (mSongAdapter != null) {
                            //更新新的数据
                            updateTotalQuantity(finalNewSongBeanList);
                            mSongAdapter.submitList(finalNewSongBeanList);
                            this.songBeanList = finalNewSongBeanList;
                            showSearchPageInfo();
                        }
                    });
                } else {
                    // On every failure path isLoading is cleared so the next page change can try
                    // again; on success it stays set until onLayoutCompleted.
                    isLoading = false;
                    LogTool.info(TAG, "doNextSearchSong的结果为null");
                }
            } else {
                isLoading = false;
                LogTool.info(TAG, "doNextSearchSong的失败");
            }
        } catch (Exception e) {
            isLoading = false;
            LogTool.info(TAG, "doNextSearchSong()出错==" + e.getMessage());
        }
    }

    private void loadList() {
        try {
            Map<String, String> headParams = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
            Map<String, Object> params = new HashMap<>();
            int itemSize = totalQuantity;
            int index = itemSize / 40 + (itemSize % 40 == 0 ? 0 : 1);
            params.put("index", index);
            params.put("nums", 40);
            params.put("playlist_type", "custom_playlist");
            params.put("list_id", "658");
            okhttp3.RequestBody requestBody = RequestKgBody.createRequestBody(params);
            Call<SongList> call = RetrofitManager.createServiceKG(ApiService.class).postSongList(headParams, requestBody);
            Response<SongList> response = call.execute();
            if (response.isSuccessful() && response.body().getCode() == 0) {
                SongList.DataBean data = response.body().getData();
                hasMore = response.body().getData().isHas_more();
                LogTool.info(TAG, "loadList的结果为hasMore" + hasMore);
                List<SongList.DataBean.SongsBean> tempList = data.getSongs();
                if (tempList != null) {
                    ArrayList<SongsBean> songsBeans = new ArrayList<>();
                    for (ArrayList<SongsBean> list : songBeanList) {
                        songsBeans.addAll(list);
                    }
                    // 从接口获取数据，存储到songBeanList中
                    for (SongList.DataBean.SongsBean songsBean : tempList) {
                        songsBeans.add(new SongsBean(songsBean));
                    }
                    songsBeans = downStatus(songsBeans);

                    ArrayList<ArrayList<SongsBean>> finalNewSongBeanList = splitList(songsBeans, 8);
                    mTotal = finalNewSongBeanList.size();
                    myHandler.post(() -> {
                        if (mSongAdapter != null) {
                            //更新新的数据
                            updateTotalQuantity(finalNewSongBeanList);
                            mSongAdapter.submitList(finalNewSongBeanList);
                            this.songBeanList = finalNewSongBeanList;
                            showSearchPageInfo();
                        }
                    });
                } else LogTool.info(TAG, "loadList()获取数据为null");
            } else {
                LogTool.info("请求失败");
            }
        } catch (Exception e) {
            LogTool.info("错误信息==" + e.getMessage());
        }
    }

    //接口获取下一页数据主题歌单
    private void loadNextThemeSong() {
        Map<String, String> headParams = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
        Map<String, Object> params = new HashMap<>();
        LogTool.info(TAG, "loadNextThemeSong()==" + totalQuantity);
        params.put("index", totalQuantity);
        params.put("nums", 40);
        params.put("playlist_id", "658");
        params.put("playlist_type", "custom_playlist");
        okhttp3.RequestBody requestBody = RequestKgBody.createRequestBody(params);
        Call<MultiPlayList> call = RetrofitManager.createServiceKG(ApiService.class).getPlayList(headParams, requestBody);
        try {
            Response<MultiPlayList> response = call.execute();
            if (response.isSuccessful() && response.body().getCode() == 0) {
                MultiPlayList.DataBean data = response.body().getData();
                // has_more is given as a number here; only 1 means more songs remain.
                hasMore = data.getHas_more() == 1;
                if (data != null && data.getSongs() != null) {
                    List<MultiPlayList.DataBean.SongsBean> tempSongsBeans = data.getSongs();
                    ArrayList<SongsBean> songsBeans = new ArrayList<>();
                    for (ArrayList<SongsBean> list : songBeanList) {
                        songsBeans.addAll(list);
                    }
                    // 从接口获取数据，存储到songBeanList中
                    for (MultiPlayList.DataBean.SongsBean songsBean : tempSongsBeans) {
                        songsBeans.add(new SongsBean(songsBean));
                    }
                    songsBeans = downStatus(songsBeans);
                    ArrayList<ArrayList<SongsBean>> finalNewSongBeanList = splitList(songsBeans, 8);
                    mTotal = finalNewSongBeanList.size();
                    myHandler.post(() -> {
                        if (mSongAdapter != null) {
                            //更新新的数据
                            updateTotalQuantity(finalNewSongBeanList);
                            mSongAdapter.submitList(finalNewSongBeanList);
                            this.songBeanList = finalNewSongBeanList;
                            showSearchPageInfo();
                        }
                    });
                    myHandler.sendEmptyMessageDelayed(GONE_LOADING, GONE_LOADING_TIME);
                } else {
                    isLoading = false;
                    LogTool.info(TAG, "loadThemeSong搜索为null");
                }
            } else {
                isLoading = false;
                LogTool.info(TAG, "loadThemeSong搜索出错");
            }
        } catch (Exception e) {
            isLoading = false;
            LogTool.info("错误信息==" + e.getMessage());
        }
    }

    /**
     * Set by the adapter's page-turn requests; the page listener uses it once to move focus into
     * the list, then clears it.
     */
    private boolean isFocus = false;

    /**
     * Called by the song adapter through FocusPageInterface, set in initRecyclerViewAndKeyboard.
     */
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
     * Packs the singer's id, name and picture URL under the keys this screen uses and hands them
     * with this layout to mInterface.
     */
    @Override
    public void toSongsBySingerFragment(String singerId, String singerName, String singerPictureUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("mSingerId", singerId);
        bundle.putString("mSingerName", singerName);
        bundle.putString("mSingerCover", singerPictureUrl);
        mInterface.showSongBySing2(bundle, songListLayout);
    }

    /**
     * mPosition is the tab index given at bind time. A click marks it selected and redraws all
     * tabs, and if the tab is enabled, stores its label as the language category and queues a
     * search with the current keyword and page, with dataType 1 for later paging.
     */
    private class SongTitleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int mPosition = -1;
        private TextView mButtonName;

        public SongTitleHolder(@NonNull View itemView) {
            super(itemView);
            mButtonName = itemView.findViewById(R.id.title_tab);
            mButtonName.setOnClickListener(this);
        }

        public void bindSongList(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            mAdapterTitle.setPositionSelect(mPosition);
            mAdapterTitle.notifyDataSetChanged();
            if (mButtonName.isEnabled()) {
                Log.d(TAG, "点击了 = " + mButtonName.getText());
                dataType = 1;
                String string = mButtonName.getText().toString();
                mLangCategory = string;
                mThreadHandler.sendEmptyMessage(DO_SEARCH_SONG);
            }
        }
    }

}
