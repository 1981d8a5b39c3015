/*
 * A custom view shows the favorite songs as vertical pages of up to SONG_NUM entries, with a page
 * counter, an empty-state view and a loading indicator. Each reload builds the pages on a
 * background HandlerThread from PlayMedia.favoriteList, or from completed downloads in cache mode,
 * and splits them with splitList. It then posts back to the main-looper handler, which toggles the
 * empty and list views, submits the pages to GeneralCollectionAdapter and keeps them in
 * songBeanList. Reloads come from visibility changes, a SONG_COLLECT_ADD broadcast, the runnable
 * registered with ListRefreshManager and the gone and visible callbacks. While shown, a repeating
 * runnable swaps a next-song text and icon with slide animations, and onDetachedFromWindow undoes
 * the registrations and stops the thread.
 */
package com.altevia.karaoke.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.FocusPageInterface;
import com.altevia.karaoke.bean.LayoutInterface;
import com.altevia.karaoke.bean.LinearLayoutManagerInterface;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.SongCollect;
import com.altevia.karaoke.databinding.GeneralListUi2Binding;
import com.altevia.karaoke.manager.ListRefreshManager;
import com.altevia.karaoke.manager.MyLinearLayoutManager;
import com.altevia.karaoke.ui.adapter.GeneralCollectionAdapter;
import com.altevia.karaoke.utils.PagingScrollHelper;
import com.altevia.karaoke.utils.SPUtils;
import com.altevia.karaoke.utils.SizeUtils;
import com.altevia.karaoke.view.LoadingViewTwo;
import com.tools.LogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲收藏列表布局
 */

public class GeneralSongCollectionListLayout extends BaseLineLayout implements LinearLayoutManagerInterface, FocusPageInterface {

    private static String TAG = "GeneralSongCollectionListLayout";

    /**
     * Message codes handled by callback on myHandler; senders remove any pending GONE_LOADING
     * before sending SHOW_LOADING, so a queued hide cannot cancel a newer show.
     */
    private final int SHOW_LOADING = 1111;
    private final int GONE_LOADING = 1112;
    private Context mContext = null;
    /**
     * Kept as one final instance because the same object must be passed to
     * setMyCollectionAdapterRunnable and later to releaseRunnable; a second this::updateCacheImg
     * would be a different object.
     */
    private final Runnable mRefreshRunnable = this::updateCacheImg;
    private String mListName = "收藏歌曲";
    private LayoutInterface mInterface;
    private RecyclerView mRvSongList;
    private LinearLayout no_data_view;
    private GeneralCollectionAdapter mMyCollectionAdapter;
    private LoadingViewTwo loadingView;
    /**
     * One-based page shown in the counter; the loaders set it to 0 when there are no songs, so the
     * counter then reads page 0.
     */
    private int mCurrentPage = 1;
    private int mTotal = 0;
    private int mTotalPage = 0;
    private TextView mTextPageInfo;
    private ImageView songNextImgIcon;
    private TextView songNextText;
    private PagingScrollHelper scrollHelper;
    private Handler myHandler;
    private Handler mThreadHandler;
    /**
     * Worker thread for the data rebuilds; it is started in initView, quit in onDetachedFromWindow
     * and the field is then set to null.
     */
    private HandlerThread mThread = new HandlerThread("SongCacheListLayout");
    /**
     * Pages last handed to the adapter; each inner list holds at most SONG_NUM songs.
     */
    private ArrayList<ArrayList<SongCollect>> songBeanList = new ArrayList<>();
    private GeneralSongCollectionListLayout mSongCollectionListLayout;
    private GeneralListUi2Binding mBinding = null;
    /**
     * Starts true; the first initCacheData call sets it to false, so later calls do nothing.
     */
    private volatile boolean isAll = true;
    /**
     * Page size, used by splitList and by clickMenu, which probes item ids 1 to SONG_NUM inside
     * each page view.
     */
    private int SONG_NUM = 6;
    /**
     * Runs on the main looper; returning false lets the Handler's own handleMessage run too, which
     * does nothing for a plain Handler.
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
     * Handles no messages, because the worker handler is only used through post.
     */
    private Handler.Callback threadCallback = message -> false;

    public GeneralSongCollectionListLayout(Context context) {
        super(context);
        init(context);
    }

    public GeneralSongCollectionListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * Cuts the list into consecutive copies, and only the last one may be shorter; for example 14
     * items with size 6 give ranges 0 to 6, 6 to 12 and 12 to 14, so three lists of 6, 6 and 2. An
     * empty input gives an empty outer list, and subListSize is expected to be positive.
     */
    public static <T> ArrayList<ArrayList<T>> splitList(List<T> list, int subListSize) {
        ArrayList<ArrayList<T>> subLists = new ArrayList<>();
        for (int i = 0; i < list.size(); i += subListSize) {
            int end = Math.min(i + subListSize, list.size());
            ArrayList<T> subList = new ArrayList<>(list.subList(i, end));
            subLists.add(subList);
        }
        return subLists;
    }

    private void init(Context context) {
        // Inflating with attach set to true makes the bound children part of this view, so the
        // findViewById calls in initView and initRecyclerView can find them.
        mBinding = GeneralListUi2Binding.inflate(LayoutInflater.from(context), this, true);
        mSongCollectionListLayout = this;
        mContext = context;
        // Order matters: initView creates both handlers and starts the worker thread that every
        // loader posts to, and initRecyclerView creates the adapter and paging helper before any
        // data arrives.
        initView();
        initRecyclerView();
        initBroad();
        // Paired with UnRegisterReceiver and releaseRunnable in onDetachedFromWindow.
        ListRefreshManager.INSTANCE.initRegisterReceiver(mContext);
        ListRefreshManager.INSTANCE.setMyCollectionAdapterRunnable(mRefreshRunnable);
    }

    private void initBroad() {
        // The overload with flags exists from API 26; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps away from this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.registerReceiver(mSongCollectReceiver,new IntentFilter("com.altevia.karaoke.SONG_COLLECT_ADD"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mSongCollectReceiver,new IntentFilter("com.altevia.karaoke.SONG_COLLECT_ADD"));
        }
    }

    /**
     * On each SONG_COLLECT_ADD broadcast it rebuilds the favorites on the worker, then on the main
     * thread sets the views and submits the pages; unlike initLoad it leaves the scroll position
     * and the page counter as they are.
     */
    private BroadcastReceiver mSongCollectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogTool.info("收藏发生变化");
            // The handler is read into a local so the posted work uses the handler as it was at
            // this moment, since onDetachedFromWindow later sets the field to null.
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


    @Override
    public void setLayoutInterface(LayoutInterface i) {
        mInterface = i;
    }


    /**
     * Only recomputes whether any favorites exist, to set the counter to page 1 or page 0; nothing
     * is submitted to the adapter.
     */
    private void initLoad2() {
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            ArrayList<ArrayList<SongCollect>> initData = getInitData();
            LogTool.info("集合数量==" + initData.size());
            mainHandler.post(() -> {
                if (!initData.isEmpty()) {
                    mCurrentPage = 1;
                } else {
                    mCurrentPage = 0;
                }
                showSearchPageInfo();
            });
        });
    }


    /**
     * Public entry point for the full favorites reload done by initLoad.
     */
    public void resetData() {
        initLoad();
    }


    private void initView() {
        no_data_view = findViewById(R.id.no_data_view);
        loadingView = findViewById(R.id.surface_view);
        mTextPageInfo = findViewById(R.id.list_page_text);
        songNextImgIcon = findViewById(R.id.song_next_img_icon);
        songNextText = findViewById(R.id.song_next_text);
        songNextImgIcon.setVisibility(GONE);
        // myHandler serves the loading messages; mThread has to be started before getLooper, which
        // waits until the thread's looper exists.
        myHandler = new Handler(Looper.getMainLooper(), callback);
        mThread.start();
        mThreadHandler = new Handler(mThread.getLooper(), threadCallback);
    }

    /**
     * The first call switches the list to downloaded songs and loads them; after that isAll is
     * false, so later calls are ignored.
     */
    public void initCacheData() {
        if (isAll) {
            LogTool.info("initCacheData");
            setTextCacheButton();
        }
    }

    private void setTextCacheButton() {
        isAll = false;
        resetCacheData();
    }

    public void resetCacheData() {
        initCacheLoad();
    }

    /**
     * Cache-mode load: from the worker it asks the main thread to show the loading view, builds
     * pages from completed downloads, then on the main thread submits them, moves the pager back
     * to the start and hides the loading view. Here mTotal counts pages, not songs.
     */
    private void initCacheLoad() {
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            mainHandler.removeMessages(GONE_LOADING);
            mainHandler.sendEmptyMessage(SHOW_LOADING);
            mCurrentPage = 1;
            ArrayList<ArrayList<SongCollect>> initData = getInitCacheData();
            mTotal = initData.size();
            mainHandler.post(() -> {
                if (mMyCollectionAdapter != null) {
                    if (!initData.isEmpty()) {
                        mRvSongList.setVisibility(View.VISIBLE);
                        no_data_view.setVisibility(View.INVISIBLE);
                    } else {
                        mCurrentPage = 0;
                        mRvSongList.setVisibility(View.INVISIBLE);
                        no_data_view.setVisibility(View.VISIBLE);
                    }
                    mMyCollectionAdapter.submitList(initData);
                    // Both paging calls run after each new submission, so the new list is not
                    // shown at the scroll position of the old one.
                    scrollHelper.changePage(0, 0);
                    scrollHelper.setOffsetY();
                    songBeanList = initData;
                    mainHandler.sendEmptyMessage(GONE_LOADING);
                }
            });
        });
    }

    /**
     * Keeps only downloads whose status is COMPLETED, wraps each in a SongCollect, numbers them
     * from 1 and splits them into pages; for example 8 completed downloads are numbered 1 to 8 and
     * give pages of 6 and 2.
     */
    private ArrayList<ArrayList<SongCollect>> getInitCacheData() {
        ArrayList<SongCollect> songList = new ArrayList<>();
        for (com.altevia.karaoke.bean.SongInfoEntry entry : PlayMedia.downSongList) {
            if (entry.getValue() == com.altevia.karaoke.bean.DownloadStatus.COMPLETED){
                songList.add(new com.altevia.karaoke.bean.SongCollect(entry));
            }
        }
        for (int i = 0; i < songList.size(); i++) {
            SongCollect song = songList.get(i);
            // The number is capped, so the 1000th song and every one after it shows 999.
            song.setIndexId(Math.min(i + 1, 999));
        }
        return splitList(songList, SONG_NUM);
    }

    /**
     * Undoes everything init registered, stops the animations, drops queued work and quits the
     * worker; once the handlers are null, updateCacheImg returns early.
     */
    @Override
    protected void onDetachedFromWindow() {
        mContext.unregisterReceiver(mSongCollectReceiver);
        ListRefreshManager.INSTANCE.UnRegisterReceiver(mContext);
        ListRefreshManager.INSTANCE.releaseRunnable(mRefreshRunnable);
        if (mMyCollectionAdapter!=null){
            mMyCollectionAdapter.unregisterReceiver(mContext);
        }
        // mHandler is separate from myHandler; removing mSwitchRunnable here stops the text and
        // icon swapping loop.
        mHandler.removeCallbacks(mSwitchRunnable);
        stopSongIconJumpAnim();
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
     * Full favorites reload: it builds the pages on the worker, then on the main thread sets
     * visibility, installs the delete listener, submits the data, moves the pager to the start,
     * refreshes the counter and hides the loading view.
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
                mMyCollectionAdapter.setSongCollectListener(new GeneralCollectionAdapter.SongCollectListener() {
                    @Override
                    public void onSongCollectDeleted(List<ArrayList<SongCollect>> listION, SongCollect songCollect) {
                        // On delete the song id leaves favoriteSet and the first matching entry
                        // leaves favoriteList; the pages are then rebuilt on the main thread and
                        // favoriteList is saved through SPUtils.
                        PlayMedia.favoriteSet.remove(songCollect.getSongId());
                        for (int i = 0; i < PlayMedia.favoriteList.size() ; i++) {
                            if (PlayMedia.favoriteList.get(i).getSongId().equals(songCollect.getSongId())){
                                PlayMedia.favoriteList.remove(i);
                                // Stopping at the first match removes only one entry per id and
                                // avoids walking the list after its indexes have shifted.
                                break;
                            }
                        }
                        // Visibility is decided from favoriteList after the removal, so deleting
                        // the last song shows the empty view.
                        if (!PlayMedia.favoriteList.isEmpty()) {
                            no_data_view.setVisibility(View.INVISIBLE);
                            mRvSongList.setVisibility(View.VISIBLE);
                        } else {
                            no_data_view.setVisibility(View.VISIBLE);
                            mRvSongList.setVisibility(View.INVISIBLE);
                        }
                        ArrayList<ArrayList<SongCollect>> newData = getInitData();
                        mMyCollectionAdapter.submitList(newData);
                        songBeanList = newData;
                        SPUtils.saveSongCollect(mContext, PlayMedia.favoriteList);
                        showSearchPageInfo();
                    }

                    @Override
                    public void toSongsBySingerFragment(String singerId, String singerName, String singerCover) {

                    }
                });
                mMyCollectionAdapter.submitList(initData);
                scrollHelper.changePage(0, 0);
                scrollHelper.setOffsetY();
                songBeanList = initData;
                showSearchPageInfo();
                mainHandler.sendEmptyMessage(GONE_LOADING);
            });
        });
    }

    private void startOrStopLoading(boolean show) {
        // Shows and starts the loading view, or stops it and hides it; only myHandler's callback
        // calls this.
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
        } else {
            loadingView.stop();
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    // init recyclerView
    private void initRecyclerView() {
        // The pager is set up on the RecyclerView before the layout manager and the adapter are
        // attached.
        mRvSongList = findViewById(R.id.song_list_recycler_view);
        scrollHelper = new PagingScrollHelper();
        scrollHelper.mOrientation = PagingScrollHelper.ORIENTATION.VERTICAL;
        // The layout manager receives this view as its LinearLayoutManagerInterface;
        // onLayoutCompleted is empty here.
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(mContext, this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        scrollHelper.setUpRecycleView(mRvSongList);
        mRvSongList.setLayoutManager(linearLayoutManager);
        mRvSongList.setHasFixedSize(true);
        scrollHelper.updateLayoutManger();
        scrollHelper.scrollToPosition(0);
        mRvSongList.setHasFixedSize(true);
        mMyCollectionAdapter = new GeneralCollectionAdapter(mContext,mRvSongList);
        mMyCollectionAdapter.setFocusPageInterface(this);
        // songBeanList is still the empty list from its initializer at this point, so the empty
        // view shows until a load replaces it.
        if (!songBeanList.isEmpty()) {
            no_data_view.setVisibility(View.INVISIBLE);
            mRvSongList.setVisibility(View.VISIBLE);
        } else {
            no_data_view.setVisibility(View.VISIBLE);
            mRvSongList.setVisibility(View.INVISIBLE);
        }
        mRvSongList.setAdapter(mMyCollectionAdapter);
        initPageListener();
        // The counter reads page 1 before any data has loaded.
        mCurrentPage = 1;
        showSearchPageInfo();
    }

    private void showSearchPageInfo() {
        if (mTextPageInfo != null) {
            // The text reads "Page N".
            mTextPageInfo.setText("第 " + mCurrentPage + " 页");
        }
    }


    /**
     * Asks the registered LayoutInterface to go back and passes this layout; setLayoutInterface
     * has to be called before a click arrives.
     */
    public class ButOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            LogTool.info("返回一级");
            mInterface.onReturnPage(mSongCollectionListLayout);
        }
    }


    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only changes to this view itself count; an ancestor's change arrives with a different
        // changedView and is ignored.
        if (changedView == this) {
            if (visibility == View.VISIBLE) {
                // While the app-wide initial load is still running, only the loading view is
                // shown. Otherwise the first time only, as set by hasInitRun, the loading view is
                // shown, and every time a full reload runs and hides it when done.
                if (PlayMedia.initDataLoading.get()) {
                    myHandler.removeMessages(GONE_LOADING);
                    myHandler.sendEmptyMessage(SHOW_LOADING);
                } else {
                    if (hasInitRun) {
                        hasInitRun = false;
                        myHandler.removeMessages(GONE_LOADING);
                        myHandler.sendEmptyMessage(SHOW_LOADING);
                    }
                    resetData();
                }
                // In both cases the text and icon swapping starts after SHOW_DURATION.
                mHandler.postDelayed(mSwitchRunnable, SHOW_DURATION);
            } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
                mHandler.removeCallbacks(mSwitchRunnable);
                stopSongIconJumpAnim();
                if (songNextImgIcon != null) {
                    songNextImgIcon.setTranslationY(0);
                    songNextImgIcon.setAlpha(1.0f);
                    songNextImgIcon.setVisibility(GONE);
                }
                if (songNextText != null) {
                    songNextText.setTranslationY(0);
                    songNextText.setAlpha(1.0f);
                    songNextText.setVisibility(VISIBLE);
                }
                isShowIcon = true;
            }
        }
    }

    /**
     * Delay in milliseconds between two swaps of the text and the icon.
     */
    private static final long SHOW_DURATION = 6000;
    /**
     * Set by focusNextPage and focusPreviousPage, and used once by the page-change listener.
     */
    private boolean isFocus = false;

    /**
     * Moves the view down from one view height above its place to zero while fading it in over
     * ANIM_DURATION; for the icon, the bobbing loop starts when the drop ends.
     */
    private void slideIn(View view) {
        // Cancels any ViewPropertyAnimator work on the view before alpha and offset are set to
        // their start values.
        view.animate().cancel();
        view.setVisibility(VISIBLE);
        view.setAlpha(0f);
        view.setTranslationY(-view.getHeight());
        ObjectAnimator transY = ObjectAnimator.ofFloat(view, "translationY", -view.getHeight(), 0f);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        transY.setDuration(ANIM_DURATION);
        fadeIn.setDuration(ANIM_DURATION);
        transY.setInterpolator(new LinearInterpolator());
        fadeIn.setInterpolator(new LinearInterpolator());
        if (view == songNextImgIcon) {
            transY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    startSongIconJumpAnim();
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {

                }
            });
        }
        transY.start();
        fadeIn.start();
    }

    /**
     * Moves the view down by its own height while fading it out over 400 ms. At the end the view
     * is set to GONE with offset and alpha reset, so the next slideIn starts from clean values,
     * and then onEnd runs.
     */
    private void slideOut(View view, Runnable onEnd) {
        view.animate().cancel();
        view.setVisibility(VISIBLE);
        view.setAlpha(1f);
        view.setTranslationY(0f);
        if (view == songNextImgIcon) {
            // The bobbing loop is stopped first because it animates the same translationY
            // property.
            stopSongIconJumpAnim();
        }
        ObjectAnimator transY = ObjectAnimator.ofFloat(view, "translationY", 0f, view.getHeight());
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        transY.setDuration(400);
        fadeOut.setDuration(400);
        transY.setInterpolator(new LinearInterpolator());
        fadeOut.setInterpolator(new LinearInterpolator());
        transY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                view.setVisibility(View.GONE);
                view.setTranslationY(0f);
                view.setAlpha(1f);
                if (onEnd != null) {
                    onEnd.run();
                }
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {

            }
        });
        transY.start();
        fadeOut.start();
    }

    private static final long ANIM_DURATION = 400;
    private android.os.Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isShowIcon = true;
    /**
     * Each run slides out the visible label and, once that ends, slides in the other one. It then
     * flips isShowIcon and posts itself again, so it keeps going every SHOW_DURATION until it is
     * removed.
     */
    private final Runnable mSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowIcon) {
                slideOut(songNextText, () -> slideIn(songNextImgIcon));
            } else {
                slideOut(songNextImgIcon, () -> slideIn(songNextText));
            }
            isShowIcon = !isShowIcon;
            mHandler.postDelayed(this, SHOW_DURATION);
        }
    };
    private ObjectAnimator songIconJumpAnimator;
    private static final long JUMP_ANIM_DURATION = 2000;

    /**
     * Bobs the icon through 0, -5dp, +5dp and 0 over two seconds, repeating with no end; any
     * earlier loop is stopped first.
     */
    private void startSongIconJumpAnim() {
        if (songNextImgIcon == null) {
            return;
        }
        stopSongIconJumpAnim();
        int upHeight = SizeUtils.dip2px(songNextImgIcon.getContext(), 5);
        int downHeight = SizeUtils.dip2px(songNextImgIcon.getContext(), 5);
        ObjectAnimator jumpAnim = ObjectAnimator.ofFloat(
                songNextImgIcon,
                "translationY",
                0f, -upHeight, downHeight, 0f
        );
        jumpAnim.setDuration(JUMP_ANIM_DURATION);
        jumpAnim.setInterpolator(new LinearInterpolator());
        jumpAnim.setRepeatCount(Animation.INFINITE);
        jumpAnim.start();
        songIconJumpAnimator = jumpAnim;
    }

    private void stopSongIconJumpAnim() {
        // The reference is only cleared when the animator is running; the icon's offset is set
        // back to zero in every case.
        if (songIconJumpAnimator != null && songIconJumpAnimator.isRunning()) {
            songIconJumpAnimator.cancel();
            songIconJumpAnimator = null;
        }
        if (songNextImgIcon != null) {
            songNextImgIcon.setTranslationY(0f);
        }
    }

    /**
     * Refresh runnable given to ListRefreshManager. It returns at once after detach, when
     * mThreadHandler is null; otherwise it rebuilds the favorites and updates views and counter
     * without moving the pager. It also clears hasInitRun, so the next visible skips the
     * first-time loading view.
     */
    public void updateCacheImg() {
        if (mThreadHandler == null) {
            return;
        }
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            ArrayList<ArrayList<SongCollect>> initData = getInitData();
            mainHandler.post(() -> {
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
     * True until the first visible reload or refresh clears it.
     */
    private boolean hasInitRun = true;

    /**
     * Walks the page views the RecyclerView has attached and, in each, the slots list_item_id1 to
     * list_item_id SONG_NUM, looked up by name at runtime. The first slot that has focus gets its
     * matching list_item_menu_button clicked and the search ends; if no slot has focus, nothing
     * happens.
     */
    public void clickMenu() {
        if (mRvSongList != null) {
            final int count = mRvSongList.getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = mRvSongList.getChildAt(i);
                for (int j = 0; j < SONG_NUM; j++) {
                    RelativeLayout listItem = childView.findViewById(childView.getResources().getIdentifier("list_item_id" + (j + 1), "id", mContext.getPackageName()));
                    if (listItem != null && listItem.hasFocus()) {
                        ImageButton listItemMenuButton = childView.findViewById(mContext.getResources().getIdentifier("list_item_menu_button" + (j + 1), "id", mContext.getPackageName()));
                        listItemMenuButton.performClick();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Wraps each favorite in a new SongCollect, fills in download status and numbering through
     * downStatus, and splits the result into pages; mTotalPage and mTotal both get the page count.
     */
    private ArrayList<ArrayList<SongCollect>> getInitData() {
        List<SongCollect> songCollectList = PlayMedia.favoriteList;
        ArrayList<SongCollect> songBeanList = new ArrayList<>();
        for (SongCollect song : songCollectList) {
            SongCollect entry = new SongCollect(song);
            songBeanList.add(entry);
        }
        ArrayList<ArrayList<SongCollect>> arrayLists = splitList(downStatus(songBeanList), SONG_NUM);
        mTotalPage = arrayLists.size();
        mTotal = arrayLists.size();
        return arrayLists;
    }

    /**
     * For each song it scans every download whose song is not null and compares its mid with the
     * song id. Because the scan does not stop, the last match sets the status, and songs with no
     * match get NOT_DOWNLOADED; then each song is numbered from 1, capped at 999.
     */
    private ArrayList<SongCollect> downStatus(ArrayList<SongCollect> songList) {
        for (SongCollect entry : songList) {
            boolean isDown = false;
            for (int i = 0; i < PlayMedia.downSongList.size(); i++) {
                if (PlayMedia.downSongList.get(i).getSong()==null){
                    continue;
                }
                if (entry.getSongId().equals(PlayMedia.downSongList.get(i).getSong().getMid())) {
                    entry.setDownloadStatus(PlayMedia.downSongList.get(i).getValue());
                    isDown = true;
                }
            }
            if (!isDown) {
                entry.setDownloadStatus(com.altevia.karaoke.bean.DownloadStatus.NOT_DOWNLOADED);
            }
        }
        for (int i = 0; i < songList.size(); i++) {
            SongCollect song = songList.get(i);
            song.setIndexId(Math.min(i + 1, 999));
        }
        return songList;
    }

    @Override
    public void gone() {
        if (PlayMedia.initDataLoading.get()) {
            myHandler.sendEmptyMessage(GONE_LOADING);
        } else {
            resetData();
        }
    }

    @Override
    public void visible() {
        initLoad2();
    }

    @Override
    public void onLayoutCompleted() {

    }

    /**
     * index is the zero-based page, so the counter shows index plus one. After a focus-driven move
     * that lands on a different page, the RecyclerView takes focus, and isFocus is cleared after a
     * single page change either way.
     */
    private void initPageListener() {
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

    public void initAllData() {
    }

    @Override
    public void focusNextPage(boolean focus) {
        isFocus = focus;
        scrollHelper.changePage(0, 300);
    }

    @Override
    public void focusPreviousPage(boolean focus) {
        isFocus = focus;
        scrollHelper.changePage(0, -300);
    }
}
