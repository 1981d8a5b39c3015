/*
 * Interface extending IScoreResult with no members of its own.
 */
package privinix.support.audio.score.multiscore;

import com.tencent.karaoke.audiobasesdk.scorer.IScoreResult;

public interface IMultiScoreResult extends IScoreResult {
}
