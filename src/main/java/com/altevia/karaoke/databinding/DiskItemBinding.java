/*
 * Binds the disk_item layout: an ImageView diskAdd and a TextView diskName found by id, plus the
 * root RelativeLayout, which is exposed both by getRoot and as itemLinear. inflate creates the
 * layout and hands its root to bind. bind either returns a complete holder or throws a
 * NullPointerException naming the first missing id. All references are final and set once in the
 * private constructor.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class DiskItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView diskAdd;

  @NonNull
  public final TextView diskName;

  /**
   * Same object as rootView: bind assigns the root here, not a child found by id.
   */
  @NonNull
  public final RelativeLayout itemLinear;

  private DiskItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView diskAdd,
      @NonNull TextView diskName, @NonNull RelativeLayout itemLinear) {
    this.rootView = rootView;
    this.diskAdd = diskAdd;
    this.diskName = diskName;
    this.itemLinear = itemLinear;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiskItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the returned root is the item view itself; the
    // explicit add below needs a non-null parent.
    View root = inflater.inflate(R.layout.disk_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiskItemBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.disk_add;
      ImageView diskAdd = ViewBindings.findChildViewById(rootView, id);
      if (diskAdd == null) {
        break missingId;
      }

      id = R.id.disk_name;
      TextView diskName = ViewBindings.findChildViewById(rootView, id);
      if (diskName == null) {
        break missingId;
      }

      // The root is reused without a lookup; a root that is not a RelativeLayout makes this cast
      // throw ClassCastException.
      RelativeLayout itemLinear = (RelativeLayout) rootView;

      return new DiskItemBinding((RelativeLayout) rootView, diskAdd, diskName, itemLinear);
    }
    // Only a break gets here, so id is the failed lookup; with disk_add present and disk_name
    // missing, the message names disk_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
