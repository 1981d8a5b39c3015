/*
 * Wraps the inflated item_songs_by_singer row so callers reach its two image buttons, inner layout
 * and three text views through typed fields instead of repeated id lookups. Both inflate overloads
 * load the layout and hand its root to bind. bind resolves each child once and passes them all to
 * the private constructor. Callers that already hold an inflated row call bind directly. The root
 * must be a LinearLayout, and the same object backs both getRoot and listItemId.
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

public final class ItemSongsBySingerBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it with the narrower LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton itemSongsByIbInsert;

  @NonNull
  public final ImageButton itemSongsByIbPhoto;

  @NonNull
  public final LinearLayout itemSongsByLlListItem;

  @NonNull
  public final TextView itemSongsByTextAuthor;

  @NonNull
  public final TextView itemSongsByTextName;

  @NonNull
  public final TextView itemSongsByTextType;

  @NonNull
  public final LinearLayout listItemId;

  /**
   * Private, so every instance comes from bind, which has already found every argument before
   * construction.
   */
  private ItemSongsBySingerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton itemSongsByIbInsert, @NonNull ImageButton itemSongsByIbPhoto,
      @NonNull LinearLayout itemSongsByLlListItem, @NonNull TextView itemSongsByTextAuthor,
      @NonNull TextView itemSongsByTextName, @NonNull TextView itemSongsByTextType,
      @NonNull LinearLayout listItemId) {
    this.rootView = rootView;
    this.itemSongsByIbInsert = itemSongsByIbInsert;
    this.itemSongsByIbPhoto = itemSongsByIbPhoto;
    this.itemSongsByLlListItem = itemSongsByLlListItem;
    this.itemSongsByTextAuthor = itemSongsByTextAuthor;
    this.itemSongsByTextName = itemSongsByTextName;
    this.itemSongsByTextType = itemSongsByTextType;
    this.listItemId = listItemId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the very view passed to bind, the same object as listItemId.
    return rootView;
  }

  @NonNull
  public static ItemSongsBySingerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout params for the root, so the row's own width
    // and height attributes are not applied until something adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSongsBySingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // without adding the view. The view is added by hand below only when asked, so a RecyclerView
    // adapter can pass false and let the list attach the row itself.
    View root = inflater.inflate(R.layout.item_songs_by_singer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSongsBySingerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A failed lookup breaks out of this labeled block past the return and lands on the throw,
    // with id still holding the id that was not found. Lookups run in the listed order, so only
    // the first missing view is reported.
    missingId: {
      id = R.id.item_songs_by_ib_insert;
      // findChildViewById searches the descendants of rootView and yields null when no view
      // carries that id.
      ImageButton itemSongsByIbInsert = ViewBindings.findChildViewById(rootView, id);
      if (itemSongsByIbInsert == null) {
        break missingId;
      }

      id = R.id.item_songs_by_ib_photo;
      ImageButton itemSongsByIbPhoto = ViewBindings.findChildViewById(rootView, id);
      if (itemSongsByIbPhoto == null) {
        break missingId;
      }

      id = R.id.item_songs_by_ll_list_item;
      LinearLayout itemSongsByLlListItem = ViewBindings.findChildViewById(rootView, id);
      if (itemSongsByLlListItem == null) {
        break missingId;
      }

      id = R.id.item_songs_by_text_author;
      TextView itemSongsByTextAuthor = ViewBindings.findChildViewById(rootView, id);
      if (itemSongsByTextAuthor == null) {
        break missingId;
      }

      id = R.id.item_songs_by_text_name;
      TextView itemSongsByTextName = ViewBindings.findChildViewById(rootView, id);
      if (itemSongsByTextName == null) {
        break missingId;
      }

      id = R.id.item_songs_by_text_type;
      TextView itemSongsByTextType = ViewBindings.findChildViewById(rootView, id);
      if (itemSongsByTextType == null) {
        break missingId;
      }

      // Needs no lookup: this is the root itself, cast again, so it and getRoot always refer to
      // the same view.
      LinearLayout listItemId = (LinearLayout) rootView;

      return new ItemSongsBySingerBinding((LinearLayout) rootView, itemSongsByIbInsert,
          itemSongsByIbPhoto, itemSongsByLlListItem, itemSongsByTextAuthor, itemSongsByTextName,
          itemSongsByTextType, listItemId);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // an entry such as item_songs_by_text_type rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
