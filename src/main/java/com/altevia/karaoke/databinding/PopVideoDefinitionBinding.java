/*
 * Binds the pop_video_definition layout into one object with a field per view; its LinearLayout
 * root holds three text views named for 1080, 480 and 720. The single-argument inflate delegates
 * to the three-argument one, which hands the inflated root to bind. bind also works on a root
 * inflated elsewhere. The root is exposed through both getRoot and the popVideoDefinitionLayout
 * field, and the two always refer to the same view.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class PopVideoDefinitionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Alias of the root view, set from the cast root in bind rather than found by id.
   */
  @NonNull
  public final LinearLayout popVideoDefinitionLayout;

  @NonNull
  public final TextView popVideoDefinitionText1080;

  @NonNull
  public final TextView popVideoDefinitionText480;

  @NonNull
  public final TextView popVideoDefinitionText720;

  private PopVideoDefinitionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout popVideoDefinitionLayout,
      @NonNull TextView popVideoDefinitionText1080, @NonNull TextView popVideoDefinitionText480,
      @NonNull TextView popVideoDefinitionText720) {
    this.rootView = rootView;
    this.popVideoDefinitionLayout = popVideoDefinitionLayout;
    this.popVideoDefinitionText1080 = popVideoDefinitionText1080;
    this.popVideoDefinitionText480 = popVideoDefinitionText480;
    this.popVideoDefinitionText720 = popVideoDefinitionText720;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopVideoDefinitionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller decides where getRoot() is placed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopVideoDefinitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching the root. The explicit addView below does
    // that only on request, and then parent must not be null.
    View root = inflater.inflate(R.layout.pop_video_definition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopVideoDefinitionBinding bind(@NonNull View rootView) {
    // This cast comes before any lookup, so a root that is not a LinearLayout throws a
    // ClassCastException before any child is searched for.
    LinearLayout popVideoDefinitionLayout = (LinearLayout) rootView;

    int id;
    // Children are looked up in the order 1080, 480, 720, and the first one absent breaks out with
    // its id still in id.
    missingId: {
      id = R.id.pop_video_definition_text_1080;
      TextView popVideoDefinitionText1080 = ViewBindings.findChildViewById(rootView, id);
      if (popVideoDefinitionText1080 == null) {
        break missingId;
      }

      id = R.id.pop_video_definition_text_480;
      TextView popVideoDefinitionText480 = ViewBindings.findChildViewById(rootView, id);
      if (popVideoDefinitionText480 == null) {
        break missingId;
      }

      id = R.id.pop_video_definition_text_720;
      TextView popVideoDefinitionText720 = ViewBindings.findChildViewById(rootView, id);
      if (popVideoDefinitionText720 == null) {
        break missingId;
      }

      return new PopVideoDefinitionBinding((LinearLayout) rootView, popVideoDefinitionLayout,
          popVideoDefinitionText1080, popVideoDefinitionText480, popVideoDefinitionText720);
    }
    // Builds the message from the failed id's resource name. If 1080 is present but 480 is absent,
    // the message ends in id/pop_video_definition_text_480; if both are absent, only 1080 is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
