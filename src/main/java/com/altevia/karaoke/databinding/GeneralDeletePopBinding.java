/*
 * Binds an inflated delete pop layout: a LinearLayout root, an inner delete layout, two
 * ImageButtons and a TextView. Both inflate methods inflate the delete pop layout and pass the
 * root to bind. bind finds the four children by id in a fixed order and reuses the root as
 * mainDeleteLayout. It throws with the first missing id's resource name when a lookup fails.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class GeneralDeletePopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout deleteLayout;

  @NonNull
  public final ImageButton ibLeftCancel;

  /**
   * Typed as TextView, not ImageButton like ibLeftCancel, and filled from its own id,
   * ib_left_cancel2.
   */
  @NonNull
  public final TextView ibLeftCancel2;

  @NonNull
  public final ImageButton ibRightConfirm;

  /**
   * Holds the same LinearLayout as rootView, so mainDeleteLayout and getRoot() return one object.
   */
  @NonNull
  public final LinearLayout mainDeleteLayout;

  private GeneralDeletePopBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout deleteLayout, @NonNull ImageButton ibLeftCancel,
      @NonNull TextView ibLeftCancel2, @NonNull ImageButton ibRightConfirm,
      @NonNull LinearLayout mainDeleteLayout) {
    this.rootView = rootView;
    this.deleteLayout = deleteLayout;
    this.ibLeftCancel = ibLeftCancel;
    this.ibLeftCancel2 = ibLeftCancel2;
    this.ibRightConfirm = ibRightConfirm;
    this.mainDeleteLayout = mainDeleteLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeneralDeletePopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralDeletePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout root; with attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.general_delete_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralDeletePopBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // A break leaves id at the failed lookup. If ib_right_confirm is the only missing view, the
    // three lookups before it succeed and its name is reported.
    missingId: {
      id = R.id.delete_layout;
      LinearLayout deleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteLayout == null) {
        break missingId;
      }

      id = R.id.ib_left_cancel;
      ImageButton ibLeftCancel = ViewBindings.findChildViewById(rootView, id);
      if (ibLeftCancel == null) {
        break missingId;
      }

      id = R.id.ib_left_cancel2;
      TextView ibLeftCancel2 = ViewBindings.findChildViewById(rootView, id);
      if (ibLeftCancel2 == null) {
        break missingId;
      }

      id = R.id.ib_right_confirm;
      ImageButton ibRightConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ibRightConfirm == null) {
        break missingId;
      }

      // Taken by a cast rather than a lookup because this view is the root itself; a root that is
      // not a LinearLayout throws a ClassCastException here, after all four children were found.
      LinearLayout mainDeleteLayout = (LinearLayout) rootView;

      return new GeneralDeletePopBinding((LinearLayout) rootView, deleteLayout, ibLeftCancel,
          ibLeftCancel2, ibRightConfirm, mainDeleteLayout);
    }
    // Reached only by a break, with id naming the first child lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
