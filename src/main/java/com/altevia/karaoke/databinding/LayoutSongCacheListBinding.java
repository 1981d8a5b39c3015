/*
 * Gives typed access to the views of the layout_song_cache_list layout. The inflate overloads
 * create the tree and delegate to bind. bind resolves each of 18 child ids in turn and builds the
 * binding only when every lookup has returned a view. If any lookup fails, bind throws an error
 * naming the first absent id. The finished object stores references only, with the root
 * LinearLayout available through getRoot.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class LayoutSongCacheListBinding implements ViewBinding {
  /**
   * Kept private; the ViewBinding interface reaches it through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The public fields are assigned once from bind's verified lookups and are never null.
   */
  @NonNull
  public final ImageView frameImg;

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
  public final Button navSelectSong1;

  @NonNull
  public final TextView navSelectSong2;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final LinearLayout noDataView;

  /**
   * The three RecyclerView fields each come from a distinct id, and each must exist or bind fails;
   * none of them is configured in this class.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewTitle;

  @NonNull
  public final RecyclerView rvSubCategory;

  @NonNull
  public final FrameLayout searchInputLayout;

  @NonNull
  public final TextView songJukeboxTextTitle;

  @NonNull
  public final LoadingViewTwo surfaceView;

  /**
   * Only bind calls this constructor, after every lookup has succeeded, so it copies references
   * without checks.
   */
  private LayoutSongCacheListBinding(@NonNull LinearLayout rootView, @NonNull ImageView frameImg,
      @NonNull LinearLayout listNxtPage, @NonNull TextView listPageText,
      @NonNull LinearLayout listPrePage, @NonNull TextView listPrePageNText,
      @NonNull TextView listPrePagePText, @NonNull LinearLayout listReturnButton,
      @NonNull ImageView navSelectImgBack, @NonNull Button navSelectSong1,
      @NonNull TextView navSelectSong2, @NonNull TextView noDataText,
      @NonNull LinearLayout noDataView, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView recyclerViewTitle, @NonNull RecyclerView rvSubCategory,
      @NonNull FrameLayout searchInputLayout, @NonNull TextView songJukeboxTextTitle,
      @NonNull LoadingViewTwo surfaceView) {
    this.rootView = rootView;
    this.frameImg = frameImg;
    this.listNxtPage = listNxtPage;
    this.listPageText = listPageText;
    this.listPrePage = listPrePage;
    this.listPrePageNText = listPrePageNText;
    this.listPrePagePText = listPrePagePText;
    this.listReturnButton = listReturnButton;
    this.navSelectImgBack = navSelectImgBack;
    this.navSelectSong1 = navSelectSong1;
    this.navSelectSong2 = navSelectSong2;
    this.noDataText = noDataText;
    this.noDataView = noDataView;
    this.recyclerView = recyclerView;
    this.recyclerViewTitle = recyclerViewTitle;
    this.rvSubCategory = rvSubCategory;
    this.searchInputLayout = searchInputLayout;
    this.songJukeboxTextTitle = songJukeboxTextTitle;
    this.surfaceView = surfaceView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout passed to bind, the same object on every call.
    return rootView;
  }

  @NonNull
  public static LayoutSongCacheListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the returned root carries no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSongCacheListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from adding the view, so the returned value is the layout root even
    // when a parent is supplied; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.layout_song_cache_list, parent, false);
    // A null parent with attachToParent true fails here, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root inflated from this layout, whether or not it came from inflate; the root
   * must be a LinearLayout.
   */
  @NonNull
  public static LayoutSongCacheListBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Each lookup first records its id, so a null result leaves the failing id in place for the
      // message. If frame_img exists but list_nxt_page does not, the break happens with id set to
      // R.id.list_nxt_page.
      id = R.id.frame_img;
      ImageView frameImg = ViewBindings.findChildViewById(rootView, id);
      if (frameImg == null) {
        break missingId;
      }

      id = R.id.list_nxt_page;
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

      id = R.id.nav_select_song1;
      // The generic lookup result is cast to Button on assignment, so a different view class under
      // this id throws ClassCastException rather than the missing-view error.
      Button navSelectSong1 = ViewBindings.findChildViewById(rootView, id);
      if (navSelectSong1 == null) {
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

      id = R.id.song_jukebox_text_title;
      TextView songJukeboxTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (songJukeboxTextTitle == null) {
        break missingId;
      }

      id = R.id.surface_view;
      // The id must map to a LoadingViewTwo or a subclass for the implicit cast to succeed.
      LoadingViewTwo surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      // Reached only if all 18 lookups returned views. The root cast throws ClassCastException if
      // the layout's top element is not a LinearLayout.
      return new LayoutSongCacheListBinding((LinearLayout) rootView, frameImg, listNxtPage,
          listPageText, listPrePage, listPrePageNText, listPrePagePText, listReturnButton,
          navSelectImgBack, navSelectSong1, navSelectSong2, noDataText, noDataView, recyclerView,
          recyclerViewTitle, rvSubCategory, searchInputLayout, songJukeboxTextTitle, surfaceView);
    }
    // Converts the failing numeric id to its package:type/name form; an id unknown to these
    // resources makes this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing ensures a binding with a missing view is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
