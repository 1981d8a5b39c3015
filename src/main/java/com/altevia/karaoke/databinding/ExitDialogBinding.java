/*
 * Gives typed access to the views of the exit_dialog layout: a title, a message, and cancel and
 * confirm texts inside LinearLayout containers. inflate builds the view tree and delegates to
 * bind, which can also wrap a tree the caller already has. bind checks the children in a fixed
 * order and throws on the first one not found, so a partly filled instance is never returned.
 * popExitLayout is the root view itself, not a separate child.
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

public final class ExitDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout exitLayout;

  /**
   * Holds the same LinearLayout as rootView; it is taken from the root rather than found by ID.
   */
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

  private ExitDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout exitLayout,
      @NonNull LinearLayout popExitLayout, @NonNull TextView popExitTextCancel,
      @NonNull TextView popExitTextConfirm, @NonNull TextView popExitTextMsg,
      @NonNull TextView popExitTextTitle) {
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
  public static ExitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens in the next step and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.exit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitDialogBinding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks out of this labelled block with id still holding that child's ID,
    // skipping the return; only when all five lookups succeed does the method return from inside.
    missingId: {
      id = R.id.exit_layout;
      LinearLayout exitLayout = ViewBindings.findChildViewById(rootView, id);
      if (exitLayout == null) {
        break missingId;
      }

      // A cast of the root, not a lookup; a root of any other type fails here with
      // ClassCastException.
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

      return new ExitDialogBinding((LinearLayout) rootView, exitLayout, popExitLayout,
          popExitTextCancel, popExitTextConfirm, popExitTextMsg, popExitTextTitle);
    }
    // Only reached after a break; getResourceName gives a readable name for the exception message
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
