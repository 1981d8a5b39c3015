package com.lordaren.ktv.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * Search keyboard: a grid of letter and digit keys plus delete and clear. Each key edits the text
 * of the edit token and reports the new text to the callback.
 */
public class KeyboardLayout extends GridLayout implements View.OnClickListener {

    private static final String KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
    private static final String DELETE = "\u2190";
    private static final String CLEAR = "\u00d7";

    private TextView editToken;
    private KeyboardCallback callback;

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 36 letter and digit keys plus delete and clear make 38 keys: six full rows of six, then
        // two keys in a seventh row.
        setColumnCount(6);
        for (int i = 0; i < KEYS.length(); i++) {
            addKey(String.valueOf(KEYS.charAt(i)));
        }
        addKey(DELETE);
        addKey(CLEAR);
    }

    private void addKey(String label) {
        TextView key = new TextView(getContext());
        key.setText(label);
        key.setGravity(Gravity.CENTER);
        key.setFocusable(true);
        key.setClickable(true);
        key.setOnClickListener(this);
        // Width 0 and weight 1 on both axes share the grid evenly among the six columns.
        LayoutParams lp = new LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f));
        lp.width = 0;
        addView(key, lp);
    }

    public void setEditToken(TextView editToken) {
        this.editToken = editToken;
    }

    public void setCallback(KeyboardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Keys are told apart only by their label text.
        String label = ((TextView) v).getText().toString();
        // Without an edit token the text starts empty on each click, so the callback gets just
        // that key's effect.
        String text = editToken != null ? editToken.getText().toString() : "";
        if (DELETE.equals(label)) {
            // Delete on empty text leaves it empty.
            text = text.isEmpty() ? text : text.substring(0, text.length() - 1);
        } else if (CLEAR.equals(label)) {
            text = "";
        } else {
            text = text + label;
        }
        if (editToken != null) {
            editToken.setText(text);
        }
        if (callback != null) {
            callback.onTextChanged(text);
        }
    }
}
