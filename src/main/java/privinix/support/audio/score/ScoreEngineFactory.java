/*
 * Builds a ScoreEngine from a lyric loader, a pitch array, a score config, an id string and a
 * maximum pitch.
 */
package privinix.support.audio.score;

import com.tencent.karaoke.audiobasesdk.scorer.ScoreConfig;

import privinix.support.audio.source.LyricLoader;

public interface ScoreEngineFactory {
  ScoreEngine createEngine(LyricLoader loader, int[] pitches, ScoreConfig config, String id, int maxPitch);
}
