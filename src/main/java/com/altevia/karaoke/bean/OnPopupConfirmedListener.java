/*
 * One no-argument callback; implementers respond inside onConfirmed when called.
 */
package com.altevia.karaoke.bean;

public interface OnPopupConfirmedListener {

    void onConfirmed();
}
