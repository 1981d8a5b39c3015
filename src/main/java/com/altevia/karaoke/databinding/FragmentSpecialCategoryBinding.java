/*
 * Binds the special category layout, whose root is a LinearLayoutCompat that holds a TabLayout and
 * a ViewPager2. inflate builds the view tree and hands its root to bind. bind finds both children
 * by id and either returns the binding or throws an exception that names the first id it could not
 * find.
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

public final class FragmentSpecialCategoryBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayoutCompat; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TabLayout specialCategoryTabLayout;

  @NonNull
  public final ViewPager2 specialCategoryViewPage;

  private FragmentSpecialCategoryBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TabLayout specialCategoryTabLayout, @NonNull ViewPager2 specialCategoryViewPage) {
    this.rootView = rootView;
    this.specialCategoryTabLayout = specialCategoryTabLayout;
    this.specialCategoryViewPage = specialCategoryViewPage;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpecialCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpecialCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root, not the parent; when
    // attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.fragment_special_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpecialCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The tab layout is checked before the pager, so if both are absent only
    // special_category_tab_layout is reported.
    missingId: {
      id = R.id.special_category_tab_layout;
      TabLayout specialCategoryTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (specialCategoryTabLayout == null) {
        break missingId;
      }

      id = R.id.special_category_view_page;
      ViewPager2 specialCategoryViewPage = ViewBindings.findChildViewById(rootView, id);
      if (specialCategoryViewPage == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayoutCompat.
      return new FragmentSpecialCategoryBinding((LinearLayoutCompat) rootView,
          specialCategoryTabLayout, specialCategoryViewPage);
    }
    // Turns the failing id into its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
