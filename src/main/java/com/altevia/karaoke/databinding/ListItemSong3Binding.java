/*
 * Binds a song list row that holds six song slots, giving typed final fields for each slot's
 * views. Callers can inflate the list_item_song3 layout through either inflate method, or pass an
 * already inflated root to bind. Both routes end in bind, which finds all fifty-four child views
 * by id and passes them with the root to the private constructor. Nothing is changed after
 * construction, so a binding is a fixed set of references into one view tree. If any child is
 * absent, bind throws, so a binding that exists has every field set.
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
 * Implements ViewBinding so code typed against that interface can reach the row root through
 * getRoot. Instances come only from bind, since the constructor is private.
 */
public final class ListItemSong3Binding implements ViewBinding {
  /**
   * Top LinearLayout of the row, exposed through getRoot. bind casts the view it receives to this
   * type, so a root of any other class fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each group of six fields is numbered 1 to 6. Each field is bound to the id whose name is the
   * snake_case form of its own, here item_song_by_text_hq1 to item_song_by_text_hq6.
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
   * Score text views, bound from item_song_by_text_score1 to item_song_by_text_score6. Like every
   * field here, they are final and non-null once the binding exists.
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
   * Bound from item_song_by_text_vip1 to item_song_by_text_vip6, all as TextView. The views under
   * those ids must be TextView or a subclass, or bind fails with a cast error.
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
   * RelativeLayout views bound from list_item_id1 to list_item_id6. Their type is checked at
   * assignment in bind, so changing the tag in the layout means changing this field type too.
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
   * ImageButton views bound from list_item_menu_button1 to list_item_menu_button6.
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
   * ImageButton views bound from list_item_song_download_button1 to
   * list_item_song_download_button6. They share a type with the menu buttons, so a swapped id in
   * the layout would bind without any error.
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
   * Material Components ShapeableImageView instances bound from list_mv_id1 to list_mv_id6. A
   * plain ImageView under those ids would fail the cast in bind.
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
   * TextView views bound from list_singer_id1 to list_singer_id6.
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
   * TextView views bound from list_songname_id1 to list_songname_id6, the last group bind looks
   * up.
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
   * Only stores its fifty-five arguments and does no checks of its own. It relies on bind to have
   * rejected every null, which is why it is private and bind is its only caller.
   */
  private ListItemSong3Binding(@NonNull LinearLayout rootView, @NonNull TextView itemSongByTextHq1,
      @NonNull TextView itemSongByTextHq2, @NonNull TextView itemSongByTextHq3,
      @NonNull TextView itemSongByTextHq4, @NonNull TextView itemSongByTextHq5,
      @NonNull TextView itemSongByTextHq6, @NonNull TextView itemSongByTextScore1,
      @NonNull TextView itemSongByTextScore2, @NonNull TextView itemSongByTextScore3,
      @NonNull TextView itemSongByTextScore4, @NonNull TextView itemSongByTextScore5,
      @NonNull TextView itemSongByTextScore6, @NonNull TextView itemSongByTextVip1,
      @NonNull TextView itemSongByTextVip2, @NonNull TextView itemSongByTextVip3,
      @NonNull TextView itemSongByTextVip4, @NonNull TextView itemSongByTextVip5,
      @NonNull TextView itemSongByTextVip6, @NonNull RelativeLayout listItemId1,
      @NonNull RelativeLayout listItemId2, @NonNull RelativeLayout listItemId3,
      @NonNull RelativeLayout listItemId4, @NonNull RelativeLayout listItemId5,
      @NonNull RelativeLayout listItemId6, @NonNull ImageButton listItemMenuButton1,
      @NonNull ImageButton listItemMenuButton2, @NonNull ImageButton listItemMenuButton3,
      @NonNull ImageButton listItemMenuButton4, @NonNull ImageButton listItemMenuButton5,
      @NonNull ImageButton listItemMenuButton6, @NonNull ImageButton listItemSongDownloadButton1,
      @NonNull ImageButton listItemSongDownloadButton2, @NonNull ImageButton listItemSongDownloadButton3,
      @NonNull ImageButton listItemSongDownloadButton4, @NonNull ImageButton listItemSongDownloadButton5,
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
    // Every field is final, so each must be assigned exactly once here. A new field needs both a
    // parameter and an assignment, or the class will not compile.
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSong3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSong3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses attachToRoot false even when attaching is wanted, because LayoutInflater returns the
    // parent rather than the new view when it attaches, and bind needs the row's own root. parent
    // is still passed so the root's layout params are built against it.
    View root = inflater.inflate(R.layout.list_item_song3, parent, false);
    if (attachToParent) {
      // Adds the row as the parent's last child. By this point inflation has already given it
      // layout params generated from the parent.
      parent.addView(root);
    }
    // Lookup happens after attaching, so if bind throws on a missing view, the row has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static ListItemSong3Binding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one ends the lookup and is reported.
    int id;
    // Labeled block: each failed lookup breaks out to the code after the block, and a complete
    // lookup returns from inside it. The lines after the block therefore run only when some view
    // is missing.
    missingId: {
      // id is set before each lookup so that, on a break, it still holds the id that failed. For
      // example, if hq1 through hq6 resolve but score1 does not, the block exits with id equal to
      // R.id.item_song_by_text_score1.
      id = R.id.item_song_by_text_hq1;
      // findChildViewById returns null when no view with this id is found. Its generic result is
      // assigned to TextView, so a view of another type under this id raises ClassCastException
      // here rather than the missing-view error below.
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

      // From here on, the declared types switch to RelativeLayout, ImageButton and
      // ShapeableImageView group by group. The same cast-at-assignment rule applies to each.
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

      // The image lookups come after both button groups, so a missing image is reported only once
      // all twelve buttons have been found.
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

      id = R.id.list_songname_id6;
      TextView listSongnameId6 = ViewBindings.findChildViewById(rootView, id);
      if (listSongnameId6 == null) {
        break missingId;
      }

      // Reached only when all fifty-four lookups succeeded. The cast of rootView to LinearLayout
      // happens only now, so a wrong root type is reported after every child check passes.
      return new ListItemSong3Binding((LinearLayout) rootView, itemSongByTextHq1, itemSongByTextHq2,
          itemSongByTextHq3, itemSongByTextHq4, itemSongByTextHq5, itemSongByTextHq6,
          itemSongByTextScore1, itemSongByTextScore2, itemSongByTextScore3, itemSongByTextScore4,
          itemSongByTextScore5, itemSongByTextScore6, itemSongByTextVip1, itemSongByTextVip2,
          itemSongByTextVip3, itemSongByTextVip4, itemSongByTextVip5, itemSongByTextVip6,
          listItemId1, listItemId2, listItemId3, listItemId4, listItemId5, listItemId6,
          listItemMenuButton1, listItemMenuButton2, listItemMenuButton3, listItemMenuButton4,
          listItemMenuButton5, listItemMenuButton6, listItemSongDownloadButton1,
          listItemSongDownloadButton2, listItemSongDownloadButton3, listItemSongDownloadButton4,
          listItemSongDownloadButton5, listItemSongDownloadButton6, listMvId1, listMvId2,
          listMvId3, listMvId4, listMvId5, listMvId6, listSingerId1, listSingerId2, listSingerId3,
          listSingerId4, listSingerId5, listSingerId6, listSongnameId1, listSongnameId2,
          listSongnameId3, listSongnameId4, listSongnameId5, listSongnameId6);
    }
    // Turns the failing id into its full resource name, which for the example above ends in
    // id/item_song_by_text_score1. The message then names the view instead of giving a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException. When several views are missing, only the first in lookup
    // order (hq, score, vip, containers, menu, download, image, singer, song name, each from 1 to
    // 6) is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
