/*
 * Holds typed references to the views of the customer_dialog resource: a LinearLayout root, an
 * ImageView and a nested RelativeLayout. inflate creates the tree and passes it to bind, which
 * finds the two children by id and reuses the root as popCsLayout. If either child is missing,
 * bind throws a NullPointerException naming the first absent id instead of returning a binding.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class CustomerDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView csCloseImg;

  @NonNull
  public final RelativeLayout csLayout;

  @NonNull
  public final LinearLayout popCsLayout;

  /**
   * Reached only from bind, after both lookups have succeeded.
   */
  private CustomerDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView csCloseImg,
      @NonNull RelativeLayout csLayout, @NonNull LinearLayout popCsLayout) {
    this.rootView = rootView;
    this.csCloseImg = csCloseImg;
    this.csLayout = csLayout;
    this.popCsLayout = popCsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attaching is done separately, and it
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.customer_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomerDialogBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return. id then holds cs_close_img or cs_layout,
    // whichever was checked first and found missing.
    missingId: {
      id = R.id.cs_close_img;
      ImageView csCloseImg = ViewBindings.findChildViewById(rootView, id);
      if (csCloseImg == null) {
        break missingId;
      }

      id = R.id.cs_layout;
      RelativeLayout csLayout = ViewBindings.findChildViewById(rootView, id);
      if (csLayout == null) {
        break missingId;
      }

      // Not looked up by id. This is the root itself, so popCsLayout and getRoot return the same
      // view.
      LinearLayout popCsLayout = (LinearLayout) rootView;

      return new CustomerDialogBinding((LinearLayout) rootView, csCloseImg, csLayout, popCsLayout);
    }
    // Resolves the missing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
