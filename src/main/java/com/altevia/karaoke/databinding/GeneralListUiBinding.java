/*
 * Gives typed access to the eight required child views of the general_list_ui layout: the page and
 * no-data texts, the song list RecyclerView, the next-song controls and a LoadingViewTwo. It
 * follows the same flow as GeneralListUi2Binding without the clean_load views: inflate builds the
 * tree, and bind looks each child up by ID, in order, before building the binding. The first ID
 * not found is reported in a NullPointerException, and no partial binding is ever returned.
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

public final class GeneralListUiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listPageText;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final LinearLayout noDataView;

  @NonNull
  public final RecyclerView songListRecyclerView;

  @NonNull
  public final RelativeLayout songNextImg;

  @NonNull
  public final ImageView songNextImgIcon;

  @NonNull
  public final TextView songNextText;

  @NonNull
  public final LoadingViewTwo surfaceView;

  /**
   * Private; bind is the only caller, and only after all eight views have been found.
   */
  private GeneralListUiBinding(@NonNull LinearLayout rootView, @NonNull TextView listPageText,
      @NonNull TextView noDataText, @NonNull LinearLayout noDataView,
      @NonNull RecyclerView songListRecyclerView, @NonNull RelativeLayout songNextImg,
      @NonNull ImageView songNextImgIcon, @NonNull TextView songNextText,
      @NonNull LoadingViewTwo surfaceView) {
    this.rootView = rootView;
    this.listPageText = listPageText;
    this.noDataText = noDataText;
    this.noDataView = noDataView;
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
  public static GeneralListUiBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralListUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; passing attachToParent as true with a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.general_list_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralListUiBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A lookup returning null breaks out of this block with id set to that view's ID, which is
    // then turned into the exception message. For example, a layout lacking song_next_text passes
    // the first six checks and stops at the seventh.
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
      // If the view with this ID is not a LoadingViewTwo, the implicit cast from the generic
      // result throws a ClassCastException rather than the missing-view exception.
      LoadingViewTwo surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a LinearLayout is detected only once
      // every child lookup has passed.
      return new GeneralListUiBinding((LinearLayout) rootView, listPageText, noDataText,
          noDataView, songListRecyclerView, songNextImg, songNextImgIcon, songNextText,
          surfaceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
