/*
 * Binds the hot_singing_title layout, whose root must be a RelativeLayout. inflate builds the tree
 * and passes its root to bind. bind finds three TextViews by id, reuses the root as
 * hotSingingTitleLayout, and hands all four to the private constructor. If any of the three
 * lookups finds nothing, bind throws a NullPointerException naming that id.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class HotSingingTitleBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as hotSingingTitleLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView hotSingingTitleIndex;

  /**
   * Set from the root view in bind rather than by an id lookup, so it always equals getRoot().
   */
  @NonNull
  public final RelativeLayout hotSingingTitleLayout;

  @NonNull
  public final TextView hotSingingTitleName;

  @NonNull
  public final TextView hotSingingTitleSinger;

  private HotSingingTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView hotSingingTitleIndex, @NonNull RelativeLayout hotSingingTitleLayout,
      @NonNull TextView hotSingingTitleName, @NonNull TextView hotSingingTitleSinger) {
    this.rootView = rootView;
    this.hotSingingTitleIndex = hotSingingTitleIndex;
    this.hotSingingTitleLayout = hotSingingTitleLayout;
    this.hotSingingTitleName = hotSingingTitleName;
    this.hotSingingTitleSinger = hotSingingTitleSinger;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HotSingingTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HotSingingTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching so a non-null parent can still supply layout params.
    // The explicit addView below performs the attach.
    View root = inflater.inflate(R.layout.hot_singing_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HotSingingTitleBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup. A break on a null result therefore reaches the throw
    // with the first missing id, for example hot_singing_title_name when both it and
    // hot_singing_title_singer are absent.
    missingId: {
      id = R.id.hot_singing_title_index;
      TextView hotSingingTitleIndex = ViewBindings.findChildViewById(rootView, id);
      if (hotSingingTitleIndex == null) {
        break missingId;
      }

      // Since this is the root itself, no null check follows. A root that is not a RelativeLayout
      // throws ClassCastException here.
      RelativeLayout hotSingingTitleLayout = (RelativeLayout) rootView;

      id = R.id.hot_singing_title_name;
      TextView hotSingingTitleName = ViewBindings.findChildViewById(rootView, id);
      if (hotSingingTitleName == null) {
        break missingId;
      }

      id = R.id.hot_singing_title_singer;
      TextView hotSingingTitleSinger = ViewBindings.findChildViewById(rootView, id);
      if (hotSingingTitleSinger == null) {
        break missingId;
      }

      return new HotSingingTitleBinding((RelativeLayout) rootView, hotSingingTitleIndex,
          hotSingingTitleLayout, hotSingingTitleName, hotSingingTitleSinger);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
