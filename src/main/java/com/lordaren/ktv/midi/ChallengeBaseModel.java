/*
 * Keeps the running score state for a sung challenge: the latest line score, the accumulated
 * total, an ascending list of target scores with an index into it, and a strike count.
 * setCurAllScore adds a line score and updates the strike count. It does this by comparing the
 * evaluation level of the previous line score with that of the new one, using the thresholds from
 * ScoreEvaluateConfig. The target helpers compare a candidate total with the targets to decide
 * whether an overtake happened, which targets were passed and where the target index moves.
 * Subclasses fill mMaxScore and mTargetScores and implement the abstract update callbacks.
 */
package com.lordaren.ktv.midi;

import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.midi.util.ScoreEvaluateConfig;

import privinix.support.audio.score.multiscore.MultiScoreResultInfo;

/**
 * 挑战评分模型基类，记录单句分数、总分、目标分数及连击数
 */
public abstract class ChallengeBaseModel {
    private static final String TAG = "ChallengeBaseModel";

    public static final int MODE_NORMAL = 1;
    public static final int MODE_PK = 2;

    /**
     * Expected number of target scores; ChallengeNormalModel only logs when fewer are given.
     */
    public static final int TARGET_SCORE_LENGTH = 3;

    protected int mMaxScore; //最大分数
    /**
     * 目标分数集合，按从小到大排列
     */
    protected int[] mTargetScores;
    /**
     * Read directly as an array index by getTargetScore and getOvertakeIndexs;
     * updateTargetScoreIndex clamps it to the last entry.
     */
    protected int mTargetScoreIndex = 0;//当前目标分数的下标
    /** 当前累计获得的评价连击数**/
    protected int mStrikes = 0;
    /** 各评价等级的分数线**/
    protected int[] mEvaluateScores = ScoreEvaluateConfig.getEvaluateScores();

    /**
     * 当前单句分数
     */
    private int mCurStcScore = 0;
    /**
     * 累计总分
     */
    private int mCurTotalScore = 0;

    //===============普通和PK唱歌模式共同的功能模块===================

    /**
     * 累加总分
     * @param score
     */
    public void setCurAllScore(int score){
        // Read before mCurStcScore changes, so this is the level of the previous line's score.
        int lastEndex = getCurEvaluateIndex();
        mCurTotalScore += score;
        mCurStcScore = score;
        int evaluateIndex = getCurEvaluateIndex();
        KtvLog.logDebug(TAG, String.format("setCurAllScore() >>> last:%d, cur:%d", lastEndex, evaluateIndex));
        // A line below the lowest evaluation threshold resets the streak to zero.
        if (evaluateIndex < 0) {
            mStrikes = 0;
            return;
        }

        // Same level as the previous line extends the streak; any change of level restarts it at
        // 1. Example: the previous line is level 2 with mStrikes 3, and this line is also level 2,
        // so mStrikes becomes 4. A following level 1 line sets it back to 1.
        int strikes = lastEndex == evaluateIndex ?  ++mStrikes : 1;
        mStrikes = strikes;

        KtvLog.logDebug(TAG, String.format("setCurAllScore() >>> final strikes:%d", strikes));
    }

    public void clearScore() {
        // mStrikes and mTargetScoreIndex are left as they are.
        mCurStcScore = mCurTotalScore = 0;
    }

    /**
     * 检测是否需要提示超过
     * 1.当前总分 mCurTotalScore
     * 2.当前分数 score
     * 3.目标分数 targetScore
     * @param curTotalScore
     * @return
     */
    public boolean checkNeedShowOvertakeToast(int curTotalScore) {
        // 新总分超过当前总分和目标分数，且当前总分未超过目标分数
        return curTotalScore > getCurTotalScore()
                && curTotalScore > getTargetScore()
                && getCurTotalScore() <= getTargetScore();
    }

    /**
     * 当前目标分数小于最大目标分数时，需要提升目标
     * @param curTotalScore
     * @return
     */
    public boolean checkNeedUpTarget(int curTotalScore){
        // The argument is not read; the result is true only while the current target is below the
        // last entry of mTargetScores.
        return getTargetScore() < getMaxTargetScore();
    }

    /**
     * 将目标下标设为第一个大于当前总分的目标分数的下标，都不大于时取最后一个
     * @param curTotalScore
     */
    public void updateTargetScoreIndex(int curTotalScore) {
        if (mTargetScores == null || mTargetScores.length <= 0) {
            return;
        }

        // Example: targets {60,80,95}, total 85 stops at index 2 (95); total 99 runs to 3 and is
        // clamped to 2.
        int index = 0;
        while (index < mTargetScores.length && mTargetScores[index] <= curTotalScore) {
            index++;
        }

        mTargetScoreIndex = index;
        if (mTargetScoreIndex >= mTargetScores.length) {
            mTargetScoreIndex = mTargetScores.length - 1;
        }
    }

    /**
     * 获取当前目标分数，失败时返回-1
     * @return
     */
    public int getTargetScore() {
        // -1 is returned when there are no targets or the index is past the end.
        if (mTargetScores != null && mTargetScoreIndex < mTargetScores.length) {
            return mTargetScores[mTargetScoreIndex];
        }

        KtvLog.logWarn(TAG, "getTargetScore() >>> fail to get target score!");
        return -1;
    }

    /**
     * 获取当前目标分数的下标
     * @return
     */
    public int getTargetScoreIndex() {
        return mTargetScoreIndex;
    }

    /**
     * 通过总分获得评价.
     * @return
     */
    public int getCurScoreIndex() {

        if (mTargetScores == null || mTargetScores.length == 0) {
            return 0;
        }

        // Scans from the highest target down and returns one more than the highest index the total
        // reaches, capped at 5; 0 means no target reached. Example: targets {60,80,95}, total 82
        // matches i=1 and returns 2.
        int index = 0;
        for (int i = mTargetScores.length - 1; i >= 0; i--) {
            if (mCurTotalScore >= mTargetScores[i]) {
                KtvLog.logDebug(TAG, "mTargetScores:" + i);
                index = i >= 4 ? 4 :i;
                index += 1;
                break;
            }
        }

        return index;
    }

    /**
     * 获取从当前目标下标起已被超越的目标下标
     * curTotalScore > mTargetScores[index]
     * @return
     */
    public int[] getOvertakeIndexs(int curTotalScore) {
        if (mTargetScores == null) {
            return null;
        }

        if (mTargetScoreIndex >= mTargetScores.length || mTargetScoreIndex < 0) {
            return null;
        }

        // The first pass counts targets from the current index that are strictly below the total,
        // so the array can be sized exactly. Example: index 0, targets {60,80,95}, total 85 gives
        // {0,1}.
        int overtakeNum = 0;
        for (int i = mTargetScoreIndex; i < mTargetScores.length; i++) {
            if (mTargetScores[i] < curTotalScore) {
                overtakeNum++;
            }
        }
        // null, not an empty array, signals that nothing was overtaken.
        if (overtakeNum <= 0) {
            return null;
        }

        int arrayIndex = 0;
        int[] overtakes = new int[overtakeNum];
        for (int i = mTargetScoreIndex; i < mTargetScores.length && arrayIndex < overtakeNum; i++) {
            if (mTargetScores[i] < curTotalScore) {
                overtakes[arrayIndex++] = i;
            }
        }
        return overtakes;
    }

    /**
     * 获取累计获得分数
     * @return
     */
    public int getCurTotalScore() {
        return mCurTotalScore;
    }

    /**
     * 总分占最大分数的百分比
     * @return
     */
    public int getPercentScore() {
        // Float division then truncation: total 450 of max 600 gives 75; a zero max returns 0
        // instead of dividing.
        return mMaxScore != 0 ? (int) (((float) mCurTotalScore / (float) mMaxScore) * 100) : 0;
    }

    /**
     * 获取最大的目标分数
     * @return
     */
    public int getMaxTargetScore() {
        // The last element is the largest only because targets are kept ascending.
        if (mTargetScores != null && mTargetScores.length > 0) {
            return mTargetScores[mTargetScores.length - 1];
        }

        return 0;
    }

    /**
     * 获取当前的分数
     * @return
     */
    public int getCurStcScore() {
        return mCurStcScore;
    }

    /**
     * 当前连击数
     *
     * @return
     */
    protected int getStrikes() {
        return mStrikes;
    }

    /**
     * 根据传入分数获取评价等级(0，1，2)等
     * 低于最低评价分数时返回-1.
     *
     * @param score
     * @return
     */
    protected int getEvaluateIndex(int score) {
        // Thresholds must be ascending. The result is the i with score in [t[i], t[i+1]), or the
        // last index at or above the last threshold. Example thresholds {60,70,80}: 75 gives 1, 85
        // gives 2, 50 gives -1.
        if (mEvaluateScores == null || mEvaluateScores.length <= 0) {
            return -1;
        }

        if (mEvaluateScores[0] > score) {
            return -1;
        }

        for (int i = 0; i+1 < mEvaluateScores.length; i++) {
            if (mEvaluateScores[i] <= score && mEvaluateScores[i+1] > score) {
                return i;
            }
        }

        return mEvaluateScores.length - 1;
    }

    /**
     * 是否为第一
     * @return
     */
    public boolean amITopOne() {
        // Strictly above the largest target; with no targets, any positive total counts.
        return mCurTotalScore > getMaxTargetScore();
    }

    /**
     * 获取当前的等级
     * @return
     */
    public int getCurEvaluateIndex() {
        // Based on the latest line score, not the total.
        return getEvaluateIndex(mCurStcScore);
    }

    /**
     * 累加分数
     * @param adition
     */
    public void additionalTotalScore(int adition){
        // Unlike setCurAllScore, this clamps the total into 0..mMaxScore and leaves the line score
        // and strikes untouched.
        mCurTotalScore += adition;
        mCurTotalScore = adjustTotalScore(mCurTotalScore);
    }

    //===================================================

    /**
     * 过滤掉负数跟超过总数
     *
     * @param score
     * @return
     */
    private int adjustTotalScore(int score) {
        // With mMaxScore 0, every positive score becomes 0.
        if (score > 0) {
            return score < mMaxScore ? score : mMaxScore;
        }
        return 0;
    }


    //==========================普通模式的抽象方法=========================

    /**
     * 唱歌时的总评分跟百分比更新布局
     * @param score        当前单句分数
     * @param percent 百分比
     * @param result     评分结果信息
     */
    protected abstract void onScoreUpdated(int score, float percent, MultiScoreResultInfo result);

    /**
     * 切换其他位置时刷新评分数据
     */
    protected abstract void onSeek(int startLineIndex, int endLineIndex, int[] scores);

    /**
     * 更新分数
     * @param curScore
     */
    protected abstract void onScoreUpdated(int curScore);

}
