/*
 * Shows the themes of one song category as vertical pages of up to CATE_NUM entries, paged by
 * PagingScrollHelper, with a page-number label and an empty-state view. Themes come from stored
 * JSON or the bundled asset (at construction and in initData), or from a ClassListBean in
 * showView. Each path splits the themes with splitList, submits the pages, scrolls to the first
 * page and updates mSingerCurrentPage and mTotal. Clicking a theme hands off to a sibling
 * theme-song layout and title layout, which must be set beforehand. A HandlerThread that is
 * recreated per attachment only relays work back to the UI thread through view posts.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.FocusPageInterface;
import com.altevia.karaoke.bean.LayoutInterface;
import com.altevia.karaoke.bean.LinearLayoutManagerInterface;
import com.altevia.karaoke.bean.SpecialCategory;
import com.altevia.karaoke.manager.MyLinearLayoutManager;
import com.altevia.karaoke.ui.adapter.MySingleScreenCategoryContentAdapter;
import com.altevia.karaoke.utils.PagingScrollHelper;
import com.altevia.karaoke.utils.SharedPrefsHelper;
import com.altevia.karaoke.utils.XmlUtils;
import com.altevia.karaoke.view.LoadingViewTwo;

import java.util.ArrayList;
import java.util.Objects;

public class SingleScreenCategoryContentLayout extends BaseLineLayout implements MySingleScreenCategoryContentAdapter.OnCategoryContentItemListener, LinearLayoutManagerInterface, FocusPageInterface {
    private static String TAG = "SongCategoryLayout";
    /**
     * Each adapter item is one page holding up to this many themes. It must be positive, since
     * splitList advances by it.
     */
    final private int CATE_NUM = 8;//歌曲分类，每页最大显示数目
    private Context mContext = null;
    private RecyclerView recyclerView;
    private PagingScrollHelper scrollHelper;
    private MySingleScreenCategoryContentAdapter mSongCategoryContentAdapter;
    /**
     * The current pages; each inner list is one adapter item.
     */
    private ArrayList<ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean>> initData = new ArrayList<>();
    /**
     * Page count; while it is 0 the label shows 0 whatever the current page.
     */
    private int mTotal = 0;
    /**
     * 1-based page shown in the label, derived from the scroll helper's 0-based index.
     */
    private int mSingerCurrentPage = 1;
    /**
     * Set by focusNextPage and focusPreviousPage, then consumed and cleared by the next
     * page-change callback.
     */
    private boolean isFocus = false;
    private LoadingViewTwo loadingView;
    private TextView mTextPageInfo;
    private LinearLayout no_data_view;
    private TextView titleName;
    private LayoutInterface mInterface;
    /**
     * Self reference handed to onReturnPage from the inner click listener.
     */
    private SingleScreenCategoryContentLayout songCategoryLayout;
    private SingleScreenThemeSongLayout themeSongLayout;
    private SingleScreenSongCategoryTitleLayout categoryTitleLayout;

    public SingleScreenCategoryContentLayout(Context context) {
        super(context);
        init(context);
    }

    public SingleScreenCategoryContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Field initializers, including mThread, run before this body, so initView can start the
     * thread. The views must be found before initRecyclerView uses no_data_view.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.category_list_ui, this);
        songCategoryLayout = this;
        mContext = context;
        initView();
        initRecyclerView();
    }

    /*使用Handler线程*/
    private HandlerThread mThread = new HandlerThread("SingleScreenCategoryContentLayout"); // 线程
    private Handler mThreadHandler;

    private void initView() {
        mTextPageInfo = (TextView) findViewById(R.id.list_page_text);
        no_data_view = findViewById(R.id.no_data_view);

        loadingView = findViewById(R.id.surface_view);

        titleName = findViewById(R.id.nav_select_song2);

        findViewById(R.id.list_return_button).setOnClickListener(new ButOnClickListener());

        findViewById(R.id.list_pre_page).setOnClickListener(view -> {
            // The sign of the second argument picks the direction. The same values are used by
            // focusPreviousPage and focusNextPage.
            scrollHelper.changePage(0, -300);
        });
        findViewById(R.id.list_nxt_page).setOnClickListener(view -> {
            scrollHelper.changePage(0, 300);
        });

        // A dedicated thread is started per instance, stopped in onDetachedFromWindow and started
        // again in onAttachedToWindow.
        mThread.start();
        mThreadHandler = new Handler(mThread.getLooper());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending posts are dropped and the thread quits. Both fields are nulled, so postToWorker
        // then runs tasks inline and onAttachedToWindow knows to create a new thread.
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

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach the thread started in initView still exists, so a new one is made
        // only after a detach.
        if (mThread == null) {
            mThread = new HandlerThread("SingleScreenCategoryContentLayout");
            mThread.start();
            mThreadHandler = new Handler(mThread.getLooper());
        }
    }

    /**
     * While detached the handler is null, so the task runs on the calling thread instead.
     */
    private void postToWorker(Runnable task) {
        if (mThreadHandler != null) {
            mThreadHandler.post(task);
        } else {
            task.run();
        }
    }

    private void updatePageInfo() {
        // Shows only the current page number, e.g. "2", or "0" when there are no pages.
        mTextPageInfo.setText((mTotal == 0 ? 0 : mSingerCurrentPage) + "");
    }

    public class ButOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // setLayoutInterface must have been called before the return button is clicked.
            mInterface.onReturnPage(songCategoryLayout);
        }
    }

    @Override
    public void setLayoutInterface(LayoutInterface layoutInterface) {
        mInterface = layoutInterface;
    }

    public void showView(SpecialCategory.DataBean.ClassListBean classListBean) {
        String class_name = classListBean.getClass_name();
        // The title doubles as a marker of what is shown, so asking again for the category already
        // titled does nothing. resetData clears the title, which lets any category load after it.
        if (class_name.equals(titleName.getText())) return;
        ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean> themes = classListBean.getThemes();
        titleName.setText(class_name);
        // E.g. 19 themes become pages of 8, 8 and 3, so mTotal becomes 3.
        ArrayList<ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean>> list = splitList(themes, CATE_NUM);

        mSongCategoryContentAdapter.submitList(list);
        // Returns to the first page and resets the helper's vertical offset, so the new list
        // starts at its top.
        scrollHelper.changePage(0, 0);
        scrollHelper.setOffsetY();
        if (list.isEmpty()) {
            mSingerCurrentPage = 0;
            no_data_view.setVisibility(VISIBLE);
        } else {
            mSingerCurrentPage = 1;
            no_data_view.setVisibility(INVISIBLE);
        }
        mTotal = list.size();
        updatePageInfo();
    }

    private void initRecyclerView() {
        //按每页数目拆分成ArrayList<ArrayList<>>
        ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean> themes = getInitData();
        initData = splitList(themes, CATE_NUM);
        mTotal = initData.size();
        mSingerCurrentPage = 1;

        scrollHelper = new PagingScrollHelper();
        // Orientation is set before setUpRecycleView, so the helper pages vertically.
        scrollHelper.mOrientation = PagingScrollHelper.ORIENTATION.VERTICAL;
        recyclerView = findViewById(R.id.recycler_view);
        MyLinearLayoutManager manager = new MyLinearLayoutManager(mContext, this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(null);
        scrollHelper.setUpRecycleView(recyclerView);
        scrollHelper.updateLayoutManger();
        scrollHelper.scrollToPosition(0);
        mSongCategoryContentAdapter = new MySingleScreenCategoryContentAdapter();
        recyclerView.setAdapter(mSongCategoryContentAdapter);
        mSongCategoryContentAdapter.setOnCategoryContentItemListener(this);
        mSongCategoryContentAdapter.setFocusPageInterface(this);

        mSongCategoryContentAdapter.submitList(initData);
        if (initData.isEmpty()) {
            mSingerCurrentPage = 0;
            no_data_view.setVisibility(VISIBLE);
        } else {
            no_data_view.setVisibility(INVISIBLE);
        }
        // new Handler() binds to the constructing thread's looper. After one second the loading
        // view is stopped and hidden.
        new Handler().postDelayed(() -> {
            startOrStopLoading(false);
        }, 1000L);

        initPageListener();
    }

    private void initPageListener() {
        scrollHelper.setOnPageChangeListener(index -> {
            if (isFocus) {
                // Focus is pulled back to the list only when a focus-driven page turn landed on a
                // different page. The flag is then cleared, so ordinary scrolling does not move
                // focus.
                if (mSingerCurrentPage != index + 1) {
                    recyclerView.requestFocus();
                }
                isFocus = false;
            }
            // The listener's index is 0-based, so index 0 is shown as page 1.
            mSingerCurrentPage = index + 1;
            updatePageInfo();
        });
    }

    private void startOrStopLoading(boolean start) {
        if (start) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
        } else {
            loadingView.stop();
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns an empty list when the JSON is empty, when Gson yields null, or when parsing throws
     * (the error is logged).
     */
    private ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean> getInitData() {
        String json = SharedPrefsHelper.readStringFromPrefs(mContext, "sing_data_prefs_file", "song_classification");
        if (json == null || json.isEmpty()) {
            //Jason为空，从asset中获取数据
            json = XmlUtils.getDataFromAssets(mContext, "song_classification");
        }
        ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean> dataList = new ArrayList<>();
        ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean> dataList2;
        if (!Objects.equals(json, "")) {
            Gson gson = new Gson();
            try {
                dataList2 = gson.fromJson(json, new TypeToken<ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean>>() {
                }.getType());
                if (dataList2 == null) {
                    return dataList;
                }
                return dataList2;
            } catch (Exception e) {
                Log.e(TAG, "出错啦!----> SharedPreferences: " + e.getMessage());
            }
        }
        return dataList;
    }

    /**
     * Copies each slice into its own ArrayList, so the pages don't depend on the source list, and
     * the last page holds the remainder. An empty input gives no pages.
     */
    public <T> ArrayList<ArrayList<T>> splitList(ArrayList<T> list, int groupSize) {
        ArrayList<ArrayList<T>> splitList = new ArrayList<>();
        for (int i = 0; i < list.size(); i += groupSize) {
            int endIndex = Math.min(i + groupSize, list.size());
            ArrayList<T> sublist = new ArrayList<>(list.subList(i, endIndex));
            splitList.add(sublist);
        }
        return splitList;
    }

    @Override
    public void onCategoryContentItemClick(SpecialCategory.DataBean.ClassListBean.ThemesBean theme) {
        // setThemeSongLayout and setCategoryTitleLayout must have run first. This layout hides
        // itself, and the theme view gets a combined title such as "Pop/Love songs".
        setVisibility(INVISIBLE);
        themeSongLayout.setVisibility(VISIBLE);
        themeSongLayout.setType(0);
        String title = titleName.getText() + "/" + theme.getTheme_name();
        themeSongLayout.showView(theme.getTheme_id(), title);
        categoryTitleLayout.titleRequestFocus(titleName.getText().toString());
    }

    /**
     * Only the first non-null assignment takes effect; later calls are ignored once a layout is
     * set.
     */
    public void setThemeSongLayout(SingleScreenThemeSongLayout temp) {
        if (themeSongLayout == null) {
            themeSongLayout = temp;
        }
    }


    public void setCategoryTitleLayout(SingleScreenSongCategoryTitleLayout temp) {
        if (categoryTitleLayout == null) {
            categoryTitleLayout = temp;
        }
    }

    @Override
    public void gone() {
        resetData();
    }

    public void resetData() {
        // The work goes through the handler thread only to be posted back to the UI thread, where
        // all view and adapter changes happen. While detached it posts straight to the UI thread.
        postToWorker(() -> {
            titleName.post(() -> {
                // splitList on an empty list yields no pages, so the adapter is emptied.
                ArrayList<ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean>> list = splitList(new ArrayList<>(), CATE_NUM);
                initData = list;
                mSongCategoryContentAdapter.submitList(list);
                scrollHelper.changePage(0, 0);
                scrollHelper.setOffsetY();
                titleName.setText("");
                no_data_view.setVisibility(VISIBLE);
                // The page is set to 1, but mTotal is 0, so the label still shows 0.
                mSingerCurrentPage = 1;
                mTotal = list.size();
                updatePageInfo();
            });
        });
    }

    public void initData() {
        postToWorker(() -> {
            loadingView.post(() -> {
                // The storage read and parse run inside the posted block, so they happen on the UI
                // thread like the view updates that follow.
                ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean> themes = getInitData();
                ArrayList<ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean>> list = splitList(themes, CATE_NUM);
                initData = list;
                mSongCategoryContentAdapter.submitList(list);
                scrollHelper.changePage(0, 0);
                scrollHelper.setOffsetY();
                // This fixed title also becomes the marker that showView compares against.
                titleName.setText("主题");
                no_data_view.setVisibility(list.isEmpty() ? VISIBLE : INVISIBLE);
                mSingerCurrentPage = 1;
                mTotal = list.size();
                updatePageInfo();
            });
        });
    }

    @Override
    public void visible() {

    }

    @Override
    public void onLayoutCompleted() {

    }

    @Override
    public void focusNextPage(boolean isFocus) {
        // The flag makes the page-change listener return focus to the list after this page turn.
        this.isFocus = isFocus;
        scrollHelper.changePage(0, 300);
    }

    @Override
    public void focusPreviousPage(boolean isFocus) {
        this.isFocus = isFocus;
        scrollHelper.changePage(0, -300);
    }
}
