/*
 * Wraps the play_custom_loading layout, whose root must be a FrameLayout, and exposes its one
 * required child, the TextView play_loading_text. inflate builds the layout and passes the root to
 * bind, which either returns a holder or throws a NullPointerException naming the missing id.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class PlayCustomLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView playLoadingText;

  private PlayCustomLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull TextView playLoadingText) {
    this.rootView = rootView;
    this.playLoadingText = playLoadingText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayCustomLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayCustomLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.play_custom_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayCustomLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.play_loading_text;
      TextView playLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (playLoadingText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a FrameLayout; it runs
      // only after the text view is found, so a missing text view is reported first.
      return new PlayCustomLoadingBinding((FrameLayout) rootView, playLoadingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
