/*
 * Lists one singer's songs in horizontal pages of eight. The list comes either from a remote song
 * search filtered by singer and keyword, or from local downloads marked COMPLETED. The "all" and
 * "cache" tabs switch between the two through isAll. Network and filtering work runs on a private
 * HandlerThread through mThreadHandler. Results are posted to the main-looper handler myHandler,
 * which replaces songBeanList, submits it to MyAdapter and refreshes the page number. The same
 * handler receives SHOW_LOADING and GONE_LOADING messages that toggle the loading view. showView
 * must run after construction so that a singer id exists before LOAD_PAGE is processed, and
 * onDetachedFromWindow nulls both handlers and the thread.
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
import android.widget.FrameLayout;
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
import com.altevia.karaoke.ui.adapter.MyAdapter;
import com.altevia.karaoke.ui.fragment.ConstData;
import com.altevia.karaoke.ui.fragment.SearchPadProc;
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

/**
 * Receives layout-finished callbacks through the instance given to MyLinearLayoutManager, and
 * page-focus callbacks through the instance given to the adapter.
 */
public class SongBySingerLayout extends BaseLineLayout implements LinearLayoutManagerInterface, FocusPageInterface {
    private static String TAG = "SongBySingerLayout";
    private static final String KEY_SINGER_ID = "key_singer_id";
    private static final String KEY_SINGER_NAME = "key_singer_name";
    private static final String KEY_SINGER_COVER = "key_singer_cover";

    private String mSingerId;
    private String mSingerName;
    private String mSingerCover;
    private LayoutInterface mInterface;
    private SongBySingerLayout songBySingerLayout;

    private TextView mTextPageInfo;
    private TextView list_pre_page_p_text;
    private TextView list_pre_page_n_text;
    /**
     * myHandler runs on the main looper and only handles the loading messages in callback;
     * anything else sent to it is posted as a Runnable. mThreadHandler runs on mThread and handles
     * the LOAD_PAGE and DO_SEARCH_SONG messages in threadCallback, plus posted filtering
     * runnables.
     */
    private Handler myHandler;
    private HandlerThread mThread = new HandlerThread("SongBySingerLayout");
    private Handler mThreadHandler;

    private MyAdapter mSongAdapter;
    private ImageView mImgBack;

    private RecyclerView recyclerView;
    private LinearLayout list_pre_page;
    private LinearLayout list_nxt_page;
    private FrameLayout searchInputLayout;
    private LoadingViewTwo loadingView;

    private Context mContext = null;
    /**
     * Registered with ListRefreshManager in init so that outside download changes re-run
     * updateCacheImg; it is released again on detach.
     */
    private final Runnable mRefreshRunnable = this::updateCacheImg;
    private TextView no_data_text;
    private LinearLayout no_data_view;

    private SearchPadProc mSearchPadProc = null;

    private PagingScrollHelper scrollHelper;

    private boolean popJump = false;
    /**
     * mTotal is the number of eight-song pages currently held. mCurrentPage is 1-based and is set
     * to 0 when the list is empty. mTotalPages is worked out from the server's total_num and is
     * only logged. totalQuantity is the flat song count, and it becomes the request index for the
     * next append.
     */
    private int mTotal = 0;
    private int mCurrentPage = 1;
    private int mTotalPages = 0;
    private int totalQuantity = 0;

    /**
     * Guards the loading view so that repeated SHOW_LOADING or GONE_LOADING messages start or stop
     * the animation only once.
     */
    private boolean isSearching = false;

    private final int SHOW_LOADING = 1111;
    private final int GONE_LOADING = 1112;


    //在视图脱离窗口时取消注册广播接收器，并释放Handler和后台线程
    @Override
    protected void onDetachedFromWindow() {
        // Pending messages and posted runnables are dropped before the handlers are nulled, so no
        // queued list update touches views after detach.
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
            // quitSafely lets the looper finish messages already due and then exit; a synchronous
            // request already running on the thread completes first.
            mThread.quitSafely();
            mThread = null;
        }
        super.onDetachedFromWindow();
    }


    /**
     * Only the two loading codes are handled here, and the callback returns false either way.
     */
    private final Handler.Callback callback = (Message message) -> {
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

    @Override
    public void setLayoutInterface(LayoutInterface layoutInterface) {
        mInterface = layoutInterface;
    }

    /**
     * Every back or return view in initView shares this listener, which hands this layout to
     * mInterface.onReturnPage; setLayoutInterface must have been called before any click.
     */
    public class ButOnClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            //返回事件  隐藏页面
            mInterface.onReturnPage(songBySingerLayout);
        }
    }

    ;

    public SongBySingerLayout(Context context) {
        super(context);
        init(context);
    }

    public SongBySingerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The layout must be inflated before initView and initKeyboard look up child views. mThread
     * must be started before getLooper is called, because mThreadHandler is built on that looper.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fragment_by_singer, this);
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
     * Binds the page controls and navigation views. The previous and next page buttons pass -300
     * and 300 to scrollHelper.changePage, the same offsets used by focusPreviousPage and
     * focusNextPage.
     */
    private void initView() {
        mTextPageInfo = (TextView) findViewById(R.id.list_page_text);
        list_pre_page = findViewById(R.id.list_pre_page);
        list_nxt_page = findViewById(R.id.list_nxt_page);
        list_pre_page_p_text = findViewById(R.id.list_pre_page_p_text);
        list_pre_page_n_text = findViewById(R.id.list_pre_page_n_text);
        no_data_view = findViewById(R.id.no_data_view);
        no_data_text = findViewById(R.id.no_data_text);

        mImgBack = (ImageView) findViewById(R.id.nav_select_img_back);
        mImgBack.setOnClickListener(new ButOnClickListener());
        ;

        findViewById(R.id.list_return_button).setOnClickListener(new ButOnClickListener());
        ;
        findViewById(R.id.nav_select_song1).setOnClickListener(new ButOnClickListener());
        ;

        TextView navSong2 = (TextView) findViewById(R.id.nav_select_song2);
        navSong2.setText("歌星");

        findViewById(R.id.nav_select_song1).setOnClickListener(new ButOnClickListener());
        ;

        findViewById(R.id.list_pre_page).setOnClickListener(view -> {
            scrollHelper.changePage(-300, 0);
        });

        findViewById(R.id.list_nxt_page).setOnClickListener(view -> {
            scrollHelper.changePage(300, 0);
        });

        loadingView = findViewById(R.id.surface_view);
        mTextPageInfo = (TextView) findViewById(R.id.list_page_text);

        initTextType();
    }

    private TextView textAll;
    private TextView textCache;

    //选择显示全部的歌曲和缓存的歌曲
    private void initTextType(){
        // The cache tab acts only while isAll is true, and the all tab only while it is false, so
        // tapping the active tab does nothing. Switching to all clears the keyword and the search
        // pad and queues a fresh remote LOAD_PAGE. The 0 passed to obtainMessage goes into obj,
        // which threadCallback never reads.
        textAll = findViewById(R.id.text_all);
        textCache = findViewById(R.id.text_cache);

        textCache.setOnClickListener(view ->{
            if (isAll){
                setTextCacheButton();
            }
        });
        textAll.setOnClickListener(view ->{
            if (!isAll){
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
     * Switches to cache mode: restyles both tabs, clears the keyword, sets isAll false and
     * refilters local downloads through resetCacheData.
     */
    private void setTextCacheButton(){
            textAll.setTextColor(mContext.getResources().getColor(R.color.color_C5C1C1));
            textCache.setTextColor(mContext.getResources().getColor(R.color.white));
            textCache.setBackgroundResource(R.drawable.text_selector_all2);
            textAll.setBackgroundResource(R.drawable.text_selector_all3);
            mKeyWord = "";
            isAll = false;
            resetCacheData();
    }

    /**
     * Sums the page sizes, so pages of 8, 8 and 5 give 21; doNextSearchSong sends this value as
     * the index of its next request.
     */
    private void updateTotalQuantity(ArrayList<ArrayList<SongsBean>> songBeanList) {
        int quantity = 0;
        for (ArrayList<SongsBean> songList : songBeanList) {
            quantity += songList.size();
        }
        this.totalQuantity = quantity;
    }

    /**
     * The PagingScrollHelper is attached to the RecyclerView before the layout manager is set,
     * then told to refresh its layout manager. The adapter's search-key listener sets
     * isItemOnclick, so the next search restores the edit-text mode that matches the current tab.
     * The search pad is created here, and the tab listeners and resetData depend on it.
     */
    private void initKeyboard() {
        searchInputLayout = findViewById(R.id.search_input＿layout);
        View rootView2 = LayoutInflater.from(mContext).inflate(R.layout.search_input, searchInputLayout, false);
        recyclerView = findViewById(R.id.song_list_rv_search);
        scrollHelper = new PagingScrollHelper();
        MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(mContext, this);
        scrollHelper.setUpRecycleView(recyclerView);
        recyclerView.setLayoutManager(myLinearLayoutManager);
        scrollHelper.updateLayoutManger();
        scrollHelper.scrollToPosition(0);

        recyclerView.setHorizontalScrollBarEnabled(true);
        recyclerView.setHasFixedSize(true);
        mSongAdapter = new MyAdapter(mContext, recyclerView);
        // songBeanList starts empty, so totalQuantity starts at 0 and the adapter starts with no
        // pages.
        updateTotalQuantity(songBeanList);
        mSongAdapter.submitList(songBeanList);
        recyclerView.setAdapter(mSongAdapter);
        mSongAdapter.setOnSearchKeyListener(() -> {
            mSearchPadProc.changeEditText();
            isItemOnclick = true;
        });
        mSongAdapter.setFocusPageInterface(this);
        searchInputLayout.addView(rootView2);
        ConstData.setHasSearchPad(true);
        mSearchPadProc = new SearchPadProc(mContext, searchInputLayout, true);
        mSearchPadProc.setSearchActionListener(mSearchActionListener);
        initPageListener();
    }

    /**
     * Holds the append request while it runs, so that loadPage, initLoad and a newer
     * doNextSearchSong can cancel it; it is set back to null when the request ends.
     */
    private Call<SongResponse> mNextSearchCall;


    /**
     * Reads the singer fields under the keys "mSingerId", "mSingerName" and "mSingerCover";
     * Bundle.getString gives null for a missing key. It shows the name in the navigation bar and
     * queues a full remote load on the background thread.
     */
    public void showView(Bundle data) {
        mSingerId = data.getString("mSingerId");
        mSingerName = data.getString("mSingerName");
        mSingerCover = data.getString("mSingerCover");
        popJump = data.getBoolean("popJump", false);

        TextView navSong2 = (TextView) findViewById(R.id.nav_select_song2);
        navSong2.setText(mSingerName);

        Message message = mThreadHandler.obtainMessage(LOAD_PAGE, 0);
        mThreadHandler.sendMessage(message);
    }


    public boolean isPopJump() {
        return popJump;
    }

    /**
     * Recomputes the download state of the list currently held. In all mode each SongsBean is
     * copied, re-marked by downStatus and re-split into pages of eight; in cache mode the
     * completed downloads are filtered again. myHandler is captured before posting so the
     * background runnable posts to the handler that existed at call time. On the main thread, if
     * the list shrank below the current page it clamps: holding page 3 when only 2 pages remain
     * sets mCurrentPage to 2 and pages back once.
     */
    public void updateCacheImg() {
        if (mThreadHandler == null) {
            return;
        }
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            ArrayList<ArrayList<SongsBean>> listCacheSong = new ArrayList<>();
            ArrayList<SongsBean> songsBeans = new ArrayList<>();
            if (isAll) {
                for (ArrayList<SongsBean> songList : songBeanList) {
                    ArrayList<SongsBean> songsBeanArrayList = new ArrayList<>();
                    for (int i = 0; i < songList.size(); i++) {
                        songsBeanArrayList.add(new SongsBean(songList.get(i)));
                    }
                    songsBeans.addAll(songsBeanArrayList);
                }
                listCacheSong = splitList(downStatus(songsBeans), 8);
            } else {
                listCacheSong = getInitCacheData();
            }
            ArrayList<ArrayList<SongsBean>> finalListCacheSong = listCacheSong;
            mainHandler.post(() -> {
                //更新总数量
                updateTotalQuantity(finalListCacheSong);
                mSongAdapter.submitList(finalListCacheSong);
                songBeanList = finalListCacheSong;
                if (mCurrentPage > songBeanList.size() && !songBeanList.isEmpty()) {
                    mCurrentPage = songBeanList.size();
                    scrollHelper.changePage(-300, 0);
                }
                updatePageDisplay();
            });
        });
    }

    /**
     * Looks through the visible page views for a focused item slot, named list_item_id1 to
     * list_item_id8 and resolved by name at runtime. It clicks the menu button with the same slot
     * number and stops at the first match.
     */
    public void clickMenu() {
        if (recyclerView != null) {
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = recyclerView.getChildAt(i);
                for (int j = 0; j < 8; j++) {
                    RelativeLayout viewById = (RelativeLayout) view.findViewById(view.getResources().getIdentifier("list_item_id" + (j + 1), "id", mContext.getPackageName()));
                    if (viewById != null && viewById.hasFocus()) {
                        ImageButton menuButton = view.findViewById(mContext.getResources().getIdentifier("list_item_menu_button" + (j + 1), "id", mContext.getPackageName()));
                        menuButton.performClick();
                        return;
                    }
                }
            }
        }
    }

    /**
     * 遍历歌曲列表 增加对应的状态
     */
    private ArrayList<SongsBean> downStatus(ArrayList<SongsBean> songBeanList) {
        // Changes the given list in place and returns it. Each song's id is compared with the mid
        // of every entry in PlayMedia.downSongList, and a later match overwrites an earlier one. A
        // song with no match becomes NOT_DOWNLOADED.
        for (SongsBean songsBean : songBeanList) {
            boolean isSet = false;
            for (int i = 0; i < PlayMedia.downSongList.size(); i++) {
                if (songsBean.getSong_id().equals(PlayMedia.downSongList.get(i).getSong().getMid())) {
                    songsBean.setDownloadStatus(PlayMedia.downSongList.get(i).getValue());
                    isSet = true;
                }
            }
            if (!isSet) {
                songsBean.setDownloadStatus(DownloadStatus.NOT_DOWNLOADED);
            }
        }
        return songBeanList;
    }

    /**
     * Copies the list into consecutive chunks: 21 items with a chunk size of 8 give chunks of 8, 8
     * and 5. Empty input gives an empty result. chunkSize must be positive, and every caller here
     * passes 8.
     */
    public static <T> ArrayList<ArrayList<T>> splitList(ArrayList<T> listToSplit, int chunkSize) {
        ArrayList<ArrayList<T>> result = new ArrayList<>();
        for (int i = 0; i < listToSplit.size(); i += chunkSize) {
            int end = Math.min(i + chunkSize, listToSplit.size());
            result.add(new ArrayList<>(listToSplit.subList(i, end)));
        }
        return result;
    }

    /**
     * Gives an empty list for null or empty text, for a JSON null and for malformed JSON, so a
     * caller never receives null.
     */
    private ArrayList<SongInfoEntry> parseJsonToList(String data) {
        if (data == null || data.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            Gson gson = new Gson();
             ArrayList<SongInfoEntry>  songInfoEntryArrayList = gson.fromJson(data, new TypeToken<ArrayList<SongInfoEntry>>() {
            }.getType());
            if (songInfoEntryArrayList == null) {
                return new ArrayList<>();
            }
            return songInfoEntryArrayList;
        } catch (JsonSyntaxException e) {
            LogTool.info(TAG, "JSON 解析出错啦!----> updateCacheImg: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Set by initLoad after the list is emptied and cleared by loadPage; while it is true,
     * loadNewData sends no append request.
     */
    private boolean isReset = false;

    /**
     * 更新页数信息
     */
    private void updatePageDisplay() {
        // Shows "0" whenever mTotal is 0, and otherwise the 1-based current page.
        if (mTextPageInfo == null) return;
        mTextPageInfo.setText((mTotal == 0 ? 0 : mCurrentPage) + "");
    }

    /**
     * Runs only through the main-thread callback, so isSearching and the loading view are only
     * touched on the main thread.
     */
    private void startOrStopLoading(boolean b) {
        if (b) {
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
     * Runs on the background thread and blocks it for the whole request. Any running append is
     * cancelled first so its results cannot mix with the new first batch.
     */
    private void loadPage() {
        //停止掉  doNextSearchSong的请求
        if (mNextSearchCall != null && !mNextSearchCall.isCanceled()) {
            mNextSearchCall.cancel();
            LogTool.info(TAG, "loadPage()执行，已取消doNextSearchSong()的请求");
        }
        isReset = false;
        // A GONE_LOADING still waiting from an earlier load is removed, so it cannot hide the
        // spinner this load is about to show.
        myHandler.removeMessages(GONE_LOADING);
        myHandler.sendEmptyMessage(SHOW_LOADING);
        LogTool.info("loadPage数据mKeyWord=" + mKeyWord + "mCurrentPage==" + mCurrentPage);
        Map<String, String> headers = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
        Map<String, Object> paramsMap = new HashMap<>();
        // Always asks for the first batch: index 0, page_num 30, start_page 1, with the singer id
        // and the current keyword.
        paramsMap.put("index", 0);
        paramsMap.put("page_num", 30);
        paramsMap.put("singer_id", mSingerId);
        paramsMap.put("query", mKeyWord);
        paramsMap.put("start_page", 1);
        RequestBody requestBodyParams = RequestKgBody.createRequestBody(paramsMap);
        Call<SongResponse> call = RetrofitManager.createServiceKG(ApiService.class).postSongResponse(headers, requestBodyParams);
        try {
            Response<SongResponse> response = call.execute();
            if (response.isSuccessful()) {
                if (response.body() != null && response.body().getData() != null && response.body().getData().getSongs() != null) {
                    List<SongResponse.Song> songs = response.body().getData().getSongs();
                    int total_num = response.body().getData().getTotal_num();
                    // Ceiling division by eight: a total_num of 21 gives 2 + 1 = 3 pages, and 24
                    // gives exactly 3.
                    mTotalPages = total_num / 8 + (total_num % 8 == 0 ? 0 : 1);
                    LogTool.info(TAG, "loadPage总数量==" + total_num + "loadPage总页数==" + mTotalPages + "实际数量==" + songs.size());
                    ArrayList<SongsBean> songsBeans = new ArrayList<>();
                    for (SongResponse.Song song : songs) {
                        songsBeans.add(new SongsBean(song));
                    }
                    ArrayList<ArrayList<SongsBean>> newSongBeanList = splitList(downStatus(songsBeans), 8);
                    // mTotal is written here on the background thread, while songBeanList is
                    // replaced only inside the posted main-thread runnable.
                    mTotal = newSongBeanList.size();
                    myHandler.post(() -> {
                        recyclerView.setVisibility(VISIBLE);
                        no_data_view.setVisibility(INVISIBLE);
                        //更新总数量
                        updateTotalQuantity(newSongBeanList);
                        mSongAdapter.submitList(newSongBeanList);
                        // Resets the scroll helper to the first page for the new list;
                        // mCurrentPage is then set by the page-change listener.
                        scrollHelper.changePage(0, 0);
                        scrollHelper.setOffsetX();
                        songBeanList = newSongBeanList;
                        updatePageDisplay();
                    });
                    // Queued 100 ms after the list update so that the spinner stays until the new
                    // pages are submitted.
                    myHandler.sendEmptyMessageDelayed(GONE_LOADING, 100);
                } else {
                    LogTool.info(TAG, "loadPage数据为null");
                    cleanData(response.code());
                }
            } else {
                int responseCode = response.code();
                String errorBody = "";
                if (response.errorBody() != null) {
                    // errorBody().string() reads the body stream once. The body is then checked
                    // for the 40004 or 40002 codes, which trigger a token refresh through the
                    // running service when there is one.
                    errorBody = response.errorBody().string();
                    if (errorBody.contains("40004") || errorBody.contains("40002")) {
                        //保底请求token接口
                        if (KService.Companion.getMyService() != null) {
                            LogTool.info("执行保底token请求");
                            KService.Companion.getMyService().refreshToken(false, 0);
                        }
                    }
                }
                LogTool.info(TAG, "loadPage请求失败，响应码：" + response.code() + ", 错误信息：" + errorBody);
                //停止掉  doNextSearchSong的请求
                if (mNextSearchCall != null && !mNextSearchCall.isCanceled()) {
                    mNextSearchCall.cancel();
                    LogTool.info(TAG, "loadPage()执行，已取消doNextSearchSong()的请求222");
                }
                // Every failure path ends in cleanData. The HTTP status is shown here, and -1 is
                // used for exceptions such as I/O errors or cancellation.
                cleanData(responseCode);
            }
        } catch (Exception e) {
            //停止掉  doNextSearchSong的请求
            if (mNextSearchCall != null && !mNextSearchCall.isCanceled()) {
                mNextSearchCall.cancel();
                LogTool.info(TAG, "loadPage()执行，已取消doNextSearchSong()的请求333");
            }
            LogTool.info(TAG, "loadPage()出错==" + e.getMessage());
            cleanData(-1);
        }
    }

    private void cleanData(int responseCode) {
        // isLoading is cleared so that a later page change can request data again. The method
        // returns early once detached, because myHandler is then null.
        isLoading = false;
        Handler handler = myHandler;
        if (handler == null) {
            return;
        }
        handler.sendEmptyMessage(GONE_LOADING);
        mCurrentPage = 0;
        ArrayList<ArrayList<SongsBean>> newSongBeanList = new ArrayList<>();
        // Shows the empty state with the code in its text, for example "暂无数据（-1)" after an
        // exception, and empties the adapter and the scroll position.
        handler.post(() -> {
            recyclerView.setVisibility(INVISIBLE);
            //更新总数量
            updateTotalQuantity(newSongBeanList);
            mSongAdapter.submitList(newSongBeanList);
            scrollHelper.changePage(0, 0);
            scrollHelper.setOffsetX();
            songBeanList = newSongBeanList;
            mCurrentPage = 0;
            updatePageDisplay();
            no_data_text.setText("暂无数据（" + responseCode + ")");
            no_data_view.setVisibility(VISIBLE);
        });
    }

    private boolean isLoading = false;

    private void loadNewData() {
            // Appends at most one batch at a time, and sends nothing after initLoad has emptied
            // the list.
            if (isLoading) {
                LogTool.info("数据正在加载，跳过本次请求");
                return;
            }
            if (!isReset) {
                // Requests more once the current page is within four pages of the end. With 30
                // songs there are 4 pages, and page 1 already gives 1 + 4 = 5 > 4, so an append is
                // queued.
                if (mCurrentPage + 4 > mTotal) {
                    isLoading = true;
                    LogTool.info("执行下一页" + mCurrentPage);
                    mThreadHandler.sendEmptyMessage(DO_SEARCH_SONG);
                }
            }
    }

    /**
     * 假定所有的计算都已经完成，界面已经绘制完毕
     */
    @Override
    public void onLayoutCompleted() {
        // Clears the in-flight flag once the layout manager finishes laying out, so a successful
        // append blocks further appends until its pages are drawn.
        isLoading = false;
    }

    /**
     * Works only once the search pad exists. It hides the spinner, puts the pad in its cache-tab
     * edit-text mode, clears the input and refilters completed downloads.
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
     * Puts the pad back in its all-tab edit-text mode, clears its input and empties the list
     * through initLoad; gone relies on this when the page is hidden.
     */
    public void resetData() {
        if (mSearchPadProc != null) {
            mSearchPadProc.changeEditText2();

            myHandler.sendEmptyMessage(GONE_LOADING);
            mSearchPadProc.clearInput();
            initLoad();
        }
    }

    private final int LOAD_PAGE = 1114;
    private final int DO_SEARCH_SONG = 1115;

    // 后台线程上处理整页加载和加载下一批数据
    private final Handler.Callback threadCallback = (Message message) -> {
        // Both handlers perform blocking network calls, so messages on this thread run one after
        // another: a LOAD_PAGE queued behind a DO_SEARCH_SONG waits until that request finishes.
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


    private String mKeyWord = "";

    SearchActionListener mSearchActionListener = new SearchActionListener() {
        @Override
        public void setSearchString(String searchString, int mode) {
            // The mode is stored before anything else so that getInitCacheData filters with it.
            // Without a network only the all tab is blocked, and cache searches still run offline.
            // After an item-triggered edit-text change, the pad is restored to the mode of the
            // current tab.
            myMode = mode;
            //判断是否是所有页面并没有网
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
            performSearch(searchString);
        }
    };

    private int myMode = 1;
    private ArrayList<ArrayList<SongsBean>> songBeanList = new ArrayList<>();

    /**
     * In all mode the keyword drives a fresh remote request; in cache mode it refilters local
     * downloads.
     */
    private void performSearch(String keyWord) {
        mKeyWord = keyWord;
        if (isAll) {
            clearSearchContent();
        }else {
            initCacheLoad();
        }
    }


    private boolean isItemOnclick = false;

    // 搜索方式二 和 初始化数据 重置数据
    private void clearSearchContent() {
        // Resets the page to 0 before queuing the remote load, so the page text reads 0 until the
        // new list pages in.
        mCurrentPage = 0;
        mThreadHandler.sendEmptyMessage(LOAD_PAGE);
    }


    /**
     * Cancels any running append, then empties the list on the main thread by way of the
     * background queue, so it runs after work already queued there. isReset blocks appends until
     * the next loadPage, and the keyword and page text are cleared; mCurrentPage and mTotal are
     * left as they were.
     */
    private void initLoad() {
        //停止掉  doNextSearchSong的请求
        if (mNextSearchCall != null && !mNextSearchCall.isCanceled()) {
            mNextSearchCall.cancel();
        }

        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            ArrayList<ArrayList<SongsBean>> listCacheSong = new ArrayList<>();
            mainHandler.post(() -> {
                isReset = true;

                LogTool.info("重置视图" + listCacheSong.size());
                recyclerView.setVisibility(VISIBLE);
                no_data_view.setVisibility(INVISIBLE);
                //更新总数量
                updateTotalQuantity(listCacheSong);
                mSongAdapter.submitList(listCacheSong);
                scrollHelper.changePage(0, 0);
                scrollHelper.setOffsetX();
                songBeanList = listCacheSong;

                mKeyWord = "";
                mTextPageInfo.setText("0");
            });
        });
    }

    /**
     * On the background thread it shows the spinner, sets page 1 and filters the completed
     * downloads. On the main thread an empty result sets page 0 and shows the no-data view. Either
     * way it submits the pages, resets the scroll and hides the spinner.
     */
    private void initCacheLoad() {
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            mainHandler.removeMessages(GONE_LOADING);
            mainHandler.sendEmptyMessage(SHOW_LOADING);
            mCurrentPage = 1;
            ArrayList<ArrayList<SongsBean>> listCacheSong = getInitCacheData();
            mTotal = listCacheSong.size();
            mainHandler.post(() -> {
                if (mSongAdapter != null) {
                    if (!listCacheSong.isEmpty()) {
                        recyclerView.setVisibility(VISIBLE);
                        no_data_view.setVisibility(INVISIBLE);
                    } else {
                        mCurrentPage = 0;
                        recyclerView.setVisibility(INVISIBLE);
                        no_data_view.setVisibility(VISIBLE);
                    }
                    mSongAdapter.submitList(listCacheSong);
                    scrollHelper.changePage(0, 0);
                    scrollHelper.setOffsetX();
                    songBeanList = listCacheSong;
                    updatePageDisplay();
                    mainHandler.sendEmptyMessage(GONE_LOADING);
                }
            });
        });
    }

    /**
     * Only COMPLETED downloads are considered. Mode 2 keeps names that contain the keyword as a
     * substring. Mode 1 keeps everything when the keyword is empty or "-1", and otherwise keeps
     * names for which JniLibs.isSpareMatch returns 1. Any other mode adds nothing. The result is
     * split into pages of eight.
     */
    private ArrayList<ArrayList<SongsBean>> getInitCacheData() {
        ArrayList<SongsBean> songsBeans = new ArrayList<>();
        for (SongInfoEntry songInfoEntry : PlayMedia.downSongList) {
            if (songInfoEntry.getValue() == DownloadStatus.COMPLETED) {
                if (myMode == 2) {
                    if (songInfoEntry.getSong().getSongName().contains(mKeyWord)) {
                        songsBeans.add(new SongsBean(songInfoEntry, DownloadStatus.COMPLETED));
                    }
                } else if (myMode == 1) {
                    if (mKeyWord.isEmpty() || mKeyWord.equals("-1")) {
                        songsBeans.add(new SongsBean(songInfoEntry, DownloadStatus.COMPLETED));
                    } else if (JniLibs.isSpareMatch(songInfoEntry.getSong().getSongName(), mKeyWord) == 1) {
                        songsBeans.add(new SongsBean(songInfoEntry, DownloadStatus.COMPLETED));
                    }
                }
            }
        }
        return splitList(songsBeans, 8);
    }


    /**
     * Runs on the background thread and cancels an earlier append before starting its own.
     */
    private void doNextSearchSong() {
        if (mNextSearchCall != null && !mNextSearchCall.isCanceled()) {
            mNextSearchCall.cancel();
        }
        // The next batch starts where the held songs end: holding 30 songs sends index 30 and asks
        // for 30 more.
        int index = totalQuantity;
        LogTool.info("doSearchSong数据="+mKeyWord + "mCurrentPage==" + mCurrentPage+"index=="+index);
        Map<String, String> headers = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("index", index);
        paramsMap.put("page_num", 30);
        paramsMap.put("query", mKeyWord);
        paramsMap.put("singer_id", mSingerId);
        paramsMap.put("start_page", 1);
        RequestBody requestBodyParams = RequestKgBody.createRequestBody(paramsMap);
        mNextSearchCall = RetrofitManager.createServiceKG(ApiService.class).postSongResponse(headers, requestBodyParams);
        try {
            Response<SongResponse> response = mNextSearchCall.execute();

            if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                List<SongResponse.Song> songs = response.body().getData().getSongs();
                if (songs != null) {
                    int total_num = response.body().getData().getTotal_num();
                    mTotalPages = total_num / 8 + (total_num % 8 == 0 ? 0 : 1);
                    Log.d(TAG, "doSearchSong总数据==" + total_num + "doSearchSong总页数==" + mTotalPages + "实际数量==" + songs.size());
                    ArrayList<SongsBean> songsBeans = new ArrayList<>();
                    // Rebuilds one flat list from the held pages plus the new songs, re-marks them
                    // all and re-splits them. For example, 30 + 30 = 60 songs give 8 pages, the
                    // last holding 4.
                    for (ArrayList<SongsBean> songList : songBeanList) {
                        songsBeans.addAll(songList);
                    }
                    for (SongResponse.Song song : songs) {
                        songsBeans.add(new SongsBean(song));
                    }
                    ArrayList<ArrayList<SongsBean>> newSongBeanList = splitList(downStatus(songsBeans), 8);

                    mTotal = newSongBeanList.size();
                    // On success isLoading is left true, and onLayoutCompleted clears it once the
                    // new pages are laid out.
                    myHandler.post(() -> {

                        //更新总数量
                        updateTotalQuantity(newSongBeanList);
                        mSongAdapter.submitList(newSongBeanList);
                        songBeanList = newSongBeanList;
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
            // Cleared after the request ends so that later cancel checks find no running call.
            mNextSearchCall = null;

        } catch (Exception e) {
            LogTool.info(TAG, "doSearchSong()出错==" + e.getMessage());
            isLoading = false;
            mNextSearchCall = null;
        }
    }

    @Override
    public void visible() {
    }

    @Override
    public void gone() {
        // Runs when the page is hidden. It clears the static level flag on SingerListLayout,
        // selects the all tab without loading, clears the keyword and empties the list.
        SingerListLayout.isLevelTwo = false;
        chooseTextAll();
        mKeyWord = "";
        resetData();
    }

    private void chooseTextAll(){
        // Only restyles the tabs and sets isAll; unlike the all-tab click listener, it queues no
        // load.
        textAll.setTextColor(mContext.getResources().getColor(R.color.white));
        textCache.setTextColor(mContext.getResources().getColor(R.color.color_C5C1C1));
        textCache.setBackgroundResource(R.drawable.text_selector_all4);
        textAll.setBackgroundResource(R.drawable.text_selector_all1);
        isAll = true;
    }

    /**
     * volatile because it is written on the main thread and read inside runnables on the
     * background thread.
     */
    private volatile boolean isAll = true;

    /**
     * 监听数据的滑动，控制页数
     */
    private void initPageListener() {
        // index is 0-based, so index 2 shows page 3. A page change started by focus navigation
        // moves focus into the list only when the page actually changed, and the flag is then
        // cleared. Appends are requested only in all mode, because cache mode already holds every
        // match.
        scrollHelper.setOnPageChangeListener(index -> {
            Log.d(TAG, "翻页页数" + index);
            if (isFocus) {
                if (mCurrentPage != (index + 1)) recyclerView.requestFocus();
                isFocus = false;
            }
            mCurrentPage = index + 1;
            updatePageDisplay();
            if (isAll) {
                loadNewData();
            }
        });
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (songBySingerLayout == changedView && visibility == VISIBLE) {
            //将焦点返回
            mImgBack.requestFocus();
        }
    }

    /**
     * Set by focusNextPage or focusPreviousPage and read once by the page-change listener.
     */
    private boolean isFocus = false;

    @Override
    public void focusNextPage(boolean isFc) {
        // Remembers whether the page change should pull focus, then moves one page forward with
        // the same offset as the next-page button.
        isFocus = isFc;
        scrollHelper.changePage(300, 0);
    }

    @Override
    public void focusPreviousPage(boolean isFc) {
        isFocus = isFc;
        scrollHelper.changePage(-300, 0);
    }

}
