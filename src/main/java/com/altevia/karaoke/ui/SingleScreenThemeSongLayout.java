/*
 * Shows the songs of one playlist, either a theme playlist or a custom one, as a vertically paged
 * list whose adapter items each hold up to six songs. showView posts LOAD_THEME_SONG to a private
 * worker thread. That thread makes a blocking request, marks each song's download state from
 * PlayMedia.downSongList, splits the songs into rows of six and posts the result to the main
 * thread for the adapter. Paging callbacks update mCurrentPage; on the All tab, getting near the
 * last row queues LOAD_NEXT_THEME_SONG, which appends the next batch. The cache tab instead lists
 * completed downloads. songBeanList, mCurrentPage, mTotal, totalQuantity, isAll and hasMore are
 * shared between both threads, and detaching clears both handlers and quits the thread.
 */
package com.altevia.karaoke.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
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
import com.altevia.karaoke.ui.adapter.MySingerScreenAdapter;
import com.altevia.karaoke.utils.PagingScrollHelper;
import com.altevia.karaoke.utils.RetrofitManager;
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
 * Page numbers in this class count adapter items, which are rows of up to six songs, not single
 * songs.
 */
public class SingleScreenThemeSongLayout extends BaseLineLayout implements LinearLayoutManagerInterface, FocusPageInterface, OnSingerSearchItemClickListener {

    /**
     * What the main-thread callback handles: showing or hiding the loading view.
     */
    private final int SHOW_LOADING = 1111;
    private final int GONE_LOADING = 1112;
    /**
     * Milliseconds. Because the hide message is delayed, the list update that was posted just
     * before it runs first.
     */
    private final long GONE_LOADING_TIME = 100;
    /**
     * What threadCallback handles on the worker thread.
     */
    private final int LOAD_THEME_SONG = 111;
    private final int LOAD_NEXT_THEME_SONG = 112;
    public static final String THEME_ID = "theme_id";
    public static final String THEME_NAME = "theme_name";
    private static String TAG = "ThemeSongLayout";
    /**
     * Handled by threadCallback, which sets first to false.
     */
    private final int FIRST_SHOW = 1116;
    private final int FIRST_SHOW_TIME = 2000;

    private Context mContext = null;
    /**
     * A single Runnable instance, so the reference registered with ListRefreshManager in init is
     * the same one released in onDetachedFromWindow.
     */
    private final Runnable mRefreshRunnable = this::updateCacheImg;
    /**
     * Runs the blocking network calls and the list rebuilding, so they stay off the main thread.
     */
    private HandlerThread mThread = new HandlerThread("SingleScreenThemeSongLayout");
    private Handler mThreadHandler;

    private LoadingViewTwo loadingView;
    private Handler myHandler;
    private TextView mTextPageInfo;
    private boolean first = true;

    private LayoutInterface mInterface;
    private TextView seleteSong2;
    private TextView textAll;
    private TextView textCache;
    private LinearLayout no_data_view;
    private TextView no_data_text;
    private SingleScreenThemeSongLayout themeSongLayout;

    private String mThemeName = "";

    public String mOldThemeName = "";

    private MySingerScreenAdapter mSongAdapter;
    //歌曲列表
    private RecyclerView mRvThemeSongList;
    /**
     * How many songs each playlist request asks for.
     */
    private int pageNum = 50;
    /**
     * 1-based page shown in mTextPageInfo; set to 0 when there is no data.
     */
    private int mCurrentPage = 1;
    /**
     * Current rows of six songs. It is replaced as a whole on the main thread, and the worker
     * thread reads it in updateCacheImg and loadNextThemeSong.
     */
    private ArrayList<ArrayList<SongsBean>> songBeanList = new ArrayList<>();
    private int mThemeId;
    /**
     * Row count of the latest load, used by loadNewData and updatePageInfo.
     */
    private int mTotal = 0;

    private PagingScrollHelper scrollHelper;
    private boolean isSearch = false;
    /**
     * True for the All tab and false for the cache tab. It is volatile because updateCacheImg
     * reads it on the worker thread.
     */
    private volatile boolean isAll = true;
    private final int SONG_NUM = 6;
    /**
     * Number of songs currently listed; loadNextThemeSong sends it as the request index.
     */
    private int totalQuantity = 0;

    /**
     * 0：主题歌单
     * 其他：定制歌单（为 2 时不加载下一页）
     */
    private int type = 0;


    /**
     * Cuts a list into consecutive chunks of at most size items; the last chunk holds what is
     * left. For 14 items and size 6 the chunk sizes are 6, 6 and 2. An empty list gives an empty
     * result, and size must be positive, or the loop never advances.
     */
    public static <T> ArrayList<ArrayList<T>> splitList(ArrayList<T> list, int size) {
        ArrayList<ArrayList<T>> result = new ArrayList<>();

        for (int i = 0; i < list.size(); i += size) {
            int toIndex = Math.min(i + size, list.size());
            result.add(new ArrayList<>(list.subList(i, toIndex)));
        }

        return result;
    }

    /**
     * Runs on the main looper, so the loading view is only touched on the UI thread.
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

    public SingleScreenThemeSongLayout(Context context) {
        super(context);
        init(context);
    }

    public SingleScreenThemeSongLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * The thread must be started before getLooper is called, and both handlers must exist before
     * initView, because the click listeners it installs send messages through them.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.list_ui2, this);

        themeSongLayout = this;
        this.mContext = context;
        myHandler = new Handler(Looper.getMainLooper(), callback);
        mThread.start();
        mThreadHandler = new Handler(mThread.getLooper(), threadCallback);

        initView();
        ListRefreshManager.INSTANCE.initRegisterReceiver(mContext);
        ListRefreshManager.INSTANCE.setMyAdapterThemeRunnable(mRefreshRunnable);
    }


    /**
     * Pending messages are cleared before the thread quits, so no load posts to views that are
     * gone. After this both handlers are null, and later calls such as updateCacheImg do nothing.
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
     * 初始化ui相关控件
     */
    private void initView() {
        // Goes back through mInterface, so setLayoutInterface must be called before this button is
        // clicked.
        findViewById(R.id.list_return_button).setOnClickListener(new ButOnClickListener());
        no_data_view = findViewById(R.id.no_data_view);
        no_data_text = findViewById(R.id.no_data_text);
        loadingView = findViewById(R.id.surface_view);
        seleteSong2 = findViewById(R.id.nav_select_song2);
        findViewById(R.id.list_pre_page).setOnClickListener(view -> {
            // 300 表示每次翻页向上移动的距离
            scrollHelper.changePage(0, -300);
        });
        findViewById(R.id.list_nxt_page).setOnClickListener(view -> {
            scrollHelper.changePage(0, 300);
        });
        mTextPageInfo = findViewById(R.id.list_page_text);
        mRvThemeSongList = findViewById(R.id.song_list_recycler_view);
        // The paging helper is attached to the RecyclerView before the layout manager is set, and
        // then told to pick up that manager.
        scrollHelper = new PagingScrollHelper();
        scrollHelper.mOrientation = PagingScrollHelper.ORIENTATION.VERTICAL;

        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(mContext, this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        scrollHelper.setUpRecycleView(mRvThemeSongList);
        mRvThemeSongList.setLayoutManager(layoutManager);
        mRvThemeSongList.setHasFixedSize(true);
        scrollHelper.updateLayoutManger();
        // 先滚动到第一页
        scrollHelper.scrollToPosition(0);
        mRvThemeSongList.setHasFixedSize(true);
        // The adapter calls back into this layout for focus paging and for clicks on a singer.
        mSongAdapter = new MySingerScreenAdapter(mContext, mRvThemeSongList);
        mSongAdapter.setFocusPageInterface(this);
        mSongAdapter.setOnSingerSearchItemClickListener(this);
        mRvThemeSongList.setAdapter(mSongAdapter);
        initPageListener();
        initTextType();
    }


    private void initTextType() {
        textAll = findViewById(R.id.text_all);
        textCache = findViewById(R.id.text_cache);
        // Acts only when leaving the All tab; a second tap on the already selected cache tab does
        // nothing.
        textCache.setOnClickListener(view -> {
            if (isAll) {
                setTextCacheButton();
            }
        });
        // Switching back resets hasMore so paging can fetch again, then reloads the first batch
        // from the server.
        textAll.setOnClickListener(view -> {
            if (!isAll) {
                textAll.setTextColor(mContext.getResources().getColor(R.color.white));
                textCache.setTextColor(mContext.getResources().getColor(R.color.color_C5C1C1));
                textCache.setBackgroundResource(R.drawable.text_selector_all4);
                textAll.setBackgroundResource(R.drawable.text_selector_all1);
                isAll = true;
                hasMore = true;
                mThreadHandler.sendEmptyMessage(LOAD_THEME_SONG);
            }
        });
    }


    /**
     * Selects the cache tab and rebuilds the list from completed downloads through resetCacheData.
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
        // Hides any running loading view before initCacheLoad shows it again for the cache load.
        myHandler.sendEmptyMessage(GONE_LOADING);
        initCacheLoad();
    }

    private void updatePageInfo() {
        if (mTextPageInfo != null) {
            // Shows only the current page number, or 0 when the latest load produced no rows.
            mTextPageInfo.setText((mTotal == 0 ? 0 : mCurrentPage) + "");
        }
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Reopening the theme that is already shown is ignored. gone clears mThemeName through
     * resetData, so the same theme loads again after the layout has been hidden.
     */
    public void showView(int themeId, String themeName) {
        if (mThemeName.equals(themeName)) {
            return;
        }
        chooseTextAll();
        mRvThemeSongList.setVisibility(View.VISIBLE);
        no_data_view.setVisibility(View.INVISIBLE);
        // A queued hide is dropped first, so it cannot cancel the indicator this new load is
        // showing.
        myHandler.removeMessages(GONE_LOADING);
        myHandler.sendEmptyMessage(SHOW_LOADING);
        mThemeId = themeId;
        mThemeName = themeName;
        mOldThemeName = themeName;
        seleteSong2.setText(themeName);
        LogTool.info("ThemeSongLayout的id==" + mThemeId);
        //加载该主题的歌曲
        hasMore = true;
        mThreadHandler.sendEmptyMessage(LOAD_THEME_SONG);
    }

    private void chooseTextAll() {
        textAll.setTextColor(mContext.getResources().getColor(R.color.white));
        textCache.setTextColor(mContext.getResources().getColor(R.color.color_C5C1C1));
        textCache.setBackgroundResource(R.drawable.text_selector_all4);
        textAll.setBackgroundResource(R.drawable.text_selector_all1);
        isAll = true;
    }


    public class ButOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            LogTool.info("返回一级");
            mInterface.onReturnPage(themeSongLayout);
        }
    }

    /**
     * isSearch makes repeated show or hide requests no-ops, so start and stop are each called once
     * per cycle.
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
     * 设置回调
     */
    @Override
    public void setLayoutInterface(LayoutInterface in) {
        mInterface = in;
    }

    /**
     * Hides the loading view and empties the list; the empty list is submitted on the main thread
     * after a trip through the worker thread.
     */
    public void resetData() {
        LogTool.info("threme执行重置");
        myHandler.sendEmptyMessage(GONE_LOADING);
        initLoad();
    }

    /**
     * Runs on the worker thread. Messages are handled one at a time, so a first load and a
     * next-page load never run together.
     */
    private Handler.Callback threadCallback = msg -> {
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
     * Called through ListRefreshManager when download states change. The handlers are copied to
     * locals so a detach that nulls the fields cannot fail this call partway. On the All tab it
     * builds new SongsBean objects before downStatus sets their state, so the objects already
     * submitted to the adapter are not the ones edited.
     */
    public void updateCacheImg() {
        Handler threadHandler = mThreadHandler;
        Handler mainHandler = myHandler;
        if (threadHandler == null || mainHandler == null) {
            return;
        }
        threadHandler.post(() -> {
            //更新缓存状态
            ArrayList<SongsBean> newList = new ArrayList<>();
            ArrayList<ArrayList<SongsBean>> list = new ArrayList<>();
            if (isAll) {
                for (ArrayList<SongsBean> songsBeans : songBeanList) {
                    ArrayList<SongsBean> start = new ArrayList<>();
                    for (int i = 0; i < songsBeans.size(); i++) {
                        start.add(new SongsBean(songsBeans.get(i)));
                    }
                    newList.addAll(start);
                }
                ArrayList<SongsBean> songsBeans = downStatus(newList);
                list = splitList(songsBeans, SONG_NUM);
            } else {
                list = getInitCacheData();
            }

            ArrayList<ArrayList<SongsBean>> finalList = list;
            mainHandler.post(() -> {
                updateTotalQuantity(finalList);
                mSongAdapter.submitList(finalList);
                songBeanList = finalList;

                // If the list shrank below the current page, for example from three rows to two
                // while page 3 is shown, the page is set to 2 and the helper scrolls back one
                // page.
                if (mCurrentPage > finalList.size() && !songBeanList.isEmpty()) {
                    mCurrentPage = songBeanList.size();
                    scrollHelper.changePage(0, -300);
                }
                updatePageInfo();
            });
        });
    }

    /**
     * Looks only at the item views attached right now. Each one has six slots, found by the ids
     * list_item_id1 to list_item_id6. The menu button of the first slot that has focus is clicked,
     * and the search then stops.
     */
    public void clickMenu() {
        if (mRvThemeSongList != null) {
            int count = mRvThemeSongList.getChildCount(); // 可见 itemView 数量

            for (int i = 0; i < count; i++) {
                View itemView = mRvThemeSongList.getChildAt(i);
                for (int j = 0; j < SONG_NUM; j++) {
                    RelativeLayout itemRoot = itemView.findViewById(itemView.getResources().getIdentifier("list_item_id" + (j + 1), "id", mContext.getPackageName()));
                    if (itemRoot != null && itemRoot.hasFocus()) {
                        ImageButton btn = itemView.findViewById(mContext.getResources().getIdentifier("list_item_menu_button" + (j + 1), "id", mContext.getPackageName()));
                        btn.performClick();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Sets the download state on the given objects and returns the same list. A song matches an
     * entry when its song_id equals the entry's song mid. If several entries match, the last one
     * wins, and a song with no match becomes NOT_DOWNLOADED.
     */
    private ArrayList<SongsBean> downStatus(ArrayList<SongsBean> homePageBeanList) {
        for (SongsBean song : homePageBeanList) {
            boolean isDownLoad = false;
            for (int i = 0; i < PlayMedia.downSongList.size(); i++) {
                if (song.getSong_id().equals(PlayMedia.downSongList.get(i).getSong().getMid())) {
                    song.setDownloadStatus(PlayMedia.downSongList.get(i).getValue());
                    isDownLoad = true;
                }
            }
            if (!isDownLoad) {
                song.setDownloadStatus(DownloadStatus.NOT_DOWNLOADED);
            }
        }
        return homePageBeanList;
    }


    /**
     * Returns an empty list for null or empty input, for malformed JSON and for JSON that parses
     * to null, so callers never get null.
     */
    private ArrayList<SongInfoEntry> parseJsonToList(String json) {
        if (json == null || json.isEmpty()) return new ArrayList<>(); // 处理空值
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<SongInfoEntry>>() {
            }.getType(); // 解析为 ArrayList<SongInfoEntry>
            ArrayList<SongInfoEntry> entries = gson.fromJson(json, type);
            return entries != null ? entries : new ArrayList<>(); // 避免 null 返回
        } catch (JsonSyntaxException e) {
            LogTool.info(TAG, "JSON 解析出错啦!----> updateCacheImg: " + e.getMessage());
            return new ArrayList<>(); // 出错时返回空列表
        }
    }


    /**
     * Set when a next-page request is queued. It is cleared by onLayoutCompleted or by the failure
     * paths of loadNextThemeSong, which keeps page changes from queuing duplicate requests.
     */
    private boolean isLoading = false; // 标记是否正在加载数据
    private boolean hasMore = true;    // 标记是否还有更多数据（加载完所有数据）

    @Override
    public void onLayoutCompleted() {
        isLoading = false;
    }

    /**
     * Queues the next batch when the current page is within three rows of the end. With 50 songs
     * mTotal is 9 (eight full rows and one row of two), so 6 + 3 >= 9 triggers from page 6 onward.
     */
    private void loadNewData() {
        if (isLoading || !hasMore) {
            LogTool.info("数据正在加载，跳过本次请求");
            return;
        }
        int lastCompletelyVisibleItem = mCurrentPage;
        int itemCount = mTotal;
        if (lastCompletelyVisibleItem + 3 >= itemCount && itemCount > 0) {
            isLoading = true;
            mThreadHandler.sendEmptyMessage(LOAD_NEXT_THEME_SONG);
        }
    }


    /**
     * Runs on the worker thread and blocks on execute(). Success needs a success HTTP status, code
     * 0, non-null data and a non-null song list. hasMore is left as the caller set it. mTotal is
     * written here, while songBeanList and the adapter are only changed in the posted block.
     */
    private void loadThemeSong() {
        LogTool.info(TAG, "执行loadThemeSong==mThemeId==" + mThemeId);
        Map<String, String> headers = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
        Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("index", 0);
        bodyParams.put("nums", pageNum);
        bodyParams.put("playlist_id", mThemeId + "");
        if (type == 0) {
            bodyParams.put("playlist_type", "theme");
        } else {
            bodyParams.put("playlist_type", "custom_playlist");
        }
        RequestBody requestBody = RequestKgBody.createRequestBody(bodyParams);
        Call<MultiPlayList> call = RetrofitManager.createServiceKG(ApiService.class).getPlayList(headers, requestBody);
        try {
            Response<MultiPlayList> response = call.execute();
            if (response.isSuccessful() && response.body() != null && response.body().getCode() == 0 && response.body().getData() != null && response.body().getData().getSongs() != null) {
                List<MultiPlayList.DataBean.SongsBean> songsBeans = response.body().getData().getSongs();
                ArrayList<SongsBean> newList = new ArrayList<>();
                for (MultiPlayList.DataBean.SongsBean song : songsBeans) {
                    newList.add(new SongsBean(song));
                }
                ArrayList<SongsBean> songsBeans1 = downStatus(newList);
                ArrayList<ArrayList<SongsBean>> list = splitList(songsBeans1, SONG_NUM);
                mTotal = list.size();
                LogTool.info(TAG, "翻页总数==" + mTotal + "数量总数==" + newList.size());
                myHandler.post(() -> {
                    mRvThemeSongList.setVisibility(View.VISIBLE);
                    no_data_view.setVisibility(View.INVISIBLE);

                    updateTotalQuantity(list);
                    mSongAdapter.submitList(list);
                    // Returns the helper to the first page and resets its offset, because the new
                    // list starts at row 0.
                    scrollHelper.changePage(0, 0);
                    scrollHelper.setOffsetY();
                    songBeanList = list;
                    updatePageInfo();
                });
                myHandler.sendEmptyMessageDelayed(GONE_LOADING, GONE_LOADING_TIME);
            } else {
                String responseBody = "";
                int code = response.code();
                if (response.errorBody() != null) {
                    responseBody = response.errorBody().string();
                    // When the error body contains either of these codes and the service exists, a
                    // token refresh is requested; the no-data view is shown either way.
                    if ((responseBody.contains("40004") || responseBody.contains("40002")) && KService.Companion.getMyService() != null) {
                        LogTool.info("执行保底token请求");
                        KService.Companion.getMyService().refreshToken(false, 0);
                    }
                }
                LogTool.info(TAG, "loadThemeSong请求失败，响应码：" + response.code() + ", 错误信息：" + responseBody);
                initNoData(code);
            }
        } catch (Exception e) {
            // -1 is shown when the request itself threw, as opposed to an HTTP code from a failed
            // response.
            initNoData(-1);
        }
    }

    /**
     * Shows the no-data view with the given code. It returns without doing anything after detach,
     * because myHandler is null by then.
     */
    private void initNoData(int code) {
        Handler handler = myHandler;
        if (handler == null) {
            return;
        }
        handler.sendEmptyMessage(GONE_LOADING);
        mCurrentPage = 0;
        ArrayList<ArrayList<SongsBean>> finalList = new ArrayList<>();
        handler.post(() -> {
            mRvThemeSongList.setVisibility(View.INVISIBLE);
            updateTotalQuantity(finalList);
            mSongAdapter.submitList(finalList);
            scrollHelper.changePage(0, 0);
            scrollHelper.setOffsetY();
            songBeanList = finalList;
            mCurrentPage = 0;
            updatePageInfo();
            no_data_text.setText("暂无数据（" + code + ")");
            no_data_view.setVisibility(View.VISIBLE);
        });
    }


    /**
     * Requests the songs after those already held and rebuilds every row, old and new. With 50
     * held and 50 returned, the 100 songs split into 17 rows: sixteen of six and one of four.
     * hasMore follows the server's has_more flag, which stops further requests once it is not 1.
     */
    private void loadNextThemeSong() {
        if (type == 2) {
            return;
        }
        LogTool.info(TAG, "执行loadThemeSong==mThemeId==" + mThemeId);
        Map<String, String> headers = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
        Map<String, Object> bodyParams = new HashMap<>();
        // The next request starts after the songs already held: with 50 songs loaded,
        // totalQuantity is 50 and index is 50.
        bodyParams.put("index", totalQuantity);
        bodyParams.put("nums", pageNum);
        bodyParams.put("playlist_id", mThemeId + "");
        if (type == 0) {
            bodyParams.put("playlist_type", "theme");
        } else {
            bodyParams.put("playlist_type", "custom_playlist");
        }
        RequestBody requestBody = RequestKgBody.createRequestBody(bodyParams);
        Call<MultiPlayList> call = RetrofitManager.createServiceKG(ApiService.class).getPlayList(headers, requestBody);
        try {
            Response<MultiPlayList> response = call.execute();
            if (response.isSuccessful() && response.body().getCode() == 0) {
                MultiPlayList.DataBean data = response.body().getData();
                hasMore = data.getHas_more() == 1;
                if (data != null && data.getSongs() != null) {
                    List<MultiPlayList.DataBean.SongsBean> songsBeans = data.getSongs();
                    ArrayList<SongsBean> newList = new ArrayList<>();
                    // Old rows are flattened first so that the new songs fill the last partial row
                    // before new rows start.
                    for (ArrayList<SongsBean> songsBeans2 : songBeanList) {
                        newList.addAll(songsBeans2);
                    }
                    for (MultiPlayList.DataBean.SongsBean song : songsBeans) {
                        newList.add(new SongsBean(song));
                    }
                    ArrayList<SongsBean> songsBeans1 = downStatus(newList);
                    ArrayList<ArrayList<SongsBean>> list = splitList(songsBeans1, SONG_NUM);
                    mTotal = list.size();
                    myHandler.post(() -> {
                        updateTotalQuantity(list);
                        mSongAdapter.submitList(list);
                        songBeanList = list;
                        updatePageInfo();
                    });
                    // The hide is delayed so the posted list update runs first, as in
                    // loadThemeSong.
                    myHandler.sendEmptyMessageDelayed(GONE_LOADING, GONE_LOADING_TIME);
                } else {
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
            isLoading = false;
            Handler handler = myHandler;
            if (handler == null) {
                return;
            }
            handler.sendEmptyMessage(GONE_LOADING);
        }
    }


    /**
     * Clears the list and mThemeName, so showView will load even the same theme again. It goes
     * through the worker thread so it queues behind any load already waiting there.
     */
    private void initLoad() {
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            ArrayList<ArrayList<SongsBean>> finalList = new ArrayList<>();
            mCurrentPage = 1;
            mainHandler.post(() -> {
                mThemeName = "";
                updateTotalQuantity(finalList);
                mSongAdapter.submitList(finalList);
                scrollHelper.changePage(0, 0);
                scrollHelper.setOffsetY();
                songBeanList = finalList;
            });
        });
    }

    /**
     * Shows the loading view, builds rows from completed downloads off the main thread, and shows
     * the no-data view with page 0 when there are none. The mSongAdapter check skips the UI update
     * if the adapter is not set.
     */
    private void initCacheLoad() {
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            mainHandler.removeMessages(GONE_LOADING);
            mainHandler.sendEmptyMessage(SHOW_LOADING);
            mCurrentPage = 1;
            ArrayList<ArrayList<SongsBean>> finalList = getInitCacheData();
            mTotal = finalList.size();
            mainHandler.post(() -> {
                if (mSongAdapter != null) {
                    if (!finalList.isEmpty()) {
                        mRvThemeSongList.setVisibility(View.VISIBLE);
                        no_data_view.setVisibility(View.INVISIBLE);
                    } else {
                        mCurrentPage = 0;
                        mRvThemeSongList.setVisibility(View.INVISIBLE);
                        no_data_view.setVisibility(View.VISIBLE);
                    }
                    mSongAdapter.submitList(finalList);
                    scrollHelper.changePage(0, 0);
                    scrollHelper.setOffsetY();
                    songBeanList = finalList;
                    updatePageInfo();
                    mainHandler.sendEmptyMessage(GONE_LOADING);
                }
            });
        });
    }


    /**
     * Keeps only COMPLETED entries, in the order of PlayMedia.downSongList, each wrapped as a
     * SongsBean already marked completed.
     */
    private ArrayList<ArrayList<SongsBean>> getInitCacheData() {
        ArrayList<SongsBean> copy = new ArrayList<>();
        for (SongInfoEntry songInfoEntry : PlayMedia.downSongList) {
            if (songInfoEntry.getValue() == DownloadStatus.COMPLETED) {
                copy.add(new SongsBean(songInfoEntry, DownloadStatus.COMPLETED));
            }
        }
        return splitList(copy, SONG_NUM);
    }

    /**
     * Adds up the row sizes; rows of 6, 6 and 2 give 14.
     */
    private void updateTotalQuantity(ArrayList<ArrayList<SongsBean>> finalList) {
        int insertItemCount = 0;
        for (ArrayList<SongsBean> songsBeans : finalList) {
            insertItemCount += songsBeans.size();
        }
        totalQuantity = insertItemCount;
    }


    @Override
    public void visible() {
    }


    /**
     * Hiding the layout returns it to the All tab and empties the list, so the next showView
     * starts fresh.
     */
    @Override
    public void gone() {
        chooseTextAll();
        resetData();
    }


    /**
     * The helper reports 0-based page indexes, which become 1-based in mCurrentPage. Focus is
     * moved to the list only when a focus paging call asked for it and the page really changed.
     * Only the All tab fetches more songs.
     */
    private void initPageListener() {
        scrollHelper.setOnPageChangeListener(index -> {
            LogTool.info(TAG, "翻页页数" + index + "总页数==" + mTotal);
            if (isFocus) {
                if (mCurrentPage != index + 1) {
                    mRvThemeSongList.requestFocus();
                }
                isFocus = false;
            }
            mCurrentPage = index + 1;
            updatePageInfo();
            if (isAll) {
                loadNewData();
            }
        });
    }

    /**
     * Set by focusNextPage or focusPreviousPage and cleared by the next page-change callback.
     */
    private boolean isFocus = false;

    /**
     * Called from the adapter when focus moves past the last visible row; pages forward by the
     * same 300 used by the next-page button.
     */
    @Override
    public void focusNextPage(boolean requestFocus) {
        isFocus = requestFocus;
        scrollHelper.changePage(0, 300);
    }

    @Override
    public void focusPreviousPage(boolean requestFocus) {
        isFocus = requestFocus;
        scrollHelper.changePage(0, -300);
    }


    @Override
    public void toSongsBySingerFragment(String singer_id, String singer_name, String singer_cover) {
        Bundle args = new Bundle();
        args.putString("mSingerId", singer_id);
        args.putString("mSingerName", singer_name);
        args.putString("mSingerCover", singer_cover);
        mInterface.showSongBySing2(args, themeSongLayout);
    }
}
