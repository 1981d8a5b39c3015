/*
 * Wraps one ScoreEngine for a singer: audio written in yields a score, scores go to the listeners
 * in its set, and release closes the engine once. Scoring and pitch calls first check isEnabled,
 * which needs the enabled flag set and the instance neither stopped nor released, returning 0 or
 * doing nothing otherwise.
 */
package privinix.support.audio.score;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import quavolix.common.utils.ResourceUtils;
import privinix.support.audio.utils.LogWriter;

public class SingCompetitor2 {

  private static final LogWriter logger = new LogWriter("SingCompetitor");
  private static ScoreEngineFactory engineFactory = null;
  private Set<CompetitorScoreListener> listeners = new HashSet<>();
  private boolean hasScored;
  private ScoreEngine engine;
  private AtomicBoolean stopped = new AtomicBoolean(false);
  private AtomicBoolean released = new AtomicBoolean(false);
  private boolean enabled;

  /**
   * Hands audio to the shared dispatcher without scoring it.
   */
  public void dispatchAudio(byte[] data, int offset, int length) {
    AudioDataDispatcher dispatcher = AudioDataDispatcher.getInstance();
    if (dispatcher == null) {
      return;
    }
    dispatcher.dispatch(data, offset, length);
  }

  /**
   * A positive return from writeAudio is used as the score; zero or negative falls back to
   * getScore, e.g. a return of 0 yields engine.getScore().
   */
  public final synchronized int scoreAudio(byte[] data, int offset, long timestamp) {
    if (!isEnabled()) {
      logger.write("score !isEnable");
      return 0;
    }
    int score = engine.writeAudio(data, offset, ((int) timestamp));
    if (offset > 0) {
      this.hasScored = true;
    }
    if (score > 0) {
      return score;
    }
    return getScore();
  }

  public void notifyListeners(int progress, int score) {
    if (!isEnabled()) {
      return;
    }
    // The set is copied under its lock and listeners are called outside it, so a slow listener
    // doesn't hold the lock; one listener's throwable doesn't stop the rest.
    Set<CompetitorScoreListener> set = new HashSet<>();
    synchronized (listeners) {
      set.addAll(listeners);
    }
    for (CompetitorScoreListener sl : set) {
      try {
        sl.onScoreUpdate(this, progress, score);
      } catch (Throwable ignored) {
      }
    }
  }

  synchronized void release() {
    logger.write("release");
    // getAndSet lets only the first call close the engine and clear the listeners; later calls
    // just log.
    if (!released.getAndSet(true)) {
      ResourceUtils.closeQuietly(this.engine);
      synchronized (listeners) {
        listeners.clear();
      }
    }
  }

  public boolean isEnabled() {
    return this.enabled && !stopped.get() && !released.get();
  }

  public int getScore() {
    if (!isEnabled()) {
      return 0;
    }
    try {
      return engine.getScore();
    } catch (Throwable ignored) {
      return 0;
    }
  }

  public void setPitchShift(int pitchShift) {
    if (!isEnabled()) {
      return;
    }
    try {
      engine.setPitchShift(pitchShift);
    } catch (Throwable ignored) {
    }
  }
}
