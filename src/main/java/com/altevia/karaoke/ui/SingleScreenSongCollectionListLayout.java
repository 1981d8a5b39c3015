/*
 * Shows the favorite songs from PlayMedia.favoriteList as vertical pages of SONG_NUM (six)
 * entries. Refreshes come from becoming visible, gone(), the collect broadcast and the
 * ListRefreshManager runnable. Each one runs getInitData on the background HandlerThread, which
 * copies the favorites, tags the copies with download status from PlayMedia.downSongList and
 * splits them into pages. It then posts to the main-looper handler to toggle the empty view,
 * submit the pages to the adapter and update the page number. The handlers and worker thread are
 * created during construction and torn down in onDetachedFromWindow, together with the receivers.
 */
package com.altevia.karaoke.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.DownloadStatus;
import com.altevia.karaoke.bean.FocusPageInterface;
import com.altevia.karaoke.bean.LayoutInterface;
import com.altevia.karaoke.bean.LinearLayoutManagerInterface;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.SongCollect;
import com.altevia.karaoke.databinding.ListUi2Binding;
import com.altevia.karaoke.manager.ListRefreshManager;
import com.altevia.karaoke.manager.MyLinearLayoutManager;
import com.altevia.karaoke.ui.adapter.MySingleScreenCollectionAdapter;
import com.altevia.karaoke.utils.PagingScrollHelper;
import com.altevia.karaoke.utils.SPUtils;
import com.altevia.karaoke.view.LoadingViewTwo;
import com.tools.LogTool;

import java.util.ArrayList;
import java.util.List;

public class SingleScreenSongCollectionListLayout extends BaseLineLayout implements LinearLayoutManagerInterface, FocusPageInterface {
    private static String TAG = "SongCollectionListLayout";
    private Context mContext = null;
    /**
     * One fixed instance, so the reference registered with ListRefreshManager in init is the same
     * one released in onDetachedFromWindow.
     */
    private final Runnable mRefreshRunnable = this::updateCacheImg;

    private String mListName = "收藏歌曲";
    /**
     * One-based page number shown in the page text; set to 0 when there are no favorites.
     */
    private int mCurrentPage = 1;

    /**
     * Both totals hold the page count from the last getInitData call, e.g. 13 favorites give 3.
     */
    private int mTotal = 0;
    private int mTotalPage = 0;

    private RecyclerView mRvSongList;
    private LoadingViewTwo loadingView;
    private TextView mTextPageInfo;
    /**
     * Self reference that lambdas and ButOnClickListener pass to onReturnPage.
     */
    private SingleScreenSongCollectionListLayout mSongCollectionListLayout;
    /**
     * Worker thread for getInitData; started in initView and quit in onDetachedFromWindow.
     */
    private HandlerThread mThread = new HandlerThread("SongCacheListLayout");
    private Handler myHandler;
    private Handler mThreadHandler;
    private LayoutInterface mInterface;
    private MySingleScreenCollectionAdapter mMyCollectionAdapter;
    /**
     * Current pages as submitted to the adapter; each inner list holds at most SONG_NUM songs.
     */
    private ArrayList<ArrayList<SongCollect>> songBeanList = new ArrayList<>();
    private ListUi2Binding mBinding = null;
    private PagingScrollHelper scrollHelper;
    /**
     * Message codes handled by callback on the main-looper handler to show or hide the loading
     * view.
     */
    private final int SHOW_LOADING = 1111;
    private final int GONE_LOADING = 1112;
    private LinearLayout no_data_view;
    /**
     * Songs per page, and also the number of list_item_idN slots clickMenu probes in each row.
     */
    private int SONG_NUM = 6;

    /**
     * Returning false lets the Handler's own handleMessage run after this callback as well.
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

    private Handler.Callback threadCallback = message -> {
        return false;
    };

    /**
     * Walks the list in steps of chunkSize and copies each subList view into its own ArrayList.
     * For example, 13 items with chunkSize 6 give slices [0,6), [6,12) and [12,13), so the page
     * sizes are 6, 6 and 1. An empty list gives no pages.
     */
    public static <T> ArrayList<ArrayList<T>> splitList(List<T> list, int chunkSize) {
        ArrayList<ArrayList<T>> partitions = new ArrayList<>();
        for (int start = 0; start < list.size(); start += chunkSize) {
            int end = Math.min(start + chunkSize, list.size());
            List<T> chunk = list.subList(start, end);
            partitions.add(new ArrayList<>(chunk));
        }
        return partitions;
    }

    public SingleScreenSongCollectionListLayout(Context context) {
        super(context);
        init(context);
    }

    public SingleScreenSongCollectionListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The order matters. The binding must be inflated before findViewById works. initView creates
     * no_data_view and the handlers, which initRecyclerView and the refresh paths then use.
     */
    private void init(Context context) {
        mBinding = ListUi2Binding.inflate(LayoutInflater.from(context), this, true);
        mSongCollectionListLayout = this;
        mContext = context;
        initView();
        initRecyclerView();
        initBroad();
        ListRefreshManager.INSTANCE.initRegisterReceiver(mContext);
        ListRefreshManager.INSTANCE.setMyCollectionAdapterRunnable(mRefreshRunnable);
    }

    /**
     * Reloads all pages whenever a favorite is added. The main handler is copied into a local
     * first, so the inner post uses the handler that existed when the broadcast arrived.
     */
    private BroadcastReceiver mSongCollectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogTool.info("收藏发生变化");
            Handler mainHandler = myHandler;
            mThreadHandler.post(() -> {
                ArrayList<ArrayList<SongCollect>> initData = getInitData();
                mainHandler.post(() -> {
                    if (!initData.isEmpty()) {
                        no_data_view.setVisibility(View.INVISIBLE);
                        mRvSongList.setVisibility(View.VISIBLE);
                    } else {
                        no_data_view.setVisibility(View.VISIBLE);
                        mRvSongList.setVisibility(View.INVISIBLE);
                    }
                    mMyCollectionAdapter.submitList(initData);
                    songBeanList = initData;
                });
            });
        }
    };

    /**
     * From API 26, the registerReceiver overload that takes a flags argument is used with
     * RECEIVER_NOT_EXPORTED.
     */
    private void initBroad() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.registerReceiver(mSongCollectReceiver,new IntentFilter("com.altevia.karaoke.SONG_COLLECT_ADD"),Context.RECEIVER_NOT_EXPORTED);
        }else {
            mContext.registerReceiver(mSongCollectReceiver,new IntentFilter("com.altevia.karaoke.SONG_COLLECT_ADD"));
        }
    }

    @Override
    public void setLayoutInterface(LayoutInterface layoutInterface) {
        mInterface = layoutInterface;
    }

    /**
     * Shows only the current page number, e.g. "2", not the total page count.
     */
    private void showSearchPageInfo() {
        if (mTextPageInfo != null) {
            mTextPageInfo.setText(mCurrentPage + "");
        }
    }

    private boolean isFocus = false;

    /**
     * Recomputes only the page number, 1 if any favorites exist and otherwise 0. The adapter and
     * the empty view are left as they are.
     */
    private void initLoad2() {
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            ArrayList<ArrayList<SongCollect>> initData = getInitData();
            LogTool.info("集合数量==" + initData.size());
            mainHandler.post(() -> {
                if (!initData.isEmpty()) {
                    //首页
                    mCurrentPage = 1;
                } else {
                    mCurrentPage = 0;
                }
                showSearchPageInfo();
            });
        });
    }


    public void resetData() {
        initLoad();
    }

    private void initView() {
        //隐藏切换提示
        findViewById(R.id.text_switch_layout).setVisibility(GONE);
        mTextPageInfo = findViewById(R.id.list_page_text);
        no_data_view = findViewById(R.id.no_data_view);
        // mInterface must have been set through setLayoutInterface before the return button is
        // clicked.
        findViewById(R.id.list_return_button).setOnClickListener(view -> mInterface.onReturnPage(mSongCollectionListLayout));
        ((TextView) findViewById(R.id.nav_select_song2)).setText(mListName);
        loadingView = findViewById(R.id.surface_view);
        findViewById(R.id.list_pre_page).setOnClickListener(view -> {
            // A negative y value moves to the previous page and a positive one to the next;
            // focusPreviousPage and focusNextPage use the same values.
            scrollHelper.changePage(0, -300);
        });
        findViewById(R.id.list_nxt_page).setOnClickListener(view -> {
            scrollHelper.changePage(0, 300);
        });
        myHandler = new Handler(Looper.getMainLooper(), callback);
        // The thread must be started before getLooper, or there is no looper to bind
        // mThreadHandler to.
        mThread.start();
        mThreadHandler = new Handler(mThread.getLooper(), threadCallback);
    }

    /**
     * Unregisters both receivers and the refresh runnable, drops queued messages, then quits the
     * worker thread. The fields are nulled, so updateCacheImg stops early afterwards.
     */
    @Override
    protected void onDetachedFromWindow() {
        mContext.unregisterReceiver(mSongCollectReceiver);
        ListRefreshManager.INSTANCE.UnRegisterReceiver(mContext);
        ListRefreshManager.INSTANCE.releaseRunnable(mRefreshRunnable);
        if (mMyCollectionAdapter != null) {
            mMyCollectionAdapter.unregisterReceiver(mContext);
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

    /**
     * Full reload: installs the delete listener, submits the pages, resets the scroll helper,
     * updates the page text, and finally hides the loading view shown by onVisibilityChanged.
     */
    private void initLoad() {
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            ArrayList<ArrayList<SongCollect>> initData = getInitData();
            LogTool.info("集合数量==" + initData.size());
            mainHandler.post(() -> {
                if (!initData.isEmpty()) {
                    no_data_view.setVisibility(View.INVISIBLE);
                    mRvSongList.setVisibility(View.VISIBLE);
                } else {
                    mCurrentPage = 0;
                    no_data_view.setVisibility(View.VISIBLE);
                    mRvSongList.setVisibility(View.INVISIBLE);
                }
                mMyCollectionAdapter.setSongCollectListener(new MySingleScreenCollectionAdapter.SongCollectListener() {
                    @Override
                    public void onSongCollectDeleted(List<ArrayList<SongCollect>> songCacheList, SongCollect songCollect) {
                        // Removes the song from favoriteSet and the first entry with the same id
                        // from favoriteList. It then rebuilds the pages and saves the shortened
                        // list through SPUtils, so the removal is persisted.
                        PlayMedia.favoriteSet.remove(songCollect.getSongId());
                        for (int i = 0; i < PlayMedia.favoriteList.size(); i++) {
                            if (PlayMedia.favoriteList.get(i).getSongId().equals(songCollect.getSongId())) {
                                PlayMedia.favoriteList.remove(i);
                                break;
                            }
                        }
                        // Emptiness is read from favoriteList after the removal. Deleting the last
                        // song therefore shows the no-data view.
                        if (!PlayMedia.favoriteList.isEmpty()) {
                            no_data_view.setVisibility(View.INVISIBLE);
                            mRvSongList.setVisibility(View.VISIBLE);
                        } else {
                            no_data_view.setVisibility(View.VISIBLE);
                            mRvSongList.setVisibility(View.INVISIBLE);
                        }
                        // getInitData copies the shared SongCollect objects and sets their
                        // download status.
                        ArrayList<ArrayList<SongCollect>> arrayLists = getInitData();
                        mMyCollectionAdapter.submitList(arrayLists);
                        songBeanList = arrayLists;
                        SPUtils.saveSongCollect(mContext, PlayMedia.favoriteList);
                        showSearchPageInfo();
                    }

                    @Override
                    public void toSongsBySingerFragment(String singerId, String singerName, String singerCover) {

                    }
                });
                mMyCollectionAdapter.submitList(initData);
                // The scroll helper is reset with a zero delta and its Y offset is updated after
                // the new pages are submitted.
                scrollHelper.changePage(0, 0);
                scrollHelper.setOffsetY();
                songBeanList = initData;
                showSearchPageInfo();
                // Ends the loading animation that onVisibilityChanged started with SHOW_LOADING.
                mainHandler.sendEmptyMessage(GONE_LOADING);
            });
        });
    }

    private void startOrStopLoading(boolean isStart) {
        if (isStart) {
            loadingView.setVisibility(VISIBLE);
            loadingView.start();
        } else {
            loadingView.stop();
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The scroll helper is attached to the RecyclerView before the layout manager is set, then
     * updateLayoutManger refreshes it. songBeanList is still empty during construction, so the
     * no-data view starts visible.
     */
    private void initRecyclerView() {
        mRvSongList = findViewById(R.id.song_list_recycler_view);
        scrollHelper = new PagingScrollHelper();
        scrollHelper.mOrientation = PagingScrollHelper.ORIENTATION.VERTICAL;
        MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(mContext, this);
        myLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        scrollHelper.setUpRecycleView(mRvSongList);
        mRvSongList.setLayoutManager(myLinearLayoutManager);
        mRvSongList.setHasFixedSize(true);
        scrollHelper.updateLayoutManger();
        scrollHelper.scrollToPosition(0);
        mRvSongList.setHasFixedSize(true);
        mMyCollectionAdapter = new MySingleScreenCollectionAdapter(mContext, mRvSongList);
        mMyCollectionAdapter.setFocusPageInterface(this);
        if (!songBeanList.isEmpty()) {
            no_data_view.setVisibility(View.INVISIBLE);
            mRvSongList.setVisibility(View.VISIBLE);
        } else {
            no_data_view.setVisibility(View.VISIBLE);
            mRvSongList.setVisibility(View.INVISIBLE);
        }
        mRvSongList.setAdapter(mMyCollectionAdapter);
        initPageListener();
        mCurrentPage = 1;
        showSearchPageInfo();
    }

    /**
     * True until the first visible refresh or updateCacheImg run; it limits the loading animation
     * to the first time the list is shown.
     */
    private boolean hasInitRun = true;

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this) {
            if (visibility == VISIBLE) {
                //加载中
                if (PlayMedia.initDataLoading.get()) {
                    myHandler.removeMessages(GONE_LOADING);
                    myHandler.sendEmptyMessage(SHOW_LOADING);
                } else {
                    if (hasInitRun) {
                        hasInitRun = false;
                        myHandler.removeMessages(GONE_LOADING);
                        myHandler.sendEmptyMessage(SHOW_LOADING);
                    }
                    // Each time the view becomes visible while no loading is in progress, a full
                    // initLoad runs.
                    resetData();
                }
            }
        }
    }

    /**
     * 更新缓存图标
     */
    public void updateCacheImg() {
        // After onDetachedFromWindow the thread handler is null, so a late call from
        // ListRefreshManager does nothing.
        if (mThreadHandler == null) {
            return;
        }
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            ArrayList<ArrayList<SongCollect>> initData = getInitData();
            mainHandler.post(() -> {
                // Clears the first-show flag, so a later visibility change reloads without showing
                // the spinner.
                if (hasInitRun) {
                    hasInitRun = false;
                }
                if (!initData.isEmpty()) {
                    no_data_view.setVisibility(View.INVISIBLE);
                    mRvSongList.setVisibility(View.VISIBLE);
                } else {
                    mCurrentPage = 0;
                    no_data_view.setVisibility(View.VISIBLE);
                    mRvSongList.setVisibility(View.INVISIBLE);
                }
                mMyCollectionAdapter.submitList(initData);
                songBeanList = initData;
                showSearchPageInfo();
            });
        });
    }

    /**
     * Finds the first focused item slot among the attached rows and clicks its menu button. Ids
     * are looked up by name; for example, slot index 2 uses "list_item_id3" and
     * "list_item_menu_button3".
     */
    public void clickMenu() {
        if (mRvSongList != null) {
            int childCount = mRvSongList.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View itemView = mRvSongList.getChildAt(i);
                for (int i1 = 0; i1 < SONG_NUM; i1++) {
                    Resources resources = itemView.getResources();
                    RelativeLayout viewById = (RelativeLayout) itemView.findViewById(resources.getIdentifier("list_item_id" + (i1 + 1), "id", mContext.getPackageName()));
                    if (viewById != null) {
                        if (viewById.hasFocus()) {
                            ImageButton li = (ImageButton) itemView.findViewById(mContext.getResources().getIdentifier("list_item_menu_button" + (i1 + 1), "id", mContext.getPackageName()));
                            li.performClick();
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the worker thread. It also writes mTotal and mTotalPage, which are the page counts
     * from splitList.
     */
    private ArrayList<ArrayList<SongCollect>> getInitData() {
        List<SongCollect> favoriteList = PlayMedia.favoriteList;
        ArrayList<SongCollect> songCacheDBBAOList = new ArrayList<>();
        for (SongCollect tmpA : favoriteList) {
            songCacheDBBAOList.add(
                    new SongCollect(tmpA)
            );
        }
        //分页
        ArrayList<ArrayList<SongCollect>> songCacheDBBOSList = splitList(downStatus(songCacheDBBAOList), SONG_NUM);
        int size = songCacheDBBOSList.size();
        mTotal = size;
        mTotalPage = size;
        return songCacheDBBOSList;
    }

    /**
     * For each song, scans every downSongList entry that has a song and copies the entry's value
     * when the mid matches the song id. The scan does not break, so the last match wins. Songs
     * with no match are set to NOT_DOWNLOADED.
     */
    private ArrayList<SongCollect> downStatus(ArrayList<SongCollect> tmp) {
        for (SongCollect songBean : tmp) {
            boolean isEq = false;
            for (int j = 0; j < PlayMedia.downSongList.size(); j++) {
                if (PlayMedia.downSongList.get(j).getSong() != null) {
                    if (songBean.getSongId().equals(PlayMedia.downSongList.get(j).getSong().getMid())) {
                        songBean.setDownloadStatus(PlayMedia.downSongList.get(j).getValue());
                        isEq = true;
                    }
                }
            }
            if (!isEq) {
                songBean.setDownloadStatus(DownloadStatus.NOT_DOWNLOADED);
            }
        }
        return tmp;
    }

    /**
     * If data is still loading, only the spinner is hidden; otherwise the whole list reloads.
     */
    @Override
    public void gone() {
        if (PlayMedia.initDataLoading.get()) {
            myHandler.sendEmptyMessage(GONE_LOADING);
        } else
            resetData();
    }

    /**
     * Updates only the page number; see initLoad2.
     */
    @Override
    public void visible() {
        initLoad2();
    }

    private void initPageListener() {
        // The helper reports a zero-based index, shown as index + 1. When a focus-driven page
        // change lands on a new page, the list takes focus so that key navigation continues inside
        // it.
        scrollHelper.setOnPageChangeListener(index -> {
            if (isFocus) {
                if (mCurrentPage != (index + 1)) {
                    mRvSongList.requestFocus();// 翻页后让列表获取焦点
                }
                isFocus = false;
            }
            mCurrentPage = index + 1;
            showSearchPageInfo();
        });
    }

    @Override
    public void focusNextPage(boolean hasFocus) {
        // Records whether focus should follow the page change before paging; the page listener
        // reads and clears this flag.
        isFocus = hasFocus;
        scrollHelper.changePage(0, 300);
    }

    @Override
    public void focusPreviousPage(boolean hasFocus) {
        isFocus = hasFocus;
        scrollHelper.changePage(0, -300);
    }

    @Override
    public void onLayoutCompleted() {

    }

    /**
     * Does the same as the return button listener in initView.
     */
    public class ButOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            LogTool.info("返回一级");
            mInterface.onReturnPage(mSongCollectionListLayout);
        }
    }

}
