/*
 * Shows a paged grid of karaoke songs with a search pad and two tabs: an online tab (a recommended
 * list, a playlist and keyword search) and a cache tab (only fully downloaded songs, filtered
 * locally). Network calls and list building run on a private HandlerThread through threadHandler,
 * and each finished list is posted to the main looper through myHandler, which also shows and
 * hides the loading view. Every list update follows the same steps: stamp download states with
 * downStatus, recompute totalQuantity, hand the list to mSongAdapter, store it in songBeanList and
 * refresh the page label. initRecyclerViewAndKeyboard must run before anything else, because it
 * creates mLayoutManager, mSongAdapter and mSearchPadProc. Most later entry points skip their work
 * while those are still null.
 */
package com.altevia.karaoke.test;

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
import com.altevia.karaoke.service.KService;
import com.altevia.karaoke.ui.BaseLineLayout;
import com.altevia.karaoke.ui.fragment.ConstData;
import com.altevia.karaoke.ui.fragment.SearchPadProc;
import com.altevia.karaoke.utils.NetworkUtils;
import com.altevia.karaoke.utils.PagerConfig;
import com.altevia.karaoke.utils.PagerGridLayoutManager;
import com.altevia.karaoke.utils.PagerGridSnapHelper;
import com.altevia.karaoke.utils.RetrofitManager;
import com.altevia.karaoke.utils.SharedPrefsHelper;
import com.altevia.karaoke.utils.ToastUtils;
import com.altevia.karaoke.utils.XmlUtils;
import com.altevia.karaoke.view.LoadingViewTwo;
import com.tools.JniLibs;
import com.tools.LogTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class SongListLayout3 extends BaseLineLayout implements LinearLayoutManagerInterface, FocusPageInterface, OnSingerSearchItemClickListener, PagerGridLayoutManager.PageListener {
    private static String TAG = "SongListLayout3";

    /**
     * Self reference handed to mInterface from inner listener classes, where a bare "this" would
     * mean the listener.
     */
    private SongListLayout3 songListLayout;
    private ImageView mImgBack;
    /**
     * loadNewData reads this to pick the next request: 0 pages through the playlist, and any other
     * value pages through keyword search.
     */
    private int dataType = 0;  //默认主题 1 为搜索关键字展示
    /**
     * Set to "k_song" in initView. SongTitleAdapter uses it to choose its tab labels.
     */
    private String mSearchType = "";
    /**
     * The current search text. performSearch ignores text equal to it. In cache mode 1, an empty
     * value or "-1" means no filter.
     */
    private String mKeyWord = "";
    private LayoutInterface mInterface;
    /**
     * Search mode reported by the pad. getInitCacheData matches by plain substring in mode 2 and
     * by JniLibs.isSpareMatch in mode 1. With any other value it keeps no songs.
     */
    private int mode=1;
    private Animation mAnimation = null;
    private TextView mTextPageInfo;
    private RecyclerView mSongTitleRecyclerView;
    private RecyclerView mSongerListRecyclerView;
    private FrameLayout searchInputLayout;
    private SongTitleAdapter mAdapterTitle;
    private MyTestAdapter mSongAdapter;
    private SearchPadProc mSearchPadProc = null;
    private LinearLayout list_pre_page, list_nxt_page, no_data_view;
    private TextView list_pre_page_p_text, list_pre_page_n_text, no_data_text;
    private PagerGridLayoutManager mLayoutManager;
    private LoadingViewTwo loadingView;
    private boolean isItemOnclick = false;
    private boolean keyWordSearch = false;
    /**
     * The list mSongAdapter currently shows. Every new value is assigned inside a runnable posted
     * to myHandler. Worker methods only copy it before they append.
     */
    private ArrayList<SongsBean> songBeanList = new ArrayList<>();
    /**
     * Page count of the last list passed to updateTotalQuantity, at eight songs per page.
     * doNextSearchSong and loadNextThemeSong use it as their paging offset.
     */
    private int totalQuantity = 0;

    /**
     * Cuts the list into consecutive chunks of batchSize, with the last chunk shorter. For
     * example, 17 items with size 8 give chunks of 8, 8 and 1. An empty list gives no chunks.
     * batchSize must be positive, or i never advances. Each chunk is a new ArrayList, not a view
     * of the source.
     */
    public static <T> ArrayList<ArrayList<T>> splitList(ArrayList<T> list, int batchSize) {
        ArrayList<ArrayList<T>> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i += batchSize) {
            int endIndex = Math.min(i + batchSize, list.size());
            ArrayList<T> subList = new ArrayList<>(list.subList(i, endIndex));
            result.add(subList);
        }
        return result;
    }

    @Override
    public void setLayoutInterface(LayoutInterface layoutInterface) {
        mInterface = layoutInterface;
    }

    //头部分类
    private TextView mBtnTitle;

    /**
     * Binds the static views and wires the navigation buttons, then starts the worker thread. The
     * page arrows call mLayoutManager, which only exists after initRecyclerViewAndKeyboard.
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
        // Page arrows scroll the pager grid one page at a time. onPageSelect then updates the page
        // label and may fetch more.
        list_pre_page.setOnClickListener(v -> mLayoutManager.smoothPrePage());
        list_nxt_page.setOnClickListener(v -> mLayoutManager.smoothNextPage());
        findViewById(R.id.nav_select_song2).setOnClickListener(new ButOnClickListener());
        findViewById(R.id.list_return_button).setOnClickListener(new ButOnClickListener());
        loadingView = findViewById(R.id.surface_view);
        mSongTitleRecyclerView = findViewById(R.id.recycler_view_title);
        mSongTitleRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mAdapterTitle = new SongTitleAdapter();
        mSongTitleRecyclerView.setAdapter(mAdapterTitle);
        // The language tab strip stays hidden; initLoad and initLoad2 hide it again on every
        // reload.
        mSongTitleRecyclerView.setVisibility(GONE);
        mBtnTitle = findViewById(R.id.nav_select_song2);
        mBtnTitle.setText("歌名点歌");
        mBtnTitle.setVisibility(View.VISIBLE);
        // myHandler is bound to the main looper, so its callback may touch the loading view.
        myHandler = new Handler(Looper.getMainLooper(), callback);
        // The thread must be started before getLooper. On a thread that has not started,
        // HandlerThread.getLooper returns null, and the worker handler could not be built.
        mThread.start();
        threadHandler = new Handler(mThread.getLooper(), threadCallback);
        initTextType();
    }

    private TextView textAll, textCache;

    private void initTextType() {
        textAll = findViewById(R.id.text_all);
        textCache = findViewById(R.id.text_cache);
        // A click on the cache tab only acts when the online tab is active, so clicking the active
        // tab does not reload it.
        textCache.setOnClickListener(v -> {
            if(isAll){
                setTextCacheButton();
            }
        });
        // Switches back to the online tab, then resetData reloads the recommended list and clears
        // the pad.
        textAll.setOnClickListener(v -> {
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
     * Restyles the tabs for cache mode and clears the keyword so the cached list starts
     * unfiltered. It then reloads through resetCacheData, which does nothing until the search pad
     * exists.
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

    private Context mContext = null;
    /**
     * One fixed instance, so ListRefreshManager can later release the same runnable that was
     * registered. Each download refresh it triggers rebuilds the list through updateCacheImg.
     */
    private final Runnable mRefreshRunnable = this::updateCacheImg;
    /**
     * SHOW_LOADING and GONE_LOADING go to myHandler. The DO_* codes go to threadHandler. Each
     * handler has its own queue.
     */
    private final int SHOW_LOADING = 1111;
    private final int GONE_LOADING = 1112;
    /**
     * Delay in milliseconds before the loading view is hidden after a successful request.
     */
    private final long GONE_LOADING_TIME = 100L;
    private final long NEXT_KEY_WORD_TIME = 500L;
    private final int DO_NEXT_SEARCH_SONG = 1114;
    private final int DO_NEXT_SEARCH_SONG_SOAR = 1116;
    private final int DO_SEARCH_SONG = 1115;
    private Handler myHandler;
    private Handler threadHandler;
    private final Lock lock = new ReentrantLock();
    /**
     * Worker thread for blocking requests and list building. onDetachedFromWindow quits it and
     * sets it to null, and onAttachedToWindow creates a new one.
     */
    private HandlerThread mThread = new HandlerThread("SongListLayout");

    public SongListLayout3(Context context) {
        super(context);
        init(context);
    }

    public SongListLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The layout must be inflated before initView, because initView finds every child view by id.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.list_ui, this);
        songListLayout = this;
        mContext = context;
        initView();
        ListRefreshManager.INSTANCE.initRegisterReceiver(mContext);
        ListRefreshManager.INSTANCE.setMyAdapterRunnable(mRefreshRunnable);
    }

    private ArrayList<ArrayList<SongsBean>> getInitData2() {
        String dataFromSharedPreferences = SharedPrefsHelper.readStringFromPrefs(getContext(), "sing_data_prefs_file", "karaoke_soars_data");
        if (dataFromSharedPreferences == null || dataFromSharedPreferences.isEmpty()) {
            dataFromSharedPreferences = XmlUtils.getDataFromAssets(mContext, "karaoke_soars_data");
        }
        List<SongList.DataBean.SongsBean> songs0 = new ArrayList<>();
        if (!Objects.equals(dataFromSharedPreferences, "")) {
            try {
                Gson gson = new Gson();
                songs0 = gson.fromJson(dataFromSharedPreferences, new TypeToken<List<SongList.DataBean.SongsBean>>() {
                }.getType());
            } catch (Exception e) {
                Log.e(TAG, "出错啦!----> SharedPreferences: " + e.getMessage());
            }
        }
        ArrayList<SongsBean> songBeans = new ArrayList<>();
        for (SongList.DataBean.SongsBean value : songs0) {
            SongsBean songsBean = new SongsBean(value);
            songBeans.add(songsBean);
        }
        downStatus(songBeans);
        ArrayList<ArrayList<SongsBean>> outputList = splitList(songBeans, 8);
        mTotal = songBeans.size() / 8 + songBeans.size() % 8 == 0 ? 0 : 1;
        return outputList;
    }

    /**
     * Loads the recommended song list as JSON from shared preferences, and falls back to the
     * bundled asset when the stored string is null or empty. If the JSON does not parse, the
     * exception is logged and an empty list is returned. Download states are stamped before
     * return.
     */
    private ArrayList<SongsBean> getInitData() {
        String dataFromSharedPreferences = SharedPrefsHelper.readStringFromPrefs(mContext, "sing_data_prefs_file", "the_song_title_is_highly_recommended");
        if (dataFromSharedPreferences == null || dataFromSharedPreferences.isEmpty()) {
            dataFromSharedPreferences = XmlUtils.getDataFromAssets(mContext, "the_song_title_is_highly_recommended");
        }
        List<HomeHotRecommend.DataBean.SongsBean> songs0 = new ArrayList<>();
        if (!Objects.equals(dataFromSharedPreferences, "")) {
            try {
                Gson gson = new Gson();
                songs0 = gson.fromJson(dataFromSharedPreferences, new TypeToken<List<HomeHotRecommend.DataBean.SongsBean>>() {
                }.getType());
                // Gson can return null, for example for a literal null document. Replacing it
                // keeps the loop below from dereferencing null.
                if (songs0==null || songs0.isEmpty()){
                    songs0 = new ArrayList<>();
                }
            } catch (Exception e) {
                LogTool.info(TAG, "出错啦!----> SharedPreferences: " + e.getMessage());
            }
        }
        ArrayList<SongsBean> songBeans = new ArrayList<>();
        for (HomeHotRecommend.DataBean.SongsBean songs : songs0) {
            SongsBean value = new SongsBean(songs);
            songBeans.add(value);
        }
        ArrayList<SongsBean> outputList = downStatus(songBeans);
        mTotalPage = outputList.size() / 8 + outputList.size() % 8 == 0 ? 0 : 1;
        mTotal = mTotalPage;
        return outputList;
    }

    /**
     * Builds the cache tab list from PlayMedia.downSongList, keeping only entries whose status is
     * COMPLETED. It then filters them by mKeyWord according to mode. For example, in mode 2 with
     * keyword "ab", a song named "xaby" is kept and "xyz" is dropped.
     */
    private ArrayList<SongsBean> getInitCacheData() {
        ArrayList<SongsBean> songsList = new ArrayList<>();
        SongInfoEntry songInfoEntry;
        for (Iterator<SongInfoEntry> iterator = PlayMedia.downSongList.iterator(); iterator.hasNext(); ) {
            songInfoEntry = iterator.next();
            if (songInfoEntry.getValue() == DownloadStatus.COMPLETED) {
                if (mode==2){
                    if (songInfoEntry.getSong().getSongName().contains(mKeyWord)){
                        songsList.add(new SongsBean(songInfoEntry, DownloadStatus.COMPLETED));
                    }
                }else if (mode==1){
                    if (mKeyWord.isEmpty() || mKeyWord.equals("-1")){
                        songsList.add(new SongsBean(songInfoEntry, DownloadStatus.COMPLETED));
                    }else{
                        // Mode 1 defers matching to the native JniLibs.isSpareMatch; a return
                        // value of 1 counts as a match.
                        if (JniLibs.isSpareMatch(songInfoEntry.getSong().getSongName(),mKeyWord)==1){
                            songsList.add(new SongsBean(songInfoEntry, DownloadStatus.COMPLETED));
                        }
                    }
                }
            }
        }
        mTotalPage = songsList.size() / 8 + songsList.size() % 8 == 0 ? 0 : 1;
        mTotal = mTotalPage;
        return songsList;
    }

    /**
     * Set to false once a paging response reports no more data, which stops loadNewData.
     * resetPagination, initLoad and initLoad2 set it back to true.
     */
    private boolean hasMore = true;
    /**
     * Runs on the worker thread, so the synchronous Retrofit execute calls inside these methods
     * never block the main looper.
     */
    private Handler.Callback threadCallback = msg -> {
        switch (msg.what) {
            case DO_NEXT_SEARCH_SONG:
                doNextSearchSong();
                break;
            case DO_NEXT_SEARCH_SONG_SOAR:
                loadNextThemeSong();
                break;
            case DO_SEARCH_SONG:
                doSearchSong();
                break;
        }
        return false;
    };
    /**
     * Runs on the main looper and only toggles the loading view.
     */
    private Handler.Callback callback = msg -> {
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

    @Override
    public void onLayoutCompleted() {
        isLoading = false;
        LogTool.info(TAG, "视图加载完成4");
    }

    private String mLangCategory;

    /**
     * Does nothing before the search pad exists. Otherwise it hides the loading view, puts the pad
     * back into online mode and clears its input, reloads the recommended list, and selects the
     * first language tab again.
     */
    public void resetData(){
        if (mSearchPadProc!=null){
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
     * Switches to the cache tab only when the online tab is active, then gives the pad focus.
     */
    public void showCacheData(){
        if(isAll){
            setTextCacheButton();
            mSearchPadProc.requestFocus();
        }
    }

    @Override
    public void resetCacheData(){
        if (mSearchPadProc!=null){
            myHandler.sendEmptyMessage(GONE_LOADING);
            mSearchPadProc.changeEditText3();
            mSearchPadProc.clearInput();
            initCacheLoad();
        }
    }

    /**
     * Refreshes download badges when ListRefreshManager signals a change. In online mode it
     * rebuilds each current song as a new SongsBean and restamps its status. In cache mode it
     * rebuilds the whole list from completed downloads, so newly finished songs appear. The result
     * goes to the adapter on the main looper.
     */
    public void updateCacheImg(){
        threadHandler.post(()->{
            ArrayList<SongsBean> videoDataList = new ArrayList<>();
            if (isAll){
                ArrayList<SongsBean> songsBeans = new ArrayList<>();
                for (int i = 0; i < songBeanList.size(); i++) {
                    SongsBean songsBean = new SongsBean(songBeanList.get(i));
                    songsBeans.add(songsBean);
                }
                videoDataList.addAll(songsBeans);
                videoDataList = downStatus(videoDataList);
            }else{
                LogTool.info("更新缓存歌曲");
                videoDataList = getInitCacheData();
            }
            ArrayList<SongsBean> finalVideoDataList = videoDataList;
            myHandler.post(()->{
                // Before initRecyclerViewAndKeyboard has built the adapter, the rebuilt list is
                // dropped.
                if (mSongAdapter != null) {
                    updateTotalQuantity(finalVideoDataList);
                    mSongAdapter.setData(finalVideoDataList);
                    mSongAdapter.notifyDataSetChanged();
                    songBeanList = finalVideoDataList;
                    showSearchPageInfo();
                }
            });
        });
    }

    private boolean isSearch = false;
    private boolean isLoading = false;

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this) {
            if (visibility == View.VISIBLE) {
                if (mSearchPadProc!=null){
                    mSearchPadProc.requestFocus();
                }
                if (isHasInitRun){
                    if (auto){
                        setTextCacheButton();
                    }else{
                        resetData();
                    }
                }
            }
        }
    }

    /**
     * Volatile because it is written on the main looper and read on the worker thread in
     * initRecyclerViewAndKeyboard.
     */
    private volatile boolean isHasInitRun = false;
    /**
     * When true, setup and later showings open the cache tab instead of the online tab.
     */
    private volatile boolean auto = false;
    /**
     * True while the online tab is active and false on the cache tab. Searches, paging and
     * download refreshes all branch on it.
     */
    private volatile boolean isAll = true;

    /**
     * One-time setup of the grid, adapter and search pad. The flag is checked on the worker
     * thread, and the view work is then posted to the main looper. isHasInitRun is set only when
     * that runnable finishes, so later calls return at once.
     */
    public void initRecyclerViewAndKeyboard() {
        threadHandler.post(() -> {
            if (isHasInitRun) {
                return;
            }
            // Drops any delayed hide still queued, so the spinner shown next is not hidden early
            // by an older request.
            myHandler.removeMessages(GONE_LOADING);
            myHandler.sendEmptyMessage(SHOW_LOADING);
            myHandler.post(() -> {
                searchInputLayout = findViewById(R.id.search_input＿layout);
                final View view = LayoutInflater.from(mContext).inflate(R.layout.search_input, searchInputLayout, false);
                dataType = 0;
                mSongerListRecyclerView = findViewById(R.id.song_list_recycler_view);
                // The divide-by-8 page arithmetic used throughout this class treats each page of
                // this manager as eight songs.
                mLayoutManager = new PagerGridLayoutManager(4, 2, 1);
                mLayoutManager.setPageListener(this);
                mLayoutManager.setLinearLayoutManagerInterface(this);
                mSongerListRecyclerView.setLayoutManager(mLayoutManager);
                PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
                pageSnapHelper.attachToRecyclerView(mSongerListRecyclerView);
                PagerConfig.setShowLog(true);
                PagerConfig.setFlingThreshold(200);
                mSongAdapter = new MyTestAdapter(mSongerListRecyclerView);
                // Computed from the list held before the reload below; with the initial empty list
                // it yields 0.
                updateTotalQuantity(songBeanList);
                // Repeats the cache-tab styling of setTextCacheButton without calling
                // resetCacheData, because that method needs mSearchPadProc, which is only created
                // further down.
                if (auto){
                    songBeanList = getInitCacheData();

                    textAll.setTextColor(mContext.getResources().getColor(R.color.color_C5C1C1));
                    textCache.setTextColor(mContext.getResources().getColor(R.color.white));
                    textCache.setBackgroundResource(R.drawable.text_selector_all2);
                    textAll.setBackgroundResource(R.drawable.text_selector_all3);
                    isAll = false;
                    mKeyWord = "";

                    if (!songBeanList.isEmpty()){
                        mSongerListRecyclerView.setVisibility(View.VISIBLE);
                        no_data_view.setVisibility(View.INVISIBLE);
                    }else {
                        // An empty cache shows the no-data text and page 0 instead of an empty
                        // grid.
                        mCurrentPage = 0;
                        mSongerListRecyclerView.setVisibility(View.INVISIBLE);
                        no_data_text.setText("暂无数据");
                        no_data_view.setVisibility(View.VISIBLE);
                    }
                }else{
                    songBeanList = getInitData();
                }
                mSongAdapter.setData(songBeanList);
                mSongAdapter.notifyDataSetChanged();
                mSongerListRecyclerView.setAdapter(mSongAdapter);
                showSearchPageInfo();
                // The pad's view must be in the container before SearchPadProc is created over
                // that container.
                searchInputLayout.addView(view);
                ConstData.setHasSearchPad(true);
                mSearchPadProc = new SearchPadProc(mContext, searchInputLayout, true);
                if (auto){
                    mSearchPadProc.changeEditText3();
                }
                mSearchPadProc.setSearchActionListener(mSearchActionListener);
                initPageListener();
                mSearchPadProc.requestFocus();
                no_data_view.setVisibility(View.INVISIBLE);
                myHandler.sendEmptyMessage(GONE_LOADING);
                // Set last, so visibility-driven reloads and repeated setup calls wait until every
                // field above exists.
                isHasInitRun = true;
            });
        });
    }

    /**
     * Receives the pad's text and match mode. Online searches are refused with a toast when there
     * is no network. Cache searches work offline because they only filter local downloads.
     */
    SearchActionListener mSearchActionListener = (string,mode) -> {
        Log.v(TAG, "string = " + string);
        Log.v(TAG, "mode = " + mode);
        this.mode=mode;
        if (!NetworkUtils.isNetworkAvailable(mContext) && isAll) {
            String msg = "当前无网络!";
            ToastUtils.show(mContext, msg);
        } else {
            if (isItemOnclick) {
                isItemOnclick = false;
                if (isAll) {
                    mSearchPadProc.changeEditText2();
                } else {
                    mSearchPadProc.changeEditText3();
                }
            }
            performSearch(string);
        }
    };

    private void initPageListener() {
    }

    /**
     * Called on each page selection in online mode. It queues the next batch on the worker thread
     * once the current page plus four exceeds mTotal. isLoading is set before queueing so quick
     * page flips do not queue duplicates. onLayoutCompleted or a failure path clears it.
     */
    private void loadNewData() {
        if (isLoading || !hasMore){
            LogTool.info("数据正在加载，跳过本次请求=="+isLoading +"，和多余=="+hasMore);
            return;
        }
        if (dataType != 0) {
            if (mCurrentPage + 4 > mTotal) {
                isLoading = true;
                threadHandler.sendEmptyMessage(DO_NEXT_SEARCH_SONG);
            }
        } else {
            if (mCurrentPage + 4 > mTotal) {
                isLoading = true;
                threadHandler.sendEmptyMessage(DO_NEXT_SEARCH_SONG_SOAR);
            }
        }
    }

    /**
     * Shared by the back arrow, the title button and the return button; each one asks mInterface
     * to return from this layout.
     */
    public class ButOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            LogTool.info("返回一级");
            mInterface.onReturnPage(songListLayout);
        }
    }

    /**
     * Shows only the current page number, with no total.
     */
    private void showSearchPageInfo() {
        if (mTextPageInfo != null) {
            mTextPageInfo.setText("" + mCurrentPage);
        }
    }

    /**
     * Repeating the current text does nothing. Empty text restores the unfiltered list: the
     * recommended list online, or every cached song. Other text resets paging, then either runs an
     * online search on the worker thread or filters the cache locally.
     */
    private void performSearch(String string) {
        if (mKeyWord.equals(string)) {
            return;
        }
        mKeyWord = string;
        if ((string == null || TextUtils.isEmpty(string))) {
            if (isAll){
                initLoad2();
            }else{
                initCacheLoad();
            }
        } else {
            LogTool.info("执行nextKeyWord");
            resetPagination();
            if (isAll){
                dataType = 1;
                threadHandler.sendEmptyMessage(DO_SEARCH_SONG);
            }else{
                initCacheLoad();
            }
        }
    }

    /**
     * A language tab. bindSongList records its adapter position so a click can mark it selected.
     */
    private class SongTitleHolder extends RecyclerView.ViewHolder implements OnClickListener {
        private TextView mButtonName;
        private int mPosition = -1;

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
            // Selection is updated even when the tab is disabled; only the search is skipped.
            mAdapterTitle.setPositionSelect(mPosition);
            mAdapterTitle.notifyDataSetChanged();
            if (mButtonName.isEnabled()) {
                Log.d(TAG, "点击了 = " + mButtonName.getText());
                dataType = 1;
                String language = mButtonName.getText().toString();
                // doSearchSong sends this as lang_category, except for "全部", which sends no
                // category.
                mLangCategory = language;
                threadHandler.sendEmptyMessage(DO_SEARCH_SONG);
            }
        }
    }

    /**
     * Supplies the language tabs. mPositionSave is the selected index drawn highlighted, and
     * setPositionSelect changes it before a full rebind.
     */
    private class SongTitleAdapter extends RecyclerView.Adapter<SongTitleHolder> {

        public int mPositionSave = 0;

        @NonNull
        @Override
        public SongTitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.list_title, parent, false);
            return new SongTitleHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull SongTitleHolder holder, int position) {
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
            // Focus overrides the selected look: when a tab loses focus it goes back to plain
            // style, even if it is the selected one.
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
     * The focused or selected style uses white text on the tab background drawable. Otherwise the
     * text uses the title colour with no background.
     */
    private void setTextStyle(TextView textView, boolean isFocus) {
        if (isFocus) {
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundResource(R.drawable.title_name_bg);
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.title_name));
            textView.setBackground(null);
        }
    }

    /**
     * Set by the layout manager's focus callbacks and consumed by the next onPageSelect.
     */
    private boolean isFocus = false;

    @Override
    public void onPageSizeChanged(int pageSize) {
        Log.d(TAG, "翻页总数" + pageSize);
        mCurrentPage = pageSize;
    }

    @Override
    public void onPageSelect(int pageIndex) {
        Log.d(TAG, "翻页页数" + pageIndex);
        if (isFocus) {
            if (mCurrentPage != pageIndex + 1){
                mSongerListRecyclerView.requestFocus();
            }
            isFocus = false;
        }
        mCurrentPage = pageIndex + 1;
        showSearchPageInfo();
        if (isAll){
            loadNewData();
        }
    }

    /**
     * Songs requested per keyword search call.
     */
    private static final int PAGE_SIZE = 30;
    private static final int PAGE_SIZE_NEXT = 30;
    /**
     * One-based page label. It is set to 0 when the list is empty or a search fails. doSearchSong
     * sends it as start_page, and resetPagination sets it to 1 first.
     */
    private int mCurrentPage = 1;
    private int mTotalPage = 0;
    private int mTotal = 1;

    /**
     * Runs a keyword search synchronously on the worker thread, shows the loading view, and
     * replaces the list instead of appending to it. An empty result leaves the old list on screen.
     * An HTTP failure empties the list and shows "暂无数据" with the response code. An exception shows
     * -1 instead of a code.
     */
    private void doSearchSong() {
        dataType = 1;
        LogTool.info(TAG, "doSearchSongkeyWord==" + mKeyWord + "page==" + mCurrentPage + "mLangCategory=="+ mLangCategory+ "category==" + mLangCategory);
        myHandler.removeMessages(GONE_LOADING);
        myHandler.sendEmptyMessage(SHOW_LOADING);
        Map<String, String> headers = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
        Map<String, Object> params = new HashMap<>();
        params.put("start_page", mCurrentPage);
        params.put("page_num", PAGE_SIZE);
        params.put("word", mKeyWord);
        params.put("content", 1);
        params.put("action", 1);
        if (!"全部".equals(mLangCategory)){
            params.put("lang_category",mLangCategory);
        }
        RequestBody requestBody = RequestKgBody.createRequestBody(params);
        ApiService songService = RetrofitManager.createServiceKG(ApiService.class);
        Call<HomeSearchSong> getSearchTwo = songService.postSearch(headers, requestBody);
        try {
            Response<HomeSearchSong> response = getSearchTwo.execute();
            if (response.isSuccessful() && response.body() != null && response.body().getCode() == 0
                    && response.body().getData() != null && response.body().getData().getSongs() != null) {
                List<HomeSearchSong.DataBean.SongsBean> songs = response.body().getData().getSongs();
                int total_num = response.body().getData().getTotal_num();
                if (songs != null && !songs.isEmpty()) {
                    // Pages of eight, rounded up: for example, a total_num of 45 gives 5 + 1 = 6.
                    mTotalPage = total_num / 8 + (total_num % 8 == 0 ? 0 : 1);
                    LogTool.info(TAG, "doSearchSong总数量==" + total_num + "和总页数==" + mTotalPage + "集合数量==" + songs.size());
                    ArrayList<SongsBean> videoDataList = new ArrayList<>();
                    for (HomeSearchSong.DataBean.SongsBean songV : songs) {
                        videoDataList.add(new SongsBean(songV));
                    }
                    ArrayList<SongsBean> songBeans = downStatus(videoDataList);
                    mTotal = songBeans.size() / 8 + songBeans.size() % 8 == 0 ? 0 : 1;
                    myHandler.post(() -> {
                        if (mSongAdapter != null) {
                            mSongerListRecyclerView.setVisibility(View.VISIBLE);
                            no_data_view.setVisibility(View.INVISIBLE);
                            updateTotalQuantity(songBeans);
                            mSongAdapter.setData(songBeans);
                            mSongAdapter.notifyDataSetChanged();
                            songBeanList = songBeans;
                            showSearchPageInfo();
                        }
                    });
                } else {
                    LogTool.info(TAG, "doSearchSong的搜索结果为null");
                }
                // The hide goes into the main queue after the adapter update posted above, so the
                // spinner stays up until the new list is set.
                myHandler.sendEmptyMessageDelayed(GONE_LOADING, GONE_LOADING_TIME);
            } else {
                int responseCode = response.code();
                String errorMsg = "";
                if (response.errorBody() != null){
                    // errorBody().string() reads the body once. If it contains either code checked
                    // below, the service is asked for a new token, and the current search still
                    // ends as a failure.
                    errorMsg = response.errorBody().string();
                    if (errorMsg.contains("40004") || errorMsg.contains("40002") ) {
                        if (KService.Companion.getMyService() != null) {
                            LogTool.info("执行保底token请求");
                            KService.Companion.getMyService().refreshToken(false, 0);
                        }
                    }
                }
                LogTool.info(TAG, "doSearchSong请求失败，响应码：" + response.code() + ", 错误信息：" + errorMsg);
                myHandler.sendEmptyMessage(GONE_LOADING);
                mCurrentPage = 0;
                ArrayList<SongsBean> videoDataList = new ArrayList<>();
                myHandler.post(() -> {
                    if (mSongAdapter != null) {
                        mSongerListRecyclerView.setVisibility(View.INVISIBLE);
                        updateTotalQuantity(videoDataList);
                        mSongAdapter.setData(videoDataList);
                        mSongAdapter.notifyDataSetChanged();
                        songBeanList = videoDataList;
                        mCurrentPage = 0;
                        showSearchPageInfo();
                        no_data_text.setText("暂无数据（" + responseCode + ")");
                        no_data_view.setVisibility(View.VISIBLE);
                    }
                });
            }
        } catch (Exception e) {
            LogTool.info("执行5555");
            myHandler.sendEmptyMessage(GONE_LOADING);
            LogTool.info(TAG, "doSearchSong出错==" + e.getMessage());
            mCurrentPage = 0;
            ArrayList<SongsBean> videoDataList = new ArrayList<>();
            myHandler.post(() -> {
                if (mSongAdapter != null) {
                    mSongerListRecyclerView.setVisibility(View.INVISIBLE);
                    updateTotalQuantity(videoDataList);
                    mSongAdapter.setData(videoDataList);
                    mSongAdapter.notifyDataSetChanged();
                    songBeanList = videoDataList;
                    mCurrentPage = 0;
                    showSearchPageInfo();
                    no_data_text.setText("暂无数据（-1)");
                    no_data_view.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * isSearch makes repeated show or hide messages harmless. The loading view is only started or
     * stopped when its state actually changes.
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

    /**
     * Rounds the song count up to whole pages of eight. For example, 17 gives 3, 16 gives 2 and 0
     * gives 0.
     */
    private void updateTotalQuantity(ArrayList<SongsBean> songsBeanList){
        totalQuantity = songsBeanList.size() / 8 + (songsBeanList.size() % 8 == 0 ? 0 : 1);
    }

    /**
     * Called before a new keyword search, so it starts from page 1 with paging enabled again.
     */
    private void resetPagination() {
        mCurrentPage = 1;
        mTotalPage = 0;
        hasMore = true;
        LogTool.info(TAG, "执行重置");
    }

    @Override
    protected void onDetachedFromWindow() {
        ListRefreshManager.INSTANCE.UnRegisterReceiver(mContext);
        ListRefreshManager.INSTANCE.releaseRunnable(mRefreshRunnable);
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
        if (threadHandler != null) {
            threadHandler.removeCallbacksAndMessages(null);
        }
        if (mThread != null) {
            mThread.quitSafely();
            mThread = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * On the first attach, mThread is still the thread started in initView, so nothing is created
     * here. threadCallback is reused, so the DO_* codes still work after a restart.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts a new worker thread when an earlier detach has quit the previous one.
        if (mThread == null) {
            mThread = new HandlerThread("SongListLayout");
            mThread.start();
            threadHandler = new Handler(mThread.getLooper(), threadCallback);
        }
    }

    /**
     * Only read when setup runs or the view becomes visible, so it takes effect at the next
     * showing.
     */
    public void setAuto(boolean auto){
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
     * Applies the online-tab styling and flag without reloading; the caller decides what to load.
     */
    private void chooseTextAll(){
        textAll.setTextColor(mContext.getResources().getColor(R.color.white));
        textCache.setTextColor(mContext.getResources().getColor(R.color.color_C5C1C1));
        textCache.setBackgroundResource(R.drawable.text_selector_all4);
        textAll.setBackgroundResource(R.drawable.text_selector_all1);
        isAll = true;
    }

    @Override
    public void visible() {
        LogTool.info("歌名点歌进行显示");
        mImgBack.setVisibility(VISIBLE);
        mBtnTitle.setVisibility(VISIBLE);
        mBtnTitle.setText("歌名点歌");
        mBtnTitle.setVisibility(View.VISIBLE);
        mSearchPadProc = new SearchPadProc(mContext, searchInputLayout, true);
        mSearchPadProc.setSearchActionListener(mSearchActionListener);
    }

    /**
     * Looks up the ids list_item_id1 to list_item_id8 by name in each visible child. The first
     * focused item has the menu button with the same number clicked, and the method stops there.
     * If no item has focus, nothing happens.
     */
    public void clickMenu() {
        // 点击当前获得焦点的列表项的菜单按钮
        if (mSongerListRecyclerView != null) {
            int childCount = mSongerListRecyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = mSongerListRecyclerView.getChildAt(i);
                for (int j = 0; j < 8; j++) {
                    RelativeLayout item = view.findViewById(view.getResources().getIdentifier("list_item_id" + (j + 1), "id", mContext.getPackageName()));
                    if (item != null) {
                        if (item.hasFocus()) {
                            ImageButton menuButton = view.findViewById(mContext.getResources().getIdentifier("list_item_menu_button" + (j + 1), "id", mContext.getPackageName()));
                            menuButton.performClick();
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends the next keyword-search batch to the current list on the worker thread. start_page
     * is totalQuantity divided by PAGE_SIZE_NEXT and rounded up; for example, 4 gives 0 + 1 = 1.
     * No language category is sent. On success isLoading is left set until onLayoutCompleted;
     * every other outcome clears it here.
     */
    private void doNextSearchSong() {
        try {
            int itemSize = totalQuantity;
            itemSize = itemSize / PAGE_SIZE_NEXT + (itemSize % PAGE_SIZE_NEXT == 0 ? 0 : 1);
            LogTool.info(TAG, "执行doNextSearchSongkeyWord==" + mKeyWord +"page=="+ itemSize + "itemSize=="+ totalQuantity);

            Map<String, String> headers = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
            Map<String, Object> params = new HashMap<>();
            params.put("start_page", itemSize);
            params.put("page_num", PAGE_SIZE_NEXT);
            params.put("word", mKeyWord);
            params.put("content", 1);
            params.put("action", 1);
            RequestBody requestBody = RequestKgBody.createRequestBody(params);
            ApiService songService = RetrofitManager.createServiceKG(ApiService.class);
            Call<HomeSearchSong> getSearchTwo = songService.postSearch(headers, requestBody);
            Response<HomeSearchSong> response = getSearchTwo.execute();
            if (response.isSuccessful() && response.body().getCode() == 0
                    && response.body().getData() != null && response.body().getData().getSongs() != null) {
                // The server's has_more flag decides whether loadNewData keeps fetching.
                hasMore = response.body().getData().isHas_more();
                List<HomeSearchSong.DataBean.SongsBean> songs = response.body().getData().getSongs();
                if (songs != null && !songs.isEmpty()) {
                    int total_num = response.body().getData().getTotal_num();
                    mTotalPage = total_num / 8 + (total_num % 8 == 0 ? 0 : 1);
                    // Appends to a new list copied from songBeanList, so the list the adapter
                    // holds is not changed from the worker thread.
                    ArrayList<SongsBean> videoDataList = new ArrayList<>(songBeanList);
                    for (HomeSearchSong.DataBean.SongsBean songV : songs) {
                        SongsBean songsBean = new SongsBean(songV);
                        videoDataList.add(songsBean);
                    }
                    ArrayList<SongsBean> songBeans = downStatus(videoDataList);
                    mTotal = songBeans.size() / 8 + songBeans.size() % 8 == 0 ? 0 : 1;
                    myHandler.post(() -> {
                        if (mSongAdapter != null) {
                            updateTotalQuantity(songBeans);
                            mSongAdapter.setData(songBeans);
                            mSongAdapter.notifyDataSetChanged();
                            songBeanList = songBeans;
                            showSearchPageInfo();
                        }
                    });
                } else {
                    isLoading = false;
                    LogTool.info(TAG, "doNextSearchSong的结果为null");
                }
            } else {
                isLoading = false;
                LogTool.info(TAG, "doNextSearchSong的失败");
            }
        } catch (Exception exception) {
            isLoading = false;
            LogTool.info(TAG, "doNextSearchSong()出错==" + exception.getMessage());
        }
    }

    private void loadList() {
        try {
            Map<String, String> headers = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
            Map<String, Object> params = new HashMap<>();
            int itemSize = totalQuantity;
            params.put("index", (itemSize / 40) + (itemSize % 40 == 0 ? 0 : 1));
            params.put("nums", 40);
            params.put("playlist_type", "custom_playlist");
            params.put("list_id", "658");
            RequestBody requestBody = RequestKgBody.createRequestBody(params);
            ApiService songService = RetrofitManager.createServiceKG(ApiService.class);
            Call<SongList> getSearchTwo = songService.postSongList(headers, requestBody);
            Response<SongList> response = getSearchTwo.execute();
            if (response.isSuccessful() && response.body().getCode() == 0) {
                SongList.DataBean data = response.body().getData();
                hasMore = response.body().getData().isHas_more();
                LogTool.info(TAG, "loadList的结果为hasMore"+hasMore);
                List<SongList.DataBean.SongsBean> songs = data.getSongs();
                if (songs != null) {
                    ArrayList<SongsBean> videoDataList = new ArrayList<>(songBeanList);
                    for (SongList.DataBean.SongsBean songV : songs) {
                        SongsBean songsBean = new SongsBean(songV);
                        videoDataList.add(songsBean);
                    }
                    ArrayList<SongsBean> songBeans = downStatus(videoDataList);
                    mTotal = songBeans.size() / 8 + songBeans.size() % 8 == 0 ? 0 : 1;
                    myHandler.post(() -> {
                        if (mSongAdapter != null) {
                            updateTotalQuantity(songBeans);
                            mSongAdapter.setData(songBeans);
                            mSongAdapter.notifyDataSetChanged();
                            songBeanList = songBeans;
                            showSearchPageInfo();
                        }
                    });
                } else {
                    LogTool.info(TAG, "loadList()获取数据为null");
                }
            } else {
                LogTool.info("请求失败");
            }
        } catch (Exception e) {
            LogTool.info("错误信息==" + e.getMessage());
        }
    }

    //获取专题点歌
    private void loadNextThemeSong() {
        Map<String, String> headers = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
        Map<String, Object> params = new HashMap<>();
        LogTool.info(TAG, "loadNextThemeSong()=="+totalQuantity);
        params.put("index", totalQuantity+1);
        params.put("nums", 40);
        params.put("playlist_id", "658");
        params.put("playlist_type", "custom_playlist");

        RequestBody requestBody = RequestKgBody.createRequestBody(params);
        ApiService songService = RetrofitManager.createServiceKG(ApiService.class);
        Call<MultiPlayList> getSearchTwo = songService.getPlayList(headers, requestBody);

        try {
            Response<MultiPlayList> response = getSearchTwo.execute();
            if (response.isSuccessful() && response.body().getCode() == 0) {
                MultiPlayList.DataBean data = response.body().getData();
                if (data != null && data.getSongs() != null) {
                    hasMore = data.getHas_more() == 1;
                    List<MultiPlayList.DataBean.SongsBean> songs = data.getSongs();
                    // Copies the displayed list before appending, like doNextSearchSong, and swaps
                    // it in on the main looper.
                    ArrayList<SongsBean> videoDataList = new ArrayList<>(songBeanList);
                    for (MultiPlayList.DataBean.SongsBean songV : songs) {
                        SongsBean songsBean = new SongsBean(songV);
                        videoDataList.add(songsBean);
                    }
                    ArrayList<SongsBean> songBeans = downStatus(videoDataList);
                    mTotal = songBeans.size() / 8 + songBeans.size() % 8 == 0 ? 0 : 1;
                    myHandler.post(() -> {
                        if (mSongAdapter != null) {
                            updateTotalQuantity(songBeans);
                            mSongAdapter.setData(songBeans);
                            mSongAdapter.notifyDataSetChanged();
                            songBeanList = songBeans;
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

    @Override
    public void focusNextPage(boolean focus) {
        isFocus = focus;
    }

    @Override
    public void focusPreviousPage(boolean focus) {
        isFocus = focus;
    }

    @Override
    public void toSongsBySingerFragment(String singerId, String singerName, String singerCover) {
        Bundle bundle = new Bundle();
        bundle.putString("mSingerId", singerId);
        bundle.putString("mSingerName", singerName);
        bundle.putString("mSingerCover", singerCover);
        mInterface.showSongBySing2(bundle,songListLayout);
    }

    /**
     * Stamps each song in place with its download state from PlayMedia.downSongList by matching
     * song_id against each entry's mid. Every entry is scanned, so with duplicate ids the last
     * match wins. Entries without a song are skipped. Songs with no match get NOT_DOWNLOADED.
     * Returns the same list it was given.
     */
    private ArrayList<SongsBean> downStatus(ArrayList<SongsBean> videoDataList) {
        for (SongsBean videoData : videoDataList) {
            boolean match = false;
            for (int index = 0; index < PlayMedia.downSongList.size(); index++) {
                if (PlayMedia.downSongList.get(index).getSong() != null) {
                    if (videoData.getSong_id().equals(PlayMedia.downSongList.get(index).getSong().getMid())) {
                        videoData.setDownloadStatus(PlayMedia.downSongList.get(index).getValue());
                        match = true;
                    }
                }
            }
            if (!match) {
                videoData.setDownloadStatus(DownloadStatus.NOT_DOWNLOADED);
            }
        }
        return videoDataList;
    }

    /**
     * Resets the header views and paging flags on the caller's thread, which must be the main
     * thread because views are touched. It then loads the recommended list on the worker and shows
     * it on the main looper. dataType 0 makes later paging continue through the playlist.
     */
    private void initLoad() {
        hasMore = true;
        mKeyWord = "";
        mBtnTitle.setText("歌名点歌");
        mBtnTitle.setVisibility(View.VISIBLE);
        mSongTitleRecyclerView.setVisibility(GONE);
        dataType = 0;
        threadHandler.post(() -> {
            mCurrentPage = 1;
            ArrayList<SongsBean> videoDataList = getInitData();
            myHandler.post(() -> {
                if (mSongAdapter != null) {
                    mSongerListRecyclerView.setVisibility(View.VISIBLE);
                    no_data_view.setVisibility(View.INVISIBLE);
                    updateTotalQuantity(videoDataList);
                    mSongAdapter.setData(videoDataList);
                    mSongAdapter.notifyDataSetChanged();
                    songBeanList = videoDataList;
                    showSearchPageInfo();
                }
            });
        });
    }

    /**
     * Same as initLoad except that dataType is 1, so further paging after an emptied search uses
     * the keyword-search request.
     */
    private void initLoad2() {
        hasMore = true;
        mKeyWord = "";
        mBtnTitle.setText("歌名点歌");
        mBtnTitle.setVisibility(View.VISIBLE);
        mSongTitleRecyclerView.setVisibility(GONE);
        dataType = 1;
        threadHandler.post(() -> {
            mCurrentPage = 1;
            ArrayList<SongsBean> videoDataList = getInitData();
            myHandler.post(() -> {
                if (mSongAdapter != null) {
                    mSongerListRecyclerView.setVisibility(View.VISIBLE);
                    no_data_view.setVisibility(View.INVISIBLE);
                    updateTotalQuantity(videoDataList);
                    mSongAdapter.setData(videoDataList);
                    mSongAdapter.notifyDataSetChanged();
                    songBeanList = videoDataList;
                    showSearchPageInfo();
                }
            });
        });
    }

    /**
     * Shows the loading view, rebuilds the filtered cache list on the worker thread, and displays
     * it on the main looper. An empty result switches to the no-data view and page 0.
     */
    private void initCacheLoad() {
        threadHandler.post(() -> {
            myHandler.removeMessages(GONE_LOADING);
            myHandler.sendEmptyMessage(SHOW_LOADING);
            mCurrentPage = 1;
            ArrayList<SongsBean> videoDataList = getInitCacheData();
            myHandler.post(() -> {
                if (mSongAdapter != null) {
                    if (!videoDataList.isEmpty()){
                        mSongerListRecyclerView.setVisibility(View.VISIBLE);
                        no_data_view.setVisibility(View.INVISIBLE);
                    }else {
                        mCurrentPage = 0;
                        mSongerListRecyclerView.setVisibility(View.INVISIBLE);
                        no_data_text.setText("暂无数据");
                        no_data_view.setVisibility(View.VISIBLE);
                    }
                    mSongAdapter.setData(videoDataList);
                    mSongAdapter.notifyDataSetChanged();
                    songBeanList = videoDataList;
                    showSearchPageInfo();
                    myHandler.sendEmptyMessage(GONE_LOADING);
                }
            });
        });
    }

    /**
     * Language tab labels; the first one, "全部", sends no category filter.
     */
    private String[] mSongType = { "全部", "国语", "粤语", "闽南语", "英语", "日语", "韩语", "泰语", "马来语", "印尼语", "越南语", "菲律宾语" };

}
