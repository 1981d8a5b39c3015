/*
 * Binds the pop_view_waiver layout into an object holding a LinearLayout root, an inner waiver
 * container and two text views for a message and a confirm action. Inflating goes through bind,
 * which resolves the children by id and throws on the first one absent. A returned instance
 * therefore always has every field set. popWaiverLayout and the private rootView are the same
 * view.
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

public final class PopViewWaiverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llWaiverLayout;

  /**
   * Same view as getRoot(). It is set by casting the root, not by an id lookup.
   */
  @NonNull
  public final LinearLayout popWaiverLayout;

  @NonNull
  public final TextView popWaiverTextConfirm;

  @NonNull
  public final TextView popWaiverTextMsg;

  private PopViewWaiverBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llWaiverLayout, @NonNull LinearLayout popWaiverLayout,
      @NonNull TextView popWaiverTextConfirm, @NonNull TextView popWaiverTextMsg) {
    this.rootView = rootView;
    this.llWaiverLayout = llWaiverLayout;
    this.popWaiverLayout = popWaiverLayout;
    this.popWaiverTextConfirm = popWaiverTextConfirm;
    this.popWaiverTextMsg = popWaiverTextMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopViewWaiverBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopViewWaiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. With attachToParent set to true, the root is added on the
    // next line, and parent must then be non-null.
    View root = inflater.inflate(R.layout.pop_view_waiver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopViewWaiverBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the thrown message identifies the missing view.
    int id;
    missingId: {
      id = R.id.ll_waiver_layout;
      LinearLayout llWaiverLayout = ViewBindings.findChildViewById(rootView, id);
      if (llWaiverLayout == null) {
        break missingId;
      }

      // Needs the root to be a LinearLayout; otherwise a ClassCastException is thrown here once
      // ll_waiver_layout has been found.
      LinearLayout popWaiverLayout = (LinearLayout) rootView;

      id = R.id.pop_waiver_text_confirm;
      TextView popWaiverTextConfirm = ViewBindings.findChildViewById(rootView, id);
      if (popWaiverTextConfirm == null) {
        break missingId;
      }

      id = R.id.pop_waiver_text_msg;
      TextView popWaiverTextMsg = ViewBindings.findChildViewById(rootView, id);
      if (popWaiverTextMsg == null) {
        break missingId;
      }

      return new PopViewWaiverBinding((LinearLayout) rootView, llWaiverLayout, popWaiverLayout,
          popWaiverTextConfirm, popWaiverTextMsg);
    }
    // For example, if only pop_waiver_text_confirm is absent, the lookup of pop_waiver_text_msg
    // never runs, and the message names pop_waiver_text_confirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
