/*
 * Holds typed references to the views of the clean_dialog resource: a LinearLayout root, a nested
 * LinearLayout, one ImageView and four TextViews. inflate builds the layout and passes it to bind,
 * and bind can also be called directly on an existing tree. bind looks up six children in a fixed
 * order and builds the binding only when all of them are present; otherwise it throws an exception
 * naming the first id it failed to find.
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

public final class CleanDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as popCacheLayout, while cacheLayout is a separate
   * child found by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cacheLayout;

  @NonNull
  public final ImageView imgCacheLoading;

  @NonNull
  public final TextView popCacheConfirm;

  /**
   * Filled from the root rather than by lookup, so layout changes made through this field affect
   * the whole dialog.
   */
  @NonNull
  public final LinearLayout popCacheLayout;

  @NonNull
  public final TextView popCacheTextCancel;

  @NonNull
  public final TextView popCacheTextMsg;

  @NonNull
  public final TextView popCacheTextTitle;

  private CleanDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cacheLayout,
      @NonNull ImageView imgCacheLoading, @NonNull TextView popCacheConfirm,
      @NonNull LinearLayout popCacheLayout, @NonNull TextView popCacheTextCancel,
      @NonNull TextView popCacheTextMsg, @NonNull TextView popCacheTextTitle) {
    this.rootView = rootView;
    this.cacheLayout = cacheLayout;
    this.imgCacheLoading = imgCacheLoading;
    this.popCacheConfirm = popCacheConfirm;
    this.popCacheLayout = popCacheLayout;
    this.popCacheTextCancel = popCacheTextCancel;
    this.popCacheTextMsg = popCacheTextMsg;
    this.popCacheTextTitle = popCacheTextTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CleanDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CleanDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params, because attach is false here. Passing
    // attachToParent as true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.clean_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CleanDialogBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out of this block. At that point id still holds the failed id,
    // which the code after the block reports.
    missingId: {
      id = R.id.cache_layout;
      LinearLayout cacheLayout = ViewBindings.findChildViewById(rootView, id);
      if (cacheLayout == null) {
        break missingId;
      }

      id = R.id.img_cache_loading;
      ImageView imgCacheLoading = ViewBindings.findChildViewById(rootView, id);
      if (imgCacheLoading == null) {
        break missingId;
      }

      id = R.id.pop_cache_confirm;
      TextView popCacheConfirm = ViewBindings.findChildViewById(rootView, id);
      if (popCacheConfirm == null) {
        break missingId;
      }

      // Casting the root means a clean_dialog whose top element is not a LinearLayout throws
      // ClassCastException rather than the missing-view message.
      LinearLayout popCacheLayout = (LinearLayout) rootView;

      id = R.id.pop_cache_text_cancel;
      TextView popCacheTextCancel = ViewBindings.findChildViewById(rootView, id);
      if (popCacheTextCancel == null) {
        break missingId;
      }

      id = R.id.pop_cache_text_msg;
      TextView popCacheTextMsg = ViewBindings.findChildViewById(rootView, id);
      if (popCacheTextMsg == null) {
        break missingId;
      }

      id = R.id.pop_cache_text_title;
      TextView popCacheTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (popCacheTextTitle == null) {
        break missingId;
      }

      return new CleanDialogBinding((LinearLayout) rootView, cacheLayout, imgCacheLoading,
          popCacheConfirm, popCacheLayout, popCacheTextCancel, popCacheTextMsg, popCacheTextTitle);
    }
    // Resolves the id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
