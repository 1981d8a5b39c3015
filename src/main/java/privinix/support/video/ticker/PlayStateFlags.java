package privinix.support.video.ticker;

/**
 * Paused and ended flags of one render, read from other threads.
 */
public class PlayStateFlags {
    /**
     * Volatile, so a write on one thread is seen by the next read on another; the two flags are
     * not updated together atomically.
     */
    private volatile boolean paused;
    private volatile boolean ended;

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isEnded() {
        return ended;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }
}
