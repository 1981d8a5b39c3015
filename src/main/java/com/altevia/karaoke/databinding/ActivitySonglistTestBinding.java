/*
 * Binds the activity_songlist_test layout, whose root is a ConstraintLayout, to typed, final
 * fields: six buttons, a LinearLayout and a RecyclerView. inflate builds the layout and passes its
 * root to bind. bind finds each view in declaration order and throws a NullPointerException naming
 * the first missing ID. Callers therefore receive either a binding with every field set or an
 * exception, never a partial binding.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class ActivitySonglistTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btAdd1;

  @NonNull
  public final Button btAdd2;

  @NonNull
  public final Button btAdd3;

  @NonNull
  public final Button btAdd4;

  @NonNull
  public final Button btAdd5;

  @NonNull
  public final Button btClear;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RecyclerView rvSong;

  private ActivitySonglistTestBinding(@NonNull ConstraintLayout rootView, @NonNull Button btAdd1,
      @NonNull Button btAdd2, @NonNull Button btAdd3, @NonNull Button btAdd4,
      @NonNull Button btAdd5, @NonNull Button btClear, @NonNull LinearLayout linearLayout,
      @NonNull RecyclerView rvSong) {
    this.rootView = rootView;
    this.btAdd1 = btAdd1;
    this.btAdd2 = btAdd2;
    this.btAdd3 = btAdd3;
    this.btAdd4 = btAdd4;
    this.btAdd5 = btAdd5;
    this.btClear = btClear;
    this.linearLayout = linearLayout;
    this.rvSong = rvSong;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySonglistTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySonglistTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so the returned view is the layout root for bind. When
    // attachToParent is true, the next step adds the root to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.activity_songlist_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySonglistTestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID of the lookup in progress, so a break passes the failing one to the
    // error path. With bt_add1 to bt_add3 present and bt_add4 absent, the message names bt_add4.
    missingId: {
      id = R.id.bt_add1;
      Button btAdd1 = ViewBindings.findChildViewById(rootView, id);
      if (btAdd1 == null) {
        break missingId;
      }

      id = R.id.bt_add2;
      Button btAdd2 = ViewBindings.findChildViewById(rootView, id);
      if (btAdd2 == null) {
        break missingId;
      }

      id = R.id.bt_add3;
      Button btAdd3 = ViewBindings.findChildViewById(rootView, id);
      if (btAdd3 == null) {
        break missingId;
      }

      id = R.id.bt_add4;
      Button btAdd4 = ViewBindings.findChildViewById(rootView, id);
      if (btAdd4 == null) {
        break missingId;
      }

      id = R.id.bt_add5;
      Button btAdd5 = ViewBindings.findChildViewById(rootView, id);
      if (btAdd5 == null) {
        break missingId;
      }

      id = R.id.bt_clear;
      Button btClear = ViewBindings.findChildViewById(rootView, id);
      if (btClear == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.rv_song;
      RecyclerView rvSong = ViewBindings.findChildViewById(rootView, id);
      if (rvSong == null) {
        break missingId;
      }

      // Only reached once all eight lookups have returned views.
      return new ActivitySonglistTestBinding((ConstraintLayout) rootView, btAdd1, btAdd2, btAdd3,
          btAdd4, btAdd5, btClear, linearLayout, rvSong);
    }
    // The numeric ID is resolved to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
