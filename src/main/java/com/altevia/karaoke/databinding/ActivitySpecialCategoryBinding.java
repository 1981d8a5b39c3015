/*
 * Wraps the activity_special_category layout, whose root is a FrameLayout, and exposes only that
 * root because no child views are bound. inflate builds the layout and passes the root to bind,
 * which checks it against null and casts it.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.altevia.karaoke.R;

public final class ActivitySpecialCategoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivitySpecialCategoryBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpecialCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpecialCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_special_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpecialCategoryBinding bind(@NonNull View rootView) {
    // The explicit check is needed because there are no child lookups that would fail first. A
    // null view throws with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with a ClassCastException if the layout's root is not a FrameLayout.
    return new ActivitySpecialCategoryBinding((FrameLayout) rootView);
  }
}
