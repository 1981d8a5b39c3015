/*
 * Holds typed references to the views of the orderlist_dialog layout, so callers can reach them
 * without repeated id lookups. A caller either inflates the layout through one of the two inflate
 * overloads, both of which end in bind, or calls bind directly on a view tree it already has. bind
 * resolves every required child by id in a fixed order and builds an instance only when all of
 * them are found. Otherwise it throws, naming the first id that was missing. All references are
 * final, so an instance keeps pointing at the views it was bound to for its whole life.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

/**
 * Immutable holder: every field is assigned once in the private constructor, and only bind calls
 * that constructor. An instance therefore exists only after every view listed below was found
 * under the root.
 */
public final class OrderlistDialogBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind casts the incoming view to RelativeLayout,
   * so a root of any other class fails with ClassCastException rather than with the missing-view
   * error.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The three dialog_* images are the first lookups in bind. If one of them is absent, its id is
   * the one reported, even when views further down are missing too.
   */
  @NonNull
  public final ImageView dialogExit;

  @NonNull
  public final ImageView dialogPgDn;

  @NonNull
  public final ImageView dialogPgUp;

  /**
   * bind only requires that these two containers exist under the root with these classes. A view
   * of another class under the same id fails with ClassCastException when the generic lookup
   * result is assigned.
   */
  @NonNull
  public final FrameLayout listFrameLayout;

  @NonNull
  public final LinearLayout listLayout;

  /**
   * The 32 orderlistLine fields form eight groups numbered 1 to 8. In each group n, fields n1 and
   * n2 are TextViews and n3 and n4 are ImageViews. For example, orderlistLine53 is the first
   * ImageView of group 5 and is bound from R.id.orderlist_line5_3. bind looks them up group by
   * group in ascending order.
   */
  @NonNull
  public final TextView orderlistLine11;

  @NonNull
  public final TextView orderlistLine12;

  @NonNull
  public final ImageView orderlistLine13;

  @NonNull
  public final ImageView orderlistLine14;

  @NonNull
  public final TextView orderlistLine21;

  @NonNull
  public final TextView orderlistLine22;

  @NonNull
  public final ImageView orderlistLine23;

  @NonNull
  public final ImageView orderlistLine24;

  @NonNull
  public final TextView orderlistLine31;

  @NonNull
  public final TextView orderlistLine32;

  @NonNull
  public final ImageView orderlistLine33;

  @NonNull
  public final ImageView orderlistLine34;

  @NonNull
  public final TextView orderlistLine41;

  @NonNull
  public final TextView orderlistLine42;

  @NonNull
  public final ImageView orderlistLine43;

  @NonNull
  public final ImageView orderlistLine44;

  @NonNull
  public final TextView orderlistLine51;

  @NonNull
  public final TextView orderlistLine52;

  @NonNull
  public final ImageView orderlistLine53;

  @NonNull
  public final ImageView orderlistLine54;

  @NonNull
  public final TextView orderlistLine61;

  @NonNull
  public final TextView orderlistLine62;

  @NonNull
  public final ImageView orderlistLine63;

  @NonNull
  public final ImageView orderlistLine64;

  @NonNull
  public final TextView orderlistLine71;

  @NonNull
  public final TextView orderlistLine72;

  @NonNull
  public final ImageView orderlistLine73;

  @NonNull
  public final ImageView orderlistLine74;

  @NonNull
  public final TextView orderlistLine81;

  @NonNull
  public final TextView orderlistLine82;

  @NonNull
  public final ImageView orderlistLine83;

  @NonNull
  public final ImageView orderlistLine84;

  /**
   * Looked up right after all 32 grid entries, before selectPop and shuffle.
   */
  @NonNull
  public final TextView pageInfo;

  /**
   * Not found by id: bind fills this field with the root itself. selectPop and getRoot() are
   * therefore the same object, and this field can never be the reported missing view.
   */
  @NonNull
  public final RelativeLayout selectPop;

  @NonNull
  public final TextView shuffle;

  /**
   * Eight LinearLayouts, one per group number 1 to 8. They are resolved in ascending order after
   * shuffle, so a missing songInfo3 is reported only if every view before it was found.
   */
  @NonNull
  public final LinearLayout songInfo1;

  @NonNull
  public final LinearLayout songInfo2;

  @NonNull
  public final LinearLayout songInfo3;

  @NonNull
  public final LinearLayout songInfo4;

  @NonNull
  public final LinearLayout songInfo5;

  @NonNull
  public final LinearLayout songInfo6;

  @NonNull
  public final LinearLayout songInfo7;

  @NonNull
  public final LinearLayout songInfo8;

  /**
   * These two TextViews are the last lookups in bind. If only they are missing, every earlier view
   * has already been resolved before the error is thrown.
   */
  @NonNull
  public final TextView tvOrderlistPlayed;

  @NonNull
  public final TextView tvOrderlistSelected;

  /**
   * Private, so instances come only from bind, after each argument has been checked for null. The
   * constructor stores the references exactly as given and performs no lookups itself.
   */
  private OrderlistDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView dialogExit, @NonNull ImageView dialogPgDn, @NonNull ImageView dialogPgUp,
      @NonNull FrameLayout listFrameLayout, @NonNull LinearLayout listLayout,
      @NonNull TextView orderlistLine11, @NonNull TextView orderlistLine12,
      @NonNull ImageView orderlistLine13, @NonNull ImageView orderlistLine14,
      @NonNull TextView orderlistLine21, @NonNull TextView orderlistLine22,
      @NonNull ImageView orderlistLine23, @NonNull ImageView orderlistLine24,
      @NonNull TextView orderlistLine31, @NonNull TextView orderlistLine32,
      @NonNull ImageView orderlistLine33, @NonNull ImageView orderlistLine34,
      @NonNull TextView orderlistLine41, @NonNull TextView orderlistLine42,
      @NonNull ImageView orderlistLine43, @NonNull ImageView orderlistLine44,
      @NonNull TextView orderlistLine51, @NonNull TextView orderlistLine52,
      @NonNull ImageView orderlistLine53, @NonNull ImageView orderlistLine54,
      @NonNull TextView orderlistLine61, @NonNull TextView orderlistLine62,
      @NonNull ImageView orderlistLine63, @NonNull ImageView orderlistLine64,
      @NonNull TextView orderlistLine71, @NonNull TextView orderlistLine72,
      @NonNull ImageView orderlistLine73, @NonNull ImageView orderlistLine74,
      @NonNull TextView orderlistLine81, @NonNull TextView orderlistLine82,
      @NonNull ImageView orderlistLine83, @NonNull ImageView orderlistLine84,
      @NonNull TextView pageInfo, @NonNull RelativeLayout selectPop, @NonNull TextView shuffle,
      @NonNull LinearLayout songInfo1, @NonNull LinearLayout songInfo2,
      @NonNull LinearLayout songInfo3, @NonNull LinearLayout songInfo4,
      @NonNull LinearLayout songInfo5, @NonNull LinearLayout songInfo6,
      @NonNull LinearLayout songInfo7, @NonNull LinearLayout songInfo8,
      @NonNull TextView tvOrderlistPlayed, @NonNull TextView tvOrderlistSelected) {
    this.rootView = rootView;
    this.dialogExit = dialogExit;
    this.dialogPgDn = dialogPgDn;
    this.dialogPgUp = dialogPgUp;
    this.listFrameLayout = listFrameLayout;
    this.listLayout = listLayout;
    this.orderlistLine11 = orderlistLine11;
    this.orderlistLine12 = orderlistLine12;
    this.orderlistLine13 = orderlistLine13;
    this.orderlistLine14 = orderlistLine14;
    this.orderlistLine21 = orderlistLine21;
    this.orderlistLine22 = orderlistLine22;
    this.orderlistLine23 = orderlistLine23;
    this.orderlistLine24 = orderlistLine24;
    this.orderlistLine31 = orderlistLine31;
    this.orderlistLine32 = orderlistLine32;
    this.orderlistLine33 = orderlistLine33;
    this.orderlistLine34 = orderlistLine34;
    this.orderlistLine41 = orderlistLine41;
    this.orderlistLine42 = orderlistLine42;
    this.orderlistLine43 = orderlistLine43;
    this.orderlistLine44 = orderlistLine44;
    this.orderlistLine51 = orderlistLine51;
    this.orderlistLine52 = orderlistLine52;
    this.orderlistLine53 = orderlistLine53;
    this.orderlistLine54 = orderlistLine54;
    this.orderlistLine61 = orderlistLine61;
    this.orderlistLine62 = orderlistLine62;
    this.orderlistLine63 = orderlistLine63;
    this.orderlistLine64 = orderlistLine64;
    this.orderlistLine71 = orderlistLine71;
    this.orderlistLine72 = orderlistLine72;
    this.orderlistLine73 = orderlistLine73;
    this.orderlistLine74 = orderlistLine74;
    this.orderlistLine81 = orderlistLine81;
    this.orderlistLine82 = orderlistLine82;
    this.orderlistLine83 = orderlistLine83;
    this.orderlistLine84 = orderlistLine84;
    this.pageInfo = pageInfo;
    this.selectPop = selectPop;
    this.shuffle = shuffle;
    this.songInfo1 = songInfo1;
    this.songInfo2 = songInfo2;
    this.songInfo3 = songInfo3;
    this.songInfo4 = songInfo4;
    this.songInfo5 = songInfo5;
    this.songInfo6 = songInfo6;
    this.songInfo7 = songInfo7;
    this.songInfo8 = songInfo8;
    this.tvOrderlistPlayed = tvOrderlistPlayed;
    this.tvOrderlistSelected = tvOrderlistSelected;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, which bind guarantees through its
   * cast of the root.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root's layout_* attributes therefore get no layout params from a
   * container, and the root is not attached anywhere. The caller must add getRoot() to a hierarchy
   * itself.
   */
  @NonNull
  public static OrderlistDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderlistDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attachToRoot is always false here. This makes inflate return the layout's own root rather
    // than the parent, and leaves attaching to the explicit step below.
    View root = inflater.inflate(R.layout.orderlist_dialog, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here. A layout lacking a required id fails with the exception thrown
    // by bind, after the root may already have been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose class is RelativeLayout and that holds every required id among its
   * descendants. The tree need not come from inflate, so an already displayed hierarchy can be
   * bound the same way.
   */
  @NonNull
  public static OrderlistDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.dialog_exit;
      // findChildViewById returns null when no view under the root carries the id. That null is
      // the only condition that triggers a break.
      ImageView dialogExit = ViewBindings.findChildViewById(rootView, id);
      if (dialogExit == null) {
        break missingId;
      }

      id = R.id.dialog_pg_dn;
      ImageView dialogPgDn = ViewBindings.findChildViewById(rootView, id);
      if (dialogPgDn == null) {
        break missingId;
      }

      id = R.id.dialog_pg_up;
      ImageView dialogPgUp = ViewBindings.findChildViewById(rootView, id);
      if (dialogPgUp == null) {
        break missingId;
      }

      // From here on, the pattern repeats unchanged: set id, look up, break on null. Inserting a
      // new view means adding the same three steps at the point in the order where it should be
      // checked.
      id = R.id.list_frame_layout;
      FrameLayout listFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (listFrameLayout == null) {
        break missingId;
      }

      id = R.id.list_layout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.orderlist_line1_1;
      TextView orderlistLine11 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine11 == null) {
        break missingId;
      }

      id = R.id.orderlist_line1_2;
      TextView orderlistLine12 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine12 == null) {
        break missingId;
      }

      id = R.id.orderlist_line1_3;
      ImageView orderlistLine13 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine13 == null) {
        break missingId;
      }

      id = R.id.orderlist_line1_4;
      ImageView orderlistLine14 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine14 == null) {
        break missingId;
      }

      id = R.id.orderlist_line2_1;
      TextView orderlistLine21 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine21 == null) {
        break missingId;
      }

      id = R.id.orderlist_line2_2;
      TextView orderlistLine22 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine22 == null) {
        break missingId;
      }

      id = R.id.orderlist_line2_3;
      ImageView orderlistLine23 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine23 == null) {
        break missingId;
      }

      id = R.id.orderlist_line2_4;
      ImageView orderlistLine24 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine24 == null) {
        break missingId;
      }

      id = R.id.orderlist_line3_1;
      TextView orderlistLine31 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine31 == null) {
        break missingId;
      }

      id = R.id.orderlist_line3_2;
      TextView orderlistLine32 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine32 == null) {
        break missingId;
      }

      id = R.id.orderlist_line3_3;
      ImageView orderlistLine33 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine33 == null) {
        break missingId;
      }

      id = R.id.orderlist_line3_4;
      ImageView orderlistLine34 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine34 == null) {
        break missingId;
      }

      id = R.id.orderlist_line4_1;
      TextView orderlistLine41 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine41 == null) {
        break missingId;
      }

      id = R.id.orderlist_line4_2;
      TextView orderlistLine42 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine42 == null) {
        break missingId;
      }

      id = R.id.orderlist_line4_3;
      ImageView orderlistLine43 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine43 == null) {
        break missingId;
      }

      id = R.id.orderlist_line4_4;
      ImageView orderlistLine44 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine44 == null) {
        break missingId;
      }

      id = R.id.orderlist_line5_1;
      TextView orderlistLine51 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine51 == null) {
        break missingId;
      }

      id = R.id.orderlist_line5_2;
      TextView orderlistLine52 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine52 == null) {
        break missingId;
      }

      id = R.id.orderlist_line5_3;
      ImageView orderlistLine53 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine53 == null) {
        break missingId;
      }

      id = R.id.orderlist_line5_4;
      ImageView orderlistLine54 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine54 == null) {
        break missingId;
      }

      id = R.id.orderlist_line6_1;
      TextView orderlistLine61 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine61 == null) {
        break missingId;
      }

      id = R.id.orderlist_line6_2;
      TextView orderlistLine62 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine62 == null) {
        break missingId;
      }

      id = R.id.orderlist_line6_3;
      ImageView orderlistLine63 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine63 == null) {
        break missingId;
      }

      id = R.id.orderlist_line6_4;
      ImageView orderlistLine64 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine64 == null) {
        break missingId;
      }

      id = R.id.orderlist_line7_1;
      TextView orderlistLine71 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine71 == null) {
        break missingId;
      }

      id = R.id.orderlist_line7_2;
      TextView orderlistLine72 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine72 == null) {
        break missingId;
      }

      id = R.id.orderlist_line7_3;
      ImageView orderlistLine73 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine73 == null) {
        break missingId;
      }

      id = R.id.orderlist_line7_4;
      ImageView orderlistLine74 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine74 == null) {
        break missingId;
      }

      id = R.id.orderlist_line8_1;
      TextView orderlistLine81 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine81 == null) {
        break missingId;
      }

      id = R.id.orderlist_line8_2;
      TextView orderlistLine82 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine82 == null) {
        break missingId;
      }

      id = R.id.orderlist_line8_3;
      ImageView orderlistLine83 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine83 == null) {
        break missingId;
      }

      id = R.id.orderlist_line8_4;
      ImageView orderlistLine84 = ViewBindings.findChildViewById(rootView, id);
      if (orderlistLine84 == null) {
        break missingId;
      }

      id = R.id.page_info;
      TextView pageInfo = ViewBindings.findChildViewById(rootView, id);
      if (pageInfo == null) {
        break missingId;
      }

      // The root is used here instead of a lookup, so this step has no null check and cannot break
      // out. The cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout selectPop = (RelativeLayout) rootView;

      id = R.id.shuffle;
      TextView shuffle = ViewBindings.findChildViewById(rootView, id);
      if (shuffle == null) {
        break missingId;
      }

      id = R.id.songInfo1;
      LinearLayout songInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (songInfo1 == null) {
        break missingId;
      }

      id = R.id.songInfo2;
      LinearLayout songInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (songInfo2 == null) {
        break missingId;
      }

      id = R.id.songInfo3;
      LinearLayout songInfo3 = ViewBindings.findChildViewById(rootView, id);
      if (songInfo3 == null) {
        break missingId;
      }

      id = R.id.songInfo4;
      LinearLayout songInfo4 = ViewBindings.findChildViewById(rootView, id);
      if (songInfo4 == null) {
        break missingId;
      }

      id = R.id.songInfo5;
      LinearLayout songInfo5 = ViewBindings.findChildViewById(rootView, id);
      if (songInfo5 == null) {
        break missingId;
      }

      id = R.id.songInfo6;
      LinearLayout songInfo6 = ViewBindings.findChildViewById(rootView, id);
      if (songInfo6 == null) {
        break missingId;
      }

      id = R.id.songInfo7;
      LinearLayout songInfo7 = ViewBindings.findChildViewById(rootView, id);
      if (songInfo7 == null) {
        break missingId;
      }

      id = R.id.songInfo8;
      LinearLayout songInfo8 = ViewBindings.findChildViewById(rootView, id);
      if (songInfo8 == null) {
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

      // Reached only when no break ran, so every argument is non-null. The root is cast again for
      // the rootView field, giving the same object as selectPop.
      return new OrderlistDialogBinding((RelativeLayout) rootView, dialogExit, dialogPgDn,
          dialogPgUp, listFrameLayout, listLayout, orderlistLine11, orderlistLine12,
          orderlistLine13, orderlistLine14, orderlistLine21, orderlistLine22, orderlistLine23,
          orderlistLine24, orderlistLine31, orderlistLine32, orderlistLine33, orderlistLine34,
          orderlistLine41, orderlistLine42, orderlistLine43, orderlistLine44, orderlistLine51,
          orderlistLine52, orderlistLine53, orderlistLine54, orderlistLine61, orderlistLine62,
          orderlistLine63, orderlistLine64, orderlistLine71, orderlistLine72, orderlistLine73,
          orderlistLine74, orderlistLine81, orderlistLine82, orderlistLine83, orderlistLine84,
          pageInfo, selectPop, shuffle, songInfo1, songInfo2, songInfo3, songInfo4, songInfo5,
          songInfo6, songInfo7, songInfo8, tvOrderlistPlayed, tvOrderlistSelected);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full resource name
    // (package, type and entry), so the message identifies the view rather than showing a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported. For example, with both page_info and
    // shuffle absent, the message names page_info, because its check comes first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
