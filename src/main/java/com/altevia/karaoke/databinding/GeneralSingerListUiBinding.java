/*
 * Wraps the inflated general_singer_list_ui resource, a LinearLayout root, and exposes ten of its
 * descendants as public final fields. These are three RecyclerViews, three TextViews, a
 * LinearLayout, a RelativeLayout, an ImageView and a LoadingViewTwo. inflate inflates the layout,
 * optionally adds it to the given parent and hands the root to bind. bind looks up each id in
 * field order and either constructs the binding or throws a NullPointerException naming the first
 * id not found, so a binding always holds all ten views.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;
import com.altevia.karaoke.view.LoadingViewTwo;

@SuppressWarnings({"NullableProblems", "Nullable"})
public final class GeneralSingerListUiBinding implements ViewBinding {
  // Root returned by getRoot; bind casts the passed view to LinearLayout, so a root of another
  // type fails there.
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listPageText;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final LinearLayout noDataView;

  @NonNull
  public final RecyclerView recyclerViewTitle;

  @NonNull
  public final RecyclerView rvSubCategory;

  @NonNull
  public final RecyclerView songListRecyclerView;

  @NonNull
  public final RelativeLayout songNextImg;

  @NonNull
  public final ImageView songNextImgIcon;

  @NonNull
  public final TextView songNextText;

  // If the layout declares surface_view with a class other than LoadingViewTwo, the assignment in
  // bind throws ClassCastException.
  @NonNull
  public final LoadingViewTwo surfaceView;

  private GeneralSingerListUiBinding(@NonNull LinearLayout rootView,
      @NonNull TextView listPageText, @NonNull TextView noDataText,
      @NonNull LinearLayout noDataView, @NonNull RecyclerView recyclerViewTitle,
      @NonNull RecyclerView rvSubCategory, @NonNull RecyclerView songListRecyclerView,
      @NonNull RelativeLayout songNextImg, @NonNull ImageView songNextImgIcon,
      @NonNull TextView songNextText, @NonNull LoadingViewTwo surfaceView) {
    this.rootView = rootView;
    this.listPageText = listPageText;
    this.noDataText = noDataText;
    this.noDataView = noDataView;
    this.recyclerViewTitle = recyclerViewTitle;
    this.rvSubCategory = rvSubCategory;
    this.songListRecyclerView = songListRecyclerView;
    this.songNextImg = songNextImg;
    this.songNextImgIcon = songNextImgIcon;
    this.songNextText = songNextText;
    this.surfaceView = surfaceView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeneralSingerListUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralSingerListUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching, when requested, is done by addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.general_singer_list_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  // Checks ten ids in the order the fields are declared. For example, if rv_sub_category is
  // absent, the four views before it are found and the error names rv_sub_category.
  @NonNull
  public static GeneralSingerListUiBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.list_page_text;
      TextView listPageText = ViewBindings.findChildViewById(rootView, id);
      if (listPageText == null) {
        break missingId;
      }

      id = R.id.no_data_text;
      TextView noDataText = ViewBindings.findChildViewById(rootView, id);
      if (noDataText == null) {
        break missingId;
      }

      id = R.id.no_data_view;
      LinearLayout noDataView = ViewBindings.findChildViewById(rootView, id);
      if (noDataView == null) {
        break missingId;
      }

      id = R.id.recycler_view_title;
      RecyclerView recyclerViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTitle == null) {
        break missingId;
      }

      id = R.id.rv_sub_category;
      RecyclerView rvSubCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvSubCategory == null) {
        break missingId;
      }

      id = R.id.song_list_recycler_view;
      RecyclerView songListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (songListRecyclerView == null) {
        break missingId;
      }

      id = R.id.song_next_img;
      RelativeLayout songNextImg = ViewBindings.findChildViewById(rootView, id);
      if (songNextImg == null) {
        break missingId;
      }

      id = R.id.song_next_img_icon;
      ImageView songNextImgIcon = ViewBindings.findChildViewById(rootView, id);
      if (songNextImgIcon == null) {
        break missingId;
      }

      id = R.id.song_next_text;
      TextView songNextText = ViewBindings.findChildViewById(rootView, id);
      if (songNextText == null) {
        break missingId;
      }

      id = R.id.surface_view;
      LoadingViewTwo surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed, so no argument here is null.
      return new GeneralSingerListUiBinding((LinearLayout) rootView, listPageText, noDataText,
          noDataView, recyclerViewTitle, rvSubCategory, songListRecyclerView, songNextImg,
          songNextImgIcon, songNextText, surfaceView);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
