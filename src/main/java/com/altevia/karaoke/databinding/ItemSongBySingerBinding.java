/*
 * Binds the item_song_by_singer layout to eleven typed view fields under a LinearLayout root. The
 * one-argument inflate passes a null parent to the three-argument one, which inflates, optionally
 * attaches and then calls bind. bind fetches ten views by ID in a fixed order and takes the root
 * itself as the eleventh. It then either builds the binding through the private constructor or
 * throws with the resource name of the first ID it couldn't find.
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
public final class ItemSongBySingerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accSongMv;

  @NonNull
  public final ShapeableImageView itemSongByImgCover;

  /**
   * A LinearLayout found by ID below the root, so it is a different object from listItemId and
   * rootView.
   */
  @NonNull
  public final LinearLayout itemSongByLlListItem;

  @NonNull
  public final TextView itemSongByTextAuthor;

  @NonNull
  public final TextView itemSongByTextHq;

  @NonNull
  public final TextView itemSongByTextName;

  @NonNull
  public final TextView itemSongByTextScore;

  @NonNull
  public final TextView itemSongByTextVip;

  @NonNull
  public final ImageButton listItemCollectButton;

  /**
   * The same object as rootView, because bind casts the root instead of looking it up. A listener
   * or attribute set through either field affects both.
   */
  @NonNull
  public final LinearLayout listItemId;

  @NonNull
  public final ImageButton listItemInsertButton;

  /**
   * Private, so bind is the only way to get an instance, and each view argument has passed its
   * null check there.
   */
  private ItemSongBySingerBinding(@NonNull LinearLayout rootView, @NonNull TextView accSongMv,
      @NonNull ShapeableImageView itemSongByImgCover, @NonNull LinearLayout itemSongByLlListItem,
      @NonNull TextView itemSongByTextAuthor, @NonNull TextView itemSongByTextHq,
      @NonNull TextView itemSongByTextName, @NonNull TextView itemSongByTextScore,
      @NonNull TextView itemSongByTextVip, @NonNull ImageButton listItemCollectButton,
      @NonNull LinearLayout listItemId, @NonNull ImageButton listItemInsertButton) {
    this.rootView = rootView;
    this.accSongMv = accSongMv;
    this.itemSongByImgCover = itemSongByImgCover;
    this.itemSongByLlListItem = itemSongByLlListItem;
    this.itemSongByTextAuthor = itemSongByTextAuthor;
    this.itemSongByTextHq = itemSongByTextHq;
    this.itemSongByTextName = itemSongByTextName;
    this.itemSongByTextScore = itemSongByTextScore;
    this.itemSongByTextVip = itemSongByTextVip;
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
  public static ItemSongBySingerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater builds no layout params from the root's layout
    // attributes, so they take effect only when a container later measures the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSongBySingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false here so the returned view is the layout root that bind expects;
    // attaching happens below instead. A true attachToParent with a null parent reaches
    // parent.addView and throws.
    View root = inflater.inflate(R.layout.item_song_by_singer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSongBySingerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The lookup order decides which ID is reported: if acc_song_mv and list_item_insert_button
      // are both absent, the message names acc_song_mv.
      id = R.id.acc_song_mv;
      TextView accSongMv = ViewBindings.findChildViewById(rootView, id);
      if (accSongMv == null) {
        break missingId;
      }

      id = R.id.item_song_by_img_cover;
      ShapeableImageView itemSongByImgCover = ViewBindings.findChildViewById(rootView, id);
      if (itemSongByImgCover == null) {
        break missingId;
      }

      id = R.id.item_song_by_ll_list_item;
      LinearLayout itemSongByLlListItem = ViewBindings.findChildViewById(rootView, id);
      if (itemSongByLlListItem == null) {
        break missingId;
      }

      id = R.id.item_song_by_text_author;
      TextView itemSongByTextAuthor = ViewBindings.findChildViewById(rootView, id);
      if (itemSongByTextAuthor == null) {
        break missingId;
      }

      id = R.id.item_song_by_text_hq;
      TextView itemSongByTextHq = ViewBindings.findChildViewById(rootView, id);
      if (itemSongByTextHq == null) {
        break missingId;
      }

      id = R.id.item_song_by_text_name;
      TextView itemSongByTextName = ViewBindings.findChildViewById(rootView, id);
      if (itemSongByTextName == null) {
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

      // No ID check here, since the root always exists. Because this cast runs before the
      // insert-button lookup, a root that isn't a LinearLayout throws ClassCastException even when
      // that button is missing.
      LinearLayout listItemId = (LinearLayout) rootView;

      id = R.id.list_item_insert_button;
      ImageButton listItemInsertButton = ViewBindings.findChildViewById(rootView, id);
      if (listItemInsertButton == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument; it is the same instance as
      // listItemId.
      return new ItemSongBySingerBinding((LinearLayout) rootView, accSongMv, itemSongByImgCover,
          itemSongByLlListItem, itemSongByTextAuthor, itemSongByTextHq, itemSongByTextName,
          itemSongByTextScore, itemSongByTextVip, listItemCollectButton, listItemId,
          listItemInsertButton);
    }
    // id still holds the ID whose lookup failed. getResourceName turns it into package:type/entry
    // form, such as one ending in id/item_song_by_text_name, so the message names the view instead
    // of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
