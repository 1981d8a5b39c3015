/*
 * Wraps one inflated list_item_song2 layout and exposes its views as typed fields, so callers
 * reach each view without doing their own lookups. Control runs from inflate to bind to the
 * private constructor. inflate builds the view hierarchy from the layout resource, bind looks up
 * seventy-two child views by id, and the constructor stores them along with the root. The layout
 * is handled as eight numbered slots, each with the same nine kinds of view, and the field list,
 * the parameter list and the lookup sequence all follow that kind-by-slot order. A binding exists
 * only once every lookup has succeeded; otherwise bind throws and names the first id it could not
 * find.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.altevia.karaoke.R;

/**
 * Instances come only from bind, called directly or through either inflate overload, because the
 * constructor is private. Every view reference is final and set once, so a binding stays tied to
 * the hierarchy it was created from. Binding a different or re-inflated view needs a new bind call
 * and yields a new object. Implementing ViewBinding lets code that knows only the interface still
 * reach the root through getRoot.
 */
public final class ListItemSong2Binding implements ViewBinding {
    /**
     * Top of the hierarchy passed to bind, already cast to LinearLayout there. It is private and
     * reached only through getRoot, while every child view below is a public final field.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * TextViews for the item_song_by_text_hq ids, one per slot from 1 to 8. The digit in each
     * field name matches the digit in its id, so slot n of this kind belongs with slot n of every
     * other kind.
     */
    @NonNull
    public final TextView itemSongByTextHq1;

    @NonNull
    public final TextView itemSongByTextHq2;

    @NonNull
    public final TextView itemSongByTextHq3;

    @NonNull
    public final TextView itemSongByTextHq4;

    @NonNull
    public final TextView itemSongByTextHq5;

    @NonNull
    public final TextView itemSongByTextHq6;

    @NonNull
    public final TextView itemSongByTextHq7;

    @NonNull
    public final TextView itemSongByTextHq8;

    /**
     * Score TextViews for slots 1 to 8, filled in bind from item_song_by_text_score1 through
     * score8.
     */
    @NonNull
    public final TextView itemSongByTextScore1;

    @NonNull
    public final TextView itemSongByTextScore2;

    @NonNull
    public final TextView itemSongByTextScore3;

    @NonNull
    public final TextView itemSongByTextScore4;

    @NonNull
    public final TextView itemSongByTextScore5;

    @NonNull
    public final TextView itemSongByTextScore6;

    @NonNull
    public final TextView itemSongByTextScore7;

    @NonNull
    public final TextView itemSongByTextScore8;

    /**
     * Vip TextViews for slots 1 to 8, from item_song_by_text_vip1 through vip8. These are the last
     * of the three TextView groups that open every ordered list in the class.
     */
    @NonNull
    public final TextView itemSongByTextVip1;

    @NonNull
    public final TextView itemSongByTextVip2;

    @NonNull
    public final TextView itemSongByTextVip3;

    @NonNull
    public final TextView itemSongByTextVip4;

    @NonNull
    public final TextView itemSongByTextVip5;

    @NonNull
    public final TextView itemSongByTextVip6;

    @NonNull
    public final TextView itemSongByTextVip7;

    @NonNull
    public final TextView itemSongByTextVip8;

    /**
     * RelativeLayouts holding the list_item_id ids, one per slot. Because they are declared as
     * RelativeLayout, a view under one of these ids must be that class or a subclass for bind to
     * accept it.
     */
    @NonNull
    public final RelativeLayout listItemId1;

    @NonNull
    public final RelativeLayout listItemId2;

    @NonNull
    public final RelativeLayout listItemId3;

    @NonNull
    public final RelativeLayout listItemId4;

    @NonNull
    public final RelativeLayout listItemId5;

    @NonNull
    public final RelativeLayout listItemId6;

    @NonNull
    public final RelativeLayout listItemId7;

    @NonNull
    public final RelativeLayout listItemId8;

    /**
     * Menu ImageButtons for slots 1 to 8, looked up from list_item_menu_button1 through 8. This
     * class attaches no listeners, so callers wire up any click handling after binding.
     */
    @NonNull
    public final ImageButton listItemMenuButton1;

    @NonNull
    public final ImageButton listItemMenuButton2;

    @NonNull
    public final ImageButton listItemMenuButton3;

    @NonNull
    public final ImageButton listItemMenuButton4;

    @NonNull
    public final ImageButton listItemMenuButton5;

    @NonNull
    public final ImageButton listItemMenuButton6;

    @NonNull
    public final ImageButton listItemMenuButton7;

    @NonNull
    public final ImageButton listItemMenuButton8;

    /**
     * Download ImageButtons, one per slot, from the list_item_song_download_button ids. They have
     * the same type as the menu buttons, so the two groups differ only by id and position.
     */
    @NonNull
    public final ImageButton listItemSongDownloadButton1;

    @NonNull
    public final ImageButton listItemSongDownloadButton2;

    @NonNull
    public final ImageButton listItemSongDownloadButton3;

    @NonNull
    public final ImageButton listItemSongDownloadButton4;

    @NonNull
    public final ImageButton listItemSongDownloadButton5;

    @NonNull
    public final ImageButton listItemSongDownloadButton6;

    @NonNull
    public final ImageButton listItemSongDownloadButton7;

    @NonNull
    public final ImageButton listItemSongDownloadButton8;

    /**
     * ShapeableImageView fields from the list_mv_id ids. The declared type is the Material
     * component class, so a view under one of these ids that is only a plain ImageView fails the
     * typed lookup in bind instead of being stored.
     */
    @NonNull
    public final ShapeableImageView listMvId1;

    @NonNull
    public final ShapeableImageView listMvId2;

    @NonNull
    public final ShapeableImageView listMvId3;

    @NonNull
    public final ShapeableImageView listMvId4;

    @NonNull
    public final ShapeableImageView listMvId5;

    @NonNull
    public final ShapeableImageView listMvId6;

    @NonNull
    public final ShapeableImageView listMvId7;

    @NonNull
    public final ShapeableImageView listMvId8;

    /**
     * Singer TextViews from list_singer_id1 through 8, one per slot.
     */
    @NonNull
    public final TextView listSingerId1;

    @NonNull
    public final TextView listSingerId2;

    @NonNull
    public final TextView listSingerId3;

    @NonNull
    public final TextView listSingerId4;

    @NonNull
    public final TextView listSingerId5;

    @NonNull
    public final TextView listSingerId6;

    @NonNull
    public final TextView listSingerId7;

    @NonNull
    public final TextView listSingerId8;

    /**
     * Songname TextViews from list_songname_id1 through 8. This is the final group in the fields,
     * the constructor parameters, the lookups and the constructor call in bind.
     */
    @NonNull
    public final TextView listSongnameId1;

    @NonNull
    public final TextView listSongnameId2;

    @NonNull
    public final TextView listSongnameId3;

    @NonNull
    public final TextView listSongnameId4;

    @NonNull
    public final TextView listSongnameId5;

    @NonNull
    public final TextView listSongnameId6;

    @NonNull
    public final TextView listSongnameId7;

    @NonNull
    public final TextView listSongnameId8;

    /**
     * Takes the root plus seventy-two views in a fixed order: nine groups of eight, each group
     * numbered 1 to 8. The call in bind passes arguments by position, and many neighbouring
     * parameters share a type, such as the twenty-four TextViews that open the list. Reordering
     * either list could therefore still compile but put views into the wrong fields. Null checks
     * happen in bind, not here, and the private constructor ensures every instance passes through
     * them.
     */
    private ListItemSong2Binding(@NonNull LinearLayout rootView,
            @NonNull TextView itemSongByTextHq1, @NonNull TextView itemSongByTextHq2,
            @NonNull TextView itemSongByTextHq3, @NonNull TextView itemSongByTextHq4,
            @NonNull TextView itemSongByTextHq5, @NonNull TextView itemSongByTextHq6,
            @NonNull TextView itemSongByTextHq7, @NonNull TextView itemSongByTextHq8,
            @NonNull TextView itemSongByTextScore1, @NonNull TextView itemSongByTextScore2,
            @NonNull TextView itemSongByTextScore3, @NonNull TextView itemSongByTextScore4,
            @NonNull TextView itemSongByTextScore5, @NonNull TextView itemSongByTextScore6,
            @NonNull TextView itemSongByTextScore7, @NonNull TextView itemSongByTextScore8,
            @NonNull TextView itemSongByTextVip1, @NonNull TextView itemSongByTextVip2,
            @NonNull TextView itemSongByTextVip3, @NonNull TextView itemSongByTextVip4,
            @NonNull TextView itemSongByTextVip5, @NonNull TextView itemSongByTextVip6,
            @NonNull TextView itemSongByTextVip7, @NonNull TextView itemSongByTextVip8,
            @NonNull RelativeLayout listItemId1, @NonNull RelativeLayout listItemId2,
            @NonNull RelativeLayout listItemId3, @NonNull RelativeLayout listItemId4,
            @NonNull RelativeLayout listItemId5, @NonNull RelativeLayout listItemId6,
            @NonNull RelativeLayout listItemId7, @NonNull RelativeLayout listItemId8,
            @NonNull ImageButton listItemMenuButton1, @NonNull ImageButton listItemMenuButton2,
            @NonNull ImageButton listItemMenuButton3, @NonNull ImageButton listItemMenuButton4,
            @NonNull ImageButton listItemMenuButton5, @NonNull ImageButton listItemMenuButton6,
            @NonNull ImageButton listItemMenuButton7, @NonNull ImageButton listItemMenuButton8,
            @NonNull ImageButton listItemSongDownloadButton1,
            @NonNull ImageButton listItemSongDownloadButton2,
            @NonNull ImageButton listItemSongDownloadButton3,
            @NonNull ImageButton listItemSongDownloadButton4,
            @NonNull ImageButton listItemSongDownloadButton5,
            @NonNull ImageButton listItemSongDownloadButton6,
            @NonNull ImageButton listItemSongDownloadButton7,
            @NonNull ImageButton listItemSongDownloadButton8,
            @NonNull ShapeableImageView listMvId1, @NonNull ShapeableImageView listMvId2,
            @NonNull ShapeableImageView listMvId3, @NonNull ShapeableImageView listMvId4,
            @NonNull ShapeableImageView listMvId5, @NonNull ShapeableImageView listMvId6,
            @NonNull ShapeableImageView listMvId7, @NonNull ShapeableImageView listMvId8,
            @NonNull TextView listSingerId1, @NonNull TextView listSingerId2,
            @NonNull TextView listSingerId3, @NonNull TextView listSingerId4,
            @NonNull TextView listSingerId5, @NonNull TextView listSingerId6,
            @NonNull TextView listSingerId7, @NonNull TextView listSingerId8,
            @NonNull TextView listSongnameId1, @NonNull TextView listSongnameId2,
            @NonNull TextView listSongnameId3, @NonNull TextView listSongnameId4,
            @NonNull TextView listSongnameId5, @NonNull TextView listSongnameId6,
            @NonNull TextView listSongnameId7, @NonNull TextView listSongnameId8) {
        // Plain assignments with no checks. Each field refers to the view object that lives in the
        // inflated hierarchy, so any change made through a field acts on the displayed view
        // itself.
        this.rootView = rootView;
        this.itemSongByTextHq1 = itemSongByTextHq1;
        this.itemSongByTextHq2 = itemSongByTextHq2;
        this.itemSongByTextHq3 = itemSongByTextHq3;
        this.itemSongByTextHq4 = itemSongByTextHq4;
        this.itemSongByTextHq5 = itemSongByTextHq5;
        this.itemSongByTextHq6 = itemSongByTextHq6;
        this.itemSongByTextHq7 = itemSongByTextHq7;
        this.itemSongByTextHq8 = itemSongByTextHq8;
        this.itemSongByTextScore1 = itemSongByTextScore1;
        this.itemSongByTextScore2 = itemSongByTextScore2;
        this.itemSongByTextScore3 = itemSongByTextScore3;
        this.itemSongByTextScore4 = itemSongByTextScore4;
        this.itemSongByTextScore5 = itemSongByTextScore5;
        this.itemSongByTextScore6 = itemSongByTextScore6;
        this.itemSongByTextScore7 = itemSongByTextScore7;
        this.itemSongByTextScore8 = itemSongByTextScore8;
        this.itemSongByTextVip1 = itemSongByTextVip1;
        this.itemSongByTextVip2 = itemSongByTextVip2;
        this.itemSongByTextVip3 = itemSongByTextVip3;
        this.itemSongByTextVip4 = itemSongByTextVip4;
        this.itemSongByTextVip5 = itemSongByTextVip5;
        this.itemSongByTextVip6 = itemSongByTextVip6;
        this.itemSongByTextVip7 = itemSongByTextVip7;
        this.itemSongByTextVip8 = itemSongByTextVip8;
        this.listItemId1 = listItemId1;
        this.listItemId2 = listItemId2;
        this.listItemId3 = listItemId3;
        this.listItemId4 = listItemId4;
        this.listItemId5 = listItemId5;
        this.listItemId6 = listItemId6;
        this.listItemId7 = listItemId7;
        this.listItemId8 = listItemId8;
        this.listItemMenuButton1 = listItemMenuButton1;
        this.listItemMenuButton2 = listItemMenuButton2;
        this.listItemMenuButton3 = listItemMenuButton3;
        this.listItemMenuButton4 = listItemMenuButton4;
        this.listItemMenuButton5 = listItemMenuButton5;
        this.listItemMenuButton6 = listItemMenuButton6;
        this.listItemMenuButton7 = listItemMenuButton7;
        this.listItemMenuButton8 = listItemMenuButton8;
        this.listItemSongDownloadButton1 = listItemSongDownloadButton1;
        this.listItemSongDownloadButton2 = listItemSongDownloadButton2;
        this.listItemSongDownloadButton3 = listItemSongDownloadButton3;
        this.listItemSongDownloadButton4 = listItemSongDownloadButton4;
        this.listItemSongDownloadButton5 = listItemSongDownloadButton5;
        this.listItemSongDownloadButton6 = listItemSongDownloadButton6;
        this.listItemSongDownloadButton7 = listItemSongDownloadButton7;
        this.listItemSongDownloadButton8 = listItemSongDownloadButton8;
        this.listMvId1 = listMvId1;
        this.listMvId2 = listMvId2;
        this.listMvId3 = listMvId3;
        this.listMvId4 = listMvId4;
        this.listMvId5 = listMvId5;
        this.listMvId6 = listMvId6;
        this.listMvId7 = listMvId7;
        this.listMvId8 = listMvId8;
        this.listSingerId1 = listSingerId1;
        this.listSingerId2 = listSingerId2;
        this.listSingerId3 = listSingerId3;
        this.listSingerId4 = listSingerId4;
        this.listSingerId5 = listSingerId5;
        this.listSingerId6 = listSingerId6;
        this.listSingerId7 = listSingerId7;
        this.listSingerId8 = listSingerId8;
        this.listSongnameId1 = listSongnameId1;
        this.listSongnameId2 = listSongnameId2;
        this.listSongnameId3 = listSongnameId3;
        this.listSongnameId4 = listSongnameId4;
        this.listSongnameId5 = listSongnameId5;
        this.listSongnameId6 = listSongnameId6;
        this.listSongnameId7 = listSongnameId7;
        this.listSongnameId8 = listSongnameId8;
    }

    /**
     * Narrows the return type from View to LinearLayout. This works because bind casts the root
     * before it is stored, so callers can use LinearLayout methods on the result without casting.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflating a detached item with no parent.
     */
    @NonNull
    public static ListItemSong2Binding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has nothing to generate layout parameters from, so
        // layout attributes on the root element of the layout are not applied. attachToParent must
        // be false here because there is no parent to attach to.
        return inflate(inflater, null, false);
    }

    /**
     * Main inflation entry point. If attachToParent is true, parent must be non-null. Passing a
     * parent with false gives the root layout parameters suited to that parent while leaving the
     * attaching to the caller.
     */
    @NonNull
    public static ListItemSong2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false for attaching, even when the caller asked to attach. With true,
        // LayoutInflater.inflate returns the parent instead of the new root, and bind needs the
        // root. The parent is still passed so the root gets layout parameters generated from it.
        View root = inflater.inflate(R.layout.list_item_song2, parent, false);
        // Attaching is done by hand after inflation so that the value returned above stays the
        // inflated root.
        if (attachToParent) {
            // With attachToParent true and a null parent, this call throws NullPointerException
            // before bind runs.
            parent.addView(root);
        }
        // Runs the same id lookups on the new hierarchy. If the layout resource lacks any required
        // id, this throws even though inflation succeeded, and in the attaching case the root is
        // already a child of parent by then.
        return bind(root);
    }

    /**
     * Also accepts a view inflated elsewhere, as long as its hierarchy has all seventy-two ids
     * with matching view classes and its root is a LinearLayout.
     */
    @NonNull
    public static ListItemSong2Binding bind(@NonNull View rootView) {
        // Declared outside the labeled block so it stays in scope after a break. It always holds
        // the id of the most recent lookup, which on the failure path is the one that returned
        // null.
        int id;
        // The labeled block gives every failed lookup a single exit. Each null check breaks out to
        // the error code after the block, while success leaves through the return at its end, so
        // code after the block runs only when a view was missing.
        missingId: {
            id = R.id.item_song_by_text_hq1;
            // ViewBindings.findChildViewById searches beneath rootView's children and never
            // matches rootView itself. If rootView is not a ViewGroup, it returns null and this
            // first check fails. The result type is inferred from the local variable, so a view
            // found under this id but of an unrelated class causes a ClassCastException here
            // instead of a null.
            TextView itemSongByTextHq1 = ViewBindings.findChildViewById(rootView, id);
            // A null here ends bind at once and skips every later lookup, so only the first
            // missing id is reported even when several are absent.
            if (itemSongByTextHq1 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_hq2;
            TextView itemSongByTextHq2 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextHq2 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_hq3;
            TextView itemSongByTextHq3 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextHq3 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_hq4;
            TextView itemSongByTextHq4 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextHq4 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_hq5;
            TextView itemSongByTextHq5 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextHq5 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_hq6;
            TextView itemSongByTextHq6 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextHq6 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_hq7;
            TextView itemSongByTextHq7 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextHq7 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_hq8;
            TextView itemSongByTextHq8 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextHq8 == null) {
                break missingId;
            }

            // Score group begins after eight successful hq lookups. The order of these blocks
            // decides which id gets reported when more than one is missing.
            id = R.id.item_song_by_text_score1;
            TextView itemSongByTextScore1 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextScore1 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_score2;
            TextView itemSongByTextScore2 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextScore2 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_score3;
            TextView itemSongByTextScore3 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextScore3 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_score4;
            TextView itemSongByTextScore4 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextScore4 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_score5;
            TextView itemSongByTextScore5 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextScore5 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_score6;
            TextView itemSongByTextScore6 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextScore6 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_score7;
            TextView itemSongByTextScore7 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextScore7 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_score8;
            TextView itemSongByTextScore8 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextScore8 == null) {
                break missingId;
            }

            // Vip group. Sixteen lookups have succeeded by this point.
            id = R.id.item_song_by_text_vip1;
            TextView itemSongByTextVip1 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextVip1 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_vip2;
            TextView itemSongByTextVip2 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextVip2 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_vip3;
            TextView itemSongByTextVip3 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextVip3 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_vip4;
            TextView itemSongByTextVip4 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextVip4 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_vip5;
            TextView itemSongByTextVip5 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextVip5 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_vip6;
            TextView itemSongByTextVip6 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextVip6 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_vip7;
            TextView itemSongByTextVip7 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextVip7 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_vip8;
            TextView itemSongByTextVip8 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextVip8 == null) {
                break missingId;
            }

            // Twenty-four TextViews have been found by here. For example, if list_item_id3 were
            // missing, the block would exit after twenty-six successful lookups, with id still set
            // to R.id.list_item_id3 for the error message.
            id = R.id.list_item_id1;
            RelativeLayout listItemId1 = ViewBindings.findChildViewById(rootView, id);
            if (listItemId1 == null) {
                break missingId;
            }

            id = R.id.list_item_id2;
            RelativeLayout listItemId2 = ViewBindings.findChildViewById(rootView, id);
            if (listItemId2 == null) {
                break missingId;
            }

            id = R.id.list_item_id3;
            RelativeLayout listItemId3 = ViewBindings.findChildViewById(rootView, id);
            if (listItemId3 == null) {
                break missingId;
            }

            id = R.id.list_item_id4;
            RelativeLayout listItemId4 = ViewBindings.findChildViewById(rootView, id);
            if (listItemId4 == null) {
                break missingId;
            }

            id = R.id.list_item_id5;
            RelativeLayout listItemId5 = ViewBindings.findChildViewById(rootView, id);
            if (listItemId5 == null) {
                break missingId;
            }

            id = R.id.list_item_id6;
            RelativeLayout listItemId6 = ViewBindings.findChildViewById(rootView, id);
            if (listItemId6 == null) {
                break missingId;
            }

            id = R.id.list_item_id7;
            RelativeLayout listItemId7 = ViewBindings.findChildViewById(rootView, id);
            if (listItemId7 == null) {
                break missingId;
            }

            id = R.id.list_item_id8;
            RelativeLayout listItemId8 = ViewBindings.findChildViewById(rootView, id);
            if (listItemId8 == null) {
                break missingId;
            }

            // Menu buttons. A view under these ids must be an ImageButton or a subclass, or the
            // typed lookup throws ClassCastException.
            id = R.id.list_item_menu_button1;
            ImageButton listItemMenuButton1 = ViewBindings.findChildViewById(rootView, id);
            if (listItemMenuButton1 == null) {
                break missingId;
            }

            id = R.id.list_item_menu_button2;
            ImageButton listItemMenuButton2 = ViewBindings.findChildViewById(rootView, id);
            if (listItemMenuButton2 == null) {
                break missingId;
            }

            id = R.id.list_item_menu_button3;
            ImageButton listItemMenuButton3 = ViewBindings.findChildViewById(rootView, id);
            if (listItemMenuButton3 == null) {
                break missingId;
            }

            id = R.id.list_item_menu_button4;
            ImageButton listItemMenuButton4 = ViewBindings.findChildViewById(rootView, id);
            if (listItemMenuButton4 == null) {
                break missingId;
            }

            id = R.id.list_item_menu_button5;
            ImageButton listItemMenuButton5 = ViewBindings.findChildViewById(rootView, id);
            if (listItemMenuButton5 == null) {
                break missingId;
            }

            id = R.id.list_item_menu_button6;
            ImageButton listItemMenuButton6 = ViewBindings.findChildViewById(rootView, id);
            if (listItemMenuButton6 == null) {
                break missingId;
            }

            id = R.id.list_item_menu_button7;
            ImageButton listItemMenuButton7 = ViewBindings.findChildViewById(rootView, id);
            if (listItemMenuButton7 == null) {
                break missingId;
            }

            id = R.id.list_item_menu_button8;
            ImageButton listItemMenuButton8 = ViewBindings.findChildViewById(rootView, id);
            if (listItemMenuButton8 == null) {
                break missingId;
            }

            // Download buttons, checked in the same way after forty successful lookups.
            id = R.id.list_item_song_download_button1;
            ImageButton listItemSongDownloadButton1 = ViewBindings.findChildViewById(rootView, id);
            if (listItemSongDownloadButton1 == null) {
                break missingId;
            }

            id = R.id.list_item_song_download_button2;
            ImageButton listItemSongDownloadButton2 = ViewBindings.findChildViewById(rootView, id);
            if (listItemSongDownloadButton2 == null) {
                break missingId;
            }

            id = R.id.list_item_song_download_button3;
            ImageButton listItemSongDownloadButton3 = ViewBindings.findChildViewById(rootView, id);
            if (listItemSongDownloadButton3 == null) {
                break missingId;
            }

            id = R.id.list_item_song_download_button4;
            ImageButton listItemSongDownloadButton4 = ViewBindings.findChildViewById(rootView, id);
            if (listItemSongDownloadButton4 == null) {
                break missingId;
            }

            id = R.id.list_item_song_download_button5;
            ImageButton listItemSongDownloadButton5 = ViewBindings.findChildViewById(rootView, id);
            if (listItemSongDownloadButton5 == null) {
                break missingId;
            }

            id = R.id.list_item_song_download_button6;
            ImageButton listItemSongDownloadButton6 = ViewBindings.findChildViewById(rootView, id);
            if (listItemSongDownloadButton6 == null) {
                break missingId;
            }

            id = R.id.list_item_song_download_button7;
            ImageButton listItemSongDownloadButton7 = ViewBindings.findChildViewById(rootView, id);
            if (listItemSongDownloadButton7 == null) {
                break missingId;
            }

            id = R.id.list_item_song_download_button8;
            ImageButton listItemSongDownloadButton8 = ViewBindings.findChildViewById(rootView, id);
            if (listItemSongDownloadButton8 == null) {
                break missingId;
            }

            // Image views for the list_mv ids. Every lookup still searches the whole subtree from
            // the root's children, so these ids need not sit at any particular depth.
            id = R.id.list_mv_id1;
            ShapeableImageView listMvId1 = ViewBindings.findChildViewById(rootView, id);
            if (listMvId1 == null) {
                break missingId;
            }

            id = R.id.list_mv_id2;
            ShapeableImageView listMvId2 = ViewBindings.findChildViewById(rootView, id);
            if (listMvId2 == null) {
                break missingId;
            }

            id = R.id.list_mv_id3;
            ShapeableImageView listMvId3 = ViewBindings.findChildViewById(rootView, id);
            if (listMvId3 == null) {
                break missingId;
            }

            id = R.id.list_mv_id4;
            ShapeableImageView listMvId4 = ViewBindings.findChildViewById(rootView, id);
            if (listMvId4 == null) {
                break missingId;
            }

            id = R.id.list_mv_id5;
            ShapeableImageView listMvId5 = ViewBindings.findChildViewById(rootView, id);
            if (listMvId5 == null) {
                break missingId;
            }

            id = R.id.list_mv_id6;
            ShapeableImageView listMvId6 = ViewBindings.findChildViewById(rootView, id);
            if (listMvId6 == null) {
                break missingId;
            }

            id = R.id.list_mv_id7;
            ShapeableImageView listMvId7 = ViewBindings.findChildViewById(rootView, id);
            if (listMvId7 == null) {
                break missingId;
            }

            id = R.id.list_mv_id8;
            ShapeableImageView listMvId8 = ViewBindings.findChildViewById(rootView, id);
            if (listMvId8 == null) {
                break missingId;
            }

            // Singer TextViews begin after fifty-six successful lookups.
            id = R.id.list_singer_id1;
            TextView listSingerId1 = ViewBindings.findChildViewById(rootView, id);
            if (listSingerId1 == null) {
                break missingId;
            }

            id = R.id.list_singer_id2;
            TextView listSingerId2 = ViewBindings.findChildViewById(rootView, id);
            if (listSingerId2 == null) {
                break missingId;
            }

            id = R.id.list_singer_id3;
            TextView listSingerId3 = ViewBindings.findChildViewById(rootView, id);
            if (listSingerId3 == null) {
                break missingId;
            }

            id = R.id.list_singer_id4;
            TextView listSingerId4 = ViewBindings.findChildViewById(rootView, id);
            if (listSingerId4 == null) {
                break missingId;
            }

            id = R.id.list_singer_id5;
            TextView listSingerId5 = ViewBindings.findChildViewById(rootView, id);
            if (listSingerId5 == null) {
                break missingId;
            }

            id = R.id.list_singer_id6;
            TextView listSingerId6 = ViewBindings.findChildViewById(rootView, id);
            if (listSingerId6 == null) {
                break missingId;
            }

            id = R.id.list_singer_id7;
            TextView listSingerId7 = ViewBindings.findChildViewById(rootView, id);
            if (listSingerId7 == null) {
                break missingId;
            }

            id = R.id.list_singer_id8;
            TextView listSingerId8 = ViewBindings.findChildViewById(rootView, id);
            if (listSingerId8 == null) {
                break missingId;
            }

            // Songname TextViews, the final eight lookups.
            id = R.id.list_songname_id1;
            TextView listSongnameId1 = ViewBindings.findChildViewById(rootView, id);
            if (listSongnameId1 == null) {
                break missingId;
            }

            id = R.id.list_songname_id2;
            TextView listSongnameId2 = ViewBindings.findChildViewById(rootView, id);
            if (listSongnameId2 == null) {
                break missingId;
            }

            id = R.id.list_songname_id3;
            TextView listSongnameId3 = ViewBindings.findChildViewById(rootView, id);
            if (listSongnameId3 == null) {
                break missingId;
            }

            id = R.id.list_songname_id4;
            TextView listSongnameId4 = ViewBindings.findChildViewById(rootView, id);
            if (listSongnameId4 == null) {
                break missingId;
            }

            id = R.id.list_songname_id5;
            TextView listSongnameId5 = ViewBindings.findChildViewById(rootView, id);
            if (listSongnameId5 == null) {
                break missingId;
            }

            id = R.id.list_songname_id6;
            TextView listSongnameId6 = ViewBindings.findChildViewById(rootView, id);
            if (listSongnameId6 == null) {
                break missingId;
            }

            id = R.id.list_songname_id7;
            TextView listSongnameId7 = ViewBindings.findChildViewById(rootView, id);
            if (listSongnameId7 == null) {
                break missingId;
            }

            // Last of the seventy-two lookups. Getting past this check means every local is
            // non-null, which the constructor's @NonNull parameters rely on.
            id = R.id.list_songname_id8;
            TextView listSongnameId8 = ViewBindings.findChildViewById(rootView, id);
            if (listSongnameId8 == null) {
                break missingId;
            }

            // The cast to LinearLayout comes only after all lookups succeed. A root of another
            // ViewGroup type that still contains every id passes the lookups and then throws
            // ClassCastException here instead of the missing-view error.
            return new ListItemSong2Binding((LinearLayout) rootView, itemSongByTextHq1,
                    itemSongByTextHq2, itemSongByTextHq3, itemSongByTextHq4, itemSongByTextHq5,
                    itemSongByTextHq6, itemSongByTextHq7, itemSongByTextHq8, itemSongByTextScore1,
                    itemSongByTextScore2, itemSongByTextScore3, itemSongByTextScore4,
                    itemSongByTextScore5, itemSongByTextScore6, itemSongByTextScore7,
                    itemSongByTextScore8, itemSongByTextVip1, itemSongByTextVip2, itemSongByTextVip3,
                    itemSongByTextVip4, itemSongByTextVip5, itemSongByTextVip6, itemSongByTextVip7,
                    itemSongByTextVip8, listItemId1, listItemId2, listItemId3, listItemId4,
                    listItemId5, listItemId6, listItemId7, listItemId8, listItemMenuButton1,
                    listItemMenuButton2, listItemMenuButton3, listItemMenuButton4,
                    listItemMenuButton5, listItemMenuButton6, listItemMenuButton7,
                    listItemMenuButton8, listItemSongDownloadButton1, listItemSongDownloadButton2,
                    listItemSongDownloadButton3, listItemSongDownloadButton4,
                    listItemSongDownloadButton5, listItemSongDownloadButton6,
                    listItemSongDownloadButton7, listItemSongDownloadButton8, listMvId1, listMvId2,
                    listMvId3, listMvId4, listMvId5, listMvId6, listMvId7, listMvId8,
                    listSingerId1, listSingerId2, listSingerId3, listSingerId4, listSingerId5,
                    listSingerId6, listSingerId7, listSingerId8, listSongnameId1, listSongnameId2,
                    listSongnameId3, listSongnameId4, listSongnameId5, listSongnameId6,
                    listSongnameId7, listSongnameId8);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // resource name, made of package, type and entry, so for the list_item_id3 case above the
        // message ends in id/list_item_id3. The Resources come from the root view's own context.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException carrying that name. Callers of either inflate overload
        // or of bind get the same exception type and message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
