package com.altevia.karaoke.utils;

import android.content.Context;

import com.altevia.karaoke.view.DialogView;

/**
 * Makes, shows and hides the full-screen dialogs built from one layout.
 */
public class DialogManager {
    private static final DialogManager INSTANCE = new DialogManager();

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public DialogView initView(Context context, int layout) {
        // Each call builds a new dialog; keep it in order to hide it later.
        return new DialogView(context, layout);
    }

    public void show(DialogView view) {
        // Skips null and dialogs already showing, so a second show does nothing.
        if (view != null && !view.isShowing()) view.show();
    }

    public void hide(DialogView view) {
        if (view != null && view.isShowing()) view.dismiss();
    }
}
