/*
 * Gives typed access to the views of the layout_song_cache_list2 layout, so callers reach each one
 * through a final field instead of repeated id lookups. Both inflate methods build the view tree
 * from that layout and pass its root to bind. bind looks up each required child by id in a fixed
 * order. It then either constructs the binding through the private constructor or throws as soon
 * as one lookup fails. Once built, the binding holds only the references bind gave it, and getRoot
 * returns the top LinearLayout for the caller to place on screen.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;
import com.altevia.karaoke.view.LoadingViewTwo;

public final class LayoutSongCacheList2Binding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which is how the ViewBinding contract exposes the
   * top view.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field below is non-null once bind returns, because bind never calls the
   * constructor while any lookup has failed. Code holding a binding therefore needs no null checks
   * on these views.
   */
  @NonNull
  public final Switch cacheAssistant;

  @NonNull
  public final LinearLayout cacheAssistantBgL;

  @NonNull
  public final LinearLayout cacheLayout;

  @NonNull
  public final TextView cacheModeT;

  @NonNull
  public final TextView cacheName;

  @NonNull
  public final TextView cacheNamePro;

  @NonNull
  public final TextView cacheProT;

  @NonNull
  public final TextView cacheProVT;

  @NonNull
  public final ProgressBar cacheProgress;

  @NonNull
  public final LinearLayout cleanLayout;

  @NonNull
  public final ImageView cleanLoadImg;

  @NonNull
  public final RelativeLayout cleanLoadLayout;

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
  public final TextView noCachedContent;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final LinearLayout noDataView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView schemaDescription;

  @NonNull
  public final TextView schemaDescriptionContent;

  @NonNull
  public final FrameLayout searchInputLayout;

  @NonNull
  public final LoadingViewTwo surfaceView;

  @NonNull
  public final RelativeLayout titleLayout;

  /**
   * Private, so instances come only from bind, which has already checked every argument; the
   * constructor itself just stores references and validates nothing.
   */
  private LayoutSongCacheList2Binding(@NonNull LinearLayout rootView, @NonNull Switch cacheAssistant,
      @NonNull LinearLayout cacheAssistantBgL, @NonNull LinearLayout cacheLayout,
      @NonNull TextView cacheModeT, @NonNull TextView cacheName, @NonNull TextView cacheNamePro,
      @NonNull TextView cacheProT, @NonNull TextView cacheProVT, @NonNull ProgressBar cacheProgress,
      @NonNull LinearLayout cleanLayout, @NonNull ImageView cleanLoadImg,
      @NonNull RelativeLayout cleanLoadLayout, @NonNull LinearLayout listNxtPage,
      @NonNull TextView listPageText, @NonNull LinearLayout listPrePage,
      @NonNull TextView listPrePageNText, @NonNull TextView listPrePagePText,
      @NonNull LinearLayout listReturnButton, @NonNull ImageView navSelectImgBack,
      @NonNull TextView navSelectSong2, @NonNull TextView noCachedContent,
      @NonNull TextView noDataText, @NonNull LinearLayout noDataView,
      @NonNull RecyclerView recyclerView, @NonNull TextView schemaDescription,
      @NonNull TextView schemaDescriptionContent, @NonNull FrameLayout searchInputLayout,
      @NonNull LoadingViewTwo surfaceView, @NonNull RelativeLayout titleLayout) {
    this.rootView = rootView;
    this.cacheAssistant = cacheAssistant;
    this.cacheAssistantBgL = cacheAssistantBgL;
    this.cacheLayout = cacheLayout;
    this.cacheModeT = cacheModeT;
    this.cacheName = cacheName;
    this.cacheNamePro = cacheNamePro;
    this.cacheProT = cacheProT;
    this.cacheProVT = cacheProVT;
    this.cacheProgress = cacheProgress;
    this.cleanLayout = cleanLayout;
    this.cleanLoadImg = cleanLoadImg;
    this.cleanLoadLayout = cleanLoadLayout;
    this.listNxtPage = listNxtPage;
    this.listPageText = listPageText;
    this.listPrePage = listPrePage;
    this.listPrePageNText = listPrePageNText;
    this.listPrePagePText = listPrePagePText;
    this.listReturnButton = listReturnButton;
    this.navSelectImgBack = navSelectImgBack;
    this.navSelectSong2 = navSelectSong2;
    this.noCachedContent = noCachedContent;
    this.noDataText = noDataText;
    this.noDataView = noDataView;
    this.recyclerView = recyclerView;
    this.schemaDescription = schemaDescription;
    this.schemaDescriptionContent = schemaDescriptionContent;
    this.searchInputLayout = searchInputLayout;
    this.surfaceView = surfaceView;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind cast from its argument, so repeated calls give the
    // same object.
    return rootView;
  }

  @NonNull
  public static LayoutSongCacheList2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not
    // attached; the caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSongCacheList2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here even when a parent is given lets the inflater build layout params from
    // the parent without adding the view. If attach were true, the inflater would return the
    // parent rather than the layout root, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.layout_song_cache_list2, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups go through bind, so inflated and externally supplied views are checked the same
    // way.
    return bind(root);
  }

  /**
   * Accepts any view already inflated from this layout, not only one made by inflate. Its root
   * must be a LinearLayout for the cast at the end to succeed.
   */
  @NonNull
  public static LayoutSongCacheList2Binding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    // Reaching the return at the end of this labeled block means all 29 lookups succeeded; any
    // failure jumps past the constructor to the error code below.
    missingId: {
      // id is set before each lookup so that, at a break, it still holds the id that failed. For
      // example, if cache_layout is absent, the first two lookups succeed, id becomes
      // R.id.cache_layout, and the message names cache_layout even if later views are missing too.
      id = R.id.cache_assistant;
      // findChildViewById searches below rootView and returns null when nothing has this id. Its
      // generic result is cast to Switch on assignment, so a view of another class under this id
      // throws ClassCastException instead of the missing-view error.
      Switch cacheAssistant = ViewBindings.findChildViewById(rootView, id);
      if (cacheAssistant == null) {
        break missingId;
      }

      id = R.id.cache_assistant_bg_l;
      LinearLayout cacheAssistantBgL = ViewBindings.findChildViewById(rootView, id);
      if (cacheAssistantBgL == null) {
        break missingId;
      }

      id = R.id.cache_layout;
      LinearLayout cacheLayout = ViewBindings.findChildViewById(rootView, id);
      if (cacheLayout == null) {
        break missingId;
      }

      id = R.id.cache_mode_t;
      TextView cacheModeT = ViewBindings.findChildViewById(rootView, id);
      if (cacheModeT == null) {
        break missingId;
      }

      id = R.id.cache_name;
      TextView cacheName = ViewBindings.findChildViewById(rootView, id);
      if (cacheName == null) {
        break missingId;
      }

      id = R.id.cache_name_pro;
      TextView cacheNamePro = ViewBindings.findChildViewById(rootView, id);
      if (cacheNamePro == null) {
        break missingId;
      }

      id = R.id.cache_pro_t;
      TextView cacheProT = ViewBindings.findChildViewById(rootView, id);
      if (cacheProT == null) {
        break missingId;
      }

      id = R.id.cache_pro_v_t;
      TextView cacheProVT = ViewBindings.findChildViewById(rootView, id);
      if (cacheProVT == null) {
        break missingId;
      }

      // A failure here still leaves every later id unchecked, because the order of these blocks
      // decides which single id is reported.
      id = R.id.cache_progress;
      ProgressBar cacheProgress = ViewBindings.findChildViewById(rootView, id);
      if (cacheProgress == null) {
        break missingId;
      }

      id = R.id.clean_layout;
      LinearLayout cleanLayout = ViewBindings.findChildViewById(rootView, id);
      if (cleanLayout == null) {
        break missingId;
      }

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

      id = R.id.nav_select_song2;
      TextView navSelectSong2 = ViewBindings.findChildViewById(rootView, id);
      if (navSelectSong2 == null) {
        break missingId;
      }

      id = R.id.no_cached_content;
      TextView noCachedContent = ViewBindings.findChildViewById(rootView, id);
      if (noCachedContent == null) {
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

      // The list view is looked up like every other child; no adapter or layout manager is set
      // here, so that stays with the caller.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.schema_description;
      TextView schemaDescription = ViewBindings.findChildViewById(rootView, id);
      if (schemaDescription == null) {
        break missingId;
      }

      id = R.id.schema_description_content;
      TextView schemaDescriptionContent = ViewBindings.findChildViewById(rootView, id);
      if (schemaDescriptionContent == null) {
        break missingId;
      }

      id = R.id.search_input＿layout;
      FrameLayout searchInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchInputLayout == null) {
        break missingId;
      }

      id = R.id.surface_view;
      // LoadingViewTwo is a project view class. The implicit cast means the layout must declare
      // this id with that class or a subclass.
      LoadingViewTwo surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new LayoutSongCacheList2Binding((LinearLayout) rootView, cacheAssistant,
          cacheAssistantBgL, cacheLayout, cacheModeT, cacheName, cacheNamePro, cacheProT,
          cacheProVT, cacheProgress, cleanLayout, cleanLoadImg, cleanLoadLayout, listNxtPage,
          listPageText, listPrePage, listPrePageNText, listPrePagePText, listReturnButton,
          navSelectImgBack, navSelectSong2, noCachedContent, noDataText, noDataView, recyclerView,
          schemaDescription, schemaDescriptionContent, searchInputLayout, surfaceView, titleLayout);
    }
    // getResourceName turns the numeric id back into its package:type/name form so the message is
    // readable. It throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means no binding ever exists with a missing view,
    // and a layout that lacks a view fails at bind time instead of at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
