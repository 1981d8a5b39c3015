/*
 * Binds the activity_song_ranking_list layout, a LinearLayout root holding thirteen TextViews, to
 * typed, final fields. The TextViews are the back, monthly, overall and week entries, two rapper
 * entries and seven singles entries, each named by its ID. inflate builds the layout and delegates
 * to bind, which looks up all thirteen views in a fixed order and throws a NullPointerException
 * naming the first missing ID. A binding is thus either fully populated or never created, and its
 * fields point into the same view tree that getRoot returns.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class ActivitySongRankingListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView songRankingListTextBack;

  @NonNull
  public final TextView songRankingListTextMonthly;

  @NonNull
  public final TextView songRankingListTextOverall;

  @NonNull
  public final TextView songRankingListTextRapperMonth;

  @NonNull
  public final TextView songRankingListTextRapperWeek;

  /**
   * Field names match their IDs with underscores removed and the following letters capitalised, as
   * song_ranking_list_text_singles_chart00 matches songRankingListTextSinglesChart00.
   */
  @NonNull
  public final TextView songRankingListTextSinglesChart00;

  @NonNull
  public final TextView songRankingListTextSinglesChart50;

  @NonNull
  public final TextView songRankingListTextSinglesChart60;

  @NonNull
  public final TextView songRankingListTextSinglesChart70;

  @NonNull
  public final TextView songRankingListTextSinglesChart80;

  @NonNull
  public final TextView songRankingListTextSinglesChart90;

  @NonNull
  public final TextView songRankingListTextSinglesSoared;

  @NonNull
  public final TextView songRankingListTextWeek;

  /**
   * The constructor is private, so instances come only from bind, which has already checked each
   * argument against null.
   */
  private ActivitySongRankingListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView songRankingListTextBack, @NonNull TextView songRankingListTextMonthly,
      @NonNull TextView songRankingListTextOverall,
      @NonNull TextView songRankingListTextRapperMonth,
      @NonNull TextView songRankingListTextRapperWeek,
      @NonNull TextView songRankingListTextSinglesChart00,
      @NonNull TextView songRankingListTextSinglesChart50,
      @NonNull TextView songRankingListTextSinglesChart60,
      @NonNull TextView songRankingListTextSinglesChart70,
      @NonNull TextView songRankingListTextSinglesChart80,
      @NonNull TextView songRankingListTextSinglesChart90,
      @NonNull TextView songRankingListTextSinglesSoared,
      @NonNull TextView songRankingListTextWeek) {
    this.rootView = rootView;
    this.songRankingListTextBack = songRankingListTextBack;
    this.songRankingListTextMonthly = songRankingListTextMonthly;
    this.songRankingListTextOverall = songRankingListTextOverall;
    this.songRankingListTextRapperMonth = songRankingListTextRapperMonth;
    this.songRankingListTextRapperWeek = songRankingListTextRapperWeek;
    this.songRankingListTextSinglesChart00 = songRankingListTextSinglesChart00;
    this.songRankingListTextSinglesChart50 = songRankingListTextSinglesChart50;
    this.songRankingListTextSinglesChart60 = songRankingListTextSinglesChart60;
    this.songRankingListTextSinglesChart70 = songRankingListTextSinglesChart70;
    this.songRankingListTextSinglesChart80 = songRankingListTextSinglesChart80;
    this.songRankingListTextSinglesChart90 = songRankingListTextSinglesChart90;
    this.songRankingListTextSinglesSoared = songRankingListTextSinglesSoared;
    this.songRankingListTextWeek = songRankingListTextWeek;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySongRankingListBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload that uses no parent and does not attach, so the caller places getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySongRankingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false so the returned view is the layout root that bind expects,
    // while a non-null parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_song_ranking_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySongRankingListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so after a break it holds the ID of the view that came
    // back null. Lookups run in field order, so when several views are absent only the earliest is
    // reported.
    missingId: {
      id = R.id.song_ranking_list_text_back;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself.
      TextView songRankingListTextBack = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextBack == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_monthly;
      TextView songRankingListTextMonthly = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextMonthly == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_overall;
      TextView songRankingListTextOverall = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextOverall == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_rapper_month;
      TextView songRankingListTextRapperMonth = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextRapperMonth == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_rapper_week;
      TextView songRankingListTextRapperWeek = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextRapperWeek == null) {
        break missingId;
      }

      // If all five views above exist but song_ranking_list_text_singles_chart00 does not, the
      // break leaves id at that ID and the error names it.
      id = R.id.song_ranking_list_text_singles_chart00;
      TextView songRankingListTextSinglesChart00 = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextSinglesChart00 == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_singles_chart50;
      TextView songRankingListTextSinglesChart50 = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextSinglesChart50 == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_singles_chart60;
      TextView songRankingListTextSinglesChart60 = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextSinglesChart60 == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_singles_chart70;
      TextView songRankingListTextSinglesChart70 = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextSinglesChart70 == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_singles_chart80;
      TextView songRankingListTextSinglesChart80 = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextSinglesChart80 == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_singles_chart90;
      TextView songRankingListTextSinglesChart90 = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextSinglesChart90 == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_singles_soared;
      TextView songRankingListTextSinglesSoared = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextSinglesSoared == null) {
        break missingId;
      }

      id = R.id.song_ranking_list_text_week;
      TextView songRankingListTextWeek = ViewBindings.findChildViewById(rootView, id);
      if (songRankingListTextWeek == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded, so every constructor argument is
      // non-null.
      return new ActivitySongRankingListBinding((LinearLayout) rootView, songRankingListTextBack,
          songRankingListTextMonthly, songRankingListTextOverall, songRankingListTextRapperMonth,
          songRankingListTextRapperWeek, songRankingListTextSinglesChart00,
          songRankingListTextSinglesChart50, songRankingListTextSinglesChart60,
          songRankingListTextSinglesChart70, songRankingListTextSinglesChart80,
          songRankingListTextSinglesChart90, songRankingListTextSinglesSoared,
          songRankingListTextWeek);
    }
    // getResourceName converts the numeric ID into its resource name so the exception message
    // identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
