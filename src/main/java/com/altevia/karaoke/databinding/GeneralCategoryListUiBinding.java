/*
 * Binds an inflated category list view to its six required children: an image, the no-data text
 * and container, two RecyclerViews and a LoadingViewTwo. Both inflate methods inflate the category
 * list layout and pass its root to bind. bind looks up the children in a fixed order and builds
 * the binding only when all are found. A missing child makes bind throw with the resource name of
 * the first id that failed.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;
import com.altevia.karaoke.view.LoadingViewTwo;

public final class GeneralCategoryListUiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView categoryNextImg;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final LinearLayout noDataView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewTitle;

  /**
   * Declared only as a LoadingViewTwo found under surface_view. If the view with that id has
   * another type, the unchecked generic lookup fails with a ClassCastException when assigned in
   * bind.
   */
  @NonNull
  public final LoadingViewTwo surfaceView;

  private GeneralCategoryListUiBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView categoryNextImg, @NonNull TextView noDataText,
      @NonNull LinearLayout noDataView, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView recyclerViewTitle, @NonNull LoadingViewTwo surfaceView) {
    this.rootView = rootView;
    this.categoryNextImg = categoryNextImg;
    this.noDataText = noDataText;
    this.noDataView = noDataView;
    this.recyclerView = recyclerView;
    this.recyclerViewTitle = recyclerViewTitle;
    this.surfaceView = surfaceView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeneralCategoryListUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralCategoryListUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the layout root, which bind casts to
    // LinearLayout; with attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.general_category_list_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralCategoryListUiBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // A break leaves id set to the failing lookup. If recycler_view is missing, for example, the
    // three views before it were found and recycler_view_title and surface_view are never
    // searched.
    missingId: {
      id = R.id.category_next_img;
      ImageView categoryNextImg = ViewBindings.findChildViewById(rootView, id);
      if (categoryNextImg == null) {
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

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view_title;
      RecyclerView recyclerViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTitle == null) {
        break missingId;
      }

      id = R.id.surface_view;
      LoadingViewTwo surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      // The LinearLayout cast is applied only after all six lookups succeed, so a root of another
      // type throws a ClassCastException instead of the missing-view error.
      return new GeneralCategoryListUiBinding((LinearLayout) rootView, categoryNextImg, noDataText,
          noDataView, recyclerView, recyclerViewTitle, surfaceView);
    }
    // The message carries the full resource name of the one id that failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
