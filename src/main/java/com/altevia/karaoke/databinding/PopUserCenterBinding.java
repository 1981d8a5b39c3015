/*
 * Binds the pop_user_center layout to thirteen typed fields. These include a QRCodeView, a
 * Material ShapeableImageView, a FrameLayout, several text views and the root LinearLayout.
 * inflate creates the tree with the parent's layout params, attaches it only on request, and
 * always finishes in bind. bind performs twelve id lookups in a fixed order and throws at the
 * first missing view, naming it. The root itself is assigned without a lookup. Once every lookup
 * succeeds, the private constructor fixes all fields for the holder's lifetime.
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

public final class PopUserCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as the QRCodeView class imported from com.lordaren.ktv.qrcode. bind assigns whatever
   * view carries login_qrcode_view to it, so the layout must use that class at that id or the
   * assignment throws ClassCastException.
   */
  @NonNull
  public final QRCodeView loginQrcodeView;

  @NonNull
  public final TextView loginTextAppName;

  @NonNull
  public final TextView loginTextNetWorkState;

  @NonNull
  public final TextView loginTextRetry;

  /**
   * A Material ShapeableImageView rather than a plain ImageView, so the view at this id must be
   * that class or a subclass.
   */
  @NonNull
  public final ShapeableImageView popUserCenterImgPhoto;

  @NonNull
  public final TextView popUserCenterTextActivation;

  @NonNull
  public final TextView popUserCenterTextDeviceId;

  @NonNull
  public final TextView popUserCenterTextExit;

  @NonNull
  public final TextView popUserCenterTextName;

  /**
   * Not looked up by id: bind fills it with the root view, making it the same object that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout popUserLlLayout;

  @NonNull
  public final FrameLayout userCenterFlQrcodeContent;

  @NonNull
  public final LinearLayout userCenterLlSuccess;

  @NonNull
  public final TextView userCenterTextDesc;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument against null.
   */
  private PopUserCenterBinding(@NonNull LinearLayout rootView,
      @NonNull QRCodeView loginQrcodeView, @NonNull TextView loginTextAppName,
      @NonNull TextView loginTextNetWorkState, @NonNull TextView loginTextRetry,
      @NonNull ShapeableImageView popUserCenterImgPhoto,
      @NonNull TextView popUserCenterTextActivation, @NonNull TextView popUserCenterTextDeviceId,
      @NonNull TextView popUserCenterTextExit, @NonNull TextView popUserCenterTextName,
      @NonNull LinearLayout popUserLlLayout, @NonNull FrameLayout userCenterFlQrcodeContent,
      @NonNull LinearLayout userCenterLlSuccess, @NonNull TextView userCenterTextDesc) {
    this.rootView = rootView;
    this.loginQrcodeView = loginQrcodeView;
    this.loginTextAppName = loginTextAppName;
    this.loginTextNetWorkState = loginTextNetWorkState;
    this.loginTextRetry = loginTextRetry;
    this.popUserCenterImgPhoto = popUserCenterImgPhoto;
    this.popUserCenterTextActivation = popUserCenterTextActivation;
    this.popUserCenterTextDeviceId = popUserCenterTextDeviceId;
    this.popUserCenterTextExit = popUserCenterTextExit;
    this.popUserCenterTextName = popUserCenterTextName;
    this.popUserLlLayout = popUserLlLayout;
    this.userCenterFlQrcodeContent = userCenterFlQrcodeContent;
    this.userCenterLlSuccess = userCenterLlSuccess;
    this.userCenterTextDesc = userCenterTextDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUserCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root element's layout params are not applied and nothing is
    // attached, so the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUserCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. addView performs the actual attach when
    // requested, and a true flag with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.pop_user_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUserCenterBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each step records its id before searching, so any break reaches the throw with id naming the
    // failing view. If pop_user_center_img_photo is missing, the four login views are found, id
    // holds R.id.pop_user_center_img_photo, and the seven lookups after it never run.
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

      id = R.id.pop_user_center_img_photo;
      // findChildViewById returns a generic type that is cast at this assignment, so a plain
      // ImageView at this id raises ClassCastException, not the missing-view error.
      ShapeableImageView popUserCenterImgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (popUserCenterImgPhoto == null) {
        break missingId;
      }

      id = R.id.pop_user_center_text_activation;
      TextView popUserCenterTextActivation = ViewBindings.findChildViewById(rootView, id);
      if (popUserCenterTextActivation == null) {
        break missingId;
      }

      id = R.id.pop_user_center_text_device_id;
      TextView popUserCenterTextDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (popUserCenterTextDeviceId == null) {
        break missingId;
      }

      id = R.id.pop_user_center_text_exit;
      TextView popUserCenterTextExit = ViewBindings.findChildViewById(rootView, id);
      if (popUserCenterTextExit == null) {
        break missingId;
      }

      id = R.id.pop_user_center_text_name;
      TextView popUserCenterTextName = ViewBindings.findChildViewById(rootView, id);
      if (popUserCenterTextName == null) {
        break missingId;
      }

      // Assigned from the root between the lookups without a search. The cast throws
      // ClassCastException if the layout's top element is not a LinearLayout.
      LinearLayout popUserLlLayout = (LinearLayout) rootView;

      id = R.id.user_center_fl_qrcode_content;
      // A view with this id that is not a FrameLayout fails at this assignment with
      // ClassCastException, since the lookup's generic result is cast here.
      FrameLayout userCenterFlQrcodeContent = ViewBindings.findChildViewById(rootView, id);
      if (userCenterFlQrcodeContent == null) {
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

      return new PopUserCenterBinding((LinearLayout) rootView, loginQrcodeView, loginTextAppName,
          loginTextNetWorkState, loginTextRetry, popUserCenterImgPhoto, popUserCenterTextActivation,
          popUserCenterTextDeviceId, popUserCenterTextExit, popUserCenterTextName, popUserLlLayout,
          userCenterFlQrcodeContent, userCenterLlSuccess, userCenterTextDesc);
    }
    // getResourceName converts the last attempted id into its package:id/name string, which the
    // exception message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
