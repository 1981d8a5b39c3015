/*
 * Binds the view_song_prompt2 layout, giving callers its prompt container and message text. Both
 * inflate overloads pass the new view to bind, which finds the two children by ID and throws,
 * naming the absent one, if either is missing; the root must be a LinearLayout.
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

public final class ViewSongPrompt2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout promptLayout;

  @NonNull
  public final TextView viewTextMsg;

  private ViewSongPrompt2Binding(@NonNull LinearLayout rootView,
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
  public static ViewSongPrompt2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSongPrompt2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.view_song_prompt2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSongPrompt2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so when a break leaves the block id holds the missing view's
    // ID, with prompt_layout checked first.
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

      return new ViewSongPrompt2Binding((LinearLayout) rootView, promptLayout, viewTextMsg);
    }
    // getResourceName maps that ID to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
