/*
 * Binds the layout_keyboard_container resource: a ConstraintLayout root holding a background
 * ImageView, a LinearLayout, a FrameLayout and a SafeKeyboardView. bind resolves the four ids in
 * that order before constructing and throws with the first missing id's resource name, so every
 * field of an instance is set. inflate builds the tree and hands it to bind.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;
import com.altevia.karaoke.view.keyboard.SafeKeyboardView;

public final class LayoutKeyboardContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView keyboardBgImg;

  @NonNull
  public final LinearLayout keyboardContainerRoot;

  @NonNull
  public final FrameLayout keyboardLayer;

  /**
   * Typed as the app's own SafeKeyboardView, so the view found under safeKeyboardViewId is taken
   * to be that class when bind assigns it.
   */
  @NonNull
  public final SafeKeyboardView safeKeyboardViewId;

  private LayoutKeyboardContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView keyboardBgImg, @NonNull LinearLayout keyboardContainerRoot,
      @NonNull FrameLayout keyboardLayer, @NonNull SafeKeyboardView safeKeyboardViewId) {
    this.rootView = rootView;
    this.keyboardBgImg = keyboardBgImg;
    this.keyboardContainerRoot = keyboardContainerRoot;
    this.keyboardLayer = keyboardLayer;
    this.safeKeyboardViewId = safeKeyboardViewId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKeyboardContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutKeyboardContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters. Attaching happens through addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_keyboard_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout. The cast happens only after all four lookups succeed, so
   * a missing child is reported before a wrong root type would be.
   */
  @NonNull
  public static LayoutKeyboardContainerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // If keyboardLayer and safeKeyboardViewId are both absent, the block exits at keyboardLayer
      // because it is checked third, and only that name appears in the message.
      id = R.id.keyboardBgImg;
      ImageView keyboardBgImg = ViewBindings.findChildViewById(rootView, id);
      if (keyboardBgImg == null) {
        break missingId;
      }

      id = R.id.keyboardContainerRoot;
      LinearLayout keyboardContainerRoot = ViewBindings.findChildViewById(rootView, id);
      if (keyboardContainerRoot == null) {
        break missingId;
      }

      id = R.id.keyboardLayer;
      FrameLayout keyboardLayer = ViewBindings.findChildViewById(rootView, id);
      if (keyboardLayer == null) {
        break missingId;
      }

      id = R.id.safeKeyboardViewId;
      SafeKeyboardView safeKeyboardViewId = ViewBindings.findChildViewById(rootView, id);
      if (safeKeyboardViewId == null) {
        break missingId;
      }

      return new LayoutKeyboardContainerBinding((ConstraintLayout) rootView, keyboardBgImg,
          keyboardContainerRoot, keyboardLayer, safeKeyboardViewId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
