/*
 * Gives typed access to the ten required child views of the general_list_ui2 layout, among them a
 * RecyclerView, a LoadingViewTwo and the clean_load image and layout. Either inflate overload
 * creates the tree from the layout and passes its root to bind. bind resolves the children in a
 * fixed order and builds the binding only if all ten are found. Otherwise it throws a
 * NullPointerException naming the first ID that was missing. The fields are final and public, so
 * callers read the views directly and cannot swap them.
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

public final class GeneralListUi2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cleanLoadImg;

  @NonNull
  public final RelativeLayout cleanLoadLayout;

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
   * Reached only from bind after every lookup returned non-null, which is what backs the NonNull
   * annotations on the fields.
   */
  private GeneralListUi2Binding(@NonNull LinearLayout rootView, @NonNull ImageView cleanLoadImg,
      @NonNull RelativeLayout cleanLoadLayout, @NonNull TextView listPageText,
      @NonNull TextView noDataText, @NonNull LinearLayout noDataView,
      @NonNull RecyclerView songListRecyclerView, @NonNull RelativeLayout songNextImg,
      @NonNull ImageView songNextImgIcon, @NonNull TextView songNextText,
      @NonNull LoadingViewTwo surfaceView) {
    this.rootView = rootView;
    this.cleanLoadImg = cleanLoadImg;
    this.cleanLoadLayout = cleanLoadLayout;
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
  public static GeneralListUi2Binding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root stays detached and the caller must add getRoot()
    // to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralListUi2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately with addView instead of through the inflater. When
    // attachToParent is true with a null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.general_list_ui2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralListUi2Binding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The lookup order decides which ID is reported when several are absent. For example, if both
    // clean_load_img and surface_view are missing, only clean_load_img appears in the message,
    // because the first failure leaves the block.
    missingId: {
      id = R.id.clean_load_img;
      ImageView cleanLoadImg = ViewBindings.findChildViewById(rootView, id);
      if (cleanLoadImg == null) {
        break missingId;
      }

      id = R.id.clean_load_layout;
      RelativeLayout cleanLoadLayout = ViewBindings.findChildViewById(rootView, id);
      if (cleanLoadLayout == null) {
        break missingId;
      }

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
      // findChildViewById is generic, so the declared type here fixes the expected class. A view
      // with this ID of another class throws a ClassCastException on assignment instead of taking
      // the missing-view path.
      LoadingViewTwo surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass, so a non-LinearLayout root fails with a
      // ClassCastException only when every child exists.
      return new GeneralListUi2Binding((LinearLayout) rootView, cleanLoadImg, cleanLoadLayout,
          listPageText, noDataText, noDataView, songListRecyclerView, songNextImg, songNextImgIcon,
          songNextText, surfaceView);
    }
    // id still holds the ID from the failed check, because each branch assigns id before its
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
