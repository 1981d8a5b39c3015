/*
 * Binds the activity_home_search layout into typed fields for two RecyclerViews and six TextViews,
 * named for previous page, next page and page info in a Hot group and a Song group. Callers use
 * inflate to build and bind a new tree, or bind for one already inflated; both paths end in bind,
 * which searches under the root by ID and fails on the first missing view. Once built, the binding
 * only exposes the views, and filling the lists and texts is left to its callers.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class ActivityHomeSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The Hot fields and the Song fields form two parallel groups, each made of one RecyclerView and
   * three TextViews.
   */
  @NonNull
  public final RecyclerView homeSearchRvHotRecommendList;

  @NonNull
  public final RecyclerView homeSearchRvSongList;

  @NonNull
  public final TextView homeSearchTextHotNextPage;

  @NonNull
  public final TextView homeSearchTextHotPageInfo;

  @NonNull
  public final TextView homeSearchTextHotPrevPage;

  @NonNull
  public final TextView homeSearchTextSongNextPage;

  @NonNull
  public final TextView homeSearchTextSongPageInfo;

  @NonNull
  public final TextView homeSearchTextSongPrevPage;

  private ActivityHomeSearchBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView homeSearchRvHotRecommendList,
      @NonNull RecyclerView homeSearchRvSongList, @NonNull TextView homeSearchTextHotNextPage,
      @NonNull TextView homeSearchTextHotPageInfo, @NonNull TextView homeSearchTextHotPrevPage,
      @NonNull TextView homeSearchTextSongNextPage, @NonNull TextView homeSearchTextSongPageInfo,
      @NonNull TextView homeSearchTextSongPrevPage) {
    this.rootView = rootView;
    this.homeSearchRvHotRecommendList = homeSearchRvHotRecommendList;
    this.homeSearchRvSongList = homeSearchRvSongList;
    this.homeSearchTextHotNextPage = homeSearchTextHotNextPage;
    this.homeSearchTextHotPageInfo = homeSearchTextHotPageInfo;
    this.homeSearchTextHotPrevPage = homeSearchTextHotPrevPage;
    this.homeSearchTextSongNextPage = homeSearchTextSongNextPage;
    this.homeSearchTextSongPageInfo = homeSearchTextSongPageInfo;
    this.homeSearchTextSongPrevPage = homeSearchTextSongPrevPage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false as attachToRoot keeps root pointing at the layout's own root view; the manual
    // addView that follows needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_home_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeSearchBinding bind(@NonNull View rootView) {
    int id;
    // The eight lookups run in field order, and id is reassigned before each, so a break leaves it
    // at the ID of the first missing view and skips the remaining searches. For example, if
    // home_search_text_hot_page_info is missing, the two lists and the hot next-page text are
    // found, then the fourth lookup breaks with id set to that view's ID.
    missingId: {
      id = R.id.home_search_rv_hot_recommend_list;
      RecyclerView homeSearchRvHotRecommendList = ViewBindings.findChildViewById(rootView, id);
      if (homeSearchRvHotRecommendList == null) {
        break missingId;
      }

      id = R.id.home_search_rv_song_list;
      RecyclerView homeSearchRvSongList = ViewBindings.findChildViewById(rootView, id);
      if (homeSearchRvSongList == null) {
        break missingId;
      }

      id = R.id.home_search_text_hot_next_page;
      TextView homeSearchTextHotNextPage = ViewBindings.findChildViewById(rootView, id);
      if (homeSearchTextHotNextPage == null) {
        break missingId;
      }

      id = R.id.home_search_text_hot_page_info;
      TextView homeSearchTextHotPageInfo = ViewBindings.findChildViewById(rootView, id);
      if (homeSearchTextHotPageInfo == null) {
        break missingId;
      }

      id = R.id.home_search_text_hot_prev_page;
      TextView homeSearchTextHotPrevPage = ViewBindings.findChildViewById(rootView, id);
      if (homeSearchTextHotPrevPage == null) {
        break missingId;
      }

      id = R.id.home_search_text_song_next_page;
      TextView homeSearchTextSongNextPage = ViewBindings.findChildViewById(rootView, id);
      if (homeSearchTextSongNextPage == null) {
        break missingId;
      }

      id = R.id.home_search_text_song_page_info;
      TextView homeSearchTextSongPageInfo = ViewBindings.findChildViewById(rootView, id);
      if (homeSearchTextSongPageInfo == null) {
        break missingId;
      }

      id = R.id.home_search_text_song_prev_page;
      TextView homeSearchTextSongPrevPage = ViewBindings.findChildViewById(rootView, id);
      if (homeSearchTextSongPrevPage == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException otherwise; it is
      // reached only after all eight views are found.
      return new ActivityHomeSearchBinding((LinearLayout) rootView, homeSearchRvHotRecommendList,
          homeSearchRvSongList, homeSearchTextHotNextPage, homeSearchTextHotPageInfo,
          homeSearchTextHotPrevPage, homeSearchTextSongNextPage, homeSearchTextSongPageInfo,
          homeSearchTextSongPrevPage);
    }
    // The resource name, not the raw integer, goes into the message so the missing view can be
    // identified from the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
