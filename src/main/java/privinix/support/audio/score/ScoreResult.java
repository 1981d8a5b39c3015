/*
 * Value object with final fields, returned by SingCompetitor.getScoreResult: the running total,
 * the latest sentence score at or before the queried time with that score's timestamp, and the hit
 * info for that time.
 */
package privinix.support.audio.score;

public final class ScoreResult {
    public final int currentTotalScore;
    /**
     * score and scoreTimestamp are -1 when no sentence score exists yet, and groveHitInfo may be
     * null; the hit info is held by reference.
     */
    public final int score;
    public final long scoreTimestamp;
    public final GroveHitInfo groveHitInfo;

    public ScoreResult(int currentTotalScore, int score, long scoreTimestamp, GroveHitInfo groveHitInfo) {
        this.currentTotalScore = currentTotalScore;
        this.score = score;
        this.scoreTimestamp = scoreTimestamp;
        this.groveHitInfo = groveHitInfo;
    }

    @Override
    public String toString() {
        return "ScoreResult{" +
                "currentTotalScore=" + currentTotalScore +
                ", score=" + score +
                ", scoreTimestamp=" + scoreTimestamp +
                ", groveHitInfo=" + groveHitInfo +
                '}';
    }

    public int getCurrentTotalScore() {
        return currentTotalScore;
    }

    public int getScore() {
        return score;
    }

    public long getScoreTimestamp() {
        return scoreTimestamp;
    }

    public GroveHitInfo getGroveHitInfo() {
        return groveHitInfo;
    }
}
