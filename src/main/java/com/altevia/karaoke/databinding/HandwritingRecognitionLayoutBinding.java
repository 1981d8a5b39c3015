/*
 * Holds the view tree inflated from handwriting_recognition_layout, whose root must be a
 * ConstraintLayout, together with a direct reference to its HandwritingView. Both inflate
 * overloads hand the inflated root to bind. bind looks up the child view, then either builds the
 * binding or throws with the name of the id it could not find.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;
import com.altevia.karaoke.view.HandwritingView;

public final class HandwritingRecognitionLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HandwritingView handwritingView;

  private HandwritingRecognitionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull HandwritingView handwritingView) {
    this.rootView = rootView;
    this.handwritingView = handwritingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HandwritingRecognitionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HandwritingRecognitionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means the inflater does not attach the root, but a non-null parent still
    // supplies its layout params. Attaching happens only through the explicit addView below, so
    // the root is added at most once.
    View root = inflater.inflate(R.layout.handwriting_recognition_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HandwritingRecognitionLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labeled block skips the constructor and falls through to the throw. At
    // that point id still holds the lookup that failed.
    missingId: {
      id = R.id.handwritingView;
      HandwritingView handwritingView = ViewBindings.findChildViewById(rootView, id);
      if (handwritingView == null) {
        break missingId;
      }

      return new HandwritingRecognitionLayoutBinding((ConstraintLayout) rootView, handwritingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
