/*
 * Wraps the fragment_home layout, whose LinearLayout root must contain a QRCodeView with ID
 * login_qrcode. inflate creates the tree and hands it to bind, which finds that single view or
 * throws an exception naming its ID.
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
import com.lordaren.ktv.qrcode.QRCodeView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QRCodeView loginQrcode;

  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull QRCodeView loginQrcode) {
    this.rootView = rootView;
    this.loginQrcode = loginQrcode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching in the next step calls addView on it,
    // so it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.login_qrcode;
      QRCodeView loginQrcode = ViewBindings.findChildViewById(rootView, id);
      if (loginQrcode == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the lookup succeeds; any other root type
      // throws ClassCastException here.
      return new FragmentHomeBinding((LinearLayout) rootView, loginQrcode);
    }
    // Reached only when login_qrcode is absent, the single case that breaks out of the block
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
