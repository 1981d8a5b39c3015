/*
 * Wraps the general_list_title layout, whose root is itself a TextView, so the single exposed view
 * titleTab is that same root object.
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

public final class GeneralListTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView titleTab;

  private GeneralListTitleBinding(@NonNull TextView rootView, @NonNull TextView titleTab) {
    this.rootView = rootView;
    this.titleTab = titleTab;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static GeneralListTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralListTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; the optional addView below is the only way the root joins a
    // parent, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.general_list_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralListTitleBinding bind(@NonNull View rootView) {
    // No child lookup runs here that would fail on null, and casting null succeeds. Without this
    // check, a null root would produce a binding whose fields are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A layout root that is not a TextView throws a ClassCastException here.
    TextView titleTab = (TextView) rootView;

    return new GeneralListTitleBinding((TextView) rootView, titleTab);
  }
}
