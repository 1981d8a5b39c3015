/*
 * Binds the item_singer_song_sub_content layout to typed fields. Both inflate overloads end in
 * bind. bind looks up a ShapeableImageView and a TextView below a LinearLayout root and passes all
 * three to the private constructor. A finished binding therefore holds views that were each found
 * and null-checked when it was made, and callers read them through the public fields and getRoot.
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

@SuppressWarnings("all")
public final class ItemSingerSongSubContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView itemSingerSubImgSongPhoto;

  @NonNull
  public final TextView itemSingerSubTextSongName;

  /**
   * Private, so bind is the only way to get an instance, and each argument has passed its null
   * check there.
   */
  private ItemSingerSongSubContentBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView itemSingerSubImgSongPhoto,
      @NonNull TextView itemSingerSubTextSongName) {
    this.rootView = rootView;
    this.itemSingerSubImgSongPhoto = itemSingerSubImgSongPhoto;
    this.itemSingerSubTextSongName = itemSingerSubTextSongName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingerSongSubContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingerSongSubContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes inflate return the layout's own root for bind; with true
    // it would return parent. The parent is still passed so the root's layout attributes become
    // layout params. A true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_singer_song_sub_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingerSongSubContentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.item_singer_sub_img_song_photo;
      ShapeableImageView itemSingerSubImgSongPhoto = ViewBindings.findChildViewById(rootView, id);
      if (itemSingerSubImgSongPhoto == null) {
        break missingId;
      }

      id = R.id.item_singer_sub_text_song_name;
      TextView itemSingerSubTextSongName = ViewBindings.findChildViewById(rootView, id);
      if (itemSingerSubTextSongName == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, so a root that isn't a LinearLayout throws
      // ClassCastException rather than the missing-view error.
      return new ItemSingerSongSubContentBinding((LinearLayout) rootView, itemSingerSubImgSongPhoto,
          itemSingerSubTextSongName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
