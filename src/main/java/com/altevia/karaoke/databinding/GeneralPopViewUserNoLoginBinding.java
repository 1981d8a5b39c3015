/*
 * Binds the general_pop_view_user_no_login layout to typed fields. The inflate methods create the
 * layout and route its root through bind, which looks up the image, two text views, inner layout
 * and message text by id and then builds the binding. The first child not found stops the lookups
 * and turns into a NullPointerException naming that id, so a binding exists only when all are
 * present.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class GeneralPopViewUserNoLoginBinding implements ViewBinding {
  /**
   * The top view, cast to LinearLayout in bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView popUserImgHello;

  @NonNull
  public final TextView popUserNoTextCancel;

  @NonNull
  public final TextView popUserNoTextLogin;

  /**
   * Refers to the root itself: bind fills it from rootView rather than searching for a child.
   */
  @NonNull
  public final LinearLayout popViewUserLayout;

  @NonNull
  public final LinearLayout userNoLoginLayout;

  @NonNull
  public final TextView viewTextMsg;

  private GeneralPopViewUserNoLoginBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView popUserImgHello, @NonNull TextView popUserNoTextCancel,
      @NonNull TextView popUserNoTextLogin, @NonNull LinearLayout popViewUserLayout,
      @NonNull LinearLayout userNoLoginLayout, @NonNull TextView viewTextMsg) {
    this.rootView = rootView;
    this.popUserImgHello = popUserImgHello;
    this.popUserNoTextCancel = popUserNoTextCancel;
    this.popUserNoTextLogin = popUserNoTextLogin;
    this.popViewUserLayout = popViewUserLayout;
    this.userNoLoginLayout = userNoLoginLayout;
    this.viewTextMsg = viewTextMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeneralPopViewUserNoLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralPopViewUserNoLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the layout root; the parent, if given, only
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.general_pop_view_user_no_login, parent, false);
    // attachToParent true with a null parent fails here, as addView is called on parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralPopViewUserNoLoginBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id so the error can name it.
    int id;
    // id is set before each lookup, so a break leaves it on the first missing child; if
    // pop_user_no_text_cancel is absent, the error names it and no later lookups run.
    missingId: {
      id = R.id.pop_user_img_hello;
      ImageView popUserImgHello = ViewBindings.findChildViewById(rootView, id);
      if (popUserImgHello == null) {
        break missingId;
      }

      id = R.id.pop_user_no_text_cancel;
      TextView popUserNoTextCancel = ViewBindings.findChildViewById(rootView, id);
      if (popUserNoTextCancel == null) {
        break missingId;
      }

      id = R.id.pop_user_no_text_login;
      TextView popUserNoTextLogin = ViewBindings.findChildViewById(rootView, id);
      if (popUserNoTextLogin == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after the first three
      // lookups have passed.
      LinearLayout popViewUserLayout = (LinearLayout) rootView;

      id = R.id.user_no_login_layout;
      LinearLayout userNoLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (userNoLoginLayout == null) {
        break missingId;
      }

      id = R.id.view_text_msg;
      TextView viewTextMsg = ViewBindings.findChildViewById(rootView, id);
      if (viewTextMsg == null) {
        break missingId;
      }

      return new GeneralPopViewUserNoLoginBinding((LinearLayout) rootView, popUserImgHello,
          popUserNoTextCancel, popUserNoTextLogin, popViewUserLayout, userNoLoginLayout,
          viewTextMsg);
    }
    // Only reached by a break; converts the stored id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
