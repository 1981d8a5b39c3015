/*
 * Records named timing spans for the debug views: begin appends a labelled record to a shared list
 * and notes the start time, and end stamps the elapsed time on it. All state is static and touched
 * under the class lock, with one span open at a time.
 */
package quavolix.common.debugs;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import quavolix.common.utils.TagLogger;

import java.util.LinkedList;
import java.util.List;

public final class DebugTrace {
	private static List<TraceRecord> records = new LinkedList<TraceRecord>();
	private static Thread traceThread;
	private static TraceRecord current;
	private static long startMillis;
	private static long lastStamp;
	private final static TagLogger logger = new TagLogger(DebugTrace.class);
	private final static HandlerThread worker = new HandlerThread("DebugUtils");
	private static Handler workerHandler = null;

	static {
		// Started during class loading so its looper exists when the handler is created.
		worker.start();
		workerHandler = new Handler(worker.getLooper());
	}
	private static final StackDumper dumper = new StackDumper();
	public synchronized static void dumpStack(){
		// Uses the thread from the latest begin, so a call from the worker thread prints the
		// traced thread's stack.
		Thread thread = traceThread != null ? traceThread : Thread.currentThread();
		StackTraceElement[] elements = thread.getStackTrace();
		for (int i = 1; i < elements.length; ++i) {
			logger.logDebug("   [" + i + "] " + elements[i].getClassName() + "." + elements[i].getMethodName() + "()");
		}
		logger.logDebug("-------------");
		logger.logDebug("    ");
	}

	private static class StackDumper implements Runnable {
		public String label;
		public void run() {
			logger.logDebug(" stack begin: " + label);
			dumpStack();
		}
	}

	public synchronized static void begin(String label) {
		traceThread = Thread.currentThread();
		// A new span replaces any open one: after begin A then begin B, the next end closes only B
		// and A keeps elapsed 0.
		current = new TraceRecord();
		current.label = label;
		records.add(current);
		startMillis = SystemClock.uptimeMillis();
	}

	public synchronized static void end() {
		// Measured from the latest begin: begin at uptime 1000 and end at 1016 gives 16 ms. An end
		// with no open span changes nothing.
		long elapsedTime = SystemClock.uptimeMillis() - startMillis;
		if (current != null) {
			current.elapsed = elapsedTime;
			current = null;
		}
	}

	public static class TraceRecord {
		long elapsed;
		String label;
	}
}
