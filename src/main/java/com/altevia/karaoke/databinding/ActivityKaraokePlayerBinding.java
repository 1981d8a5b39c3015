/*
 * Binds the activity_karaoke_player layout, a ConstraintLayout root with one required
 * KtvVideoLayout child, into typed fields. inflate creates the tree and passes it to bind, which
 * returns a binding or throws when the child is missing.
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

import privinix.support.video.ktv.KtvVideoLayout;

public final class ActivityKaraokePlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the root itself, the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final KtvVideoLayout videoLayout;

  private ActivityKaraokePlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull KtvVideoLayout videoLayout) {
    this.rootView = rootView;
    this.main = main;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKaraokePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKaraokePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attaching happens only through addView below, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_karaoke_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKaraokePlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast comes before the lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before video_layout is searched.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.video_layout;
      // The found view is assigned to a KtvVideoLayout variable, so the layout's video_layout
      // element must be that type or the assignment throws ClassCastException.
      KtvVideoLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      return new ActivityKaraokePlayerBinding((ConstraintLayout) rootView, main, videoLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
