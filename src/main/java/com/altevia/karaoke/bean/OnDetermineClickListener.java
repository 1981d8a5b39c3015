/*
 * Single no-argument callback; implementers put their handling in onDetermineClick.
 */
package com.altevia.karaoke.bean;

public interface OnDetermineClickListener {

    public void onDetermineClick();
}
