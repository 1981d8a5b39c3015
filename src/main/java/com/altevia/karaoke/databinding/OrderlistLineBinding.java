/*
 * Binds the orderlist_line layout, which exposes only its LinearLayout root and has no children to
 * look up. Inflation goes through the same inflate-then-bind path as the dialog binding, and bind
 * simply wraps the given root.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.altevia.karaoke.R;

public final class OrderlistLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private OrderlistLineBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderlistLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderlistLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.orderlist_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderlistLineBinding bind(@NonNull View rootView) {
    // An explicit null check stands in for per-child lookups, which this layout has none of. A
    // root that is not a LinearLayout fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new OrderlistLineBinding((LinearLayout) rootView);
  }
}
