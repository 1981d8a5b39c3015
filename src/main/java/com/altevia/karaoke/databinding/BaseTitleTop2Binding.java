/*
 * Gives typed access to the views of the base_title_top2 layout so callers don't repeat ID
 * lookups. Both inflate overloads build the layout and hand its root to bind. bind looks up each
 * child by resource ID in a fixed order and creates an instance only when every lookup succeeds;
 * otherwise it throws, naming the first missing ID. The root must be a LinearLayout, and it is
 * exposed both through getRoot and as topMainL. Every field is final and set once in the private
 * constructor, so a binding never changes after it is built.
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
 * One instance wraps one inflated view tree. Because the fields hold direct references to that
 * tree's views, the binding stays valid only as long as the caller keeps using that same tree.
 */
public final class BaseTitleTop2Binding implements ViewBinding {
  /**
   * Backs getRoot. bind passes the same cast root here and to topMainL, so both fields refer to
   * one object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LinearLayout membershipStatusView;

  @NonNull
  public final RelativeLayout netTextContainer;

  @NonNull
  public final ImageView networkImg;

  @NonNull
  public final TextView orderlistCount;

  @NonNull
  public final StrokeTextViewTwo songInformationView;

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
  public final LinearLayout tabRlSelected;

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
   * This is not looked up by ID. bind assigns the root view itself here, so it is the same
   * LinearLayout that getRoot returns.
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
   * The constructor is private, so bind is the only way to get an instance. bind passes arguments
   * in declaration order and has already null-checked every looked-up view.
   */
  private BaseTitleTop2Binding(@NonNull LinearLayout rootView, @NonNull ImageView logo,
      @NonNull LinearLayout membershipStatusView, @NonNull RelativeLayout netTextContainer,
      @NonNull ImageView networkImg, @NonNull TextView orderlistCount,
      @NonNull StrokeTextViewTwo songInformationView, @NonNull ScrollTextViewTwo srcollText,
      @NonNull LinearLayout tabImgBluetooth, @NonNull LinearLayout tabImgCollect,
      @NonNull LinearLayout tabImgElectricity, @NonNull LinearLayout tabImgExit,
      @NonNull LinearLayout tabImgPhone, @NonNull LinearLayout tabImgSearch,
      @NonNull LinearLayout tabImgSettings, @NonNull LinearLayout tabImgShutdown,
      @NonNull LinearLayout tabImgTuning, @NonNull LinearLayout tabImgUser,
      @NonNull LinearLayout tabImgWifi, @NonNull LinearLayout tabRlSelected,
      @NonNull ImageView topBluetoothImg, @NonNull ImageView topCollectImg,
      @NonNull ImageView topElectricityImg, @NonNull ImageView topExitImg,
      @NonNull ImageView topExitShutdown, @NonNull ImageView topImgNetDown,
      @NonNull ImageView topImgNetUp, @NonNull LinearLayout topMainL,
      @NonNull ImageView topNavImage, @NonNull ImageView topPhoneImg, @NonNull ImageView topSetImg,
      @NonNull TextView topTextNetDownLink, @NonNull TextView topTextNetUpLink,
      @NonNull ImageView topTuningImg, @NonNull ImageView topUserImg) {
    this.rootView = rootView;
    this.logo = logo;
    this.membershipStatusView = membershipStatusView;
    this.netTextContainer = netTextContainer;
    this.networkImg = networkImg;
    this.orderlistCount = orderlistCount;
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
    this.tabRlSelected = tabRlSelected;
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // If the binding came from inflate with attachToParent false, this root has no parent yet, and
    // the caller must add it to a container to show it.
    return rootView;
  }

  @NonNull
  public static BaseTitleTop2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the returned root is detached. LayoutInflater also
    // creates no parent-based layout params for the root in this case.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseTitleTop2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. With attach set, LayoutInflater would return the
    // parent rather than the layout's root, and bind would then cast and search the wrong view.
    // The parent is still passed so the root gets layout params suited to it.
    View root = inflater.inflate(R.layout.base_title_top2, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException. The root is attached before bind runs, so if bind then throws, the
    // view is left attached to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookup happens after attachment and after the inflater has returned.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the required IDs, not only one from inflate.
   * ViewBindings.findChildViewById searches under rootView rather than matching rootView itself.
   * That is why the root is taken by cast instead of looked up.
   */
  @NonNull
  public static BaseTitleTop2Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error below.
    int id;
    // Lookups run in a fixed order and stop at the first miss, so only that ID is reported. For
    // example, if logo is found but R.id.membership_status_view is absent, id still holds
    // membership_status_view when the break happens, and the views after it are never searched.
    missingId: {
      // id is set before every lookup, not after, so at any break it names the view that just
      // failed.
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.membership_status_view;
      LinearLayout membershipStatusView = ViewBindings.findChildViewById(rootView, id);
      if (membershipStatusView == null) {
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

      id = R.id.orderlist_count;
      TextView orderlistCount = ViewBindings.findChildViewById(rootView, id);
      if (orderlistCount == null) {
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

      id = R.id.tab_rl_selected;
      LinearLayout tabRlSelected = ViewBindings.findChildViewById(rootView, id);
      if (tabRlSelected == null) {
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

      // The cast needs no null check, but a root that is not a LinearLayout throws
      // ClassCastException here instead of the missing-view error below. Any views still unchecked
      // at that point are never reached.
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

      // Reached only when all lookups succeeded. The root is cast again for rootView, giving the
      // same object as topMainL.
      return new BaseTitleTop2Binding((LinearLayout) rootView, logo, membershipStatusView,
          netTextContainer, networkImg, orderlistCount, songInformationView, srcollText,
          tabImgBluetooth, tabImgCollect, tabImgElectricity, tabImgExit, tabImgPhone, tabImgSearch,
          tabImgSettings, tabImgShutdown, tabImgTuning, tabImgUser, tabImgWifi, tabRlSelected,
          topBluetoothImg, topCollectImg, topElectricityImg, topExitImg, topExitShutdown,
          topImgNetDown, topImgNetUp, topMainL, topNavImage, topPhoneImg, topSetImg,
          topTextNetDownLink, topTextNetUpLink, topTuningImg, topUserImg);
    }
    // Runs only after a break. getResourceName turns the numeric ID into the package:type/entry
    // form, for example com.altevia.karaoke:id/logo when logo is missing, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets either a full binding or this exception, never a partly filled instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
