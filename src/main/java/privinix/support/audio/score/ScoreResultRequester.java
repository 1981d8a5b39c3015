/*
 * Looks up score results by playback time and reports the current MIDI time.
 */
package privinix.support.audio.score;

/**
 * 按播放时间轴获取得分结果
 */

public interface ScoreResultRequester {

    ScoreResult getScoreResult(long timeStampMs);

    long getMidiTime();
}
