/*
 * Shows karaoke songs in pages of six on a vertically paged RecyclerView, with a full tab and a
 * cache tab. The full tab holds a recommended list read from preferences or assets, plus server
 * keyword search and server playlist paging; the cache tab lists completed downloads filtered by
 * keyword. Data reads and blocking server calls run on a private HandlerThread through
 * mThreadHandler, and their results are posted to myHandler on the main looper, which also shows
 * and hides the loading view. On the full tab each page change calls loadNewData, which appends
 * songs through doNextSearchSong when dataType is 1 or loadNextThemeSong when it is 0; isLoading
 * blocks further appends until onLayoutCompleted or a failure path clears it. onDetachedFromWindow
 * nulls both handlers and quits the thread, so the load methods that post to mThreadHandler must
 * not run after detach.
 */
package com.altevia.karaoke.ui;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.altevia.karaoke.ui.adapter.MySingerScreenAdapter;
import com.altevia.karaoke.ui.fragment.ConstData;
import com.altevia.karaoke.ui.fragment.SearchPadProc2;
import com.altevia.karaoke.utils.PagingScrollHelper;
import com.altevia.karaoke.utils.RetrofitManager;
import com.altevia.karaoke.utils.SharedPrefsHelper;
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
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own layout-manager callback (onLayoutCompleted), its adapter's page-focus callback
 * (focusNextPage, focusPreviousPage) and its singer-click listener (toSongsBySingerFragment).
 */
public class SingleScreenSongListLayout extends BaseLineLayout implements LinearLayoutManagerInterface, FocusPageInterface, OnSingerSearchItemClickListener {
    private static String TAG = "SingleScreenSongListLayout";
    /**
     * SHOW_LOADING and GONE_LOADING are handled by myHandler on the main thread; the DO_* codes
     * below are handled by mThreadHandler on the worker thread.
     */
    private final int SHOW_LOADING = 1111;
    private final int GONE_LOADING = 1112;
    /**
     * Delay in milliseconds before GONE_LOADING is delivered after a successful search or playlist
     * load.
     */
    private final long GONE_LOADING_TIME = 100;
    private final long NEXT_KEY_WORD_TIME = 500;
    private final int DO_NEXT_SEARCH_SONG = 1114;
    private final int DO_NEXT_SEARCH_SONG_SOAR = 1116;
    private final int DO_SEARCH_SONG = 1115;
    /**
     * Songs per page: every list is grouped by splitList with this size, and mTotalPage is derived
     * from the server's total_num with it.
     */
    private final int SONG_NUM = 6;
    /**
     * Started in initView before its looper is used, and quit in onDetachedFromWindow.
     */
    private HandlerThread mThread = new HandlerThread("SongListLayout");
    /**
     * mThreadHandler runs the DO_* messages and the posted load tasks off the main thread;
     * myHandler runs UI updates and loading-view messages on the main looper.
     */
    private Handler mThreadHandler, myHandler;
    // 分页后的歌曲数据
    private ArrayList<ArrayList<SongsBean>> songBeanList = new ArrayList<>();
    // 0:推荐歌单，1:搜索结果
    private int dataType = 0;
    /**
     * mKeyWord holds the last keyword handled; performSearch skips a keyword equal to it, "" means
     * no keyword, and the cache filter and search requests both read it.
     */
    private String mSearchType = "", mKeyWord = "";
    // 可见时是否直接显示缓存列表
    private volatile boolean auto = false;

    // 判断搜索来源
    private int mode = 1;

    /**
     * Shows one group of SONG_NUM songs per row, with scrollHelper paging one row at a time.
     */
    private RecyclerView mSongerListRecyclerView;
    /**
     * Receives every new grouped list through submitList; it is unregistered from its receiver on
     * detach.
     */
    private MySingerScreenAdapter mSongAdapter;
    private Animation mAnimation = null;
    private LayoutInterface mInterface;
    private Context mContext = null;
    /**
     * Registered with ListRefreshManager in init and released on detach; each run calls
     * updateCacheImg to refresh download states in the shown list.
     */
    private final Runnable mRefreshRunnable = this::updateCacheImg;
    private TextView mTextPageInfo;
    private ImageView list_pre_page, list_nxt_page;
    /**
     * 1-based page shown in list_page_text; set from the page listener, reset to 1 by each load,
     * and set to 0 when a cache result is empty or cleanData runs.
     */
    private int mCurrentPage = 1;
    /**
     * mTotal is the number of pages of six already loaded and is what loadNewData compares
     * against; mTotalPage is the page count derived from total_num or from the local list.
     */
    private int mTotalPage = 0, mTotal = 1;
    private TextView list_pre_page_p_text, list_pre_page_n_text;
    private LinearLayout no_data_view;
    private TextView no_data_text, textAll, textCache;
    private LoadingViewTwo loadingView;
    /**
     * True while the loading animation runs; startOrStopLoading checks it so repeated show or hide
     * messages do nothing.
     */
    private boolean isSearch = false;
    /**
     * Set by setSearchPadProc. resetData and resetCacheData check it for null, but showCacheData
     * and the adapter's key callback expect it already set.
     */
    private SearchPadProc2 mSearchPadProc = null;

    /**
     * Set by the adapter's key callback; the next search action consumes it and reapplies the
     * edit-text mode for the current tab.
     */
    private boolean isItemOnclick = false;
    /**
     * Reference to this layout, passed to mInterface callbacks from inner listeners where this
     * would be the listener.
     */
    private SingleScreenSongListLayout songListLayout;
    /**
     * Sent as lang_category on searches unless it equals "全部"; resetData sets it to "".
     */
    private String mLangCategory;
    /**
     * Volatile because the worker-thread task in updateCacheImg reads it while the tab buttons
     * change it on the main thread.
     */
    private volatile boolean isAll = true; // 全部/缓存切换
    /**
     * Number of songs currently held in songBeanList, set by updateTotalQuantity on the main
     * thread; both append requests use it as their starting offset.
     */
    private int totalQuantity = 0;
    /**
     * Set from the server's has_more flag. Once it is false, loadNewData stops until initLoad,
     * initLoad2 or a new keyword search sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Divides totalQuantity to get the next server page in doNextSearchSong; it matches PAGE_SIZE
     * so page numbers line up with the songs loaded.
     */
    private static final int PAGE_SIZE_NEXT = 30;
    /**
     * Sent as page_num on every keyword search request.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * Guards loadNewData. Set before a DO_NEXT_* message is sent, and cleared by onLayoutCompleted
     * or by the append methods' failure and empty-result paths.
     */
    private boolean isLoading = false;

    /**
     * Turns vertical scrolling into whole-page moves and reports the page index to
     * initPageListener.
     */
    private PagingScrollHelper scrollHelper;

    /**
     * 对集合进行分组并按顺序返回
     *
     * @param list 要分组的集合
     * @param batchSize 每组的数量
     */
    public static <T> ArrayList<ArrayList<T>> splitList(ArrayList<T> list, int batchSize) {
        // Each group is a new ArrayList copied from a subList view, so it does not stay backed by
        // the source list. Example: 14 items with batchSize 6 give groups of 6, 6 and 2; an empty
        // list gives an empty result. batchSize must be positive for i to advance.
        ArrayList<ArrayList<T>> resultList = new ArrayList<>();
        for (int i = 0; i < list.size(); i += batchSize) {
            int end = Math.min(i + batchSize, list.size());
            resultList.add(new ArrayList<>(list.subList(i, end)));
        }
        return resultList;
    }

    public SingleScreenSongListLayout(Context context) {
        super(context);
        // Both constructors end in init, so the view is fully built whichever one the inflater
        // uses.
        init(context);
    }

    public SingleScreenSongListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflation must come first so the findViewById calls in initView find the list_ui2 views.
        LayoutInflater.from(context).inflate(R.layout.list_ui2, this);
        songListLayout = this;
        mContext = context;
        // initView must run before initRecyclerViewAndKeyboard, which uses no_data_view and
        // mTextPageInfo found there, and before any load that needs the handlers it creates.
        initView();
        initRecyclerViewAndKeyboard();
        // Registered here and unregistered in onDetachedFromWindow, so each attach-detach pair
        // must match.
        ListRefreshManager.INSTANCE.initRegisterReceiver(mContext);
        ListRefreshManager.INSTANCE.setMyAdapterRunnable(mRefreshRunnable);
    }

    @Override
    public void setLayoutInterface(LayoutInterface layoutInterface) {
        mInterface = layoutInterface;
    }

    private void initView() {
        // mSearchType is only assigned here.
        mSearchType = "k_song";
        mTextPageInfo = (TextView) findViewById(R.id.list_page_text);
        list_pre_page = (ImageView) findViewById(R.id.list_pre_page);
        list_nxt_page = (ImageView) findViewById(R.id.list_nxt_page);
        list_pre_page_p_text = (TextView) findViewById(R.id.list_pre_page_p_text);
        list_pre_page_n_text = (TextView) findViewById(R.id.list_pre_page_n_text);
        no_data_view = findViewById(R.id.no_data_view);
        no_data_text = findViewById(R.id.no_data_text);
        // Each button moves one page up or down through scrollHelper; scrollHelper is assigned
        // later in init, before any click can reach these listeners.
        findViewById(R.id.list_pre_page).setOnClickListener(view -> scrollHelper.changePage(0, -300));
        findViewById(R.id.list_nxt_page).setOnClickListener(view -> scrollHelper.changePage(0, 300));
        findViewById(R.id.list_return_button).setOnClickListener(new ButOnClickListener());
        loadingView = findViewById(R.id.surface_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // Loading-view messages and every UI update from the worker thread go through this
        // handler.
        myHandler = new Handler(Looper.getMainLooper(), callback); // 消息队列。在进行UI操作时需要借用
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        mThread.start();
        mThreadHandler = new Handler(mThread.getLooper(), threadCallback); // 处理耗时操作

        initTextType();
    }

    /**
     * Wires the full/cache tab buttons; each acts only when it switches tabs, so tapping the
     * selected tab does nothing.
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
                textAll.setTextColor(view.getContext().getResources().getColor(R.color.white));
                textCache.setTextColor(view.getContext().getResources().getColor(R.color.color_C5C1C1));
                textCache.setBackgroundResource(R.drawable.text_selector_all4);
                textAll.setBackgroundResource(R.drawable.text_selector_all1);
                isAll = true;
                // Switching back to the full tab reloads the recommended list from the start.
                resetData();
            }
        });
    }

    /**
     * Selects the cache tab. Clearing mKeyWord makes getInitCacheData list every completed
     * download in either mode, because an empty keyword matches all in both branches.
     */
    private void setTextCacheButton() {
        textAll.setTextColor(mContext.getResources().getColor(R.color.color_C5C1C1));
        textCache.setTextColor(mContext.getResources().getColor(R.color.white));
        textCache.setBackgroundResource(R.drawable.text_selector_all2);
        textAll.setBackgroundResource(R.drawable.text_selector_all3);
        mKeyWord = "";
        isAll = false;
        resetCacheData();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Matches the registration in init so the receiver and runnable do not outlive the view.
        ListRefreshManager.INSTANCE.UnRegisterReceiver(mContext);
        ListRefreshManager.INSTANCE.releaseRunnable(mRefreshRunnable);
        // Handlers are cleared before the thread quits. After this, mThreadHandler is null;
        // updateCacheImg then does nothing, and a later loadNewData call would throw.
        if (mSongAdapter != null) mSongAdapter.unregisterReceiver(mContext);
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        if (mThreadHandler != null) {
            mThreadHandler.removeCallbacksAndMessages(null);
            mThreadHandler = null;
        }

        if (mThread != null) {
            // quitSafely lets messages already due finish before the looper stops; tasks already
            // running still use the handlers they captured.
            mThread.quitSafely();
            mThread = null;
        }

        super.onDetachedFromWindow();
    }

    /**
     * 初始化RecyclerView与翻页
     */
    private void initRecyclerViewAndKeyboard() {
        // A fresh layout starts in recommended-list mode, so the first appends use playlist
        // paging.
        dataType = 0;
        mSongerListRecyclerView = (RecyclerView) findViewById(R.id.song_list_recycler_view);
        scrollHelper = new PagingScrollHelper();
        // Paging is vertical to match the vertical MyLinearLayoutManager set below.
        scrollHelper.mOrientation = PagingScrollHelper.ORIENTATION.VERTICAL;
        MyLinearLayoutManager manager =
            new MyLinearLayoutManager(mContext, this);
        manager.setOrientation(RecyclerView.VERTICAL);
        scrollHelper.setUpRecycleView(mSongerListRecyclerView);
        mSongerListRecyclerView.setLayoutManager(manager);
        scrollHelper.updateLayoutManger();
        scrollHelper.scrollToPosition(0);
        mSongerListRecyclerView.setHasFixedSize(true);
        mSongAdapter = new MySingerScreenAdapter(mContext, mSongerListRecyclerView);
        mSongAdapter.setFocusPageInterface(this);
        mSongAdapter.setOnSingerSearchItemClickListener(this);
        // The adapter's search key opens the search pad text and marks that the next search came
        // from an item, so the listener reapplies the tab's edit-text mode.
        mSongAdapter.setOnSearchKeyListener(() -> {
            mSearchPadProc.changeEditText();
            isItemOnclick = true;
        });
        mSongerListRecyclerView.setAdapter(mSongAdapter);
        showSearchPageInfo();
        ConstData.setHasSearchPad(true);
        initPageListener();
        // The no-data view stays hidden until a cache or failed search result is empty.
        no_data_view.setVisibility(View.INVISIBLE);
    }


    private boolean hasInitRun = true;

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this && visibility == View.VISIBLE) {
            // Shows the loading animation only the first time the view becomes visible. The GONE_LOADING
            // removal stops an earlier hide message from cancelling this show.
            if (hasInitRun) {
                hasInitRun = false;
                myHandler.removeMessages(GONE_LOADING);
                myHandler.sendEmptyMessage(SHOW_LOADING);
            }
            // Each time the view becomes visible it either opens the cache tab (when setAuto(true)
            // was called) or reloads the recommended list and clears the search pad.
            if (auto) {
                setTextCacheButton();
            } else resetData();
        }
    }

    /**
     * Clears the pad's input and routes its search actions to mSearchActionListener.
     */
    public void setSearchPadProc(SearchPadProc2 searchPadProc) {
        mSearchPadProc = searchPadProc;
        searchPadProc.clearInput();
        mSearchPadProc.setSearchActionListener(mSearchActionListener);
    }

    /**
     * The search mode is stored before performSearch because getInitCacheData reads it to choose
     * substring matching (2) or isSpareMatch matching (1).
     */
    SearchActionListener mSearchActionListener = (string, mode) -> {
        Log.v(TAG, "string = " + string);
        Log.v(TAG, "mode = " + mode);
        this.mode = mode;
        if (isItemOnclick) {
            isItemOnclick = false;
            if (isAll) mSearchPadProc.changeEditText2();
            else mSearchPadProc.changeEditText3();
        }
        performSearch(string);
    };

    /**
     * Runs on the worker thread, where the synchronous network calls in these methods are allowed.
     */
    private Handler.Callback threadCallback = (message) -> {
        switch (message.what) {
            case DO_SEARCH_SONG:
                doSearchSong();
                break;
            case DO_NEXT_SEARCH_SONG:
                doNextSearchSong();
                break;
            case DO_NEXT_SEARCH_SONG_SOAR:
                loadNextThemeSong();
                break;
        }
        return false;
    };


    /**
     * 主线程中显示或隐藏加载动画
     */
    private Handler.Callback callback = (message) -> {
        // Runs on the main looper, since the loading view may only be changed there.
        switch (message.what) {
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
     * Fetches more songs when the current page is within four pages of the last loaded one.
     * Example: with mTotal 10, reaching page 7 gives 7 + 4 = 11 > 10 and triggers a fetch, while
     * page 6 gives 10 and does not. isLoading is set before sending so further page changes skip
     * until it clears.
     */
    private void loadNewData() {
        if (isLoading || !hasMore) {
            LogTool.info("数据正在加载，跳过本次请求");
            return;
        }
        // dataType 0 appends from the recommendation playlist; any other value appends more
        // keyword results.
        if (dataType == 0) {
            if (mCurrentPage + 4 > mTotal) {
                isLoading = true;
                mThreadHandler.sendEmptyMessage(DO_NEXT_SEARCH_SONG_SOAR);
            }
        } else {
            if (mCurrentPage + 4 > mTotal) {
                isLoading = true;
                mThreadHandler.sendEmptyMessage(DO_NEXT_SEARCH_SONG);
            }
        }
    }

    private void showSearchPageInfo() {
        // Shows only the current page number.
        if (mTextPageInfo != null) mTextPageInfo.setText(mCurrentPage + "");
    }

    /**
     * 获取UI2使用的数据，本地无数据时读取assets中的数据
     *
     * @return 分组后的歌曲数据
     */
    private ArrayList<ArrayList<SongsBean>> getInitData2() {
        // 得到访问结果
        String jsonData = SharedPrefsHelper.readStringFromPrefs(getContext(), "sing_data_prefs_file", "karaoke_soars_data");

        // Saved preferences take priority; the bundled asset is read only when nothing is stored.
        if (jsonData == null || jsonData.isEmpty()) {
            jsonData = XmlUtils.getDataFromAssets(mContext, "karaoke_soars_data");
        }
        List<SongList.DataBean.SongsBean> dataBean = new ArrayList<>();
        // A parse failure is logged and leaves dataBean as the empty list, giving an empty result.
        if (!Objects.equals(jsonData, "")) {
            try {
                Gson gson = new Gson();
                dataBean = gson.fromJson(jsonData, new TypeToken<List<SongList.DataBean.SongsBean>>() {
                }.getType());
            } catch (Exception e) {
                Log.e(TAG, "出错啦!----> SharedPreferences: " + e.getMessage());
            }
        }
        ArrayList<SongsBean> list = new ArrayList<>();
        for (SongList.DataBean.SongsBean song : dataBean) {
            SongsBean songsBean1 = new SongsBean(song);
            list.add(songsBean1);
        }

        // Each song gets its download status before grouping, so the adapter can show it.
        downStatus(list);
        ArrayList<ArrayList<SongsBean>> listSplit = splitList(list, SONG_NUM);
        // Only mTotal is set here; mTotalPage keeps its previous value.
        mTotal = listSplit.size();
        return listSplit;
    }

    /**
     * Builds the recommended list used by initLoad and initLoad2: preferences first, then the
     * bundled asset, parsed into HomeHotRecommend songs and grouped by six.
     */
    private ArrayList<ArrayList<SongsBean>> getInitData() {
        // 得到访问结果
        String jsonData = SharedPrefsHelper.readStringFromPrefs(mContext, "sing_data_prefs_file", "the_song_title_is_highly_recommended");
        if (jsonData == null || jsonData.isEmpty()) {
            jsonData = XmlUtils.getDataFromAssets(mContext, "the_song_title_is_highly_recommended");
        }
        List<HomeHotRecommend.DataBean.SongsBean> dataBean = new ArrayList<>();
        if (!Objects.equals(jsonData, "")) {
            try {
                Gson gson = new Gson();
                dataBean = gson.fromJson(jsonData, new TypeToken<List<HomeHotRecommend.DataBean.SongsBean>>() {
                }.getType());
                // A JSON null or empty array becomes an empty list so the loop below has something
                // to iterate.
                if (dataBean == null || dataBean.isEmpty()) {
                    dataBean = new ArrayList<>();
                }
            } catch (Exception e) {
                LogTool.info(TAG, "出错啦!----> SharedPreferences: " + e.getMessage());
            }
        }
        ArrayList<SongsBean> list = new ArrayList<>();
        for (HomeHotRecommend.DataBean.SongsBean song : dataBean) {
            SongsBean songsBean1 = new SongsBean(song);
            list.add(songsBean1);
        }
        downStatus(list);
        ArrayList<ArrayList<SongsBean>> listSplit = splitList(list, SONG_NUM);
        // Both counts equal the number of local pages, so loadNewData starts fetching once the
        // user is within four pages of the end.
        mTotalPage = listSplit.size();
        mTotal = listSplit.size();
        return listSplit;

    }

    /*
        初始化获取缓存数据
     */
    private ArrayList<ArrayList<SongsBean>> getInitCacheData() {
        ArrayList<SongsBean> cacheList = new ArrayList<>();
        // Walks every entry in PlayMedia.downSongList and keeps only COMPLETED ones that match
        // mKeyWord under the current mode; any mode other than 1 or 2 keeps nothing.
        for (SongInfoEntry entry : PlayMedia.downSongList) {
            if (entry.getValue() == DownloadStatus.COMPLETED) {
                if (mode == 2) {
                    // Mode 2 uses a plain substring match on the song name, so an empty keyword
                    // matches every song.
                    if (entry.getSong().getSongName().contains(mKeyWord)) {
                        SongsBean songsBean = new SongsBean(entry, DownloadStatus.COMPLETED);
                        cacheList.add(songsBean);
                    }
                } else if (mode == 1) {
                    // Mode 1 treats "" and "-1" as no filter and keeps every completed song;
                    // otherwise the match is decided by JniLibs.isSpareMatch returning 1.
                    if (!mKeyWord.isEmpty() && !mKeyWord.equals("-1")) {
                        if (JniLibs.isSpareMatch(entry.getSong().getSongName(), mKeyWord) == 1) {
                            SongsBean songsBean = new SongsBean(entry, DownloadStatus.COMPLETED);
                            cacheList.add(songsBean);
                        }
                    } else {
                        SongsBean songsBean = new SongsBean(entry, DownloadStatus.COMPLETED);
                        cacheList.add(songsBean);
                    }
                }
            }
        }
        ArrayList<ArrayList<SongsBean>> listSplit = splitList(cacheList, SONG_NUM);
        // Both counts are the number of cached pages; 0 when nothing matches.
        mTotal = mTotalPage = listSplit.size();
        return listSplit;
    }

    // 刷新完成
    @Override
    public void onLayoutCompleted() {
        isLoading = false;
    }

    /**
     * Returns the full tab to the recommended list: resets the search pad's text mode and input,
     * then reloads on the worker thread.
     */
    public void resetData() {
        if (mSearchPadProc != null) {
            mSearchPadProc.changeEditText2();
            mSearchPadProc.clearInput();
        }
        initLoad();
        mLangCategory = "";
    }

    /**
     * Opens the cache tab and moves focus to the search pad, only if the full tab is showing.
     */
    public void showCacheData() {
        if (isAll) {
            setTextCacheButton();
            mSearchPadProc.requestFocus();
        }
    }

    /**
     * Sets each song's status from the matching entry in PlayMedia.downSongList, comparing song_id
     * with the entry's mid; if several match, the last one wins, and NOT_DOWNLOADED is used when
     * none do. The same list is changed in place and returned.
     */
    private ArrayList<SongsBean> downStatus(ArrayList<SongsBean> list) {
        for (SongsBean song : list) {
            boolean isExit = false;
            for (int j = 0; j < PlayMedia.downSongList.size(); j++) {
                if (PlayMedia.downSongList.get(j).getSong() != null && song.getSong_id().equals(PlayMedia.downSongList.get(j).getSong().getMid())) {
                    song.setDownloadStatus(PlayMedia.downSongList.get(j).getValue());
                    isExit = true;
                }
            }
            if (!isExit) {
                song.setDownloadStatus(DownloadStatus.NOT_DOWNLOADED);
            }
        }
        return list;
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

    /**
     * Rebuilds the shown list with current download states: on the full tab it wraps every held
     * song in a new SongsBean and reapplies downStatus, and on the cache tab it rebuilds from the
     * download list. Returns early once the view is detached.
     */
    public void updateCacheImg() {
        if (mThreadHandler == null) {
            return;
        }
        // The main handler is read now, so the posted task does not read myHandler again on the
        // worker thread.
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            ArrayList<ArrayList<SongsBean>> listSplit;
            ArrayList<SongsBean> songBeans = new ArrayList<>();
            if (isAll) {
                for (ArrayList<SongsBean> data : this.songBeanList) {
                    ArrayList<SongsBean> arrayLists = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        arrayLists.add(new SongsBean(data.get(i)));
                    }
                    songBeans.addAll(arrayLists);
                }
                listSplit = splitList(downStatus(songBeans), SONG_NUM);
            } else listSplit = getInitCacheData();
            mainHandler.post(() -> {
                updateTotalQuantity(listSplit);
                mSongAdapter.submitList(listSplit);
                this.songBeanList = listSplit;
                // If the list shrank below the current page, the page number is clamped and the
                // view scrolls back one page. Example: on page 5 when only 4 pages remain,
                // mCurrentPage becomes 4.
                if (mCurrentPage > listSplit.size() && !this.songBeanList.isEmpty()) {
                    mCurrentPage = this.songBeanList.size();
                    scrollHelper.changePage(0, -300);
                }
                showSearchPageInfo();
            });
        });
    }

    /**
     * Clicks the menu button of the focused song, found by looking up list_item_id1 to
     * list_item_id6 in each visible row; it stops at the first focused slot.
     */
    public void clickMenu() {
        if (mSongerListRecyclerView != null) {
            int childCount = mSongerListRecyclerView.getChildCount();
            // 遍历可见的项视图
            for (int i = 0; i < childCount; i++) {
                View itemView = mSongerListRecyclerView.getChildAt(i);
                for (int j = 0; j < 6; j++) {
                    RelativeLayout itemLayout = itemView.findViewById(itemView.getResources().getIdentifier("list_item_id"  + (j + 1), "id", mContext.getPackageName()));

                    if (itemLayout != null && itemLayout.hasFocus()) {
                        // The menu button shares the slot's number, so slot 3 pairs with
                        // list_item_menu_button3.
                        ImageButton menuButton = itemView.findViewById(mContext.getResources().getIdentifier("list_item_menu_button" + (j + 1), "id", mContext.getPackageName()));
                        menuButton.performClick();
                        return;
                    }
                }
            }
        }
    }

    /**
     * 检查并执行新搜索关键字，避免重复搜索
     *
     * @param keyWord 输入的搜索关键字
     */
    private void performSearch(String keyWord) {
        // The same keyword twice does nothing, so repeated pad events do not start repeated
        // searches.
        if (mKeyWord.equals(keyWord)) {
            return; // 关键字相同，直接返回
        }
        mKeyWord = keyWord;
        // On the full tab, an empty keyword restores the recommended list but keeps dataType at 1.
        // Any paging that follows uses keyword search rather than the playlist. On the cache tab,
        // it lists every completed download again.
        if (keyWord == null || TextUtils.isEmpty(keyWord)) {
            if (isAll) initLoad2();
            else {
                mKeyWord = "";
                initCacheLoad();
            }
        } else {
            LogTool.info("执行nextKeyWord");
            // A new keyword restarts from page 1 and re-enables appends; on the full tab the
            // search runs on the worker thread, and on the cache tab the local filter reruns with
            // mode and keyword.
            resetPagination();
            hasMore = true;
            if (isAll) {
                dataType = 1;
                mThreadHandler.sendEmptyMessage(DO_SEARCH_SONG);
            } else initCacheLoad();
        }
    }

    /**
     * Loads the recommended list in playlist mode: dataType 0, hasMore true and the keyword
     * cleared on the caller's thread, then the list is built on the worker thread and shown on the
     * main thread.
     */
    private void initLoad() {
        hasMore = true;
        mKeyWord = "";
        dataType = 0;
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            mCurrentPage = 1;
            ArrayList<ArrayList<SongsBean>> listSplit = getInitData();
            mainHandler.post(() -> {
                mSongerListRecyclerView.setVisibility(View.VISIBLE);
                no_data_view.setVisibility(View.INVISIBLE);
                updateTotalQuantity(listSplit);
                mSongAdapter.submitList(listSplit);
                // The view is reset to the first page and its offset, matching mCurrentPage set to
                // 1 above.
                scrollHelper.changePage(0, 0);
                scrollHelper.setOffsetY();
                songBeanList = listSplit;
                showSearchPageInfo();
                // Hides the loading view shown on first visibility once the first list is in
                // place.
                mainHandler.sendEmptyMessage(GONE_LOADING);
            });
        });
    }

    /**
     * Same as initLoad except dataType is 1, so later appends use keyword search, and no
     * GONE_LOADING message is sent.
     */
    private void initLoad2() {
        hasMore = true;
        mKeyWord = "";
        dataType = 1;
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            mCurrentPage = 1;
            ArrayList<ArrayList<SongsBean>> listSplit = getInitData(); // 耗时
            mainHandler.post(() -> {
                mSongerListRecyclerView.setVisibility(View.VISIBLE);
                no_data_view.setVisibility(View.INVISIBLE);
                updateTotalQuantity(listSplit);
                mSongAdapter.submitList(listSplit);
                scrollHelper.changePage(0, 0);
                scrollHelper.setOffsetY();
                songBeanList = listSplit;
                showSearchPageInfo();
            });
        });
    }

    /**
     * Reloads the cached list from the download list with the current mode and keyword, showing
     * the loading view while it is built.
     */
    private void initCacheLoad() {
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            // The pending hide is removed so it cannot cancel the show sent next.
            mainHandler.removeMessages(GONE_LOADING);
            mainHandler.sendEmptyMessage(SHOW_LOADING);
            mCurrentPage = 1;
            ArrayList<ArrayList<SongsBean>> listSplit = getInitCacheData();
            mainHandler.post(() -> {
                if (mSongAdapter != null) {
                    if (!listSplit.isEmpty()) {
                        mSongerListRecyclerView.setVisibility(View.VISIBLE);
                        no_data_view.setVisibility(View.INVISIBLE);
                    } else {
                        // An empty result shows page 0 and the no-data view instead of an empty
                        // list.
                        mCurrentPage = 0;
                        mSongerListRecyclerView.setVisibility(View.INVISIBLE);
                        no_data_view.setVisibility(View.VISIBLE);
                    }

                    mSongAdapter.submitList(listSplit);
                    scrollHelper.changePage(0, 0);
                    scrollHelper.setOffsetY();
                    songBeanList = listSplit;
                    showSearchPageInfo();
                    mainHandler.sendEmptyMessage(GONE_LOADING);
                }
            });
        });
    }

    // 翻页变化
    private void initPageListener() {
        // 监听页面变化
        scrollHelper.setOnPageChangeListener(index -> {
            Log.d(TAG, "翻页页数" + index);
            // When focusNextPage or focusPreviousPage caused the move and it landed on a different
            // page, focus is moved to the list; the flag is cleared after one page change either
            // way.
            if (isFocus) {
                if (mCurrentPage != index + 1) {
                    mSongerListRecyclerView.requestFocus();
                }
                isFocus = false;
            }
            mCurrentPage = index + 1;
            showSearchPageInfo();
            // Appends are made only on the full tab; the cache list is always complete.
            if (isAll) loadNewData();
        });
    }

    /**
     * 执行新搜索
     */
    private void doSearchSong() {
        dataType = 1;
        LogTool.info(TAG, "执行doSearchSong" + "keyWord==" + mKeyWord + "page==" + mCurrentPage + "mLangCategory==" + mLangCategory + "category==" + mLangCategory);
        myHandler.removeMessages(GONE_LOADING);
        myHandler.sendEmptyMessage(SHOW_LOADING);
        Map<String, String> headers = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null,"100119"); // 头部信息
        Map<String, Object> options = new HashMap<>();
        options.put("start_page", mCurrentPage);
        options.put("page_num", PAGE_SIZE);
        options.put("word", mKeyWord);
        options.put("content", 4);
        options.put("action", 1);
        // lang_category is left out when it equals "全部", so the search covers all categories.
        if (!"全部".equals(mLangCategory)) {
            options.put("lang_category", mLangCategory);
        }
        RequestBody requestBody = RequestKgBody.createRequestBody(options);
        ApiService apiService = RetrofitManager.createServiceKG(ApiService.class);
        Call<HomeSearchSong> call;
        call = apiService.postSearch(headers, requestBody);

        try {
            Response<HomeSearchSong> response = call.execute(); // 同步调用数据请求
            if (response.isSuccessful() && response.body() != null && response.body().getCode() == 0
                && response.body().getData() != null && response.body().getData().getSongs() != null) {
                List<HomeSearchSong.DataBean.SongsBean> list = response.body().getData().getSongs();
                int totalNum = response.body().getData().getTotal_num();
                if (list == null || list.isEmpty()) {
                    LogTool.info(TAG, "doSearchSong的搜索结果为null");
                } else {
                    // Rounds up to whole pages of six. Example: total_num 61 gives 10 + 1 = 11.
                    mTotalPage = totalNum / SONG_NUM + (totalNum % SONG_NUM == 0 ? 0 : 1);
                    ArrayList<SongsBean> data = new ArrayList<>();
                    for (HomeSearchSong.DataBean.SongsBean song : list) {
                        data.add(new SongsBean(song));
                    }
                    ArrayList<ArrayList<SongsBean>> listSplit = splitList(downStatus(data), SONG_NUM);
                    mTotal = listSplit.size();
                    myHandler.post(() -> {
                        mSongerListRecyclerView.setVisibility(View.VISIBLE);
                        no_data_view.setVisibility(View.INVISIBLE);
                        updateTotalQuantity(listSplit);
                        mSongAdapter.submitList(listSplit);
                        scrollHelper.changePage(0, 0);
                        scrollHelper.setOffsetY();
                        songBeanList = listSplit;
                        showSearchPageInfo();
                    });
                }

                // The loading view is hidden after a short delay whether or not songs were
                // returned.
                myHandler.sendEmptyMessageDelayed(GONE_LOADING, GONE_LOADING_TIME);
            } else {
                String errorBodyStr = "";
                int code = response.code();
                ResponseBody errorBody = response.errorBody();
                if (errorBody != null) {
                    errorBodyStr = response.errorBody().string();
                    // 检查响应体中是否包含特定的错误信息
                    if ((errorBodyStr.contains("40004") || errorBodyStr.contains("40002"))
                        && KService.Companion.getMyService() != null) {
                        LogTool.info("执行保底token请求");
                        KService.Companion.getMyService().refreshToken(false,0);
                    }
                }
                LogTool.info(TAG, "doSearchSong请求失败，响应码：" + response.code() + ", 错误信息：" + errorBodyStr);
                cleanData(code);
            }
        } catch (Exception e) {
            // -1 is shown in the no-data text when the request threw instead of returning a
            // response.
            cleanData(-1);
            LogTool.info(TAG, "doSearchSong出错==" + e.getMessage());
        }
    }

    /**
     * Empties the list and shows the no-data view with the given code; returns early once the view
     * is detached and myHandler is null.
     */
    private void cleanData(int code) {
        Handler handler = myHandler;
        if (handler == null) {
            return;
        }
        handler.sendEmptyMessage(GONE_LOADING);
        // Set now from the worker thread and again on the main thread, so the page text shows 0
        // once the post runs.
        mCurrentPage = 0;
        ArrayList<ArrayList<SongsBean>> listSplit = new ArrayList<>();
        handler.post(() -> {
            mSongerListRecyclerView.setVisibility(View.INVISIBLE);
            updateTotalQuantity(listSplit);
            mSongAdapter.submitList(listSplit);
            scrollHelper.changePage(0, 0);
            scrollHelper.setOffsetY();
            songBeanList = listSplit;
            mCurrentPage = 0;
            showSearchPageInfo();
            no_data_text.setText("暂无数据（" + code + ")");
            no_data_view.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Starts or stops the loading view only on a state change, so a second SHOW_LOADING or
     * GONE_LOADING in a row does nothing.
     */
    private void startOrStopLoading(boolean isStart) {
        if (isStart) {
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

    private void updateTotalQuantity(ArrayList<ArrayList<SongsBean>> list) {
        // Sums group sizes; groups of 6, 6 and 2 give 14, which the append methods use as their
        // offset.
        int totalQuantity = 0;
        for (ArrayList<SongsBean> songsList : list) {
            totalQuantity += songsList.size();
        }
        this.totalQuantity = totalQuantity;
    }

    /**
     * Called before a new keyword search so it requests page 1.
     */
    private void resetPagination() {
        mCurrentPage = 1; // 重置当前页
        mTotalPage = 0; // 重置 total 值
        LogTool.info(TAG, "执行重置");
    }

    /**
     * When true, the next time the view becomes visible it opens the cache tab instead of the
     * recommended list.
     */
    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    @Override
    public void gone() {
        chooseTextAll();
        mKeyWord = "";
        auto = false;
        resetData();
    }

    /**
     * Same styling as the full-tab click handler, but it sets isAll without reloading.
     */
    private void chooseTextAll() {
        textAll.setTextColor(mContext.getResources().getColor(R.color.white));
        textCache.setTextColor(mContext.getResources().getColor(R.color.color_C5C1C1));
        textCache.setBackgroundResource(R.drawable.text_selector_all4);
        textAll.setBackgroundResource(R.drawable.text_selector_all1);
        isAll = true;
    }

    // 执行加载下一页数据
    private void doNextSearchSong() {
        try {
            // Works out the next server page from the number of songs already loaded. For example,
            // 30 songs give page 2 and 60 give page 3.
            int tempPage = totalQuantity / PAGE_SIZE_NEXT + 1;
            LogTool.info(TAG, "执行doNextSearchSong" + "keyWord==" + mKeyWord + "page==" + tempPage + "itemSize==" + totalQuantity);
            Map<String, String> headers = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null,"100119"); // 头部信息
            Map<String, Object> options = new HashMap<>();
            options.put("start_page", tempPage);
            options.put("page_num", PAGE_SIZE);
            options.put("word", mKeyWord);
            options.put("content", 4);
            options.put("action", 1);
            if (!"全部".equals(mLangCategory)) {
                options.put("lang_category", mLangCategory);
            }
            RequestBody requestBody = RequestKgBody.createRequestBody(options);
            ApiService apiService = RetrofitManager.createServiceKG(ApiService.class);
            Call<HomeSearchSong> call = apiService.postSearch(headers, requestBody);

            // Blocking call; this method runs only on the worker thread through
            // DO_NEXT_SEARCH_SONG.
            Response<HomeSearchSong> response = call.execute(); // 同步调用数据请求
            if (response.isSuccessful() && response.body().getCode() == 0
                    && response.body().getData() != null && response.body().getData().getSongs() != null) {
                // A false has_more stops loadNewData until a reset sets hasMore again.
                hasMore = response.body().getData().isHas_more();
                List<HomeSearchSong.DataBean.SongsBean> list = response.body().getData().getSongs();
                if (list == null || list.isEmpty()) {
                    // 网络成功但数据为空
                    isLoading = false;
                    LogTool.info(TAG, "doNextSearchSong的结果为null");
                } else {
                    int totalNum = response.body().getData().getTotal_num();
                    mTotalPage = totalNum / SONG_NUM + (totalNum % SONG_NUM == 0 ? 0 : 1);
                    ArrayList<ArrayList<SongsBean>> listSplit;
                    ArrayList<SongsBean> allSongList = new ArrayList<>();
                    // New results are added after the songs already held, then the whole list is
                    // regrouped and download states are reapplied, so pages stay full groups of
                    // six.
                    for (ArrayList<SongsBean> song : songBeanList) allSongList.addAll(song);
                    for (HomeSearchSong.DataBean.SongsBean song : list) allSongList.add(new SongsBean(song));
                    listSplit = splitList(downStatus(allSongList), SONG_NUM);
                    mTotal = listSplit.size();
                    ArrayList<ArrayList<SongsBean>> finalListSplit = listSplit;
                    // On success isLoading stays set here; onLayoutCompleted clears it after the
                    // new list is laid out.
                    myHandler.post(() -> {
                        updateTotalQuantity(finalListSplit);
                        mSongAdapter.submitList(finalListSplit);
                        this.songBeanList = finalListSplit;
                        showSearchPageInfo();
                    });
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

    private void loadNextThemeSong() {
        // Appends songs from the recommendation playlist when dataType is 0, using a blocking call
        // on the worker thread; a success with songs merges them after the held list, and any
        // other outcome clears isLoading.
        Map<String, String> headers = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null,"100119"); // 头部信息
        Map<String, Object> options = new HashMap<>();
        LogTool.info(TAG, "loadNextThemeSong()==" + totalQuantity);
        // The playlist index starts at the songs already loaded. For example, with 36
        // loaded it asks for 40 songs from index 36.
        options.put("index", totalQuantity);
        // Up to 40 songs are requested from the fixed playlist id and type below.
        options.put("nums", 40);
        options.put("playlist_id", "658");
        options.put("playlist_type", "custom_playlist");
        RequestBody requestBody = RequestKgBody.createRequestBody(options);
        ApiService apiService = RetrofitManager.createServiceKG(ApiService.class);
        Call<MultiPlayList> call = apiService.getPlayList(headers, requestBody);
        try {
            Response<MultiPlayList> response = call.execute();
            if (response.isSuccessful() && response.body().getCode() == 0) {
                MultiPlayList.DataBean dataBean = response.body().getData();
                // has_more is read only once dataBean is known to be present.
                if (dataBean != null) hasMore = dataBean.getHas_more() == 1;
                if (dataBean != null && dataBean.getSongs() != null) {
                    List<MultiPlayList.DataBean.SongsBean> songSoars = dataBean.getSongs();
                    ArrayList<ArrayList<SongsBean>> listSplit;
                    ArrayList<SongsBean> allSongList = new ArrayList<>();
                    // Same merge as doNextSearchSong: existing songs first, new ones after, then
                    // regrouped by six with download states reapplied.
                    for (ArrayList<SongsBean> song : songBeanList) allSongList.addAll(song);
                    for (MultiPlayList.DataBean.SongsBean song : songSoars) allSongList.add(new SongsBean(song));
                    listSplit = splitList(downStatus(allSongList), SONG_NUM);
                    mTotal = listSplit.size();
                    ArrayList<ArrayList<SongsBean>> finalListSplit = listSplit;
                    myHandler.post(() -> {
                        updateTotalQuantity(finalListSplit);
                        mSongAdapter.submitList(finalListSplit);
                        this.songBeanList = finalListSplit;
                        showSearchPageInfo();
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
     * Set by the focus callbacks and read once by the page listener.
     */
    private boolean isFocus = false;


    @Override
    public void focusNextPage(boolean isFocus) {
        this.isFocus = isFocus;
        scrollHelper.changePage(0, 300);
    }

    @Override
    public void focusPreviousPage(boolean isFocus) {
        // Same as focusNextPage but scrolls one page up.
        this.isFocus = isFocus;
        scrollHelper.changePage(0, -300);
    }

    @Override
    public void visible() { }

    @Override
    public void toSongsBySingerFragment(String mSingerId, String mSingerName, String mSingerCover) {
        Bundle songByArtistBundle = new Bundle();
        songByArtistBundle.putString("mSingerId", mSingerId);
        songByArtistBundle.putString("mSingerName", mSingerName);
        songByArtistBundle.putString("mSingerCover", mSingerCover);
        mInterface.showSongBySing2(songByArtistBundle, songListLayout);
    }


    /**
     * Handles the return button by asking mInterface to leave this layout.
     */
    public class ButOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            LogTool.info("返回一级");
            mInterface.onReturnPage(songListLayout);
        }
    }

}
