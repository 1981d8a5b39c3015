/*
 * Binds the pop_view_user_no_login layout into an object with public fields for an image, two text
 * actions, a message text and an inner LinearLayout. The inflate overloads create the layout and
 * pass its root to bind, which finds each child by id. If any child is missing, bind throws a
 * NullPointerException naming that id, so no instance is built. If all are found, it builds an
 * instance whose fields stay fixed. The LinearLayout root is reachable both through getRoot and as
 * the popViewUserLayout field.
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

public final class PopViewUserNoLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView popUserImgHello;

  @NonNull
  public final TextView popUserNoTextCancel;

  @NonNull
  public final TextView popUserNoTextLogin;

  /**
   * Refers to the root itself, not to a child; bind fills it by casting the root.
   */
  @NonNull
  public final LinearLayout popViewUserLayout;

  /**
   * A LinearLayout found by id beneath the root, separate from popViewUserLayout.
   */
  @NonNull
  public final LinearLayout userNoLoginLayout;

  @NonNull
  public final TextView viewTextMsg;

  private PopViewUserNoLoginBinding(@NonNull LinearLayout rootView,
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
  public static PopViewUserNoLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopViewUserNoLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root the parent's layout params.
    // attachToParent set to true then adds it explicitly, which requires a non-null parent.
    View root = inflater.inflate(R.layout.pop_view_user_no_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopViewUserNoLoginBinding bind(@NonNull View rootView) {
    // Tracks which id is being looked up, so the failure path after the block can report it.
    int id;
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

      // Taken from the root without a lookup, after three successful child lookups. The cast
      // throws a ClassCastException if the root is not a LinearLayout.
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

      // The root is cast again and passed both as rootView and as popViewUserLayout, so both refer
      // to the same view.
      return new PopViewUserNoLoginBinding((LinearLayout) rootView, popUserImgHello,
          popUserNoTextCancel, popUserNoTextLogin, popViewUserLayout, userNoLoginLayout,
          viewTextMsg);
    }
    // Only a break reaches here. For example, a missing view_text_msg gives a message ending in
    // id/view_text_msg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
