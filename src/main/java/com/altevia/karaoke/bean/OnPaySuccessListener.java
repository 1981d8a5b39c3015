/*
 * One callback with no arguments or result, named onPaySuccess.
 */
package com.altevia.karaoke.bean;

public interface OnPaySuccessListener {
    void onPaySuccess();
}
