/*
 * Gives typed access to the views of the dialog_wifi layout: two images, two RelativeLayouts, a
 * RecyclerView and a text view, plus the root LinearLayout. inflate creates the layout and passes
 * the root to bind. bind resolves six children by id in declaration order and reuses the root as
 * mainLayoutWifi. It either returns a fully populated holder or throws a NullPointerException
 * naming the first id it could not find. All fields are final and set once in the private
 * constructor.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class DialogWifiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView flushT;

  @NonNull
  public final ImageView imgWifiLoading;

  @NonNull
  public final RelativeLayout layoutWifi;

  /**
   * Refers to the root view itself, not a child, so it is identical to what getRoot returns.
   */
  @NonNull
  public final LinearLayout mainLayoutWifi;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final RecyclerView vWifiRecycler;

  @NonNull
  public final TextView wangLuoLine;

  private DialogWifiBinding(@NonNull LinearLayout rootView, @NonNull ImageView flushT,
      @NonNull ImageView imgWifiLoading, @NonNull RelativeLayout layoutWifi,
      @NonNull LinearLayout mainLayoutWifi, @NonNull RelativeLayout topLayout,
      @NonNull RecyclerView vWifiRecycler, @NonNull TextView wangLuoLine) {
    this.rootView = rootView;
    this.flushT = flushT;
    this.imgWifiLoading = imgWifiLoading;
    this.layoutWifi = layoutWifi;
    this.mainLayoutWifi = mainLayoutWifi;
    this.topLayout = topLayout;
    this.vWifiRecycler = vWifiRecycler;
    this.wangLuoLine = wangLuoLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; when attachToParent is true, the root is added below, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWifiBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so that a missing view can be named in the exception.
    int id;
    missingId: {
      // The lookup order fixes which id is reported: flush_t is checked first, so a missing
      // flush_t is named even if later ids are absent as well.
      id = R.id.flush_t;
      ImageView flushT = ViewBindings.findChildViewById(rootView, id);
      if (flushT == null) {
        break missingId;
      }

      id = R.id.img_wifi_loading;
      ImageView imgWifiLoading = ViewBindings.findChildViewById(rootView, id);
      if (imgWifiLoading == null) {
        break missingId;
      }

      id = R.id.layout_wifi;
      RelativeLayout layoutWifi = ViewBindings.findChildViewById(rootView, id);
      if (layoutWifi == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root of another class throws ClassCastException
      // here, before the remaining lookups run.
      LinearLayout mainLayoutWifi = (LinearLayout) rootView;

      id = R.id.top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.v_wifi_recycler;
      RecyclerView vWifiRecycler = ViewBindings.findChildViewById(rootView, id);
      if (vWifiRecycler == null) {
        break missingId;
      }

      id = R.id.wang_luo_line;
      TextView wangLuoLine = ViewBindings.findChildViewById(rootView, id);
      if (wangLuoLine == null) {
        break missingId;
      }

      return new DialogWifiBinding((LinearLayout) rootView, flushT, imgWifiLoading, layoutWifi,
          mainLayoutWifi, topLayout, vWifiRecycler, wangLuoLine);
    }
    // Only reached through a break, with id left at the failing lookup. If top_layout is missing,
    // id is R.id.top_layout and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
