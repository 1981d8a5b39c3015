/*
 * Receives score notices keyed by type and key, and status strings, each with a show flag.
 */
package privinix.support.audio.score;

public interface ScoreNotifier {
  void notifyScore(String scoreType, int key, boolean show);

  void notifyStatus(String status, boolean show);
}
