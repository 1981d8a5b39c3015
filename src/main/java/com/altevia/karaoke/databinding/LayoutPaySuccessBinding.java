/*
 * Binds the layout_pay_success resource: a LinearLayout root holding a RelativeLayout content
 * area, three ImageViews and a TextView. bind looks up the five child ids in order and throws with
 * the resource name of the first absent one. It then builds an instance in which the root appears
 * twice, as the private root and as layoutPay.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class LayoutPaySuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object that getRoot returns; it is not looked up by id.
   */
  @NonNull
  public final LinearLayout layoutPay;

  @NonNull
  public final RelativeLayout layoutPaySuccessContent;

  @NonNull
  public final ImageView layoutPaySuccessImgClose;

  @NonNull
  public final ImageView layoutPaySuccessImgHint;

  @NonNull
  public final ImageView layoutPaySuccessImgInstantlySong;

  @NonNull
  public final TextView layoutTextPaySuccess;

  /**
   * The three ImageViews are adjacent parameters of one type, so their order here and in bind's
   * call must agree. Otherwise layoutPaySuccessImgClose, layoutPaySuccessImgHint and
   * layoutPaySuccessImgInstantlySong receive each other's views.
   */
  private LayoutPaySuccessBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutPay,
      @NonNull RelativeLayout layoutPaySuccessContent,
      @NonNull ImageView layoutPaySuccessImgClose, @NonNull ImageView layoutPaySuccessImgHint,
      @NonNull ImageView layoutPaySuccessImgInstantlySong, @NonNull TextView layoutTextPaySuccess) {
    this.rootView = rootView;
    this.layoutPay = layoutPay;
    this.layoutPaySuccessContent = layoutPaySuccessContent;
    this.layoutPaySuccessImgClose = layoutPaySuccessImgClose;
    this.layoutPaySuccessImgHint = layoutPaySuccessImgHint;
    this.layoutPaySuccessImgInstantlySong = layoutPaySuccessImgInstantlySong;
    this.layoutTextPaySuccess = layoutTextPaySuccess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPaySuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPaySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. A true attachToParent requires a non-null parent for
    // the addView call below.
    View root = inflater.inflate(R.layout.layout_pay_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPaySuccessBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when every child id exists. It also means layoutPay can never
      // trigger the missing-view exception.
      LinearLayout layoutPay = (LinearLayout) rootView;

      // Lookup order is content, close, hint, instantly-song, then text. A layout lacking both
      // layout_pay_success_img_hint and layout_text_pay_success reports only the hint id.
      id = R.id.layout_pay_success_content;
      RelativeLayout layoutPaySuccessContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutPaySuccessContent == null) {
        break missingId;
      }

      id = R.id.layout_pay_success_img_close;
      ImageView layoutPaySuccessImgClose = ViewBindings.findChildViewById(rootView, id);
      if (layoutPaySuccessImgClose == null) {
        break missingId;
      }

      id = R.id.layout_pay_success_img_hint;
      ImageView layoutPaySuccessImgHint = ViewBindings.findChildViewById(rootView, id);
      if (layoutPaySuccessImgHint == null) {
        break missingId;
      }

      id = R.id.layout_pay_success_img_instantly_song;
      ImageView layoutPaySuccessImgInstantlySong = ViewBindings.findChildViewById(rootView, id);
      if (layoutPaySuccessImgInstantlySong == null) {
        break missingId;
      }

      id = R.id.layout_text_pay_success;
      TextView layoutTextPaySuccess = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextPaySuccess == null) {
        break missingId;
      }

      return new LayoutPaySuccessBinding((LinearLayout) rootView, layoutPay, layoutPaySuccessContent,
          layoutPaySuccessImgClose, layoutPaySuccessImgHint, layoutPaySuccessImgInstantlySong,
          layoutTextPaySuccess);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
