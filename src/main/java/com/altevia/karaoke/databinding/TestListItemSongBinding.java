/*
 * Binds the test_list_item_song layout, whose root is a RelativeLayout rather than a LinearLayout.
 * bind resolves ten children by ID: text views, two ImageButtons and a Material
 * ShapeableImageView. It does this in a fixed order and reuses the root itself as listItemId. The
 * first absent child stops bind with an exception naming that ID; otherwise the private
 * constructor stores all eleven references, and getRoot returns the RelativeLayout.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.altevia.karaoke.R;

public final class TestListItemSongBinding implements ViewBinding {
    /**
     * Same object as listItemId; getRoot returns it typed as RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView itemSongByTextCache;

    @NonNull
    public final TextView itemSongByTextHq;

    @NonNull
    public final TextView itemSongByTextScore;

    @NonNull
    public final TextView itemSongByTextVip;

    @NonNull
    public final TextView listIndexText;

    /**
     * No lookup fills this field: bind assigns the root itself to it, so it is never a separate
     * child view.
     */
    @NonNull
    public final RelativeLayout listItemId;

    @NonNull
    public final ImageButton listItemMenuButton;

    @NonNull
    public final ImageButton listItemSongDownloadButton;

    @NonNull
    public final ShapeableImageView listMvId;

    @NonNull
    public final TextView listSingerId;

    @NonNull
    public final TextView listSongnameId;

    /**
     * Private, so instances come only from bind, which checks every child before calling it.
     */
    private TestListItemSongBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView itemSongByTextCache, @NonNull TextView itemSongByTextHq,
            @NonNull TextView itemSongByTextScore, @NonNull TextView itemSongByTextVip,
            @NonNull TextView listIndexText, @NonNull RelativeLayout listItemId,
            @NonNull ImageButton listItemMenuButton, @NonNull ImageButton listItemSongDownloadButton,
            @NonNull ShapeableImageView listMvId, @NonNull TextView listSingerId,
            @NonNull TextView listSongnameId) {
        this.rootView = rootView;
        this.itemSongByTextCache = itemSongByTextCache;
        this.itemSongByTextHq = itemSongByTextHq;
        this.itemSongByTextScore = itemSongByTextScore;
        this.itemSongByTextVip = itemSongByTextVip;
        this.listIndexText = listIndexText;
        this.listItemId = listItemId;
        this.listItemMenuButton = listItemMenuButton;
        this.listItemSongDownloadButton = listItemSongDownloadButton;
        this.listMvId = listMvId;
        this.listSingerId = listSingerId;
        this.listSongnameId = listSongnameId;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TestListItemSongBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true. With false, the root takes layout
     * params suited to parent but is left for the caller to add, as a container that adds its own
     * children needs.
     */
    @NonNull
    public static TestListItemSongBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is never asked to attach; the addView below handles that, so both paths
        // return the same unattached-or-added root.
        View root = inflater.inflate(R.layout.test_list_item_song, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TestListItemSongBinding bind(@NonNull View rootView) {
        // Each missing view breaks out to the error below with its ID.
        int id;
        // On success the block returns, so the code after it runs only after a break, with id
        // still set to the failed lookup.
        missingId: {
            id = R.id.item_song_by_text_cache;
            TextView itemSongByTextCache = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextCache == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_hq;
            TextView itemSongByTextHq = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextHq == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_score;
            TextView itemSongByTextScore = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextScore == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_vip;
            TextView itemSongByTextVip = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextVip == null) {
                break missingId;
            }

            id = R.id.list_index_text;
            TextView listIndexText = ViewBindings.findChildViewById(rootView, id);
            if (listIndexText == null) {
                break missingId;
            }

            // Cast with no lookup. Because it comes after the first five lookups, a
            // non-RelativeLayout root throws ClassCastException only once those five children have
            // been found.
            RelativeLayout listItemId = (RelativeLayout) rootView;

            id = R.id.list_item_menu_button;
            ImageButton listItemMenuButton = ViewBindings.findChildViewById(rootView, id);
            if (listItemMenuButton == null) {
                break missingId;
            }

            id = R.id.list_item_song_download_button;
            ImageButton listItemSongDownloadButton = ViewBindings.findChildViewById(rootView, id);
            if (listItemSongDownloadButton == null) {
                break missingId;
            }

            id = R.id.list_mv_id;
            // The typed result comes from a generic cast, so a view under this ID that is not a
            // ShapeableImageView fails here with ClassCastException, not with null.
            ShapeableImageView listMvId = ViewBindings.findChildViewById(rootView, id);
            if (listMvId == null) {
                break missingId;
            }

            id = R.id.list_singer_id;
            TextView listSingerId = ViewBindings.findChildViewById(rootView, id);
            if (listSingerId == null) {
                break missingId;
            }

            id = R.id.list_songname_id;
            TextView listSongnameId = ViewBindings.findChildViewById(rootView, id);
            if (listSongnameId == null) {
                break missingId;
            }

            // Reached only when all ten child lookups succeeded. The root is cast again for the
            // rootView field, which is the same object as listItemId.
            return new TestListItemSongBinding((RelativeLayout) rootView, itemSongByTextCache, itemSongByTextHq,
                    itemSongByTextScore, itemSongByTextVip, listIndexText, listItemId, listItemMenuButton,
                    listItemSongDownloadButton, listMvId, listSingerId, listSongnameId);
        }
        // Example: a tree lacking list_item_menu_button passes the first five lookups and the root
        // cast, then breaks with id set to R.id.list_item_menu_button, so the message names it.
        // The download button and the views after it are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here makes a row layout without a required view fail at bind time, not at the
        // first use of a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
