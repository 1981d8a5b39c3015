/*
 * Shows toast views one at a time inside the content FrameLayout of the most recently resumed
 * activity. A static ToastQueue handles all queue changes as messages on the main looper;
 * advancing it resets the current toast and shows the first waiting one whose host finds a
 * container. After the view's first layout, the toast either animates in, holds and animates out,
 * or simply waits its total duration, then schedules the advance. install must run first so
 * resumed activities are tracked.
 */
package quavolix.common.toast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import quavolix.common.utils.FloatAnimator;
import quavolix.common.utils.ActivityLifecycleCallbacksAdapter;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class ActivityToast extends FloatAnimator implements View.OnLayoutChangeListener {
	private static Application sAppContext;
	private static final ToastQueue sQueue = new ToastQueue();
	//用于标示此刻是否有Toast正显示着
	private static volatile boolean sShowing = false;
	private static final ActivityTracker sActivityTracker = new ActivityTracker();
	private static LogSink sLogSink;
	private int gravity;
	private int animDuration;
	private int displayDelay;
	private boolean fadeEnabled;
	private boolean slideEnabled;
	private FrameLayout.LayoutParams defaultParams;
	private Activity activity;
	/**
	 * True until the exit animation starts; onEnd uses it to tell the end of the entry from the
	 * end of the exit.
	 */
	private boolean showing;
	private boolean layoutHandled;

	// The view of custom toast
	private View view;
	private FrameLayout container;
	private CharSequence message;
	private ToastHost host;

	/**
	 * Keeps the application and starts tracking the resumed activity.
	 *
	 * @param app the application; ignored when null
	 */
	public static void install(Application app) {
		if (app == null) return;

		sAppContext = app;
		// Only later resumes are reported, so an activity already resumed at install time is seen
		// once it resumes again.
		sAppContext.registerActivityLifecycleCallbacks(sActivityTracker);
	}

	public final boolean hasAnimation() {
		return (fadeEnabled || slideEnabled) && animDuration > 0;
	}

	private void animateIn() {
		showing = true;
		// Sets the start pose at once, replacing the huge translation given when the view was
		// added.
		onUpdate(0f);
		animate(view, 0f, 1f, animDuration);
	}

	//默认x毫秒后退出吐司
	private void animateOut() {
		showing = false;
		animateWithDelay(view, 1f, 0f, animDuration, displayDelay);
	}

	private void reset() {
		// Clearing activity makes shouldStop true until the next show.
		stop();
		removeView();
		layoutHandled = false;
		activity = null;
	}

	//开始显示吐司
	private void show() {
		activity = sActivityTracker.activityRef.get();
		//取消所有动画
		stop();
		showing = true;
		addViewToContainer();
	}

	private int totalDuration() {
		// Entry, exit and hold: animDuration 300 and displayDelay 2000 give 600 + 2000 = 2600 ms.
		return (animDuration << 1) + displayDelay;
	}

	//创建包含吐司的View
	private View createView() {
		//吐司容器FrameLayout
		container = host.findContainer();

		// showNext drops a toast that finds no container and tries the next one.
		if (container == null) {
			return null;
		}

		// The earlier view is passed so the host may reuse it.
		view = host.createToastViewFor(this, view, container);
		return view;
	}

	private void removeView() {
		if (container != null && view != null) {
			container.removeViewInLayout(view);
			container = null;
		}
		if (view != null) {
			// Puts the view back at its rest pose so a reused view does not start faded or
			// shifted.
			onUpdate(1f);
		}
	}

	private void addViewToContainer() {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = defaultParams;
		}

		// A view can have only one parent, so it leaves any other parent before addView.
		if (view.getParent() != container) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				//从原父容器中移除，不触发重新布局
				parent.removeViewInLayout(view);
			}
		}

		//移除旧有的监听并设置新的监听
		view.removeOnLayoutChangeListener(this);
		// Removing first keeps the listener from being added twice when the view is shown again.
		view.addOnLayoutChangeListener(this);

		container.addView(view, params);
		//这里的setTranslationY设为一个很大的值只是为了下面有一个游动动画，没有更多含义
		if (slideEnabled)
			view.setTranslationY(Integer.MAX_VALUE);
		if (fadeEnabled)
			view.setAlpha(0F);
	}

	@Override
	protected void onEnd() {
		if (showing) {
			animateOut();
		} else {
			sQueue.scheduleTimeout(0);
		}
	}

	@Override
	protected boolean shouldStop() {
		// Stops the animation once another activity has resumed or no activity was bound.
		return activity == null || (activity != sActivityTracker.activityRef.get());
	}

	@Override
	protected void onUpdate(float v) {
		if (slideEnabled) {
			int offset = 0;
			int gravity = this.gravity;
			// Slide distance is view height plus the margin on the gravity side, negative for TOP;
			// BOTTOM, height 100, bottomMargin 20 and v 0.25 give 120 × 0.75 = 90. With no
			// vertical gravity it stays 0.
			if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) != 0) {
				if ((gravity & Gravity.TOP) == Gravity.TOP)
					offset = -(view.getHeight() + defaultParams.topMargin);
				else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM)
					offset = view.getHeight() + defaultParams.bottomMargin;
			}
			view.setTranslationY(offset * (1.f - v));
		}
		if (fadeEnabled) {
			view.setAlpha(v);
		}
		log("onAnimationUpdate " + v);
	}

	@Override
	protected void onCancel() {
		System.out.println("oncancel!!");
		stop();
		// Removal goes through the handler so queue state only changes on the main looper.
		sQueue.requestRemove(this);
	}

	private static void log(String s) {
		if (sLogSink != null) {
			sLogSink.write(s);
		}
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
							   int oldBottom) {
		// Waiting for the first layout lets the slide offset use the measured height.
		if (!layoutHandled) {
			layoutHandled = true;
			//首次布局后：有动画则开始进入动画，否则按总时长定时切换到下一个
			if (hasAnimation()) {
				animateIn();
			} else {
				sQueue.scheduleTimeout(totalDuration());
			}
		}
	}

	@Override
	public String toString() {
		return "[Toast: msg = " + message + "]";
	}

	public interface LogSink {
		void write(String msg);
	}

	public static abstract class ToastHost {
		public Application getApplication() {
			return ActivityToast.sAppContext;
		}

		public Window getWindow() {
			return null;
		}

		public final FrameLayout findContainer() {
			// Null until an activity resumes after install.
			if (ActivityToast.sActivityTracker.activityRef == null) return null;
			Activity activity = sActivityTracker.activityRef.get();
			if (activity == null) return null;
			// A host-supplied window is used if its content or decor view is a FrameLayout;
			// otherwise the activity's content view is returned.
			Window w = getWindow();
			if (w != null) {
				View decor = w.getDecorView();
				View content = decor != null ? decor.findViewById(android.R.id.content) : null;
				if (content != null) decor = content;
				if (decor instanceof FrameLayout) {
					return (FrameLayout) decor;
				} else {
					Log.e("TipToast", "No FrameLayout for " + w + " to show toast");
				}
			}
			//返回当前Activity的内容容器
			return (FrameLayout) activity.findViewById(android.R.id.content);
		}

		/**
		 * Creates the toast view with the application context.
		 *
		 * @param oldView the view created earlier for this toast, may be reused
		 */
		private View createToastViewFor(ActivityToast toast, View oldView, FrameLayout container) {
			return createToastView(getApplication(), toast, oldView, container);
		}

		protected abstract View createToastView(Context context, ActivityToast toast, View oldView, FrameLayout container);

	}

	private static class ActivityTracker extends ActivityLifecycleCallbacksAdapter {
		/**
		 * Weak so it does not hold a finished activity; it is not cleared when the activity
		 * pauses.
		 */
		private WeakReference<Activity> activityRef;

		@Override
		public void onActivityResumed(Activity activity) {
			this.activityRef = new WeakReference<Activity>(activity);
		}
	}

	private static final class ToastQueue {
		private List<ActivityToast> queue = new LinkedList<>();
		private ActivityToast current = null;
		private Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void dispatchMessage(Message message) {
				// What codes: 4 shows the next toast, 1 enqueues the toast in obj, 2 removes it.
				switch (message.what) {
				case 4:
					showNext();
					break;
				case 1: {
					ActivityToast t = (ActivityToast) message.obj;
					if (t == null) break;
					enqueue(t);
				}
				break;

				case 2: {
					ActivityToast t = (ActivityToast) message.obj;
					if (t == null) break;
					removeToast(t);
				}
				break;
				}
			}
		};

		private void removeToast(ActivityToast t) {
			// Dropped whether waiting or showing; the queue advances only if it was on screen.
			queue.remove(t);
			t.reset();
			if (current == t) {
				current = null;
				sShowing = false;
				showNext();
			}
		}

		private void showNext() {
			sShowing = false;
			// Cancels a pending advance so an old timeout cannot cut the next toast short.
			handler.removeMessages(4);
			if (current != null) {
				current.reset();
				current = null;
			}
			while (queue.size() > 0) {
				ActivityToast t = queue.remove(0);
				if (t.createView() != null) {
					current = t;
					break;
				}
			}

			//真正显示吐司
			if (current != null) {
				sShowing = true;
				current.show();
			}
		}

		private void enqueue(ActivityToast t) {
			if (t == null) return;
			// The showing toast is no longer in the list, so it can be queued again.
			if (queue.contains(t)) return;
			queue.add(t);
			//如果当前没有Toast显示，则立即显示下一个
			if (current == null) {
				showNext();
			}
		}

		public void requestRemove(ActivityToast t) {
			if (t == null) return;
			Message.obtain(handler, 2, t).sendToTarget();
		}

		public void scheduleTimeout(long delayMillis) {
			// Only one advance stays pending; a new schedule replaces it.
			handler.removeMessages(4);
			handler.sendEmptyMessageDelayed(4, delayMillis);
		}
	}
}
