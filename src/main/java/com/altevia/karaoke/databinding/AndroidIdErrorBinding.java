/*
 * Binds a small error layout and exposes its root LinearLayout twice, as rootView and as
 * toneTuningRl, next to one child LinearLayout found by id. inflate builds the tree, and bind
 * checks that the child exists before wrapping it. If the child is absent, bind throws a
 * NullPointerException naming its id.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class AndroidIdErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout androidIdError;

  @NonNull
  public final LinearLayout toneTuningRl;

  private AndroidIdErrorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout androidIdError, @NonNull LinearLayout toneTuningRl) {
    this.rootView = rootView;
    this.androidIdError = androidIdError;
    this.toneTuningRl = toneTuningRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AndroidIdErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AndroidIdErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.android_id_error, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AndroidIdErrorBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so the failure path below can name it.
    int id;
    missingId: {
      id = R.id.android_id_error;
      // Only descendants are searched, so a root that itself carries this id does not count as
      // found.
      LinearLayout androidIdError = ViewBindings.findChildViewById(rootView, id);
      if (androidIdError == null) {
        break missingId;
      }

      // The cast comes after the lookup, so a root that is not a LinearLayout throws
      // ClassCastException only once the child was found.
      LinearLayout toneTuningRl = (LinearLayout) rootView;

      return new AndroidIdErrorBinding((LinearLayout) rootView, androidIdError, toneTuningRl);
    }
    // For example, a missing child yields a message ending in id/android_id_error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
