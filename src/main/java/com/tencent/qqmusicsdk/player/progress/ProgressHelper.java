/*
 * Drives periodic progress callbacks on the Looper given to the constructor. Callback additions,
 * clearing and ticks all go through one Handler, so the callback list is only touched on that
 * looper thread. startProgress schedules a tick after 500 ms. A tick reschedules itself every 800
 * ms only while the stored play state is a timeout code. stopProgress drops pending messages and
 * then posts a clear of the callback list.
 */
package com.tencent.qqmusicsdk.player.progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqmusicsdk.player.PlayerErrors;
import com.lordaren.ktv.log.KtvLog;

import java.util.ArrayList;

public class ProgressHelper implements Handler.Callback {

	private int playState;

	private ArrayList<ProgressCallback> callbacks = new ArrayList<ProgressCallback>();
	
	/**
	 * These are the Message.what codes that handleMessage uses to route work.
	 */
	private int MSG_PROGRESS = 1,
				MSG_ADD_CALLBACK = 2,
				MSG_REMOVE_CALLBACK = 3,
				MSG_CLEAR_CALLBACKS = 4;

	private Handler handler = null;

	public ProgressHelper(Looper looper) {
		handler = new Handler(looper, this);
	}

	public void setPlayState(int playState) {
		this.playState = playState;
	}

	public void addProgressCallback(ProgressCallback callback) {
		KtvLog.w("ProgressHelper", "[setProgressInterface] progressInterface==null?" + (callback==null));
		// The add is posted rather than applied directly, keeping list changes on the handler
		// thread. Duplicates are dropped when the message is handled.
		Message.obtain(handler, MSG_ADD_CALLBACK, callback).sendToTarget();
	}
	
	private void notifyProgress() {
		if (callbacks == null) {
			return;
		}

		ProgressCallback callback = null;
		int size = callbacks.size();
		// The size is read once. A callback that calls addProgressCallback only posts a message,
		// so the list cannot change during this loop. Each call is wrapped so that one throwing
		// callback does not stop the rest.
		for (int i = 0; i < size; ++i) {
			callback = callbacks.get(i);
			if (callback != null) {
				try {
					callback.onProgress();
				} catch (Throwable e) {
					e.printStackTrace();
					KtvLog.w("ProgressHelper", "[refreshProgress] " + e.toString());
				}
			}
		}
	}

	public void startProgress() {
		KtvLog.i("ProgressHelper", "startProgressEventHandler");
		// Removing first keeps at most one pending tick when startProgress is called repeatedly.
		handler.removeMessages(MSG_PROGRESS);
		handler.sendEmptyMessageDelayed(MSG_PROGRESS, 500);
	}
	
	public void onPlayerStateChanged(int oldValue, int newValue) {
		// Any stop, pause or timeout code restarts ticking, and oldValue is ignored. This method
		// does not update playState, which is what controls rescheduling.
		if (PlayerErrors.isTimeoutError(newValue)
				|| PlayerErrors.isStopError(newValue)
				|| PlayerErrors.isPauseError(newValue)) {
			startProgress();
		}
	}
	
	public void stopProgress() {
		// This removes pending ticks and any queued add messages. Because the clear is posted
		// afterwards, a callback added after this call is queued behind the clear and survives it.
		handler.removeCallbacksAndMessages(null);
		Message.obtain(handler, MSG_CLEAR_CALLBACKS).sendToTarget();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		if (MSG_PROGRESS == msg.what) {
			try {

				// Only the play state from setPlayState decides this, and only timeout codes 4,
				// 401 and 601 keep the 800 ms loop going. The next tick is queued before notifying
				// the callbacks.
				if (PlayerErrors.isTimeoutError(playState)) {
					handler.sendEmptyMessageDelayed(msg.what, 800);
				}

				notifyProgress();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (MSG_ADD_CALLBACK == msg.what) {
			Object obj = msg.obj;
			if (obj instanceof ProgressCallback && !callbacks.contains(obj)) {
				callbacks.add((ProgressCallback)obj);
			}
		} else if (MSG_REMOVE_CALLBACK == msg.what) {
			Object obj = msg.obj;
			if (obj instanceof ProgressCallback) {
				callbacks.remove((ProgressCallback)obj);
			}
		} else if (MSG_CLEAR_CALLBACKS == msg.what) {
			callbacks.clear();
		}

		// True is returned for every message, including unknown codes.
		return true;
	}

}
