/*
 * Shows the song category titles as a vertically paged list with nine titles per page, read as
 * JSON from shared preferences and taken from assets when the stored value is null or empty. Each
 * adapter item is one page of titles. Clicking a title hides the theme-song layout if it is
 * visible and asks the category content layout to show that category. Page requests from the
 * adapter set a focus flag, and the scroll helper's page-change listener uses it to hand focus
 * back to the list. resetData goes through a background HandlerThread, and that thread posts back
 * to the list's queue.
 */
package com.altevia.karaoke.ui;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.FocusPageInterface;
import com.altevia.karaoke.bean.LinearLayoutManagerInterface;
import com.altevia.karaoke.bean.SpecialCategory;
import com.altevia.karaoke.manager.MyLinearLayoutManager;
import com.altevia.karaoke.ui.adapter.MySingleScreenSongCategoryTitleAdapter;
import com.altevia.karaoke.utils.PagingScrollHelper;
import com.altevia.karaoke.utils.SharedPrefsHelper;
import com.altevia.karaoke.utils.XmlUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

public class SingleScreenSongCategoryTitleLayout extends BaseLineLayout implements
    MySingleScreenSongCategoryTitleAdapter.OnCategoryItemClickListener, LinearLayoutManagerInterface, FocusPageInterface {
    private static String TAG = "SongCategoryLayout";
    private MySingleScreenSongCategoryTitleAdapter mSongCategoryTitleAdapter;
    private Context mContext = null;
    private RecyclerView recyclerViewTitle;
    private PagingScrollHelper scrollHelper;
    /**
     * Set by focusNextPage and focusPreviousPage and cleared by the page-change listener, so focus
     * is pulled back to the list only after a page change that the focus interface asked for.
     */
    private boolean isFocus = false;
    /**
     * Runs on mThread's looper; it is null from detach until the next attach.
     */
    private Handler mThreadHandler;
    /**
     * Set once through its setter, because later calls are ignored; onCategoryItemClick needs this
     * field and themeSongLayout to be set before any click.
     */
    private SingleScreenCategoryContentLayout singleScreenCategoryContentLayout;
    private SingleScreenThemeSongLayout themeSongLayout;
    /**
     * The thread is started in init and quit on detach; a new one is started when the view is
     * attached again.
     */
    private HandlerThread mThread = new HandlerThread("SingleScreenSongCategoryTitleLayout");

    public SingleScreenSongCategoryTitleLayout(Context context) {
        super(context);
        init(context);
    }

    public SingleScreenSongCategoryTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The order is required: initRecyclerView creates scrollHelper, and initPageListener then
     * attaches a listener to it.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.category_title_list_ui, this);
        this.mContext = context;
        initView();
        initRecyclerView();
        initPageListener();
    }

    private void initPageListener() {
        // Called on every page change, including ones from resetData, but it only acts while
        // isFocus is set.
        scrollHelper.setOnPageChangeListener(index -> {
            if (isFocus) {
                recyclerViewTitle.requestFocus();
                isFocus = false;
            }
        });
    }

    private void initView() {
        // The thread must be started before getLooper, since HandlerThread.getLooper returns null
        // for a thread that is not alive.
        mThread.start();
        mThreadHandler = new Handler(mThread.getLooper());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach mThread is still the instance started in init, so this branch runs
        // only after onDetachedFromWindow has set it to null.
        if (mThread == null) {
            mThread = new HandlerThread("SingleScreenSongCategoryTitleLayout");
            mThread.start();
            mThreadHandler = new Handler(mThread.getLooper());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mThreadHandler != null) {
            // 移除所有Callback和Message
            mThreadHandler.removeCallbacksAndMessages(null);
            mThreadHandler = null;
        }
        if (mThread != null) {
            // Pending callbacks were removed just above, so quitSafely has nothing queued left to
            // run before the looper stops.
            mThread.quitSafely();
            mThread = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Nine slot ids per page row, matching the group size of 9 passed to splitList;
     * titleRequestFocus searches rows through them.
     */
    int ids[] = new int[]{
        R.id.category_title_1, R.id.category_title_2, R.id.category_title_3,
        R.id.category_title_4, R.id.category_title_5, R.id.category_title_6,
        R.id.category_title_7, R.id.category_title_8, R.id.category_title_9};

    private void initRecyclerView() {
        // 创建一个 PagingScrollHelper 对象
        scrollHelper = new PagingScrollHelper();

        MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(mContext, this);
        // 设置为垂直布局
        myLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Example: 20 stored titles become pages of 9, 9 and 2; no stored or asset data gives no
        // pages.
        ArrayList<ArrayList<SpecialCategory.DataBean.ClassListBean>> lists = splitList(getInitDataTitle(), 9);
        // 设置分页的方向为垂直方向
        scrollHelper.mOrientation = PagingScrollHelper.ORIENTATION.VERTICAL;
        recyclerViewTitle = findViewById(R.id.recycler_view_title);
        // 设置 RecyclerView 的布局管理器为 LinearLayoutManager
        recyclerViewTitle.setLayoutManager(myLinearLayoutManager);
        // 禁用默认添加动画
        recyclerViewTitle.setItemAnimator(null);

        // 将 PagingScrollHelper 关联到 RecyclerView 上
        scrollHelper.setUpRecycleView(recyclerViewTitle);
        scrollHelper.updateLayoutManger();
        // 初始显示指定位置的分页
        scrollHelper.scrollToPosition(0);
        mSongCategoryTitleAdapter = new MySingleScreenSongCategoryTitleAdapter();
        mSongCategoryTitleAdapter.submitList(lists);
        mSongCategoryTitleAdapter.setFocusPageInterface(this);
        mSongCategoryTitleAdapter.setOnCategoryItemClickListener(this);
        recyclerViewTitle.setAdapter(mSongCategoryTitleAdapter);
        recyclerViewTitle.setHasFixedSize(true);
    }

    /**
     * Scans only the rows currently attached to the RecyclerView, not every page in the adapter. A
     * slot matches when the given text contains the slot's text, so "Pop Classics" matches a slot
     * showing "Pop". Every match calls requestFocus, so the last match checked ends up holding
     * focus.
     */
    public void titleRequestFocus(String text) {
        int itemCount = recyclerViewTitle.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            View child = recyclerViewTitle.getChildAt(i);
            for (int j = 0; j < ids.length; j++) {
                TextView textView = child.findViewById(ids[j]);
                // 该项中没有更多标题时转到下一项
                if (textView == null) {
                    // findViewById returns null when the row lacks that slot id, and the remaining
                    // ids of this row are skipped.
                    break;
                }
                if (text.contains(textView.getText())) {
                    textView.requestFocus();
                }
            }
        }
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


    /**
     * Returns an empty list for empty data, for a null result from Gson, and when parsing throws.
     * In the throwing case titleList still holds the empty list created before the try.
     */
    private ArrayList<SpecialCategory.DataBean.ClassListBean> getInitDataTitle() {
        String data = SharedPrefsHelper.readStringFromPrefs(mContext, "sing_data_prefs_file", "song_category_title");
        if (data == null || data.isEmpty()) {
            //数据为空
            data = XmlUtils.getDataFromAssets(mContext, "song_category_title");
        }
        ArrayList<SpecialCategory.DataBean.ClassListBean> titleList = new ArrayList<>();
        if (Objects.equals(data, "")) {
            return titleList;
        }

        try {
            Gson gson = new Gson();
            // 将 JSON 字符串解析为 List<SpecialCategory.DataBean.ClassListBean> 类型
            Type listType = new TypeToken<ArrayList<SpecialCategory.DataBean.ClassListBean>>() {
            }.getType();
            titleList = gson.fromJson(data, listType);

            if (titleList != null) {
                return titleList;
            } else {
                return new ArrayList<>();
            }
        } catch (Exception e) {
            Log.e(TAG, "出错啦!----> SharedPreferences: " + e.getMessage());
        }
        return titleList;
    }


    @Override
    public void onCategoryItemClick(SpecialCategory.DataBean.ClassListBean classListBean, int position) {
        if (themeSongLayout.getVisibility() == View.VISIBLE) {
            themeSongLayout.setVisibility(View.INVISIBLE);
            // Hiding alone does not reset the theme-song layout, so its gone() is called too.
            themeSongLayout.gone();
        }

        singleScreenCategoryContentLayout.setVisibility(VISIBLE);
        singleScreenCategoryContentLayout.showView(classListBean);
    }


    @Override
    public void onLayoutCompleted() {

    }

    /**
     * Hops to the background thread only to post back onto the list's message queue, so the page
     * change runs on the UI thread after work already queued there. changePage(0, 0) returns to
     * the first page before setOffsetY resets the offset.
     */
    public void resetData() {
        mThreadHandler.post(() -> {
            recyclerViewTitle.post(() -> {
                //回到第一页
                scrollHelper.changePage(0, 0);
                // 重置 Y 偏移量
                scrollHelper.setOffsetY();
            });
        });
    }

    public void setSingleScreenCategoryContentLayout(SingleScreenCategoryContentLayout singleScreenCategoryContentLayout) {
        if (this.singleScreenCategoryContentLayout == null) {
            this.singleScreenCategoryContentLayout = singleScreenCategoryContentLayout;
        }
    }

    public void setThemeSongLayout(SingleScreenThemeSongLayout themeSongLayout) {
        if (this.themeSongLayout == null) {
            this.themeSongLayout = themeSongLayout;
        }
    }

    @Override
    public void gone() {
        // Hiding this layout always returns its list to the first page.
        resetData();
    }

    @Override
    public void visible() {

    }

    @Override
    public void focusNextPage(boolean focus) {
        // The flag is set before changePage so that the listener fired by this page change can use
        // it.
        isFocus = focus;
        scrollHelper.changePage(0, 300);
    }

    @Override
    public void focusPreviousPage(boolean focus) {
        isFocus = focus;
        scrollHelper.changePage(0, -300);
    }
}
