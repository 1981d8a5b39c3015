/*
 * Binds the category_list_ui layout: a LinearLayout root holding three ImageViews, three
 * TextViews, a LinearLayout, a RecyclerView and a LoadingViewTwo from the app's view package.
 * Callers get an instance from either inflate method or from bind. bind checks the nine children
 * by id in a fixed order and throws a NullPointerException naming the first absent one, so every
 * public field of a returned binding is non-null. The root is cast to LinearLayout only when the
 * binding is built.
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

public final class CategoryListUiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView listNxtPage;

  @NonNull
  public final TextView listPageText;

  @NonNull
  public final ImageView listPrePage;

  @NonNull
  public final ImageView listReturnButton;

  @NonNull
  public final TextView navSelectSong2;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final LinearLayout noDataView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as LoadingViewTwo whatever its name suggests. The generic findChildViewById result is
   * cast on assignment, so a view of another type under surface_view fails with ClassCastException
   * rather than the missing-view error.
   */
  @NonNull
  public final LoadingViewTwo surfaceView;

  private CategoryListUiBinding(@NonNull LinearLayout rootView, @NonNull ImageView listNxtPage,
      @NonNull TextView listPageText, @NonNull ImageView listPrePage,
      @NonNull ImageView listReturnButton, @NonNull TextView navSelectSong2,
      @NonNull TextView noDataText, @NonNull LinearLayout noDataView,
      @NonNull RecyclerView recyclerView, @NonNull LoadingViewTwo surfaceView) {
    this.rootView = rootView;
    this.listNxtPage = listNxtPage;
    this.listPageText = listPageText;
    this.listPrePage = listPrePage;
    this.listReturnButton = listReturnButton;
    this.navSelectSong2 = navSelectSong2;
    this.noDataText = noDataText;
    this.noDataView = noDataView;
    this.recyclerView = recyclerView;
    this.surfaceView = surfaceView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes are not turned into LayoutParams; the view is
   * returned detached.
   */
  @NonNull
  public static CategoryListUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryListUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.category_list_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: a layout lacking only recycler_view passes the first seven lookups, breaks with id
   * set to R.id.recycler_view, and never searches for surface_view.
   */
  @NonNull
  public static CategoryListUiBinding bind(@NonNull View rootView) {
    // Any lookup that fails leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.list_nxt_page;
      ImageView listNxtPage = ViewBindings.findChildViewById(rootView, id);
      if (listNxtPage == null) {
        break missingId;
      }

      id = R.id.list_page_text;
      TextView listPageText = ViewBindings.findChildViewById(rootView, id);
      if (listPageText == null) {
        break missingId;
      }

      id = R.id.list_pre_page;
      ImageView listPrePage = ViewBindings.findChildViewById(rootView, id);
      if (listPrePage == null) {
        break missingId;
      }

      id = R.id.list_return_button;
      ImageView listReturnButton = ViewBindings.findChildViewById(rootView, id);
      if (listReturnButton == null) {
        break missingId;
      }

      id = R.id.nav_select_song2;
      TextView navSelectSong2 = ViewBindings.findChildViewById(rootView, id);
      if (navSelectSong2 == null) {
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

      id = R.id.surface_view;
      LoadingViewTwo surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      // Every argument here is known to be non-null, since any lookup that returned null left the
      // block before this line.
      return new CategoryListUiBinding((LinearLayout) rootView, listNxtPage, listPageText,
          listPrePage, listReturnButton, navSelectSong2, noDataText, noDataView, recyclerView,
          surfaceView);
    }
    // id always holds the id of the lookup that failed, because each break directly follows that
    // id's assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
