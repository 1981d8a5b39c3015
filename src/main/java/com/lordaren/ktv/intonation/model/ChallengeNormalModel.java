/*
 * Single-player challenge model: it stores the song's maximum score and target list. On each
 * sentence score it first decides whether the player has just passed the current target, and only
 * then records the score. When a target is passed and higher targets remain, it moves the target
 * pointer past the new total and reports the new index to the subclass through onDrawTargetScore.
 */
package com.lordaren.ktv.intonation.model;

import com.lordaren.ktv.log.KtvLog;

import java.util.Locale;

import privinix.support.audio.score.GroveHitInfo;
import privinix.support.audio.score.multiscore.MultiScoreResultInfo;

/**
 * Description：挑战赛单人模型
 */
public abstract class ChallengeNormalModel extends ChallengeBaseModel{

  protected static final String TAG = "ChallengeNormalModel";
  private ChallengeNormalModel(){
  }

  public ChallengeNormalModel(int maxScore, int[] targetScores) {
    // Null or empty targets leave mMaxScore at 0 and mTargetScores null, so target queries give
    // their empty results and additionalTotalScore clamps every total to 0.
    if(targetScores == null || targetScores.length <= 0){
      KtvLog.logWarn(TAG, "ChallengeNormalModel constructor >>> targetScore is null or empty!");
      return;
    }

    if(targetScores.length < TARGET_SCORE_LENGTH) {
      KtvLog.logInfo(TAG, "ChallengeNormalModel constructor >>> targetScore length less than " + TARGET_SCORE_LENGTH);
    }

    KtvLog.logDebug(TAG, String.format(Locale.getDefault(),
                       "ChallengeNormalModel() >>> maxScore:%d, ",
                       maxScore));

    mMaxScore = maxScore;
    // The caller's array is kept by reference, not copied.
    mTargetScores = targetScores;

  }

  public int getMaxScore() {
    return mMaxScore;
  }

  @Override
  public int getStrikes() {
    return super.getStrikes();
  }

  /**
   * 得到分值
   * @param score             当前句得分
   * @param hitInfo
   * @param totalScoreRatio
   * @param multiScoreResultInfo
   */
  @Override
  public void onScoreUpdated(int score,
                             GroveHitInfo hitInfo,
                             float totalScoreRatio,
                             MultiScoreResultInfo multiScoreResultInfo){
        /*超过目标分数提示并更新目标分数*/
    int totalScore =  getCurTotalScore() + score;

    //出现超越提示
    if(checkNeedShowOvertakeToast(totalScore)){
      //获取超越的目标分数下标
      int[] array = getOvertakeIndexs(totalScore);
      if (array == null || array.length <= 0) {
        KtvLog.logWarn(TAG, "doOnScoreUpdated4NormalMode() >>> overtakeIndexs is null or size is 0!");
        return;
      }

      //目标分数未到最高目标时提升目标
      if(checkNeedUpTarget(totalScore)){
        // Moves the pointer to the first target above the prospective total and reports it. For
        // example, targets {100, 200, 300} and a total of 250 select index 2.
        updateTargetScoreIndex(totalScore);
        onDrawTargetScore(getTargetScoreIndex());
      }
    }

    // Recorded last because the checks above compare against the total as it was before this
    // sentence.
    setCurAllScore(score);
  }

  private int getScoreRateValue(int score){
    if(score >= 220){
      return score;
    }
    return (int) (-1 / 120.0f * score * score + 11.0f / 6 * score);
  }

  public abstract void onDrawTargetScore(int targetScoreIndex);
}
