/*
 * Closeable scoring engine contract: audio is written in, seek and reset move or clear its state,
 * four listeners receive results, events, notes and multi-scores, and getters read scores and
 * pitches.
 */
package privinix.support.audio.score;

import java.io.Closeable;

import privinix.support.audio.score.multiscore.MultiScoreCallback;

public interface ScoreEngine extends Closeable {

  int seek(long progress);

  int writeAudio(byte[] data, int offset, int length);

  void reset();

  void setPitchShift(int ps);

  void setResultListener(GroveHitCallback listener);

  void setEventListener(ScoreNotifier listener);

  void setNoteListener(NoteItemCallback listener);

  void setMultiScoreListener(MultiScoreCallback listener);

  int getScore();

  int getTotalScore();

  int[] getPitches();
}
