/*
 * Holds typed references to the views of the list_item_song layout so callers can reach each child
 * without their own lookups. Both inflate overloads end in bind, and a caller that already holds
 * an inflated view can call bind directly. bind resolves every required child by ID in a fixed
 * order and only then calls the private constructor, so no public field is null once an instance
 * exists. The root must be a LinearLayout, and listItemId and getRoot both return that same root
 * object.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.altevia.karaoke.R;

public final class ListItemSongBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accSongMv;

  @NonNull
  public final TextView itemSongByTextHq;

  @NonNull
  public final TextView itemSongByTextScore;

  @NonNull
  public final TextView itemSongByTextVip;

  @NonNull
  public final ImageButton listItemCollectButton;

  /**
   * Refers to the same object as rootView, because bind fills it by casting the root rather than
   * by looking up a child.
   */
  @NonNull
  public final LinearLayout listItemId;

  @NonNull
  public final LinearLayout listItemId1;

  @NonNull
  public final ImageButton listItemInsertButton;

  /**
   * Comes from the Material Components library rather than the platform, so the layout's
   * list_mv_id element must be a ShapeableImageView or a subclass of it.
   */
  @NonNull
  public final ShapeableImageView listMvId;

  @NonNull
  public final TextView listSingerId;

  @NonNull
  public final TextView listSongnameId;

  /**
   * Private so that bind is its only caller. It stores the references without checks, relying on
   * bind to have found every view; several arguments share the TextView type, so swapping two of
   * them in bind would still compile.
   */
  private ListItemSongBinding(@NonNull LinearLayout rootView, @NonNull TextView accSongMv,
      @NonNull TextView itemSongByTextHq, @NonNull TextView itemSongByTextScore,
      @NonNull TextView itemSongByTextVip, @NonNull ImageButton listItemCollectButton,
      @NonNull LinearLayout listItemId, @NonNull LinearLayout listItemId1,
      @NonNull ImageButton listItemInsertButton, @NonNull ShapeableImageView listMvId,
      @NonNull TextView listSingerId, @NonNull TextView listSongnameId) {
    this.rootView = rootView;
    this.accSongMv = accSongMv;
    this.itemSongByTextHq = itemSongByTextHq;
    this.itemSongByTextScore = itemSongByTextScore;
    this.itemSongByTextVip = itemSongByTextVip;
    this.listItemCollectButton = listItemCollectButton;
    this.listItemId = listItemId;
    this.listItemId1 = listItemId1;
    this.listItemInsertButton = listItemInsertButton;
    this.listMvId = listMvId;
    this.listSingerId = listSingerId;
    this.listSongnameId = listSongnameId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSongBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root gets no layout parameters from a parent; use the
    // three-argument overload when those matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach forced to false so the parent only supplies layout parameters, then
    // attaches by hand. A true flag with a null parent throws a NullPointerException at
    // parent.addView.
    View root = inflater.inflate(R.layout.list_item_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSongBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching and breaks out of this labeled block on a
    // null result, so after a break id names the first missing view in this order. For example,
    // with acc_song_mv present but item_song_by_text_hq absent, the error names
    // item_song_by_text_hq and later views are never searched.
    missingId: {
      id = R.id.acc_song_mv;
      TextView accSongMv = ViewBindings.findChildViewById(rootView, id);
      if (accSongMv == null) {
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

      id = R.id.list_item_collect_button;
      ImageButton listItemCollectButton = ViewBindings.findChildViewById(rootView, id);
      if (listItemCollectButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a LinearLayout. id is not
      // updated here because this step has no lookup that can fail.
      LinearLayout listItemId = (LinearLayout) rootView;

      id = R.id.list_item_id1;
      LinearLayout listItemId1 = ViewBindings.findChildViewById(rootView, id);
      if (listItemId1 == null) {
        break missingId;
      }

      id = R.id.list_item_insert_button;
      ImageButton listItemInsertButton = ViewBindings.findChildViewById(rootView, id);
      if (listItemInsertButton == null) {
        break missingId;
      }

      id = R.id.list_mv_id;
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

      // Reached only after all ten lookups returned non-null views.
      return new ListItemSongBinding((LinearLayout) rootView, accSongMv, itemSongByTextHq,
          itemSongByTextScore, itemSongByTextVip, listItemCollectButton, listItemId, listItemId1,
          listItemInsertButton, listMvId, listSingerId, listSongnameId);
    }
    // Reached only through a break. The resource name of the failed ID becomes the message of the
    // thrown NullPointerException, so bind never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
