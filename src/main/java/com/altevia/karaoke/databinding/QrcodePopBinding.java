/*
 * Binds the views of the qrcode_pop layout to typed fields, so callers reach the QR frame, network
 * text and image without repeated lookups. Callers either use inflate, which inflates the layout
 * and passes its root to bind, or call bind on a view they have already inflated; the root itself
 * serves as both getRoot and qrcodeLayout.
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

import com.altevia.karaoke.R;

public final class QrcodePopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout mainQr;

  @NonNull
  public final TextView qrNetText;

  @NonNull
  public final ImageView qrcodeImageView;

  @NonNull
  public final LinearLayout qrcodeLayout;

  private QrcodePopBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout mainQr,
      @NonNull TextView qrNetText, @NonNull ImageView qrcodeImageView,
      @NonNull LinearLayout qrcodeLayout) {
    this.rootView = rootView;
    this.mainQr = mainQr;
    this.qrNetText = qrNetText;
    this.qrcodeImageView = qrcodeImageView;
    this.qrcodeLayout = qrcodeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrcodePopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrcodePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off so the parent only supplies layout params; attaching happens
    // explicitly next, so the root of the layout itself is what gets bound.
    View root = inflater.inflate(R.layout.qrcode_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrcodePopBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID before searching, so breaking out of this block leaves id naming the
    // first missing child for the error message below.
    missingId: {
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

      id = R.id.qrcodeImageView;
      ImageView qrcodeImageView = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeImageView == null) {
        break missingId;
      }

      // The root doubles as qrcodeLayout, so a root that is not a LinearLayout fails here with
      // ClassCastException.
      LinearLayout qrcodeLayout = (LinearLayout) rootView;

      return new QrcodePopBinding((LinearLayout) rootView, mainQr, qrNetText, qrcodeImageView,
          qrcodeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
