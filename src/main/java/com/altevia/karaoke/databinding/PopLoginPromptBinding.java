/*
 * Wraps the pop_login_prompt layout in a typed holder. inflate builds the view tree and passes its
 * root to bind, which looks up the two text views by id. bind then packs them, together with the
 * root, into a holder whose fields are all final. bind either returns a binding with every field
 * filled or throws, so callers never receive a null field.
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

public final class PopLoginPromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogDeleteTextCancel;

  @NonNull
  public final TextView dialogDeleteTextDetermine;

  /**
   * Not looked up by id: bind fills this with the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout popAddSongLlContent;

  private PopLoginPromptBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogDeleteTextCancel, @NonNull TextView dialogDeleteTextDetermine,
      @NonNull LinearLayout popAddSongLlContent) {
    this.rootView = rootView;
    this.dialogDeleteTextCancel = dialogDeleteTextCancel;
    this.dialogDeleteTextDetermine = dialogDeleteTextDetermine;
    this.popAddSongLlContent = popAddSongLlContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopLoginPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopLoginPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // without adding the view. addView below attaches it only when asked, and a true flag with a
    // null parent fails at that call.
    View root = inflater.inflate(R.layout.pop_login_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopLoginPromptBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.dialog_delete_text_cancel;
      TextView dialogDeleteTextCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogDeleteTextCancel == null) {
        break missingId;
      }

      id = R.id.dialog_delete_text_determine;
      TextView dialogDeleteTextDetermine = ViewBindings.findChildViewById(rootView, id);
      if (dialogDeleteTextDetermine == null) {
        break missingId;
      }

      // The root is only cast, never searched for, so a layout whose top element is not a
      // LinearLayout throws ClassCastException here rather than the missing-view error.
      LinearLayout popAddSongLlContent = (LinearLayout) rootView;

      return new PopLoginPromptBinding((LinearLayout) rootView, dialogDeleteTextCancel,
          dialogDeleteTextDetermine, popAddSongLlContent);
    }
    // getResourceName turns the failing id into a package:id/name string, so the message names the
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
