/*
 * One callback, onLayoutCompleted, with no arguments and no return value.
 */
package com.altevia.karaoke.bean;

public interface LinearLayoutManagerInterface {
    public void onLayoutCompleted();
}
