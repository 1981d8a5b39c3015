package privinix.support.video.compat;

import android.media.MediaPlayer;

/**
 * A MediaPlayer whose position and duration read 0 instead of throwing IllegalStateException when
 * the player is not in a state that has them (callbacks read them at any time).
 */
public class SafeMediaPlayer extends MediaPlayer {

    @Override
    public int getCurrentPosition() {
        try {
            return super.getCurrentPosition();
        } catch (IllegalStateException e) {
            // 0 cannot be told apart from a real position at the start.
            return 0;
        }
    }

    @Override
    public int getDuration() {
        try {
            return super.getDuration();
        } catch (IllegalStateException e) {
            // 0 here stands for an unknown duration.
            return 0;
        }
    }
}
