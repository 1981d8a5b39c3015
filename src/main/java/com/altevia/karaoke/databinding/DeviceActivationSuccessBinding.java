/*
 * Binds the views of the device_activation_success layout to typed fields, so callers reach them
 * without doing their own lookups. Both inflate overloads inflate the layout and pass the root to
 * bind. bind finds each required child by id and stops with a NullPointerException naming the
 * first absent id. Otherwise it builds the immutable holder through the private constructor. The
 * root also serves as deviceSuccessLayout, so getRoot and that field return the same LinearLayout.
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

public final class DeviceActivationSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout deviceSuccessContent;

  @NonNull
  public final LinearLayout deviceSuccessLayout;

  @NonNull
  public final TextView deviceSuccessTextConfirm;

  private DeviceActivationSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout deviceSuccessContent, @NonNull LinearLayout deviceSuccessLayout,
      @NonNull TextView deviceSuccessTextConfirm) {
    this.rootView = rootView;
    this.deviceSuccessContent = deviceSuccessContent;
    this.deviceSuccessLayout = deviceSuccessLayout;
    this.deviceSuccessTextConfirm = deviceSuccessTextConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceActivationSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceActivationSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a given parent only supplies layout params; the add is
    // done below, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.device_activation_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceActivationSuccessBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.device_success_content;
      LinearLayout deviceSuccessContent = ViewBindings.findChildViewById(rootView, id);
      if (deviceSuccessContent == null) {
        break missingId;
      }

      // No lookup is done for this field: the root is reused, and a root that is not a
      // LinearLayout makes this cast throw ClassCastException.
      LinearLayout deviceSuccessLayout = (LinearLayout) rootView;

      id = R.id.device_success_text_confirm;
      TextView deviceSuccessTextConfirm = ViewBindings.findChildViewById(rootView, id);
      if (deviceSuccessTextConfirm == null) {
        break missingId;
      }

      return new DeviceActivationSuccessBinding((LinearLayout) rootView, deviceSuccessContent,
          deviceSuccessLayout, deviceSuccessTextConfirm);
    }
    // Only a break reaches this point, so id still holds the lookup that failed. If
    // device_success_content is found but device_success_text_confirm is not, the message names
    // device_success_text_confirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
