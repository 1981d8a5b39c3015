/*
 * Binds the item_song_list layout to eleven view fields under a LinearLayout root. Both inflate
 * overloads reach bind with the inflated root. bind fetches ten views by ID in a fixed order and
 * casts the root for the eleventh. It builds the binding only if every lookup succeeds; otherwise
 * it throws with the resource name of the first ID that was absent.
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

@SuppressWarnings("all")
public final class ItemSongListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accSongMv;

  /**
   * These three fields reuse IDs with the item_song_by_ prefix that the singer and collect layouts
   * also use, so the names follow those IDs rather than this layout.
   */
  @NonNull
  public final TextView itemSongByTextHq;

  @NonNull
  public final TextView itemSongByTextScore;

  @NonNull
  public final TextView itemSongByTextVip;

  @NonNull
  public final ShapeableImageView itemSongListIbPhoto;

  /**
   * Found by ID below the root, so it is a separate LinearLayout from listItemId, which is the
   * root.
   */
  @NonNull
  public final LinearLayout itemSongListLlItem;

  @NonNull
  public final TextView itemSongListTextAuthor;

  @NonNull
  public final TextView itemSongListTextName;

  @NonNull
  public final ImageButton listItemCollectButton;

  /**
   * The same object as rootView, because bind casts the root instead of looking it up.
   */
  @NonNull
  public final LinearLayout listItemId;

  @NonNull
  public final ImageButton listItemInsertButton;

  /**
   * Private, so bind is the only way to get an instance, and each view argument has passed its
   * null check there.
   */
  private ItemSongListBinding(@NonNull LinearLayout rootView, @NonNull TextView accSongMv,
      @NonNull TextView itemSongByTextHq, @NonNull TextView itemSongByTextScore,
      @NonNull TextView itemSongByTextVip, @NonNull ShapeableImageView itemSongListIbPhoto,
      @NonNull LinearLayout itemSongListLlItem, @NonNull TextView itemSongListTextAuthor,
      @NonNull TextView itemSongListTextName, @NonNull ImageButton listItemCollectButton,
      @NonNull LinearLayout listItemId, @NonNull ImageButton listItemInsertButton) {
    this.rootView = rootView;
    this.accSongMv = accSongMv;
    this.itemSongByTextHq = itemSongByTextHq;
    this.itemSongByTextScore = itemSongByTextScore;
    this.itemSongByTextVip = itemSongByTextVip;
    this.itemSongListIbPhoto = itemSongListIbPhoto;
    this.itemSongListLlItem = itemSongListLlItem;
    this.itemSongListTextAuthor = itemSongListTextAuthor;
    this.itemSongListTextName = itemSongListTextName;
    this.listItemCollectButton = listItemCollectButton;
    this.listItemId = listItemId;
    this.listItemInsertButton = listItemInsertButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSongListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater creates no layout params for the root from its layout
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSongListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the root, not parent, is returned for bind. A true attachToParent
    // requires a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.item_song_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSongListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The first null in this sequence ends the block. For example, a layout lacking both
      // item_song_list_ib_photo and item_song_list_text_name reports only item_song_list_ib_photo.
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

      id = R.id.item_song_list_ib_photo;
      ShapeableImageView itemSongListIbPhoto = ViewBindings.findChildViewById(rootView, id);
      if (itemSongListIbPhoto == null) {
        break missingId;
      }

      id = R.id.item_song_list_ll_item;
      LinearLayout itemSongListLlItem = ViewBindings.findChildViewById(rootView, id);
      if (itemSongListLlItem == null) {
        break missingId;
      }

      id = R.id.item_song_list_text_author;
      TextView itemSongListTextAuthor = ViewBindings.findChildViewById(rootView, id);
      if (itemSongListTextAuthor == null) {
        break missingId;
      }

      id = R.id.item_song_list_text_name;
      TextView itemSongListTextName = ViewBindings.findChildViewById(rootView, id);
      if (itemSongListTextName == null) {
        break missingId;
      }

      id = R.id.list_item_collect_button;
      ImageButton listItemCollectButton = ViewBindings.findChildViewById(rootView, id);
      if (listItemCollectButton == null) {
        break missingId;
      }

      // No lookup, since the root is this view. The cast precedes the insert-button lookup, so a
      // root that isn't a LinearLayout throws ClassCastException before that button is checked.
      LinearLayout listItemId = (LinearLayout) rootView;

      id = R.id.list_item_insert_button;
      ImageButton listItemInsertButton = ViewBindings.findChildViewById(rootView, id);
      if (listItemInsertButton == null) {
        break missingId;
      }

      // rootView and listItemId receive the same instance.
      return new ItemSongListBinding((LinearLayout) rootView, accSongMv, itemSongByTextHq,
          itemSongByTextScore, itemSongByTextVip, itemSongListIbPhoto, itemSongListLlItem,
          itemSongListTextAuthor, itemSongListTextName, listItemCollectButton, listItemId,
          listItemInsertButton);
    }
    // id still holds the failing ID. getResourceName turns it into package:type/entry text for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
