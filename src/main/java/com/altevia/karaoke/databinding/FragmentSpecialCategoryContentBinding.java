/*
 * Binds a layout that exposes only its ConstraintLayout root and no child views, so bind has
 * nothing to look up and just checks and casts the root.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.altevia.karaoke.R;

public final class FragmentSpecialCategoryContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentSpecialCategoryContentBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpecialCategoryContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpecialCategoryContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_special_category_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null rootView is rejected with an exception whose message is rootView, even though the
   * parameter is marked non-null.
   */
  @NonNull
  public static FragmentSpecialCategoryContentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a ConstraintLayout.
    return new FragmentSpecialCategoryContentBinding((ConstraintLayout) rootView);
  }
}
