/*
 * Mutable playback flags; paused and ended have setters and getters, and every flag starts false.
 */
package privinix.support.video.ticker;

public final class PlaybackState {

    private long position = 0L;
    private long duration = 0L;
    private boolean paused = false;
    private boolean stopped = false;
    private boolean ended = false;

    public  void setPaused(boolean b) {
        this.paused = b;
    }

    public void setEnded(boolean b) {
        this.ended = b;
    }

    public boolean isEnded() {
        return ended;
    }

    public boolean isPaused() {
        return paused;
    }

}
