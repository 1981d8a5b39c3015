/*
 * Binds the view_net_work_error layout, whose only exposed view is its root LinearLayout. bind
 * does no ID lookups, so inflation cannot fail on a missing child; it only needs a non-null root
 * of the right type.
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

public final class ViewNetWorkErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, taken from the cast in bind.
   */
  @NonNull
  public final LinearLayout popViewErrorLayout;

  private ViewNetWorkErrorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout popViewErrorLayout) {
    this.rootView = rootView;
    this.popViewErrorLayout = popViewErrorLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNetWorkErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNetWorkErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_net_work_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNetWorkErrorBinding bind(@NonNull View rootView) {
    // Explicit check because the @NonNull annotation is not enforced at run time; a null root
    // fails here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout popViewErrorLayout = (LinearLayout) rootView;

    return new ViewNetWorkErrorBinding((LinearLayout) rootView, popViewErrorLayout);
  }
}
