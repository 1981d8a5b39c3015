/*
 * Shows one song ranking as a horizontally paged list with up to 8 songs per page. It can also
 * switch to a view of completed downloads only. showView loads the ranking from shared
 * preferences, or from assets when none is stored. As the user nears the last loaded page,
 * loadList appends further batches from the server. Parsing and network calls run on the
 * background mThread through mThreadHandler, while views and the loading spinner change only
 * through myHandler on the main looper. Both threads share songBeanList, mCurrentPage, mTotal and
 * totalQuantity. showView must run before paging triggers loadList, because loadList sends mListId
 * and totalQuantity.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.altevia.karaoke.bean.OnSingerSearchItemClickListener;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.SongInfoEntry;
import com.altevia.karaoke.bean.SongList;
import com.altevia.karaoke.bean.SongsBean;
import com.altevia.karaoke.http.RequestKgBody;
import com.altevia.karaoke.http.RequestKgHeader;
import com.altevia.karaoke.manager.ListRefreshManager;
import com.altevia.karaoke.service.KService;
import com.altevia.karaoke.ui.adapter.MyAdapter;
import com.altevia.karaoke.utils.Constants;
import com.altevia.karaoke.utils.PagingScrollHelper;
import com.altevia.karaoke.utils.RetrofitManager;
import com.altevia.karaoke.utils.SharedPrefsHelper;
import com.altevia.karaoke.utils.XmlUtils;
import com.altevia.karaoke.view.LoadingViewTwo;
import com.tools.LogTool;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.RequestBody;

import retrofit2.Response;

public class SongJukeboxListLayout extends BaseLineLayout implements LinearLayoutManagerInterface , FocusPageInterface, OnSingerSearchItemClickListener {
    private static String TAG = "SongJukeboxListLayout";
    //用于初始化加载的
    private final int SHOW_LOADING = 1111;
    private final int GONE_LOADING = 1112;
    /**
     * Delay in milliseconds before the spinner is hidden after a successful server batch.
     */
    private final long GONE_LOADING_TIME = 100;
    //从服务器请求下一批数据
    private final int LOAD_LIST = 1115;
    private final int FIRST_SHOW_TIME = 500;
    /**
     * loadList holds this for the whole request; loadNewData checks isLocked and queues no new
     * request while one is running.
     */
    private final Lock lock = new ReentrantLock();

    private Context mContext = null;
    /**
     * The same runnable instance is registered in init and released in onDetachedFromWindow, so
     * the manager releases exactly what it was given.
     */
    private final Runnable mRefreshRunnable = this::updateCacheImg;
    /**
     * Sent as "num" in each server request in loadList.
     */
    private int index = 50; //用于表示每次请求50首
    /**
     * One-based number of the visible page; the page listener sets it to the helper's zero-based
     * index plus one.
     */
    private int mCurrentPage = 1; // 用于表示当前页数
    /**
     * Number of 8-song pages currently held, set by getInitData, initCacheLoad and loadList.
     */
    private int mTotal = 0; // 用于表示总共页数
    private String mConstantKey; // 用于表示存储标志
    private Handler myHandler;
    private Handler mThreadHandler;
    /**
     * Started in initView and quit in onDetachedFromWindow; every worker task and LOAD_LIST
     * message runs on its looper.
     */
    private HandlerThread mThread = new HandlerThread("SongJukeboxListLayout");

    private String mListName;
    private String mListId;

    private RecyclerView mRvSongList;
    private MyAdapter mSongAdapter;
    private TextView mTextPageInfo;
    private PagingScrollHelper scrollHelper;
    private LoadingViewTwo loadingView;
    private TextView mTextTitle;
    private TextView nav_select_song2;
    private Button nav_select_song1;
    private ImageView mImgBack;
    private ImageView jukBg;
    private LinearLayout list_pre_page;
    private LinearLayout list_nxt_page;
    private TextView list_pre_page_p_text;
    private TextView list_pre_page_n_text;
    private LinearLayout no_data_view;
    private TextView no_data_text;
    /**
     * Whether the spinner is showing, so repeated show or hide messages act only once.
     */
    private boolean isSearch = false;
    /**
     * Current pages of up to 8 songs each; each load replaces it with a new outer list rather than
     * editing it.
     */
    private ArrayList<ArrayList<SongsBean>> songBeanList = new ArrayList<>();
    /**
     * Count of songs across all held pages; loadList sends it as "index", so the next batch starts
     * after the songs already shown.
     */
    private int totalQuantity = 0;//歌曲序列号
    /**
     * Set by showView to 4 to 7 for the four fixed list names; any other name keeps the previous
     * value.
     */
    public int type = 4;

    /**
     * 将列表按每页大小分页
     * @param originalList 原始列表
     * @param pageSize 每页大小
     * @return 分页后的二维列表
     * @param <T> 元素类型
     */
    public static <T> ArrayList<ArrayList<T>> splitList(ArrayList<T> originalList, int pageSize) {
        // Example: 19 items with pageSize 8 give pages of 8, 8 and 3; an empty list gives no
        // pages. pageSize must be positive, because with 0 the loop index never advances.
        ArrayList<ArrayList<T>> pages = new ArrayList<>();
        for (int i = 0; i < originalList.size(); i += pageSize) {
            int end = Math.min(i + pageSize, originalList.size());
            // Each page gets its own ArrayList built from the sublist view instead of keeping the
            // view onto originalList.
            pages.add(new ArrayList<>(originalList.subList(i, end)));
        }
        return pages;
    }

    private TextView textAll;
    private TextView textCache;

    private SongJukeboxListLayout songJukeboxListLayout;
    @Override public void onLayoutCompleted() { }
    @Override
    public void gone(){
        chooseTextAll();
        resetData();
    }
    /**
     * Applies the same "all" tab styling as a click on textAll, but without loading any data.
     */
    private void chooseTextAll(){
        textAll.setTextColor(mContext.getResources().getColor(R.color.white));
        textCache.setTextColor(mContext.getResources().getColor(R.color.color_C5C1C1));
        textCache.setBackgroundResource(R.drawable.text_selector_all4);
        textAll.setBackgroundResource(R.drawable.text_selector_all1);
        isAll = true;
    }
    @Override public void visible(){ }
    /**
     * Runs on the main looper. Returning false lets the Handler's own handleMessage run as well.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case GONE_LOADING:
                    startOrStopLoading(false);
                    break;
                case SHOW_LOADING:
                    startOrStopLoading(true);
                    break;
            }
            return false;
        }
    };
    /**
     * Runs on mThread, so loadList may block on the network here.
     */
    private Handler.Callback threadCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case LOAD_LIST:
                    loadList();
                    break;
            }
            return false;
        }
    };
    /**
     * The layout must be inflated before initView looks up views. initView also creates both
     * handlers, which initRecyclerView's page listener and later loads depend on.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fragment_song_jukebox, this, true);
        songJukeboxListLayout = this;

        mContext = context;
        initView();
        initRecyclerView();
        ListRefreshManager.INSTANCE.initRegisterReceiver(mContext);
        ListRefreshManager.INSTANCE.setMyAdapterJukRunnable(mRefreshRunnable);
    }

    /**
     * 一级点歌排行
     * @param context
     */
    public SongJukeboxListLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * 一级选歌排行
     * @param context
     * @param attrs
     */
    public SongJukeboxListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    private boolean isFocus = false;
    private LayoutInterface mInterface;
    @Override
    public void setLayoutInterface(LayoutInterface inf) {
        mInterface = inf;
    }

    /**
     * Called on each page change in "all" mode. It asks for more songs once the current page is
     * within 4 of the last page. Example: mTotal 7, page 4 gives 4 + 4 = 8 > 7, so LOAD_LIST is
     * sent. mTotal 0 means nothing is loaded yet, so nothing is requested.
     */
    private void loadNewData() {
        // 检查锁是否被持有
        if (isLockHeld()) {
            return;
        }
        if (mCurrentPage + 4 > mTotal && mTotal > 0) {
            LogTool.info("执行下一页" + mCurrentPage);
            mThreadHandler.sendEmptyMessage(LOAD_LIST);
        }
    }
    /**
     * ReentrantLock.isLocked reports whether any thread holds the lock, not only the caller.
     */
    private boolean isLockHeld() {
        ReentrantLock reentrantLock = (ReentrantLock) lock;
        return reentrantLock.isLocked();
    }

    private void showSearchPageInfo() {
        // 处理当前界面的页码显示
        if (mTextPageInfo != null) {
            // Shows 0 when there are no pages, otherwise the one-based current page.
            mTextPageInfo.setText((mTotal == 0 ? 0 : mCurrentPage) +"");
        }
    }
    /**
     * Reached only from callback on the main thread, so isSearch and the loading view change on
     * one thread.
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

    /**
     * Clears the list to empty. The page counter is reset on the worker, then the views, the empty
     * page list, the background and the subtitle are reset on the main thread.
     */
    private void initLoad() {
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            // 清空列表
            ArrayList<ArrayList<SongsBean>> songsList = new ArrayList<>();
            mCurrentPage = 1;
            mainHandler.post(() -> {
                mRvSongList.setVisibility(View.VISIBLE);
                no_data_view.setVisibility(View.INVISIBLE);
                updateTotalQuantity(songsList);
                mSongAdapter.submitList(songsList);
                scrollHelper.changePage(0, 0);
                scrollHelper.setOffsetX();
                this.songBeanList = songsList;
                showSearchPageInfo();
                jukBg.setBackground(null);
                nav_select_song2.setText("");
            });
        });
    }

    /**
     * Loads the "cached" tab, which lists only songs whose download completed. With none, the page
     * counter shows 0 and the no-data view replaces the list. mTotal is set on the worker before
     * the views are updated.
     */
    private void initCacheLoad() {
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            //加载已缓存的歌曲
            mainHandler.removeMessages(GONE_LOADING);
            mainHandler.sendEmptyMessage(SHOW_LOADING);
            mCurrentPage = 1;
            ArrayList<ArrayList<SongsBean>> dataFromSharedPreferences = getInitCacheData();
            mTotal = dataFromSharedPreferences.size();
            mainHandler.post(() -> {
                if (mSongAdapter != null) {
                    if (!dataFromSharedPreferences.isEmpty()) {
                        mRvSongList.setVisibility(View.VISIBLE);
                        no_data_view.setVisibility(View.INVISIBLE);
                    } else {
                        mCurrentPage = 0;
                        mRvSongList.setVisibility(View.INVISIBLE);
                        no_data_view.setVisibility(View.VISIBLE);
                    }
                    mSongAdapter.submitList(dataFromSharedPreferences);
                    scrollHelper.changePage(0, 0);
                    scrollHelper.setOffsetX();
                    this.songBeanList = dataFromSharedPreferences;
                    showSearchPageInfo();
                    mainHandler.sendEmptyMessage(GONE_LOADING);
                }
            });
        });
    }

    /**
     * Keeps only entries in PlayMedia.downSongList whose status is COMPLETED, then splits them
     * into pages of 8. Example: 10 completed entries give pages of 8 and 2.
     */
    private ArrayList<ArrayList<SongsBean>> getInitCacheData(){
        ArrayList<SongsBean> songsList = new ArrayList<>();
        List<SongInfoEntry> songList = PlayMedia.downSongList;
        for(SongInfoEntry songEntry : songList){
            if(songEntry.getValue() == DownloadStatus.COMPLETED){
                songsList.add(new SongsBean(songEntry, DownloadStatus.COMPLETED));
            }
        }
        return splitList(songsList, 8);
    }

    /**
     * Sums the page sizes, for example pages of 8, 8 and 3 give 19. The result is the server
     * offset loadList sends next.
     */
    private void updateTotalQuantity(ArrayList<ArrayList<SongsBean>> pages) {
        int totalQuantity = 0;
        for (ArrayList<SongsBean> page : pages) {
            totalQuantity+=page.size();
        }
        this.totalQuantity = totalQuantity;
    }

    /**
     * Hides the spinner before clearing, so a reset during a load does not leave it running.
     */
    public void resetData(){
        myHandler.sendEmptyMessage(GONE_LOADING);//隐藏加载进度条
        initLoad();
    }
    /**
     * Run through ListRefreshManager when the download state changes. It returns early after
     * detach, once the worker handler is cleared. In "all" mode it rebuilds every held song
     * through the SongsBean constructor, refreshes download states and repages. In "cached" mode
     * it rebuilds the completed-downloads list.
     */
    public void updateCacheImg() {
        if (mThreadHandler == null) {
            return;
        }
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            ArrayList<SongsBean> songBeanArrayList = new ArrayList<>();
            ArrayList<ArrayList<SongsBean>> pageList = new ArrayList<>();
            if(isAll){
                for (int j = 0; j < songBeanList.size(); j++) {
                    ArrayList<SongsBean> songBeanArrayList2 = new ArrayList<>();
                    for (int i = 0; i < songBeanList.get(j).size(); i++) {
                        SongsBean songsBean = new SongsBean(songBeanList.get(j).get(i));
                        songBeanArrayList2.add(songsBean);
                    }
                    songBeanArrayList.addAll(songBeanArrayList2);
                }
                ArrayList<SongsBean> bdList = downStatus(songBeanArrayList);
                pageList = splitList(bdList, 8);
            }else{
                pageList = getInitCacheData();
            }
            ArrayList<ArrayList<SongsBean>> finalPageList = pageList;
            mainHandler.post(() -> {
                updateTotalQuantity(finalPageList);
                mSongAdapter.submitList(finalPageList);
                songBeanList = finalPageList;

                // If the list shrank below the visible page, the page moves back. Example: on page
                // 3 when the cached list drops to 2 pages, mCurrentPage becomes 2 and the helper
                // scrolls back one page.
                if (mCurrentPage > finalPageList.size() && !songBeanList.isEmpty()) {
                    mCurrentPage = songBeanList.size();
                    scrollHelper.changePage(-300, 0);
                }
                showSearchPageInfo();// 展示当前页面
            });
        });
    }
    /**
     * Looks for the focused song slot among the visible page views. Each page has slots
     * list_item_id1 to list_item_id8, found by name with getIdentifier. The method clicks the
     * matching list_item_menu_button in that slot and stops after the first focused slot it finds.
     */
    public void clickMenu() {
        if (mRvSongList != null) {
            int itemCount = mRvSongList.getChildCount();
            for (int i = 0; i < itemCount; i++) {
                boolean isRun = false;
                View itemView = mRvSongList.getChildAt(i);
                for (int j = 0; j < 8; j++) {
                    RelativeLayout view = itemView.findViewById(itemView.getResources().
                            getIdentifier("list_item_id" + (j + 1), "id", mContext.getPackageName()));
                    if (view != null && view.hasFocus()) {
                        ImageButton imgButton =itemView.findViewById(mContext.getResources().
                                getIdentifier("list_item_menu_button" + (j + 1), "id", mContext.getPackageName()));
                        imgButton.performClick();
                        isRun = true;
                        break;
                    }
                }
                if (isRun) {
                    break;
                }
            }
        }
    }

    /**
     * Sets each bean's download status in place and returns the same list. A song matches an entry
     * when its song_id equals the entry's mid. If several entries match, the last one wins; with
     * no match the status is NOT_DOWNLOADED.
     */
    private ArrayList<SongsBean> downStatus(ArrayList<SongsBean> songsHomeArrayList){
        for (SongsBean songsBean : songsHomeArrayList) {
            boolean statusFound = false;
            for (int i = 0; i < PlayMedia.downSongList.size(); i++) {
                if (songsBean.getSong_id().equals(PlayMedia.downSongList.get(i).getSong().getMid())) {
                    songsBean.setDownloadStatus(PlayMedia.downSongList.get(i).getValue());
                    statusFound = true;
                }
            }
            if (!statusFound) {
                songsBean.setDownloadStatus(DownloadStatus.NOT_DOWNLOADED);
            }
        }
        return songsHomeArrayList;
    }
    /**
     * 将JSON字符串解析为歌曲列表
     */
    private ArrayList<SongInfoEntry> parseJsonToList(String jsonStr) {
        if (jsonStr == null || jsonStr.isEmpty()) {
            return new ArrayList<>();
        }

        try {
            Gson gson = new Gson();
            ArrayList<SongInfoEntry> entries  = gson.fromJson(
                    jsonStr,
                    new TypeToken<ArrayList<SongInfoEntry>>() {}.getType()
            );
            return entries != null ? entries : new ArrayList<>();
        } catch (JsonSyntaxException e) {
            LogTool.info(TAG, "JSON 解析出错啦!----> updateCacheImg: " + e.getMessage());
            return new ArrayList<>();
        }
    }
    /**
     * Besides binding views and click handlers, this starts mThread and creates both handlers. It
     * must run before anything posts to mThreadHandler.
     */
    private void initView() {
        nav_select_song1 = findViewById(R.id.nav_select_song1);
        mImgBack = findViewById(R.id.nav_select_img_back);
        list_pre_page = findViewById(R.id.list_pre_page);
        list_nxt_page = findViewById(R.id.list_nxt_page);
        list_pre_page_p_text = findViewById(R.id.list_pre_page_p_text);
        list_pre_page_n_text = findViewById(R.id.list_pre_page_n_text);
        no_data_view = findViewById(R.id.no_data_view);
        no_data_text = findViewById(R.id.no_data_text);
        mImgBack.setVisibility(View.VISIBLE);
        mImgBack.setOnClickListener(new ButOnClickListener());
        findViewById(R.id.list_return_button).setOnClickListener(new ButOnClickListener());

        mTextPageInfo = findViewById(R.id.list_page_text);
        loadingView = findViewById(R.id.surface_view);
        jukBg = findViewById(R.id.juk_bg);

        nav_select_song2 = findViewById(R.id.nav_select_song2);

        // The sign of the first argument sets the paging direction: negative goes back one page,
        // positive goes forward.
        findViewById(R.id.list_pre_page).setOnClickListener((view) -> {
                    scrollHelper.changePage(-300, 0);
                }
        );
        findViewById(R.id.list_nxt_page).setOnClickListener((view) -> {
                    scrollHelper.changePage(300, 0);
                }
        );
        findViewById(R.id.nav_select_song1).setOnClickListener(new ButOnClickListener());
        mTextTitle =  findViewById(R.id.song_jukebox_text_title);
        mTextTitle.setText(mListName);
        myHandler = new Handler(Looper.getMainLooper(), callback);
        mThread.start();
        // HandlerThread.getLooper waits until the thread's looper exists, so the handler can be
        // built right after start.
        mThreadHandler = new Handler(mThread.getLooper(), threadCallback);


        initTextType();

    }
    /**
     * Written by the tab clicks on the main thread and read on mThread in updateCacheImg, hence
     * volatile.
     */
    private volatile boolean isAll = true;
    /**
     * Each tab acts only when it switches mode, so tapping the active tab reloads nothing.
     */
    private void initTextType(){
        textAll = findViewById(R.id.text_all);
        textCache = findViewById(R.id.text_cache);
        textCache.setOnClickListener(v -> {
            if (isAll){
                setTextCacheButton();
            }
        });
        textAll.setOnClickListener(view -> {
            if (!isAll){
                textAll.setTextColor(mContext.getResources().getColor(R.color.white));
                textCache.setTextColor(mContext.getResources().getColor(R.color.color_C5C1C1));
                textCache.setBackgroundResource(R.drawable.text_selector_all4);
                textAll.setBackgroundResource(R.drawable.text_selector_all1);
                isAll = true;
                Handler mainHandler = myHandler;
                mThreadHandler.post(() -> {
                    mainHandler.removeMessages(GONE_LOADING);
                    mainHandler.sendEmptyMessage(SHOW_LOADING);
                    //加载数据代码
                    int index = Constants.arrayRankingKey.indexOf(mListId);

                    mConstantKey = Constants.arrayRanking.get(index); // 用于表示存储方式
                    ArrayList<ArrayList<SongsBean>> dataFromSharedPreferences = getInitData(mConstantKey);
                    mainHandler.post(() -> {
                        updateTotalQuantity(dataFromSharedPreferences);
                        mSongAdapter.submitList(dataFromSharedPreferences);
                        scrollHelper.changePage(0, 0);
                        scrollHelper.setOffsetX();
                        this.songBeanList = dataFromSharedPreferences;
                        showSearchPageInfo();
                        mainHandler.sendEmptyMessage(GONE_LOADING);
                    });
                });
            }
        });
    }
    /**
     * Styles the "cached" tab as selected and records isAll = false before loading the
     * completed-downloads list. updateCacheImg and the page listener rely on that flag.
     */
    private void setTextCacheButton(){
        textAll.setTextColor(mContext.getResources().getColor(R.color.color_C5C1C1));
        textCache.setTextColor(mContext.getResources().getColor(R.color.white));
        textCache.setBackgroundResource(R.drawable.text_selector_all2);
        textAll.setBackgroundResource(R.drawable.text_selector_all3);
        isAll = false;
        resetCacheData();
    }
    @Override
    public void resetCacheData(){
        initCacheLoad();
    }
    /**
     * After this, updateCacheImg and loadList find a null handler and return early, so late
     * refreshes do not touch released views.
     */
    @Override
    protected void onDetachedFromWindow() {
        // 注销广播接收器
        ListRefreshManager.INSTANCE.UnRegisterReceiver(mContext);
        ListRefreshManager.INSTANCE.releaseRunnable(mRefreshRunnable);
        // 释放MyHandler的资源
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        if (mThreadHandler != null) {
            mThreadHandler.removeCallbacksAndMessages(null);
            mThreadHandler = null;
        }
        if (mThread != null) {
            // quitSafely lets messages that are already due finish before the looper stops.
            mThread.quitSafely();
            mThread = null;
        }
        super.onDetachedFromWindow();
    }
    /**
     * Sets up a horizontal RecyclerView driven by PagingScrollHelper, where each adapter item is
     * one page of songs. The adapter reports focus leaving a page edge and singer clicks back to
     * this layout.
     */
    private void initRecyclerView() {
        LogTool.info("开始初始化jukebox");
        mRvSongList =  findViewById(R.id.recycler_view);
        scrollHelper = new PagingScrollHelper();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        scrollHelper.setUpRecycleView(mRvSongList);
        mRvSongList.setLayoutManager(manager);
        mRvSongList.setHasFixedSize(true);
        scrollHelper.updateLayoutManger();
        scrollHelper.scrollToPosition(0);
        mRvSongList.setHorizontalScrollBarEnabled(true);
        mRvSongList.setHasFixedSize(true);
        mSongAdapter = new MyAdapter(mContext, mRvSongList);
        mSongAdapter.setFocusPageInterface(this);
        mSongAdapter.setOnSingerSearchItemClickListener(this);
        mRvSongList.setAdapter(mSongAdapter);
        initPageListener();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this) {
            if (visibility == View.VISIBLE) {
                // 在View可见时执行请求焦点的操作
                mImgBack.requestFocus();
            }
        }
    }
    /**
     * 显示Jukebox一级界面,用于显示点歌的排行
     * @param bundle 携带需要显示的数据
     */
    public void showView(Bundle bundle) {
        mListName = bundle.getString("listName");
        nav_select_song2.setText(mListName);
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            mainHandler.removeMessages(GONE_LOADING);
            mainHandler.sendEmptyMessage(SHOW_LOADING);
            mListId = bundle.getString("listId");
            // The four fixed list names each pick their own background and type 4 to 7 and hide
            // the title. Any other name uses the default background and shows the name as the
            // title.
            if(mListName.equals("热门点唱")){
                type = 4;
                mainHandler.post(()->{
                    jukBg.setBackgroundResource(R.drawable.dianc_bg);
                    mTextTitle.setVisibility(View.INVISIBLE);
                });
            }else if(mListName.equals("K歌飙升")){
                mainHandler.post(()->{
                    type = 5;
                    jukBg.setBackgroundResource(R.drawable.biaos_bg);
                    mTextTitle.setVisibility(View.INVISIBLE);
                });
            }else if(mListName.equals("潮流新歌")){
                mainHandler.post(()->{
                    type = 6;
                    jukBg.setBackgroundResource(R.drawable.caoliu_bg);
                    mTextTitle.setVisibility(View.INVISIBLE);
                });
            }else if(mListName.equals("抖音热歌")){
                mainHandler.post(()->{
                    type = 7;
                    jukBg.setBackgroundResource(R.drawable.douyin_bg);
                    mTextTitle.setVisibility(View.INVISIBLE);
                });
            }else{
                mainHandler.post(()->{
                    jukBg.setBackgroundResource(R.drawable.zhoub_bg);
                    mTextTitle.setText(mListName);
                    mTextTitle.setVisibility(View.VISIBLE);
                });
            }

            //加载数据代码
            int index = Constants.arrayRankingKey.indexOf(mListId);
            mConstantKey = Constants.arrayRanking.get(index); // 用于表示存储方式
            ArrayList<ArrayList<SongsBean>> dataFromSharedPreferences = getInitData(mConstantKey);

            // 更新
            mainHandler.post(() -> {
                updateTotalQuantity(dataFromSharedPreferences);
                mSongAdapter.submitList(dataFromSharedPreferences);
                scrollHelper.changePage(0, 0);
                scrollHelper.setOffsetX();
                this.songBeanList = dataFromSharedPreferences;
                showSearchPageInfo();
                mainHandler.sendEmptyMessage(GONE_LOADING);
            });
        });
    }

    /**
     * Runs on mThread and blocks on a synchronous call while holding lock. It asks for "num" = 50
     * songs starting at "index" = totalQuantity, then appends the reply to the held songs,
     * refreshes download states and repages. Example: 16 held plus 50 returned gives 66 songs in 9
     * pages, so the next request starts at 66.
     */
    private void loadList() {
        // 拉取数据
        Handler mainHandler = myHandler;
        if (mainHandler == null) {
            return;
        }
        lock.lock();
        try {
            LogTool.info("榜单加载序列号=="+totalQuantity);
            Map<String, String> headerMap = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
            Map<String, Object> bodyMap = new HashMap<>();
            bodyMap.put("num", index);
            bodyMap.put("index", totalQuantity);
            bodyMap.put("list_id", mListId);
            RequestBody requestBody = RequestKgBody.createRequestBody(bodyMap);
            retrofit2.Response<SongList> response = RetrofitManager.createServiceKG(ApiService.class)
                    .postSongList(headerMap, requestBody).execute();
            if (response.isSuccessful() && response.body().getCode() == 0) {
                List<SongList.DataBean.SongsBean> songs = response.body().getData().getSongs();
                if (songs == null) {
                    LogTool.info(TAG, "loadList()获取数据为null");
                    mainHandler.sendEmptyMessage(GONE_LOADING);
                } else {
                    ArrayList<SongsBean> songBeanArrayList = new ArrayList<>();

                    for (int j = 0; j < songBeanList.size(); j++) {
                        ArrayList<SongsBean> songsHomeArrayList2 = songBeanList.get(j);
                        songBeanArrayList.addAll(songsHomeArrayList2);
                    }

                    for (SongList.DataBean.SongsBean song : songs) {
                        SongsBean songsHome =  new SongsBean(song);
                        songBeanArrayList.add(songsHome);
                    }

                    // Statuses are refreshed for the whole merged list, so older songs pick up
                    // downloads that finished since they were loaded.
                    songBeanArrayList = downStatus(songBeanArrayList);

                    ArrayList<ArrayList<SongsBean>> dataList = splitList(songBeanArrayList, 8);
                    mTotal = dataList.size();
                    totalQuantity = songBeanArrayList.size();
                    songBeanList = dataList;
                    mainHandler.post(() -> {
                        if (!dataList.isEmpty()) {
                            mRvSongList.setVisibility(View.VISIBLE);
                            no_data_view.setVisibility(View.INVISIBLE);
                        } else {
                            mRvSongList.setVisibility(View.INVISIBLE);
                            no_data_view.setVisibility(View.VISIBLE);
                        }
                        // 更新显示
                        updateTotalQuantity(dataList);
                        mSongAdapter.submitList(dataList);
                        songBeanList = dataList;
                        showSearchPageInfo();
                    });
                    // 延迟100ms隐藏加载进度
                    mainHandler.sendEmptyMessageDelayed(GONE_LOADING, GONE_LOADING_TIME);
                }
            } else {
                // When the error body contains either listed code, this asks the running KService
                // to refresh its token. The request itself is not retried here; the next paging
                // event sends a new one.
                mainHandler.sendEmptyMessage(GONE_LOADING);
                String errorBody = "";;
                if(response.errorBody() != null){
                    errorBody = response.errorBody().string();
                    if(errorBody.contains("40004") || errorBody.contains("40002")){
                        if(KService.Companion.getMyService() != null){
                            LogTool.info("执行保底token请求");
                            KService.Companion.getMyService().refreshToken(false,0);
                        }
                    }
                }
                LogTool.info(TAG, "loadList请求失败，响应码：" + response.code() + ", 错误信息：" + errorBody);
            }
        } catch (Exception e) {
            LogTool.info("错误信息=="+e.getMessage());
            mainHandler.sendEmptyMessage(GONE_LOADING);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Reads the JSON stored under the key in the "sing_data_prefs_file" preferences, or the asset
     * with that key when nothing is stored. A parse error leaves the song list empty. Sets mTotal
     * as a side effect, so callers on the worker thread see the page count before they post to the
     * UI.
     */
    private ArrayList<ArrayList<SongsBean>> getInitData(String key) {
        ArrayList<ArrayList<SongsBean>> dataList = new ArrayList<>();

        String jsonStr = SharedPrefsHelper.readStringFromPrefs("sing_data_prefs_file",key);
        // 偏好中没有数据时，从本地assets读取数据
        if (jsonStr == null || jsonStr.isEmpty()){
            jsonStr = XmlUtils.getDataFromAssets(mContext, key);
        }

        List<SongList.DataBean.SongsBean> songs = new ArrayList<>();
        // 判断字符串是否不等于空字符串
        if (!Objects.equals(jsonStr, "")){
            try {
                Gson gson = new Gson();
                // 将 JSON 字符串转换为 List<SongList.DataBean.SongsBean> 对象
                Type listType = new TypeToken<List<SongList.DataBean.SongsBean>>() {}.getType();
                songs = gson.fromJson(jsonStr, listType);
            } catch (Exception e) {
                // 输出异常信息
                Log.e(TAG, "出错啦!----> SharedPreferences: " + e.getMessage());
            }
        }
        ArrayList<SongsBean> songBeenList = new ArrayList<>();
        for (SongList.DataBean.SongsBean song : songs) {
            SongsBean songsHome =  new SongsBean(song);
            songBeenList.add(songsHome);
        }
        songBeenList = downStatus(songBeenList);
        dataList = splitList(songBeenList, 8);
        mTotal = dataList.size();
        return dataList;
    }
    /**
     * Shared by the back image, the return button and nav_select_song1; all of them return through
     * mInterface, which setLayoutInterface must have set.
     */
    public class ButOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            LogTool.info("返回一级");
            mInterface.onReturnPage(songJukeboxListLayout);
        }
    }

    /**
     * The helper reports a zero-based page index. When focus moving past a page edge caused the
     * change (isFocus) and the page really changed, the list takes focus so it lands on the new
     * page. Only "all" mode can request more songs from the server.
     */
    private void initPageListener() {
        scrollHelper.setOnPageChangeListener(index -> {
            if (isFocus) {
                if((mCurrentPage) != index + 1){
                    mRvSongList.requestFocus();// 主动请求焦点
                }
                isFocus = false;
            }
            mCurrentPage = index + 1;
            // 展示当前页面
            showSearchPageInfo();
            // 控制数据的加载
            if (isAll) {
                loadNewData();
            }
        });
    }
    @Override
    public void focusNextPage(boolean isLastPage) {
        // 跳转下一页
        isFocus = isLastPage;
        scrollHelper.changePage(300, 0);
    }

    @Override
    public void focusPreviousPage(boolean isLastPage) {
        // 跳转上一页
        isFocus = isLastPage;
        scrollHelper.changePage(-300, 0);
    }

    @Override
    public void toSongsBySingerFragment(String mSingerId,String mSingerName,String mSingerCover) {
        // 跳转歌手详情界面
        Bundle bundle = new Bundle();
        bundle.putString("mSingerId",mSingerId);
        bundle.putString("mSingerName",mSingerName);
        bundle.putString("mSingerCover",mSingerCover);
        mInterface.showSongBySing2(bundle, songJukeboxListLayout);
    }
}
