/*
 * Single-method callback with no arguments, fired through onItemClick.
 */
package com.altevia.karaoke.bean.interfaces;

public interface OnSearchKeyListener {
    void onItemClick();
}
