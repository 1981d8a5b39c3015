/*
 * Holds typed references to the views of the general_fragment_user_login layout, so callers reach
 * each one through a field instead of their own findViewById calls. Callers get an instance from
 * inflate, which creates the layout's views and hands their root to bind, or they call bind
 * directly on a view tree that already exists. bind looks up each required ID in a fixed order and
 * stops at the first one it cannot find. Otherwise it passes every view to the private
 * constructor, which only stores them. The instance keeps no state beyond these final references.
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
 * Implements ViewBinding so that code written against that interface can ask for the root through
 * getRoot. Every public field is final and is set once, by the private constructor.
 */
public final class GeneralFragmentUserLoginBinding implements ViewBinding {
  /**
   * Top view of the bound tree. bind casts it to LinearLayout, so the layout's root must be a
   * LinearLayout or bind throws ClassCastException and no instance is created.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field, this is never null after construction. bind breaks to its error path
   * on any failed lookup, and the constructor is private, so bind is the only way to build an
   * instance.
   */
  @NonNull
  public final TextView customerText;

  @NonNull
  public final ImageView ktvLogo;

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
   * Typed as QRCodeView, so the view under login_qrcode_view must be that class or a subclass. Any
   * other view type makes the assignment in bind fail with ClassCastException.
   */
  @NonNull
  public final QRCodeView loginQrcodeView;

  @NonNull
  public final TextView loginTextAppName;

  @NonNull
  public final TextView loginTextDesc;

  /**
   * loginTextNetWorkState and loginTextNetWorkState2 are bound from distinct IDs. The suffix 2
   * marks a separate view, not a second reference to the first.
   */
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
   * A ShapeableImageView field needs that Material component in the layout. A plain ImageView
   * under the same ID would fail the cast in bind.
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
  public final LinearLayout loginUserLayoutCollect;

  @NonNull
  public final LinearLayout loginUserRlInfoContent;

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
   * Refers to the same object as rootView. bind assigns it from the cast root instead of searching
   * for it, so visibility or listener changes made through either name affect the whole layout.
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
  public final ImageView userImgPayCode;

  @NonNull
  public final ImageView userImgPayExpired;

  @NonNull
  public final ImageView userImgPaySelect1;

  @NonNull
  public final ImageView userImgPaySelect2;

  @NonNull
  public final ImageView userImgWechatpay;

  /**
   * user_layout_price1 and user_layout_price2 are separate lookups. The numbered fields throughout
   * the user group are distinct views, and nothing in this class ties a pair together.
   */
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

  /**
   * The two loading ImageView fields are separate views. This class sets no image on either, so
   * any content comes from the layout or from callers.
   */
  @NonNull
  public final ImageView userLoginImgLoading;

  @NonNull
  public final ImageView userLoginImgLoading2;

  @NonNull
  public final ImageView userLoginImgRightsCode2;

  @NonNull
  public final TextView userPayTextRefreshCode;

  /**
   * Typed RelativeLayout, while the similarly prefixed userRlPackage1 and userRlPackage2 are
   * LinearLayout. The declaration decides the type, not the prefix in a name.
   */
  @NonNull
  public final RelativeLayout userRlGoodsInfo1;

  @NonNull
  public final RelativeLayout userRlGoodsInfo2;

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
  public final TextView userTextWechatpay;

  /**
   * The four userViewImgGroup fields are plain ImageView references. They are found by IDs that
   * differ only in their numeric suffix.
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
   * Stores each argument unchanged in the field of the same name and does no checks of its own. It
   * is private so that only bind can call it, after every lookup has been verified. The parameter
   * order must match the argument list at the end of bind exactly: many neighbouring parameters
   * share a type, so a swap would still compile and silently bind the wrong view.
   */
  private GeneralFragmentUserLoginBinding(@NonNull LinearLayout rootView,
      @NonNull TextView customerText, @NonNull ImageView ktvLogo,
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
      @NonNull LinearLayout loginUserLayoutCollect, @NonNull LinearLayout loginUserRlInfoContent,
      @NonNull TextView loginUserTextAccountState2, @NonNull TextView loginUserTextName,
      @NonNull TextView loginUserTextName2, @NonNull TextView loginUserTextRights,
      @NonNull TextView loginUserTextRightsState2, @NonNull TextView loginUserTextRightsState3,
      @NonNull TextView loginUserTextTime, @NonNull LinearLayout popUserLlLayout,
      @NonNull FrameLayout userFlAliPayType, @NonNull FrameLayout userFlPayExpired,
      @NonNull FrameLayout userFlWechatPayType, @NonNull ImageView userImgAlipay,
      @NonNull ImageView userImgPayCode, @NonNull ImageView userImgPayExpired,
      @NonNull ImageView userImgPaySelect1, @NonNull ImageView userImgPaySelect2,
      @NonNull ImageView userImgWechatpay, @NonNull LinearLayout userLayoutPrice1,
      @NonNull LinearLayout userLayoutPrice2, @NonNull LinearLayout userLlAliPayType,
      @NonNull LinearLayout userLlContent, @NonNull LinearLayout userLlHandoffPayType,
      @NonNull LinearLayout userLlPayCodeLayout, @NonNull LinearLayout userLlPaySuccessLayout,
      @NonNull LinearLayout userLlScanPay, @NonNull LinearLayout userLlWechatPayType,
      @NonNull ImageView userLoginImgLoading, @NonNull ImageView userLoginImgLoading2,
      @NonNull ImageView userLoginImgRightsCode2, @NonNull TextView userPayTextRefreshCode,
      @NonNull RelativeLayout userRlGoodsInfo1, @NonNull RelativeLayout userRlGoodsInfo2,
      @NonNull LinearLayout userRlPackage1, @NonNull LinearLayout userRlPackage2,
      @NonNull RelativeLayout userRlPayContent, @NonNull TextView userTextAlipay,
      @NonNull TextView userTextAmount, @NonNull TextView userTextDescription1,
      @NonNull TextView userTextDescription2, @NonNull TextView userTextPackage1,
      @NonNull TextView userTextPackage1SkuName, @NonNull TextView userTextPackage2,
      @NonNull TextView userTextPackage2SkuName, @NonNull TextView userTextPayCountdown,
      @NonNull TextView userTextPaySuccess, @NonNull TextView userTextPrice1,
      @NonNull TextView userTextPrice2, @NonNull TextView userTextPriceSymbol1,
      @NonNull TextView userTextPriceSymbol2, @NonNull TextView userTextWechatpay,
      @NonNull ImageView userViewImgGroup693, @NonNull ImageView userViewImgGroup694,
      @NonNull ImageView userViewImgGroup695, @NonNull ImageView userViewImgGroup696) {
    this.rootView = rootView;
    this.customerText = customerText;
    this.ktvLogo = ktvLogo;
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
    this.loginUserLayoutCollect = loginUserLayoutCollect;
    this.loginUserRlInfoContent = loginUserRlInfoContent;
    this.loginUserTextAccountState2 = loginUserTextAccountState2;
    this.loginUserTextName = loginUserTextName;
    this.loginUserTextName2 = loginUserTextName2;
    this.loginUserTextRights = loginUserTextRights;
    this.loginUserTextRightsState2 = loginUserTextRightsState2;
    this.loginUserTextRightsState3 = loginUserTextRightsState3;
    this.loginUserTextTime = loginUserTextTime;
    // Receives the same reference as rootView, because bind passes the cast root in both
    // positions.
    this.popUserLlLayout = popUserLlLayout;
    this.userFlAliPayType = userFlAliPayType;
    this.userFlPayExpired = userFlPayExpired;
    this.userFlWechatPayType = userFlWechatPayType;
    this.userImgAlipay = userImgAlipay;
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
    this.userTextWechatpay = userTextWechatpay;
    this.userViewImgGroup693 = userViewImgGroup693;
    this.userViewImgGroup694 = userViewImgGroup694;
    this.userViewImgGroup695 = userViewImgGroup695;
    this.userViewImgGroup696 = userViewImgGroup696;
  }

  /**
   * Satisfies ViewBinding with the narrower LinearLayout return type, so callers need no cast. The
   * result is the view that was passed to bind, which is also the layout root created by inflate.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching. The root's XML layout attributes are then not
   * resolved against any container, so a caller that later adds the root to one must supply layout
   * parameters itself.
   */
  @NonNull
  public static GeneralFragmentUserLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, which keeps the parent.addView branch in the other
    // overload from running.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent, the addView
   * call throws NullPointerException after the views have already been inflated.
   */
  @NonNull
  public static GeneralFragmentUserLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so the returned View is always the layout
    // root rather than the parent. A non-null parent still lets the inflater build layout
    // parameters for the root that suit the parent's type.
    View root = inflater.inflate(R.layout.general_fragment_user_login, parent, false);
    // Attaching by hand after inflation gives the same view tree as inflating with attach set,
    // while root keeps pointing at the new layout root that bind needs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding the root, not the parent, limits the lookups to the freshly inflated views. If a
    // required ID is missing after addView has run, the views stay attached to parent even though
    // bind then throws.
    return bind(root);
  }

  /**
   * Accepts any view tree and checks it against this layout's IDs. rootView must be a
   * LinearLayout, and every ID looked up below must exist beneath it as a view of the declared
   * type or a subclass.
   */
  @NonNull
  public static GeneralFragmentUserLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives one exit for every failed lookup. Each break leaves the block with
    // id still holding the ID that was not found, and control falls to the code after the block,
    // which reports it. Reaching the return inside the block means every lookup succeeded.
    missingId: {
      // id is assigned before each lookup, not after, so that on failure it names the view that
      // was missing. Reversing these two steps would report the previous ID instead.
      id = R.id.customer_text;
      // findChildViewById searches the descendants of rootView and returns null when no view
      // carries the ID. Its result is cast to the declared local type, so a view of the wrong
      // class fails here with ClassCastException rather than reaching the null check.
      TextView customerText = ViewBindings.findChildViewById(rootView, id);
      // Breaking at the first null means only the earliest missing ID in this order is reported.
      // For example, if both login_text_desc and user_text_amount were absent, the exception would
      // name only login_text_desc.
      if (customerText == null) {
        break missingId;
      }

      id = R.id.ktv_logo;
      ImageView ktvLogo = ViewBindings.findChildViewById(rootView, id);
      if (ktvLogo == null) {
        break missingId;
      }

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

      // The QRCodeView is checked like the standard widgets. bind only locates it; nothing here
      // calls any of its methods.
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

      id = R.id.login_user_layout_collect;
      LinearLayout loginUserLayoutCollect = ViewBindings.findChildViewById(rootView, id);
      if (loginUserLayoutCollect == null) {
        break missingId;
      }

      id = R.id.login_user_rl_info_content;
      LinearLayout loginUserRlInfoContent = ViewBindings.findChildViewById(rootView, id);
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

      // This is the last lookup before the root is taken, so every login-prefixed ID has been
      // verified by the time the cast below runs.
      id = R.id.login_user_text_time;
      TextView loginUserTextTime = ViewBindings.findChildViewById(rootView, id);
      if (loginUserTextTime == null) {
        break missingId;
      }

      // The root is taken by cast rather than by lookup because findChildViewById searches only
      // beneath rootView and never matches rootView itself. If the root is not a LinearLayout,
      // this throws ClassCastException, which leaves bind without the missing-ID message.
      LinearLayout popUserLlLayout = (LinearLayout) rootView;

      // The user-prefixed lookups follow, still in alphabetical order of field name. The first
      // missing ID reported therefore depends on that order, not on where the view sits in the
      // layout.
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

      // user_img_pay_select1 and user_img_pay_select2 are separate IDs. If a layout gave both
      // views the same ID, both fields would bind to the first match found.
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

      // A LinearLayout lookup accepts any LinearLayout subclass, because only the cast to the
      // declared type is checked.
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

      // user_rl_package1 is bound as LinearLayout despite the rl in its ID, while
      // user_rl_goods_info1 just above is a RelativeLayout. The field type must match the view
      // class in the layout, whatever the ID suggests.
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

      // Only the TextView is located here. This class sets no text on it, so callers fill it after
      // bind returns.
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

      // Last lookup; passing it means every required view was found with a compatible type.
      id = R.id.user_view_img_group696;
      ImageView userViewImgGroup696 = ViewBindings.findChildViewById(rootView, id);
      if (userViewImgGroup696 == null) {
        break missingId;
      }

      // Arguments must stay in the constructor's parameter order. rootView is cast again here and
      // passed both as the root and as popUserLlLayout, so those two fields refer to one view.
      return new GeneralFragmentUserLoginBinding((LinearLayout) rootView, customerText, ktvLogo,
          loginFlQrcodeContent, loginImgScanSuccess, loginLlNetWorkState2, loginLlScanSuccess,
          loginLlSuccess, loginLlSuccess2, loginQrcodeView, loginTextAppName, loginTextDesc,
          loginTextNetWorkState, loginTextNetWorkState2, loginTextReScanCode, loginTextRetry,
          loginTextScanSuccess, loginTextSystemTimeError, loginUserCenterTextDeviceId,
          loginUserCenterTextExitLogin, loginUserImgPhoto, loginUserImgPhoto2,
          loginUserImgPhotoLayout, loginUserImgVipTag, loginUserLayoutCollect,
          loginUserRlInfoContent, loginUserTextAccountState2, loginUserTextName,
          loginUserTextName2, loginUserTextRights, loginUserTextRightsState2,
          loginUserTextRightsState3, loginUserTextTime, popUserLlLayout, userFlAliPayType,
          userFlPayExpired, userFlWechatPayType, userImgAlipay, userImgPayCode, userImgPayExpired,
          userImgPaySelect1, userImgPaySelect2, userImgWechatpay, userLayoutPrice1, userLayoutPrice2,
          userLlAliPayType, userLlContent, userLlHandoffPayType, userLlPayCodeLayout,
          userLlPaySuccessLayout, userLlScanPay, userLlWechatPayType, userLoginImgLoading,
          userLoginImgLoading2, userLoginImgRightsCode2, userPayTextRefreshCode, userRlGoodsInfo1,
          userRlGoodsInfo2, userRlPackage1, userRlPackage2, userRlPayContent, userTextAlipay,
          userTextAmount, userTextDescription1, userTextDescription2, userTextPackage1,
          userTextPackage1SkuName, userTextPackage2, userTextPackage2SkuName, userTextPayCountdown,
          userTextPaySuccess, userTextPrice1, userTextPrice2, userTextPriceSymbol1,
          userTextPriceSymbol2, userTextWechatpay, userViewImgGroup693, userViewImgGroup694,
          userViewImgGroup695, userViewImgGroup696);
    }
    // Reached only through a break, with id holding the ID that failed. getResourceName turns it
    // into a full name of the form package:id/entry, for example ending in id/user_text_amount
    // when that view is absent, so the message names the layout entry instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned: a caller gets either every reference or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
