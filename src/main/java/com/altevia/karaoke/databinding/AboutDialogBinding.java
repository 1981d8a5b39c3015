/*
 * Gives typed access to the root and four child views of the about_dialog layout. Both inflate
 * overloads end in bind, and callers that already hold an inflated root can call bind directly.
 * bind returns a fully filled instance only when every required child is found. Otherwise it
 * throws a NullPointerException that names the first absent id.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class AboutDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds the root view itself, not a child, so it is the same object that getRoot() returns.
     */
    @NonNull
    public final LinearLayout aboutPop;

    @NonNull
    public final TextView dialogAboutTextAgreement;

    @NonNull
    public final TextView dialogAboutTextExit;

    @NonNull
    public final TextView dialogAboutTextTitle;

    @NonNull
    public final WebView dialogAboutWebView;

    private AboutDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout aboutPop,
            @NonNull TextView dialogAboutTextAgreement, @NonNull TextView dialogAboutTextExit,
            @NonNull TextView dialogAboutTextTitle, @NonNull WebView dialogAboutWebView) {
        this.rootView = rootView;
        this.aboutPop = aboutPop;
        this.dialogAboutTextAgreement = dialogAboutTextAgreement;
        this.dialogAboutTextExit = dialogAboutTextExit;
        this.dialogAboutTextTitle = dialogAboutTextTitle;
        this.dialogAboutWebView = dialogAboutWebView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AboutDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the view is inflated with no parent layout parameters and stays
        // detached, so the caller must add it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AboutDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach, so the parent only supplies layout
        // parameters. Attachment happens in the next step, and a true flag with a null parent
        // throws a NullPointerException at addView.
        View root = inflater.inflate(R.layout.about_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AboutDialogBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            // The root is cast, not searched for, and a root that is not a LinearLayout fails here
            // with ClassCastException before any lookup.
            LinearLayout aboutPop = (LinearLayout) rootView;

            id = R.id.dialog_about_text_agreement;
            TextView dialogAboutTextAgreement = ViewBindings.findChildViewById(rootView, id);
            if (dialogAboutTextAgreement == null) {
                break missingId;
            }

            id = R.id.dialog_about_text_exit;
            TextView dialogAboutTextExit = ViewBindings.findChildViewById(rootView, id);
            if (dialogAboutTextExit == null) {
                break missingId;
            }

            id = R.id.dialog_about_text_title;
            TextView dialogAboutTextTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogAboutTextTitle == null) {
                break missingId;
            }

            id = R.id.dialog_about_web_view;
            WebView dialogAboutWebView = ViewBindings.findChildViewById(rootView, id);
            if (dialogAboutWebView == null) {
                break missingId;
            }

            return new AboutDialogBinding((LinearLayout) rootView, aboutPop, dialogAboutTextAgreement,
                    dialogAboutTextExit, dialogAboutTextTitle, dialogAboutWebView);
        }
        // Reached only through a break, while id still holds the lookup that failed. For example,
        // if only the title view is absent, the agreement and exit lookups pass, id is
        // dialog_about_text_title, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
