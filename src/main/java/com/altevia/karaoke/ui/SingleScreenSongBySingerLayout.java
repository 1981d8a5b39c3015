/*
 * Shows one singer's songs as pages of six rows, where each RecyclerView item is one page built
 * from an inner list of SongsBean. There are two sources: the "all" tab fetches songs from the
 * server, and the cache tab filters completed downloads in PlayMedia.downSongList by the current
 * keyword. Network calls and list rebuilding run on mThreadHandler, through the LOAD_PAGE and
 * DO_SEARCH_SONG messages or posted runnables, and their results are posted back to myHandler on
 * the main looper, which also shows and hides the loading view. songBeanList is replaced as a
 * whole after each load, and totalQuantity counts its songs so the next-page request knows where
 * to start. showView starts the first load; search, resetData and resetCacheData need
 * setSearchPadProc to have been called first.
 */
package com.altevia.karaoke.ui;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.altevia.karaoke.ui.adapter.MySingerScreenAdapter;
import com.altevia.karaoke.ui.fragment.SearchPadProc2;
import com.altevia.karaoke.utils.NetworkUtils;
import com.altevia.karaoke.utils.PagingScrollHelper;
import com.altevia.karaoke.utils.RetrofitManager;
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

public class SingleScreenSongBySingerLayout extends BaseLineLayout implements LinearLayoutManagerInterface, FocusPageInterface {
    private static String TAG = "SongBySingerLayout";
    /**
     * SHOW_LOADING and GONE_LOADING are handled on the main thread by callback; LOAD_PAGE and
     * DO_SEARCH_SONG are handled on mThread by threadCallback.
     */
    private final int SHOW_LOADING = 1111, GONE_LOADING = 1112, LOAD_PAGE = 1114, DO_SEARCH_SONG = 1115;
    /**
     * Songs per page and per adapter item; it is also the number of slots clickMenu scans and the
     * divisor for mTotalPages.
     */
    private final int SONG_NUM = 6;
    /**
     * Started in init and quit on detach, after which this field and both handlers are null.
     */
    private HandlerThread mThread = new HandlerThread("SongBySingerLayout");
    private Context mContext = null;
    /**
     * Registered with ListRefreshManager in init and released on detach; it rebuilds the list so
     * that download states stay current.
     */
    private final Runnable mRefreshRunnable = SingleScreenSongBySingerLayout.this::updateCacheImg;
    private LayoutInterface mInterface;
    private Handler myHandler, mThreadHandler;
    private RecyclerView recyclerView;
    private TextView nav_select_song2;
    private MySingerScreenAdapter mSongAdapter;
    private TextView mTextPageInfo;
    private SearchPadProc2 mSearchPadProc = null;
    /**
     * mTotal is the number of loaded pages (sublists), not songs; mCurrentPage is the 1-based page
     * shown, or 0 when there is no data; mTotalPages is derived from the server's total_num.
     */
    private int mTotal = 0, mCurrentPage = 1, mTotalPages = 0;
    private PagingScrollHelper scrollHelper;
    private String mSingerId, mSingerName, mSingerCover;
    private ImageView mImgBack;
    private LoadingViewTwo loadingView;
    private TextView textAll, textCache;
    private TextView no_data_text;
    private LinearLayout no_data_view;
    private boolean popJump = false;
    /**
     * Number of songs across all pages of songBeanList, recomputed before each submitList;
     * doNextSearchSong sends it as the request "index".
     */
    private int totalQuantity = 0;
    /**
     * 是否正在加载
     */
    private boolean isSearching = false;

    /**
     * Runs on the main looper, so the loading view is only touched from the UI thread.
     */
    private Handler.Callback callback = message -> {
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
     * Sent as "query" in server requests and used to filter cached songs; switching tabs clears
     * it.
     */
    private String mKeyWord = "";
    /**
     * Self-reference handed to mInterface by ButOnClickListener.
     */
    private SingleScreenSongBySingerLayout songBySingerLayout;
    /**
     * One inner list per page, each with at most SONG_NUM songs; it is reassigned on the main
     * thread rather than edited in place.
     */
    private ArrayList<ArrayList<SongsBean>> songBeanList = new ArrayList<>();
    /**
     * 是否是显示所有歌曲信息，不是显示缓存
     */
    private volatile boolean isAll = true;
    /**
     * 当前搜索模式  1搜索  2筛选
     */
    private int myMode = 1;
    /**
     * 是否点击键盘或菜单项
     */
    private boolean isItemOnclick = false;
    /**
     * Stores the mode before anything else, because getInitCacheData reads myMode. When offline,
     * only the all tab is blocked, since the cache tab reads local data. A search started from an
     * item key press first restores the matching edit-text state.
     */
    SearchActionListener mSearchActionListener = (keyWord, mode) -> {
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
        //执行
        performSearch(keyWord);
    };

    /**
     * Both constructors end in init, so inflation and thread setup happen however the view is
     * created.
     */
    public SingleScreenSongBySingerLayout(Context context) {
        super(context);
        init(context);
    }

    public SingleScreenSongBySingerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 分割ArrayList
     *
     * @param originalList 原始ArrayList
     * @param splitSize    分割大小（每个子列表的最大元素数量）
     * @param <T>          泛型类型参数，支持任意对象类型
     * @return 分割后的列表集合，每个子列表最多包含splitSize个元素
     */
    public static <T> ArrayList<ArrayList<T>> splitList(ArrayList<T> originalList, int splitSize) {
        // For example, 14 items split by 6 give sublists of 6, 6 and 2, and an empty list gives an
        // empty result. splitSize must be positive, because zero would never advance i. Each
        // sublist is copied, so it does not stay a view of originalList.
        ArrayList<ArrayList<T>> result = new ArrayList<>();

        for (int i = 0; i < originalList.size(); i += splitSize) {
            int end = Math.min(i + splitSize, originalList.size());
            ArrayList<T> sublist = new ArrayList<>(originalList.subList(i, end));
            result.add(sublist);
        }
        return result;
    }

    /**
     * Guards loadNewData against overlapping next-page fetches. It is cleared by
     * onLayoutCompleted, by cleanData and by the failure paths of doNextSearchSong.
     */
    private boolean isLoading = false;

    /**
     * A successful doNextSearchSong leaves isLoading set, so this callback from the layout manager
     * is what allows the next fetch.
     */
    @Override
    public void onLayoutCompleted() {
        isLoading = false;
    }

    /**
     * Inflation has to come before initView and initKeyboard, which use findViewById. mThread must
     * be started before getLooper, because an unstarted HandlerThread has no looper to give.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.list_ui2, this);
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

    /**
     * Once this runs, updateCacheImg returns early on a null mThreadHandler and cleanData returns
     * early on a null myHandler.
     */
    @Override
    protected void onDetachedFromWindow() {
        ListRefreshManager.INSTANCE.UnRegisterReceiver(mContext);
        ListRefreshManager.INSTANCE.releaseRunnable(mRefreshRunnable);
        // 清理资源
        // 清理内部 Handler
        if (mSongAdapter != null) {
            mSongAdapter.unregisterReceiver(mContext);
        }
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

    @Override
    public void setLayoutInterface(LayoutInterface linterface) {
        mInterface = linterface;
    }

    /**
     * The page buttons scroll by ±300 through scrollHelper. scrollHelper is created later in
     * initKeyboard, which is fine because the lambdas only read it when clicked.
     */
    private void initView() {
        mTextPageInfo = findViewById(R.id.list_page_text);
        nav_select_song2 = findViewById(R.id.nav_select_song2);
        no_data_view = findViewById(R.id.no_data_view);
        no_data_text = findViewById(R.id.no_data_text);
        findViewById(R.id.list_return_button).setOnClickListener(new SingleScreenSongBySingerLayout.ButOnClickListener());
        nav_select_song2.setText("");
        findViewById(R.id.list_pre_page).setOnClickListener(v -> scrollHelper.changePage(0, -300));
        findViewById(R.id.list_nxt_page).setOnClickListener(v -> scrollHelper.changePage(0, 300));
        loadingView = findViewById(R.id.surface_view);
        initTextType();
    }

    /**
     * Sets up the "all" and "cache" tabs; each click acts only when it would change the current
     * tab.
     */
    private void initTextType() {
        textAll = findViewById(R.id.text_all);
        textCache = findViewById(R.id.text_cache);
        textCache.setOnClickListener(v -> {
            if (isAll) {
                setTextCacheButton();
            }
        });
        // Switching back to "all" resets the keyword and input and queues a fresh server load;
        // threadCallback does not read the 0 object on the message.
        textAll.setOnClickListener(v -> {
            if (!isAll) {
                textAll.setTextColor(mContext.getResources().getColor(R.color.white));
                textCache.setTextColor(mContext.getResources().getColor(R.color.color_C5C1C1));
                textCache.setBackgroundResource(R.drawable.text_selector_all4);
                textAll.setBackgroundResource(R.drawable.text_selector_all1);
                isAll = true;
                mKeyWord = "";
                mSearchPadProc.changeEditText2();
                mSearchPadProc.clearInput();
                Message message = mThreadHandler.obtainMessage(LOAD_PAGE, 0);
                mThreadHandler.sendMessage(message);
            }
        });
    }

    /**
     * Restyles the tabs for cache mode, then reloads from the local download list.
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

    /**
     * Does nothing until setSearchPadProc has supplied mSearchPadProc.
     */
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
     * Example: pages of 6, 6 and 2 give a totalQuantity of 14.
     */
    private void updateTotalQuantity(ArrayList<ArrayList<SongsBean>> songs) {
        int count = 0;
        for (ArrayList<SongsBean> list : songs) {
            count += list.size();
        }
        totalQuantity = count;
    }

    /**
     * Wires the paging helper, the layout manager and the adapter, starting from the empty
     * songBeanList.
     */
    private void initKeyboard() {
        recyclerView = findViewById(R.id.song_list_recycler_view);
        scrollHelper = new PagingScrollHelper();
        scrollHelper.mOrientation = PagingScrollHelper.ORIENTATION.VERTICAL;
        MyLinearLayoutManager mylayoutManager = new MyLinearLayoutManager(mContext, this);
        mylayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        scrollHelper.setUpRecycleView(recyclerView);
        recyclerView.setLayoutManager(mylayoutManager);
        scrollHelper.updateLayoutManger();
        scrollHelper.scrollToPosition(0);
        recyclerView.setHasFixedSize(true);
        mSongAdapter = new MySingerScreenAdapter(mContext, recyclerView);
        updateTotalQuantity(songBeanList);
        mSongAdapter.submitList(songBeanList);
        recyclerView.setAdapter(mSongAdapter);
        // Marks the next search action as coming from an item key, so that mSearchActionListener
        // restores the edit-text state.
        mSongAdapter.setOnSearchKeyListener(() -> {
            mSearchPadProc.changeEditText();
            isItemOnclick = true;
        });
        mSongAdapter.setFocusPageInterface(this);
        initPageListener();
    }

    /**
     * Must be called before searches or resets can act, because it connects mSearchActionListener
     * to the search pad.
     */
    public void setSearchPadProc(SearchPadProc2 searchProc) {
        mSearchPadProc = searchProc;
        mSearchPadProc.clearInput();
        mSearchPadProc.setSearchActionListener(mSearchActionListener);
    }

    /**
     * Stores the singer and queues LOAD_PAGE; the request keeps whatever mKeyWord currently holds.
     */
    public void showView(String mSingerId, String name, boolean jump) {
        this.popJump = jump;
        this.mSingerId = mSingerId;
        this.mSingerName = name;
        TextView navSelectSong = findViewById(R.id.nav_select_song2);
        navSelectSong.setText(mSingerName);
        Message message = mThreadHandler.obtainMessage(LOAD_PAGE, 0);
        mThreadHandler.sendMessage(message);
    }

    public boolean isPopJump() {
        return popJump;
    }

    /**
     * Runs on mThread, so loadPage and doNextSearchSong may block on network calls.
     */
    private Handler.Callback threadCallback = message -> {
        switch (message.what) {
            case LOAD_PAGE:
                loadPage();
                break;
            case DO_SEARCH_SONG:
                doNextSearchSong();
                break;
        }
        return false;
    };

    /**
     * Rebuilds the list with current download states. The main handler is captured first so the
     * posted work still has a handler even if myHandler is nulled on detach.
     */
    public void updateCacheImg() {
        if (mThreadHandler == null) {
            return;
        }
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
                    ArrayList<ArrayList<SongsBean>> songs = new ArrayList<>();
                    // In all mode, new SongsBean objects are built from the current ones before
                    // downStatus stamps states onto them.
                    if (isAll) {
                        ArrayList<SongsBean> originalNetData = new ArrayList<>();
                        for (ArrayList<SongsBean> tempData : songBeanList) {
                            ArrayList<SongsBean> copyList = new ArrayList<>();
                            for (int i = 0; i < tempData.size(); i++) {
                                SongsBean songBean = new SongsBean(tempData.get(i));
                                copyList.add(songBean);
                            }
                            originalNetData.addAll(copyList);
                        }
                        songs = splitList(downStatus(originalNetData), SONG_NUM);
                    } else {
                        songs = getInitCacheData();
                    }
                    ArrayList<ArrayList<SongsBean>> finalSongs = songs;
                    mainHandler.post(() -> {
                                updateTotalQuantity(finalSongs);
                                mSongAdapter.submitList(finalSongs);
                                songBeanList = finalSongs;
                                // Clamps the page if the list shrank. Example: on page 4 when the
                                // cache now has 3 pages, mCurrentPage becomes 3 and the view
                                // scrolls back one page. Nothing is clamped when the list is
                                // empty.
                                if (mCurrentPage > finalSongs.size() && !songBeanList.isEmpty()) {
                                    mCurrentPage = songBeanList.size();
                                    scrollHelper.changePage(0, -300);
                                }
                                updatePageDisplay();
                            }
                    );
                }
        );
    }

    /**
     * Finds the focused song slot among the visible items by its list_item_idN resource name and
     * clicks the matching list_item_menu_buttonN.
     */
    public void clickMenu() {
        if (recyclerView != null) {
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View itemView = recyclerView.getChildAt(i);
                for (int j = 0; j < SONG_NUM; j++) {
                    RelativeLayout rlSong = itemView.findViewById(itemView.getResources().getIdentifier("list_item_id" + (j + 1), "id", this.mContext.getPackageName()));
                    if (rlSong != null && rlSong.hasFocus()) {
                        ImageButton list_item_menu_button = itemView.findViewById(this.mContext.getResources().getIdentifier("list_item_menu_button" + (j + 1), "id", this.mContext.getPackageName()));
                        list_item_menu_button.performClick();
                        return; // 找到并执行后立即返回
                    }

                }
            }
        }
    }

    /**
     * Changes the beans in place and returns the same list. Each song takes the state of the
     * download entry whose mid matches its song_id; when several entries match, the last one wins,
     * and with no match the state is NOT_DOWNLOADED.
     */
    private ArrayList<SongsBean> downStatus(ArrayList<SongsBean> songBeanList) {
        for (int i = 0; i < songBeanList.size(); i++) {
            SongsBean item = songBeanList.get(i);
            boolean boo = false;
            for (int j = 0; j < PlayMedia.downSongList.size(); j++) {
                if (item.getSong_id().equals(PlayMedia.downSongList.get(j).getSong().getMid())) {
                    item.setDownloadStatus(PlayMedia.downSongList.get(j).getValue());
                    boo = true;
                }
            }
            if (!boo) {
                item.setDownloadStatus(DownloadStatus.NOT_DOWNLOADED);
            }
        }
        return songBeanList;
    }

    /**
     * Shows 0 when no pages are loaded, even if mCurrentPage holds another value.
     */
    private void updatePageDisplay() {
        if (mTextPageInfo != null) {
            int displayCurrentPage = mTotal == 0 ? 0 : mCurrentPage;
            mTextPageInfo.setText(displayCurrentPage + "");
        }
    }

    /**
     * isSearching makes repeated show or hide requests no-ops, so start and stop are not called
     * twice.
     */
    private void startOrStopLoading(boolean startOrStop) {
        if (startOrStop) {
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
     * Runs on mThread and calls execute() synchronously. It always requests the first 30 songs
     * (index 0) for mSingerId and mKeyWord.
     */
    private void loadPage() {
        // Cancels a delayed hide left by an earlier load, so it cannot hide this load's spinner
        // early.
        myHandler.removeMessages(GONE_LOADING);
        myHandler.sendEmptyMessage(SHOW_LOADING);
        Log.d(TAG, "loadPage数据mKeyWord=" + mKeyWord + "mCurrentPage==" + mCurrentPage);
        String token = KService.Companion.getMyToken();
        Map<String, String> headers = RequestKgHeader.createHeaders(token, null, "100119");
        Map<String, Object> params = new HashMap<>();
        params.put("index", 0);
        params.put("page_num", 30);
        params.put("singer_id", mSingerId);
        params.put("query", mKeyWord);
        params.put("start_page", 1);
        RequestBody requestBody = RequestKgBody.createRequestBody(params);
        Call<SongResponse> call = RetrofitManager.createServiceKG(ApiService.class).postSongResponse(headers, requestBody);
        try {
            Response<SongResponse> response = call.execute();
            // The response counts as usable only when the data and the song list are both present;
            // anything else goes to the error branch.
            if (response.isSuccessful() && response.body() != null && response.body().getData() != null && response.body().getData().getSongs() != null) {
                List<SongResponse.Song> song_list = response.body().getData().getSongs();
                int totalCount = response.body().getData().getTotal_num();
                // Rounds up. Example: total_num 31 gives 31/6 = 5, plus 1 for the remainder, so 6.
                mTotalPages = totalCount / SONG_NUM + (totalCount % SONG_NUM == 0 ? 0 : 1);
                LogTool.info(TAG, "loadPage总数量==" + totalCount + "loadPage总页数==" + mTotalPages + "实际数量==" + song_list.size());
                ArrayList<SongsBean> originalNetData = new ArrayList<>();
                for (int i = 0; i < song_list.size(); i++) {
                    SongResponse.Song song = song_list.get(i);
                    SongsBean songBean = new SongsBean(song);
                    originalNetData.add(songBean);
                }
                // 30 returned songs give 5 pages, so mTotal becomes 5.
                ArrayList<ArrayList<SongsBean>> songsInfoList = splitList(downStatus(originalNetData), SONG_NUM);
                mTotal = songsInfoList.size();
                myHandler.post(() -> {
                            recyclerView.setVisibility(VISIBLE);
                            no_data_view.setVisibility(INVISIBLE);
                            updateTotalQuantity(songsInfoList);
                            mSongAdapter.submitList(songsInfoList);
                            scrollHelper.changePage(0, 0);
                            scrollHelper.setOffsetY();
                            songBeanList = songsInfoList;
                            updatePageDisplay();
                        }
                );
                myHandler.sendEmptyMessageDelayed(GONE_LOADING, 100);
            } else {
                // The error body is read once; when it contains either code, the service is asked
                // to refresh its token. The empty state then shows the HTTP status.
                String errorBody = "";
                final int stateCode = response.code();
                if (response.errorBody() != null) {
                    errorBody = response.errorBody().string();
                    // 检查是否包含特定错误码40004,40002
                    if (errorBody.contains("40004") || errorBody.contains("40002")) {
                        if (KService.Companion.getMyService() != null) {
                            LogTool.info("执行保底token请求");
                            KService.Companion.getMyService().refreshToken(false, 0);
                        }
                    }
                }
                LogTool.info(TAG, "loadPage请求失败，响应码：" + response.code() + ", 错误信息：" + errorBody);
                cleanData(stateCode);
            }
        } catch (Exception e) {
            LogTool.info(TAG, "loadPage()出错==" + e.getMessage());
            cleanData(-1);
        }
    }

    /**
     * Empties the list, resets the page to 0 and shows the no-data view with errorCode. It does
     * nothing once the view is detached.
     */
    private void cleanData(int errorCode) {
        isLoading = false;
        Handler handler = myHandler;
        if (handler == null) {
            return;
        }
        handler.sendEmptyMessage(GONE_LOADING);
        mCurrentPage = 0;
        ArrayList<ArrayList<SongsBean>> songs = new ArrayList<>();
        handler.post(() -> {
                    recyclerView.setVisibility(INVISIBLE);
                    updateTotalQuantity(songs);
                    mSongAdapter.submitList(songs);
                    scrollHelper.changePage(0, 0);
                    scrollHelper.setOffsetY();
                    songBeanList = songs;
                    mCurrentPage = 0;
                    updatePageDisplay();
                    no_data_text.setText("暂无数据（" + errorCode + ")");
                    no_data_view.setVisibility(VISIBLE);
                }
        );
    }

    /**
     * Fetches more when the page is within 4 of the last loaded one. Example: with mTotal 5, page
     * 1 gives 5 > 5, which is false, while page 2 gives 6 > 5 and triggers DO_SEARCH_SONG.
     */
    private void loadNewData() {
        if (isLoading) {
            LogTool.info("数据正在加载，跳过本次请求");
            return;
        }
        if (mCurrentPage + 4 > mTotal) {
            isLoading = true;
            LogTool.info("执行下一页" + mCurrentPage);
            mThreadHandler.sendEmptyMessage(DO_SEARCH_SONG);
        }
    }

    /**
     * Clears the list without a request and, like resetCacheData, needs mSearchPadProc.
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
     * 执行了搜索
     */
    private void performSearch(String keyWord) {
        mKeyWord = keyWord;
        if (isAll) {
            clearSearchContent();
        } else {
            initCacheLoad();
        }
    }

    /**
     * 从第一页开始加载数据
     */
    private void clearSearchContent() {
        // The page listener sets mCurrentPage again once the new list is paged.
        mCurrentPage = 0;
        mThreadHandler.sendEmptyMessage(LOAD_PAGE);
    }

    /**
     * Goes through the background queue so that the clear is posted after any load already running
     * there has posted its own result.
     */
    private void initLoad() {
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
                    ArrayList<ArrayList<SongsBean>> songs = new ArrayList<>();
                    mainHandler.post(() -> {
                                recyclerView.setVisibility(VISIBLE);
                                no_data_view.setVisibility(INVISIBLE);
                                updateTotalQuantity(songs);
                                mSongAdapter.submitList(songs);
                                scrollHelper.changePage(0, 0);
                                scrollHelper.setOffsetY();
                                songBeanList = songs;
                                mKeyWord = "";
                                mTextPageInfo.setText("0");
                            }
                    );
                }
        );
    }

    /**
     * Shows page 1 of the cached songs, or page 0 with the no-data view when none match. The
     * main-thread part is skipped if the adapter is missing.
     */
    private void initCacheLoad() {
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            mainHandler.removeMessages(GONE_LOADING);
            mainHandler.sendEmptyMessage(SHOW_LOADING);
            mCurrentPage = 1;
            ArrayList<ArrayList<SongsBean>> originalNetData = getInitCacheData();
            mTotal = originalNetData.size();
            mainHandler.post(() -> {
                        if (mSongAdapter != null) {
                            if (!originalNetData.isEmpty()) {
                                recyclerView.setVisibility(VISIBLE);
                                no_data_view.setVisibility(INVISIBLE);
                            } else {
                                mCurrentPage = 0;
                                recyclerView.setVisibility(INVISIBLE);
                                no_data_view.setVisibility(VISIBLE);
                            }
                            mSongAdapter.submitList(originalNetData);
                            scrollHelper.changePage(0, 0);
                            scrollHelper.setOffsetY();
                            songBeanList = originalNetData;
                            updatePageDisplay();
                            mainHandler.sendEmptyMessage(GONE_LOADING);
                        }
                    }
            );
        });
    }

    /**
     * Only COMPLETED downloads are listed. Mode 2 keeps names that contain mKeyWord, so an empty
     * keyword keeps every song. Mode 1 lists all when the keyword is empty or "-1"; otherwise a
     * song is kept when JniLibs.isSpareMatch returns 1. Any other mode lists nothing.
     */
    private ArrayList<ArrayList<SongsBean>> getInitCacheData() {
        ArrayList<SongsBean> originalNetData = new ArrayList<>();
        for (int i = 0; i < PlayMedia.downSongList.size(); i++) {
            SongInfoEntry tempData = PlayMedia.downSongList.get(i);
            if (tempData.getValue() == DownloadStatus.COMPLETED) {
                if (myMode == 2) {//筛选模式
                    String keyWord = tempData.getSong().getSongName();
                    boolean isTrue = keyWord.contains(mKeyWord);
                    if (isTrue) {
                        originalNetData.add(new SongsBean(tempData, DownloadStatus.COMPLETED));
                    }
                } else if (myMode == 1) {//搜索模式
                    if (mKeyWord.isEmpty() || mKeyWord.equals("-1")) {//在本级从头开始查找
                        originalNetData.add(new SongsBean(tempData, DownloadStatus.COMPLETED));
                    } else {//匹配的开始查找
                        int isTrue = JniLibs.isSpareMatch(tempData.getSong().getSongName(), mKeyWord);
                        if (isTrue == 1) {
                            originalNetData.add(new SongsBean(tempData, DownloadStatus.COMPLETED));
                        }
                    }
                }
            }
        }
        ArrayList<ArrayList<SongsBean>> songs = splitList(originalNetData, SONG_NUM);
        return songs;
    }

    /**
     * 下一页
     */
    private void doNextSearchSong() {
        int index = totalQuantity;
        Log.d(TAG, "doSearchSong数据=" + mKeyWord + "mCurrentPage==" + mCurrentPage + "index==" + index);
        String token = KService.Companion.getMyToken();
        Map<String, String> headers = RequestKgHeader.createHeaders(token, null, "100119");
        Map<String, Object> params = new HashMap<>();
        params.put("index", index);
        params.put("page_num", 30);
        params.put("query", mKeyWord);
        params.put("singer_id", mSingerId);
        params.put("start_page", 1);
        RequestBody requestBody = RequestKgBody.createRequestBody(params);
        Call<SongResponse> call = RetrofitManager.createServiceKG(ApiService.class).postSongResponse(headers, requestBody);
        try {
            Response<SongResponse> response = call.execute();
            if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                List<SongResponse.Song> song_list = response.body().getData().getSongs();
                if (song_list != null) {
                    int totalCount = response.body().getData().getTotal_num();
                    mTotalPages = totalCount / SONG_NUM + (totalCount % SONG_NUM == 0 ? 0 : 1);
                    Log.d(TAG, "doSearchSong总数据==" + totalCount + "doSearchSong总页数==" + mTotalPages + "实际数量==" + song_list.size());
                    ArrayList<SongsBean> originalNetData = new ArrayList<>();
                    // The existing beans are merged with the new ones, so downStatus re-stamps the
                    // states of every song, old and new.
                    for (ArrayList<SongsBean> tempData : songBeanList) {
                        originalNetData.addAll(tempData);
                    }
                    for (int i = 0; i < song_list.size(); i++) {
                        SongResponse.Song song = song_list.get(i);
                        SongsBean songBean = new SongsBean(song);
                        originalNetData.add(songBean);
                    }
                    ArrayList<ArrayList<SongsBean>> songsInfoList = splitList(downStatus(originalNetData), SONG_NUM);
                    mTotal = songsInfoList.size();
                    // On success isLoading stays set here; onLayoutCompleted clears it.
                    myHandler.post(() -> {
                        updateTotalQuantity(songsInfoList);
                        mSongAdapter.submitList(songsInfoList);
                        songBeanList = songsInfoList;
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

    /**
     * Leaves the singer view: clears the static SingerListLayout.isLevelTwo flag, selects the all
     * tab without loading and empties the list.
     */
    @Override
    public void gone() {
        SingerListLayout.isLevelTwo = false;
        chooseTextAll();
        mKeyWord = "";
        resetData();
    }

    @Override
    public void visible() {

    }

    /**
     * Unlike the textAll click handler, this only restyles the tabs and sets isAll; it starts no
     * load.
     */
    private void chooseTextAll() {
        textAll.setTextColor(mContext.getResources().getColor(R.color.white));
        textCache.setTextColor(mContext.getResources().getColor(R.color.color_C5C1C1));
        textCache.setBackgroundResource(R.drawable.text_selector_all4);
        textAll.setBackgroundResource(R.drawable.text_selector_all1);
        isAll = true;
    }

    /**
     * index is 0-based. After a focus-driven page turn, focus moves to the RecyclerView when the
     * page really changed. Only the all tab fetches more pages.
     */
    private void initPageListener() {
        scrollHelper.setOnPageChangeListener(index -> {
            Log.d(TAG, "翻页页数" + index);

            if (isFocus) {//按下翻页取消焦点
                if (mCurrentPage != (index + 1)) {
                    recyclerView.requestFocus();
                }
                isFocus = false;
            }
            mCurrentPage = index + 1;
            updatePageDisplay();
            if (isAll) {
                loadNewData();
            }
        });
    }

    /**
     * mInterface must have been set through setLayoutInterface before a click, since it is used
     * without a null check.
     */
    public class ButOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            mInterface.onReturnPage(songBySingerLayout);
        }
    }

    /**
     * Set by focusNextPage and focusPreviousPage and consumed by the next page-change callback.
     */
    private boolean isFocus = false;

    /**
     * Called by the adapter through the FocusPageInterface registered in initKeyboard; it scrolls
     * one page down.
     */
    @Override
    public void focusNextPage(boolean isFocus) {
        this.isFocus = isFocus;
        scrollHelper.changePage(0, 300);
    }

    @Override
    public void focusPreviousPage(boolean isFocus) {
        this.isFocus = isFocus;
        scrollHelper.changePage(0, -300);
    }
}
