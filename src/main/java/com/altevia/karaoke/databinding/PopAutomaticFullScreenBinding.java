/*
 * Binds the pop_automatic_full_screen layout, whose LinearLayout root is exposed both through
 * getRoot and as popFullScreenLayout, together with four TextViews found by id. bind checks
 * pop_full_screen_text_10second, pop_full_screen_text_1minute, pop_full_screen_text_30second and
 * pop_full_screen_text_close in that order and throws a NullPointerException naming the first
 * absent one; otherwise it returns a holder built by the private constructor.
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

public final class PopAutomaticFullScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout popFullScreenLayout;

  @NonNull
  public final TextView popFullScreenText10second;

  @NonNull
  public final TextView popFullScreenText1minute;

  @NonNull
  public final TextView popFullScreenText30second;

  @NonNull
  public final TextView popFullScreenTextClose;

  private PopAutomaticFullScreenBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout popFullScreenLayout, @NonNull TextView popFullScreenText10second,
      @NonNull TextView popFullScreenText1minute, @NonNull TextView popFullScreenText30second,
      @NonNull TextView popFullScreenTextClose) {
    this.rootView = rootView;
    this.popFullScreenLayout = popFullScreenLayout;
    this.popFullScreenText10second = popFullScreenText10second;
    this.popFullScreenText1minute = popFullScreenText1minute;
    this.popFullScreenText30second = popFullScreenText30second;
    this.popFullScreenTextClose = popFullScreenTextClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopAutomaticFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopAutomaticFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_automatic_full_screen, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopAutomaticFullScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast comes before any id is assigned, which works because no break comes before
      // it; a root that is not a LinearLayout fails here with ClassCastException, not with the
      // missing-view message.
      LinearLayout popFullScreenLayout = (LinearLayout) rootView;

      // From here each lookup sets id first, so the throw below names the view that was not found:
      // if only pop_full_screen_text_30second is absent, the first two lookups pass and id holds
      // the 30second id at the break.
      id = R.id.pop_full_screen_text_10second;
      TextView popFullScreenText10second = ViewBindings.findChildViewById(rootView, id);
      if (popFullScreenText10second == null) {
        break missingId;
      }

      id = R.id.pop_full_screen_text_1minute;
      TextView popFullScreenText1minute = ViewBindings.findChildViewById(rootView, id);
      if (popFullScreenText1minute == null) {
        break missingId;
      }

      id = R.id.pop_full_screen_text_30second;
      TextView popFullScreenText30second = ViewBindings.findChildViewById(rootView, id);
      if (popFullScreenText30second == null) {
        break missingId;
      }

      id = R.id.pop_full_screen_text_close;
      TextView popFullScreenTextClose = ViewBindings.findChildViewById(rootView, id);
      if (popFullScreenTextClose == null) {
        break missingId;
      }

      return new PopAutomaticFullScreenBinding((LinearLayout) rootView, popFullScreenLayout,
          popFullScreenText10second, popFullScreenText1minute, popFullScreenText30second,
          popFullScreenTextClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
