/*
 * Lets subclasses react to a DeviceInstaller's user count changing; dispatchUsersCountChange calls
 * the hook and discards whatever it throws.
 */
package com.tencent.karaoketv.audiochannel;

public abstract class AudioInstallerObserver {
    protected abstract void onUsersCountChange(DeviceInstaller installer, int newCount) throws Throwable;

    public final void dispatchUsersCountChange(DeviceInstaller installer, int newCount) {
        try {
            onUsersCountChange(installer, newCount);
        } catch (Throwable e) {

        }
    }
}
