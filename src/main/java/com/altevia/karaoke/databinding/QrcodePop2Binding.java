/*
 * Binds the qrcode_pop2 layout into one object. The layout is a LinearLayout root holding three
 * images each paired with a caption, a frame, a network text, a Material Components
 * ShapeableImageView and two more texts. The inflate overloads create the layout and pass its root
 * to bind. bind looks up ten children by id in declaration order and stops at the first one
 * absent, throwing a NullPointerException that names it. An instance is built only when all ten
 * exist, and its fields never change afterwards. The root is exposed through getRoot and again
 * through the public qrcodeLayout field, which refer to the same view.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.altevia.karaoke.R;

public final class QrcodePop2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * image1 to image3 sit beside imgText1 to imgText3. Each is found independently by its own id;
   * nothing in this class links an image to its caption.
   */
  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final TextView imgText1;

  @NonNull
  public final TextView imgText2;

  @NonNull
  public final TextView imgText3;

  @NonNull
  public final FrameLayout mainQr;

  @NonNull
  public final TextView qrNetText;

  /**
   * A ShapeableImageView from Material Components, looked up like the plain ImageViews.
   */
  @NonNull
  public final ShapeableImageView qrcodeImageView;

  /**
   * The same view as getRoot(). bind sets it from the cast root, with no id lookup.
   */
  @NonNull
  public final LinearLayout qrcodeLayout;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  private QrcodePop2Binding(@NonNull LinearLayout rootView, @NonNull ImageView image1,
      @NonNull ImageView image2, @NonNull ImageView image3, @NonNull TextView imgText1,
      @NonNull TextView imgText2, @NonNull TextView imgText3, @NonNull FrameLayout mainQr,
      @NonNull TextView qrNetText, @NonNull ShapeableImageView qrcodeImageView,
      @NonNull LinearLayout qrcodeLayout, @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.imgText1 = imgText1;
    this.imgText2 = imgText2;
    this.imgText3 = imgText3;
    this.mainQr = mainQr;
    this.qrNetText = qrNetText;
    this.qrcodeImageView = qrcodeImageView;
    this.qrcodeLayout = qrcodeLayout;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrcodePop2Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrcodePop2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching and makes it return the layout root itself.
    // The explicit addView runs only for attachToParent set to true, and needs a non-null parent.
    View root = inflater.inflate(R.layout.qrcode_pop2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrcodePop2Binding bind(@NonNull View rootView) {
    // id always holds the id of the latest lookup, so the message after the block names the
    // failing view.
    int id;
    missingId: {
      // Lookups run image1, image2, image3, img_text1 to img_text3, main_qr, qr_net_text,
      // qrcodeImageView, text1, text2. A failure at any step skips all later ones.
      id = R.id.image1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image3;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.img_text1;
      TextView imgText1 = ViewBindings.findChildViewById(rootView, id);
      if (imgText1 == null) {
        break missingId;
      }

      id = R.id.img_text2;
      TextView imgText2 = ViewBindings.findChildViewById(rootView, id);
      if (imgText2 == null) {
        break missingId;
      }

      id = R.id.img_text3;
      TextView imgText3 = ViewBindings.findChildViewById(rootView, id);
      if (imgText3 == null) {
        break missingId;
      }

      id = R.id.main_qr;
      FrameLayout mainQr = ViewBindings.findChildViewById(rootView, id);
      if (mainQr == null) {
        break missingId;
      }

      id = R.id.qr_net_text;
      TextView qrNetText = ViewBindings.findChildViewById(rootView, id);
      if (qrNetText == null) {
        break missingId;
      }

      // This id is camelCase, unlike the others, and its resource name appears in the message
      // exactly as written.
      id = R.id.qrcodeImageView;
      ShapeableImageView qrcodeImageView = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeImageView == null) {
        break missingId;
      }

      // Placed between two lookups. If the root is not a LinearLayout, the first nine lookups
      // succeed and then a ClassCastException is thrown here, before text1 is searched for.
      LinearLayout qrcodeLayout = (LinearLayout) rootView;

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The root is cast again and passed as both
      // rootView and qrcodeLayout.
      return new QrcodePop2Binding((LinearLayout) rootView, image1, image2, image3, imgText1,
          imgText2, imgText3, mainQr, qrNetText, qrcodeImageView, qrcodeLayout, text1, text2);
    }
    // For example, with text1 present and text2 absent, the message ends in id/text2. With both
    // absent it ends in id/text1, since text2 is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
