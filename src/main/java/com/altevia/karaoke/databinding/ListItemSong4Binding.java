/*
 * Holds typed references to the views of the list_item_song4 layout, so callers reach them as
 * fields instead of searching the view tree themselves. Both inflate overloads build the tree from
 * that layout and pass it to bind. bind looks up 72 required child views, which are twelve kinds
 * with suffixes 1 to 6, and stops at the first one it cannot find. bind is the only caller of the
 * private constructor, so every instance holds a found view in each field. The fields are final,
 * so a binding always points at the tree it was made from; to use another tree, call bind again.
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
 * Final, with a private constructor, so instances come only from inflate or bind and never have
 * unset fields; getRoot meets the ViewBinding contract, so code written against that interface can
 * take this type.
 */
public final class ListItemSong4Binding implements ViewBinding {
  /**
   * The same object that was passed to bind, kept with its LinearLayout type; every other field
   * holds a view found among its descendants.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * First of twelve groups of six fields. Every group uses suffixes 1 to 6, so index n in one
   * group lines up by name with index n in each of the others.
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
   * Like every group here, none of these six may be absent from the layout: bind throws before
   * construction if one is missing, so callers never need a null check on these fields.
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
   * First of four ImageButton groups (collect, insert, song, download). The declared type is
   * checked when bind assigns the lookup result, so a view of an unrelated class under the same id
   * throws ClassCastException there rather than failing later.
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

  /**
   * RelativeLayout is the only container type among the bound children, so these six can be used
   * as ViewGroups directly; every other group holds views that are not containers.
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

  /**
   * The ids for this group carry an underscore before the digit (list_item_progress_1), unlike the
   * ids of the other groups; bind looks them up in that exact form, so the layout and the lookups
   * must keep the same spelling.
   */
  @NonNull
  public final TextView listItemProgress1;

  @NonNull
  public final TextView listItemProgress2;

  @NonNull
  public final TextView listItemProgress3;

  @NonNull
  public final TextView listItemProgress4;

  @NonNull
  public final TextView listItemProgress5;

  @NonNull
  public final TextView listItemProgress6;

  @NonNull
  public final ImageButton listItemSongButton1;

  @NonNull
  public final ImageButton listItemSongButton2;

  @NonNull
  public final ImageButton listItemSongButton3;

  @NonNull
  public final ImageButton listItemSongButton4;

  @NonNull
  public final ImageButton listItemSongButton5;

  @NonNull
  public final ImageButton listItemSongButton6;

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
   * ShapeableImageView comes from Material Components, and this field type refers to it, so that
   * library must be on the classpath for this class to load at all.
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
   * Last group in both field order and lookup order, so a missing list_songname_id view is
   * reported only after all 66 earlier views have been found.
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
   * Only bind calls this, and it passes views it has already checked for null. The constructor
   * copies the 73 references into fields in parameter order and does no checks of its own.
   * Arguments are positional and many share a type, so swapping two TextViews in the call would
   * still compile but would put each view in the other's field.
   */
  private ListItemSong4Binding(@NonNull LinearLayout rootView, @NonNull TextView itemSongByTextHq1,
      @NonNull TextView itemSongByTextHq2, @NonNull TextView itemSongByTextHq3,
      @NonNull TextView itemSongByTextHq4, @NonNull TextView itemSongByTextHq5,
      @NonNull TextView itemSongByTextHq6, @NonNull TextView itemSongByTextScore1,
      @NonNull TextView itemSongByTextScore2, @NonNull TextView itemSongByTextScore3,
      @NonNull TextView itemSongByTextScore4, @NonNull TextView itemSongByTextScore5,
      @NonNull TextView itemSongByTextScore6, @NonNull TextView itemSongByTextVip1,
      @NonNull TextView itemSongByTextVip2, @NonNull TextView itemSongByTextVip3,
      @NonNull TextView itemSongByTextVip4, @NonNull TextView itemSongByTextVip5,
      @NonNull TextView itemSongByTextVip6, @NonNull ImageButton listItemCollectButton1,
      @NonNull ImageButton listItemCollectButton2, @NonNull ImageButton listItemCollectButton3,
      @NonNull ImageButton listItemCollectButton4, @NonNull ImageButton listItemCollectButton5,
      @NonNull ImageButton listItemCollectButton6, @NonNull RelativeLayout listItemId1,
      @NonNull RelativeLayout listItemId2, @NonNull RelativeLayout listItemId3,
      @NonNull RelativeLayout listItemId4, @NonNull RelativeLayout listItemId5,
      @NonNull RelativeLayout listItemId6, @NonNull ImageButton listItemInsertButton1,
      @NonNull ImageButton listItemInsertButton2, @NonNull ImageButton listItemInsertButton3,
      @NonNull ImageButton listItemInsertButton4, @NonNull ImageButton listItemInsertButton5,
      @NonNull ImageButton listItemInsertButton6, @NonNull TextView listItemProgress1,
      @NonNull TextView listItemProgress2, @NonNull TextView listItemProgress3,
      @NonNull TextView listItemProgress4, @NonNull TextView listItemProgress5,
      @NonNull TextView listItemProgress6, @NonNull ImageButton listItemSongButton1,
      @NonNull ImageButton listItemSongButton2, @NonNull ImageButton listItemSongButton3,
      @NonNull ImageButton listItemSongButton4, @NonNull ImageButton listItemSongButton5,
      @NonNull ImageButton listItemSongButton6, @NonNull ImageButton listItemSongDownloadButton1,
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
    this.rootView = rootView;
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
    this.listItemCollectButton1 = listItemCollectButton1;
    this.listItemCollectButton2 = listItemCollectButton2;
    this.listItemCollectButton3 = listItemCollectButton3;
    this.listItemCollectButton4 = listItemCollectButton4;
    this.listItemCollectButton5 = listItemCollectButton5;
    this.listItemCollectButton6 = listItemCollectButton6;
    this.listItemId1 = listItemId1;
    this.listItemId2 = listItemId2;
    this.listItemId3 = listItemId3;
    this.listItemId4 = listItemId4;
    this.listItemId5 = listItemId5;
    this.listItemId6 = listItemId6;
    this.listItemInsertButton1 = listItemInsertButton1;
    this.listItemInsertButton2 = listItemInsertButton2;
    this.listItemInsertButton3 = listItemInsertButton3;
    this.listItemInsertButton4 = listItemInsertButton4;
    this.listItemInsertButton5 = listItemInsertButton5;
    this.listItemInsertButton6 = listItemInsertButton6;
    this.listItemProgress1 = listItemProgress1;
    this.listItemProgress2 = listItemProgress2;
    this.listItemProgress3 = listItemProgress3;
    this.listItemProgress4 = listItemProgress4;
    this.listItemProgress5 = listItemProgress5;
    this.listItemProgress6 = listItemProgress6;
    this.listItemSongButton1 = listItemSongButton1;
    this.listItemSongButton2 = listItemSongButton2;
    this.listItemSongButton3 = listItemSongButton3;
    this.listItemSongButton4 = listItemSongButton4;
    this.listItemSongButton5 = listItemSongButton5;
    this.listItemSongButton6 = listItemSongButton6;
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
   * Narrows ViewBinding's View return type to LinearLayout, so callers get the concrete layout
   * without a cast; it returns the same object that bind received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment. LayoutInflater builds no layout params for the root in
   * that case, so the root's own width and height attributes take effect only once a container
   * assigns params; the caller must add the root to a container itself.
   */
  @NonNull
  public static ListItemSong4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: attachToParent true needs a non-null parent, or the addView call below throws
   * NullPointerException. With attachToParent false, parent may be null and is used only during
   * inflation.
   */
  @NonNull
  public static ListItemSong4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always passed to the inflater as false. With true, LayoutInflater would return
    // the parent instead of the new view, and bind would then search the wrong tree. Passing
    // parent still lets the inflater create layout params of the parent's type for the root.
    View root = inflater.inflate(R.layout.list_item_song4, parent, false);
    // The view is added before bind runs, so if bind throws, the root stays added to parent even
    // though no binding is returned.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child shows up here as the NullPointerException from bind, after inflation has
    // already happened.
    return bind(root);
  }

  /**
   * Also wraps a view inflated elsewhere, as long as that view is a LinearLayout whose descendants
   * carry all 72 ids. No view is created or changed here; bind only searches the tree and stores
   * what it finds.
   */
  @NonNull
  public static ListItemSong4Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The labeled block takes the place of 72 nested ifs. Any break jumps straight past the return
    // to the exception code after the block. Normal completion never falls out of the block,
    // because it ends in a return.
    missingId: {
      // id is assigned before each search and left unchanged on break, so after the jump it still
      // holds the resource id whose lookup failed.
      id = R.id.item_song_by_text_hq1;
      // findChildViewById searches the children of rootView and their subtrees, not rootView
      // itself, and returns null when nothing has the id. If rootView is not a ViewGroup, every
      // lookup returns null, so the first id here is the one reported.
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

      // When several ids are missing at once, only the earliest in this sequence is reported.
      // Fixing that one and binding again reveals the next.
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

      // Worked example: if list_item_progress_3 is absent, the first 38 lookups succeed (36 for
      // the six groups above, plus progress_1 and progress_2). On the 39th lookup, id becomes
      // R.id.list_item_progress_3, the null check breaks, and the exception message ends with that
      // id's resource name.
      id = R.id.list_item_progress_1;
      TextView listItemProgress1 = ViewBindings.findChildViewById(rootView, id);
      if (listItemProgress1 == null) {
        break missingId;
      }

      id = R.id.list_item_progress_2;
      TextView listItemProgress2 = ViewBindings.findChildViewById(rootView, id);
      if (listItemProgress2 == null) {
        break missingId;
      }

      id = R.id.list_item_progress_3;
      TextView listItemProgress3 = ViewBindings.findChildViewById(rootView, id);
      if (listItemProgress3 == null) {
        break missingId;
      }

      id = R.id.list_item_progress_4;
      TextView listItemProgress4 = ViewBindings.findChildViewById(rootView, id);
      if (listItemProgress4 == null) {
        break missingId;
      }

      id = R.id.list_item_progress_5;
      TextView listItemProgress5 = ViewBindings.findChildViewById(rootView, id);
      if (listItemProgress5 == null) {
        break missingId;
      }

      id = R.id.list_item_progress_6;
      TextView listItemProgress6 = ViewBindings.findChildViewById(rootView, id);
      if (listItemProgress6 == null) {
        break missingId;
      }

      id = R.id.list_item_song_button1;
      ImageButton listItemSongButton1 = ViewBindings.findChildViewById(rootView, id);
      if (listItemSongButton1 == null) {
        break missingId;
      }

      id = R.id.list_item_song_button2;
      ImageButton listItemSongButton2 = ViewBindings.findChildViewById(rootView, id);
      if (listItemSongButton2 == null) {
        break missingId;
      }

      id = R.id.list_item_song_button3;
      ImageButton listItemSongButton3 = ViewBindings.findChildViewById(rootView, id);
      if (listItemSongButton3 == null) {
        break missingId;
      }

      id = R.id.list_item_song_button4;
      ImageButton listItemSongButton4 = ViewBindings.findChildViewById(rootView, id);
      if (listItemSongButton4 == null) {
        break missingId;
      }

      id = R.id.list_item_song_button5;
      ImageButton listItemSongButton5 = ViewBindings.findChildViewById(rootView, id);
      if (listItemSongButton5 == null) {
        break missingId;
      }

      id = R.id.list_item_song_button6;
      ImageButton listItemSongButton6 = ViewBindings.findChildViewById(rootView, id);
      if (listItemSongButton6 == null) {
        break missingId;
      }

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

      // The generic lookup result is cast to ShapeableImageView on assignment. A plain ImageView
      // under this id would pass the search but throw ClassCastException here, not the
      // missing-view exception.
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

      // Last of the 72 lookups. Reaching the return below means every local is non-null, which is
      // what keeps the constructor's @NonNull parameters true.
      id = R.id.list_songname_id6;
      TextView listSongnameId6 = ViewBindings.findChildViewById(rootView, id);
      if (listSongnameId6 == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all lookups. A ViewGroup root of another type
      // whose descendants have all 72 ids throws ClassCastException here; with any id missing, the
      // missing-view exception is thrown first.
      return new ListItemSong4Binding((LinearLayout) rootView, itemSongByTextHq1,
          itemSongByTextHq2, itemSongByTextHq3, itemSongByTextHq4, itemSongByTextHq5,
          itemSongByTextHq6, itemSongByTextScore1, itemSongByTextScore2, itemSongByTextScore3,
          itemSongByTextScore4, itemSongByTextScore5, itemSongByTextScore6, itemSongByTextVip1,
          itemSongByTextVip2, itemSongByTextVip3, itemSongByTextVip4, itemSongByTextVip5,
          itemSongByTextVip6, listItemCollectButton1, listItemCollectButton2, listItemCollectButton3,
          listItemCollectButton4, listItemCollectButton5, listItemCollectButton6, listItemId1,
          listItemId2, listItemId3, listItemId4, listItemId5, listItemId6, listItemInsertButton1,
          listItemInsertButton2, listItemInsertButton3, listItemInsertButton4, listItemInsertButton5,
          listItemInsertButton6, listItemProgress1, listItemProgress2, listItemProgress3,
          listItemProgress4, listItemProgress5, listItemProgress6, listItemSongButton1,
          listItemSongButton2, listItemSongButton3, listItemSongButton4, listItemSongButton5,
          listItemSongButton6, listItemSongDownloadButton1, listItemSongDownloadButton2,
          listItemSongDownloadButton3, listItemSongDownloadButton4, listItemSongDownloadButton5,
          listItemSongDownloadButton6, listMvId1, listMvId2, listMvId3, listMvId4, listMvId5,
          listMvId6, listSingerId1, listSingerId2, listSingerId3, listSingerId4, listSingerId5,
          listSingerId6, listSongnameId1, listSongnameId2, listSongnameId3, listSongnameId4,
          listSongnameId5, listSongnameId6);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry form, so the message names the layout id (for example, ending in
    // id/list_item_progress_3) instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is signalled with NullPointerException. Callers wrapping bind or inflate
    // can learn which id was absent only from this message text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
