/*
 * Binds the hard_disk_list_pop layout. inflate builds the view tree and passes its root to bind.
 * bind resolves nine child views by id, reuses the root as a tenth reference, and hands them all
 * to the private constructor, which stores them in final fields that callers read directly. The
 * root must be a LinearLayout; it is kept both as rootView, which getRoot returns, and as
 * diskListMainLayout. Lookups run in a fixed order and stop at the first absent id, so a binding
 * is built only when every field is non-null.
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

public final class HardDiskListPopBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as diskListMainLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addSongLibraryDiskT;

  @NonNull
  public final RelativeLayout diskListLayout;

  /**
   * Not found by id. bind assigns the root view here, so this field always equals getRoot().
   */
  @NonNull
  public final LinearLayout diskListMainLayout;

  @NonNull
  public final ImageView listCloseI;

  @NonNull
  public final TextView listTitle;

  @NonNull
  public final RelativeLayout songLibraryDiskLayout;

  @NonNull
  public final RecyclerView songLibraryDiskList;

  @NonNull
  public final ImageView songLibraryDiskNameDelT;

  @NonNull
  public final TextView songLibraryDiskNameT;

  @NonNull
  public final TextView songLibraryDiskT;

  private HardDiskListPopBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addSongLibraryDiskT, @NonNull RelativeLayout diskListLayout,
      @NonNull LinearLayout diskListMainLayout, @NonNull ImageView listCloseI,
      @NonNull TextView listTitle, @NonNull RelativeLayout songLibraryDiskLayout,
      @NonNull RecyclerView songLibraryDiskList, @NonNull ImageView songLibraryDiskNameDelT,
      @NonNull TextView songLibraryDiskNameT, @NonNull TextView songLibraryDiskT) {
    this.rootView = rootView;
    this.addSongLibraryDiskT = addSongLibraryDiskT;
    this.diskListLayout = diskListLayout;
    this.diskListMainLayout = diskListMainLayout;
    this.listCloseI = listCloseI;
    this.listTitle = listTitle;
    this.songLibraryDiskLayout = songLibraryDiskLayout;
    this.songLibraryDiskList = songLibraryDiskList;
    this.songLibraryDiskNameDelT = songLibraryDiskNameDelT;
    this.songLibraryDiskNameT = songLibraryDiskNameT;
    this.songLibraryDiskT = songLibraryDiskT;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HardDiskListPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HardDiskListPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so the root is not attached automatically. A non-null parent still
    // provides layout params, and the addView below performs the single attach when requested.
    View root = inflater.inflate(R.layout.hard_disk_list_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HardDiskListPopBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break from any null check reaches the throw
    // carrying the first missing id. For example, if list_close_i is absent, the message names
    // list_close_i even when later ids are also missing.
    missingId: {
      id = R.id.add_song_library_disk_t;
      TextView addSongLibraryDiskT = ViewBindings.findChildViewById(rootView, id);
      if (addSongLibraryDiskT == null) {
        break missingId;
      }

      id = R.id.disk_list_layout;
      RelativeLayout diskListLayout = ViewBindings.findChildViewById(rootView, id);
      if (diskListLayout == null) {
        break missingId;
      }

      // The root is reused here rather than searched for, which is why this step has no null
      // check. A root that is not a LinearLayout fails with ClassCastException rather than the
      // missing-view error.
      LinearLayout diskListMainLayout = (LinearLayout) rootView;

      id = R.id.list_close_i;
      ImageView listCloseI = ViewBindings.findChildViewById(rootView, id);
      if (listCloseI == null) {
        break missingId;
      }

      id = R.id.list_title;
      TextView listTitle = ViewBindings.findChildViewById(rootView, id);
      if (listTitle == null) {
        break missingId;
      }

      id = R.id.song_library_disk_layout;
      RelativeLayout songLibraryDiskLayout = ViewBindings.findChildViewById(rootView, id);
      if (songLibraryDiskLayout == null) {
        break missingId;
      }

      id = R.id.song_library_disk_list;
      RecyclerView songLibraryDiskList = ViewBindings.findChildViewById(rootView, id);
      if (songLibraryDiskList == null) {
        break missingId;
      }

      id = R.id.song_library_disk_name_del_t;
      ImageView songLibraryDiskNameDelT = ViewBindings.findChildViewById(rootView, id);
      if (songLibraryDiskNameDelT == null) {
        break missingId;
      }

      id = R.id.song_library_disk_name_t;
      TextView songLibraryDiskNameT = ViewBindings.findChildViewById(rootView, id);
      if (songLibraryDiskNameT == null) {
        break missingId;
      }

      id = R.id.song_library_disk_t;
      TextView songLibraryDiskT = ViewBindings.findChildViewById(rootView, id);
      if (songLibraryDiskT == null) {
        break missingId;
      }

      return new HardDiskListPopBinding((LinearLayout) rootView, addSongLibraryDiskT,
          diskListLayout, diskListMainLayout, listCloseI, listTitle, songLibraryDiskLayout,
          songLibraryDiskList, songLibraryDiskNameDelT, songLibraryDiskNameT, songLibraryDiskT);
    }
    // getResourceName returns the full package:type/entry form, for example
    // com.altevia.karaoke:id/list_title, so the message pinpoints the exact id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
