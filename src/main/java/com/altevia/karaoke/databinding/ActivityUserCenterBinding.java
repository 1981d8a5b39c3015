/*
 * Binds the activity_user_center layout, which has a LinearLayoutCompat root, to final fields for
 * an ImageView, a ShapeableImageView and a TextView. inflate builds the layout and hands the root
 * to bind. bind finds the three views in order and throws a NullPointerException naming the first
 * missing ID, so a created binding always has all three set.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.altevia.karaoke.R;

public final class ActivityUserCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView userCenterImgExit;

  @NonNull
  public final ShapeableImageView userImgPhoto;

  @NonNull
  public final TextView userTextName;

  private ActivityUserCenterBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView userCenterImgExit, @NonNull ShapeableImageView userImgPhoto,
      @NonNull TextView userTextName) {
    this.rootView = rootView;
    this.userCenterImgExit = userCenterImgExit;
    this.userImgPhoto = userImgPhoto;
    this.userTextName = userTextName;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps the returned view at the layout root for bind. A non-null parent is
    // required when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_user_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserCenterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves id at the failing lookup. If user_center_img_exit exists but user_img_photo
    // does not, the message names user_img_photo.
    missingId: {
      id = R.id.user_center_img_exit;
      ImageView userCenterImgExit = ViewBindings.findChildViewById(rootView, id);
      if (userCenterImgExit == null) {
        break missingId;
      }

      id = R.id.user_img_photo;
      // The view found under this ID must be a ShapeableImageView, since the result is assigned to
      // that type and another type fails the cast.
      ShapeableImageView userImgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (userImgPhoto == null) {
        break missingId;
      }

      id = R.id.user_text_name;
      TextView userTextName = ViewBindings.findChildViewById(rootView, id);
      if (userTextName == null) {
        break missingId;
      }

      return new ActivityUserCenterBinding((LinearLayoutCompat) rootView, userCenterImgExit,
          userImgPhoto, userTextName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
