/*
 * Shows a song-topic screen with a horizontal strip of category titles above a two-row,
 * horizontally scrolling grid of themes, covered by a loading animation while the data loads.
 * Every onResume starts the animation, attaches the button listeners and calls initRecyclerView.
 * initRecyclerView reads both lists off the main thread and posts the adapter setup back to it,
 * then stops the animation about a second later. The title adapter reports clicks back here, and
 * the chosen title's themes replace the grid contents. The return and nav buttons shrink while
 * pressed and pop the top back stack entry on release.
 */
package com.altevia.karaoke.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altevia.karaoke.HostActivity;
import com.altevia.karaoke.R;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.SpecialCategory;
import com.altevia.karaoke.databinding.FragmentSongCategoryBinding;
import com.altevia.karaoke.ui.adapter.SongCategoryContentAdapter;
import com.altevia.karaoke.ui.adapter.SongCategoryTitleAdapter;
import com.altevia.karaoke.utils.SharedPrefsHelper;
import com.altevia.karaoke.utils.XmlUtils;
import com.tools.LogTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 歌曲分类Fragment
 */
public class SongCategoryFragment extends Fragment implements SongCategoryTitleAdapter.OnCategoryItemClickListener
        , SongCategoryContentAdapter.OnCategoryContentItemListener {
    private FragmentSongCategoryBinding mBinding;
    private static final String TAG = "SongCategoryFragment";
    private static HostActivity mActivity;
    private int mScrollX = 0;
    private int mScrollY = 0;
    private View mView = null;
    private Animation mAnimation = null;
    private SongCategoryTitleAdapter mSongCategoryTitleAdapter;
    private SongCategoryContentAdapter mSongCategoryContentAdapter;
    /**
     * Static, so every instance shares it: newInstance stores the application context here and
     * onCreate replaces it with this fragment's context. The asset fallback in getInitData and
     * getInitDataTitle reads it.
     */
    private static Context mContext;

    // 定义工厂方法
    public static SongCategoryFragment newInstance() {
        SongCategoryFragment fragment = new SongCategoryFragment();
        // 从 Application 中获取上下文
        mContext = MyApplication.getContext();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = requireContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 获取 ViewBinding 对象
        mBinding = FragmentSongCategoryBinding.inflate(getLayoutInflater());
        // 获取根视图
        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The animation starts before the lists are rebuilt, because initRecyclerView reloads the
        // data and creates new adapters on every resume, not just the first.
        startOrStopLoading(true);


        View view = mBinding.getRoot();
        // 设置按钮监听
        view.findViewById(R.id.list_return_button).setOnTouchListener(new ButtonOnTouchListener());
        view.findViewById(R.id.nav_select_song1).setOnTouchListener(new ButtonOnTouchListener());
        // Pops the same top entry as the touch listener's release branch. Because
        // ButtonOnTouchListener returns true for every event, the button's own click dispatch does
        // not run while that touch listener is attached.
        view.findViewById(R.id.nav_select_song1).setOnClickListener(new ButOnClickListener());

        ((Button) (view.findViewById(R.id.nav_select_song1))).setText("歌曲专题");

        initRecyclerView();

    }

    /**
     * Loads both lists on a new thread after a 500 ms pause, then builds both RecyclerViews inside
     * a post to the root view so adapter work happens on the main thread. With the 1000 ms delay
     * below, the loading animation shows for at least 1.5 s.
     */
    private void initRecyclerView() {
        // 在子线程中读取数据
        new Thread(() -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                LogTool.info("出错==" + e.getMessage());
            }
            List<SpecialCategory.DataBean.ClassListBean> initsDataTitle = getInitDataTitle();
            List<SpecialCategory.DataBean.ClassListBean.ThemesBean> initsData = getInitData();
            // 使用 View.post 将 UI 操作切换回主线程
            mBinding.getRoot().post(() -> {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                mBinding.recyclerViewTitle.setLayoutManager(layoutManager);
                mSongCategoryTitleAdapter = new SongCategoryTitleAdapter();
                mSongCategoryTitleAdapter.setData(initsDataTitle);
                mBinding.recyclerViewTitle.setAdapter(mSongCategoryTitleAdapter);
                // The title listener is set before the content adapter exists, but both steps run
                // in this one main-thread runnable, so no title click can reach
                // onCategoryItemClick while mSongCategoryContentAdapter is still null.
                mSongCategoryTitleAdapter.setOnCategoryItemClickListener(this);

                // 创建横向 GridLayoutManager 对象，共 2 行
                GridLayoutManager layoutManager1 = new GridLayoutManager(getActivity(), 2);
                // With horizontal orientation the span count of 2 sets the number of rows, so each
                // column fills top then bottom before the grid moves right: items 0 and 1 form the
                // first column, and items 2 and 3 form the next.
                layoutManager1.setOrientation(RecyclerView.HORIZONTAL);
                mBinding.recyclerView.setLayoutManager(layoutManager1);
                // 创建 SongCategoryContentAdapter 对象
                mSongCategoryContentAdapter = new SongCategoryContentAdapter();
                mSongCategoryContentAdapter.setData(initsData);
                mBinding.recyclerView.setAdapter(mSongCategoryContentAdapter);
                mSongCategoryContentAdapter.setOnCategoryContentItemListener(this);
                // 延时 1 秒后停止加载动画
                Handler handler = new Handler();
                // This Handler is created inside the posted runnable, so it binds to the main
                // looper and the stop runs on the main thread.
                handler.postDelayed(() -> {
                    startOrStopLoading(false);
                }, 1000);
            });
        }).start();
    }


    /**
     * true makes the surfaceView visible and starts it; false stops it first and then hides it
     * with INVISIBLE, which keeps its layout space.
     */
    private void startOrStopLoading(boolean isStart) {
        if (isStart) {
            // surfaceView 开始加载中动画
            mBinding.surfaceView.setVisibility(View.VISIBLE);
            mBinding.surfaceView.start();
        } else {
            // surfaceView 停止加载动画
            mBinding.surfaceView.stop();
            mBinding.surfaceView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 获取数据
     */
    private List<SpecialCategory.DataBean.ClassListBean.ThemesBean> getInitData() {
        // Reads theme JSON from the "song_classification" key of the "sing_data_prefs_file"
        // preferences, and falls back to the asset of the same name when the stored value is null
        // or empty.
        String xmlData = SharedPrefsHelper.readStringFromPrefs("sing_data_prefs_file", "song_classification");
        if (xmlData == null || xmlData.isEmpty()) {
            xmlData = XmlUtils.getDataFromAssets(mContext, "song_classification");
        }
        List<SpecialCategory.DataBean.ClassListBean.ThemesBean> data = new ArrayList<>();
        // An empty string skips parsing and returns the empty list. A null value does not equal ""
        // and goes to Gson, which returns null for null input, so the caller still gets an empty
        // list.
        if (!Objects.equals(xmlData, "")) {
            try {
                Gson gson = new Gson();
                data = gson.fromJson(xmlData, new TypeToken<List<SpecialCategory.DataBean.ClassListBean.ThemesBean>>() {
                }.getType());
                // Gson yields null for input such as the JSON literal null; that case becomes a
                // new empty list, so no path of this method returns null.
                return data == null ? new ArrayList<>() : data;
            } catch (Exception e) { // 捕获异常
                // On malformed JSON the assignment above never completes, so data is still the
                // empty list created before the try.
                Log.e(TAG, "出错啦!----> SharedPreferences: " + e.getMessage()); // 打印异常信息
            }

        }
        return data;
    }

    /**
     * 获取标题栏数据
     */
    private List<SpecialCategory.DataBean.ClassListBean> getInitDataTitle() {
        // Follows the same steps as getInitData, but for the "song_category_title" key and asset,
        // and parses a list of ClassListBean titles that each carry their own themes; the empty,
        // null and error cases give an empty list in the same way.
        String xmlData = SharedPrefsHelper.readStringFromPrefs("sing_data_prefs_file", "song_category_title");
        if (xmlData == null || xmlData.isEmpty()) {
            xmlData = XmlUtils.getDataFromAssets(mContext, "song_category_title");
        }
        List<SpecialCategory.DataBean.ClassListBean> data = new ArrayList<>();
        if (!Objects.equals(xmlData, "")) {
            try {
                Gson gson = new Gson();
                data = gson.fromJson(xmlData, new TypeToken<List<SpecialCategory.DataBean.ClassListBean>>() {
                }.getType());
                return data == null ? new ArrayList<>() : data;
            } catch (Exception e) { // 捕获异常
                Log.e(TAG, "出错啦!----> SharedPreferences: " + e.getMessage()); // 打印异常信息
            }

        }
        return data;
    }


    /**
     * Replaces the grid's data with the tapped title's own themes list, then redraws the whole
     * grid with notifyDataSetChanged.
     */
    @Override
    public void onCategoryItemClick(SpecialCategory.DataBean.ClassListBean item, int position) {
        // 更新数据
        ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean> data = item.getThemes();
        mSongCategoryContentAdapter.setData(data);
        // 刷新 RecyclerView
        mSongCategoryContentAdapter.notifyDataSetChanged();

    }

    @Override
    public void onCategoryContentItemClick(SpecialCategory.DataBean.ClassListBean.ThemesBean item) {
        item.getTheme_id();
        item.getTheme_name();
    }


    /**
     * Gives each known button its own pressed look, then plays a shrink or grow animation on the
     * touched view and handles the release actions. It returns true, so it consumes every event it
     * receives.
     */
    private class ButtonOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // 该方法获取按钮id
            int buttonId = view.getId();
            // 分为按下、抬起等状态
            int action = motionEvent.getAction();

            // Actions here are raw getAction() values: DOWN is 0, UP 1, MOVE 2 and CANCEL 3. The
            // ">= ACTION_CANCEL" tests below also match higher codes such as ACTION_OUTSIDE (4),
            // and pointer events whose values include the pointer index bits, for example 261 for
            // a second finger going down.
            if (buttonId == R.id.list_return_button) {
                if (action == MotionEvent.ACTION_DOWN)
                    view.findViewById(R.id.list_return_button).setBackgroundResource(R.drawable.zongyi_return_s);
                else if (action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_CANCEL)
                    view.findViewById(R.id.list_return_button).setBackgroundResource(R.drawable.zongyi_return);
            } else if (buttonId == R.id.nav_select_song1 || buttonId == R.id.nav_select_song2) {
                if (action == MotionEvent.ACTION_DOWN) {
                    ((Button) view.findViewById(buttonId)).setTextColor(Color.GREEN);
                } else if (action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_CANCEL) {
                    ((Button) view.findViewById(buttonId)).setTextColor(Color.WHITE);
                }
            } else if (buttonId == R.id.list_pre_page) {
                // The page buttons also return to their normal background on MOVE, so sliding a
                // pressed finger clears the pressed image before release.
                if (action == MotionEvent.ACTION_DOWN)
                    view.findViewById(R.id.list_pre_page).setBackgroundResource(R.drawable.fanye_left_d);
                else if (action == MotionEvent.ACTION_MOVE
                        || action >= MotionEvent.ACTION_CANCEL)
                    view.findViewById(R.id.list_pre_page).setBackgroundResource(R.drawable.fanye_left_n);
            } else if (buttonId == R.id.list_nxt_page) {
                if (action == MotionEvent.ACTION_DOWN)
                    view.findViewById(R.id.list_nxt_page).setBackgroundResource(R.drawable.fanye_right_d);
                else if (action == MotionEvent.ACTION_MOVE
                        || action >= MotionEvent.ACTION_CANCEL)
                    view.findViewById(R.id.list_nxt_page).setBackgroundResource(R.drawable.fanye_right_n);
            }
            Log.v(TAG, "songsButtonOnTouchListener onTouch action = " + action);

            if (action == MotionEvent.ACTION_DOWN) {

                // Shrinks the view to 90% about its centre over 200 ms. fillAfter keeps it shrunk
                // until the grow animation below starts from 0.90 and returns it to full size.
                mAnimation = new ScaleAnimation(1.0f, 0.90f, 1.0f, 0.90f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                mAnimation.setDuration(200);
                mAnimation.setRepeatCount(0);
                mAnimation.setFillAfter(true);
                view.startAnimation(mAnimation);

            } else if (action == MotionEvent.ACTION_UP
                    || action >= MotionEvent.ACTION_CANCEL) {

                mAnimation = new ScaleAnimation(0.90f, 1.0f, 0.90f, 1.0f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                mAnimation.setDuration(200);
                mAnimation.setRepeatCount(0);
                mAnimation.setFillAfter(true);
                view.startAnimation(mAnimation);

                // Only a real release acts here; a cancel or a higher action code restores the
                // size but does not navigate. The return button and nav_select_song1 pop the top
                // back stack entry, and the page buttons just reset their background.
                if(action == MotionEvent.ACTION_UP){
                    if (buttonId == R.id.list_return_button || R.id.nav_select_song1 == buttonId) {
                        if(action == MotionEvent.ACTION_UP){
                            requireActivity().getSupportFragmentManager().popBackStack(null,0);
                        }
                    } else if (buttonId == R.id.list_pre_page) {
                        view.findViewById(R.id.list_pre_page).setBackgroundResource(R.drawable.fanye_left_n);
                    } else if (buttonId == R.id.list_nxt_page) {
                        view.findViewById(R.id.list_nxt_page).setBackgroundResource(R.drawable.fanye_right_n);
                    }
                }

            }
            return true;
        }

    }

    public class ButOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            requireActivity().getSupportFragmentManager().popBackStack(null, 0);

        }
    }
}
