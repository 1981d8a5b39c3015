/*
 * Gives typed access to the sub TabLayout and sub ViewPager2 of the fragment_singer_song_content
 * layout, whose root is a plain LinearLayout. bind checks the two ids in order and either builds
 * the binding or throws naming the first absent one. Both inflate overloads end in bind, so an
 * instance always holds both views.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.altevia.karaoke.R;

public final class FragmentSingerSongContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout singerSongSubTabLayout;

  @NonNull
  public final ViewPager2 singerSongSubViewPager;

  /**
   * Private, so instances exist only after bind has found both views.
   */
  private FragmentSingerSongContentBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout singerSongSubTabLayout, @NonNull ViewPager2 singerSongSubViewPager) {
    this.rootView = rootView;
    this.singerSongSubTabLayout = singerSongSubTabLayout;
    this.singerSongSubViewPager = singerSongSubViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSingerSongContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSingerSongContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's root. parent then only supplies LayoutParams, and it
    // must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_singer_song_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingerSongContentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // A break from this block skips the return and lands on the throw with id still naming the
    // lookup that failed.
    missingId: {
      id = R.id.singer_song_sub_tab_layout;
      TabLayout singerSongSubTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (singerSongSubTabLayout == null) {
        break missingId;
      }

      id = R.id.singer_song_sub_view_pager;
      ViewPager2 singerSongSubViewPager = ViewBindings.findChildViewById(rootView, id);
      if (singerSongSubViewPager == null) {
        break missingId;
      }

      // The cast requires the tree's root to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new FragmentSingerSongContentBinding((LinearLayout) rootView, singerSongSubTabLayout,
          singerSongSubViewPager);
    }
    // Resolves the failed id to its package:type/entry name. For example, a missing pager gives a
    // message ending id/singer_song_sub_view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
