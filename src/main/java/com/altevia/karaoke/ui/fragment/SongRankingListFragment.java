/*
 * Shows a ranking-list screen: onCreateView inflates the layout and gives the return and nav
 * buttons a press-animation touch listener that pops the top back stack entry on release. Views
 * passed to addRankingButton are paired with a ranking name and id in mRankingViewList. onClick
 * looks up the clicked view there and forwards its id and name to toSongJukeboxListFragment.
 * goSongRankingContent opens SongRankingContentActivity with a name and id as extras, and
 * showFocus moves a focus overlay onto a given view.
 */
package com.altevia.karaoke.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.altevia.karaoke.HostActivity;
import com.altevia.karaoke.R;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.databinding.FragmentSongRankingListBinding;
import com.altevia.karaoke.ui.activity.SongRankingContentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * fragment_song_ranking_list.xml
 */
public class SongRankingListFragment extends Fragment implements View.OnClickListener {
    private FragmentSongRankingListBinding binding;
    private static final String TAG = "SongRankingListFragment";
    private static HostActivity mActivity;
    private int mScrollX = 0;
    private int mScrollY = 0;
    private View mView = null;
    /**
     * onClick searches this list linearly by view identity; entries are only ever appended.
     */
    private List<RankingView> mRankingViewList = new ArrayList<RankingView>();
    private Animation mAnimation = null;
    /**
     * Static, so every instance shares it; newInstance sets it to the application context.
     */
    private static Context mContext;


    // 定义工厂方法
    public static SongRankingListFragment newInstance() {
        SongRankingListFragment fragment = new SongRankingListFragment();
        // 从 Application 中获取上下文
        mContext = MyApplication.getContext();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取 ViewBinding 对象
        binding = FragmentSongRankingListBinding.inflate(getLayoutInflater());
    }

    /**
     * Covers the given view with the item_focus overlay by copying the view's window position into
     * the overlay's margins and its size into the overlay's size. The overlay must sit in a
     * RelativeLayout, or the cast fails, and it lines up only if that parent starts at the
     * window's top-left. Example: a 200×80 view at window position (120, 300) gives margins of 120
     * and 300 and a 200×80 overlay.
     */
    private void showFocus(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        LinearLayout focus = (LinearLayout) mView.findViewById(R.id.item_focus);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focus.getLayoutParams();
        params.leftMargin = location[0];
        params.topMargin = location[1];
        params.width = view.getWidth();
        params.height = view.getHeight();
        focus.setLayoutParams(params);
        focus.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated detached from container (false), so the fragment framework can add the returned
        // view itself.
        View view = inflater.inflate(R.layout.fragment_song_ranking_list, container, false);

        // 设置按钮监听
        view.findViewById(R.id.list_return_button).setOnTouchListener(new ButtonOnTouchListener());
        view.findViewById(R.id.nav_select_song1).setOnTouchListener(new ButtonOnTouchListener());
        return view;
    }

    /**
     * Adds the pair only when both name and id are non-null, but sets the click listener in every
     * case. A view added with a null value is therefore clickable, but onClick finds no entry for
     * it and does nothing.
     */
    private void addRankingButton(View view, String rankingName, String rankingId) {
        if (rankingName != null && rankingId != null) {
            mRankingViewList.add(new RankingView(view, rankingName, rankingId));
        }
        view.setOnClickListener(this);
    }

    public void toSongJukeboxListFragment(String reqRankingId, String reqRankingName) {
    }

    /**
     * Compares views by identity and stops at the first match, so if one view was added twice the
     * earliest name and id win; a view with no entry is ignored.
     */
    public void onClick(View view) {
        // 找到被点击 view 对应的排行榜信息，并跳转
        for (RankingView item : mRankingViewList) {
            if (item.mView == view) {
                toSongJukeboxListFragment(item.mRankingId, item.mRankingName);
                break;
            }
        }
    }

    /**
     * Holds one clickable view together with the ranking name and id it stands for.
     */
    private static class RankingView {
        View mView;
        String mRankingName;
        String mRankingId;

        RankingView(View view, String rankingName, String rankingId) {
            mView = view;
            mRankingName = rankingName;
            mRankingId = rankingId;
        }
    }

    /**
     * Passes the name and id as string extras under these two keys; the started activity can get
     * them back only by those exact keys.
     */
    private void goSongRankingContent(String rankingName, String rankingId) {
        // 创建 Intent 对象，指定 SongRankingContentActivity 为目标 Activity
        Intent intent = new Intent(requireContext(), SongRankingContentActivity.class);
        intent.putExtra("key_song_ranking_name", rankingName);
        intent.putExtra("key_song_ranking_id", rankingId);
        // 跳转到 SongRankingContentActivity
        startActivity(intent);
    }

    /**
     * Works like the touch listener in SongCategoryFragment. Each button gets its own pressed
     * look, the view shrinks to 90% over 200 ms on DOWN and grows back on UP, CANCEL or any higher
     * action code, and releasing the return button or nav_select_song1 pops the top back stack
     * entry. It returns true, so every event is consumed.
     */
    private class ButtonOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // 该方法获取按钮id
            int buttonId = view.getId();
            // 分为按下、抬起等状态
            int action = motionEvent.getAction();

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
                // The page buttons reset on MOVE as well, so sliding a pressed finger clears the
                // pressed image before release.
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

                // Navigation happens only on a real UP; a cancel restores the size without leaving
                // the screen.
                if (action == MotionEvent.ACTION_UP) {
                    if (buttonId == R.id.list_return_button || R.id.nav_select_song1 == buttonId) {
                        if (action == MotionEvent.ACTION_UP) {
                            requireActivity().getSupportFragmentManager().popBackStack(null, 0);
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
            // Pops the top back stack entry, the same as releasing the return button.
            requireActivity().getSupportFragmentManager().popBackStack(null, 0);

        }
    }

}
