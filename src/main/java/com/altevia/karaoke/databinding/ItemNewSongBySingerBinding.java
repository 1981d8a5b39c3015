/*
 * Wraps the item_new_song_by_singer layout, exposing two image buttons, a list-item container and
 * three text views as typed fields. Both inflate overloads inflate the layout and delegate to
 * bind. bind resolves the six children by ID in declaration order and throws a
 * NullPointerException that names the first missing one. It then reuses the root LinearLayout as
 * listItemId and builds the instance. Because listItemId and getRoot refer to the same view,
 * changes made through one are visible through the other.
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

import com.altevia.karaoke.R;

public final class ItemNewSongBySingerBinding implements ViewBinding {
  /**
   * Returned by getRoot and also passed in as listItemId, so the two hold the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton itemNewSongSingerIbInsert;

  @NonNull
  public final ImageButton itemNewSongSingerIbPhoto;

  @NonNull
  public final LinearLayout itemNewSongSingerLlListItem;

  @NonNull
  public final TextView itemNewSongSingerTextAuthor;

  @NonNull
  public final TextView itemNewSongSingerTextName;

  @NonNull
  public final TextView itemNewSongSingerTextType;

  @NonNull
  public final LinearLayout listItemId;

  private ItemNewSongBySingerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton itemNewSongSingerIbInsert,
      @NonNull ImageButton itemNewSongSingerIbPhoto,
      @NonNull LinearLayout itemNewSongSingerLlListItem,
      @NonNull TextView itemNewSongSingerTextAuthor,
      @NonNull TextView itemNewSongSingerTextName, @NonNull TextView itemNewSongSingerTextType,
      @NonNull LinearLayout listItemId) {
    this.rootView = rootView;
    this.itemNewSongSingerIbInsert = itemNewSongSingerIbInsert;
    this.itemNewSongSingerIbPhoto = itemNewSongSingerIbPhoto;
    this.itemNewSongSingerLlListItem = itemNewSongSingerLlListItem;
    this.itemNewSongSingerTextAuthor = itemNewSongSingerTextAuthor;
    this.itemNewSongSingerTextName = itemNewSongSingerTextName;
    this.itemNewSongSingerTextType = itemNewSongSingerTextType;
    this.listItemId = listItemId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewSongBySingerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root gets no layout parameters from a container until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewSongBySingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps the returned root equal to the
    // layout's own root. Inflating with attach true would return parent instead. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.item_new_song_by_singer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewSongBySingerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before testing for null, so after a break id names the view that
    // was not found. For example, with both buttons present but no list-item container, the
    // message reports item_new_song_singer_ll_list_item.
    missingId: {
      id = R.id.item_new_song_singer_ib_insert;
      ImageButton itemNewSongSingerIbInsert = ViewBindings.findChildViewById(rootView, id);
      if (itemNewSongSingerIbInsert == null) {
        break missingId;
      }

      id = R.id.item_new_song_singer_ib_photo;
      ImageButton itemNewSongSingerIbPhoto = ViewBindings.findChildViewById(rootView, id);
      if (itemNewSongSingerIbPhoto == null) {
        break missingId;
      }

      id = R.id.item_new_song_singer_ll_list_item;
      LinearLayout itemNewSongSingerLlListItem = ViewBindings.findChildViewById(rootView, id);
      if (itemNewSongSingerLlListItem == null) {
        break missingId;
      }

      id = R.id.item_new_song_singer_text_author;
      TextView itemNewSongSingerTextAuthor = ViewBindings.findChildViewById(rootView, id);
      if (itemNewSongSingerTextAuthor == null) {
        break missingId;
      }

      id = R.id.item_new_song_singer_text_name;
      TextView itemNewSongSingerTextName = ViewBindings.findChildViewById(rootView, id);
      if (itemNewSongSingerTextName == null) {
        break missingId;
      }

      id = R.id.item_new_song_singer_text_type;
      TextView itemNewSongSingerTextType = ViewBindings.findChildViewById(rootView, id);
      if (itemNewSongSingerTextType == null) {
        break missingId;
      }

      // The root is assigned only after all six children are found, so a missing child is reported
      // before the root's type is checked. A non-LinearLayout root throws ClassCastException.
      LinearLayout listItemId = (LinearLayout) rootView;

      return new ItemNewSongBySingerBinding((LinearLayout) rootView, itemNewSongSingerIbInsert,
          itemNewSongSingerIbPhoto, itemNewSongSingerLlListItem, itemNewSongSingerTextAuthor,
          itemNewSongSingerTextName, itemNewSongSingerTextType, listItemId);
    }
    // Reached only through a break, with id holding the failed lookup's ID, which getResourceName
    // turns into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
