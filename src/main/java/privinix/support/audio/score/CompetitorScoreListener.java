/*
 * Base callback with an empty body that receives a competitor's progress and score.
 */
package privinix.support.audio.score;

public class CompetitorScoreListener {
  public void onScoreUpdate(SingCompetitor2 competitor, int progress, int score) {
  }
}
