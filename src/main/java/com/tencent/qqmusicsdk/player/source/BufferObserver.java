/*
 * Polls a host about once a second on a looper thread to detect stalled buffering. Each check
 * reads position and duration and raises the buffer percent to at least the played percent. It
 * then counts consecutive checks in which the percent did not change. Once that count goes past
 * maxRetryTimes outside the states 5 to 8, it calls host.onBufferTimeout and stops rescheduling.
 * Polling begins with scheduleCheck; after stop(), every later check returns early.
 */
package com.tencent.qqmusicsdk.player.source;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lordaren.ktv.log.KtvLog;

public class BufferObserver implements Handler.Callback {

	private String tag = "BufferObserver";
	private String desc;
	private BufferObserverHost host;
	private Handler handler;
	private final int maxRetryTimes;

	private long position, duration;
	private long lastBufferPercent = 0L;
	private long bufferPercent = 0L;
	private volatile int retryTimes = 0;
	private boolean stopped = false;

	public BufferObserver(BufferObserverHost host, Looper bufferLooper,
			String logPrefix, String desc, int maxRetryTimes) {
		// The looper is chosen in this order: the one passed in, then the current thread's, then
		// the main looper.
		if (bufferLooper == null) {
			bufferLooper = Looper.myLooper();
		}

		if (bufferLooper == null) {
			bufferLooper = Looper.getMainLooper();
		}

		this.handler = new Handler(bufferLooper, this);
		this.tag = logPrefix + tag;
		this.host = host;
		// A null or empty desc becomes "", so log lines then carry "[]".
		this.desc = TextUtils.isEmpty(desc) ? "" : desc;
		this.maxRetryTimes = maxRetryTimes;
	}

	public void setRetryTimes(int retryTimes) {
		this.retryTimes = retryTimes;
	}

	public int getRetryTimes() {
		return retryTimes;
	}

	@Override
	public boolean handleMessage(Message msg) {
		try {
			position = host.getPosition();
			duration = host.getDuration();

			bufferPercent = getBufferPercent();
			if (bufferPercent != 100 && duration > 0) {
				try {
					// The played fraction acts as a floor for the buffer percent and is truncated
					// toward zero. For example, position 30000 and duration 120000 give 25.
					float posF = Float.parseFloat(String.valueOf(position));
					int f = (int) ((posF * 100) / duration);
					if (bufferPercent < f) {
						bufferPercent = f;
					}
				} catch (Exception ex) {
					logDebug(" cal exception--->" + ex.getMessage());
					ex.printStackTrace();
				}
			}
			logDebug(" currTime: " + position + " prePercent:  "
					+ lastBufferPercent + " bufferPercent:  " + bufferPercent);

			int playState = host.getPlayState();
			logDebug("bufferPercent = " + bufferPercent + " and retryTimes = "
					+ retryTimes + "   getPlayState " + playState
					+ ", MaxBufferRetryTimes=" + maxRetryTimes);

			// Host values are still read and logged after stop, but nothing is rescheduled.
			if (stopped) {
				logDebug(" is Stopped");
				return true;
			}

			// A full buffer ends polling without rescheduling.
			if (bufferPercent == 100L) {
				return true;
			}

			// Any change in the percent counts as progress and resets the stall counter.
			if (lastBufferPercent != bufferPercent) {
				lastBufferPercent = bufferPercent;
				retryTimes = 0;
			}

			else {

				logDebug("bufferPercent = " + bufferPercent + " and retryTimes = "
						+ retryTimes + "   getPlayState " + playState);

				// 暂停、停止、播放完成时不进重连。
				// 连续重连次数超过MaxBufferRetryTimes次，触发超时事件。
				if (playState == 5 || playState == 7 || playState == 8 || playState == 6) {
					logDebug("WARNING: Now in pause \u3001 stop \u3001error or playback completed, ignore percent :"
							+ retryTimes);
				} else {
					++retryTimes;
					// The counter must exceed the limit, so with a maximum of 3 the fourth
					// unchanged check fires the timeout. The counter is then reset, and polling
					// stays off until scheduleCheck is called again.
					if (retryTimes > maxRetryTimes) {
						retryTimes = 0;
						logDebug("postBufferingTimeout networkUnAvailable ");
						host.onBufferTimeout();
						return true;
					}
				}

			}
			// An exception skips this line and goes to the catch, which also stops polling.
			scheduleCheck(1000);
		} catch (Exception e) {
			logError(e);
		}

		return true;
	}

	public long getBufferPercent() {
		return bufferPercent;
	}

	private void logDebug(String msg) {
		KtvLog.w(tag, "[" + desc + "] " + msg);
	}

	private void logError(Throwable e) {
		KtvLog.e(tag, "[" + desc + "] " + e.getLocalizedMessage(), e);
	}

	/**
	 * handleMessage starts from this stored value, so a value set here is kept unless the played
	 * fraction is higher.
	 */
	public void setBufferPercent(int per) {
		bufferPercent = per;
	}

	/**
	 * Removing what 0 first keeps at most one pending check.
	 */
	public void scheduleCheck(long millies) {
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, millies);
	}

	/**
	 * A null token removes every pending message and callback on this handler.
	 */
	public void cancelChecks(Object token) {
		handler.removeCallbacksAndMessages(token);
	}

	public void stop() {
		stopped = true;
		handler.removeMessages(0);
	}

	public interface BufferObserverHost {
		long getPosition();

		long getDuration();

		int getPlayState();

		void onBufferTimeout();
	}

}
