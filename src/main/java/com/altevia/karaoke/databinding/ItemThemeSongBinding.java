/*
 * Wraps the inflated item_theme_song row, exposing its insert and photo buttons, inner layout and
 * author, name and type text views as typed fields. The inflate overloads load the layout and pass
 * the root to bind. bind looks up each child and constructs the binding only when all of them are
 * present. Otherwise it throws, naming the missing id. The row's root must be a LinearLayout,
 * which also serves as listItemId.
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

public final class ItemThemeSongBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton itemThemeSongIbInsert;

  @NonNull
  public final ImageButton itemThemeSongIbPhoto;

  @NonNull
  public final LinearLayout itemThemeSongLlListItem;

  @NonNull
  public final TextView itemThemeSongTextAuthor;

  @NonNull
  public final TextView itemThemeSongTextName;

  @NonNull
  public final TextView itemThemeSongTextType;

  @NonNull
  public final LinearLayout listItemId;

  /**
   * Reachable only from bind, so no field can hold a view that was not found.
   */
  private ItemThemeSongBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton itemThemeSongIbInsert, @NonNull ImageButton itemThemeSongIbPhoto,
      @NonNull LinearLayout itemThemeSongLlListItem, @NonNull TextView itemThemeSongTextAuthor,
      @NonNull TextView itemThemeSongTextName, @NonNull TextView itemThemeSongTextType,
      @NonNull LinearLayout listItemId) {
    this.rootView = rootView;
    this.itemThemeSongIbInsert = itemThemeSongIbInsert;
    this.itemThemeSongIbPhoto = itemThemeSongIbPhoto;
    this.itemThemeSongLlListItem = itemThemeSongLlListItem;
    this.itemThemeSongTextAuthor = itemThemeSongTextAuthor;
    this.itemThemeSongTextName = itemThemeSongTextName;
    this.itemThemeSongTextType = itemThemeSongTextType;
    this.listItemId = listItemId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Same object as listItemId, since bind passes the root for both.
    return rootView;
  }

  @NonNull
  public static ItemThemeSongBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root gets no layout params from a container until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThemeSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true. parent is still passed so the
    // layout params match it, and the add happens separately below.
    View root = inflater.inflate(R.layout.item_theme_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThemeSongBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Every lookup below either assigns a non-null view or breaks to the throw after the block.
    // The return is reached only when all six lookups succeed.
    missingId: {
      id = R.id.item_theme_song_ib_insert;
      // findChildViewById scans rootView's descendants for the id and returns null if none
      // matches.
      ImageButton itemThemeSongIbInsert = ViewBindings.findChildViewById(rootView, id);
      if (itemThemeSongIbInsert == null) {
        break missingId;
      }

      id = R.id.item_theme_song_ib_photo;
      ImageButton itemThemeSongIbPhoto = ViewBindings.findChildViewById(rootView, id);
      if (itemThemeSongIbPhoto == null) {
        break missingId;
      }

      id = R.id.item_theme_song_ll_list_item;
      LinearLayout itemThemeSongLlListItem = ViewBindings.findChildViewById(rootView, id);
      if (itemThemeSongLlListItem == null) {
        break missingId;
      }

      id = R.id.item_theme_song_text_author;
      TextView itemThemeSongTextAuthor = ViewBindings.findChildViewById(rootView, id);
      if (itemThemeSongTextAuthor == null) {
        break missingId;
      }

      id = R.id.item_theme_song_text_name;
      TextView itemThemeSongTextName = ViewBindings.findChildViewById(rootView, id);
      if (itemThemeSongTextName == null) {
        break missingId;
      }

      id = R.id.item_theme_song_text_type;
      TextView itemThemeSongTextType = ViewBindings.findChildViewById(rootView, id);
      if (itemThemeSongTextType == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so listItemId and getRoot always refer to the
      // same view.
      LinearLayout listItemId = (LinearLayout) rootView;

      return new ItemThemeSongBinding((LinearLayout) rootView, itemThemeSongIbInsert,
          itemThemeSongIbPhoto, itemThemeSongLlListItem, itemThemeSongTextAuthor,
          itemThemeSongTextName, itemThemeSongTextType, listItemId);
    }
    // Reached only by a break. id then holds the first id in lookup order that had no matching
    // view, and getResourceName renders it as package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
