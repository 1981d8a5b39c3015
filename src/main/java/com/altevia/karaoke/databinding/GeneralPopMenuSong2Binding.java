/*
 * Wraps the views of the general_pop_menu_song2 layout so callers reach each child through a typed
 * field instead of repeated lookups. Either inflate overload builds the layout and hands its root
 * to bind. Bind resolves every required child by id in a fixed order and passes them all to the
 * private constructor, so a returned binding never holds a null field. A layout that lacks any
 * listed child fails in bind with a NullPointerException naming that id, rather than giving back a
 * partly filled object.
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

public final class GeneralPopMenuSong2Binding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to LinearLayout without a check, so the layout's top
   * element must be one.
   */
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
   * Same object as rootView: bind assigns the root itself here instead of searching its children,
   * so changing this view changes the root.
   */
  @NonNull
  public final LinearLayout popMenuSongLlContent;

  @NonNull
  public final LinearLayout popMenuSongLlLayout;

  private GeneralPopMenuSong2Binding(@NonNull LinearLayout rootView, @NonNull ImageView menuCollect,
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

  /**
   * With no parent, the root's layout_* attributes get no parent to build layout params from, and
   * nothing is attached.
   */
  @NonNull
  public static GeneralPopMenuSong2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralPopMenuSong2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built from it, but attach stays false
    // here; addView below does the attaching, so bind always gets the layout's own root and not
    // the parent.
    View root = inflater.inflate(R.layout.general_pop_menu_song2, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralPopMenuSong2Binding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id so the error can name it.
    int id;
    // Each step stores its id before searching, so after a break id holds the first missing child
    // in this order; if menu_collect is found but menu_collect_text is not, the error names
    // menu_collect_text and later ids are never searched.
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

      // The cast happens only after the ten children above are found, so a root of the wrong type
      // fails here with a ClassCastException.
      LinearLayout popMenuSongLlContent = (LinearLayout) rootView;

      id = R.id.pop_menu_song_ll_layout;
      LinearLayout popMenuSongLlLayout = ViewBindings.findChildViewById(rootView, id);
      if (popMenuSongLlLayout == null) {
        break missingId;
      }

      return new GeneralPopMenuSong2Binding((LinearLayout) rootView, menuCollect, menuCollectText,
          menuDown, menuDownText, menuSearchLayout, menuSearchText, menuSingerName, menuSongName,
          menuTop, menuTopText, popMenuSongLlContent, popMenuSongLlLayout);
    }
    // Reached only through a break; getResourceName turns the int id into its full
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
