/*
 * Binds the activity_main_hisong layout, which exposes no child views, so the binding carries only
 * its RelativeLayout root.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.altevia.karaoke.R;

public final class ActivityMainHisongBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ActivityMainHisongBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainHisongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainHisongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; addView then requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main_hisong, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainHisongBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the cast and be stored, because casting null does
    // not throw.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException unless the layout root is a RelativeLayout.
    return new ActivityMainHisongBinding((RelativeLayout) rootView);
  }
}
