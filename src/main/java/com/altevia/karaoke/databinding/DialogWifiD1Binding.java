/*
 * Binds the dialog_wifi_d1 layout: two text views, centerT and disconnectT, found by id, plus the
 * root LinearLayout, which is exposed both by getRoot and as wifiD1Main. inflate creates the
 * layout and passes its root to bind. bind returns the holder only when both children are present.
 * Otherwise it throws a NullPointerException naming the missing id.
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

public final class DialogWifiD1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView centerT;

  @NonNull
  public final TextView disconnectT;

  @NonNull
  public final LinearLayout wifiD1Main;

  private DialogWifiD1Binding(@NonNull LinearLayout rootView, @NonNull TextView centerT,
      @NonNull TextView disconnectT, @NonNull LinearLayout wifiD1Main) {
    this.rootView = rootView;
    this.centerT = centerT;
    this.disconnectT = disconnectT;
    this.wifiD1Main = wifiD1Main;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWifiD1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent; the inflater never attaches, so the add below is
   * the only attach.
   */
  @NonNull
  public static DialogWifiD1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_wifi_d1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWifiD1Binding bind(@NonNull View rootView) {
    // The id of each lookup is kept so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.center_t;
      TextView centerT = ViewBindings.findChildViewById(rootView, id);
      if (centerT == null) {
        break missingId;
      }

      id = R.id.disconnect_t;
      TextView disconnectT = ViewBindings.findChildViewById(rootView, id);
      if (disconnectT == null) {
        break missingId;
      }

      // The root is reused rather than searched for; if the root is not a LinearLayout, this cast
      // throws ClassCastException.
      LinearLayout wifiD1Main = (LinearLayout) rootView;

      return new DialogWifiD1Binding((LinearLayout) rootView, centerT, disconnectT, wifiD1Main);
    }
    // id holds the lookup that failed: if center_t is present but disconnect_t is not, the message
    // names disconnect_t.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
