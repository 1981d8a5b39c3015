/*
 * Mutable holder for per-dimension scores (stable, rhythm, long tone, dynamic, skill) and skill
 * counts (trill, glint, transliteration), each kept twice: a last value for the latest result and
 * a running total. Getters and setters are plain field access with no validation or adding, so a
 * total changes only through its setter, resetTotalScore or resetAll. resetLastScore, copyFrom and
 * toString touch only the last values, while totalMultiScore reads only the total scores.
 */
package privinix.support.audio.score.multiscore;

public class MultiScoreResultInfo {
	
	/**
	 * Latest scores; resetLastScore zeroes them and copyFrom overwrites them.
	 */
	private int lastStableScore;
	private int lastRhythmScore;
	private int lastLongToneScore;
	private int lastDynamicScore;
	private int lastSkillScore;
	
	/**
	 * Latest skill counts, handled together with the last scores by resetLastScore and copyFrom.
	 */
	private int lastSkillTrillCount;
	private int lastSkillGlintCount;
	private int lastSkillTransliterationCount;
	
	// 需要调用resetTotalScore才会清零
	private int totalStableScore;
	private int totalRhythmScore;
	private int totalLongToneScore;
	private int totalDynamicScore;
  private int totalSkillScore;
	
  /**
   * Total skill counts; totalMultiScore leaves them out, since it averages scores only.
   */
  private int totalSkillTrillCount;
  private int totalSkillGlintCount;
  private int totalSkillTransliterationCount;

  public void setLastDynamicScore(int lastDynamicScore) {
    this.lastDynamicScore = lastDynamicScore;
  }

  public int getLastDynamicScore() {
    return lastDynamicScore;
  }

  public void setLastLongToneScore(int lastLongToneScore) {
    this.lastLongToneScore = lastLongToneScore;
  }

  public int getLastLongToneScore() {
    return lastLongToneScore;
  }

  public void setLastRhythmScore(int lastRhythmScore) {
    this.lastRhythmScore = lastRhythmScore;
  }

  public int getLastRhythmScore() {
    return lastRhythmScore;
  }

  public void setLastSkillScore(int lastSkillScore) {
    this.lastSkillScore = lastSkillScore;
  }

  public int getLastSkillScore() {
    return lastSkillScore;
  }

  public void setLastStableScore(int lastStableScore) {
    this.lastStableScore = lastStableScore;
  }

  public int getLastStableScore() {
    return lastStableScore;
  }

  public void setLastSkillGlintCount(int lastSkillGlintCount) {
    this.lastSkillGlintCount = lastSkillGlintCount;
  }

  public int getLastSkillGlintCount() {
    return lastSkillGlintCount;
  }

  public void setLastSkillTransliterationCount(int lastSkillTransliterationCount) {
    this.lastSkillTransliterationCount = lastSkillTransliterationCount;
  }

  public int getLastSkillTransliterationCount() {
    return lastSkillTransliterationCount;
  }

  public void setLastSkillTrillCount(int lastSkillTrillCount) {
    this.lastSkillTrillCount = lastSkillTrillCount;
  }

  public int getLastSkillTrillCount() {
    return lastSkillTrillCount;
  }

  /**
   * Replaces the total rather than adding to it, so any accumulation has to be done by the caller
   * before setting.
   */
  public void setTotalDynamicScore(int totalDynamicScore) {
    this.totalDynamicScore = totalDynamicScore;
  }

  public int getTotalDynamicScore() {
    return totalDynamicScore;
  }

  public void setTotalLongToneScore(int totalLongToneScore) {
    this.totalLongToneScore = totalLongToneScore;
  }

  public int getTotalLongToneScore() {
    return totalLongToneScore;
  }

  public void setTotalRhythmScore(int totalRhythmScore) {
    this.totalRhythmScore = totalRhythmScore;
  }

  public int getTotalRhythmScore() {
    return totalRhythmScore;
  }

  public void setTotalSkillScore(int totalSkillScore) {
    this.totalSkillScore = totalSkillScore;
  }

  public int getTotalSkillScore() {
    return totalSkillScore;
  }

  public void setTotalStableScore(int totalStableScore) {
    this.totalStableScore = totalStableScore;
  }

  public int getTotalStableScore() {
    return totalStableScore;
  }

  public void setTotalSkillGlintCount(int totalSkillGlintCount) {
    this.totalSkillGlintCount = totalSkillGlintCount;
  }

  public int getTotalSkillGlintCount() {
    return totalSkillGlintCount;
  }

  public void setTotalSkillTransliterationCount(int totalSkillTransliterationCount) {
    this.totalSkillTransliterationCount = totalSkillTransliterationCount;
  }

  public int getTotalSkillTransliterationCount() {
    return totalSkillTransliterationCount;
  }

  public void setTotalSkillTrillCount(int totalSkillTrillCount) {
    this.totalSkillTrillCount = totalSkillTrillCount;
  }

  public int getTotalSkillTrillCount() {
    return totalSkillTrillCount;
  }

  /**
   * Clears last values, then totals; the two groups share no fields, so the order has no effect.
   */
  public void resetAll() {
    this.resetLastScore();
    this.resetTotalScore();
  }

  /**
   * Zeroes the last scores and counts; totals are left as they are.
   */
  public void resetLastScore() {
    this.lastStableScore = 0;
    this.lastRhythmScore = 0;
    this.lastLongToneScore = 0;
    this.lastDynamicScore = 0;
    this.lastSkillScore = 0;

    this.lastSkillTrillCount = 0;
    this.lastSkillGlintCount = 0;
    this.lastSkillTransliterationCount = 0;
  }
  
  /**
   * Copies only the last scores and counts; this object's totals stay unchanged, and a null source
   * changes nothing.
   */
  public void copyFrom(MultiScoreResultInfo resultInfo) {
    if (resultInfo == null) {
      return;
    }
	  this.lastStableScore = resultInfo.lastStableScore;
    this.lastRhythmScore = resultInfo.lastRhythmScore;
    this.lastLongToneScore = resultInfo.lastLongToneScore;
    this.lastDynamicScore = resultInfo.lastDynamicScore;
    this.lastSkillScore = resultInfo.lastSkillScore;

    this.lastSkillTrillCount = resultInfo.lastSkillTrillCount;
    this.lastSkillGlintCount = resultInfo.lastSkillGlintCount;
    this.lastSkillTransliterationCount = resultInfo.lastSkillTransliterationCount;
  }

  /**
   * Zeroes the total scores and counts; last values are left as they are.
   */
  public void resetTotalScore() {
    this.totalStableScore = 0;
    this.totalRhythmScore = 0;
    this.totalLongToneScore = 0;
    this.totalDynamicScore = 0;
    this.totalSkillScore = 0;

    this.totalSkillTrillCount = 0;
    this.totalSkillGlintCount = 0;
    this.totalSkillTransliterationCount = 0;
  }

  /**
   * Integer average of the five total scores, truncated toward zero: 80, 70, 90, 60, 75 sum to 375
   * and give 75, and 81, 70, 90, 60, 75 sum to 376 and still give 75. A sum past Integer.MAX_VALUE
   * wraps negative before the division.
   */
  public int totalMultiScore() {
    return (this.totalStableScore
        + this.totalRhythmScore
        + this.totalLongToneScore
        + this.totalDynamicScore
        + this.totalSkillScore) / 5;
  }

  /**
   * Lists only the last values; totals are not printed.
   */
  @Override
  public String toString() {
    return "MultiScoreResultInfo{" +
        "lastStableScore=" + lastStableScore +
        ", lastRhythmScore=" + lastRhythmScore +
        ", lastLongToneScore=" + lastLongToneScore +
        ", lastDynamicScore=" + lastDynamicScore +
        ", lastSkillScore=" + lastSkillScore +
        ", lastSkillTrillCount=" + lastSkillTrillCount +
        ", lastSkillGlintCount=" + lastSkillGlintCount +
        ", lastSkillTransliterationCount=" + lastSkillTransliterationCount +
        '}';
  }
}
