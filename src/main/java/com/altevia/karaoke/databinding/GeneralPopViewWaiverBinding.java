/*
 * Exposes the general_pop_view_waiver layout's children as typed fields. The inflate methods build
 * the layout and pass the root to bind, which finds two children by id, reuses the root as a
 * third, and constructs the binding. A missing child ends bind with a NullPointerException naming
 * its id, so no partly filled binding is returned.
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

public final class GeneralPopViewWaiverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llWaiverLayout;

  /**
   * The root itself; bind assigns rootView here rather than looking up a child.
   */
  @NonNull
  public final LinearLayout popWaiverLayout;

  @NonNull
  public final TextView popWaiverTextConfirm;

  @NonNull
  public final TextView popWaiverTextMsg;

  private GeneralPopViewWaiverBinding(@NonNull LinearLayout rootView,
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
  public static GeneralPopViewWaiverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralPopViewWaiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so bind receives the layout root, not the parent; attaching happens below if
    // asked.
    View root = inflater.inflate(R.layout.general_pop_view_waiver, parent, false);
    // Needs a non-null parent when true, since addView is called on it unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralPopViewWaiverBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.ll_waiver_layout;
      LinearLayout llWaiverLayout = ViewBindings.findChildViewById(rootView, id);
      if (llWaiverLayout == null) {
        break missingId;
      }

      // Casting here after ll_waiver_layout is found means a non-LinearLayout root raises
      // ClassCastException at this step.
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

      return new GeneralPopViewWaiverBinding((LinearLayout) rootView, llWaiverLayout,
          popWaiverLayout, popWaiverTextConfirm, popWaiverTextMsg);
    }
    // Entered only by a break, with id on the first missing child, turned into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
