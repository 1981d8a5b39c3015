/*
 * Binds the sub_category_title layout to a holder with the root LinearLayout and its TextView
 * title_sub_tab. bind takes the inflated tree, finds that one child and either builds the holder
 * or throws with the missing ID's resource name. The lookup uses the same ID as
 * SingleSubCategoryTitleBinding, yet the two never share views, because each searches only its own
 * tree.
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

public final class SubCategoryTitleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView titleSubTab;

    /**
     * Private, so every instance is built by bind with a confirmed child.
     */
    private SubCategoryTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView titleSubTab) {
        this.rootView = rootView;
        this.titleSubTab = titleSubTab;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SubCategoryTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used for layout params during inflation and is added to only when
     * attachToParent is true, which then needs it non-null.
     */
    @NonNull
    public static SubCategoryTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.sub_category_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubCategoryTitleBinding bind(@NonNull View rootView) {
        // Each missing view breaks out to the error below with its ID.
        int id;
        missingId: {
            id = R.id.title_sub_tab;
            // Returns null when no view below the root has this ID, which sends control to the
            // error path.
            TextView titleSubTab = ViewBindings.findChildViewById(rootView, id);
            if (titleSubTab == null) {
                break missingId;
            }

            // Fails with ClassCastException instead of a binding if the root is some other view
            // type.
            return new SubCategoryTitleBinding((LinearLayout) rootView, titleSubTab);
        }
        // Only one lookup exists, so id here is always R.id.title_sub_tab.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
