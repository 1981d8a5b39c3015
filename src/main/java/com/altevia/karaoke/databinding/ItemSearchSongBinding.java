/*
 * Wraps the item_search_song layout, exposing an insert button, a photo button, a list-item
 * container and text views for author, name and type. The inflate overloads inflate the layout and
 * call bind. bind resolves the six children by ID in order and throws a NullPointerException
 * naming the first ID whose lookup returns null. Once all are found, it reuses the root
 * LinearLayout as listItemId and constructs the immutable binding. rootView and listItemId
 * therefore reference one view, reachable through both getRoot and the public field.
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

public final class ItemSearchSongBinding implements ViewBinding {
  /**
   * Set once from bind's argument and returned by getRoot; listItemId holds this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton itemSearchIbInsert;

  @NonNull
  public final LinearLayout itemSearchLlListItem;

  @NonNull
  public final ImageButton itemSearchSongIbPhoto;

  @NonNull
  public final TextView itemSearchSongTextAuthor;

  @NonNull
  public final TextView itemSearchSongTextName;

  @NonNull
  public final TextView itemSearchSongTextType;

  /**
   * Not looked up by ID; bind fills it with the root view itself.
   */
  @NonNull
  public final LinearLayout listItemId;

  private ItemSearchSongBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton itemSearchIbInsert, @NonNull LinearLayout itemSearchLlListItem,
      @NonNull ImageButton itemSearchSongIbPhoto, @NonNull TextView itemSearchSongTextAuthor,
      @NonNull TextView itemSearchSongTextName, @NonNull TextView itemSearchSongTextType,
      @NonNull LinearLayout listItemId) {
    this.rootView = rootView;
    this.itemSearchIbInsert = itemSearchIbInsert;
    this.itemSearchLlListItem = itemSearchLlListItem;
    this.itemSearchSongIbPhoto = itemSearchSongIbPhoto;
    this.itemSearchSongTextAuthor = itemSearchSongTextAuthor;
    this.itemSearchSongTextName = itemSearchSongTextName;
    this.itemSearchSongTextType = itemSearchSongTextType;
    this.listItemId = listItemId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchSongBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, so the root is created detached and gets no
    // layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through the inflater would make it return parent, so it is told not to attach and
    // addView is called afterwards. This means attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_search_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchSongBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup reassigns id before the null check, so after a break id identifies the missing
    // view. For example, if the insert button and list-item container are found but the photo
    // button is not, id is item_search_song_ib_photo.
    missingId: {
      id = R.id.item_search_ib_insert;
      ImageButton itemSearchIbInsert = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchIbInsert == null) {
        break missingId;
      }

      id = R.id.item_search_ll_list_item;
      LinearLayout itemSearchLlListItem = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchLlListItem == null) {
        break missingId;
      }

      id = R.id.item_search_song_ib_photo;
      ImageButton itemSearchSongIbPhoto = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchSongIbPhoto == null) {
        break missingId;
      }

      id = R.id.item_search_song_text_author;
      TextView itemSearchSongTextAuthor = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchSongTextAuthor == null) {
        break missingId;
      }

      id = R.id.item_search_song_text_name;
      TextView itemSearchSongTextName = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchSongTextName == null) {
        break missingId;
      }

      id = R.id.item_search_song_text_type;
      TextView itemSearchSongTextType = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchSongTextType == null) {
        break missingId;
      }

      // Assigned after the six lookups, so a missing child is reported before the root's type is
      // tested. A non-LinearLayout root throws ClassCastException here.
      LinearLayout listItemId = (LinearLayout) rootView;

      return new ItemSearchSongBinding((LinearLayout) rootView, itemSearchIbInsert,
          itemSearchLlListItem, itemSearchSongIbPhoto, itemSearchSongTextAuthor,
          itemSearchSongTextName, itemSearchSongTextType, listItemId);
    }
    // Reached only by a break from the block above; getResourceName turns the failed ID into a
    // name the exception can report.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
