/*
 * Holds the views of the pop_add_song layout: two TextViews found by id and two LinearLayouts.
 * bind looks up dialog_delete_text_cancel, then dialog_delete_text_determine, then
 * pop_add_song_ll_layout, stopping at the first absent one and throwing a NullPointerException
 * with its resource name. popAddSongLlContent is not looked up; it is the root itself, so it and
 * getRoot return the same object.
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

public final class PopAddSongBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogDeleteTextCancel;

  @NonNull
  public final TextView dialogDeleteTextDetermine;

  @NonNull
  public final LinearLayout popAddSongLlContent;

  @NonNull
  public final LinearLayout popAddSongLlLayout;

  /**
   * Private; only bind supplies the arguments, after checking each one for null.
   */
  private PopAddSongBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogDeleteTextCancel, @NonNull TextView dialogDeleteTextDetermine,
      @NonNull LinearLayout popAddSongLlContent, @NonNull LinearLayout popAddSongLlLayout) {
    this.rootView = rootView;
    this.dialogDeleteTextCancel = dialogDeleteTextCancel;
    this.dialogDeleteTextDetermine = dialogDeleteTextDetermine;
    this.popAddSongLlContent = popAddSongLlContent;
    this.popAddSongLlLayout = popAddSongLlLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopAddSongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopAddSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_add_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopAddSongBinding bind(@NonNull View rootView) {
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

      // Cast before the last lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when pop_add_song_ll_layout is missing; id still holds
      // dialog_delete_text_determine at this point.
      LinearLayout popAddSongLlContent = (LinearLayout) rootView;

      id = R.id.pop_add_song_ll_layout;
      // Found among the root's descendants, so this is a nested LinearLayout separate from the
      // root held in popAddSongLlContent.
      LinearLayout popAddSongLlLayout = ViewBindings.findChildViewById(rootView, id);
      if (popAddSongLlLayout == null) {
        break missingId;
      }

      return new PopAddSongBinding((LinearLayout) rootView, dialogDeleteTextCancel,
          dialogDeleteTextDetermine, popAddSongLlContent, popAddSongLlLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
