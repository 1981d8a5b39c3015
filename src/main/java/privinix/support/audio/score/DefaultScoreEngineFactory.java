/*
 * Chooses the scoring engine from the multi-score source: a null or empty source gives a
 * NormalScoreEngine, anything else an AudioMultiScorer. The passed ScoreConfig is changed in place
 * so that multi-score and the bottom-up plan match that choice, whatever the caller set.
 */
package privinix.support.audio.score;

import android.text.TextUtils;

import com.tencent.karaoke.audiobasesdk.scorer.ScoreConfig;

import privinix.support.audio.score.multiscore.AudioMultiScorer;
import privinix.support.audio.source.LyricLoader;

public class DefaultScoreEngineFactory implements ScoreEngineFactory {
    @Override
    public ScoreEngine createEngine(LyricLoader input, int[] times, ScoreConfig builder, String multiScoreSource, int multiSentenceCount) {
        if (!TextUtils.isEmpty(multiScoreSource)) {

            builder.setEnableBottomUpPlan(false);
            builder.setEnableMultiScore(true);

            return new AudioMultiScorer(builder, input, times, multiSentenceCount, multiScoreSource);
        }

        builder.setEnableBottomUpPlan(true);
        builder.setEnableMultiScore(false);
        return new NormalScoreEngine(input, times, builder);

    }

}
