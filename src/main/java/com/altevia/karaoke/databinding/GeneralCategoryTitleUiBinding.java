/*
 * Binds a title layout whose root is itself a TextView, so the binding has no children to look up
 * and exposes that single view twice.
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

public final class GeneralCategoryTitleUiBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvTitle;

  private GeneralCategoryTitleUiBinding(@NonNull TextView rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static GeneralCategoryTitleUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralCategoryTitleUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.general_category_title_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralCategoryTitleUiBinding bind(@NonNull View rootView) {
    // Throws on a null root even though the parameter is marked @NonNull; the message is just the
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvTitle is the root itself, so tvTitle and getRoot() are the same object, and a root that is
    // not a TextView throws a ClassCastException here.
    TextView tvTitle = (TextView) rootView;

    return new GeneralCategoryTitleUiBinding((TextView) rootView, tvTitle);
  }
}
