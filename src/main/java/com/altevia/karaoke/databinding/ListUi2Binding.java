/*
 * Gives typed access to the fourteen required child views of the list_ui2 layout, among them
 * several ImageViews and TextViews, a RecyclerView, two LinearLayouts, a RelativeLayout and a
 * LoadingViewTwo. Both inflate overloads end in bind, and a caller that already holds an inflated
 * view can call bind directly. bind looks up each view by ID in a fixed order and builds the
 * binding only when all of them are found; otherwise it throws, so no public field is null after
 * construction. getRoot returns the LinearLayout root, which is not one of the looked-up views.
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

import com.altevia.karaoke.R;
import com.altevia.karaoke.view.LoadingViewTwo;

public final class ListUi2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cleanLoadImg;

  @NonNull
  public final RelativeLayout cleanLoadLayout;

  @NonNull
  public final ImageView listNxtPage;

  @NonNull
  public final TextView listPageText;

  @NonNull
  public final ImageView listPrePage;

  @NonNull
  public final ImageView listReturnButton;

  @NonNull
  public final TextView navSelectSong2;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final LinearLayout noDataView;

  /**
   * Comes from the AndroidX RecyclerView library. bind only finds it, so setting its adapter and
   * layout manager is left to whoever uses the binding.
   */
  @NonNull
  public final RecyclerView songListRecyclerView;

  /**
   * Typed as the app's LoadingViewTwo, so the view under surface_view in the layout must be that
   * class or a subclass of it, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LoadingViewTwo surfaceView;

  @NonNull
  public final TextView textAll;

  @NonNull
  public final TextView textCache;

  @NonNull
  public final LinearLayout textSwitchLayout;

  /**
   * Private and without checks, because bind is its only caller and has already rejected any null
   * view. The argument order must match the order of the call in bind, since many arguments share
   * a type and a swap would still compile.
   */
  private ListUi2Binding(@NonNull LinearLayout rootView, @NonNull ImageView cleanLoadImg,
      @NonNull RelativeLayout cleanLoadLayout, @NonNull ImageView listNxtPage,
      @NonNull TextView listPageText, @NonNull ImageView listPrePage,
      @NonNull ImageView listReturnButton, @NonNull TextView navSelectSong2,
      @NonNull TextView noDataText, @NonNull LinearLayout noDataView,
      @NonNull RecyclerView songListRecyclerView, @NonNull LoadingViewTwo surfaceView,
      @NonNull TextView textAll, @NonNull TextView textCache,
      @NonNull LinearLayout textSwitchLayout) {
    this.rootView = rootView;
    this.cleanLoadImg = cleanLoadImg;
    this.cleanLoadLayout = cleanLoadLayout;
    this.listNxtPage = listNxtPage;
    this.listPageText = listPageText;
    this.listPrePage = listPrePage;
    this.listReturnButton = listReturnButton;
    this.navSelectSong2 = navSelectSong2;
    this.noDataText = noDataText;
    this.noDataView = noDataView;
    this.songListRecyclerView = songListRecyclerView;
    this.surfaceView = surfaceView;
    this.textAll = textAll;
    this.textCache = textCache;
    this.textSwitchLayout = textSwitchLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListUi2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListUi2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the parent only supplies layout parameters, and the view is
    // attached by hand afterwards. Passing true with a null parent throws at parent.addView.
    View root = inflater.inflate(R.layout.list_ui2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListUi2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it naming the view that failed. For example,
    // if no_data_text is missing, the lookups succeed through nav_select_song2, then id becomes
    // R.id.no_data_text, the null result breaks out, and the exception names no_data_text while
    // the later views are never searched.
    missingId: {
      id = R.id.clean_load_img;
      ImageView cleanLoadImg = ViewBindings.findChildViewById(rootView, id);
      if (cleanLoadImg == null) {
        break missingId;
      }

      id = R.id.clean_load_layout;
      RelativeLayout cleanLoadLayout = ViewBindings.findChildViewById(rootView, id);
      if (cleanLoadLayout == null) {
        break missingId;
      }

      id = R.id.list_nxt_page;
      ImageView listNxtPage = ViewBindings.findChildViewById(rootView, id);
      if (listNxtPage == null) {
        break missingId;
      }

      id = R.id.list_page_text;
      TextView listPageText = ViewBindings.findChildViewById(rootView, id);
      if (listPageText == null) {
        break missingId;
      }

      id = R.id.list_pre_page;
      ImageView listPrePage = ViewBindings.findChildViewById(rootView, id);
      if (listPrePage == null) {
        break missingId;
      }

      id = R.id.list_return_button;
      ImageView listReturnButton = ViewBindings.findChildViewById(rootView, id);
      if (listReturnButton == null) {
        break missingId;
      }

      id = R.id.nav_select_song2;
      TextView navSelectSong2 = ViewBindings.findChildViewById(rootView, id);
      if (navSelectSong2 == null) {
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

      id = R.id.song_list_recycler_view;
      RecyclerView songListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (songListRecyclerView == null) {
        break missingId;
      }

      id = R.id.surface_view;
      // A view with this ID but a different class passes the null check yet throws
      // ClassCastException on this assignment, so it does not take the missing-view path.
      LoadingViewTwo surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.text_all;
      TextView textAll = ViewBindings.findChildViewById(rootView, id);
      if (textAll == null) {
        break missingId;
      }

      id = R.id.text_cache;
      TextView textCache = ViewBindings.findChildViewById(rootView, id);
      if (textCache == null) {
        break missingId;
      }

      id = R.id.text_switch_layout;
      LinearLayout textSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (textSwitchLayout == null) {
        break missingId;
      }

      // Runs only after all fourteen lookups succeed. rootView is cast here, so a root that is not
      // a LinearLayout throws ClassCastException even when every child was found.
      return new ListUi2Binding((LinearLayout) rootView, cleanLoadImg, cleanLoadLayout, listNxtPage,
          listPageText, listPrePage, listReturnButton, navSelectSong2, noDataText, noDataView,
          songListRecyclerView, surfaceView, textAll, textCache, textSwitchLayout);
    }
    // Reached only by a break. The resource name of the failed ID is put into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
