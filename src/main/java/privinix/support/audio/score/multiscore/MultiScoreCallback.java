/*
 * Receives multi-dimension scoring results: onSentenceScore per finished sentence with dimension
 * scores and skill counts, onFinalScore with overall dimension scores and sentence counts, and
 * onScore with a total and progress in seconds.
 */
package privinix.support.audio.score.multiscore;

/**
 * 多维度评分回调
 */

public interface MultiScoreCallback {
    void onScore(int totalScore, float progressSeconds);
    void onSentenceScore(int lyricScore,
                         float startTime,
                         int longtoneScore,
                         int rhythmScore,
                         int stableScore,
                         int dynamicScore,
                         int skillScore,
                         int trillCount,
                         int glintCount,
                         int transliterationCount);
    void onFinalScore(int longToneSocre, int rhythmScore, int stableScore, int dynamicScore, int skillScore, int validSentenceCount, int sentenceNum);
}
