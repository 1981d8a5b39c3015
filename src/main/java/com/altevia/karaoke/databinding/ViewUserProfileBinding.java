/*
 * Binds the view_user_profile layout: an avatar image from the Material library plus name and
 * description text views. Inflation runs through bind, which finds each of the three children by
 * ID in order and throws on the first that is absent, so a returned binding never has a null field
 * and the root is always the cast LinearLayout.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.altevia.karaoke.R;

public final class ViewUserProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ShapeableImageView, so the avatar view in the layout must be that class or a
   * subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ShapeableImageView viewUserProfileImgAvatar;

  @NonNull
  public final TextView viewUserProfileTextDesc;

  @NonNull
  public final TextView viewUserProfileTextName;

  private ViewUserProfileBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView viewUserProfileImgAvatar,
      @NonNull TextView viewUserProfileTextDesc, @NonNull TextView viewUserProfileTextName) {
    this.rootView = rootView;
    this.viewUserProfileImgAvatar = viewUserProfileImgAvatar;
    this.viewUserProfileTextDesc = viewUserProfileTextDesc;
    this.viewUserProfileTextName = viewUserProfileTextName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root; if attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.view_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUserProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checked order is avatar, description, name; id is set before each search so a break reports
    // the one not found.
    missingId: {
      id = R.id.view_user_profile_img_avatar;
      ShapeableImageView viewUserProfileImgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (viewUserProfileImgAvatar == null) {
        break missingId;
      }

      id = R.id.view_user_profile_text_desc;
      TextView viewUserProfileTextDesc = ViewBindings.findChildViewById(rootView, id);
      if (viewUserProfileTextDesc == null) {
        break missingId;
      }

      id = R.id.view_user_profile_text_name;
      TextView viewUserProfileTextName = ViewBindings.findChildViewById(rootView, id);
      if (viewUserProfileTextName == null) {
        break missingId;
      }

      return new ViewUserProfileBinding((LinearLayout) rootView, viewUserProfileImgAvatar,
          viewUserProfileTextDesc, viewUserProfileTextName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
