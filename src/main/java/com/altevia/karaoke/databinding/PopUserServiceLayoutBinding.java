/*
 * Gives typed access to the views of the pop_user_service_layout layout: a LinearLayout root, an
 * agreement container and four text views. Both inflate overloads inflate the layout and pass the
 * root to bind. bind looks up each child by id in a fixed order and throws on the first one
 * missing, so an instance is built only when every child is present. The root appears twice: as
 * the private rootView behind getRoot and as the public popLayout field.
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

import com.altevia.karaoke.R;

public final class PopUserServiceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout agreementLayout;

  /**
   * The same object as the root returned by getRoot. bind takes it from the cast root rather than
   * by id, so it can never be reported missing.
   */
  @NonNull
  public final LinearLayout popLayout;

  @NonNull
  public final TextView popTextExit;

  @NonNull
  public final TextView popTextGo;

  @NonNull
  public final TextView popTextTitle;

  @NonNull
  public final TextView popUserTextAgreement;

  private PopUserServiceLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout agreementLayout, @NonNull LinearLayout popLayout,
      @NonNull TextView popTextExit, @NonNull TextView popTextGo, @NonNull TextView popTextTitle,
      @NonNull TextView popUserTextAgreement) {
    this.rootView = rootView;
    this.agreementLayout = agreementLayout;
    this.popLayout = popLayout;
    this.popTextExit = popTextExit;
    this.popTextGo = popTextGo;
    this.popTextTitle = popTextTitle;
    this.popUserTextAgreement = popUserTextAgreement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUserServiceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUserServiceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater returns the layout root itself and not the parent.
    // Attaching happens on the next step and needs parent to be non-null.
    View root = inflater.inflate(R.layout.pop_user_service_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUserServiceLayoutBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so the exception after the block names the lookup that
    // failed. popLayout sets no id because it cannot fail.
    int id;
    missingId: {
      id = R.id.agreement_layout;
      LinearLayout agreementLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreementLayout == null) {
        break missingId;
      }

      // The root serves as popLayout. If agreement_layout is found but the root is not a
      // LinearLayout, this cast throws a ClassCastException instead of the missing-view error.
      LinearLayout popLayout = (LinearLayout) rootView;

      id = R.id.pop_text_exit;
      TextView popTextExit = ViewBindings.findChildViewById(rootView, id);
      if (popTextExit == null) {
        break missingId;
      }

      id = R.id.pop_text_go;
      TextView popTextGo = ViewBindings.findChildViewById(rootView, id);
      if (popTextGo == null) {
        break missingId;
      }

      id = R.id.pop_text_title;
      TextView popTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (popTextTitle == null) {
        break missingId;
      }

      id = R.id.pop_user_text_agreement;
      TextView popUserTextAgreement = ViewBindings.findChildViewById(rootView, id);
      if (popUserTextAgreement == null) {
        break missingId;
      }

      return new PopUserServiceLayoutBinding((LinearLayout) rootView, agreementLayout, popLayout,
          popTextExit, popTextGo, popTextTitle, popUserTextAgreement);
    }
    // Reached only through a break. For example, a layout without pop_text_go stops at that
    // lookup, and the message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
