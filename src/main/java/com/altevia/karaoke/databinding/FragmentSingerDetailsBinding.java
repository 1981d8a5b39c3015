/*
 * Gives typed access to the views of the fragment_singer_details layout: a ShapeableImageView, a
 * LinearLayout, a RecyclerView and five TextViews under a RelativeLayout root. Both inflate
 * overloads build the tree and pass its root to bind. bind checks the eight required ids in order
 * and either builds the binding or throws naming the first one absent, so every final field of an
 * existing instance holds a view.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.altevia.karaoke.R;

public final class FragmentSingerDetailsBinding implements ViewBinding {
  /**
   * The layout's top view, reached through getRoot as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This and the next seven fields each hold the view for one singer_details_* id. They are never
   * null, since bind throws before construction if any is absent.
   */
  @NonNull
  public final ShapeableImageView singerDetailsImgPhoto;

  @NonNull
  public final LinearLayout singerDetailsLlPage;

  @NonNull
  public final TextView singerDetailsPrevPage;

  @NonNull
  public final RecyclerView singerDetailsRvList;

  @NonNull
  public final TextView singerDetailsTextBack;

  @NonNull
  public final TextView singerDetailsTextName;

  @NonNull
  public final TextView singerDetailsTextNextPage;

  @NonNull
  public final TextView singerDetailsTextPageInfo;

  /**
   * Private, so instances come only from bind after all eight lookups have succeeded.
   */
  private FragmentSingerDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeableImageView singerDetailsImgPhoto,
      @NonNull LinearLayout singerDetailsLlPage, @NonNull TextView singerDetailsPrevPage,
      @NonNull RecyclerView singerDetailsRvList, @NonNull TextView singerDetailsTextBack,
      @NonNull TextView singerDetailsTextName, @NonNull TextView singerDetailsTextNextPage,
      @NonNull TextView singerDetailsTextPageInfo) {
    this.rootView = rootView;
    this.singerDetailsImgPhoto = singerDetailsImgPhoto;
    this.singerDetailsLlPage = singerDetailsLlPage;
    this.singerDetailsPrevPage = singerDetailsPrevPage;
    this.singerDetailsRvList = singerDetailsRvList;
    this.singerDetailsTextBack = singerDetailsTextBack;
    this.singerDetailsTextName = singerDetailsTextName;
    this.singerDetailsTextNextPage = singerDetailsTextNextPage;
    this.singerDetailsTextPageInfo = singerDetailsTextPageInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSingerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no LayoutParams from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSingerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout's own root instead of parent. When a parent is given,
    // it only supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_singer_details, parent, false);
    // parent must be non-null when attachToParent is true, as it is dereferenced here. bind gets
    // the layout root either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingerDetailsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // A break from this labeled block skips the return and reaches the throw, with id left at the
    // lookup that failed.
    missingId: {
      id = R.id.singer_details_img_photo;
      ShapeableImageView singerDetailsImgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (singerDetailsImgPhoto == null) {
        break missingId;
      }

      id = R.id.singer_details_ll_page;
      LinearLayout singerDetailsLlPage = ViewBindings.findChildViewById(rootView, id);
      if (singerDetailsLlPage == null) {
        break missingId;
      }

      id = R.id.singer_details_prev_page;
      TextView singerDetailsPrevPage = ViewBindings.findChildViewById(rootView, id);
      if (singerDetailsPrevPage == null) {
        break missingId;
      }

      id = R.id.singer_details_rv_list;
      RecyclerView singerDetailsRvList = ViewBindings.findChildViewById(rootView, id);
      if (singerDetailsRvList == null) {
        break missingId;
      }

      id = R.id.singer_details_text_back;
      TextView singerDetailsTextBack = ViewBindings.findChildViewById(rootView, id);
      if (singerDetailsTextBack == null) {
        break missingId;
      }

      id = R.id.singer_details_text_name;
      TextView singerDetailsTextName = ViewBindings.findChildViewById(rootView, id);
      if (singerDetailsTextName == null) {
        break missingId;
      }

      id = R.id.singer_details_text_next_page;
      TextView singerDetailsTextNextPage = ViewBindings.findChildViewById(rootView, id);
      if (singerDetailsTextNextPage == null) {
        break missingId;
      }

      id = R.id.singer_details_text_page_info;
      TextView singerDetailsTextPageInfo = ViewBindings.findChildViewById(rootView, id);
      if (singerDetailsTextPageInfo == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view. The cast requires the tree's root to be
      // a RelativeLayout and throws ClassCastException otherwise.
      return new FragmentSingerDetailsBinding((RelativeLayout) rootView, singerDetailsImgPhoto,
          singerDetailsLlPage, singerDetailsPrevPage, singerDetailsRvList, singerDetailsTextBack,
          singerDetailsTextName, singerDetailsTextNextPage, singerDetailsTextPageInfo);
    }
    // The numeric id becomes its package:type/entry name. If, say, only singer_details_rv_list
    // were absent, the first three checks would pass, the fourth would break out, and the message
    // would end with id/singer_details_rv_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
