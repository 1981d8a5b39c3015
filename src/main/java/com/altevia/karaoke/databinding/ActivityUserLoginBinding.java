/*
 * Binds the activity_user_login layout, whose root is a RelativeLayout, to final fields for a
 * LinearLayout and a QRCodeView. inflate builds the layout and calls bind, which looks up both
 * views and throws a NullPointerException naming the first missing ID. A binding therefore only
 * exists with both fields set.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;
import com.lordaren.ktv.qrcode.QRCodeView;

public final class ActivityUserLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout loginLlQrcode;

  @NonNull
  public final QRCodeView loginQrcodeView;

  private ActivityUserLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout loginLlQrcode, @NonNull QRCodeView loginQrcodeView) {
    this.rootView = rootView;
    this.loginLlQrcode = loginLlQrcode;
    this.loginQrcodeView = loginQrcodeView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the layout's own root comes back for bind. Attaching follows only when
    // asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_user_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the current lookup's ID, so a break reports login_ll_qrcode if it is missing, and
    // otherwise login_qrcode_view.
    missingId: {
      id = R.id.login_ll_qrcode;
      LinearLayout loginLlQrcode = ViewBindings.findChildViewById(rootView, id);
      if (loginLlQrcode == null) {
        break missingId;
      }

      id = R.id.login_qrcode_view;
      QRCodeView loginQrcodeView = ViewBindings.findChildViewById(rootView, id);
      if (loginQrcodeView == null) {
        break missingId;
      }

      return new ActivityUserLoginBinding((RelativeLayout) rootView, loginLlQrcode,
          loginQrcodeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
