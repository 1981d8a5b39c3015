/*
 * Gives typed access to the views of the base_title_top layout, so callers can reach each one
 * without their own id lookups. Both inflate methods end in bind, and a caller holding an already
 * inflated root can call bind directly. bind looks up every required child by id in a fixed order
 * and throws when the first one is absent, so a returned binding has no null field. The root must
 * be a LinearLayout, and topMainL holds that same root object rather than a separate child.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;
import com.altevia.karaoke.view.ScrollTextViewTwo;
import com.altevia.karaoke.view.StrokeTextViewTwo;

/**
 * Every field is final and set once in the private constructor, which only bind calls, so the view
 * references never change after binding.
 */
public final class BaseTitleTopBinding implements ViewBinding {
  /**
   * The root of the inflated layout, handed out through getRoot; it stays private, so callers
   * reach it through the ViewBinding method.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final RelativeLayout netTextContainer;

  @NonNull
  public final ImageView networkImg;

  @NonNull
  public final StrokeTextViewTwo songInformationView;

  /**
   * A scrolling text view type from the app's own view package; the field name follows the layout
   * id srcoll_text as it stands.
   */
  @NonNull
  public final ScrollTextViewTwo srcollText;

  @NonNull
  public final LinearLayout tabImgBluetooth;

  @NonNull
  public final LinearLayout tabImgCollect;

  @NonNull
  public final LinearLayout tabImgElectricity;

  @NonNull
  public final LinearLayout tabImgExit;

  @NonNull
  public final LinearLayout tabImgPhone;

  @NonNull
  public final LinearLayout tabImgSearch;

  @NonNull
  public final LinearLayout tabImgSettings;

  @NonNull
  public final LinearLayout tabImgShutdown;

  @NonNull
  public final LinearLayout tabImgTuning;

  @NonNull
  public final LinearLayout tabImgUser;

  @NonNull
  public final LinearLayout tabImgWifi;

  @NonNull
  public final ImageView topBluetoothImg;

  @NonNull
  public final ImageView topCollectImg;

  @NonNull
  public final ImageView topElectricityImg;

  @NonNull
  public final ImageView topExitImg;

  @NonNull
  public final ImageView topExitShutdown;

  @NonNull
  public final ImageView topImgNetDown;

  @NonNull
  public final ImageView topImgNetUp;

  /**
   * This is not a looked-up child: bind assigns the root view itself here, so topMainL and
   * getRoot() return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout topMainL;

  @NonNull
  public final ImageView topNavImage;

  @NonNull
  public final ImageView topPhoneImg;

  @NonNull
  public final ImageView topSetImg;

  @NonNull
  public final TextView topTextNetDownLink;

  @NonNull
  public final TextView topTextNetUpLink;

  @NonNull
  public final ImageView topTuningImg;

  @NonNull
  public final ImageView topUserImg;

  /**
   * Private, so instances come only from bind, which has already confirmed that each argument was
   * found; the constructor stores references and checks nothing itself.
   */
  private BaseTitleTopBinding(@NonNull LinearLayout rootView, @NonNull ImageView logo,
      @NonNull RelativeLayout netTextContainer, @NonNull ImageView networkImg,
      @NonNull StrokeTextViewTwo songInformationView, @NonNull ScrollTextViewTwo srcollText,
      @NonNull LinearLayout tabImgBluetooth, @NonNull LinearLayout tabImgCollect,
      @NonNull LinearLayout tabImgElectricity, @NonNull LinearLayout tabImgExit,
      @NonNull LinearLayout tabImgPhone, @NonNull LinearLayout tabImgSearch,
      @NonNull LinearLayout tabImgSettings, @NonNull LinearLayout tabImgShutdown,
      @NonNull LinearLayout tabImgTuning, @NonNull LinearLayout tabImgUser,
      @NonNull LinearLayout tabImgWifi, @NonNull ImageView topBluetoothImg,
      @NonNull ImageView topCollectImg, @NonNull ImageView topElectricityImg,
      @NonNull ImageView topExitImg, @NonNull ImageView topExitShutdown,
      @NonNull ImageView topImgNetDown, @NonNull ImageView topImgNetUp,
      @NonNull LinearLayout topMainL, @NonNull ImageView topNavImage,
      @NonNull ImageView topPhoneImg, @NonNull ImageView topSetImg,
      @NonNull TextView topTextNetDownLink, @NonNull TextView topTextNetUpLink,
      @NonNull ImageView topTuningImg, @NonNull ImageView topUserImg) {
    this.rootView = rootView;
    this.logo = logo;
    this.netTextContainer = netTextContainer;
    this.networkImg = networkImg;
    this.songInformationView = songInformationView;
    this.srcollText = srcollText;
    this.tabImgBluetooth = tabImgBluetooth;
    this.tabImgCollect = tabImgCollect;
    this.tabImgElectricity = tabImgElectricity;
    this.tabImgExit = tabImgExit;
    this.tabImgPhone = tabImgPhone;
    this.tabImgSearch = tabImgSearch;
    this.tabImgSettings = tabImgSettings;
    this.tabImgShutdown = tabImgShutdown;
    this.tabImgTuning = tabImgTuning;
    this.tabImgUser = tabImgUser;
    this.tabImgWifi = tabImgWifi;
    this.topBluetoothImg = topBluetoothImg;
    this.topCollectImg = topCollectImg;
    this.topElectricityImg = topElectricityImg;
    this.topExitImg = topExitImg;
    this.topExitShutdown = topExitShutdown;
    this.topImgNetDown = topImgNetDown;
    this.topImgNetUp = topImgNetUp;
    this.topMainL = topMainL;
    this.topNavImage = topNavImage;
    this.topPhoneImg = topPhoneImg;
    this.topSetImg = topSetImg;
    this.topTextNetDownLink = topTextNetDownLink;
    this.topTextNetUpLink = topTextNetUpLink;
    this.topTuningImg = topTuningImg;
    this.topUserImg = topUserImg;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, which matches the cast done in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout attributes are not turned into
   * LayoutParams for any parent container.
   */
  @NonNull
  public static BaseTitleTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment is never left to LayoutInflater; the view is added by hand after inflation. When
   * attachToParent is true, parent must be non-null, because addView is called on it directly.
   */
  @NonNull
  public static BaseTitleTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here lets LayoutInflater build matching LayoutParams from the root's layout
    // attributes, even though the attach is deferred.
    View root = inflater.inflate(R.layout.base_title_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so the same lookup rules apply however the root was
    // obtained.
    return bind(root);
  }

  /**
   * Children are checked in declaration order, and the check stops at the first missing one. For
   * example, if logo is present but net_text_container is absent, id holds R.id.net_text_container
   * when the block is left, and that name goes into the exception.
   */
  @NonNull
  public static BaseTitleTopBinding bind(@NonNull View rootView) {
    // Any lookup that fails leaves the block with the id of the missing view.
    int id;
    // A labeled block that serves as a single exit: every break jumps past the return to the error
    // path, with id still holding the last id assigned.
    missingId: {
      id = R.id.logo;
      // findChildViewById searches below rootView and does not match rootView itself, which is why
      // the root is taken by cast further down instead.
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.net_text_container;
      RelativeLayout netTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (netTextContainer == null) {
        break missingId;
      }

      id = R.id.network_img;
      ImageView networkImg = ViewBindings.findChildViewById(rootView, id);
      if (networkImg == null) {
        break missingId;
      }

      id = R.id.song_information_view;
      StrokeTextViewTwo songInformationView = ViewBindings.findChildViewById(rootView, id);
      if (songInformationView == null) {
        break missingId;
      }

      id = R.id.srcoll_text;
      ScrollTextViewTwo srcollText = ViewBindings.findChildViewById(rootView, id);
      if (srcollText == null) {
        break missingId;
      }

      id = R.id.tab_img_bluetooth;
      LinearLayout tabImgBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (tabImgBluetooth == null) {
        break missingId;
      }

      id = R.id.tab_img_collect;
      LinearLayout tabImgCollect = ViewBindings.findChildViewById(rootView, id);
      if (tabImgCollect == null) {
        break missingId;
      }

      id = R.id.tab_img_electricity;
      LinearLayout tabImgElectricity = ViewBindings.findChildViewById(rootView, id);
      if (tabImgElectricity == null) {
        break missingId;
      }

      id = R.id.tab_img_exit;
      LinearLayout tabImgExit = ViewBindings.findChildViewById(rootView, id);
      if (tabImgExit == null) {
        break missingId;
      }

      id = R.id.tab_img_phone;
      LinearLayout tabImgPhone = ViewBindings.findChildViewById(rootView, id);
      if (tabImgPhone == null) {
        break missingId;
      }

      id = R.id.tab_img_search;
      LinearLayout tabImgSearch = ViewBindings.findChildViewById(rootView, id);
      if (tabImgSearch == null) {
        break missingId;
      }

      id = R.id.tab_img_settings;
      LinearLayout tabImgSettings = ViewBindings.findChildViewById(rootView, id);
      if (tabImgSettings == null) {
        break missingId;
      }

      id = R.id.tab_img_shutdown;
      LinearLayout tabImgShutdown = ViewBindings.findChildViewById(rootView, id);
      if (tabImgShutdown == null) {
        break missingId;
      }

      id = R.id.tab_img_tuning;
      LinearLayout tabImgTuning = ViewBindings.findChildViewById(rootView, id);
      if (tabImgTuning == null) {
        break missingId;
      }

      id = R.id.tab_img_user;
      LinearLayout tabImgUser = ViewBindings.findChildViewById(rootView, id);
      if (tabImgUser == null) {
        break missingId;
      }

      id = R.id.tab_img_wifi;
      LinearLayout tabImgWifi = ViewBindings.findChildViewById(rootView, id);
      if (tabImgWifi == null) {
        break missingId;
      }

      id = R.id.top_bluetooth_img;
      ImageView topBluetoothImg = ViewBindings.findChildViewById(rootView, id);
      if (topBluetoothImg == null) {
        break missingId;
      }

      id = R.id.top_collect_img;
      ImageView topCollectImg = ViewBindings.findChildViewById(rootView, id);
      if (topCollectImg == null) {
        break missingId;
      }

      id = R.id.top_electricity_img;
      ImageView topElectricityImg = ViewBindings.findChildViewById(rootView, id);
      if (topElectricityImg == null) {
        break missingId;
      }

      id = R.id.top_exit_img;
      ImageView topExitImg = ViewBindings.findChildViewById(rootView, id);
      if (topExitImg == null) {
        break missingId;
      }

      id = R.id.top_exit_shutdown;
      ImageView topExitShutdown = ViewBindings.findChildViewById(rootView, id);
      if (topExitShutdown == null) {
        break missingId;
      }

      id = R.id.top_img_net_down;
      ImageView topImgNetDown = ViewBindings.findChildViewById(rootView, id);
      if (topImgNetDown == null) {
        break missingId;
      }

      id = R.id.top_img_net_up;
      ImageView topImgNetUp = ViewBindings.findChildViewById(rootView, id);
      if (topImgNetUp == null) {
        break missingId;
      }

      // No lookup and no null check here: the root is cast directly, and id is not changed. A root
      // that is not a LinearLayout fails with ClassCastException instead of the missing-view
      // error.
      LinearLayout topMainL = (LinearLayout) rootView;

      id = R.id.top_nav_image;
      ImageView topNavImage = ViewBindings.findChildViewById(rootView, id);
      if (topNavImage == null) {
        break missingId;
      }

      id = R.id.top_phone_img;
      ImageView topPhoneImg = ViewBindings.findChildViewById(rootView, id);
      if (topPhoneImg == null) {
        break missingId;
      }

      id = R.id.top_set_img;
      ImageView topSetImg = ViewBindings.findChildViewById(rootView, id);
      if (topSetImg == null) {
        break missingId;
      }

      id = R.id.top_text_net_down_link;
      TextView topTextNetDownLink = ViewBindings.findChildViewById(rootView, id);
      if (topTextNetDownLink == null) {
        break missingId;
      }

      id = R.id.top_text_net_up_link;
      TextView topTextNetUpLink = ViewBindings.findChildViewById(rootView, id);
      if (topTextNetUpLink == null) {
        break missingId;
      }

      id = R.id.top_tuning_img;
      ImageView topTuningImg = ViewBindings.findChildViewById(rootView, id);
      if (topTuningImg == null) {
        break missingId;
      }

      id = R.id.top_user_img;
      ImageView topUserImg = ViewBindings.findChildViewById(rootView, id);
      if (topUserImg == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for the rootView field,
      // so rootView and topMainL end up as one object.
      return new BaseTitleTopBinding((LinearLayout) rootView, logo, netTextContainer, networkImg,
          songInformationView, srcollText, tabImgBluetooth, tabImgCollect, tabImgElectricity,
          tabImgExit, tabImgPhone, tabImgSearch, tabImgSettings, tabImgShutdown, tabImgTuning,
          tabImgUser, tabImgWifi, topBluetoothImg, topCollectImg, topElectricityImg, topExitImg,
          topExitShutdown, topImgNetDown, topImgNetUp, topMainL, topNavImage, topPhoneImg, topSetImg,
          topTextNetDownLink, topTextNetUpLink, topTuningImg, topUserImg);
    }
    // getResourceName turns the int id into its package:type/entry form; for example, a missing
    // tab_img_wifi yields a name ending in id/tab_img_wifi.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an unchecked NullPointerException that carries the resource name, so
    // bind and inflate declare no throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
