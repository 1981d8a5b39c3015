/*
 * Callback taking a keyword string plus an int type through setSearchString.
 */
package com.altevia.karaoke.bean.interfaces;

public interface SearchActionListener {
    void setSearchString(String keyword,int type);
}
