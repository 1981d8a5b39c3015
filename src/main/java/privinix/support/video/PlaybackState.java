/*
 * Exposes a player's current playback position and whether it is playing.
 */
package privinix.support.video;

public interface PlaybackState {

    /**
     * 获取播放时间位置
     * @return 位置
     */
    long getPlaybackPosition();

    boolean isPlaying();
}
