/*
 * Base callback with empty bodies for engine setup and for a competitor's score at a given
 * progress.
 */
package privinix.support.audio.score;

public class SingCompetitionListener {
  public void onEngineInit(SingCompetitor competitor) {
  }

  public void onCompetitorScoreAppear(SingCompetitor competitor, int progress, int score) {
  }
}
