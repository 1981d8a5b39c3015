/*
 * Wraps the fragment_theme_song layout, whose root is a LinearLayoutCompat and which exposes no
 * child views, so binding only checks and casts the root.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.altevia.karaoke.R;

public final class FragmentThemeSongBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  private FragmentThemeSongBinding(@NonNull LinearLayoutCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThemeSongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThemeSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; addView does the attaching, so bind gets
    // the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_theme_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThemeSongBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a LinearLayoutCompat.
    return new FragmentThemeSongBinding((LinearLayoutCompat) rootView);
  }
}
