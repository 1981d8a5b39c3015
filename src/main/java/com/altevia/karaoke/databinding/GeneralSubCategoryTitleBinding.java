/*
 * Wraps the general_sub_category_title resource, whose root is itself a TextView. There are no
 * child lookups: titleSubTab and the root are the same view object. inflate adds the root to the
 * parent when asked, then bind casts it.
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

@SuppressWarnings({"NullableProblems", "Nullable"})
public final class GeneralSubCategoryTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView titleSubTab;

  private GeneralSubCategoryTitleBinding(@NonNull TextView rootView, @NonNull TextView titleSubTab) {
    this.rootView = rootView;
    this.titleSubTab = titleSubTab;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static GeneralSubCategoryTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralSubCategoryTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.general_sub_category_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralSubCategoryTitleBinding bind(@NonNull View rootView) {
    // This explicit check stands in for the child lookups other bindings do, so a null root fails
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView titleSubTab = (TextView) rootView;

    return new GeneralSubCategoryTitleBinding((TextView) rootView, titleSubTab);
  }
}
