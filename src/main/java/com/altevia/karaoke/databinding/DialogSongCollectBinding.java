/*
 * Holds typed references to every view of the dialog_song_collect layout: the list RecyclerView,
 * page info text, shuffle image, previous/next page and shuffle rows with their labels, two
 * empty-state rows and an indicator View. inflate creates the layout and hands its root to bind.
 * bind looks up twelve children in a fixed order and reuses the root as songCollectLlContent. The
 * first missing id aborts the search with a NullPointerException, so a layout missing several ids
 * reports only the earliest one. Callers read the final public fields directly; the holder has no
 * other state.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class DialogSongCollectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogSongCollectPageInfo;

  @NonNull
  public final RecyclerView dialogSongCollectRvList;

  @NonNull
  public final ImageView songCollectImgShuffle;

  /**
   * Not a separate child: bind assigns the root itself here, so this is the same object getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout songCollectLlContent;

  @NonNull
  public final LinearLayout songCollectLlEmpty;

  @NonNull
  public final LinearLayout songCollectLlListEmpty;

  @NonNull
  public final LinearLayout songCollectLlNextPage;

  @NonNull
  public final LinearLayout songCollectLlPrePage;

  @NonNull
  public final LinearLayout songCollectLlShuffle;

  @NonNull
  public final TextView songCollectTextList;

  @NonNull
  public final TextView songCollectTextNextPage;

  @NonNull
  public final TextView songCollectTextPrePage;

  @NonNull
  public final TextView songCollectTextShuffle;

  /**
   * Typed as plain View, so any view class under song_collect_view_indicator satisfies the lookup.
   */
  @NonNull
  public final View songCollectViewIndicator;

  private DialogSongCollectBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogSongCollectPageInfo, @NonNull RecyclerView dialogSongCollectRvList,
      @NonNull ImageView songCollectImgShuffle, @NonNull LinearLayout songCollectLlContent,
      @NonNull LinearLayout songCollectLlEmpty, @NonNull LinearLayout songCollectLlListEmpty,
      @NonNull LinearLayout songCollectLlNextPage, @NonNull LinearLayout songCollectLlPrePage,
      @NonNull LinearLayout songCollectLlShuffle, @NonNull TextView songCollectTextList,
      @NonNull TextView songCollectTextNextPage, @NonNull TextView songCollectTextPrePage,
      @NonNull TextView songCollectTextShuffle, @NonNull View songCollectViewIndicator) {
    this.rootView = rootView;
    this.dialogSongCollectPageInfo = dialogSongCollectPageInfo;
    this.dialogSongCollectRvList = dialogSongCollectRvList;
    this.songCollectImgShuffle = songCollectImgShuffle;
    this.songCollectLlContent = songCollectLlContent;
    this.songCollectLlEmpty = songCollectLlEmpty;
    this.songCollectLlListEmpty = songCollectLlListEmpty;
    this.songCollectLlNextPage = songCollectLlNextPage;
    this.songCollectLlPrePage = songCollectLlPrePage;
    this.songCollectLlShuffle = songCollectLlShuffle;
    this.songCollectTextList = songCollectTextList;
    this.songCollectTextNextPage = songCollectTextNextPage;
    this.songCollectTextPrePage = songCollectTextPrePage;
    this.songCollectTextShuffle = songCollectTextShuffle;
    this.songCollectViewIndicator = songCollectViewIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSongCollectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, inflation builds no LayoutParams for the root from its layout_
    // attributes; they only take effect once the root is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSongCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attachToParent is true, so bind always receives the inflated root
    // rather than the parent. The explicit addView below then does the attaching.
    View root = inflater.inflate(R.layout.dialog_song_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSongCollectBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so that a missing view can be named in the exception.
    int id;
    // Each failed lookup leaves this labeled block early, which skips the constructor call and
    // falls through to the exception code after it.
    missingId: {
      id = R.id.dialog_song_collect_page_info;
      // findChildViewById returns null when no child has the id. Its result type comes from the
      // variable, so a child with the id but another class fails with ClassCastException instead.
      TextView dialogSongCollectPageInfo = ViewBindings.findChildViewById(rootView, id);
      if (dialogSongCollectPageInfo == null) {
        break missingId;
      }

      id = R.id.dialog_song_collect_rv_list;
      RecyclerView dialogSongCollectRvList = ViewBindings.findChildViewById(rootView, id);
      if (dialogSongCollectRvList == null) {
        break missingId;
      }

      id = R.id.song_collect_img_shuffle;
      ImageView songCollectImgShuffle = ViewBindings.findChildViewById(rootView, id);
      if (songCollectImgShuffle == null) {
        break missingId;
      }

      // No id lookup here: the root is cast and reused, and this cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      LinearLayout songCollectLlContent = (LinearLayout) rootView;

      id = R.id.song_collect_ll_empty;
      LinearLayout songCollectLlEmpty = ViewBindings.findChildViewById(rootView, id);
      if (songCollectLlEmpty == null) {
        break missingId;
      }

      id = R.id.song_collect_ll_list_empty;
      LinearLayout songCollectLlListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (songCollectLlListEmpty == null) {
        break missingId;
      }

      id = R.id.song_collect_ll_next_page;
      LinearLayout songCollectLlNextPage = ViewBindings.findChildViewById(rootView, id);
      if (songCollectLlNextPage == null) {
        break missingId;
      }

      id = R.id.song_collect_ll_pre_page;
      LinearLayout songCollectLlPrePage = ViewBindings.findChildViewById(rootView, id);
      if (songCollectLlPrePage == null) {
        break missingId;
      }

      id = R.id.song_collect_ll_shuffle;
      LinearLayout songCollectLlShuffle = ViewBindings.findChildViewById(rootView, id);
      if (songCollectLlShuffle == null) {
        break missingId;
      }

      id = R.id.song_collect_text_list;
      TextView songCollectTextList = ViewBindings.findChildViewById(rootView, id);
      if (songCollectTextList == null) {
        break missingId;
      }

      id = R.id.song_collect_text_next_page;
      TextView songCollectTextNextPage = ViewBindings.findChildViewById(rootView, id);
      if (songCollectTextNextPage == null) {
        break missingId;
      }

      id = R.id.song_collect_text_pre_page;
      TextView songCollectTextPrePage = ViewBindings.findChildViewById(rootView, id);
      if (songCollectTextPrePage == null) {
        break missingId;
      }

      id = R.id.song_collect_text_shuffle;
      TextView songCollectTextShuffle = ViewBindings.findChildViewById(rootView, id);
      if (songCollectTextShuffle == null) {
        break missingId;
      }

      id = R.id.song_collect_view_indicator;
      View songCollectViewIndicator = ViewBindings.findChildViewById(rootView, id);
      if (songCollectViewIndicator == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as songCollectLlContent, so both names
      // refer to one LinearLayout.
      return new DialogSongCollectBinding((LinearLayout) rootView, dialogSongCollectPageInfo,
          dialogSongCollectRvList, songCollectImgShuffle, songCollectLlContent, songCollectLlEmpty,
          songCollectLlListEmpty, songCollectLlNextPage, songCollectLlPrePage, songCollectLlShuffle,
          songCollectTextList, songCollectTextNextPage, songCollectTextPrePage,
          songCollectTextShuffle, songCollectViewIndicator);
    }
    // id still holds the last id tried. For example, if all lookups up to song_collect_ll_empty
    // succeed and that one fails, the message names song_collect_ll_empty even if later ids are
    // missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
