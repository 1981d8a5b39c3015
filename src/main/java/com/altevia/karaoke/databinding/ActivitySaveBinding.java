/*
 * Gives typed, final references to the text view and seven buttons of the activity_save layout.
 * inflate builds the layout from R.layout.activity_save and passes its root to bind, and bind can
 * also be called on a tree inflated elsewhere. bind searches for each view in a fixed order. If
 * any view is absent, it throws a NullPointerException naming the first missing ID, so an instance
 * exists only with all fields set.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class ActivitySaveBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView msgText;

  @NonNull
  public final Button pause;

  @NonNull
  public final Button play;

  @NonNull
  public final Button playM4a;

  @NonNull
  public final Button resume;

  @NonNull
  public final Button save;

  @NonNull
  public final Button stop;

  @NonNull
  public final Button upload;

  private ActivitySaveBinding(@NonNull FrameLayout rootView, @NonNull TextView msgText,
      @NonNull Button pause, @NonNull Button play, @NonNull Button playM4a,
      @NonNull Button resume, @NonNull Button save, @NonNull Button stop,
      @NonNull Button upload) {
    this.rootView = rootView;
    this.msgText = msgText;
    this.pause = pause;
    this.play = play;
    this.playM4a = playM4a;
    this.resume = resume;
    this.save = save;
    this.stop = stop;
    this.upload = upload;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so it can supply layout parameters while the inflater
    // still returns the layout's own root for bind. Attaching is then done by hand, and parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySaveBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup writes its ID to id first, so breaking out of this labelled block leaves id at
    // the view that was not found. If msg_text and pause exist but play does not, the message
    // names play.
    missingId: {
      id = R.id.msg_text;
      TextView msgText = ViewBindings.findChildViewById(rootView, id);
      if (msgText == null) {
        break missingId;
      }

      id = R.id.pause;
      Button pause = ViewBindings.findChildViewById(rootView, id);
      if (pause == null) {
        break missingId;
      }

      id = R.id.play;
      Button play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.play_m4a;
      Button playM4a = ViewBindings.findChildViewById(rootView, id);
      if (playM4a == null) {
        break missingId;
      }

      id = R.id.resume;
      Button resume = ViewBindings.findChildViewById(rootView, id);
      if (resume == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.stop;
      Button stop = ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      id = R.id.upload;
      Button upload = ViewBindings.findChildViewById(rootView, id);
      if (upload == null) {
        break missingId;
      }

      return new ActivitySaveBinding((FrameLayout) rootView, msgText, pause, play, playM4a, resume,
          save, stop, upload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
