/*
 * Binds the cache_dialog layout: four TextViews and two LinearLayouts, all reached from a
 * LinearLayout root. Both inflate methods funnel into bind, which resolves each child by id and
 * returns a binding only when all are present; otherwise it throws with the missing id's resource
 * name. popCacheLayout is not looked up but is the root itself, so it and getRoot() return the
 * same object.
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

public final class CacheDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cacheLayout;

  @NonNull
  public final TextView popCacheConfirm;

  @NonNull
  public final LinearLayout popCacheLayout;

  @NonNull
  public final TextView popCacheTextCancel;

  @NonNull
  public final TextView popCacheTextMsg;

  @NonNull
  public final TextView popCacheTextTitle;

  private CacheDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cacheLayout,
      @NonNull TextView popCacheConfirm, @NonNull LinearLayout popCacheLayout,
      @NonNull TextView popCacheTextCancel, @NonNull TextView popCacheTextMsg,
      @NonNull TextView popCacheTextTitle) {
    this.rootView = rootView;
    this.cacheLayout = cacheLayout;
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
  public static CacheDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, the caller must pass a non-null parent, because addView is called on
   * it after inflation.
   */
  @NonNull
  public static CacheDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cache_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CacheDialogBinding bind(@NonNull View rootView) {
    // Any lookup that fails leaves the block with the id of the missing view.
    int id;
    // Lookups run in the order cache_layout, pop_cache_confirm, then the three texts. If both
    // cache_layout and pop_cache_text_msg are missing, the message names cache_layout only.
    missingId: {
      id = R.id.cache_layout;
      LinearLayout cacheLayout = ViewBindings.findChildViewById(rootView, id);
      if (cacheLayout == null) {
        break missingId;
      }

      id = R.id.pop_cache_confirm;
      TextView popCacheConfirm = ViewBindings.findChildViewById(rootView, id);
      if (popCacheConfirm == null) {
        break missingId;
      }

      // Taken by casting the root without touching id, so if a later lookup fails, id names that
      // later view and never the root.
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

      // The root is cast to LinearLayout both for popCacheLayout and here, so the two fields hold
      // the same instance.
      return new CacheDialogBinding((LinearLayout) rootView, cacheLayout, popCacheConfirm,
          popCacheLayout, popCacheTextCancel, popCacheTextMsg, popCacheTextTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
