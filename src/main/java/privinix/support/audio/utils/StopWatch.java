/*
 * Times the gap between calls on uptime: start sets the reference, and each lap returns the
 * milliseconds since the last start or lap and resets the reference. lap logs the gap unless tag
 * is null, and a lap before start measures from uptime 0.
 */
package privinix.support.audio.utils;

import android.os.SystemClock;

public class StopWatch {

	private LogWriter logger;
	long startTime;
	
	public StopWatch(LogWriter logger) {
		this.logger = logger;
	}
	
	public void start() {
		startTime = SystemClock.uptimeMillis();
	}
	
	public long lap(String tag) {
		long time = SystemClock.uptimeMillis() - startTime;
		startTime = SystemClock.uptimeMillis();
		if(tag != null) {
			logger.write(tag + " use " + time + " ms"); 
		}
		return time;
	}
}
