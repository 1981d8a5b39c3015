/*
 * Gives typed access to every view in the activity_base2 layout that the activity code uses, so
 * callers read fields instead of looking views up by ID each time. Callers either call inflate,
 * which builds the view tree and then hands it to bind, or call bind directly on a tree they
 * already inflated. bind looks up every required view in a fixed order, wraps the included
 * sub-layouts in their own binding objects, and passes everything to the private constructor in a
 * single call. If any required view is absent, bind throws with that view's resource name and no
 * binding object is returned. After construction all fields are final, so the binding holds the
 * same views for as long as it exists.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;
import com.altevia.karaoke.ui.HardDiskListLayout;
import com.altevia.karaoke.ui.SettingLayout;
import com.altevia.karaoke.ui.SingleScreenCategoryContentLayout;
import com.altevia.karaoke.ui.SingleScreenSingerListLayout;
import com.altevia.karaoke.ui.SingleScreenSongBySingerLayout;
import com.altevia.karaoke.ui.SingleScreenSongCacheListLayout;
import com.altevia.karaoke.ui.SingleScreenSongCategoryTitleLayout;
import com.altevia.karaoke.ui.SingleScreenSongChildTitleLayout;
import com.altevia.karaoke.ui.SingleScreenSongCollectionListLayout;
import com.altevia.karaoke.ui.SingleScreenSongJukeboxListLayout;
import com.altevia.karaoke.ui.SingleScreenSongListLayout;
import com.altevia.karaoke.ui.SingleScreenThemeSongLayout;
import com.altevia.karaoke.view.ImageLoadingView2;
import com.altevia.karaoke.view.SingleScreenSelectView;
import com.altevia.karaoke.view.UserLoginView;

/**
 * Holds one final reference per required view. The only way to build it is bind, which checks
 * every view is present before calling the constructor, so a binding object never exists with a
 * missing view.
 */
public final class ActivityBase2Binding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts the root to RelativeLayout, so a
   * layout whose top element is another class fails with a ClassCastException there rather than
   * here.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Binding for the included bottom navigation layout, not a plain view. Its own child views are
   * reached through this object's fields, and its bind call may throw on its own if one of its
   * children is missing.
   */
  @NonNull
  public final BaseBottomNavigation2Binding baseBottomNavigation;

  /**
   * Refers to the very same object as rootView, because bind assigns the cast root to it instead
   * of searching for it. Changing it, such as its background or visibility, changes the root that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout baseLayoutBg1;

  @NonNull
  public final FrameLayout baseTitleCenter;

  /**
   * Binding for the included title bar layout, built from the view found under base_title_top. Its
   * children are reached through its own fields.
   */
  @NonNull
  public final BaseTitleTopBinding baseTitleTop;

  @NonNull
  public final ImageView cacheSongI;

  @NonNull
  public final SingleScreenCategoryContentLayout categoryContentLayout;

  @NonNull
  public final SingleScreenSongCategoryTitleLayout categoryTitleLayout;

  @NonNull
  public final LinearLayout centerLayout;

  @NonNull
  public final LinearLayout centerLayoutLeft;

  @NonNull
  public final FrameLayout centerLayoutLeftBottom;

  @NonNull
  public final RelativeLayout centerLayoutLeftBottomEra;

  @NonNull
  public final ImageView centerLayoutLeftBottomEraEight;

  @NonNull
  public final ImageView centerLayoutLeftBottomEraFive;

  @NonNull
  public final ImageView centerLayoutLeftBottomEraNine;

  @NonNull
  public final ImageView centerLayoutLeftBottomEraSeven;

  @NonNull
  public final ImageView centerLayoutLeftBottomEraSix;

  @NonNull
  public final ImageView centerLayoutLeftBottomEraZero;

  @NonNull
  public final LinearLayout centerLayoutLeftBottomImg;

  @NonNull
  public final RelativeLayout centerLayoutLeftBottomRanking;

  @NonNull
  public final ImageView centerLayoutLeftBottomRankingBiao;

  @NonNull
  public final ImageView centerLayoutLeftBottomRankingHot;

  @NonNull
  public final ImageView centerLayoutLeftBottomRankingMonth;

  @NonNull
  public final ImageView centerLayoutLeftBottomRankingNew;

  @NonNull
  public final ImageView centerLayoutLeftBottomRankingTotal;

  @NonNull
  public final ImageView centerLayoutLeftBottomRankingWeek;

  @NonNull
  public final FrameLayout centerLayoutRight;

  @NonNull
  public final RelativeLayout centerLayoutRightImg;

  @NonNull
  public final SingleScreenSongChildTitleLayout childTitleLayout;

  @NonNull
  public final ImageView childrenZoneI;

  @NonNull
  public final LinearLayout copyItemId;

  @NonNull
  public final ImageView floatingImage;

  @NonNull
  public final ImageView freeSongI;

  @NonNull
  public final ImageView goldenSongI;

  @NonNull
  public final HardDiskListLayout hardDiskListPop;

  /**
   * Binding for the included hard disk pop-up layout, distinct from hardDiskListPop above, which
   * is a single custom view found under a different ID.
   */
  @NonNull
  public final HardDiskPopBinding hardDiskPop;

  @NonNull
  public final RelativeLayout layoutBase;

  @NonNull
  public final RelativeLayout layoutBaseLoading;

  @NonNull
  public final RelativeLayout layoutPlayerLayer;

  @NonNull
  public final ImageLoadingView2 loadingImg;

  @NonNull
  public final TextView loadingText;

  /**
   * Typed as SurfaceView, so bind fails with a ClassCastException if the view under the mirror ID
   * is of another class.
   */
  @NonNull
  public final SurfaceView mirror;

  @NonNull
  public final ImageView nameSongI;

  @NonNull
  public final SingleScreenSelectView orderSelectView;

  /**
   * Binding for the included layout found under qifen_set. Its children are reached through its
   * own fields.
   */
  @NonNull
  public final QifenSetBinding qifenSet;

  /**
   * Binding for the included layout found under qrcode_pop2, built before the remaining lookups in
   * bind run.
   */
  @NonNull
  public final QrcodePop2Binding qrcodePop2;

  @NonNull
  public final FrameLayout searchInputLayout;

  @NonNull
  public final SettingLayout settingLayout;

  @NonNull
  public final SingleScreenSingerListLayout singerListLayout;

  @NonNull
  public final ImageView singersSongsI;

  @NonNull
  public final SingleScreenSongBySingerLayout songBySingLayout;

  @NonNull
  public final SingleScreenSongCacheListLayout songCacheListLayout;

  @NonNull
  public final ImageView songCollectImg;

  @NonNull
  public final SingleScreenSongCollectionListLayout songCollectLayout;

  @NonNull
  public final ImageView songFeatureI;

  @NonNull
  public final ImageView songFreeImg;

  @NonNull
  public final SingleScreenSongJukeboxListLayout songJukeboxListLayout;

  @NonNull
  public final SingleScreenSongListLayout songListLayout;

  @NonNull
  public final ImageView songRankingI;

  @NonNull
  public final RelativeLayout tabBottomMv;

  @NonNull
  public final SingleScreenThemeSongLayout themeSongLayout;

  /**
   * Binding for the included tone tuning layout. As with the other nested bindings, its own bind
   * call runs inside this class's bind.
   */
  @NonNull
  public final ToneTuningBinding toneTuning;

  @NonNull
  public final UserLoginView userInfoView;

  /**
   * Private, so bind is the only caller and the only path to an instance. It does not check its
   * arguments for null. It relies on bind having already rejected every null lookup, so calling it
   * from anywhere else would drop that guarantee.
   */
  private ActivityBase2Binding(@NonNull RelativeLayout rootView,
      @NonNull BaseBottomNavigation2Binding baseBottomNavigation,
      @NonNull RelativeLayout baseLayoutBg1, @NonNull FrameLayout baseTitleCenter,
      @NonNull BaseTitleTopBinding baseTitleTop, @NonNull ImageView cacheSongI,
      @NonNull SingleScreenCategoryContentLayout categoryContentLayout,
      @NonNull SingleScreenSongCategoryTitleLayout categoryTitleLayout,
      @NonNull LinearLayout centerLayout, @NonNull LinearLayout centerLayoutLeft,
      @NonNull FrameLayout centerLayoutLeftBottom,
      @NonNull RelativeLayout centerLayoutLeftBottomEra,
      @NonNull ImageView centerLayoutLeftBottomEraEight,
      @NonNull ImageView centerLayoutLeftBottomEraFive,
      @NonNull ImageView centerLayoutLeftBottomEraNine,
      @NonNull ImageView centerLayoutLeftBottomEraSeven,
      @NonNull ImageView centerLayoutLeftBottomEraSix,
      @NonNull ImageView centerLayoutLeftBottomEraZero,
      @NonNull LinearLayout centerLayoutLeftBottomImg,
      @NonNull RelativeLayout centerLayoutLeftBottomRanking,
      @NonNull ImageView centerLayoutLeftBottomRankingBiao,
      @NonNull ImageView centerLayoutLeftBottomRankingHot,
      @NonNull ImageView centerLayoutLeftBottomRankingMonth,
      @NonNull ImageView centerLayoutLeftBottomRankingNew,
      @NonNull ImageView centerLayoutLeftBottomRankingTotal,
      @NonNull ImageView centerLayoutLeftBottomRankingWeek,
      @NonNull FrameLayout centerLayoutRight, @NonNull RelativeLayout centerLayoutRightImg,
      @NonNull SingleScreenSongChildTitleLayout childTitleLayout,
      @NonNull ImageView childrenZoneI, @NonNull LinearLayout copyItemId,
      @NonNull ImageView floatingImage, @NonNull ImageView freeSongI,
      @NonNull ImageView goldenSongI, @NonNull HardDiskListLayout hardDiskListPop,
      @NonNull HardDiskPopBinding hardDiskPop, @NonNull RelativeLayout layoutBase,
      @NonNull RelativeLayout layoutBaseLoading, @NonNull RelativeLayout layoutPlayerLayer,
      @NonNull ImageLoadingView2 loadingImg, @NonNull TextView loadingText,
      @NonNull SurfaceView mirror, @NonNull ImageView nameSongI,
      @NonNull SingleScreenSelectView orderSelectView, @NonNull QifenSetBinding qifenSet,
      @NonNull QrcodePop2Binding qrcodePop2, @NonNull FrameLayout searchInputLayout,
      @NonNull SettingLayout settingLayout, @NonNull SingleScreenSingerListLayout singerListLayout,
      @NonNull ImageView singersSongsI, @NonNull SingleScreenSongBySingerLayout songBySingLayout,
      @NonNull SingleScreenSongCacheListLayout songCacheListLayout,
      @NonNull ImageView songCollectImg,
      @NonNull SingleScreenSongCollectionListLayout songCollectLayout,
      @NonNull ImageView songFeatureI, @NonNull ImageView songFreeImg,
      @NonNull SingleScreenSongJukeboxListLayout songJukeboxListLayout,
      @NonNull SingleScreenSongListLayout songListLayout, @NonNull ImageView songRankingI,
      @NonNull RelativeLayout tabBottomMv,
      @NonNull SingleScreenThemeSongLayout themeSongLayout, @NonNull ToneTuningBinding toneTuning,
      @NonNull UserLoginView userInfoView) {
    // Each parameter is assigned to the field of the same name. The parameter order must match the
    // argument order in bind's constructor call exactly, because many neighbouring parameters
    // share a type and a swap would still compile.
    this.rootView = rootView;
    this.baseBottomNavigation = baseBottomNavigation;
    this.baseLayoutBg1 = baseLayoutBg1;
    this.baseTitleCenter = baseTitleCenter;
    this.baseTitleTop = baseTitleTop;
    this.cacheSongI = cacheSongI;
    this.categoryContentLayout = categoryContentLayout;
    this.categoryTitleLayout = categoryTitleLayout;
    this.centerLayout = centerLayout;
    this.centerLayoutLeft = centerLayoutLeft;
    this.centerLayoutLeftBottom = centerLayoutLeftBottom;
    this.centerLayoutLeftBottomEra = centerLayoutLeftBottomEra;
    this.centerLayoutLeftBottomEraEight = centerLayoutLeftBottomEraEight;
    this.centerLayoutLeftBottomEraFive = centerLayoutLeftBottomEraFive;
    this.centerLayoutLeftBottomEraNine = centerLayoutLeftBottomEraNine;
    this.centerLayoutLeftBottomEraSeven = centerLayoutLeftBottomEraSeven;
    this.centerLayoutLeftBottomEraSix = centerLayoutLeftBottomEraSix;
    this.centerLayoutLeftBottomEraZero = centerLayoutLeftBottomEraZero;
    this.centerLayoutLeftBottomImg = centerLayoutLeftBottomImg;
    this.centerLayoutLeftBottomRanking = centerLayoutLeftBottomRanking;
    this.centerLayoutLeftBottomRankingBiao = centerLayoutLeftBottomRankingBiao;
    this.centerLayoutLeftBottomRankingHot = centerLayoutLeftBottomRankingHot;
    this.centerLayoutLeftBottomRankingMonth = centerLayoutLeftBottomRankingMonth;
    this.centerLayoutLeftBottomRankingNew = centerLayoutLeftBottomRankingNew;
    this.centerLayoutLeftBottomRankingTotal = centerLayoutLeftBottomRankingTotal;
    this.centerLayoutLeftBottomRankingWeek = centerLayoutLeftBottomRankingWeek;
    this.centerLayoutRight = centerLayoutRight;
    this.centerLayoutRightImg = centerLayoutRightImg;
    this.childTitleLayout = childTitleLayout;
    this.childrenZoneI = childrenZoneI;
    this.copyItemId = copyItemId;
    this.floatingImage = floatingImage;
    this.freeSongI = freeSongI;
    this.goldenSongI = goldenSongI;
    this.hardDiskListPop = hardDiskListPop;
    this.hardDiskPop = hardDiskPop;
    this.layoutBase = layoutBase;
    this.layoutBaseLoading = layoutBaseLoading;
    this.layoutPlayerLayer = layoutPlayerLayer;
    this.loadingImg = loadingImg;
    this.loadingText = loadingText;
    this.mirror = mirror;
    this.nameSongI = nameSongI;
    this.orderSelectView = orderSelectView;
    this.qifenSet = qifenSet;
    this.qrcodePop2 = qrcodePop2;
    this.searchInputLayout = searchInputLayout;
    this.settingLayout = settingLayout;
    this.singerListLayout = singerListLayout;
    this.singersSongsI = singersSongsI;
    this.songBySingLayout = songBySingLayout;
    this.songCacheListLayout = songCacheListLayout;
    this.songCollectImg = songCollectImg;
    this.songCollectLayout = songCollectLayout;
    this.songFeatureI = songFeatureI;
    this.songFreeImg = songFreeImg;
    this.songJukeboxListLayout = songJukeboxListLayout;
    this.songListLayout = songListLayout;
    this.songRankingI = songRankingI;
    this.tabBottomMv = tabBottomMv;
    this.themeSongLayout = themeSongLayout;
    this.toneTuning = toneTuning;
    this.userInfoView = userInfoView;
  }

  /**
   * Satisfies the ViewBinding contract by returning the top of the tree.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The same object as baseLayoutBg1, since bind passes the cast root to both the rootView and
    // the baseLayoutBg1 parameters.
    return rootView;
  }

  /**
   * Convenience form for when there is no parent yet. It is the same as the three-argument form
   * with a null parent and no attaching, so the caller must add the returned root to a view
   * hierarchy, such as an activity's content, on its own.
   */
  @NonNull
  public static ActivityBase2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passing false for attachToParent is required here. The three-argument form calls addView on
    // the parent when the flag is true, and the parent here is null.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is then added to it
   * directly with addView.
   */
  @NonNull
  public static ActivityBase2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot always false, even when attaching is requested. The parent is
    // still passed so the inflater can size the root for that container, and the return value is
    // then the layout's own root rather than the parent. bind below needs that root, because it
    // casts it to RelativeLayout and searches beneath it.
    View root = inflater.inflate(R.layout.activity_base2, parent, false);
    // Attaching is done by hand after inflation. This keeps the value handed to bind the layout
    // root in both cases, so bind can treat both paths the same way.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation is finished before any lookup runs, so bind only ever sees a complete tree. A
    // missing view therefore surfaces here as bind's exception, thrown from inside inflate.
    return bind(root);
  }

  /**
   * Can be called on a tree the caller inflated elsewhere, as long as it is built from this
   * layout. The root must be a RelativeLayout, and every listed ID must exist somewhere below it,
   * or the method throws.
   */
  @NonNull
  public static ActivityBase2Binding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID so the error can name it.
    int id;
    // The labeled block holds all the lookups. Before each lookup, id is set to the ID about to be
    // searched, so when a break leaves the block, id names the view that was not found. Successful
    // completion returns from inside the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.base_bottom_navigation;
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself, and
      // returns null when no match exists. That null is what triggers the break.
      View baseBottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (baseBottomNavigation == null) {
        break missingId;
      }
      // The included navigation layout is found as a plain View and wrapped by its own binding's
      // bind. If that nested bind throws, the exception comes from inside this method before any
      // later lookup runs.
      BaseBottomNavigation2Binding baseBottomNavigation2 = BaseBottomNavigation2Binding.bind(baseBottomNavigation);

      // Not looked up by ID. The root itself is used, because findChildViewById checks only
      // descendants and would never return the root. The cast fails with a ClassCastException if
      // the layout's root is not a RelativeLayout.
      RelativeLayout baseLayoutBg1 = (RelativeLayout) rootView;

      id = R.id.base_title_center;
      // findChildViewById returns a generic type, so the assignment to a FrameLayout variable is
      // an implicit cast. A view with this ID but of another class throws ClassCastException here
      // instead of breaking out with the missing-view message.
      FrameLayout baseTitleCenter = ViewBindings.findChildViewById(rootView, id);
      if (baseTitleCenter == null) {
        break missingId;
      }

      id = R.id.base_title_top;
      View baseTitleTop = ViewBindings.findChildViewById(rootView, id);
      if (baseTitleTop == null) {
        break missingId;
      }
      // The included title layout is wrapped only after the null check above, because the nested
      // bind needs a real view to search.
      BaseTitleTopBinding baseTitleTop1 = BaseTitleTopBinding.bind(baseTitleTop);

      id = R.id.cache_song_i;
      ImageView cacheSongI = ViewBindings.findChildViewById(rootView, id);
      if (cacheSongI == null) {
        break missingId;
      }

      id = R.id.category_content_layout;
      SingleScreenCategoryContentLayout categoryContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryContentLayout == null) {
        break missingId;
      }

      id = R.id.category_title_layout;
      SingleScreenSongCategoryTitleLayout categoryTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitleLayout == null) {
        break missingId;
      }

      id = R.id.center_layout;
      LinearLayout centerLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerLayout == null) {
        break missingId;
      }

      id = R.id.center_layout_left;
      LinearLayout centerLayoutLeft = ViewBindings.findChildViewById(rootView, id);
      if (centerLayoutLeft == null) {
        break missingId;
      }

      id = R.id.center_layout_left_bottom;
      FrameLayout centerLayoutLeftBottom = ViewBindings.findChildViewById(rootView, id);
      if (centerLayoutLeftBottom == null) {
        break missingId;
      }

      // The era group is the container for the six era images that follow, and each of those is
      // looked up from the root, not from this container. So an image moved elsewhere in the
      // layout still binds as long as its ID stays under the root.
      id = R.id.center_layout_left_bottom_era;
      RelativeLayout centerLayoutLeftBottomEra = ViewBindings.findChildViewById(rootView, id);
      if (centerLayoutLeftBottomEra == null) {
        break missingId;
      }

      // The era images are checked in alphabetical order of their names (eight, five, nine, seven,
      // six, zero), not numerically. Each check stands alone, so a new view can be inserted
      // anywhere in the sequence.
      id = R.id.center_layout_left_bottom_era_eight;
      ImageView centerLayoutLeftBottomEraEight = ViewBindings.findChildViewById(rootView, id);
      if (centerLayoutLeftBottomEraEight == null) {
        break missingId;
      }

      id = R.id.center_layout_left_bottom_era_five;
      ImageView centerLayoutLeftBottomEraFive = ViewBindings.findChildViewById(rootView, id);
      if (centerLayoutLeftBottomEraFive == null) {
        break missingId;
      }

      id = R.id.center_layout_left_bottom_era_nine;
      ImageView centerLayoutLeftBottomEraNine = ViewBindings.findChildViewById(rootView, id);
      if (centerLayoutLeftBottomEraNine == null) {
        break missingId;
      }

      id = R.id.center_layout_left_bottom_era_seven;
      ImageView centerLayoutLeftBottomEraSeven = ViewBindings.findChildViewById(rootView, id);
      if (centerLayoutLeftBottomEraSeven == null) {
        break missingId;
      }

      id = R.id.center_layout_left_bottom_era_six;
      ImageView centerLayoutLeftBottomEraSix = ViewBindings.findChildViewById(rootView, id);
      if (centerLayoutLeftBottomEraSix == null) {
        break missingId;
      }

      id = R.id.center_layout_left_bottom_era_zero;
      ImageView centerLayoutLeftBottomEraZero = ViewBindings.findChildViewById(rootView, id);
      if (centerLayoutLeftBottomEraZero == null) {
        break missingId;
      }

      id = R.id.center_layout_left_bottom_img;
      LinearLayout centerLayoutLeftBottomImg = ViewBindings.findChildViewById(rootView, id);
      if (centerLayoutLeftBottomImg == null) {
        break missingId;
      }

      // The ranking container and its six images follow the same pattern as the era group. Each
      // image is searched from the root independently, in alphabetical order of its name.
      id = R.id.center_layout_left_bottom_ranking;
      RelativeLayout centerLayoutLeftBottomRanking = ViewBindings.findChildViewById(rootView, id);
      if (centerLayoutLeftBottomRanking == null) {
        break missingId;
      }

      id = R.id.center_layout_left_bottom_ranking_biao;
      ImageView centerLayoutLeftBottomRankingBiao = ViewBindings.findChildViewById(rootView, id);
      if (centerLayoutLeftBottomRankingBiao == null) {
        break missingId;
      }

      id = R.id.center_layout_left_bottom_ranking_hot;
      ImageView centerLayoutLeftBottomRankingHot = ViewBindings.findChildViewById(rootView, id);
      if (centerLayoutLeftBottomRankingHot == null) {
        break missingId;
      }

      id = R.id.center_layout_left_bottom_ranking_month;
      ImageView centerLayoutLeftBottomRankingMonth = ViewBindings.findChildViewById(rootView, id);
      if (centerLayoutLeftBottomRankingMonth == null) {
        break missingId;
      }

      id = R.id.center_layout_left_bottom_ranking_new;
      ImageView centerLayoutLeftBottomRankingNew = ViewBindings.findChildViewById(rootView, id);
      if (centerLayoutLeftBottomRankingNew == null) {
        break missingId;
      }

      id = R.id.center_layout_left_bottom_ranking_total;
      ImageView centerLayoutLeftBottomRankingTotal = ViewBindings.findChildViewById(rootView, id);
      if (centerLayoutLeftBottomRankingTotal == null) {
        break missingId;
      }

      id = R.id.center_layout_left_bottom_ranking_week;
      ImageView centerLayoutLeftBottomRankingWeek = ViewBindings.findChildViewById(rootView, id);
      if (centerLayoutLeftBottomRankingWeek == null) {
        break missingId;
      }

      id = R.id.center_layout_right;
      FrameLayout centerLayoutRight = ViewBindings.findChildViewById(rootView, id);
      if (centerLayoutRight == null) {
        break missingId;
      }

      id = R.id.center_layout_right_img;
      RelativeLayout centerLayoutRightImg = ViewBindings.findChildViewById(rootView, id);
      if (centerLayoutRightImg == null) {
        break missingId;
      }

      id = R.id.child_title_layout;
      SingleScreenSongChildTitleLayout childTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (childTitleLayout == null) {
        break missingId;
      }

      id = R.id.children_zone_i;
      ImageView childrenZoneI = ViewBindings.findChildViewById(rootView, id);
      if (childrenZoneI == null) {
        break missingId;
      }

      id = R.id.copy_item_id;
      LinearLayout copyItemId = ViewBindings.findChildViewById(rootView, id);
      if (copyItemId == null) {
        break missingId;
      }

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

      id = R.id.golden_song_i;
      ImageView goldenSongI = ViewBindings.findChildViewById(rootView, id);
      if (goldenSongI == null) {
        break missingId;
      }

      id = R.id.hard_disk_list_pop;
      HardDiskListLayout hardDiskListPop = ViewBindings.findChildViewById(rootView, id);
      if (hardDiskListPop == null) {
        break missingId;
      }

      id = R.id.hard_disk_pop;
      // Found as a plain View because it is an included layout. The HardDiskPopBinding below gives
      // typed access to its children.
      View hardDiskPop = ViewBindings.findChildViewById(rootView, id);
      if (hardDiskPop == null) {
        break missingId;
      }
      // As with the other nested bindings, this bind may throw with an ID from the included layout
      // rather than from activity_base2. The message then names a view inside hard_disk_pop.
      HardDiskPopBinding hardDiskPop1 = HardDiskPopBinding.bind(hardDiskPop);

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

      id = R.id.layout_player_layer;
      RelativeLayout layoutPlayerLayer = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlayerLayer == null) {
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

      // If this ID is missing, the break leaves id equal to R.id.mirror. The failure message is
      // then built from that value's resource name, which ends in "id/mirror".
      id = R.id.mirror;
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
      SingleScreenSelectView orderSelectView = ViewBindings.findChildViewById(rootView, id);
      if (orderSelectView == null) {
        break missingId;
      }

      id = R.id.qifen_set;
      View qifenSet = ViewBindings.findChildViewById(rootView, id);
      if (qifenSet == null) {
        break missingId;
      }
      // The local gets a trailing 1 because the name qifenSet is already taken by the plain View
      // above. The constructor receives this binding, not the raw view.
      QifenSetBinding qifenSet1 = QifenSetBinding.bind(qifenSet);

      id = R.id.qrcode_pop2;
      View qrcodePop2 = ViewBindings.findChildViewById(rootView, id);
      if (qrcodePop2 == null) {
        break missingId;
      }
      // Same naming scheme: qrcodePop21 is the binding for the view held in qrcodePop2, and it is
      // the binding that is passed on to the constructor.
      QrcodePop2Binding qrcodePop21 = QrcodePop2Binding.bind(qrcodePop2);

      // The resource name here uses a full-width underscore between "input" and "layout", not an
      // ASCII one. Any code or layout reference to this ID must use the same character, while the
      // field keeps the plain name searchInputLayout.
      id = R.id.search_input＿layout;
      FrameLayout searchInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchInputLayout == null) {
        break missingId;
      }

      id = R.id.setting_layout;
      SettingLayout settingLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingLayout == null) {
        break missingId;
      }

      id = R.id.singer_list_layout;
      SingleScreenSingerListLayout singerListLayout = ViewBindings.findChildViewById(rootView, id);
      if (singerListLayout == null) {
        break missingId;
      }

      id = R.id.singers_songs_i;
      ImageView singersSongsI = ViewBindings.findChildViewById(rootView, id);
      if (singersSongsI == null) {
        break missingId;
      }

      id = R.id.song_by_sing_layout;
      SingleScreenSongBySingerLayout songBySingLayout = ViewBindings.findChildViewById(rootView, id);
      if (songBySingLayout == null) {
        break missingId;
      }

      id = R.id.song_cache_list_layout;
      SingleScreenSongCacheListLayout songCacheListLayout = ViewBindings.findChildViewById(rootView, id);
      if (songCacheListLayout == null) {
        break missingId;
      }

      id = R.id.song_collect_img;
      ImageView songCollectImg = ViewBindings.findChildViewById(rootView, id);
      if (songCollectImg == null) {
        break missingId;
      }

      id = R.id.song_collect_layout;
      SingleScreenSongCollectionListLayout songCollectLayout = ViewBindings.findChildViewById(rootView, id);
      if (songCollectLayout == null) {
        break missingId;
      }

      id = R.id.song_feature_i;
      ImageView songFeatureI = ViewBindings.findChildViewById(rootView, id);
      if (songFeatureI == null) {
        break missingId;
      }

      id = R.id.song_free_img;
      ImageView songFreeImg = ViewBindings.findChildViewById(rootView, id);
      if (songFreeImg == null) {
        break missingId;
      }

      id = R.id.song_jukebox_list_layout;
      SingleScreenSongJukeboxListLayout songJukeboxListLayout = ViewBindings.findChildViewById(rootView, id);
      if (songJukeboxListLayout == null) {
        break missingId;
      }

      id = R.id.song_list_layout;
      SingleScreenSongListLayout songListLayout = ViewBindings.findChildViewById(rootView, id);
      if (songListLayout == null) {
        break missingId;
      }

      id = R.id.song_ranking_i;
      ImageView songRankingI = ViewBindings.findChildViewById(rootView, id);
      if (songRankingI == null) {
        break missingId;
      }

      id = R.id.tab_bottom_mv;
      RelativeLayout tabBottomMv = ViewBindings.findChildViewById(rootView, id);
      if (tabBottomMv == null) {
        break missingId;
      }

      id = R.id.theme_song_layout;
      SingleScreenThemeSongLayout themeSongLayout = ViewBindings.findChildViewById(rootView, id);
      if (themeSongLayout == null) {
        break missingId;
      }

      id = R.id.tone_tuning;
      View toneTuning = ViewBindings.findChildViewById(rootView, id);
      if (toneTuning == null) {
        break missingId;
      }
      // Last nested binding to be built. Its children are resolved here, before the final
      // user_info_view lookup.
      ToneTuningBinding toneTuning1 = ToneTuningBinding.bind(toneTuning);

      id = R.id.user_info_view;
      UserLoginView userInfoView = ViewBindings.findChildViewById(rootView, id);
      if (userInfoView == null) {
        break missingId;
      }

      // Reached only after every lookup above has passed, so no argument is null. The root is
      // passed twice, once as the rootView parameter and once as baseLayoutBg1, which is why those
      // two fields hold the same object. The argument order must match the constructor's parameter
      // order.
      return new ActivityBase2Binding((RelativeLayout) rootView, baseBottomNavigation2,
          baseLayoutBg1, baseTitleCenter, baseTitleTop1, cacheSongI, categoryContentLayout,
          categoryTitleLayout, centerLayout, centerLayoutLeft, centerLayoutLeftBottom,
          centerLayoutLeftBottomEra, centerLayoutLeftBottomEraEight, centerLayoutLeftBottomEraFive,
          centerLayoutLeftBottomEraNine, centerLayoutLeftBottomEraSeven,
          centerLayoutLeftBottomEraSix, centerLayoutLeftBottomEraZero, centerLayoutLeftBottomImg,
          centerLayoutLeftBottomRanking, centerLayoutLeftBottomRankingBiao,
          centerLayoutLeftBottomRankingHot, centerLayoutLeftBottomRankingMonth,
          centerLayoutLeftBottomRankingNew, centerLayoutLeftBottomRankingTotal,
          centerLayoutLeftBottomRankingWeek, centerLayoutRight, centerLayoutRightImg,
          childTitleLayout, childrenZoneI, copyItemId, floatingImage, freeSongI, goldenSongI,
          hardDiskListPop, hardDiskPop1, layoutBase, layoutBaseLoading, layoutPlayerLayer,
          loadingImg, loadingText, mirror, nameSongI, orderSelectView, qifenSet1, qrcodePop21,
          searchInputLayout, settingLayout, singerListLayout, singersSongsI, songBySingLayout,
          songCacheListLayout, songCollectImg, songCollectLayout, songFeatureI, songFreeImg,
          songJukeboxListLayout, songListLayout, songRankingI, tabBottomMv, themeSongLayout,
          toneTuning1, userInfoView);
    }
    // Reached only through a break, so id holds the first ID that was not found, and later IDs
    // were never checked. getResourceName turns the integer into its "package:id/name" form. For
    // example, a missing cache_song_i gives a name ending in "id/cache_song_i", so the failure can
    // be matched to the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported. If two views are absent, fixing the reported one
    // and running again exposes the next.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
