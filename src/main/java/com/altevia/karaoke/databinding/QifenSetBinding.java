/*
 * Binds the qifen_set layout into an object holding three image buttons, qifen1 to qifen3, an
 * inner LinearLayout qifenSetMain and the root. Both inflate overloads route to bind, which looks
 * up the four children by id and builds the instance only if all are present. The root is reached
 * through getRoot and also through the public qifenSetRl field, which point to the same view.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class QifenSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton qifen1;

  @NonNull
  public final ImageButton qifen2;

  @NonNull
  public final ImageButton qifen3;

  @NonNull
  public final LinearLayout qifenSetMain;

  /**
   * Alias of the root, taken by casting it in bind instead of by id.
   */
  @NonNull
  public final LinearLayout qifenSetRl;

  private QifenSetBinding(@NonNull LinearLayout rootView, @NonNull ImageButton qifen1,
      @NonNull ImageButton qifen2, @NonNull ImageButton qifen3,
      @NonNull LinearLayout qifenSetMain, @NonNull LinearLayout qifenSetRl) {
    this.rootView = rootView;
    this.qifen1 = qifen1;
    this.qifen2 = qifen2;
    this.qifen3 = qifen3;
    this.qifenSetMain = qifenSetMain;
    this.qifenSetRl = qifenSetRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QifenSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QifenSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching is done by hand below, so
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.qifen_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QifenSetBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here first, so a break leaves the id of the missing view for the
    // message.
    int id;
    missingId: {
      id = R.id.qifen1;
      ImageButton qifen1 = ViewBindings.findChildViewById(rootView, id);
      if (qifen1 == null) {
        break missingId;
      }

      id = R.id.qifen2;
      ImageButton qifen2 = ViewBindings.findChildViewById(rootView, id);
      if (qifen2 == null) {
        break missingId;
      }

      id = R.id.qifen3;
      ImageButton qifen3 = ViewBindings.findChildViewById(rootView, id);
      if (qifen3 == null) {
        break missingId;
      }

      // Checked after the three buttons. If qifen2 is missing, qifen3 and qifen_set_main are never
      // looked up.
      id = R.id.qifen_set_main;
      LinearLayout qifenSetMain = ViewBindings.findChildViewById(rootView, id);
      if (qifenSetMain == null) {
        break missingId;
      }

      // Needs no lookup and cannot be missing. A root that is not a LinearLayout throws a
      // ClassCastException here.
      LinearLayout qifenSetRl = (LinearLayout) rootView;

      return new QifenSetBinding((LinearLayout) rootView, qifen1, qifen2, qifen3, qifenSetMain,
          qifenSetRl);
    }
    // Turns the failed id into its resource name, such as one ending in id/qifen3, for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
