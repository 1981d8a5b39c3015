/*
 * Performs the actual runtime permission requests for its activity. It claims focus in the default
 * provider when resumed and gives it up when paused. After each result it asks the provider to
 * dispatch the next queued request. Each real request gets its own request code, mapped to its
 * observer until the matching result arrives.
 */
package com.lordaren.ktv.permission;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PermissionFragment extends Fragment {

    /**
     * Maps request code to observer; an entry lives from startRequest until its result arrives and
     * is removed only then.
     */
    private SparseArray<PermissionObserver> observers = new SparseArray<>();
    /**
     * Codes start at 1 and rise by one per real request, so requests in flight on this fragment do
     * not share a code.
     */
    private AtomicInteger requestCodeCounter = new AtomicInteger();

    @Override
    public void onResume() {
        super.onResume();
        PermissionService.log("PermissionFragment:onResume");
        DefaultPermissionProvider.getInstance().setFocusFragment(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        PermissionService.log( "PermissionFragment:onPause");
        DefaultPermissionProvider.getInstance().removeFocusFragment(this);
    }

    public synchronized void startRequest(final String[] permissions, final PermissionObserver permissionObserver) {
        PermissionService.log( "PermissionFragment:requestPermissions begin");
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        List<String> needed = new ArrayList<>();
        // Already granted permissions are filtered out so the system is asked only for the rest;
        // for example, CAMERA granted and RECORD_AUDIO not granted yields a one-element request.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        if (needed.size() <= 0) {
            PermissionService.log("PermissionFragment:requestPermissions ignore ,and notify callback onPermissionGrant");
            // Everything is already granted: the observer hears true at once, no request code is
            // used, and no result callback or dispatchPending follows.
            permissionObserver.onPermissionGrant(true);
            return;
        }

        String[] reallyNeed = needed.toArray(new String[needed.size()]);
        int requestCode = requestCodeCounter.incrementAndGet();
        observers.put(requestCode, permissionObserver);
        requestPermissions(reallyNeed, requestCode);
        PermissionService.log( "PermissionFragment:requestPermissions real requestPermissions requestCode = " + requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        synchronized (PermissionFragment.this) {
            PermissionService.log( "PermissionFragment:onRequestPermissionsResult requestCode = " + requestCode);
            PermissionObserver permissionObserver = observers.get(requestCode);
            PermissionService.log( "PermissionFragment:onRequestPermissionsResult observer = " + permissionObserver);
            if (permissionObserver != null) {
                // True only if every grant result is PERMISSION_GRANTED; an empty grantResults
                // array leaves it true.
                boolean result = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        result = false;
                        break;
                    }
                }
                observers.remove(requestCode);
                PermissionService.log( "PermissionFragment:onRequestPermissionsResult onPermissionGrant " + result);
                permissionObserver.onPermissionGrant(result);
            }
        }

        // Runs outside the lock and also for unknown request codes, so the queue advances after
        // every result.
        DefaultPermissionProvider.getInstance().dispatchPending();
    }
}
