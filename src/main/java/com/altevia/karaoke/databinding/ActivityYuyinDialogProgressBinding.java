/*
 * Wraps one inflated progress-dialog layout and holds typed references to its root LinearLayout, a
 * child layout, a ProgressBar and two TextViews. Both inflate overloads build the view tree and
 * pass it to bind. bind looks up each child by id, takes the root itself by a cast, and builds the
 * instance through the private constructor. If a required child is absent, bind throws a
 * NullPointerException that names that id.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class ActivityYuyinDialogProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout downLayout;

  /**
   * Refers to the same object as rootView: bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final LinearLayout mainDownLayout;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView yyTitle;

  private ActivityYuyinDialogProgressBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout downLayout, @NonNull LinearLayout mainDownLayout,
      @NonNull ProgressBar pbProgress, @NonNull TextView tvProgress, @NonNull TextView yyTitle) {
    this.rootView = rootView;
    this.downLayout = downLayout;
    this.mainDownLayout = mainDownLayout;
    this.pbProgress = pbProgress;
    this.tvProgress = tvProgress;
    this.yyTitle = yyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYuyinDialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout parameters from the XML are not resolved against
    // any container, and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYuyinDialogProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; passing parent only lets it build layout params
    // for the root. Attachment happens below, so attachToParent true needs a non-null parent,
    // otherwise addView throws.
    View root = inflater.inflate(R.layout.activity_yuyin_dialog_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYuyinDialogProgressBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    // Each lookup stores its id before it searches, so breaking out of this block reports the view
    // that was just not found. Lookups after the first missing one never run.
    missingId: {
      id = R.id.down_layout;
      LinearLayout downLayout = ViewBindings.findChildViewById(rootView, id);
      if (downLayout == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants, so the root is taken by a cast. A
      // root that is not a LinearLayout throws ClassCastException here, but only after down_layout
      // was found.
      LinearLayout mainDownLayout = (LinearLayout) rootView;

      id = R.id.pb_progress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.yy_title;
      TextView yyTitle = ViewBindings.findChildViewById(rootView, id);
      if (yyTitle == null) {
        break missingId;
      }

      return new ActivityYuyinDialogProgressBinding((LinearLayout) rootView, downLayout,
          mainDownLayout, pbProgress, tvProgress, yyTitle);
    }
    // getResourceName turns the int id into a name of the form package:id/entry. For example, when
    // the progress bar is absent, the message ends in id/pb_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
