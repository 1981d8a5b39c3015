/*
 * Turns a total score into a level by counting how many scaled thresholds it reaches, and maps
 * that level to a letter grade. It also holds a process-wide score factor that callers set through
 * setScoreFactor.
 */
package privinix.support.player;

import com.lordaren.ktv.log.KtvLog;

public class ScoreUtil {
  public static int[] SCORE_LEVELS_A = {60, 70, 80, 90, 95, 100};
  public static int[] SCORE_LEVELS_B = {30, 50, 70, 80, 90, 95};
  /**
   * Shared, mutable static state. getScoreLevel takes its own int factor and does not read this
   * field.
   */
  public static float scoreFactor = 1.0f;

  public static void setScoreFactor(float factor) {
    // The factor is forced to at least 1 and made positive, so -2 becomes 2 and 0.5 becomes 1.
    scoreFactor = Math.max(1f, Math.abs(factor));
    KtvLog.logDebug("ScoreUtil", "setScoreFactor " + scoreFactor);
  }

  /**
   * Levels 1 to 6 map to C, B, A, S, SS and SSS. Level 0 and any other value fall to the default
   * and also give C.
   */
  public static String getScoreGrade(int level) {
    switch (level) {
      case 1:
      default:
        return "C";
      case 2:
        return "B";
      case 3:
        return "A";
      case 4:
        return "S";
      case 5:
        return "SS";
      case 6:
        return "SSS";
    }
  }

  /**
   * Returns 0 when the score or the factor is not positive; otherwise it returns the number of
   * SCORE_LEVELS_B thresholds, taken in order, that the score reaches. For example, a score of 75
   * with factor 1 meets 30, 50 and 70, giving level 3 and grade A.
   */
  public static int getScoreLevel(int totalScore, int scoreFactor) {
    int level = 0;
    if (totalScore > 0 && scoreFactor > 0) {
      int index = 0;
      int count = SCORE_LEVELS_B.length;
      int totalScoreCalc = totalScore;
      // Multiplying by 100 and then dividing each threshold by 100 scales every threshold by the
      // factor. With factor 2 the first two thresholds become 60 and 100, so a score of 75 stops
      // at level 1.
      scoreFactor *= 100;
      // The loop stops at the first threshold not reached, so a score can never skip a level.
      while (index < count && totalScoreCalc >= SCORE_LEVELS_B[index] * scoreFactor / 100) {
        index++;
        level++;
      }

      if (level > SCORE_LEVELS_B.length) {
        level = SCORE_LEVELS_B.length - 1;
      }

      return level;
    }

    return level;
  }
}
