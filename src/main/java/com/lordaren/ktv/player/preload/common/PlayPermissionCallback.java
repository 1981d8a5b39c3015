/*
 * Declares the two outcomes a play-permission prompt reports back: resolved, or cancelled with a
 * reason.
 */
package com.lordaren.ktv.player.preload.common;

public interface PlayPermissionCallback {
    void onPermissionResolved();

    void onPermissionCancelled(String reason);
}
