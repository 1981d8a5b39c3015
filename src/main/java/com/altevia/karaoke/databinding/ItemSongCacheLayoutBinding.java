/*
 * Wraps one inflated item_song_cache_layout tree and gives typed, final references to its root
 * LinearLayout and to eighty-eight child views, which fall into eleven groups numbered 1 to 8.
 * There are two ways in. A caller can pass an inflater to one of the two inflate methods, which
 * build the tree and hand its root to bind. Or a caller can call bind directly on a tree it
 * already has. bind finds every child by resource id and stops at the first one it cannot find,
 * throwing a NullPointerException that names it; only when all eighty-eight are found does it call
 * the private constructor, so a returned binding never holds a null reference and never changes
 * afterwards.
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
 * Implements ViewBinding so that code taking any binding can reach the root through getRoot.
 * Instances come only from bind, because the constructor is private, so each instance has passed
 * bind's full lookup.
 */
public final class ItemSongCacheLayoutBinding implements ViewBinding {
  /**
   * The view that bind received, already cast to LinearLayout. Unlike the child views, which are
   * public fields, it is private and reached through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * First of eight TextViews, accSongMv1 to accSongMv8, found under the ids acc_song_mv1 to
   * acc_song_mv8. The digit in each field name matches the digit in its id, and the same numbering
   * holds in every group below.
   */
  @NonNull
  public final TextView accSongMv1;

  @NonNull
  public final TextView accSongMv2;

  @NonNull
  public final TextView accSongMv3;

  @NonNull
  public final TextView accSongMv4;

  @NonNull
  public final TextView accSongMv5;

  @NonNull
  public final TextView accSongMv6;

  @NonNull
  public final TextView accSongMv7;

  @NonNull
  public final TextView accSongMv8;

  /**
   * Eight TextViews bound to item_song_by_text_hq1 to item_song_by_text_hq8. Like every field here
   * they are final and assigned once in the constructor, so a binding cannot later be pointed at a
   * different view.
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
   * Eight TextViews bound to item_song_by_text_score1 to item_song_by_text_score8, kept in the
   * same numbered order as the other groups.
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
   * Eight TextViews bound to item_song_by_text_vip1 to item_song_by_text_vip8.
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
   * Eight ImageButtons bound to list_item_collect_button1 to list_item_collect_button8. The
   * binding only holds the references; no listener or state is set on them anywhere in this class.
   */
  @NonNull
  public final ImageButton listItemCollectButton1;

  @NonNull
  public final ImageButton listItemCollectButton2;

  @NonNull
  public final ImageButton listItemCollectButton3;

  @NonNull
  public final ImageButton listItemCollectButton4;

  @NonNull
  public final ImageButton listItemCollectButton5;

  @NonNull
  public final ImageButton listItemCollectButton6;

  @NonNull
  public final ImageButton listItemCollectButton7;

  @NonNull
  public final ImageButton listItemCollectButton8;

  /**
   * Eight RelativeLayouts bound to list_item_id1 to list_item_id8. bind looks them up from the
   * root exactly like the leaf views, so nothing here relies on how the layout nests the other
   * numbered views inside them.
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
   * Eight ImageButtons bound to list_item_insert_button1 to list_item_insert_button8.
   */
  @NonNull
  public final ImageButton listItemInsertButton1;

  @NonNull
  public final ImageButton listItemInsertButton2;

  @NonNull
  public final ImageButton listItemInsertButton3;

  @NonNull
  public final ImageButton listItemInsertButton4;

  @NonNull
  public final ImageButton listItemInsertButton5;

  @NonNull
  public final ImageButton listItemInsertButton6;

  @NonNull
  public final ImageButton listItemInsertButton7;

  @NonNull
  public final ImageButton listItemInsertButton8;

  /**
   * Eight ImageButtons bound to list_item_song_download_button1 to
   * list_item_song_download_button8.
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
   * Eight ShapeableImageViews, the Material Components ImageView subclass that can clip its
   * content to a shape, bound to list_mv_id1 to list_mv_id8. bind's lookup is generic, so a view
   * of another class under one of these ids fails with a ClassCastException at the assignment, not
   * with the missing-view exception.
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
   * Eight TextViews bound to list_singer_id1 to list_singer_id8.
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
   * Eight TextViews bound to list_songname_id1 to list_songname_id8, the last group that bind
   * looks up.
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
   * Takes the root and then all eighty-eight views, grouped by kind and then by number, in the
   * same order as the field declarations. bind passes them by position, so adding, removing or
   * reordering a parameter means changing that call to match. Many neighbouring parameters share a
   * type, so a swap would still compile and would quietly wire the wrong view.
   */
  private ItemSongCacheLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView accSongMv1,
      @NonNull TextView accSongMv2, @NonNull TextView accSongMv3, @NonNull TextView accSongMv4,
      @NonNull TextView accSongMv5, @NonNull TextView accSongMv6, @NonNull TextView accSongMv7,
      @NonNull TextView accSongMv8, @NonNull TextView itemSongByTextHq1,
      @NonNull TextView itemSongByTextHq2, @NonNull TextView itemSongByTextHq3,
      @NonNull TextView itemSongByTextHq4, @NonNull TextView itemSongByTextHq5,
      @NonNull TextView itemSongByTextHq6, @NonNull TextView itemSongByTextHq7,
      @NonNull TextView itemSongByTextHq8, @NonNull TextView itemSongByTextScore1,
      @NonNull TextView itemSongByTextScore2, @NonNull TextView itemSongByTextScore3,
      @NonNull TextView itemSongByTextScore4, @NonNull TextView itemSongByTextScore5,
      @NonNull TextView itemSongByTextScore6, @NonNull TextView itemSongByTextScore7,
      @NonNull TextView itemSongByTextScore8, @NonNull TextView itemSongByTextVip1,
      @NonNull TextView itemSongByTextVip2, @NonNull TextView itemSongByTextVip3,
      @NonNull TextView itemSongByTextVip4, @NonNull TextView itemSongByTextVip5,
      @NonNull TextView itemSongByTextVip6, @NonNull TextView itemSongByTextVip7,
      @NonNull TextView itemSongByTextVip8, @NonNull ImageButton listItemCollectButton1,
      @NonNull ImageButton listItemCollectButton2, @NonNull ImageButton listItemCollectButton3,
      @NonNull ImageButton listItemCollectButton4, @NonNull ImageButton listItemCollectButton5,
      @NonNull ImageButton listItemCollectButton6, @NonNull ImageButton listItemCollectButton7,
      @NonNull ImageButton listItemCollectButton8, @NonNull RelativeLayout listItemId1,
      @NonNull RelativeLayout listItemId2, @NonNull RelativeLayout listItemId3,
      @NonNull RelativeLayout listItemId4, @NonNull RelativeLayout listItemId5,
      @NonNull RelativeLayout listItemId6, @NonNull RelativeLayout listItemId7,
      @NonNull RelativeLayout listItemId8, @NonNull ImageButton listItemInsertButton1,
      @NonNull ImageButton listItemInsertButton2, @NonNull ImageButton listItemInsertButton3,
      @NonNull ImageButton listItemInsertButton4, @NonNull ImageButton listItemInsertButton5,
      @NonNull ImageButton listItemInsertButton6, @NonNull ImageButton listItemInsertButton7,
      @NonNull ImageButton listItemInsertButton8,
      @NonNull ImageButton listItemSongDownloadButton1,
      @NonNull ImageButton listItemSongDownloadButton2,
      @NonNull ImageButton listItemSongDownloadButton3,
      @NonNull ImageButton listItemSongDownloadButton4,
      @NonNull ImageButton listItemSongDownloadButton5,
      @NonNull ImageButton listItemSongDownloadButton6,
      @NonNull ImageButton listItemSongDownloadButton7,
      @NonNull ImageButton listItemSongDownloadButton8, @NonNull ShapeableImageView listMvId1,
      @NonNull ShapeableImageView listMvId2, @NonNull ShapeableImageView listMvId3,
      @NonNull ShapeableImageView listMvId4, @NonNull ShapeableImageView listMvId5,
      @NonNull ShapeableImageView listMvId6, @NonNull ShapeableImageView listMvId7,
      @NonNull ShapeableImageView listMvId8, @NonNull TextView listSingerId1,
      @NonNull TextView listSingerId2, @NonNull TextView listSingerId3,
      @NonNull TextView listSingerId4, @NonNull TextView listSingerId5,
      @NonNull TextView listSingerId6, @NonNull TextView listSingerId7,
      @NonNull TextView listSingerId8, @NonNull TextView listSongnameId1,
      @NonNull TextView listSongnameId2, @NonNull TextView listSongnameId3,
      @NonNull TextView listSongnameId4, @NonNull TextView listSongnameId5,
      @NonNull TextView listSongnameId6, @NonNull TextView listSongnameId7,
      @NonNull TextView listSongnameId8) {
    // Nothing is checked here. The non-null guarantee comes entirely from bind, which leaves its
    // block before this call whenever any lookup returns null.
    this.rootView = rootView;
    this.accSongMv1 = accSongMv1;
    this.accSongMv2 = accSongMv2;
    this.accSongMv3 = accSongMv3;
    this.accSongMv4 = accSongMv4;
    this.accSongMv5 = accSongMv5;
    this.accSongMv6 = accSongMv6;
    this.accSongMv7 = accSongMv7;
    this.accSongMv8 = accSongMv8;
    // Assignments run group by group in the same order as the parameters, so each field receives
    // the argument of the same name and position.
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
    this.listItemCollectButton1 = listItemCollectButton1;
    this.listItemCollectButton2 = listItemCollectButton2;
    this.listItemCollectButton3 = listItemCollectButton3;
    this.listItemCollectButton4 = listItemCollectButton4;
    this.listItemCollectButton5 = listItemCollectButton5;
    this.listItemCollectButton6 = listItemCollectButton6;
    this.listItemCollectButton7 = listItemCollectButton7;
    this.listItemCollectButton8 = listItemCollectButton8;
    this.listItemId1 = listItemId1;
    this.listItemId2 = listItemId2;
    this.listItemId3 = listItemId3;
    this.listItemId4 = listItemId4;
    this.listItemId5 = listItemId5;
    this.listItemId6 = listItemId6;
    this.listItemId7 = listItemId7;
    this.listItemId8 = listItemId8;
    this.listItemInsertButton1 = listItemInsertButton1;
    this.listItemInsertButton2 = listItemInsertButton2;
    this.listItemInsertButton3 = listItemInsertButton3;
    this.listItemInsertButton4 = listItemInsertButton4;
    this.listItemInsertButton5 = listItemInsertButton5;
    this.listItemInsertButton6 = listItemInsertButton6;
    this.listItemInsertButton7 = listItemInsertButton7;
    this.listItemInsertButton8 = listItemInsertButton8;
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
   * Narrows ViewBinding's View return type to LinearLayout, so callers can use the root as a
   * LinearLayout without a cast. It returns the same object on every call.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Form for callers with no parent at hand. By LayoutInflater's rules, inflating against a null
   * parent means the layout parameters declared on the root element are not turned into
   * LayoutParams.
   */
  @NonNull
  public static ItemSongCacheLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and attachToParent false, so the attach branch of the three-argument
    // form is never taken and the null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates item_song_cache_layout, optionally attaches its root to parent, and binds it. When
   * attachToParent is true, parent must not be null, because the root is added with
   * parent.addView.
   */
  @NonNull
  public static ItemSongCacheLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent while always passing false lets the inflater build the root's LayoutParams
    // from parent's type without adding the root to it. With false, the inflater returns the
    // layout's own root rather than parent, and that root is what bind expects to receive.
    View root = inflater.inflate(R.layout.item_song_cache_layout, parent, false);
    // When true, the root is appended to parent with addView and the LayoutParams made during
    // inflation. When false, the root stays detached and the caller adds it wherever needed.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attachment. So if bind throws for a missing view while attachToParent
    // is true, the root has already been added to parent.
    return bind(root);
  }

  /**
   * Builds a binding over an existing tree. The tree's root must be a LinearLayout, and each of
   * the eighty-eight ids must appear below that root; otherwise bind throws rather than returning
   * a partial binding.
   */
  @NonNull
  public static ItemSongCacheLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the first missing view can be named in the exception.
    int id;
    // The labeled block gives failure a single exit. Any null lookup breaks out to the code after
    // the block, while success returns from inside it, so reaching the lines after the block
    // always means a view was missing.
    missingId: {
      // Lookups run in field order, so the exception reports the first missing id in that order.
      // For example, if acc_song_mv1 and acc_song_mv2 are found but acc_song_mv3 is not, id holds
      // acc_song_mv3's value when the block exits and that is the name reported, even if later ids
      // are missing as well.
      id = R.id.acc_song_mv1;
      // ViewBindings.findChildViewById searches below rootView, not rootView itself, and returns
      // null when no descendant has the id. The null check on the next line tests exactly that
      // result.
      TextView accSongMv1 = ViewBindings.findChildViewById(rootView, id);
      // A null here ends binding at once: none of the later views are looked up, and none of the
      // locals found so far are kept.
      if (accSongMv1 == null) {
        break missingId;
      }

      // The same three steps repeat for every view: set id, look up, break on null. Each local is
      // declared inside the block, so on the failure path all of them are out of scope and only id
      // survives to build the message.
      id = R.id.acc_song_mv2;
      TextView accSongMv2 = ViewBindings.findChildViewById(rootView, id);
      if (accSongMv2 == null) {
        break missingId;
      }

      id = R.id.acc_song_mv3;
      TextView accSongMv3 = ViewBindings.findChildViewById(rootView, id);
      if (accSongMv3 == null) {
        break missingId;
      }

      id = R.id.acc_song_mv4;
      TextView accSongMv4 = ViewBindings.findChildViewById(rootView, id);
      if (accSongMv4 == null) {
        break missingId;
      }

      id = R.id.acc_song_mv5;
      TextView accSongMv5 = ViewBindings.findChildViewById(rootView, id);
      if (accSongMv5 == null) {
        break missingId;
      }

      id = R.id.acc_song_mv6;
      TextView accSongMv6 = ViewBindings.findChildViewById(rootView, id);
      if (accSongMv6 == null) {
        break missingId;
      }

      id = R.id.acc_song_mv7;
      TextView accSongMv7 = ViewBindings.findChildViewById(rootView, id);
      if (accSongMv7 == null) {
        break missingId;
      }

      id = R.id.acc_song_mv8;
      TextView accSongMv8 = ViewBindings.findChildViewById(rootView, id);
      if (accSongMv8 == null) {
        break missingId;
      }

      // Second group. A missing item_song_by_text_hq id is reported only when all eight
      // acc_song_mv views before it were found.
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

      // Third group. A missing item_song_by_text_score id is reported only when the sixteen views
      // before it, eight acc_song_mv and eight hq, were all found.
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

      // Fourth group. Twenty-four views have been found before the first vip lookup, so the vip
      // ids are reached only on trees that contain all of those.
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

      // Fifth group, the first lookups of ImageButtons. Thirty-two views precede it, and a view
      // under one of these ids that is not an ImageButton triggers a ClassCastException at the
      // assignment.
      id = R.id.list_item_collect_button1;
      ImageButton listItemCollectButton1 = ViewBindings.findChildViewById(rootView, id);
      if (listItemCollectButton1 == null) {
        break missingId;
      }

      id = R.id.list_item_collect_button2;
      ImageButton listItemCollectButton2 = ViewBindings.findChildViewById(rootView, id);
      if (listItemCollectButton2 == null) {
        break missingId;
      }

      id = R.id.list_item_collect_button3;
      ImageButton listItemCollectButton3 = ViewBindings.findChildViewById(rootView, id);
      if (listItemCollectButton3 == null) {
        break missingId;
      }

      id = R.id.list_item_collect_button4;
      ImageButton listItemCollectButton4 = ViewBindings.findChildViewById(rootView, id);
      if (listItemCollectButton4 == null) {
        break missingId;
      }

      id = R.id.list_item_collect_button5;
      ImageButton listItemCollectButton5 = ViewBindings.findChildViewById(rootView, id);
      if (listItemCollectButton5 == null) {
        break missingId;
      }

      id = R.id.list_item_collect_button6;
      ImageButton listItemCollectButton6 = ViewBindings.findChildViewById(rootView, id);
      if (listItemCollectButton6 == null) {
        break missingId;
      }

      id = R.id.list_item_collect_button7;
      ImageButton listItemCollectButton7 = ViewBindings.findChildViewById(rootView, id);
      if (listItemCollectButton7 == null) {
        break missingId;
      }

      id = R.id.list_item_collect_button8;
      ImageButton listItemCollectButton8 = ViewBindings.findChildViewById(rootView, id);
      if (listItemCollectButton8 == null) {
        break missingId;
      }

      // Sixth group, RelativeLayouts, reached after forty successful lookups. These containers are
      // checked later than the thirty-two views before them, so a missing container cannot be
      // reported ahead of a missing view from an earlier group.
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

      // Seventh group, reached after forty-eight successful lookups.
      id = R.id.list_item_insert_button1;
      ImageButton listItemInsertButton1 = ViewBindings.findChildViewById(rootView, id);
      if (listItemInsertButton1 == null) {
        break missingId;
      }

      id = R.id.list_item_insert_button2;
      ImageButton listItemInsertButton2 = ViewBindings.findChildViewById(rootView, id);
      if (listItemInsertButton2 == null) {
        break missingId;
      }

      id = R.id.list_item_insert_button3;
      ImageButton listItemInsertButton3 = ViewBindings.findChildViewById(rootView, id);
      if (listItemInsertButton3 == null) {
        break missingId;
      }

      id = R.id.list_item_insert_button4;
      ImageButton listItemInsertButton4 = ViewBindings.findChildViewById(rootView, id);
      if (listItemInsertButton4 == null) {
        break missingId;
      }

      id = R.id.list_item_insert_button5;
      ImageButton listItemInsertButton5 = ViewBindings.findChildViewById(rootView, id);
      if (listItemInsertButton5 == null) {
        break missingId;
      }

      id = R.id.list_item_insert_button6;
      ImageButton listItemInsertButton6 = ViewBindings.findChildViewById(rootView, id);
      if (listItemInsertButton6 == null) {
        break missingId;
      }

      id = R.id.list_item_insert_button7;
      ImageButton listItemInsertButton7 = ViewBindings.findChildViewById(rootView, id);
      if (listItemInsertButton7 == null) {
        break missingId;
      }

      id = R.id.list_item_insert_button8;
      ImageButton listItemInsertButton8 = ViewBindings.findChildViewById(rootView, id);
      if (listItemInsertButton8 == null) {
        break missingId;
      }

      // Eighth group, reached after fifty-six successful lookups.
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

      // Ninth group, reached after sixty-four successful lookups. The target type is
      // ShapeableImageView, so a plain ImageView under one of these ids would be found but then
      // rejected with a ClassCastException.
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

      // Tenth group, reached after seventy-two successful lookups.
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

      // Eleventh and last group, reached after eighty successful lookups.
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

      // Final lookup. If list_songname_id8 is the only missing id, eighty-seven views have been
      // found and are then discarded before the exception is thrown.
      id = R.id.list_songname_id8;
      TextView listSongnameId8 = ViewBindings.findChildViewById(rootView, id);
      if (listSongnameId8 == null) {
        break missingId;
      }

      // Reached only when all eighty-eight lookups have succeeded. The cast assumes the layout's
      // root element is a LinearLayout; a different root class throws ClassCastException here,
      // after every child was found. The arguments follow the constructor's parameter order
      // exactly.
      return new ItemSongCacheLayoutBinding((LinearLayout) rootView, accSongMv1, accSongMv2,
          accSongMv3, accSongMv4, accSongMv5, accSongMv6, accSongMv7, accSongMv8, itemSongByTextHq1,
          itemSongByTextHq2, itemSongByTextHq3, itemSongByTextHq4, itemSongByTextHq5,
          itemSongByTextHq6, itemSongByTextHq7, itemSongByTextHq8, itemSongByTextScore1,
          itemSongByTextScore2, itemSongByTextScore3, itemSongByTextScore4, itemSongByTextScore5,
          itemSongByTextScore6, itemSongByTextScore7, itemSongByTextScore8, itemSongByTextVip1,
          itemSongByTextVip2, itemSongByTextVip3, itemSongByTextVip4, itemSongByTextVip5,
          itemSongByTextVip6, itemSongByTextVip7, itemSongByTextVip8, listItemCollectButton1,
          listItemCollectButton2, listItemCollectButton3, listItemCollectButton4,
          listItemCollectButton5, listItemCollectButton6, listItemCollectButton7,
          listItemCollectButton8, listItemId1, listItemId2, listItemId3, listItemId4, listItemId5,
          listItemId6, listItemId7, listItemId8, listItemInsertButton1, listItemInsertButton2,
          listItemInsertButton3, listItemInsertButton4, listItemInsertButton5, listItemInsertButton6,
          listItemInsertButton7, listItemInsertButton8, listItemSongDownloadButton1,
          listItemSongDownloadButton2, listItemSongDownloadButton3, listItemSongDownloadButton4,
          listItemSongDownloadButton5, listItemSongDownloadButton6, listItemSongDownloadButton7,
          listItemSongDownloadButton8, listMvId1, listMvId2, listMvId3, listMvId4, listMvId5,
          listMvId6, listMvId7, listMvId8, listSingerId1, listSingerId2, listSingerId3,
          listSingerId4, listSingerId5, listSingerId6, listSingerId7, listSingerId8, listSongnameId1,
          listSongnameId2, listSongnameId3, listSongnameId4, listSongnameId5, listSongnameId6,
          listSongnameId7, listSongnameId8);
    }
    // Turns the last id tried into its full resource name, in the package:type/entry form that
    // Resources.getResourceName returns, so the message names the missing view instead of showing
    // a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull result honest. Callers that must
    // cope with a tree lacking one of these ids have to catch this exception, because no partial
    // binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
