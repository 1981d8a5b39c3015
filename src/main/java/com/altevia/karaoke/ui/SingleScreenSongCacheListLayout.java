/*
 * Shows the songs in the shared download list as vertical pages of five, filtered by a keyword
 * from a search pad, together with a cache-assistant switch, a clean-cache action and a cache
 * progress readout. Each reload runs getInitData on a private HandlerThread, which reads
 * PlayMedia.downSongList, counts completed downloads, filters the entries and splits them into
 * pages. The result is posted back to the main handler, which hands it to the adapter, updates the
 * "N首" count and page number, and hides the loading spinner. Reloads are started by becoming
 * visible, by a new search keyword, by gone(), and by the runnable registered with
 * ListRefreshManager. onDetachedFromWindow tears down the receivers, both handlers and the thread,
 * after which updateCacheImg returns without doing anything.
 */
package com.altevia.karaoke.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.DownloadStatus;
import com.altevia.karaoke.bean.FocusPageInterface;
import com.altevia.karaoke.bean.LayoutInterface;
import com.altevia.karaoke.bean.LinearLayoutManagerInterface;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.ProcBottomTool;
import com.altevia.karaoke.bean.SongInfoEntry;
import com.altevia.karaoke.bean.interfaces.SearchActionListener;
import com.altevia.karaoke.databinding.ListUi3Binding;
import com.altevia.karaoke.manager.ListRefreshManager;
import com.altevia.karaoke.manager.MyLinearLayoutManager;
import com.altevia.karaoke.ui.adapter.MySingleScreenCacheAdapter;
import com.altevia.karaoke.ui.fragment.SearchPadProc2;
import com.altevia.karaoke.utils.PagingScrollHelper;
import com.altevia.karaoke.utils.SharedPrefsHelper;
import com.altevia.karaoke.view.CachePopView;
import com.altevia.karaoke.view.CleanPopView;
import com.altevia.karaoke.view.LoadingViewTwo;
import com.tencent.karaoke.download.cache.DownloadCacheManager;
import com.tools.JniLibs;
import com.tools.LogTool;

import java.util.ArrayList;

/*
数据list为一个集合  滚动1页为5个
 */
public class SingleScreenSongCacheListLayout extends BaseLineLayout implements LinearLayoutManagerInterface, FocusPageInterface {


    private Context mContext = null;
    /**
     * Registered with ListRefreshManager in init and released in onDetachedFromWindow, so outside
     * refresh events rebuild the list through updateCacheImg.
     */
    private final Runnable mRefreshRunnable = () -> updateCacheImg();
    private LayoutInterface mInterface;
    /**
     * Always this layout; it is what ButOnClickListener passes to LayoutInterface.onReturnPage.
     */
    private SingleScreenSongCacheListLayout mSongCacheListLayout;

    private TextView mTextTitle;
    private TextView mTextPageInfo;
    private String mListName = "缓存歌曲";

    /**
     * Receives the page lists from initLoad and updateCacheImg and calls back into focusNextPage
     * and focusPreviousPage through FocusPageInterface.
     */
    private MySingleScreenCacheAdapter mSongCacheAdapter;   // 歌曲列表

    private int index = 50;

    private RecyclerView mRvSongList;


    //  当前页码
    private int mCurrentPage = 1;

    /**
     * Page count, set by getInitData on the worker thread each time the data is rebuilt.
     */
    private int mTotal = 0; //一共N页

    /**
     * Drives page-by-page scrolling of the RecyclerView and reports the zero-based page index to
     * the listener in initPageListener.
     */
    private PagingScrollHelper scrollHelper;

    /**
     * mThreadHandler runs getInitData on mThread; myHandler runs on the main looper and handles
     * the SHOW_LOADING and GONE_LOADING messages.
     */
    private Handler mThreadHandler;
    private Handler myHandler;
    private final int SHOW_LOADING = 1111;
    private final int GONE_LOADING = 1112;
    /**
     * Created with the object and started in initView; onDetachedFromWindow quits it and clears
     * the field.
     */
    private HandlerThread mThread = new HandlerThread("SongCacheListLayout");
    private boolean isSearch = false;

    /**
     * The pages currently shown; showSearchPageInfo uses its size to clamp mCurrentPage.
     */
    private ArrayList<ArrayList<SongInfoEntry>> songBeanList = new ArrayList<>();
    private ListUi3Binding mBinding=null;

    /**
     * Splits the list into consecutive chunks of at most size items, each copied into its own
     * ArrayList rather than left as a view of the source. For example, 12 items with size 5 give
     * chunks of 5, 5 and 2, and an empty source gives an empty result. size must be positive.
     */
    public static <T> ArrayList<ArrayList<T>> splitList(ArrayList<T> sourceList, int size) {
        ArrayList<ArrayList<T>> resultList = new ArrayList<>();

        for (int i = 0; i < sourceList.size(); i += size) {
            int end = Math.min(i + size, sourceList.size());
            ArrayList<T> sublist = new ArrayList<>(sourceList.subList(i, end));
            resultList.add(sublist);
        }

        return resultList;
    }

    /**
     * Main-thread callback that shows or hides the loading spinner; returning false lets the
     * Handler's own handleMessage run afterwards.
     */
    Handler.Callback callback = msg -> {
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

    /**
     * Does nothing; the worker handler is only used to post runnables.
     */
    Handler.Callback threadCallback = msg -> {
        return false;
    };

    private LinearLayout no_data_view;
    private LoadingViewTwo loadingView;

    /**
     * Must be set before the return button is clicked, because ButOnClickListener calls mInterface
     * without checking it.
     */
    public void setLayoutInterface(LayoutInterface layoutInterface) {
        mInterface = layoutInterface;
    }

    /**
     * getInitData first counts COMPLETED entries into this field; setFew then overwrites it with
     * the number still waiting, which is what isShowNoCached tests.
     */
    private int cacheCount=0;
    /**
     * Total number of entries in PlayMedia.downSongList at the last rebuild.
     */
    private int maxCacheCount=0;

    public SingleScreenSongCacheListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SingleScreenSongCacheListLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * Clamps the current page to the page count before showing it. For example, page 4 with only 3
     * pages shows 3; an empty list leaves the page at 0 and shows "0".
     */
    private void showSearchPageInfo() {
        if (mCurrentPage > songBeanList.size()) {
            mCurrentPage = songBeanList.size();
        }
        // Covers a page of 0, left over from an empty load, once data exists again.
        if (mCurrentPage == 0 && !songBeanList.isEmpty()) {
            mCurrentPage = 1;
        }
        if (mTextPageInfo != null) {
            mTextPageInfo.setText("" + mCurrentPage);
        }
    }

    /**
     * 初始化控件
     */
    @SuppressLint("WrongConstant")
    private void init(Context context) {
         // Inflates and attaches the layout first, because initView and initRecyclerView look up
         // views inside it.
         mBinding= ListUi3Binding.inflate(LayoutInflater.from(context),this,true);

        mSongCacheListLayout = this;
        mContext = context;
        initView();
        initRecyclerView();
        // Registers the broadcast receiver that leads to mRefreshRunnable; both are undone in
        // onDetachedFromWindow.
        ListRefreshManager.INSTANCE.initRegisterReceiver(mContext);
        ListRefreshManager.INSTANCE.setMyCacheAdapterRunnable(mRefreshRunnable);
    }


    /**
     * Set by focusNextPage and focusPreviousPage and consumed once by the page listener.
     */
    private boolean isFocus = false; //翻页后是否需要让列表重新获取焦点

    /**
     * Clears the pad's input and routes its search actions to mSearchActionListener.
     */
    public void setSearchPadProc(SearchPadProc2 mSearchPadProc) {
        this.mSearchPadProc = mSearchPadProc;
        mSearchPadProc.clearInput();
        mSearchPadProc.setSearchActionListener(mSearchActionListener);
    }

    private SearchPadProc2 mSearchPadProc = null;

    /**
     * Set when the adapter's search-key callback switches the pad with changeEditText; the next
     * search action reverts it once with changeEditText2.
     */
    private boolean isItemOnclick = false;

    private String mKeyWord = "";

    /**
     * Match mode for getInitData: 1 uses JniLibs.isSpareMatch, or takes every entry when the
     * keyword is empty; 2 uses a plain substring test. Any other value matches nothing.
     */
    private int mode = 1;

    /**
     * Stores the mode before searching, so getInitData uses it on the next reload.
     */
    SearchActionListener mSearchActionListener = (text, mode) -> {
        this.mode = mode;
        if (isItemOnclick) {
            isItemOnclick = false;
            mSearchPadProc.changeEditText2();
        }
        performSearch(text, mode);
    };


    /**
     * Returns when the keyword is unchanged, so a change of mode alone with the same keyword does
     * not reload. Otherwise it stores the keyword and reloads, unless the global data load is
     * still running.
     */
    private void performSearch(String keyWord, int mode) {
        if (!mKeyWord.isEmpty()) {
            if (mKeyWord.equals(keyWord)) {
                return;
            }
        }


        if (mKeyWord.equals(keyWord)) {
            return;
        }
        mKeyWord = keyWord;

        if (!PlayMedia.initDataLoading.get()) {
            resetData();
        }
    }


    private void resetData() {
        initLoad();
    }

    private void initView() {
        // The stored "cache_switch" flag is true when ordering mode is on, so the switch is shown
        // checked when the flag is false.
        boolean readBooleanFromPrefs = SharedPrefsHelper.readBooleanCacheFromPrefs(mContext,"sing_data_prefs_file", "cache_switch");
        mBinding.cacheAssistant.setChecked(!readBooleanFromPrefs);
        mBinding.cleanLayout.setVisibility(VISIBLE);
        mTextPageInfo = (TextView) findViewById(R.id.list_page_text);
        no_data_view = (LinearLayout) findViewById(R.id.no_data_view);

        findViewById(R.id.list_return_button).setOnClickListener(new ButOnClickListener()); // 直接返回上一页

        mTextTitle = (TextView) findViewById(R.id.nav_select_song2);
        mTextTitle.setText(mListName);

        mTextPageInfo = (TextView) findViewById(R.id.list_page_text);
        // 菊花总布局。正在加载布局
        loadingView = (LoadingViewTwo) findViewById(R.id.surface_view);

        // Negative offsets move one page back and positive offsets one page forward, the same
        // offsets the focus methods use.
        findViewById(R.id.list_pre_page).setOnClickListener(v -> {
            scrollHelper.changePage(0, -300);
        });

        findViewById(R.id.list_nxt_page).setOnClickListener(v -> {

            scrollHelper.changePage(0, 300);
        });

        // The worker looper only exists after start(), so the thread has to be started before
        // mThreadHandler is built on it.
        myHandler = new Handler(Looper.getMainLooper(), callback);
        mThread.start();
        mThreadHandler = new Handler(mThread.getLooper(), threadCallback);


        // On confirm, any earlier pending hide is cancelled, the spinning overlay is shown and
        // runnable is scheduled 10 seconds later to hide it. The cache is then trimmed and every
        // PlayMedia song list is cleared.
        mBinding.cleanLayout.setOnClickListener(v -> {
           ProcBottomTool.cleanPop(mContext, new CleanPopView.OnCallBack() {
                        @Override
                        public void sure() {
                            //清理歌曲
                            myHandler.removeCallbacks(runnable);
                            mBinding.cleanLoadLayout.setVisibility(View.VISIBLE);
                            mBinding.cleanLoadLayout.startAnimation(mRotateAnimation);
                            myHandler.postDelayed(runnable, 10000);
                            DownloadCacheManager.getInstance().trimSpace(true);
                            //清理列表
                            PlayMedia.cleanAllSongList();
                        }

                        @Override
                        public void cacel() {
                            //取消
                        }
                    }
            );
        });
        // Setting a listener makes the overlay clickable, so taps on it are consumed while it is
        // showing.
        mBinding.cleanLoadLayout.setOnClickListener(v -> {

        });
        // One full counter-clockwise turn about the view's centre every 2000 ms, repeated at
        // constant speed until runnable cancels it.
        mRotateAnimation = new RotateAnimation(
                0, -360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(new LinearInterpolator()); // 设置匀速旋转插值器
        mRotateAnimation.setRepeatCount(Animation.INFINITE); // 设置无限循环
        mRotateAnimation.setDuration(2000);
      isShowNoCached();

        //加个开关
        mBinding.cacheAssistant.setOnClickListener(v -> {
            // The click has already toggled the switch, so each cancel branch puts it back to the
            // state that matches the current mode.
            if (PlayMedia.isOrderingMode.get()) {
                // Popup type 1 turns ordering mode off: the switch is checked, the flag is stored
                // as false, the progress hint is refreshed and PlayMedia handles the change to
                // cache mode.
                ProcBottomTool.cachePop(getContext(), 1, new CachePopView.OnCallBack() {
                    @Override
                    public void sure() {
                        PlayMedia.isOrderingMode.set(false);
                        mBinding.cacheAssistant.setChecked(true);
                        SharedPrefsHelper.writeBooleanCacheFromPrefs(mContext, "sing_data_prefs_file", "cache_switch", false);
                        isShowNoCached();
                        PlayMedia.cacheModelDealwith();
                    }

                    @Override
                    public void cacel() {
                        mBinding.cacheAssistant.setChecked(false);
                    }
                });
            } else {
                // Popup type 2 turns ordering mode on, stores the flag as true and resumes
                // playback, either replaying or moving on to the next song.
                ProcBottomTool.cachePop(getContext(), 2, new CachePopView.OnCallBack() {
                    @Override
                    public void sure() {
                        PlayMedia.isOrderingMode.set(true);
                        mBinding.cacheAssistant.setChecked(false);
                        SharedPrefsHelper.writeBooleanCacheFromPrefs(mContext, "sing_data_prefs_file", "cache_switch", true);
                        // Without a PlayMedia.mProcPresentation the next song is played.
                        if (PlayMedia.mProcPresentation != null && PlayMedia.mProcPresentation.getVideoSurfaceView().getVisibility() == INVISIBLE) {
                            // Replays only when the presentation exists and its video surface is
                            // INVISIBLE.
                            if (PlayMedia.mProcPresentation != null) {
                                PlayMedia.replay2();
                            }
                        } else {
                            PlayMedia.next();
                        }
                        isShowNoCached();
                    }

                    @Override
                    public void cacel() {
                        mBinding.cacheAssistant.setChecked(true);
                    }
                });
            }


        });


        // Draws switch_bg while the switch has focus, so the focused control is visible during key
        // navigation.
        mBinding.cacheAssistant.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mBinding.cacheAssistant.setBackgroundResource(R.drawable.switch_bg);
            } else {
                mBinding.cacheAssistant.setBackground(null);
            }
        });

        // Consumes move events so that dragging does not reach the switch; other touch actions
        // fall through to the click handling.
        mBinding.cacheAssistant.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                return true;
            }
            return false;
        });
    }

    /**
     * Brings the switch in line with the global mode: checked means ordering mode is off.
     */
    public void updateAssistant() {
        if(PlayMedia.isOrderingMode.get()){
            mBinding.cacheAssistant.setChecked(false);
        }else{
            mBinding.cacheAssistant.setChecked(true);
        }
    }

    /**
     * Posted to the view so callers on any thread update the text on the UI thread.
     */
    public void setDownName(String name) {
        mBinding.cacheName.post(() ->   mBinding.cacheName.setText(name));

    }

    /**
     * Also posted to the UI thread; pro is shown as "缓存中pro%" and passed to the progress bar
     * unchanged.
     */
    public void setCachePro(int pro) {
            mBinding.cacheProgress.post(() -> {
                mBinding.cacheNamePro.setText("缓存中" + pro + "%");
                mBinding.cacheProgress.setProgress(pro);
            });
    }

    /**
     * Called with maxCacheCount minus the completed count. For example, 10 entries with 7
     * completed show "3首" and set cacheCount to 3.
     */
    public void setFew(int x) {
        cacheCount=x;
        mBinding.cacheProVT.setText(x + "首");
        isShowNoCached();
    }

    /**
     * 是否显示无缓存提示
     */
    public void isShowNoCached() {
        // Progress views appear only when ordering mode is off and at least one song is still
        // waiting; otherwise they are reset to 0% and hidden, and the no-cache hint is shown.
        if (!PlayMedia.isOrderingMode.get()) {
           if(cacheCount==0){
               mBinding.cacheName.setVisibility(INVISIBLE);
               mBinding.cacheName.setText("");
               mBinding.cacheNamePro.setText("缓存中" + 0 + "%");
               mBinding.cacheNamePro.setVisibility(View.INVISIBLE);
               mBinding.cacheProgress.setVisibility(View.INVISIBLE);
               mBinding.cacheProgress.setProgress(0);
               mBinding.noCachedContent.setVisibility(VISIBLE);
           }else{
               mBinding.cacheName.setVisibility(VISIBLE);
               mBinding.cacheNamePro.setVisibility(View.VISIBLE);
               mBinding.cacheProgress.setVisibility(View.VISIBLE);
               mBinding.noCachedContent.setVisibility(INVISIBLE);

           }
        } else {
            mBinding.cacheName.setVisibility(INVISIBLE);
            mBinding.cacheName.setText("");
            mBinding.cacheNamePro.setText("缓存中" + 0 + "%");
            mBinding.cacheNamePro.setVisibility(View.INVISIBLE);
            mBinding.cacheProgress.setVisibility(View.INVISIBLE);
            mBinding.cacheProgress.setProgress(0);
            mBinding.noCachedContent.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops further refresh callbacks first, then drops pending messages and shuts the worker
        // thread down with quitSafely.
        ListRefreshManager.INSTANCE.UnRegisterReceiver(mContext);
        ListRefreshManager.INSTANCE.releaseRunnable(mRefreshRunnable);
        if (mSongCacheAdapter != null) {
            mSongCacheAdapter.unregisterReceiver(mContext);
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

    private void initLoad() {

        // Captured in a local variable so the background task posts back through this handler even
        // if the field is cleared on detach.
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            ArrayList<ArrayList<SongInfoEntry>> updata = getInitData();
            LogTool.info("返回集合数量==" + updata.size());
            mainHandler.post(() -> {
                if (!updata.isEmpty()) {
                    no_data_view.setVisibility(View.INVISIBLE);
                    mRvSongList.setVisibility(View.VISIBLE);
                } else {
                    // With no pages, the page becomes 0 and the empty view replaces the list.
                    mCurrentPage = 0;
                    no_data_view.setVisibility(View.VISIBLE);
                    mRvSongList.setVisibility(View.INVISIBLE);
                }
                mSongCacheAdapter.submitList(updata);
                setFew(maxCacheCount-cacheCount);
                // Unlike updateCacheImg, a full load jumps back to the first page and resets the
                // scroll offset.
                scrollHelper.changePage(0, 0);
                scrollHelper.setOffsetY();
                songBeanList = updata;
                showSearchPageInfo();
                // Hides the spinner that onVisibilityChanged may have shown.
                mainHandler.sendEmptyMessage(GONE_LOADING);
            });

        });
    }
    /**
     * 设置歌曲列表
     */
    private void initRecyclerView() {


        mRvSongList = (RecyclerView) findViewById(R.id.song_list_recycler_view);

        // Vertical paging; the helper is attached before the layout manager is set, and
        // updateLayoutManger runs after it.
        scrollHelper = new PagingScrollHelper();
        scrollHelper.mOrientation = PagingScrollHelper.ORIENTATION.VERTICAL;
        // The manager is given this layout as its LinearLayoutManagerInterface, whose
        // onLayoutCompleted here does nothing.
        final MyLinearLayoutManager manager = new MyLinearLayoutManager(mContext,this);
        manager.setOrientation(RecyclerView.VERTICAL);
        scrollHelper.setUpRecycleView(mRvSongList);
        mRvSongList.setLayoutManager(manager);

        mRvSongList.setHasFixedSize(true);

        scrollHelper.updateLayoutManger();
        scrollHelper.scrollToPosition(0);
        mRvSongList.setHorizontalScrollBarEnabled(true);
        mRvSongList.setHasFixedSize(true);

        // 设置适配器
        mSongCacheAdapter = new MySingleScreenCacheAdapter(mContext, mRvSongList);
        mSongCacheAdapter.setFocusPageInterface(this);
        // Runs when the adapter asks for the search pad; the flag makes the next search action
        // switch the pad back. It needs setSearchPadProc to have been called first.
        mSongCacheAdapter.setOnSearchKeyListener(
                () -> {
                    mSearchPadProc.changeEditText();
                    isItemOnclick = true;
                }
        );
        mRvSongList.setAdapter(mSongCacheAdapter);

        initPageListener();

    }


    private RotateAnimation mRotateAnimation;

    /**
     * true shows the loading view and starts it; false stops it and hides it.
     */
    private void startOrStopLoading(boolean status) {
        if (status) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();

        } else {
            loadingView.stop();
            loadingView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 该页变为可见时，显示加载状态并刷新数据
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        View view = this;
        // Reacts only to this view itself becoming visible. While the global data load runs it
        // only shows the spinner. Otherwise, on the first show it shows the spinner and clears
        // hasInitRun, and every show reloads the data.
        if (changedView == view && visibility == View.VISIBLE) {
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
        }
    }

    public void visible() {
    }

    public void onLayoutCompleted() {

    }


    /**
     * Rebuilds the list like initLoad but keeps the current page, clamped to the new page count,
     * instead of scrolling to the top.
     */
    public void  updateCacheImg() {
        // A cleared handler means the view has been detached, so the refresh is dropped.
        if (mThreadHandler == null) {
            return;
        }
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
           ArrayList<ArrayList<SongInfoEntry>> updata = getInitData();
            mainHandler.post(() -> {
                // A refresh counts as the first load, so gone() will not reload again.
                if(hasInitRun){
                    hasInitRun = false;
                }
                if (!updata.isEmpty()) {
                    no_data_view.setVisibility(View.INVISIBLE);
                    mRvSongList.setVisibility(View.VISIBLE);
                } else {
                    mCurrentPage = 0;
                    no_data_view.setVisibility(View.VISIBLE);
                    mRvSongList.setVisibility(View.INVISIBLE);
                }
                mSongCacheAdapter.submitList(updata);
                setFew(maxCacheCount-cacheCount);
                songBeanList = updata;
                showSearchPageInfo();
                mainHandler.sendEmptyMessage(GONE_LOADING);
            });

        });
    }

    /**
     * 初始化数据
     */
    private ArrayList<ArrayList<SongInfoEntry>> getInitData() {
        // Runs on the worker thread and writes cacheCount, maxCacheCount and mTotal, which the
        // main-thread code reads afterwards.
        cacheCount=0;
        maxCacheCount=0;
        maxCacheCount=PlayMedia.downSongList.size();
        ArrayList<SongInfoEntry> searchList = new ArrayList<SongInfoEntry>();

        for (SongInfoEntry bean : PlayMedia.downSongList) {
            if(bean.getValue()== DownloadStatus.COMPLETED){
                cacheCount++;
            }
            // Each matching entry is added as a new SongInfoEntry built from the original.
            if (mode == 2) {
                if (bean.getSong().getSongName().contains(mKeyWord)) {
                    searchList.add(new SongInfoEntry(bean));
                }
            } else if (mode == 1) {
                if (mKeyWord.isEmpty()) {
                    searchList.add(new SongInfoEntry(bean));
                } else {
                    // Only a return value of 1 counts as a match.
                    int myFlag = JniLibs.isSpareMatch(bean.getSong().getSongName(), mKeyWord);
                    //模糊匹配歌名
                    if (myFlag == 1) {
                        searchList.add(new SongInfoEntry(bean));
                    }
                }
            }
        }

        // Pages of five, which fixes the page size shown by the list.
        ArrayList<ArrayList<SongInfoEntry>> songBeanList = splitList(searchList, 5);
        mTotal = songBeanList.size();
        return songBeanList;
    }

    /**
     * Resets the search pad and keyword when leaving. During the global load it only hides the
     * spinner; otherwise it reloads only if no load has cleared hasInitRun yet.
     */
    @Override
    public void gone() {
        if (mSearchPadProc != null) {
            mSearchPadProc.changeEditText2();
            mSearchPadProc.clearInput();
            mKeyWord = "";
        }

        if (PlayMedia.initDataLoading.get()) {
            myHandler.sendEmptyMessage(GONE_LOADING);
        } else {
            if (hasInitRun) {
                resetData();
            }
        }
    }

    /**
     * Sends this layout to LayoutInterface.onReturnPage.
     */
    public class ButOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {     // 点击返回上一页
            LogTool.info("返回一级");
            mInterface.onReturnPage(mSongCacheListLayout);
        }
    }


    /**
     * The helper reports zero-based pages, so index 0 is shown as page 1.
     */
    private void initPageListener() {
        scrollHelper.setOnPageChangeListener(i -> {
            if (isFocus) {
                // Takes focus back only when a focus-driven page change actually landed on a
                // different page.
                if (mCurrentPage != i + 1) {
                    mRvSongList.requestFocus();
                }
                isFocus = false;
            }

            mCurrentPage = i + 1;
            showSearchPageInfo();
        });
    }


    /**
     * Runs 10 seconds after a clean starts. It always hides the overlay; only when the rotation is
     * still attached does it cancel the rotation and, outside ordering mode, restart the cache
     * downloads.
     */
    final Runnable runnable = () -> {
        mBinding.cleanLoadLayout.setVisibility(View.INVISIBLE);

        if (mBinding.cleanLoadLayout.getAnimation() != null) {

            mBinding.cleanLoadLayout.getAnimation().cancel();
            mBinding.cleanLoadLayout.clearAnimation();
            if (!PlayMedia.isOrderingMode.get()) {
                PlayMedia.startDownCacheList();
            }
        }
    };

    /**
     * mode records whether the list should take focus again once the page has changed.
     */
    @Override
    public void focusNextPage(boolean mode) {
        isFocus = mode;
        scrollHelper.changePage(0, 300);
    }

    @Override
    public void focusPreviousPage(boolean mode) {
        isFocus = mode;
        scrollHelper.changePage(0, -300);
    }

    /**
     * True until the first visible load or refresh; while it stays true, gone() triggers a reload
     * and the next show displays the spinner.
     */
    private boolean hasInitRun = true;
}
