/*
 * Two-way callback: onSuccess carries a boxed Long that can be null, and onFailure carries a
 * message string.
 */
package com.altevia.karaoke.bean.interfaces;

public interface TimeResultListener {
    void onSuccess(Long minutes);
    void onFailure(String msg);
}
