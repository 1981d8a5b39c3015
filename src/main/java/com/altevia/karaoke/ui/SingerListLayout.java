/*
 * Shows a paged grid of singers with area and type filter tabs and a search pad. It first shows a
 * cached list, then fetches filtered or keyword results from a remote API. Network requests run on
 * a private HandlerThread through mThreadHandler, and their results are posted back to myHandler
 * on the main looper, which also drives the loading overlay. Each request asks for pageNum
 * singers; the results are cut into 10-item pages kept in singerBeanList and passed to
 * MySingerAdapter. PagingScrollHelper reports page changes, which update the page label and, when
 * fewer than ten pages lie ahead, queue a fetch that is merged onto the current list.
 * initRecyclerViewAndKeyboard must run before any search, reset or paging call, because it creates
 * the grid, pager, adapter and search pad those calls use.
 */
package com.altevia.karaoke.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altevia.karaoke.R;
import com.altevia.karaoke.api.ApiService;
import com.altevia.karaoke.bean.FocusPageInterface;
import com.altevia.karaoke.bean.LayoutInterface;
import com.altevia.karaoke.bean.LinearLayoutManagerInterface;
import com.altevia.karaoke.bean.OnSingerSearchItemClickListener;
import com.altevia.karaoke.bean.SingerSongSubContent;
import com.altevia.karaoke.bean.interfaces.SearchActionListener;
import com.altevia.karaoke.http.RequestKgBody;
import com.altevia.karaoke.http.RequestKgHeader;
import com.altevia.karaoke.manager.MyLinearLayoutManager;
import com.altevia.karaoke.service.KService;
import com.altevia.karaoke.ui.adapter.MySingerAdapter;
import com.altevia.karaoke.ui.fragment.ConstData;
import com.altevia.karaoke.ui.fragment.SearchPadProc;
import com.altevia.karaoke.utils.FilePathDatabaseHelper;
import com.altevia.karaoke.utils.NetworkUtils;
import com.altevia.karaoke.utils.PagingScrollHelper;
import com.altevia.karaoke.utils.RetrofitManager;
import com.altevia.karaoke.utils.SharedPrefsHelper;
import com.altevia.karaoke.utils.ToastUtils;
import com.altevia.karaoke.utils.XmlUtils;
import com.altevia.karaoke.view.LoadingViewTwo;
import com.tools.LogTool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class SingerListLayout extends BaseLineLayout implements
        OnSingerSearchItemClickListener,
        LinearLayoutManagerInterface,
        FocusPageInterface {
    private static String TAG = "SingerListLayout";
    /**
     * SHOW_LOADING and GONE_LOADING are handled by callback on myHandler; DO_SEARCH_SONG and
     * DO_NEXT_SEARCH_SONG are handled by threadCallback on mThreadHandler. A code sent to the
     * other handler falls through its switch and does nothing.
     */
    private final int SHOW_LOADING = 1111;
    private final int GONE_LOADING = 1112;
    private final int DO_SEARCH_SONG = 1115;
    private final int DO_NEXT_SEARCH_SONG = 1116;
    /**
     * Worker thread for the blocking network calls. It is started in init and quit in
     * onDetachedFromWindow, and nothing restarts it afterwards.
     */
    private HandlerThread mThread = new HandlerThread("SingerListLayout");
    private Handler mThreadHandler;
    private Handler myHandler;
    private boolean keyWordSearch = false;
    private Context mContext = null;
    /**
     * Static, so all instances share it. It is set when a singer is opened, and gone() reads it to
     * keep the current search state.
     */
    public static boolean isLevelTwo;
    /**
     * Number of singers asked for per request (page_num). The grid shows 10 per page, so a full
     * batch of 30 fills three pages.
     */
    private int pageNum = 30;

    // 标题栏UI
    private RecyclerView mSingerTitleRecyclerView = null;
    private RecyclerView mRvSubCategory = null;
    private SingerTitleAdapter mAdapterTitle = null;
    private SingerSubTitleAdapter mSubTitleAdapter;
    private FrameLayout searchInputLayout;
    private LinearLayout list_pre_page, list_nxt_page;
    private TextView list_pre_page_p_text, list_pre_page_n_text;
    private String[] mSingerTitle = null;
    private String[] mSubTitle = null;
    private SingerListLayout singerListLayout;
    private SearchPadProc mSearchPadProc = null;
    private boolean isSearching = false;
    // 成员变量，用于标记是否可以让子项获取焦点
    public boolean getFocus = false;

    public void setGetFocus(boolean getFocus) {
        this.getFocus = getFocus;
    }

    /**
     * Runs on the main looper. Returning false passes the message on to Handler's default
     * handleMessage, which does nothing.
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
     * "" means no keyword. The search-key listener stores the marker "-1", and both request
     * builders turn it back into "" before building the request.
     */
    private String mKeyWord = "";
    /**
     * These are the area and type codes sent with every request. 100 is the value both maps give
     * the 全部 label, and the resets restore it.
     */
    private int mFilterSingerArea = 100;
    private int mFilterSingerType = 100;
    private LayoutInterface mInterface;
    /**
     * loadNewData only fetches more while this is not 0; initLoadData holds it at 0 only while it
     * runs.
     */
    private int dataType = 1;
    private Map<String, Integer> mSingerAreaMap = new HashMap<>();
    private Map<String, Integer> mSubMap = new HashMap<>();
    /**
     * Recomputed each time singerBeanList is re-split; it is 0 for an empty list.
     */
    private int mTotal = 0;                                 //RecyclerView的总页数
    /**
     * One-based index of the visible page. Failed searches set it to 0, so the label reads 0.
     */
    private int mSingerCurrentPage = 1;                     //RecyclerView的当前页数
    /**
     * Ceiling of total_num / 10 from the latest response or cached data; total_num 23 gives 2 + 1
     * = 3.
     */
    private int mSingerTotalPages = 1;
    private LoadingViewTwo loadingView;
    private TextView no_data_text;
    private TextView mTextPageInfo;
    private LinearLayout no_data_view;
    /**
     * The list as shown, one inner list per grid page. doNextSearchSinger flattens it to append
     * the next batch.
     */
    private ArrayList<ArrayList<SingerSongSubContent.DataBean.SingersBean>> singerBeanList = new ArrayList<>();
    /**
     * Set by the search-key listener, so the next setSearchString calls changeEditText2 once
     * before searching.
     */
    private boolean isItemOnclick = false;
    /**
     * True from the moment DO_NEXT_SEARCH_SONG is queued until onLayoutCompleted or a failed fetch
     * clears it. This stops loadNewData from queuing a second fetch meanwhile.
     */
    private boolean isLoading = false;

    /**
     * 本地图片加载配置
     */
    private RequestOptions options = new RequestOptions()
            .override(200, 200)
            .centerCrop()
            .encodeQuality(20)
            .dontAnimate();
    private RecyclerView mSingerListRecyclerView;
    private PagingScrollHelper scrollHelper;
    private MySingerAdapter mSingAdapter;
    /**
     * Taken from has_more in a first-batch response and set back to true when the search is
     * cleared; while it is false, loadNewData fetches nothing.
     */
    private boolean hasMore = true;

    public SingerListLayout(Context context) {
        super(context);
        init(context);
    }

    public SingerListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Cuts a list into consecutive chunks of at most chunkSize items: 23 items with chunkSize 10
     * give chunks of 10, 10 and 3. An empty list gives an empty result. chunkSize must be
     * positive, because with 0 the index never advances.
     */
    public static <T> ArrayList<ArrayList<T>> splitList(ArrayList<T> arrayList, int chunkSize) {
        ArrayList<ArrayList<T>> chunks = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i += chunkSize) {
            int end = Math.min(i + chunkSize, arrayList.size());
            // Each chunk is copied into its own ArrayList, so later changes to arrayList cannot
            // reach it through a subList view.
            chunks.add(new ArrayList<>(arrayList.subList(i, end)));
        }
        return chunks;
    }

    @Override
    public void setLayoutInterface(LayoutInterface noLazyInterface) {
        // The return button and singer clicks both call mInterface, so it must be set before
        // either can fire.
        this.mInterface = noLazyInterface;
    }

    /**
     * Finds the fixed views, fills the label-to-code maps and sets up both tab rows; the singer
     * grid itself is built later in initRecyclerViewAndKeyboard.
     */
    private void initView() {
        findViewById(R.id.text_all).setVisibility(View.INVISIBLE);
        findViewById(R.id.text_cache).setVisibility(View.INVISIBLE);
        mTextPageInfo = (TextView) findViewById(R.id.list_page_text);
        list_pre_page = (LinearLayout) findViewById(R.id.list_pre_page);
        list_nxt_page = (LinearLayout) findViewById(R.id.list_nxt_page);
        list_pre_page_p_text = (TextView) findViewById(R.id.list_pre_page_p_text);
        list_pre_page_n_text = (TextView) findViewById(R.id.list_pre_page_n_text);
        no_data_view = (LinearLayout) findViewById(R.id.no_data_view);
        no_data_text = (TextView) findViewById(R.id.no_data_text);
        // Keys must match the strings in R.array.singer_tab, because doSearchList looks titles up
        // by text. A title with no entry starts no search.
        mSingerAreaMap.put("全部", 100);
        mSingerAreaMap.put("内地", 1);
        mSingerAreaMap.put("港台", 0);
        mSingerAreaMap.put("日韩", 2);
        mSingerAreaMap.put("欧美", 3);
        mSingerAreaMap.put("其他", 4);

        // Keys must match the strings in R.array.singer_sub_tab, which doSearchSubList looks up by
        // text.
        mSubMap.put("全部", 100);
        mSubMap.put("组合", 2);
        mSubMap.put("男", 0);
        mSubMap.put("女", 1);
        // 返回列表页
        findViewById(R.id.list_return_button).setOnClickListener(new ButOnClickListener());
        ((TextView) findViewById(R.id.nav_select_song2)).setText("歌星");
        // Both page buttons move through scrollHelper by the same offset that focusNextPage and
        // focusPreviousPage use. scrollHelper is only created in initRecyclerViewAndKeyboard, so
        // it must exist before a press.
        findViewById(R.id.list_pre_page).setOnClickListener(view -> {
            scrollHelper.changePage(-300, 0);
        });
        findViewById(R.id.list_nxt_page).setOnClickListener(view -> {
            scrollHelper.changePage(300, 0);
        });
        // 动画页面
        loadingView = (LoadingViewTwo) findViewById(R.id.surface_view);

        // 标题栏UI
        mSingerTitle = getResources().getStringArray(R.array.singer_tab);
        mSingerTitleRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_title);
        LinearLayoutManager mLayoutManagerTitle = new LinearLayoutManager(mContext);
        mLayoutManagerTitle.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSingerTitleRecyclerView.setLayoutManager(mLayoutManagerTitle);

        mSubTitle = getResources().getStringArray(R.array.singer_sub_tab);
        mRvSubCategory = (RecyclerView) findViewById(R.id.rv_sub_category);
        LinearLayoutManager titleLayoutManager = new LinearLayoutManager(mContext);
        titleLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvSubCategory.setLayoutManager(titleLayoutManager);
        mTextPageInfo = (TextView) findViewById(R.id.list_page_text);
        if (mAdapterTitle != null) {
            mSingerTitleRecyclerView.setAdapter(mAdapterTitle);
        } else {
            mAdapterTitle = new SingerTitleAdapter();
            mSingerTitleRecyclerView.setAdapter(mAdapterTitle);
        }

        if (mSubTitleAdapter != null) {
            mRvSubCategory.setAdapter(mSubTitleAdapter);
        } else {
            mSubTitleAdapter = new SingerSubTitleAdapter();
            mRvSubCategory.setAdapter(mSubTitleAdapter);
            mRvSubCategory.setVisibility(VISIBLE);
        }
    }

    /**
     * Called by both constructors. It inflates list_ui into this view, creates the main-looper
     * handler and starts the worker thread that serves the search messages.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.list_ui, this);
        singerListLayout = this;
        mContext = context;
        initView();
        myHandler = new Handler(Looper.getMainLooper(), callback);
        //启动子线程
        mThread.start();
        //创建子线程handler
        mThreadHandler = new Handler(mThread.getLooper(), threadCallback);
    }

    /**
     * Clears both queues so pending searches and UI posts do not run against a detached view.
     * quitSafely then lets work already queued finish before the thread stops. Lambdas that copied
     * myHandler into a local keep that reference after the field is nulled.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);// 移除所有回调和消息
            myHandler = null;
        }
        if (mThreadHandler != null) {
            mThreadHandler.removeCallbacksAndMessages(null);// 移除所有回调和消息
            mThreadHandler = null;
        }
        if (mThread != null) {
            mThread.quitSafely();// 安全退出
            mThread = null;// 释放handlerThread对象
        }
        super.onDetachedFromWindow();
    }

    private boolean hasInitRun = false;

    /**
     * Builds the grid, pager, adapter and search pad, showing the loading overlay meanwhile. The
     * hasInitRun check runs on the worker thread, so repeated calls queue in order and only the
     * first does anything. The view setup is then posted to the main looper, and the cached list
     * from getInitData becomes the first content.
     */
    public void initRecyclerViewAndKeyboard() {
        // Copied to a local because onDetachedFromWindow can null the field before the posted work
        // runs.
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            if (hasInitRun) return;
            hasInitRun = true;
            // A queued hide is removed first so it cannot close the overlay that is about to be
            // shown.
            mainHandler.removeMessages(GONE_LOADING);
            mainHandler.sendEmptyMessage(SHOW_LOADING);
            mainHandler.post(() -> {
                searchInputLayout = findViewById(R.id.search_input＿layout);
                // 获取要添加的view
                View view = LayoutInflater.from(mContext).inflate(R.layout.search_input, searchInputLayout, false);
                mSingerListRecyclerView = findViewById(R.id.song_list_recycler_view);
                //初始化分页帮助类
                scrollHelper = new PagingScrollHelper();
                // 创建自定义的 LinearLayoutManager 实例，并传入 LinearLayoutManagerInterface
                MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(mContext, singerListLayout);
                mSingerListRecyclerView.setLayoutManager(myLinearLayoutManager);
                mSingerListRecyclerView.setItemAnimator(null);
                scrollHelper.setUpRecycleView(mSingerListRecyclerView);
                scrollHelper.updateLayoutManger();
                scrollHelper.scrollToPosition(0);
                mSingerListRecyclerView.setHorizontalScrollBarEnabled(true);
                mSingAdapter = new MySingerAdapter();
                // Parses the cached JSON on the main looper. For example, 25 cached singers become
                // pages of 10, 10 and 5, with mTotal 3.
                ArrayList<SingerSongSubContent.DataBean.SingersBean> data = getInitData();
                ArrayList<ArrayList<SingerSongSubContent.DataBean.SingersBean>> pagedData = splitList(data, 10);
                mTotal = pagedData.size();
                mSingerCurrentPage = 1;
                singerBeanList = pagedData;
                updatePageInfo();
                mSingerListRecyclerView.setVisibility(View.VISIBLE);
                no_data_view.setVisibility(View.INVISIBLE);
                mSingAdapter.submitList(pagedData);
                mSingAdapter.setOnSingerSearchItemClickListener(singerListLayout);
                mSingAdapter.setFocusPageInterface(singerListLayout);
                // Search-key hook: switches the pad's edit text and stores "-1", so the next
                // performSearch is not dropped as a repeat of the last keyword. It also flags
                // isItemOnclick for setSearchString.
                mSingAdapter.setOnSearchKeyListener(() -> {
                    mSearchPadProc.changeEditText();
                    mKeyWord = "-1";
                    isItemOnclick = true;
                });
                mSingerListRecyclerView.setAdapter(mSingAdapter);
                mSingerListRecyclerView.setHasFixedSize(true);
                searchInputLayout.addView(view);
                ConstData.setHasSearchPad(true);
                mSearchPadProc = new SearchPadProc(mContext, searchInputLayout, true);
                mSearchPadProc.setSearchActionListener(mSearchActionListener);
                // The page listener is attached only after the adapter and pages exist, because it
                // reads mSingAdapter and calls loadNewData.
                initPageListener();
                mSearchPadProc.requestFocus();
                // Both loading messages go through the same queue, so this hide always follows the
                // show sent at the start.
                mainHandler.sendEmptyMessage(GONE_LOADING);
            });
        });
    }

    /**
     * Queues a fetch of the next batch when fewer than ten pages lie ahead. On page 1 with mTotal
     * 3, 1 + 10 > 3, so a fetch is sent; on page 4 with mTotal 15, 14 > 15 is false, so nothing is
     * sent. Nothing is fetched while a fetch is in flight, after the server reported no more data,
     * or while dataType is 0.
     */
    private void loadNewData() {
        LogTool.info("loadNewData总页数==" + mTotal + "isLoading==" + isLoading + "hasMore==" + hasMore);
        if (isLoading || !hasMore) {
            LogTool.info("数据正在加载，跳过本次请求");
            return;
        }
        if(dataType != 0){
            if (mSingerCurrentPage + 10 > mTotal) {
                LogTool.info("执行翻页==" + mTotal);
                // Set before sending, so another page change cannot queue a second fetch.
                isLoading = true;
                mThreadHandler.sendEmptyMessage(DO_NEXT_SEARCH_SONG);
            }
        }
    }

    /**
     * Receives text from the search pad. Without a network it only shows a toast and leaves the
     * list as it is.
     */
    SearchActionListener mSearchActionListener = new SearchActionListener() {
        @Override
        public void setSearchString(String str, int type) {
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                if (isItemOnclick) {
                    isItemOnclick = false;
                    mSearchPadProc.changeEditText2();
                }
                performSearch(str);
            } else {
                ToastUtils.show(mContext, "当前无网络!");
            }
        }
    };

    /**
     * Opens a singer's songs through mInterface, passing the singer's id, name and cover under the
     * keys mSingerId, mSingerName and mSingerCover. isLevelTwo is set first, so a following gone()
     * keeps the current search and filters.
     */
    @Override
    public void toSongsBySingerFragment(String singerId, String singerName, String singerCover) {
        isLevelTwo = true;
        Bundle bundle = new Bundle();
        bundle.putString("mSingerId", singerId);
        bundle.putString("mSingerName", singerName);
        bundle.putString("mSingerCover", singerCover);
        mInterface.showSongBySing(bundle);
    }

    /**
     * Highlights a focused tab. The unfocused style is applied only to clickable views, and
     * onBindViewHolder makes the selected tab non-clickable, so the selected tab keeps its
     * highlight after focus leaves it.
     */
    private void setTextStyle(TextView textView, boolean focused) {
        if (focused) {
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundResource(R.drawable.title_name_bg); // 替换为你的高亮背景资源
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            if (textView.isClickable()) {
                textView.setTextColor(mContext.getResources().getColor(R.color.title_name)); // 替换为你的未选中文本颜色资源
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textView.setBackground(null);
            }
        }
    }

    /**
     * Returns to the default state: leaves edit mode, hides the overlay, empties the input,
     * reloads the cached list on the worker thread and selects the first tab in both rows. It does
     * nothing until initRecyclerViewAndKeyboard has created the search pad.
     */
    public void resetData() {
        // Cleared before the tab rows rebind, so the reset does not pull focus onto the first tab.
        getFocus = false;
        if (mSearchPadProc != null) {
            mSearchPadProc.changeEditText2();
            myHandler.sendEmptyMessage(GONE_LOADING);
            mSearchPadProc.clearInput();
            clearSearchContent2();
            mFilterSingerArea = 100;
            mFilterSingerType = 100;
            mAdapterTitle.setPositionSelect(0);
            mAdapterTitle.notifyDataSetChanged();
            mSubTitleAdapter.setPositionSelect(0);
            mSubTitleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps the chosen area title to its code and queues a search that keeps the current keyword
     * and type filter. position must be a valid index into mSingerTitle.
     */
    private void doSearchList(int position) {
        LogTool.info("doSearchList-------> " + position);
        String mSingerTitlePosition = mSingerTitle[position];
        Integer singerArea = mSingerAreaMap.get(mSingerTitlePosition);
        if (singerArea != null) {
            mFilterSingerArea = singerArea;
            LogTool.info(TAG, "执行doSearchSinger1");
            mThreadHandler.sendEmptyMessage(DO_SEARCH_SONG);
        }
    }

    /**
     * Type-row counterpart of doSearchList, except that an out-of-range position is rejected
     * before indexing.
     */
    private void doSearchSubList(int position) {
        if (position < 0 || position >= mSubTitle.length) {
            LogTool.info(TAG, "无效的 position: " + position);
            return; // 如果 position 无效，直接返回
        }
        String mSubTitlePosition = mSubTitle[position];
        Integer singerType = mSubMap.get(mSubTitlePosition);
        if (singerType != null) {
            mFilterSingerType = singerType;
            mThreadHandler.sendEmptyMessage(DO_SEARCH_SONG);
        }
    }

    /**
     * Shows only the current page number, or 0 when no pages are held.
     */
    private void updatePageInfo() {
        int currentPage = mTotal == 0 ? 0 : mSingerCurrentPage;
        mTextPageInfo.setText(currentPage + "");
    }

    /**
     * Whenever this layout itself becomes visible, the search pad takes focus once it exists.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // 检查当前视图是否与被调用的视图相同，并且可见性状态是否为可见（VISIBLE）
        if (changedView == this && visibility == View.VISIBLE) {
            if (mSearchPadProc != null) {
                mSearchPadProc.requestFocus();
            }
        }
    }


    public class ButOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Log.d(TAG, "执行点击");
            //返回分类页
            mInterface.onReturnPage(singerListLayout);
        }
    }

    /**
     * Holder for one area tab. mPosition is reset on each bind because holders are recycled; it is
     * -1 before the first bind.
     */
    private class SingerTitleHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        private int mPosition = -1;
        private TextView mButtonName;

        public SingerTitleHolder(View itemView) {
            super(itemView);
            mButtonName = (TextView) itemView.findViewById(R.id.title_tab);
            mButtonName.setOnClickListener(this);
            mButtonName.setOnFocusChangeListener((v, hasFocus) -> setTextStyle(mButtonName, hasFocus));
        }

        public void bindSongList(int position) {
            mPosition = position;
        }

        /**
         * Selects this tab and rebinds the row so highlight and focus move to it. It then restarts
         * from page 1 with the new area filter. getFocus is set so the rebound tab requests focus.
         */
        @Override
        public void onClick(View view) {
            getFocus = true;
            mAdapterTitle.setPositionSelect(mPosition);
            mAdapterTitle.notifyDataSetChanged();
            if (mButtonName.isEnabled()) {
                mSingerCurrentPage = 1;
                doSearchList(mPosition);
            }
        }
    }

    /**
     * mPositionSave is the selected index; onBindViewHolder highlights that tab and makes it
     * non-clickable.
     */
    private class SingerTitleAdapter extends RecyclerView.Adapter<SingerTitleHolder> {
        public int mPositionSave = 0;

        @Override
        public SingerTitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.list_title, parent, false);
            return new SingerTitleHolder(view);
        }

        @Override
        public void onBindViewHolder(SingerTitleHolder holder, int position) {
            if (mSingerTitle != null) {
                // 设置文本
                holder.mButtonName.setText(mSingerTitle[position]);
                if (mPositionSave == position) {
                    holder.mButtonName.setClickable(false);
                    // 检查是否可以获取焦点的逻辑
                    if (getFocus) {
                        // 执行获取焦点的逻辑
                        holder.mButtonName.requestFocus();
                    }
                    setTextStyle(holder.mButtonName, true);
                } else {
                    holder.mButtonName.setClickable(true);
                    setTextStyle(holder.mButtonName, false);
                }
            }
            holder.bindSongList(position);
        }

        @Override
        public int getItemCount() {
            // mSingerTitle is loaded in initView before this adapter is attached.
            return mSingerTitle.length;
        }

        @SuppressLint("NotifyDataSetChanged")
        public boolean setPositionSelect(int pos) {
            // Reports whether the selection changed; callers in this class rebind the row either
            // way.
            boolean bIsUpdata = false;
            if (mPositionSave != pos) {
                mPositionSave = pos;
                bIsUpdata = true;
            }
            return bIsUpdata;
        }
    }

    /**
     * Type-row counterpart of SingerTitleHolder, bound to mSubTitle.
     */
    private class SingerSubTitleHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        private int mPosition = -1;
        private TextView mBtnSubTitle;

        public SingerSubTitleHolder(View itemView) {
            super(itemView);
            mBtnSubTitle = (TextView) itemView.findViewById(R.id.title_sub_tab);
            mBtnSubTitle.setOnClickListener(this);
            mBtnSubTitle.setOnFocusChangeListener((v, hasFocus) -> setTextStyle(mBtnSubTitle, hasFocus));
        }

        public void bindSongList(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View view) {
            getFocus = true;
            mSubTitleAdapter.setPositionSelect(mPosition);
            mSubTitleAdapter.notifyDataSetChanged();
            // Restarts from page 1 with the new type filter; the area filter and keyword stay as
            // they are.
            if (mBtnSubTitle.isEnabled()) {
                mSingerCurrentPage = 1;
                doSearchSubList(mPosition);
            }
        }
    }

    private class SingerSubTitleAdapter extends RecyclerView.Adapter<SingerSubTitleHolder> {
        public int mPositionSave = 0;

        @Override
        public SingerSubTitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.sub_category_title, parent, false);
            return new SingerSubTitleHolder(view);
        }

        @Override
        public void onBindViewHolder(SingerSubTitleHolder holder, int position) {
            if (mSubTitle != null) {
                // 设置文本
                holder.mBtnSubTitle.setText(mSubTitle[position]);
                if (mPositionSave == position) {
                    holder.mBtnSubTitle.setClickable(false);
                    // 检查是否可以获取焦点的逻辑
                    if (getFocus) {
                        // 执行获取焦点的逻辑
                        holder.mBtnSubTitle.requestFocus();
                    }
                    setTextStyle(holder.mBtnSubTitle, true);
                } else {
                    holder.mBtnSubTitle.setClickable(true);
                    setTextStyle(holder.mBtnSubTitle, false);
                }
            }
            holder.bindSongList(position);
        }

        @Override
        public int getItemCount() {
            return mSubTitle.length;
        }

        @SuppressLint("NotifyDataSetChanged")
        public boolean setPositionSelect(int pos) {
            boolean bIsUpdata = false;
            if (mPositionSave != pos) {
                mPositionSave = pos;
                bIsUpdata = true;
            }
            return bIsUpdata;
        }
    }

    /**
     * 根据关键字搜索对应歌手
     * 初始化加载
     *
     * @param keyword 搜索关键字
     */
    private void performSearch(String keyword) {
        // Sending the same non-empty keyword again is ignored. An empty keyword never matches
        // here, so it always reloads the cached list. A null keyword ends in clearSearchContent,
        // which sets mKeyWord back to "".
        if (!mKeyWord.isEmpty() && mKeyWord.equals(keyword)) {
            return;
        } else {
            mKeyWord = keyword;
        }
        if (keyword != null && !TextUtils.isEmpty(keyword)) {
            // Setting dataType to 1 lets later page changes fetch more results for this keyword.
            dataType = 1;
            Log.d(TAG, "执行doSearchSinger2");
            mThreadHandler.sendEmptyMessage(DO_SEARCH_SONG);
        } else {
            clearSearchContent();
        }
    }

    /**
     * Runs entirely on the calling thread, and initLoadData touches views directly.
     */
    private void clearSearchContent() {
        LogTool.info(TAG, "执行清空");
        mKeyWord = "";
        hasMore = true;
        initLoadData();
    }

    /**
     * Used by resetData. The list is read on the worker thread, and resetData resets the filters
     * itself.
     */
    private void clearSearchContent2() {
        LogTool.info(TAG, "执行清空2");
        mKeyWord = "";
        hasMore = true;
        initLoadData2();
    }

    /**
     * Shows the cached list from page 1, resets both filters and tab selections, and moves the
     * pager back to the start. dataType is 0 only while this runs, so page changes fired during it
     * fetch nothing; it ends at 1.
     */
    private void initLoadData() {
        dataType = 0;
        ArrayList<SingerSongSubContent.DataBean.SingersBean> data = getInitData();
        ArrayList<ArrayList<SingerSongSubContent.DataBean.SingersBean>> pagedData = splitList(data, 10);
        mTotal = pagedData.size();
        mSingerListRecyclerView.setVisibility(View.VISIBLE);
        no_data_view.setVisibility(View.INVISIBLE);
        mSingerCurrentPage = 1;
        mSingAdapter.submitList(pagedData);
        // changePage(0, 0) followed by setOffsetX moves the pager back to the start. Every list
        // replacement in this class that restarts at page 1 uses this same pair.
        scrollHelper.changePage(0,0);
        scrollHelper.setOffsetX();
        singerBeanList = pagedData;
        updatePageInfo();
        mFilterSingerArea = 100;
        mFilterSingerType = 100;
        mAdapterTitle.setPositionSelect(0);
        mAdapterTitle.notifyDataSetChanged();
        mSubTitleAdapter.setPositionSelect(0);
        mSubTitleAdapter.notifyDataSetChanged();
        dataType = 1;
    }

    /**
     * Reads and splits the cached list on the worker thread and shows it on the main looper.
     * Unlike initLoadData, it leaves the filters and dataType unchanged. mTotal is updated on the
     * worker before the grid shows the new pages.
     */
    private void initLoadData2() {
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            ArrayList<SingerSongSubContent.DataBean.SingersBean> data = getInitData();
            ArrayList<ArrayList<SingerSongSubContent.DataBean.SingersBean>> pagedData = splitList(data, 10);
            mTotal = pagedData.size();
            mainHandler.post(() -> {
                mSingerListRecyclerView.setVisibility(View.VISIBLE);
                no_data_view.setVisibility(View.INVISIBLE);
                mSingerCurrentPage = 1;
                mSingAdapter.submitList(pagedData);
                scrollHelper.changePage(0,0);
                scrollHelper.setOffsetX();
                singerBeanList = pagedData;
                updatePageInfo();
            });
        });
    }

    /**
     * Looks up a stored image path by singer name and writes it to the bean, which gets null when
     * none is stored. It then decodes the file with options. target.get() blocks until Glide
     * finishes, so this must run off the main thread. It returns null when no path exists or
     * loading fails.
     */
    private Bitmap getFileImage(SingerSongSubContent.DataBean.SingersBean bean) {
        try {
            String fileAddressByFileName = FilePathDatabaseHelper.Companion.getInstance(mContext).getFileAddressByFileName(bean.getSinger_name());
            bean.setLocal_address(fileAddressByFileName);
            if (fileAddressByFileName != null) {
                FutureTarget<Bitmap> target = Glide.with(mContext.getApplicationContext())
                        .asBitmap()
                        .apply(options)
                        .load(new File(fileAddressByFileName))
                        .submit();
                return target.get();
            }
        } catch (Exception e) {
            LogTool.info("转换图片失败");
        }
        return null;
    }


    /**
     * Worker-thread dispatcher. Each message runs one blocking request to completion before the
     * next starts, so requests are handled in the order sent.
     */
    private Handler.Callback threadCallback = message -> {
        switch (message.what) {
            case DO_SEARCH_SONG:
                doSearchSinger();
                break;
            case DO_NEXT_SEARCH_SONG:
                doNextSearchSinger();
                break;
        }
        return false;
    };

    /**
     * Worker-thread search for the first batch with the current keyword and filters; the result
     * replaces the whole list. On success the pages are applied on the main looper and the overlay
     * hides 100 ms later. On an HTTP failure the list is emptied and the no-data view shows the
     * response code, or -1 after an exception.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void doSearchSinger() {
        dataType = 1;
        // As in initRecyclerViewAndKeyboard, a pending delayed hide from an earlier search is
        // removed before the overlay is shown.
        myHandler.removeMessages(GONE_LOADING);
        myHandler.sendEmptyMessage(SHOW_LOADING);
        mSingerCurrentPage = 1;
        Log.d(TAG, "执行doSearchSinger" + "keyWord==" + mKeyWord + "地区" + "mFilterSingerArea==" + mFilterSingerArea + "性别mFilterSingerType==" + mFilterSingerType);
        Map<String, String> headers = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
        Map<String, Object> params = new HashMap<>();
        params.put("start_page", 1);
        params.put("page_num", pageNum);
        // The search-key marker is cleared here, so it is never sent; content becomes 2 without a
        // keyword and 4 with one.
        if (mKeyWord.equals("-1")) {
            mKeyWord = "";
        }
        if (mKeyWord.isEmpty()) {
            params.put("content", 2);
        } else {
            params.put("content", 4);
        }
        params.put("word", mKeyWord);
        params.put("filter_singer_area", mFilterSingerArea);
        params.put("filter_singer_type", mFilterSingerType);
        params.put("action", 1);
        RequestBody requestBody = RequestKgBody.createRequestBody(params);
        Call<SingerSongSubContent> call = RetrofitManager.createServiceKG(ApiService.class)
                .postSingerSongSubContent(headers, requestBody);
        try {
            Response<SingerSongSubContent> response = call.execute();
            LogTool.info("" + response.isSuccessful());
            // Every link in the chain is checked because any of them may be null. A successful
            // response without singers takes the failure path.
            if (response.isSuccessful() && response.body() != null && response.body().getData() != null && response.body().getData().getSingers() != null) {
                hasMore = response.body().getData().isHas_more();
                List<SingerSongSubContent.DataBean.SingersBean> mSingersList = response.body().getData().getSingers();
                int total_num = response.body().getData().getTotal_num();
                // Ceiling division: total_num 23 gives 2 + 1 = 3.
                mSingerTotalPages = total_num / 10 + (total_num % 10 == 0 ? 0 : 1);
                Log.d(TAG, "doSearchSinger总数量==" + total_num + "总页数==" + mSingerTotalPages +
                        total_num + "数量mSingersList==" + mSingersList.size());
                List<SingerSongSubContent.DataBean.SingersBean> dataList = new ArrayList<>();
                dataList.addAll(mSingersList);
                // dataList is created as an ArrayList, so the cast holds. For example, 30 singers
                // become three pages and mTotal becomes 3.
                ArrayList<ArrayList<SingerSongSubContent.DataBean.SingersBean>> pagedData = splitList((ArrayList<SingerSongSubContent.DataBean.SingersBean>) dataList, 10);
                mTotal = pagedData.size();
                // View changes are posted to the main looper; mTotal was already set on this
                // thread.
                myHandler.post(() -> {
                    mSingerListRecyclerView.setVisibility(View.VISIBLE);
                    no_data_view.setVisibility(View.INVISIBLE);
                    mSingAdapter.submitList(pagedData);
                    scrollHelper.changePage(0,0);
                    scrollHelper.setOffsetX();
                    singerBeanList = pagedData;
                    updatePageInfo();
                });
                // Queued after the post above on the same looper, so the overlay hides only after
                // the new pages are shown.
                myHandler.sendEmptyMessageDelayed(GONE_LOADING, 100);
            } else {
                int responseCode = response.code();
                String errorBody = "";
                if (response.errorBody() != null) {
                    errorBody = response.errorBody().string();
                    // If the error body contains either code, the running service is asked to
                    // refresh the token. This search is not retried here.
                    if ((errorBody.contains("40004") || errorBody.contains("40002")) && KService.Companion.getMyService() != null) {
                        LogTool.info("执行保底token请求");
                        KService.Companion.getMyService().refreshToken(false, 0);
                    }
                }
                LogTool.info(TAG, "loadThemeSong请求失败，响应码：" + response.code() + ", 错误信息：" + errorBody);
                myHandler.sendEmptyMessage(GONE_LOADING);
                LogTool.info(TAG, "doSearchSinger的结果为null");
                // Page 0 marks an empty result, which updatePageInfo shows as 0.
                mSingerCurrentPage = 0;
                ArrayList<ArrayList<SingerSongSubContent.DataBean.SingersBean>> dataList = new ArrayList<>();
                myHandler.post(() -> {
                    mSingerListRecyclerView.setVisibility(View.INVISIBLE);
                    mSingAdapter.submitList(dataList);
                    scrollHelper.changePage(0,0);
                    scrollHelper.setOffsetX();
                    singerBeanList = dataList;
                    mSingerCurrentPage = 0;
                    updatePageInfo();
                    no_data_text.setText("暂无数据（" + responseCode + ")");
                    no_data_view.setVisibility(View.VISIBLE);
                });
            }
        } catch (Exception e) {
            LogTool.info(TAG, "doSearchSinger出错==" + e.getMessage());
            // onDetachedFromWindow may have nulled the field during the request; in that case
            // nothing is shown.
            Handler handler = myHandler;
            if (handler == null) {
                return;
            }
            handler.sendEmptyMessage(GONE_LOADING);
            LogTool.info(TAG, "doSearchSinger的结果为null");
            mSingerCurrentPage = 0;
            ArrayList<ArrayList<SingerSongSubContent.DataBean.SingersBean>> dataList = new ArrayList<>();
            handler.post(() -> {
                mSingerListRecyclerView.setVisibility(View.INVISIBLE);
                mSingAdapter.submitList(dataList);
                scrollHelper.changePage(0,0);
                scrollHelper.setOffsetX();
                singerBeanList = dataList;
                mSingerCurrentPage = 0;
                updatePageInfo();
                no_data_text.setText("暂无数据（" + -1 + ")");
                no_data_view.setVisibility(View.VISIBLE);
            });
        }
    }

    /**
     * Worker-thread fetch of the batch after the ones already held; it appends to the list. The
     * page number comes from the adapter's item size: 30 with pageNum 30 gives 1 + 0 + 1 = 2, and
     * 45 gives 1 + 1 + 1 = 3. A failure only clears isLoading and leaves the list as it was.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void doNextSearchSinger() {
        //1 获取适配器数量
        int dataSize = mSingAdapter.getItemSize();
        //2 计算当前页
        int page = (dataSize / pageNum) + (dataSize % pageNum == 0 ? 0 : 1) + 1;
        Log.d(TAG, "执行doNextSearchSinger" + "keyWord==" + mKeyWord + "和" + "mFilterSingerArea==" + mFilterSingerArea + "page==" + page + "mSingAdapter.getDataSize()==" + mSingAdapter.getItemSize());
        Map<String, String> headers = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
        Map<String, Object> params = new HashMap<>();
        params.put("start_page", page);
        params.put("page_num", pageNum);
        if (mKeyWord.equals("-1")) {
            mKeyWord = "";
        }
        if (mKeyWord.isEmpty()) {
            params.put("content", 2);
        } else {
            params.put("content", 4);
        }
        params.put("word", mKeyWord);
        params.put("filter_singer_area", mFilterSingerArea);
        params.put("filter_singer_type", mFilterSingerType);
        params.put("action", 1);
        RequestBody requestBody = RequestKgBody.createRequestBody(params);
        Call<SingerSongSubContent> call = RetrofitManager.createServiceKG(ApiService.class)
                .postSingerSongSubContent(headers, requestBody);
        try {
            Response<SingerSongSubContent> response = call.execute();
            if (response.isSuccessful() && response.body() != null && response.body().getData() != null && response.body().getData().getSingers() != null) {
                List<SingerSongSubContent.DataBean.SingersBean> mSingersList = response.body().getData().getSingers();
                int total_num = response.body().getData().getTotal_num();
                mSingerTotalPages = total_num / 10 + (total_num % 10 == 0 ? 0 : 1);
                List<SingerSongSubContent.DataBean.SingersBean> dataList = new ArrayList<>();
                // The held pages are flattened and the new batch appended before re-splitting, so
                // a short last page is filled. For example, 25 held plus 30 new make 55, which
                // gives five pages of 10 and one of 5.
                for (ArrayList<SingerSongSubContent.DataBean.SingersBean> list : singerBeanList) {
                    dataList.addAll(list);
                }
                dataList.addAll(mSingersList);
                ArrayList<ArrayList<SingerSongSubContent.DataBean.SingersBean>> pagedData = splitList((ArrayList<SingerSongSubContent.DataBean.SingersBean>) dataList, 10);
                mTotal = pagedData.size();
                Log.d(TAG, "doNextSearchSinger总数量==" + total_num + "总页数==" + mSingerTotalPages + "hasMore==" + hasMore + "翻页mTotal==" + mTotal);
                // After success isLoading stays true until onLayoutCompleted reports the new
                // layout.
                myHandler.post(() -> {
                    mSingAdapter.submitList(pagedData);
                    singerBeanList = pagedData;
                    updatePageInfo();
                });
            } else {
                isLoading = false;
                LogTool.info(TAG, "doNextSearchSinger的结果为null");
            }
        } catch (Exception e) {
            isLoading = false;
            LogTool.info(TAG, "doNextSearchSinger出错==" + e.getMessage());
        }
    }

    /**
     * isSearching makes both calls idempotent: a repeated show does not restart the animation, and
     * a repeated hide does nothing.
     */
    private void startOrStopLoading(boolean status) {
        if (status) {
            if (!isSearching) {
                isSearching = true;
                loadingView.setVisibility(View.VISIBLE);
                loadingView.start();
            }
        } else {
            if (isSearching) {
                isSearching = false;
                loadingView.stop();
                loadingView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Resets search and filters when this layout is hidden, unless a singer has been opened.
     */
    @Override
    public void gone() {
        if (!isLevelTwo) {
            resetData();
        }
    }

    /**
     * 获取初始化数据
     *
     * @return 初始歌手列表
     */
    private ArrayList<SingerSongSubContent.DataBean.SingersBean> getInitData() {
        // Saved singer JSON takes precedence; the bundled asset is used when nothing is stored.
        String singerBean = SharedPrefsHelper.readStringFromPrefs(mContext, "sing_data_prefs_file", "singer_data");
        //指定默认数据
        if (singerBean == null || singerBean.isEmpty()) {
            singerBean = XmlUtils.getDataFromAssets(mContext, "singer_data");
        }
        ArrayList<SingerSongSubContent.DataBean.SingersBean> mSingersList = new ArrayList<>();
        // An empty string gives an empty list. A null from the assets reaches Gson, which returns
        // null for null input, so it also ends in an empty list.
        if (!Objects.equals(singerBean, "")) {
            try {
                // The JSON must describe a DataBean object; malformed input is logged and gives an
                // empty list. Valid data also updates mSingerTotalPages.
                SingerSongSubContent.DataBean bean = new Gson().fromJson(singerBean, new TypeToken<SingerSongSubContent.DataBean>() {
                }.getType());
                if (bean == null) {
                    return mSingersList;
                }
                if (bean.getSingers() != null) {
                    mSingersList.addAll(bean.getSingers());
                    int total_num = bean.getTotal_num();
                    mSingerTotalPages = total_num / 10 + (total_num % 10 == 0 ? 0 : 1);
                }
            } catch (Exception e) {
                Log.e(TAG, "出错啦!----> SharedPreferences: " + e.getMessage());
            }
        }
        return mSingersList;
    }

    private void initPageListener() {
        // 初始化翻页页码监听
        scrollHelper.setOnPageChangeListener(page -> {
            Log.d(TAG, "翻页页数" + page + "总数量==" + mSingAdapter.getItemCount());
            // If a focus callback started this change and the page really moved, the grid takes
            // focus. The flag is cleared in both cases.
            if (isFocus) {
                if (mSingerCurrentPage != page + 1) {
                    mSingerListRecyclerView.requestFocus();
                }
                isFocus = false;
            }
            mSingerCurrentPage = page + 1;
            updatePageInfo();
            // Any page change may start a fetch of the next batch.
            loadNewData();
        });
    }

    /**
     * Set by the focus callbacks just before they page, and read once by the page listener.
     */
    private boolean isFocus = false;

    @Override
    public void focusNextPage(boolean isFocus) {
        this.isFocus = isFocus;
        scrollHelper.changePage(300, 0);
    }

    @Override
    public void focusPreviousPage(boolean isFocus) {
        this.isFocus = isFocus;
        scrollHelper.changePage(-300, 0);
    }

    @Override
    public void onLayoutCompleted() {
        isLoading = false;
    }

    @Override
    public void visible() {

    }
}
