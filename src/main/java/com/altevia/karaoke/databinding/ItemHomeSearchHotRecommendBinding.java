/*
 * Wraps the item_home_search_hot_recommend layout, giving typed access to its song photo and song
 * name views. The inflate overloads build the tree from the layout and hand it to bind. bind looks
 * up both children by ID and throws a NullPointerException naming the first one absent; otherwise
 * it constructs the binding. The root LinearLayout is stored twice, as rootView and as
 * itemHomeSearchTextName, so both fields refer to the same view.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.altevia.karaoke.R;

public final class ItemHomeSearchHotRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemHomeSearchTextName;

  @NonNull
  public final ShapeableImageView itemHotRecommendImgSongPhoto;

  @NonNull
  public final TextView itemHotRecommendTextSongName;

  private ItemHomeSearchHotRecommendBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemHomeSearchTextName,
      @NonNull ShapeableImageView itemHotRecommendImgSongPhoto,
      @NonNull TextView itemHotRecommendTextSongName) {
    this.rootView = rootView;
    this.itemHomeSearchTextName = itemHomeSearchTextName;
    this.itemHotRecommendImgSongPhoto = itemHotRecommendImgSongPhoto;
    this.itemHotRecommendTextSongName = itemHotRecommendTextSongName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeSearchHotRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeSearchHotRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout parameters. Attaching is done by addView below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_search_hot_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeSearchHotRecommendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, and id is not yet set because the failure path is
      // reached only after id is assigned. A non-LinearLayout root throws ClassCastException here,
      // ahead of any missing-view check.
      LinearLayout itemHomeSearchTextName = (LinearLayout) rootView;

      id = R.id.item_hot_recommend_img_song_photo;
      ShapeableImageView itemHotRecommendImgSongPhoto = ViewBindings.findChildViewById(rootView, id);
      if (itemHotRecommendImgSongPhoto == null) {
        break missingId;
      }

      id = R.id.item_hot_recommend_text_song_name;
      TextView itemHotRecommendTextSongName = ViewBindings.findChildViewById(rootView, id);
      if (itemHotRecommendTextSongName == null) {
        break missingId;
      }

      return new ItemHomeSearchHotRecommendBinding((LinearLayout) rootView,
          itemHomeSearchTextName, itemHotRecommendImgSongPhoto, itemHotRecommendTextSongName);
    }
    // By this point id holds the ID whose lookup returned null, for example
    // item_hot_recommend_text_song_name when the photo was found but the name was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
