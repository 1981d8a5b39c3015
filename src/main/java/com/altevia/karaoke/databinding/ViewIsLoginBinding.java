/*
 * Binds the view_is_login layout, exposing its inner container and message text as typed fields.
 * Inflation goes through bind, which finds both children by ID once and throws with the resource
 * name of the first one absent; the root itself must be a LinearLayout for the final cast.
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

public final class ViewIsLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout viewLayout;

  @NonNull
  public final TextView viewTextMsg;

  private ViewIsLoginBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout viewLayout,
      @NonNull TextView viewTextMsg) {
    this.rootView = rootView;
    this.viewLayout = viewLayout;
    this.viewTextMsg = viewTextMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIsLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIsLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself; addView then attaches it, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_is_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIsLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup, so on a break it names the view that was missing, with
    // viewLayout checked before viewTextMsg.
    missingId: {
      id = R.id.view_layout;
      LinearLayout viewLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewLayout == null) {
        break missingId;
      }

      id = R.id.view_text_msg;
      TextView viewTextMsg = ViewBindings.findChildViewById(rootView, id);
      if (viewTextMsg == null) {
        break missingId;
      }

      return new ViewIsLoginBinding((LinearLayout) rootView, viewLayout, viewTextMsg);
    }
    // getResourceName turns the numeric id into its package:type/name form for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
