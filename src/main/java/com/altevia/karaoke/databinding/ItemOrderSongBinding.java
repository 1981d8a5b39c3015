/*
 * Wraps the item_order_song layout, a RelativeLayout holding add and delete images plus text views
 * for hq, name, score, singer and vip. inflate builds the view tree and passes it to bind. bind
 * fetches the seven children by ID in a fixed order and stops at the first missing one, throwing a
 * NullPointerException with that ID's resource name. When all are found it casts the root and
 * builds the binding, whose public fields are final and set once in the constructor.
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

public final class ItemOrderSongBinding implements ViewBinding {
  /**
   * The view handed to bind, returned by getRoot as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemOrderSongImgAdd;

  @NonNull
  public final ImageView itemOrderSongImgDel;

  @NonNull
  public final TextView itemOrderSongTextHq;

  @NonNull
  public final TextView itemOrderSongTextName;

  @NonNull
  public final TextView itemOrderSongTextScore;

  @NonNull
  public final TextView itemOrderSongTextSinger;

  @NonNull
  public final TextView itemOrderSongTextVip;

  private ItemOrderSongBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView itemOrderSongImgAdd, @NonNull ImageView itemOrderSongImgDel,
      @NonNull TextView itemOrderSongTextHq, @NonNull TextView itemOrderSongTextName,
      @NonNull TextView itemOrderSongTextScore, @NonNull TextView itemOrderSongTextSinger,
      @NonNull TextView itemOrderSongTextVip) {
    this.rootView = rootView;
    this.itemOrderSongImgAdd = itemOrderSongImgAdd;
    this.itemOrderSongImgDel = itemOrderSongImgDel;
    this.itemOrderSongTextHq = itemOrderSongTextHq;
    this.itemOrderSongTextName = itemOrderSongTextName;
    this.itemOrderSongTextScore = itemOrderSongTextScore;
    this.itemOrderSongTextSinger = itemOrderSongTextSinger;
    this.itemOrderSongTextVip = itemOrderSongTextVip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderSongBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, leaving the caller to place the
    // returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag given to the inflater is always false, and attachment happens through addView. A
    // null parent is acceptable only when attachToParent is false.
    View root = inflater.inflate(R.layout.item_order_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderSongBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break leaves id naming the absent view. For
    // example, if the add and delete images and the hq text are found but the name text is not, id
    // is item_order_song_text_name.
    missingId: {
      id = R.id.item_order_song_img_add;
      ImageView itemOrderSongImgAdd = ViewBindings.findChildViewById(rootView, id);
      if (itemOrderSongImgAdd == null) {
        break missingId;
      }

      id = R.id.item_order_song_img_del;
      ImageView itemOrderSongImgDel = ViewBindings.findChildViewById(rootView, id);
      if (itemOrderSongImgDel == null) {
        break missingId;
      }

      id = R.id.item_order_song_text_hq;
      TextView itemOrderSongTextHq = ViewBindings.findChildViewById(rootView, id);
      if (itemOrderSongTextHq == null) {
        break missingId;
      }

      id = R.id.item_order_song_text_name;
      TextView itemOrderSongTextName = ViewBindings.findChildViewById(rootView, id);
      if (itemOrderSongTextName == null) {
        break missingId;
      }

      id = R.id.item_order_song_text_score;
      TextView itemOrderSongTextScore = ViewBindings.findChildViewById(rootView, id);
      if (itemOrderSongTextScore == null) {
        break missingId;
      }

      id = R.id.item_order_song_text_singer;
      TextView itemOrderSongTextSinger = ViewBindings.findChildViewById(rootView, id);
      if (itemOrderSongTextSinger == null) {
        break missingId;
      }

      id = R.id.item_order_song_text_vip;
      TextView itemOrderSongTextVip = ViewBindings.findChildViewById(rootView, id);
      if (itemOrderSongTextVip == null) {
        break missingId;
      }

      // The root cast runs after every lookup succeeds. A root that is not a RelativeLayout
      // therefore fails with ClassCastException only when all seven children are present.
      return new ItemOrderSongBinding((RelativeLayout) rootView, itemOrderSongImgAdd,
          itemOrderSongImgDel, itemOrderSongTextHq, itemOrderSongTextName, itemOrderSongTextScore,
          itemOrderSongTextSinger, itemOrderSongTextVip);
    }
    // getResourceName converts the ID that failed into its resource name so the exception message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
