/*
 * Wraps one inflated view tree that holds ten numbered slots, each made of a RelativeLayout
 * container, a ShapeableImageView, a TextView and a plain ImageView, and exposes all forty views
 * as final fields. Callers either inflate the layout through one of the two inflate methods or
 * pass an already inflated tree to bind; both paths end in bind, which finds every view and hands
 * them to the private constructor. If any of the forty ids is absent from the tree, bind throws
 * instead of returning a partly filled object, so a caller holding an instance can use every field
 * without null checks. Nothing is set after construction, and the class keeps no shared or static
 * state.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.altevia.karaoke.R;

/**
 * Holds direct references to the views of one layout instance so callers avoid repeated id
 * lookups; an instance is only obtainable through inflate or bind because the constructor is
 * private.
 */
public final class LayoutItem2Binding implements ViewBinding {
  /**
   * The outermost view of the inflated tree, returned by getRoot; bind casts to LinearLayout, so
   * the layout's root must be that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The ten ShapeableImageView fields follow the same pattern; each is found under its own id in
   * bind and is never null once the object exists.
   */
  @NonNull
  public final ShapeableImageView itemSearchSingerIbPhoto1;

  /**
   * Slot 10 sits right after slot 1 here and in every group, because the members are ordered by
   * text rather than by number; the constructor parameters and the arguments in bind use the same
   * order.
   */
  @NonNull
  public final ShapeableImageView itemSearchSingerIbPhoto10;

  @NonNull
  public final ShapeableImageView itemSearchSingerIbPhoto2;

  @NonNull
  public final ShapeableImageView itemSearchSingerIbPhoto3;

  @NonNull
  public final ShapeableImageView itemSearchSingerIbPhoto4;

  @NonNull
  public final ShapeableImageView itemSearchSingerIbPhoto5;

  @NonNull
  public final ShapeableImageView itemSearchSingerIbPhoto6;

  @NonNull
  public final ShapeableImageView itemSearchSingerIbPhoto7;

  @NonNull
  public final ShapeableImageView itemSearchSingerIbPhoto8;

  @NonNull
  public final ShapeableImageView itemSearchSingerIbPhoto9;

  /**
   * Ten TextView fields, one per slot, found by id in bind after all the ShapeableImageView
   * lookups succeed.
   */
  @NonNull
  public final TextView itemSearchSingerTextName1;

  @NonNull
  public final TextView itemSearchSingerTextName10;

  @NonNull
  public final TextView itemSearchSingerTextName2;

  @NonNull
  public final TextView itemSearchSingerTextName3;

  @NonNull
  public final TextView itemSearchSingerTextName4;

  @NonNull
  public final TextView itemSearchSingerTextName5;

  @NonNull
  public final TextView itemSearchSingerTextName6;

  @NonNull
  public final TextView itemSearchSingerTextName7;

  @NonNull
  public final TextView itemSearchSingerTextName8;

  @NonNull
  public final TextView itemSearchSingerTextName9;

  /**
   * Ten RelativeLayout fields, one per slot; they are looked up like the others, so an id present
   * in the tree but on a view of a different type fails at the assignment in bind rather than
   * here.
   */
  @NonNull
  public final RelativeLayout listItemId1;

  @NonNull
  public final RelativeLayout listItemId10;

  @NonNull
  public final RelativeLayout listItemId2;

  @NonNull
  public final RelativeLayout listItemId3;

  @NonNull
  public final RelativeLayout listItemId4;

  @NonNull
  public final RelativeLayout listItemId5;

  @NonNull
  public final RelativeLayout listItemId6;

  @NonNull
  public final RelativeLayout listItemId7;

  @NonNull
  public final RelativeLayout listItemId8;

  @NonNull
  public final RelativeLayout listItemId9;

  /**
   * Ten plain ImageView fields, one per slot, checked last in bind; a missing one is reported only
   * after the other thirty lookups succeeded.
   */
  @NonNull
  public final ImageView singerBg1;

  @NonNull
  public final ImageView singerBg10;

  @NonNull
  public final ImageView singerBg2;

  @NonNull
  public final ImageView singerBg3;

  @NonNull
  public final ImageView singerBg4;

  @NonNull
  public final ImageView singerBg5;

  @NonNull
  public final ImageView singerBg6;

  @NonNull
  public final ImageView singerBg7;

  @NonNull
  public final ImageView singerBg8;

  @NonNull
  public final ImageView singerBg9;

  /**
   * Takes forty-one views and only stores them; since every parameter in a group has the same
   * type, the compiler cannot catch two swapped arguments, so the argument list in bind must match
   * this order exactly or slots would be wired to the wrong views.
   */
  private LayoutItem2Binding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView itemSearchSingerIbPhoto1,
      @NonNull ShapeableImageView itemSearchSingerIbPhoto10,
      @NonNull ShapeableImageView itemSearchSingerIbPhoto2,
      @NonNull ShapeableImageView itemSearchSingerIbPhoto3,
      @NonNull ShapeableImageView itemSearchSingerIbPhoto4,
      @NonNull ShapeableImageView itemSearchSingerIbPhoto5,
      @NonNull ShapeableImageView itemSearchSingerIbPhoto6,
      @NonNull ShapeableImageView itemSearchSingerIbPhoto7,
      @NonNull ShapeableImageView itemSearchSingerIbPhoto8,
      @NonNull ShapeableImageView itemSearchSingerIbPhoto9,
      @NonNull TextView itemSearchSingerTextName1, @NonNull TextView itemSearchSingerTextName10,
      @NonNull TextView itemSearchSingerTextName2, @NonNull TextView itemSearchSingerTextName3,
      @NonNull TextView itemSearchSingerTextName4, @NonNull TextView itemSearchSingerTextName5,
      @NonNull TextView itemSearchSingerTextName6, @NonNull TextView itemSearchSingerTextName7,
      @NonNull TextView itemSearchSingerTextName8, @NonNull TextView itemSearchSingerTextName9,
      @NonNull RelativeLayout listItemId1, @NonNull RelativeLayout listItemId10,
      @NonNull RelativeLayout listItemId2, @NonNull RelativeLayout listItemId3,
      @NonNull RelativeLayout listItemId4, @NonNull RelativeLayout listItemId5,
      @NonNull RelativeLayout listItemId6, @NonNull RelativeLayout listItemId7,
      @NonNull RelativeLayout listItemId8, @NonNull RelativeLayout listItemId9,
      @NonNull ImageView singerBg1, @NonNull ImageView singerBg10, @NonNull ImageView singerBg2,
      @NonNull ImageView singerBg3, @NonNull ImageView singerBg4, @NonNull ImageView singerBg5,
      @NonNull ImageView singerBg6, @NonNull ImageView singerBg7, @NonNull ImageView singerBg8,
      @NonNull ImageView singerBg9) {
    // No null checks here; the non-null guarantee comes entirely from bind returning early via its
    // labeled block when any lookup fails.
    this.rootView = rootView;
    this.itemSearchSingerIbPhoto1 = itemSearchSingerIbPhoto1;
    this.itemSearchSingerIbPhoto10 = itemSearchSingerIbPhoto10;
    this.itemSearchSingerIbPhoto2 = itemSearchSingerIbPhoto2;
    this.itemSearchSingerIbPhoto3 = itemSearchSingerIbPhoto3;
    this.itemSearchSingerIbPhoto4 = itemSearchSingerIbPhoto4;
    this.itemSearchSingerIbPhoto5 = itemSearchSingerIbPhoto5;
    this.itemSearchSingerIbPhoto6 = itemSearchSingerIbPhoto6;
    this.itemSearchSingerIbPhoto7 = itemSearchSingerIbPhoto7;
    this.itemSearchSingerIbPhoto8 = itemSearchSingerIbPhoto8;
    this.itemSearchSingerIbPhoto9 = itemSearchSingerIbPhoto9;
    this.itemSearchSingerTextName1 = itemSearchSingerTextName1;
    this.itemSearchSingerTextName10 = itemSearchSingerTextName10;
    this.itemSearchSingerTextName2 = itemSearchSingerTextName2;
    this.itemSearchSingerTextName3 = itemSearchSingerTextName3;
    this.itemSearchSingerTextName4 = itemSearchSingerTextName4;
    this.itemSearchSingerTextName5 = itemSearchSingerTextName5;
    this.itemSearchSingerTextName6 = itemSearchSingerTextName6;
    this.itemSearchSingerTextName7 = itemSearchSingerTextName7;
    this.itemSearchSingerTextName8 = itemSearchSingerTextName8;
    this.itemSearchSingerTextName9 = itemSearchSingerTextName9;
    this.listItemId1 = listItemId1;
    this.listItemId10 = listItemId10;
    this.listItemId2 = listItemId2;
    this.listItemId3 = listItemId3;
    this.listItemId4 = listItemId4;
    this.listItemId5 = listItemId5;
    this.listItemId6 = listItemId6;
    this.listItemId7 = listItemId7;
    this.listItemId8 = listItemId8;
    this.listItemId9 = listItemId9;
    this.singerBg1 = singerBg1;
    this.singerBg10 = singerBg10;
    this.singerBg2 = singerBg2;
    this.singerBg3 = singerBg3;
    this.singerBg4 = singerBg4;
    this.singerBg5 = singerBg5;
    this.singerBg6 = singerBg6;
    this.singerBg7 = singerBg7;
    this.singerBg8 = singerBg8;
    this.singerBg9 = singerBg9;
  }

  /**
   * Satisfies the ViewBinding contract, narrowing the return type to LinearLayout so callers need
   * no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItem2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflater has no parent to build layout params from, so the
    // root's own layout attributes are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the view is added with
   * parent.addView and a null parent would throw a NullPointerException there.
   */
  @NonNull
  public static LayoutItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because with attach set it would return the
    // parent instead of the inflated root; attaching by hand below keeps root pointing at the
    // layout's own top view, which bind needs.
    View root = inflater.inflate(R.layout.layout_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths funnel into bind, so the missing-view check applies equally to freshly
    // inflated and externally supplied trees.
    return bind(root);
  }

  /**
   * Searches the given tree for forty ids in a fixed order and stops at the first one that is
   * missing; only the first failure is ever reported even if several views are absent.
   */
  @NonNull
  public static LayoutItem2Binding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The labeled block lets each failed lookup break straight to the code after the block,
    // skipping the return; falling out of the block is only possible through a break, so reaching
    // the throw always means a view was missing.
    missingId: {
      // Example: if the photo1 view exists but the photo10 view does not, id ends up holding the
      // photo10 id when the break fires, and that is the name put into the exception.
      id = R.id.item_search_singer_ib_photo1;
      // The generic return of findChildViewById is assigned to a typed local, so a view found
      // under this id with an unrelated type raises a ClassCastException at this point rather than
      // producing null.
      ShapeableImageView itemSearchSingerIbPhoto1 = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchSingerIbPhoto1 == null) {
        break missingId;
      }

      id = R.id.item_search_singer_ib_photo10;
      ShapeableImageView itemSearchSingerIbPhoto10 = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchSingerIbPhoto10 == null) {
        break missingId;
      }

      id = R.id.item_search_singer_ib_photo2;
      ShapeableImageView itemSearchSingerIbPhoto2 = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchSingerIbPhoto2 == null) {
        break missingId;
      }

      id = R.id.item_search_singer_ib_photo3;
      ShapeableImageView itemSearchSingerIbPhoto3 = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchSingerIbPhoto3 == null) {
        break missingId;
      }

      id = R.id.item_search_singer_ib_photo4;
      ShapeableImageView itemSearchSingerIbPhoto4 = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchSingerIbPhoto4 == null) {
        break missingId;
      }

      id = R.id.item_search_singer_ib_photo5;
      ShapeableImageView itemSearchSingerIbPhoto5 = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchSingerIbPhoto5 == null) {
        break missingId;
      }

      id = R.id.item_search_singer_ib_photo6;
      ShapeableImageView itemSearchSingerIbPhoto6 = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchSingerIbPhoto6 == null) {
        break missingId;
      }

      id = R.id.item_search_singer_ib_photo7;
      ShapeableImageView itemSearchSingerIbPhoto7 = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchSingerIbPhoto7 == null) {
        break missingId;
      }

      id = R.id.item_search_singer_ib_photo8;
      ShapeableImageView itemSearchSingerIbPhoto8 = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchSingerIbPhoto8 == null) {
        break missingId;
      }

      id = R.id.item_search_singer_ib_photo9;
      ShapeableImageView itemSearchSingerIbPhoto9 = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchSingerIbPhoto9 == null) {
        break missingId;
      }

      // TextView lookups begin only after all ten ShapeableImageView lookups have succeeded, so a
      // tree missing views of both kinds reports the image view first.
      id = R.id.item_search_singer_text_name1;
      TextView itemSearchSingerTextName1 = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchSingerTextName1 == null) {
        break missingId;
      }

      id = R.id.item_search_singer_text_name10;
      TextView itemSearchSingerTextName10 = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchSingerTextName10 == null) {
        break missingId;
      }

      id = R.id.item_search_singer_text_name2;
      TextView itemSearchSingerTextName2 = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchSingerTextName2 == null) {
        break missingId;
      }

      id = R.id.item_search_singer_text_name3;
      TextView itemSearchSingerTextName3 = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchSingerTextName3 == null) {
        break missingId;
      }

      id = R.id.item_search_singer_text_name4;
      TextView itemSearchSingerTextName4 = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchSingerTextName4 == null) {
        break missingId;
      }

      id = R.id.item_search_singer_text_name5;
      TextView itemSearchSingerTextName5 = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchSingerTextName5 == null) {
        break missingId;
      }

      id = R.id.item_search_singer_text_name6;
      TextView itemSearchSingerTextName6 = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchSingerTextName6 == null) {
        break missingId;
      }

      id = R.id.item_search_singer_text_name7;
      TextView itemSearchSingerTextName7 = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchSingerTextName7 == null) {
        break missingId;
      }

      id = R.id.item_search_singer_text_name8;
      TextView itemSearchSingerTextName8 = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchSingerTextName8 == null) {
        break missingId;
      }

      id = R.id.item_search_singer_text_name9;
      TextView itemSearchSingerTextName9 = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchSingerTextName9 == null) {
        break missingId;
      }

      // RelativeLayout lookups come third; the same first-failure rule applies, with slot 10
      // checked right after slot 1.
      id = R.id.list_item_id1;
      RelativeLayout listItemId1 = ViewBindings.findChildViewById(rootView, id);
      if (listItemId1 == null) {
        break missingId;
      }

      id = R.id.list_item_id10;
      RelativeLayout listItemId10 = ViewBindings.findChildViewById(rootView, id);
      if (listItemId10 == null) {
        break missingId;
      }

      id = R.id.list_item_id2;
      RelativeLayout listItemId2 = ViewBindings.findChildViewById(rootView, id);
      if (listItemId2 == null) {
        break missingId;
      }

      id = R.id.list_item_id3;
      RelativeLayout listItemId3 = ViewBindings.findChildViewById(rootView, id);
      if (listItemId3 == null) {
        break missingId;
      }

      id = R.id.list_item_id4;
      RelativeLayout listItemId4 = ViewBindings.findChildViewById(rootView, id);
      if (listItemId4 == null) {
        break missingId;
      }

      id = R.id.list_item_id5;
      RelativeLayout listItemId5 = ViewBindings.findChildViewById(rootView, id);
      if (listItemId5 == null) {
        break missingId;
      }

      id = R.id.list_item_id6;
      RelativeLayout listItemId6 = ViewBindings.findChildViewById(rootView, id);
      if (listItemId6 == null) {
        break missingId;
      }

      id = R.id.list_item_id7;
      RelativeLayout listItemId7 = ViewBindings.findChildViewById(rootView, id);
      if (listItemId7 == null) {
        break missingId;
      }

      id = R.id.list_item_id8;
      RelativeLayout listItemId8 = ViewBindings.findChildViewById(rootView, id);
      if (listItemId8 == null) {
        break missingId;
      }

      id = R.id.list_item_id9;
      RelativeLayout listItemId9 = ViewBindings.findChildViewById(rootView, id);
      if (listItemId9 == null) {
        break missingId;
      }

      // The ImageView ids follow a different spelling pattern from the other groups; they are used
      // exactly as declared in the resource class, and any rename there must be mirrored here.
      id = R.id.singer_bg_1;
      ImageView singerBg1 = ViewBindings.findChildViewById(rootView, id);
      if (singerBg1 == null) {
        break missingId;
      }

      id = R.id.singer_bg_10;
      ImageView singerBg10 = ViewBindings.findChildViewById(rootView, id);
      if (singerBg10 == null) {
        break missingId;
      }

      id = R.id.singer_bg_2;
      ImageView singerBg2 = ViewBindings.findChildViewById(rootView, id);
      if (singerBg2 == null) {
        break missingId;
      }

      id = R.id.singer_bg_3;
      ImageView singerBg3 = ViewBindings.findChildViewById(rootView, id);
      if (singerBg3 == null) {
        break missingId;
      }

      id = R.id.singer_bg_4;
      ImageView singerBg4 = ViewBindings.findChildViewById(rootView, id);
      if (singerBg4 == null) {
        break missingId;
      }

      id = R.id.singer_bg_5;
      ImageView singerBg5 = ViewBindings.findChildViewById(rootView, id);
      if (singerBg5 == null) {
        break missingId;
      }

      id = R.id.singer_bg_6;
      ImageView singerBg6 = ViewBindings.findChildViewById(rootView, id);
      if (singerBg6 == null) {
        break missingId;
      }

      id = R.id.singer_bg_7;
      ImageView singerBg7 = ViewBindings.findChildViewById(rootView, id);
      if (singerBg7 == null) {
        break missingId;
      }

      id = R.id.singer_bg_8;
      ImageView singerBg8 = ViewBindings.findChildViewById(rootView, id);
      if (singerBg8 == null) {
        break missingId;
      }

      id = R.id.singer_bg_9;
      ImageView singerBg9 = ViewBindings.findChildViewById(rootView, id);
      if (singerBg9 == null) {
        break missingId;
      }

      // Reached only when all forty lookups returned non-null views; the cast to LinearLayout
      // throws a ClassCastException if the supplied root is a different view type, even though
      // every child was found.
      return new LayoutItem2Binding((LinearLayout) rootView, itemSearchSingerIbPhoto1,
          itemSearchSingerIbPhoto10, itemSearchSingerIbPhoto2, itemSearchSingerIbPhoto3,
          itemSearchSingerIbPhoto4, itemSearchSingerIbPhoto5, itemSearchSingerIbPhoto6,
          itemSearchSingerIbPhoto7, itemSearchSingerIbPhoto8, itemSearchSingerIbPhoto9,
          itemSearchSingerTextName1, itemSearchSingerTextName10, itemSearchSingerTextName2,
          itemSearchSingerTextName3, itemSearchSingerTextName4, itemSearchSingerTextName5,
          itemSearchSingerTextName6, itemSearchSingerTextName7, itemSearchSingerTextName8,
          itemSearchSingerTextName9, listItemId1, listItemId10, listItemId2, listItemId3,
          listItemId4, listItemId5, listItemId6, listItemId7, listItemId8, listItemId9, singerBg1,
          singerBg10, singerBg2, singerBg3, singerBg4, singerBg5, singerBg6, singerBg7, singerBg8,
          singerBg9);
    }
    // id still holds the value assigned just before the failing lookup, so getResourceName turns
    // it into the resource's full name for the message rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers never receive a
    // partially bound object; the message text combines a fixed prefix with the resolved resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
