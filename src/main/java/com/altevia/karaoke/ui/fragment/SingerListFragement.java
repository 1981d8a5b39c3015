/*
 * Shows a paged grid of singers, ten per page (2 rows by 5 columns), under a horizontal row of
 * area tabs and a search pad. It first fills the grid from a cached JSON list in shared
 * preferences or an asset, then replaces it with the server's first 30-singer batch whenever a tab
 * or a search word is chosen. It appends the next batch when the user pages to within two pages of
 * the end. A loading animation is shown and hidden only through SHOW_LOADING and GONE_LOADING
 * messages on myHandler. onResume must run initView, which creates myHandler and the title row,
 * before the delayed list setup, which creates mLayoutManager and mSingAdapter; the search, clear
 * and paging paths all use those objects.
 */
package com.altevia.karaoke.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altevia.karaoke.HostActivity;
import com.altevia.karaoke.R;
import com.altevia.karaoke.api.ApiService;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.OnSingerSearchItemClickListener;
import com.altevia.karaoke.bean.SingerSongSubContent;
import com.altevia.karaoke.bean.interfaces.SearchActionListener;
import com.altevia.karaoke.databinding.ListUiBinding;
import com.altevia.karaoke.event.AppTokenRefreshedEvent;
import com.altevia.karaoke.http.RequestKgBody;
import com.altevia.karaoke.http.RequestKgHeader;
import com.altevia.karaoke.manager.TokenManager;
import com.altevia.karaoke.ui.adapter.SingerAdapter;
import com.altevia.karaoke.utils.PagerGridLayoutManager;
import com.altevia.karaoke.utils.PagerGridSnapHelper;
import com.altevia.karaoke.utils.RetrofitManager;
import com.altevia.karaoke.utils.SharedPrefsHelper;
import com.altevia.karaoke.utils.XmlUtils;
import com.tools.LogTool;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the item-click listener of SingerAdapter and as the page listener of
 * PagerGridLayoutManager, which reports the page count and the selected page back to this
 * fragment.
 */
public class SingerListFragement extends Fragment implements OnSingerSearchItemClickListener, PagerGridLayoutManager.PageListener {

    private static final String TAG = "SingerListFragement";
    /**
     * Message codes handled by the callback at the end of the class; GONE_LOADING is often sent
     * delayed, so new requests remove pending ones first.
     */
    private final int SHOW_LOADING  = 1111;
    private final int GONE_LOADING  = 1112;
    private int mScrollX = 0;
    private int mScrollY = 0;
    private static HostActivity mActivity;
    private View mView = null;
    private EditText mEditText = null;

    private RecyclerView mSingerListRecyclerView;
    private RecyclerView mSingerTitleRecyclerView = null;
    private TextView mTextPageInfo;
    private SingerTitleAdapter mAdapterTitle = null;
    private String[] mSingerTitle = null;
    private SearchPadProc mSearchPadProc = null;

    /**
     * One-based grid page currently selected, shown as the numerator of the page text; set from
     * onPageSelect and reset to 1 by every fresh search.
     */
    private int mSingerCurrentPage = 1;
    /**
     * Page count the server reports, at ten singers per page, so it can exceed the pages actually
     * laid out while more batches remain to be fetched.
     */
    private int mSingerTotalPages = 1;
    /**
     * Pages the layout manager has laid out for the singers held so far, as reported by
     * onPageSizeChanged; loadNewData compares the current page with it.
     */
    private int mTotal=0;
    /**
     * has_more flag of the last response or of the cached list; while it is false no further batch
     * is requested.
     */
    private boolean mSingerHasMore = false;
    private boolean mSearchHasMore = false;
    /**
     * True while the loading animation runs, so repeated show or hide messages do not restart or
     * stop it twice.
     */
    private boolean isSearching = false;
    /**
     * True while an append request is in flight; set in loadNewData and cleared in both callbacks
     * of doNextSearchSinger, which keeps page changes from sending overlapping requests.
     */
    private boolean isLoading = false;
    /**
     * Search word sent with every query; empty means the plain area listing.
     */
    private String mKeyWord = "";
    /**
     * Area code sent as filter_singer_area; the default 100 is the code mapped to the "全部" tab.
     */
    private int mFilterSingerArea = 100;
    /**
     * Maps each tab title to its area code; filled in initView.
     */
    private Map<String, Integer> mSingerAreaMap = new HashMap<>();
    private static Context mContext;
    /**
     * Rows and columns of one grid page; their product of 10 matches the divisor used to turn
     * total_num into a page count.
     */
    private int mRows=2;
    private int mColumns=5;


    private PagerGridLayoutManager mLayoutManager;
    private int mCurrent=0;

    private SingerAdapter mSingAdapter;

    private ImageButton mImageButtonPrevPage;
    private ImageButton mImageButtonNextPage;
    /**
     * Token sent in request headers; written when the TokenManager callback from initView runs,
     * and read at the moment each request is built.
     */
    private String mAppToken;
    /**
     * Created in initView on the main thread, so its messages switch the loading animation on that
     * thread.
     */
    private Handler myHandler;

    public SingerListFragement() {
    }

    /**
     * Stores the application context in the static field so it is set before onCreate, which then
     * replaces it with the fragment's own context.
     */
    public static SingerListFragement newInstance() {
        SingerListFragement fragement = new SingerListFragement();
        mContext= MyApplication.getContext();
        return fragement;
    }

    /**
     * Callback of the search pad; the mode argument is ignored and every string goes through
     * performSearch.
     */
    SearchActionListener mSearchActionListener = new SearchActionListener() {

        @Override
        public void setSearchString(String str,int mode) {
            performSearch(str);
        }
    };



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The background setup thread and getInitData read this context to inflate the search
        // layout and to open the asset.
        mContext = requireContext();
    }


    /**
     * Called when the laid-out page count changes, for example after the adapter's data is
     * replaced or appended; the loader is hidden one second later.
     */
    @Override
    public void onPageSizeChanged(int pageSize) {
        myHandler.sendEmptyMessageDelayed(GONE_LOADING, 1000);
        mTotal=pageSize;
        Log.d("TAG", "总页数 = " + pageSize);
       updatePageInfo();
    }


    @Override
    public void onPageSelect(int indexInList) {
        // The layout manager passes a zero-based page index, so page 0 is shown as 1. loadNewData
        // then runs 400 ms later through a Handler bound to the calling thread.
        mSingerCurrentPage=indexInList+1;
        updatePageInfo();
        // 接近末页时加载下一批数据
        new Handler().postDelayed(this::loadNewData, 400);
        Log.d("TAG", "当前页数 = " + indexInList);
    }

    private void  loadNewData(){
        // A request is fired once the selected page is within two pages of the laid-out page
        // count; for example, with 6 pages laid out, selecting page 5 (5 + 2 > 6) triggers a
        // fetch, unless one is in flight or the server has no more singers.
        if (!isLoading && mSingerHasMore && mSingerCurrentPage+2>mTotal){
            // Set before the request goes out, so page selections made while it is pending return
            // early from this check.
            isLoading = true;
            doNextSearchSinger(mAppToken,mKeyWord,mFilterSingerArea);
        }
    }


    private ListUiBinding binding;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned root itself.
        binding = ListUiBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    private void updatePageInfo(){
        // Example: on grid page 2 of a 47-singer result the text reads "2/5"; while no page has
        // been laid out yet (mTotal 0) it reads "0/5".
        mTextPageInfo.setText((mTotal==0?0:mSingerCurrentPage)+"/"+mSingerTotalPages);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Both setup calls run once for each view, while its title row has no adapter yet; a
        // later resume keeps the list, the search input and the search pad it already has.
        if (binding.recyclerViewTitle.getAdapter() == null) {
            // initView must come first: it creates myHandler and sets the title adapter, and that
            // adapter makes the guard false on later resumes.
            initView();
            initRecyclerViewAndKeyboard();
        }
        Log.v(TAG, "onResume");

    }

    /**
     * A worker thread waits 200 ms, inflates the search layout and reads the cached singers off
     * the main thread. The view work is then posted to the main thread through the root view.
     * Until that posted block runs, mLayoutManager, mSingAdapter and mSearchPadProc are still
     * null.
     */
    private void initRecyclerViewAndKeyboard() {
        // 延时200毫秒后在主线程初始化列表和搜索键盘

        new Thread(()->{
            try {
                Thread.sleep(200); // 睡眠200毫秒
            } catch (InterruptedException e) {
               // An interrupt only logs; the setup below still runs.
               LogTool.info("出错=="+e.getMessage());
            }
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Inflated against the container for its layout params but not attached here; adding
            // it to the hierarchy happens in the posted block on the main thread.
            View searchEditTextLayout =inflater.inflate(R.layout.search_input, binding.searchInputLayout, false);
            // Besides returning the list, getInitData sets mSingerTotalPages and mSingerHasMore
            // from the cached data, so the first page text and paging state come from the cache.
            List<SingerSongSubContent.DataBean.SingersBean>singerList=getInitData();
            binding.getRoot().post(()->{
                // With 2 rows and 5 columns each grid page holds 10 singers.
                mLayoutManager = new PagerGridLayoutManager(
                        mRows, mColumns, 1);

                mSingerListRecyclerView = binding.songListRecyclerView;
                // The page listener is registered before the adapter is attached, so page count
                // and page selection are reported for the cached list as well.
                mLayoutManager.setPageListener(this);
                mSingerListRecyclerView.setLayoutManager(mLayoutManager);

                // 解决滑动不对齐问题
                PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
                pageSnapHelper.attachToRecyclerView(mSingerListRecyclerView);

                mSingAdapter=new SingerAdapter();
                mSingAdapter.setOnSingerSearchItemClickListener(this);
                // The grid first shows the cached list, before any server query is made.
                mSingAdapter.setData(singerList);

                mSingAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
                    }
                });

                mSingerListRecyclerView.setAdapter(mSingAdapter);


                // 添加搜索输入布局，每个视图只添加一次
                binding.searchInputLayout.addView(searchEditTextLayout);
                // 标记已有搜索键盘
                ConstData.setHasSearchPad(true);
                //初始化键盘，【搜索】事件回调到 mSearchActionListener
                mSearchPadProc = new SearchPadProc(mContext, binding.getRoot(),true);
                mSearchPadProc.setSearchActionListener(mSearchActionListener);
            });

        }).start();

    }


    /**
     * Loads the tab titles and their area codes, sets up the horizontal title row, and starts the
     * token fetch. It also creates myHandler and shows the loader, which stays visible until a
     * GONE_LOADING arrives, for example from onPageSizeChanged once the cached list is laid out,
     * or from onPause.
     */
    private void initView(){
        View v = binding.getRoot();
        // The title array sets the tab count and is also the key source for doSearchList, so a
        // title missing from the map below makes its tab send no query.
        mSingerTitle = this.getResources().getStringArray(R.array.singer_tab);
        // The keys are the titles of R.array.singer_tab, each with its filter_singer_area code.
        mSingerAreaMap.put("全部", 100);
        mSingerAreaMap.put("内地", 1);
        mSingerAreaMap.put("港台", 0);
        mSingerAreaMap.put("日韩", 2);
        mSingerAreaMap.put("欧美", 3);
        mSingerAreaMap.put("其他", 4);

        mSingerTitleRecyclerView = (RecyclerView)v.findViewById(R.id.recycler_view_title);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSingerTitleRecyclerView.setLayoutManager(linearLayoutManager);

        mTextPageInfo = (TextView) v.findViewById(R.id.list_page_text);

        // The token arrives through a callback, so mAppToken may be filled after this method
        // returns.
        TokenManager.getInstance(requireContext()).getValidToken(new TokenManager.OnTokenFetchCallback() {
            @Override
            public void onTokenFetched(String newToken) {
                mAppToken=newToken;
            }
        });

        // The adapter lives on the fragment instance, so when the view is recreated the same
        // adapter and its selected tab are reattached.
        if (mAdapterTitle != null) {
            mSingerTitleRecyclerView.setAdapter(mAdapterTitle);
        } else {
            mAdapterTitle = new SingerTitleAdapter();
            mSingerTitleRecyclerView.setAdapter(mAdapterTitle);
        }

        v.findViewById(R.id.nav_select_song1).setOnFocusChangeListener(entry_focus);
        v.findViewById(R.id.nav_select_song2).setOnFocusChangeListener(entry_focus);
        // Built here on the main thread, so both loading messages and their delayed forms are
        // handled there.
        myHandler = new Handler(callback);
        myHandler.sendEmptyMessage(SHOW_LOADING);
    }

    @Override
    public void onPause() {
        Log.v(TAG, "onPause");
        // Hides the loader at once when the fragment leaves the foreground, whatever request is
        // still running.
        myHandler.sendEmptyMessage(GONE_LOADING);
        super.onPause();
    }

    /**
     * Example: tapping the "日韩" tab looks up area code 2 and requests the first batch for that
     * area, keeping the current search word.
     */
    private void doSearchList(int position){
        String key_title = mSingerTitle[position];
        Integer findInteger = mSingerAreaMap.get(key_title);
        if (findInteger != null) {
            mFilterSingerArea = findInteger.intValue();
            Log.d(TAG, "执行doSearchSinger1");
            doSearchSinger(mAppToken,mKeyWord,mFilterSingerArea);
        }
    }

    /**
     * Gives pressed-state images or text colours and a shrink and grow animation to the return,
     * navigation and page buttons, and acts only on ACTION_UP. Returning true consumes every
     * event, so no click listener on the same view fires from touch.
     */
    private class ButtonOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int btnId = v.getId();
            int actionCode = event.getAction();

            switch (btnId) {
                case R.id.list_return_button:
                    if (actionCode == MotionEvent.ACTION_DOWN)
                        v.findViewById(R.id.list_return_button).setBackgroundResource(R.drawable.zongyi_return_s);
                    else if (actionCode == MotionEvent.ACTION_UP
                            || actionCode == MotionEvent.ACTION_CANCEL)
                        v.findViewById(R.id.list_return_button).setBackgroundResource(R.drawable.zongyi_return);
                    break;
                case R.id.nav_select_song1:
                case R.id.nav_select_song2:
                    if (actionCode == MotionEvent.ACTION_DOWN)
                        ((Button) v.findViewById(btnId)).setTextColor(Color.GREEN);
                    else if (actionCode == MotionEvent.ACTION_UP
                            || actionCode == MotionEvent.ACTION_CANCEL)
                        ((Button) v.findViewById(btnId)).setTextColor(Color.WHITE);
                    break;
                // For the page buttons ACTION_UP (1) is neither ACTION_MOVE nor at least
                // ACTION_CANCEL (3), so the released image is set in the ACTION_UP branch below
                // instead. The comparison ">=" also covers ACTION_OUTSIDE and every higher action
                // code.
                case R.id.list_pre_page:
                    if (actionCode == MotionEvent.ACTION_DOWN)
                        v.findViewById(R.id.list_pre_page).setBackgroundResource(R.drawable.fanye_left_d);
                    else if (actionCode == MotionEvent.ACTION_MOVE
                            || actionCode >= MotionEvent.ACTION_CANCEL)
                        v.findViewById(R.id.list_pre_page).setBackgroundResource(R.drawable.fanye_left_n);
                    break;
                case R.id.list_nxt_page:
                    if (actionCode == MotionEvent.ACTION_DOWN)
                        v.findViewById(R.id.list_nxt_page).setBackgroundResource(R.drawable.fanye_right_d);
                    else if (actionCode == MotionEvent.ACTION_MOVE
                            || actionCode >= MotionEvent.ACTION_CANCEL)
                        v.findViewById(R.id.list_nxt_page).setBackgroundResource(R.drawable.fanye_right_n);
                    break;
            }
            Log.v(TAG, "songsButtonOnTouchListener onTouch action = " + actionCode);

            // The view shrinks to 90% around its centre over 200 ms on press and grows back on
            // release.
            final float START_SIZE = 1;
            final float END_SIZE = 0.9f;
            final int TEN_SHORTS = 200;

            if(actionCode == MotionEvent.ACTION_DOWN) {
                mAnimation = new ScaleAnimation(START_SIZE, END_SIZE, START_SIZE, END_SIZE, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                mAnimation.setDuration(TEN_SHORTS);
                mAnimation.setRepeatCount(0);
                // Keeps the shrunk size after the press animation ends, until the release
                // animation replaces it.
                mAnimation.setFillAfter(true);
                v.startAnimation(mAnimation);
            } else if(actionCode == MotionEvent.ACTION_UP || actionCode >= MotionEvent.ACTION_CANCEL) {
                mAnimation = new ScaleAnimation(END_SIZE, START_SIZE, END_SIZE, START_SIZE, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                mAnimation.setDuration(TEN_SHORTS);
                mAnimation.setRepeatCount(0);
                mAnimation.setFillAfter(true);
                v.startAnimation(mAnimation);

                if(actionCode == MotionEvent.ACTION_UP) {
                    // Only the return button and nav_select_song1 pop the back stack;
                    // nav_select_song2 changes colour but triggers no action here.
                    if (btnId == R.id.list_return_button || R.id.nav_select_song1 == btnId ) {
                        if (actionCode == MotionEvent.ACTION_UP)
                            requireActivity().getSupportFragmentManager().popBackStack(null,0);
                    }else if (btnId == R.id.list_pre_page) {
                        v.findViewById(R.id.list_pre_page).setBackgroundResource(R.drawable.fanye_left_n);
                        // Paging goes through the layout manager, whose page listener then updates
                        // the page text and may fetch the next batch.
                        mLayoutManager.smoothPrePage();
                    }else if (btnId == R.id.list_nxt_page) {
                        v.findViewById(R.id.list_nxt_page).setBackgroundResource(R.drawable.fanye_right_n);
                        mLayoutManager.smoothNextPage();
                    }
                }
            }

            return true;
        }
    }

    private View.OnFocusChangeListener entry_focus = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Log.v(TAG, "onFocusChange　= " + hasFocus);

        }
    };

    /**
     * Adapter for the area tabs. mPositionSave is the selected tab, starting at 0; that tab is
     * drawn green and disabled, the others white and enabled. The handlers test isEnabled, so
     * touching the selected tab again sends no query.
     */
    private class SingerTitleAdapter extends RecyclerView.Adapter<SingerTitleHolder> {
        public int mPositionSave = 0;

        @Override
        public SingerTitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;

            view = LayoutInflater.from(getActivity()).inflate(R.layout.list_title, parent, false);
            return new SingerTitleHolder(view);
        }

        @Override
        public void onBindViewHolder(SingerTitleHolder holder, int position) {
            if (mSingerTitle != null) {
                holder.mButtonName.setText(mSingerTitle[position]);
                if(mPositionSave == position) {
                    holder.mButtonName.setTextColor(Color.GREEN);
                    holder.mButtonName.setEnabled(false);
                } else {
                    holder.mButtonName.setTextColor(Color.WHITE);
                    holder.mButtonName.setEnabled(true);
                }
            }
            holder.bindSongList(position);
        }

        @Override
        public int getItemCount() {
            // Depends on mSingerTitle, which initView sets before the adapter is attached.
            return mSingerTitle.length;
        }

        /**
         * Returns true only when the selection moves to a different tab; the callers here ignore
         * the result.
         */
        public boolean setPositionSelect(int pos) {
            boolean isNewSelect = false;
            if(mPositionSave != pos) {
                mPositionSave = pos;
                isNewSelect = true;
            }
            return isNewSelect;
        }
    }


    /**
     * Touch and click run the same selection logic. onTouch returns true, so onClick is reached
     * only by clicks that do not come from touch, such as key presses.
     */
    private class SingerTitleHolder extends RecyclerView.ViewHolder implements View.OnTouchListener, View.OnClickListener{
        private int mPosition = -1;
        private TextView mButtonName;

        public SingerTitleHolder(View inflate) {
            super(inflate);
            mButtonName = (TextView) inflate.findViewById(R.id.title_tab);
            mButtonName.setOnTouchListener(this);
            mButtonName.setOnClickListener(this);
            mButtonName.setOnFocusChangeListener(entry_focus);
        }

        public void bindSongList(int position) {
            // Records the bound position, so the touch and click handlers know which title, and
            // through it which area code, to query.
            mPosition = position;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                mButtonName.setTextColor(Color.GREEN);
            } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                mButtonName.setTextColor(Color.WHITE);
            }

            final float START_SIZE = 1;
            final float END_SIZE = 0.9f;
            final int TEN_SHORTS = 200;

            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                mAnimation = new ScaleAnimation(START_SIZE, END_SIZE, START_SIZE, END_SIZE, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                mAnimation.setDuration(TEN_SHORTS);
                mAnimation.setRepeatCount(0);
                mAnimation.setFillAfter(true);
                v.startAnimation(mAnimation);
            } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() >= MotionEvent.ACTION_CANCEL) {
                Log.d(TAG,"执行动画");
                mAnimation = new ScaleAnimation(END_SIZE, START_SIZE, END_SIZE, START_SIZE, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                mAnimation.setDuration(TEN_SHORTS);
                mAnimation.setRepeatCount(0);
                mAnimation.setFillAfter(true);
                v.startAnimation(mAnimation);

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // An enabled button is not yet the selected tab, so the grid goes back to page
                    // 1 and the area query is sent.
                    if(mButtonName.isEnabled()) {
                        mButtonName.setTextColor(Color.GREEN);
                        mButtonName.setEnabled(false);

                        mSingerCurrentPage = 1;
                        doSearchList(mPosition);
                    }

                    // The new tab is already painted above, so only the old one is rebound.
                    // Example: moving from tab 1 to tab 3 sets mPositionSave to 3 and rebinds item
                    // 1, which turns white and enabled again.
                    int lastSelectPos = mAdapterTitle.mPositionSave;
                    mAdapterTitle.setPositionSelect(mPosition);
                    mAdapterTitle.notifyItemChanged(lastSelectPos);
                }
            }
            return true;
        }

        @Override
        public void onClick(View v) {
            if(mButtonName.isEnabled()) {
                mButtonName.setTextColor(Color.GREEN);
                mButtonName.setEnabled(false);

                mSingerCurrentPage = 1;
                doSearchList(mPosition);
            }

            int lastSelectPos = mAdapterTitle.mPositionSave;
            mAdapterTitle.setPositionSelect(mPosition);
            mAdapterTitle.notifyItemChanged(lastSelectPos);

        }

    }
    /**
     * Shared by every touch handler in this fragment; each press or release replaces it with a new
     * scale animation.
     */
    private Animation mAnimation=null;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A transition without a custom animation passes 0, which has no resource to load.
        if (nextAnim == 0) return super.onCreateAnimation(transit, enter, nextAnim);
        // The listener only logs; the loaded animation is returned unchanged.
        Animation anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                LogTool.info("onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Log.v(TAG, "onAnimationRepeat");
            }
        });

        return anim;
    }
    /**
     * popBackStack with a null name and flags 0 pops only the top back-stack entry, and it runs
     * asynchronously.
     */
    public class ButOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {

            requireActivity().getSupportFragmentManager().popBackStack(null,0);
        }


    }

    /**
     * A null or empty string restores the cached list without a network call; any other word
     * starts a fresh query within the currently selected area.
     */
    private void performSearch(String str){
            mKeyWord = str;
            if (str == null || TextUtils.isEmpty(str)) {
                clearSearchContent();
            } else {
                Log.d(TAG, "执行doSearchSinger2");
                doSearchSinger(mAppToken,mKeyWord,mFilterSingerArea);
            }
    }

    /**
     * Restores the cached singers and page 1 without a request. getInitData, running here on the
     * main thread, also resets mSingerTotalPages and mSingerHasMore from the cache.
     */
    private void clearSearchContent(){
        mKeyWord = "";
        mSingerCurrentPage =1;
        mSearchHasMore = false;
        mLayoutManager.scrollToPage(0);
        mSingAdapter.setData(getInitData());
        mSingAdapter.notifyDataSetChanged();
        updatePageInfo();

    }

    /**
     * Replaces the grid with the first 30-singer batch for the given word and area. Any pending
     * delayed hide is removed first, so a hide left over from an earlier request cannot end this
     * request's loader early.
     */
    private void doSearchSinger(String at,String keyWord, int filterSingerArea) {

        myHandler.removeMessages(GONE_LOADING);
        myHandler.sendEmptyMessage(SHOW_LOADING);
        mSingerCurrentPage = 1;
        mKeyWord = keyWord;

        Log.d(TAG, "执行doSearchSinger" + "keyWord==" + keyWord + "mFilterSingerArea==" + filterSingerArea + "mSingerCurrentPage==" + mSingerCurrentPage);

        // 构建请求头
        Map<String, String> headers = RequestKgHeader.createHeaders(at, null, "100119");
        // 构建参数
        Map<String, Object> params = new HashMap<>();
        // Always batch 1 of 30 singers; later batches come from doNextSearchSinger.
        params.put("start_page", mSingerCurrentPage);
        params.put("page_num", 30);
        params.put("word", keyWord);
        params.put("filter_singer_area", filterSingerArea);
        params.put("content", 2);
        params.put("action", 2);

        // 构建RequestBody
        RequestBody body = RequestKgBody.createRequestBody(params);
        ApiService apiService = RetrofitManager.createServiceKG(ApiService.class);
        Call<SingerSongSubContent> call = apiService.postSingerSongSubContent(headers, body);
        call.enqueue(new Callback<SingerSongSubContent>() {
            @Override
            public void onResponse(Call<SingerSongSubContent> call, Response<SingerSongSubContent> response) {
                if (response.isSuccessful() && response.body() != null) {
                    SingerSongSubContent.DataBean resultDatas = response.body().getData();
                    if (resultDatas == null || resultDatas.getSingers() == null) {
                        // 处理请求成功但返回结果不正确情况
                        Log.d(TAG, "doSearchSinger的结果为null");
                    } else {
                        // The grid returns to its first page before the new batch replaces the old
                        // data.
                        mLayoutManager.scrollToPage(0);
                        List<SingerSongSubContent.DataBean.SingersBean> singerSubContentList = resultDatas.getSingers();
                        int totalNum = resultDatas.getTotal_num();
                        // Ceiling division at 10 singers per page: total_num 47 gives 4 + 1 = 5
                        // pages, and 40 gives exactly 4.
                        mSingerTotalPages = totalNum / 10 + (totalNum % 10 == 0 ? 0 : 1);
                        Log.d(TAG, "doSearchSinger总数量==" + totalNum + "总页数==" + mSingerTotalPages);
                        mSingAdapter.setData(singerSubContentList);
                        mSingAdapter.notifyDataSetChanged();
                        // has_more from this response decides whether loadNewData may later fetch
                        // batch 2.
                        mSingerHasMore = resultDatas.isHas_more();
                        updatePageInfo();

                    }
                    // The loader is hidden a second after a successful reply, even when the data
                    // was missing and nothing changed.
                    myHandler.sendEmptyMessageDelayed(GONE_LOADING, 1000);
                } else {
                    // 处理请求失败情况
                    if (getContext() != null) Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                    myHandler.sendEmptyMessage(GONE_LOADING);
                }
            }

            @Override
            public void onFailure(Call<SingerSongSubContent> call, Throwable t) {
                // 处理请求失败情况
                if (getContext() != null) Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                myHandler.sendEmptyMessage(GONE_LOADING);
            }
        });

    }

    /**
     * Appends the next 30-singer batch for the same word and area. Unlike doSearchSinger it keeps
     * the current page and scroll position and adds to the held singers.
     */
    private void doNextSearchSinger(String at,String keyWord, int filterSingerArea) {
        myHandler.removeMessages(GONE_LOADING);
        myHandler.sendEmptyMessage(SHOW_LOADING);
        Log.d(TAG, "执行doNextSearchSinger" + "keyWord==" + keyWord + "mFilterSingerArea==" + filterSingerArea + "mSingerCurrentPage==" + mSingerCurrentPage);

        Map<String, String> headers = RequestKgHeader.createHeaders(at, null, "100119");
        // 构建参数
        Map<String, Object> params = new HashMap<>();
        // start_page is the next 30-item batch after the singers held, not the displayed grid page.
        params.put("start_page", (mSingAdapter.getItemCount() + 29) / 30 + 1);
        params.put("page_num", 30);
        params.put("word", keyWord);
        params.put("filter_singer_area", filterSingerArea);
        params.put("content", 2);
        params.put("action", 2);

        // 构建RequestBody
        RequestBody body = RequestKgBody.createRequestBody(params);
        // 执行网络请求并处理返回结果
        ApiService apiService = RetrofitManager.createServiceKG(ApiService.class);
        Call<SingerSongSubContent> call = apiService.postSingerSongSubContent(headers, body);
        call.enqueue(new Callback<SingerSongSubContent>() {
            @Override
            public void onResponse(Call<SingerSongSubContent> call, Response<SingerSongSubContent> response) {
                // Cleared at the start of both outcomes, so a later page change can retry even
                // after a failed or empty reply.
                isLoading = false;
                if (response.isSuccessful() && response.body() != null) {
                    SingerSongSubContent.DataBean resultDatas = response.body().getData();
                    if (resultDatas == null || resultDatas.getSingers() == null) {
                        // 处理请求成功但返回结果不正确情况
                        Log.d(TAG, "doNextSearchSinger的结果为null");
                    } else {
                        List<SingerSongSubContent.DataBean.SingersBean> singerSubContentList = resultDatas.getSingers();
                        int totalNum = resultDatas.getTotal_num();
                        mSingerTotalPages = totalNum / 10 + (totalNum % 10 == 0 ? 0 : 1);
                        Log.d(TAG, "doNextSearchSinger总数量==" + totalNum + "总页数==" + mSingerTotalPages);
                        // Appends to the held singers; the page count is recomputed from the
                        // latest total_num, and onPageSizeChanged reports the new laid-out page
                        // count.
                        mSingAdapter.addData(singerSubContentList);  // 用于分页搜索
                        mSingAdapter.notifyDataSetChanged();
                        mSingerHasMore = resultDatas.isHas_more();
                        updatePageInfo();

                    }
                    myHandler.sendEmptyMessageDelayed(GONE_LOADING, 1000);
                } else {
                    myHandler.sendEmptyMessage(GONE_LOADING);
                    if (getContext() != null) Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                    // 处理请求失败情况
                }
            }

            @Override
            public void onFailure(Call<SingerSongSubContent> call, Throwable t) {
                isLoading = false;
                // 处理请求失败情况
                if (getContext() != null) Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                myHandler.sendEmptyMessage(GONE_LOADING);
            }
        });
    }

    /**
     * Returning false lets the Handler's own handleMessage also run for each message.
     */
    Handler.Callback callback = msg -> {
        switch (msg.what) {
            case SHOW_LOADING:
                startOrStopLoading(true);
                break;
            case GONE_LOADING:
                startOrStopLoading(false);
                break;
        }
        return  false;
    };


    /**
     * The parameter hides the isLoading field of the same name; it only chooses between showing
     * and hiding, and isSearching makes each direction take effect once.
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

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    // Token 刷新事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenRefreshed(AppTokenRefreshedEvent event) {
        event.getNewAppToken();
    }

    /**
     * Reads the cached singer JSON from the "singer_data" preference, falling back to the asset of
     * the same name when the preference is null or empty. It parses the JSON into a DataBean and
     * also sets mSingerTotalPages and mSingerHasMore from it. An empty list is returned when
     * neither source yields a parsable singer list.
     */
    private List<SingerSongSubContent.DataBean.SingersBean> getInitData(){
        String sharedPrefsData=SharedPrefsHelper.readStringFromPrefs("sing_data_prefs_file","singer_data");
        if (sharedPrefsData==null||sharedPrefsData.isEmpty()){
            sharedPrefsData=XmlUtils.getDataFromAssets(mContext,"singer_data");
        };

        List<SingerSongSubContent.DataBean.SingersBean> singerSubContentList=new ArrayList<>();
        if (!Objects.equals(sharedPrefsData, "")) {
            // Parse errors are logged and leave the empty list, so a corrupt cache only makes the
            // grid start empty.
            try {
                Gson gson = new Gson();
                Type dataBeanType = new TypeToken<SingerSongSubContent.DataBean>(){}.getType();
                SingerSongSubContent.DataBean dataBean = gson.fromJson(sharedPrefsData, dataBeanType);
                if (dataBean!=null&&dataBean.getSingers()!=null){
                    singerSubContentList=dataBean.getSingers();
                    int totalNum = dataBean.getTotal_num();
                    mSingerTotalPages = totalNum / 10 + (totalNum % 10 == 0 ? 0 : 1);
                    mSingerHasMore = dataBean.isHas_more();
                }

            } catch (Exception e) {
                Log.e(TAG, "出错啦!----> SharedPreferences: "+e.getMessage());
            }
        }
        return singerSubContentList;
    }

    @Override
    public void toSongsBySingerFragment(String singerId, String singerName, String singerCover) {

    }
}
