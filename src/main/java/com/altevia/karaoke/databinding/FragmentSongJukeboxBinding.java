/*
 * Maps the twenty child views of the fragment_song_jukebox layout, whose root is a LinearLayout,
 * onto public final fields of their concrete classes, including three RecyclerViews, a FrameLayout
 * and a LoadingViewTwo. Both inflate overloads build the tree and end in bind, the single path to
 * the private constructor. bind checks one ID after another in a fixed order, and the first absent
 * one aborts the whole binding with an exception naming it. A returned binding therefore has every
 * field set, and because the fields are final they never change afterwards.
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

public final class FragmentSongJukeboxBinding implements ViewBinding {
  /**
   * The same view passed to bind, cast to LinearLayout; getRoot exposes it with that narrower type
   * through a covariant return.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView jukBg;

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

  /**
   * A Button, unlike the TextView navSelectSong2, and bind casts each view to exactly these
   * declared classes.
   */
  @NonNull
  public final Button navSelectSong1;

  @NonNull
  public final TextView navSelectSong2;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final LinearLayout noDataView;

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

  @NonNull
  public final TextView textAll;

  @NonNull
  public final TextView textCache;

  /**
   * Only bind calls this, after all twenty lookups succeed, so no argument can be null and they
   * are stored without further checks.
   */
  private FragmentSongJukeboxBinding(@NonNull LinearLayout rootView, @NonNull ImageView jukBg,
      @NonNull LinearLayout listNxtPage, @NonNull TextView listPageText,
      @NonNull LinearLayout listPrePage, @NonNull TextView listPrePageNText,
      @NonNull TextView listPrePagePText, @NonNull LinearLayout listReturnButton,
      @NonNull ImageView navSelectImgBack, @NonNull Button navSelectSong1,
      @NonNull TextView navSelectSong2, @NonNull TextView noDataText,
      @NonNull LinearLayout noDataView, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView recyclerViewTitle, @NonNull RecyclerView rvSubCategory,
      @NonNull FrameLayout searchInputLayout, @NonNull TextView songJukeboxTextTitle,
      @NonNull LoadingViewTwo surfaceView, @NonNull TextView textAll,
      @NonNull TextView textCache) {
    this.rootView = rootView;
    this.jukBg = jukBg;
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
    this.textAll = textAll;
    this.textCache = textCache;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSongJukeboxBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so the root stays detached until
    // the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSongJukeboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive LayoutParams from parent without adding
    // the view, so attachment happens once, in addView below. If attachToParent is true and parent
    // is null, addView throws NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_song_jukebox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a view is missing, the exception leaves the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSongJukeboxBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and reports its ID.
    int id;
    missingId: {
      // id is overwritten before every lookup and read only after the labelled block, so its last
      // value is the one that failed. For example, with rv_sub_category absent, fourteen IDs pass
      // and the message names rv_sub_category.
      id = R.id.juk_bg;
      ImageView jukBg = ViewBindings.findChildViewById(rootView, id);
      if (jukBg == null) {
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
      // findChildViewById returns its generic type unchecked, so the cast happens on assignment. A
      // TextView under nav_select_song1 throws ClassCastException, while a Button under
      // nav_select_song2 is accepted because Button extends TextView.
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

      // Typed LoadingViewTwo, so the view under surface_view must be that class or a subclass of
      // it.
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

      // Reached only when all twenty lookups return views; the LinearLayout cast is the last check
      // and throws ClassCastException for a root of another class.
      return new FragmentSongJukeboxBinding((LinearLayout) rootView, jukBg, listNxtPage,
          listPageText, listPrePage, listPrePageNText, listPrePagePText, listReturnButton,
          navSelectImgBack, navSelectSong1, navSelectSong2, noDataText, noDataView, recyclerView,
          recyclerViewTitle, rvSubCategory, searchInputLayout, songJukeboxTextTitle, surfaceView,
          textAll, textCache);
    }
    // The numeric ID is converted to its package:id/entry name so the message is readable, and
    // only this first missing view is named even if later ones are absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
