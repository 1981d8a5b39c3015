/*
 * Binds the category_title_list_ui layout, whose root is itself a RecyclerView with no required
 * children. bind does no id lookup: it casts the root and stores it twice, so recyclerViewTitle
 * and getRoot() return the same object.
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

public final class CategoryTitleListUiBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerViewTitle;

  private CategoryTitleListUiBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerViewTitle) {
    this.rootView = rootView;
    this.recyclerViewTitle = recyclerViewTitle;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryTitleListUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryTitleListUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.category_title_list_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryTitleListUiBinding bind(@NonNull View rootView) {
    // The only runtime check in bind: a null root fails with a NullPointerException whose message
    // is rootView, before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    RecyclerView recyclerViewTitle = (RecyclerView) rootView;

    return new CategoryTitleListUiBinding((RecyclerView) rootView, recyclerViewTitle);
  }
}
