/*
 * Base for lazily built singletons: get() creates the value once through the subclass's onCreate()
 * using double-checked locking on a volatile field, and subclasses can reach the application
 * context through getContext().
 */
package quavolix.common.utils;

import android.content.Context;

import quavolix.common.app.AppInfo;

public abstract class LazySingleton<T> {
    private volatile T mInstance;

    protected LazySingleton() {
    }

    public final T get() {
        if (mInstance == null) {
            synchronized (this) {
                if (mInstance == null) {
                    mInstance = onCreate();
                }
            }
        }
        return mInstance;
    }

    protected abstract T onCreate();

    protected Context getContext() {
        return AppInfo.getInstance().getApplication();
    }
}
