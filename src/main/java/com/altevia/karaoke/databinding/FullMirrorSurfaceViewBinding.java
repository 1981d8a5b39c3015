/*
 * Wraps the full_mirror_surface_view layout, whose root is a single SurfaceView; the binding
 * exposes that root twice, through getRoot and as fullMirror, and does no id lookups.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.altevia.karaoke.R;

public final class FullMirrorSurfaceViewBinding implements ViewBinding {
  @NonNull
  private final SurfaceView rootView;

  @NonNull
  public final SurfaceView fullMirror;

  private FullMirrorSurfaceViewBinding(@NonNull SurfaceView rootView,
      @NonNull SurfaceView fullMirror) {
    this.rootView = rootView;
    this.fullMirror = fullMirror;
  }

  @Override
  @NonNull
  public SurfaceView getRoot() {
    return rootView;
  }

  @NonNull
  public static FullMirrorSurfaceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullMirrorSurfaceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView lets bind receive the SurfaceView
    // itself; with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.full_mirror_surface_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullMirrorSurfaceViewBinding bind(@NonNull View rootView) {
    // A null view fails here with the message "rootView", before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // fullMirror is the root itself, so casting is all bind does. A root that is not a SurfaceView
    // throws ClassCastException.
    SurfaceView fullMirror = (SurfaceView) rootView;

    return new FullMirrorSurfaceViewBinding((SurfaceView) rootView, fullMirror);
  }
}
