/*
 * Shows a paged, filterable list of singers with a row of area tabs, a row of type tabs and a
 * keyword search fed by an external search pad, and hands a chosen singer to a song list layout.
 * Singers are kept as groups of eight (SING_NUM) built by splitList, taken either from cached JSON
 * (SharedPreferences, then assets) or from a POST request, and the adapter receives the list of
 * groups. Tab clicks and search pad keywords set mFilterSingerArea, mFilterSingerType and
 * mKeyWord, then post a message to a HandlerThread. Its callback runs the blocking Retrofit call
 * and posts view updates back through a main-looper Handler, which also shows and hides the
 * loading animation. When PagingScrollHelper reports a page change, the page label is updated and
 * loadNewData may queue a request for the next server page, which is appended to the existing
 * groups; isLoading and hasMore stop such requests from overlapping or continuing past the
 * server's end.
 */
package com.altevia.karaoke.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.altevia.karaoke.ui.adapter.MySingleScreenSingerAdapter;
import com.altevia.karaoke.ui.fragment.SearchPadProc2;
import com.altevia.karaoke.utils.NetworkUtils;
import com.altevia.karaoke.utils.PagingScrollHelper;
import com.altevia.karaoke.utils.RetrofitManager;
import com.altevia.karaoke.utils.SharedPrefsHelper;
import com.altevia.karaoke.utils.ToastUtils;
import com.altevia.karaoke.utils.XmlUtils;
import com.altevia.karaoke.view.LoadingViewTwo;
import com.tools.LogTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class SingleScreenSingerListLayout extends BaseLineLayout implements OnSingerSearchItemClickListener, LinearLayoutManagerInterface, FocusPageInterface {
    private static String TAG = "SingleScreenSingerListLayout";
    private SingleScreenSingerListLayout singerListLayout;
    /**
     * Message codes for callback on the main looper, which starts or stops the loading animation.
     */
    private final int SHOW_LOADING = 0x457, GONE_LOADING = 0x458;
    /**
     * Message codes for threadCallback on the worker thread: DO_SEARCH_SONG reloads from server
     * page 1, and DO_NEXT_SEARCH_SONG appends the next server page to what is loaded.
     */
    private final int DO_SEARCH_SONG = 0x45b, DO_NEXT_SEARCH_SONG = 0x45c;
    /**
     * Main-looper handler; every view change made after a worker-thread request is posted through
     * it.
     */
    private Handler myHandler;

    // 单页数量
    private final int SING_NUM = 8;
    /**
     * Drives page-by-page vertical scrolling of the singer list; its page change listener, set in
     * initPageListener, keeps mSingerCurrentPage up to date.
     */
    private PagingScrollHelper scrollHelper;
    private RecyclerView mSingerListRecyclerView, mSingerTitleRecyclerView, mRvSubCategory;
    private ImageView list_pre_page, list_nxt_page;

    /**
     * Worker thread whose Looper backs mThreadHandler, so call.execute() never blocks the UI
     * thread; it is started in init and rebuilt in onAttachedToWindow after a detach has quit it.
     */
    private HandlerThread mThread = new HandlerThread("SingerListLayout");
    private Handler mThreadHandler;
    private boolean keyWordSearch = false;
    private Context mContext = null;

    private  TextView mTextPageInfo;
    private SingerSubTitleAdapter mSubTitleAdapter;
    /**
     * Singers asked of the server per request; a full response of 30 splits into groups of 8, 8, 8
     * and 6.
     */
    private final int pageNum=30;
    private LoadingViewTwo loadingView;
    private MySingleScreenSingerAdapter mSingAdapter;

    // 声明 标题适配器对象
    private SingerTitleAdapter mAdapterTitle;
    // 创建 变量 接收标题
    private String[] mSingerTitle = null;
    private String[] mSubTitle =null;
    /**
     * True while the loading animation runs, so repeated show or hide messages start or stop it
     * only once.
     */
    private boolean isSearching=false;
    /**
     * When true, binding the selected tab also requests focus for it; tab clicks set it, and
     * setGetFocus lets callers change it.
     */
    public boolean getFocus=false;
    /**
     * Runs on the main thread; returning false lets the Handler's own handleMessage run after it.
     */
    private  Handler.Callback callback=message -> {
        switch (message.what){
            case SHOW_LOADING:
                startOrStopLoading(true);
                break;
            case GONE_LOADING:
                startOrStopLoading(false);
                break;
        }
        return false;
    };

    private LinearLayout no_data_view;
    /**
     * Last keyword searched; "" means no keyword, and "-1" is set by the list's search key and
     * sent as "" by the request methods.
     */
    private String mKeyWord="";
    /**
     * Filter codes sent as filter_singer_area and filter_singer_type; 100 is the code both maps
     * give to 全部, and it is what resets restore.
     */
    private int mFilterSingerArea = 100;
    private int mFilterSingerType = 100;
    /**
     * Maps tab label text to filter code; a label from the string arrays with no entry here makes
     * its tab click send no request.
     */
    private Map<String,Integer> mSingerAreaMap =new HashMap<>();
    private Map<String,Integer> mSubMap =new HashMap<>();

    /**
     * Number of groups of eight currently loaded, not of singers; updatePageInfo shows 0 when it
     * is 0, and loadNewData compares the current page against it.
     */
    private int mTotal=0;
    /**
     * mSingerCurrentPage is the 1-based page shown, set to 0 by cleanData when a search finds
     * nothing; mSingerTotalPages is derived from the server's or cache's total_num.
     */
    private int mSingerCurrentPage=1,mSingerTotalPages=1;

    /**
     * Groups last submitted to the adapter; doNextSearchSinger flattens them to append a newly
     * fetched server page.
     */
    private ArrayList<ArrayList<SingerSongSubContent.DataBean.SingersBean>> singerBeanList=new ArrayList<>();
    /**
     * Set when the list's search key switches the search pad's input, so the next keyword from the
     * pad first switches it back with changeEditText2.
     */
    private boolean isItemOnclick=false;
    private LayoutInterface mInterface;
    /**
     * isLoading stops loadNewData from queuing a second next-page request; it is cleared on a
     * failed request or by onLayoutCompleted. hasMore copies the server's has_more flag and blocks
     * further requests once false; clearing the search resets it to true.
     */
    private boolean isLoading=false,hasMore=true;
// 按固定大小拆分列表
public static <T> ArrayList<ArrayList<T>> splitList(ArrayList<T> dataList, int groupSize) {
    // Cuts dataList into consecutive chunks of groupSize, each copied into its own ArrayList; for
    // example 19 items with size 8 give index ranges [0,8), [8,16) and [16,19), sizes 8, 8 and 3,
    // and an empty list gives an empty result.
    ArrayList<ArrayList<T>> resultList = new ArrayList<>();

    // 遍历处理：逐段截取 List
    for (int i = 0; i < dataList.size(); i += groupSize) {
        // 结束索引不超过原列表大小
        int end = Math.min(i + groupSize, dataList.size());
        // 使用 subList 截取并转换为 ArrayList
        resultList.add(new ArrayList<>(dataList.subList(i, end)));
    }

    return resultList;
}

    public SingleScreenSingerListLayout(Context context) {
        super(context);
        init(context);
    }

    public SingleScreenSingerListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The order matters: inflation must come before any findViewById, and initView binds
     * no_data_view and mTextPageInfo, which initRecyclerViewAndKeyboard uses. Both handlers exist
     * before the page listener is registered, because that listener can send to mThreadHandler.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sing_list_ui, this);
        singerListLayout = this;
        mContext = context;
        // 初始化View
        initView();
        myHandler = new Handler(Looper.getMainLooper(), callback);
        // The thread is started before its Looper is read for mThreadHandler.
        mThread.start();
        // 使用子线程的 Looper 创建 mThreadHandler
        mThreadHandler = new Handler(mThread.getLooper(), threadCallback);
        initRecyclerViewAndKeyboard();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mThread is null only after onDetachedFromWindow, so the first attach keeps the thread
        // started in init and each later attach builds a fresh one.
        if (mThread == null) {
            mThread = new HandlerThread("SingerListLayout");
            mThread.start();
            mThreadHandler = new Handler(mThread.getLooper(), threadCallback);
        }
    }

    /**
     * The thread handler is nulled and the thread quit here; both are recreated in
     * onAttachedToWindow. myHandler stays valid because it runs on the main looper.
     */
    @Override
    protected void onDetachedFromWindow() {
        // 清除所有消息和回调，防止内存泄漏
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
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
    // 设置布局接口
    @Override
    public void setLayoutInterface(LayoutInterface layoutInterface) {
        this.mInterface = layoutInterface;
    }
    // 初始化歌手相关View
    private void initView() {
        mTextPageInfo = findViewById(R.id.list_page_text);
        list_pre_page = findViewById(R.id.list_pre_page);
        list_nxt_page = findViewById(R.id.list_nxt_page);
        no_data_view = findViewById(R.id.no_data_view);
        // For example, a tab labelled 港台 sets mFilterSingerArea to 0 through doSearchList.
        mSingerAreaMap.put("全部",100);
        mSingerAreaMap.put("内地",1);
        mSingerAreaMap.put("港台",0);
        mSingerAreaMap.put("日韩",2);
        mSingerAreaMap.put("欧美",3);
        mSingerAreaMap.put("其他",4);

        mSubMap.put("全部",100);
        mSubMap.put("组合",2);
        mSubMap.put("男",0);
        mSubMap.put("女",1);
        findViewById(R.id.list_return_button).setOnClickListener(new ButOnClickListener());
        findViewById(R.id.list_pre_page).setOnClickListener((View view) -> {
                // The previous and next buttons shift the pager by -300 and 300, the same deltas
                // as focusPreviousPage and focusNextPage; the resulting page change reaches the
                // listener in initPageListener.
                scrollHelper.changePage(0, -300);
        });
        findViewById(R.id.list_nxt_page).setOnClickListener((View view) -> {
                scrollHelper.changePage(0, 300);
        });
        loadingView=findViewById(R.id.surface_view);
        // 1. 绑定 歌手分类标题 的 RecyclerView 控件
        // 获取 歌手分类 标题的 数据
        mSingerTitle = getResources().getStringArray(R.array.singer_tab);
        // 2. 绑定 定制视图
        mSingerTitleRecyclerView = findViewById(R.id.recycler_view_title);
        // 3. 设置 布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mSingerTitleRecyclerView.setLayoutManager(manager);
        // Labels for the second tab row, which doSearchSubList turns into codes through mSubMap.
        mSubTitle=getResources().getStringArray(R.array.singer_sub_tab);
        mRvSubCategory = findViewById(R.id.rv_sub_category);
        LinearLayoutManager manager2 = new LinearLayoutManager(mContext);
        manager2.setOrientation(RecyclerView.HORIZONTAL);
        mRvSubCategory.setLayoutManager(manager2);
        mTextPageInfo=findViewById(R.id.list_page_text);
        // 4. 设置 适配器
        if (mAdapterTitle != null){
            mSingerTitleRecyclerView.setAdapter(mAdapterTitle);
        } else {
            // 创建适配器对象
            mAdapterTitle = new SingerTitleAdapter();
            // 绑定适配器
            mSingerTitleRecyclerView.setAdapter(mAdapterTitle);
        }
        if (mSubTitleAdapter != null){
            mRvSubCategory.setAdapter(mSubTitleAdapter);
        }else {
            mSubTitleAdapter=new SingerSubTitleAdapter();
            mRvSubCategory.setAdapter(mSubTitleAdapter);
            mRvSubCategory.setVisibility(VISIBLE);
        }
    }
    // 歌手列表初始化
    private void initRecyclerViewAndKeyboard() {
        // Sets up the vertical paged singer list, shows the cached singer groups straight away on
        // the calling thread, and routes the adapter's item, focus and search key callbacks back
        // to this layout.
        mSingerListRecyclerView = findViewById(R.id.song_list_recycler_view);
        scrollHelper = new PagingScrollHelper();
        scrollHelper.mOrientation = PagingScrollHelper.ORIENTATION.VERTICAL;
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(mContext,this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSingerListRecyclerView.setLayoutManager(layoutManager);
        mSingerListRecyclerView.setItemAnimator(null);
        scrollHelper.setUpRecycleView(mSingerListRecyclerView);
        scrollHelper.updateLayoutManger();
        scrollHelper.scrollToPosition(0);
        mSingerListRecyclerView.setVerticalScrollBarEnabled(true);
        mSingAdapter = new MySingleScreenSingerAdapter();
        // 默认展示页
        ArrayList<ArrayList<SingerSongSubContent.DataBean.SingersBean>> arrayList = splitList(getInitData(), SING_NUM);
        mTotal = arrayList.size();
        mSingerCurrentPage=1;
        singerBeanList=arrayList;
        updatePageInfo();
        mSingerListRecyclerView.setVisibility(VISIBLE);
        no_data_view.setVisibility(INVISIBLE);
        mSingAdapter.submitList(arrayList);
        mSingAdapter.setOnSingerSearchItemClickListener(this);
        mSingAdapter.setFocusPageInterface(this);
        // 设置点击键盘监听
        mSingAdapter.setOnSearchKeyListener(() -> {
            mSearchPadProc.changeEditText();
            mKeyWord="-1";// 默认是搜索全部
            isItemOnclick=true;
        });
        mSingerListRecyclerView.setAdapter(mSingAdapter);
        mSingerListRecyclerView.setHasFixedSize(true);
        initPageListener();
    }

    private SearchPadProc2 mSearchPadProc = null;
    /**
     * Clears the pad's input and routes its search actions to mSearchActionListener; resetData and
     * toSongsBySingerFragment also work through the proc given here.
     */
    public void setSearchPadProc(SearchPadProc2 proc) {
        mSearchPadProc = proc;
        mSearchPadProc.clearInput();
        mSearchPadProc.setSearchActionListener(mSearchActionListener);
    }

    private SingleScreenSongBySingerLayout mSongBySingerLayout;
    // 设置歌手歌曲页面
    public void setSingBySongLayout(SingleScreenSongBySingerLayout songBySingerLayout) {
        // Only the first layout passed in is kept; later calls are ignored.
        if (mSongBySingerLayout == null){
            mSongBySingerLayout = songBySingerLayout;
        }
    }

    /**
     * 设置大搜索  按点击键盘监听
     */
    SearchActionListener mSearchActionListener = (keyword, searchId) ->{
        // 如果没有网，输入的地方提示即可！！！
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            // 判断：之前是点击按钮过来的，现在这里要切换回输入框
            if(isItemOnclick){
                isItemOnclick=false;
                mSearchPadProc.changeEditText2();
            }
            performSearch(keyword);
        } else {
            ToastUtils.show(mContext,"当前无网络!");
            return;
        }
    };
    /**
     * Queues a request for the next server page once the user nears the end of the loaded groups.
     * With 15 groups, page 5 gives 5+10 = 15, not above 15, so nothing is sent; page 6 gives 16 >
     * 15, so a request is sent. With 4 groups, every page qualifies.
     */
    private void loadNewData() {
        LogTool.info("loadNewData总页数=="+mTotal+ "isLoading=="+isLoading+ "hasMore=="+hasMore);
        if (!isLoading&&hasMore) {
            if (dataType!=0&&mSingerCurrentPage+10>mTotal){
                // 执行翻页操作
                LogTool.info("执行翻页=="+mTotal);
                isLoading = true;
                // isLoading is raised before the message is sent, so page changes arriving while
                // the request runs do not queue another one.
                mThreadHandler.sendEmptyMessage(DO_NEXT_SEARCH_SONG);
            }
        } else {
            LogTool.info("数据正在加载，跳过本次请求");
        }
    }

    @Override
    public void toSongsBySingerFragment(String singerId, String singer_name, String cover) {
        if (mSongBySingerLayout != null){
            setVisibility(INVISIBLE);
            mSongBySingerLayout.setVisibility(VISIBLE);
            mSongBySingerLayout.showView(singerId, singer_name,false);
            mSongBySingerLayout.setSearchPadProc(mSearchPadProc);
            mSearchPadProc.requestFocus();
        }
    }
    @Override
    public void visible() {
    }

    @Override
    public void gone() {
        // Leaving this screen restores keyword, filters, tabs and the cached list through
        // resetData.
        resetData();
    }

    @Override
    public void onLayoutCompleted() {
        // Clearing isLoading here, rather than after the request, means the next page can be
        // requested only after a layout pass.
        isLoading = false;
    }

    // 恢复成初始化
    public void resetData(){
        if (mSearchPadProc!=null){
            mSearchPadProc.changeEditText2();
            myHandler.sendEmptyMessage(GONE_LOADING);
            mSearchPadProc.clearInput();
            clearSearchContent2();
            mFilterSingerArea = 100;
            mFilterSingerType = 100;
            // 地区选择-默认全部
            mAdapterTitle.setPositionSelect(0);
            mAdapterTitle.notifyDataSetChanged();

            // 类型选择-默认全部
            mSubTitleAdapter.setPositionSelect(0);
            mSubTitleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows only the current page number, or "0" when no groups are loaded.
     */
    private void updatePageInfo() {
        if (mTotal==0){
            mTextPageInfo.setText("0"+"");
        }else {
            mTextPageInfo.setText(mSingerCurrentPage+"");
        }
    }

    /**
     * Hands this layout to mInterface.onReturnPage so the owner can leave it; with no interface
     * set, the click is only logged.
     */
    public class ButOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "执行点击");
            if (mInterface!=null){
                mInterface.onReturnPage(singerListLayout);
            }
        }
    }

    //  定义 ViewHolder
    private class SingerTitleHolder extends RecyclerView.ViewHolder implements OnClickListener{
        private TextView mButtonName;
        /**
         * -1 until bindSongList records the adapter position.
         */
        private int mPosition = -1;

        // 1. 构造函数
        public SingerTitleHolder(@NonNull View itemView) {
            super(itemView);
            // 绑定定制视图
            mButtonName = itemView.findViewById(R.id.title_tab);
            // 绑定 点击事件
            mButtonName.setOnClickListener(this);
            //绑定 获取焦点 事件
            mButtonName.setOnFocusChangeListener((v, hasFocus) -> {
                setTextStyle(mButtonName,hasFocus);
            });
            // Consumes a DPAD_RIGHT key-down on the tab at position 5, so the default focus search
            // does not move right from that tab; every other key and position falls through.
            mButtonName.setOnKeyListener((v, keyCode, event) -> (event.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && mPosition==5);
        }

        public void bindSongList(int position) {
            // 记录位置
            mPosition = position;
        }

        // 设置单击事件
        @Override
        public void onClick(View v) {
            // getFocus makes the rebind after notifyDataSetChanged request focus on the newly
            // selected tab; the page is reset to 1 before the new area filter is queried.
            getFocus=true;
            mAdapterTitle.setPositionSelect(mPosition);
            mAdapterTitle.notifyDataSetChanged();
            if(mButtonName.isEnabled()){
                //重新赋值
                mSingerCurrentPage=1;
                doSearchList(mPosition);
            }
        }
    }

    /**
     *   标题（地区分类）
     */
    private class SingerTitleAdapter extends RecyclerView.Adapter<SingerTitleHolder>{


        // 记录位置
        public int mPositionSave = 0;

        // 2. 加载布局
        @NonNull
        @Override
        public SingerTitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the parent but without attaching, as RecyclerView requires.
            View view = LayoutInflater.from(mContext).inflate(R.layout.single_list_title,parent,false);
            return new SingerTitleHolder(view);
        }

        // 3. 绑定 ViewHolder  设置数据
        @Override
        public void onBindViewHolder(@NonNull SingerTitleHolder holder, int position) {
            // The selected tab is made non-clickable and the others clickable before setTextStyle
            // runs, because setTextStyle reads isClickable and hasFocus to choose colors; focus is
            // requested only when getFocus is set.
            if (mSingerTitle != null){
                if (mSingerTitle != null){
                    holder.mButtonName.setText(mSingerTitle[position]);
                    if (mPositionSave == position){
                        // 设置焦点
                        holder.mButtonName.setClickable(false);
                        if(getFocus) {
                            holder.mButtonName.requestFocus();
                        }
                        setTextStyle(holder.mButtonName, true);
                    } else{
                        holder.mButtonName.setClickable(true);
                        setTextStyle(holder.mButtonName, false);
                    }
                }
                holder.bindSongList(position);
            }
        }

        // 4. 返回分类数量
        @Override
        public int getItemCount() {
            // mSingerTitle is loaded in initView before this adapter is attached.
            return mSingerTitle.length;
        }

        /**
         * Returns whether the selection changed; the shown callers ignore the result and always
         * call notifyDataSetChanged.
         */
        public boolean setPositionSelect(int position){
            if (mPositionSave != position){
                mPositionSave = position;
                return true;
            }
            return false;
        }
    }

    /**
     * Adapter for the type row (mSubTitle); it marks its selection exactly as SingerTitleAdapter
     * does for the area row.
     */
    private class SingerSubTitleAdapter extends RecyclerView.Adapter<SingerSubTitleHolder>{


        // 记录位置
        public int mPositionSave = 0;

        // 2. 加载布局
        @NonNull
        @Override
        public SingerSubTitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.single_sub_category_title,parent,false);
            return new SingerSubTitleHolder(view);
        }

        // 3. 绑定 ViewHolder  设置数据
        @Override
        public void onBindViewHolder(@NonNull SingerSubTitleHolder holder, int position) {
            if (mSubTitle != null){
                holder.mBtnSubTitle.setText(mSubTitle[position]);
                if (mPositionSave == position){
                    // 设置焦点
                    holder.mBtnSubTitle.setClickable(false);
                    if(getFocus) {
                        holder.mBtnSubTitle.requestFocus();
                    }
                    setTextStyle(holder.mBtnSubTitle, true);

                } else {
                    holder.mBtnSubTitle.setClickable(true);
                    setTextStyle(holder.mBtnSubTitle, false);
                }
            }
            // Runs even when mSubTitle is null, so the holder always knows its position.
            holder.bindSongList(position);
        }

        // 4. 返回分类数量
        @Override
        public int getItemCount() {
            return mSubTitle.length;
        }

        public boolean setPositionSelect(int position){
            if (mPositionSave != position){
                mPositionSave = position;
                return true;
            }
            return false;
        }
    }

    private class SingerSubTitleHolder extends RecyclerView.ViewHolder implements OnClickListener{
        private TextView mBtnSubTitle;
        private int mPosition = -1;

        // 1. 构造函数
        public SingerSubTitleHolder(@NonNull View itemView) {
            super(itemView);
            // 绑定定制视图
            mBtnSubTitle = itemView.findViewById(R.id.title_sub_tab);
            // 绑定 点击事件
            mBtnSubTitle.setOnClickListener(this);
            //绑定 获取焦点 事件
            mBtnSubTitle.setOnFocusChangeListener((v, hasFocus) -> {
                setTextStyle(mBtnSubTitle,hasFocus);
            });
            // Same key handling as the area row, but the right key is blocked at position 3.
            mBtnSubTitle.setOnKeyListener((v, keyCode, event) -> (event.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && mPosition==3);
        }

        public void bindSongList(int position) {
            // 记录位置
            mPosition = position;
        }

        // 设置单击事件
        @Override
        public void onClick(View v) {
            // Selects the clicked type tab, resets the page to 1 and queries with the new type
            // filter; the area filter stays as it was.
            getFocus=true;
            mSubTitleAdapter.setPositionSelect(mPosition);
            mSubTitleAdapter.notifyDataSetChanged();
            if(mBtnSubTitle.isEnabled()){
                //重新赋值
                mSingerCurrentPage=1;
                doSearchSubList(mPosition);
            }
        }
    }

    // 设置样式
    private void setTextStyle(TextView textView, boolean isSelected) {
        // Four cases: selected and focused is white on bg3; selected without focus is title color
        // on bg; unselected but clickable, meaning another tab is chosen, is bg2; unselected and
        // not clickable, meaning the chosen tab has just lost focus, is bg.
        if (isSelected) {
            // 选中状态
            if (textView.hasFocus()) {
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundResource(R.drawable.single_title_name_bg3);
            } else {
                textView.setTextColor(mContext.getResources().getColor(R.color.title_name));
                textView.setBackgroundResource(R.drawable.single_title_name_bg);
            }
        } else {
            // 未选中状态
            if (textView.isClickable()) {
                // 可以点击 - 另一个按钮已被选择
                textView.setTextColor(mContext.getResources().getColor(R.color.title_name));
                textView.setBackgroundResource(R.drawable.single_title_name_bg2);
            } else {
                // 不能点击 - 说明是当前选中项
                textView.setTextColor(mContext.getResources().getColor(R.color.title_name));
                textView.setBackgroundResource(R.drawable.single_title_name_bg);
            }
        }
    }

    // 开始按标题分类搜索
    private void doSearchList(int position) {
        // Reads the label at position, maps it to an area code and queues a page-1 search; the
        // keyword and type filter are sent unchanged.
        LogTool.info("doSearchList-------> "+position);
        String key = mSingerTitle[position];
        Integer value = mSingerAreaMap.get(key);
        if (value != null) {
            mFilterSingerArea = value;
            LogTool.info(TAG,"执行doSearchSinger1");
            mThreadHandler.sendEmptyMessage(DO_SEARCH_SONG);
        }
    }

    // 性别分类搜索
    private void doSearchSubList(int position) {
        // 添加边界检查
        if (position < 0 || position >= mSubTitle.length) {
            LogTool.info(TAG,"无效的 position: " + position);
            return;
        }

        // The bounds check above matters because mPosition is -1 until the holder is bound.
        String key = mSubTitle[position];
        Integer value = mSubMap.get(key);
        if (value != null) {
            mFilterSingerType = value;
            mThreadHandler.sendEmptyMessage(DO_SEARCH_SONG);
        }
    }


    /**
     * Skips a repeat of the current non-empty keyword. A new non-empty keyword queues a page-1
     * search on the worker thread. A new empty or null keyword restores the cached list: for
     * example, going from "abc" to "" calls clearSearchContent.
     */
    private void performSearch(String keyword) {
        if (!mKeyWord.isEmpty() && mKeyWord.equals(keyword)) {
            // 说明是点击查询了。
            return;
        }
        if (!mKeyWord.equals(keyword)) {
            mKeyWord = keyword;
            if (mKeyWord != null && !TextUtils.isEmpty(mKeyWord)) {
                dataType=1;
                // 执行大搜索
                Log.d(TAG,"执行doSearchSinger2");
                mThreadHandler.sendEmptyMessage(DO_SEARCH_SONG);
            } else {
                clearSearchContent();
            }
        }
    }

    // 恢复列表内容
    private void clearSearchContent() {
        // Restores the cached list on the calling thread, whereas clearSearchContent2 reads and
        // parses it on the worker thread.
        LogTool.info(TAG,"执行清空");
        mKeyWord = "";
        hasMore=true;
        initLoadData();
    }
    // 恢复列表内容
    private void clearSearchContent2() {
        LogTool.info(TAG,"执行清空");
        mKeyWord = "";
        hasMore=true;
        initLoadData2();
    }

    // 设置焦点
    public void setGetFocus(boolean flag){
        getFocus=flag;
    }
    private void initLoadData() {
        // dataType is 0 only while this runs, so any page change raised by resetting the pager
        // does not make loadNewData request server pages; it is set back to 1 at the end.
        dataType=0;
        ArrayList<ArrayList<SingerSongSubContent.DataBean.SingersBean>> arrayList = splitList(getInitData(), SING_NUM);
        mTotal = arrayList.size();
        mSingerListRecyclerView.setVisibility(VISIBLE);
        no_data_view.setVisibility(INVISIBLE);
        mSingerCurrentPage=1;
        mSingAdapter.submitList(arrayList);
        scrollHelper.changePage(0, 0);
        scrollHelper.setOffsetY();
        this.singerBeanList = arrayList;
        updatePageInfo();
        mFilterSingerArea = 100;
        mFilterSingerType = 100;
        mAdapterTitle.setPositionSelect(0);
        mAdapterTitle.notifyDataSetChanged();
        mSubTitleAdapter.setPositionSelect(0);
        mSubTitleAdapter.notifyDataSetChanged();
        dataType=1;
    }
    private void initLoadData2() {
        // Preferences are read and JSON parsed on the worker thread, and the views are updated on
        // the main thread; the filters and tabs are left for resetData to restore.
        mThreadHandler.post(() -> {
            ArrayList<ArrayList<SingerSongSubContent.DataBean.SingersBean>> arrayList = splitList(getInitData(), SING_NUM);
            mTotal = arrayList.size();
            myHandler.post(() -> {
                mSingerListRecyclerView.setVisibility(VISIBLE);
                no_data_view.setVisibility(INVISIBLE);
                mSingerCurrentPage=1;
                mSingAdapter.submitList(arrayList);
                scrollHelper.changePage(0, 0);
                scrollHelper.setOffsetY();
                singerBeanList = arrayList;
                updatePageInfo();
            });
        });
    }
    /**
     * Runs on the worker thread: it shows the loading animation, requests server page 1 with the
     * current keyword and filters, and on success replaces the whole list; on failure it shows the
     * empty view.
     */
    private void doSearchSinger() {
        dataType=1;
        // Removing a pending hide first stops the 100 ms delayed hide from a previous search from
        // cancelling the animation just shown.
        myHandler.removeMessages(GONE_LOADING);
        myHandler.sendEmptyMessage(SHOW_LOADING);
        mSingerCurrentPage=1;
        Log.d(TAG, "执行doSearchSinger"+"keyWord=="+mKeyWord+"mFilterSingerArea=="+mFilterSingerArea);
        Map<String, String> headers = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
        Map<String, Object> params = new HashMap<>();
        params.put("start_page", 1);
        params.put("page_num", pageNum);
        // "-1" from the list's search key is cleared here, so the request goes out as a search
        // with no word.
        if (mKeyWord.equals("-1")){
            mKeyWord="";
        }
        // content is 2 when no word is sent and 4 when one is.
        if (mKeyWord.isEmpty()){
            params.put("content", 2);
        }else {
            params.put("content", 4);
        }
        params.put("word", mKeyWord);
        params.put("filter_singer_area", mFilterSingerArea);
        params.put("filter_singer_type", mFilterSingerType);
        params.put("action", 1);
        RequestBody bodyJson = RequestKgBody.createRequestBody(params);
        Call<SingerSongSubContent> call= RetrofitManager.createServiceKG(ApiService.class).postSingerSongSubContent(headers,bodyJson);
        try {
            Response<SingerSongSubContent> result=call.execute();
            LogTool.info(result.isSuccessful()+"");
            if (result.isSuccessful()&&result.body()!=null&&result.body().getData()!=null&&result.body().getData().getSingers()!=null) {
                hasMore=result.body().getData().isHas_more();
                List<SingerSongSubContent.DataBean.SingersBean> mSingersList=result.body().getData().getSingers();
                int total = result.body().getData().getTotal_num();
                // Rounds up: total 30 gives 30/8 = 3 with remainder 6, so 4 pages; total 32 gives
                // exactly 4.
                int pageCount = total / SING_NUM + ((total % SING_NUM == 0) ? 0 : 1);
                mSingerTotalPages= pageCount;
                Log.d(TAG,"doSearchSinger总数量=="+total+"总页数=="+mSingerTotalPages+total+ "数量mSingersList=="+mSingersList.size());
                //  处理数据
                ArrayList<SingerSongSubContent.DataBean.SingersBean> arrayList0 = new ArrayList<>();
                arrayList0.addAll(mSingersList);
                ArrayList<ArrayList<SingerSongSubContent.DataBean.SingersBean>> arrayList = splitList(arrayList0, SING_NUM);
                // mTotal is set on the worker thread at once, while the groups are submitted later
                // on the main thread.
                mTotal = arrayList.size();
                myHandler.post(() -> {
                    mSingerListRecyclerView.setVisibility(VISIBLE);
                    no_data_view.setVisibility(INVISIBLE);
                    mSingAdapter.submitList(arrayList);
                    scrollHelper.changePage(0, 0);
                    scrollHelper.setOffsetY();
                    singerBeanList = arrayList;
                    updatePageInfo();
                });
                // The hide is delayed 100 ms so that it arrives after the posted list update.
                myHandler.sendEmptyMessageDelayed(GONE_LOADING,100);
            } else {
                LogTool.info(TAG,"doSearchSinger的结果为null");
                // An unsuccessful response, or one without data or singers, is treated like an
                // exception: the list is emptied and the no-data view shown.
                cleanData();
            }
        }catch (Exception e){
            cleanData();
            LogTool.info(TAG,"doSearchSinger出错=="+e.getMessage());
        }
    }

    /**
     * Hides the loading animation and, on the main thread, replaces the list with no groups and
     * shows the no-data view; the page is 0, so the label reads 0 whichever branch updatePageInfo
     * takes.
     */
    private void cleanData() {
        myHandler.sendEmptyMessage(GONE_LOADING);
        mSingerCurrentPage=0;
        ArrayList<ArrayList<SingerSongSubContent.DataBean.SingersBean>> arrayList ;
        arrayList= new ArrayList<>();
        myHandler.post(() -> {
            mSingerListRecyclerView.setVisibility(INVISIBLE);
            mSingAdapter.submitList(arrayList);
            scrollHelper.changePage(0, 0);
            scrollHelper.setOffsetY();
            singerBeanList = arrayList;
            mSingerCurrentPage=0;
            updatePageInfo();
            no_data_view.setVisibility(VISIBLE);
        });
    }

    private void doNextSearchSinger() {
        // Derives the next server page from the adapter's item size in units of 30: for example,
        // if getItemSize returns 30, page is 1 and start_page is 2.
        int page=mSingAdapter.getItemSize()/pageNum;
        Log.d(TAG,"执行doNextSearchSinger"+"keyWord=="+mKeyWord+"和"+"mFilterSingerArea=="+mFilterSingerArea+"page=="+(page+1)+"mSingAdapter.getDataSize()==" + mSingAdapter.getItemSize());
        Map<String, String> headers = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
        Map<String, Object> params = new HashMap<>();
        params.put("start_page", page+1);
        params.put("page_num", pageNum);
        if (mKeyWord.equals("-1")){
            mKeyWord="";
        }
        if (mKeyWord.isEmpty()){
            params.put("content", 2);
        }else {
            params.put("content", 4);
        }
        params.put("word", mKeyWord);
        params.put("filter_singer_area", mFilterSingerArea);
        params.put("filter_singer_type", mFilterSingerType);
        params.put("action", 1);
        RequestBody bodyJson = RequestKgBody.createRequestBody(params);
        Call<SingerSongSubContent> call= RetrofitManager.createServiceKG(ApiService.class).postSingerSongSubContent(headers,bodyJson);
        try {
            Response<SingerSongSubContent> result=call.execute();
            if (result.isSuccessful()&&result.body()!=null&&result.body().getData()!=null&&result.body().getData().getSingers()!=null) {
                hasMore=result.body().getData().isHas_more();
                List<SingerSongSubContent.DataBean.SingersBean> mSingersList=result.body().getData().getSingers();
                int total = result.body().getData().getTotal_num();
                int pageCount = total / SING_NUM + ((total % SING_NUM == 0) ? 0 : 1);
                mSingerTotalPages= pageCount;
                //  处理数据
                ArrayList<SingerSongSubContent.DataBean.SingersBean> arrayList0 = new ArrayList<>();
                // Existing groups are flattened and re-split together with the new singers, so a
                // short last group is filled up: 30 loaded (8, 8, 8, 6) plus 30 new makes 60,
                // which splits into seven groups of 8 and one of 4, giving mTotal 8.
                for (ArrayList<SingerSongSubContent.DataBean.SingersBean> subList : singerBeanList){
                    arrayList0.addAll(subList);
                }
                arrayList0.addAll(mSingersList);
                ArrayList<ArrayList<SingerSongSubContent.DataBean.SingersBean>> arrayList = splitList(arrayList0, SING_NUM);
                mTotal = arrayList.size();
                Log.d(TAG,"doNextSearchSinger总数量=="+total+"总页数=="+mSingerTotalPages+"hasMore=="+hasMore+"翻页mTotal=="+mTotal);
                myHandler.post(() -> {
                    mSingAdapter.submitList(arrayList);
                    singerBeanList = arrayList;
                    updatePageInfo();
                });
            } else {
                // On success isLoading stays set until onLayoutCompleted; only failures clear it
                // here.
                isLoading=false;
                LogTool.info(TAG,"doNextSearchSinger的结果为null");
            }
        }catch (Exception e){
            isLoading=false;
            LogTool.info(TAG,"doNextSearchSinger出错=="+e.getMessage());
        }
    }

    // 启动(停止)加载动画
    private void startOrStopLoading(boolean flag){
        // Called only from callback on the main thread; isSearching makes a start or stop that is
        // already in effect do nothing.
        if(flag){
            if (!isSearching){
                isSearching=true;
                loadingView.setVisibility(VISIBLE);
                loadingView.start();
            }
        }else {
            if (isSearching){
                isSearching=false;
                loadingView.stop();
                loadingView.setVisibility(INVISIBLE);
            }
        }
    }
    /**
     * Runs on mThread, so both request methods may block; messages are handled one at a time in
     * arrival order.
     */
    private Handler.Callback threadCallback=message -> {
        switch (message.what){
            case DO_SEARCH_SONG:
                doSearchSinger();
                break;
            case DO_NEXT_SEARCH_SONG:
                doNextSearchSinger();
                break;
        }
        return false;
    };

    // 获取本地数据
    private ArrayList<SingerSongSubContent.DataBean.SingersBean> getInitData() {
        // Cached JSON from SharedPreferences is preferred, and the bundled asset is used when none
        // is stored; a parse failure is logged and an empty list returned, which splits into no
        // groups.
        String jsonData = SharedPrefsHelper.readStringFromPrefs(mContext,"sing_data_prefs_file","singer_data");
        if (jsonData==null||jsonData.isEmpty()){
            jsonData = XmlUtils.getDataFromAssets(mContext, "singer_data");
        }
        ArrayList<SingerSongSubContent.DataBean.SingersBean> arrayList=new ArrayList<>();
        if(!Objects.equals(jsonData, "")) {
            try {
                Gson gson = new Gson();
                SingerSongSubContent.DataBean dataBean = gson.fromJson(jsonData, new TypeToken<SingerSongSubContent.DataBean>() {}.getType());
                if(dataBean!=null&& dataBean.getSingers()!=null){
                    arrayList.addAll(dataBean.getSingers());
                    int total = dataBean.getTotal_num();
                    // The same round-up as in doSearchSinger: total 20 gives 2 + 1 = 3 pages.
                    mSingerTotalPages = total / SING_NUM + ((total % SING_NUM == 0) ? 0 : 1);
                }
            } catch (Exception e){
                Log.e(TAG, "出错啦!----> SharedPreferences: " + e.getMessage());
            }
        }
        return arrayList;
    }

    /**
     * 0 only inside initLoadData; loadNewData requests server pages only while it is non-zero.
     */
    private int dataType=1;
    private void initPageListener() {
        // The pager's page index starts at 0 and mSingerCurrentPage at 1, so page 2 shows as 3;
        // each page change can also trigger loadNewData.
        scrollHelper.setOnPageChangeListener(page -> {
            // 页码从0开始，显示时加1
            Log.d(TAG,"翻页页数"+page+"总数量=="+mSingAdapter.getItemCount());
            // After a focus-driven page move, the list reclaims focus if the page really changed;
            // isFocus is consumed by this first page change.
            if (isFocus){
                if (mSingerCurrentPage!=page+1){
                    mSingerListRecyclerView.requestFocus();
                }
                isFocus=false;
            }
            mSingerCurrentPage=page+1;
            updatePageInfo();
            loadNewData();
        });
    }
    @Override
    public void focusNextPage(boolean focus) {
        isFocus=focus;
        scrollHelper.changePage(0, 300);
    }

    @Override
    public void focusPreviousPage(boolean focus) {
        isFocus=focus;
        scrollHelper.changePage(0, -300);
    }
    /**
     * Set by focusNextPage and focusPreviousPage and cleared by the next page change.
     */
    private boolean isFocus;
}
