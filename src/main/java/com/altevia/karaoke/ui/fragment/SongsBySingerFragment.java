/*
 * Shows one singer's songs in a paged 4×2 grid, filled from a song endpoint that returns up to 30
 * items per request, addressed by item offset and start page. initView reads the singer arguments
 * and fetches a token; initKeyboard then builds the list, adapter and search pad and issues the
 * first loadPage(0). Page-change callbacks from the layout manager update the "current/total"
 * label and, near the last loaded page, append more songs. Text from the search pad goes through
 * performSearch to doSearchSong, which sends the same request with a query. The loading animation
 * is driven only by SHOW_LOADING and GONE_LOADING messages on myHandler.
 */
package com.altevia.karaoke.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.HostActivity;
import com.altevia.karaoke.R;
import com.altevia.karaoke.api.ApiService;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.SongResponse;
import com.altevia.karaoke.bean.interfaces.SearchActionListener;
import com.altevia.karaoke.databinding.FragmentBySingerBinding;
import com.altevia.karaoke.http.RequestKgBody;
import com.altevia.karaoke.http.RequestKgHeader;
import com.altevia.karaoke.manager.TokenManager;
import com.altevia.karaoke.ui.adapter.SongBySingerAdapter;
import com.altevia.karaoke.utils.PagerGridLayoutManager;
import com.altevia.karaoke.utils.PagerGridSnapHelper;
import com.altevia.karaoke.utils.RetrofitManager;
import com.tools.LogTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the adapter's item-click listener and as the page listener that initKeyboard registers
 * on the grid layout manager.
 */
public class SongsBySingerFragment extends Fragment implements SongBySingerAdapter.OnItemClickListener, PagerGridLayoutManager.PageListener {
    private static final String TAG = "SongsBySingerFragment";
    private FragmentBySingerBinding binding;
    private static final String KEY_SINGER_ID = "key_singer_id";
    private static final String KEY_SINGER_NAME = "key_singer_name";
    private static final String KEY_SINGER_COVER = "key_singer_cover";
    private String mSingerId;
    private String mSingerName;
    private String mSingerCover;
    private RecyclerView recyclerView;
    private ImageButton mImageButtonPrevPage, mImageButtonNextPage;
    private PagerGridLayoutManager mLayoutManager;
    private ProgressBar mLoadingIndicator; // 进度条
    private SongBySingerAdapter mSongBySingerAdapter;
    private Handler myHandler;
    private static HostActivity mActivity;
    private String mAppToken;
    /**
     * PAGE_SIZE is the number of items asked for per request ("page_num"). mPageSize is the number
     * of cells on one grid page (4 rows × 2 columns) and is used to turn the server's total_num
     * into a page count.
     */
    private static final int PAGE_SIZE = 30;
    private final int mPageSize = 8;
    /**
     * Message codes handled by callback: SHOW_LOADING starts the loading animation and
     * GONE_LOADING stops it.
     */
    private final int SHOW_LOADING = 1111;
    private final int GONE_LOADING = 1112;

    private SearchPadProc mSearchPadProc = null;
    /**
     * Static, so every instance of this fragment shares it; it holds the application context set
     * in newInstance and again in initKeyboard.
     */
    private static Context mContext;

    private TextView mTextPageInfo; // 用于显示页码信息的TextView
    /**
     * Number of grid pages the layout manager reports for the items loaded so far, set in
     * onPageSizeChanged. It drives loadNewData, and while it is 0 the page label shows 0 as the
     * current page.
     */
    private int mTotal = 0; // 总页数
    private int mCurrentPage = 1; // 当前页数
    /**
     * Page count derived from the server's total_num, shown as the denominator of the page label.
     */
    private int mTotalPages = 0; // 总页数，用于计算
    private int mRows = 4;// 我这里要求4排
    private int mColumns = 2;// 我这里要求2列


    /**
     * True while the loading animation is running, so repeated SHOW_LOADING or GONE_LOADING
     * messages do not restart or re-stop it.
     */
    private boolean isSearching = false;
    private String mKeyWord = "";
    private boolean mSearchHasMore = false;
    /**
     * Set by loadNewData before an append request and cleared in both response callbacks, so
     * scrolling cannot start overlapping append requests.
     */
    private boolean mIsLoading = false;
    /**
     * -1 until the first response with a song list arrives; after that it caps appending once the
     * adapter holds total_num items.
     */
    private int mTotalNum = -1;

    public SongsBySingerFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the arguments in a Bundle so they survive the fragment being recreated. mContext is
     * also set again in initKeyboard, which inflates with it.
     */
    public static SongsBySingerFragment newInstance(String singerId, String singerName, String singerCover) {
        SongsBySingerFragment fragment = new SongsBySingerFragment();
        Bundle args = new Bundle();
        args.putString(KEY_SINGER_ID, singerId);
        args.putString(KEY_SINGER_NAME, singerName);
        args.putString(KEY_SINGER_COVER, singerCover);
        fragment.setArguments(args);
        // Assigns the shared static context at creation time, before any view exists.
        mContext = MyApplication.getContext();
        return fragment;
    }

    /**
     * Restarts paging at page 1 with a placeholder total of 1 until a search response sets the
     * real total.
     */
    private void resetPagination() {
        mCurrentPage = 1;
        mTotalPages = 1;  // 假设总页数初始为1
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        // 使用 View Binding 加载布局
        binding = FragmentBySingerBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first: it creates myHandler and mTextPageInfo, and initKeyboard uses
        // both.
        initView();
        initKeyboard();

    }

    private void initView() {
        // Without arguments the singer fields stay null, and requests are then sent with a null
        // singer_id.
        if (getArguments() != null) {
            mSingerId = getArguments().getString(KEY_SINGER_ID);
            mSingerName = getArguments().getString(KEY_SINGER_NAME);
            mSingerCover = getArguments().getString(KEY_SINGER_COVER);
        }
        View view = binding.getRoot();
        view.findViewById(R.id.list_return_button).setOnTouchListener(new ButtonOnTouchListener());
        view.findViewById(R.id.nav_select_song1).setOnTouchListener(new ButtonOnTouchListener());
        view.findViewById(R.id.nav_select_song1).setOnClickListener(new ButOnClickListener());
        view.findViewById(R.id.list_pre_page).setOnTouchListener(new ButtonOnTouchListener());
        view.findViewById(R.id.list_nxt_page).setOnTouchListener(new ButtonOnTouchListener());
        mTextPageInfo = view.findViewById(R.id.list_page_text);


        // The token arrives through a callback; each request uses whatever value mAppToken holds
        // at the moment its headers are built.
        TokenManager.getInstance(requireContext()).getValidToken(token -> {
            mAppToken = token;
        });

        view.findViewById(R.id.nav_select_song1).setOnFocusChangeListener(entry_focus);
        view.findViewById(R.id.nav_select_song2).setOnFocusChangeListener(entry_focus);

        // 初始化 Handler，用于在主线程中更新 UI
        myHandler = new Handler(callback);
        // 初始化并显示加载指示器
        myHandler.sendEmptyMessage(SHOW_LOADING);
    }

    private void initKeyboard() {
        mContext = requireContext().getApplicationContext();
        // 在子线程中执行耗时操作
        new Thread(() -> {
            // 稍作延迟后再初始化
            try {
                // Inflation of the search pad is delayed by 200 ms and done on this worker thread
                // with the application context.
                Thread.sleep(200); // 延迟 200 毫秒
            } catch (InterruptedException e) {
                // 异常处理
                LogTool.info("出错=="+e.getMessage());
            }

            // 填充 search_input 布局
            View searchInputView = LayoutInflater.from(mContext).inflate(R.layout.search_input, binding.searchInputLayout, false);

            // 在子线程中加载完成后，切换到主线程更新 UI
            mTextPageInfo.post(() -> {
                recyclerView = binding.songListRvSearch;
                // 设置 PagerGridLayoutManager 添加 PageListener
                mLayoutManager = new PagerGridLayoutManager(mRows, mColumns, 1);
                // Registers this fragment for onPageSizeChanged and onPageSelect, which keep the
                // page label and appending in step with scrolling.
                mLayoutManager.setPageListener(SongsBySingerFragment.this);  // 设置PageListener
                recyclerView.setLayoutManager(mLayoutManager);
                // 绑定 SnapHelper
                PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
                // The snap helper makes flings settle on whole grid pages.
                pageSnapHelper.attachToRecyclerView(recyclerView);
                mSongBySingerAdapter = new SongBySingerAdapter(getContext(), recyclerView);
                mSongBySingerAdapter.setOnSingerSearchItemClickListener(this);

                mSongBySingerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
                        mSongBySingerAdapter.getItemCount();
                    }
                });
                recyclerView.setAdapter(mSongBySingerAdapter);
                mSongBySingerAdapter.registerReceiver();
                // The first load runs only after the adapter and layout manager exist, because
                // loadPage and its response use both.
                loadPage(0);

                // 将填充的布局添加到 LinearLayout
                binding.searchInputLayout.addView(searchInputView);
                // The search pad is created after search_input is added to the layout, and its
                // listener routes typed text to performSearch.
                ConstData.setHasSearchPad(true);
                mSearchPadProc = new SearchPadProc(mContext, binding.getRoot(), true);
                mSearchPadProc.setSearchActionListener(mSearchActionListener);
            });
        }).start();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Example: with mTotal 4, mCurrentPage 2 and mTotalPages 6 the label reads "2/6". While mTotal
     * is 0 it reads "0/" followed by the total.
     */
    private void updatePageDisplay() {
        // 更新当前页码的显示
        mTextPageInfo.setText((mTotal == 0 ? 0 : mCurrentPage) + "/" + mTotalPages);
    }

    /**
     * Guarded by isSearching, so each call only changes state: showing twice starts the animation
     * once, and hiding when hidden does nothing.
     */
    private void startOrStopLoading(boolean isLoading) {
        if (isLoading) {
            if (!isSearching) {
                isSearching = true;
                binding.surfaceView.setVisibility(View.VISIBLE);
                binding.surfaceView.start();
            }
        } else {
            if (isSearching) {
                isSearching = false;
                binding.surfaceView.stop();
                binding.surfaceView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * type 0 reloads from the start and replaces the list; any other type appends, with index set
     * to the number of items already loaded. Any pending delayed GONE_LOADING from an earlier
     * response is removed first, so it cannot hide the animation for this request.
     */
    private void loadPage(int type) {
        myHandler.removeMessages(GONE_LOADING);
        myHandler.sendEmptyMessage(SHOW_LOADING);
        // 计算 start_page 和 index
        // 根据传入的 type 来调整 start_page 和 index
        if (type == 0) {
            mCurrentPage = 1;
        }
        // index 为已加载的条目数
        int index = type == 0 ? 0 : mSongBySingerAdapter.getItemCount();

        Log.d(TAG, "loadPage数据=type==" + type + "mCurrentPage==" + mCurrentPage + "index==" + index );

        // 构建请求头和请求体
        Map<String, String> headers = RequestKgHeader.createHeaders(
                mAppToken, null, "100119");

        Map<String, Object> body = new HashMap<>();
        body.put("index", index);
        body.put("page_num", PAGE_SIZE);
        body.put("singer_id", mSingerId);
        // start_page is the page the user is viewing (1 after a reload), not a count of fetched
        // chunks.
        body.put("start_page", mCurrentPage);

        RequestBody requestBody = RequestKgBody.createRequestBody(body);

        // 发送请求
        RetrofitManager.createServiceKG(ApiService.class)
                .postSongResponse(headers, requestBody)
                .enqueue(new Callback<SongResponse>() {
                    @Override
                    public void onResponse(Call<SongResponse> call, Response<SongResponse> response) {
                        // Cleared whatever the outcome, so the next page change can trigger
                        // another append.
                        mIsLoading = false;
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getData() != null) {
                                List<SongResponse.Song> items = response.body().getData().getSongs();
                                if (items != null) {
                                    int total_num = response.body().getData().getTotal_num();
                                    // Ceiling division. Example: total_num 45 gives 45/8 = 5, and
                                    // the remainder 5 adds 1, so 6 pages; total_num 40 gives
                                    // exactly 5.
                                    mTotalPages = total_num / mPageSize + (total_num % mPageSize == 0 ? 0 : 1);
                                    mTotalNum = total_num;
                                    Log.d(TAG, "loadPage总数量==" + total_num + "loadPage总页数==" + mTotalPages + "实际数量==" + items.size());
                                    if (type == 0) {
                                        // On a reload the grid returns to its first page before
                                        // the data is replaced, so the view does not point at a
                                        // page past the new end.
                                        mLayoutManager.scrollToPage(0);
                                        // 如果 type 为 0，清空并设置新数据
                                        mSongBySingerAdapter.setData(items);
                                    } else {
                                        // 如果 type 不为 0，则添加数据
                                        mSongBySingerAdapter.addData(items);
                                    }
                                    // 通知适配器数据已更新
                                    mSongBySingerAdapter.notifyDataSetChanged();
                                    // Refreshes the label with the new mTotalPages; mTotal is
                                    // refreshed separately through onPageSizeChanged.
                                    updatePageDisplay();
                                } else {
                                    Log.d(TAG, "loadPage总数量为null");
                                }
                                // Reached whenever the response carries data, even when its song
                                // list is null; the animation is hidden after 1 s.
                                myHandler.sendEmptyMessageDelayed(GONE_LOADING, 1000);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SongResponse> call, Throwable t) {
                        // A failed request hides the animation at once and leaves the existing
                        // list unchanged.
                        mIsLoading = false;
                        myHandler.sendEmptyMessage(GONE_LOADING);
                    }
                });

    }


    @Override
    public void onItemClick(SongResponse.Song song) {
        // Selecting a song only logs its name here.
        LogTool.info("Selected song: " + song.getSong_name());

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v(TAG, "onResume");
    }

    @Override
    public void onPause() {
        Log.v(TAG, "onPause");
        // Hides the animation when the fragment leaves the foreground, even if a request is still
        // pending.
        myHandler.sendEmptyMessage(GONE_LOADING);
        super.onPause();
    }


    /**
     * 总页数回调
     *
     * @param pageSize
     */
    @Override
    public void onPageSizeChanged(int pageSize) {
        // pageSize counts the grid pages for the loaded items, for example 30 items / 8 per page
        // gives 4. Because data changes alter it, this callback also schedules the animation to
        // hide.
        myHandler.sendEmptyMessageDelayed(GONE_LOADING, 1000);
        mTotal = pageSize;
        Log.d("TAG", "总页数 = " + pageSize);
        updatePageDisplay();
    }

    /**
     * 当前页数回调
     *
     * @param pageIndex
     */
    @Override
    public void onPageSelect(int pageIndex) {
        // The layout manager reports pages from 0, while the label shows them from 1.
        mCurrentPage = pageIndex + 1;
        Log.d("TAG", "当前页数 = " + pageIndex);
        updatePageDisplay();
        // Waits 400 ms, then checks whether more data is needed. Each page change posts its own
        // check; mIsLoading keeps them from sending duplicate requests.
        new Handler().postDelayed(this::loadNewData, 400);

    }

    private void loadNewData() {
        // Stops when a request is in flight or when every item the server reported is already
        // loaded. While mTotalNum is -1 there is no cap.
        if (mIsLoading || (mTotalNum >= 0 && mSongBySingerAdapter.getItemCount() >= mTotalNum)) {
            return;
        }
        // Appends when the viewed page is within two of the last loaded page. Example: mTotal 4
        // and page 3 gives 5 > 4, so it loads; page 2 gives 4 > 4, so it does not.
        if (mCurrentPage + 2 > mTotal) {
            mIsLoading = true;
            // With an active keyword the append continues the search results; otherwise it
            // continues the singer's full list.
            if (!mKeyWord.isEmpty()) {
                doSearchSong(mKeyWord, 1);
            } else {
                loadPage(1);
            }
        }
    }


    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Without an animation resource the default (none) is used; otherwise the loaded animation
        // gets a listener that only logs.
        if (nextAnim == 0) return super.onCreateAnimation(transit, enter, nextAnim);
        Animation ret = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        ret.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LogTool.info("onAnimationStart");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Log.v(TAG, "onAnimationRepeat");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        return ret;
    }


    public class ButOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // With a null name and flags 0, only the top back-stack entry is popped.
            requireActivity().getSupportFragmentManager().popBackStack(null, 0);

        }
    }

    /**
     * Returns true for every event, so these views' own click handling never runs. Navigation
     * therefore happens here on ACTION_UP, together with the pressed images and a scale effect.
     */
    private class ButtonOnTouchListener implements View.OnTouchListener {
        public boolean onTouch(View v, MotionEvent event) {
            int id = v.getId();
            int action = event.getAction();
            //  按下缩小  抬起放大
            if (id == R.id.list_return_button) {
                if (action == MotionEvent.ACTION_DOWN) {
                    // 按下
                    v.findViewById(R.id.list_return_button).setBackgroundResource(R.drawable.zongyi_return_s);
                } else if (action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_CANCEL) {
                    // 抬起
                    v.findViewById(R.id.list_return_button).setBackgroundResource(R.drawable.zongyi_return);

                }
            } else if (id == R.id.nav_select_song1 || id == R.id.nav_select_song2) {
                if (action == MotionEvent.ACTION_DOWN) {
                    // 按下-绿色
                    Button btn = (Button) v.findViewById(id);
                    btn.setTextColor(Color.GREEN);
                } else if (action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_CANCEL) {
                    // 抬起-白色
                    Button btn = (Button) v.findViewById(id);
                    btn.setTextColor(Color.WHITE);
                }
            } else if (id == R.id.list_pre_page) {
                if (action == MotionEvent.ACTION_DOWN) {
                    // 按下
                    v.findViewById(R.id.list_pre_page).setBackgroundResource(R.drawable.fanye_left_d);

                } else if (action == MotionEvent.ACTION_MOVE
                        || action >= MotionEvent.ACTION_CANCEL) {
                    v.findViewById(R.id.list_pre_page).setBackgroundResource(R.drawable.fanye_left_n);

                }
            } else if (id == R.id.list_nxt_page) {
                if (action == MotionEvent.ACTION_DOWN) {
                    // 按下
                    v.findViewById(R.id.list_nxt_page).setBackgroundResource(R.drawable.fanye_right_d);
                } else if (action == MotionEvent.ACTION_MOVE
                        || action >= MotionEvent.ACTION_CANCEL) {
                    v.findViewById(R.id.list_nxt_page).setBackgroundResource(R.drawable.fanye_right_n);
                }
            }
            // Shrinks the view to 90% around its centre; fillAfter keeps it shrunk until the
            // release animation runs.
            if (action == MotionEvent.ACTION_DOWN) {// 按下  **放大缩小动画**
                mAnimation = new ScaleAnimation(1.00f, 0.9f, 1.00f, 0.9f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                mAnimation.setDuration(200); //设置动画时间
                mAnimation.setRepeatCount(0); //设置重复次数 ( -1 表示 重复无限次)
                mAnimation.setFillAfter(true);
                v.startAnimation(mAnimation);
            } else if (action == MotionEvent.ACTION_UP || action >= MotionEvent.ACTION_CANCEL) {//抬起放大
                mAnimation = new ScaleAnimation(0.9f, 1.00f, 0.9f, 1.00f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                mAnimation.setDuration(200); //设置动画时间
                mAnimation.setRepeatCount(0); //设置重复次数 ( -1 表示 重复无限次)
                mAnimation.setFillAfter(true);
                v.startAnimation(mAnimation);
                if (action == MotionEvent.ACTION_UP) {//抬起放大
                    // The return button and nav_select_song1 both leave the screen by popping the
                    // back stack.
                    if (id == R.id.list_return_button || R.id.nav_select_song1 == id) {
                        if (action == MotionEvent.ACTION_UP) {
                            requireActivity().getSupportFragmentManager().popBackStack(null, 0);
                        }
                    } else if (id == R.id.list_pre_page) {
                        v.findViewById(R.id.list_pre_page).setBackgroundResource(R.drawable.fanye_left_n);
                        // Scrolls one grid page; the layout manager then calls onPageSelect, which
                        // may trigger an append.
                        mLayoutManager.smoothPrePage();

                    } else if (id == R.id.list_nxt_page) {
                        v.findViewById(R.id.list_nxt_page).setBackgroundResource(R.drawable.fanye_right_n);
                        mLayoutManager.smoothNextPage();

                    }
                }
            }
            // 返回true，事件被消费，点击事件不再触发
            return true;
        }

    }

    /**
     * Shared by all touched views and replaced on each press and release.
     */
    Animation mAnimation = null;

    /**
     * A null or empty keyword clears the search and reloads the singer's full list. Any other
     * keyword restarts paging and runs a fresh search (type 0).
     */
    private void performSearch(String keyword) {
        mKeyWord = keyword;
        if (keyword == null || TextUtils.isEmpty(keyword)) {
            clearSearchContent();
        } else {
            Log.e(TAG, "performSearch----> 执行搜索逻辑");
            resetPagination();
            doSearchSong(mKeyWord, 0);
        }
    }

    private void clearSearchContent() {
        mKeyWord = "";
        mCurrentPage = 1;
        mSearchHasMore = false;
        // mKeyWord is already empty, so later appends from loadNewData go through loadPage.
        loadPage(0);
    }

    /**
     * Same request as loadPage plus a "query" field. type 1 appends from the current item count;
     * any other type starts at index 0 and replaces the list.
     */
    private void doSearchSong(String keyword, int type) {
        myHandler.removeMessages(GONE_LOADING);
        myHandler.sendEmptyMessage(SHOW_LOADING);
        // 计算 start_page 和 index
        int index;
        // 根据传入的 type 来调整 start_page 和 index
        if (type == 1) {
            // 追加加载时从已加载的条目数开始
            index = mSongBySingerAdapter.getItemCount();
        } else {
            index = 0;
        }
        Log.d(TAG, "doSearchSong数据=" + keyword + "type==" + type + "mCurrentPage==" + mCurrentPage + "index==" + index);

        // 构建请求头和请求体
        Map<String, String> headers = RequestKgHeader.createHeaders(
                mAppToken, null, "100119");

        Map<String, Object> body = new HashMap<>();
        body.put("index", index);
        body.put("page_num", PAGE_SIZE);
        body.put("query", keyword);
        body.put("singer_id", mSingerId);
        body.put("start_page", mCurrentPage);

        RequestBody requestBody = RequestKgBody.createRequestBody(body);

        // 发送请求
        RetrofitManager.createServiceKG(ApiService.class)
                .postSongResponse(headers, requestBody)
                .enqueue(new Callback<SongResponse>() {
                    @Override
                    public void onResponse(Call<SongResponse> call, Response<SongResponse> response) {
                        mIsLoading = false;
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getData() != null) {
                                List<SongResponse.Song> items = response.body().getData().getSongs();
                                if (items != null) {
                                    // An empty result returns early, so the list, mTotalNum and
                                    // the page count from the previous load stay as they were.
                                    if(items==null || items.isEmpty()){
                                        Log.d(TAG, "doSearchSong数据为null");
                                        myHandler.sendEmptyMessageDelayed(GONE_LOADING, 1000);
                                        return;
                                    }
                                    int total_num = response.body().getData().getTotal_num();
                                    mTotalPages = total_num / mPageSize + (total_num % mPageSize == 0 ? 0 : 1);
                                    mTotalNum = total_num;
                                    Log.d(TAG, "doSearchSong总数据==" + total_num + "doSearchSong总页数==" + mTotalPages + "实际数量==" + items.size());
                                    if (type == 0) {
                                        // On a fresh search the grid goes back to its first page
                                        // before the results replace the list.
                                        mLayoutManager.scrollToPage(0);
                                        // 如果 type 为 0，清空并设置新数据
                                        mSongBySingerAdapter.setData(items);
                                    } else {
                                        // 如果 type 不为 0，则添加数据
                                        mSongBySingerAdapter.addData(items);
                                    }
                                    // 通知适配器数据已更新
                                    mSongBySingerAdapter.notifyDataSetChanged();
                                    updatePageDisplay();
                                }
                                // Also reached when the song list is null; the animation is hidden
                                // after 1 s.
                                myHandler.sendEmptyMessageDelayed(GONE_LOADING, 1000);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SongResponse> call, Throwable t) {
                        mIsLoading = false;
                        myHandler.sendEmptyMessage(GONE_LOADING);
                    }
                });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSongBySingerAdapter != null) {
            mSongBySingerAdapter.onViewDetachedFromWindow(null);
        }
    }

    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case SHOW_LOADING: {
                    startOrStopLoading(true);
                }
                break;
                case GONE_LOADING: {
                    startOrStopLoading(false);
                }
                break;
                default:
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    };

    SearchActionListener mSearchActionListener = new SearchActionListener() {
        // status is ignored; each call, including one with empty text, starts or clears a search.
        public void setSearchString(String searchString, int status) {
            performSearch(searchString);
        }
    };
    /**
     * 我们查看一下控件是否获得了焦点，这里我分别给两个 Button设置了
     * View.OnFocusChangeListene
     */
    private View.OnFocusChangeListener entry_focus = new View.OnFocusChangeListener() {
        // Only logs focus changes of the two navigation buttons.
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Log.v(TAG, "onFocusChange　= "
                    + hasFocus);
        }
    };
}
