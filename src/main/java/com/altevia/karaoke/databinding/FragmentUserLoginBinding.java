/*
 * Holds typed references to the views of the fragment_user_login layout so callers can reach them
 * without repeated id lookups. A caller gets an instance from one of the inflate overloads, which
 * build the view tree from the layout resource, or from bind, which takes a tree that is already
 * inflated. bind looks up every required child by id in a fixed order and builds the binding only
 * when all of them are present. The first absent id aborts with an exception that names it. The
 * resulting object never changes: every field is final and set once by the private constructor,
 * and getRoot exposes the top LinearLayout.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.altevia.karaoke.R;
import com.lordaren.ktv.qrcode.QRCodeView;

/**
 * Implements the ViewBinding contract, whose only requirement here is getRoot. The constructor is
 * private, so instances come only from bind, and any instance that exists has passed every lookup.
 */
public final class FragmentUserLoginBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot. It is the same object as popUserLlLayout,
   * because bind passes the root, cast to LinearLayout, into both parameters.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field below is final and non-null once construction finishes, since bind builds a
   * binding only after each lookup found its view. Callers may use the fields without null checks
   * as long as the layout keeps all these ids.
   */
  @NonNull
  public final TextView customerText;

  @NonNull
  public final FrameLayout loginFlQrcodeContent;

  @NonNull
  public final ImageView loginImgScanSuccess;

  @NonNull
  public final LinearLayout loginLlNetWorkState2;

  @NonNull
  public final LinearLayout loginLlScanSuccess;

  @NonNull
  public final LinearLayout loginLlSuccess;

  @NonNull
  public final LinearLayout loginLlSuccess2;

  /**
   * Typed as QRCodeView, so the layout entry with this id must be that class or a subclass.
   * Otherwise the assignment in bind fails with a ClassCastException rather than the missing-view
   * exception.
   */
  @NonNull
  public final QRCodeView loginQrcodeView;

  @NonNull
  public final TextView loginTextAppName;

  @NonNull
  public final TextView loginTextDesc;

  @NonNull
  public final TextView loginTextNetWorkState;

  @NonNull
  public final TextView loginTextNetWorkState2;

  @NonNull
  public final TextView loginTextReScanCode;

  @NonNull
  public final TextView loginTextRetry;

  @NonNull
  public final TextView loginTextScanSuccess;

  @NonNull
  public final TextView loginTextSystemTimeError;

  @NonNull
  public final TextView loginUserCenterTextDeviceId;

  @NonNull
  public final TextView loginUserCenterTextExitLogin;

  /**
   * Declared as the Material Components ShapeableImageView, a subclass of ImageView, so its
   * shape-related methods are reachable without a cast.
   */
  @NonNull
  public final ShapeableImageView loginUserImgPhoto;

  @NonNull
  public final ShapeableImageView loginUserImgPhoto2;

  @NonNull
  public final FrameLayout loginUserImgPhotoLayout;

  @NonNull
  public final ImageView loginUserImgVipTag;

  @NonNull
  public final RelativeLayout loginUserRlInfoContent;

  @NonNull
  public final TextView loginUserTextAccountState2;

  @NonNull
  public final TextView loginUserTextName;

  @NonNull
  public final TextView loginUserTextName2;

  @NonNull
  public final TextView loginUserTextRights;

  @NonNull
  public final TextView loginUserTextRightsState2;

  @NonNull
  public final TextView loginUserTextRightsState3;

  @NonNull
  public final TextView loginUserTextTime;

  /**
   * Not looked up by id: it is the root view itself. This field and getRoot therefore always
   * return one object, and changing it changes the layout's top container.
   */
  @NonNull
  public final LinearLayout popUserLlLayout;

  @NonNull
  public final FrameLayout userFlAliPayType;

  @NonNull
  public final FrameLayout userFlPayExpired;

  @NonNull
  public final FrameLayout userFlWechatPayType;

  @NonNull
  public final ImageView userImgAlipay;

  @NonNull
  public final ImageView userImgBack;

  @NonNull
  public final ImageView userImgPayCode;

  @NonNull
  public final ImageView userImgPayExpired;

  @NonNull
  public final ImageView userImgPaySelect1;

  @NonNull
  public final ImageView userImgPaySelect2;

  @NonNull
  public final ImageView userImgWechatpay;

  @NonNull
  public final LinearLayout userLayoutPrice1;

  @NonNull
  public final LinearLayout userLayoutPrice2;

  @NonNull
  public final LinearLayout userLlAliPayType;

  @NonNull
  public final LinearLayout userLlContent;

  @NonNull
  public final LinearLayout userLlHandoffPayType;

  @NonNull
  public final LinearLayout userLlPayCodeLayout;

  @NonNull
  public final LinearLayout userLlPaySuccessLayout;

  @NonNull
  public final LinearLayout userLlScanPay;

  @NonNull
  public final LinearLayout userLlWechatPayType;

  @NonNull
  public final ImageView userLoginImgLoading;

  @NonNull
  public final ImageView userLoginImgLoading2;

  @NonNull
  public final ImageView userLoginImgRightsCode2;

  @NonNull
  public final TextView userPayTextRefreshCode;

  @NonNull
  public final RelativeLayout userRlGoodsInfo1;

  @NonNull
  public final RelativeLayout userRlGoodsInfo2;

  /**
   * Typed as LinearLayout, like userRlPackage2, so bind's lookup for this id must find a
   * LinearLayout or a subclass.
   */
  @NonNull
  public final LinearLayout userRlPackage1;

  @NonNull
  public final LinearLayout userRlPackage2;

  @NonNull
  public final RelativeLayout userRlPayContent;

  @NonNull
  public final TextView userTextAlipay;

  @NonNull
  public final TextView userTextAmount;

  @NonNull
  public final TextView userTextDescription1;

  @NonNull
  public final TextView userTextDescription2;

  @NonNull
  public final TextView userTextPackage1;

  @NonNull
  public final TextView userTextPackage1SkuName;

  @NonNull
  public final TextView userTextPackage2;

  @NonNull
  public final TextView userTextPackage2SkuName;

  @NonNull
  public final TextView userTextPayCountdown;

  @NonNull
  public final TextView userTextPaySuccess;

  @NonNull
  public final TextView userTextPrice1;

  @NonNull
  public final TextView userTextPrice2;

  @NonNull
  public final TextView userTextPriceSymbol1;

  @NonNull
  public final TextView userTextPriceSymbol2;

  @NonNull
  public final TextView userTextTitle;

  @NonNull
  public final TextView userTextWechatpay;

  /**
   * These four ImageView fields end the list. Their lookups run last in bind, so a missing one is
   * reported only after all earlier ids were found.
   */
  @NonNull
  public final ImageView userViewImgGroup693;

  @NonNull
  public final ImageView userViewImgGroup694;

  @NonNull
  public final ImageView userViewImgGroup695;

  @NonNull
  public final ImageView userViewImgGroup696;

  /**
   * Only stores its arguments and does no checks of its own, relying on bind to pass non-null
   * views. The parameter order must match bind's call exactly: many parameters share a type, so
   * two swapped TextViews would still type-check and quietly bind the wrong views.
   */
  private FragmentUserLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView customerText,
      @NonNull FrameLayout loginFlQrcodeContent, @NonNull ImageView loginImgScanSuccess,
      @NonNull LinearLayout loginLlNetWorkState2, @NonNull LinearLayout loginLlScanSuccess,
      @NonNull LinearLayout loginLlSuccess, @NonNull LinearLayout loginLlSuccess2,
      @NonNull QRCodeView loginQrcodeView, @NonNull TextView loginTextAppName,
      @NonNull TextView loginTextDesc, @NonNull TextView loginTextNetWorkState,
      @NonNull TextView loginTextNetWorkState2, @NonNull TextView loginTextReScanCode,
      @NonNull TextView loginTextRetry, @NonNull TextView loginTextScanSuccess,
      @NonNull TextView loginTextSystemTimeError, @NonNull TextView loginUserCenterTextDeviceId,
      @NonNull TextView loginUserCenterTextExitLogin, @NonNull ShapeableImageView loginUserImgPhoto,
      @NonNull ShapeableImageView loginUserImgPhoto2,
      @NonNull FrameLayout loginUserImgPhotoLayout, @NonNull ImageView loginUserImgVipTag,
      @NonNull RelativeLayout loginUserRlInfoContent,
      @NonNull TextView loginUserTextAccountState2, @NonNull TextView loginUserTextName,
      @NonNull TextView loginUserTextName2, @NonNull TextView loginUserTextRights,
      @NonNull TextView loginUserTextRightsState2, @NonNull TextView loginUserTextRightsState3,
      @NonNull TextView loginUserTextTime, @NonNull LinearLayout popUserLlLayout,
      @NonNull FrameLayout userFlAliPayType, @NonNull FrameLayout userFlPayExpired,
      @NonNull FrameLayout userFlWechatPayType, @NonNull ImageView userImgAlipay,
      @NonNull ImageView userImgBack, @NonNull ImageView userImgPayCode,
      @NonNull ImageView userImgPayExpired, @NonNull ImageView userImgPaySelect1,
      @NonNull ImageView userImgPaySelect2, @NonNull ImageView userImgWechatpay,
      @NonNull LinearLayout userLayoutPrice1, @NonNull LinearLayout userLayoutPrice2,
      @NonNull LinearLayout userLlAliPayType, @NonNull LinearLayout userLlContent,
      @NonNull LinearLayout userLlHandoffPayType, @NonNull LinearLayout userLlPayCodeLayout,
      @NonNull LinearLayout userLlPaySuccessLayout, @NonNull LinearLayout userLlScanPay,
      @NonNull LinearLayout userLlWechatPayType, @NonNull ImageView userLoginImgLoading,
      @NonNull ImageView userLoginImgLoading2, @NonNull ImageView userLoginImgRightsCode2,
      @NonNull TextView userPayTextRefreshCode, @NonNull RelativeLayout userRlGoodsInfo1,
      @NonNull RelativeLayout userRlGoodsInfo2, @NonNull LinearLayout userRlPackage1,
      @NonNull LinearLayout userRlPackage2, @NonNull RelativeLayout userRlPayContent,
      @NonNull TextView userTextAlipay, @NonNull TextView userTextAmount,
      @NonNull TextView userTextDescription1, @NonNull TextView userTextDescription2,
      @NonNull TextView userTextPackage1, @NonNull TextView userTextPackage1SkuName,
      @NonNull TextView userTextPackage2, @NonNull TextView userTextPackage2SkuName,
      @NonNull TextView userTextPayCountdown, @NonNull TextView userTextPaySuccess,
      @NonNull TextView userTextPrice1, @NonNull TextView userTextPrice2,
      @NonNull TextView userTextPriceSymbol1, @NonNull TextView userTextPriceSymbol2,
      @NonNull TextView userTextTitle, @NonNull TextView userTextWechatpay,
      @NonNull ImageView userViewImgGroup693, @NonNull ImageView userViewImgGroup694,
      @NonNull ImageView userViewImgGroup695, @NonNull ImageView userViewImgGroup696) {
    this.rootView = rootView;
    this.customerText = customerText;
    this.loginFlQrcodeContent = loginFlQrcodeContent;
    this.loginImgScanSuccess = loginImgScanSuccess;
    this.loginLlNetWorkState2 = loginLlNetWorkState2;
    this.loginLlScanSuccess = loginLlScanSuccess;
    this.loginLlSuccess = loginLlSuccess;
    this.loginLlSuccess2 = loginLlSuccess2;
    this.loginQrcodeView = loginQrcodeView;
    this.loginTextAppName = loginTextAppName;
    this.loginTextDesc = loginTextDesc;
    this.loginTextNetWorkState = loginTextNetWorkState;
    this.loginTextNetWorkState2 = loginTextNetWorkState2;
    this.loginTextReScanCode = loginTextReScanCode;
    this.loginTextRetry = loginTextRetry;
    this.loginTextScanSuccess = loginTextScanSuccess;
    this.loginTextSystemTimeError = loginTextSystemTimeError;
    this.loginUserCenterTextDeviceId = loginUserCenterTextDeviceId;
    this.loginUserCenterTextExitLogin = loginUserCenterTextExitLogin;
    this.loginUserImgPhoto = loginUserImgPhoto;
    this.loginUserImgPhoto2 = loginUserImgPhoto2;
    this.loginUserImgPhotoLayout = loginUserImgPhotoLayout;
    this.loginUserImgVipTag = loginUserImgVipTag;
    this.loginUserRlInfoContent = loginUserRlInfoContent;
    this.loginUserTextAccountState2 = loginUserTextAccountState2;
    this.loginUserTextName = loginUserTextName;
    this.loginUserTextName2 = loginUserTextName2;
    this.loginUserTextRights = loginUserTextRights;
    this.loginUserTextRightsState2 = loginUserTextRightsState2;
    this.loginUserTextRightsState3 = loginUserTextRightsState3;
    this.loginUserTextTime = loginUserTextTime;
    this.popUserLlLayout = popUserLlLayout;
    this.userFlAliPayType = userFlAliPayType;
    this.userFlPayExpired = userFlPayExpired;
    this.userFlWechatPayType = userFlWechatPayType;
    this.userImgAlipay = userImgAlipay;
    this.userImgBack = userImgBack;
    this.userImgPayCode = userImgPayCode;
    this.userImgPayExpired = userImgPayExpired;
    this.userImgPaySelect1 = userImgPaySelect1;
    this.userImgPaySelect2 = userImgPaySelect2;
    this.userImgWechatpay = userImgWechatpay;
    this.userLayoutPrice1 = userLayoutPrice1;
    this.userLayoutPrice2 = userLayoutPrice2;
    this.userLlAliPayType = userLlAliPayType;
    this.userLlContent = userLlContent;
    this.userLlHandoffPayType = userLlHandoffPayType;
    this.userLlPayCodeLayout = userLlPayCodeLayout;
    this.userLlPaySuccessLayout = userLlPaySuccessLayout;
    this.userLlScanPay = userLlScanPay;
    this.userLlWechatPayType = userLlWechatPayType;
    this.userLoginImgLoading = userLoginImgLoading;
    this.userLoginImgLoading2 = userLoginImgLoading2;
    this.userLoginImgRightsCode2 = userLoginImgRightsCode2;
    this.userPayTextRefreshCode = userPayTextRefreshCode;
    this.userRlGoodsInfo1 = userRlGoodsInfo1;
    this.userRlGoodsInfo2 = userRlGoodsInfo2;
    this.userRlPackage1 = userRlPackage1;
    this.userRlPackage2 = userRlPackage2;
    this.userRlPayContent = userRlPayContent;
    this.userTextAlipay = userTextAlipay;
    this.userTextAmount = userTextAmount;
    this.userTextDescription1 = userTextDescription1;
    this.userTextDescription2 = userTextDescription2;
    this.userTextPackage1 = userTextPackage1;
    this.userTextPackage1SkuName = userTextPackage1SkuName;
    this.userTextPackage2 = userTextPackage2;
    this.userTextPackage2SkuName = userTextPackage2SkuName;
    this.userTextPayCountdown = userTextPayCountdown;
    this.userTextPaySuccess = userTextPaySuccess;
    this.userTextPrice1 = userTextPrice1;
    this.userTextPrice2 = userTextPrice2;
    this.userTextPriceSymbol1 = userTextPriceSymbol1;
    this.userTextPriceSymbol2 = userTextPriceSymbol2;
    this.userTextTitle = userTextTitle;
    this.userTextWechatpay = userTextWechatpay;
    this.userViewImgGroup693 = userViewImgGroup693;
    this.userViewImgGroup694 = userViewImgGroup694;
    this.userViewImgGroup695 = userViewImgGroup695;
    this.userViewImgGroup696 = userViewImgGroup696;
  }

  /**
   * Returns the stored root with no lookup. The return type LinearLayout narrows ViewBinding's
   * View, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent. With a null parent, LayoutInflater creates no LayoutParams for the
   * root, so the root's layout_ attributes from the XML are dropped until the view is added
   * somewhere with parameters.
   */
  @NonNull
  public static FragmentUserLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with attachToParent set to false, so the three-argument overload never calls
    // addView on the null parent.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because the method calls parent.addView on it.
   * With false, parent may be null and is used only by the inflater.
   */
  @NonNull
  public static FragmentUserLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater, even when attaching, makes the inflater use parent only to
    // build the root's LayoutParams and return the new tree's root rather than the parent. The
    // attach happens below instead. Example: with attachToParent true, this call returns the
    // layout's root, which is then added to parent.
    View root = inflater.inflate(R.layout.fragment_user_login, parent, false);
    // The attach runs before bind. If a lookup then fails, the new tree stays added to parent,
    // because bind throws only after addView has run.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the root returned by the inflater, so its type and id checks apply to both
    // inflate paths in the same way.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a LinearLayout and whose descendants carry every required
   * id with the expected class, so it can bind a tree inflated elsewhere. Lookups run in the order
   * written, and the method either returns a fully populated binding or throws.
   */
  @NonNull
  public static FragmentUserLoginBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // A break to this label skips the constructor call at the end of the block. Control then
    // reaches the exception code after the block, which the successful path never reaches because
    // it returns from inside.
    missingId: {
      // id is written before every lookup and never reset, which is what lets its value at the
      // exit point identify the failed view. Any new lookup must follow this assign-then-check
      // pattern to be reported correctly.
      id = R.id.customer_text;
      // ViewBindings.findChildViewById searches the descendants of rootView and skips rootView
      // itself. Its generic return type turns the assignment into an implicit cast, so a view with
      // this id but another class raises ClassCastException here, not the missing-view exception.
      TextView customerText = ViewBindings.findChildViewById(rootView, id);
      // A null result means no descendant carries this id. Breaking here aborts the whole bind, so
      // a partly filled binding is never created.
      if (customerText == null) {
        break missingId;
      }

      // Each later lookup repeats the same assign, find and check steps, and only the id and the
      // requested class differ.
      id = R.id.login_fl_qrcode_content;
      FrameLayout loginFlQrcodeContent = ViewBindings.findChildViewById(rootView, id);
      if (loginFlQrcodeContent == null) {
        break missingId;
      }

      id = R.id.login_img_scan_success;
      ImageView loginImgScanSuccess = ViewBindings.findChildViewById(rootView, id);
      if (loginImgScanSuccess == null) {
        break missingId;
      }

      id = R.id.login_ll_net_work_state2;
      LinearLayout loginLlNetWorkState2 = ViewBindings.findChildViewById(rootView, id);
      if (loginLlNetWorkState2 == null) {
        break missingId;
      }

      id = R.id.login_ll_scan_success;
      LinearLayout loginLlScanSuccess = ViewBindings.findChildViewById(rootView, id);
      if (loginLlScanSuccess == null) {
        break missingId;
      }

      id = R.id.login_ll_success;
      LinearLayout loginLlSuccess = ViewBindings.findChildViewById(rootView, id);
      if (loginLlSuccess == null) {
        break missingId;
      }

      id = R.id.login_ll_success2;
      LinearLayout loginLlSuccess2 = ViewBindings.findChildViewById(rootView, id);
      if (loginLlSuccess2 == null) {
        break missingId;
      }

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

      id = R.id.login_text_net_work_state2;
      TextView loginTextNetWorkState2 = ViewBindings.findChildViewById(rootView, id);
      if (loginTextNetWorkState2 == null) {
        break missingId;
      }

      id = R.id.login_text_re_scan_code;
      TextView loginTextReScanCode = ViewBindings.findChildViewById(rootView, id);
      if (loginTextReScanCode == null) {
        break missingId;
      }

      id = R.id.login_text_retry;
      TextView loginTextRetry = ViewBindings.findChildViewById(rootView, id);
      if (loginTextRetry == null) {
        break missingId;
      }

      id = R.id.login_text_scan_success;
      TextView loginTextScanSuccess = ViewBindings.findChildViewById(rootView, id);
      if (loginTextScanSuccess == null) {
        break missingId;
      }

      id = R.id.login_text_system_time_error;
      TextView loginTextSystemTimeError = ViewBindings.findChildViewById(rootView, id);
      if (loginTextSystemTimeError == null) {
        break missingId;
      }

      id = R.id.login_user_center_text_device_id;
      TextView loginUserCenterTextDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (loginUserCenterTextDeviceId == null) {
        break missingId;
      }

      id = R.id.login_user_center_text_exit_login;
      TextView loginUserCenterTextExitLogin = ViewBindings.findChildViewById(rootView, id);
      if (loginUserCenterTextExitLogin == null) {
        break missingId;
      }

      id = R.id.login_user_img_photo;
      // The requested type here is ShapeableImageView, so a plain ImageView under this id fails
      // the implicit cast.
      ShapeableImageView loginUserImgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (loginUserImgPhoto == null) {
        break missingId;
      }

      id = R.id.login_user_img_photo2;
      ShapeableImageView loginUserImgPhoto2 = ViewBindings.findChildViewById(rootView, id);
      if (loginUserImgPhoto2 == null) {
        break missingId;
      }

      id = R.id.login_user_img_photo_layout;
      FrameLayout loginUserImgPhotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginUserImgPhotoLayout == null) {
        break missingId;
      }

      id = R.id.login_user_img_vip_tag;
      ImageView loginUserImgVipTag = ViewBindings.findChildViewById(rootView, id);
      if (loginUserImgVipTag == null) {
        break missingId;
      }

      id = R.id.login_user_rl_info_content;
      RelativeLayout loginUserRlInfoContent = ViewBindings.findChildViewById(rootView, id);
      if (loginUserRlInfoContent == null) {
        break missingId;
      }

      id = R.id.login_user_text_account_state2;
      TextView loginUserTextAccountState2 = ViewBindings.findChildViewById(rootView, id);
      if (loginUserTextAccountState2 == null) {
        break missingId;
      }

      id = R.id.login_user_text_name;
      TextView loginUserTextName = ViewBindings.findChildViewById(rootView, id);
      if (loginUserTextName == null) {
        break missingId;
      }

      id = R.id.login_user_text_name2;
      TextView loginUserTextName2 = ViewBindings.findChildViewById(rootView, id);
      if (loginUserTextName2 == null) {
        break missingId;
      }

      id = R.id.login_user_text_rights;
      TextView loginUserTextRights = ViewBindings.findChildViewById(rootView, id);
      if (loginUserTextRights == null) {
        break missingId;
      }

      id = R.id.login_user_text_rights_state2;
      TextView loginUserTextRightsState2 = ViewBindings.findChildViewById(rootView, id);
      if (loginUserTextRightsState2 == null) {
        break missingId;
      }

      id = R.id.login_user_text_rights_state3;
      TextView loginUserTextRightsState3 = ViewBindings.findChildViewById(rootView, id);
      if (loginUserTextRightsState3 == null) {
        break missingId;
      }

      // This is the last login-prefixed lookup. The root is taken next, between the two groups,
      // which only matters for which exception a broken layout raises first.
      id = R.id.login_user_text_time;
      TextView loginUserTextTime = ViewBindings.findChildViewById(rootView, id);
      if (loginUserTextTime == null) {
        break missingId;
      }

      // The root is cast here instead of looked up, because findChildViewById does not match the
      // root view. If rootView is not a LinearLayout, this cast throws ClassCastException at this
      // point, after the earlier lookups succeeded and before the remaining ones run.
      LinearLayout popUserLlLayout = (LinearLayout) rootView;

      // The user-prefixed lookups follow the same pattern. A layout missing both a login id and a
      // user id reports the login one, because the first failure stops the block.
      id = R.id.user_fl_ali_pay_type;
      FrameLayout userFlAliPayType = ViewBindings.findChildViewById(rootView, id);
      if (userFlAliPayType == null) {
        break missingId;
      }

      id = R.id.user_fl_pay_expired;
      FrameLayout userFlPayExpired = ViewBindings.findChildViewById(rootView, id);
      if (userFlPayExpired == null) {
        break missingId;
      }

      id = R.id.user_fl_wechat_pay_type;
      FrameLayout userFlWechatPayType = ViewBindings.findChildViewById(rootView, id);
      if (userFlWechatPayType == null) {
        break missingId;
      }

      id = R.id.user_img_alipay;
      ImageView userImgAlipay = ViewBindings.findChildViewById(rootView, id);
      if (userImgAlipay == null) {
        break missingId;
      }

      id = R.id.user_img_back;
      ImageView userImgBack = ViewBindings.findChildViewById(rootView, id);
      if (userImgBack == null) {
        break missingId;
      }

      id = R.id.user_img_pay_code;
      ImageView userImgPayCode = ViewBindings.findChildViewById(rootView, id);
      if (userImgPayCode == null) {
        break missingId;
      }

      id = R.id.user_img_pay_expired;
      ImageView userImgPayExpired = ViewBindings.findChildViewById(rootView, id);
      if (userImgPayExpired == null) {
        break missingId;
      }

      id = R.id.user_img_pay_select1;
      ImageView userImgPaySelect1 = ViewBindings.findChildViewById(rootView, id);
      if (userImgPaySelect1 == null) {
        break missingId;
      }

      id = R.id.user_img_pay_select2;
      ImageView userImgPaySelect2 = ViewBindings.findChildViewById(rootView, id);
      if (userImgPaySelect2 == null) {
        break missingId;
      }

      id = R.id.user_img_wechatpay;
      ImageView userImgWechatpay = ViewBindings.findChildViewById(rootView, id);
      if (userImgWechatpay == null) {
        break missingId;
      }

      id = R.id.user_layout_price1;
      LinearLayout userLayoutPrice1 = ViewBindings.findChildViewById(rootView, id);
      if (userLayoutPrice1 == null) {
        break missingId;
      }

      id = R.id.user_layout_price2;
      LinearLayout userLayoutPrice2 = ViewBindings.findChildViewById(rootView, id);
      if (userLayoutPrice2 == null) {
        break missingId;
      }

      id = R.id.user_ll_ali_pay_type;
      LinearLayout userLlAliPayType = ViewBindings.findChildViewById(rootView, id);
      if (userLlAliPayType == null) {
        break missingId;
      }

      id = R.id.user_ll_content;
      LinearLayout userLlContent = ViewBindings.findChildViewById(rootView, id);
      if (userLlContent == null) {
        break missingId;
      }

      id = R.id.user_ll_handoff_pay_type;
      LinearLayout userLlHandoffPayType = ViewBindings.findChildViewById(rootView, id);
      if (userLlHandoffPayType == null) {
        break missingId;
      }

      id = R.id.user_ll_pay_code_layout;
      LinearLayout userLlPayCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (userLlPayCodeLayout == null) {
        break missingId;
      }

      id = R.id.user_ll_pay_success_layout;
      LinearLayout userLlPaySuccessLayout = ViewBindings.findChildViewById(rootView, id);
      if (userLlPaySuccessLayout == null) {
        break missingId;
      }

      id = R.id.user_ll_scan_pay;
      LinearLayout userLlScanPay = ViewBindings.findChildViewById(rootView, id);
      if (userLlScanPay == null) {
        break missingId;
      }

      id = R.id.user_ll_wechat_pay_type;
      LinearLayout userLlWechatPayType = ViewBindings.findChildViewById(rootView, id);
      if (userLlWechatPayType == null) {
        break missingId;
      }

      id = R.id.user_login_img_loading;
      ImageView userLoginImgLoading = ViewBindings.findChildViewById(rootView, id);
      if (userLoginImgLoading == null) {
        break missingId;
      }

      id = R.id.user_login_img_loading2;
      ImageView userLoginImgLoading2 = ViewBindings.findChildViewById(rootView, id);
      if (userLoginImgLoading2 == null) {
        break missingId;
      }

      id = R.id.user_login_img_rights_code2;
      ImageView userLoginImgRightsCode2 = ViewBindings.findChildViewById(rootView, id);
      if (userLoginImgRightsCode2 == null) {
        break missingId;
      }

      id = R.id.user_pay_text_refresh_code;
      TextView userPayTextRefreshCode = ViewBindings.findChildViewById(rootView, id);
      if (userPayTextRefreshCode == null) {
        break missingId;
      }

      id = R.id.user_rl_goods_info1;
      RelativeLayout userRlGoodsInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (userRlGoodsInfo1 == null) {
        break missingId;
      }

      id = R.id.user_rl_goods_info2;
      RelativeLayout userRlGoodsInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (userRlGoodsInfo2 == null) {
        break missingId;
      }

      id = R.id.user_rl_package1;
      LinearLayout userRlPackage1 = ViewBindings.findChildViewById(rootView, id);
      if (userRlPackage1 == null) {
        break missingId;
      }

      id = R.id.user_rl_package2;
      LinearLayout userRlPackage2 = ViewBindings.findChildViewById(rootView, id);
      if (userRlPackage2 == null) {
        break missingId;
      }

      id = R.id.user_rl_pay_content;
      RelativeLayout userRlPayContent = ViewBindings.findChildViewById(rootView, id);
      if (userRlPayContent == null) {
        break missingId;
      }

      id = R.id.user_text_alipay;
      TextView userTextAlipay = ViewBindings.findChildViewById(rootView, id);
      if (userTextAlipay == null) {
        break missingId;
      }

      id = R.id.user_text_amount;
      TextView userTextAmount = ViewBindings.findChildViewById(rootView, id);
      if (userTextAmount == null) {
        break missingId;
      }

      id = R.id.user_text_description1;
      TextView userTextDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (userTextDescription1 == null) {
        break missingId;
      }

      id = R.id.user_text_description2;
      TextView userTextDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (userTextDescription2 == null) {
        break missingId;
      }

      id = R.id.user_text_package1;
      TextView userTextPackage1 = ViewBindings.findChildViewById(rootView, id);
      if (userTextPackage1 == null) {
        break missingId;
      }

      id = R.id.user_text_package1_sku_name;
      TextView userTextPackage1SkuName = ViewBindings.findChildViewById(rootView, id);
      if (userTextPackage1SkuName == null) {
        break missingId;
      }

      id = R.id.user_text_package2;
      TextView userTextPackage2 = ViewBindings.findChildViewById(rootView, id);
      if (userTextPackage2 == null) {
        break missingId;
      }

      id = R.id.user_text_package2_sku_name;
      TextView userTextPackage2SkuName = ViewBindings.findChildViewById(rootView, id);
      if (userTextPackage2SkuName == null) {
        break missingId;
      }

      id = R.id.user_text_pay_countdown;
      TextView userTextPayCountdown = ViewBindings.findChildViewById(rootView, id);
      if (userTextPayCountdown == null) {
        break missingId;
      }

      id = R.id.user_text_pay_success;
      TextView userTextPaySuccess = ViewBindings.findChildViewById(rootView, id);
      if (userTextPaySuccess == null) {
        break missingId;
      }

      id = R.id.user_text_price1;
      TextView userTextPrice1 = ViewBindings.findChildViewById(rootView, id);
      if (userTextPrice1 == null) {
        break missingId;
      }

      id = R.id.user_text_price2;
      TextView userTextPrice2 = ViewBindings.findChildViewById(rootView, id);
      if (userTextPrice2 == null) {
        break missingId;
      }

      id = R.id.user_text_price_symbol1;
      TextView userTextPriceSymbol1 = ViewBindings.findChildViewById(rootView, id);
      if (userTextPriceSymbol1 == null) {
        break missingId;
      }

      id = R.id.user_text_price_symbol2;
      TextView userTextPriceSymbol2 = ViewBindings.findChildViewById(rootView, id);
      if (userTextPriceSymbol2 == null) {
        break missingId;
      }

      id = R.id.user_text_title;
      TextView userTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (userTextTitle == null) {
        break missingId;
      }

      id = R.id.user_text_wechatpay;
      TextView userTextWechatpay = ViewBindings.findChildViewById(rootView, id);
      if (userTextWechatpay == null) {
        break missingId;
      }

      id = R.id.user_view_img_group693;
      ImageView userViewImgGroup693 = ViewBindings.findChildViewById(rootView, id);
      if (userViewImgGroup693 == null) {
        break missingId;
      }

      id = R.id.user_view_img_group694;
      ImageView userViewImgGroup694 = ViewBindings.findChildViewById(rootView, id);
      if (userViewImgGroup694 == null) {
        break missingId;
      }

      id = R.id.user_view_img_group695;
      ImageView userViewImgGroup695 = ViewBindings.findChildViewById(rootView, id);
      if (userViewImgGroup695 == null) {
        break missingId;
      }

      // This is the final lookup. Reaching the return below shows that all required ids were
      // present with the expected classes.
      id = R.id.user_view_img_group696;
      ImageView userViewImgGroup696 = ViewBindings.findChildViewById(rootView, id);
      if (userViewImgGroup696 == null) {
        break missingId;
      }

      // Arguments go to the private constructor by position. The cast of rootView here cannot
      // fail, since the same cast already succeeded above, and popUserLlLayout passes that same
      // reference again.
      return new FragmentUserLoginBinding((LinearLayout) rootView, customerText,
          loginFlQrcodeContent, loginImgScanSuccess, loginLlNetWorkState2, loginLlScanSuccess,
          loginLlSuccess, loginLlSuccess2, loginQrcodeView, loginTextAppName, loginTextDesc,
          loginTextNetWorkState, loginTextNetWorkState2, loginTextReScanCode, loginTextRetry,
          loginTextScanSuccess, loginTextSystemTimeError, loginUserCenterTextDeviceId,
          loginUserCenterTextExitLogin, loginUserImgPhoto, loginUserImgPhoto2,
          loginUserImgPhotoLayout, loginUserImgVipTag, loginUserRlInfoContent,
          loginUserTextAccountState2, loginUserTextName, loginUserTextName2, loginUserTextRights,
          loginUserTextRightsState2, loginUserTextRightsState3, loginUserTextTime,
          popUserLlLayout, userFlAliPayType, userFlPayExpired, userFlWechatPayType, userImgAlipay,
          userImgBack, userImgPayCode, userImgPayExpired, userImgPaySelect1, userImgPaySelect2,
          userImgWechatpay, userLayoutPrice1, userLayoutPrice2, userLlAliPayType, userLlContent,
          userLlHandoffPayType, userLlPayCodeLayout, userLlPaySuccessLayout, userLlScanPay,
          userLlWechatPayType, userLoginImgLoading, userLoginImgLoading2, userLoginImgRightsCode2,
          userPayTextRefreshCode, userRlGoodsInfo1, userRlGoodsInfo2, userRlPackage1,
          userRlPackage2, userRlPayContent, userTextAlipay, userTextAmount, userTextDescription1,
          userTextDescription2, userTextPackage1, userTextPackage1SkuName, userTextPackage2,
          userTextPackage2SkuName, userTextPayCountdown, userTextPaySuccess, userTextPrice1,
          userTextPrice2, userTextPriceSymbol1, userTextPriceSymbol2, userTextTitle,
          userTextWechatpay, userViewImgGroup693, userViewImgGroup694, userViewImgGroup695,
          userViewImgGroup696);
    }
    // Reached only through a break, so id holds the id of the failed lookup. getResourceName turns
    // the integer into its full package:type/entry name. Example: if customer_text is found but
    // login_fl_qrcode_content is not, id equals R.id.login_fl_qrcode_content and the name ends in
    // id/login_fl_qrcode_content.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, while a wrong view class surfaces as a
    // ClassCastException, so callers that catch only one type miss the other case. concat appends
    // the resource name to the fixed prefix to form the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
