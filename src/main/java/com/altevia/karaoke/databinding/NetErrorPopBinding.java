/*
 * Binds the net_error_pop layout: an error text, an inner layout and a confirm text view under a
 * LinearLayout root that also serves as netErrorLayout. bind fills the three child fields by id
 * lookup and throws an exception naming the id of the first child that is absent.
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

public final class NetErrorPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Alias of rootView, assigned from the root cast in bind.
   */
  @NonNull
  public final LinearLayout netErrorLayout;

  @NonNull
  public final TextView netErrorText;

  @NonNull
  public final LinearLayout netLayout;

  @NonNull
  public final TextView netLayoutSure;

  private NetErrorPopBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout netErrorLayout,
      @NonNull TextView netErrorText, @NonNull LinearLayout netLayout,
      @NonNull TextView netLayoutSure) {
    this.rootView = rootView;
    this.netErrorLayout = netErrorLayout;
    this.netErrorText = netErrorText;
    this.netLayout = netLayout;
    this.netLayoutSure = netLayoutSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetErrorPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetErrorPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; addView below does the attaching, so the inflated
    // root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.net_error_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetErrorPopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById never returns the root, so this field's view is cast from the root
      // instead of looked up. A root of another type throws ClassCastException here, before any
      // child is checked.
      LinearLayout netErrorLayout = (LinearLayout) rootView;

      id = R.id.net_error_text;
      TextView netErrorText = ViewBindings.findChildViewById(rootView, id);
      if (netErrorText == null) {
        break missingId;
      }

      id = R.id.net_layout;
      LinearLayout netLayout = ViewBindings.findChildViewById(rootView, id);
      if (netLayout == null) {
        break missingId;
      }

      id = R.id.net_layout_sure;
      TextView netLayoutSure = ViewBindings.findChildViewById(rootView, id);
      if (netLayoutSure == null) {
        break missingId;
      }

      return new NetErrorPopBinding((LinearLayout) rootView, netErrorLayout, netErrorText,
          netLayout, netLayoutSure);
    }
    // Example: with net_layout missing, net_error_text is found first, id then holds
    // R.id.net_layout, and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
