/*
 * Queued in-app toasts placed in the content FrameLayout of the last resumed activity, with this
 * ValueAnimator itself driving the fade and slide. A ToastBuilder subclass holds the settings and
 * creates the view, and build reuses a recycled instance when one is pooled. show and cancel only
 * post messages to the main-looper handler in ToastQueue, which keeps one current toast at a time.
 * In order: add, then show next (prepare the view and animate in), then on that animation's end
 * animate out after displayDuration, then a hide message that resets, recycles and shows the next
 * toast. install must run first; with no resumed activity recorded, every queued toast has no
 * container and is dropped.
 */
package com.lordaren.ktv.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class ToastAnimator extends ValueAnimator implements Runnable {
    /**
     * Milliseconds the toast stays fully shown between the in and out animations; applyBuilder
     * overwrites it.
     */
    private long displayDuration = 2000L;
    private FrameLayout.LayoutParams layoutParams;
    private int gravity;
    private boolean fadeEnabled;
    private boolean translateEnabled;
    /**
     * True from animateIn until animateOut starts; onAnimationEnd uses it to tell which phase just
     * ended.
     */
    private boolean showing;
    private ToastAnimatorListener animatorListener;
    private ToastBuilder builder;
    private CharSequence text;
    private SparseIntArray pendingInts;
    private SparseArray<Object> pendingObjects;
    private List<PendingUpdate> pendingUpdates;
    /**
     * Set by prepareView and cleared by reset.
     */
    private FrameLayout container = null;
    private View contentView;
    /**
     * A single queue shared by all toasts, so only one toast is on screen at a time across the
     * app.
     */
    private static final ToastQueue queue = new ToastQueue();
    public static final ActivityTracker activityTracker = new ActivityTracker();
    private static Application application;
    /**
     * Length in milliseconds of each of the in and out animations.
     */
    private int animDuration = 300;

    static void log(String text) {
        debugLog(text);
    }

    /**
     * The -2 values are WRAP_CONTENT. The listener is registered for both end and update events
     * before the builder's settings are applied.
     */
    private ToastAnimator(ToastBuilder builder) {
        this.layoutParams = new FrameLayout.LayoutParams(-2, -2);
        this.fadeEnabled = true;
        this.translateEnabled = false;
        this.showing = false;
        this.animatorListener = new ToastAnimatorListener();
        this.text = null;
        this.pendingInts = new SparseIntArray();
        this.pendingObjects = new SparseArray<>();
        this.pendingUpdates = new LinkedList<>();

        this.addListener(this.animatorListener);
        this.addUpdateListener(this.animatorListener);
        this.applyBuilder(builder);
    }

    /**
     * Called by addToQueue each time the toast is queued; it returns at once when nothing is
     * pending.
     */
    private void flushPendingUpdates() {
        synchronized (this) {
            if (pendingUpdates.size() == 0) {
                return;
            }
            LinkedList<PendingUpdate> list = new LinkedList<>();
            list.addAll(this.pendingUpdates);
            pendingUpdates.clear();
        }
        for (PendingUpdate pendingUpdate : pendingUpdates) {
            pendingUpdate.apply();
        }
    }

    public final CharSequence getText() {
        return text;
    }

    /**
     * Runnable posted to contentView by scheduleShow; it re-enters doShow with scheduled set to
     * true.
     */
    @Override
    public void run() {
        queue.doShow(contentView, this, true);
    }

    /**
     * Must be called with the Application before any toast can find a container, because the
     * tracker only learns of activities resumed after registration.
     */
    public static void install(Application application) {
        ToastAnimator.application = application;
        application.registerActivityLifecycleCallbacks(activityTracker);
    }

    /**
     * False when both fade and slide are off or animDuration is 0; the queue then shows the toast
     * without animation and hides it on a timer.
     */
    public final boolean canShow() {
        return (fadeEnabled || translateEnabled) && animDuration > 0;
    }

    /**
     * Display time: a nonzero builder duration is used as is; with duration 0, showMode 0 gives
     * 3000 ms and the default -1 gives 2000 ms.
     */
    private void applyBuilder(ToastBuilder builder) {
        this.builder = builder;
        this.setGravity(this.builder.gravity);
        this.fadeEnabled = this.builder.animated;
        this.translateEnabled = this.builder.translate;
        this.layoutParams.topMargin = this.builder.topMargin;
        this.layoutParams.bottomMargin = this.builder.bottomMargin;
        if (this.builder.duration != 0L) {
            displayDuration = this.builder.duration;
        } else {
            if (this.builder.showMode != 0) {
                displayDuration = 2000L;
            } else {
                displayDuration = 3000L;
            }
        }
    }

    /**
     * Horizontal placement is always centred, and TOP, CENTER and BOTTOM bits of the input are
     * merged in; the builder default 0 adds none of them, so the fallback below makes it
     * top-centred.
     */
    ToastAnimator setGravity(int gravity) {
        int grav = Gravity.CENTER_HORIZONTAL;
        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            grav |= Gravity.TOP;
        }
        if ((gravity & Gravity.CENTER) != 0) {
            grav |= Gravity.CENTER;
        }
        if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            grav |= Gravity.BOTTOM;
        }
        if (grav == Gravity.CENTER_HORIZONTAL) {
            grav |= Gravity.TOP;
        }
        this.layoutParams.gravity = grav;
        this.gravity = grav;
        return this;
    }

    /**
     * Progress runs from 1 (hidden) to 0 (shown). The start delay is reset to 0 because animateOut
     * leaves a delay set, and any running phase is cancelled before restarting.
     */
    private void animateIn() {
        if (!this.showing) {
            this.showing = true;
            this.resetVisible();
            this.setFloatValues(1.0f, 0.0f);
            this.setDuration(animDuration);
            this.setStartDelay(0L);
            this.cancelAnimator();
            this.start();
        }
    }

    /**
     * Applies progress 1, the fully hidden end: alpha 0 and the full slide offset when those are
     * enabled.
     */
    private void resetVisible() {
        this.applyProgress(1.0f);
    }

    /**
     * showing is cleared before the restart so that the next onAnimationEnd sends a hide. The
     * start delay keeps the toast visible; for example, 2000 ms passes before the 300 ms fade-out.
     */
    private void animateOut() {
        if (this.showing) {
            this.showing = false;
            this.setFloatValues(0.0f, 1.0f);
            this.setDuration(animDuration);
            cancelAnimator();
            this.setStartDelay((long) this.displayDuration);
            this.start();
        }
    }

    /**
     * Example with a TOP gravity, a view 80 px tall and a top margin of 20: progress 1 gives
     * translationY -100, progress 0.5 gives -50 and progress 0 gives 0. The alpha is always 1 -
     * progress. contentView must already be set.
     */
    private void applyProgress(float progress) {
        debugLog("onAnimationUpdate " + progress);
        if (this.translateEnabled) {
            float translationY = 0.0f;
            if ((this.gravity & Gravity.VERTICAL_GRAVITY_MASK) != 0) {
                if ((this.gravity & Gravity.TOP) == Gravity.TOP) {
                    translationY = -(this.contentView.getHeight() + this.layoutParams.topMargin);
                } else {
                    if ((this.gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                        translationY = this.contentView.getHeight() + this.layoutParams.bottomMargin;
                    }
                }
            }
            translationY *= progress;
            this.contentView.setTranslationY(translationY);
        }

        if (this.fadeEnabled) {
            this.contentView.setAlpha(1.0f - progress);
        }
    }

    /**
     * Display time plus both animations; for example, 2000 + 2 × 300 = 2600 ms. It is used as the
     * hide timer when canShow is false.
     */
    private long getToastTotalDuration() {
        return displayDuration + (long) (animDuration << 1);
    }

    /**
     * May be called from any thread; the add itself runs on the main looper.
     */
    public final void show() {
        queue.postAdd(this);
    }

    /**
     * The builder receives the previous contentView so it can reuse it; the result is null when
     * there is no resumed activity with a FrameLayout content view.
     */
    private View prepareView() {
        this.container = this.builder.getContainer();
        if (this.container == null) {
            return null;
        } else {
            this.contentView = this.builder.createViewFor(this, this.contentView, this.container);
            return this.contentView;
        }
    }

    /**
     * Detaches the view, clears the pending maps and hands this toast back to its builder's pool.
     * contentView is kept so the next createView call can reuse it.
     */
    private void reset() {
        pendingObjects.clear();
        pendingInts.clear();
        if (container != null) {
            container.removeViewInLayout(contentView);
        }
        container = null;
        builder.recycle(this);
    }

    /**
     * Calls ValueAnimator.cancel directly, because the public cancel below has been turned into a
     * queue removal.
     */
    private void cancelAnimator() {
        super.cancel();
    }

    /**
     * Does not stop the animation at once; it posts a removal that the queue handles on the main
     * looper.
     */
    @Override
    public final void cancel() {
        queue.postRemove(this);
    }

    /**
     * Any earlier post of this runnable is removed first, so only one retry is pending at a time.
     */
    private void scheduleShow() {
        if (this.contentView != null) {
            this.contentView.removeCallbacks(this);
            this.contentView.post(this);
        }
    }

    private void cancelScheduled() {
        if (this.contentView != null) {
            this.contentView.removeCallbacks(this);
        }
    }

    private static void debugLog(String text) {
    }

    private class ToastAnimatorListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

        /**
         * An end while showing means the in phase has finished, so the out phase begins; an end
         * after that posts the hide message.
         */
        @Override
        public void onAnimationEnd(Animator animator) {
            if (showing) {
                animateOut();
            } else {
                queue.sendHideMessage();
            }
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            float progress;

            // A null value, or one that cannot be read as a float, falls back to 0, the fully
            // shown state.
            if (animator != null) {
                if (animator.getAnimatedValue() != null) {
                    try {
                        progress = (float) animator.getAnimatedValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                        progress = 0.0f;
                    }
                } else {
                    progress = 0f;
                }
                applyProgress(progress);
            }
        }
    }

    /**
     * Every message is handled on the main looper, so the queue list and current are only touched
     * there. The codes are 0x1 add, 0x2 show next, 0x8 hide current and 0x4 remove.
     */
    private static final class ToastQueue {
        private List<ToastAnimator> queue = new LinkedList<>();
        private ToastAnimator current = null;
        private Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                ToastAnimator toast;
                switch (msg.what) {
                    case 0x1:
                        ToastAnimator.log("CMD_ADD_TOAST");
                        // Stops when the toast is null or already queued, or when another toast is
                        // current; otherwise it falls through to show it.
                        if (!addToQueue((ToastAnimator) msg.obj) || current != null) {
                            return;
                        }
                        // fall through to show the next toast
                    case 0x2:
                        if (showNext()) {
                            ToastAnimator.log("CMD_EXE_TOAST");
                            // A toast that does not animate never gets an onAnimationEnd, so a
                            // timer of its total duration posts the hide instead.
                            if (!current.canShow()) {
                                removeMessages(0x8);
                                sendEmptyMessageDelayed(0x8, current.getToastTotalDuration());
                            }
                        }
                        break;
                    case 0x8:
                        if (current != null) {
                            current.reset();
                        }
                        current = null;
                        // The same message is reused as show next, so the next queued toast
                        // appears right after the hide.
                        msg.what = 0x2;
                        dispatchMessage(msg);
                        break;
                    case 0x4:
                        toast = (ToastAnimator) msg.obj;
                        queue.remove(toast);
                        if (current == toast) {
                            removeMessages(0x8);
                            toast.cancelScheduled();
                            // The listener is detached around cancelAnimator, because cancelling a
                            // running ValueAnimator calls onAnimationEnd, which would otherwise
                            // start animateOut or post another hide.
                            toast.removeListener(toast.animatorListener);
                            toast.cancelAnimator();
                            toast.addListener(toast.animatorListener);
                            toast.resetVisible();
                            toast.showing = false;
                            msg.what = 0x8;
                            dispatchMessage(msg);
                        }
                        break;
                }
            }
        };

        public void sendHideMessage() {
            this.handler.sendEmptyMessage(0x8);
        }

        /**
         * Pops toasts until one yields a view. Toasts with no container are removed without being
         * reset or recycled, and current goes back to null if none could be shown.
         */
        private boolean showNext() {
            View contentView;
            int queueSize = queue.size();
            if (queueSize <= 0) {
                return false;
            } else if (this.current != null) {
                return false;
            } else {
                while (queue.size() > 0) {
                    current = queue.remove(0);
                    contentView = current.prepareView();
                    if (contentView != null) {
                        showToast(contentView, current);
                        return true;
                    }
                }
                this.current = null;
                return false;
            }
        }

        private void showToast(View contentView, ToastAnimator toast) {
            this.doShow(contentView, toast, false);
        }

        /**
         * Moves contentView into the container when it has a different parent, using the view's
         * own layout params or, failing that, the toast's. It then animates in, or applies
         * progress 1 without animating. With no container and no earlier retry, it posts itself to
         * the view to try again.
         */
        private void doShow(View contentView, ToastAnimator toast, boolean scheduled) {
            log("doShow");
            FrameLayout container = toast.container;
            if (container != null || scheduled) {
                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = toast.layoutParams;
                }
                if (contentView.getParent() != container) {
                    ViewGroup viewGroup = (ViewGroup) contentView.getParent();
                    if (viewGroup != null) {
                        viewGroup.removeViewInLayout(contentView);
                    }
                    if (container != null) {
                        container.addView(contentView, layoutParams);
                    }
                }
                toast.cancelAnimator();
                if (toast.canShow()) {
                    toast.animateIn();
                } else {
                    toast.applyProgress(1.0f);
                }
            } else {
                toast.scheduleShow();
            }
        }

        /**
         * Rejects null and a toast that is already queued, so calling show twice queues it only
         * once.
         */
        private boolean addToQueue(ToastAnimator toast) {
            if (toast == null) {
                return false;
            } else if (queue.contains(toast)) {
                return false;
            } else {
                queue.add(toast);
                toast.flushPendingUpdates();
                return true;
            }
        }

        public void postAdd(ToastAnimator toast) {
            if (toast == null) {
                return;
            } else {
                Message.obtain(this.handler, 0x1, toast).sendToTarget();
            }
        }

        public void postRemove(ToastAnimator toast) {
            if (toast == null) {
                return;
            } else {
                Message.obtain(this.handler, 0x4, toast).sendToTarget();
            }
        }
    }

    /**
     * Settings source and view factory for toasts. Subclasses implement createView, and the
     * builder keeps a small pool of finished toasts for reuse by build.
     */
    public abstract static class ToastBuilder {
        private boolean animated = true;
        private boolean translate = false;
        /**
         * Only 0 and -1 are ever stored here; setShowMode maps every value other than 0 to -1.
         */
        private int showMode = -1;
        private int topMargin;
        private int bottomMargin;
        private long duration;
        private int gravity;
        private List<ToastAnimator> recycled = new LinkedList<>();

        /**
         * The pool holds at most 2 toasts and extra ones are dropped; a subclass can turn pooling
         * off by overriding canRecycle.
         */
        public void recycle(ToastAnimator toast) {
            if (!this.canRecycle()) {
                return;
            }
            synchronized (recycled) {
                if (this.recycled.size() < 2) {
                    recycled.add(toast);
                }
            }
        }

        public Application getApplication() {
            return application;
        }

        /**
         * Returns null when no activity has been recorded, when the weak reference has been
         * cleared, or when the activity's content view is not a FrameLayout.
         */
        public final FrameLayout getContainer() {
            Activity activity;
            if (activityTracker.activityRef == null) {
                activity = null;
            } else {
                activity = (Activity) activityTracker.activityRef.get();
            }

            if (activity == null) {
                return null;
            }

            View view = activity.findViewById(android.R.id.content);
            if (view instanceof FrameLayout) {
                return (FrameLayout) view;
            }
            return null;
        }

        private View createViewFor(ToastAnimator toast, View oldView, FrameLayout container) {
            return createView(getApplication(), toast, oldView, container);
        }

        public ToastBuilder setShowMode(int showMode) {
            if (showMode == 0x0) {
                this.showMode = 0x0;
            } else {
                this.showMode = -1;
            }
            return this;
        }

        public ToastBuilder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public ToastBuilder setAnimated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public ToastBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public ToastBuilder setTopMargin(int topMargin) {
            this.topMargin = topMargin;
            return this;
        }

        /**
         * Reuses a pooled toast and re-applies this builder's settings to it, or creates a new
         * one; the text is set last in both cases.
         */
        public final ToastAnimator build(CharSequence text) {
            ToastAnimator toast;
            synchronized (recycled) {
                if (recycled.size() > 0) {
                    toast = recycled.remove(0);
                } else {
                    toast = null;
                }
            }

            if (toast == null) {
                toast = new ToastAnimator(this);
            } else {
                toast.applyBuilder(this);
            }

            toast.text = text;
            return toast;
        }

        protected abstract View createView(Context context, ToastAnimator toast, View oldView, FrameLayout container);

        protected boolean canRecycle() {
            return true;
        }

    }

    /**
     * Each resume replaces the reference, so it always points at the most recently resumed
     * activity, and being weak it does not keep that activity alive.
     */
    public static class ActivityTracker extends ActivityLifecycleAdapter {
        private WeakReference<Activity> activityRef;

        @Override
        public void onActivityResumed(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * apply writes into the owner's int map when value is null, and into the object map otherwise,
     * under the same key.
     */
    private class PendingUpdate {
        int key;
        Object value;
        int intValue;
        ToastAnimator owner;

        public void apply() {
            if (value == null) {
                owner.pendingInts.put(key, intValue);
            } else {
                owner.pendingObjects.put(key, intValue);
            }
        }
    }
}
