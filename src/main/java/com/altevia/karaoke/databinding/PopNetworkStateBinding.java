/*
 * Gives typed access to the two text views of the pop_network_state layout. inflate builds and
 * optionally attaches the tree, then bind searches under the root for each view by id. bind
 * returns the holder, or throws NullPointerException naming the first id it could not find.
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

public final class PopNetworkStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView popNetworkTextCancel;

  @NonNull
  public final TextView popNetworkTextDetermine;

  private PopNetworkStateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView popNetworkTextCancel, @NonNull TextView popNetworkTextDetermine) {
    this.rootView = rootView;
    this.popNetworkTextCancel = popNetworkTextCancel;
    this.popNetworkTextDetermine = popNetworkTextDetermine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopNetworkStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopNetworkStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here. Attachment happens through addView when
    // requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.pop_network_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopNetworkStateBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // The cancel view is checked first, so if both views are absent, the message names only
      // pop_network_text_cancel.
      id = R.id.pop_network_text_cancel;
      TextView popNetworkTextCancel = ViewBindings.findChildViewById(rootView, id);
      if (popNetworkTextCancel == null) {
        break missingId;
      }

      id = R.id.pop_network_text_determine;
      TextView popNetworkTextDetermine = ViewBindings.findChildViewById(rootView, id);
      if (popNetworkTextDetermine == null) {
        break missingId;
      }

      // The root itself is cast, not searched for, so a layout whose top element is not a
      // LinearLayout fails here with ClassCastException.
      return new PopNetworkStateBinding((LinearLayout) rootView, popNetworkTextCancel,
          popNetworkTextDetermine);
    }
    // Turns the failing id into its package:id/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
