/*
 * Binds the sing_list_ui layout: a LinearLayout root holding image views, text views, a
 * LinearLayout, three RecyclerViews and a LoadingViewTwo. inflate builds the tree, and bind
 * resolves all eleven children by ID in a fixed order, throwing on the first one absent. The
 * private constructor runs only when every lookup succeeds. Unlike the settings bindings, no field
 * refers to the root itself, so the root is reached only through getRoot.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;
import com.altevia.karaoke.view.LoadingViewTwo;

public final class SingListUiBinding implements ViewBinding {
    /**
     * Not exposed as a field; getRoot is the only way to reach it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView listNxtPage;

    @NonNull
    public final TextView listPageText;

    @NonNull
    public final ImageView listPrePage;

    @NonNull
    public final ImageView listReturnButton;

    @NonNull
    public final TextView navSelectSong2;

    @NonNull
    public final TextView noDataText;

    @NonNull
    public final LinearLayout noDataView;

    @NonNull
    public final RecyclerView recyclerViewTitle;

    @NonNull
    public final RecyclerView rvSubCategory;

    @NonNull
    public final RecyclerView songListRecyclerView;

    @NonNull
    public final LoadingViewTwo surfaceView;

    /**
     * Private, so every instance comes from bind with all eleven children already confirmed
     * non-null.
     */
    private SingListUiBinding(@NonNull LinearLayout rootView, @NonNull ImageView listNxtPage,
            @NonNull TextView listPageText, @NonNull ImageView listPrePage, @NonNull ImageView listReturnButton,
            @NonNull TextView navSelectSong2, @NonNull TextView noDataText, @NonNull LinearLayout noDataView,
            @NonNull RecyclerView recyclerViewTitle, @NonNull RecyclerView rvSubCategory,
            @NonNull RecyclerView songListRecyclerView, @NonNull LoadingViewTwo surfaceView) {
        this.rootView = rootView;
        this.listNxtPage = listNxtPage;
        this.listPageText = listPageText;
        this.listPrePage = listPrePage;
        this.listReturnButton = listReturnButton;
        this.navSelectSong2 = navSelectSong2;
        this.noDataText = noDataText;
        this.noDataView = noDataView;
        this.recyclerViewTitle = recyclerViewTitle;
        this.rvSubCategory = rvSubCategory;
        this.songListRecyclerView = songListRecyclerView;
        this.surfaceView = surfaceView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SingListUiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; otherwise parent.addView throws.
     */
    @NonNull
    public static SingListUiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with false lets the root take layout params that suit the parent without
        // being added to it. Adding it is left to the explicit step below.
        View root = inflater.inflate(R.layout.sing_list_ui, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also works on a tree that was inflated elsewhere, as long as it came from sing_list_ui.
     */
    @NonNull
    public static SingListUiBinding bind(@NonNull View rootView) {
        // Each missing view breaks out to the error below with its ID.
        int id;
        // On success the block returns, so the code after it runs only after a break, with id set
        // to the lookup that failed.
        missingId: {
            id = R.id.list_nxt_page;
            // Lookups run in the order the views are declared, and the first null one decides
            // which ID the error names.
            ImageView listNxtPage = ViewBindings.findChildViewById(rootView, id);
            if (listNxtPage == null) {
                break missingId;
            }

            id = R.id.list_page_text;
            TextView listPageText = ViewBindings.findChildViewById(rootView, id);
            if (listPageText == null) {
                break missingId;
            }

            id = R.id.list_pre_page;
            ImageView listPrePage = ViewBindings.findChildViewById(rootView, id);
            if (listPrePage == null) {
                break missingId;
            }

            id = R.id.list_return_button;
            ImageView listReturnButton = ViewBindings.findChildViewById(rootView, id);
            if (listReturnButton == null) {
                break missingId;
            }

            id = R.id.nav_select_song2;
            TextView navSelectSong2 = ViewBindings.findChildViewById(rootView, id);
            if (navSelectSong2 == null) {
                break missingId;
            }

            id = R.id.no_data_text;
            TextView noDataText = ViewBindings.findChildViewById(rootView, id);
            if (noDataText == null) {
                break missingId;
            }

            id = R.id.no_data_view;
            // no_data_view is a child LinearLayout found by ID here, not the root, unlike the
            // root-aliased fields in the other bindings.
            LinearLayout noDataView = ViewBindings.findChildViewById(rootView, id);
            if (noDataView == null) {
                break missingId;
            }

            id = R.id.recycler_view_title;
            RecyclerView recyclerViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewTitle == null) {
                break missingId;
            }

            id = R.id.rv_sub_category;
            RecyclerView rvSubCategory = ViewBindings.findChildViewById(rootView, id);
            if (rvSubCategory == null) {
                break missingId;
            }

            id = R.id.song_list_recycler_view;
            RecyclerView songListRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (songListRecyclerView == null) {
                break missingId;
            }

            id = R.id.surface_view;
            // The typed result comes from a generic cast, so a view of another class under this ID
            // fails with ClassCastException on this assignment rather than giving null.
            LoadingViewTwo surfaceView = ViewBindings.findChildViewById(rootView, id);
            if (surfaceView == null) {
                break missingId;
            }

            // Reached only after all eleven lookups returned non-null. The root is cast here, so a
            // tree with another root type fails with ClassCastException even after every child was
            // found.
            return new SingListUiBinding((LinearLayout) rootView, listNxtPage, listPageText, listPrePage,
                    listReturnButton, navSelectSong2, noDataText, noDataView, recyclerViewTitle, rvSubCategory,
                    songListRecyclerView, surfaceView);
        }
        // Example: a tree lacking only rv_sub_category passes the first eight lookups and breaks
        // with id set to R.id.rv_sub_category, so the message names that ID.
        // song_list_recycler_view and surface_view are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
