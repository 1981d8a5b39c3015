/*
 * Gives typed access to the sixty-one views of the list_item_song5 layout: a LinearLayout root and
 * sixty children, arranged as twelve kinds of view numbered 1 through 5. Data moves one way:
 * inflate builds the view tree from the layout resource, optionally attaches it to a parent, and
 * hands the root to bind. bind looks up each child by ID and passes all of them to the private
 * constructor. Because that constructor can be reached only through bind, and bind stops with a
 * NullPointerException at the first lookup that fails, every public field of a returned instance
 * refers to a real view.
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
 * Holds one final reference per bound view and no other state, so an instance is fixed once
 * created and only lets callers reach views; it holds no data of its own. Instances come only from
 * the static inflate and bind factories.
 */
public final class ListItemSong5Binding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a LinearLayout rather than the
   * plain View the ViewBinding interface declares, so callers get the narrower type without a
   * cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field group has five members with suffixes 1 to 5, matching the digit at the end of its
   * resource ID. For example, itemSongByTextHq3 is found by item_song_by_text_hq3. Each suffix
   * appears on exactly one field in each of the twelve groups.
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

  /**
   * TextViews bound to item_song_by_text_score1 through item_song_by_text_score5, in the same
   * one-to-five numbering as the other groups.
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

  /**
   * TextViews bound to item_song_by_text_vip1 through item_song_by_text_vip5.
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

  /**
   * ImageButtons bound to list_item_collect_button1 through list_item_collect_button5.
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

  /**
   * RelativeLayouts bound to list_item_id1 through list_item_id5. They are the only layout
   * containers among the bound fields apart from the root.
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

  /**
   * ImageButtons bound to list_item_insert_button1 through list_item_insert_button5.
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

  /**
   * TextViews bound to list_item_progress_1 through list_item_progress_5. Unlike every other
   * group, these IDs have an underscore before the digit, while the field names do not.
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

  /**
   * ImageButtons bound to list_item_song_button1 through list_item_song_button5.
   */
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

  /**
   * ImageButtons bound to list_item_song_download_button1 through list_item_song_download_button5.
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

  /**
   * ShapeableImageViews from the Material components library, bound to list_mv_id1 through
   * list_mv_id5. bind requires that exact class, so a plain ImageView under that ID would fail at
   * assignment.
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

  /**
   * TextViews bound to list_singer_id1 through list_singer_id5.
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

  /**
   * TextViews bound to list_songname_id1 through list_songname_id5.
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

  private ListItemSong5Binding(@NonNull LinearLayout rootView, @NonNull TextView itemSongByTextHq1,
      @NonNull TextView itemSongByTextHq2, @NonNull TextView itemSongByTextHq3,
      @NonNull TextView itemSongByTextHq4, @NonNull TextView itemSongByTextHq5,
      @NonNull TextView itemSongByTextScore1, @NonNull TextView itemSongByTextScore2,
      @NonNull TextView itemSongByTextScore3, @NonNull TextView itemSongByTextScore4,
      @NonNull TextView itemSongByTextScore5, @NonNull TextView itemSongByTextVip1,
      @NonNull TextView itemSongByTextVip2, @NonNull TextView itemSongByTextVip3,
      @NonNull TextView itemSongByTextVip4, @NonNull TextView itemSongByTextVip5,
      @NonNull ImageButton listItemCollectButton1, @NonNull ImageButton listItemCollectButton2,
      @NonNull ImageButton listItemCollectButton3, @NonNull ImageButton listItemCollectButton4,
      @NonNull ImageButton listItemCollectButton5, @NonNull RelativeLayout listItemId1,
      @NonNull RelativeLayout listItemId2, @NonNull RelativeLayout listItemId3,
      @NonNull RelativeLayout listItemId4, @NonNull RelativeLayout listItemId5,
      @NonNull ImageButton listItemInsertButton1, @NonNull ImageButton listItemInsertButton2,
      @NonNull ImageButton listItemInsertButton3, @NonNull ImageButton listItemInsertButton4,
      @NonNull ImageButton listItemInsertButton5, @NonNull TextView listItemProgress1,
      @NonNull TextView listItemProgress2, @NonNull TextView listItemProgress3,
      @NonNull TextView listItemProgress4, @NonNull TextView listItemProgress5,
      @NonNull ImageButton listItemSongButton1, @NonNull ImageButton listItemSongButton2,
      @NonNull ImageButton listItemSongButton3, @NonNull ImageButton listItemSongButton4,
      @NonNull ImageButton listItemSongButton5, @NonNull ImageButton listItemSongDownloadButton1,
      @NonNull ImageButton listItemSongDownloadButton2,
      @NonNull ImageButton listItemSongDownloadButton3,
      @NonNull ImageButton listItemSongDownloadButton4,
      @NonNull ImageButton listItemSongDownloadButton5, @NonNull ShapeableImageView listMvId1,
      @NonNull ShapeableImageView listMvId2, @NonNull ShapeableImageView listMvId3,
      @NonNull ShapeableImageView listMvId4, @NonNull ShapeableImageView listMvId5,
      @NonNull TextView listSingerId1, @NonNull TextView listSingerId2,
      @NonNull TextView listSingerId3, @NonNull TextView listSingerId4,
      @NonNull TextView listSingerId5, @NonNull TextView listSongnameId1,
      @NonNull TextView listSongnameId2, @NonNull TextView listSongnameId3,
      @NonNull TextView listSongnameId4, @NonNull TextView listSongnameId5) {
    this.rootView = rootView;
    this.itemSongByTextHq1 = itemSongByTextHq1;
    this.itemSongByTextHq2 = itemSongByTextHq2;
    this.itemSongByTextHq3 = itemSongByTextHq3;
    this.itemSongByTextHq4 = itemSongByTextHq4;
    this.itemSongByTextHq5 = itemSongByTextHq5;
    this.itemSongByTextScore1 = itemSongByTextScore1;
    this.itemSongByTextScore2 = itemSongByTextScore2;
    this.itemSongByTextScore3 = itemSongByTextScore3;
    this.itemSongByTextScore4 = itemSongByTextScore4;
    this.itemSongByTextScore5 = itemSongByTextScore5;
    this.itemSongByTextVip1 = itemSongByTextVip1;
    this.itemSongByTextVip2 = itemSongByTextVip2;
    this.itemSongByTextVip3 = itemSongByTextVip3;
    this.itemSongByTextVip4 = itemSongByTextVip4;
    this.itemSongByTextVip5 = itemSongByTextVip5;
    this.listItemCollectButton1 = listItemCollectButton1;
    this.listItemCollectButton2 = listItemCollectButton2;
    this.listItemCollectButton3 = listItemCollectButton3;
    this.listItemCollectButton4 = listItemCollectButton4;
    this.listItemCollectButton5 = listItemCollectButton5;
    this.listItemId1 = listItemId1;
    this.listItemId2 = listItemId2;
    this.listItemId3 = listItemId3;
    this.listItemId4 = listItemId4;
    this.listItemId5 = listItemId5;
    this.listItemInsertButton1 = listItemInsertButton1;
    this.listItemInsertButton2 = listItemInsertButton2;
    this.listItemInsertButton3 = listItemInsertButton3;
    this.listItemInsertButton4 = listItemInsertButton4;
    this.listItemInsertButton5 = listItemInsertButton5;
    this.listItemProgress1 = listItemProgress1;
    this.listItemProgress2 = listItemProgress2;
    this.listItemProgress3 = listItemProgress3;
    this.listItemProgress4 = listItemProgress4;
    this.listItemProgress5 = listItemProgress5;
    this.listItemSongButton1 = listItemSongButton1;
    this.listItemSongButton2 = listItemSongButton2;
    this.listItemSongButton3 = listItemSongButton3;
    this.listItemSongButton4 = listItemSongButton4;
    this.listItemSongButton5 = listItemSongButton5;
    this.listItemSongDownloadButton1 = listItemSongDownloadButton1;
    this.listItemSongDownloadButton2 = listItemSongDownloadButton2;
    this.listItemSongDownloadButton3 = listItemSongDownloadButton3;
    this.listItemSongDownloadButton4 = listItemSongDownloadButton4;
    this.listItemSongDownloadButton5 = listItemSongDownloadButton5;
    this.listMvId1 = listMvId1;
    this.listMvId2 = listMvId2;
    this.listMvId3 = listMvId3;
    this.listMvId4 = listMvId4;
    this.listMvId5 = listMvId5;
    this.listSingerId1 = listSingerId1;
    this.listSingerId2 = listSingerId2;
    this.listSingerId3 = listSingerId3;
    this.listSingerId4 = listSingerId4;
    this.listSingerId5 = listSingerId5;
    this.listSongnameId1 = listSongnameId1;
    this.listSongnameId2 = listSongnameId2;
    this.listSongnameId3 = listSongnameId3;
    this.listSongnameId4 = listSongnameId4;
    this.listSongnameId5 = listSongnameId5;
  }

  /**
   * Returns the same root object that was passed to bind, or created by inflate, for the whole
   * life of the binding.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment by delegating to the three-argument form. Without a
   * parent, the inflater has nothing from which to create layout parameters for the root, so the
   * root's own layout_width and layout_height attributes are not turned into LayoutParams.
   */
  @NonNull
  public static ListItemSong5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates list_item_song5 and binds it in one call. If attachToParent is true, parent must be
   * non-null; otherwise parent may be null, and it only supplies layout parameters.
   */
  @NonNull
  public static ListItemSong5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here whatever the caller asked for, so the inflater uses a non-null parent only
    // to build the root's LayoutParams. Attaching happens in the explicit addView below, which
    // keeps the returned view the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.list_item_song5, parent, false);
    // With attachToParent true and a null parent, the addView call dereferences null and throws a
    // NullPointerException before any binding is done.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after addView. If a required child is missing, the exception therefore leaves
    // the new root already attached to the parent.
    return bind(root);
  }

  /**
   * Finds all sixty children under rootView and builds the binding, or throws if any is absent. It
   * can be used on a view inflated elsewhere, as long as that tree has every listed ID and
   * rootView is itself a LinearLayout.
   */
  @NonNull
  public static ListItemSong5Binding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its value is still in scope after a break. At
    // that point it always holds the ID whose lookup just failed, which the error message below
    // needs.
    int id;
    // Every failed lookup breaks out of this block to the error code. The block's only other exit
    // is its return, so the error code runs only when some view is missing.
    missingId: {
      // Lookups run in a fixed order, grouped by kind and then by suffix. When several views are
      // missing, only the first one in this order is reported.
      id = R.id.item_song_by_text_hq1;
      // findChildViewById searches the descendants of rootView and returns null when the ID is not
      // found. Its generic result takes the variable's type, so a view with the right ID but a
      // different class causes a ClassCastException at this assignment rather than a null.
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

      // From here the ImageButton lookups begin. The target type changes but the pattern stays the
      // same: set id, look up, and break on null.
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

      // These five lookups return RelativeLayouts. A view with one of these IDs that is some other
      // ViewGroup type would fail the assignment rather than be skipped.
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

      // These IDs use the underscored form list_item_progress_N. Renaming them in the layout to
      // match the other groups would change the generated constant names used here.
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

      // The assignment checks each of these against ShapeableImageView; any other image view class
      // under these IDs causes a ClassCastException.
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

      // The last two groups, singer and song name TextViews, are checked at the end. A missing one
      // is reported only if every earlier lookup succeeded.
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

      // The final group. If list_songname_id5 is found, all sixty lookups have succeeded and
      // control reaches the constructor call.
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

      // rootView is cast to LinearLayout only here, after all children are found. A root of
      // another type therefore passes every lookup and then fails with a ClassCastException.
      // Arguments are listed in the same order as the constructor's parameters.
      return new ListItemSong5Binding((LinearLayout) rootView, itemSongByTextHq1, itemSongByTextHq2,
          itemSongByTextHq3, itemSongByTextHq4, itemSongByTextHq5, itemSongByTextScore1,
          itemSongByTextScore2, itemSongByTextScore3, itemSongByTextScore4, itemSongByTextScore5,
          itemSongByTextVip1, itemSongByTextVip2, itemSongByTextVip3, itemSongByTextVip4,
          itemSongByTextVip5, listItemCollectButton1, listItemCollectButton2, listItemCollectButton3,
          listItemCollectButton4, listItemCollectButton5, listItemId1, listItemId2, listItemId3,
          listItemId4, listItemId5, listItemInsertButton1, listItemInsertButton2,
          listItemInsertButton3, listItemInsertButton4, listItemInsertButton5, listItemProgress1,
          listItemProgress2, listItemProgress3, listItemProgress4, listItemProgress5,
          listItemSongButton1, listItemSongButton2, listItemSongButton3, listItemSongButton4,
          listItemSongButton5, listItemSongDownloadButton1, listItemSongDownloadButton2,
          listItemSongDownloadButton3, listItemSongDownloadButton4, listItemSongDownloadButton5,
          listMvId1, listMvId2, listMvId3, listMvId4, listMvId5, listSingerId1, listSingerId2,
          listSingerId3, listSingerId4, listSingerId5, listSongnameId1, listSongnameId2,
          listSongnameId3, listSongnameId4, listSongnameId5);
    }
    // getResources().getResourceName turns the integer ID into its full name, in
    // package:type/entry form. For example, if list_mv_id3 is absent, all earlier lookups succeed,
    // id is left at R.id.list_mv_id3, and the name ends in id/list_mv_id3.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so callers see the same exception type as for any null
    // dereference; the message text is the only thing that tells the cases apart.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
