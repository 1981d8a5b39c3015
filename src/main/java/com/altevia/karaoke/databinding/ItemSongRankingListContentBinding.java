/*
 * Binds the item_song_ranking_list_content layout, an ImageView and two TextViews under a
 * RelativeLayout root, to typed fields. The inflate overloads create the view tree and always hand
 * its root to bind. bind looks up each child by ID and, only when all three are present, casts the
 * root and calls the private constructor. Otherwise it throws naming the first missing ID.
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

@SuppressWarnings("all")
public final class ItemSongRankingListContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemSongRankingContentImgCover;

  @NonNull
  public final TextView itemSongRankingContentTextAuthor;

  @NonNull
  public final TextView itemSongRankingContentTextName;

  /**
   * Private, so bind is the only way to get an instance, and each view argument has passed its
   * null check there.
   */
  private ItemSongRankingListContentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView itemSongRankingContentImgCover,
      @NonNull TextView itemSongRankingContentTextAuthor,
      @NonNull TextView itemSongRankingContentTextName) {
    this.rootView = rootView;
    this.itemSongRankingContentImgCover = itemSongRankingContentImgCover;
    this.itemSongRankingContentTextAuthor = itemSongRankingContentTextAuthor;
    this.itemSongRankingContentTextName = itemSongRankingContentTextName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSongRankingListContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSongRankingListContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so bind receives this layout's root rather than parent; parent
    // only supplies layout params. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_song_ranking_list_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSongRankingListContentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Checked in this order, so if the cover and the name are both missing, the cover's ID is
      // reported.
      id = R.id.item_song_ranking_content_img_cover;
      ImageView itemSongRankingContentImgCover = ViewBindings.findChildViewById(rootView, id);
      if (itemSongRankingContentImgCover == null) {
        break missingId;
      }

      id = R.id.item_song_ranking_content_text_author;
      TextView itemSongRankingContentTextAuthor = ViewBindings.findChildViewById(rootView, id);
      if (itemSongRankingContentTextAuthor == null) {
        break missingId;
      }

      id = R.id.item_song_ranking_content_text_name;
      TextView itemSongRankingContentTextName = ViewBindings.findChildViewById(rootView, id);
      if (itemSongRankingContentTextName == null) {
        break missingId;
      }

      // Unlike the other item bindings, the root here must be a RelativeLayout. The cast runs
      // after all three lookups, so another root type throws ClassCastException only when every
      // child was found.
      return new ItemSongRankingListContentBinding((RelativeLayout) rootView,
          itemSongRankingContentImgCover, itemSongRankingContentTextAuthor,
          itemSongRankingContentTextName);
    }
    // id holds the ID whose lookup failed. getResourceName renders it as package:type/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
