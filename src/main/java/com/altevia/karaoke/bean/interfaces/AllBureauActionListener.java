/*
 * Single-method callback that hands back one result string through actionResult.
 */
package com.altevia.karaoke.bean.interfaces;

public interface AllBureauActionListener {
    void actionResult(String result);
}
