/*
 * Debug mode is on only while the marker file /sdcard/.dev_debug exists.
 */
package quavolix.common.debugs;

import java.io.File;

public class DebugFlags {
	
	public static boolean isDebugEnabled() {
		File f = new File("/sdcard/.dev_debug");
		return f.exists();
	}
}
