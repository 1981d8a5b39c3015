/*
 * Binds the pop_theme_wallpaper layout, which holds six image views, to typed fields. inflate
 * creates the tree with the parent's layout params, attaches it only when asked, and always
 * returns through bind. bind looks up the six images in order from 1 to 6. It throws at the first
 * missing one, or else builds a holder whose final fields are fixed for its lifetime. The root
 * LinearLayout is stored twice, as rootView and as popThemeWallpaperLayout.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class PopThemeWallpaperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The six image fields are individual views, not an array, so callers address each one by its
   * own field.
   */
  @NonNull
  public final ImageView popImgTheme1;

  @NonNull
  public final ImageView popImgTheme2;

  @NonNull
  public final ImageView popImgTheme3;

  @NonNull
  public final ImageView popImgTheme4;

  @NonNull
  public final ImageView popImgTheme5;

  @NonNull
  public final ImageView popImgTheme6;

  /**
   * Not found by id: bind assigns the root view itself, so this and getRoot return the same
   * object.
   */
  @NonNull
  public final LinearLayout popThemeWallpaperLayout;

  private PopThemeWallpaperBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView popImgTheme1, @NonNull ImageView popImgTheme2,
      @NonNull ImageView popImgTheme3, @NonNull ImageView popImgTheme4,
      @NonNull ImageView popImgTheme5, @NonNull ImageView popImgTheme6,
      @NonNull LinearLayout popThemeWallpaperLayout) {
    this.rootView = rootView;
    this.popImgTheme1 = popImgTheme1;
    this.popImgTheme2 = popImgTheme2;
    this.popImgTheme3 = popImgTheme3;
    this.popImgTheme4 = popImgTheme4;
    this.popImgTheme5 = popImgTheme5;
    this.popImgTheme6 = popImgTheme6;
    this.popThemeWallpaperLayout = popThemeWallpaperLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopThemeWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopThemeWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so that the parent only shapes the layout params. Attaching happens
    // through addView, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.pop_theme_wallpaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopThemeWallpaperBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A failed lookup jumps past the return to the throw, with id left on the view that was not
    // found. If pop_img_theme4 is missing, themes 1 to 3 are found, id holds R.id.pop_img_theme4,
    // and themes 5 and 6 are never searched.
    missingId: {
      id = R.id.pop_img_theme1;
      ImageView popImgTheme1 = ViewBindings.findChildViewById(rootView, id);
      if (popImgTheme1 == null) {
        break missingId;
      }

      id = R.id.pop_img_theme2;
      ImageView popImgTheme2 = ViewBindings.findChildViewById(rootView, id);
      if (popImgTheme2 == null) {
        break missingId;
      }

      id = R.id.pop_img_theme3;
      ImageView popImgTheme3 = ViewBindings.findChildViewById(rootView, id);
      if (popImgTheme3 == null) {
        break missingId;
      }

      id = R.id.pop_img_theme4;
      ImageView popImgTheme4 = ViewBindings.findChildViewById(rootView, id);
      if (popImgTheme4 == null) {
        break missingId;
      }

      id = R.id.pop_img_theme5;
      ImageView popImgTheme5 = ViewBindings.findChildViewById(rootView, id);
      if (popImgTheme5 == null) {
        break missingId;
      }

      id = R.id.pop_img_theme6;
      ImageView popImgTheme6 = ViewBindings.findChildViewById(rootView, id);
      if (popImgTheme6 == null) {
        break missingId;
      }

      // Taken from the root rather than looked up. The cast assumes a LinearLayout top element and
      // throws ClassCastException otherwise.
      LinearLayout popThemeWallpaperLayout = (LinearLayout) rootView;

      return new PopThemeWallpaperBinding((LinearLayout) rootView, popImgTheme1, popImgTheme2,
          popImgTheme3, popImgTheme4, popImgTheme5, popImgTheme6, popThemeWallpaperLayout);
    }
    // getResourceName gives the package:id/name form of the failing id, so the message identifies
    // the absent image view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
