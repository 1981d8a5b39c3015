/*
 * Shows the user's favourite songs from PlayMedia.favoriteList in a paged RecyclerView, with eight
 * songs per adapter item. getInitData copies the favourites, marks each copy with its state from
 * PlayMedia.downSongList and splits them into pages; initLoad and updateCacheImg do that on a
 * private HandlerThread and post the result to the main thread, which sets the empty view, the
 * adapter and the page text. initRecyclerView must run once before any reload has effect, because
 * both reloads return early while mRvSongList is null. Reloads are started by visibility changes,
 * gone() and a runnable registered with ListRefreshManager, while a SHOW_LOADING/GONE_LOADING
 * message pair on the main handler drives the loading animation.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.DownloadStatus;
import com.altevia.karaoke.bean.FocusPageInterface;
import com.altevia.karaoke.bean.LayoutInterface;
import com.altevia.karaoke.bean.LinearLayoutManagerInterface;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.SongCollect;
import com.altevia.karaoke.bean.interfaces.PagingScrollHelperInterface;
import com.altevia.karaoke.databinding.LayoutSongCacheListBinding;
import com.altevia.karaoke.manager.ListRefreshManager;
import com.altevia.karaoke.manager.MyLinearLayoutManager;
import com.altevia.karaoke.manager.RemoteControlManagement;
import com.altevia.karaoke.ui.adapter.MyCollectionAdapter;
import com.altevia.karaoke.utils.PagingScrollHelper;
import com.altevia.karaoke.utils.SPUtils;
import com.altevia.karaoke.view.LoadingViewTwo;
import com.tools.LogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the two callback interfaces so that MyLinearLayoutManager and the adapter, which are
 * both given this layout, can report layout completion and ask for the next or previous page.
 */
public class SongCollectionListLayout extends BaseLineLayout implements LinearLayoutManagerInterface,
        FocusPageInterface {

    private static String TAG = "SongCollectionListLayout";

    private Context mContext = null;
    /**
     * Kept as one final instance so the runnable registered with ListRefreshManager in init is the
     * same object released in onDetachedFromWindow.
     */
    private final Runnable mRefreshRunnable = this::updateCacheImg;
    private SongCollectionListLayout mSongCollectionListLayout;
    private LayoutInterface mInterface;
    private RecyclerView mRvSongList;

    private boolean first = true;
    private TextView mTextTitle, mTextPageInfo;
    private String mListName = "收藏歌曲";
    private String mListId;
    private String mConstantKey;
    /**
     * One-based page shown in the page text; set to 0 when there are no favourites and otherwise
     * driven by the page listener.
     */
    private int mCurrentPage = 1;
    /**
     * Both totals hold the number of pages, not songs; getInitData sets them.
     */
    private int mTotal = 0;
    private int mTotalPage = 0;

    private final int SHOW_LOADING = 1111;

    private Handler myHandler;//主线程handler
    private Handler mThreadHandler;//子线程handler
    private boolean isSearch = false;
    private MyCollectionAdapter mMyCollectionAdapter;
    private ImageView mImgBack;
    private PagingScrollHelperInterface scrollHelper;
    private ImageView frameImg;
    /**
     * Pages currently given to the adapter, each with at most eight songs.
     */
    private ArrayList<ArrayList<SongCollect>> songBeanList = new ArrayList<ArrayList<SongCollect>>();
    //加载动画
    private LoadingViewTwo loadingView;

    private LinearLayout list_pre_page;
    private LinearLayout no_data_view;
    private TextView list_pre_page_p_text;
    private LinearLayout list_nxt_page;
    private TextView list_pre_page_n_text;
    private LayoutSongCacheListBinding mBinding = null;

    public SongCollectionListLayout(Context context) {
        super(context);
        init(context);
    }

    public SongCollectionListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Cuts the list into consecutive chunks of itemSize; only the last chunk can be shorter. With
     * 19 items and itemSize 8, the chunks cover 0-8, 8-16 and 16-19, so their sizes are 8, 8 and
     * 3. An empty list gives an empty result. itemSize must be positive, since i advances by
     * itemSize.
     */
    public static <T> ArrayList<ArrayList<T>> splitList(List<T> list, int itemSize) {
        ArrayList<ArrayList<T>> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i = i + itemSize) {
            // 取当批次的范围
            int fromIndex = i;
            // 这里的toIndex是下一次分组的开始
            int toIndex = Math.min(i + itemSize, list.size());
            // 将当批次的数据放入到result
            result.add(new ArrayList<>(list.subList(fromIndex, toIndex)));
        }
        // Each chunk is a new ArrayList, so it does not stay a subList view tied to the source
        // list.
        return result;
    }

    @Override
    public void setLayoutInterface(LayoutInterface layoutInterface) {
        mInterface = layoutInterface;
    }

    /**
     * Writes only the current page number, with no total.
     */
    private void showSearchPageInfo() {
        if (mTextPageInfo != null) {
            mTextPageInfo.setText(mCurrentPage + "");
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only this view's own change to VISIBLE counts, not a change on an ancestor.
        if (changedView == this && visibility == View.VISIBLE) {
            if (mImgBack != null) {
                mImgBack.requestFocus();
            }
            // While the global initial data load is still running, the loading animation is shown;
            // otherwise the list reloads, but only after initRecyclerView has run.
            if (PlayMedia.initDataLoading.get()) {
                // A pending hide is removed first so that it cannot cancel the show sent right
                // after it.
                myHandler.removeMessages(GONE_LOADING);
                myHandler.sendEmptyMessage(SHOW_LOADING);
            } else if (hasInitRun) {
                resetData();
            }
        }
    }

    public void resetData() {
        initLoad();
    }

    private final int GONE_LOADING = 1112;

    /**
     * Runs from both constructors after super, so the field initialisers, including mThread and
     * both callbacks, already exist when initView uses them.
     */
    private void init(Context context) {
        mBinding = LayoutSongCacheListBinding.inflate(LayoutInflater.from(context), this, true);
        RemoteControlManagement.INSTANCE.setCollectionView(mBinding);
        mSongCollectionListLayout = this;
        mContext = context;
        initView();
        // 注册广播接收器
        ListRefreshManager.INSTANCE.initRegisterReceiver(mContext);
        ListRefreshManager.INSTANCE.setMyCollectionAdapterRunnable(mRefreshRunnable);
    }

    /**
     * scrollHelper is created only in initRecyclerView, so the two page buttons depend on that
     * having run.
     */
    private void initView() {
        mImgBack = findViewById(R.id.nav_select_img_back);
        frameImg = findViewById(R.id.frame_img);
        frameImg.setImageResource(R.drawable.collect_bg);
        mTextPageInfo = findViewById(R.id.list_page_text);
        list_pre_page = findViewById(R.id.list_pre_page);
        list_nxt_page = findViewById(R.id.list_nxt_page);
        list_pre_page_p_text = findViewById(R.id.list_pre_page_p_text);
        list_pre_page_n_text = findViewById(R.id.list_pre_page_n_text);
        no_data_view = findViewById(R.id.no_data_view);
        mImgBack.setOnClickListener(new ButOnClickListener());
        findViewById(R.id.list_return_button).setOnClickListener(view -> {
            mInterface.onReturnPage(mSongCollectionListLayout);
        });
        TextView view = findViewById(R.id.nav_select_song2);
        view.setText(mListName);
        mTextPageInfo = findViewById(R.id.list_page_text);
        loadingView = findViewById(R.id.surface_view);
        findViewById(R.id.nav_select_song1).setOnClickListener(new ButOnClickListener());
        // Negative offsets page back and positive ones page forward, the same values
        // focusPreviousPage and focusNextPage use.
        findViewById(R.id.list_pre_page).setOnClickListener(view12 -> scrollHelper.changePage(-300, 0));
        findViewById(R.id.list_nxt_page).setOnClickListener(view1 -> scrollHelper.changePage(300, 0));
        mTextTitle = findViewById(R.id.song_jukebox_text_title);
        mTextTitle.setText(mListName);
        myHandler = new Handler(Looper.getMainLooper(), callback);
        // The thread must be started before getLooper, which waits for a started thread's looper
        // and returns null for a thread that was never started.
        mThread.start();
        mThreadHandler = new Handler(mThread.getLooper(), threadCallback);
    }

    private HandlerThread mThread = new HandlerThread(TAG);

    /**
     * Returning false lets the Handler's own handleMessage run too. Show and hide are both
     * processed on the main looper.
     */
    private Handler.Callback callback = message -> {
        switch (message.what) {
            case SHOW_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                loadingView.start();
                break;
            case GONE_LOADING:
                loadingView.stop();
                loadingView.setVisibility(View.INVISIBLE);
                break;
        }
        return false;
    };

    /**
     * Handles no messages; the background thread is used only through post.
     */
    private Handler.Callback threadCallback = message -> {
        return false;
    };

    /**
     * Stops the background thread and drops queued work. After this both handlers are null, so
     * initLoad and initRecyclerView throw if called later; updateCacheImg does nothing.
     */
    @Override
    protected void onDetachedFromWindow() {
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
     * Reads and splits the favourites on the background thread, then applies them on the main
     * thread. myHandler is copied into a local first, so the posted task uses the handler that
     * existed when it was queued. changePage(0, 0) and setOffsetX move the pager back to reflect
     * the new data.
     */
    private void initLoad() {
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            if (mRvSongList == null) {
                return;
            }
            ArrayList<ArrayList<SongCollect>> splitList = getInitData();
            LogTool.info("集合数量==" + splitList.size());
            mainHandler.post(() -> {
                if (!splitList.isEmpty()) {
                    no_data_view.setVisibility(View.INVISIBLE);
                    mRvSongList.setVisibility(View.VISIBLE);
                } else {
                    mCurrentPage = 0;
                    no_data_view.setVisibility(View.VISIBLE);
                    mRvSongList.setVisibility(View.INVISIBLE);
                }
                mTextTitle.setText(mListName);
                mMyCollectionAdapter.submitList(splitList);
                scrollHelper.changePage(0, 0);
                scrollHelper.setOffsetX();
                songBeanList = splitList;
                showSearchPageInfo();
            });
        });
    }

    /**
     * Set once by initRecyclerView; onVisibilityChanged and gone reload only when it is true.
     */
    private boolean hasInitRun = false;

    /**
     * Builds the list once. The background task sets the flag and shows the loading animation. The
     * main-thread task then creates the pager, layout manager and adapter, loads the first pages,
     * starts at page 1 and hides the loading animation. A second call returns at the flag check.
     */
    public void initRecyclerView() {
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {

            if (hasInitRun) return;
            hasInitRun = true;
            mainHandler.removeMessages(GONE_LOADING);
            mainHandler.sendEmptyMessage(SHOW_LOADING);
            mainHandler.post(() -> {
                mRvSongList = findViewById(R.id.recycler_view);
                scrollHelper = new PagingScrollHelper();

                MyLinearLayoutManager manger = new MyLinearLayoutManager(mContext, mSongCollectionListLayout);
                scrollHelper.setUpRecycleView(mRvSongList);
                mRvSongList.setLayoutManager(manger);
                mRvSongList.setHasFixedSize(true);
                scrollHelper.updateLayoutManger();
                scrollHelper.scrollToPosition(0);
                mRvSongList.setHorizontalScrollBarEnabled(true);
                mRvSongList.setHasFixedSize(true);

                mMyCollectionAdapter = new MyCollectionAdapter(mContext, mRvSongList);
                mMyCollectionAdapter.setSongCollectListener(new MyCollectionAdapter.SongCollectListener() {


                    @Override
                    public void onSongCollectDeleted(List<ArrayList<SongCollect>> splitList, SongCollect songCollect) {
                        PlayMedia.favoriteSet.remove(songCollect.getSongId());
                        for (int i = 0; i < PlayMedia.favoriteList.size(); i++) {
                            if (PlayMedia.favoriteList.get(i).getSongId().equals(songCollect.getSongId())) {
                                PlayMedia.favoriteList.remove(i);
                                break;
                            }
                        }
                        if (!PlayMedia.favoriteList.isEmpty()) {
                            no_data_view.setVisibility(View.INVISIBLE);
                            mRvSongList.setVisibility(View.VISIBLE);
                        } else {
                            no_data_view.setVisibility(View.VISIBLE);
                            mRvSongList.setVisibility(View.INVISIBLE);
                        }
                        ArrayList<ArrayList<SongCollect>> split = getInitData();
                        mMyCollectionAdapter.submitList(split);
                        songBeanList = split;
                        SPUtils.saveSongCollect(mContext, PlayMedia.favoriteList);
                        showSearchPageInfo();
                    }

                    @Override
                    public void toSongsBySingerFragment(String songId, String name, String photo) {
                        Bundle bundle = new Bundle();
                        bundle.putString("mSingerId", songId);
                        bundle.putString("mSingerName", name);
                        bundle.putString("mSingerCover", photo);
                        mInterface.showSongBySing2(bundle, mSongCollectionListLayout);
                    }
                });
                mMyCollectionAdapter.setFocusPageInterface(mSongCollectionListLayout);
                // Filled in place, so the list object submitted is the same field that later
                // refreshes replace.
                songBeanList.clear();
                songBeanList.addAll(getInitData());
                if (!songBeanList.isEmpty()) {
                    no_data_view.setVisibility(View.INVISIBLE);
                    mRvSongList.setVisibility(View.VISIBLE);
                } else {
                    no_data_view.setVisibility(View.VISIBLE);
                    mRvSongList.setVisibility(View.INVISIBLE);
                }
                mRvSongList.setAdapter(mMyCollectionAdapter);
                mMyCollectionAdapter.submitList(songBeanList);
                initPageListener();
                mCurrentPage = 1;
                showSearchPageInfo();
                mainHandler.sendEmptyMessage(GONE_LOADING);
            });
        });
    }

    /**
     * Runs through ListRefreshManager. It rebuilds the pages so that each song's download state
     * matches PlayMedia.downSongList, and it does nothing until both the recycler and the adapter
     * exist. Unlike initLoad, it does not move the pager.
     */
    public void updateCacheImg() {
        if (mThreadHandler == null) {
            return;
        }
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {

            if (mRvSongList == null) return;
            if (mMyCollectionAdapter == null) return;
            ArrayList<ArrayList<SongCollect>> initData = getInitData();
            mainHandler.post(() -> {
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
     * Clicks the menu button of the focused song. Each recycler child holds slots list_item_id1 to
     * list_item_id8, matching the eight songs per page, with buttons list_item_menu_button1 to 8
     * looked up by name at runtime. It stops at the first focused slot and does nothing if no slot
     * has focus.
     */
    public void clickMenu() {
        if (mRvSongList != null) {
            int childCount = mRvSongList.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = mRvSongList.getChildAt(i);
                for (int j = 0; j < 8; j++) {
                    RelativeLayout viewById = childAt.findViewById(childAt.getResources().getIdentifier(
                            "list_item_id" + (j + 1), "id", mContext.getPackageName()));
                    if (viewById != null && viewById.hasFocus()) {
                        ((ImageButton) childAt.findViewById(mContext.getResources().getIdentifier("list_item_menu_button" + (j + 1), "id", mContext.getPackageName()))).performClick();
                        return;
                    }
                }
            }

        }
    }

    @Override
    public void onLayoutCompleted() {

    }

    /**
     * Builds a new SongCollect from each favourite, so downStatus sets its status on these new
     * objects and not on the entries of favoriteList. With 19 favourites the result has three
     * pages, and mTotal and mTotalPage become 3. It is called on the background thread by the
     * reloads and on the main thread by initRecyclerView and the delete callback.
     */
    private ArrayList<ArrayList<SongCollect>> getInitData() {
        List<SongCollect> newSongCollected = PlayMedia.favoriteList;
        ArrayList<SongCollect> list = new ArrayList<>();
        for (SongCollect bean : newSongCollected) {
            list.add(new SongCollect(bean));
        }
        ArrayList<ArrayList<SongCollect>> splitList = splitList(downStatus(list), 8);
        mTotal = splitList.size();
        mTotalPage = splitList.size();
        return splitList;
    }

    /**
     * Matches a song when its songId equals the mid of a download entry's song, skipping entries
     * with no song. The scan does not break, so if several entries match, the last one sets the
     * status. A song with no match gets NOT_DOWNLOADED. The same list is changed in place and
     * returned.
     */
    private ArrayList<SongCollect> downStatus(ArrayList<SongCollect> songBeanList) {
        for (SongCollect bean : songBeanList) {
            boolean flag = false;
            for (int i = 0; i < PlayMedia.downSongList.size(); i++) {
                if (PlayMedia.downSongList.get(i).getSong() != null &&
                        bean.getSongId().equals(PlayMedia.downSongList.get(i).getSong().getMid())) {
                    bean.setDownloadStatus(PlayMedia.downSongList.get(i).getValue());
                    flag = true;
                }
            }
            if (!flag) {
                bean.setDownloadStatus(DownloadStatus.NOT_DOWNLOADED);
            }
        }
        return songBeanList;
    }

    @Override
    public void visible() {

    }

    /**
     * Also reloads the list once it is built. If the initial data load is still running, it only
     * hides the loading animation.
     */
    @Override
    public void gone() {
        if (PlayMedia.initDataLoading.get()) {
            myHandler.sendEmptyMessage(GONE_LOADING);
        } else if (hasInitRun) {
            resetData();
        }
    }

    private void initPageListener() {
        // The index from the helper is zero-based. If a page turn was asked for with focus and the
        // page really changed, the recycler takes focus. The flag is cleared on the first page
        // event either way.
        scrollHelper.setOnPageChangeListener(index -> {
            if (isFocus) {
                if (mCurrentPage != index + 1) {
                    mRvSongList.requestFocus();
                }
                isFocus = false;
            }
            mCurrentPage = index + 1;
            showSearchPageInfo();
        });
    }

    private boolean isFocus = false;

    /**
     * Stores the flag for the page listener before turning the page, since the listener reads it
     * when the page changes.
     */
    @Override
    public void focusNextPage(boolean focus) {
        isFocus = focus;
        scrollHelper.changePage(300, 0);
    }

    @Override
    public void focusPreviousPage(boolean focus) {
        isFocus = focus;
        scrollHelper.changePage(-300, 0);
    }

    /**
     * Used by both the back image and nav_select_song1, and returns through mInterface like
     * list_return_button does.
     */
    public class ButOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            LogTool.info("返回一级");
            mInterface.onReturnPage(mSongCollectionListLayout);
        }
    }
}
