/*
 * Thin wrapper over TaggedLogger: write logs at info level, and setAutoFlush and isReady set and
 * read the logger's enabled flag, so setAutoFlush(false) silences it.
 */
package privinix.support.audio.utils;

import com.lordaren.ktv.log.TaggedLogger;

@Deprecated
public class LogWriter {
	
	private TaggedLogger writer;
	
	public LogWriter(String tag) {
		this(tag, true);
	}
	
	public LogWriter(String tag, boolean enabled) {
		writer = new TaggedLogger(tag, enabled);
	}
	
	public void write(String message) {
		writer.infoMessage(message);
	}
	
	public boolean isReady() {
		return writer.isEnabled();
	}
	
	public void setAutoFlush(boolean autoflush) {
		writer.setEnabled(autoflush);
	}
}
