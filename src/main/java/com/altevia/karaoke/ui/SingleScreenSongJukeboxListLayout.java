/*
 * Shows one ranked song list six songs per page in a paging RecyclerView, with an "all" tab and a
 * "cached" tab. showView maps a ranking name to an id and a constant key. On a worker
 * HandlerThread it reads stored song JSON for that key, marks each song's download state against
 * PlayMedia.downSongList, splits the songs into pages of six and posts them to the main thread for
 * the adapter. In "all" mode, paging near the end queues loadList, which fetches more songs over
 * the network under a lock and appends them. The cached tab lists only completed downloads.
 * Download broadcasts rerun updateCacheImg, and onDetachedFromWindow stops both handlers and the
 * thread.
 */
package com.altevia.karaoke.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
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
import com.altevia.karaoke.ui.adapter.MySingerScreenAdapter;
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

public class SingleScreenSongJukeboxListLayout extends BaseLineLayout implements LinearLayoutManagerInterface , FocusPageInterface, OnSingerSearchItemClickListener {

    /**
     * Used as the log tag in the LogTool and Log calls below.
     */
    private static String TAG = SingleScreenSongJukeboxListLayout.class.getSimpleName();

    private RecyclerView mRvSongList ;
    /**
     * Key used to read song JSON from SharedPreferences or assets; it is taken from
     * Constants.arrayRanking at the index where mListId sits in Constants.arrayRankingKey.
     */
    private String mConstantKey;
    /**
     * Message codes handled by callback on the main-looper handler to show or hide the loading
     * animation.
     */
    private final int SHOW_LOADING = 1111;
    private final  int GONE_LOADING = 1112;
    /**
     * Delay in milliseconds before hiding the loading view after a network load, so the posted
     * list update runs first.
     */
    private final long GONE_LOADING_TIME = 100;
    /**
     * Worker-thread message handled by threadCallback, which runs the blocking loadList.
     */
    private final int LOAD_LIST = 1115;
    private final int FIRST_SHOW_TIME = 500;
    /**
     * Held for the whole of loadList; loadNewData checks it so no further load is queued while a
     * request is in flight.
     */
    private final Lock lock = new ReentrantLock();
    private String mListId;//歌单id
    private String mListName;//歌单名称
    /**
     * Each inner list of songBeanList holds this many songs and forms one RecyclerView item;
     * clickMenu also scans item views with suffixes 1 to SONG_NUM.
     */
    private final int SONG_NUM = 6;//一页显示歌曲数量
    private MySingerScreenAdapter mSongAdapter ;
    private Context mContext = null ;
    /**
     * Kept in a field because the same instance given to ListRefreshManager must be passed to
     * releaseRunnable on detach.
     */
    private final Runnable mRefreshRunnable = this::updateCacheImg;
    /**
     * Sent as "num" in loadList, so each network request asks for 50 songs.
     */
    private int index = 50;       //每页加载数量
    /**
     * One-based page shown in mTextPageInfo; set to 0 when the cached list is empty.
     */
    private int mCurrentPage = 1;//当前页数
    /**
     * Set from the number of six-song pages in the list just built, both by getInitData and by
     * loadList.
     */
    private int mTotal = 0;//拉去数据接口总页数
    /**
     * Started in initView and quit and nulled in onDetachedFromWindow.
     */
    private HandlerThread mThread = new HandlerThread("SongJukeboxListLayout");
    /**
     * Tracks whether the loading view is running, so repeated SHOW_LOADING or GONE_LOADING
     * messages do not start or stop it twice.
     */
    private boolean isSearch = false;//防止执行多次
    /**
     * Current pages, replaced as a whole on each load; updateCacheImg and loadList rebuild the
     * next list from it.
     */
    private ArrayList<ArrayList<SongsBean>> songBeanList = new ArrayList<>();//当前页面所有歌曲
    private LoadingViewTwo loadingView ;
    private Handler myHandler ;
    private Handler mThreadHandler ;
    private ImageView list_pre_page, list_nxt_page;
    private LinearLayout no_data_view;
    private TextView no_data_text;
    private TextView mTextPageInfo;
    private TextView nav_select_song2;
    private TextView textAll,textCache;
    /**
     * Volatile because the tab clicks write it on the main thread while updateCacheImg reads it on
     * the worker thread.
     */
    private volatile boolean isAll = true;
    private LayoutInterface mInterface;
    private PagingScrollHelper scrollHelper;
    /**
     * Reference to this layout, passed to mInterface callbacks from the inner click listener.
     */
    private SingleScreenSongJukeboxListLayout songJukeboxListLayout;
    // 方法：将 List 拆分成 ArrayList<ArrayList<T>>
    public static <T> ArrayList<ArrayList<T>> splitList(ArrayList<T> list, int subListSize) {
        ArrayList<ArrayList<T>> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i += subListSize) {
            // 计算当前子列表的结束索引，确保不会超出原始列表的大小
            int end = Math.min(i + subListSize, list.size());
            ArrayList<T> subList = new ArrayList<>(list.subList(i, end));
            result.add(subList);
        }

        return result;
    }


    //榜单名称与榜单id对应
    private HashMap<String , String> mRankingMap = new HashMap<String, String>(){{
        // Keys are the ranking names passed to showView; the value becomes mListId, which is sent
        // as list_id and looked up in Constants.arrayRankingKey.
        put("周榜","10");
        put("月榜","11");
        put("总榜","12");
        put("新歌榜","202");
        put("热搜榜","203");
        put("飙升榜","206");
        put("00后单曲榜","113");
        put("90后单曲榜","114");
        put("80后单曲榜","115");
        put("70后单曲榜","116");
        put("60后单曲榜","117");
        put("50后单曲榜","118");
    }};
    /**
     * Song count across all pages, kept by updateTotalQuantity and sent as the "index" offset of
     * the next network request.
     */
    private int totalQuantity = 0;//列表总量

    public SingleScreenSongJukeboxListLayout(Context context) {
        super(context);
        init(context);
    }

    public SingleScreenSongJukeboxListLayout(Context context, AttributeSet atts) {
        super(context, atts);
        init(context);
    }
    /**
     * Runs on the main looper. Returning false lets Handler's own handleMessage run as well, and a
     * plain Handler does nothing there.
     */
    Handler.Callback callback = message -> {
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
     * Runs on mThread, so loadList's synchronous network call never blocks the UI thread.
     */
    Handler.Callback threadCallback = message -> {
        if (message.what == LOAD_LIST) {
            loadList();
        }
        return false;
    };
    /**
     * The layout must be inflated before initView and initRecyclerView look up child views. The
     * refresh runnable is registered last, once the handlers and adapter it uses exist.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.list_ui2, this);
        songJukeboxListLayout =SingleScreenSongJukeboxListLayout.this;
        mContext = context;
        initView();
        initRecyclerView();
        ListRefreshManager.INSTANCE.initRegisterReceiver(mContext);//注册下载广播
        ListRefreshManager.INSTANCE.setMyAdapterJukRunnable(mRefreshRunnable);//实现广播接口
    }

    /**
     * 获取当前列表Type
     */
    private int type = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setLayoutInterface(LayoutInterface layoutInterface) {
        this.mInterface = layoutInterface;
    }

    //如果沒達到最大加載數量，且剩餘滾動數量小於 5 時
    private void loadNewData() {
        if (isLockHeld()) {
            return;
        }
        if (mCurrentPage + 4 > mTotal && mTotal > 0 ) {
            LogTool.info("执行下一页" + mCurrentPage );
            mThreadHandler.sendEmptyMessage(LOAD_LIST);
        }
    }

    /**
     * isLocked reports whether any thread holds the lock, not only the caller, so this sees a load
     * running on the worker thread.
     */
    private boolean isLockHeld() {
        if (((ReentrantLock) lock).isLocked()) {   //当前锁是上着的
            return true;
        }
        return false;
    }

    private void showSearchPageInfo() {
        if (mTextPageInfo != null) {
            // Example: with no pages (mTotal 0) the text reads "0" even if mCurrentPage is still
            // 1.
            int currentPage = mTotal == 0 ? 0 : mCurrentPage; // 确保当 mTotal 为 0 时显示 0
            mTextPageInfo.setText(currentPage+"");
        }
    }

    /**
     * Called only from the main-thread callback, so isSearch and the loading view are touched on
     * one thread.
     */
    private void startOrStopLoading(boolean isStart) {
        if (isStart) {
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
     * Clears the list to empty pages and blanks mListName, so the next showView call reloads even
     * for the same ranking name. The page reset happens on the worker, and the UI update is posted
     * back to the main thread.
     */
    private void initLoad() {
        ArrayList<ArrayList<SongsBean>> songsBatchBeanList = new ArrayList<>();
        Handler mainHandler = myHandler;
        mThreadHandler.post(() ->{
            mCurrentPage = 1;
            mainHandler.post(() -> {
                mListName = "";
                updateTotalQuantity(songsBatchBeanList);
                mSongAdapter.submitList(songsBatchBeanList);
                scrollHelper.changePage(0,0);
                scrollHelper.setOffsetY();
                songBeanList = songsBatchBeanList;
                showSearchPageInfo();
                nav_select_song2.setText("");
            });
        });
    }

    /**
     * Removing any pending GONE_LOADING before sending SHOW_LOADING keeps a delayed hide from an
     * earlier load from cutting this animation short. An empty result sets page 0 and shows the
     * no-data view.
     */
    private void initCacheLoad() {
        Handler mainHandler = myHandler;
        mThreadHandler.post(() ->{
            mainHandler.removeMessages(GONE_LOADING);
            mainHandler.sendEmptyMessage(SHOW_LOADING); // 显示加载动画
            mCurrentPage = 1; // 每次加载后，重置当前页
            ArrayList<ArrayList<SongsBean>> songsBatchBeanList = getInitCacheData();
            mTotal = songsBatchBeanList.size();

            // 返回到 UI 线程
            mainHandler.post(() -> {
                if (mSongAdapter != null) {
                    if (!songsBatchBeanList.isEmpty()) {
                        mRvSongList.setVisibility(VISIBLE);
                        no_data_view.setVisibility(INVISIBLE);
                    } else {
                        mCurrentPage = 0;
                        mRvSongList.setVisibility(INVISIBLE);
                        no_data_view.setVisibility(VISIBLE);
                    }
                    mSongAdapter.submitList(songsBatchBeanList);
                    scrollHelper.changePage(0,0);
                    scrollHelper.setOffsetY();
                    songBeanList = songsBatchBeanList;
                    showSearchPageInfo(); // 显示搜索页面信息
                    mainHandler.sendEmptyMessage(GONE_LOADING);
                }
            });
        });
    }

    /**
     * Keeps only entries whose status is COMPLETED, in the order of PlayMedia.downSongList.
     * Example: 8 completed songs give pages of 6 and 2.
     */
    private ArrayList<ArrayList<SongsBean>> getInitCacheData() {
        ArrayList<SongsBean> listData = new ArrayList<>();
        ArrayList<ArrayList<SongsBean>> songsBatchBeanList = new ArrayList<>();
        for (SongInfoEntry entry : PlayMedia.downSongList){
            if( (entry.getValue() == DownloadStatus.COMPLETED) ){
                listData.add(new SongsBean(entry, DownloadStatus.COMPLETED));
            }
        }
        songsBatchBeanList = splitList(listData , SONG_NUM);
        return songsBatchBeanList;
    }

    /**
     * 更新总量
     * @param songsBatchBeanList
     */
    private void updateTotalQuantity(ArrayList<ArrayList<SongsBean>> songsBatchBeanList) {
        int totalQuantity = 0;
        for (ArrayList<SongsBean> songsBeanList : songsBatchBeanList) {
            totalQuantity += songsBeanList.size();
        }
        this.totalQuantity = totalQuantity;
    }

    /**
     * Hides the loading view at once, then clears the list through initLoad.
     */
    public void resetData(){
        myHandler.sendEmptyMessage(GONE_LOADING);
        initLoad();
    }

    /**
     * 刷新列表的下载状态
     */
    public void updateCacheImg() {
        if (mThreadHandler == null) {
            return;
        }
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            ArrayList<SongsBean> listData = new ArrayList<>();
            ArrayList<SongsBean> listDataAdd;
            ArrayList<ArrayList<SongsBean>> songsBatchBeanList;
            if(isAll){
                for (ArrayList<SongsBean> songsBeans : songBeanList){
                    ArrayList<SongsBean> songsBeans1 = new ArrayList<>();
                    for (int i = 0; i < songsBeans.size(); i++) {
                        songsBeans1.add(new SongsBean(songsBeans.get(i)));
                    }
                    listData.addAll(songsBeans1);
                }
                listDataAdd = downStatus(listData);
                songsBatchBeanList = splitList(listDataAdd ,SONG_NUM);
            }else {
                songsBatchBeanList = getInitCacheData();
            }
            mainHandler.post(() -> {
                updateTotalQuantity(songsBatchBeanList);
                mSongAdapter.submitList(songsBatchBeanList);
                songBeanList = songsBatchBeanList;
                // Example: on page 3 of a cached list that shrinks to 2 pages, mCurrentPage
                // becomes 2 and the view scrolls back one page.
                if(mCurrentPage > songsBatchBeanList.size() && !songBeanList.isEmpty()){
                    mCurrentPage =songBeanList.size();
                    scrollHelper.changePage(0,-300);
                }
                showSearchPageInfo();
            });
        });
    }

    //歌单菜单
    public void clickMenu() {
        if (mRvSongList != null) {
            int count = mRvSongList.getChildCount();
            for (int i = 0; i < count; i++) {
                int index = 0;
                View view = mRvSongList.getChildAt(i);
                while (index < SONG_NUM) {
                    RelativeLayout relativeLayoutChild = view.findViewById(
                            view.getResources().getIdentifier("list_item_id" + (index + 1), "id", mContext.getPackageName()));
                    if (relativeLayoutChild != null && relativeLayoutChild.hasFocus()) {
                        ImageButton menuButton = view.findViewById(
                                mContext.getResources().getIdentifier("list_item_menu_button" + (index + 1), "id", mContext.getPackageName()));
                        menuButton.performClick();
                        return;
                    }
                    index++;
                }
            }
        }
    }

    //下载状态对比
    private ArrayList<SongsBean> downStatus(ArrayList<SongsBean> songBeanList) {
        for (SongsBean bean : songBeanList) {
            boolean isExit = false;
            for (int j = 0; j < PlayMedia.downSongList.size(); j++) {
                if (bean.getSong_id().equals(PlayMedia.downSongList.get(j).getSong().getMid())) {
                    bean.setDownloadStatus(PlayMedia.downSongList.get(j).getValue());
                    isExit = true;
                }
            }
            if (!isExit) {
                bean.setDownloadStatus(DownloadStatus.NOT_DOWNLOADED);
            }
        }
        return songBeanList;
    }
    // 将 JSON 字符串转换为 ArrayList<SongInfoEntry>
    private ArrayList<SongInfoEntry> parseJsonToList(String jsonData) {

        if (jsonData == null || jsonData.isEmpty()) {
            return new ArrayList<>(); // 返回空列表以处理空数据情况
        }

        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<SongInfoEntry>>() {
            }.getType();
            ArrayList<SongInfoEntry> entries = gson.fromJson(jsonData, type);
            if (entries == null) {
                return new ArrayList<>(); // 返回空列表以处理解析结果为 null 的情况
            }
            return entries; // 返回解析后的列表
        } catch (JsonSyntaxException e) {
            LogTool.info(TAG, "JSON 解析出错啦!" + "----> updateCacheImg: " + e.getMessage());
            return new ArrayList<>(); // 返回空列表以处理解析错误
        }
    }

    /**
     * mThread must be started before getLooper is read, or the worker handler would have no
     * looper. The page buttons call changePage with a negative offset to go back and a positive
     * one to go forward.
     */
    private void initView(){
        //分页
        list_pre_page = findViewById(R.id.list_pre_page);
        list_nxt_page = findViewById(R.id.list_nxt_page);
        //空白页面
        no_data_view = findViewById(R.id.no_data_view);
        no_data_text = findViewById(R.id.no_data_text);
        //返回上一页
        findViewById(R.id.list_return_button).setOnClickListener(new ButOnClickListener());
        //分类页码
        mTextPageInfo = findViewById(R.id.list_page_text);
        //加载歌单动画
        loadingView = findViewById(R.id.surface_view);
        //选择的歌单名称
        nav_select_song2 =findViewById(R.id.nav_select_song2);
        list_pre_page.setOnClickListener(v-> scrollHelper.changePage(0,-300));
        list_nxt_page.setOnClickListener(v-> scrollHelper.changePage(0,300));
        myHandler = new Handler(Looper.getMainLooper(), callback);
        mThread.start();
        mThreadHandler = new Handler(mThread.getLooper(), threadCallback);
        initTextType();
    }

    /**
     * The cached tab reacts only while in "all" mode. The "all" tab reacts only in cached mode,
     * and it reloads the stored data for mListId, so showView must have set a ranking first.
     */
    private void initTextType() {
        textAll = findViewById(R.id.text_all);//全部
        textCache = findViewById(R.id.text_cache);//缓存的
        textCache.setOnClickListener(view -> {
            if(isAll){
                setTextCacheButton();
            }
        });
        textAll.setOnClickListener(view -> {
            if(!isAll){
                textAll.setTextColor(mContext.getResources().getColor( R.color.white));
                textCache.setTextColor(mContext.getResources().getColor( R.color.color_C5C1C1));
                textCache.setBackgroundResource(R.drawable.text_selector_all4);
                textAll.setBackgroundResource(R.drawable.text_selector_all1);
                isAll = true;
                Handler mainHandler = myHandler;
                mThreadHandler.post(()-> {
                    mainHandler.removeMessages(GONE_LOADING);
                    mainHandler.sendEmptyMessage(SHOW_LOADING);
                    int position = Constants.arrayRankingKey.indexOf(mListId);
                    mConstantKey = Constants.arrayRanking.get(position);
                    ArrayList<ArrayList<SongsBean>> listData =  getInitData(mConstantKey);
                    mainHandler.post(()->{
                        updateTotalQuantity(listData);
                        mSongAdapter.submitList(listData);
                        scrollHelper.changePage(0,0);
                        scrollHelper.setOffsetY();
                        songBeanList = listData;
                        showSearchPageInfo();
                        mainHandler.sendEmptyMessage(GONE_LOADING);
                    });
                });
            }
        });
    }

    //选择缓存的歌曲按钮处理
    private void setTextCacheButton() {
        textAll.setTextColor(mContext.getResources().getColor( R.color.color_C5C1C1));
        textCache.setTextColor(mContext.getResources().getColor( R.color.white));
        textCache.setBackgroundResource(R.drawable.text_selector_all2);
        textAll.setBackgroundResource(R.drawable.text_selector_all3);
        isAll = false;
        resetCacheData();
    }

    /**
     * 处理视图切换时，重新加载缓存数据
     */
    @Override
    public void resetCacheData() {
        initCacheLoad();
    }

    /*
     * 解绑handler
     * */
    @Override
    protected void onDetachedFromWindow() {
        ListRefreshManager.INSTANCE.UnRegisterReceiver(mContext);
        ListRefreshManager.INSTANCE.releaseRunnable(mRefreshRunnable);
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

    //初始化歌曲列表
    private void initRecyclerView() {
        LogTool.info("开始初始化jukebox");
        mRvSongList = findViewById(R.id.song_list_recycler_view);
        scrollHelper = new PagingScrollHelper();
        scrollHelper.mOrientation = PagingScrollHelper.ORIENTATION.VERTICAL;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        scrollHelper.setUpRecycleView(mRvSongList);

        mRvSongList.setLayoutManager(linearLayoutManager);
        mRvSongList.setHasFixedSize(true);
        scrollHelper.updateLayoutManger();
        scrollHelper.scrollToPosition(0);

        mRvSongList.setHasFixedSize(true);
        mSongAdapter = new MySingerScreenAdapter(mContext,mRvSongList);
        mSongAdapter.setFocusPageInterface(this);
        mSongAdapter.setOnSingerSearchItemClickListener(this);
        mRvSongList.setAdapter(mSongAdapter);
        initPageListener();
    }

    //按歌单名称展示数据
    public void showView(String listName) {
        //判断当前歌单名称是否改变
        if (mListName == null || !mListName.equals(listName)) {
            chooseTextAll();//显示全部数据
            mListName = listName;
            nav_select_song2.setText(mListName);
            Handler mainHandler = myHandler;
            mThreadHandler.post(() -> {
                mainHandler.removeMessages(GONE_LOADING);
                mainHandler.sendEmptyMessage(SHOW_LOADING);
                mListId = mRankingMap.get(listName);
                int position = Constants.arrayRankingKey.indexOf(mListId);
                mConstantKey = Constants.arrayRanking.get(position);
                ArrayList<ArrayList<SongsBean>> listData =  getInitData(mConstantKey);
                mainHandler.post(() -> {
                    updateTotalQuantity(listData);
                    mSongAdapter.submitList(listData);
                    scrollHelper.changePage(0,0);
                    scrollHelper.setOffsetY();
                    songBeanList = listData;
                    showSearchPageInfo();
                    mainHandler.sendEmptyMessage(GONE_LOADING);
                });
            });
        }
    }

    /*
        请求歌单数据
    */
    private void loadList() {
        lock.lock();
        try {
            Map<String , String> headers = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
            Map<String, Object> jsonObject = new HashMap<>();
            jsonObject.put("num", index);
            jsonObject.put("index", totalQuantity);
            jsonObject.put("list_id", mListId);
            RequestBody body = RequestKgBody.createRequestBody(jsonObject);
            Response<SongList> response = RetrofitManager.createServiceKG(ApiService.class).postSongList(headers, body).execute();
            if (response.isSuccessful() && response.body().getCode() == 0) {
                SongList songList = response.body();
                List<SongList.DataBean.SongsBean> songs = songList.getData().getSongs();
                if (songs != null) {
                    ArrayList<SongsBean> songsBeanList = new ArrayList<>();
                    for (ArrayList<SongsBean> songsBeans : songBeanList)
                        songsBeanList.addAll(songsBeans);
                    List<SongsBean> songsBeanArrayList = new ArrayList<>();
                    for (SongList.DataBean.SongsBean dataBean : songs) {
                        songsBeanArrayList.add(new SongsBean(dataBean));
                    }
                    songsBeanList.addAll(songsBeanArrayList);
                    ArrayList<ArrayList<SongsBean>> songsBatchBeanList = splitList(downStatus(songsBeanList), SONG_NUM);
                    mTotal = songsBatchBeanList.size();
                    // The offset and list are updated here, before the lock is released, so a
                    // load queued behind this one does not fetch the same songs again.
                    updateTotalQuantity(songsBatchBeanList);
                    songBeanList = songsBatchBeanList;
                    myHandler.post(() -> {
                        if (!songsBatchBeanList.isEmpty()) {
                            mRvSongList.setVisibility(VISIBLE);
                            no_data_view.setVisibility(INVISIBLE);
                        } else {
                            mRvSongList.setVisibility(INVISIBLE);
                            no_data_view.setVisibility(VISIBLE);
                        }
                        updateTotalQuantity(songsBatchBeanList);
                        mSongAdapter.submitList(songsBatchBeanList);
                        songBeanList = songsBatchBeanList;
                        showSearchPageInfo();
                    });
                    myHandler.sendEmptyMessageDelayed(GONE_LOADING,GONE_LOADING_TIME);
                } else {
                    LogTool.info(TAG,"loadList()获取数据为null");
                    myHandler.sendEmptyMessage(GONE_LOADING);
                }
            } else {
                myHandler.sendEmptyMessage(GONE_LOADING);
                String errorInfo = "";
                if (response.errorBody() != null) {
                    errorInfo =response.errorBody().string();
                    // When the error body contains either of these codes and the service is
                    // running, a token refresh is requested.
                    if((errorInfo.contains("40004") || errorInfo.contains("40002") ) && KService.Companion.getMyService() != null ) {
                        LogTool.info("执行保底token请求");
                        KService.Companion.getMyService().refreshToken(false, 0);
                    }
                }
                LogTool.info(TAG,"loadList请求失败，响应码：" + response.code() +", 错误信息：" + errorInfo);
            }
        } catch (Exception e) {
            //网络请求异常
            LogTool.info("错误信息==" + e.getMessage());
            // Read into a local because onDetachedFromWindow may null myHandler while this request
            // is running.
            Handler handler = myHandler;
            if (handler == null) {
                return;
            }
            handler.sendEmptyMessage(GONE_LOADING);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Reads song JSON from the "sing_data_prefs_file" preferences under the key and falls back to
     * the assets copy when it is missing or empty. A parse error is logged and leaves the list
     * empty. It also sets mTotal to the resulting page count.
     */
    private ArrayList<ArrayList<SongsBean>> getInitData(String mConstantKey) {
        String songsJsonData = SharedPrefsHelper.readStringFromPrefs("sing_data_prefs_file",mConstantKey);
        if(songsJsonData == null || songsJsonData.isEmpty()){
            songsJsonData = XmlUtils.getDataFromAssets(mContext, mConstantKey);
        }
        List<SongList.DataBean.SongsBean> songs = new ArrayList<>();
        if (!Objects.equals(songsJsonData, "")) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<List<SongList.DataBean.SongsBean>>() {
                }.getType();
                songs = gson.fromJson(songsJsonData, type);
            } catch (Exception e) {
                Log.e(TAG, "出错啦!" + "----> SharedPreferences: " + e.getMessage());
            }
        }
        //对歌曲数据类型进行格式转换
        ArrayList<SongsBean> songsBeanList = new ArrayList<>();
        for (SongList.DataBean.SongsBean dataBean : songs) {
            songsBeanList.add(new SongsBean(dataBean));
        }
        //对比下载状态
        songsBeanList = downStatus(songsBeanList);
        ArrayList<ArrayList<SongsBean>> songsBatchBeanList = splitList(songsBeanList, SONG_NUM);//一页六个
        mTotal = songsBatchBeanList.size();

        return songsBatchBeanList;
    }
    /**
     * Return button handler that hands this layout to mInterface.onReturnPage, so
     * setLayoutInterface must have been called before the click.
     */
    public class ButOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            LogTool.info("返回一级");
            mInterface.onReturnPage(songJukeboxListLayout);
        }
    }

    @Override
    public void onLayoutCompleted() {

    }

    @Override
    public void visible() {

    }

    /**
     * Resets to the "all" tab and clears the list, so the next showView reloads even for the same
     * ranking.
     */
    @Override
    public void gone() {
        chooseTextAll();
        resetData();
    }

    //选择全部
    private void chooseTextAll() {
        textAll.setTextColor(mContext.getResources().getColor( R.color.white));
        textCache.setTextColor(mContext.getResources().getColor( R.color.color_C5C1C1));
        textCache.setBackgroundResource(R.drawable.text_selector_all4);
        textAll.setBackgroundResource(R.drawable.text_selector_all1);
        isAll = true;
    }

    /**
     * Set by focusNextPage and focusPreviousPage, then read and cleared by the next page-change
     * event.
     */
    private boolean isFocus = false;

    /**
     * The helper reports a zero-based page, so page index 2 shows as 3. The RecyclerView takes
     * focus back only if a focus move actually changed the page. Only "all" mode can fetch more
     * data, because the cached list is local.
     */
    private void initPageListener() {
        scrollHelper.setOnPageChangeListener(integer -> {
            if(isFocus){
                if(mCurrentPage != integer + 1){
                    mRvSongList.requestFocus();
                }
                isFocus = false;
            }
            mCurrentPage = integer + 1;
            showSearchPageInfo();
            if(isAll){
                loadNewData();
            }
        });
    }

    /**
     * Called by the adapter when focus moves past the last item of a page; it scrolls one page
     * forward.
     */
    @Override
    public void focusNextPage(boolean isFocus) {
        this.isFocus = isFocus;
        scrollHelper.changePage(0,300);
    }

    @Override
    public void focusPreviousPage(boolean isFocus) {
        this.isFocus = isFocus;
        scrollHelper.changePage(0,-300);
    }

    /**
     * Packs the singer's id, name and cover image into a Bundle under these keys and passes it,
     * with this layout, to mInterface.showSongBySing2.
     */
    @Override
    public void toSongsBySingerFragment(String sindex, String singerName, String singerImg) {
        Bundle bundle = new Bundle();
        bundle.putString("mSingerId", sindex);
        bundle.putString("mSingerName", singerName);
        bundle.putString("mSingerCover", singerImg);
        mInterface.showSongBySing2( bundle,songJukeboxListLayout);
    }

}
