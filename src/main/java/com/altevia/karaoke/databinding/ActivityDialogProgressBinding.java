/*
 * Wraps the activity_dialog_progress layout so callers get typed references to eleven child views
 * plus the root, instead of repeated lookups. A caller either uses one of the inflate methods,
 * which build the tree and hand it to bind, or passes an already inflated tree to bind directly.
 * bind looks up each required view by resource ID and either returns a binding holding all of them
 * or throws. Every public field is final and set once from non-null values.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class ActivityDialogProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final FrameLayout cancelLl;

  @NonNull
  public final LinearLayout downLayout;

  @NonNull
  public final ImageButton ibLeftCancel;

  @NonNull
  public final ImageButton ibRightConfirm;

  @NonNull
  public final ImageView imgWifiLoading;

  /**
   * Not found by a child lookup: bind fills this with the root view itself, so it is the same
   * object getRoot returns.
   */
  @NonNull
  public final LinearLayout mainDownLayout;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final TextView titleDown;

  @NonNull
  public final TextView titleDown2;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvRightConfirm;

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityDialogProgressBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull FrameLayout cancelLl,
      @NonNull LinearLayout downLayout, @NonNull ImageButton ibLeftCancel,
      @NonNull ImageButton ibRightConfirm, @NonNull ImageView imgWifiLoading,
      @NonNull LinearLayout mainDownLayout, @NonNull ProgressBar pbProgress,
      @NonNull TextView titleDown, @NonNull TextView titleDown2, @NonNull TextView tvProgress,
      @NonNull TextView tvRightConfirm) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.cancelLl = cancelLl;
    this.downLayout = downLayout;
    this.ibLeftCancel = ibLeftCancel;
    this.ibRightConfirm = ibRightConfirm;
    this.imgWifiLoading = imgWifiLoading;
    this.mainDownLayout = mainDownLayout;
    this.pbProgress = pbProgress;
    this.titleDown = titleDown;
    this.titleDown2 = titleDown2;
    this.tvProgress = tvProgress;
    this.tvRightConfirm = tvRightConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDialogProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attachToRoot false so the returned View is the layout's own root rather than
    // parent; parent is used only to build the root's layout params, and attaching is then done by
    // hand below.
    View root = inflater.inflate(R.layout.activity_dialog_progress, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, since addView is called
    // on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDialogProgressBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its resource ID to id before searching, so when a missing view breaks out
    // of this block, id still names the first view that failed; views are checked in this fixed
    // order and later ones are not searched.
    missingId: {
      id = R.id.button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.cancel_ll;
      FrameLayout cancelLl = ViewBindings.findChildViewById(rootView, id);
      if (cancelLl == null) {
        break missingId;
      }

      id = R.id.down_layout;
      LinearLayout downLayout = ViewBindings.findChildViewById(rootView, id);
      if (downLayout == null) {
        break missingId;
      }

      id = R.id.ib_left_cancel;
      ImageButton ibLeftCancel = ViewBindings.findChildViewById(rootView, id);
      if (ibLeftCancel == null) {
        break missingId;
      }

      id = R.id.ib_right_confirm;
      ImageButton ibRightConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ibRightConfirm == null) {
        break missingId;
      }

      id = R.id.img_wifi_loading;
      ImageView imgWifiLoading = ViewBindings.findChildViewById(rootView, id);
      if (imgWifiLoading == null) {
        break missingId;
      }

      // The root itself serves as mainDownLayout; the cast throws ClassCastException if the root
      // is not a LinearLayout, and it is reached only after the six views above are found.
      LinearLayout mainDownLayout = (LinearLayout) rootView;

      id = R.id.pb_progress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.title_down;
      TextView titleDown = ViewBindings.findChildViewById(rootView, id);
      if (titleDown == null) {
        break missingId;
      }

      id = R.id.title_down2;
      TextView titleDown2 = ViewBindings.findChildViewById(rootView, id);
      if (titleDown2 == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_right_confirm;
      TextView tvRightConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvRightConfirm == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null views.
      return new ActivityDialogProgressBinding((LinearLayout) rootView, buttonLayout, cancelLl,
          downLayout, ibLeftCancel, ibRightConfirm, imgWifiLoading, mainDownLayout, pbProgress,
          titleDown, titleDown2, tvProgress, tvRightConfirm);
    }
    // getResourceName turns the numeric ID into its full name, in the form package:id/pb_progress,
    // so the exception message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
