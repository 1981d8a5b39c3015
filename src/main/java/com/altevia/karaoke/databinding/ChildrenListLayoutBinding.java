/*
 * Holds typed references to the views of the children_list_layout resource: a RelativeLayout root
 * and seven ImageViews found by id beneath it. Callers get an instance from inflate, which builds
 * the layout and hands the new tree to bind, or from bind alone on a tree that already exists.
 * Only bind reaches the private constructor, and only after it has found every child. A returned
 * binding therefore never holds a null field, and a layout that lacks any required id fails at
 * once with an exception naming that id.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class ChildrenListLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores the same object here and in mainChildrenListLayout, so both
   * fields point to one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView babySingsEasily;

  @NonNull
  public final ImageView childrenSInventory;

  @NonNull
  public final ImageView childrenSPoetry;

  @NonNull
  public final ImageView littleBearSong;

  /**
   * Not looked up by id: bind casts the root view itself to fill this field.
   */
  @NonNull
  public final RelativeLayout mainChildrenListLayout;

  @NonNull
  public final ImageView rabbitSong;

  @NonNull
  public final ImageView sealSong;

  @NonNull
  public final ImageView selectedChildrenSSongs;

  private ChildrenListLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView babySingsEasily, @NonNull ImageView childrenSInventory,
      @NonNull ImageView childrenSPoetry, @NonNull ImageView littleBearSong,
      @NonNull RelativeLayout mainChildrenListLayout, @NonNull ImageView rabbitSong,
      @NonNull ImageView sealSong, @NonNull ImageView selectedChildrenSSongs) {
    this.rootView = rootView;
    this.babySingsEasily = babySingsEasily;
    this.childrenSInventory = childrenSInventory;
    this.childrenSPoetry = childrenSPoetry;
    this.littleBearSong = littleBearSong;
    this.mainChildrenListLayout = mainChildrenListLayout;
    this.rabbitSong = rabbitSong;
    this.sealSong = sealSong;
    this.selectedChildrenSSongs = selectedChildrenSSongs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildrenListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildrenListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false even when attachToParent is true, so parent only supplies layout
    // params and LayoutInflater returns the inflated root rather than the parent; the view is then
    // added by hand below.
    View root = inflater.inflate(R.layout.children_list_layout, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildrenListLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being checked, so after a break it names the view that was missing.
    int id;
    // A break leaves this labeled block, skips the return and reaches the throw below. The checks
    // run in the order written, so if both rabbit_song and seal_song are absent, the message names
    // rabbit_song.
    missingId: {
      id = R.id.baby_sings_easily;
      ImageView babySingsEasily = ViewBindings.findChildViewById(rootView, id);
      if (babySingsEasily == null) {
        break missingId;
      }

      id = R.id.children_s_inventory;
      ImageView childrenSInventory = ViewBindings.findChildViewById(rootView, id);
      if (childrenSInventory == null) {
        break missingId;
      }

      id = R.id.children_s_poetry;
      ImageView childrenSPoetry = ViewBindings.findChildViewById(rootView, id);
      if (childrenSPoetry == null) {
        break missingId;
      }

      id = R.id.little_bear_song;
      ImageView littleBearSong = ViewBindings.findChildViewById(rootView, id);
      if (littleBearSong == null) {
        break missingId;
      }

      // The root is cast, not searched for. A root that is not a RelativeLayout throws
      // ClassCastException here instead of the missing-view exception.
      RelativeLayout mainChildrenListLayout = (RelativeLayout) rootView;

      id = R.id.rabbit_song;
      ImageView rabbitSong = ViewBindings.findChildViewById(rootView, id);
      if (rabbitSong == null) {
        break missingId;
      }

      id = R.id.seal_song;
      ImageView sealSong = ViewBindings.findChildViewById(rootView, id);
      if (sealSong == null) {
        break missingId;
      }

      id = R.id.selected_children_s_songs;
      ImageView selectedChildrenSSongs = ViewBindings.findChildViewById(rootView, id);
      if (selectedChildrenSSongs == null) {
        break missingId;
      }

      return new ChildrenListLayoutBinding((RelativeLayout) rootView, babySingsEasily,
          childrenSInventory, childrenSPoetry, littleBearSong, mainChildrenListLayout, rabbitSong,
          sealSong, selectedChildrenSSongs);
    }
    // Turns the numeric id into its full resource name so the message is readable; this runs only
    // on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
