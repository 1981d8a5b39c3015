/*
 * Wraps the item_search_singer layout, giving typed access to a photo button, a content container
 * and a name text view. inflate creates the tree and delegates to bind. bind looks up the three
 * children by ID, throws a NullPointerException naming the first one not found, then reuses the
 * root LinearLayout as listItemId. That makes listItemId and getRoot the same view.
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

public final class ItemSearchSingerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton itemSearchSingerIbPhoto;

  @NonNull
  public final LinearLayout itemSearchSingerLlContent;

  @NonNull
  public final TextView itemSearchSingerTextName;

  @NonNull
  public final LinearLayout listItemId;

  private ItemSearchSingerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton itemSearchSingerIbPhoto,
      @NonNull LinearLayout itemSearchSingerLlContent,
      @NonNull TextView itemSearchSingerTextName, @NonNull LinearLayout listItemId) {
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
  public static ItemSearchSingerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the caller decides where the returned root is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchSingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout parameters; attachment is done below with addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_search_singer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchSingerBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the most recent lookup. If the photo button is found but the content container is
    // not, id is item_search_singer_ll_content when the block is left.
    missingId: {
      id = R.id.item_search_singer_ib_photo;
      ImageButton itemSearchSingerIbPhoto = ViewBindings.findChildViewById(rootView, id);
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

      // No lookup is needed because the root itself plays this role. A root of another type throws
      // ClassCastException here, after the three children have been found.
      LinearLayout listItemId = (LinearLayout) rootView;

      return new ItemSearchSingerBinding((LinearLayout) rootView, itemSearchSingerIbPhoto,
          itemSearchSingerLlContent, itemSearchSingerTextName, listItemId);
    }
    // Converts the failing numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
