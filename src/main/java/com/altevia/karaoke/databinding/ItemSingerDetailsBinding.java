/*
 * Binds the five views of the item_singer_details layout, three ImageViews and two TextViews under
 * a RelativeLayout root, to typed fields. inflate builds the tree from that layout and passes its
 * root to bind. bind looks up each id in turn and either constructs the binding with all five
 * views or throws naming the first id it could not find.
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

public final class ItemSingerDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemSingerDetailsImgCollection;

  @NonNull
  public final ImageView itemSingerDetailsImgMicrophone;

  @NonNull
  public final ImageView itemSingerDetailsImgPhoto;

  @NonNull
  public final TextView itemSingerDetailsTextAuthor;

  @NonNull
  public final TextView itemSingerDetailsTextName;

  /**
   * Private: only bind calls it, after all five lookups have succeeded, so none of the stored
   * references is null.
   */
  private ItemSingerDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView itemSingerDetailsImgCollection,
      @NonNull ImageView itemSingerDetailsImgMicrophone,
      @NonNull ImageView itemSingerDetailsImgPhoto,
      @NonNull TextView itemSingerDetailsTextAuthor, @NonNull TextView itemSingerDetailsTextName) {
    this.rootView = rootView;
    this.itemSingerDetailsImgCollection = itemSingerDetailsImgCollection;
    this.itemSingerDetailsImgMicrophone = itemSingerDetailsImgMicrophone;
    this.itemSingerDetailsImgPhoto = itemSingerDetailsImgPhoto;
    this.itemSingerDetailsTextAuthor = itemSingerDetailsTextAuthor;
    this.itemSingerDetailsTextName = itemSingerDetailsTextName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only shapes the layout params. A true attachToParent
    // then needs a non-null parent for addView, and bind runs after that attach.
    View root = inflater.inflate(R.layout.item_singer_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingerDetailsBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Each lookup sets id first, so a break leaves it naming the missing view. For example, if the
    // photo image is absent but the two views before it were found, id ends as
    // R.id.item_singer_details_img_photo.
    missingId: {
      id = R.id.item_singer_details_img_collection;
      ImageView itemSingerDetailsImgCollection = ViewBindings.findChildViewById(rootView, id);
      if (itemSingerDetailsImgCollection == null) {
        break missingId;
      }

      id = R.id.item_singer_details_img_microphone;
      ImageView itemSingerDetailsImgMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (itemSingerDetailsImgMicrophone == null) {
        break missingId;
      }

      id = R.id.item_singer_details_img_photo;
      ImageView itemSingerDetailsImgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (itemSingerDetailsImgPhoto == null) {
        break missingId;
      }

      id = R.id.item_singer_details_text_author;
      TextView itemSingerDetailsTextAuthor = ViewBindings.findChildViewById(rootView, id);
      if (itemSingerDetailsTextAuthor == null) {
        break missingId;
      }

      id = R.id.item_singer_details_text_name;
      TextView itemSingerDetailsTextName = ViewBindings.findChildViewById(rootView, id);
      if (itemSingerDetailsTextName == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; a layout whose root is another type fails here with
      // ClassCastException instead of the missing-view error.
      return new ItemSingerDetailsBinding((RelativeLayout) rootView,
          itemSingerDetailsImgCollection, itemSingerDetailsImgMicrophone, itemSingerDetailsImgPhoto,
          itemSingerDetailsTextAuthor, itemSingerDetailsTextName);
    }
    // Reached only through a break. The id becomes its full resource name for the
    // NullPointerException message, so bind never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
