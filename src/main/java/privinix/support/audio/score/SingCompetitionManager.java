/*
 * Process-wide singleton that runs SingCompetitor setup, entry, exit, pitch shift and scoring on
 * one worker looper, so these steps are handled one at a time in the order they were posted.
 * Public and package methods only post messages; the handler does the work and tracks the single
 * current competitor, releasing the previous one when another enters. postSetup first checks the
 * worker thread and, if it had to recreate it, rebuilds the handler on the new looper before
 * posting. Score frames hold the competitor weakly, so a competitor collected before its frame is
 * handled is skipped.
 */
package privinix.support.audio.score;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import quavolix.common.utils.ThreadWorker;
import privinix.support.audio.source.LyricLoader;
import privinix.support.audio.utils.LogWriter;

public final class SingCompetitionManager {

  private final static SingCompetitionManager instance = new SingCompetitionManager();
  private final static LogWriter logger = new LogWriter("SingCompetition#SingCompetitor");
  /**
   * Static and volatile because restartHandlerThread replaces it under the class lock while
   * postSetup reads it right after.
   */
  private volatile static ThreadWorker handlerThread = null;
  /**
   * Bound to handlerThread's looper; only postSetup replaces it after a restart, and the other
   * post methods send to whichever handler is current.
   */
  private CompetitionHandler handler;
  /**
   * Changed only on the worker looper by enter and exit messages; getCompetitor may read it from
   * any thread.
   */
  private SingCompetitor competitor;
  private volatile boolean enabled = false;

  public SingCompetitor getCompetitor() {
    return competitor;
  }

  private SingCompetitionManager() {
    handlerThread = new ThreadWorker("SingCompetition");
    handler = new CompetitionHandler(handlerThread.getLooper());
  }

  // Recreates the worker thread when its looper thread is missing, dead or blocked.
  private static boolean restartHandlerThread() {
    // Returns true only when a new ThreadWorker was created, which tells postSetup to rebuild the
    // handler; a live thread in any state other than BLOCKED is kept and gives false.
    synchronized (SingCompetitionManager.class) {
      if (handlerThread != null) {
        Looper looper = handlerThread.getLooper();
        if (looper != null) {
          Thread thread = looper.getThread();
          if (thread != null && thread.isAlive() && thread.getState() != Thread.State.BLOCKED) {
            logger.write("restartHandlerThread false");
            return false;
          }
        }
      }
      handlerThread = new ThreadWorker("SingCompetition");
      logger.write("restartHandlerThread true");
      return true;
    }
  }

  public void postSetup(final SingCompetitor competitor) {
    if (competitor == null) {
      return;
    }
    // Rebuilding the handler after a restart sends this message to the new looper rather than the
    // old one.
    if (restartHandlerThread()) {
      handler = new CompetitionHandler(handlerThread.getLooper());
    }
    // sendToTarget only enqueues, so setupEngine runs later on the worker thread, not inside this
    // call.
    Message.obtain(handler, MSG_SETUP_SCORE_ENGINE, competitor).sendToTarget();
  }

  public void setPitchShift(final SingCompetitor competitor, final int pitchShift) {
    if (competitor == null) {
      return;
    }
    // The shift travels in arg1; the handler reads it back with the competitor from obj.
    Message.obtain(handler, MSG_PITCH_SHIFT, pitchShift, 0, competitor).sendToTarget();
  }

  /**
   * A null frame is still posted; on the worker it leads to a throwable that the MSG_SCORE case
   * catches and prints.
   */
  public void postScore(ScoreFrame frame) {
    Message.obtain(handler, MSG_SCORE, frame).sendToTarget();
  }

  private void setupEngine(SingCompetitor competitor) {
    if (competitor != null) {
      competitor.setupEngine();
    }
  }

  /**
   * Only the current competitor is released and cleared; a stale exit for another competitor
   * leaves the current one in place.
   */
  private void releaseCompetitor(SingCompetitor competitor) {
    if (this.competitor == competitor && this.competitor != null) {
      this.competitor.release();
      this.competitor = null;
    }
  }

  /**
   * The entering competitor's engine is started even when it is already current; only a different
   * competitor causes the previous one to be released and replaced. Entering null releases and
   * clears the current one.
   */
  private void enterCompetitor(SingCompetitor competitor) {
    if (competitor != null) {
      competitor.startScoreEngine();
    }
    if (this.competitor == competitor) {
      return;
    }
    if (this.competitor != null) {
      this.competitor.release();
    }
    this.competitor = competitor;
  }

  /**
   * Message codes; handleMessage switches on msg.what, so each value has to stay unique.
   */
  private static final int MSG_SETUP_SCORE_ENGINE = 1;
  private static final int MSG_ENTER = 2;
  private static final int MSG_EXIT = 3;
  private static final int MSG_PITCH_SHIFT = 4;
  private static final int MSG_SCORE = 5;

  private class CompetitionHandler extends Handler {
    private CompetitionHandler(Looper looper) {
      super(looper);
    }

    @Override
    @SuppressWarnings("all")
    public void handleMessage(Message msg) {
      // Each case has its own catch that prints the stack trace, so one failing step doesn't stop
      // later messages; the outer catch silently drops anything else.
      try {
        switch (msg.what) {
          case MSG_SETUP_SCORE_ENGINE:
            try {
              logger.write("MSG_SETUP_SCORE_ENGINE");
              setupEngine((SingCompetitor) msg.obj);
            } catch (Throwable th) {
              th.printStackTrace();
            }
            break;
          case MSG_ENTER:
            try {
              logger.write("MSG_ENTER");
              enterCompetitor((SingCompetitor) msg.obj);
            } catch (Throwable th) {
              th.printStackTrace();
            }
            break;
          case MSG_EXIT:
            try {
              logger.write("MSG_EXIT");
              releaseCompetitor(((SingCompetitor) msg.obj));
            } catch (Throwable th) {
              th.printStackTrace();
            }
            break;
          case MSG_PITCH_SHIFT:
            // The shift is applied on the worker looper, in order with setup and entry for the
            // same competitor.
            try {
              ((SingCompetitor) msg.obj).setPitchShiftOnEngine(msg.arg1);
            } catch (Throwable th) {
              th.printStackTrace();
            }
            break;
          case MSG_SCORE:
            try {
              ScoreFrame frame = (ScoreFrame) msg.obj;
              // A frame without a reference, or whose competitor was collected, is skipped without
              // scoring.
              WeakReference<SingCompetitor> ref = frame.competitor;
              if (ref != null) {
                SingCompetitor competitor = ref.get();
                if (competitor != null) {
                  competitor.scoreOnEngine(frame);
                }
              }
            } catch (Throwable th) {
              th.printStackTrace();
            }
            break;
        }
      } catch (Throwable ex) {
      }
    }
  }

  public static SingCompetitionManager getInstance() {
    return instance;
  }

  /**
   * Only constructs the competitor; setup and entry are separate posts through postSetup and
   * postEnter.
   */
  public SingCompetitor createCompetitor(final LyricLoader loader, final int[] pitches,
                                         final float configSpeed, final String uid, final int maxPitch) {
    return new SingCompetitor(loader, pitches, configSpeed, uid, maxPitch);
  }

  /**
   * Package-private, and a null competitor returns without posting, as in postExit.
   */
  void postEnter(SingCompetitor competitor) {
    if (competitor == null) {
      return;
    }
    Message.obtain(handler, MSG_ENTER, competitor).sendToTarget();
  }

  void postExit(SingCompetitor competitor) {
    if (competitor == null) {
      return;
    }
    Message.obtain(handler, MSG_EXIT, competitor).sendToTarget();
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

}
