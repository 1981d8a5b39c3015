/*
 * Gives typed access to a TabLayout and a ViewPager2 inside the fragment_singer_song layout, whose
 * root is a LinearLayoutCompat. Both inflate overloads pass the inflated root to bind, which finds
 * the two required ids in order. bind either builds the immutable binding or throws naming the
 * first missing id.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.altevia.karaoke.R;

public final class FragmentSingerSongBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TabLayout singerSongTabLayout;

  @NonNull
  public final ViewPager2 singerSongViewPager;

  /**
   * Private, so the only instances are those bind creates after both lookups succeed.
   */
  private FragmentSingerSongBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TabLayout singerSongTabLayout, @NonNull ViewPager2 singerSongViewPager) {
    this.rootView = rootView;
    this.singerSongTabLayout = singerSongTabLayout;
    this.singerSongViewPager = singerSongViewPager;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSingerSongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSingerSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root. When attachToParent is true, parent must
    // be non-null because it is dereferenced just below.
    View root = inflater.inflate(R.layout.fragment_singer_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingerSongBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // A break here skips the return and reaches the throw with id still set to the missing view.
    // If both views were absent, only singer_song_tab_layout is named, because it is checked
    // first.
    missingId: {
      id = R.id.singer_song_tab_layout;
      TabLayout singerSongTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (singerSongTabLayout == null) {
        break missingId;
      }

      id = R.id.singer_song_view_pager;
      ViewPager2 singerSongViewPager = ViewBindings.findChildViewById(rootView, id);
      if (singerSongViewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the tree's root is a LinearLayoutCompat.
      return new FragmentSingerSongBinding((LinearLayoutCompat) rootView, singerSongTabLayout,
          singerSongViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
