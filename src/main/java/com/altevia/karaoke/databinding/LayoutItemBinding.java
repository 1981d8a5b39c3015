/*
 * Binds the layout_item resource, whose root is a LinearLayout, to a photo view, a content layout
 * and a name TextView found below it. bind checks these three ids in order and throws with the
 * resource name of the first absent one. Both inflate overloads create the tree and pass it to
 * bind.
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

public final class LayoutItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView itemSearchSingerIbPhoto;

  @NonNull
  public final LinearLayout itemSearchSingerLlContent;

  @NonNull
  public final TextView itemSearchSingerTextName;

  /**
   * Refers to the same object as the private root, so listItemId and getRoot return one view.
   */
  @NonNull
  public final LinearLayout listItemId;

  private LayoutItemBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView itemSearchSingerIbPhoto,
      @NonNull LinearLayout itemSearchSingerLlContent, @NonNull TextView itemSearchSingerTextName,
      @NonNull LinearLayout listItemId) {
    this.rootView = rootView;
    this.itemSearchSingerIbPhoto = itemSearchSingerIbPhoto;
    this.itemSearchSingerLlContent = itemSearchSingerLlContent;
    this.itemSearchSingerTextName = itemSearchSingerTextName;
    this.listItemId = listItemId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null. The inflater is told not to attach,
   * and addView is then called on the parent.
   */
  @NonNull
  public static LayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.item_search_singer_ib_photo;
      ShapeableImageView itemSearchSingerIbPhoto = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchSingerIbPhoto == null) {
        break missingId;
      }

      id = R.id.item_search_singer_ll_content;
      LinearLayout itemSearchSingerLlContent = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchSingerLlContent == null) {
        break missingId;
      }

      id = R.id.item_search_singer_text_name;
      TextView itemSearchSingerTextName = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchSingerTextName == null) {
        break missingId;
      }

      // The root itself fills listItemId, so this field needs no lookup and cannot cause the
      // missing-view exception.
      LinearLayout listItemId = (LinearLayout) rootView;

      // A root that is not a LinearLayout already fails at the listItemId cast above, so this
      // second cast cannot throw.
      return new LayoutItemBinding((LinearLayout) rootView, itemSearchSingerIbPhoto,
          itemSearchSingerLlContent, itemSearchSingerTextName, listItemId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
