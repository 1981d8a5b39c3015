/*
 * Counts down audio chunks that hold varied byte values, working only while state is 0. feed
 * reports true once the countdown set by the constructor or setRemaining reaches zero.
 * setRemaining also clears the processed-chunk count. shouldRun separately limits how often a
 * caller proceeds, using uptime and the interval.
 */
package privinix.support.audio.utils;

import android.os.SystemClock;

public class SilenceDetector {
	
	private int remaining = 0;
	private int state = 0;
	private int processedCount = 0;
	private long lastTimeMs = 0;
	private final long intervalMs;
	
	public SilenceDetector(int state, int init, long intervalMs) {
		assert init > 0;
		this.state = state;
		remaining = init;
		this.intervalMs = intervalMs;
	}
	
	public boolean feed(byte[] b, int off, int len) {
		
		if (!isState(0)) {
			return false;
		}
		
		processedCount++;
		
		int bits = 0;
		
		// Bit 1 marks bytes 0 or 1, bit 2 larger bytes and bit 4 negative ones. A chunk like {0,
		// 5, −3} sets all three and lowers remaining once, however long the chunk is.
		for (int i = off; i < off + len; i++) {

			byte x = b[i];

			if (x == 0 || x == +1) {
				bits |= 0x1;
			}

			if (x > +1) {
				bits |= 0x2;
			}

			if (x <= -1) {
				bits |= 0x4;
			}

			if ((bits & 0x7) == 0x7) {
				remaining--;
				break;
			}
		}
		
		return isExhausted();
	}
	
	public static double volumeOf(byte[] b) {
		return AudioUtils.calculateVolume(b, b.length);
	}
	
	public boolean isState(int state) {
		return this.state == state;
	}
	
	public int getProcessedCount() {
		return processedCount;
	}
	
	public boolean isExhausted() {
		return remaining <= 0;
	}
	
	/**
	 * Returns false until intervalMs has passed since the last true result.
	 */
	public boolean shouldRun() {
		// interval
		if((SystemClock.uptimeMillis() - lastTimeMs) < intervalMs) {
			return false;
		}
		lastTimeMs = SystemClock.uptimeMillis();
		return true;
	}
	
	public void setRemaining(int remaining) {
		this.remaining = remaining;
		this.processedCount = 0;
	}
}
