package com.altevia.karaoke.view;

import android.app.Dialog;
import android.content.Context;

import com.altevia.karaoke.R;

/**
 * A full-screen dialog that shows one layout; DialogManager makes, shows and hides it.
 */
public class DialogView extends Dialog {
    public DialogView(Context context, int layout) {
        // layout is a layout resource id; the dialog's look comes from the Pop_Dialog style.
        super(context, R.style.Pop_Dialog);
        setContentView(layout);
    }
}
