/*
 * Binds the views of the fragment_singer_song_sub_content layout to typed, final fields so callers
 * reach them without calling findViewById. Either inflate overload inflates the layout and hands
 * the root to bind. bind looks up one LinearLayout, two RecyclerViews and four TextViews by ID in
 * a fixed order, and only then calls the private constructor. Because bind is the only caller of
 * that constructor, every field of a returned instance is non-null, and a missing ID ends in an
 * exception instead of a partial binding.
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

public final class FragmentSingerSongSubContentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as RelativeLayout because
   * bind casts the given root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout singerSubContentLlPage;

  @NonNull
  public final TextView singerSubContentPrevPage;

  @NonNull
  public final RecyclerView singerSubContentRvList;

  @NonNull
  public final RecyclerView singerSubContentSearchRvList;

  @NonNull
  public final TextView singerSubContentTextBack;

  @NonNull
  public final TextView singerSubContentTextNextPage;

  @NonNull
  public final TextView singerSubContentTextPageInfo;

  private FragmentSingerSongSubContentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout singerSubContentLlPage, @NonNull TextView singerSubContentPrevPage,
      @NonNull RecyclerView singerSubContentRvList,
      @NonNull RecyclerView singerSubContentSearchRvList,
      @NonNull TextView singerSubContentTextBack, @NonNull TextView singerSubContentTextNextPage,
      @NonNull TextView singerSubContentTextPageInfo) {
    this.rootView = rootView;
    this.singerSubContentLlPage = singerSubContentLlPage;
    this.singerSubContentPrevPage = singerSubContentPrevPage;
    this.singerSubContentRvList = singerSubContentRvList;
    this.singerSubContentSearchRvList = singerSubContentSearchRvList;
    this.singerSubContentTextBack = singerSubContentTextBack;
    this.singerSubContentTextNextPage = singerSubContentTextNextPage;
    this.singerSubContentTextPageInfo = singerSubContentTextPageInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSingerSongSubContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build LayoutParams for the root from its layout
    // attributes, and the view is not attached anywhere until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSingerSongSubContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false and attaches by hand afterwards, yet parent is still passed so
    // the root gets LayoutParams of the parent's type. When attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_singer_song_sub_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingerSongSubContentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and reports its ID.
    int id;
    missingId: {
      // id is set before each lookup so that on a break it holds the ID that failed. For example,
      // if the page container and prev text are found but singer_sub_content_rv_list is not, the
      // message names singer_sub_content_rv_list and the later four IDs are never checked.
      id = R.id.singer_sub_content_ll_page;
      // findChildViewById searches only the root's descendants and returns a generic type, so a
      // view of another class under this ID throws ClassCastException here rather than breaking
      // out.
      LinearLayout singerSubContentLlPage = ViewBindings.findChildViewById(rootView, id);
      if (singerSubContentLlPage == null) {
        break missingId;
      }

      id = R.id.singer_sub_content_prev_page;
      TextView singerSubContentPrevPage = ViewBindings.findChildViewById(rootView, id);
      if (singerSubContentPrevPage == null) {
        break missingId;
      }

      id = R.id.singer_sub_content_rv_list;
      RecyclerView singerSubContentRvList = ViewBindings.findChildViewById(rootView, id);
      if (singerSubContentRvList == null) {
        break missingId;
      }

      id = R.id.singer_sub_content_search_rv_list;
      RecyclerView singerSubContentSearchRvList = ViewBindings.findChildViewById(rootView, id);
      if (singerSubContentSearchRvList == null) {
        break missingId;
      }

      id = R.id.singer_sub_content_text_back;
      TextView singerSubContentTextBack = ViewBindings.findChildViewById(rootView, id);
      if (singerSubContentTextBack == null) {
        break missingId;
      }

      id = R.id.singer_sub_content_text_next_page;
      TextView singerSubContentTextNextPage = ViewBindings.findChildViewById(rootView, id);
      if (singerSubContentTextNextPage == null) {
        break missingId;
      }

      id = R.id.singer_sub_content_text_page_info;
      TextView singerSubContentTextPageInfo = ViewBindings.findChildViewById(rootView, id);
      if (singerSubContentTextPageInfo == null) {
        break missingId;
      }

      // The cast happens only after all seven lookups succeed, and a root that is not a
      // RelativeLayout throws ClassCastException.
      return new FragmentSingerSongSubContentBinding((RelativeLayout) rootView,
          singerSubContentLlPage, singerSubContentPrevPage, singerSubContentRvList,
          singerSubContentSearchRvList, singerSubContentTextBack, singerSubContentTextNextPage,
          singerSubContentTextPageInfo);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
