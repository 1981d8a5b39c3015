/*
 * Shows eight fixed children's song collections as a vertically paged list with six per page,
 * built the same way as the category title list. Clicking a collection makes the theme-song layout
 * visible, sets its type to 1 and passes the collection's id and name to it. A background
 * HandlerThread is started in init, quit on detach and recreated on the next attach. resetData
 * returns the list to its first page through that thread, or posts directly to the list while the
 * thread is gone.
 */
package com.altevia.karaoke.ui;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.ChildBean;
import com.altevia.karaoke.bean.FocusPageInterface;
import com.altevia.karaoke.bean.LinearLayoutManagerInterface;
import com.altevia.karaoke.manager.MyLinearLayoutManager;
import com.altevia.karaoke.ui.adapter.MySingleScreenSongChildTitleAdapter;
import com.altevia.karaoke.utils.PagingScrollHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class SingleScreenSongChildTitleLayout extends BaseLineLayout implements
    MySingleScreenSongChildTitleAdapter.OnChildItemClickListener, LinearLayoutManagerInterface, FocusPageInterface {
    private static String TAG = "SingleScreenSongChildTitleLayout";
    private MySingleScreenSongChildTitleAdapter mSongCategoryTitleAdapter;
    private Context mContext = null;
    private RecyclerView recyclerViewTitle;
    private PagingScrollHelper scrollHelper;
    /**
     * Filled in initView, which init calls before initRecyclerView splits it into pages, so the
     * adapter's pages come from this list as it stands after initView.
     */
    private ArrayList<ChildBean> beanData = new ArrayList<>();
    private SingleScreenThemeSongLayout themeSongLayout;
    private boolean isFocus = false;
    private Handler mThreadHandler;
    /**
     * Started in init and quit on detach; it is recreated when the view is attached again.
     */
    private HandlerThread mThread = new HandlerThread("SingleScreenSongChildTitleLayout");

    public SingleScreenSongChildTitleLayout(Context context) {
        super(context);
        init(context);
    }

    public SingleScreenSongChildTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.category_title_list_ui, this);
        this.mContext = context;
        initView();
        initRecyclerView();
        initPageListener();
    }

    private void initPageListener() {
        scrollHelper.setOnPageChangeListener(index -> {
            if (isFocus) {
                recyclerViewTitle.requestFocus();
                isFocus = false;
            }
        });
    }

    private void initView() {
        // These entries are added once per view, and their order is the display order across
        // pages.
        beanData.addAll(Arrays.asList(
            new ChildBean("儿童精选", 495),
            new ChildBean("民间童谣", 180),
            new ChildBean("儿童诗文", 309),
            new ChildBean("宝宝轻松唱", 85),
            new ChildBean("儿歌大盘点", 484),
            new ChildBean("海豹Kid儿歌", 39),
            new ChildBean("兔小贝儿歌", 27),
            new ChildBean("小熊囧儿歌", 29)
        ));

        // Started after the list is filled; getLooper needs the thread already started, or it
        // returns null.
        mThread.start();
        mThreadHandler = new Handler(mThread.getLooper());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs only after a detach has cleared mThread; on the first attach the thread from init
        // is still in place.
        if (mThread == null) {
            mThread = new HandlerThread("SingleScreenSongChildTitleLayout");
            mThread.start();
            mThreadHandler = new Handler(mThread.getLooper());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mThreadHandler != null) {
            // 移除所有Callback和Message
            mThreadHandler.removeCallbacksAndMessages(null);
            // Cleared on detach; resetData posts straight to the list while it is null.
            mThreadHandler = null;
        }
        if (mThread != null) {
            mThread.quitSafely();
            mThread = null;
        }
        super.onDetachedFromWindow();
    }

    private void initRecyclerView() {
        // 创建一个 PagingScrollHelper 对象
        scrollHelper = new PagingScrollHelper();

        MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(mContext, this);
        // 设置为垂直布局
        myLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // With the eight entries above this gives two pages, one of 6 and one of 2.
        ArrayList<ArrayList<ChildBean>> lists = splitList(beanData, 6);
        // 设置分页的方向为垂直方向
        scrollHelper.mOrientation = PagingScrollHelper.ORIENTATION.VERTICAL;
        recyclerViewTitle = findViewById(R.id.recycler_view_title);
        // 设置 RecyclerView 的布局管理器为 LinearLayoutManager
        recyclerViewTitle.setLayoutManager(myLinearLayoutManager);
        // 禁用默认添加动画
        recyclerViewTitle.setItemAnimator(null);

        // 将 PagingScrollHelper 关联到 RecyclerView 上
        scrollHelper.setUpRecycleView(recyclerViewTitle);
        // Called after setUpRecycleView, and after the layout manager has been set on the list.
        scrollHelper.updateLayoutManger();
        // 初始显示指定位置的分页
        scrollHelper.scrollToPosition(0);
        mSongCategoryTitleAdapter = new MySingleScreenSongChildTitleAdapter();
        mSongCategoryTitleAdapter.submitList(lists);
        mSongCategoryTitleAdapter.setFocusPageInterface(this);
        mSongCategoryTitleAdapter.setOnCategoryItemClickListener(this);
        recyclerViewTitle.setAdapter(mSongCategoryTitleAdapter);
        recyclerViewTitle.setHasFixedSize(true);
    }

    // 按 groupSize 将列表拆分为多个分组
    public <T> ArrayList<ArrayList<T>> splitList(ArrayList<T> list, int groupSize) {
        ArrayList<ArrayList<T>> result = new ArrayList<>();

        for (int i = 0; i < list.size(); i += groupSize) {
            int endIndex = Math.min(i + groupSize, list.size());
            ArrayList<T> sublist = new ArrayList<>(list.subList(i, endIndex));
            result.add(sublist);
        }

        return result;
    }


    @Override
    public void onChildItemClick(ChildBean childBean) {
        // themeSongLayout must have been set through setThemeSongLayout before a click. The type
        // is set before showView so that showView runs with type 1.
        themeSongLayout.setVisibility(VISIBLE);
        themeSongLayout.setType(1);
        themeSongLayout.showView(childBean.getChildId(), childBean.getChildName());
    }


    @Override
    public void onLayoutCompleted() {

    }

    public void resetData() {
        // This direct path does the same reset without the round trip through the background
        // thread.
        if (mThreadHandler == null) {
            recyclerViewTitle.post(() -> {
                scrollHelper.changePage(0, 0);
                scrollHelper.setOffsetY();
            });
            return;
        }
        // Reaches the list's UI queue by way of the background thread, so the reset runs after
        // work already queued on the list.
        mThreadHandler.post(() -> {
            recyclerViewTitle.post(() -> {
                //回到第一页
                scrollHelper.changePage(0, 0);
                // 重置 Y 偏移量
                scrollHelper.setOffsetY();
            });
        });
    }

    public void setThemeSongLayout(SingleScreenThemeSongLayout themeSongLayout) {
        // Only the first layout passed is kept; later calls do nothing.
        if (this.themeSongLayout == null) {
            this.themeSongLayout = themeSongLayout;
        }
    }

    @Override
    public void gone() {
        // Hiding this layout returns its list to the first page and resets the Y offset.
        resetData();
    }

    @Override
    public void visible() {

    }

    @Override
    public void focusNextPage(boolean focus) {
        // The flag is set before changing page so that the page-change listener can move focus
        // back to the list and then clear the flag.
        isFocus = focus;
        scrollHelper.changePage(0, 300);
    }

    @Override
    public void focusPreviousPage(boolean focus) {
        isFocus = focus;
        scrollHelper.changePage(0, -300);
    }
}
