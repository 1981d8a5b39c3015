/*
 * Wraps the item_category_content layout so callers reach its photo, content, name and
 * photo-container views through typed fields instead of repeated ID lookups. Both inflate
 * overloads build the view tree from the layout and pass it to bind. bind finds each required
 * child by ID and throws a NullPointerException naming the first ID it cannot find; if all are
 * found it builds the instance through the private constructor. The root must be a LinearLayout,
 * and it doubles as listItemId, so that field and getRoot return the same view.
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

public final class ItemCategoryContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView itemCategoryContentIbPhoto;

  @NonNull
  public final LinearLayout itemCategoryContentLlContent;

  @NonNull
  public final TextView itemCategoryContentTextName;

  @NonNull
  public final LinearLayout listItemId;

  @NonNull
  public final LinearLayout photoL;

  private ItemCategoryContentBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView itemCategoryContentIbPhoto,
      @NonNull LinearLayout itemCategoryContentLlContent,
      @NonNull TextView itemCategoryContentTextName, @NonNull LinearLayout listItemId,
      @NonNull LinearLayout photoL) {
    this.rootView = rootView;
    this.itemCategoryContentIbPhoto = itemCategoryContentIbPhoto;
    this.itemCategoryContentLlContent = itemCategoryContentLlContent;
    this.itemCategoryContentTextName = itemCategoryContentTextName;
    this.listItemId = listItemId;
    this.photoL = photoL;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout parameters from
    // parent without adding the view. Attaching is done separately below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_category_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryContentBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block while id still holds the ID just searched.
    // For example, if the photo and content views are found but the name view is not, id is
    // item_category_content_text_name and the message below names it.
    missingId: {
      id = R.id.item_category_content_ib_photo;
      ShapeableImageView itemCategoryContentIbPhoto = ViewBindings.findChildViewById(rootView, id);
      if (itemCategoryContentIbPhoto == null) {
        break missingId;
      }

      id = R.id.item_category_content_ll_content;
      LinearLayout itemCategoryContentLlContent = ViewBindings.findChildViewById(rootView, id);
      if (itemCategoryContentLlContent == null) {
        break missingId;
      }

      id = R.id.item_category_content_text_name;
      TextView itemCategoryContentTextName = ViewBindings.findChildViewById(rootView, id);
      if (itemCategoryContentTextName == null) {
        break missingId;
      }

      // The root itself becomes listItemId rather than being looked up, and it does not change id.
      // A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout listItemId = (LinearLayout) rootView;

      id = R.id.photo_l;
      LinearLayout photoL = ViewBindings.findChildViewById(rootView, id);
      if (photoL == null) {
        break missingId;
      }

      return new ItemCategoryContentBinding((LinearLayout) rootView, itemCategoryContentIbPhoto,
          itemCategoryContentLlContent, itemCategoryContentTextName, listItemId, photoL);
    }
    // getResourceName turns the numeric ID into its resource name, so the exception names the
    // missing view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
