/*
 * Shows the offline download cache as a paged song list with a search box, a switch between
 * ordering mode and cache mode, and a button that clears the cache. A worker HandlerThread builds
 * the pages from PlayMedia.downSongList, filtering by the current keyword and search mode and
 * cutting the result into pages of six. The main-thread handler then hands the pages to the
 * adapter, sets the empty view, the count of songs not yet downloaded and the page number, and
 * hides the loading spinner. init must run first, because it creates both handlers and starts the
 * thread. initRecyclerView must also run before any reload, since it creates the adapter and the
 * scroll helper. Detaching unregisters the receivers, clears both handlers and stops the thread.
 */
package com.altevia.karaoke.ui;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.altevia.karaoke.bean.interfaces.PagingScrollHelperInterface;
import com.altevia.karaoke.bean.interfaces.SearchActionListener;
import com.altevia.karaoke.databinding.LayoutSongCacheList2Binding;
import com.altevia.karaoke.manager.ListRefreshManager;
import com.altevia.karaoke.manager.MyLinearLayoutManager;
import com.altevia.karaoke.manager.RemoteControlManagement;
import com.altevia.karaoke.ui.adapter.MyCacheAdapter;
import com.altevia.karaoke.ui.fragment.SearchPadProc3;
import com.altevia.karaoke.utils.PagingScrollHelper;
import com.altevia.karaoke.utils.SharedPrefsHelper;
import com.altevia.karaoke.view.CachePopView;
import com.altevia.karaoke.view.CleanPopView;
import com.altevia.karaoke.view.LoadingViewTwo;
import com.tencent.karaoke.download.cache.DownloadCacheManager;
import com.tools.JniLibs;
import com.tools.LogTool;

import java.util.ArrayList;

public class SongCacheListLayout extends BaseLineLayout implements LinearLayoutManagerInterface, FocusPageInterface {
    private static String TAG = "SongCacheListLayout";

    private Context mContext = null;
    /**
     * A single instance is kept so that the same object registered with ListRefreshManager in init
     * can be released on detach.
     */
    private final Runnable mRefreshRunnable = this::updateCacheImg;

    private boolean first = true;

    /**
     * 接口，用于页面跳转
     */
    private LayoutInterface mInterface;


    private String mListName = "缓存歌曲";

    private int index = 50;
    /**
     * 当前页码
     */
    private int mCurrentPage = 1;

    /**
     * 总页码
     */
    private int mTotal = 0;
    private SongCacheListLayout mSongCacheListLayout;

    private Handler myHandler;
    private LoadingViewTwo loadingView;
    private ImageView mImgBack;
    private TextView mTextTitle;
    private TextView mTextPageInfo;
    // 列表显示框
    private RecyclerView mRvSongList;
    private PagingScrollHelperInterface scrollHelper;
    private FrameLayout searchInputLayout;
    private LinearLayout list_pre_page = null; //上一页
    private LinearLayout list_nxt_page = null; //下一页
    private TextView list_pre_page_p_text = null; //上一页控件
    private TextView list_pre_page_n_text = null; //下一页控件
    private LinearLayout no_data_view;

    private HandlerThread mThread = new HandlerThread("SongCacheListLayout");
    private Handler mThreadHandler;
    private boolean isSearch = false;
    /**
     * Holds the pages that were last shown; showSearchPageInfo clamps the current page against its
     * size.
     */
    private ArrayList<ArrayList<SongInfoEntry>> songBeanList = new ArrayList<>();
    private LayoutSongCacheList2Binding mBinding = null;
    private final int SHOW_LOADING = 1111;
    private final int GONE_LOADING = 1112;
    private boolean isShuffle = false;
    /**
     * Runs on the main looper; returning false lets the Handler's own handleMessage run after
     * these cases.
     */
    private Handler.Callback callback = message -> {
        switch (message.what) {
            case SHOW_LOADING:
                loadingView.setVisibility(VISIBLE);
                loadingView.start();
                break;
            case GONE_LOADING:
                loadingView.stop();
                loadingView.setVisibility(INVISIBLE);
                break;
        }
        return false;
    };
    private Handler.Callback threadCallback = message -> false;
    private RotateAnimation mRotateAnimation;
    /**
     * cacheCount and maxCacheCount are written by getInitData on the worker thread and read on the
     * main thread after the result is posted back.
     */
    private int cacheCount = 0;
    private int maxCacheCount = 0;

    private MyCacheAdapter mSongCacheAdapter;

    public SongCacheListLayout(Context context) {
        super(context);
        init(context);
    }

    public SongCacheListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Cuts a list into consecutive chunks: 14 items with size 6 give chunks [0,6), [6,12) and
     * [12,14), which hold 6, 6 and 2 items. An empty list gives an empty result, and each chunk is
     * a new ArrayList rather than a subList view.
     */
    public static <T> ArrayList<ArrayList<T>> splitList(ArrayList<T> list, int subListSize) {
        ArrayList<ArrayList<T>> result = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i += subListSize) {
            int end = Math.min(i + subListSize, size);
            ArrayList<T> subList = new ArrayList<>(list.subList(i, end));
            result.add(subList);
        }
        return result;
    }


    @Override
    public void setLayoutInterface(LayoutInterface mInterface) {
        this.mInterface = mInterface;
    }

    /**
     * 设置搜索列表的页信息显示
     */

    private void showSearchPageInfo() {

        // 最后一页删除最后一首歌，现在最大页要减一
        if (mCurrentPage > songBeanList.size()) {
            mCurrentPage = songBeanList.size();
        }
        // Restores page 1 when the page was set to 0 by an earlier empty load and data has since
        // appeared.
        if (mCurrentPage == 0 && !songBeanList.isEmpty()) {//如果当前页小于歌单第一页则从第一页开始
            mCurrentPage = 1;
        }
        if (mTextPageInfo != null) {
            mTextPageInfo.setText(mCurrentPage + "");
        }
    }

    public void resetData() {
        initLoad();
    }

    public void resetData2() {
        initLoad2();

    }

    /**
     * Set by focusNextPage and focusPreviousPage just before a page change, so the page listener
     * can tell key paging apart from an ordinary scroll; the listener clears it again.
     */
    private boolean isFocus = false;

    /**
     * Set on the worker thread by initRecyclerView so that the recycler setup runs only once;
     * reloads from visibility changes and gone() wait for it.
     */
    private boolean hasInitRun = false;

    //按钮点击事件
    private void initOnclick() {

        mBinding.cacheAssistant.setOnClickListener(v -> {
            // A checked switch means cache mode, that is, not ordering mode. Each cancel branch
            // sets the switch back to the state it had before the click toggled it.
            if (PlayMedia.isOrderingMode.get()) {//当前点歌模式 切换到缓存模式
                ProcBottomTool.cachePop(getContext(), 1, new CachePopView.OnCallBack() {
                    @Override
                    public void sure() {
                        PlayMedia.isOrderingMode.set(false);
                        mBinding.cacheAssistant.setChecked(true);
                        // Stores false for "cache_switch" in cache mode; initView reads the key
                        // back and checks the switch when the stored value is false.
                        SharedPrefsHelper.writeBooleanCacheFromPrefs(mContext, "sing_data_prefs_file", "cache_switch", false);
                        isShowNoCached();
                        PlayMedia.cacheModelDealwith();
                    }

                    @Override
                    public void cacel() {
                        mBinding.cacheAssistant.setChecked(false);

                    }
                });
            } else {//切换到点歌模式
                ProcBottomTool.cachePop(getContext(), 2, new CachePopView.OnCallBack() {
                    @Override
                    public void sure() {
                        PlayMedia.isOrderingMode.set(true);
                        mBinding.cacheAssistant.setChecked(false);
                        SharedPrefsHelper.writeBooleanCacheFromPrefs(mContext, "sing_data_prefs_file", "cache_switch", true);
                        // When the presentation's video surface is hidden, the current song is
                        // replayed; otherwise playback skips to the next song.
                        if (PlayMedia.mProcPresentation != null && PlayMedia.mProcPresentation.getVideoSurfaceView().getVisibility() == INVISIBLE) {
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
        // Returning true for ACTION_MOVE consumes drag events, so only non-move touches reach the
        // switch.
        mBinding.cacheAssistant.setOnTouchListener((v, event) -> event.getAction() == MotionEvent.ACTION_MOVE);
        mBinding.cleanLayout.setOnClickListener(v -> {
            ProcBottomTool.cleanPop(mContext, new CleanPopView.OnCallBack() {
                @Override
                public void sure() {
                    // Removes any pending hide before posting a new one, so repeated confirmations
                    // restart the 10-second indicator instead of stacking timers.
                    myHandler.removeCallbacks(runnable);
                    mBinding.cleanLoadLayout.setVisibility(VISIBLE);
                    mBinding.cleanLoadLayout.startAnimation(mRotateAnimation);
                    myHandler.postDelayed(runnable, 10000);
                    DownloadCacheManager.getInstance().trimSpace(true);
                    PlayMedia.cleanAllSongList();
                }

                @Override
                public void cacel() {

                }
            });

        });
        mBinding.cleanLoadLayout.setOnClickListener(v -> {

        });
    }

    /**
     * Hides the clean indicator. Caching restarts only when the indicator still had an animation
     * attached and ordering mode is off.
     */
    private final Runnable runnable = () -> {
        mBinding.cleanLoadLayout.setVisibility(INVISIBLE);
        if (mBinding.cleanLoadLayout.getAnimation() != null) {
            mBinding.cleanLoadLayout.getAnimation().cancel();
            mBinding.cleanLoadLayout.clearAnimation();
            if (!PlayMedia.isOrderingMode.get()) {
                PlayMedia.startDownCacheList();//清空之后重启缓存
            }
        }
    };

    private void initLoad() {
        // The main handler is captured in a local because the lambda runs later on the worker
        // thread, while the field is nulled on detach.
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            ArrayList<ArrayList<SongInfoEntry>> songBean = getInitData();
            LogTool.info("返回集合数量==" + songBean.size());
            mainHandler.post(() -> {
                if (!songBean.isEmpty()) {
                    no_data_view.setVisibility(INVISIBLE);
                    mRvSongList.setVisibility(VISIBLE);
                } else {
                    mCurrentPage = 0;
                    no_data_view.setVisibility(VISIBLE);
                    mRvSongList.setVisibility(INVISIBLE);
                }
                // With 10 songs in the download list and 7 of them completed, the label reads
                // "3首". The subtraction happens before the string concatenation.
                mSongCacheAdapter.submitList(songBean);
                mBinding.cacheProVT.setText(maxCacheCount - cacheCount + "首");
                // A full reload scrolls back to the first page. songBeanList is assigned before
                // showSearchPageInfo because the clamp reads it.
                scrollHelper.changePage(0, 0);
                scrollHelper.setOffsetX();
                isShowNoCached();
                songBeanList = songBean;
                showSearchPageInfo();
                mainHandler.sendEmptyMessage(GONE_LOADING);
            });
        });
    }

    /**
     * Produces the empty state without reading the download list: no pages, page 0 and "0首".
     */
    private void initLoad2() {
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            ArrayList<ArrayList<SongInfoEntry>> songBean = new ArrayList<>();
            LogTool.info("返回集合数量==" + songBean.size());
            mainHandler.post(() -> {
                if (!songBean.isEmpty()) {
                    no_data_view.setVisibility(INVISIBLE);
                    mRvSongList.setVisibility(VISIBLE);
                } else {
                    mCurrentPage = 0;
                    no_data_view.setVisibility(VISIBLE);
                    mRvSongList.setVisibility(INVISIBLE);
                }
                mSongCacheAdapter.submitList(songBean);
                mBinding.cacheProVT.setText("0首");
                scrollHelper.changePage(0, 0);
                scrollHelper.setOffsetX();
                isShowNoCached();
                songBeanList = songBean;
                showSearchPageInfo();
                mainHandler.sendEmptyMessage(GONE_LOADING);
            });
        });
    }
    /**
     * 初始化界面的控件
     */

    private void initView() {
        // The local shadows the field; it only decides the initial switch state, checked when the
        // stored value is false.
        boolean isShuffle = SharedPrefsHelper.readBooleanCacheFromPrefs(mContext, "sing_data_prefs_file", "cache_switch");
        mBinding.cacheAssistant.setChecked(!isShuffle);
        mImgBack = (ImageView) this.findViewById(R.id.nav_select_img_back);

        mTextPageInfo = (TextView) this.findViewById(R.id.list_page_text);
        list_pre_page = (LinearLayout) this.findViewById(R.id.list_pre_page); //上一页
        list_nxt_page = (LinearLayout) this.findViewById(R.id.list_nxt_page);//下一页
        list_pre_page_p_text = (TextView) this.findViewById(R.id.list_pre_page_p_text);//上一页
        list_pre_page_n_text = (TextView) this.findViewById(R.id.list_pre_page_n_text);//下一页
        no_data_view = (LinearLayout) this.findViewById(R.id.no_data_view);//没有数据时的view

        mImgBack.setOnClickListener(new ButOnClickListener());

        View view = this.findViewById(R.id.list_return_button);

        view.setOnClickListener(new ButOnClickListener());

        TextView tv_list_name = (TextView) this.findViewById(R.id.nav_select_song2);
        tv_list_name.setText(mListName);

        mTextPageInfo = (TextView) this.findViewById(R.id.list_page_text);

        loadingView = (LoadingViewTwo) this.findViewById(R.id.surface_view);

        this.findViewById(R.id.list_pre_page).setOnClickListener(v -> {
            // The previous and next buttons page by moving the scroll helper -300 or +300 on x.
            scrollHelper.changePage(-300, 0);
        });

        this.findViewById(R.id.list_nxt_page).setOnClickListener(v -> {
            scrollHelper.changePage(300, 0);
        });
        myHandler = new Handler(Looper.getMainLooper(), callback);

        // The thread must be started before getLooper, so that mThreadHandler gets a live looper.
        mThread.start();

        mThreadHandler = new Handler(mThread.getLooper(), threadCallback);
        // The spinner turns counter-clockwise about its centre, once every 2000 ms, at a constant
        // speed and without end.
        mRotateAnimation = new RotateAnimation(0, -360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setDuration(2000);
    }


    /**
     * Clears both handlers and stops the worker thread. Because the handlers are nulled, a later
     * resetData would throw after detach; updateCacheImg then does nothing.
     */
    @Override
    protected void onDetachedFromWindow() {
        ListRefreshManager.INSTANCE.UnRegisterReceiver(mContext);
        ListRefreshManager.INSTANCE.releaseRunnable(mRefreshRunnable);

        if (mSongCacheAdapter != null) {
            mSongCacheAdapter.unregisterReceiver(mContext);
        }
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);//移除全部消息
            myHandler = null;
        }
        if (mThreadHandler != null) {
            mThreadHandler.removeCallbacksAndMessages(null);//移除全部消息
            mThreadHandler = null;

        }
        if (mThread != null) {
            mThread.quitSafely();
            mThread = null;
        }

        super.onDetachedFromWindow();
    }

    private void init(Context context) {

        // Inflation must come first, because initView and initOnclick reach views through
        // mBinding.
        mBinding = LayoutSongCacheList2Binding.inflate(LayoutInflater.from(context), this, true);
        RemoteControlManagement.INSTANCE.setCacheView(mBinding);
        mSongCacheListLayout = SongCacheListLayout.this;

        mContext = context;
        initView();
        initOnclick();
        ListRefreshManager.INSTANCE.initRegisterReceiver(mContext);
        ListRefreshManager.INSTANCE.setMyCacheAdapterRunnable(mRefreshRunnable);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Reacts only when this view itself becomes visible. During the initial data load it shows
        // the spinner and drops any queued hide first; after setup it reloads the list.
        if (changedView == this && visibility == VISIBLE) {
            if (mImgBack != null) {
                mImgBack.requestFocus();
            }
            if (PlayMedia.initDataLoading.get()) {
                myHandler.removeMessages(GONE_LOADING);
                myHandler.sendEmptyMessage(SHOW_LOADING);
            } else if (hasInitRun) {
                isShuffle = true;
                resetData();
            }
        }
    }

    public void initRecyclerView() {
        Handler mainHandler = myHandler;
        // The check and set of hasInitRun run on the worker queue, so repeated calls are handled
        // in order and only the first one does the setup.
        mThreadHandler.post(() -> {
            if (hasInitRun) return;
            hasInitRun = true;
            mainHandler.removeMessages(GONE_LOADING);
            mainHandler.sendEmptyMessage(SHOW_LOADING);
            // View setup runs on the main thread. The helper is attached to the RecyclerView
            // before the layout manager is set, and updateLayoutManger runs after it. resetData at
            // the end hides the spinner shown above.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    searchInputLayout = findViewById(R.id.search_input＿layout);
                    View view = LayoutInflater.from(mContext).inflate(R.layout.search_input, searchInputLayout, false);
                    searchInputLayout.addView(view);
                    mSearchPadProc = new SearchPadProc3(mContext, searchInputLayout, true);
                    mSearchPadProc.setSearchActionListener(mSearchActionListener);
                    mSearchPadProc.requestFocus();

                    mRvSongList = findViewById(R.id.recycler_view);
                    scrollHelper = new PagingScrollHelper();
                    MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(mContext, mSongCacheListLayout);
                    scrollHelper.setUpRecycleView(mRvSongList);
                    mRvSongList.setLayoutManager(linearLayoutManager);
                    mRvSongList.setHasFixedSize(true);
                    scrollHelper.updateLayoutManger();
                    scrollHelper.scrollToPosition(0);
                    mRvSongList.setHorizontalScrollBarEnabled(true);
                    mRvSongList.setHasFixedSize(true);
                    mSongCacheAdapter = new MyCacheAdapter(mContext, mRvSongList);
                    mSongCacheAdapter.setFocusPageInterface(mSongCacheListLayout);
                    // Marks that the edit text was changed from the list, so the next search
                    // callback first calls changeEditText2.
                    mSongCacheAdapter.setOnSearchKeyListener(() -> {
                        mSearchPadProc.changeEditText();
                        isItemOnclick = true;
                    });

                    mRvSongList.setAdapter(mSongCacheAdapter);
                    initPageListener();
                    resetData();
                }
            });

        });
    }

    private boolean isItemOnclick = false;
    private SearchPadProc3 mSearchPadProc = null;
    private String mConstantKey;
    private String mListId;
    private int mode = 1;


    private String mKeyWord = "";
    private void performSearch(String keyWord, int mode) {
        // A repeated keyword is ignored; since mKeyWord starts as "", an empty first search does
        // nothing.
        if(mKeyWord.equals(keyWord)){
            return;
        }
        mKeyWord = keyWord;
        if(keyWord.isEmpty()) {
            isShuffle = true;
        }else {
            isShuffle = false;
        }
        // During the initial data load the keyword is stored but the list is not reloaded, and a
        // later identical search then returns early.
        if (!PlayMedia.initDataLoading.get()) {
            resetData();
        }

    }

    SearchActionListener mSearchActionListener = new SearchActionListener() {
        @Override
        public void setSearchString(String string, int mode) {
            Log.v(TAG, "string = " + string);
            Log.v(TAG, "mode = " + mode);
            // The mode is stored in the field before searching because getInitData reads the
            // field, not the parameter.
            SongCacheListLayout.this.mode = mode;
            if (isItemOnclick) {
                isItemOnclick = false;
                mSearchPadProc.changeEditText2();
            }
            performSearch(string, mode);

        }
    };

    public class ButOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            LogTool.info("返回一级");
            // mInterface must already be set through setLayoutInterface, or the click throws.
            mInterface.onReturnPage(mSongCacheListLayout);
        }
    }


    public void updateAssistant() {

        if (PlayMedia.isOrderingMode.get()) {
            mBinding.cacheAssistant.setChecked(false);
        } else {
            mBinding.cacheAssistant.setChecked(true);
        }
    }

    public void setDownName(String name) {
        // Posting through the view moves the text and progress updates onto the UI thread, so
        // callers on other threads can use them.
        mBinding.cacheName.post(() -> {
            mBinding.cacheName.setText(name);
        });
    }

    public void setCachePro(int pro) {
        mBinding.cacheProgress.post(() -> {
            mBinding.cacheNamePro.setText("缓存中" + pro + "%");
            mBinding.cacheProgress.setProgress(pro);
        });

    }

    /**
     * Unlike initLoad, this reload keeps the current scroll position and only clamps the page
     * number. After detach it returns early, and before setup the posted part stops at the null
     * mRvSongList check.
     */
    public void updateCacheImg() {
        if (mThreadHandler == null) {
            return;
        }
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            ArrayList<ArrayList<SongInfoEntry>> songBean = getInitData();
            mainHandler.post(() -> {
                if (mRvSongList == null) {
                    return;
                }
                if (!songBean.isEmpty()) {
                    no_data_view.setVisibility(INVISIBLE);
                    mRvSongList.setVisibility(VISIBLE);
                } else {
                    mCurrentPage = 0;
                    no_data_view.setVisibility(VISIBLE);
                    mRvSongList.setVisibility(INVISIBLE);
                }
                mSongCacheAdapter.submitList(songBean);
                mBinding.cacheProVT.setText(maxCacheCount - cacheCount + "首");
                isShowNoCached();
                songBeanList = songBean;
                showSearchPageInfo();
                mainHandler.sendEmptyMessage(GONE_LOADING);
            });

        });
    }

    public void isShowNoCached() {
        if (!PlayMedia.isOrderingMode.get()) {

            // In cache mode, equal counts (including 0 of 0) mean nothing is left to download, so
            // the progress views are reset and hidden and the no-cache content is shown.
            if (cacheCount == maxCacheCount) {
                mBinding.cacheName.setVisibility(INVISIBLE);
                mBinding.cacheName.setText("");
                mBinding.cacheNamePro.setText("缓存中0%");
                mBinding.cacheNamePro.setVisibility(INVISIBLE);
                mBinding.cacheProgress.setVisibility(INVISIBLE);
                mBinding.cacheProgress.setProgress(0);
                mBinding.noCachedContent.setVisibility(VISIBLE);
            } else {
                mBinding.cacheName.setVisibility(VISIBLE);
                mBinding.cacheNamePro.setVisibility(VISIBLE);
                mBinding.cacheProgress.setVisibility(VISIBLE);
                mBinding.noCachedContent.setVisibility(INVISIBLE);
            }
        } else {
            mBinding.cacheName.setVisibility(INVISIBLE);
            mBinding.cacheName.setText("");
            mBinding.cacheNamePro.setText("缓存中0%");
            mBinding.cacheNamePro.setVisibility(INVISIBLE);
            mBinding.cacheProgress.setVisibility(INVISIBLE);
            mBinding.cacheProgress.setProgress(0);
            mBinding.noCachedContent.setVisibility(VISIBLE);
        }
    }

    /**
     * Runs on the worker thread. Completed songs are counted across the whole download list
     * whatever the filter; only the filtered entries, each wrapped in a new SongInfoEntry, become
     * pages.
     */
    private ArrayList<ArrayList<SongInfoEntry>> getInitData() {
        cacheCount = 0;
        maxCacheCount = PlayMedia.downSongList.size();
        ArrayList<SongInfoEntry> arrayList = new ArrayList<>();
        for (SongInfoEntry bean : PlayMedia.downSongList) {
            if (bean.getValue() == DownloadStatus.COMPLETED) {
                cacheCount++;
            }
            // Mode 2 matches song names by plain substring. Mode 1 keeps every song when the
            // keyword is empty, and otherwise keeps those for which JniLibs.isSpareMatch returns
            // 1. Any other mode adds nothing.
            if (mode == 2) {
                if (bean.getSong().getSongName().contains(mKeyWord)) {
                    arrayList.add(new SongInfoEntry(bean));
                }
            } else if (mode == 1) {
                if (mKeyWord.isEmpty()) {
                    arrayList.add(new SongInfoEntry(bean));
                } else {
                    if (JniLibs.isSpareMatch(bean.getSong().getSongName(), mKeyWord) == 1) {
                        arrayList.add(new SongInfoEntry(bean));
                    }
                }
            }
        }

        ArrayList<ArrayList<SongInfoEntry>> songBean = splitList(arrayList, 6);
        mTotal = songBean.size(); //通过歌单总长度确定总页数
        return songBean;
    }

    @Override
    public void onLayoutCompleted() {

    }

    @Override
    public void gone() {
        // Clearing the keyword means the following reload lists every song in either mode, since
        // contains("") is true.
        if (mSearchPadProc != null) {
            mSearchPadProc.changeEditText2();
            mSearchPadProc.clearInput();
            mKeyWord = "";
        }
        // If the initial load is still running, only the spinner is hidden; otherwise a list that
        // is already set up is reloaded.
        if (PlayMedia.initDataLoading.get()) {
            myHandler.sendEmptyMessage(GONE_LOADING);
        } else {
            if (hasInitRun) {
                resetData();
            }
        }
    }

    @Override
    public void visible() {

    }

    private void initPageListener() {
        // data is the zero-based page index, so page index 0 shows as page 1. For a key-driven
        // change to a different page, focus moves to the list before the number is updated.
        scrollHelper.setOnPageChangeListener(data -> {
            if (!isFocus) {//系统滑动是更新
                mCurrentPage = data + 1;
                showSearchPageInfo();
            } else {//翻页键点击
                if (mCurrentPage != data + 1) {//当前页不等于向后滑动页，目的获取向后滑动焦点
                    mRvSongList.requestFocus();
                    mCurrentPage = data + 1;

                } else {//初始值相等
                    mCurrentPage = data + 1;
                }
                showSearchPageInfo();
                isFocus = false;
            }
        });
    }

    @Override
    public void focusNextPage(boolean isFocusPage) {
        // isFocus must be set before changePage, so the page listener sees it when the page
        // changes.
        isFocus = isFocusPage;
        scrollHelper.changePage(300, 0);
    }

    @Override
    public void focusPreviousPage(boolean isFocusPage) {
        isFocus = isFocusPage;
        scrollHelper.changePage(-300, 0);
    }


}
