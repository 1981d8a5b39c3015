/*
 * Binds the list_ui3 layout, a LinearLayout root with twenty-three required children, among them a
 * Switch, a ProgressBar, a RecyclerView and a LoadingViewTwo, alongside several layouts, TextViews
 * and ImageViews. Eleven of ListUi2Binding's fourteen field names appear here too, but the field
 * sets differ, so one class cannot stand in for the other. Every route to an instance ends in
 * bind, which checks each child in a fixed order and builds the instance only if all are present.
 * Otherwise it throws a NullPointerException that names the first missing ID.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;
import com.altevia.karaoke.view.LoadingViewTwo;

public final class ListUi3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Uses the platform android.widget.Switch, so the layout's cache_assistant element must be that
   * class or a subclass of it for bind to succeed.
   */
  @NonNull
  public final Switch cacheAssistant;

  @NonNull
  public final LinearLayout cacheAssistantBgL;

  @NonNull
  public final RelativeLayout cacheLayout;

  @NonNull
  public final TextView cacheName;

  @NonNull
  public final TextView cacheNamePro;

  @NonNull
  public final TextView cacheProT;

  @NonNull
  public final TextView cacheProVT;

  @NonNull
  public final ProgressBar cacheProgress;

  @NonNull
  public final LinearLayout cleanLayout;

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
  public final TextView noCachedContent;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final LinearLayout noDataView;

  @NonNull
  public final TextView schemaDescriptionContent;

  @NonNull
  public final RecyclerView songListRecyclerView;

  @NonNull
  public final LoadingViewTwo surfaceView;

  /**
   * The last view that bind looks up, so it is reported missing only when the other twenty-two are
   * all present.
   */
  @NonNull
  public final RelativeLayout titleLayout;

  /**
   * Takes twenty-four parameters in field-declaration order. Most are TextViews, LinearLayouts,
   * RelativeLayouts or ImageViews, so swapping two arguments of one type would compile unnoticed;
   * the call in bind must keep this exact order.
   */
  private ListUi3Binding(@NonNull LinearLayout rootView, @NonNull Switch cacheAssistant,
      @NonNull LinearLayout cacheAssistantBgL, @NonNull RelativeLayout cacheLayout,
      @NonNull TextView cacheName, @NonNull TextView cacheNamePro, @NonNull TextView cacheProT,
      @NonNull TextView cacheProVT, @NonNull ProgressBar cacheProgress,
      @NonNull LinearLayout cleanLayout, @NonNull ImageView cleanLoadImg,
      @NonNull RelativeLayout cleanLoadLayout, @NonNull ImageView listNxtPage,
      @NonNull TextView listPageText, @NonNull ImageView listPrePage,
      @NonNull ImageView listReturnButton, @NonNull TextView navSelectSong2,
      @NonNull TextView noCachedContent, @NonNull TextView noDataText,
      @NonNull LinearLayout noDataView, @NonNull TextView schemaDescriptionContent,
      @NonNull RecyclerView songListRecyclerView, @NonNull LoadingViewTwo surfaceView,
      @NonNull RelativeLayout titleLayout) {
    this.rootView = rootView;
    this.cacheAssistant = cacheAssistant;
    this.cacheAssistantBgL = cacheAssistantBgL;
    this.cacheLayout = cacheLayout;
    this.cacheName = cacheName;
    this.cacheNamePro = cacheNamePro;
    this.cacheProT = cacheProT;
    this.cacheProVT = cacheProVT;
    this.cacheProgress = cacheProgress;
    this.cleanLayout = cleanLayout;
    this.cleanLoadImg = cleanLoadImg;
    this.cleanLoadLayout = cleanLoadLayout;
    this.listNxtPage = listNxtPage;
    this.listPageText = listPageText;
    this.listPrePage = listPrePage;
    this.listReturnButton = listReturnButton;
    this.navSelectSong2 = navSelectSong2;
    this.noCachedContent = noCachedContent;
    this.noDataText = noDataText;
    this.noDataView = noDataView;
    this.schemaDescriptionContent = schemaDescriptionContent;
    this.songListRecyclerView = songListRecyclerView;
    this.surfaceView = surfaceView;
    this.titleLayout = titleLayout;
  }

  /**
   * Returns the same LinearLayout passed to bind, narrowed from View so callers can use
   * LinearLayout methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListUi3Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent layout parameters for the root, and the view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListUi3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the parent only shapes layout parameters, and the view is added
    // by hand just after. A true flag with a null parent throws a NullPointerException at
    // parent.addView.
    View root = inflater.inflate(R.layout.list_ui3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListUi3Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its ID into id before the lookup and leaves the labeled block on null, so
    // the catch-all code below always knows which view failed. For instance, if cache_layout is
    // absent, the first two lookups succeed, id becomes R.id.cache_layout, the null result breaks
    // out, and the exception names cache_layout while the remaining twenty views are never
    // searched.
    missingId: {
      id = R.id.cache_assistant;
      // The found view is cast on assignment, so a view with this ID but another class throws
      // ClassCastException instead of taking the missing-view path.
      Switch cacheAssistant = ViewBindings.findChildViewById(rootView, id);
      if (cacheAssistant == null) {
        break missingId;
      }

      id = R.id.cache_assistant_bg_l;
      LinearLayout cacheAssistantBgL = ViewBindings.findChildViewById(rootView, id);
      if (cacheAssistantBgL == null) {
        break missingId;
      }

      id = R.id.cache_layout;
      RelativeLayout cacheLayout = ViewBindings.findChildViewById(rootView, id);
      if (cacheLayout == null) {
        break missingId;
      }

      id = R.id.cache_name;
      TextView cacheName = ViewBindings.findChildViewById(rootView, id);
      if (cacheName == null) {
        break missingId;
      }

      id = R.id.cache_name_pro;
      TextView cacheNamePro = ViewBindings.findChildViewById(rootView, id);
      if (cacheNamePro == null) {
        break missingId;
      }

      id = R.id.cache_pro_t;
      TextView cacheProT = ViewBindings.findChildViewById(rootView, id);
      if (cacheProT == null) {
        break missingId;
      }

      id = R.id.cache_pro_v_t;
      TextView cacheProVT = ViewBindings.findChildViewById(rootView, id);
      if (cacheProVT == null) {
        break missingId;
      }

      id = R.id.cache_progress;
      // Like the Switch above, this must be a platform ProgressBar or a subclass of it; bind only
      // finds the view and leaves its range and progress as the layout set them.
      ProgressBar cacheProgress = ViewBindings.findChildViewById(rootView, id);
      if (cacheProgress == null) {
        break missingId;
      }

      id = R.id.clean_layout;
      LinearLayout cleanLayout = ViewBindings.findChildViewById(rootView, id);
      if (cleanLayout == null) {
        break missingId;
      }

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

      id = R.id.no_cached_content;
      TextView noCachedContent = ViewBindings.findChildViewById(rootView, id);
      if (noCachedContent == null) {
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

      id = R.id.schema_description_content;
      TextView schemaDescriptionContent = ViewBindings.findChildViewById(rootView, id);
      if (schemaDescriptionContent == null) {
        break missingId;
      }

      id = R.id.song_list_recycler_view;
      RecyclerView songListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (songListRecyclerView == null) {
        break missingId;
      }

      id = R.id.surface_view;
      // LoadingViewTwo is an app class, so the surface_view element in list_ui3 must be that class
      // or a subclass of it for this assignment to succeed.
      LoadingViewTwo surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // Runs only after all twenty-three lookups return non-null views. The root cast comes last,
      // so a root that is not a LinearLayout fails here with ClassCastException.
      return new ListUi3Binding((LinearLayout) rootView, cacheAssistant, cacheAssistantBgL,
          cacheLayout, cacheName, cacheNamePro, cacheProT, cacheProVT, cacheProgress, cleanLayout,
          cleanLoadImg, cleanLoadLayout, listNxtPage, listPageText, listPrePage, listReturnButton,
          navSelectSong2, noCachedContent, noDataText, noDataView, schemaDescriptionContent,
          songListRecyclerView, surfaceView, titleLayout);
    }
    // Reached only through a break. The failed ID's resource name becomes the NullPointerException
    // message, so bind either returns a complete binding or throws.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
