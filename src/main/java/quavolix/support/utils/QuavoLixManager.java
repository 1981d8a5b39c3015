/*
 * Draws a ShadowView over the FocusLayout that holds focus in a window, and shakes it when a D-pad
 * press leaves focus where it was. A singleton maps each window's root view to a FocusHelper;
 * requestFocus and releaseFocus attach and detach layouts through it, and the helper adds or
 * removes the shadow. Each helper listens on its root's ViewTreeObserver: before a draw it hides,
 * shows, scales or realigns the shadow, and on a focus change it drops a layout that lost focus.
 * Key down records the focused layout, and key up shakes the shadow if that layout is still
 * focused.
 */
package quavolix.support.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.util.FloatProperty;
import com.lordaren.ktv.buildaar.R;

import quavolix.common.utils.ActivityLifecycleCallbacksAdapter;
import quavolix.common.utils.TagLogger;
import quavolix.common.utils.ViewUtils;
import quavolix.support.widget.FocusLayout;
import quavolix.support.widget.ShadowView;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class QuavoLixManager {
    private static final TagLogger log = new TagLogger(QuavoLixManager.class).addTag("focusdev").setEnabled(false);
    private final static QuavoLixManager instance = new QuavoLixManager();
    /**
     * Keyed by root view; entries whose helper reports not alive are pruned at the start of each
     * synchronized lookup, attach and detach.
     */
    private ArrayMap<View, FocusHelper> helperByRoot = new ArrayMap<View, FocusHelper>();
    private boolean globalEnabled = true;
    private LifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks();
    private AtomicBoolean registered = new AtomicBoolean(false);
    private boolean focusEnabled = true;
    /**
     * When true, onPreDraw never makes a hidden shadow visible again, though it still hides it.
     */
    private boolean suppressShadow = false;
    private boolean active = false;
    private int threshold = 50;
    private int counter = 0;


    public final boolean isActive() {
        return active;
    }

    /**
     * Breadth-first search over the view tree using a queue; returns true when target is root
     * itself or any view under it. For example, with root A holding children B and C, and C
     * holding D, the views are visited as A, B, C, D.
     */
    private static boolean searchDescendant(View root, View target) {
        if (root == null) {
            return false;
        }
        LinkedList<View> scanQueue = new LinkedList<>();
        View current;
        scanQueue.add(root);
        while (scanQueue.size() > 0) {
            current = scanQueue.remove();
            if (current == target) {
                return true;
            }
            if (ViewGroup.class.isInstance(current)) {
                ViewGroup group = (ViewGroup) current;
                for (int i = 0; i < group.getChildCount(); i++) {
                    scanQueue.add(group.getChildAt(i));
                }
            }
        }
        return false;
    }

    private QuavoLixManager() {
    }

    /**
     * The atomic flag lets only the first caller register. Removing the listener before adding it
     * keeps it from being registered twice with the Application.
     */
    public void registerCallbacks(Context context) {
        if (!registered.getAndSet(true)) {
            Application application = (Application) context.getApplicationContext();
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public boolean isGlobalEnabled() {
        return globalEnabled;
    }

    public boolean isFocusEnabled() {
        return focusEnabled && isGlobalEnabled();
    }

    /**
     * Not synchronized itself; every caller shown here holds the instance lock. Entries are
     * deleted through the iterator so the map can change during the walk.
     */
    private void removeStaleEntries() {
        Iterator<Map.Entry<View, FocusHelper>> iterator = helperByRoot.entrySet().iterator();
        while (iterator.hasNext()) {
            FocusHelper helper = iterator.next().getValue();
            if (!helper.isAlive()) {
                iterator.remove();
            }
        }
    }

    public static QuavoLixManager getInstance() {
        return instance;
    }

    /**
     * Prunes stale entries even when view is null, so every lookup also cleans the map.
     */
    private synchronized FocusHelper findHelperByView(View view) {
        removeStaleEntries();
        if (view == null) {
            return null;
        }
        return helperByRoot.get(view);
    }

    /**
     * Matches only helpers keyed by the decor view, which means the layout's getRootView() must
     * return that decor view.
     */
    private synchronized FocusHelper findHelperByActivity(Activity activity) {
        return findHelperByView(activity.getWindow().getDecorView());
    }

    /**
     * Creates one helper per root on first use; setFocusLayout then moves the shadow to the new
     * layout and removes the shadow of the previous one.
     */
    private synchronized void attachLayout(FocusLayout focusLayout) {
        removeStaleEntries();
        View root = focusLayout.getRootView();
        if (root == null) {
            return;
        }
        FocusHelper helper = helperByRoot.get(root);
        if (helper == null) {
            helper = new FocusHelper(root);
            helperByRoot.put(root, helper);
        }
        helper.setFocusLayout(focusLayout);
    }

    /**
     * Pending focus is cleared first, so a key up after release never shakes. A helper whose root
     * is detached, collected or finished is dropped; otherwise only this layout is cleared, and
     * only if it is the current one.
     */
    private synchronized void detachLayout(FocusLayout focusLayout) {
        removeStaleEntries();
        View root = focusLayout.getRootView();
        if (root == null) {
            return;
        }
        FocusHelper helper = helperByRoot.get(root);
        if (helper == null) {
            return;
        }
        helper.clearPendingFocus();
        if (helper.canBeRemoved()) {
            helperByRoot.remove(root);
        } else {
            helper.clearFocusLayout(focusLayout);
        }
    }

    /**
     * Marks the layout selected before attaching it, and registers the lifecycle callbacks on
     * first use.
     */
    public void requestFocus(FocusLayout focusLayout) {
        registerCallbacks(focusLayout.getContext());
        focusLayout.setSelected(true);
        attachLayout(focusLayout);
    }

    public void releaseFocus(FocusLayout focusLayout) {
        registerCallbacks(focusLayout.getContext());
        focusLayout.setSelected(false);
        detachLayout(focusLayout);
    }

    /**
     * Only the four D-pad keys are handled, and each one records the currently focused layout as
     * pending on the activity's helper.
     */
    public void handleKeyDown(Activity activity, KeyEvent keyEvent) {
        registerCallbacks(activity);
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                FocusHelper helper = findHelperByActivity(activity);
                if (helper != null) {
                    helper.rememberFocus();
                }
                break;
        }
    }

    /**
     * Pairs with handleKeyDown: if a key press moved focus to another layout, the pending layout
     * no longer matches, and vibrateForKey only clears it.
     */
    public void handleKeyUp(Activity activity, KeyEvent keyEvent) {
        registerCallbacks(activity);
        int keyCode = keyEvent.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                FocusHelper helper = findHelperByActivity(activity);
                if (helper != null && helper.hasPendingFocus()) {
                    helper.vibrateForKey(keyCode);
                }
                break;
        }
    }

    /**
     * Drops the pending layout so that the next key up causes no shake.
     */
    public void resetFocus(Activity activity) {
        registerCallbacks(activity);
        FocusHelper helper = findHelperByActivity(activity);
        if (helper != null && helper.hasPendingFocus()) {
            helper.clearPendingFocus();
        }
    }

    /**
     * Per-root state: the focused layout, its shadow and the shake animation. As a Handler it runs
     * queued shadow removals on the looper it was created with, and its three listeners make the
     * tree observer drive it.
     */
    private static class FocusHelper extends Handler implements View.OnAttachStateChangeListener,
            ViewTreeObserver.OnGlobalFocusChangeListener, ViewTreeObserver.OnPreDrawListener {
        /**
         * Weak so that the helper alone does not keep the root view alive; isAlive treats a
         * cleared reference as dead.
         */
        private WeakReference<View> viewRef;
        private FocusLayout focusLayout;
        private ShadowView shadow;
        private ViewGroup.LayoutParams shadowParams = new ViewGroup.LayoutParams(0, 0);
        /**
         * True from addShadow until the first message 1, so the first pre-draw after adding
         * applies the scale, and later pre-draws only realign the shadow.
         */
        private boolean shadowAdded = false;
        private boolean finished = false;
        private VibrateProperty vibrator = new VibrateProperty(this);
        private boolean vibrateEnabled = true;
        private int vibrateWidth = 10;
        private int vibrateTime = 500;
        private boolean shadowVisible = true;
        private FocusLayout pendingFocus;
        /**
         * Starts as true because the helper is created for a root that is assumed to be attached
         * already.
         */
        private boolean attached = true;

        /**
         * Each listener is removed before it is added, so no listener is registered twice. Theme
         * values that are zero or negative fall back to 10 px and 500 ms.
         */
        public FocusHelper(View view) {
            viewRef = new WeakReference<View>(view);
            ViewTreeObserver observer = view.getViewTreeObserver();
            view.removeOnAttachStateChangeListener(this);
            view.addOnAttachStateChangeListener(this);
            observer.removeOnPreDrawListener(this);
            observer.addOnPreDrawListener(this);
            observer.removeOnGlobalFocusChangeListener(this);
            observer.addOnGlobalFocusChangeListener(this);
            Context context = view.getContext();
            TypedArray attrs = context.getTheme().obtainStyledAttributes(R.styleable.FocusLayoutStyle);
            vibrateEnabled = attrs.getBoolean(R.styleable.FocusLayoutStyle_FocusLayout_vibrateEnable, true);
            vibrateWidth = attrs.getDimensionPixelSize(R.styleable.FocusLayoutStyle_FocusLayout_vibrateWidth, 10);
            vibrateTime = attrs.getInt(R.styleable.FocusLayoutStyle_FocusLayout_vibrateTime, 500);
            attrs.recycle();
            if (vibrateWidth <= 0) {
                vibrateWidth = 10;
            }
            if (vibrateTime <= 0) {
                vibrateTime = 500;
            }
        }

        public void setShadowVisible(boolean visible) {
            shadowVisible = visible;
            ViewUtils.setVisibility(shadow, visible ? View.VISIBLE : View.INVISIBLE);
        }

        public void cancelVibrate() {
            vibrator.cancel();
        }

        private void markFinished() {
            finished = true;
        }

        private boolean isVibrateAllowed() {
            return vibrateEnabled && instance.isFocusEnabled();
        }

        /**
         * With vibration disabled, pending focus is left unchanged, so a later key up does not
         * shake.
         */
        public void rememberFocus() {
            if (!isVibrateAllowed()) {
                return;
            }
            pendingFocus = focusLayout;
        }

        // Vibrates the shadow when a key press did not move focus away from the layout.
        public void vibrateForKey(int key) {
            if (pendingFocus != null) {
                // The layout is still the one recorded on key down, so the press did not move
                // focus. Pending is cleared in both cases, so each key down gives at most one
                // shake.
                if (focusLayout == pendingFocus && shadow != null) {
                    switch (key) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            vibrate(VIBRATE_DIR.VIBRATE_DIR_HORIZONTAL);
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            vibrate(VIBRATE_DIR.VIBRATE_DIR_VERTICAL);
                            break;
                    }
                }
                pendingFocus = null;
            }
        }

        /**
         * Cancelling first puts the shadow back at its resting translation, so the shake is always
         * centred on that position.
         */
        private void vibrate(VIBRATE_DIR dir) {
            vibrator.cancel();
            if (shadow == null) {
                return;
            }
            switch (dir) {
                case VIBRATE_DIR_HORIZONTAL:
                    vibrator.vibrate(true, shadow.getTranslationX());
                    break;
                case VIBRATE_DIR_VERTICAL:
                    vibrator.vibrate(false, shadow.getTranslationY());
                    break;
            }
        }

        public boolean hasPendingFocus() {
            return pendingFocus != null;
        }

        public void clearPendingFocus() {
            pendingFocus = null;
        }

        /**
         * Returns null unless the root's context is itself an Activity, so the destroy callback
         * cannot mark such a helper finished.
         */
        public Activity getActivity() {
            View view = viewRef.get();
            if (view != null && Activity.class.isInstance(view.getContext())) {
                return (Activity) view.getContext();
            }
            return null;
        }

        public View getView() {
            return viewRef.get();
        }

        /**
         * Ignores finished, so pruning keeps a finished helper while its root is attached; only
         * detachLayout drops it, through canBeRemoved.
         */
        public boolean isAlive() {
            return attached && getView() != null;
        }

        public boolean canBeRemoved() {
            if (finished) {
                return true;
            }
            if (!attached || getView() == null) {
                return true;
            }
            return false;
        }

        /**
         * Looks up the container id in the current layout's params. It falls back to
         * android.R.id.content when that id is -1 or is not found under the root.
         */
        private ViewGroup findContainer(FocusLayout focusLayout) {
            View view = focusLayout.getRootView();
            FocusLayout.FocusParams params = this.focusLayout.getFocusParams();
            ViewGroup container = null;
            if (params.focusContainerId != -1) {
                container = (ViewGroup) view.findViewById(params.focusContainerId);
            }
            if (container == null) {
                container = (ViewGroup) view.findViewById(android.R.id.content);
            }
            return container;
        }

        /**
         * The field is cleared at once so a new shadow can replace it, while the old view is
         * detached later, when message 2 runs on this handler's looper.
         */
        private void removeShadow() {
            if (shadow != null) {
                Message message = Message.obtain(this);
                message.what = 2;
                message.obj = shadow;
                shadow.stopTargetAnimation();
                message.sendToTarget();
                shadow = null;
            }
        }

        /**
         * Sets shadowAdded so that the first pre-draw scales the new shadow, then applies the
         * stored visibility to it.
         */
        private void addShadow() {
            removeShadow();
            ViewGroup container = findContainer(focusLayout);
            if (container == null) {
                return;
            }
            shadow = new ShadowView(focusLayout.getContext());
            FocusLayout.FocusParams params = focusLayout.getFocusParams();
            if (params.focusDrawableId != -1) {
                shadow.setBackgroundResource(params.focusDrawableId);
            }
            shadow.setShadowTarget(focusLayout);
            shadow.startTargetAnimation();
            container.addView(shadow, shadowParams);
            shadow.updateStubSize();
            shadow.requestLayout();
            shadowAdded = true;
            setShadowVisible(shadowVisible);
        }

        private boolean isAnimationEnabled() {
            return focusLayout.getFocusParams().animationType != 0
                    && instance.isGlobalEnabled();
        }

        /**
         * Calls handleMessage directly on the caller's thread instead of queuing, so the shadow
         * updates within the same pre-draw pass.
         */
        private void dispatchMessage(int what) {
            Message message = Message.obtain();
            message.what = what;
            handleMessage(message);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 1 applies the scale once after adding, animated when the animation type is
            // nonzero and global enabling is on, and otherwise realigns the shadow; only type 1
            // scales. Message 2 removes a retired shadow.
            switch (msg.what) {
                case 1:
                    if (focusLayout == null) {
                        break;
                    }
                    if (shadowAdded) {
                        FocusLayout.FocusParams params = focusLayout.getFocusParams();
                        if (isAnimationEnabled()) {
                            if (params.animationType == 1) {
                                shadow.animate().scaleX(params.scaleValue).scaleY(params.scaleValue).setDuration(
                                        params.animationTime).start();
                            }
                        } else {
                            if (params.animationType == 1) {
                                shadow.setScaleX(params.scaleValue);
                                shadow.setScaleY(params.scaleValue);
                            }
                        }
                        shadowAdded = false;
                    } else {
                        shadow.alignToTarget();
                    }
                    break;
                case 2:
                    ViewUtils.removeFromParent((View) (msg.obj));
                    break;
            }
        }

        // Whether the view or any ancestor below the root needs to be redrawn.
        private boolean isDirtyInTree(View view) {
            if (view == null) {
                return false;
            }
            View root = view.getRootView();
            while (view != root && view != null) {
                if (view.isDirty()) {
                    return true;
                }
                ViewParent parent = view.getParent();
                if ((parent instanceof View) && (View) parent != root) {
                    view = (View) parent;
                } else {
                    break;
                }
            }
            return false;
        }

        /**
         * Walks up through every parent that is a View; an INVISIBLE or GONE view at any level
         * returns false.
         */
        private boolean isVisibleToRoot(View view) {
            while (view != null) {
                if (view.getVisibility() != View.VISIBLE) {
                    return false;
                } else {
                    if (view.getParent() instanceof View) {
                        view = (View) view.getParent();
                    } else {
                        view = null;
                    }
                }
            }
            return true;
        }

        @Override
        public boolean onPreDraw() {
            log.logDebug("onPreDraw");
            if (focusLayout == null || shadow == null) {
                return true;
            }
            if (!isVisibleToRoot(focusLayout)) {
                if (shadow.getVisibility() != View.INVISIBLE) {
                    shadow.setVisibility(View.INVISIBLE);
                    shadow.invalidate();
                }
                return true;
            }
            if (shadow.getVisibility() != View.VISIBLE) {
                if (!instance.suppressShadow) {
                    shadow.setVisibility(View.VISIBLE);
                    shadow.invalidate();
                }
            }
            if (isDirtyInTree(focusLayout.getWarpperedView())) {
                cancelVibrate();
                shadow.invalidate();
                dispatchMessage(1);
            }
            return true;
        }

        private void setFocusLayout(FocusLayout focusLayout) {
            // Asking again for the same layout does nothing, so a repeated requestFocus does not
            // rebuild the shadow.
            if (this.focusLayout == focusLayout) {
                return;
            }
            // Passes the current layout, so the check in clearFocusLayout always matches and the
            // old shadow is removed.
            clearFocusLayout(this.focusLayout);
            this.focusLayout = focusLayout;
            if (focusLayout != null) {
                addShadow();
            }
        }

        private void clearFocusLayout(FocusLayout focusLayout) {
            // Acts only when the argument is the current layout, so releasing a layout that has
            // already been replaced leaves the newer shadow in place.
            if (this.focusLayout == focusLayout) {
                if (this.focusLayout != null) {
                    removeShadow();
                }
                this.focusLayout = null;
            }
        }

        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            if (focusLayout == null) {
                return;
            }
            if (!ViewGroup.class.isInstance(newFocus)) {
                if (newFocus != focusLayout) {
                    clearFocusLayout(focusLayout);
                }
            } else {
                if (!isDescendantView(newFocus, focusLayout)) {
                    clearFocusLayout(focusLayout);
                }
            }
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            attached = true;
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            attached = false;
        }
    }

    /**
     * True when target is root itself or lies anywhere under root.
     */
    static boolean isDescendantView(View root, View target) {
        return searchDescendant(root, target);
    }

    /**
     * Animated float property that writes into the shadow's X or Y translation, depending on the
     * direction of the current shake.
     */
    private static class VibrateProperty extends FloatProperty<VibrateProperty> {
        private View animatedTarget;
        private View customTarget;
        private FocusHelper helper;
        private AccelerateInterpolator interpolator = new AccelerateInterpolator();
        private ObjectAnimator animator = null;
        private boolean horizontal;
        private float translation;

        public VibrateProperty(FocusHelper helper) {
            super("Vibrate");
            this.helper = helper;
        }

        private View getVibrateTarget() {
            if (customTarget != null) {
                return customTarget;
            } else {
                return helper.shadow;
            }
        }

        /**
         * Falls back to 20 px only when no helper is set.
         */
        private int getVibrateWidth() {
            if (helper != null) {
                return helper.vibrateWidth;
            } else {
                return 20;
            }
        }

        // Shakes around the start position: one full-width swing, then two half-width swings.
        public void vibrate(boolean horizontal, float translation) {
            this.horizontal = horizontal;
            this.translation = translation;
            ObjectAnimator animator = createAnimator();
            int width = getVibrateWidth();
            // For example, with width 10 and translation 0, the radius is 5, and the values run 0,
            // -10, 0, 10, 0, -5, 0, 5, 0, -5, 0, 5, 0, ending where they started.
            float radius = width >> 1;
            animator.setFloatValues(translation, translation - width, translation, translation + width, translation,
                    translation - radius, translation, translation + radius, translation, translation - radius,
                    translation, translation + radius, translation);
            animator.start();
            // setValue only moves the view that matches animatedTarget, so frames that arrive
            // after cancel, or after the shadow has been replaced, are ignored.
            animatedTarget = getVibrateTarget();
        }

        private ObjectAnimator createAnimator() {
            // Any running shake is cancelled first, so there is never more than one animator; the
            // duration is fixed at 500 ms.
            cancel();
            animator = new ObjectAnimator();
            animator.setDuration(500);
            animator.setTarget(this);
            animator.setProperty(this);
            animator.setInterpolator(interpolator);
            return animator;
        }

        /**
         * Restores the saved translation before clearing animatedTarget. If the order were
         * reversed, setValue would ignore the restore and leave the shadow where it was in
         * mid-shake.
         */
        public void cancel() {
            if (animator != null) {
                animator.cancel();
                setValue(this, translation);
                animator = null;
            }
            animatedTarget = null;
        }

        @Override
        public void setValue(VibrateProperty object, float value) {
            if (getVibrateTarget() == null || getVibrateTarget() != animatedTarget) {
                return;
            }
            if (horizontal) {
                getVibrateTarget().setTranslationX(value);
            } else {
                getVibrateTarget().setTranslationY(value);
            }
        }

        @Override
        public Float get(VibrateProperty object) {
            View target = getVibrateTarget();
            if (target == null) {
                return translation;
            }
            return horizontal ? target.getTranslationX() : target.getTranslationY();
        }
    }

    private class LifecycleCallbacks extends ActivityLifecycleCallbacksAdapter {
        @Override
        public void onActivityDestroyed(Activity activity) {
            super.onActivityDestroyed(activity);
            // Marks only the first helper whose root context is the destroyed activity.
            for (FocusHelper helper : helperByRoot.values()) {
                if (helper.getActivity() == activity) {
                    helper.markFinished();
                    break;
                }
            }
        }
    }

    public enum VIBRATE_DIR {
        VIBRATE_DIR_HORIZONTAL,
        VIBRATE_DIR_VERTICAL
    }
}
