/*
 * Static entry point for permission requests. setProvider installs a backend, using the default
 * one when given null, and initialises it with the Application. request answers at once when
 * everything is already granted. Otherwise it hands the provider a FinalCheckObserver that wraps
 * the caller's observer. When the provider reports back, that wrapper re-reads the real grant
 * state, passes that answer on and drops itself from observerMap, which removeRequest uses to find
 * what to cancel.
 */
package com.lordaren.ktv.permission;

import android.app.Application;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.lordaren.ktv.log.KtvLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionService {

    /**
     * DefaultPermissionProvider uses this tag to find or add the PermissionFragment in each
     * activity.
     */
    static final String TAG_PERMISSION_FRAGMENT = "PermissionFragment";

    private static final PermissionService instance = new PermissionService();
    private Application application = null;
    private IKPermissionProvider provider;

    /**
     * Maps the caller's observer to its wrapper; an entry is added when a request goes to the
     * provider and removed on its answer or by removeRequest.
     */
    private final Map<PermissionObserver, FinalCheckObserver> observerMap = new HashMap<>();

    public static PermissionService getInstance() {
        return instance;
    }

    private PermissionService() {
    }

    public synchronized void setProvider(Application app, IKPermissionProvider iKPermissionProvider) {
        application = app;
        log("setProvider: " + iKPermissionProvider);
        if (iKPermissionProvider == null) {
            iKPermissionProvider = DefaultPermissionProvider.getInstance();
        }
        provider = iKPermissionProvider;
        provider.init(application);
    }

    public synchronized void request(PermissionObserver permissionObserver, String... permissions) {
        final List<String> permissionList = Arrays.asList(permissions);
        FinalCheckObserver observer = new FinalCheckObserver(permissionObserver, permissionList);

        // An already granted set skips the provider, so no map entry is made and the caller gets
        // true synchronously.
        if (checkPermissions(permissionList, "request")) {
            log("onPermissionGrant: true");
            permissionObserver.onPermissionGrant(true);
            return;
        }

        if (provider != null) {
            // Put before the hand-over: if the provider answers synchronously, the wrapper's
            // removal finds this entry instead of leaving it behind.
            observerMap.put(permissionObserver, observer);
            provider.requestPermissions(observer, permissions);
        }
    }

    /**
     * Returns true only when every listed permission is granted for the Application set by
     * setProvider, so an empty list gives true; for example, two permissions with one denied put
     * one entry in shouldRequest and return false. The method argument only labels the log lines.
     */
    private boolean checkPermissions(List<String> needed, String method) {
        List<String> shouldRequest = new ArrayList<>();
        for (String s : needed) {
            int check = ContextCompat.checkSelfPermission(application, s);
            if (check != PackageManager.PERMISSION_GRANTED) {
                log("checkSelfPermission not granted: " + s + ", cause: " + method);
                shouldRequest.add(s);
            } else {
                log("checkSelfPermission granted: " + s + ", cause: " + method);
            }
        }

        for (String s : shouldRequest) {
            log("PermissionFragment:request " + s);
        }

        if (shouldRequest.size() == 0) {
            log("PermissionFragment:requestPermissions ignore ,and notify callback onPermissionGrant");
            return true;
        }

        return false;
    }

    /**
     * The wrapper created in request() is what the provider queues, so the caller's own observer
     * is mapped to its wrapper to remove the pending entry.
     */
    public synchronized void removeRequest(PermissionObserver permissionObserver) {
        log("removeRequest " + permissionObserver + ", provider: " + provider);
        FinalCheckObserver wrapper = observerMap.remove(permissionObserver);
        if (provider != null) {
            provider.removeRequest(wrapper != null ? wrapper : permissionObserver);
        }
    }

    public static class FinalCheckObserver implements PermissionObserver {
        private final PermissionObserver delegate;
        private final List<String> permissions;

        public FinalCheckObserver(PermissionObserver delegate, List<String> permissions) {
            this.delegate = delegate;
            this.permissions = permissions == null ? new ArrayList<>(0) : permissions;
        }

        @Override
        public void onPermissionGrant(boolean result) {
            // Re-reads the grant state instead of trusting result, so the delegate receives the
            // current state; for example, result false with everything now granted delivers true.
            boolean check = getInstance().checkPermissions(permissions, "finalCheck");
            if (check != result) {
                log("onPermissionGrant not match " + result + " -> " + check);
            } else {
                log("onPermissionGrant: " + result);
            }
            delegate.onPermissionGrant(check);

            // Removed after the callback, keyed by the caller's observer, so removeRequest finds
            // nothing left to map.
            getInstance().observerMap.remove(delegate);
        }
    }

    public static void log(String log) {
        KtvLog.logInfo("PermissionService", log);
    }
}
