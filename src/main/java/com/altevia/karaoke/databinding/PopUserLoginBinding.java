/*
 * Wraps the views of the pop_user_login layout in one object with a field per view. The layout is
 * a LinearLayout root holding a QR code frame, the QR code view and three text views. Callers
 * either inflate the layout with one of the two inflate overloads or pass an already inflated root
 * to bind. Both paths end in bind, which finds every child by id and only then calls the private
 * constructor. Because bind stops at the first missing child, a finished instance has all five
 * child fields set, and they never change afterwards.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;
import com.lordaren.ktv.qrcode.QRCodeView;

public final class PopUserLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout loginFlQrcodeContent;

  @NonNull
  public final QRCodeView loginQrcodeView;

  @NonNull
  public final TextView loginTextDesc;

  @NonNull
  public final TextView loginTextNetWorkState;

  @NonNull
  public final TextView loginTextRetry;

  private PopUserLoginBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout loginFlQrcodeContent, @NonNull QRCodeView loginQrcodeView,
      @NonNull TextView loginTextDesc, @NonNull TextView loginTextNetWorkState,
      @NonNull TextView loginTextRetry) {
    this.rootView = rootView;
    this.loginFlQrcodeContent = loginFlQrcodeContent;
    this.loginQrcodeView = loginQrcodeView;
    this.loginTextDesc = loginTextDesc;
    this.loginTextNetWorkState = loginTextNetWorkState;
    this.loginTextRetry = loginTextRetry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUserLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no parent layout params and is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUserLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root can take layout params from it. Attaching is done by
    // hand on the next lines, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_user_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUserLoginBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break the error message names the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.login_fl_qrcode_content;
      FrameLayout loginFlQrcodeContent = ViewBindings.findChildViewById(rootView, id);
      if (loginFlQrcodeContent == null) {
        break missingId;
      }

      id = R.id.login_qrcode_view;
      QRCodeView loginQrcodeView = ViewBindings.findChildViewById(rootView, id);
      if (loginQrcodeView == null) {
        break missingId;
      }

      id = R.id.login_text_desc;
      TextView loginTextDesc = ViewBindings.findChildViewById(rootView, id);
      if (loginTextDesc == null) {
        break missingId;
      }

      id = R.id.login_text_net_work_state;
      TextView loginTextNetWorkState = ViewBindings.findChildViewById(rootView, id);
      if (loginTextNetWorkState == null) {
        break missingId;
      }

      id = R.id.login_text_retry;
      TextView loginTextRetry = ViewBindings.findChildViewById(rootView, id);
      if (loginTextRetry == null) {
        break missingId;
      }

      // Reached only when all five lookups returned a view. The cast needs the root itself to be a
      // LinearLayout.
      return new PopUserLoginBinding((LinearLayout) rootView, loginFlQrcodeContent,
          loginQrcodeView, loginTextDesc, loginTextNetWorkState, loginTextRetry);
    }
    // getResourceName turns the numeric id into its package:type/name form. For example, a missing
    // retry text gives a message ending in id/login_text_retry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
