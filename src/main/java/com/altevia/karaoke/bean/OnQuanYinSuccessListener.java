/*
 * Callback receiving a score as a String; implementers parse it themselves.
 */
package com.altevia.karaoke.bean;

public interface OnQuanYinSuccessListener {

    void onSuccess(String score);
}
