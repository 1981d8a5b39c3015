/*
 * Wraps the list_ui layout so callers reach its pager controls, title and category lists, song
 * list, empty-state views and loading view through typed final fields instead of repeated lookups.
 * Both inflate overloads end in bind, and bind is the only caller of the private constructor. bind
 * looks up every required child by id and either builds a complete instance or throws an exception
 * naming the first id it could not find. The root must be a LinearLayout, because bind casts it
 * without checking. An instance holds references to views in one inflated tree and no other state.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class ListUiBinding implements ViewBinding {
  /**
   * Root of the inflated tree, reached only through getRoot, which narrows the interface's View
   * return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout listNxtPage;

  @NonNull
  public final TextView listPageText;

  @NonNull
  public final LinearLayout listPrePage;

  @NonNull
  public final TextView listPrePageNText;

  @NonNull
  public final TextView listPrePagePText;

  @NonNull
  public final LinearLayout listReturnButton;

  @NonNull
  public final ImageView navSelectImgBack;

  @NonNull
  public final TextView navSelectSong2;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final LinearLayout noDataView;

  @NonNull
  public final RecyclerView recyclerViewTitle;

  @NonNull
  public final RecyclerView rvSubCategory;

  @NonNull
  public final FrameLayout searchInputLayout;

  @NonNull
  public final RecyclerView songListRecyclerView;

  @NonNull
  public final LoadingViewTwo surfaceView;

  @NonNull
  public final TextView textAll;

  @NonNull
  public final TextView textCache;

  private ListUiBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout listNxtPage,
      @NonNull TextView listPageText, @NonNull LinearLayout listPrePage,
      @NonNull TextView listPrePageNText, @NonNull TextView listPrePagePText,
      @NonNull LinearLayout listReturnButton, @NonNull ImageView navSelectImgBack,
      @NonNull TextView navSelectSong2, @NonNull TextView noDataText,
      @NonNull LinearLayout noDataView, @NonNull RecyclerView recyclerViewTitle,
      @NonNull RecyclerView rvSubCategory, @NonNull FrameLayout searchInputLayout,
      @NonNull RecyclerView songListRecyclerView, @NonNull LoadingViewTwo surfaceView,
      @NonNull TextView textAll, @NonNull TextView textCache) {
    this.rootView = rootView;
    this.listNxtPage = listNxtPage;
    this.listPageText = listPageText;
    this.listPrePage = listPrePage;
    this.listPrePageNText = listPrePageNText;
    this.listPrePagePText = listPrePagePText;
    this.listReturnButton = listReturnButton;
    this.navSelectImgBack = navSelectImgBack;
    this.navSelectSong2 = navSelectSong2;
    this.noDataText = noDataText;
    this.noDataView = noDataView;
    this.recyclerViewTitle = recyclerViewTitle;
    this.rvSubCategory = rvSubCategory;
    this.searchInputLayout = searchInputLayout;
    this.songListRecyclerView = songListRecyclerView;
    this.surfaceView = surfaceView;
    this.textAll = textAll;
    this.textCache = textCache;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes produce no layout params and the
   * root is not attached; the caller must add getRoot to a view tree itself.
   */
  @NonNull
  public static ListUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root; attach stays
    // false so inflate returns the layout's own root rather than the parent, which is what bind
    // expects. When attachToParent is true, parent must be non-null because addView is called on
    // it.
    View root = inflater.inflate(R.layout.list_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListUiBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives a break; each lookup assigns
    // it first, so on failure it holds exactly the id that was not found.
    int id;
    // The labeled block is a single failure exit: any null lookup breaks past the return to the
    // exception below, and lookups run in this fixed order, so only the first missing id is
    // reported.
    missingId: {
      id = R.id.list_nxt_page;
      // findChildViewById searches the root's descendants but not the root itself; null means no
      // view with this id exists under the root.
      LinearLayout listNxtPage = ViewBindings.findChildViewById(rootView, id);
      if (listNxtPage == null) {
        break missingId;
      }

      id = R.id.list_page_text;
      TextView listPageText = ViewBindings.findChildViewById(rootView, id);
      if (listPageText == null) {
        break missingId;
      }

      id = R.id.list_pre_page;
      LinearLayout listPrePage = ViewBindings.findChildViewById(rootView, id);
      if (listPrePage == null) {
        break missingId;
      }

      id = R.id.list_pre_page_n_text;
      TextView listPrePageNText = ViewBindings.findChildViewById(rootView, id);
      if (listPrePageNText == null) {
        break missingId;
      }

      id = R.id.list_pre_page_p_text;
      TextView listPrePagePText = ViewBindings.findChildViewById(rootView, id);
      if (listPrePagePText == null) {
        break missingId;
      }

      id = R.id.list_return_button;
      LinearLayout listReturnButton = ViewBindings.findChildViewById(rootView, id);
      if (listReturnButton == null) {
        break missingId;
      }

      id = R.id.nav_select_img_back;
      ImageView navSelectImgBack = ViewBindings.findChildViewById(rootView, id);
      if (navSelectImgBack == null) {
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

      id = R.id.search_input＿layout;
      FrameLayout searchInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchInputLayout == null) {
        break missingId;
      }

      id = R.id.song_list_recycler_view;
      RecyclerView songListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (songListRecyclerView == null) {
        break missingId;
      }

      id = R.id.surface_view;
      // Custom view type; if a view with this id is of another class, the generic cast fails here
      // with ClassCastException rather than the missing-view exception.
      LoadingViewTwo surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.text_all;
      TextView textAll = ViewBindings.findChildViewById(rootView, id);
      if (textAll == null) {
        break missingId;
      }

      id = R.id.text_cache;
      TextView textCache = ViewBindings.findChildViewById(rootView, id);
      if (textCache == null) {
        break missingId;
      }

      // Runs only after all seventeen lookups succeed; the unchecked root cast throws
      // ClassCastException if the layout root is not a LinearLayout.
      return new ListUiBinding((LinearLayout) rootView, listNxtPage, listPageText, listPrePage,
          listPrePageNText, listPrePagePText, listReturnButton, navSelectImgBack, navSelectSong2,
          noDataText, noDataView, recyclerViewTitle, rvSubCategory, searchInputLayout,
          songListRecyclerView, surfaceView, textAll, textCache);
    }
    // Example: if text_all is absent, id still holds R.id.text_all, getResourceName returns a name
    // of the form package:id/text_all, and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
