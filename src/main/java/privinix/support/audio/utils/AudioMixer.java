/*
 * Wraps a KaraMixer behind a closed flag, with every call synchronized on the instance, so init,
 * mix and close never overlap. After close, init does nothing and mix returns 0 without touching
 * the mixer. A second close returns early, so destory runs once.
 */
package privinix.support.audio.utils;

import com.tencent.karaoke.audiobasesdk.KaraMixer;
import com.tencent.karaoke.audiobasesdk.MixConfig;

import java.io.Closeable;
import java.io.IOException;

/**
 * 混音器
 */
public final class AudioMixer implements Closeable {

	private boolean closed = false;
	private KaraMixer mixer;

	public AudioMixer() {
		mixer = null;
		mixer = new KaraMixer();
	}

	public synchronized int mix(byte[] buf1, int pos1, byte[] buf2, int pos2, byte[] buf, int pos, MixConfig config) {
		if (closed) {
			return 0;
		}

		return mixer.mix(buf1, pos1, buf2, pos2, buf, pos, config);
	}

	public synchronized void init(MixConfig config) {
		if (closed) {
			return;
		}

		mixer.init(config);
	}

	@Override
	public synchronized void close() throws IOException {
		if (closed) {
			return;
		}

		closed = true;
		mixer.destory();
	}
}
