/*
 * Binds the activity_dialog_update layout into typed fields for its five child views and the root.
 * inflate creates the tree and passes it to bind; bind finds each child by ID in a fixed order and
 * throws on the first one absent, so a returned binding holds only non-null views.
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

public final class ActivityDialogUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibLeftCancel;

  /**
   * Held as a TextView, unlike ibLeftCancel, which is an ImageButton; the layout element with this
   * ID must be a TextView or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView ibLeftCancel2;

  @NonNull
  public final ImageButton ibRightConfirm;

  @NonNull
  public final TextView tvUpdateMessage;

  @NonNull
  public final LinearLayout upLayout;

  /**
   * Same object as rootView: bind assigns the root here rather than searching for a child.
   */
  @NonNull
  public final LinearLayout upMainLayout;

  private ActivityDialogUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibLeftCancel, @NonNull TextView ibLeftCancel2,
      @NonNull ImageButton ibRightConfirm, @NonNull TextView tvUpdateMessage,
      @NonNull LinearLayout upLayout, @NonNull LinearLayout upMainLayout) {
    this.rootView = rootView;
    this.ibLeftCancel = ibLeftCancel;
    this.ibLeftCancel2 = ibLeftCancel2;
    this.ibRightConfirm = ibRightConfirm;
    this.tvUpdateMessage = tvUpdateMessage;
    this.upLayout = upLayout;
    this.upMainLayout = upMainLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root; when attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_dialog_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDialogUpdateBinding bind(@NonNull View rootView) {
    int id;
    // On any null lookup, control breaks here with id holding the ID being searched. For example,
    // if tv_update_message is absent, the first three lookups succeed and id is
    // R.id.tv_update_message when the exception is built.
    missingId: {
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

      id = R.id.tv_update_message;
      TextView tvUpdateMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateMessage == null) {
        break missingId;
      }

      id = R.id.up_layout;
      LinearLayout upLayout = ViewBindings.findChildViewById(rootView, id);
      if (upLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      LinearLayout upMainLayout = (LinearLayout) rootView;

      return new ActivityDialogUpdateBinding((LinearLayout) rootView, ibLeftCancel, ibLeftCancel2,
          ibRightConfirm, tvUpdateMessage, upLayout, upMainLayout);
    }
    // Converts the failing ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
