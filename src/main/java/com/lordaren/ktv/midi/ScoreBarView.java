/*
 * Custom RelativeLayout that inflates a score panel with six rank icons, a score text and a
 * vertical bar, and redraws them for each score. refreshScore posts its work to the bar's message
 * queue, so it runs on the UI thread. There it finds the rank from mRankTargetScores, shrinks the
 * previous rank icon, enlarges the new one and sets the bar height. Each rank band adds
 * mAverageDistance pixels above the marginBottom offset. Until initScoreRank supplies ascending
 * rank scores, the bar stays at marginBottom and the level at 0.
 */
package com.lordaren.ktv.midi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.buildaar.R;

/**
 * 实时评分bar：显示实时分数、实时评分条以及当前所达段位
 */
public class ScoreBarView extends RelativeLayout {

    private static final String TAG = "ScoreBarView";

    private RelativeLayout mRootView;

    /**
     * 实时分数文字
     */
    private TextView mScore;
    /**
     * 实时评分条
     */
    private TextView mScoreBar;

    /**
     * Indexes 0..5 hold the C, B, A, S, SS and SSS icons; levels from getCurrentLevel index this
     * array directly, so they must stay within 0..5.
     */
    private final ImageView[] mImageViewLevel = new ImageView[6];

    private Context mContext;

    /**
     * 相邻段位之间平均的高度
     */
    public int mAverageDistance;

    /**
     * bar图层的最小高度(底部的偏移量)
     */
    public int marginBottom;

    /**
     * 各等级分数绝对值
     */
    private int[] mRankTargetScores;

    /**
     * Static, so setLayoutResId affects every view inflated afterwards; 0 selects the default
     * layout.
     */
    private static int mResId = 0;

    /**
     * Level whose icon is currently enlarged; refreshLevel reads it to shrink that icon back.
     */
    private int mCurrentLevel = 0;

    public ScoreBarView(Context context) {
        super(context);
        init(context, null);
    }

    public ScoreBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public ScoreBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        mRootView = (RelativeLayout) inflater.inflate(mResId == 0 ? R.layout.layout_karaoke_score_level : mResId, this, false);
        mImageViewLevel[0] = (ImageView) mRootView.findViewById(R.id.music_level_C);
        mImageViewLevel[1] = (ImageView) mRootView.findViewById(R.id.music_level_B);
        mImageViewLevel[2] = (ImageView) mRootView.findViewById(R.id.music_level_A);
        mImageViewLevel[3] = (ImageView) mRootView.findViewById(R.id.music_level_S);
        mImageViewLevel[4] = (ImageView) mRootView.findViewById(R.id.music_level_SS);
        mImageViewLevel[5] = (ImageView) mRootView.findViewById(R.id.music_level_SSS);
        mScoreBar = (TextView) mRootView.findViewById(R.id.score_get_progress);
        mScore = (TextView) mRootView.findViewById(R.id.text_score);
        mScore.getPaint().setFakeBoldText(true);
        mScore.setTextSize(12);
        addView(mRootView);

        mAverageDistance = (int) mContext.getResources().getDimension(R.dimen.ktv_karaoke_activity_score_bar_item);
        marginBottom = (int) mContext.getResources().getDimension(R.dimen.ktv_karaoke_activity_score_bar_bottom);

        // With no ranks set yet, this shows score 0 and a bar of height marginBottom.
        refreshScore(0, 1);
    }

    public void initScoreRank(int[] rankTargetScores) {
        this.mRankTargetScores = rankTargetScores;
    }

    public void refreshScore(int score, int maxScore) {

        mScoreBar.post(() -> {
            mScore.setText(" " + score);
            ViewGroup.LayoutParams params = mScoreBar.getLayoutParams();
            // refreshLevel runs before mCurrentLevel is reassigned, so it resets the old icon.
            // getHeight runs after, so it uses the new level.
            int level = getCurrentLevel(score);
            refreshLevel(level);
            mCurrentLevel = level;
            params.height = getHeight(score, maxScore);
            KtvLog.logDebug(TAG, "params.height " + params.height + " score " + score + " level " + mCurrentLevel);
            mScoreBar.setLayoutParams(params);
        });
    }

    private int getCurrentLevel(int score) {
        if (mRankTargetScores == null || mRankTargetScores.length == 0) {
            return 0;
        }
        int result = 0;
        // Starts at 1 so entry 0 acts as the base rank, and stops at the first threshold not
        // reached. Example: ranks {0,60,70,80,90,95} with score 83 give level 3.
        for (int i = 1; i < mRankTargetScores.length; i++) {
            if (score >= mRankTargetScores[i]) {
                result = i;
            } else {
                break;
            }
        }
        return result;
    }

    /**
     * 还原上一段位图标的大小，并放大指定段位的图标
     *
     * @param level
     */
    public void refreshLevel(int level) {
        mImageViewLevel[mCurrentLevel].setScaleX(1.f);
        mImageViewLevel[mCurrentLevel].setScaleY(1.f);
        // A pivot of (0,0) makes the 1.3x enlargement grow from the icon's top-left corner.
        mImageViewLevel[level].setPivotX(0);
        mImageViewLevel[level].setPivotY(0);
        mImageViewLevel[level].setScaleX(1.3f);
        mImageViewLevel[level].setScaleY(1.3f);
    }

    /**
     * 根据级别获取实时评分的高度值
     */
    private int getHeight(int score, int maxScore) {
        if (mRankTargetScores == null) {
            return marginBottom;
        }
        KtvLog.logDebug(TAG, "marginBottom " + marginBottom + " mAverageDistance " + mAverageDistance + " mRankTargetScores[mCurrentLevel] "
                + mRankTargetScores[mCurrentLevel] + " mCurrentLevel " + mCurrentLevel);
        if (mCurrentLevel == 0) {
            // Level 0 fills part of the first band. Example: mAverageDistance 40, ranks[1] 60 and
            // score 30 give 20 plus marginBottom.
            return (int) (mAverageDistance * score / (float) mRankTargetScores[1]) + marginBottom;
        }
        if (mCurrentLevel < mImageViewLevel.length - 1) {
            // Middle levels add full bands below plus a linear share of the current band. Example:
            // level 2, ranks 70 and 80, score 75 and distance 40 give 80 + 20 plus marginBottom.
            return (int) (marginBottom + mAverageDistance * mCurrentLevel
                    + mAverageDistance * (score - mRankTargetScores[mCurrentLevel]) / (double) (mRankTargetScores[mCurrentLevel + 1] - mRankTargetScores[mCurrentLevel]));
        }
        // Top level adds five full bands plus a share of the range from the rank below up to
        // maxScore, scaled by marginBottom rather than mAverageDistance.
        return (int) (marginBottom + mAverageDistance * 5
                + ((float) score - mRankTargetScores[mCurrentLevel - 1]) / (maxScore - mRankTargetScores[mCurrentLevel - 1]) * marginBottom);
    }

    public void setScoreBarBarBackground(int res) {
        mScoreBar.setBackgroundResource(res);
    }

    public View getScoreView() {
        return mScore;
    }

    public View[] getLevelImageViews() {
        return mImageViewLevel;
    }

    /**
     * Takes effect only for views constructed afterwards, since init reads it once during
     * inflation.
     */
    public static void setLayoutResId(int mResId) {
        ScoreBarView.mResId = mResId;
    }
}
