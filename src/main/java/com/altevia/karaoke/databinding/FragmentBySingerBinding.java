/*
 * Binds the fragment_by_singer layout, exposing seventeen child views plus its LinearLayout root:
 * four LinearLayouts, eight TextViews, an ImageView, two RecyclerViews, a FrameLayout and a
 * LoadingViewTwo. inflate creates the tree and passes it to bind, which can also be called on an
 * existing tree. bind finds each child by ID in field order and throws on the first one missing.
 * Unlike a binding whose field aliases the root, every field here comes from its own lookup, and
 * the root is only cast when the instance is built.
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

/**
 * Every public field is non-null once built, because the only constructor is private and is called
 * solely from bind after all lookups succeed.
 */
public final class FragmentBySingerBinding implements ViewBinding {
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
  public final TextView navSelectSong1;

  @NonNull
  public final TextView navSelectSong2;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final LinearLayout noDataView;

  @NonNull
  public final RecyclerView recyclerViewTitle;

  @NonNull
  public final FrameLayout searchInputLayout;

  @NonNull
  public final RecyclerView songListRvSearch;

  /**
   * Typed as LoadingViewTwo, so a view of another class declared at this ID makes the assignment
   * in bind throw ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final LoadingViewTwo surfaceView;

  @NonNull
  public final TextView textAll;

  @NonNull
  public final TextView textCache;

  private FragmentBySingerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listNxtPage, @NonNull TextView listPageText,
      @NonNull LinearLayout listPrePage, @NonNull TextView listPrePageNText,
      @NonNull TextView listPrePagePText, @NonNull LinearLayout listReturnButton,
      @NonNull ImageView navSelectImgBack, @NonNull TextView navSelectSong1,
      @NonNull TextView navSelectSong2, @NonNull TextView noDataText,
      @NonNull LinearLayout noDataView, @NonNull RecyclerView recyclerViewTitle,
      @NonNull FrameLayout searchInputLayout, @NonNull RecyclerView songListRvSearch,
      @NonNull LoadingViewTwo surfaceView, @NonNull TextView textAll,
      @NonNull TextView textCache) {
    this.rootView = rootView;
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
    this.recyclerViewTitle = recyclerViewTitle;
    this.searchInputLayout = searchInputLayout;
    this.songListRvSearch = songListRvSearch;
    this.surfaceView = surfaceView;
    this.textAll = textAll;
    this.textCache = textCache;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBySingerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the returned root is detached and has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBySingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; the parent only shapes layout params. Attaching afterwards calls
    // addView on parent, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_by_singer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBySingerBinding bind(@NonNull View rootView) {
    int id;
    // Seventeen lookups run in field order; id is rewritten before each one, so whichever lookup
    // first returns null decides the ID reported below, and the views after it are not searched.
    missingId: {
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
      TextView navSelectSong1 = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.recycler_view_title;
      // Both RecyclerViews are only located in bind; no adapter or layout manager is set on them,
      // so the caller must supply those.
      RecyclerView recyclerViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTitle == null) {
        break missingId;
      }

      // This resource constant is spelled with a full-width underscore, so the layout's ID has to
      // match that exact spelling for the lookup to succeed.
      id = R.id.search_input＿layout;
      FrameLayout searchInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchInputLayout == null) {
        break missingId;
      }

      id = R.id.song_list_rv_search;
      RecyclerView songListRvSearch = ViewBindings.findChildViewById(rootView, id);
      if (songListRvSearch == null) {
        break missingId;
      }

      id = R.id.surface_view;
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

      // The root is cast to LinearLayout only here, after all children are found; a root of
      // another type throws ClassCastException rather than the missing-view exception.
      return new FragmentBySingerBinding((LinearLayout) rootView, listNxtPage, listPageText,
          listPrePage, listPrePageNText, listPrePagePText, listReturnButton, navSelectImgBack,
          navSelectSong1, navSelectSong2, noDataText, noDataView, recyclerViewTitle,
          searchInputLayout, songListRvSearch, surfaceView, textAll, textCache);
    }
    // Only reached through a break; the resource name of the first missing ID goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
