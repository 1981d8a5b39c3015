/*
 * Turns the song ranking list layout into one object that holds a typed reference to the root and
 * to each of 32 child views. Both inflate methods build the view tree and pass its root to bind.
 * bind looks up every child by id in a fixed order and only then calls the private constructor, so
 * a caller gets either a fully filled binding or an exception naming the first id it could not
 * find. Callers then reach the widgets through the public final fields and getRoot.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

/**
 * Every reference is final and the constructor is private, so bind is the only way to make an
 * instance and the views it holds never change afterwards.
 */
public final class FragmentSongRankingListBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; getRoot hands back this same instance rather
   * than looking anything up again.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is non-null whenever a binding exists, because bind returns only after each
   * of its 32 lookups has produced a view.
   */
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

  /**
   * The only ImageView in this binding; all the other fields are TextView or LinearLayout.
   */
  @NonNull
  public final ImageView navSelectImgBack;

  @NonNull
  public final TextView navSelectSong1;

  /**
   * The six Chart TextViews and the six Chart LinearLayouts below are checked in bind in the order
   * they are declared here.
   */
  @NonNull
  public final TextView songRankingListTextChart00;

  @NonNull
  public final TextView songRankingListTextChart50;

  @NonNull
  public final TextView songRankingListTextChart60;

  @NonNull
  public final TextView songRankingListTextChart70;

  @NonNull
  public final TextView songRankingListTextChart80;

  @NonNull
  public final TextView songRankingListTextChart90;

  @NonNull
  public final LinearLayout songRankingListTextChartL;

  @NonNull
  public final LinearLayout songRankingListTextChartfL;

  @NonNull
  public final LinearLayout songRankingListTextChartkL;

  @NonNull
  public final LinearLayout songRankingListTextChartnL;

  @NonNull
  public final LinearLayout songRankingListTextChartsL;

  @NonNull
  public final LinearLayout songRankingListTextCharttL;

  @NonNull
  public final TextView songRankingListTextMonthly;

  @NonNull
  public final LinearLayout songRankingListTextMonthlyL;

  @NonNull
  public final TextView songRankingListTextOverall;

  @NonNull
  public final LinearLayout songRankingListTextOverallL;

  @NonNull
  public final TextView songRankingListTextRapperMonth;

  @NonNull
  public final LinearLayout songRankingListTextRapperMonthL;

  @NonNull
  public final TextView songRankingListTextRapperWeek;

  @NonNull
  public final LinearLayout songRankingListTextRapperWeekL;

  @NonNull
  public final TextView songRankingListTextSinglesSoared;

  @NonNull
  public final LinearLayout songRankingListTextSinglesSoaredL;

  @NonNull
  public final TextView songRankingListTextWeek;

  @NonNull
  public final LinearLayout songRankingListTextWeekL;

  /**
   * Stores its arguments without checking them and relies on bind's null checks. Many parameters
   * share the type TextView or LinearLayout, so swapping two of them in bind's call would still
   * compile but would bind the wrong views.
   */
  private FragmentSongRankingListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listNxtPage, @NonNull TextView listPageText,
      @NonNull LinearLayout listPrePage, @NonNull TextView listPrePageNText,
      @NonNull TextView listPrePagePText, @NonNull LinearLayout listReturnButton,
      @NonNull ImageView navSelectImgBack, @NonNull TextView navSelectSong1,
      @NonNull TextView songRankingListTextChart00, @NonNull TextView songRankingListTextChart50,
      @NonNull TextView songRankingListTextChart60, @NonNull TextView songRankingListTextChart70,
      @NonNull TextView songRankingListTextChart80, @NonNull TextView songRankingListTextChart90,
      @NonNull LinearLayout songRankingListTextChartL,
      @NonNull LinearLayout songRankingListTextChartfL,
      @NonNull LinearLayout songRankingListTextChartkL,
      @NonNull LinearLayout songRankingListTextChartnL,
      @NonNull LinearLayout songRankingListTextChartsL,
      @NonNull LinearLayout songRankingListTextCharttL,
      @NonNull TextView songRankingListTextMonthly,
      @NonNull LinearLayout songRankingListTextMonthlyL,
      @NonNull TextView songRankingListTextOverall,
      @NonNull LinearLayout songRankingListTextOverallL,
      @NonNull TextView songRankingListTextRapperMonth,
      @NonNull LinearLayout songRankingListTextRapperMonthL,
      @NonNull TextView songRankingListTextRapperWeek,
      @NonNull LinearLayout songRankingListTextRapperWeekL,
      @NonNull TextView songRankingListTextSinglesSoared,
      @NonNull LinearLayout songRankingListTextSinglesSoaredL,
      @NonNull TextView songRankingListTextWeek, @NonNull LinearLayout songRankingListTextWeekL) {
    this.rootView = rootView;
    this.listNxtPage = listNxtPage;
    this.listPageText = listPageText;
    this.listPrePage = listPrePage;
    this.listPrePageNText = listPrePageNText;
    this.listPrePagePText = listPrePagePText;
    this.listReturnButton = listReturnButton;
    this.navSelectImgBack = navSelectImgBack;
    this.navSelectSong1 = navSelectSong1;
    this.songRankingListTextChart00 = songRankingListTextChart00;
    this.songRankingListTextChart50 = songRankingListTextChart50;
    this.songRankingListTextChart60 = songRankingListTextChart60;
    this.songRankingListTextChart70 = songRankingListTextChart70;
    this.songRankingListTextChart80 = songRankingListTextChart80;
    this.songRankingListTextChart90 = songRankingListTextChart90;
    this.songRankingListTextChartL = songRankingListTextChartL;
    this.songRankingListTextChartfL = songRankingListTextChartfL;
    this.songRankingListTextChartkL = songRankingListTextChartkL;
    this.songRankingListTextChartnL = songRankingListTextChartnL;
    this.songRankingListTextChartsL = songRankingListTextChartsL;
    this.songRankingListTextCharttL = songRankingListTextCharttL;
    this.songRankingListTextMonthly = songRankingListTextMonthly;
    this.songRankingListTextMonthlyL = songRankingListTextMonthlyL;
    this.songRankingListTextOverall = songRankingListTextOverall;
    this.songRankingListTextOverallL = songRankingListTextOverallL;
    this.songRankingListTextRapperMonth = songRankingListTextRapperMonth;
    this.songRankingListTextRapperMonthL = songRankingListTextRapperMonthL;
    this.songRankingListTextRapperWeek = songRankingListTextRapperWeek;
    this.songRankingListTextRapperWeekL = songRankingListTextRapperWeekL;
    this.songRankingListTextSinglesSoared = songRankingListTextSinglesSoared;
    this.songRankingListTextSinglesSoaredL = songRankingListTextSinglesSoaredL;
    this.songRankingListTextWeek = songRankingListTextWeek;
    this.songRankingListTextWeekL = songRankingListTextWeekL;
  }

  /**
   * Returns the root captured at bind time, the top LinearLayout of the layout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflated root gets no layout params from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static FragmentSongRankingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is then called on
   * it directly.
   */
  @NonNull
  public static FragmentSongRankingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because with true the inflater would
    // return the parent instead of the layout's own root, and bind needs that root. A non-null
    // parent is still used here to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_song_ranking_list, parent, false);
    if (attachToParent) {
      // addView appends the root as the parent's last child.
      parent.addView(root);
    }
    // bind runs after the view is attached, so if a required view is missing the root has already
    // been added to parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Each lookup searches below rootView for one id and yields null when no view has it. The first
   * null ends the search, so only one missing id is ever reported: if both list_page_text and
   * nav_select_song1 were absent, the message names list_page_text alone.
   */
  @NonNull
  public static FragmentSongRankingListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // A labeled block: each break jumps past the return straight to the error code below, with id
    // still holding the id that failed. Falling through to the return is the only normal way out.
    missingId: {
      // id is set before each lookup so that a break leaves it naming the view just looked up.
      id = R.id.list_nxt_page;
      // The lookup result is cast to the declared local type, so a view that has this id but is
      // not a LinearLayout causes a ClassCastException here instead of a missing-id error.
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

      // The eighth of the 32 lookups; the first eight cover the paging views, the return button
      // and the two nav views.
      id = R.id.nav_select_song1;
      TextView navSelectSong1 = ViewBindings.findChildViewById(rootView, id);
      if (navSelectSong1 == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_chart00;
      TextView songRankingListTextChart00 = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextChart00 == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_chart50;
      TextView songRankingListTextChart50 = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextChart50 == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_chart60;
      TextView songRankingListTextChart60 = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextChart60 == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_chart70;
      TextView songRankingListTextChart70 = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextChart70 == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_chart80;
      TextView songRankingListTextChart80 = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextChart80 == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_chart90;
      TextView songRankingListTextChart90 = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextChart90 == null) {
        break missingId;
      }

      // From here to the chart_t_l lookup come the six LinearLayouts, after the six Chart
      // TextViews.
      id = R.id.song_ranking_list_text_chart_l;
      LinearLayout songRankingListTextChartL = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextChartL == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_chartf_l;
      LinearLayout songRankingListTextChartfL = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextChartfL == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_chartk_l;
      LinearLayout songRankingListTextChartkL = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextChartkL == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_chartn_l;
      LinearLayout songRankingListTextChartnL = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextChartnL == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_charts_l;
      LinearLayout songRankingListTextChartsL = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextChartsL == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_chartt_l;
      LinearLayout songRankingListTextCharttL = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextCharttL == null) {
        break missingId;
      }

      // The remaining twelve lookups alternate between a TextView and the LinearLayout whose id
      // adds _l to the same name.
      id = R.id.song_ranking_list_text_monthly;
      TextView songRankingListTextMonthly = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextMonthly == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_monthly_l;
      LinearLayout songRankingListTextMonthlyL = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextMonthlyL == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_overall;
      TextView songRankingListTextOverall = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextOverall == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_overall_l;
      LinearLayout songRankingListTextOverallL = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextOverallL == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_rapper_month;
      TextView songRankingListTextRapperMonth = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextRapperMonth == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_rapper_month_l;
      LinearLayout songRankingListTextRapperMonthL = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextRapperMonthL == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_rapper_week;
      TextView songRankingListTextRapperWeek = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextRapperWeek == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_rapper_week_l;
      LinearLayout songRankingListTextRapperWeekL = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextRapperWeekL == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_singles_soared;
      TextView songRankingListTextSinglesSoared = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextSinglesSoared == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_singles_soared_l;
      LinearLayout songRankingListTextSinglesSoaredL = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextSinglesSoaredL == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_week;
      TextView songRankingListTextWeek = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextWeek == null) {
        break missingId;
      }

      // The last lookup; once it succeeds, all 32 views have been found and the constructor can
      // run.
      id = R.id.song_ranking_list_text_week_l;
      LinearLayout songRankingListTextWeekL = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextWeekL == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout throws ClassCastException if the layout's root is another
      // type. The argument order must match the constructor's parameter order exactly.
      return new FragmentSongRankingListBinding((LinearLayout) rootView, listNxtPage, listPageText,
          listPrePage, listPrePageNText, listPrePagePText, listReturnButton, navSelectImgBack,
          navSelectSong1, songRankingListTextChart00, songRankingListTextChart50,
          songRankingListTextChart60, songRankingListTextChart70, songRankingListTextChart80,
          songRankingListTextChart90, songRankingListTextChartL, songRankingListTextChartfL,
          songRankingListTextChartkL, songRankingListTextChartnL, songRankingListTextChartsL,
          songRankingListTextCharttL, songRankingListTextMonthly, songRankingListTextMonthlyL,
          songRankingListTextOverall, songRankingListTextOverallL, songRankingListTextRapperMonth,
          songRankingListTextRapperMonthL, songRankingListTextRapperWeek,
          songRankingListTextRapperWeekL, songRankingListTextSinglesSoared,
          songRankingListTextSinglesSoaredL, songRankingListTextWeek, songRankingListTextWeekL);
    }
    // Converts the numeric id into its full resource name, of the form package:id/entry, for
    // example ending in id/song_ranking_list_text_week_l when the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view always ends in this exception rather than a null return, which is what lets
    // bind keep its @NonNull result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
