/*
 * Wraps the item_home_search_song layout, whose RelativeLayout root holds a cover image and four
 * text views. inflate creates the tree and passes it to bind. bind searches for the five children
 * in a fixed order: cover, author, collection, jukebox, then name. It stops at the first missing
 * one and throws a NullPointerException carrying that ID's resource name. Only when all five exist
 * does it cast the root and build the immutable binding, whose fields are set once in the
 * constructor.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class ItemHomeSearchSongBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemHomeSearchSongImgCover;

  @NonNull
  public final TextView itemHomeSearchSongTextAuthor;

  @NonNull
  public final TextView itemHomeSearchSongTextCollection;

  @NonNull
  public final TextView itemHomeSearchSongTextJukebox;

  @NonNull
  public final TextView itemHomeSearchSongTextName;

  private ItemHomeSearchSongBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView itemHomeSearchSongImgCover,
      @NonNull TextView itemHomeSearchSongTextAuthor,
      @NonNull TextView itemHomeSearchSongTextCollection,
      @NonNull TextView itemHomeSearchSongTextJukebox,
      @NonNull TextView itemHomeSearchSongTextName) {
    this.rootView = rootView;
    this.itemHomeSearchSongImgCover = itemHomeSearchSongImgCover;
    this.itemHomeSearchSongTextAuthor = itemHomeSearchSongTextAuthor;
    this.itemHomeSearchSongTextCollection = itemHomeSearchSongTextCollection;
    this.itemHomeSearchSongTextJukebox = itemHomeSearchSongTextJukebox;
    this.itemHomeSearchSongTextName = itemHomeSearchSongTextName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeSearchSongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeSearchSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView rather than by the inflater, so the view is attached
    // only after inflation completes. A true flag with a null parent cannot be honoured.
    View root = inflater.inflate(R.layout.item_home_search_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeSearchSongBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so on a break it names the failing view. For example,
    // if the cover and author are found but the collection is not, id is
    // item_home_search_song_text_collection.
    missingId: {
      id = R.id.item_home_search_song_img_cover;
      ImageView itemHomeSearchSongImgCover = ViewBindings.findChildViewById(rootView, id);
      if (itemHomeSearchSongImgCover == null) {
        break missingId;
      }

      id = R.id.item_home_search_song_text_author;
      TextView itemHomeSearchSongTextAuthor = ViewBindings.findChildViewById(rootView, id);
      if (itemHomeSearchSongTextAuthor == null) {
        break missingId;
      }

      id = R.id.item_home_search_song_text_collection;
      TextView itemHomeSearchSongTextCollection = ViewBindings.findChildViewById(rootView, id);
      if (itemHomeSearchSongTextCollection == null) {
        break missingId;
      }

      id = R.id.item_home_search_song_text_jukebox;
      TextView itemHomeSearchSongTextJukebox = ViewBindings.findChildViewById(rootView, id);
      if (itemHomeSearchSongTextJukebox == null) {
        break missingId;
      }

      id = R.id.item_home_search_song_text_name;
      TextView itemHomeSearchSongTextName = ViewBindings.findChildViewById(rootView, id);
      if (itemHomeSearchSongTextName == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all five lookups succeed. A root of another type
      // therefore surfaces as a ClassCastException only when every child is present.
      return new ItemHomeSearchSongBinding((RelativeLayout) rootView, itemHomeSearchSongImgCover,
          itemHomeSearchSongTextAuthor, itemHomeSearchSongTextCollection,
          itemHomeSearchSongTextJukebox, itemHomeSearchSongTextName);
    }
    // Turns the numeric ID into its resource name so the message identifies the view missing from
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
