/*
 * Binds keyboard_preview_layout, whose whole layout is a single TextView. bind casts the root and
 * wraps it, with no child lookups. getRoot returns that TextView.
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

public final class KeyboardPreviewLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private KeyboardPreviewLayoutBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added by hand below, only when attachToParent is true.
    View root = inflater.inflate(R.layout.keyboard_preview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardPreviewLayoutBinding bind(@NonNull View rootView) {
    // Throws a NullPointerException naming the argument before the cast, so a null root fails with
    // that message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with a ClassCastException.
    return new KeyboardPreviewLayoutBinding((TextView) rootView);
  }
}
