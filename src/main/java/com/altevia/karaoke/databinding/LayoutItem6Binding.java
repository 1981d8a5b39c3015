/*
 * Binds the layout_item6 resource to a RelativeLayout root and six TextViews found under ids
 * child_title_1 to child_title_6. Both inflate overloads end in bind, which resolves all six ids
 * before constructing, so every field of an instance refers to a view. A missing id raises an
 * exception naming it.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class LayoutItem6Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView childTitle1;

  @NonNull
  public final TextView childTitle2;

  @NonNull
  public final TextView childTitle3;

  @NonNull
  public final TextView childTitle4;

  @NonNull
  public final TextView childTitle5;

  @NonNull
  public final TextView childTitle6;

  /**
   * The six titles share one type, so the argument order has to match bind's call; otherwise
   * fields receive the wrong views with no compile error.
   */
  private LayoutItem6Binding(@NonNull RelativeLayout rootView, @NonNull TextView childTitle1,
      @NonNull TextView childTitle2, @NonNull TextView childTitle3, @NonNull TextView childTitle4,
      @NonNull TextView childTitle5, @NonNull TextView childTitle6) {
    this.rootView = rootView;
    this.childTitle1 = childTitle1;
    this.childTitle2 = childTitle2;
    this.childTitle3 = childTitle3;
    this.childTitle4 = childTitle4;
    this.childTitle5 = childTitle5;
    this.childTitle6 = childTitle6;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItem6Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root is created detached and without parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItem6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, and the parent only shapes layout parameters. A
    // true attachToParent needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.layout_item6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Casts rootView to RelativeLayout after the six lookups succeed, so a root of any other view
   * class throws ClassCastException at that point.
   */
  @NonNull
  public static LayoutItem6Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Titles are checked from 1 to 6, and the first absent one is reported. If child_title_2 and
      // child_title_5 are both absent, the message names child_title_2.
      id = R.id.child_title_1;
      TextView childTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (childTitle1 == null) {
        break missingId;
      }

      id = R.id.child_title_2;
      TextView childTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (childTitle2 == null) {
        break missingId;
      }

      id = R.id.child_title_3;
      TextView childTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (childTitle3 == null) {
        break missingId;
      }

      id = R.id.child_title_4;
      TextView childTitle4 = ViewBindings.findChildViewById(rootView, id);
      if (childTitle4 == null) {
        break missingId;
      }

      id = R.id.child_title_5;
      TextView childTitle5 = ViewBindings.findChildViewById(rootView, id);
      if (childTitle5 == null) {
        break missingId;
      }

      id = R.id.child_title_6;
      TextView childTitle6 = ViewBindings.findChildViewById(rootView, id);
      if (childTitle6 == null) {
        break missingId;
      }

      return new LayoutItem6Binding((RelativeLayout) rootView, childTitle1, childTitle2, childTitle3,
          childTitle4, childTitle5, childTitle6);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
