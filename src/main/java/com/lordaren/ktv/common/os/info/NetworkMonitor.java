/*
 * Tracks the device's active network through the platform ConnectivityManager and tells registered
 * listeners when it changes. Each refresh path funnels into updateNetwork, which applies a
 * two-second throttle. It then runs queryNetworkState either inline or on a lazily created worker
 * thread. The query builds a NetworkState and hands it to updateState, which keeps the current and
 * previous snapshot under the class lock. When the snapshot differs, notifyListeners is posted to
 * the main looper. init must run first, because every query reads the stored Application.
 */
package com.lordaren.ktv.common.os.info;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.lordaren.ktv.log.KtvLog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkMonitor {

	private static Application application;
	/**
	 * Holds the latest snapshot; it stays null until the first query, and getServiceProvider and
	 * refresh treat null as no provider and not connected.
	 */
	private static NetworkState currentState;
	/**
	 * Set to the replaced snapshot only when the state actually changes, so it stays null after
	 * the first query.
	 */
	private static NetworkState previousState;

	private static ServiceProvider provider;

	private static HandlerThread workerThread;
	private static Handler workerHandler;
	private static Handler.Callback workerCallback;
	private static Handler mainHandler;

	/**
	 * Start time of the last accepted updateNetwork call; unthrottled calls also move it, so they
	 * open a new throttle window.
	 */
	private static volatile long lastRefreshTime;

	/**
	 * The periodic check queries in the background, unthrottled, and reads the APN name from the
	 * network's extra info.
	 */
	private static final NetworkCheckTask checker = new NetworkCheckTask() {
		@Override
		public void check() {
			updateNetwork(true, false, true);
		}
	};

	/**
	 * Listeners are held weakly, so a caller must keep its own strong reference or it stops
	 * receiving callbacks once collected.
	 */
	private static final List<WeakReference<NetworkStateListener>> listeners = new CopyOnWriteArrayList<WeakReference<NetworkStateListener>>();

	public static void init(Application app) {
		application = app;

		// The first query is posted to the worker thread, so the initial state is recorded
		// asynchronously after init returns.
		updateNetwork(true, false, true);
		checker.start();

		workerCallback = new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				return false;
			}

		};

		// Resets the throttle window so the first throttled refresh after init is not dropped.
		lastRefreshTime = 0L;
	}

	public static Application getApplication() {
		return application;
	}

	public static boolean refreshThrottled() {
		return refresh(true, true);
	}

	/**
	 * In background mode the query runs later, so the returned flag reflects the state known
	 * before this refresh.
	 */
	public static boolean refresh(boolean background, boolean throttled) {
		updateNetwork(background, throttled, false);

		return getCurrentState() != null ? getCurrentState().isConnected()
				: false;
	}

	public static ServiceProvider getServiceProvider() {
		NetworkState state = getCurrentState();

		return state != null ? state.getAccessPoint().getProvider()
				: ServiceProvider.NONE;
	}

	public static void addListener(NetworkStateListener listener) {
		synchronized (listeners) {
			// Walks backwards so removals do not shift unvisited indices; it drops cleared
			// references and any earlier entry for the same instance, so re-adding a listener
			// moves it to the end instead of duplicating it.
			for (int i = listeners.size() - 1; i >= 0; i--) {
				WeakReference<NetworkStateListener> ref = listeners.get(i);

				if (ref == null || ref.get() == null
						|| ref.get() == listener) {
					listeners.remove(i);
				}
			}

			listeners.add(new WeakReference<NetworkStateListener>(listener));
		}
	}

	public static void removeListener(NetworkStateListener listener) {
		synchronized (listeners) {
			WeakReference<NetworkStateListener> ref = null;

			// Matches with equals rather than identity and removes only the first match; when
			// nothing matches, nothing is removed.
			for (WeakReference<NetworkStateListener> item : listeners) {
				NetworkStateListener tmp = item.get();

				if (tmp != null && tmp.equals(listener)) {
					ref = item;
					break;
				}
			}

			listeners.remove(ref);
		}
	}

	private static void notifyListeners() {
		if (listeners == null) {
			return;
		}

		synchronized (listeners) {
			// Iterates a snapshot, so a listener that adds or removes listeners during its
			// callback does not affect this pass.
			CopyOnWriteArrayList<WeakReference<NetworkStateListener>> copy = new CopyOnWriteArrayList<WeakReference<NetworkStateListener>>(
					listeners);

			for (WeakReference<NetworkStateListener> ref : copy) {
				NetworkStateListener listener = ref.get();

				if (listener != null) {
					listener.onNetworkStateChanged(getPreviousState(),
							getCurrentState());
				}
			}
		}
	}

	private static volatile NetworkStateListener listener = null;

	public static boolean updateNetwork(boolean background, boolean throttled,
			boolean informApplication) {
		final long curr = System.currentTimeMillis();

		// For example, a throttled call at 1000 ms after an accepted call at 0 ms is dropped
		// because 1000 < 2000.
		if (throttled && (curr - lastRefreshTime < 2 * 1000)) {
			return false;
		}

		lastRefreshTime = curr;

		if (background) {
			if (workerThread == null) {
				workerThread = new HandlerThread("KtvSdk.NetworkDash.Worker");
				workerThread.start();

				workerHandler = new Handler(workerThread.getLooper(),
						workerCallback);
			}

			workerHandler.post(new Runnable() {

				@Override
				public void run() {
					queryNetworkState(informApplication);
				}

			});

			// Background queries always report false here; the change is delivered later through
			// the listeners.
			return false;
		} else {
			return queryNetworkState(informApplication);
		}
	}

	private static boolean queryNetworkState(boolean informApplication) {
		// Holding the class lock serialises worker and inline queries, so two snapshots cannot
		// interleave in updateState.
		synchronized (NetworkMonitor.class) {
			NetworkInfo networkInfo = null;

			try {
				ConnectivityManager cm = (ConnectivityManager) getApplication()
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				if (cm == null) {
					return false;
				}

				// If getting the service or the active network throws, networkInfo stays null and
				// the state becomes the shared empty, disconnected one.
				networkInfo = cm.getActiveNetworkInfo();
			} catch (Error e) {

			} catch (Exception e) {

			}

			NetworkState state = NetworkState
					.fromNetworkInfo(networkInfo, informApplication);
			boolean diff = updateState(state);

			if (diff) {
				if (listener != null) {
					listener.onNetworkStateChanged(getPreviousState(),
							getCurrentState());
				}

				if (mainHandler == null) {
					mainHandler = new Handler(Looper.getMainLooper());
				}

				// Listener callbacks run on the main thread, whichever thread ran the query.
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						notifyListeners();
					}

				});
			}

			return diff;
		}
	}

	public static NetworkState getCurrentState() {
		return currentState;
	}

	protected static NetworkState getPreviousState() {
		return previousState;
	}

	protected static boolean updateState(NetworkState state) {
		synchronized (NetworkMonitor.class) {
			boolean result = false;
			boolean output = false;

			// the first state is only recorded and logged, not reported as a change
			if (currentState == null) {
				previousState = currentState;
				currentState = state;

				output = true;
			}

			// After the first assignment this compares the state with itself, so the first call
			// logs but returns false; later calls compare connection, type and APN name.
			if (!currentState.equals(state)) {
				previousState = currentState;
				currentState = state;

				result = true;
				output = true;
			}

			if (output) {
				KtvLog.logInfo("KtvNetworkObserver", "LAST -> "
						+ previousState, null);
				KtvLog.logInfo("KtvNetworkObserver", "CURR -> "
						+ currentState, null);
			}

			return result;
		}
	}
}
