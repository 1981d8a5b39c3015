/*
 * Holds typed references to the views of the date_list_layout resource: a RelativeLayout root and
 * six ImageViews beneath it. inflate builds that tree and passes it to bind, or bind can wrap a
 * tree inflated elsewhere. bind looks up each ImageView in a fixed order and creates the binding
 * only when all six exist. The first one it does not find ends the search with a
 * NullPointerException carrying that view's resource name.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class DateListLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. It holds the same object as mainDateListLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView hotSongList;

  /**
   * The only field not found by id: bind casts the root into it.
   */
  @NonNull
  public final RelativeLayout mainDateListLayout;

  @NonNull
  public final ImageView monthlyList;

  @NonNull
  public final ImageView newSongChart;

  @NonNull
  public final ImageView overallList;

  @NonNull
  public final ImageView soaringList;

  @NonNull
  public final ImageView weeklyList;

  private DateListLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView hotSongList,
      @NonNull RelativeLayout mainDateListLayout, @NonNull ImageView monthlyList,
      @NonNull ImageView newSongChart, @NonNull ImageView overallList,
      @NonNull ImageView soaringList, @NonNull ImageView weeklyList) {
    this.rootView = rootView;
    this.hotSongList = hotSongList;
    this.mainDateListLayout = mainDateListLayout;
    this.monthlyList = monthlyList;
    this.newSongChart = newSongChart;
    this.overallList = overallList;
    this.soaringList = soaringList;
    this.weeklyList = weeklyList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root is returned detached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the layout's root, not the parent. attachToParent
    // then adds it manually, which needs a non-null parent.
    View root = inflater.inflate(R.layout.date_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateListLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks here and falls through to the throw. Because monthly_list is checked
    // before weekly_list, a layout missing both reports monthly_list.
    missingId: {
      id = R.id.hot_song_list;
      ImageView hotSongList = ViewBindings.findChildViewById(rootView, id);
      if (hotSongList == null) {
        break missingId;
      }

      // Cast directly from the root. This throws ClassCastException if date_list_layout's top
      // element is not a RelativeLayout, even when every ImageView exists.
      RelativeLayout mainDateListLayout = (RelativeLayout) rootView;

      id = R.id.monthly_list;
      ImageView monthlyList = ViewBindings.findChildViewById(rootView, id);
      if (monthlyList == null) {
        break missingId;
      }

      id = R.id.new_song_chart;
      ImageView newSongChart = ViewBindings.findChildViewById(rootView, id);
      if (newSongChart == null) {
        break missingId;
      }

      id = R.id.overall_list;
      ImageView overallList = ViewBindings.findChildViewById(rootView, id);
      if (overallList == null) {
        break missingId;
      }

      id = R.id.soaring_list;
      ImageView soaringList = ViewBindings.findChildViewById(rootView, id);
      if (soaringList == null) {
        break missingId;
      }

      id = R.id.weekly_list;
      ImageView weeklyList = ViewBindings.findChildViewById(rootView, id);
      if (weeklyList == null) {
        break missingId;
      }

      // Runs only after all six lookups succeed, so no constructor argument is null.
      return new DateListLayoutBinding((RelativeLayout) rootView, hotSongList, mainDateListLayout,
          monthlyList, newSongChart, overallList, soaringList, weeklyList);
    }
    // Looks up the resource name of the id that failed, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
