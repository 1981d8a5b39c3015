/*
 * Holds typed references to the views of the delete_pop resource: a LinearLayout root, a nested
 * LinearLayout, two ImageButtons and one TextView. inflate creates the tree and hands it to bind,
 * and bind may also be given an existing tree. bind finds four children by id in a fixed order and
 * uses the root as mainDeleteLayout. A missing child stops the process with a NullPointerException
 * naming its id, so a returned binding has every field set.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class DeletePopBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same view as mainDeleteLayout, while deleteLayout is a separate
   * nested child.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout deleteLayout;

  @NonNull
  public final ImageButton ibLeftCancel;

  /**
   * A TextView, unlike ibLeftCancel and ibRightConfirm, which are ImageButtons; the layout must
   * declare ib_left_cancel2 with a compatible type, or bind throws ClassCastException.
   */
  @NonNull
  public final TextView ibLeftCancel2;

  @NonNull
  public final ImageButton ibRightConfirm;

  @NonNull
  public final LinearLayout mainDeleteLayout;

  private DeletePopBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout deleteLayout,
      @NonNull ImageButton ibLeftCancel, @NonNull TextView ibLeftCancel2,
      @NonNull ImageButton ibRightConfirm, @NonNull LinearLayout mainDeleteLayout) {
    this.rootView = rootView;
    this.deleteLayout = deleteLayout;
    this.ibLeftCancel = ibLeftCancel;
    this.ibLeftCancel2 = ibLeftCancel2;
    this.ibRightConfirm = ibRightConfirm;
    this.mainDeleteLayout = mainDeleteLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeletePopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeletePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so parent gives only layout params; attaching follows, and it fails on a
    // null parent.
    View root = inflater.inflate(R.layout.delete_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeletePopBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order written, and the first null one breaks to the throw, with id still
    // holding that view's id.
    missingId: {
      id = R.id.delete_layout;
      LinearLayout deleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteLayout == null) {
        break missingId;
      }

      id = R.id.ib_left_cancel;
      ImageButton ibLeftCancel = ViewBindings.findChildViewById(rootView, id);
      if (ibLeftCancel == null) {
        break missingId;
      }

      id = R.id.ib_left_cancel2;
      TextView ibLeftCancel2 = ViewBindings.findChildViewById(rootView, id);
      if (ibLeftCancel2 == null) {
        break missingId;
      }

      id = R.id.ib_right_confirm;
      ImageButton ibRightConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ibRightConfirm == null) {
        break missingId;
      }

      // Cast from the root rather than found by id. A root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout mainDeleteLayout = (LinearLayout) rootView;

      return new DeletePopBinding((LinearLayout) rootView, deleteLayout, ibLeftCancel,
          ibLeftCancel2, ibRightConfirm, mainDeleteLayout);
    }
    // Turns the failed id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
