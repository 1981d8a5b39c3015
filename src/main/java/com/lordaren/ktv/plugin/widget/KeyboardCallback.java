package com.lordaren.ktv.plugin.widget;

/**
 * Told each time the keyboard changes the search text.
 */
public interface KeyboardCallback {
    /**
     * Gets the whole text after the edit, even when there is no edit token.
     */
    void onTextChanged(String text);
}
