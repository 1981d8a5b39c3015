/*
 * Binds the pop_device_vip_activation layout: its LinearLayout root, also stored as
 * popDeviceVipLayout, and two TextViews found by id. inflate builds the layout and hands it to
 * bind, which returns a holder only when both text views exist and otherwise throws a
 * NullPointerException naming the first missing id.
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

public final class PopDeviceVipActivationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout popDeviceVipLayout;

  @NonNull
  public final TextView popDeviceVipTextInstantlyActivation;

  @NonNull
  public final TextView popDeviceVipTextNoActivation;

  private PopDeviceVipActivationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout popDeviceVipLayout,
      @NonNull TextView popDeviceVipTextInstantlyActivation,
      @NonNull TextView popDeviceVipTextNoActivation) {
    this.rootView = rootView;
    this.popDeviceVipLayout = popDeviceVipLayout;
    this.popDeviceVipTextInstantlyActivation = popDeviceVipTextInstantlyActivation;
    this.popDeviceVipTextNoActivation = popDeviceVipTextNoActivation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopDeviceVipActivationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching means the layout params of the XML root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopDeviceVipActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_device_vip_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopDeviceVipActivationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root by a cast rather than looked up, so it never leads to the missing-view
      // path; a root of another type throws ClassCastException.
      LinearLayout popDeviceVipLayout = (LinearLayout) rootView;

      id = R.id.pop_device_vip_text_instantly_activation;
      TextView popDeviceVipTextInstantlyActivation = ViewBindings.findChildViewById(rootView, id);
      if (popDeviceVipTextInstantlyActivation == null) {
        break missingId;
      }

      // Checked second, so when both text views are absent only
      // pop_device_vip_text_instantly_activation is reported.
      id = R.id.pop_device_vip_text_no_activation;
      TextView popDeviceVipTextNoActivation = ViewBindings.findChildViewById(rootView, id);
      if (popDeviceVipTextNoActivation == null) {
        break missingId;
      }

      return new PopDeviceVipActivationBinding((LinearLayout) rootView, popDeviceVipLayout,
          popDeviceVipTextInstantlyActivation, popDeviceVipTextNoActivation);
    }
    // Runs only after a break; getResourceName turns the stored numeric id into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
