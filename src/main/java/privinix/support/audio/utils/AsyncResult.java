/*
 * Runs compute() on a worker thread that the constructor starts at once, and lets callers wait a
 * bounded time for its value. run() stores the value, marks failure if compute throws, and sets
 * finished either way. awaitResult joins the worker and gives the stored value only when the work
 * finished without throwing; otherwise it gives the caller's default.
 */
package privinix.support.audio.utils;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncResult<T> implements Runnable {
	
	private static final LogWriter log = new LogWriter("BlockAsyncResult");

	private volatile T result;
	private volatile AtomicBoolean finished;
	private volatile AtomicBoolean failed;
	private volatile Thread worker;
	
	public AsyncResult() {
		finished = new AtomicBoolean(false);
		failed = new AtomicBoolean(false);
		startWorker();
	}
	
	private void startWorker() {
		// Worker thread in the thread group of the calling thread
		ThreadGroup group = Thread.currentThread().getThreadGroup();
		worker = new Thread(group, this, "BlockAsyncResult", -524288);
		worker.start();
	}

	@Override
	public void run() {
		try {
			result = compute();
		} catch (Throwable t) {
			t.printStackTrace();
			failed.set(true);
		} finally {
			finished.set(true);
		}
	}
	
	public T awaitResult(long timeout, T defValue) {
		try {
			// A timeout of 0 makes join wait until the worker ends; after an interrupt the flags
			// are still checked, so unfinished work yields defValue.
			worker.join(timeout);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return finished.get() && !failed.get() ? result : defValue;
	}
	
	protected abstract T compute();
}
