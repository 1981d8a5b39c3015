/*
 * Singleton background thread that holds one SingCompetitor2 at a time and changes it only through
 * messages handled on its own looper. Setting a new competitor releases the previous one, and a
 * release message clears the slot. Messages are handled one at a time on that looper, so the swaps
 * need no lock.
 */
package privinix.support.audio.score;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import privinix.support.audio.utils.LogWriter;

public final class SingCompetitionCompatThread extends HandlerThread {

  private final static SingCompetitionCompatThread instance = new SingCompetitionCompatThread();
  private final static LogWriter logger = new LogWriter("SingCompetitionCompatV53");
  private CompatHandler handler;
  private SingCompetitor2 competitor;
  private boolean enabled = false;

  public SingCompetitor2 getCompetitor() {
    return competitor;
  }

  /**
   * start() has to come before getLooper(), which returns null for a thread that isn't alive and
   * otherwise waits until the looper exists.
   */
  private SingCompetitionCompatThread() {
    super("SingCompetitionCompatV53");
    start();
    handler = new CompatHandler(getLooper());
  }

  /**
   * The held competitor is released only when it is the one passed in; the slot is set to null
   * either way.
   */
  private void releaseCompetitor(SingCompetitor2 competitor) {
    if (this.competitor == competitor && this.competitor != null) {
      this.competitor.release();
    }
    this.competitor = null;
  }

  /**
   * Passing the current competitor again leaves it untouched rather than releasing it; otherwise
   * the old one is released first. Passing null releases and clears the current one.
   */
  private void setCompetitor(SingCompetitor2 competitor) {
    if (this.competitor == competitor) {
      return;
    }
    if (this.competitor != null) {
      this.competitor.release();
    }
    this.competitor = competitor;
  }

  private static final int MSG_ENTER = 1;
  private static final int MSG_RELEASE = 2;

  private class CompatHandler extends Handler {
    private CompatHandler(Looper looper) {
      super(looper);
    }

    @Override
    @SuppressWarnings("all")
    public void handleMessage(Message msg) {
      // A throwable thrown while handling a message is swallowed here, so it doesn't escape the
      // looper thread.
      try {
        switch (msg.what) {
          case MSG_ENTER:
            setCompetitor(((SingCompetitor2) msg.obj));
            break;
          case MSG_RELEASE:
            releaseCompetitor(((SingCompetitor2) msg.obj));
            break;
        }
      } catch (Throwable ex) {
      }
    }
  }

  public static SingCompetitionCompatThread getInstance() {
    return instance;
  }
}
