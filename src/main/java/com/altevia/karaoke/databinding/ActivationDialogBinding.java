/*
 * Gives typed access to the activation_dialog layout: a LinearLayout root, a RelativeLayout and
 * two TextViews. Inflation through either inflate overload always ends in bind. bind checks the
 * children one by one and builds an instance only if all are present. Otherwise it reports the
 * first missing id in a NullPointerException.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class ActivationDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout acLayout;

    @NonNull
    public final TextView popAcConfirm;

    /**
     * This field is the root cast to LinearLayout, so it and getRoot() refer to one object.
     */
    @NonNull
    public final LinearLayout popAcLayout;

    @NonNull
    public final TextView popAcTextCancel;

    private ActivationDialogBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout acLayout,
            @NonNull TextView popAcConfirm, @NonNull LinearLayout popAcLayout, @NonNull TextView popAcTextCancel) {
        this.rootView = rootView;
        this.acLayout = acLayout;
        this.popAcConfirm = popAcConfirm;
        this.popAcLayout = popAcLayout;
        this.popAcTextCancel = popAcTextCancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivationDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivationDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is never passed to the inflater for attachment, so attachToParent true
        // requires a non-null parent or addView throws.
        View root = inflater.inflate(R.layout.activation_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivationDialogBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            // Lookups run in the order ac_layout, pop_ac_confirm, pop_ac_text_cancel, so when
            // several are absent only the first of these is named.
            id = R.id.ac_layout;
            RelativeLayout acLayout = ViewBindings.findChildViewById(rootView, id);
            if (acLayout == null) {
                break missingId;
            }

            id = R.id.pop_ac_confirm;
            TextView popAcConfirm = ViewBindings.findChildViewById(rootView, id);
            if (popAcConfirm == null) {
                break missingId;
            }

            // This cast sits between lookups. A root of another type throws ClassCastException
            // only after the first two children were found.
            LinearLayout popAcLayout = (LinearLayout) rootView;

            id = R.id.pop_ac_text_cancel;
            TextView popAcTextCancel = ViewBindings.findChildViewById(rootView, id);
            if (popAcTextCancel == null) {
                break missingId;
            }

            return new ActivationDialogBinding((LinearLayout) rootView, acLayout, popAcConfirm, popAcLayout,
                    popAcTextCancel);
        }
        // Runs only after a break, when id names the failed lookup. The resource name is resolved
        // from the root's resources for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
