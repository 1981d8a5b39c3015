/*
 * Binds the pop_menu_song2 layout to typed fields. inflate creates the tree with the parent's
 * layout params, optionally attaches it, and always finishes in bind. bind checks eleven child ids
 * in a fixed order and stops at the first one it cannot find, throwing with that view's resource
 * name. Only when all eleven are present does it build the holder, whose final fields are set once
 * by the private constructor. The root LinearLayout is exposed twice, through getRoot and
 * popMenuSongLlContent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class PopMenuSong2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView menuCollect;

  @NonNull
  public final TextView menuCollectText;

  @NonNull
  public final ImageView menuDown;

  @NonNull
  public final TextView menuDownText;

  @NonNull
  public final LinearLayout menuSearchLayout;

  @NonNull
  public final TextView menuSearchText;

  @NonNull
  public final TextView menuSingerName;

  @NonNull
  public final TextView menuSongName;

  @NonNull
  public final ImageView menuTop;

  @NonNull
  public final TextView menuTopText;

  /**
   * Filled with the root view itself rather than found by id, so it is always the same object
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout popMenuSongLlContent;

  @NonNull
  public final LinearLayout popMenuSongLlLayout;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private PopMenuSong2Binding(@NonNull LinearLayout rootView, @NonNull ImageView menuCollect,
      @NonNull TextView menuCollectText, @NonNull ImageView menuDown,
      @NonNull TextView menuDownText, @NonNull LinearLayout menuSearchLayout,
      @NonNull TextView menuSearchText, @NonNull TextView menuSingerName,
      @NonNull TextView menuSongName, @NonNull ImageView menuTop, @NonNull TextView menuTopText,
      @NonNull LinearLayout popMenuSongLlContent, @NonNull LinearLayout popMenuSongLlLayout) {
    this.rootView = rootView;
    this.menuCollect = menuCollect;
    this.menuCollectText = menuCollectText;
    this.menuDown = menuDown;
    this.menuDownText = menuDownText;
    this.menuSearchLayout = menuSearchLayout;
    this.menuSearchText = menuSearchText;
    this.menuSingerName = menuSingerName;
    this.menuSongName = menuSongName;
    this.menuTop = menuTop;
    this.menuTopText = menuTopText;
    this.popMenuSongLlContent = popMenuSongLlContent;
    this.popMenuSongLlLayout = popMenuSongLlLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopMenuSong2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater applies no parent layout params, and the caller must attach
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopMenuSong2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params here. Attaching is left to the addView call,
    // so a true flag with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.pop_menu_song2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopMenuSong2Binding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Labeled block: each failed lookup breaks out to the throw below with id still holding the
    // failing view's id. For example, if menu_down is absent, the first two lookups succeed, id
    // becomes R.id.menu_down, and the remaining eight lookups are skipped.
    missingId: {
      id = R.id.menu_collect;
      ImageView menuCollect = ViewBindings.findChildViewById(rootView, id);
      if (menuCollect == null) {
        break missingId;
      }

      id = R.id.menu_collect_text;
      TextView menuCollectText = ViewBindings.findChildViewById(rootView, id);
      if (menuCollectText == null) {
        break missingId;
      }

      id = R.id.menu_down;
      ImageView menuDown = ViewBindings.findChildViewById(rootView, id);
      if (menuDown == null) {
        break missingId;
      }

      id = R.id.menu_down_text;
      TextView menuDownText = ViewBindings.findChildViewById(rootView, id);
      if (menuDownText == null) {
        break missingId;
      }

      id = R.id.menu_search_layout;
      // findChildViewById is generic in its return type, so a view with this id that is not a
      // LinearLayout fails with ClassCastException at this assignment, not with the missing-view
      // message.
      LinearLayout menuSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuSearchLayout == null) {
        break missingId;
      }

      id = R.id.menu_search_text;
      TextView menuSearchText = ViewBindings.findChildViewById(rootView, id);
      if (menuSearchText == null) {
        break missingId;
      }

      id = R.id.menu_singer_name;
      TextView menuSingerName = ViewBindings.findChildViewById(rootView, id);
      if (menuSingerName == null) {
        break missingId;
      }

      id = R.id.menu_song_name;
      TextView menuSongName = ViewBindings.findChildViewById(rootView, id);
      if (menuSongName == null) {
        break missingId;
      }

      id = R.id.menu_top;
      ImageView menuTop = ViewBindings.findChildViewById(rootView, id);
      if (menuTop == null) {
        break missingId;
      }

      id = R.id.menu_top_text;
      TextView menuTopText = ViewBindings.findChildViewById(rootView, id);
      if (menuTopText == null) {
        break missingId;
      }

      // The root doubles as this field. The cast assumes the layout's top element is a
      // LinearLayout and throws ClassCastException otherwise.
      LinearLayout popMenuSongLlContent = (LinearLayout) rootView;

      id = R.id.pop_menu_song_ll_layout;
      LinearLayout popMenuSongLlLayout = ViewBindings.findChildViewById(rootView, id);
      if (popMenuSongLlLayout == null) {
        break missingId;
      }

      return new PopMenuSong2Binding((LinearLayout) rootView, menuCollect, menuCollectText, menuDown,
          menuDownText, menuSearchLayout, menuSearchText, menuSingerName, menuSongName, menuTop,
          menuTopText, popMenuSongLlContent, popMenuSongLlLayout);
    }
    // Resolves the last attempted id to a package:id/name string, so the exception names the exact
    // view the layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
