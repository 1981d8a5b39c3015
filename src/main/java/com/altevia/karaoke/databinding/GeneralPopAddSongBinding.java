/*
 * Gives typed access to the views of the general_pop_add_song layout: two text views named for
 * cancel and determine, an inner layout, and the root itself as popAddSongLlContent. inflate
 * builds the tree and passes its root to bind. bind looks the children up by ID in order and
 * throws a NullPointerException naming the first one it cannot find.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class GeneralPopAddSongBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogDeleteTextCancel;

  @NonNull
  public final TextView dialogDeleteTextDetermine;

  @NonNull
  public final LinearLayout popAddSongLlContent;

  @NonNull
  public final LinearLayout popAddSongLlLayout;

  /**
   * Only bind calls this, after each lookup has returned a non-null view.
   */
  private GeneralPopAddSongBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogDeleteTextCancel, @NonNull TextView dialogDeleteTextDetermine,
      @NonNull LinearLayout popAddSongLlContent, @NonNull LinearLayout popAddSongLlLayout) {
    this.rootView = rootView;
    this.dialogDeleteTextCancel = dialogDeleteTextCancel;
    this.dialogDeleteTextDetermine = dialogDeleteTextDetermine;
    this.popAddSongLlContent = popAddSongLlContent;
    this.popAddSongLlLayout = popAddSongLlLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeneralPopAddSongBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralPopAddSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then adds to parent only on request; a true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.general_pop_add_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralPopAddSongBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each missing view breaks out of this block with id left on its ID, which the lines after the
    // block turn into the error message.
    missingId: {
      id = R.id.dialog_delete_text_cancel;
      TextView dialogDeleteTextCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogDeleteTextCancel == null) {
        break missingId;
      }

      id = R.id.dialog_delete_text_determine;
      TextView dialogDeleteTextDetermine = ViewBindings.findChildViewById(rootView, id);
      if (dialogDeleteTextDetermine == null) {
        break missingId;
      }

      // The root itself rather than a child. The cast sits after the two text lookups, so a
      // missing cancel or determine text is reported before a root of the wrong type would raise a
      // ClassCastException.
      LinearLayout popAddSongLlContent = (LinearLayout) rootView;

      id = R.id.pop_add_song_ll_layout;
      LinearLayout popAddSongLlLayout = ViewBindings.findChildViewById(rootView, id);
      if (popAddSongLlLayout == null) {
        break missingId;
      }

      return new GeneralPopAddSongBinding((LinearLayout) rootView, dialogDeleteTextCancel,
          dialogDeleteTextDetermine, popAddSongLlContent, popAddSongLlLayout);
    }
    // id holds the ID of the lookup that failed, resolved here to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
