/*
 * Binds the single_list_title layout, a LinearLayout root with one required TextView, title_tab.
 * bind looks that child up and throws an exception naming the ID if it is absent; otherwise it
 * stores both references.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class SingleListTitleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView titleTab;

    /**
     * Private, so only bind creates instances, once title_tab has been found.
     */
    private SingleListTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTab) {
        this.rootView = rootView;
        this.titleTab = titleTab;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SingleListTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent; with false, the parent only shapes the root's
     * layout params.
     */
    @NonNull
    public static SingleListTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.single_list_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SingleListTitleBinding bind(@NonNull View rootView) {
        // Each missing view breaks out to the error below with its ID.
        int id;
        missingId: {
            id = R.id.title_tab;
            // A null result means no view under the root has the title_tab ID.
            TextView titleTab = ViewBindings.findChildViewById(rootView, id);
            if (titleTab == null) {
                break missingId;
            }

            // The root is cast only after the child lookup, so a missing title_tab is reported
            // even when the root type is also wrong.
            return new SingleListTitleBinding((LinearLayout) rootView, titleTab);
        }
        // title_tab is the only lookup, so at this point id always equals R.id.title_tab.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
