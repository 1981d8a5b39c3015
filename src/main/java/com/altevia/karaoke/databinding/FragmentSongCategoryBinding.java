/*
 * Holds typed references to the fourteen child views of the fragment_song_category layout, which
 * has a LinearLayout root: five LinearLayouts, four TextViews, two RecyclerViews, an ImageView, a
 * Button and a LoadingViewTwo. inflate creates the view tree and passes its root to bind. bind
 * resolves each ID in declaration order, stops at the first one that is absent and reports it by
 * resource name, and otherwise builds the instance through the private constructor. Callers
 * therefore get either a fully populated binding or an exception, never an instance with empty
 * fields.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;
import com.altevia.karaoke.view.LoadingViewTwo;

public final class FragmentSongCategoryBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root it receives, and getRoot returns it with
   * that type so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemFocus;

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

  @NonNull
  public final ImageView navSelectImgBack;

  @NonNull
  public final Button navSelectSong1;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final LinearLayout noDataView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewTitle;

  @NonNull
  public final LoadingViewTwo surfaceView;

  /**
   * Private so that only bind, after checking every ID, can create an instance; the parameters
   * follow the same order as the lookups in bind.
   */
  private FragmentSongCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemFocus, @NonNull LinearLayout listNxtPage,
      @NonNull TextView listPageText, @NonNull LinearLayout listPrePage,
      @NonNull TextView listPrePageNText, @NonNull TextView listPrePagePText,
      @NonNull LinearLayout listReturnButton, @NonNull ImageView navSelectImgBack,
      @NonNull Button navSelectSong1, @NonNull TextView noDataText, @NonNull LinearLayout noDataView,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerViewTitle,
      @NonNull LoadingViewTwo surfaceView) {
    this.rootView = rootView;
    this.itemFocus = itemFocus;
    this.listNxtPage = listNxtPage;
    this.listPageText = listPageText;
    this.listPrePage = listPrePage;
    this.listPrePageNText = listPrePageNText;
    this.listPrePagePText = listPrePagePText;
    this.listReturnButton = listReturnButton;
    this.navSelectImgBack = navSelectImgBack;
    this.navSelectSong1 = navSelectSong1;
    this.noDataText = noDataText;
    this.noDataView = noDataView;
    this.recyclerView = recyclerView;
    this.recyclerViewTitle = recyclerViewTitle;
    this.surfaceView = surfaceView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSongCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the returned root is detached and its own
    // layout attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSongCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches the layout; addView below does it, which requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_song_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a missing view still throws after addView
    // has already put the root into parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSongCategoryBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and reports its ID.
    int id;
    missingId: {
      // Lookups run in the same order as the constructor parameters, and only the first absent ID
      // is reported: with both no_data_text and recycler_view missing, the message names
      // no_data_text.
      id = R.id.item_focus;
      LinearLayout itemFocus = ViewBindings.findChildViewById(rootView, id);
      if (itemFocus == null) {
        break missingId;
      }

      id = R.id.list_nxt_page;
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

      id = R.id.nav_select_song1;
      // Declared as Button, and the generic result of findChildViewById is cast on assignment, so
      // a plain TextView under nav_select_song1 throws ClassCastException instead of reaching the
      // break.
      Button navSelectSong1 = ViewBindings.findChildViewById(rootView, id);
      if (navSelectSong1 == null) {
        break missingId;
      }

      id = R.id.no_data_text;
      TextView noDataText = ViewBindings.findChildViewById(rootView, id);
      if (noDataText == null) {
        break missingId;
      }

      id = R.id.no_data_view;
      LinearLayout noDataView = ViewBindings.findChildViewById(rootView, id);
      if (noDataView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view_title;
      RecyclerView recyclerViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTitle == null) {
        break missingId;
      }

      id = R.id.surface_view;
      LoadingViewTwo surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned views; the LinearLayout cast then throws
      // ClassCastException if the layout's root is of another class.
      return new FragmentSongCategoryBinding((LinearLayout) rootView, itemFocus, listNxtPage,
          listPageText, listPrePage, listPrePageNText, listPrePagePText, listReturnButton,
          navSelectImgBack, navSelectSong1, noDataText, noDataView, recyclerView,
          recyclerViewTitle, surfaceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException carrying the entry name; for example, the message ends in
    // :id/list_pre_page when that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
