/*
 * Single callback reporting whether the requested permissions ended up granted.
 */
package com.lordaren.ktv.permission;

public interface PermissionObserver {
    void onPermissionGrant(boolean result);
}
