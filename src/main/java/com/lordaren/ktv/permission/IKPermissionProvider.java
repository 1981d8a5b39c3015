/*
 * Pluggable permission backend: initialised with the Application, then asked to start or cancel
 * requests per observer.
 */
package com.lordaren.ktv.permission;

import android.app.Application;

public interface IKPermissionProvider {

    void init(Application application);

    void removeRequest(PermissionObserver permissionObserver);

    void requestPermissions(PermissionObserver permissionObserver, String... permissions);

}
