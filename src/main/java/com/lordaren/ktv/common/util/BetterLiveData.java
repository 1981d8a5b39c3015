/*
 * MutableLiveData that funnels both setValue and postValue through one path. That path can skip a
 * value identical to the current one. It applies the value directly on the main thread and posts
 * it from any other thread, so either method is usable from any thread.
 */
package com.lordaren.ktv.common.util;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

public class BetterLiveData<T> extends MutableLiveData<T> {
    private boolean updateUntilChanged;

    public BetterLiveData() {
        this(null, true);
    }

    public BetterLiveData(T value) {
        this(value, true);
    }

    public BetterLiveData(T value, boolean updateUntilChanged) {
        this.updateUntilChanged = updateUntilChanged;
        if (value != null) {
            setValue(value);
        }
    }

    @Override
    public void setValue(T value) {
        realSetValue(value);
    }

    @Override
    public void postValue(T value) {
        realSetValue(value);
    }

    private void realSetValue(T value) {
        // The check uses reference identity, not equals, so two distinct but equal objects both
        // trigger an update, while the same instance set twice does not.
        if (updateUntilChanged && value == getValue()) {
            return;
        }

        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            super.setValue(value);
        } else {
            super.postValue(value);
        }
    }
}
