/*
 * Wraps the inflated general_view_song_prompt resource, a LinearLayout root, and exposes two
 * descendants: a LinearLayout and a TextView. inflate optionally adds the root to a parent and
 * passes it to bind. bind looks up both ids in turn and constructs the binding only when both
 * exist, otherwise throwing a NullPointerException with the missing id's resource name.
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

@SuppressWarnings({"NullableProblems", "Nullable"})
public final class GeneralViewSongPromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout promptLayout;

  @NonNull
  public final TextView viewTextMsg;

  private GeneralViewSongPromptBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout promptLayout, @NonNull TextView viewTextMsg) {
    this.rootView = rootView;
    this.promptLayout = promptLayout;
    this.viewTextMsg = viewTextMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeneralViewSongPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralViewSongPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout parameters while addView does the attaching;
    // attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.general_view_song_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralViewSongPromptBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // prompt_layout is checked first, so when both views are absent the message names
      // prompt_layout.
      id = R.id.prompt_layout;
      LinearLayout promptLayout = ViewBindings.findChildViewById(rootView, id);
      if (promptLayout == null) {
        break missingId;
      }

      id = R.id.view_text_msg;
      TextView viewTextMsg = ViewBindings.findChildViewById(rootView, id);
      if (viewTextMsg == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed; another root type throws
      // ClassCastException here.
      return new GeneralViewSongPromptBinding((LinearLayout) rootView, promptLayout, viewTextMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
