/*
 * Builds a song-topic screen: a horizontal strip of category titles above a two-row, horizontally
 * scrolling grid of themes. Both lists are read once at construction as JSON from shared
 * preferences, falling back to assets, and parsed with Gson. Tapping a title swaps the grid to
 * that category's themes, tapping a theme hands a Bundle to the LayoutInterface, and both back
 * controls ask that interface to return from this layout. showView and resetData hop through a
 * private HandlerThread and then back to the UI thread, so they act only while that thread exists,
 * from construction or re-attach until detach. setLayoutInterface must be called before any click,
 * because mInterface is used without a null check.
 */
package com.altevia.karaoke.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.LayoutInterface;
import com.altevia.karaoke.bean.SpecialCategory;
import com.altevia.karaoke.ui.adapter.SongCategoryContentAdapter;
import com.altevia.karaoke.ui.adapter.SongCategoryTitleAdapter;
import com.altevia.karaoke.utils.SharedPrefsHelper;
import com.altevia.karaoke.utils.SizeUtils;
import com.altevia.karaoke.utils.XmlUtils;
import com.altevia.karaoke.view.LoadingViewTwo;
import com.altevia.karaoke.view.OptimizedGridLayoutManager;
import com.tools.LogTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the click listener for both adapters, so title and theme taps arrive here rather than in
 * the adapters.
 */
public class SongCategoryLayout extends BaseLineLayout implements SongCategoryTitleAdapter.OnCategoryItemClickListener,
        SongCategoryContentAdapter.OnCategoryContentItemListener {
    private Context mContext = null;
    private RecyclerView recyclerViewTitle;
    private SongCategoryTitleAdapter mSongCategoryTitleAdapter;
    private RecyclerView recyclerView;
    private SongCategoryContentAdapter mSongCategoryContentAdapter;
    private LoadingViewTwo loadingView;
    private LayoutInterface mInterface;
    /**
     * Holds this view so the inner ButOnClickListener can pass the layout itself to onReturnPage.
     */
    private SongCategoryLayout songCategoryLayout;
    private ImageView mImgBack;
    /**
     * Default grid content parsed from "song_classification"; resetData puts it back into the
     * grid.
     */
    private List<SpecialCategory.DataBean.ClassListBean.ThemesBean> initData;
    /**
     * Categories parsed from "song_category_title"; each carries its own themes, which title
     * clicks and showView show in the grid.
     */
    private List<SpecialCategory.DataBean.ClassListBean> initDataTitle;
    private static String TAG = "SongCategoryLayout";
    /**
     * Bundle key that showView reads to choose which category to select.
     */
    public static final String CATEGORY_NAME = "gategory_name";

    private HandlerThread mThread;
    private Handler mThreadHandler;

    public SongCategoryLayout(Context context) {
        super(context);
        // The thread is only created here; initView starts it, and that must happen before
        // getLooper is called.
        this.mThread = new HandlerThread("SongCategoryLayout");
        init(context);
    }
    public SongCategoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mThread = new HandlerThread("SongCategoryLayout");
        init(context);
    }
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fragment_song_category, this);
        songCategoryLayout = this;
        mContext = context;
        initView();//初始化控件
        initRecyclerView();
    }
    private void initView() {
        mImgBack = findViewById(R.id.nav_select_img_back);
        findViewById(R.id.list_return_button).setOnClickListener(new ButOnClickListener());
        Button mSelectSong = findViewById(R.id.nav_select_song1);
        mSelectSong.setText("歌曲专题");
        loadingView = findViewById(R.id.surface_view);
        mImgBack.setVisibility(VISIBLE);
        mImgBack.setOnClickListener(new ButOnClickListener());

        // mThread is started here and quit on detach; onAttachedToWindow recreates it when a
        // detached view is attached again.
        mThread.start();
        // getLooper blocks until the started thread has prepared its looper, so this handler is
        // ready as soon as it is created.
        mThreadHandler = new Handler(mThread.getLooper());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After the constructor the thread already exists, so this runs only on a re-attach after
        // onDetachedFromWindow has cleared both fields.
        if (mThread == null) {
            mThread = new HandlerThread("SongCategoryLayout");
            mThread.start();
            mThreadHandler = new Handler(mThread.getLooper());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mThreadHandler != null) {
            // Drops worker posts from showView or resetData that have not run yet, then clears the
            // handler so later calls become no-ops until re-attach.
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
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Reacts only when this view's own visibility changes, not an ancestor's, and then moves
        // focus to the back image.
        if (changedView == this && visibility == View.VISIBLE) {
            mImgBack.requestFocus();
        }
    }

    @Override
    public void setLayoutInterface(LayoutInterface anInterface) {
        this.mInterface = anInterface;
    }
    private void initRecyclerView() {
        initDataTitle = getInitDataTitle();
        initData = getInitData();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerViewTitle = findViewById(R.id.recycler_view_title);
        recyclerViewTitle.setLayoutManager(linearLayoutManager);
        mSongCategoryTitleAdapter = new SongCategoryTitleAdapter();
        mSongCategoryTitleAdapter.setData(initDataTitle);
        mSongCategoryTitleAdapter.setRecyclerView(recyclerViewTitle);
        recyclerViewTitle.setAdapter(mSongCategoryTitleAdapter);
        mSongCategoryTitleAdapter.setOnCategoryItemClickListener(this);

        // With horizontal orientation the span count is the number of rows, so themes fill two
        // rows and scroll sideways column by column.
        int spanCount = 2;
        GridLayoutManager layoutManager = new OptimizedGridLayoutManager(mContext, spanCount);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);

        // 启用硬件加速
        recyclerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // 每项左右各留 15dp 间距
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                // Every item gets 15dp on each side, so neighbouring columns end up 30dp apart.
                outRect.left = SizeUtils.dip2px(mContext, 15);
                outRect.right = SizeUtils.dip2px(mContext, 15);
            }
        });
        mSongCategoryContentAdapter = new SongCategoryContentAdapter();
        mSongCategoryContentAdapter.setData(initData);
        mSongCategoryContentAdapter.setRecyclerView(recyclerView);
        recyclerView.setAdapter(mSongCategoryContentAdapter);
        mSongCategoryContentAdapter.setOnCategoryContentItemListener(this);
        // Hides the loading view after a fixed one-second delay on the constructing thread's
        // looper; the data itself was already loaded synchronously above.
        new Handler().postDelayed(() ->
                startOrStopLoading(false), 1000);
    }

    private void startOrStopLoading(boolean isShow) {
        if (isShow) {
            loadingView.setVisibility(VISIBLE);
            loadingView.start();
        } else {
            loadingView.stop();
            loadingView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Prefers the cached preference string and uses the asset only when the cache is null or
     * empty. A parse exception is logged and yields an empty list, and a null Gson result is also
     * replaced by an empty list, so callers never get null.
     */
    private List<SpecialCategory.DataBean.ClassListBean.ThemesBean> getInitData() {
        String contentJson = SharedPrefsHelper.readStringFromPrefs(mContext, "sing_data_prefs_file", "song_classification");
        if (contentJson == null || contentJson.isEmpty()) {
            contentJson = XmlUtils.getDataFromAssets(mContext, "song_classification");
        }
        List<SpecialCategory.DataBean.ClassListBean.ThemesBean> categories = new ArrayList<>();
        if (!Objects.equals(contentJson, "")) {
            try {
                Gson gson = new Gson();
                categories = gson.fromJson(contentJson, new TypeToken<List<SpecialCategory.DataBean.ClassListBean.ThemesBean>>() {
                }.getType());
                if (categories == null) {
                    categories = new ArrayList<>();
                }
            } catch (Exception e) {
                Log.e(TAG, "出错啦!----> SharedPreferences: " + e.getMessage());
            }
        }
        return categories;
    }

    /**
     * Same lookup and fallback as getInitData, but parses category titles, each holding a themes
     * list.
     */
    private List<SpecialCategory.DataBean.ClassListBean> getInitDataTitle() {
        String contentJson = SharedPrefsHelper.readStringFromPrefs(mContext, "sing_data_prefs_file", "song_category_title");
        if (contentJson == null || contentJson.isEmpty()) {
            contentJson = XmlUtils.getDataFromAssets(mContext, "song_category_title");
        }
        List<SpecialCategory.DataBean.ClassListBean> categories = new ArrayList<>();
        if (!Objects.equals(contentJson, "")) {
            try {
                Gson gson = new Gson();
                categories = gson.fromJson(contentJson, new TypeToken<List<SpecialCategory.DataBean.ClassListBean>>() {
                }.getType());
                if (categories == null) {
                    categories = new ArrayList<>();
                }
            } catch (Exception e) {
                Log.e(TAG, "出错啦!----> SharedPreferences: " + e.getMessage());
            }
        }
        return categories;
    }

    /**
     * Picks the first category whose class_name equals the bundle's CATEGORY_NAME and shows its
     * themes. If none matches, the grid keeps its current data, but the name is still passed to
     * setNameSelect. A null bundle or a null class_name throws inside the try and is only logged.
     */
    public void showView(Bundle bundle) {
        if (mThreadHandler != null) {
            // The worker does no work itself; it just re-posts to mImgBack, so the adapter updates
            // always run on the UI thread.
            mThreadHandler.post(() -> mImgBack.post(() -> {
                try {
                    if (initDataTitle != null) {
                        String gategoryName = bundle.getString(SongCategoryLayout.CATEGORY_NAME);
                        for (SpecialCategory.DataBean.ClassListBean bean : initDataTitle) {
                            if (bean.getClass_name().equals(gategoryName)) {
                                if (mSongCategoryContentAdapter != null) {
                                    ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean> themes = bean.getThemes();
                                    mSongCategoryContentAdapter.setData(themes);
                                    mSongCategoryContentAdapter.notifyDataSetChanged();
                                }
                                // Stops at the first match, so with duplicate names only the
                                // earliest category is shown.
                                break;
                            }
                        }
                        if (mSongCategoryTitleAdapter != null) {
                            mSongCategoryTitleAdapter.setNameSelect(gategoryName);
                        }
                    }
                } catch (Exception e) {
                    LogTool.info("显示视图出错==" + e.getMessage());
                }
            }));
        }
    }

    @Override
    public void onCategoryItemClick(SpecialCategory.DataBean.ClassListBean item, int position) {
        // Replaces the grid's whole data set with the clicked category's themes; the position
        // argument is not used here.
        ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean> themes = item.getThemes();
        mSongCategoryContentAdapter.setData(themes);
        mSongCategoryContentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCategoryContentItemClick(SpecialCategory.DataBean.ClassListBean.ThemesBean item) {
        // Packs theme_id, theme_name and theme_play_type for showThemeSong, with the play type
        // defaulting to "theme" when the item has none.
        Bundle bundle = new Bundle();
        String theme_type = item.getTheme_type();
        bundle.putInt("theme_id", item.getTheme_id());
        bundle.putString("theme_name", item.getTheme_name());
        if (theme_type != null) bundle.putString("theme_play_type", theme_type);
        else bundle.putString("theme_play_type", "theme");
        mInterface.showThemeSong(bundle);
    }

    public void resetData() {
        // Like showView, this does nothing while the view is detached and has no worker thread.
        if (mThreadHandler == null) {
            return;
        }
        // Selects the first title, restores the default theme list, and scrolls the grid back to
        // its start, all on the UI thread via loadingView.post.
        mThreadHandler.post(() -> loadingView.post(() -> {
            mSongCategoryTitleAdapter.setPositionSelect(0);
            mSongCategoryTitleAdapter.notifyDataSetChanged();
            mSongCategoryContentAdapter.setData(initData);
            mSongCategoryContentAdapter.notifyDataSetChanged();
            // The manager set in initRecyclerView is an OptimizedGridLayoutManager assigned to a
            // GridLayoutManager, so this cast matches it.
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(0, 0);
        }));
    }

    @Override
    public void gone() {
        resetData();
    }

    @Override
    public void visible() {
    }

    /**
     * Used by both the back image and the return button; either one returns this layout through
     * the interface.
     */
    public class ButOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            mInterface.onReturnPage(songCategoryLayout);
        }
    }
}
