/*
 * Builds a typed holder of direct view references for the general_list_item_song layout. The
 * layout's root is a LinearLayout containing six numbered slots, and each slot has the same set of
 * child views. The inflate overloads turn the layout resource into a view tree and hand it to
 * bind. bind looks up every child by its resource ID, in a fixed order, before calling the private
 * constructor. If any lookup finds nothing, bind throws instead of returning a partly filled
 * object, so a holder that exists always has every field set. Callers then read the public final
 * fields in place of repeated findViewById calls.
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
 * Immutable after construction: each reference is assigned once in the constructor and never
 * replaced. An instance is only valid for the view tree that was passed to bind. If the same
 * layout is inflated again, that new tree needs its own holder.
 */
public final class GeneralListItemSongBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so the ViewBinding contract is the single way
   * to reach the top-level LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * First of six TextViews bound to item_song_by_text_cache1 to item_song_by_text_cache6. The
   * trailing digit selects the slot, and the same digit in every other field family refers to the
   * same slot.
   */
  @NonNull
  public final TextView itemSongByTextCache1;

  @NonNull
  public final TextView itemSongByTextCache2;

  @NonNull
  public final TextView itemSongByTextCache3;

  @NonNull
  public final TextView itemSongByTextCache4;

  @NonNull
  public final TextView itemSongByTextCache5;

  @NonNull
  public final TextView itemSongByTextCache6;

  /**
   * TextViews for item_song_by_text_hq1 to item_song_by_text_hq6, one per slot, numbered the same
   * way as the cache fields above.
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

  /**
   * TextViews for item_song_by_text_score1 to item_song_by_text_score6. As with every field here,
   * a non-null value is guaranteed because bind refuses to build the holder otherwise.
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

  /**
   * TextViews for item_song_by_text_vip1 to item_song_by_text_vip6, one per slot.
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

  /**
   * TextViews bound to list_index_text1 to list_index_text6, one per slot.
   */
  @NonNull
  public final TextView listIndexText1;

  @NonNull
  public final TextView listIndexText2;

  @NonNull
  public final TextView listIndexText3;

  @NonNull
  public final TextView listIndexText4;

  @NonNull
  public final TextView listIndexText5;

  @NonNull
  public final TextView listIndexText6;

  /**
   * RelativeLayouts bound to list_item_id1 to list_item_id6. Unlike the other families these are
   * containers, so changing their type in the layout without changing it here makes bind fail with
   * a cast error.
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

  /**
   * ImageButtons bound to list_item_menu_button1 to list_item_menu_button6. Nothing in this holder
   * attaches listeners, so any click handling must be set by the code that owns the binding.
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

  /**
   * ImageButtons bound to list_item_song_download_button1 to list_item_song_download_button6, one
   * per slot.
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

  /**
   * ShapeableImageViews from the Material Components library, bound to list_mv_id1 to list_mv_id6.
   * The declared type must match the layout element, because bind casts each lookup result to the
   * field type.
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

  /**
   * TextViews bound to list_singer_id1 to list_singer_id6, one per slot.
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

  /**
   * TextViews bound to list_songname_id1 to list_songname_id6. This is the last family in the
   * lookup order used by bind.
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

  /**
   * Private, so bind is the only path that creates an instance, and only after every lookup has
   * succeeded. The parameters are positional and many share a type. Swapping two TextView
   * arguments would still compile, but it would silently wire slot 2's view into slot 5's field,
   * for example. Keep this list, the field list and the call in bind in the same order.
   */
  private GeneralListItemSongBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemSongByTextCache1, @NonNull TextView itemSongByTextCache2,
      @NonNull TextView itemSongByTextCache3, @NonNull TextView itemSongByTextCache4,
      @NonNull TextView itemSongByTextCache5, @NonNull TextView itemSongByTextCache6,
      @NonNull TextView itemSongByTextHq1, @NonNull TextView itemSongByTextHq2,
      @NonNull TextView itemSongByTextHq3, @NonNull TextView itemSongByTextHq4,
      @NonNull TextView itemSongByTextHq5, @NonNull TextView itemSongByTextHq6,
      @NonNull TextView itemSongByTextScore1, @NonNull TextView itemSongByTextScore2,
      @NonNull TextView itemSongByTextScore3, @NonNull TextView itemSongByTextScore4,
      @NonNull TextView itemSongByTextScore5, @NonNull TextView itemSongByTextScore6,
      @NonNull TextView itemSongByTextVip1, @NonNull TextView itemSongByTextVip2,
      @NonNull TextView itemSongByTextVip3, @NonNull TextView itemSongByTextVip4,
      @NonNull TextView itemSongByTextVip5, @NonNull TextView itemSongByTextVip6,
      @NonNull TextView listIndexText1, @NonNull TextView listIndexText2,
      @NonNull TextView listIndexText3, @NonNull TextView listIndexText4,
      @NonNull TextView listIndexText5, @NonNull TextView listIndexText6,
      @NonNull RelativeLayout listItemId1, @NonNull RelativeLayout listItemId2,
      @NonNull RelativeLayout listItemId3, @NonNull RelativeLayout listItemId4,
      @NonNull RelativeLayout listItemId5, @NonNull RelativeLayout listItemId6,
      @NonNull ImageButton listItemMenuButton1, @NonNull ImageButton listItemMenuButton2,
      @NonNull ImageButton listItemMenuButton3, @NonNull ImageButton listItemMenuButton4,
      @NonNull ImageButton listItemMenuButton5, @NonNull ImageButton listItemMenuButton6,
      @NonNull ImageButton listItemSongDownloadButton1,
      @NonNull ImageButton listItemSongDownloadButton2,
      @NonNull ImageButton listItemSongDownloadButton3,
      @NonNull ImageButton listItemSongDownloadButton4,
      @NonNull ImageButton listItemSongDownloadButton5,
      @NonNull ImageButton listItemSongDownloadButton6, @NonNull ShapeableImageView listMvId1,
      @NonNull ShapeableImageView listMvId2, @NonNull ShapeableImageView listMvId3,
      @NonNull ShapeableImageView listMvId4, @NonNull ShapeableImageView listMvId5,
      @NonNull ShapeableImageView listMvId6, @NonNull TextView listSingerId1,
      @NonNull TextView listSingerId2, @NonNull TextView listSingerId3,
      @NonNull TextView listSingerId4, @NonNull TextView listSingerId5,
      @NonNull TextView listSingerId6, @NonNull TextView listSongnameId1,
      @NonNull TextView listSongnameId2, @NonNull TextView listSongnameId3,
      @NonNull TextView listSongnameId4, @NonNull TextView listSongnameId5,
      @NonNull TextView listSongnameId6) {
    // Plain field stores with no checks. Non-nullness rests on bind having rejected every null
    // lookup before calling this constructor.
    this.rootView = rootView;
    this.itemSongByTextCache1 = itemSongByTextCache1;
    this.itemSongByTextCache2 = itemSongByTextCache2;
    this.itemSongByTextCache3 = itemSongByTextCache3;
    this.itemSongByTextCache4 = itemSongByTextCache4;
    this.itemSongByTextCache5 = itemSongByTextCache5;
    this.itemSongByTextCache6 = itemSongByTextCache6;
    this.itemSongByTextHq1 = itemSongByTextHq1;
    this.itemSongByTextHq2 = itemSongByTextHq2;
    this.itemSongByTextHq3 = itemSongByTextHq3;
    this.itemSongByTextHq4 = itemSongByTextHq4;
    this.itemSongByTextHq5 = itemSongByTextHq5;
    this.itemSongByTextHq6 = itemSongByTextHq6;
    this.itemSongByTextScore1 = itemSongByTextScore1;
    this.itemSongByTextScore2 = itemSongByTextScore2;
    this.itemSongByTextScore3 = itemSongByTextScore3;
    this.itemSongByTextScore4 = itemSongByTextScore4;
    this.itemSongByTextScore5 = itemSongByTextScore5;
    this.itemSongByTextScore6 = itemSongByTextScore6;
    this.itemSongByTextVip1 = itemSongByTextVip1;
    this.itemSongByTextVip2 = itemSongByTextVip2;
    this.itemSongByTextVip3 = itemSongByTextVip3;
    this.itemSongByTextVip4 = itemSongByTextVip4;
    this.itemSongByTextVip5 = itemSongByTextVip5;
    this.itemSongByTextVip6 = itemSongByTextVip6;
    this.listIndexText1 = listIndexText1;
    this.listIndexText2 = listIndexText2;
    this.listIndexText3 = listIndexText3;
    this.listIndexText4 = listIndexText4;
    this.listIndexText5 = listIndexText5;
    this.listIndexText6 = listIndexText6;
    this.listItemId1 = listItemId1;
    this.listItemId2 = listItemId2;
    this.listItemId3 = listItemId3;
    this.listItemId4 = listItemId4;
    this.listItemId5 = listItemId5;
    this.listItemId6 = listItemId6;
    this.listItemMenuButton1 = listItemMenuButton1;
    this.listItemMenuButton2 = listItemMenuButton2;
    this.listItemMenuButton3 = listItemMenuButton3;
    this.listItemMenuButton4 = listItemMenuButton4;
    this.listItemMenuButton5 = listItemMenuButton5;
    this.listItemMenuButton6 = listItemMenuButton6;
    this.listItemSongDownloadButton1 = listItemSongDownloadButton1;
    this.listItemSongDownloadButton2 = listItemSongDownloadButton2;
    this.listItemSongDownloadButton3 = listItemSongDownloadButton3;
    this.listItemSongDownloadButton4 = listItemSongDownloadButton4;
    this.listItemSongDownloadButton5 = listItemSongDownloadButton5;
    this.listItemSongDownloadButton6 = listItemSongDownloadButton6;
    this.listMvId1 = listMvId1;
    this.listMvId2 = listMvId2;
    this.listMvId3 = listMvId3;
    this.listMvId4 = listMvId4;
    this.listMvId5 = listMvId5;
    this.listMvId6 = listMvId6;
    this.listSingerId1 = listSingerId1;
    this.listSingerId2 = listSingerId2;
    this.listSingerId3 = listSingerId3;
    this.listSingerId4 = listSingerId4;
    this.listSingerId5 = listSingerId5;
    this.listSingerId6 = listSingerId6;
    this.listSongnameId1 = listSongnameId1;
    this.listSongnameId2 = listSongnameId2;
    this.listSongnameId3 = listSongnameId3;
    this.listSongnameId4 = listSongnameId4;
    this.listSongnameId5 = listSongnameId5;
    this.listSongnameId6 = listSongnameId6;
  }

  /**
   * Satisfies ViewBinding, narrowing the return type to LinearLayout. Callers therefore get the
   * concrete root without casting, for example to return it from an adapter or set it as a content
   * view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object that was passed into bind, not a copy. Changes made through it
    // affect the live hierarchy.
    return rootView;
  }

  /**
   * Convenience form for when there is no parent yet. With a null parent, LayoutInflater does not
   * apply the root element's layout_* attributes, so the caller must supply layout params when
   * adding the view elsewhere.
   */
  @NonNull
  public static GeneralListItemSongBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false. The null parent is never dereferenced
    // because the attach branch below is skipped.
    return inflate(inflater, null, false);
  }

  /**
   * Main inflate path. The parent is used both to size the root's layout params and, optionally,
   * as the container to add the new view to.
   */
  @NonNull
  public static GeneralListItemSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment even when attachToParent is true. LayoutInflater would
    // otherwise return the parent instead of the new root, and bind would then search and cast the
    // wrong view. Passing the parent still lets the root's layout params be generated from it.
    View root = inflater.inflate(R.layout.general_list_item_song, parent, false);
    // When attachToParent is true, parent must be non-null, or this line throws a
    // NullPointerException. Attaching here, after inflation, keeps the inflated root as the value
    // handed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the optional addView, so a missing view throws only after the root has
    // already been added to the parent.
    return bind(root);
  }

  /**
   * Takes any view whose subtree holds every required ID, so a root inflated elsewhere can be
   * wrapped too. The result is either a fully populated holder or a thrown exception, never null.
   * Lookups run in a fixed order: cache, hq, score, vip, index, item, menu, download, mv, singer,
   * songname, each as 1 through 6.
   */
  @NonNull
  public static GeneralListItemSongBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the search.
    int id;
    // Labelled block used as a forward jump. Every break lands after the return, so falling out of
    // the block always means a lookup failed and execution reaches the throw.
    missingId: {
      // The ID is stored in the shared variable before each lookup. After a break, it still holds
      // the ID that failed, which the error message then names.
      id = R.id.item_song_by_text_cache1;
      // findChildViewById returns null when no view with this ID is found under rootView. The
      // generic result is cast to the declared type, so a view with the right ID but another class
      // fails with a ClassCastException rather than a null.
      TextView itemSongByTextCache1 = ViewBindings.findChildViewById(rootView, id);
      if (itemSongByTextCache1 == null) {
        break missingId;
      }

      id = R.id.item_song_by_text_cache2;
      TextView itemSongByTextCache2 = ViewBindings.findChildViewById(rootView, id);
      if (itemSongByTextCache2 == null) {
        break missingId;
      }

      id = R.id.item_song_by_text_cache3;
      TextView itemSongByTextCache3 = ViewBindings.findChildViewById(rootView, id);
      if (itemSongByTextCache3 == null) {
        break missingId;
      }

      id = R.id.item_song_by_text_cache4;
      TextView itemSongByTextCache4 = ViewBindings.findChildViewById(rootView, id);
      if (itemSongByTextCache4 == null) {
        break missingId;
      }

      id = R.id.item_song_by_text_cache5;
      TextView itemSongByTextCache5 = ViewBindings.findChildViewById(rootView, id);
      if (itemSongByTextCache5 == null) {
        break missingId;
      }

      id = R.id.item_song_by_text_cache6;
      TextView itemSongByTextCache6 = ViewBindings.findChildViewById(rootView, id);
      if (itemSongByTextCache6 == null) {
        break missingId;
      }

      // The hq family starts here. Reaching this point means all six cache views were found.
      id = R.id.item_song_by_text_hq1;
      TextView itemSongByTextHq1 = ViewBindings.findChildViewById(rootView, id);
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

      // The score family follows. If, say, item_song_by_text_score3 is absent, the search stops
      // here and no later family is looked up.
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

      // vip views, the fourth family of TextViews.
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

      // Index TextViews for the six slots.
      id = R.id.list_index_text1;
      TextView listIndexText1 = ViewBindings.findChildViewById(rootView, id);
      if (listIndexText1 == null) {
        break missingId;
      }

      id = R.id.list_index_text2;
      TextView listIndexText2 = ViewBindings.findChildViewById(rootView, id);
      if (listIndexText2 == null) {
        break missingId;
      }

      id = R.id.list_index_text3;
      TextView listIndexText3 = ViewBindings.findChildViewById(rootView, id);
      if (listIndexText3 == null) {
        break missingId;
      }

      id = R.id.list_index_text4;
      TextView listIndexText4 = ViewBindings.findChildViewById(rootView, id);
      if (listIndexText4 == null) {
        break missingId;
      }

      id = R.id.list_index_text5;
      TextView listIndexText5 = ViewBindings.findChildViewById(rootView, id);
      if (listIndexText5 == null) {
        break missingId;
      }

      id = R.id.list_index_text6;
      TextView listIndexText6 = ViewBindings.findChildViewById(rootView, id);
      if (listIndexText6 == null) {
        break missingId;
      }

      // Slot containers. These lookups succeed only if each list_item_id element in the layout is
      // a RelativeLayout.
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

      // Menu buttons. Missing list_item_menu_button1 ends the search with id set to that resource.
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

      // Download buttons, one per slot.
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

      // ShapeableImageView lookups. The cast here needs the Material Components class to be
      // present in the layout element.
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

      // Singer TextViews for the six slots.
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

      // Final family. Once list_songname_id6 is found, every lookup has passed.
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

      // Last lookup. If it succeeds, control skips the throw and returns the holder.
      id = R.id.list_songname_id6;
      TextView listSongnameId6 = ViewBindings.findChildViewById(rootView, id);
      if (listSongnameId6 == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so passing a view with a different root type throws a
      // ClassCastException here, after all lookups have succeeded. The argument order mirrors the
      // constructor exactly.
      return new GeneralListItemSongBinding((LinearLayout) rootView, itemSongByTextCache1,
          itemSongByTextCache2, itemSongByTextCache3, itemSongByTextCache4, itemSongByTextCache5,
          itemSongByTextCache6, itemSongByTextHq1, itemSongByTextHq2, itemSongByTextHq3,
          itemSongByTextHq4, itemSongByTextHq5, itemSongByTextHq6, itemSongByTextScore1,
          itemSongByTextScore2, itemSongByTextScore3, itemSongByTextScore4, itemSongByTextScore5,
          itemSongByTextScore6, itemSongByTextVip1, itemSongByTextVip2, itemSongByTextVip3,
          itemSongByTextVip4, itemSongByTextVip5, itemSongByTextVip6, listIndexText1, listIndexText2,
          listIndexText3, listIndexText4, listIndexText5, listIndexText6, listItemId1, listItemId2,
          listItemId3, listItemId4, listItemId5, listItemId6, listItemMenuButton1,
          listItemMenuButton2, listItemMenuButton3, listItemMenuButton4, listItemMenuButton5,
          listItemMenuButton6, listItemSongDownloadButton1, listItemSongDownloadButton2,
          listItemSongDownloadButton3, listItemSongDownloadButton4, listItemSongDownloadButton5,
          listItemSongDownloadButton6, listMvId1, listMvId2, listMvId3, listMvId4, listMvId5,
          listMvId6, listSingerId1, listSingerId2, listSingerId3, listSingerId4, listSingerId5,
          listSingerId6, listSongnameId1, listSongnameId2, listSongnameId3, listSongnameId4,
          listSongnameId5, listSongnameId6);
    }
    // Reached only through a break, so id is the first missing ID in lookup order. If both
    // list_item_id3 and list_singer_id1 are absent, the message names list_item_id3 because the
    // item family is searched first. getResourceName returns the package:type/entry form, for
    // example a value ending in id/list_item_id3.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the failure as a NullPointerException carrying the resource name. Both inflate
    // overloads propagate it unchanged, since neither catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
