/*
 * Binds the login_state_lapse layout, exposing its cover image, background container and four text
 * views as typed fields. inflate builds the view tree and passes it to bind. bind resolves each
 * child by id and throws an exception naming the first id that is missing. The root LinearLayout
 * also serves as popAddSongLlContent, so that field and getRoot return the same object.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class LoginStateLapseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind assigns it from the root cast, not from a lookup.
   */
  @NonNull
  public final LinearLayout popAddSongLlContent;

  @NonNull
  public final ImageView userStateImgCover;

  @NonNull
  public final LinearLayout userStateLlBg;

  @NonNull
  public final TextView userStateTextCancel;

  @NonNull
  public final TextView userStateTextDetermine;

  @NonNull
  public final TextView userStateTextMsg;

  @NonNull
  public final TextView userStateTextTitle;

  private LoginStateLapseBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout popAddSongLlContent, @NonNull ImageView userStateImgCover,
      @NonNull LinearLayout userStateLlBg, @NonNull TextView userStateTextCancel,
      @NonNull TextView userStateTextDetermine, @NonNull TextView userStateTextMsg,
      @NonNull TextView userStateTextTitle) {
    this.rootView = rootView;
    this.popAddSongLlContent = popAddSongLlContent;
    this.userStateImgCover = userStateImgCover;
    this.userStateLlBg = userStateLlBg;
    this.userStateTextCancel = userStateTextCancel;
    this.userStateTextDetermine = userStateTextDetermine;
    this.userStateTextMsg = userStateTextMsg;
    this.userStateTextTitle = userStateTextTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginStateLapseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginStateLapseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params; attaching is done below with addView, so inflate returns
    // the layout root that bind needs.
    View root = inflater.inflate(R.layout.login_state_lapse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginStateLapseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root directly because findChildViewById skips the root view itself and
      // would not find it by id. The cast comes before any lookup, so a root that is not a
      // LinearLayout throws ClassCastException before any child is checked.
      LinearLayout popAddSongLlContent = (LinearLayout) rootView;

      // id is set before each lookup so the failure path below can name the view that was not
      // found.
      id = R.id.user_state_img_cover;
      ImageView userStateImgCover = ViewBindings.findChildViewById(rootView, id);
      if (userStateImgCover == null) {
        break missingId;
      }

      id = R.id.user_state_ll_bg;
      LinearLayout userStateLlBg = ViewBindings.findChildViewById(rootView, id);
      if (userStateLlBg == null) {
        break missingId;
      }

      id = R.id.user_state_text_cancel;
      TextView userStateTextCancel = ViewBindings.findChildViewById(rootView, id);
      if (userStateTextCancel == null) {
        break missingId;
      }

      id = R.id.user_state_text_determine;
      TextView userStateTextDetermine = ViewBindings.findChildViewById(rootView, id);
      if (userStateTextDetermine == null) {
        break missingId;
      }

      id = R.id.user_state_text_msg;
      TextView userStateTextMsg = ViewBindings.findChildViewById(rootView, id);
      if (userStateTextMsg == null) {
        break missingId;
      }

      id = R.id.user_state_text_title;
      TextView userStateTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (userStateTextTitle == null) {
        break missingId;
      }

      return new LoginStateLapseBinding((LinearLayout) rootView, popAddSongLlContent,
          userStateImgCover, userStateLlBg, userStateTextCancel, userStateTextDetermine,
          userStateTextMsg, userStateTextTitle);
    }
    // Reached only through a break. Example: if user_state_text_msg is missing, the four earlier
    // lookups succeed, id holds R.id.user_state_text_msg, and that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
