/*
 * Binds the item_song_category_title layout, whose root is itself a TextView. bind therefore does
 * no child lookups: the root is cast once and stored both as rootView and as the title field, so
 * the two are one object.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.altevia.karaoke.R;

@SuppressWarnings("all")
public final class ItemSongCategoryTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView itemSongCategoryTextTitle;

  private ItemSongCategoryTitleBinding(@NonNull TextView rootView,
      @NonNull TextView itemSongCategoryTextTitle) {
    this.rootView = rootView;
    this.itemSongCategoryTextTitle = itemSongCategoryTextTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSongCategoryTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSongCategoryTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so bind receives the TextView root rather than parent. When
    // attachToParent is true, the root is added afterwards and parent must not be null.
    View root = inflater.inflate(R.layout.item_song_category_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSongCategoryTitleBinding bind(@NonNull View rootView) {
    // Casting null gives null, so without this check a null root would produce a binding whose
    // fields are null rather than failing here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView itemSongCategoryTextTitle = (TextView) rootView;

    return new ItemSongCategoryTitleBinding((TextView) rootView, itemSongCategoryTextTitle);
  }
}
