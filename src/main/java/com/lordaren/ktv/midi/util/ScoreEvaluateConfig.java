/*
 * Supplies fixed, ascending score thresholds for ranks and for evaluations, and can multiply a
 * threshold array by a factor.
 */
package com.lordaren.ktv.midi.util;

import com.lordaren.ktv.log.KtvLog;

import java.util.Arrays;

public class ScoreEvaluateConfig {
    public static int[] getRankScores() {
        int[] rankScores = {30, 50, 70, 80, 90, 95};
        // Only the first three of the six thresholds appear in this debug line.
        KtvLog.logDebug("ChallengeUtils", String.format("getRankAvgScores() >>> C:%d, B:%d, A:%d", rankScores[0], rankScores[1], rankScores[2]));
        // Keeps callers able to rely on ascending order, even if the literal above is edited out
        // of order.
        Arrays.sort(rankScores);//make sure that the data is ordered according to size

        return rankScores;
    }

    public static int[] getEvaluateScores() {
        int[] evaluateScores = {75, 85, 90};

        KtvLog.logDebug("ChallengeUtils", String.format("getEvaluateScores() >>> Good:%d, Great:%d, Perfect:%d", evaluateScores[0], evaluateScores[1], evaluateScores[2]));
        Arrays.sort(evaluateScores);

        return evaluateScores;
    }

    /**
     * Changes the given array in place and returns that same array; null or empty input is
     * returned unchanged. For example, {75, 85, 90} with scale 2 becomes {150, 170, 180}.
     */
    public static int[] scaleScores(int[] scores, int scale) {
        if (scores != null && scores.length > 0) {
            for (int i = 0; i < scores.length; i++) {
                scores[i] *= scale;
            }
        }
        return scores;
    }
}
