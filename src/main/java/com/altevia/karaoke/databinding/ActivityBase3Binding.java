/*
 * Turns the activity_base3 layout into one object that holds a typed reference to each needed
 * view, so callers use fields instead of repeated id searches. A caller gets an instance from
 * either inflate overload, which builds the view tree from the layout resource and passes its root
 * to bind, or calls bind directly on a tree inflated elsewhere. bind searches the root's
 * descendants for each id in a fixed order, wraps included sub-layouts in their own binding
 * classes, and hands everything to the private constructor. The first absent id stops the process
 * with a NullPointerException that names it. The fields never change after construction.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;
import com.altevia.karaoke.ui.GeneralCategoryContentLayout;
import com.altevia.karaoke.ui.GeneralSingerListLayout;
import com.altevia.karaoke.ui.GeneralSongBySingerLayout;
import com.altevia.karaoke.ui.GeneralSongCollectionListLayout;
import com.altevia.karaoke.ui.GeneralSongJukeboxListLayout;
import com.altevia.karaoke.ui.GeneralSongListLayout;
import com.altevia.karaoke.ui.GeneralThemeSongLayout;
import com.altevia.karaoke.ui.HardDiskListLayout;
import com.altevia.karaoke.ui.HotSingingLayout;
import com.altevia.karaoke.ui.SettingLayout;
import com.altevia.karaoke.view.GeneralSelectView;
import com.altevia.karaoke.view.GeneralUserLoginView;
import com.altevia.karaoke.view.ImageLoadingView2;

public final class ActivityBase3Binding implements ViewBinding {
  /**
   * Same object as baseLayoutBg1, because bind passes the root view it was given for both, so a
   * change made through either reference affects one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds a nested binding built over the included view found under age_list_layout, so its own
   * fields reach the views inside that include. Every field whose type ends in Binding works this
   * way.
   */
  @NonNull
  public final AgeListLayoutBinding ageListLayout;

  /**
   * Not looked up by id: bind uses the root view itself, so this is never a child of the tree.
   */
  @NonNull
  public final RelativeLayout baseLayoutBg1;

  @NonNull
  public final FrameLayout baseTitleCenter;

  /**
   * Like ageListLayout, this is the wrapper, not the included root view; the plain view found
   * during bind is not stored anywhere.
   */
  @NonNull
  public final BaseTitleTop2Binding baseTitleTop2;

  @NonNull
  public final View blankMvLayout;

  @NonNull
  public final GeneralCategoryContentLayout categoryContentLayout;

  @NonNull
  public final RelativeLayout centerLayout;

  @NonNull
  public final ChildrenListLayoutBinding childrenListLayout;

  @NonNull
  public final ImageView childrenZoneI;

  @NonNull
  public final ControlViewBinding controlView;

  @NonNull
  public final DateListLayoutBinding dateListLayout;

  @NonNull
  public final ImageView floatingImage;

  @NonNull
  public final ImageView freeSongI;

  @NonNull
  public final ImageView genreImg;

  @NonNull
  public final ImageView goldenSongI;

  @NonNull
  public final HardDiskListLayout hardDiskListPop;

  @NonNull
  public final HardDiskPopBinding hardDiskPop;

  @NonNull
  public final HomeReturnLayoutBinding homeReturnLayout;

  @NonNull
  public final HomeTitleLayoutBinding homeTitleLayout;

  @NonNull
  public final HotSingingLayout hotSongLayout;

  @NonNull
  public final RelativeLayout layoutBase;

  @NonNull
  public final RelativeLayout layoutBaseLoading;

  @NonNull
  public final LinearLayout layoutMainBase;

  @NonNull
  public final LinearLayout layoutMainBaseContent;

  @NonNull
  public final RelativeLayout layoutPlayerLayer;

  @NonNull
  public final FrameLayout listAreaBlockLayout;

  @NonNull
  public final RelativeLayout listCenterView;

  @NonNull
  public final LinearLayout listControlLayout;

  @NonNull
  public final ConstraintLayout listLayout;

  @NonNull
  public final RelativeLayout listRightView;

  @NonNull
  public final ImageLoadingView2 loadingImg;

  @NonNull
  public final TextView loadingText;

  /**
   * Held as a SurfaceView, whose drawing surface is not guaranteed to exist when bind returns;
   * SurfaceView creates it later and reports that through its SurfaceHolder callbacks.
   */
  @NonNull
  public final SurfaceView mirror;

  @NonNull
  public final ImageView nameSongI;

  @NonNull
  public final GeneralSelectView orderSelectView;

  @NonNull
  public final QifenSetBinding qifenSet;

  @NonNull
  public final QrcodePop2Binding qrcodePop2;

  @NonNull
  public final FrameLayout searchInputLayout;

  @NonNull
  public final SettingLayout settingLayout;

  @NonNull
  public final LinearLayout settingLayoutContainer;

  @NonNull
  public final SettingReturnLayoutBinding settingReturnLayout;

  @NonNull
  public final GeneralSingerListLayout singerListLayout;

  @NonNull
  public final ImageView singersSongsI;

  @NonNull
  public final GeneralSongBySingerLayout songBySingerLayout;

  @NonNull
  public final GeneralSongCollectionListLayout songCollectionListLayout;

  @NonNull
  public final ImageView songFeatureI;

  @NonNull
  public final GeneralSongJukeboxListLayout songJukeboxListLayout;

  @NonNull
  public final GeneralSongListLayout songListLayout;

  @NonNull
  public final ImageView songRankingI;

  @NonNull
  public final View space1;

  @NonNull
  public final View space2;

  @NonNull
  public final RelativeLayout tabBottomMv;

  @NonNull
  public final RelativeLayout tabBottomMvTwo;

  @NonNull
  public final GeneralThemeSongLayout themeSongLayout;

  @NonNull
  public final ToneTuningBinding toneTuning;

  @NonNull
  public final FrameLayout userInfoLayout;

  @NonNull
  public final GeneralUserLoginView userInfoView;

  /**
   * Stores its arguments without any checks, because bind is the only caller and supplies non-null
   * values. A new field needs a parameter here, an assignment below and a matching argument in
   * bind at the same position.
   */
  private ActivityBase3Binding(@NonNull RelativeLayout rootView,
      @NonNull AgeListLayoutBinding ageListLayout, @NonNull RelativeLayout baseLayoutBg1,
      @NonNull FrameLayout baseTitleCenter, @NonNull BaseTitleTop2Binding baseTitleTop2,
      @NonNull View blankMvLayout, @NonNull GeneralCategoryContentLayout categoryContentLayout,
      @NonNull RelativeLayout centerLayout, @NonNull ChildrenListLayoutBinding childrenListLayout,
      @NonNull ImageView childrenZoneI, @NonNull ControlViewBinding controlView,
      @NonNull DateListLayoutBinding dateListLayout, @NonNull ImageView floatingImage,
      @NonNull ImageView freeSongI, @NonNull ImageView genreImg, @NonNull ImageView goldenSongI,
      @NonNull HardDiskListLayout hardDiskListPop, @NonNull HardDiskPopBinding hardDiskPop,
      @NonNull HomeReturnLayoutBinding homeReturnLayout,
      @NonNull HomeTitleLayoutBinding homeTitleLayout, @NonNull HotSingingLayout hotSongLayout,
      @NonNull RelativeLayout layoutBase, @NonNull RelativeLayout layoutBaseLoading,
      @NonNull LinearLayout layoutMainBase, @NonNull LinearLayout layoutMainBaseContent,
      @NonNull RelativeLayout layoutPlayerLayer, @NonNull FrameLayout listAreaBlockLayout,
      @NonNull RelativeLayout listCenterView, @NonNull LinearLayout listControlLayout,
      @NonNull ConstraintLayout listLayout, @NonNull RelativeLayout listRightView,
      @NonNull ImageLoadingView2 loadingImg, @NonNull TextView loadingText,
      @NonNull SurfaceView mirror, @NonNull ImageView nameSongI,
      @NonNull GeneralSelectView orderSelectView, @NonNull QifenSetBinding qifenSet,
      @NonNull QrcodePop2Binding qrcodePop2, @NonNull FrameLayout searchInputLayout,
      @NonNull SettingLayout settingLayout, @NonNull LinearLayout settingLayoutContainer,
      @NonNull SettingReturnLayoutBinding settingReturnLayout,
      @NonNull GeneralSingerListLayout singerListLayout, @NonNull ImageView singersSongsI,
      @NonNull GeneralSongBySingerLayout songBySingerLayout,
      @NonNull GeneralSongCollectionListLayout songCollectionListLayout,
      @NonNull ImageView songFeatureI,
      @NonNull GeneralSongJukeboxListLayout songJukeboxListLayout,
      @NonNull GeneralSongListLayout songListLayout, @NonNull ImageView songRankingI,
      @NonNull View space1, @NonNull View space2, @NonNull RelativeLayout tabBottomMv,
      @NonNull RelativeLayout tabBottomMvTwo, @NonNull GeneralThemeSongLayout themeSongLayout,
      @NonNull ToneTuningBinding toneTuning, @NonNull FrameLayout userInfoLayout,
      @NonNull GeneralUserLoginView userInfoView) {
    // Assignments follow the parameter order, which is alphabetical by field name after rootView,
    // so a new entry is easiest to check when it is placed by name in all three places.
    this.rootView = rootView;
    this.ageListLayout = ageListLayout;
    this.baseLayoutBg1 = baseLayoutBg1;
    this.baseTitleCenter = baseTitleCenter;
    this.baseTitleTop2 = baseTitleTop2;
    this.blankMvLayout = blankMvLayout;
    this.categoryContentLayout = categoryContentLayout;
    this.centerLayout = centerLayout;
    this.childrenListLayout = childrenListLayout;
    this.childrenZoneI = childrenZoneI;
    this.controlView = controlView;
    this.dateListLayout = dateListLayout;
    this.floatingImage = floatingImage;
    this.freeSongI = freeSongI;
    this.genreImg = genreImg;
    this.goldenSongI = goldenSongI;
    this.hardDiskListPop = hardDiskListPop;
    this.hardDiskPop = hardDiskPop;
    this.homeReturnLayout = homeReturnLayout;
    this.homeTitleLayout = homeTitleLayout;
    this.hotSongLayout = hotSongLayout;
    this.layoutBase = layoutBase;
    this.layoutBaseLoading = layoutBaseLoading;
    this.layoutMainBase = layoutMainBase;
    this.layoutMainBaseContent = layoutMainBaseContent;
    this.layoutPlayerLayer = layoutPlayerLayer;
    this.listAreaBlockLayout = listAreaBlockLayout;
    this.listCenterView = listCenterView;
    this.listControlLayout = listControlLayout;
    this.listLayout = listLayout;
    this.listRightView = listRightView;
    this.loadingImg = loadingImg;
    this.loadingText = loadingText;
    this.mirror = mirror;
    this.nameSongI = nameSongI;
    this.orderSelectView = orderSelectView;
    this.qifenSet = qifenSet;
    this.qrcodePop2 = qrcodePop2;
    this.searchInputLayout = searchInputLayout;
    this.settingLayout = settingLayout;
    this.settingLayoutContainer = settingLayoutContainer;
    this.settingReturnLayout = settingReturnLayout;
    this.singerListLayout = singerListLayout;
    this.singersSongsI = singersSongsI;
    this.songBySingerLayout = songBySingerLayout;
    this.songCollectionListLayout = songCollectionListLayout;
    this.songFeatureI = songFeatureI;
    this.songJukeboxListLayout = songJukeboxListLayout;
    this.songListLayout = songListLayout;
    this.songRankingI = songRankingI;
    this.space1 = space1;
    this.space2 = space2;
    this.tabBottomMv = tabBottomMv;
    this.tabBottomMvTwo = tabBottomMvTwo;
    this.themeSongLayout = themeSongLayout;
    this.toneTuning = toneTuning;
    this.userInfoLayout = userInfoLayout;
    this.userInfoView = userInfoView;
  }

  /**
   * Returns the view bind was given, which is also the tree that inflate built. When inflate was
   * called with attachToParent false, this is the object the caller must still place on screen or
   * add to a container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent. With no parent, LayoutInflater builds no layout params for the root, so
   * the root's own width and height attributes take effect only once a container assigns params.
   */
  @NonNull
  public static ActivityBase3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. If attachToParent is true and parent is
   * null, parent.addView throws NullPointerException after the layout has already been inflated.
   */
  @NonNull
  public static ActivityBase3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when the caller asked to attach. This makes
    // the returned view the layout's own root rather than the parent, and a non-null parent still
    // supplies layout params built from the root's layout attributes.
    View root = inflater.inflate(R.layout.activity_base3, parent, false);
    // Attaching by hand appends the root as the parent's last child, and addView keeps the layout
    // params set during inflation, so both cases return the same root.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if an id is missing the exception is thrown while the
    // half-used root is already inside the parent.
    return bind(root);
  }

  /**
   * Accepts any view but expects the root of an activity_base3 tree. If the root is not a
   * ViewGroup, the first lookup finds nothing and age_list_layout is reported. If it is some other
   * ViewGroup, the cast to RelativeLayout throws ClassCastException once that first lookup passes.
   */
  @NonNull
  public static ActivityBase3Binding bind(@NonNull View rootView) {
    // Every lookup leaves the block with the id that was not found, which is reported below.
    int id;
    // Leaving this block by break is the only way to reach the exception below, and the return
    // inside it is the only successful exit. Lookups run in field order and stop at the first
    // null, so later ids are never checked: if age_list_layout and mirror are both absent, only
    // age_list_layout is reported.
    missingId: {
      // id is set before each search, not after it, so the value carried out by break always
      // matches the search that failed.
      id = R.id.age_list_layout;
      // findChildViewById searches the root's children and their subtrees but not the root itself,
      // and returns the first match it reaches. A duplicate id in the tree therefore binds to
      // whichever copy that depth-first search meets first.
      View ageListLayout = ViewBindings.findChildViewById(rootView, id);
      if (ageListLayout == null) {
        break missingId;
      }
      // The included layout's root view is passed to the sub-layout's own bind, and the result is
      // what the constructor stores. If that call throws, none of the ids after this one are
      // checked here.
      AgeListLayoutBinding binding_ageListLayout = AgeListLayoutBinding.bind(ageListLayout);

      // Taken without a lookup, because the root cannot be found among its own children. If
      // rootView is not a RelativeLayout, this cast throws ClassCastException.
      RelativeLayout baseLayoutBg1 = (RelativeLayout) rootView;

      id = R.id.base_title_center;
      // Typed lookups like this one cast the result to the variable's class at assignment. A view
      // with the right id but the wrong class therefore throws ClassCastException here and never
      // reaches the missing-id report.
      FrameLayout baseTitleCenter = ViewBindings.findChildViewById(rootView, id);
      if (baseTitleCenter == null) {
        break missingId;
      }

      id = R.id.base_title_top2;
      View baseTitleTop2 = ViewBindings.findChildViewById(rootView, id);
      if (baseTitleTop2 == null) {
        break missingId;
      }
      BaseTitleTop2Binding binding_baseTitleTop2 = BaseTitleTop2Binding.bind(baseTitleTop2);

      id = R.id.blank_mv_layout;
      View blankMvLayout = ViewBindings.findChildViewById(rootView, id);
      // Looked up as a plain View, so any view class under this id is accepted and only its
      // presence is checked; space1 and space2 are handled the same way.
      if (blankMvLayout == null) {
        break missingId;
      }

      id = R.id.category_content_layout;
      // Held as the app's own view class, so a layout that places a stock view under
      // category_content_layout fails at this assignment.
      GeneralCategoryContentLayout categoryContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryContentLayout == null) {
        break missingId;
      }

      id = R.id.center_layout;
      RelativeLayout centerLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerLayout == null) {
        break missingId;
      }

      id = R.id.children_list_layout;
      View childrenListLayout = ViewBindings.findChildViewById(rootView, id);
      if (childrenListLayout == null) {
        break missingId;
      }
      // The local View is used only to build the binding; from here on the code refers to this
      // include through binding_childrenListLayout.
      ChildrenListLayoutBinding binding_childrenListLayout = ChildrenListLayoutBinding.bind(childrenListLayout);

      id = R.id.children_zone_i;
      ImageView childrenZoneI = ViewBindings.findChildViewById(rootView, id);
      if (childrenZoneI == null) {
        break missingId;
      }

      id = R.id.control_view;
      View controlView = ViewBindings.findChildViewById(rootView, id);
      if (controlView == null) {
        break missingId;
      }
      ControlViewBinding binding_controlView = ControlViewBinding.bind(controlView);

      id = R.id.date_list_layout;
      View dateListLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateListLayout == null) {
        break missingId;
      }
      DateListLayoutBinding binding_dateListLayout = DateListLayoutBinding.bind(dateListLayout);

      id = R.id.floating_image;
      ImageView floatingImage = ViewBindings.findChildViewById(rootView, id);
      if (floatingImage == null) {
        break missingId;
      }

      id = R.id.free_song_i;
      ImageView freeSongI = ViewBindings.findChildViewById(rootView, id);
      if (freeSongI == null) {
        break missingId;
      }

      id = R.id.genre_img;
      ImageView genreImg = ViewBindings.findChildViewById(rootView, id);
      if (genreImg == null) {
        break missingId;
      }

      id = R.id.golden_song_i;
      ImageView goldenSongI = ViewBindings.findChildViewById(rootView, id);
      if (goldenSongI == null) {
        break missingId;
      }

      // hard_disk_list_pop and hard_disk_pop are separate ids. The first yields a
      // HardDiskListLayout view directly, while the second is an included layout wrapped by
      // HardDiskPopBinding further down.
      id = R.id.hard_disk_list_pop;
      HardDiskListLayout hardDiskListPop = ViewBindings.findChildViewById(rootView, id);
      if (hardDiskListPop == null) {
        break missingId;
      }

      id = R.id.hard_disk_pop;
      View hardDiskPop = ViewBindings.findChildViewById(rootView, id);
      if (hardDiskPop == null) {
        break missingId;
      }
      HardDiskPopBinding binding_hardDiskPop = HardDiskPopBinding.bind(hardDiskPop);

      id = R.id.home_return_layout;
      View homeReturnLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeReturnLayout == null) {
        break missingId;
      }
      HomeReturnLayoutBinding binding_homeReturnLayout = HomeReturnLayoutBinding.bind(homeReturnLayout);

      id = R.id.home_title_layout;
      View homeTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeTitleLayout == null) {
        break missingId;
      }
      HomeTitleLayoutBinding binding_homeTitleLayout = HomeTitleLayoutBinding.bind(homeTitleLayout);

      id = R.id.hot_song_layout;
      HotSingingLayout hotSongLayout = ViewBindings.findChildViewById(rootView, id);
      if (hotSongLayout == null) {
        break missingId;
      }

      id = R.id.layout_base;
      RelativeLayout layoutBase = ViewBindings.findChildViewById(rootView, id);
      if (layoutBase == null) {
        break missingId;
      }

      id = R.id.layout_base_loading;
      RelativeLayout layoutBaseLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutBaseLoading == null) {
        break missingId;
      }

      id = R.id.layout_main_base;
      LinearLayout layoutMainBase = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainBase == null) {
        break missingId;
      }

      id = R.id.layout_main_base_content;
      LinearLayout layoutMainBaseContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainBaseContent == null) {
        break missingId;
      }

      id = R.id.layout_player_layer;
      RelativeLayout layoutPlayerLayer = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlayerLayer == null) {
        break missingId;
      }

      id = R.id.list_area_block_layout;
      FrameLayout listAreaBlockLayout = ViewBindings.findChildViewById(rootView, id);
      if (listAreaBlockLayout == null) {
        break missingId;
      }

      id = R.id.list_center_view;
      RelativeLayout listCenterView = ViewBindings.findChildViewById(rootView, id);
      if (listCenterView == null) {
        break missingId;
      }

      id = R.id.list_control_layout;
      LinearLayout listControlLayout = ViewBindings.findChildViewById(rootView, id);
      if (listControlLayout == null) {
        break missingId;
      }

      id = R.id.list_layout;
      // The only ConstraintLayout lookup here; changing that element's class in the layout means
      // changing this variable, the field and the constructor parameter together.
      ConstraintLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.list_right_view;
      RelativeLayout listRightView = ViewBindings.findChildViewById(rootView, id);
      if (listRightView == null) {
        break missingId;
      }

      id = R.id.loading_img;
      ImageLoadingView2 loadingImg = ViewBindings.findChildViewById(rootView, id);
      if (loadingImg == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.mirror;
      // Located like any other child, even though SurfaceView draws on its own surface, so a
      // missing surface view is reported by id like the rest.
      SurfaceView mirror = ViewBindings.findChildViewById(rootView, id);
      if (mirror == null) {
        break missingId;
      }

      id = R.id.name_song_i;
      ImageView nameSongI = ViewBindings.findChildViewById(rootView, id);
      if (nameSongI == null) {
        break missingId;
      }

      id = R.id.order_select_view;
      GeneralSelectView orderSelectView = ViewBindings.findChildViewById(rootView, id);
      if (orderSelectView == null) {
        break missingId;
      }

      id = R.id.qifen_set;
      View qifenSet = ViewBindings.findChildViewById(rootView, id);
      if (qifenSet == null) {
        break missingId;
      }
      QifenSetBinding binding_qifenSet = QifenSetBinding.bind(qifenSet);

      id = R.id.qrcode_pop2;
      View qrcodePop2 = ViewBindings.findChildViewById(rootView, id);
      if (qrcodePop2 == null) {
        break missingId;
      }
      QrcodePop2Binding binding_qrcodePop2 = QrcodePop2Binding.bind(qrcodePop2);

      id = R.id.search_input_layout;
      FrameLayout searchInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchInputLayout == null) {
        break missingId;
      }

      id = R.id.setting_layout;
      SettingLayout settingLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingLayout == null) {
        break missingId;
      }

      id = R.id.setting_layout_container;
      LinearLayout settingLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingLayoutContainer == null) {
        break missingId;
      }

      id = R.id.setting_return_layout;
      View settingReturnLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingReturnLayout == null) {
        break missingId;
      }
      SettingReturnLayoutBinding binding_settingReturnLayout = SettingReturnLayoutBinding.bind(settingReturnLayout);

      id = R.id.singer_list_layout;
      GeneralSingerListLayout singerListLayout = ViewBindings.findChildViewById(rootView, id);
      if (singerListLayout == null) {
        break missingId;
      }

      id = R.id.singers_songs_i;
      ImageView singersSongsI = ViewBindings.findChildViewById(rootView, id);
      if (singersSongsI == null) {
        break missingId;
      }

      id = R.id.song_by_singer_layout;
      GeneralSongBySingerLayout songBySingerLayout = ViewBindings.findChildViewById(rootView, id);
      if (songBySingerLayout == null) {
        break missingId;
      }

      id = R.id.song_collection_list_layout;
      GeneralSongCollectionListLayout songCollectionListLayout = ViewBindings.findChildViewById(rootView, id);
      if (songCollectionListLayout == null) {
        break missingId;
      }

      id = R.id.song_feature_i;
      ImageView songFeatureI = ViewBindings.findChildViewById(rootView, id);
      if (songFeatureI == null) {
        break missingId;
      }

      id = R.id.song_jukebox_list_layout;
      GeneralSongJukeboxListLayout songJukeboxListLayout = ViewBindings.findChildViewById(rootView, id);
      if (songJukeboxListLayout == null) {
        break missingId;
      }

      id = R.id.song_list_layout;
      GeneralSongListLayout songListLayout = ViewBindings.findChildViewById(rootView, id);
      if (songListLayout == null) {
        break missingId;
      }

      id = R.id.song_ranking_i;
      ImageView songRankingI = ViewBindings.findChildViewById(rootView, id);
      if (songRankingI == null) {
        break missingId;
      }

      id = R.id.space1;
      View space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.space2;
      View space2 = ViewBindings.findChildViewById(rootView, id);
      if (space2 == null) {
        break missingId;
      }

      id = R.id.tab_bottom_mv;
      RelativeLayout tabBottomMv = ViewBindings.findChildViewById(rootView, id);
      if (tabBottomMv == null) {
        break missingId;
      }

      id = R.id.tab_bottom_mv_two;
      RelativeLayout tabBottomMvTwo = ViewBindings.findChildViewById(rootView, id);
      if (tabBottomMvTwo == null) {
        break missingId;
      }

      id = R.id.theme_song_layout;
      GeneralThemeSongLayout themeSongLayout = ViewBindings.findChildViewById(rootView, id);
      if (themeSongLayout == null) {
        break missingId;
      }

      id = R.id.tone_tuning;
      View toneTuning = ViewBindings.findChildViewById(rootView, id);
      if (toneTuning == null) {
        break missingId;
      }
      // Last nested binding. Each one is passed to the constructor under its binding_ name in
      // place of its plain view.
      ToneTuningBinding binding_toneTuning = ToneTuningBinding.bind(toneTuning);

      id = R.id.user_info_layout;
      FrameLayout userInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (userInfoLayout == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means every id checked above was present with a
      // matching class.
      id = R.id.user_info_view;
      GeneralUserLoginView userInfoView = ViewBindings.findChildViewById(rootView, id);
      if (userInfoView == null) {
        break missingId;
      }

      // Arguments must line up with the constructor's parameter order. Several neighbors share a
      // type, such as the ImageView and RelativeLayout ones, so a swap still compiles but puts a
      // view in the wrong field. The root is cast again here, and baseLayoutBg1 passes the same
      // object.
      return new ActivityBase3Binding((RelativeLayout) rootView, binding_ageListLayout,
          baseLayoutBg1, baseTitleCenter, binding_baseTitleTop2, blankMvLayout,
          categoryContentLayout, centerLayout, binding_childrenListLayout, childrenZoneI,
          binding_controlView, binding_dateListLayout, floatingImage, freeSongI, genreImg,
          goldenSongI, hardDiskListPop, binding_hardDiskPop, binding_homeReturnLayout,
          binding_homeTitleLayout, hotSongLayout, layoutBase, layoutBaseLoading, layoutMainBase,
          layoutMainBaseContent, layoutPlayerLayer, listAreaBlockLayout, listCenterView,
          listControlLayout, listLayout, listRightView, loadingImg, loadingText, mirror, nameSongI,
          orderSelectView, binding_qifenSet, binding_qrcodePop2, searchInputLayout, settingLayout,
          settingLayoutContainer, binding_settingReturnLayout, singerListLayout, singersSongsI,
          songBySingerLayout, songCollectionListLayout, songFeatureI, songJukeboxListLayout,
          songListLayout, songRankingI, space1, space2, tabBottomMv, tabBottomMvTwo,
          themeSongLayout, binding_toneTuning, userInfoLayout, userInfoView);
    }
    // Reached only through break. getResourceName turns the numeric id into a string of the form
    // package:id/name, so a missing mirror view gives a message ending in :id/mirror.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and inflate are not forced to handle it. Since
    // nothing here makes a view optional, a layout variant missing any listed id fails every time
    // it is bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
