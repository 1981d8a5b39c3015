/*
 * Gives typed access to the views of the fragment_user_center layout, mostly TextViews along with
 * a QR code view, an image view and container layouts. inflate builds the layout and passes its
 * root to bind. bind looks up each child by id in a fixed order and stops at the first one
 * missing, throwing with its resource name. Only when every lookup succeeds does bind call the
 * private constructor. popUserLlLayout is not looked up; it is the root itself, so it and getRoot
 * return the same LinearLayout.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.altevia.karaoke.R;
import com.lordaren.ktv.qrcode.QRCodeView;

public final class FragmentUserCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QRCodeView loginQrcodeView;

  @NonNull
  public final TextView loginTextAppName;

  @NonNull
  public final TextView loginTextNetWorkState;

  @NonNull
  public final TextView loginTextRetry;

  /**
   * Same object as rootView, because bind assigns the root to this field instead of searching for
   * it.
   */
  @NonNull
  public final LinearLayout popUserLlLayout;

  @NonNull
  public final FrameLayout userCenterFlQrcodeContent;

  @NonNull
  public final ShapeableImageView userCenterImgPhoto;

  @NonNull
  public final LinearLayout userCenterLlSuccess;

  @NonNull
  public final TextView userCenterTextDesc;

  @NonNull
  public final TextView userCenterTextDeviceId;

  @NonNull
  public final TextView userCenterTextExitLogin;

  @NonNull
  public final TextView userCenterTextName;

  @NonNull
  public final TextView userCenterTextTime;

  /**
   * Private, so instances only come from bind after every lookup has succeeded; it stores the
   * views as given.
   */
  private FragmentUserCenterBinding(@NonNull LinearLayout rootView,
      @NonNull QRCodeView loginQrcodeView, @NonNull TextView loginTextAppName,
      @NonNull TextView loginTextNetWorkState, @NonNull TextView loginTextRetry,
      @NonNull LinearLayout popUserLlLayout, @NonNull FrameLayout userCenterFlQrcodeContent,
      @NonNull ShapeableImageView userCenterImgPhoto, @NonNull LinearLayout userCenterLlSuccess,
      @NonNull TextView userCenterTextDesc, @NonNull TextView userCenterTextDeviceId,
      @NonNull TextView userCenterTextExitLogin, @NonNull TextView userCenterTextName,
      @NonNull TextView userCenterTextTime) {
    this.rootView = rootView;
    this.loginQrcodeView = loginQrcodeView;
    this.loginTextAppName = loginTextAppName;
    this.loginTextNetWorkState = loginTextNetWorkState;
    this.loginTextRetry = loginTextRetry;
    this.popUserLlLayout = popUserLlLayout;
    this.userCenterFlQrcodeContent = userCenterFlQrcodeContent;
    this.userCenterImgPhoto = userCenterImgPhoto;
    this.userCenterLlSuccess = userCenterLlSuccess;
    this.userCenterTextDesc = userCenterTextDesc;
    this.userCenterTextDeviceId = userCenterTextDeviceId;
    this.userCenterTextExitLogin = userCenterTextExitLogin;
    this.userCenterTextName = userCenterTextName;
    this.userCenterTextTime = userCenterTextTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters to the inflater. addView then attaches the root,
    // so bind always receives the root itself. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_user_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserCenterBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be named in the error.
    int id;
    // Lookups run top to bottom and each sets id first. If, say, login_text_retry is missing, id
    // already holds login_text_retry when the break runs, none of the user_center views are
    // searched, and the error names login_text_retry.
    missingId: {
      id = R.id.login_qrcode_view;
      QRCodeView loginQrcodeView = ViewBindings.findChildViewById(rootView, id);
      if (loginQrcodeView == null) {
        break missingId;
      }

      id = R.id.login_text_app_name;
      TextView loginTextAppName = ViewBindings.findChildViewById(rootView, id);
      if (loginTextAppName == null) {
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

      // This step leaves id unchanged because nothing is searched. A root that is not a
      // LinearLayout throws ClassCastException here, before any of the later lookups.
      LinearLayout popUserLlLayout = (LinearLayout) rootView;

      id = R.id.user_center_fl_qrcode_content;
      FrameLayout userCenterFlQrcodeContent = ViewBindings.findChildViewById(rootView, id);
      if (userCenterFlQrcodeContent == null) {
        break missingId;
      }

      id = R.id.user_center_img_photo;
      ShapeableImageView userCenterImgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (userCenterImgPhoto == null) {
        break missingId;
      }

      id = R.id.user_center_ll_success;
      LinearLayout userCenterLlSuccess = ViewBindings.findChildViewById(rootView, id);
      if (userCenterLlSuccess == null) {
        break missingId;
      }

      id = R.id.user_center_text_desc;
      TextView userCenterTextDesc = ViewBindings.findChildViewById(rootView, id);
      if (userCenterTextDesc == null) {
        break missingId;
      }

      id = R.id.user_center_text_device_id;
      TextView userCenterTextDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (userCenterTextDeviceId == null) {
        break missingId;
      }

      id = R.id.user_center_text_exit_login;
      TextView userCenterTextExitLogin = ViewBindings.findChildViewById(rootView, id);
      if (userCenterTextExitLogin == null) {
        break missingId;
      }

      id = R.id.user_center_text_name;
      TextView userCenterTextName = ViewBindings.findChildViewById(rootView, id);
      if (userCenterTextName == null) {
        break missingId;
      }

      id = R.id.user_center_text_time;
      TextView userCenterTextTime = ViewBindings.findChildViewById(rootView, id);
      if (userCenterTextTime == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeeded. The root is passed twice, once as
      // rootView and once as popUserLlLayout.
      return new FragmentUserCenterBinding((LinearLayout) rootView, loginQrcodeView, loginTextAppName,
          loginTextNetWorkState, loginTextRetry, popUserLlLayout, userCenterFlQrcodeContent,
          userCenterImgPhoto, userCenterLlSuccess, userCenterTextDesc, userCenterTextDeviceId,
          userCenterTextExitLogin, userCenterTextName, userCenterTextTime);
    }
    // Converts the id left by the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
