/*
 * Wraps the inflated general_singer_adapter_layout resource, whose root must be a LinearLayout,
 * and exposes 32 of its descendant views as public final fields: eight each of ShapeableImageView,
 * TextView, RelativeLayout and ImageView, numbered 1 to 8. Both inflate overloads end in bind.
 * bind looks up every field's view by resource id and either builds the object through the private
 * constructor or throws, naming the first id it could not find. Every field is assigned once in
 * the constructor, so a binding never holds a partial set of views, and callers reach the root
 * through getRoot.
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

@SuppressWarnings({"NullableProblems", "Nullable"})
public final class GeneralSingerAdapterLayoutBinding implements ViewBinding {
  // The inflated layout root, kept private and handed out only through getRoot; it is typed as
  // LinearLayout because bind casts the passed view to that type.
  @NonNull
  private final LinearLayout rootView;

  // First of the eight ShapeableImageViews; bind looks these up first, in number order, so a
  // missing one is reported before any TextView or layout problem.
  @NonNull
  public final ShapeableImageView itemSearchSingerIbPhoto1;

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

  // The eight TextViews, numbered 1 to 8, are checked in bind right after all eight
  // ShapeableImageViews have been found.
  @NonNull
  public final TextView itemSearchSingerTextName1;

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

  // The eight RelativeLayouts are third in bind's lookup order, under ids with the list_item_id
  // prefix.
  @NonNull
  public final RelativeLayout listItemId1;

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

  // The eight ImageViews are checked last in bind; their ids carry an underscore before the digit
  // (singer_bg_1) while the other three groups do not, and the ids used in bind must match that
  // spelling.
  @NonNull
  public final ImageView singerBg1;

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

  // Private, so bind is the only caller and every argument is a view it has already found under
  // the root; the constructor does no checks of its own and only stores the references.
  private GeneralSingerAdapterLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView itemSearchSingerIbPhoto1,
      @NonNull ShapeableImageView itemSearchSingerIbPhoto2,
      @NonNull ShapeableImageView itemSearchSingerIbPhoto3,
      @NonNull ShapeableImageView itemSearchSingerIbPhoto4,
      @NonNull ShapeableImageView itemSearchSingerIbPhoto5,
      @NonNull ShapeableImageView itemSearchSingerIbPhoto6,
      @NonNull ShapeableImageView itemSearchSingerIbPhoto7,
      @NonNull ShapeableImageView itemSearchSingerIbPhoto8,
      @NonNull TextView itemSearchSingerTextName1, @NonNull TextView itemSearchSingerTextName2,
      @NonNull TextView itemSearchSingerTextName3, @NonNull TextView itemSearchSingerTextName4,
      @NonNull TextView itemSearchSingerTextName5, @NonNull TextView itemSearchSingerTextName6,
      @NonNull TextView itemSearchSingerTextName7, @NonNull TextView itemSearchSingerTextName8,
      @NonNull RelativeLayout listItemId1, @NonNull RelativeLayout listItemId2,
      @NonNull RelativeLayout listItemId3, @NonNull RelativeLayout listItemId4,
      @NonNull RelativeLayout listItemId5, @NonNull RelativeLayout listItemId6,
      @NonNull RelativeLayout listItemId7, @NonNull RelativeLayout listItemId8,
      @NonNull ImageView singerBg1, @NonNull ImageView singerBg2, @NonNull ImageView singerBg3,
      @NonNull ImageView singerBg4, @NonNull ImageView singerBg5, @NonNull ImageView singerBg6,
      @NonNull ImageView singerBg7, @NonNull ImageView singerBg8) {
    this.rootView = rootView;
    this.itemSearchSingerIbPhoto1 = itemSearchSingerIbPhoto1;
    this.itemSearchSingerIbPhoto2 = itemSearchSingerIbPhoto2;
    this.itemSearchSingerIbPhoto3 = itemSearchSingerIbPhoto3;
    this.itemSearchSingerIbPhoto4 = itemSearchSingerIbPhoto4;
    this.itemSearchSingerIbPhoto5 = itemSearchSingerIbPhoto5;
    this.itemSearchSingerIbPhoto6 = itemSearchSingerIbPhoto6;
    this.itemSearchSingerIbPhoto7 = itemSearchSingerIbPhoto7;
    this.itemSearchSingerIbPhoto8 = itemSearchSingerIbPhoto8;
    this.itemSearchSingerTextName1 = itemSearchSingerTextName1;
    this.itemSearchSingerTextName2 = itemSearchSingerTextName2;
    this.itemSearchSingerTextName3 = itemSearchSingerTextName3;
    this.itemSearchSingerTextName4 = itemSearchSingerTextName4;
    this.itemSearchSingerTextName5 = itemSearchSingerTextName5;
    this.itemSearchSingerTextName6 = itemSearchSingerTextName6;
    this.itemSearchSingerTextName7 = itemSearchSingerTextName7;
    this.itemSearchSingerTextName8 = itemSearchSingerTextName8;
    this.listItemId1 = listItemId1;
    this.listItemId2 = listItemId2;
    this.listItemId3 = listItemId3;
    this.listItemId4 = listItemId4;
    this.listItemId5 = listItemId5;
    this.listItemId6 = listItemId6;
    this.listItemId7 = listItemId7;
    this.listItemId8 = listItemId8;
    this.singerBg1 = singerBg1;
    this.singerBg2 = singerBg2;
    this.singerBg3 = singerBg3;
    this.singerBg4 = singerBg4;
    this.singerBg5 = singerBg5;
    this.singerBg6 = singerBg6;
    this.singerBg7 = singerBg7;
    this.singerBg8 = singerBg8;
  }

  // Returns the same view that was passed to bind, already cast to LinearLayout.
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  // For callers without a parent view; the root then gets no layout parameters from a parent.
  @NonNull
  public static GeneralSingerAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment; use the three-argument form when the eventual
    // parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralSingerAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false even when attachToParent is true: the parent is used only so the
    // inflater builds layout parameters for the root, and attaching is done in the next step. With
    // attachToParent true the parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.general_singer_adapter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing id throws here even though the root may already
    // sit inside the parent.
    return bind(root);
  }

  // Binds an already inflated view. rootView must contain all 32 ids and must be a LinearLayout.
  // Lookups run in field order (photos, names, list items, backgrounds) and stop at the first
  // miss.
  @NonNull
  public static GeneralSingerAdapterLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.item_search_singer_ib_photo1;
      // findChildViewById is generic, so the cast to the local's type happens at this assignment;
      // a view with the right id but another class fails here with ClassCastException, not at the
      // null check.
      ShapeableImageView itemSearchSingerIbPhoto1 = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchSingerIbPhoto1 == null) {
        break missingId;
      }

      // Each step sets id before its lookup, which is what lets the code after the block name the
      // view that failed.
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

      // Reaching this point means all eight ShapeableImageViews were found.
      id = R.id.item_search_singer_text_name1;
      TextView itemSearchSingerTextName1 = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchSingerTextName1 == null) {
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

      // A missing list_item_id is reported even if later singer_bg views are missing too, because
      // only the first miss is named.
      id = R.id.list_item_id1;
      RelativeLayout listItemId1 = ViewBindings.findChildViewById(rootView, id);
      if (listItemId1 == null) {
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

      id = R.id.singer_bg_1;
      ImageView singerBg1 = ViewBindings.findChildViewById(rootView, id);
      if (singerBg1 == null) {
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

      // When singer_bg_8 is found, control falls through to the constructor call instead of the
      // break.
      id = R.id.singer_bg_8;
      ImageView singerBg8 = ViewBindings.findChildViewById(rootView, id);
      if (singerBg8 == null) {
        break missingId;
      }

      // Reached only when all 32 lookups succeeded; the cast of rootView to LinearLayout happens
      // only here, so a wrong root type shows up after the child checks.
      return new GeneralSingerAdapterLayoutBinding((LinearLayout) rootView, itemSearchSingerIbPhoto1,
          itemSearchSingerIbPhoto2, itemSearchSingerIbPhoto3, itemSearchSingerIbPhoto4,
          itemSearchSingerIbPhoto5, itemSearchSingerIbPhoto6, itemSearchSingerIbPhoto7,
          itemSearchSingerIbPhoto8, itemSearchSingerTextName1, itemSearchSingerTextName2,
          itemSearchSingerTextName3, itemSearchSingerTextName4, itemSearchSingerTextName5,
          itemSearchSingerTextName6, itemSearchSingerTextName7, itemSearchSingerTextName8,
          listItemId1, listItemId2, listItemId3, listItemId4, listItemId5, listItemId6, listItemId7,
          listItemId8, singerBg1, singerBg2, singerBg3, singerBg4, singerBg5, singerBg6, singerBg7,
          singerBg8);
    }
    // Reached only via break, with id holding the value set just before the failed lookup.
    // getResourceName turns it into package:type/entry form, for example a name ending in
    // id/singer_bg_5 when that is the first view missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never gets a binding with absent views;
    // concat appends the resource name to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
