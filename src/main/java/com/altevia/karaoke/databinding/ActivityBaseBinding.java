/*
 * Binds the activity_base layout: a RelativeLayout root holding thirty required children. Seven of
 * them are included layouts wrapped in their own binding classes, and the others are plain or
 * custom view types. inflate always delegates to bind. bind checks each child in a fixed order,
 * wraps the included ones as it goes, and either constructs the immutable holder or throws a
 * NullPointerException naming the first absent id. Each call yields a new instance, and no state
 * is shared between instances or calls.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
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
import com.altevia.karaoke.ui.SingerListLayout;
import com.altevia.karaoke.ui.SongBySingerLayout;
import com.altevia.karaoke.ui.SongCacheListLayout;
import com.altevia.karaoke.ui.SongCategoryLayout;
import com.altevia.karaoke.ui.SongCollectionListLayout;
import com.altevia.karaoke.ui.SongJukeboxListLayout;
import com.altevia.karaoke.ui.SongListLayout2;
import com.altevia.karaoke.ui.SongRankingListLayout;
import com.altevia.karaoke.ui.ThemeSongLayout;
import com.altevia.karaoke.view.ImageLoadingView2;
import com.altevia.karaoke.view.SelectView;
import com.altevia.karaoke.view.UserLoginView;

public final class ActivityBaseBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Stored as a nested binding, not a View, so the include's own children are reached through
     * this object rather than through findViewById on the root.
     */
    @NonNull
    public final BaseBottomNavigationBinding baseBottomNavigation;

    /**
     * Not a child lookup: bind fills it with the root cast to RelativeLayout, so it is the same
     * object as getRoot().
     */
    @NonNull
    public final RelativeLayout baseLayoutBg1;

    @NonNull
    public final FrameLayout baseTitleCenter;

    /**
     * A nested binding built from the view found under base_title_top.
     */
    @NonNull
    public final BaseTitleTopBinding baseTitleTop;

    @NonNull
    public final FrameLayout centerListLayout;

    @NonNull
    public final FrameLayout contentContainer;

    @NonNull
    public final LinearLayout copyItemId;

    @NonNull
    public final ImageView floatingImage;

    /**
     * A nested binding wrapping the view found under full_layout. Its fields come from its own
     * bind call, not from this class.
     */
    @NonNull
    public final FullMirrorSurfaceViewBinding fullLayout;

    /**
     * Declared with a project view type. The untyped lookup result is cast on assignment in bind,
     * so a view of another class under this id throws ClassCastException rather than producing a
     * null.
     */
    @NonNull
    public final HardDiskListLayout hardDiskListPop;

    /**
     * A nested binding for the include under hard_disk_pop, separate from hardDiskListPop, which
     * is a plain view reference.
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

    @NonNull
    public final SelectView orderSelectView;

    /**
     * A nested binding wrapping the view under qifen_set.
     */
    @NonNull
    public final QifenSetBinding qifenSet;

    /**
     * A nested binding wrapping the view under qrcode_pop2.
     */
    @NonNull
    public final QrcodePop2Binding qrcodePop2;

    @NonNull
    public final SettingLayout settingLayout;

    @NonNull
    public final SingerListLayout singListLayout;

    @NonNull
    public final SongBySingerLayout songBySingerLayout;

    @NonNull
    public final SongCacheListLayout songCacheLayout;

    @NonNull
    public final SongCategoryLayout songCategoryLayout;

    @NonNull
    public final SongCollectionListLayout songCollectLayout;

    @NonNull
    public final SongJukeboxListLayout songJukeboxListLayout;

    @NonNull
    public final SongListLayout2 songListLayout;

    @NonNull
    public final SongRankingListLayout songRankingListLayout;

    @NonNull
    public final ThemeSongLayout themeSongLayout;

    /**
     * A nested binding wrapping the view under tone_tuning. It is the last nested binding built
     * during bind.
     */
    @NonNull
    public final ToneTuningBinding toneTuning;

    @NonNull
    public final UserLoginView userInfoView;

    private ActivityBaseBinding(@NonNull RelativeLayout rootView,
            @NonNull BaseBottomNavigationBinding baseBottomNavigation, @NonNull RelativeLayout baseLayoutBg1,
            @NonNull FrameLayout baseTitleCenter, @NonNull BaseTitleTopBinding baseTitleTop,
            @NonNull FrameLayout centerListLayout, @NonNull FrameLayout contentContainer,
            @NonNull LinearLayout copyItemId, @NonNull ImageView floatingImage,
            @NonNull FullMirrorSurfaceViewBinding fullLayout, @NonNull HardDiskListLayout hardDiskListPop,
            @NonNull HardDiskPopBinding hardDiskPop, @NonNull RelativeLayout layoutBase,
            @NonNull RelativeLayout layoutBaseLoading, @NonNull RelativeLayout layoutPlayerLayer,
            @NonNull ImageLoadingView2 loadingImg, @NonNull TextView loadingText,
            @NonNull SelectView orderSelectView, @NonNull QifenSetBinding qifenSet,
            @NonNull QrcodePop2Binding qrcodePop2, @NonNull SettingLayout settingLayout,
            @NonNull SingerListLayout singListLayout, @NonNull SongBySingerLayout songBySingerLayout,
            @NonNull SongCacheListLayout songCacheLayout, @NonNull SongCategoryLayout songCategoryLayout,
            @NonNull SongCollectionListLayout songCollectLayout,
            @NonNull SongJukeboxListLayout songJukeboxListLayout, @NonNull SongListLayout2 songListLayout,
            @NonNull SongRankingListLayout songRankingListLayout, @NonNull ThemeSongLayout themeSongLayout,
            @NonNull ToneTuningBinding toneTuning, @NonNull UserLoginView userInfoView) {
        // Reached only from bind after every lookup succeeded, so no argument here is null. The
        // constructor just stores the references.
        this.rootView = rootView;
        this.baseBottomNavigation = baseBottomNavigation;
        this.baseLayoutBg1 = baseLayoutBg1;
        this.baseTitleCenter = baseTitleCenter;
        this.baseTitleTop = baseTitleTop;
        this.centerListLayout = centerListLayout;
        this.contentContainer = contentContainer;
        this.copyItemId = copyItemId;
        this.floatingImage = floatingImage;
        this.fullLayout = fullLayout;
        this.hardDiskListPop = hardDiskListPop;
        this.hardDiskPop = hardDiskPop;
        this.layoutBase = layoutBase;
        this.layoutBaseLoading = layoutBaseLoading;
        this.layoutPlayerLayer = layoutPlayerLayer;
        this.loadingImg = loadingImg;
        this.loadingText = loadingText;
        this.orderSelectView = orderSelectView;
        this.qifenSet = qifenSet;
        this.qrcodePop2 = qrcodePop2;
        this.settingLayout = settingLayout;
        this.singListLayout = singListLayout;
        this.songBySingerLayout = songBySingerLayout;
        this.songCacheLayout = songCacheLayout;
        this.songCategoryLayout = songCategoryLayout;
        this.songCollectLayout = songCollectLayout;
        this.songJukeboxListLayout = songJukeboxListLayout;
        this.songListLayout = songListLayout;
        this.songRankingListLayout = songRankingListLayout;
        this.themeSongLayout = themeSongLayout;
        this.toneTuning = toneTuning;
        this.userInfoView = userInfoView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
        // The single-argument form leaves the inflated tree detached with no parent layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches the view itself; the next step does. Passing attachToParent
        // true with a null parent throws a NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_base, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBaseBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            // Lookups follow the id names in alphabetical order. When several are missing, the
            // exception names the earliest in that order.
            id = R.id.base_bottom_navigation;
            View baseBottomNavigation = ViewBindings.findChildViewById(rootView, id);
            if (baseBottomNavigation == null) {
                break missingId;
            }
            // The nested bind runs as soon as its view is found. If the included layout lacks its
            // own required children, the failure comes from this call and the lookups below never
            // run.
            BaseBottomNavigationBinding binding_baseBottomNavigation = BaseBottomNavigationBinding.bind(baseBottomNavigation);

            // The root is cast, not searched for. A root that is not a RelativeLayout throws
            // ClassCastException here, after base_bottom_navigation has already been bound.
            RelativeLayout baseLayoutBg1 = (RelativeLayout) rootView;

            id = R.id.base_title_center;
            FrameLayout baseTitleCenter = ViewBindings.findChildViewById(rootView, id);
            if (baseTitleCenter == null) {
                break missingId;
            }

            id = R.id.base_title_top;
            View baseTitleTop = ViewBindings.findChildViewById(rootView, id);
            if (baseTitleTop == null) {
                break missingId;
            }
            BaseTitleTopBinding binding_baseTitleTop = BaseTitleTopBinding.bind(baseTitleTop);

            id = R.id.center_list_layout;
            FrameLayout centerListLayout = ViewBindings.findChildViewById(rootView, id);
            if (centerListLayout == null) {
                break missingId;
            }

            id = R.id.content_container;
            FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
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

            id = R.id.full_layout;
            View fullLayout = ViewBindings.findChildViewById(rootView, id);
            if (fullLayout == null) {
                break missingId;
            }
            FullMirrorSurfaceViewBinding binding_fullLayout = FullMirrorSurfaceViewBinding.bind(fullLayout);

            id = R.id.hard_disk_list_pop;
            // For custom view types, a null result still leads to the named NullPointerException.
            // A non-null view of the wrong class fails on this assignment instead.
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
            // The loading image and loading text are separate required lookups. Either one alone
            // missing aborts the whole bind.
            ImageLoadingView2 loadingImg = ViewBindings.findChildViewById(rootView, id);
            if (loadingImg == null) {
                break missingId;
            }

            id = R.id.loading_text;
            TextView loadingText = ViewBindings.findChildViewById(rootView, id);
            if (loadingText == null) {
                break missingId;
            }

            id = R.id.order_select_view;
            SelectView orderSelectView = ViewBindings.findChildViewById(rootView, id);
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

            id = R.id.setting_layout;
            SettingLayout settingLayout = ViewBindings.findChildViewById(rootView, id);
            if (settingLayout == null) {
                break missingId;
            }

            id = R.id.sing_list_layout;
            SingerListLayout singListLayout = ViewBindings.findChildViewById(rootView, id);
            if (singListLayout == null) {
                break missingId;
            }

            id = R.id.song_by_singer_layout;
            SongBySingerLayout songBySingerLayout = ViewBindings.findChildViewById(rootView, id);
            if (songBySingerLayout == null) {
                break missingId;
            }

            id = R.id.song_cache_layout;
            SongCacheListLayout songCacheLayout = ViewBindings.findChildViewById(rootView, id);
            if (songCacheLayout == null) {
                break missingId;
            }

            id = R.id.song_category_layout;
            SongCategoryLayout songCategoryLayout = ViewBindings.findChildViewById(rootView, id);
            if (songCategoryLayout == null) {
                break missingId;
            }

            id = R.id.song_collect_layout;
            SongCollectionListLayout songCollectLayout = ViewBindings.findChildViewById(rootView, id);
            if (songCollectLayout == null) {
                break missingId;
            }

            id = R.id.song_jukebox_list_layout;
            SongJukeboxListLayout songJukeboxListLayout = ViewBindings.findChildViewById(rootView, id);
            if (songJukeboxListLayout == null) {
                break missingId;
            }

            id = R.id.song_list_layout;
            SongListLayout2 songListLayout = ViewBindings.findChildViewById(rootView, id);
            if (songListLayout == null) {
                break missingId;
            }

            id = R.id.song_ranking_list_layout;
            SongRankingListLayout songRankingListLayout = ViewBindings.findChildViewById(rootView, id);
            if (songRankingListLayout == null) {
                break missingId;
            }

            id = R.id.theme_song_layout;
            ThemeSongLayout themeSongLayout = ViewBindings.findChildViewById(rootView, id);
            if (themeSongLayout == null) {
                break missingId;
            }

            id = R.id.tone_tuning;
            View toneTuning = ViewBindings.findChildViewById(rootView, id);
            if (toneTuning == null) {
                break missingId;
            }
            ToneTuningBinding binding_toneTuning = ToneTuningBinding.bind(toneTuning);

            id = R.id.user_info_view;
            UserLoginView userInfoView = ViewBindings.findChildViewById(rootView, id);
            if (userInfoView == null) {
                break missingId;
            }

            // The constructor receives the seven nested bindings in place of their raw views.
            // Their root views are not stored here, only each wrapper.
            return new ActivityBaseBinding((RelativeLayout) rootView, binding_baseBottomNavigation, baseLayoutBg1,
                    baseTitleCenter, binding_baseTitleTop, centerListLayout, contentContainer, copyItemId,
                    floatingImage, binding_fullLayout, hardDiskListPop, binding_hardDiskPop, layoutBase,
                    layoutBaseLoading, layoutPlayerLayer, loadingImg, loadingText, orderSelectView,
                    binding_qifenSet, binding_qrcodePop2, settingLayout, singListLayout, songBySingerLayout,
                    songCacheLayout, songCategoryLayout, songCollectLayout, songJukeboxListLayout, songListLayout,
                    songRankingListLayout, themeSongLayout, binding_toneTuning, userInfoView);
        }
        // Runs only through a break, with id holding the failed lookup. For example, if only
        // user_info_view is absent, all twenty-nine earlier lookups and every nested bind
        // complete, then id is user_info_view and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
