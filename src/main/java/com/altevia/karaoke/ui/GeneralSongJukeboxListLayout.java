/*
 * Shows a ranking chart of songs as a vertically paged list, six songs per page, in one of two
 * modes chosen by isAll: chart mode, which loads a chart from shared preferences or bundled assets
 * and appends more songs from a network request as the user nears the last page, and downloaded
 * mode, which lists only completed downloads. Loading, parsing and the blocking network call run
 * on a private HandlerThread, and every result is applied on the main looper, which also shows and
 * hides the loading view through SHOW_LOADING and GONE_LOADING messages. songBeanList, mTotal,
 * mCurrentPage and totalQuantity are shared by both threads and are rewritten on each reload.
 * While the layout is visible, the "next song" hint switches between a text and a bouncing icon
 * every six seconds. initView must start the worker thread before any load is posted, and
 * onDetachedFromWindow stops it.
 */
package com.altevia.karaoke.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.altevia.karaoke.R;
import com.altevia.karaoke.api.ApiService;
import com.altevia.karaoke.bean.DownloadStatus;
import com.altevia.karaoke.bean.FocusPageInterface;
import com.altevia.karaoke.bean.LayoutInterface;
import com.altevia.karaoke.bean.LinearLayoutManagerInterface;
import com.altevia.karaoke.bean.OnSingerSearchItemClickListener;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.SongInfoEntry;
import com.altevia.karaoke.bean.SongList;
import com.altevia.karaoke.bean.SongsBean;
import com.altevia.karaoke.http.RequestKgBody;
import com.altevia.karaoke.http.RequestKgHeader;
import com.altevia.karaoke.manager.ListRefreshManager;
import com.altevia.karaoke.service.KService;
import com.altevia.karaoke.ui.adapter.GeneralSongAdapter;
import com.altevia.karaoke.utils.Constants;
import com.altevia.karaoke.utils.PagingScrollHelper;
import com.altevia.karaoke.utils.RetrofitManager;
import com.altevia.karaoke.utils.SharedPrefsHelper;
import com.altevia.karaoke.utils.SizeUtils;
import com.altevia.karaoke.utils.XmlUtils;
import com.altevia.karaoke.view.LoadingViewTwo;
import com.tools.LogTool;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Also serves as the adapter's page-focus and singer-click callback, and as the
 * LinearLayoutManagerInterface whose layout-completed call clears the loading guard.
 */
public class GeneralSongJukeboxListLayout extends BaseLineLayout implements LinearLayoutManagerInterface, FocusPageInterface, OnSingerSearchItemClickListener {
    private final static String TAG = GeneralSongJukeboxListLayout.class.getSimpleName();

    /**
     * Message codes: the two loading codes are handled by callback on the main looper, and
     * LOAD_LIST by threadCallback on the worker thread.
     */
    private final int SHOW_LOADING = 1111;
    private final int GONE_LOADING = 1112;
    private final long GONE_LOADING_TIME = 100;
    private final int LOAD_LIST = 1115;
    private final int FIRST_SHOW_TIME = 500;
    private RecyclerView mRvSongList;
    private TextView mTextPageInfo;
    private GeneralSongAdapter mSongAdapter;
    private String mListName;
    private final Lock lock = new ReentrantLock();
    /**
     * Page size, used by splitList and by clickMenu, which looks up the row slots list_item_id1 to
     * list_item_id6.
     */
    private final int SONG_NUM = 6;
    private Context mContext = null;
    /**
     * Registered with ListRefreshManager in init and released on detach, so outside refresh events
     * rebuild the list with current download states.
     */
    private final Runnable mRefreshRunnable = this::updateCacheImg;

    /**
     * Sent as "num" in the loadList request body, so each network fetch asks for this many songs.
     */
    private int index = 50;
    /**
     * One-based page number shown in the label, derived from the scroll helper's zero-based page;
     * set to 0 when the downloaded list is empty.
     */
    private int mCurrentPage = 1;
    /**
     * Number of pages in the most recently built list; written on the worker thread by the
     * loaders.
     */
    private int mTotal = 0;
    private String mConstantKey;
    private Handler myHandler;
    private HandlerThread mThread = new HandlerThread("GeneralSongJukeboxListLayout");
    private Handler mThreadHandler;
    private PagingScrollHelper scrollHelper;
    /**
     * True while the loading view is shown, so repeated show or hide messages neither restart nor
     * stop it twice.
     */
    private boolean isSearch = false;
    private LoadingViewTwo loadingView;
    /**
     * Pages currently given to the adapter; each reload replaces the whole outer list on the main
     * thread instead of editing it.
     */
    private ArrayList<ArrayList<SongsBean>> songBeanList = new ArrayList<>();
    /**
     * True for chart mode and false for downloaded mode; volatile because the worker thread reads
     * it in updateCacheImg.
     */
    private volatile boolean isAll = true;
    private String mListId;
    private LayoutInterface mInterface;
    private GeneralSongJukeboxListLayout songJukeboxListLayout;
    private String mOldListName;
    private LinearLayout no_data_view; // 无数据提示
    private TextView no_data_text; // 无数据提示
    // 定义榜单与值的映射关系
    private HashMap<String, String> mRankingMap = new HashMap<String, String>() {{
        put("周榜", "10");
        put("月榜", "11");
        put("总榜", "12");
        put("新歌榜", "202");
        put("热搜榜", "203");
        put("飙升榜", "206");
        put("00后单曲榜", "113");
        put("90后单曲榜", "114");
        put("80后单曲榜", "115");
        put("70后单曲榜", "116");
        put("60后单曲榜", "117");
        put("50后单曲榜", "118");
        put("热门点唱", "1");
    }};
    /**
     * Total songs across all pages, for example pages of 6, 6 and 2 give 14, and loadList sends it
     * as the "index" offset so a fetch continues after the songs already held.
     */
    private int totalQuantity = 0;// 更新总数量
    /**
     * Returns false, so the Handler's own handleMessage still runs after this callback.
     */
    private Handler.Callback callback = msg -> {
        switch (msg.what) {
            case SHOW_LOADING:
                startOrStopLoading(true);
                break;
            case GONE_LOADING:
                startOrStopLoading(false);
                break;
            default:
                break;
        }
        return false;
    };
    /**
     * Runs on mThread's looper, which keeps the synchronous network call in loadList off the main
     * thread.
     */
    private Handler.Callback threadCallback = (msg) -> {
        switch (msg.what) {
            case LOAD_LIST:
                loadList();
                break;
            default:
                break;
        }
        return false;
    };
    /**
     * Set by focusNextPage and focusPreviousPage and consumed by the next page-change event.
     */
    private boolean isFocus = false;
    private TextView songNextText; // 下一首提示文本
    private ImageView songNextImgIcon; // 下一首提示图标

    private ObjectAnimator songIconJumpAnimator; // 跳动动画

    // 类成员变量
    private boolean isLoading = false;

    private static final long ANIM_DURATION = 400; // 动画时长（0.4秒）
    private static final long SHOW_DURATION = 6000; // 显示时长（6秒）

    private static final long JUMP_ANIM_DURATION = 2000; // 跳动动画时长（2秒）

    private int type = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setLayoutInterface(LayoutInterface i) {
        this.mInterface = i;
    }

    @Override
    public void visible() {

    }

    /**
     * Requests more songs once the current page is within four pages of the end. With 9 pages,
     * page 6 gives 6 + 4 = 10 > 9 and loads, while page 5 gives 9 and does not. An empty list
     * (mTotal 0) never loads.
     */
    private void loadNewData() {
        if (isLoading) {
            LogTool.info("数据正在加载，跳过本次请求");
            return;
        }

        if (mCurrentPage + 4 > mTotal && mTotal > 0) {
            isLoading = true;
            LogTool.info("执行下一页" + mCurrentPage);
            mThreadHandler.sendEmptyMessage(LOAD_LIST);
        }
    }

    /**
     * Does nothing if the view is already in the requested state, so a hide that arrives with no
     * spinner showing is ignored.
     */
    private void startOrStopLoading(boolean start) {
        if (start) {
            if (!isSearch) {
                isSearch = true;
                loadingView.setVisibility(VISIBLE);
                loadingView.start();
            }
        } else {
            if (isSearch) {
                isSearch = false;
                loadingView.stop();
                loadingView.setVisibility(INVISIBLE);
            }
        }

    }

    /**
     * Cuts the list into consecutive chunks of the given size, each copied into its own ArrayList:
     * 14 items with size 6 give chunks of 6, 6 and 2, and an empty list gives an empty result.
     */
    public static <T> ArrayList<ArrayList<T>> splitList(ArrayList<T> list, int size) {
        ArrayList<ArrayList<T>> resultList = new ArrayList<>();
        for (int i = 0; i < list.size(); i += size) {
            // 计算当前子列表的范围
            int formIndex = i;
            int toIndex = Math.min(i + size, list.size());
            // 创建新的子列表并添加到结果中
            ArrayList<T> subList = new ArrayList<>(list.subList(formIndex, toIndex));
            resultList.add(subList);
        }

        return resultList;
    }

    public GeneralSongJukeboxListLayout(Context context) {
        super(context);
        init(context);
    }

    public GeneralSongJukeboxListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The layout must be inflated before initView looks up its children, and initView creates the
     * handlers and starts the thread that the loaders and initRecyclerView depend on.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.general_list_ui2, this);
        songJukeboxListLayout = this;
        this.mContext = context;
        initView();
        initRecyclerView();
        ListRefreshManager.INSTANCE.initRegisterReceiver(mContext);
        ListRefreshManager.INSTANCE.setMyAdapterJukRunnable(mRefreshRunnable);
    }

    /**
     * Submits an empty page list, so the no-data view shows and the label reads page 0. mListName
     * is cleared so that a later showView with the same chart name loads again instead of
     * returning early.
     */
    private void initLoad() {
        // Captured into a local so the posted tasks keep the handler that existed when the load
        // began, even after detach sets the field to null.
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            ArrayList<ArrayList<SongsBean>> songsBeanList = new ArrayList<>();
            mCurrentPage = 1;
            mainHandler.post(() -> {
                if (songsBeanList.size() == 0) {
                    mRvSongList.setVisibility(INVISIBLE);
                    no_data_view.setVisibility(VISIBLE);
                } else {
                    mRvSongList.setVisibility(VISIBLE);
                    no_data_view.setVisibility(INVISIBLE);
                }

                mListName = "";
                updateTotalQuantity(songsBeanList);
                mSongAdapter.submitList(songsBeanList);
                scrollHelper.changePage(0, 0);
                scrollHelper.setOffsetY();
                this.songBeanList = songsBeanList;
                showSearchPageInfo();
            });
        });
    }

    // 加载本地歌曲列表数据
    private void initCacheLoad() {
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            // Removes any pending hide from an earlier load before showing, so that hide cannot
            // close the spinner this load has just opened.
            mainHandler.removeMessages(GONE_LOADING);
            mainHandler.sendEmptyMessage(SHOW_LOADING);
            mCurrentPage = 1;
            ArrayList<ArrayList<SongsBean>> lists = getInitCacheData();
            mTotal = lists.size();
            mainHandler.post(() -> {
                if (mSongAdapter != null) {
                    if (lists.isEmpty()) {
                        // With no downloads the page number becomes 0; mTotal is also 0, so the
                        // label reads page 0 either way.
                        mCurrentPage = 0;
                        mRvSongList.setVisibility(INVISIBLE);
                        no_data_view.setVisibility(VISIBLE);
                    } else {
                        mRvSongList.setVisibility(VISIBLE);
                        no_data_view.setVisibility(INVISIBLE);
                    }
                    mSongAdapter.submitList(lists);
                    scrollHelper.changePage(0, 0);
                    scrollHelper.setOffsetY();
                    this.songBeanList = lists;
                    showSearchPageInfo();
                    mainHandler.sendEmptyMessage(GONE_LOADING);
                }
            });
        });
    }

    // 加载所有已下载完成的歌曲
    private ArrayList<ArrayList<SongsBean>> getInitCacheData() {
        ArrayList<SongsBean> cacheList = new ArrayList<>();
        for (SongInfoEntry entry : PlayMedia.downSongList) {
            if (entry.getValue() == DownloadStatus.COMPLETED) {
                cacheList.add(new SongsBean(entry, DownloadStatus.COMPLETED));
            }
        }
        for (int t = 0; t < cacheList.size(); t++) {
            cacheList.get(t).setIndex(Math.min((t + 1), 999));
        }
        return splitList(cacheList, SONG_NUM);
    }

    /**
     * Switches to downloaded mode only from chart mode; a second call while already in downloaded
     * mode does nothing.
     */
    public void initCacheData() {
        if (isAll) {
            setTextCacheButton();
        }
    }

    /**
     * Switches back to chart mode and reloads the chart named by mListName on the worker thread;
     * it does nothing if chart mode is already active.
     */
    public void initAllData() {
        if (!isAll) {
            isAll = true;
            Handler mainHandler = myHandler;
            mThreadHandler.post(() -> {
                mainHandler.removeMessages(GONE_LOADING);
                mainHandler.sendEmptyMessage(SHOW_LOADING);
                mListId = mRankingMap.get(mListName);

                // The id's position in Constants.arrayRankingKey picks the entry at the same
                // position in Constants.arrayRanking, which is the storage key for that chart.
                int itemIndex = Constants.arrayRankingKey.indexOf(mListId);
                mConstantKey = Constants.arrayRanking.get(itemIndex);
                ArrayList<ArrayList<SongsBean>> allList = getInitData(mConstantKey);
                mainHandler.post(() -> {
                    if (allList.size() == 0) {
                        mRvSongList.setVisibility(INVISIBLE);
                        no_data_view.setVisibility(VISIBLE);
                    } else {
                        mRvSongList.setVisibility(VISIBLE);
                        no_data_view.setVisibility(INVISIBLE);
                    }
                    updateTotalQuantity(allList);
                    mSongAdapter.submitList(allList);
                    scrollHelper.changePage(0, 0);
                    scrollHelper.setOffsetY();
                    this.songBeanList = allList;
                    mainHandler.sendEmptyMessage(GONE_LOADING);
                });
            });
        }
    }

    private void setTextCacheButton() {
        isAll = false;
        resetCacheData();
    }

    /**
     * Sums the page sizes, for example 6, 6 and 2 give 14, and stores the result for the next
     * loadList offset.
     */
    private void updateTotalQuantity(ArrayList<ArrayList<SongsBean>> songsBeanList) {
        int totalQuantity = 0;
        for (ArrayList<SongsBean> songsBeanArrayList : songsBeanList) {
            totalQuantity += songsBeanArrayList.size();
        }
        this.totalQuantity = totalQuantity;
    }

    @Override
    public void onLayoutCompleted() {
        // 在布局稳定后重置加载状态
        isLoading = false;
    }

    // 重新请求数据
    public void resetData() {

        myHandler.sendEmptyMessage(GONE_LOADING);
        initLoad();
    }

    /**
     * Rebuilds the pages with current download states. In chart mode it builds new SongsBean
     * objects from each held item, flattens them, reapplies status and numbering through
     * downStatus and splits them again. In downloaded mode it rebuilds from completed downloads.
     * It returns early once onDetachedFromWindow has cleared mThreadHandler.
     */
    public void updateCacheImg() {
        if (mThreadHandler == null) {
            return;
        }
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            ArrayList<SongsBean> tempList;
            ArrayList<ArrayList<SongsBean>> temp = new ArrayList<>();
            ArrayList<ArrayList<SongsBean>> result;
            if (isAll) {
                for (ArrayList<SongsBean> songsBeans : songBeanList) {
                    ArrayList<SongsBean> temp2 = new ArrayList<>();
                    for (int j = 0; j < songsBeans.size(); j++) {
                        temp2.add(new SongsBean(songsBeans.get(j)));
                    }
                    temp.add(temp2);
                }
                tempList = new ArrayList<>();
                for (ArrayList<SongsBean> songsBeanArrayList : temp) {
                    // 通过创建一个新的临时列表来避免在遍历时修改原始列表
                    ArrayList<SongsBean> temp2 = new ArrayList<>(songsBeanArrayList);
                    tempList.addAll(temp2); // 将内部列表的元素添加到最终列表中
                }
                result = splitList(downStatus(tempList), SONG_NUM);
            } else {
                result = getInitCacheData();
            }
            mainHandler.post(() -> {
                updateTotalQuantity(result);  // 更新列表
                mSongAdapter.submitList(result);  // 提交给适配器
                this.songBeanList = result;
                // When the list shrinks below the current page, for example from page 4 to 3
                // pages, the page number moves to the last page and the helper scrolls back by the
                // same offset as focusPreviousPage.
                if (!(mCurrentPage <= result.size())) {
                    if (!this.songBeanList.isEmpty()) {
                        mCurrentPage = this.songBeanList.size();
                        scrollHelper.changePage(0, -300);
                    }
                }
                showSearchPageInfo();  // 更新页面信息
            });
        });
    }

    // 触发当前页面的菜单点击事件
    public void clickMenu() {
        // 1. 先检查 mRvSongList 是否初始化
        if (mRvSongList == null) {
            return;
        }
        // 2. 遍历 RecyclerView 的所有子项
        int childCount = mRvSongList.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // 3. 获取当前子项的 View
            View listItem = mRvSongList.getChildAt(i);
            // 4. 遍历 listItem 中的所有预期子项，检查焦点状态
            for (int j = 0; j < SONG_NUM; j++) {
                RelativeLayout childLayout = (RelativeLayout) listItem.findViewById(
                        listItem.getResources().getIdentifier("list_item_id" + (j + 1), "id",
                                mContext.getPackageName()));
                if (childLayout != null && childLayout.hasFocus()) {
                    // 5. 找到有焦点的子项，触发其菜单按钮的点击事件
                    ImageButton menuButton = listItem.findViewById(
                            mContext.getResources().getIdentifier("list_item_menu_button" + (j + 1), "id",
                                    mContext.getPackageName()));
                    menuButton.performClick();
                    return;  // 6. 触发点击后结束
                }
            }
        }
    }

    // 根据已下载列表更新下载状态和序号
    private ArrayList<SongsBean> downStatus(ArrayList<SongsBean> list) {
        for (SongsBean songsBean : list) {
            boolean isDownload = false;
            for (int j = 0; j < PlayMedia.downSongList.size(); j++) {
                if (songsBean.getSong_id().equals(PlayMedia.downSongList.get(j).getSong().getMid())) {
                    songsBean.setDownloadStatus(PlayMedia.downSongList.get(j).getValue());
                    isDownload = true;
                }
            }
            if (!isDownload) {
                songsBean.setDownloadStatus(DownloadStatus.NOT_DOWNLOADED);
            }
        }

        for (int i = 0; i < list.size(); i++) {
            list.get(i).setIndex(Math.min((i + 1), 999));
        }

        return list;
    }

    /**
     * Null or empty input, malformed JSON and a JSON null literal all give an empty list instead
     * of an exception.
     */
    private ArrayList<SongInfoEntry> parseJsonToList(String json) {
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }

        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<SongInfoEntry>>() {
            }.getType();
            ArrayList<SongInfoEntry> list = gson.fromJson(json, type);
            if (list == null) {
                return new ArrayList<>();
            }
            return list;
        } catch (JsonSyntaxException e) {
            LogTool.info(TAG, "JSON 解析出错啦!----> " +
                    "updateCacheImg: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * The worker thread must be started before getLooper is called, because
     * HandlerThread.getLooper gives no looper for a thread that has not started.
     */
    private void initView() {
        no_data_view = (LinearLayout) findViewById(R.id.no_data_view);
        no_data_text = (TextView) findViewById(R.id.no_data_text);
        loadingView = findViewById(R.id.surface_view);
        mTextPageInfo = (TextView) findViewById(R.id.list_page_text);

        // 初始化下一首歌曲的控件
        songNextImgIcon = (ImageView) findViewById(R.id.song_next_img_icon);
        songNextText = (TextView) findViewById(R.id.song_next_text);

        songNextImgIcon.setVisibility(GONE);
        myHandler = new Handler(Looper.getMainLooper(), callback);
        mThread.start();
        mThreadHandler = new Handler(mThread.getLooper(), threadCallback);

        View songNextView = findViewById(R.id.song_next_img);
        // Moves one page forward with the same offset as focusNextPage but leaves the focus flag
        // unset.
        songNextView.setOnClickListener(view -> {
            scrollHelper.changePage(0, 300);
        });
    }

    @Override
    public void resetCacheData() {
        initCacheLoad();
    }

    /**
     * Shows 0 whenever mTotal is 0; otherwise it shows mCurrentPage, for example "第 2 页" on the
     * second page.
     */
    private void showSearchPageInfo() {
        if (mTextPageInfo != null) {
            mTextPageInfo.setText("第 " + (mTotal == 0 ? 0 : mCurrentPage) + " 页");
        }
    }

    // 可见性改变时启动或停止动画
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this) {
            if (visibility == VISIBLE) {
                // 启动交换显示任务
                mHandler.postDelayed(mSwitchRunnable, SHOW_DURATION);
            } else if (visibility == GONE || visibility == INVISIBLE) {
                // 停止所有任务和动画
                mHandler.removeCallbacks(mSwitchRunnable);
                stopSongIconJumpAnim(); // 停止跳动动画
                
                // 重置图标的位置和透明度
                if (songNextImgIcon != null) {
                    songNextImgIcon.setTranslationY(0);
                    songNextImgIcon.setAlpha(1f);
                    songNextImgIcon.setVisibility(GONE); // 隐藏
                }
                // 重置文本的位置和透明度
                if (songNextText != null) {
                    songNextText.setTranslationY(0);
                    songNextText.setAlpha(1f);
                    songNextText.setVisibility(VISIBLE); // 显示文本
                }
                isShowIcon = true;
            }
        }
    }

    /**
     * Main-looper handler used only for mSwitchRunnable, separate from myHandler, whose loading
     * messages are cleared independently.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isShowIcon = true;
    /**
     * Starts the outgoing view's slide, and the incoming view appears only after that slide ends.
     * The flag flips at once, not after the animation, and the runnable reposts itself every
     * SHOW_DURATION until it is removed.
     */
    private final Runnable mSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowIcon) {
                // Text -> Image
                slideOut(songNextText, () -> {
                    slideIn(songNextImgIcon);
                });
            } else {
                // Image -> Text
                slideOut(songNextImgIcon, () -> {
                    slideIn(songNextText);
                });
            }
            // 每完成一次切换，再次安排下一次的切换
            isShowIcon = !isShowIcon;
            mHandler.postDelayed(this, SHOW_DURATION);
        }
    };

    /**
     * Starts the view one view-height above its place and slides it down while fading it in over
     * ANIM_DURATION. If the view has no height yet, only the fade is visible. Only the icon starts
     * bouncing when the slide ends.
     */
    private void slideIn(View view) {
        view.animate().cancel();
        view.setVisibility(VISIBLE);
        view.setAlpha(0f);
        view.setTranslationY(-view.getHeight());

        ObjectAnimator slideDown = ObjectAnimator.ofFloat(view, "translationY", -view.getHeight(), 0f);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);

        slideDown.setDuration(ANIM_DURATION);
        fadeIn.setDuration(ANIM_DURATION);

        slideDown.setInterpolator(new LinearInterpolator());
        fadeIn.setInterpolator(new LinearInterpolator());

        if (view == songNextImgIcon) {
            slideDown.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // 进入动画结束后开始跳动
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

        slideDown.start();
        fadeIn.start();
    }

    /**
     * Stops the icon's bounce first so the two animators do not both drive translationY. The view
     * slides down by its own height while fading out; at the end it is hidden, its position and
     * alpha are reset, and onEndAction runs. Android calls onAnimationEnd after a cancel too, so
     * the hide and the action still run then.
     */
    private void slideOut(View view, Runnable onEndAction) {
        view.animate().cancel();
        view.setVisibility(VISIBLE);
        view.setAlpha(1f);
        view.setTranslationY(0f);
        if (view == songNextImgIcon) {
            stopSongIconJumpAnim();
        }
        ObjectAnimator slideUp = ObjectAnimator.ofFloat(view, "translationY", 0f, view.getHeight());
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);

        slideUp.setDuration(ANIM_DURATION);
        fadeOut.setDuration(ANIM_DURATION);

        slideUp.setInterpolator(new LinearInterpolator());
        fadeOut.setInterpolator(new LinearInterpolator());

        slideUp.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(GONE);
                view.setTranslationY(0f);
                view.setAlpha(1f);
                if (onEndAction != null) {
                    onEndAction.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        slideUp.start();
        fadeOut.start();
    }

    // 启动图标跳动动画
    private void startSongIconJumpAnim() {
        if (songNextImgIcon == null) return;

        stopSongIconJumpAnim(); // 先停止任何可能正在运行的动画

        // 计算 5dp 的像素值
        int jumpUpAmount = SizeUtils.dip2px(songNextImgIcon.getContext(), 5);
        int jumpDownAmount = SizeUtils.dip2px(songNextImgIcon.getContext(), 5);

        // Jump upward uses a negative translationY, because screen Y grows downward.
        ObjectAnimator jumpAnimator = ObjectAnimator.ofFloat(songNextImgIcon, "translationY", 0f, -jumpUpAmount, jumpDownAmount, 0f);
        jumpAnimator.setDuration(JUMP_ANIM_DURATION);
        jumpAnimator.setInterpolator(new LinearInterpolator());
        jumpAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        jumpAnimator.start();

        songIconJumpAnimator = jumpAnimator;
    }

    // 停止图标跳动动画
    private void stopSongIconJumpAnim() {
        if (songIconJumpAnimator != null && songIconJumpAnimator.isRunning()) {
            songIconJumpAnimator.cancel();
            songIconJumpAnimator = null;
        }
        if (songNextImgIcon != null) {
            // 确保图标恰好在初始位置
            songNextImgIcon.setTranslationY(0f);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ListRefreshManager.INSTANCE.UnRegisterReceiver(mContext);
        ListRefreshManager.INSTANCE.releaseRunnable(mRefreshRunnable);
        if (mSongAdapter != null)
            mSongAdapter.unregisterReceiver(mContext);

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

    /**
     * The paging helper is attached before the layout manager is set and refreshed with
     * updateLayoutManger after it. This layout becomes the adapter's focus and singer-click
     * listener, and the page listener is added last.
     */
    private void initRecyclerView() {
        LogTool.info("开始初始化jukebox");
        mRvSongList = (RecyclerView) findViewById(R.id.song_list_recycler_view);

        scrollHelper = new PagingScrollHelper();
        scrollHelper.mOrientation = PagingScrollHelper.ORIENTATION.VERTICAL;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        scrollHelper.setUpRecycleView(mRvSongList);
        mRvSongList.setLayoutManager(linearLayoutManager);
        mRvSongList.setHasFixedSize(true);
        scrollHelper.updateLayoutManger();
        scrollHelper.scrollToPosition(0);
        mRvSongList.setHasFixedSize(true);
        mSongAdapter = new GeneralSongAdapter(mContext, mRvSongList);

        mSongAdapter.setFocusPageInterface(this);
        mSongAdapter.setOnSingerSearchItemClickListener(this);
        mRvSongList.setAdapter(mSongAdapter);
        initPageListener();

    }

    /**
     * Returns early when the requested chart is already shown; otherwise it switches to chart
     * mode, records the name, and loads that chart on the worker thread. mOldListName keeps the
     * name even after initLoad clears mListName.
     */
    public void showView(String listName) {
        //判断要展示的排行榜是否是正在展示的
        if (mListName != null && mListName.equals(listName)) {
            return;
        }
        LogTool.info("开始显示jukebox===>" + listName);
        chooseTextAll();
        mListName = listName;
        mOldListName = listName;
        Handler mainHandler = myHandler;
        mThreadHandler.post(() -> {
            mainHandler.removeMessages(GONE_LOADING);
            mainHandler.sendEmptyMessage(SHOW_LOADING);
            // mListId is stored here as well because loadList sends it as list_id when fetching
            // more songs.
            mListId = mRankingMap.get(listName);
            int itemIndex = Constants.arrayRankingKey.indexOf(mListId);
            mConstantKey = Constants.arrayRanking.get(itemIndex);
            ArrayList<ArrayList<SongsBean>> list = getInitData(mConstantKey);
            mainHandler.post(() -> {
                if (list.size() == 0) {
                    mRvSongList.setVisibility(INVISIBLE);
                    no_data_view.setVisibility(VISIBLE);
                } else {
                    mRvSongList.setVisibility(VISIBLE);
                    no_data_view.setVisibility(INVISIBLE);
                }
                updateTotalQuantity(list);
                mSongAdapter.submitList(list);
                scrollHelper.changePage(0, 0);
                scrollHelper.setOffsetY();
                this.songBeanList = list;
                showSearchPageInfo();
                mainHandler.sendEmptyMessage(GONE_LOADING);
            });
        });
    }

    public String getOldListName() {
        return mOldListName;
    }

    // 从接口加载下一批榜单歌曲
    private void loadList() {
        try {
            Map<String, String> headerMap = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");

            Map<String, Object> bodyMap = new HashMap<>();
            bodyMap.put("num", index);
            bodyMap.put("index", totalQuantity);
            bodyMap.put("list_id", mListId);
            RequestBody requestBody = RequestKgBody.createRequestBody(bodyMap);
            ApiService service = RetrofitManager.createServiceKG(ApiService.class);
            // execute() blocks until the response arrives, which is why this method must only run
            // on the worker thread.
            Response<SongList> listResponse = service.postSongList(headerMap, requestBody).execute();
            if (listResponse.isSuccessful() && listResponse.body().getCode() == 0) {
                List<SongList.DataBean.SongsBean> songsBeanList = listResponse.body().getData().getSongs();
                if (songsBeanList != null) {
                    ArrayList<SongsBean> songs = new ArrayList<>();
                    // The existing pages are flattened first, so the new songs come after them and
                    // the numbers continue, for example from 15.
                    for (ArrayList<SongsBean> songBean : songBeanList) {
                        songs.addAll(songBean);
                    }
                    // Wraps the single fetched list so that the loop body runs once, over its
                    // songs.
                    for (List<SongList.DataBean.SongsBean> item : Collections.singletonList(songsBeanList)) {
                        for (int j = 0; j < item.size(); j++) {
                            songs.add(new SongsBean(item.get(j)));
                        }
                    }
                    ArrayList<SongsBean> temp = new ArrayList<>(downStatus(songs));
                    for (SongsBean songsBean : temp) {
                        LogTool.info("序列化==" + songsBean.getIndex());
                    }
                    ArrayList<ArrayList<SongsBean>> finalList = splitList(temp, SONG_NUM);
                    mTotal = finalList.size();
                    myHandler.post(() -> {
                        if (!finalList.isEmpty()) {
                            mRvSongList.setVisibility(VISIBLE);
                            no_data_view.setVisibility(INVISIBLE);
                        } else {
                            mRvSongList.setVisibility(INVISIBLE);
                            no_data_view.setVisibility(VISIBLE);
                        }
                        songBeanList = finalList;
                        updateTotalQuantity(songBeanList);
                        mSongAdapter.submitList(songBeanList);
                        showSearchPageInfo();
                        // 重置加载状态，允许加载更多数据
                        isLoading = false;
                    });
                    // Hides the spinner 100 ms later, on the same main looper as the list update
                    // posted just above it.
                    myHandler.sendEmptyMessageDelayed(GONE_LOADING, 100);
                } else {
                    isLoading = false;
                    LogTool.info(TAG, "loadList()获取数据为null");
                    myHandler.sendEmptyMessage(GONE_LOADING);
                }
            } else {
                isLoading = false;
                myHandler.sendEmptyMessage(GONE_LOADING);
                String errorBody = "";
                if (listResponse.errorBody() != null) {
                    errorBody = listResponse.errorBody().string();
                    // When the error body contains either of these codes and the service exists, a
                    // token refresh is requested; the failed page is not retried here.
                    if (errorBody.contains("40004") || errorBody.contains("40002")) {
                        if (KService.Companion.getMyService() != null) {
                            LogTool.info("执行保底token请求");
                            KService.Companion.getMyService().refreshToken(false, 0);
                        }
                    }
                }
                LogTool.info(TAG, "loadList请求失败，响应码：" + listResponse.code() + ", 错误信息：" + errorBody);
            }
        } catch (Exception e) {
            isLoading = false;
            LogTool.info("错误信息==" + e.getMessage());
            // The handler is read once because detach may have set the field to null, and in that
            // case nothing is posted.
            Handler handler = myHandler;
            if (handler == null) {
                return;
            }
            handler.sendEmptyMessage(GONE_LOADING);
        }
    }


    /**
     * Reads the chart from the preferences file under this key and falls back to the bundled asset
     * of the same name when the stored value is null or empty. A parse failure is logged and gives
     * an empty chart. This method also sets mTotal to the resulting page count.
     */
    private ArrayList<ArrayList<SongsBean>> getInitData(String key) {
        String dataFromTempSharedPrefs = SharedPrefsHelper.readStringFromPrefs("sing_data_prefs_file", key);
        String json;
        if (dataFromTempSharedPrefs == null || dataFromTempSharedPrefs.isEmpty()) {
            json = XmlUtils.getDataFromAssets(mContext, key);
        } else {
            json = dataFromTempSharedPrefs;
        }
        List<SongList.DataBean.SongsBean> songBeans = new ArrayList<>();
        if (!Objects.equals(json, "")) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<List<SongList.DataBean.SongsBean>>() {
                }.getType();
                songBeans = gson.fromJson(json, type);
            } catch (Exception e) {
                Log.e(TAG, "出错啦!----> SharedPreferences: " + e.getMessage());
            }
        }

        ArrayList<SongsBean> songs = new ArrayList<>();
        for (SongList.DataBean.SongsBean item : songBeans) {
            songs.add(new SongsBean(item));
        }
        songs = downStatus(songs);
        for (int i = 0; i < songs.size(); i++) {
            songs.get(i).setIndex(Math.min((i + 1), 999));
        }
        ArrayList<ArrayList<SongsBean>> finalList = splitList(songs, SONG_NUM);
        mTotal = finalList.size();
        return finalList;
    }

    @Override
    public void gone() {
        LogTool.info("隐藏");
        chooseTextAll();
        resetData();
    }

    private void chooseTextAll() {
        isAll = true;
    }

    /**
     * newCurrentPage is zero-based. A page change caused by focusNextPage or focusPreviousPage
     * hands focus back to the list if the page actually changed, and the flag is cleared either
     * way. In chart mode each change may trigger loadNewData.
     */
    private void initPageListener() {
        scrollHelper.setOnPageChangeListener(newCurrentPage -> {
            if (isFocus) {
                if (mCurrentPage != newCurrentPage + 1) {
                    mRvSongList.requestFocus();
                }
                isFocus = false;
            }
            mCurrentPage = newCurrentPage + 1;
            showSearchPageInfo();
            if (isAll)
                loadNewData();
        });
    }

    @Override
    public void focusNextPage(boolean isFocus) {
        this.isFocus = isFocus;
        scrollHelper.changePage(0, 300);

    }

    @Override
    public void focusPreviousPage(boolean isFocus) {
        this.isFocus = isFocus;
        scrollHelper.changePage(0, -300);
    }


    /**
     * 跳转到歌手歌曲选择界面
     *
     * @param singerId     歌手id
     * @param singerName   歌手姓名
     * @param singerCover  歌手封面地址
     */
    @Override
    public void toSongsBySingerFragment(String singerId, String singerName, String singerCover) {
        Bundle bundle = new Bundle();
        bundle.putString("mSingerId", singerId);
        bundle.putString("mSingerName", singerName);
        bundle.putString("mSingerCover", singerCover);
        mInterface.showSongBySing2(bundle, songJukeboxListLayout);
    }

    /**
     * Inner class so it can reach mInterface; on click it asks the host to return from this
     * layout.
     */
    public class ButOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            LogTool.info("返回一级");
            mInterface.onReturnPage(songJukeboxListLayout);
        }
    }
}
