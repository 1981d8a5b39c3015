/*
 * Base ViewModel that exposes a loading flag and an error message as read-only LiveData, while
 * subclasses and callers change them through the two setters.
 */
package com.altevia.karaoke.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {
    private final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private final MutableLiveData<String> mErrorMessage = new MutableLiveData<>();

    public LiveData<Boolean> getIsLoading() {
        return isLoading;
    }

    public LiveData<String> getErrorMessage() {
        return mErrorMessage;
    }

    /**
     * 设置加载状态
     */
    public void setLoading(boolean loading) {
        // LiveData.setValue has to run on the main thread, so both setters may be called only from
        // there.
        isLoading.setValue(loading);
    }

    /**
     * 设置错误信息
     */
    public void setError(String message) {
        mErrorMessage.setValue(message);
    }
}
