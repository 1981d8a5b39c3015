/*
 * Binds the age list layout: a RelativeLayout root that holds six ImageViews. Inflation goes
 * through the three-argument inflate into bind. bind casts the root and then looks up the six
 * images in a fixed order. The first absent id stops the search and becomes the
 * NullPointerException message. When all six are found, the private constructor stores every
 * reference in a final public field.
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

public final class AgeListLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, exposed under its own name because bind assigns it from the root
   * cast.
   */
  @NonNull
  public final RelativeLayout mainAgeListLayout;

  @NonNull
  public final ImageView post00sSinglesChart;

  @NonNull
  public final ImageView post50sSinglesChart;

  @NonNull
  public final ImageView post60sSinglesList;

  @NonNull
  public final ImageView post70sSinglesList;

  @NonNull
  public final ImageView post80sSinglesChart;

  @NonNull
  public final ImageView post90sSinglesChart;

  private AgeListLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout mainAgeListLayout, @NonNull ImageView post00sSinglesChart,
      @NonNull ImageView post50sSinglesChart, @NonNull ImageView post60sSinglesList,
      @NonNull ImageView post70sSinglesList, @NonNull ImageView post80sSinglesChart,
      @NonNull ImageView post90sSinglesChart) {
    this.rootView = rootView;
    this.mainAgeListLayout = mainAgeListLayout;
    this.post00sSinglesChart = post00sSinglesChart;
    this.post50sSinglesChart = post50sSinglesChart;
    this.post60sSinglesList = post60sSinglesList;
    this.post70sSinglesList = post70sSinglesList;
    this.post80sSinglesChart = post80sSinglesChart;
    this.post90sSinglesChart = post90sSinglesChart;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgeListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the result is detached and the root's XML layout attributes
    // have no container to apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgeListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false only shapes the root's layout params. Attachment is done by hand
    // below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.age_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgeListLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    // The root is cast before any lookup, so a root that is not a RelativeLayout throws
    // ClassCastException before any missing-id check can run.
    missingId: {
      RelativeLayout mainAgeListLayout = (RelativeLayout) rootView;

      id = R.id.post_00s_singles_chart;
      // The generic return type is inferred as ImageView. A view that has this id but is not an
      // ImageView throws ClassCastException on assignment instead of taking the missing-id path.
      ImageView post00sSinglesChart = ViewBindings.findChildViewById(rootView, id);
      if (post00sSinglesChart == null) {
        break missingId;
      }

      id = R.id.post_50s_singles_chart;
      ImageView post50sSinglesChart = ViewBindings.findChildViewById(rootView, id);
      if (post50sSinglesChart == null) {
        break missingId;
      }

      id = R.id.post_60s_singles_list;
      ImageView post60sSinglesList = ViewBindings.findChildViewById(rootView, id);
      if (post60sSinglesList == null) {
        break missingId;
      }

      id = R.id.post_70s_singles_list;
      ImageView post70sSinglesList = ViewBindings.findChildViewById(rootView, id);
      if (post70sSinglesList == null) {
        break missingId;
      }

      id = R.id.post_80s_singles_chart;
      ImageView post80sSinglesChart = ViewBindings.findChildViewById(rootView, id);
      if (post80sSinglesChart == null) {
        break missingId;
      }

      // Last of six checks. If both post_60s_singles_list and post_90s_singles_chart are absent,
      // the message names only post_60s_singles_list, because the earlier break ends the block.
      id = R.id.post_90s_singles_chart;
      ImageView post90sSinglesChart = ViewBindings.findChildViewById(rootView, id);
      if (post90sSinglesChart == null) {
        break missingId;
      }

      return new AgeListLayoutBinding((RelativeLayout) rootView, mainAgeListLayout,
          post00sSinglesChart, post50sSinglesChart, post60sSinglesList, post70sSinglesList,
          post80sSinglesChart, post90sSinglesChart);
    }
    // The name comes back as package:id/entry; if the id has no resource entry, getResourceName
    // throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
