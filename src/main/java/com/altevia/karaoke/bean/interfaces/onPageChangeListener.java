/*
 * Single-method callback receiving one int index through onPageChange.
 */
package com.altevia.karaoke.bean.interfaces;

public interface onPageChangeListener {
    void onPageChange(int index);
}
