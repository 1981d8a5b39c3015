/*
 * Wraps the activity_song_ranking_content layout, whose root is a RelativeLayout, in typed, final
 * fields: two RecyclerViews, one LinearLayout and three TextViews. inflate builds the layout and
 * hands its root to bind. bind finds each child in declaration order and either returns a binding
 * with every field non-null or throws a NullPointerException naming the first ID it could not
 * find. The fields refer to views inside the inflated tree, so calls through them act on that
 * tree's views.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class ActivitySongRankingContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerView2;

  @NonNull
  public final LinearLayout songRankingContentLlPage;

  @NonNull
  public final RecyclerView songRankingContentRvList;

  @NonNull
  public final TextView songRankingContentTextBack;

  @NonNull
  public final TextView songRankingContentTextNext;

  @NonNull
  public final TextView songRankingContentTextPlacard;

  private ActivitySongRankingContentBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerView2, @NonNull LinearLayout songRankingContentLlPage,
      @NonNull RecyclerView songRankingContentRvList,
      @NonNull TextView songRankingContentTextBack,
      @NonNull TextView songRankingContentTextNext,
      @NonNull TextView songRankingContentTextPlacard) {
    this.rootView = rootView;
    this.recyclerView2 = recyclerView2;
    this.songRankingContentLlPage = songRankingContentLlPage;
    this.songRankingContentRvList = songRankingContentRvList;
    this.songRankingContentTextBack = songRankingContentTextBack;
    this.songRankingContentTextNext = songRankingContentTextNext;
    this.songRankingContentTextPlacard = songRankingContentTextPlacard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySongRankingContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached and without parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySongRankingContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_song_ranking_content, parent, false);
    // Attaching is left to this step because the inflate call above always passes false, which
    // keeps root pointing at the layout's own top view rather than at parent. A null parent with
    // attachToParent true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySongRankingContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from this block skips the constructor and lands on the error path with id still set
    // to the lookup that returned null.
    missingId: {
      id = R.id.recyclerView2;
      RecyclerView recyclerView2 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView2 == null) {
        break missingId;
      }

      id = R.id.song_ranking_content_ll_page;
      LinearLayout songRankingContentLlPage = ViewBindings.findChildViewById(rootView, id);
      if (songRankingContentLlPage == null) {
        break missingId;
      }

      id = R.id.song_ranking_content_rv_list;
      RecyclerView songRankingContentRvList = ViewBindings.findChildViewById(rootView, id);
      if (songRankingContentRvList == null) {
        break missingId;
      }

      id = R.id.song_ranking_content_text_back;
      TextView songRankingContentTextBack = ViewBindings.findChildViewById(rootView, id);
      if (songRankingContentTextBack == null) {
        break missingId;
      }

      id = R.id.song_ranking_content_text_next;
      TextView songRankingContentTextNext = ViewBindings.findChildViewById(rootView, id);
      if (songRankingContentTextNext == null) {
        break missingId;
      }

      id = R.id.song_ranking_content_text_placard;
      TextView songRankingContentTextPlacard = ViewBindings.findChildViewById(rootView, id);
      if (songRankingContentTextPlacard == null) {
        break missingId;
      }

      return new ActivitySongRankingContentBinding((RelativeLayout) rootView, recyclerView2,
          songRankingContentLlPage, songRankingContentRvList, songRankingContentTextBack,
          songRankingContentTextNext, songRankingContentTextPlacard);
    }
    // getResourceName turns the integer ID into its resource name, so the message names the view's
    // resource rather than a number. For example, a missing song_ranking_content_rv_list is
    // reported by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
