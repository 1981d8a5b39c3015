/*
 * Gives typed access to the views of the fragment_home_page layout: ten RelativeLayout children
 * and thirteen AVLoadingIndicatorView children under a LinearLayoutCompat root. Both inflate
 * overloads build the view tree from that layout and pass its root to bind, which looks up each
 * required child id in a fixed order. bind either creates the binding through the private
 * constructor or throws, naming the first id it could not find, so any binding that exists holds
 * every view. Every field is final and set once, so nothing changes after construction.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;
import com.altevia.karaoke.view.AVLoadingIndicatorView;

/**
 * Implementing ViewBinding lets code that only knows the interface still reach the root view
 * through getRoot.
 */
public final class FragmentHomePageBinding implements ViewBinding {
  /**
   * The layout's top view. It is private, so it is reached only through getRoot, which narrows the
   * return type to LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * This and the next nine RelativeLayout fields each match one home_page_* id in the layout. None
   * can be null, because bind throws before construction whenever one of those ids is absent.
   */
  @NonNull
  public final RelativeLayout homePageDouyin;

  @NonNull
  public final RelativeLayout homePageFree;

  @NonNull
  public final RelativeLayout homePageHot;

  @NonNull
  public final RelativeLayout homePagePrivinix;

  @NonNull
  public final RelativeLayout homePagePop1;

  @NonNull
  public final RelativeLayout homePagePop2;

  @NonNull
  public final RelativeLayout homePageSinger;

  @NonNull
  public final RelativeLayout homePageSong;

  @NonNull
  public final RelativeLayout homePageType1;

  @NonNull
  public final RelativeLayout homePageType2;

  /**
   * This and the next twelve AVLoadingIndicatorView fields each match one main_*_title id, and
   * bind checks them the same way as the layouts above.
   */
  @NonNull
  public final AVLoadingIndicatorView mainDjDanceMusicTitle;

  @NonNull
  public final AVLoadingIndicatorView mainIconClassifyTitle;

  @NonNull
  public final AVLoadingIndicatorView mainIconDouyinTitle;

  @NonNull
  public final AVLoadingIndicatorView mainIconFreeTitle;

  @NonNull
  public final AVLoadingIndicatorView mainIconHotgTitle;

  @NonNull
  public final AVLoadingIndicatorView mainIconPrivinixTitle;

  @NonNull
  public final AVLoadingIndicatorView mainIconMainTitle;

  @NonNull
  public final AVLoadingIndicatorView mainIconRankingTitle;

  @NonNull
  public final AVLoadingIndicatorView mainIconSingerTitle;

  @NonNull
  public final AVLoadingIndicatorView mainIconSongTitle;

  @NonNull
  public final AVLoadingIndicatorView mainIconTidalTitle;

  @NonNull
  public final AVLoadingIndicatorView mainLanguageClassificationTitle;

  @NonNull
  public final AVLoadingIndicatorView mainOperaCollectionTitle;

  /**
   * Private, so the only instances are the ones bind builds from views it has already checked for
   * null. Arguments arrive in the same order as bind's lookups.
   */
  private FragmentHomePageBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RelativeLayout homePageDouyin, @NonNull RelativeLayout homePageFree,
      @NonNull RelativeLayout homePageHot, @NonNull RelativeLayout homePagePrivinix,
      @NonNull RelativeLayout homePagePop1, @NonNull RelativeLayout homePagePop2,
      @NonNull RelativeLayout homePageSinger, @NonNull RelativeLayout homePageSong,
      @NonNull RelativeLayout homePageType1, @NonNull RelativeLayout homePageType2,
      @NonNull AVLoadingIndicatorView mainDjDanceMusicTitle,
      @NonNull AVLoadingIndicatorView mainIconClassifyTitle,
      @NonNull AVLoadingIndicatorView mainIconDouyinTitle,
      @NonNull AVLoadingIndicatorView mainIconFreeTitle,
      @NonNull AVLoadingIndicatorView mainIconHotgTitle,
      @NonNull AVLoadingIndicatorView mainIconPrivinixTitle,
      @NonNull AVLoadingIndicatorView mainIconMainTitle,
      @NonNull AVLoadingIndicatorView mainIconRankingTitle,
      @NonNull AVLoadingIndicatorView mainIconSingerTitle,
      @NonNull AVLoadingIndicatorView mainIconSongTitle,
      @NonNull AVLoadingIndicatorView mainIconTidalTitle,
      @NonNull AVLoadingIndicatorView mainLanguageClassificationTitle,
      @NonNull AVLoadingIndicatorView mainOperaCollectionTitle) {
    this.rootView = rootView;
    this.homePageDouyin = homePageDouyin;
    this.homePageFree = homePageFree;
    this.homePageHot = homePageHot;
    this.homePagePrivinix = homePagePrivinix;
    this.homePagePop1 = homePagePop1;
    this.homePagePop2 = homePagePop2;
    this.homePageSinger = homePageSinger;
    this.homePageSong = homePageSong;
    this.homePageType1 = homePageType1;
    this.homePageType2 = homePageType2;
    this.mainDjDanceMusicTitle = mainDjDanceMusicTitle;
    this.mainIconClassifyTitle = mainIconClassifyTitle;
    this.mainIconDouyinTitle = mainIconDouyinTitle;
    this.mainIconFreeTitle = mainIconFreeTitle;
    this.mainIconHotgTitle = mainIconHotgTitle;
    this.mainIconPrivinixTitle = mainIconPrivinixTitle;
    this.mainIconMainTitle = mainIconMainTitle;
    this.mainIconRankingTitle = mainIconRankingTitle;
    this.mainIconSingerTitle = mainIconSingerTitle;
    this.mainIconSongTitle = mainIconSongTitle;
    this.mainIconTidalTitle = mainIconTidalTitle;
    this.mainLanguageClassificationTitle = mainLanguageClassificationTitle;
    this.mainOperaCollectionTitle = mainOperaCollectionTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    // Returns the same object bind received as rootView: the inflated layout's top view, not any
    // parent it was added to.
    return rootView;
  }

  @NonNull
  public static FragmentHomePageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout attributes are not turned
    // into LayoutParams. A later addView without params falls back on the container's defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater from attaching the view and makes it return the layout's
    // own root rather than parent. If a parent is given, it is still used to create matching
    // LayoutParams.
    View root = inflater.inflate(R.layout.fragment_home_page, parent, false);
    // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
    // Adding the view by hand keeps root pointing at the layout's top view for bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere, provided its root is a LinearLayoutCompat and every
   * required id exists beneath it.
   */
  @NonNull
  public static FragmentHomePageBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // A break out of this labeled block skips the return and lands on the throw below, with id
    // still holding the value that failed, so one error path serves all twenty-three checks.
    missingId: {
      // The order of these assignments decides which id is reported when several are missing: only
      // the earliest one in this sequence is named.
      id = R.id.home_page_douyin;
      RelativeLayout homePageDouyin = ViewBindings.findChildViewById(rootView, id);
      if (homePageDouyin == null) {
        break missingId;
      }

      id = R.id.home_page_free;
      RelativeLayout homePageFree = ViewBindings.findChildViewById(rootView, id);
      if (homePageFree == null) {
        break missingId;
      }

      id = R.id.home_page_hot;
      RelativeLayout homePageHot = ViewBindings.findChildViewById(rootView, id);
      if (homePageHot == null) {
        break missingId;
      }

      id = R.id.home_page_privinix;
      RelativeLayout homePagePrivinix = ViewBindings.findChildViewById(rootView, id);
      if (homePagePrivinix == null) {
        break missingId;
      }

      id = R.id.home_page_pop1;
      RelativeLayout homePagePop1 = ViewBindings.findChildViewById(rootView, id);
      if (homePagePop1 == null) {
        break missingId;
      }

      id = R.id.home_page_pop2;
      RelativeLayout homePagePop2 = ViewBindings.findChildViewById(rootView, id);
      if (homePagePop2 == null) {
        break missingId;
      }

      id = R.id.home_page_singer;
      RelativeLayout homePageSinger = ViewBindings.findChildViewById(rootView, id);
      if (homePageSinger == null) {
        break missingId;
      }

      id = R.id.home_page_song;
      RelativeLayout homePageSong = ViewBindings.findChildViewById(rootView, id);
      if (homePageSong == null) {
        break missingId;
      }

      id = R.id.home_page_type1;
      RelativeLayout homePageType1 = ViewBindings.findChildViewById(rootView, id);
      if (homePageType1 == null) {
        break missingId;
      }

      id = R.id.home_page_type2;
      RelativeLayout homePageType2 = ViewBindings.findChildViewById(rootView, id);
      if (homePageType2 == null) {
        break missingId;
      }

      id = R.id.main_dj_dance_music_title;
      AVLoadingIndicatorView mainDjDanceMusicTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainDjDanceMusicTitle == null) {
        break missingId;
      }

      id = R.id.main_icon_classify_title;
      AVLoadingIndicatorView mainIconClassifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainIconClassifyTitle == null) {
        break missingId;
      }

      id = R.id.main_icon_douyin_title;
      AVLoadingIndicatorView mainIconDouyinTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainIconDouyinTitle == null) {
        break missingId;
      }

      id = R.id.main_icon_free_title;
      AVLoadingIndicatorView mainIconFreeTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainIconFreeTitle == null) {
        break missingId;
      }

      id = R.id.main_icon_hotg_title;
      AVLoadingIndicatorView mainIconHotgTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainIconHotgTitle == null) {
        break missingId;
      }

      id = R.id.main_icon_privinix_title;
      AVLoadingIndicatorView mainIconPrivinixTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainIconPrivinixTitle == null) {
        break missingId;
      }

      // This id has a capital M, so an error for it names main_icon_Main_title exactly as written,
      // not in the field name's casing.
      id = R.id.main_icon_Main_title;
      AVLoadingIndicatorView mainIconMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainIconMainTitle == null) {
        break missingId;
      }

      id = R.id.main_icon_ranking_title;
      AVLoadingIndicatorView mainIconRankingTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainIconRankingTitle == null) {
        break missingId;
      }

      id = R.id.main_icon_singer_title;
      AVLoadingIndicatorView mainIconSingerTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainIconSingerTitle == null) {
        break missingId;
      }

      id = R.id.main_icon_song_title;
      AVLoadingIndicatorView mainIconSongTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainIconSongTitle == null) {
        break missingId;
      }

      id = R.id.main_icon_tidal_title;
      AVLoadingIndicatorView mainIconTidalTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainIconTidalTitle == null) {
        break missingId;
      }

      id = R.id.main_language_classification_title;
      AVLoadingIndicatorView mainLanguageClassificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainLanguageClassificationTitle == null) {
        break missingId;
      }

      id = R.id.main_opera_collection_title;
      AVLoadingIndicatorView mainOperaCollectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainOperaCollectionTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups returned a view. The cast throws
      // ClassCastException if the tree's root is not a LinearLayoutCompat.
      return new FragmentHomePageBinding((LinearLayoutCompat) rootView, homePageDouyin, homePageFree,
          homePageHot, homePagePrivinix, homePagePop1, homePagePop2, homePageSinger, homePageSong,
          homePageType1, homePageType2, mainDjDanceMusicTitle, mainIconClassifyTitle,
          mainIconDouyinTitle, mainIconFreeTitle, mainIconHotgTitle, mainIconPrivinixTitle,
          mainIconMainTitle, mainIconRankingTitle, mainIconSingerTitle, mainIconSongTitle,
          mainIconTidalTitle, mainLanguageClassificationTitle, mainOperaCollectionTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form. For example, if only
    // the home_page_free child were absent, the checks would stop at the second lookup and the
    // message would end with id/home_page_free.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException instead of returning null, so callers never receive a
    // partly built binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
