/*
 * Binds the open_vip_prompt layout, whose only required child is a message text view; bind
 * resolves it by id and either builds the binding or throws with that id's resource name.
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

public final class OpenVipPromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView viewTextMsg;

  private OpenVipPromptBinding(@NonNull LinearLayout rootView, @NonNull TextView viewTextMsg) {
    this.rootView = rootView;
    this.viewTextMsg = viewTextMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenVipPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenVipPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params; attaching happens through addView so that bind receives
    // the inflated root.
    View root = inflater.inflate(R.layout.open_vip_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenVipPromptBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one lookup, so a failure here always names view_text_msg.
      id = R.id.view_text_msg;
      TextView viewTextMsg = ViewBindings.findChildViewById(rootView, id);
      if (viewTextMsg == null) {
        break missingId;
      }

      // The root is cast without a check; a root that is not a LinearLayout throws
      // ClassCastException.
      return new OpenVipPromptBinding((LinearLayout) rootView, viewTextMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
