/*
 * Gives typed access to the views of the general_login_state_lapse layout: a cover image, a
 * background layout, and title, message, cancel and determine texts. inflate builds the tree and
 * passes the root to bind. bind treats the root itself as popAddSongLlContent and looks up the six
 * children by ID in order. The first missing one ends the lookup with a NullPointerException
 * carrying its resource name.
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

public final class GeneralLoginStateLapseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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

  /**
   * Private, so instances exist only through bind and always hold the views that bind found.
   */
  private GeneralLoginStateLapseBinding(@NonNull LinearLayout rootView,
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
  public static GeneralLoginStateLapseBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching; the caller places getRoot() into a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralLoginStateLapseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added afterwards only when asked. A true attachToParent
    // with a null parent throws from addView.
    View root = inflater.inflate(R.layout.general_login_state_lapse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralLoginStateLapseBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The labeled block lets any failed lookup jump straight to the reporting code below with id
    // still naming the view that was not found.
    missingId: {
      // Taken from the root by a cast before any id is assigned; this is valid Java because every
      // break comes after an assignment to id. A root that is not a LinearLayout fails here with a
      // ClassCastException before any child is checked.
      LinearLayout popAddSongLlContent = (LinearLayout) rootView;

      // Children are resolved in this order, so with several absent only the earliest is reported.
      // For example, a layout missing both the cover image and the cancel text reports
      // user_state_img_cover.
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

      // popAddSongLlContent and the first constructor argument are the same object, so both the
      // field and getRoot() return the root.
      return new GeneralLoginStateLapseBinding((LinearLayout) rootView, popAddSongLlContent,
          userStateImgCover, userStateLlBg, userStateTextCancel, userStateTextDetermine,
          userStateTextMsg, userStateTextTitle);
    }
    // getResourceName resolves id to its full resource name so the error identifies the view from
    // the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
