/*
 * A karaoke singer browser: it shows singers in groups of eight inside a vertically paging
 * RecyclerView, with two horizontal tab rows that set area and singer-type filters and an external
 * search pad that supplies a keyword. On start, and whenever the keyword is cleared or the layout
 * is hidden, the list is built from JSON kept in shared preferences, or from an asset if that is
 * empty. Tab clicks and keyword searches post messages to a private HandlerThread, which runs a
 * blocking Retrofit request, splits the singers into groups and posts the adapter update back
 * through a main-looper handler. A page change close to the last loaded group queues a next-page
 * request whose results are appended. While the layout is visible, a timed runnable swaps a "next
 * page" text and a bouncing icon every six seconds.
 */
package com.altevia.karaoke.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import android.view.animation.LinearInterpolator;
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
import com.altevia.karaoke.bean.interfaces.GeneralLayoutClickInterface;
import com.altevia.karaoke.bean.interfaces.SearchActionListener;
import com.altevia.karaoke.bean.interfaces.onPageChangeListener;
import com.altevia.karaoke.http.RequestKgBody;
import com.altevia.karaoke.http.RequestKgHeader;
import com.altevia.karaoke.manager.MyLinearLayoutManager;
import com.altevia.karaoke.service.KService;
import com.altevia.karaoke.ui.adapter.GeneralSingerAdapter;
import com.altevia.karaoke.ui.fragment.GeneralSearchPadPro;
import com.altevia.karaoke.utils.NetworkUtils;
import com.altevia.karaoke.utils.PagingScrollHelper;
import com.altevia.karaoke.utils.RetrofitManager;
import com.altevia.karaoke.utils.SharedPrefsHelper;
import com.altevia.karaoke.utils.SizeUtils;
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

/**
 * Acts as the singer adapter's click and focus-paging target and as the layout manager's callback;
 * the filters, keyword, grouped list and paging counters below are written from both the worker
 * thread and the main thread.
 */
public class GeneralSingerListLayout extends BaseLineLayout implements OnSingerSearchItemClickListener, LinearLayoutManagerInterface, FocusPageInterface {

    private static String TAG = "GeneraSingerListLayout";
    private GeneralSingerAdapter mSingAdapter;
    private LayoutInterface mInterface;
    private GeneralLayoutClickInterface singerLayoutClickInterface;

    private LoadingViewTwo loadingView;
    /**
     * Milliseconds between swaps of the next-page text and icon; the first swap happens this long
     * after the layout becomes visible.
     */
    private static final long SHOW_DURATION = 6000;
    /**
     * SHOW_LOADING and GONE_LOADING are handled on the main looper by callback; DO_SEARCH_SONG and
     * DO_NEXT_SEARCH_SONG are handled on mThread by threadCallback.
     */
    private final int SHOW_LOADING = 1111;
    private final int GONE_LOADING = 1112;
    private final int DO_SEARCH_SONG = 1115;
    private final int DO_NEXT_SEARCH_SONG = 1116;

    /**
     * When true, binding a tab row requests focus for its selected tab; tab clicks set it so the
     * clicked tab keeps focus after notifyDataSetChanged rebinds the row.
     */
    public boolean getFocus = false;
    /**
     * Started in init and quit on detach; because every request runs on this one looper, a
     * first-page search and a next-page request are never executed at the same time.
     */
    private HandlerThread mThread = new HandlerThread("GeneraSingerListLayout");
    private Handler mThreadHandler, myHandler;
    private Context mContext = null;
    private GeneralSingerListLayout singerListLayout;
    /**
     * Sent as page_num on every request and also used as the divisor when doNextSearchSinger
     * derives the next start_page.
     */
    private int pageNum = 30;


    private static final long ANIM_DURATION = 400;

    private RecyclerView mSingerTitleRecyclerView = null, mRvSubCategory = null;
    private SingerTitleAdapter mAdapterTitle = null;
    /**
     * Tab labels from string-array resources; positions in the two tab rows index these arrays,
     * and the labels are looked up in the two filter maps.
     */
    private String[] mSingerTitle = null, mSubTitle = null;
    /**
     * Tracks whether the loading view is running so repeated SHOW or GONE messages start or stop
     * it only once.
     */
    private boolean isSearching = false;


    /**
     * Runs on the main looper; returning false lets the Handler's own handleMessage run as well,
     * which for a plain Handler does nothing.
     */
    private Handler.Callback callback = msg -> {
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
     * Keyword of the last search, "" when none. The adapter's search key listener sets "-1", so
     * the next performSearch call differs from it even when the typed word is unchanged; both
     * request builders turn "-1" back into "" before building parameters.
     */
    private String mKeyWord = "";
    /**
     * 100 is the value mapped from the "全部" label in both maps and is the default that resetData
     * restores.
     */
    private int mFilterSingerArea = 100, mFilterSingerType = 100;
    /**
     * Tab label to filter_singer_area value; a label that is missing here makes doSearchList
     * change nothing and send no request.
     */
    private Map<String, Integer> mSingerAreaMap = new HashMap<>();
    private Map<String, Integer> mSubMap = new HashMap<>();
    /**
     * mTotal counts the eight-singer groups currently held, mSingerCurrentPage is the 1-based
     * group shown (0 after cleanData), and mSingerTotalPages is the server's total_num divided by
     * eight, rounded up.
     */
    private int mTotal = 0, mSingerCurrentPage = 1, mSingerTotalPages = 1;

    private PagingScrollHelper scrollHelper;
    private RecyclerView mSingerListRecyclerView;
    private LinearLayout no_data_view;
    /**
     * The grouped list last handed to the adapter; doNextSearchSinger flattens it to append the
     * next server page.
     */
    private ArrayList<ArrayList<SingerSongSubContent.DataBean.SingersBean>> singerBeanList = new ArrayList<>();
    /**
     * Singers per group; each inner list is one entry submitted to the adapter and mTotal counts
     * these entries as pages.
     */
    private final int SING_NUM = 8;
    /**
     * Set by the adapter's search key listener; the next search action calls changeEditText2 on
     * the pad and clears it.
     */
    private boolean isItemOnclick = false;
    private GeneralSearchPadPro mSearchPadProc = null;

    private TextView mTextPageInfo;
    private boolean isFocus = false;
    /**
     * isLoading is raised before a next-page request is queued and cleared by onLayoutCompleted or
     * by a failed request; hasMore comes from has_more of the latest first-page search and is
     * reset to true when the list is cleared.
     */
    private boolean isLoading = false, hasMore = true;
    /**
     * 0 only while initLoadData runs, which makes loadNewData return early; 1 otherwise.
     */
    private int dataType = 1;
    private ImageView songNextImgIcon;
    private TextView songNextText;
    /**
     * Infinite bounce of the next-page icon; stopSongIconJumpAnim nulls it once it has been
     * cancelled.
     */
    private ObjectAnimator songIconJumpAnimator;

    public GeneralSingerListLayout(Context context) {
        super(context);
        init(context);
    }

    public GeneralSingerListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Copies each slice into its own ArrayList so groups don't share the source list's storage.
     * Example: 20 items with groupSize 8 give slices [0,8), [8,16) and [16,20), sizes 8, 8 and 4;
     * an empty list gives an empty result. groupSize must be positive, otherwise the loop index
     * never advances.
     */
    public static <T> ArrayList<ArrayList<T>> splitList(ArrayList<T> originalList, int groupSize) {
        ArrayList<ArrayList<T>> result = new ArrayList<>();
        for (int i = 0; i < originalList.size(); i += groupSize) {
            int end = Math.min(i + groupSize, originalList.size());
            result.add(new ArrayList<>(originalList.subList(i, end)));
        }
        return result;
    }

    /**
     * Order matters: the layout is inflated before initView looks up views, the thread is started
     * before getLooper is used for the worker handler, and the recycler set-up comes last because
     * it uses views and adapters created in initView.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.general_singer_list_ui, this);
        singerListLayout = this;
        this.mContext = context;
        initView();
        this.myHandler = new Handler(Looper.getMainLooper(), callback);
        mThread.start();
        this.mThreadHandler = new Handler(mThread.getLooper(), threadCallback);
        initRecyclerViewAndKeyboard();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the swap cycle and bounce, drops every pending message on both handlers and quits
        // the worker looper; a request already executing on it is not interrupted.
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
            mThread.quitSafely();
            mThread = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setLayoutInterface(LayoutInterface inf) {
        mInterface = inf;
    }

    private void initView() {
        no_data_view = findViewById(R.id.no_data_view);

        // These keys must match the entries of R.array.singer_tab exactly, since doSearchList
        // looks tab labels up here.
        mSingerAreaMap.put("全部", 100);
        mSingerAreaMap.put("内地", 1);
        mSingerAreaMap.put("港台", 0);
        mSingerAreaMap.put("日韩", 2);
        mSingerAreaMap.put("欧美", 3);
        mSingerAreaMap.put("其他", 4);

        // Keys must match R.array.singer_sub_tab; doSearchSubList ignores labels that are not
        // found.
        mSubMap.put("全部", 100);
        mSubMap.put("组合", 2);
        mSubMap.put("男", 0);
        mSubMap.put("女", 1);

        loadingView = findViewById(R.id.surface_view);

        mSingerTitle = getResources().getStringArray(R.array.singer_tab);
        mSingerTitleRecyclerView = findViewById(R.id.recycler_view_title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSingerTitleRecyclerView.setLayoutManager(layoutManager);

        mSubTitle = getResources().getStringArray(R.array.singer_sub_tab);
        mRvSubCategory = findViewById(R.id.rv_sub_category);
        LinearLayoutManager subLayoutManager = new LinearLayoutManager(mContext);
        subLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvSubCategory.setLayoutManager(subLayoutManager);
        // Clicking the next-page area asks the scroll helper to change page by the same offset
        // that focusNextPage uses.
        findViewById(R.id.song_next_img).setOnClickListener(view -> scrollHelper.changePage(0, 300));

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
            mRvSubCategory.setVisibility(View.VISIBLE);
        }

        mTextPageInfo = findViewById(R.id.list_page_text);

        songNextImgIcon = findViewById(R.id.song_next_img_icon);
        songNextText = findViewById(R.id.song_next_text);
        // The icon starts hidden and the text shown, matching isShowIcon = true, so the first swap
        // slides the text out.
        songNextImgIcon.setVisibility(GONE);
    }

    private void initRecyclerViewAndKeyboard() {
        mSingerListRecyclerView = findViewById(R.id.song_list_recycler_view);
        scrollHelper = new PagingScrollHelper();
        scrollHelper.mOrientation = PagingScrollHelper.ORIENTATION.VERTICAL;
        // The layout manager receives this layout as its LinearLayoutManagerInterface, which is
        // how onLayoutCompleted clears isLoading after an appended list is laid out.
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(mContext, this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSingerListRecyclerView.setLayoutManager(linearLayoutManager);
        // No item animator, so whole-list replacements from submitList appear without change
        // animations.
        mSingerListRecyclerView.setItemAnimator(null);
        scrollHelper.setUpRecycleView(mSingerListRecyclerView);
        scrollHelper.updateLayoutManger();
        scrollHelper.scrollToPosition(0);
        mSingerListRecyclerView.setVerticalScrollBarEnabled(true);
        mSingAdapter = new GeneralSingerAdapter();
        // The first content comes from local data only; no request is sent until a tab is clicked
        // or a keyword is searched.
        ArrayList<ArrayList<SingerSongSubContent.DataBean.SingersBean>> initList = splitList(getInitData(), SING_NUM);
        mTotal = initList.size();
        mSingerCurrentPage = 1;
        singerBeanList = initList;
        updatePageInfo();
        mSingerListRecyclerView.setVisibility(View.VISIBLE);
        no_data_view.setVisibility(INVISIBLE);
        mSingAdapter.submitList(initList);
        mSingAdapter.setOnSingerSearchItemClickListener(GeneralSingerListLayout.this);
        mSingAdapter.setFocusPageInterface(this);
        // Resets the pad's text and marks the keyword as "-1" so the following search action is
        // never skipped as a duplicate; mSearchPadProc must already be set when this fires.
        mSingAdapter.setOnSearchKeyListener(() -> {
            mSearchPadProc.changeEditText();
            mKeyWord = "-1";
            isItemOnclick = true;
        });
        mSingerListRecyclerView.setAdapter(mSingAdapter);
        mSingerListRecyclerView.setHasFixedSize(true);
        initPageListener();
    }

    /**
     * The page argument is not used; without network only a toast is shown and the keyword,
     * filters and list stay as they are.
     */
    private SearchActionListener mSearchActionListener = (keyWord, page) -> {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            if (isItemOnclick) {
                isItemOnclick = false;
                mSearchPadProc.changeEditText2();
            }
            performSearch(keyWord);
        } else {
            ToastUtils.show(mContext, "当前无网络!");
        }
    };

    /**
     * Installs the search callback and clears any old input; resetData does nothing until this has
     * been called.
     */
    public void setSearchPadProc(GeneralSearchPadPro searchPadProc) {
        mSearchPadProc = searchPadProc;
        mSearchPadProc.clearInput();
        mSearchPadProc.setSearchActionListener(mSearchActionListener);
    }

    public void setCategoryLayoutClickInterface(GeneralLayoutClickInterface categoryLayoutClickInterface) {
        singerLayoutClickInterface = categoryLayoutClickInterface;
    }

    /**
     * Called after every page change. It gives up while a load is in flight, after the server
     * reported no more data, or while initLoadData is rebuilding the list. Example: with 30
     * singers held as 4 groups, on page 1 the check 1 + 10 > 4 passes and a request is queued;
     * with 20 groups it first passes on page 11.
     */
    private void loadNewData() {
        LogTool.info("loadNewData总页数==" + mTotal + "isLoading==" + isLoading + "hasMore==" + hasMore);
        if (isLoading || !hasMore) {
            LogTool.info("数据正在加载，跳过本次请求");
            return; // 已在加载中或没有更多数据，不重复请求
        }
        if (dataType == 0) {
            return;
        }
        if ((mSingerCurrentPage + 10) > mTotal) {
            LogTool.info("执行翻页==" + mTotal);
            // Raised before the message is sent so further page changes before the request
            // finishes don't queue duplicates.
            isLoading = true;
            mThreadHandler.sendEmptyMessage(DO_NEXT_SEARCH_SONG); // 子线程加载
        }
    }

    @Override
    public void toSongsBySingerFragment(String singerId, String singerName, String singerCover) {
        if (singerLayoutClickInterface != null) {
            singerLayoutClickInterface.onSingerClick(singerId, singerName);
        }
    }

    @Override
    public void onLayoutCompleted() {
        isLoading = false;
    }

    /**
     * Shows 0 when no groups are held. Example: after a search with 30 singers, mTotal 4 and page
     * 2 give "第 2 页"; after cleanData the page is 0 so the label shows 0.
     */
    private void updatePageInfo() {
        mTextPageInfo.setText(new StringBuilder().append("第 ").append(mTotal == 0 ? 0 : mSingerCurrentPage).append(" 页").toString());
    }

    /**
     * Main-looper handler used only for the swap runnable; it is final and never nulled, unlike
     * myHandler, so onDetachedFromWindow can always remove the runnable from it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isShowIcon = true;

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // 确保是当前布局自身的可见性变化
        if (changedView == this) {
            switch (visibility) {
                case View.VISIBLE:
                    // ListView可见：启动切换
                    mHandler.postDelayed(mSwitchRunnable, SHOW_DURATION);
                    break;
                case View.INVISIBLE:
                case View.GONE:
                    mHandler.removeCallbacks(mSwitchRunnable);
                    stopSongIconJumpAnim();
                    if (songNextImgIcon != null) {
                        songNextImgIcon.setTranslationY(0);
                        songNextImgIcon.setAlpha(1f);
                        songNextImgIcon.setVisibility(GONE);
                    }
                    if (songNextText != null) {
                        songNextText.setTranslationY(0);
                        songNextText.setAlpha(1f);
                        songNextText.setVisibility(VISIBLE);
                    }
                    // Hidden state always ends with the text showing and the icon gone, so the
                    // next cycle must start by sliding the text out.
                    isShowIcon = true;
                    break;
            }
        }
    }

    /**
     * Flips isShowIcon immediately rather than when the animation ends, and reposts itself every
     * six seconds; since one swap takes two 400 ms animations, each swap finishes well before the
     * next begins.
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

    /**
     * Moves the view from one height above its place down to 0 while fading from 0 to 1, both for
     * 400 ms at constant speed; a view that has not been laid out yet has height 0 and only fades.
     * For the icon, the bounce starts only when the slide ends, because both animate translationY.
     */
    private void slideIn(View view) {
        view.animate().cancel(); // 取消之前的动画
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        view.setTranslationY(-view.getHeight());
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(view, "translationY", -view.getHeight(), 0f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        translationAnim.setDuration(ANIM_DURATION);
        alphaAnim.setDuration(ANIM_DURATION);
        translationAnim.setInterpolator(new LinearInterpolator());
        alphaAnim.setInterpolator(new LinearInterpolator());

        if (view == songNextImgIcon) {
            translationAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    startSongIconJumpAnim();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
        translationAnim.start();
        alphaAnim.start();
    }

    /**
     * Moves the view down by its own height while fading out; the icon's bounce is stopped first
     * because it also drives translationY. The end listener hides the view and restores
     * translation and alpha so a later slideIn starts from a clean state, then runs onEnd, which
     * is how slide-in follows slide-out in sequence.
     */
    private void slideOut(View view, Runnable onEnd) {
        view.animate().cancel(); // 取消之前的动画
        // 初始状态确保可见
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1f);
        view.setTranslationY(0);
        if (view == songNextImgIcon) {
            stopSongIconJumpAnim();
        }

        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(view, "translationY", 0f, view.getHeight());
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        translationAnim.setDuration(ANIM_DURATION);
        alphaAnim.setDuration(ANIM_DURATION);
        translationAnim.setInterpolator(new LinearInterpolator());
        alphaAnim.setInterpolator(new LinearInterpolator());
        translationAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // 动画结束后重置状态
                view.setVisibility(View.GONE);
                view.setTranslationY(0);
                view.setAlpha(1f);
                if (onEnd != null) {
                    onEnd.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        translationAnim.start();
        alphaAnim.start();
    }

    /**
     * Keyframes 0, -5dp, +5dp, 0 over 2000 ms at constant speed, repeated until
     * stopSongIconJumpAnim; with three equal segments each leg takes about 667 ms. Any previous
     * bounce is stopped first so two animators never drive the icon at once.
     */
    private void startSongIconJumpAnim() {
        if (songNextImgIcon == null) return;
        stopSongIconJumpAnim();
        // 跳动幅度（可调整：跳多高/下多远）
        int jumpHeight = SizeUtils.dip2px(songNextImgIcon.getContext(), 5); // 向上跳5dp
        int dropDistance = SizeUtils.dip2px(songNextImgIcon.getContext(), 5); // 向下落5dp
        // 从0开始，最后回到0
        songIconJumpAnimator = ObjectAnimator.ofFloat(songNextImgIcon, "translationY", 0, -jumpHeight, dropDistance, 0).setDuration(2000);
        // 线性插值器，动画匀速运行
        songIconJumpAnimator.setInterpolator(new LinearInterpolator());
        // 无限循环（永不停止）
        songIconJumpAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // 启动动画
        songIconJumpAnimator.start();
    }

    /**
     * Only a running animator is cancelled and released; the translation is reset in every case so
     * the icon rests at its laid-out position.
     */
    private void stopSongIconJumpAnim() {
        if (songIconJumpAnimator != null && songIconJumpAnimator.isRunning()) {
            songIconJumpAnimator.cancel();
            songIconJumpAnimator = null;
        }
        if (songNextImgIcon != null) {
            songNextImgIcon.setTranslationY(0); // 复位位置
        }
    }

    /**
     * Used when the layout is hidden. Hides the spinner, clears the pad, reloads the local list on
     * the worker thread and restores both filters and the first tab of each row; nothing happens
     * before setSearchPadProc has been called.
     */
    public void resetData() {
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
     * selected = true: focused gives white text on bg3, unfocused gives the title color on bg.
     * selected = false: a clickable (unselected) tab gets bg2, a non-clickable one gets bg. Focus
     * listeners pass hasFocus as selected, so when the selected tab, which bind made
     * non-clickable, loses focus it falls into the last case and keeps the bg look it was bound
     * with.
     */
    private void setTextStyle(TextView textView, boolean selected) {
        if (selected) {
            if (textView.hasFocus()) {
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundResource(R.drawable.single_title_name_bg3);
            } else {
                textView.setTextColor(mContext.getResources().getColor(R.color.title_name));
                textView.setBackgroundResource(R.drawable.single_title_name_bg);
            }
        } else {
            if (textView.isClickable()) {
                textView.setTextColor(mContext.getResources().getColor(R.color.title_name));
                textView.setBackgroundResource(R.drawable.single_title_name_bg2);
            } else {
                textView.setTextColor(mContext.getResources().getColor(R.color.title_name));
                textView.setBackgroundResource(R.drawable.single_title_name_bg);
            }
        }
    }

    /**
     * Changes only the area filter; the current keyword and type filter are sent unchanged with
     * the new request.
     */
    private void doSearchList(int index) {
        LogTool.info("doSearchList-------> " + index);
        String tabName = mSingerTitle[index];
        if (mSingerAreaMap.get(tabName) != null) {
            mFilterSingerArea = mSingerAreaMap.get(tabName);
            LogTool.info(TAG, "执行doSearchSinger1");
            mThreadHandler.sendEmptyMessage(DO_SEARCH_SONG);
        }
    }

    /**
     * Changes only the type filter; out-of-range positions and labels missing from mSubMap send
     * nothing.
     */
    private void doSearchSubList(int index) {
        if (index < 0 || index >= mSubTitle.length) {
            LogTool.info(TAG, "无效的 position: " + index);
            return;
        }
        String subTitleName = mSubTitle[index];
        Integer filterType = mSubMap.get(subTitleName);
        if (filterType != null) {
            mFilterSingerType = filterType;
            mThreadHandler.sendEmptyMessage(DO_SEARCH_SONG);
        }
    }

    private int currentImgRes = -1;

    /**
     * Taken together, the two checks return whenever keyWord equals the stored keyword. Otherwise
     * the keyword is stored first, then an empty or null keyword restores the local list, while
     * any other keyword queues a first-page request. Example: stored "-1" and keyWord "" give a
     * local reload.
     */
    private void performSearch(String keyWord) {
        if (!mKeyWord.isEmpty() && mKeyWord.equals(keyWord)) {
            return;
        }
        if (mKeyWord.equals(keyWord)) {
            return;
        }
        mKeyWord = keyWord;
        if (keyWord == null || TextUtils.isEmpty(keyWord)) {
            clearSearchContent();
        } else {
            dataType = 1;
            Log.d(TAG, "执行doSearchSinger2");
            mThreadHandler.sendEmptyMessage(DO_SEARCH_SONG);
        }
    }


    /**
     * Runs initLoadData on the caller's thread and also resets both tab rows.
     */
    private void clearSearchContent() {
        LogTool.info(TAG, "执行清空");
        mKeyWord = ""; // 清除关键字
        hasMore = true;
        initLoadData();
    }

    /**
     * Like clearSearchContent, but the list is rebuilt through initLoadData2 and the tab rows are
     * left to the caller, as resetData does.
     */
    private void clearSearchContent2() {
        LogTool.info(TAG, "执行清空");
        mKeyWord = ""; // 清除关键字
        hasMore = true;
        initLoadData2();
    }

    public void setGetFocus(boolean focus) {
        getFocus = focus;
    }

    /**
     * dataType is 0 for the whole rebuild so any loadNewData triggered by the page reset returns
     * early; scrolling back to page 0 and resetting the helper's offset keeps the paging position
     * in step with the new list.
     */
    private void initLoadData() {
        dataType = 0;
        ArrayList<ArrayList<SingerSongSubContent.DataBean.SingersBean>> initList = splitList(getInitData(), SING_NUM);
        mTotal = initList.size();
        mSingerListRecyclerView.setVisibility(View.VISIBLE);
        no_data_view.setVisibility(INVISIBLE);
        mSingerCurrentPage = 1;
        mSingAdapter.submitList(initList);
        scrollHelper.changePage(0, 0);
        scrollHelper.setOffsetY();
        singerBeanList = initList;
        updatePageInfo();
        // 最后主页展示刷新UI
        mAdapterTitle.setPositionSelect(0);
        mAdapterTitle.notifyDataSetChanged();
        // 最后始终展示刷新UI
        mSubTitleAdapter.setPositionSelect(0);
        mSubTitleAdapter.notifyDataSetChanged();
        dataType = 1;
    }

    /**
     * Reading prefs and parsing JSON happen on the worker thread; only view and adapter changes
     * run on the main looper. myHandler is captured first so the inner post uses the handler that
     * existed when the reload was queued.
     */
    private void initLoadData2() {
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            ArrayList<ArrayList<SingerSongSubContent.DataBean.SingersBean>> initList = splitList(getInitData(), SING_NUM);
            mTotal = initList.size();
            mainHandler.post(() -> { //切换回主线程更新UI
                mSingerListRecyclerView.setVisibility(View.VISIBLE);
                no_data_view.setVisibility(INVISIBLE);
                mSingerCurrentPage = 1;
                mSingAdapter.submitList(initList);
                scrollHelper.changePage(0, 0);
                scrollHelper.setOffsetY();
                singerBeanList = initList;
                updatePageInfo();
            });
        });
    }


    /**
     * Runs on the worker thread and blocks on call.execute. A pending GONE_LOADING is removed
     * before SHOW_LOADING so a hide queued by an earlier search can't cancel the new spinner. It
     * always asks for start_page 1 with page_num 30, with content 2 when there is no keyword and 4
     * otherwise, plus the current filters.
     */
    private void doSearchSinger() {
        dataType = 1;
        myHandler.removeMessages(GONE_LOADING);
        myHandler.sendEmptyMessage(SHOW_LOADING);
        int page = 1;
        mSingerCurrentPage = page;
        Log.d(TAG, "执行doSearchSingerkeyWord==" + mKeyWord + "mFilterSingerArea==" + mFilterSingerArea);
        Map<String, String> signSongsHeaders = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
        Map<String, Object> signSongsParams = new HashMap<>();
        signSongsParams.put("start_page", page);
        signSongsParams.put("page_num", pageNum);
        if (mKeyWord.equals("-1")) {
            mKeyWord = "";
        }
        if (mKeyWord.isEmpty()) {
            signSongsParams.put("content", 2);
        } else {
            signSongsParams.put("content", 4);
        }
        signSongsParams.put("word", mKeyWord);
        signSongsParams.put("filter_singer_area", mFilterSingerArea);
        signSongsParams.put("filter_singer_type", mFilterSingerType);
        signSongsParams.put("action", 1);
        RequestBody requestBody = RequestKgBody.createRequestBody(signSongsParams);
        //网络检索接口
        Call<SingerSongSubContent> call = RetrofitManager.createServiceKG(ApiService.class).postSingerSongSubContent(signSongsHeaders, requestBody);
        try {
            Response<SingerSongSubContent> response = call.execute();
            LogTool.info(response.isSuccessful() + "");
            // Body, data and singers must all be present; anything else, like any exception, ends
            // in cleanData and the empty view.
            if (response.isSuccessful() && response.body() != null && response.body().getData() != null && response.body().getData().getSingers() != null) {
                hasMore = response.body().getData().isHas_more();
                final List<SingerSongSubContent.DataBean.SingersBean> mSingersList = response.body().getData().getSingers();
                int totalNum = response.body().getData().getTotal_num();
                // Rounds up. Example: total_num 45 gives 5 full pages and remainder 5, so 6 pages;
                // 40 gives exactly 5.
                int pages = totalNum / SING_NUM;
                int extraNum = totalNum % SING_NUM;
                mSingerTotalPages = pages + (extraNum == 0 ? 0 : 1);
                Log.d(TAG, "doSearchSinger总数量==" + totalNum + "总页数==" + mSingerTotalPages + totalNum + "数量mSingersList==" + mSingersList.size());
                ArrayList<SingerSongSubContent.DataBean.SingersBean> collectSongList = new ArrayList<>();
                collectSongList.addAll(mSingersList);
                // Example: 30 singers split into groups of 8, 8, 8 and 6, so mTotal becomes 4.
                final ArrayList<ArrayList<SingerSongSubContent.DataBean.SingersBean>> tempSongList = splitList(collectSongList, SING_NUM);
                mTotal = tempSongList.size();
                //更新UI
                myHandler.post(() -> { //切换回主线程更新UI
                    mSingerListRecyclerView.setVisibility(View.VISIBLE);
                    no_data_view.setVisibility(INVISIBLE);
                    mSingAdapter.submitList(tempSongList);
                    scrollHelper.changePage(0, 0);
                    scrollHelper.setOffsetY();
                    singerBeanList = tempSongList;
                    updatePageInfo();
                });
                // The list update was posted first and this message is delayed by 100 ms, so on
                // the main looper the new list is submitted before the spinner is hidden.
                myHandler.sendEmptyMessageDelayed(GONE_LOADING, 100);
            } else {
                LogTool.info(TAG, "doSearchSinger的结果为null");
                cleanData();
            }
        } catch (Exception e) {
            cleanData();
            LogTool.info(TAG, "doSearchSinger出错==" + e.getMessage());
        }
    }

    /**
     * Returns silently once onDetachedFromWindow has nulled myHandler. Otherwise it hides the
     * spinner, posts an empty list with the recycler hidden and the no-data view shown, and sets
     * the page to 0 so the label reads 0 whatever mTotal holds.
     */
    private void cleanData() {
        Handler handler = myHandler;
        if (handler == null) {
            return;
        }
        handler.sendEmptyMessage(GONE_LOADING);
        mSingerCurrentPage = 0;
        ArrayList<ArrayList<SingerSongSubContent.DataBean.SingersBean>> tempSongList = new ArrayList<>();//切换回主线程更新UI
        handler.post(() -> {
            mSingerListRecyclerView.setVisibility(INVISIBLE);
            mSingAdapter.submitList(tempSongList);
            scrollHelper.changePage(0, 0);
            scrollHelper.setOffsetY();
            singerBeanList = tempSongList;
            mSingerCurrentPage = 0;
            updatePageInfo();
            no_data_view.setVisibility(VISIBLE);
        });
    }

    /**
     * Runs on the worker thread. The next start_page is the adapter's item size divided by 30,
     * plus 1, using integer division: 30 gives 2, 59 gives 2, 60 gives 3. The keyword and filters
     * are sent as in doSearchSinger.
     */
    private void doNextSearchSinger() {
        int pageSize = mSingAdapter.getItemSize() / pageNum;
        int page = pageSize + 1;
        Log.d(TAG, "执行doNextSearchSinger" + "keyWord==" + mKeyWord + "和mFilterSingerArea==" + mFilterSingerArea + "page==" + page + "mSingAdapter.getDataSize()==" + mSingAdapter.getItemSize());
        Map<String, String> signSongsHeaders = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
        Map<String, Object> signSongsParams = new HashMap<>();
        signSongsParams.put("start_page", page);
        signSongsParams.put("page_num", pageNum);
        if (mKeyWord.equals("-1")) {
            mKeyWord = "";
        }
        if (mKeyWord.isEmpty()) {
            signSongsParams.put("content", 2);
        } else {
            signSongsParams.put("content", 4);
        }
        signSongsParams.put("word", mKeyWord);
        signSongsParams.put("filter_singer_area", mFilterSingerArea);
        signSongsParams.put("filter_singer_type", mFilterSingerType);
        signSongsParams.put("action", 1);
        RequestBody requestBody = RequestKgBody.createRequestBody(signSongsParams);
        //网络检索接口
        Call<SingerSongSubContent> call = RetrofitManager.createServiceKG(ApiService.class).postSingerSongSubContent(signSongsHeaders, requestBody);
        try {
            Response<SingerSongSubContent> response = call.execute();
            if (response.isSuccessful() && response.body() != null && response.body().getData() != null && response.body().getData().getSingers() != null) {
                final List<SingerSongSubContent.DataBean.SingersBean> mSingersList = response.body().getData().getSingers();
                int totalNum = response.body().getData().getTotal_num();
                int pages = totalNum / SING_NUM;
                int extraNum = totalNum % SING_NUM;
                mSingerTotalPages = pages + (extraNum == 0 ? 0 : 1);
                ArrayList<SingerSongSubContent.DataBean.SingersBean> tempSongList = new ArrayList<>();
                // Flattening the held groups and appending the new singers before regrouping
                // refills the last partial group. Example: 30 held as 8, 8, 8, 6 plus 30 new make
                // 60, which become 7 groups of 8 and one of 4, so mTotal is 8.
                for (ArrayList<SingerSongSubContent.DataBean.SingersBean> textSings : singerBeanList) {
                    tempSongList.addAll(textSings);
                }
                // 已有数据后追加新一页数据
                ArrayList<SingerSongSubContent.DataBean.SingersBean> collectSongList = new ArrayList<>();
                collectSongList.addAll(tempSongList);
                collectSongList.addAll(mSingersList);
                final ArrayList<ArrayList<SingerSongSubContent.DataBean.SingersBean>> mCollectSongList = splitList(collectSongList, SING_NUM);
                mTotal = mCollectSongList.size();
                Log.d(TAG, "doNextSearchSinger总数量==" + totalNum + "总页数==" + mSingerTotalPages + "hasMore==" + hasMore + "翻页mTotal==" + mTotal);
                // 切回主线程更新UI（仅更新UI）
                myHandler.post(() -> {
                    mSingAdapter.submitList(mCollectSongList);
                    singerBeanList = mCollectSongList;
                    updatePageInfo();
                });
            } else {
                // A failed request clears isLoading here so a later page change can try again;
                // after a success it is cleared by onLayoutCompleted.
                isLoading = false;
                LogTool.info(TAG, "doNextSearchSinger的结果为null");
            }
        } catch (Exception e) {
            isLoading = false;
            LogTool.info(TAG, "doNextSearchSinger出错==" + e.getMessage());
        }
    }

    /**
     * Runs on mThread, so both request methods execute one at a time, in the order their messages
     * were sent.
     */
    private Handler.Callback threadCallback = msg -> {
        switch (msg.what) {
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
     * Starts the loading view only when it is not already running and stops it only when it is, so
     * repeated messages don't restart it.
     */
    private void startOrStopLoading(boolean flag) {
        //显示动画
        if (flag) {
            if (!isSearching) {
                isSearching = true;
                loadingView.setVisibility(VISIBLE);
                loadingView.start();
            }
        } else {
            //停止动画
            if (isSearching) {
                isSearching = false;
                loadingView.stop();
                loadingView.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Prefs are read first and the asset only when prefs hold nothing. Besides returning the
     * singers, it also updates mSingerTotalPages from total_num. Parse errors are logged and yield
     * an empty list, which leaves mTotal at 0 and the page label at 0.
     */
    private ArrayList<SingerSongSubContent.DataBean.SingersBean> getInitData() {
        // 读取写入的字符串数据
        String jsonString = SharedPrefsHelper.readStringFromPrefs(mContext, "sing_data_prefs_file", "singer_data");
        if (jsonString == null || jsonString.isEmpty()) {
            jsonString = XmlUtils.getDataFromAssets(mContext, "singer_data");
        }
        ArrayList<SingerSongSubContent.DataBean.SingersBean> singersList = new ArrayList<>();
        if (!Objects.equals(jsonString, "")) {
            try {
                Gson gson = new Gson();
                SingerSongSubContent.DataBean singerData = gson.fromJson(jsonString, new TypeToken<SingerSongSubContent.DataBean>() {
                }.getType());
                if (singerData != null) {
                    if (singerData.getSingers() != null) {
                        List<SingerSongSubContent.DataBean.SingersBean> singers = singerData.getSingers();
                        singersList.addAll(singers);
                        int totalNum = singerData.getTotal_num();
                        int pages = totalNum / SING_NUM;
                        int extraNum = totalNum % SING_NUM;
                        mSingerTotalPages = pages + (extraNum == 0 ? 0 : 1);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "出错啦!----> SharedPreferences: " + e.getMessage());
            }
        }
        return singersList;
    }

    @Override
    public void visible() {
    }

    @Override
    public void gone() {
        resetData();
    }

    private SingerSubTitleAdapter mSubTitleAdapter = null;

    /**
     * Sub-category row: mPositionSave is the selected index; on bind the selected tab is made
     * non-clickable and styled as selected. setPositionSelect reports whether the selection
     * changed.
     */
    private class SingerSubTitleAdapter extends RecyclerView.Adapter<SingerSubTitleHolder> {
        public int mPositionSave = 0;

        @NonNull
        @Override
        public SingerSubTitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.general_sub_category_title, parent, false);
            return new SingerSubTitleHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SingerSubTitleHolder holder, int position) {
            if (mSubTitle != null) {
                holder.mBtnSubTitle.setText(mSubTitle[position]);
                if (mPositionSave == position) {//选中的条目。哪个条目选中 condition 即为真
                    holder.mBtnSubTitle.setClickable(false);
                    if (getFocus) {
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
            // mSubTitle is filled in initView before this adapter is created, so the count is
            // known on first layout.
            return mSubTitle.length;
        }

        public boolean setPositionSelect(int positionSelect) { // 设置选中条目
            boolean flag = false;
            if (mPositionSave != positionSelect) {
                mPositionSave = positionSelect;
                flag = true;
            }
            return flag;
        }
    }

    private class SingerSubTitleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mBtnSubTitle;
        private int mPosition = -1;

        public SingerSubTitleHolder(@NonNull View itemView) {
            super(itemView);
            mBtnSubTitle = (TextView) itemView.findViewById(R.id.title_sub_tab);
            mBtnSubTitle.setOnClickListener(this);
            // Focus changes restyle the tab, passing hasFocus as the selected flag.
            mBtnSubTitle.setOnFocusChangeListener((v, hasFocus) -> setTextStyle(mBtnSubTitle, hasFocus));
            // 最后一个子分类上按右键时拦截，焦点不再右移
            mBtnSubTitle.setOnKeyListener((view, i, keyEvent) -> {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((i == KeyEvent.KEYCODE_DPAD_RIGHT) && (mPosition == 3)) {
                        return true;
                    }
                }
                return false;
            });
        }

        /**
         * Stores the bound position; onClick and the key listener rely on it.
         */
        public void bindSongList(int position) {
            mPosition = position;
        }

        /**
         * Selects and rebinds the row, with getFocus set so the clicked tab keeps focus, then
         * resets the page to 1 and queues a search with the new type filter.
         */
        @Override
        public void onClick(View view) {
            getFocus = true;
            mSubTitleAdapter.setPositionSelect(mPosition);
            mSubTitleAdapter.notifyDataSetChanged();
            if (mBtnSubTitle.isEnabled()) {
                mSingerCurrentPage = 1;
                doSearchSubList(mPosition);
            }
        }
    }

    /**
     * Area row adapter; it follows the same selection and styling rules as the sub-category
     * adapter, indexed over mSingerTitle.
     */
    private class SingerTitleAdapter extends RecyclerView.Adapter<SingerTitleHolder> {
        public int mPositionSave = 0;

        @NonNull
        @Override
        public SingerTitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.general_list_title, parent, false);
            return new SingerTitleHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SingerTitleHolder holder, int position) {
            if (mSingerTitle != null) {
                if (mSingerTitle != null) {
                    holder.mButtonName.setText(mSingerTitle[position]);
                    if (this.mPositionSave == position) {//选中的条目。哪个条目选中 condition 即为真
                        holder.mButtonName.setClickable(false);
                        if (getFocus) {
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
        }

        @Override
        public int getItemCount() {
            return mSingerTitle.length;
        }

        public boolean setPositionSelect(int positionSelect) { // 设置选中条目
            boolean flag = false;
            if (mPositionSave != positionSelect) {
                mPositionSave = positionSelect;
                flag = true;
            }
            return flag;
        }
    }

    private class SingerTitleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mButtonName;
        private int mPosition = -1;

        public SingerTitleHolder(@NonNull View itemView) {
            super(itemView);
            mButtonName = (TextView) itemView.findViewById(R.id.title_tab);
            mButtonName.setOnClickListener(this);
            // Same focus restyling as the sub-category tabs.
            mButtonName.setOnFocusChangeListener((v, hasFocus) -> setTextStyle(mButtonName, hasFocus));
            // 最后一个地区标签上按右键时拦截，焦点不再右移
            mButtonName.setOnKeyListener((view, i, keyEvent) -> {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((i == KeyEvent.KEYCODE_DPAD_RIGHT) && (mPosition == 5)) {
                        return true;
                    }
                }
                return false;
            });
        }

        public void bindSongList(int position) {
            mPosition = position;
        }

        /**
         * Selects and rebinds the area row, keeps focus on the clicked tab, resets the page to 1
         * and sends a search with the new area filter.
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

    /**
     * Hands this layout to the LayoutInterface so the host can return to its previous page; does
     * nothing before setLayoutInterface is called.
     */
    public class ButOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "执行点击");
            if (mInterface != null) {
                mInterface.onReturnPage(singerListLayout);
            }
        }
    }

    /**
     * The helper reports 0-based page indexes, so index 2 means page 3. Focus moves to the list
     * only when an isFocus request really changed the page; then the label is refreshed and
     * loadNewData checks whether more groups are needed, for example 3 + 10 > mTotal on page 3.
     */
    private void initPageListener() {
        scrollHelper.setOnPageChangeListener(new onPageChangeListener() {
            @Override
            public void onPageChange(int index) {
                Log.d(TAG, "翻页页数" + index + "总数量==" + mSingAdapter.getItemCount());
                if (isFocus) {
                    if (mSingerCurrentPage != (index + 1)) {
                        mSingerListRecyclerView.requestFocus();
                    }
                    isFocus = false;
                }
                mSingerCurrentPage = (index + 1);
                updatePageInfo();
                loadNewData();
            }
        });
    }
}
