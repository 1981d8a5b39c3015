/*
 * Keeps the running score state of a singing challenge: the latest sentence score, the song total,
 * a combo count, and an ascending list of target scores with a pointer to the one currently being
 * chased. Subclasses fill mMaxScore and mTargetScores and call setCurAllScore once per scored
 * sentence. That call adds to the total and updates the combo from the evaluation levels in
 * mEvaluateScores. Target queries read mTargetScoreIndex, which changes here only in
 * updateTargetScoreIndex, so target checks must run against the total before the new sentence is
 * recorded. Score arrival and seeking are left to subclasses through onScoreUpdated and onSeek.
 */
package com.lordaren.ktv.intonation.model;

import com.lordaren.ktv.log.KtvLog;

import privinix.support.audio.score.GroveHitInfo;
import privinix.support.audio.score.multiscore.MultiScoreResultInfo;

/**
 * Description：挑战赛模型基类
 */
public abstract class ChallengeBaseModel {

  public static final int MODE_NORMAL = 1; //单人模式
  public static final int MODE_PK     = 2; //pk模式
  /**
   * Minimum expected number of target scores; ChallengeNormalModel only logs when fewer are given.
   */
  public static final int    TARGET_SCORE_LENGTH = 3;

  private static final String TAG = "ChallengeBaseModel";

  //当前句得分
  private int mCurStcScore    = 0;
  //当前总得分
  private int mCurTotalScore  = 0;
  //当前歌曲最大分数
  protected int mMaxScore     = 0;
  //当前目标分数下标
  protected int mTargetScoreIndex = 0;
  /**
   * Target scores, read as ascending by the lookups below; while null, target queries fall back to
   * -1, 0 or null.
   */
  protected int[] mTargetScores;

  /**
   * Combo count: consecutive sentences that land in the same evaluation level.
   */
  protected int mStrikes = 0;
  /**
   * Ascending thresholds that getEvaluateIndex uses to grade one sentence score.
   */
  protected int[] mEvaluateScores = ScoreThresholds.getEvaluateScores();

  public void setCurAllScore(final int curScore) {
    // The level is read before mCurStcScore changes, so lastIndex grades the previous sentence and
    // curIndex grades the new one. With thresholds {60, 80, 90}, scores of 85 then 88 both give
    // level 1 and the combo grows, while 85 then 95 restarts it at 1.
    int lastIndex = getCurEvaluateIndex();
    mCurTotalScore += curScore;
    mCurStcScore = curScore;

    int curIndex = getCurEvaluateIndex();
    KtvLog.logDebug(TAG, String.format("setCurAllScore() >>> last:%d, cur:%d", lastIndex, curIndex));

    //若curIndex小于0，则说明本句得分低于最低评价阈值
    if (curIndex < 0) {
      mStrikes = 0;
      return;
    }

    //与上一句评价等级一致，则增加连击, 否则重新计算
    mStrikes = lastIndex == curIndex ? ++mStrikes : 1;
    KtvLog.logDebug(TAG, String.format("setCurAllScore() >>> final strikes:%d", mStrikes));
  }

  /**
   * Bonus points are added and the total is then clamped to 0..mMaxScore; with mMaxScore 1000 and
   * a total of 980, adding 50 leaves 1000.
   */
  public void additionalTotalScore(int score) {
    mCurTotalScore += score;
    mCurTotalScore = adjustTotalScore(mCurTotalScore);
  }

  private int adjustTotalScore(final int score) {
    if (score <= 0) {
      return 0;
    }

    return Math.min(score, mMaxScore);
  }

  /**
   * 清除计分
   */
  public void clearScore() {
    mCurStcScore = 0;
    mCurTotalScore = 0;
  }

  /**
   * 是否需要显示超越Toast
   * @param score
   * @return
   */
  public boolean checkNeedShowOvertakeToast(int score){
    // True only when this update crosses the current target. For a target of 300 and a new score
    // of 320, a total of 280 returns true, but a total already at 310 returns false.
    if(score > getCurTotalScore() && score > getTargetScore() && getCurTotalScore() <= getTargetScore()){
      return true;
    }
    return false;
  }

  /**
   * 是否需要提升目标分
   * @return
   */
  public boolean checkNeedUpTarget(int score){
    // The score argument is not read; this holds while the current target is below the last,
    // highest one.
    if(getTargetScore() < getMaxTargetScore()){
      return true;
    }
    return false;
  }

  /**
   * 更新目标分数下标
   */
  public void updateTargetScoreIndex(int totalScore){
    if(mTargetScores == null ||mTargetScores.length <= 0){
      return;
    }
    // Scans to the first target strictly above totalScore. With targets {100, 200, 300}, a total
    // of 150 gives index 1, exactly 200 gives 2, and 350 runs past the end and is clamped to 2.
    int newTargetScoreIndex = 0;
    while (newTargetScoreIndex < mTargetScores.length && mTargetScores[newTargetScoreIndex] <= totalScore){
      newTargetScoreIndex++;
    }

    if(newTargetScoreIndex >= mTargetScores.length ){
      newTargetScoreIndex = mTargetScores.length -1 ;
    }
    mTargetScoreIndex = newTargetScoreIndex;
  }


  /**
   * 获取目标分数
   * @return
   */
  public int getTargetScore() {
    // -1 marks that no usable target exists.
    if(mTargetScores == null || mTargetScoreIndex >= mTargetScores.length) {
      KtvLog.logWarn(TAG, "getTargetScore() >>> fail to get target score!");
      return -1;
    }

    return mTargetScores[mTargetScoreIndex];
  }

  /**
   * 获取目标分数下标
   * @return
   */
  public int getTargetScoreIndex() {
    return mTargetScoreIndex;
  }

  /**
   * 得到当前总分数index
   * @return
   */
  public int getCurScoreIndex() {
    if(mTargetScores == null || mTargetScores.length == 0){
      return 0;
    }

    // Scans from the highest target down and returns one plus the index of the highest target
    // reached, capped at 5. With targets {100, 200, 300}, a total of 250 gives 2 and a total of 50
    // falls through to 0.
    for(int j = mTargetScores.length - 1; j >= 0; --j) {
      if(mCurTotalScore >= mTargetScores[j]) {
        KtvLog.logDebug(TAG, "mTargetScores:" + j);
        return j >= 4 ? 5 : j + 1;
      }
    }
    return 0;
  }

  /**
   * 当前分数是否超过了最高目标分数
   * @return
   */
  public boolean amITopOne(){
    // The comparison is strict, so only equalling the top target is not enough; with no targets
    // the bar is 0.
    return mCurTotalScore > getMaxTargetScore();
  }


  /**
   * 获取超越的目标分数下标
   * @param score
   * @return
   */
  public int[] getOvertakeIndexs(int score){
    if(mTargetScores == null){
      return null;
    }

    // Only targets from the current index onward count, so targets already passed are not reported
    // again.
    int startIndex = mTargetScoreIndex;
    if(startIndex >= mTargetScores.length || startIndex < 0 ){
      return null;
    }

    // Two passes: the first counts matches to size the array and the second fills it. With targets
    // {100, 200, 300}, index 1 and score 250, the result is [1].
    int length = 0;
    for(int i = startIndex; i < mTargetScores.length; i ++){
      if(mTargetScores[i] < score){
        length++;
      }
    }

    if(length <= 0){
      return null;
    }

    int[] indexArray = new int[length];
    int pos = 0;
    for(int i = startIndex; i < mTargetScores.length && pos < length; i ++){
      if(mTargetScores[i] < score){
        indexArray[pos] = i;
        pos++;
      }
    }
    return indexArray;
  }

  /**
   * 获取当前分数
   * @return
   */
  public int getCurTotalScore() {
    return mCurTotalScore;
  }

  /**
   * 设置当前分值
   */
  public void setCurTotalScore(int curTotalScore){
    mCurTotalScore = curTotalScore;
  }



  /**
   * 得到当前分数在满分中所占百分比
   * @return
   */
  public int getPercentScore() {
    if(mMaxScore != 0) {
      // Divides as a float, then truncates, so 755 of 1000 gives 75. The result can exceed 100
      // because setCurAllScore does not clamp the total.
      return (int) (mCurTotalScore / (mMaxScore * 1F) * 100);
    }
    return 0;
  }

  /**
   * 获取最大可能目标分数
   * @return
   */
  public int getMaxTargetScore() {
    if (mTargetScores != null && mTargetScores.length > 0) {
      return mTargetScores[mTargetScores.length - 1];
    }
    return 0;
  }

  /**
   * 获取当前句分值
   * @return
   */
  public int getCurStcScore() {
    return mCurStcScore;
  }

  /**
   * 获取连击数
   * @return
   */
  protected int getStrikes() {
    return mStrikes;
  }

  /**
   * 获取评价等级索引，低于最低阈值时返回-1
   * @param score
   * @return
   */
  private int getEvaluateIndex(int score) {
    if (mEvaluateScores != null && mEvaluateScores.length > 0) {
      // Returns i for the band starting at mEvaluateScores[i]; with thresholds {60, 80, 90}, 79
      // gives 0, 80 gives 1, 95 gives 2 and 50 gives -1.
      if (mEvaluateScores[0] > score) {
        return -1;
      }

      int i = 0;
      while (i + 1 < mEvaluateScores.length) {
        //等于左都小于右则在区间内
        if (mEvaluateScores[i] <= score && mEvaluateScores[i + 1] > score) {
          return i;
        }
        i++;
      }
      //不低于最高阈值时返回最后一级
      return i;
    }
    return -1;
  }

  /**
   * Grades the latest sentence score with the same lookup setCurAllScore uses for combos.
   */
  public int getCurrentEvaluateIndex() {
    return getEvaluateIndex(mCurStcScore);
  }

  /**
   * 得分回调
   * @param score             得分
   * @param hitInfo           命中信息
   * @param totalScoreRatio   总分
   * @param multiScoreResultInfo
   *
   */
  protected abstract void onScoreUpdated(int score,
        GroveHitInfo hitInfo,
        float totalScoreRatio,
        MultiScoreResultInfo multiScoreResultInfo);

    public int getCurEvaluateIndex() {
        return getEvaluateIndex(mCurStcScore);
    }

  protected abstract void onSeek(int count, int seekTimeMs, int[] volumeScores);
}
