/*
 * Binds the hard_disk_pop layout. inflate creates the tree and passes its root to bind. bind finds
 * five child views by id, reuses the root as diskMainLayout, and passes them all to the private
 * constructor. Callers then read the public final fields and getRoot rather than looking views up
 * themselves. If any lookup returns null, no binding is built and a NullPointerException names the
 * first missing id.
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

public final class HardDiskPopBinding implements ViewBinding {
  /**
   * Exposed through getRoot, and the same object as diskMainLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout diskLayout;

  /**
   * Taken from the root view in bind rather than found by id, so it is never a separate child.
   */
  @NonNull
  public final LinearLayout diskMainLayout;

  @NonNull
  public final TextView popDiskTextCancel;

  @NonNull
  public final TextView popDiskTextConfirm;

  @NonNull
  public final TextView popDiskTextMsg;

  @NonNull
  public final TextView popDiskTextTitle;

  private HardDiskPopBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout diskLayout,
      @NonNull LinearLayout diskMainLayout, @NonNull TextView popDiskTextCancel,
      @NonNull TextView popDiskTextConfirm, @NonNull TextView popDiskTextMsg,
      @NonNull TextView popDiskTextTitle) {
    this.rootView = rootView;
    this.diskLayout = diskLayout;
    this.diskMainLayout = diskMainLayout;
    this.popDiskTextCancel = popDiskTextCancel;
    this.popDiskTextConfirm = popDiskTextConfirm;
    this.popDiskTextMsg = popDiskTextMsg;
    this.popDiskTextTitle = popDiskTextTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HardDiskPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HardDiskPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching still lets a non-null parent provide layout params. The explicit
    // addView below does the one attach when attachToParent is true.
    View root = inflater.inflate(R.layout.hard_disk_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HardDiskPopBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this fixed order. The first null one breaks out with id still set, and the
    // code after the block turns that id into the exception message.
    missingId: {
      id = R.id.disk_layout;
      LinearLayout diskLayout = ViewBindings.findChildViewById(rootView, id);
      if (diskLayout == null) {
        break missingId;
      }

      // No lookup and no null check are needed because this is the root itself. A root of any
      // other type fails this cast with ClassCastException.
      LinearLayout diskMainLayout = (LinearLayout) rootView;

      id = R.id.pop_disk_text_cancel;
      TextView popDiskTextCancel = ViewBindings.findChildViewById(rootView, id);
      if (popDiskTextCancel == null) {
        break missingId;
      }

      id = R.id.pop_disk_text_confirm;
      TextView popDiskTextConfirm = ViewBindings.findChildViewById(rootView, id);
      if (popDiskTextConfirm == null) {
        break missingId;
      }

      id = R.id.pop_disk_text_msg;
      TextView popDiskTextMsg = ViewBindings.findChildViewById(rootView, id);
      if (popDiskTextMsg == null) {
        break missingId;
      }

      id = R.id.pop_disk_text_title;
      TextView popDiskTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (popDiskTextTitle == null) {
        break missingId;
      }

      return new HardDiskPopBinding((LinearLayout) rootView, diskLayout, diskMainLayout,
          popDiskTextCancel, popDiskTextConfirm, popDiskTextMsg, popDiskTextTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
