/*
 * Binds the order_song_list layout: a song RecyclerView, an empty-state layout, shuffle controls,
 * an indicator view and several text views. bind resolves nine children by id in a fixed order and
 * takes the root LinearLayout itself as selectPop. It throws an exception naming the first id that
 * is missing. Both inflate overloads lead to bind, the only caller of the private constructor.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class OrderSongListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final ImageView orderListImgShuffle;

  @NonNull
  public final LinearLayout orderListLlEmpty;

  @NonNull
  public final LinearLayout orderListLlShuffle;

  @NonNull
  public final View orderListViewIndicator;

  @NonNull
  public final RecyclerView orderSongRvList;

  /**
   * Same object as rootView; set from the root in bind, not by lookup.
   */
  @NonNull
  public final LinearLayout selectPop;

  @NonNull
  public final TextView shuffle;

  @NonNull
  public final TextView tvOrderlistPlayed;

  @NonNull
  public final TextView tvOrderlistSelected;

  private OrderSongListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout listLayout,
      @NonNull ImageView orderListImgShuffle, @NonNull LinearLayout orderListLlEmpty,
      @NonNull LinearLayout orderListLlShuffle, @NonNull View orderListViewIndicator,
      @NonNull RecyclerView orderSongRvList, @NonNull LinearLayout selectPop,
      @NonNull TextView shuffle, @NonNull TextView tvOrderlistPlayed,
      @NonNull TextView tvOrderlistSelected) {
    this.rootView = rootView;
    this.listLayout = listLayout;
    this.orderListImgShuffle = orderListImgShuffle;
    this.orderListLlEmpty = orderListLlEmpty;
    this.orderListLlShuffle = orderListLlShuffle;
    this.orderListViewIndicator = orderListViewIndicator;
    this.orderSongRvList = orderSongRvList;
    this.selectPop = selectPop;
    this.shuffle = shuffle;
    this.tvOrderlistPlayed = tvOrderlistPlayed;
    this.tvOrderlistSelected = tvOrderlistSelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderSongListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderSongListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params; addView attaches afterwards so that the inflated root
    // reaches bind.
    View root = inflater.inflate(R.layout.order_song_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderSongListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list_layout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.order_list_img_shuffle;
      ImageView orderListImgShuffle = ViewBindings.findChildViewById(rootView, id);
      if (orderListImgShuffle == null) {
        break missingId;
      }

      id = R.id.order_list_ll_empty;
      LinearLayout orderListLlEmpty = ViewBindings.findChildViewById(rootView, id);
      if (orderListLlEmpty == null) {
        break missingId;
      }

      id = R.id.order_list_ll_shuffle;
      LinearLayout orderListLlShuffle = ViewBindings.findChildViewById(rootView, id);
      if (orderListLlShuffle == null) {
        break missingId;
      }

      id = R.id.order_list_view_indicator;
      // The target type is plain View, so only a missing view, never a view of the wrong class,
      // can fail this lookup.
      View orderListViewIndicator = ViewBindings.findChildViewById(rootView, id);
      if (orderListViewIndicator == null) {
        break missingId;
      }

      id = R.id.order_song_rv_list;
      RecyclerView orderSongRvList = ViewBindings.findChildViewById(rootView, id);
      if (orderSongRvList == null) {
        break missingId;
      }

      // Taken from the root directly because findChildViewById does not return the root itself.
      // This comes in the middle of the sequence, so a root that is not a LinearLayout throws
      // ClassCastException only after the first six lookups succeed and before shuffle is checked.
      LinearLayout selectPop = (LinearLayout) rootView;

      // Lookups resume after the root cast; id is reassigned so a failure reports this id, not the
      // previous one.
      id = R.id.shuffle;
      TextView shuffle = ViewBindings.findChildViewById(rootView, id);
      if (shuffle == null) {
        break missingId;
      }

      id = R.id.tv_orderlist_played;
      TextView tvOrderlistPlayed = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderlistPlayed == null) {
        break missingId;
      }

      id = R.id.tv_orderlist_selected;
      TextView tvOrderlistSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderlistSelected == null) {
        break missingId;
      }

      return new OrderSongListBinding((LinearLayout) rootView, listLayout, orderListImgShuffle,
          orderListLlEmpty, orderListLlShuffle, orderListViewIndicator, orderSongRvList, selectPop,
          shuffle, tvOrderlistPlayed, tvOrderlistSelected);
    }
    // Example: if list_layout is missing, the first lookup breaks at once and the message names
    // list_layout even if later ids are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
