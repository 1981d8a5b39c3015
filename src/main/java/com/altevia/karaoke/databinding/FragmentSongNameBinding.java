/*
 * Gives typed access to the eleven child views of the fragment_song_name layout, which has a
 * RelativeLayout root. They are four Default/Search pairs of containers, RecyclerViews and
 * prev/next TextViews, plus two back ImageViews and one Material TabLayout. The inflate overloads
 * create the tree and feed its root to bind. bind resolves the IDs in order and either constructs
 * the binding with all of them or throws for the first one it cannot find. Both members of each
 * pair are required, so the layout must contain the Default and the Search views at once.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.altevia.karaoke.R;

public final class FragmentSongNameBinding implements ViewBinding {
  /**
   * Cast to RelativeLayout in bind and returned by getRoot with that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout paginationContainerDefault;

  @NonNull
  public final LinearLayout paginationContainerSearch;

  @NonNull
  public final RecyclerView recyclerViewDefault;

  @NonNull
  public final RecyclerView recyclerViewSearch;

  @NonNull
  public final ImageView songNameImgBack;

  @NonNull
  public final ImageView songNameSearchImgBack;

  /**
   * A Material Components TabLayout; the view under song_name_tab_layout must be that class or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final TabLayout songNameTabLayout;

  @NonNull
  public final TextView textViewNextDefault;

  @NonNull
  public final TextView textViewNextSearch;

  @NonNull
  public final TextView textViewPrevDefault;

  @NonNull
  public final TextView textViewPrevSearch;

  /**
   * Private, so bind is the only way in and each argument has already been checked for null.
   */
  private FragmentSongNameBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout paginationContainerDefault,
      @NonNull LinearLayout paginationContainerSearch,
      @NonNull RecyclerView recyclerViewDefault, @NonNull RecyclerView recyclerViewSearch,
      @NonNull ImageView songNameImgBack, @NonNull ImageView songNameSearchImgBack,
      @NonNull TabLayout songNameTabLayout, @NonNull TextView textViewNextDefault,
      @NonNull TextView textViewNextSearch, @NonNull TextView textViewPrevDefault,
      @NonNull TextView textViewPrevSearch) {
    this.rootView = rootView;
    this.paginationContainerDefault = paginationContainerDefault;
    this.paginationContainerSearch = paginationContainerSearch;
    this.recyclerViewDefault = recyclerViewDefault;
    this.recyclerViewSearch = recyclerViewSearch;
    this.songNameImgBack = songNameImgBack;
    this.songNameSearchImgBack = songNameSearchImgBack;
    this.songNameTabLayout = songNameTabLayout;
    this.textViewNextDefault = textViewNextDefault;
    this.textViewNextSearch = textViewNextSearch;
    this.textViewPrevDefault = textViewPrevDefault;
    this.textViewPrevSearch = textViewPrevSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSongNameBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no LayoutParams from a container and is not attached; the
    // caller places getRoot() later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSongNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater reads parent only for LayoutParams. The
    // explicit addView then attaches the root, and it needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_song_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding follows attachment, so on a missing view the exception is thrown with the root
    // already inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSongNameBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and reports its ID.
    int id;
    missingId: {
      // Lookups follow the constructor's parameter order. For example, if only the two search
      // TextViews are absent, eight lookups pass and the message names text_view_next_search, the
      // earlier of the two.
      id = R.id.pagination_container_default;
      LinearLayout paginationContainerDefault = ViewBindings.findChildViewById(rootView, id);
      if (paginationContainerDefault == null) {
        break missingId;
      }

      id = R.id.pagination_container_search;
      LinearLayout paginationContainerSearch = ViewBindings.findChildViewById(rootView, id);
      if (paginationContainerSearch == null) {
        break missingId;
      }

      id = R.id.recycler_view_default;
      RecyclerView recyclerViewDefault = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDefault == null) {
        break missingId;
      }

      id = R.id.recycler_view_search;
      RecyclerView recyclerViewSearch = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSearch == null) {
        break missingId;
      }

      id = R.id.song_name_img_back;
      ImageView songNameImgBack = ViewBindings.findChildViewById(rootView, id);
      if (songNameImgBack == null) {
        break missingId;
      }

      id = R.id.song_name_search_img_back;
      ImageView songNameSearchImgBack = ViewBindings.findChildViewById(rootView, id);
      if (songNameSearchImgBack == null) {
        break missingId;
      }

      id = R.id.song_name_tab_layout;
      TabLayout songNameTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (songNameTabLayout == null) {
        break missingId;
      }

      id = R.id.text_view_next_default;
      TextView textViewNextDefault = ViewBindings.findChildViewById(rootView, id);
      if (textViewNextDefault == null) {
        break missingId;
      }

      id = R.id.text_view_next_search;
      TextView textViewNextSearch = ViewBindings.findChildViewById(rootView, id);
      if (textViewNextSearch == null) {
        break missingId;
      }

      id = R.id.text_view_prev_default;
      TextView textViewPrevDefault = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrevDefault == null) {
        break missingId;
      }

      id = R.id.text_view_prev_search;
      TextView textViewPrevSearch = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrevSearch == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the RelativeLayout cast then throws
      // ClassCastException if the layout's root is another class.
      return new FragmentSongNameBinding((RelativeLayout) rootView, paginationContainerDefault,
          paginationContainerSearch, recyclerViewDefault, recyclerViewSearch, songNameImgBack,
          songNameSearchImgBack, songNameTabLayout, textViewNextDefault, textViewNextSearch,
          textViewPrevDefault, textViewPrevSearch);
    }
    // getResourceName yields the full name, such as package:id/song_name_tab_layout, for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
