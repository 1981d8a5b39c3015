/*
 * Routes permission requests to a PermissionFragment added by tag to whichever FragmentActivity
 * most recently resumed, and queues requests while no fragment has focus. init registers activity
 * lifecycle callbacks that add the fragment on resume. The fragment then reports itself through
 * setFocusFragment and removeFocusFragment as it resumes and pauses. A request either goes
 * straight to the focused fragment or waits in pendingRequests. One waiting entry is handed over
 * each time a fragment gains focus or a permission result arrives through dispatchPending. The
 * focused fragment and the resumed activity are held through weak references, so this singleton
 * does not keep them alive.
 */
package com.lordaren.ktv.permission;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DefaultPermissionProvider implements IKPermissionProvider {

    private static final DefaultPermissionProvider instance = new DefaultPermissionProvider();
    /**
     * Set by the first init call only; later calls are ignored, whatever Application they pass.
     */
    private Application application = null;

    private WeakReference<PermissionFragment> focusFragmentRef = new WeakReference<>(null);
    /**
     * Keyed by observer, so queuing the same observer twice keeps only the later permission array;
     * HashMap iteration order, not insertion order, decides which entry is dispatched next.
     */
    private Map<PermissionObserver, String[]> pendingRequests = new HashMap<>();

    private WeakReference<Activity> resumeActivityRef;

    private Activity getResumeActivity() {
        if (resumeActivityRef == null)
            return null;
        return resumeActivityRef.get();
    }

    public static DefaultPermissionProvider getInstance() {
        return instance;
    }

    private DefaultPermissionProvider() {
    }

    @Override
    public synchronized void init(Application app) {
        // Guarding on application means repeated calls, such as repeated setProvider calls, do not
        // register a second set of callbacks.
        if (application == null) {
            application = app;
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    logDebug("onActivityResumed " + activity);
                    resumeActivityRef = new WeakReference<>(activity);
                    if (activity instanceof FragmentActivity) {
                        // add invisible fragment for permissions request
                        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                        // The tag lookup keeps one PermissionFragment per activity across repeated
                        // resumes, including a fragment the FragmentManager restored from saved
                        // state.
                        Fragment target = fragmentManager.findFragmentByTag(PermissionService.TAG_PERMISSION_FRAGMENT);
                        if (target != null) {
                            logDebug("fragmentManager has PermissionFragment before so ignore");
                        } else {
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.add(new PermissionFragment(), PermissionService.TAG_PERMISSION_FRAGMENT);
                            // The commit is asynchronous and tolerates already-saved state; focus
                            // is not set here but later, when the new fragment's own onResume
                            // runs.
                            transaction.commitAllowingStateLoss();
                            logDebug("fragmentManager add PermissionFragment and commit");
                        }
                    } else {
                        logDebug("ignore attach PermissionFragment because not FragmentActivity");
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Backs up the fragment's onPause removal; focus is cleared only if the
                    // focused fragment belongs to the stopping activity, so the fragment of a
                    // newer activity that has already resumed keeps focus.
                    removeFocusFragmentFor(activity);
                }

                private void removeFocusFragmentFor(Activity activity) {
                    PermissionFragment focusFragment = focusFragmentRef.get();
                    if (focusFragment != null && focusFragment.getActivity() == activity) {
                        // clear the focus fragment reference if it belongs to this activity
                        logDebug("removePermissionFragment");
                        focusFragmentRef = new WeakReference<>(null);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (activity == getResumeActivity()) {
                        logDebug("onActivityDestroyed: clear resumeActivity=" + activity);
                        resumeActivityRef = null;
                    }

                    removeFocusFragmentFor(activity);
                }


                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }
            });

        }
    }


    @Override
    public synchronized void requestPermissions(PermissionObserver permissionObserver, String... permissions) {
        // the resumed activity is only checked for logging
        Activity resumeActivity = getResumeActivity();
        if (resumeActivity == null) {
            logDebug("PermissionFragment:resumeActivity not found");
        }

        PermissionFragment focusFragment = focusFragmentRef.get();
        if (focusFragment == null) {
            logDebug("PermissionFragment not found");
        }

        logDebug("start requestPermissions "  + permissionObserver + ", current focusPermissionFragment = " + focusFragment);
        if (focusFragment != null) {
            logDebug("real requestPermissions " + permissions);
            focusFragment.startRequest(permissions, permissionObserver);
        } else {
            logDebug("put requestPendMap " + permissionObserver);
            // Waits until setFocusFragment or dispatchPending hands it to a fragment, or until
            // removeRequest drops it.
            pendingRequests.put(permissionObserver, permissions);
        }
    }


    synchronized void setFocusFragment(PermissionFragment permissionFragment) {
        logDebug("setFocusPermissionFragment " + permissionFragment);
        focusFragmentRef = new WeakReference<>(permissionFragment);
        // Gaining focus drains at most one pending entry; the rest wait for later permission
        // results or focus changes.
        if (permissionFragment != null) {
            takeNextPending(permissionFragment);
        }
    }

    /**
     * Called by PermissionFragment after each permission result to hand the next queued request to
     * the current focus; with no focused fragment nothing changes.
     */
    public void dispatchPending() {
        PermissionFragment focusFragment = focusFragmentRef.get();
        takeNextPending(focusFragment);
    }

    @Override
    public synchronized void removeRequest(PermissionObserver permissionObserver) {
        // Only queued requests can be cancelled; a request already passed to a fragment still gets
        // its callback.
        pendingRequests.remove(permissionObserver);
    }

    private final void takeNextPending(PermissionFragment permissionFragment) {
        if (permissionFragment == null)
            return;

        // The entry is removed before startRequest runs, so an observer that is answered
        // synchronously (all already granted) cannot be handed out a second time.
        if (pendingRequests.size() > 0) {
            Iterator<Map.Entry<PermissionObserver, String[]>> iterator = pendingRequests.entrySet().iterator();
            Map.Entry<PermissionObserver, String[]> element = iterator.next();
            iterator.remove();
            logDebug("takePendRequest " + element.getValue() + " ,permissions = " + element.getKey());
            permissionFragment.startRequest(element.getValue(), element.getKey());
        }

    }

    synchronized void removeFocusFragment(PermissionFragment permissionFragment) {

        logDebug("removeFocusPermissionFragment " + permissionFragment);
        // Identity check: a fragment that pauses after another fragment has taken focus must not
        // clear the newer one.
        if (focusFragmentRef.get() == permissionFragment) {
            logDebug("removePermissionFragment");
            focusFragmentRef = new WeakReference<>(null);
        }
    }

    public static void logDebug(String log){
        PermissionService.log( "[Default]"+log);
    }
}
