/*
 * Binds the dialog_wifi_d2 layout to two typed text views, connectT and unSaveT, and the root
 * LinearLayout returned by getRoot. inflate creates the layout and passes its root to bind. bind
 * looks up both ids in turn and throws a NullPointerException naming the first one it cannot find.
 * Unlike some sibling layouts, no field here aliases the root.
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

public final class DialogWifiD2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView connectT;

  @NonNull
  public final TextView unSaveT;

  private DialogWifiD2Binding(@NonNull LinearLayout rootView, @NonNull TextView connectT,
      @NonNull TextView unSaveT) {
    this.rootView = rootView;
    this.connectT = connectT;
    this.unSaveT = unSaveT;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWifiD2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWifiD2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; attaching happens only through the addView below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_wifi_d2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWifiD2Binding bind(@NonNull View rootView) {
    // The id of each lookup is kept so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.connect_t;
      TextView connectT = ViewBindings.findChildViewById(rootView, id);
      if (connectT == null) {
        break missingId;
      }

      id = R.id.un_save_t;
      TextView unSaveT = ViewBindings.findChildViewById(rootView, id);
      if (unSaveT == null) {
        break missingId;
      }

      // With no earlier root field, this cast is where a root that is not a LinearLayout throws
      // ClassCastException.
      return new DialogWifiD2Binding((LinearLayout) rootView, connectT, unSaveT);
    }
    // id keeps the failing lookup: a missing connect_t stops the search at once, so the message
    // names connect_t even if un_save_t is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
