/*
 * Binds the item_song_collect layout to eight view fields under a LinearLayout root. inflate
 * builds the tree and hands its root to bind. bind fetches seven views by ID, takes the root
 * itself for one more field, and passes everything to the private constructor. If an ID is absent,
 * bind stops at the first gap in its lookup order and throws with that ID's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

@SuppressWarnings("all")
public final class ItemSongCollectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Named after the item_song_by_text_hq ID, which this layout shares with the other song item
   * layouts, not after this layout's own prefix.
   */
  @NonNull
  public final TextView itemSongByTextHq;

  @NonNull
  public final ImageView itemSongCollectImgAdd;

  @NonNull
  public final ImageView itemSongCollectImgDel;

  /**
   * Is rootView itself: bind casts the root instead of finding it by ID.
   */
  @NonNull
  public final LinearLayout itemSongCollectLlItem;

  @NonNull
  public final TextView itemSongCollectName;

  @NonNull
  public final TextView itemSongCollectSingerName;

  @NonNull
  public final TextView itemSongCollectTextScore;

  @NonNull
  public final TextView itemSongCollectTextVip;

  /**
   * Private, so bind is the only way to get an instance, and each view argument has passed its
   * null check there.
   */
  private ItemSongCollectBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemSongByTextHq, @NonNull ImageView itemSongCollectImgAdd,
      @NonNull ImageView itemSongCollectImgDel, @NonNull LinearLayout itemSongCollectLlItem,
      @NonNull TextView itemSongCollectName, @NonNull TextView itemSongCollectSingerName,
      @NonNull TextView itemSongCollectTextScore, @NonNull TextView itemSongCollectTextVip) {
    this.rootView = rootView;
    this.itemSongByTextHq = itemSongByTextHq;
    this.itemSongCollectImgAdd = itemSongCollectImgAdd;
    this.itemSongCollectImgDel = itemSongCollectImgDel;
    this.itemSongCollectLlItem = itemSongCollectLlItem;
    this.itemSongCollectName = itemSongCollectName;
    this.itemSongCollectSingerName = itemSongCollectSingerName;
    this.itemSongCollectTextScore = itemSongCollectTextScore;
    this.itemSongCollectTextVip = itemSongCollectTextVip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSongCollectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSongCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so bind gets the layout root and not parent. A true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_song_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSongCollectBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Lookups run in field order, so if both item_song_by_text_hq and item_song_collect_text_vip
      // are missing, only the first is reported.
      id = R.id.item_song_by_text_hq;
      TextView itemSongByTextHq = ViewBindings.findChildViewById(rootView, id);
      if (itemSongByTextHq == null) {
        break missingId;
      }

      id = R.id.item_song_collect_img_add;
      ImageView itemSongCollectImgAdd = ViewBindings.findChildViewById(rootView, id);
      if (itemSongCollectImgAdd == null) {
        break missingId;
      }

      id = R.id.item_song_collect_img_del;
      ImageView itemSongCollectImgDel = ViewBindings.findChildViewById(rootView, id);
      if (itemSongCollectImgDel == null) {
        break missingId;
      }

      // This cast comes before the name, singer, score and VIP lookups. A root that isn't a
      // LinearLayout throws ClassCastException even when one of those views is also missing.
      LinearLayout itemSongCollectLlItem = (LinearLayout) rootView;

      id = R.id.item_song_collect_name;
      TextView itemSongCollectName = ViewBindings.findChildViewById(rootView, id);
      if (itemSongCollectName == null) {
        break missingId;
      }

      id = R.id.item_song_collect_singer_name;
      TextView itemSongCollectSingerName = ViewBindings.findChildViewById(rootView, id);
      if (itemSongCollectSingerName == null) {
        break missingId;
      }

      id = R.id.item_song_collect_text_score;
      TextView itemSongCollectTextScore = ViewBindings.findChildViewById(rootView, id);
      if (itemSongCollectTextScore == null) {
        break missingId;
      }

      id = R.id.item_song_collect_text_vip;
      TextView itemSongCollectTextVip = ViewBindings.findChildViewById(rootView, id);
      if (itemSongCollectTextVip == null) {
        break missingId;
      }

      // The root is cast again for rootView; it is the same instance as itemSongCollectLlItem.
      return new ItemSongCollectBinding((LinearLayout) rootView, itemSongByTextHq,
          itemSongCollectImgAdd, itemSongCollectImgDel, itemSongCollectLlItem, itemSongCollectName,
          itemSongCollectSingerName, itemSongCollectTextScore, itemSongCollectTextVip);
    }
    // getResourceName returns the package:type/entry form of the failing ID, so the error names
    // the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
