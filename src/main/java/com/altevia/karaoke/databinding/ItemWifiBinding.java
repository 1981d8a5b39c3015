/*
 * Binds the item_wifi row: three text views for the connected state, network name and tip, plus
 * two plain views named for a lock and a volume. inflate loads the layout and passes its root to
 * bind. bind finds all five children and builds the binding, or throws naming the first missing
 * id. The root must be a LinearLayout.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class ItemWifiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvWifiConnected;

  @NonNull
  public final TextView tvWifiName;

  @NonNull
  public final TextView tvWifiTip;

  /**
   * Typed as plain View, so the lookup accepts any kind of view with this id.
   */
  @NonNull
  public final View vWifiLock;

  @NonNull
  public final View vWifiVol;

  private ItemWifiBinding(@NonNull LinearLayout rootView, @NonNull TextView tvWifiConnected,
      @NonNull TextView tvWifiName, @NonNull TextView tvWifiTip, @NonNull View vWifiLock,
      @NonNull View vWifiVol) {
    this.rootView = rootView;
    this.tvWifiConnected = tvWifiConnected;
    this.tvWifiName = tvWifiName;
    this.tvWifiTip = tvWifiTip;
    this.vWifiLock = vWifiLock;
    this.vWifiVol = vWifiVol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is never attached by the inflater itself. Passing parent only gives it matching
    // layout params, and the manual add below happens when attachToParent is true.
    View root = inflater.inflate(R.layout.item_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWifiBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A null result from any of the five lookups breaks here to the throw, skipping the return.
    // Lookups run in field order, so if both lock and vol views were absent, only v_wifi_lock is
    // reported.
    missingId: {
      id = R.id.tv_wifi_connected;
      TextView tvWifiConnected = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiConnected == null) {
        break missingId;
      }

      id = R.id.tv_wifi_name;
      TextView tvWifiName = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiName == null) {
        break missingId;
      }

      id = R.id.tv_wifi_tip;
      TextView tvWifiTip = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiTip == null) {
        break missingId;
      }

      id = R.id.v_wifi_lock;
      // Assigned to View without a cast, so no type check applies to this child.
      View vWifiLock = ViewBindings.findChildViewById(rootView, id);
      if (vWifiLock == null) {
        break missingId;
      }

      id = R.id.v_wifi_vol;
      View vWifiVol = ViewBindings.findChildViewById(rootView, id);
      if (vWifiVol == null) {
        break missingId;
      }

      // Unlike the song rows, the root is not also exposed as a named field, so getRoot is the
      // only way to reach it.
      return new ItemWifiBinding((LinearLayout) rootView, tvWifiConnected, tvWifiName, tvWifiTip,
          vWifiLock, vWifiVol);
    }
    // Turns the failed id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
