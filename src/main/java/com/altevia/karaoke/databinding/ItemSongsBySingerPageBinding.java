/*
 * Binds the item_songs_by_singer_page layout, whose root is a RecyclerView with no child views to
 * resolve. inflate loads the layout and delegates to bind, which only casts the root. Both fields
 * therefore hold one and the same RecyclerView.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.altevia.karaoke.R;

public final class ItemSongsBySingerPageBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView itemSongsByPageRvList;

  private ItemSongsBySingerPageBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView itemSongsByPageRvList) {
    this.rootView = rootView;
    this.itemSongsByPageRvList = itemSongsByPageRvList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSongsBySingerPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSongsBySingerPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_songs_by_singer_page, parent, false);
    // The view is added to parent by hand, and only on request, because the inflater call above
    // never attaches it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSongsBySingerPageBinding bind(@NonNull View rootView) {
    // Fails fast with an exception naming the argument, since no child lookup would otherwise
    // touch a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The list is the root itself. A root that is not a RecyclerView fails here with a
    // ClassCastException.
    RecyclerView itemSongsByPageRvList = (RecyclerView) rootView;

    return new ItemSongsBySingerPageBinding((RecyclerView) rootView, itemSongsByPageRvList);
  }
}
