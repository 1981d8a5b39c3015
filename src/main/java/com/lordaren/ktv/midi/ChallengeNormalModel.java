/*
 * Normal-mode challenge model that turns each incoming line score into target and total updates.
 * onScoreUpdated first computes the would-be total. When that total overtakes the current target,
 * it moves the target index to the first target still above the total and asks the subclass to
 * draw it through onDrawTargetScore. Only after that is the base state updated with
 * setCurAllScore, so the overtake checks compare against the total from before this line.
 */
package com.lordaren.ktv.midi;

import com.lordaren.ktv.log.KtvLog;

/**
 * 普通模式的挑战评分模型
 */

public abstract class ChallengeNormalModel extends ChallengeBaseModel {
    protected static final String TAG = "ChallengeNormalModel";

    /**
     * Being private, it forces subclasses through the two-argument constructor.
     */
    @SuppressWarnings("unused")
    private ChallengeNormalModel() {
    }

    /**
     * targetScore为空时不初始化，少于3个时只做提醒
     * @param maxScore
     * @param targetScore
     */
    public ChallengeNormalModel(int maxScore, int[] targetScore) {
        // With null or empty targets, mMaxScore stays 0 and mTargetScores stays null, so the
        // percentage is 0 and target lookups return -1 or 0.
        if (targetScore == null || targetScore.length <= 0) {
            KtvLog.logWarn(TAG, "ChallengeNormalModel constructor >>> targetScore is null or empty!");
            return;
        }
        if (targetScore.length < TARGET_SCORE_LENGTH) {
            KtvLog.logInfo(TAG, "ChallengeNormalModel constructor >>> targetScore length less than " + TARGET_SCORE_LENGTH);
        }
        KtvLog.logDebug(TAG, String.format("ChallengeNormalModel() >>> maxScore:%d, ", maxScore));
        mMaxScore = maxScore;
        mTargetScores = targetScore;
    }

    public int getMaxScore() {
        return mMaxScore;
    }

    @Override
    public int getStrikes() {
        return super.getStrikes();
    }

    //===========================抽象外部方法区域=======================

    /**
     * 分值更新的方法
     * @param score
     */
    @Override
    public void onScoreUpdated(int score) {

        // 按系数换算本句分数
        int divident = getScoreRateValue(score);
        int curTotalScore = divident + getCurTotalScore();

        //检查是否超越
        boolean needShowOverTake = checkNeedShowOvertakeToast(curTotalScore);

        if (needShowOverTake) {

            // 获取被超越的目标下标
            int[] overtakes = getOvertakeIndexs(curTotalScore);
            if (overtakes == null || overtakes.length <= 0) {
                KtvLog.logWarn(TAG, "doOnScoreUpdated4NormalMode() >>> overtakeIndexs is null or size is 0!");
                // Returning here skips setCurAllScore, so this line's score is not added to the
                // total.
                return;
            }

            //目标未达到最大目标分数时，提升目标并通知绘制
            if (checkNeedUpTarget(curTotalScore)) {
                updateTargetScoreIndex(curTotalScore);
                onDrawTargetScore(getTargetScoreIndex());
            }

        }

        // Must run after the checks above, which rely on getCurTotalScore still holding the
        // previous total.
        setCurAllScore(divident);

    }

    /**
     * 分数的系数换算，目前原样返回
     * @param score
     * @return
     */
    private int getScoreRateValue(int score) {
        return score;
    }

    /**
     * 绘制指定下标的目标分数
     * @param index
     */
    public abstract void onDrawTargetScore(int index);

    //===========================抽象外部方法区域=======================
}
