/*
 * Category screen with a vertical title list and a vertical content list that pages through
 * themes. Titles and themes are read as JSON from SharedPreferences, falling back to assets, and
 * the themes are split into pages of CATE_NUM so that each page is one adapter item. A title
 * click, showView, initData and resetData each replace the pages and reset the PagingScrollHelper.
 * They also update mSingerCurrentPage (1-based, 0 when empty) and mTotal. A HandlerThread is
 * started at construction and quit on detach; initData and resetData hop through it and then back
 * to the UI thread with view.post.
 */
package com.altevia.karaoke.ui;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.FocusPageInterface;
import com.altevia.karaoke.bean.LayoutInterface;
import com.altevia.karaoke.bean.LinearLayoutManagerInterface;
import com.altevia.karaoke.bean.SpecialCategory;
import com.altevia.karaoke.bean.interfaces.GeneralLayoutClickInterface;
import com.altevia.karaoke.manager.MyLinearLayoutManager;
import com.altevia.karaoke.ui.adapter.GeneralCategoryContentAdapter;
import com.altevia.karaoke.ui.adapter.GeneralCategoryTitleAdapter;
import com.altevia.karaoke.utils.PagingScrollHelper;
import com.altevia.karaoke.utils.SharedPrefsHelper;
import com.altevia.karaoke.utils.XmlUtils;
import com.altevia.karaoke.view.LoadingViewTwo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 *      通用左右布局 控件
 */
public class GeneralCategoryContentLayout extends BaseLineLayout implements GeneralCategoryContentAdapter.OnCategoryContentItemListener,LinearLayoutManagerInterface,FocusPageInterface {

    private static String TAG = "GeneralCategoryContentLayout";
    //分类内容列表
    private RecyclerView recyclerView;
    //分类标题列表
    private RecyclerView titleRecyclerView;

    private GeneralCategoryTitleAdapter generalCategoryTitleAdapter;
    private GeneralCategoryContentAdapter mSongCategoryContentAdapter;
    /**
     * Themes per page: with 20 themes, splitList makes pages of 8, 8 and 4, so mTotal becomes 3.
     */
    private final int CATE_NUM = 8;
    private Context mContext;
    private GeneralCategoryContentLayout songCategoryLayout;
    private LinearLayout no_data_view;
    private GeneralLayoutClickInterface categoryClickInterface;
    private LoadingViewTwo loadingView;
    private PagingScrollHelper scrollHelper;
    /**
     * Pages last built by initRecyclerView, initData or resetData; title clicks and showView do
     * not update it.
     */
    private ArrayList<ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean>> initData = new ArrayList<>();
    private int mTotal = 0;
    /**
     * 1-based index of the shown page, set to index+1 by the page listener and to 0 when there are
     * no pages.
     */
    private int mSingerCurrentPage = 1;
    /**
     * Set by focusNextPage/focusPreviousPage and cleared by the next page change, which uses it to
     * decide whether to refocus the list.
     */
    private boolean isFocus = false;
    private HandlerThread mThread = new HandlerThread("GeneralCategoryContentLayout");
    private Handler mThreadHandler;

    private ArrayList<SpecialCategory.DataBean.ClassListBean> initDataTitle = new ArrayList<>();

    public GeneralCategoryContentLayout(Context context) {
        super(context);
        init(context);
    }

    public GeneralCategoryContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflation must come first, because initView and initRecyclerView look up views from the
     * inflated layout.
     */
    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.general_category_list_ui,this);
        this.songCategoryLayout = this;
        mContext = context;
        initView();
        initRecyclerView();
    }


    private void initView() {
        no_data_view = findViewById(R.id.no_data_view);
        loadingView = findViewById(R.id.surface_view);
        mThread.start();
        mThreadHandler = new Handler(mThread.getLooper());
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only true after a detach has nulled the thread; on the first attach the thread started
        // in initView is already running.
        if (mThread == null) {
            mThread = new HandlerThread("GeneralCategoryContentLayout");
            mThread.start();
            mThreadHandler = new Handler(mThread.getLooper());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mThreadHandler != null){
            // Pending worker tasks are dropped before the thread quits, so none of them run
            // against a detached view.
            mThreadHandler.removeCallbacksAndMessages(null);
            mThreadHandler = null;
        }

        if (mThread != null){
            mThread.quitSafely();
            mThread = null;
        }

        super.onDetachedFromWindow();
    }

    /**
     * Stored for ButOnClickListener, which calls onReturnPage on it; it must be set before that
     * click, or mInterface is still null.
     */
    @Override
    public void setLayoutInterface(LayoutInterface mChange) {
        this.mInterface = mChange;
    }

    /**
     * content.getThemes() must not be null, since splitList reads its size. For example, an empty
     * theme list gives no pages, mSingerCurrentPage 0, a visible no-data view and mTotal 0.
     */
    public void showView(SpecialCategory.DataBean.ClassListBean content){

        String class_name = content.getClass_name();
        ArrayList<ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean>> nums = splitList(content.getThemes(), CATE_NUM);
        mSongCategoryContentAdapter.submitList(nums);

        // Same reset pair as in every other refresh path, run right after the new pages are
        // submitted.
        scrollHelper.changePage(0,0);
        scrollHelper.setOffsetY();

        if (nums.isEmpty()){
            mSingerCurrentPage = 0;
            no_data_view.setVisibility(View.VISIBLE);
        }else {
            mSingerCurrentPage = 1;
            no_data_view.setVisibility(View.INVISIBLE);
        }
        mTotal = nums.size();
    }

    public class ButOnClickListener implements OnClickListener  {

        @Override
        public void onClick(View v) {
            mInterface.onReturnPage(songCategoryLayout);
        }

    }

    private LayoutInterface mInterface;

    /**
     * The title click lambda is only invoked later, so it can use scrollHelper and the content
     * adapter even though both are created further down.
     */
    private void initRecyclerView() {
        initDataTitle = getInitDataTitle();
        titleRecyclerView = findViewById(R.id.recycler_view_title);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        titleRecyclerView.setLayoutManager(layoutManager);

        generalCategoryTitleAdapter = new GeneralCategoryTitleAdapter(titleRecyclerView, initDataTitle, 0, index -> {

            // Rebuilds the content pages from the clicked title's own themes, using the same steps
            // as showView.
            ArrayList<ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean>> nums = splitList(initDataTitle.get(index).getThemes(), CATE_NUM);
            mSongCategoryContentAdapter.submitList(nums);

            scrollHelper.changePage(0,0);
            scrollHelper.setOffsetY();

            if (nums.isEmpty()){
                mSingerCurrentPage = 0;
                no_data_view.setVisibility(View.VISIBLE);
            }else {
                mSingerCurrentPage = 1;
                no_data_view.setVisibility(View.INVISIBLE);
            }
            mTotal = nums.size();
            // The callback's return type needs a value, and null is all the adapter gets back.
            return null;
        });
        titleRecyclerView.setAdapter(generalCategoryTitleAdapter);




        // The first content comes from the "song_classification" data, not from the first title's
        // themes.
        ArrayList<ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean>> arrayLists = splitList(getInitData(), CATE_NUM);
        initData = arrayLists;
        mTotal = arrayLists.size();
        // Set before the empty check; the empty branch below lowers it to 0, and the non-empty
        // branch keeps this 1.
        mSingerCurrentPage = 1;

        scrollHelper = new PagingScrollHelper();
        scrollHelper.mOrientation = PagingScrollHelper.ORIENTATION.VERTICAL;

        recyclerView = findViewById(R.id.recycler_view);

        MyLinearLayoutManager gridLayoutManagers = new MyLinearLayoutManager(mContext,this);
        gridLayoutManagers.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(gridLayoutManagers);
        // With no item animator, swapping whole pages is not animated.
        recyclerView.setItemAnimator(null);

        scrollHelper.setUpRecycleView(recyclerView);
        scrollHelper.updateLayoutManger();
        scrollHelper.scrollToPosition(0);

        mSongCategoryContentAdapter = new GeneralCategoryContentAdapter();
        recyclerView.setAdapter(mSongCategoryContentAdapter);
        mSongCategoryContentAdapter.setOnCategoryContentItemListener(this);
        mSongCategoryContentAdapter.setFocusPageInterface(this);
        mSongCategoryContentAdapter.submitList(arrayLists);

        if (arrayLists.isEmpty()){
            mSingerCurrentPage = 0;
            no_data_view.setVisibility(View.VISIBLE);
        }else {
            no_data_view.setVisibility(View.INVISIBLE);
        }

        // Hides the loading view one second after construction whether or not data is present; the
        // no-argument Handler posts to the constructing thread's looper.
        new Handler().postDelayed(()->{
            startOrStopLoading(false);
        },1000);


        initPageListener();
    }

    private void initPageListener() {

        // index is 0-based. On page 1, focusNextPage landing on index 1 gives 2 ≠ 1, so the list
        // requests focus; the flag is then cleared either way, so only the first change after a
        // focus call counts.
        scrollHelper.setOnPageChangeListener(index -> {
            if (isFocus){
                if (mSingerCurrentPage != index+1) {
                    recyclerView.requestFocus();
                }
                isFocus = false;
            }
            mSingerCurrentPage = index + 1;
        });
    }

    private void startOrStopLoading(boolean isLoading){
        if (isLoading){
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
        }else {
            loadingView.stop();
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null or empty preference falls back to assets. A null result still reaches Gson, which
     * returns null for null input and is then replaced by an empty list. Any parse exception is
     * logged, and the initial empty list is returned.
     */
    private  ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean> getInitData() {
        String SpecialCategoryTitle = "song_classification";
        String readData = SharedPrefsHelper.readStringFromPrefs(mContext, "sing_data_prefs_file", SpecialCategoryTitle);
        if (readData == null || readData.isEmpty()) {
            readData = XmlUtils.getDataFromAssets(mContext,SpecialCategoryTitle);
        }

        ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean> dataList = new ArrayList<>();

        if (!Objects.equals(readData, "")) {
            try {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean>>() {
                }.getType();
                dataList = gson.fromJson(readData, listType);

                // 判空处理
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }
            } catch (Exception e) {
                Log.e(TAG, "出错啦!----> SharedPreferences: " + e.getMessage());
            }
        }
        return dataList;
    }


    /**
     * Each chunk is copied out of the subList view into its own list, so pages do not share the
     * source list. An empty input gives an empty result. chunkSize must be above zero, since a
     * non-empty list would otherwise loop forever.
     */
    public <T> ArrayList<ArrayList<T>> splitList(ArrayList<T> originalList, int chunkSize) {
        ArrayList<ArrayList<T>> splitList = new ArrayList<>();
        for (int i = 0; i < originalList.size(); i += chunkSize) {
            int end = Math.min(i + chunkSize, originalList.size());
            List<T> subList = originalList.subList(i, end);
            splitList.add(new ArrayList<>(subList));
        }
        return splitList;
    }

    /**
     * Forwards the theme id and name; clicks are dropped while no click interface is set.
     */
    @Override
    public void onCategoryContentItemClick(SpecialCategory.DataBean.ClassListBean.ThemesBean item) {
        if (categoryClickInterface != null){
            categoryClickInterface.onCategoryClick(item.getTheme_id(),item.getTheme_name());
        }
    }

    public void setCategoryLayoutClickInterface(GeneralLayoutClickInterface categoryClickInterface){

        this.categoryClickInterface = categoryClickInterface;

    }

    /**
     * Once detach has nulled the handler, the task runs inline on the caller's thread instead.
     */
    private void postToWorker(Runnable task) {
        if (mThreadHandler != null) {
            mThreadHandler.post(task);
        } else {
            task.run();
        }
    }

    public void resetData(){

        postToWorker(() -> {
            // Posting to a view brings the adapter and scroll updates back to the UI thread.
            // Unlike initData, this path sets the page to 1 and leaves the no-data view's
            // visibility as it was.
            no_data_view.post(() -> {

                ArrayList<ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean>> themesBeans = splitList(new ArrayList<>(), CATE_NUM);
                initData = themesBeans;
                mSongCategoryContentAdapter.submitList(themesBeans);

                scrollHelper.changePage(0,0);
                scrollHelper.setOffsetY();
                mSingerCurrentPage = 1;
                mTotal = themesBeans.size();
            });
        });

    }

    public void initData(){

        postToWorker(() -> {
            // getInitData runs inside this UI-thread post, so the preference and asset reads
            // happen on the main thread.
            loadingView.post(() -> {
                ArrayList<ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean>> arrayLists = splitList(getInitData(), CATE_NUM);

                initData = arrayLists;
                mSongCategoryContentAdapter.submitList(arrayLists);

                scrollHelper.changePage(0,0);
                scrollHelper.setOffsetY();
                if (arrayLists.isEmpty()){
                    mSingerCurrentPage = 0;
                    no_data_view.setVisibility(View.VISIBLE);
                }else {
                    mSingerCurrentPage = 1;
                    no_data_view.setVisibility(View.INVISIBLE);
                }
                mTotal = arrayLists.size();
            });
        });

    }

    public void setRequestFocus(){
        generalCategoryTitleAdapter.setRequestFocus();
    }


    /**
     * Same read-and-parse steps as getInitData, but for the "song_category_title" key, parsed as a
     * list of class beans.
     */
    private  ArrayList<SpecialCategory.DataBean.ClassListBean> getInitDataTitle() {
        String SpecialCategoryTitle = "song_category_title";
        String readData = SharedPrefsHelper.readStringFromPrefs(mContext, "sing_data_prefs_file",SpecialCategoryTitle);
        if (readData == null || readData.isEmpty()) {
            readData = XmlUtils.getDataFromAssets(mContext,SpecialCategoryTitle);
        }

        ArrayList<SpecialCategory.DataBean.ClassListBean> dataList = new ArrayList<>();

        if (!Objects.equals(readData, "")) {
            try {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<SpecialCategory.DataBean.ClassListBean>>() {
                }.getType();
                dataList = gson.fromJson(readData, listType);

                // 判空处理
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }
            } catch (Exception e) {
                Log.e(TAG, "出错啦!----> SharedPreferences: " + e.getMessage());
            }
        }
        return dataList;
    }

    @Override
    public void visible() {
    }

    /**
     * Hiding the view empties the content pages through resetData; visible restores nothing, so
     * initData or a title click must refill them.
     */
    @Override
    public void gone() {
        resetData();
    }

    /**
     * Records the focus flag for the page listener and passes 300 to the helper as the second
     * argument; focusPreviousPage passes -300.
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
     * Callback from MyLinearLayoutManager, which receives this layout in initRecyclerView; no
     * action is needed here.
     */
    @Override
    public void onLayoutCompleted() {

    }
}
