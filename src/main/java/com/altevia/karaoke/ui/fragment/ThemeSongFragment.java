/*
 * Shows one theme's songs as a horizontally scrolling grid of four rows, one page at a time, and
 * lets the user turn pages by swiping or with the previous/next buttons. newInstance stores the
 * theme id and name in the arguments, onCreate reads them back, and onCreateView builds the list,
 * wires the touch handlers and requests a token whose callback loads the first page. Page loads go
 * through loadThemeSong with the zero-based index field. Its response callback replaces the
 * adapter data, recomputes the page count and refreshes the "current/total" label, and the token
 * is kept in mAppToken for later page requests.
 */
package com.altevia.karaoke.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.HostActivity;
import com.altevia.karaoke.R;
import com.altevia.karaoke.api.ApiService;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.ThemeSong;
import com.altevia.karaoke.databinding.FragmentSongJukeboxBinding;
import com.altevia.karaoke.http.RequestKgBody;
import com.altevia.karaoke.http.RequestKgHeader;
import com.altevia.karaoke.manager.TokenManager;
import com.altevia.karaoke.ui.adapter.ThemeSongAdapter;
import com.altevia.karaoke.utils.RetrofitManager;
import com.tools.LogTool;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ThemeSongFragment extends Fragment {

    private static final String TAG = "ThemeSongFragment";
    /**
     * Set only inside the token callback; page turns reuse it, so it stays null until that
     * callback has run.
     */
    private String mAppToken;

    private static HostActivity mActivity;
    /**
     * Static and assigned from the application context in newInstance, so it is shared by every
     * instance of this fragment.
     */
    private static Context mContext;
    private FragmentSongJukeboxBinding mBinding;

    // 1. 注册参数键
    private static final String THEME_ID = "theme_id";
    private static final String THEME_NAME = "theme_name";
    // 存储主题ID
    private int mThemeId;
    private String mThemeName;


    private RecyclerView mRvThemeSongList;

    private ThemeSongAdapter mThemeSongAdapter;
    private GestureDetector mGestureDetector;
    private View mView = null;
    /**
     * Zero-based current page. The swipe and button handlers keep it within 0 to mTotalPages-1,
     * and each request sends it as index and, plus one, as start_page.
     */
    private int index = 0;
    /**
     * Songs per page: sent as page_num and used as the divisor when the page count is computed.
     */
    private int pageNum = 10;

    private int mCurrentPage = 1; // 当前页码
    /**
     * Starting at 1 means the forward guard index+1 < mTotalPages blocks paging forward until the
     * first response sets the real count.
     */
    private int mTotalPages = 1;  // 总页数，初始值为1

    private TextView mTextPageInfo;
    /**
     * Replaced with a new ScaleAnimation on every press and every release in
     * ButtonOnTouchListener.
     */
    private Animation mAnimation = null;

    public ThemeSongFragment() {
        // Required empty public constructor
    }

    /**
     * 外部调用静态方法，用于创建 Fragment 实例并传递参数。
     * @param themeID 主题ID
     * @param themeName 主题名称
     * @return 一个新的 ThemeSongFragment 实例
     */
    public static ThemeSongFragment newInstance(int themeID, String themeName) {
        ThemeSongFragment fragment = new ThemeSongFragment();
        Bundle args = new Bundle();
        args.putInt(THEME_ID, themeID);
        args.putString(THEME_NAME, themeName); // 将 themeName 放入 Bundle
        fragment.setArguments(args);
        // mContext is static, so this assignment applies to all instances, not only to the
        // fragment returned here.
        mContext = MyApplication.getContext();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = FragmentSongJukeboxBinding.inflate(getLayoutInflater());
        // 2. 在 onCreate 中，从 Bundle 中取出数据
        if (getArguments() != null) {
            mThemeId = getArguments().getInt(THEME_ID);
            mThemeName = getArguments().getString(THEME_NAME); // 取出 themeName
        }
    }

    /**
     * 显示光标
     */
    private void showFocus(View view){
        // The view's window coordinates become the overlay's left and top margins and its size is
        // copied. Because margins are relative to the overlay's parent, the overlay lines up with
        // the view only if that RelativeLayout parent starts at the window origin; mView must hold
        // a layout that contains item_focus.
        int[] location = new int[2];
        view.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        final LinearLayout focus = (LinearLayout) mView.findViewById(R.id.item_focus);
        //获取当前RelativeLayout的实际布局参数，并根据这个实际布局修改相应的值
        RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) focus.getLayoutParams();
        parms.leftMargin = location[0];
        parms.topMargin = location[1];
        parms.width = view.getWidth();
        parms.height = view.getHeight();
        focus.setLayoutParams(parms);
        focus.setVisibility(View.VISIBLE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_song_jukebox, container, false);
        // The return and page buttons share a touch listener that animates them and acts on
        // ACTION_UP, while the first nav button gets a plain click listener that pops the back
        // stack.
        rootView.findViewById(R.id.list_return_button).setOnTouchListener(new ButtonOnTouchListener());
        TextView tvThemeName = rootView.findViewById(R.id.nav_select_song2);
        tvThemeName.setText(mThemeName);

        rootView.findViewById(R.id.nav_select_song1).setOnClickListener(new ButOnClickListener());
        rootView.findViewById(R.id.list_pre_page).setOnTouchListener(new ButtonOnTouchListener());
        rootView.findViewById(R.id.list_nxt_page).setOnTouchListener(new ButtonOnTouchListener());
        // 初始化控件

        mTextPageInfo = rootView.findViewById(R.id.list_page_text);
        mRvThemeSongList = rootView.findViewById(R.id.recycler_view);

        // 设置 RecyclerView
        // 横向滚动的网格布局
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRvThemeSongList.setLayoutManager(layoutManager);
        mThemeSongAdapter = new ThemeSongAdapter();
        mRvThemeSongList.setAdapter(mThemeSongAdapter);

        mGestureDetector = new GestureDetector(requireContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The start event can be null, for example when the down event never reached the
                // detector; in that case no fling is recognised.
                if (e1 == null || e2 == null) return false;
                // The threshold is in pixels along X only. A finger moving from x=400 to x=320
                // gives 400-320 = 80 > 50, a left swipe, so the next page loads if index+1 <
                // mTotalPages.
                float distance = 50f; // 滑动距离阈值
                // 向左滑动，加载下一页
                if (e1.getX() - e2.getX() > distance) {
                    // The index stays below mTotalPages, but a left swipe on the last page is
                    // still consumed.
                    if (index + 1 < mTotalPages) {
                        index++;
                        loadThemeSong(mAppToken, index, index+1);
                    }
                    return true;
                }
                // 向右滑动，加载上一页
                else if (e2.getX() - e1.getX() > distance) {
                    // A right swipe on the first page is still consumed but loads nothing.
                    if (index > 0) {
                        index--;
                        loadThemeSong(mAppToken, index, index+1);
                    }
                    return true;
                }
                return false;
            }
        });

        // 获取 Token 后加载第一页
        TokenManager.getInstance(requireContext()).getValidToken(new TokenManager.OnTokenFetchCallback() {
            @Override
            public void onTokenFetched(String token) {
                mAppToken = token; // 存储 Token 以供后续页面切换使用
                // 第一次加载主题歌曲
                loadThemeSong(token, index, index+1);
            }
        });

        // 将触摸监听器添加到 RecyclerView
        mRvThemeSongList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // 将触摸事件交给 GestureDetector 处理，识别到滑动翻页时拦截
                return mGestureDetector.onTouchEvent(e);
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                // 同样将所有事件交给 GestureDetector 处理
                mGestureDetector.onTouchEvent(e);
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        return rootView;
    }
    /**
     * 更新分页信息显示
     */
    private void updatePageDisplay() {
        // 使用 String.format 和 Locale.US 来避免在不同语言环境下格式化问题
        String pageInfo = String.format(Locale.US, "%d/%d", index+1, mTotalPages);
        // For example, with index 1 and mTotalPages 3 the label reads "2/3".
        mTextPageInfo.setText(pageInfo);
    }
    /**
     * 请求主题歌曲列表
     * @param token 接口调用凭证
     */
    private void loadThemeSong(String token, int p_index, int p_page){

        Map<String,String> headers = RequestKgHeader.createHeaders(token,null, "100119");
        Map<String,Object> body_map = new HashMap<>();
        // p_index is the zero-based page and p_page the one-based start_page; every caller here
        // passes index and index+1.
        body_map.put("index",p_index);
        body_map.put("page_num",pageNum);
        body_map.put("start_page",p_page);
        body_map.put("theme_id",mThemeId);

        RequestBody requestBody = RequestKgBody.createRequestBody(body_map);
        Call<ThemeSong> call = RetrofitManager.createServiceKG(ApiService.class).postThemeSong(headers, requestBody);

        // Each page turn issues a separate call, and responses are applied in arrival order, each
        // one replacing the adapter data and the page count.
        call.enqueue(new Callback<ThemeSong>() {
            @Override
            public void onResponse(Call<ThemeSong> call, Response<ThemeSong> response) {
                if (response.isSuccessful()){
                    if (response.body().getCode() == 0){
                        ThemeSong songList = response.body();
                        ThemeSong.DataBean dataBean = songList.getData();

                        // If the data or the songs are missing, the list, the page count and the
                        // label all stay as they were.
                        if (dataBean != null && dataBean.getTheme().getSongs() != null){
                            // 获取当前页的歌曲列表
                            List<ThemeSong.DataBean.ThemeBean.SongsBean> songList_t = dataBean.getTheme().getSongs();
                            // 使用 Adapter 更新数据
                            mThemeSongAdapter.setData(songList_t);

                            int totalNum = dataBean.getTotal_num(); // 获取服务器返回的总数量

                            // 计算总页数，向上取整
                            mTotalPages = (int) Math.ceil((double) totalNum / pageNum);
                            // 更新页码显示
                            updatePageDisplay();
                        }
                    }else {
                        // No toast once the fragment has detached before the response arrives.
                        if (getContext() != null) Toast.makeText(getContext(),"解析失败",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    if (getContext() != null) Toast.makeText(getContext(),"请求失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ThemeSong> call, Throwable t) {
                // Transport failures such as no connection, a timeout or an unconvertible body
                // arrive here instead of in onResponse.
                if (getContext() != null) Toast.makeText(getContext(),"请检查网络",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 按钮action
     */
    private class ButtonOnTouchListener implements View.OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The first block swaps each button's pressed and normal backgrounds. After it, a
            // shrink animation runs on press and a restore animation on release, and only
            // ACTION_UP triggers the button's action.
            int viewId = v.getId();
            int action = event.getAction();

            if(viewId == R.id.list_return_button){
                if(action == MotionEvent.ACTION_DOWN){
                    // findViewById on v with v's own id returns v itself, so the background change
                    // applies to the touched button.
                    v.findViewById(R.id.list_return_button).setBackgroundResource(R.drawable.zongyi_return_s);
                }
                else if((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)){
                    v.findViewById(R.id.list_return_button).setBackgroundResource(R.drawable.zongyi_return);
                }
            }else if(viewId == R.id.nav_select_song1 || viewId == R.id.nav_select_song2){
                if(action == MotionEvent.ACTION_DOWN){
                    ((Button)v.findViewById(viewId)).setTextColor(Color.GREEN);
                }
                else if((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)){
                    ((Button)v.findViewById(viewId)).setTextColor(Color.WHITE);
                }
            }else if(viewId == R.id.list_pre_page){
                if(action == MotionEvent.ACTION_DOWN){
                    v.findViewById(R.id.list_pre_page).setBackgroundResource(R.drawable.fanye_left_d);
                }
                else if((action == MotionEvent.ACTION_MOVE) || (action >= MotionEvent.ACTION_CANCEL)){
                    v.findViewById(R.id.list_pre_page).setBackgroundResource(R.drawable.fanye_left_n);
                }
            }else if(viewId == R.id.list_nxt_page){
                if(action == MotionEvent.ACTION_DOWN){
                    v.findViewById(R.id.list_nxt_page).setBackgroundResource(R.drawable.fanye_right_d);
                }
                else if((action == MotionEvent.ACTION_MOVE) || (action >= MotionEvent.ACTION_CANCEL)){
                    v.findViewById(R.id.list_nxt_page).setBackgroundResource(R.drawable.fanye_right_n);
                }
            }

            Log.v(TAG,""+"songsButtonOnTouchListener onTouch action = " + action);

            if(action == MotionEvent.ACTION_DOWN) //摁下
            {
                // Scales the view to 90% around its centre over 200 ms, and fillAfter keeps it
                // shrunk until the release animation scales it back from 0.9 to 1.0.
                mAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
                mAnimation.setDuration(200);
                mAnimation.setRepeatCount(0);
                mAnimation.setFillAfter(true);

                v.startAnimation(mAnimation);

            }
            else if((action == MotionEvent.ACTION_UP) || (action >= MotionEvent.ACTION_CANCEL)){

                mAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
                mAnimation.setDuration(200);
                mAnimation.setRepeatCount(0);
                mAnimation.setFillAfter(true);

                v.startAnimation(mAnimation);
                //处理点击
                if(action == MotionEvent.ACTION_UP){
                    if((viewId == R.id.list_return_button) || (R.id.nav_select_song1 == viewId)){
                        if(action == MotionEvent.ACTION_UP){
                            // Pops only the top back-stack entry of the host activity.
                            requireActivity().getSupportFragmentManager().popBackStack(null,0);
                        }

                    }else if(viewId == R.id.list_pre_page){
                        v.findViewById(R.id.list_pre_page).setBackgroundResource(R.drawable.fanye_left_n);
                        // Same bounds as the swipe handler: on the first page nothing loads.
                        if (index > 0) {
                            index--;
                            loadThemeSong(mAppToken, index, index+1);
                        }

                    }else if(viewId == R.id.list_nxt_page){
                        v.findViewById(R.id.list_nxt_page).setBackgroundResource(R.drawable.fanye_right_n);
                        // For example, with 3 pages the check stops at index 2.
                        if (index + 1 < mTotalPages) {
                            index++;
                            loadThemeSong(mAppToken, index, index+1);
                        }
                    }
                }

            }
            // Every event is consumed, so the button's own touch handling, click listeners
            // included, never runs; the actions above happen on ACTION_UP instead.
            return true;
        }
    }

    public class ButOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Gives the same back navigation as the return button, but triggered by a click.
            LogTool.info("返回一级");
            requireActivity().getSupportFragmentManager().popBackStack(null,0);
        }

    }
}
