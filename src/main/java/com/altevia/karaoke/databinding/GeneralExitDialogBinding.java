/*
 * Gives typed access to the views of the general_exit_dialog layout. Either inflate overload
 * builds the view tree and then hands its root to bind. bind looks up each required child by ID
 * and throws a NullPointerException that names the first ID it cannot find. Every field is final
 * and is set only by the private constructor, so a binding exists only after every lookup has
 * succeeded.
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

public final class GeneralExitDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout exitLayout;

  @NonNull
  public final LinearLayout popExitLayout;

  @NonNull
  public final TextView popExitTextCancel;

  @NonNull
  public final TextView popExitTextConfirm;

  @NonNull
  public final TextView popExitTextMsg;

  @NonNull
  public final TextView popExitTextTitle;

  /**
   * Private so that bind is the only way to create a binding, and then only once every view has
   * been found.
   */
  private GeneralExitDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout exitLayout, @NonNull LinearLayout popExitLayout,
      @NonNull TextView popExitTextCancel, @NonNull TextView popExitTextConfirm,
      @NonNull TextView popExitTextMsg, @NonNull TextView popExitTextTitle) {
    this.rootView = rootView;
    this.exitLayout = exitLayout;
    this.popExitLayout = popExitLayout;
    this.popExitTextCancel = popExitTextCancel;
    this.popExitTextConfirm = popExitTextConfirm;
    this.popExitTextMsg = popExitTextMsg;
    this.popExitTextTitle = popExitTextTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeneralExitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the new root is never attached and no parent layout
    // params are resolved during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralExitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done with addView below. If
    // attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.general_exit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralExitDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that
    // failed, and the code after the block reports it. A full success returns from inside the
    // block and skips the throw.
    missingId: {
      id = R.id.exit_layout;
      LinearLayout exitLayout = ViewBindings.findChildViewById(rootView, id);
      if (exitLayout == null) {
        break missingId;
      }

      // Not a child lookup: this is the root itself cast to LinearLayout, so popExitLayout and
      // getRoot() return the same object. A root of another type throws a ClassCastException here
      // rather than the missing-view error.
      LinearLayout popExitLayout = (LinearLayout) rootView;

      id = R.id.pop_exit_text_cancel;
      TextView popExitTextCancel = ViewBindings.findChildViewById(rootView, id);
      if (popExitTextCancel == null) {
        break missingId;
      }

      id = R.id.pop_exit_text_confirm;
      TextView popExitTextConfirm = ViewBindings.findChildViewById(rootView, id);
      if (popExitTextConfirm == null) {
        break missingId;
      }

      id = R.id.pop_exit_text_msg;
      TextView popExitTextMsg = ViewBindings.findChildViewById(rootView, id);
      if (popExitTextMsg == null) {
        break missingId;
      }

      id = R.id.pop_exit_text_title;
      TextView popExitTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (popExitTextTitle == null) {
        break missingId;
      }

      return new GeneralExitDialogBinding((LinearLayout) rootView, exitLayout, popExitLayout,
          popExitTextCancel, popExitTextConfirm, popExitTextMsg, popExitTextTitle);
    }
    // getResourceName turns the numeric ID into its full resource name for the message, for
    // example something of the form package:id/pop_exit_text_msg when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
