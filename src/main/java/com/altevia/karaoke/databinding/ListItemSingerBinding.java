/*
 * Gives typed access to the row views of the list_item_singer layout. inflate builds the row and
 * calls bind, which takes the root itself as one field and looks up three children by id. It
 * returns a binding only when all three are found and otherwise throws, naming the first missing
 * id.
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

public final class ListItemSingerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field and rootView point to the same object, because bind uses the root itself instead of
   * looking it up.
   */
  @NonNull
  public final LinearLayout listItemId;

  @NonNull
  public final LinearLayout listItemId1;

  @NonNull
  public final ImageButton listMvId;

  @NonNull
  public final TextView listSingerId;

  private ListItemSingerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout listItemId,
      @NonNull LinearLayout listItemId1, @NonNull ImageButton listMvId,
      @NonNull TextView listSingerId) {
    this.rootView = rootView;
    this.listItemId = listItemId;
    this.listItemId1 = listItemId1;
    this.listMvId = listMvId;
    this.listSingerId = listSingerId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSingerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_singer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSingerBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The root is cast directly rather than searched for, because the child lookup searches only
      // below the given view. A root that is not a LinearLayout throws ClassCastException here,
      // before any lookup runs.
      LinearLayout listItemId = (LinearLayout) rootView;
      // id is recorded before each lookup, so a null result breaks out with the failing id still
      // set; if list_mv_id is missing, the message names list_mv_id.
      id = R.id.list_item_id1;
      LinearLayout listItemId1 = ViewBindings.findChildViewById(rootView, id);
      if (listItemId1 == null) {
        break missingId;
      }

      id = R.id.list_mv_id;
      ImageButton listMvId = ViewBindings.findChildViewById(rootView, id);
      if (listMvId == null) {
        break missingId;
      }

      id = R.id.list_singer_id;
      TextView listSingerId = ViewBindings.findChildViewById(rootView, id);
      if (listSingerId == null) {
        break missingId;
      }

      // rootView is passed twice, once cast for getRoot and once as listItemId, so both refer to
      // the same view.
      return new ListItemSingerBinding((LinearLayout) rootView, listItemId, listItemId1, listMvId,
          listSingerId);
    }
    // Turns the numeric id into its package:type/name form for the message, which is then thrown
    // so no binding is returned with a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
