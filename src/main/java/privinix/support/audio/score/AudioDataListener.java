/*
 * Callback that receives a range of raw audio bytes as array, offset and length.
 */
package privinix.support.audio.score;

public interface AudioDataListener {
  void onAudioData(byte[] data, int offset, int length);
}
