/*
 * Binds the view_song_prompt layout, exposing its prompt container and message text as typed
 * fields. Inflation always ends in bind, which resolves both children by ID once and throws with
 * the resource name of the first missing one; after that the object only hands back fixed
 * references.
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

public final class ViewSongPromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout promptLayout;

  @NonNull
  public final TextView viewTextMsg;

  private ViewSongPromptBinding(@NonNull LinearLayout rootView,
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
  public static ViewSongPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSongPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater size the root from the
    // parent's layout params while still returning the root; addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_song_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSongPromptBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order is prompt_layout then view_text_msg; because id is assigned before each search, a
    // break leaves it on the view not found.
    missingId: {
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

      return new ViewSongPromptBinding((LinearLayout) rootView, promptLayout, viewTextMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
