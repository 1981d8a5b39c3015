/*
 * Binds the single_sub_category_title layout: a LinearLayout root whose one required child is the
 * TextView title_sub_tab. SubCategoryTitleBinding looks up the same ID in the sub_category_title
 * layout, but each binding searches only the tree it is given.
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

public final class SingleSubCategoryTitleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView titleSubTab;

    /**
     * Private, so the only path to an instance is bind, after its lookup has succeeded.
     */
    private SingleSubCategoryTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView titleSubTab) {
        this.rootView = rootView;
        this.titleSubTab = titleSubTab;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SingleSubCategoryTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null; the view is inflated unattached and then
     * added by hand.
     */
    @NonNull
    public static SingleSubCategoryTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.single_sub_category_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SingleSubCategoryTitleBinding bind(@NonNull View rootView) {
        // Each missing view breaks out to the error below with its ID.
        int id;
        missingId: {
            id = R.id.title_sub_tab;
            // The search covers only views under this root, so the same ID in another inflated
            // tree is never matched.
            TextView titleSubTab = ViewBindings.findChildViewById(rootView, id);
            if (titleSubTab == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if this layout's root is not a LinearLayout.
            return new SingleSubCategoryTitleBinding((LinearLayout) rootView, titleSubTab);
        }
        // Reached only when title_sub_tab is missing, so the message always names that ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
