/*
 * Process-wide singleton that forwards raw audio byte ranges to at most one listener, held by weak
 * reference so the dispatcher doesn't keep it alive.
 */
package privinix.support.audio.score;

import java.lang.ref.WeakReference;

public final class AudioDataDispatcher {

  private static final AudioDataDispatcher instance = new AudioDataDispatcher();

  public static synchronized AudioDataDispatcher getInstance() {
    return instance;
  }

  private WeakReference<AudioDataListener> listener;

  private AudioDataDispatcher() {
  }

  public void dispatch(byte[] data, int offset, int length) {
    // The field is read once into a local so the checks and the call use the same reference; data
    // is dropped when no listener is set or it was collected.
    WeakReference<AudioDataListener> listenerRef = this.listener;
    if (listenerRef == null) {
      return;
    }
    AudioDataListener listener = listenerRef.get();
    if (listener == null) {
      return;
    }
    listener.onAudioData(data, offset, length);
  }

}
