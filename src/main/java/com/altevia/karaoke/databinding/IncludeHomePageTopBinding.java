/*
 * Binds the include_home_page_top layout, whose root must be a RelativeLayout. inflate builds the
 * tree and passes its root to bind. bind looks up five ImageViews and two TextViews by id, in a
 * fixed order, and gives them to the private constructor, which stores them in public final
 * fields. None of these fields is the root; the root is reachable only through getRoot. A binding
 * is returned only if all seven lookups succeed; otherwise bind throws naming the first missing
 * id.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class IncludeHomePageTopBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. Unlike several sibling bindings, no public field
   * aliases the root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView tabImgExit;

  @NonNull
  public final ImageView tabImgSearch;

  @NonNull
  public final ImageView tabImgSettings;

  @NonNull
  public final ImageView tabImgUser;

  @NonNull
  public final ImageView tabImgWifi;

  @NonNull
  public final TextView tabTextLogo;

  @NonNull
  public final TextView tabTextPlaySongName;

  private IncludeHomePageTopBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView tabImgExit, @NonNull ImageView tabImgSearch,
      @NonNull ImageView tabImgSettings, @NonNull ImageView tabImgUser,
      @NonNull ImageView tabImgWifi, @NonNull TextView tabTextLogo,
      @NonNull TextView tabTextPlaySongName) {
    this.rootView = rootView;
    this.tabImgExit = tabImgExit;
    this.tabImgSearch = tabImgSearch;
    this.tabImgSettings = tabImgSettings;
    this.tabImgUser = tabImgUser;
    this.tabImgWifi = tabImgWifi;
    this.tabTextLogo = tabTextLogo;
    this.tabTextPlaySongName = tabTextPlaySongName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeHomePageTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeHomePageTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still applies layout params from a non-null parent. The addView below
    // does the single attach when attachToParent is true.
    View root = inflater.inflate(R.layout.include_home_page_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeHomePageTopBinding bind(@NonNull View rootView) {
    int id;
    // The seven lookups run from tab_img_exit to tab_text_play_song_name. The first null one
    // breaks out with id still holding its value, and later ids are not checked.
    missingId: {
      id = R.id.tab_img_exit;
      ImageView tabImgExit = ViewBindings.findChildViewById(rootView, id);
      if (tabImgExit == null) {
        break missingId;
      }

      id = R.id.tab_img_search;
      ImageView tabImgSearch = ViewBindings.findChildViewById(rootView, id);
      if (tabImgSearch == null) {
        break missingId;
      }

      id = R.id.tab_img_settings;
      ImageView tabImgSettings = ViewBindings.findChildViewById(rootView, id);
      if (tabImgSettings == null) {
        break missingId;
      }

      id = R.id.tab_img_user;
      ImageView tabImgUser = ViewBindings.findChildViewById(rootView, id);
      if (tabImgUser == null) {
        break missingId;
      }

      id = R.id.tab_img_wifi;
      ImageView tabImgWifi = ViewBindings.findChildViewById(rootView, id);
      if (tabImgWifi == null) {
        break missingId;
      }

      id = R.id.tab_text_logo;
      TextView tabTextLogo = ViewBindings.findChildViewById(rootView, id);
      if (tabTextLogo == null) {
        break missingId;
      }

      id = R.id.tab_text_play_song_name;
      TextView tabTextPlaySongName = ViewBindings.findChildViewById(rootView, id);
      if (tabTextPlaySongName == null) {
        break missingId;
      }

      // The cast succeeds only when the layout root is a RelativeLayout; otherwise it throws
      // ClassCastException rather than returning a binding.
      return new IncludeHomePageTopBinding((RelativeLayout) rootView, tabImgExit, tabImgSearch,
          tabImgSettings, tabImgUser, tabImgWifi, tabTextLogo, tabTextPlaySongName);
    }
    // The message uses the full package:type/entry name, for example
    // com.altevia.karaoke:id/tab_img_wifi.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
