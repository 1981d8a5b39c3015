/*
 * Binds the layout_item5 resource to typed references for its root RelativeLayout and three
 * parallel sets of eight child views: LinearLayouts, ShapeableImageViews and TextViews, matched by
 * the numeric suffix of their ids. Callers either use inflate to build the view tree and bind it
 * in one step, or call bind alone when the tree already exists. Both paths end in bind, which
 * resolves every id before the constructor runs, so a constructed instance holds all twenty-four
 * children. A layout missing any of them throws instead of producing a partly filled binding.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * The constructor is private, so an instance can only come from bind. The object holds view
 * references and keeps no other state.
 */
public final class LayoutItem5Binding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with its concrete
   * RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is slot 1 of eight. The Layout, Photo and Text fields that share a digit come from ids
   * ending in that same digit, such as category_content_layout_1, category_content_photo_1 and
   * category_content_text_1.
   */
  @NonNull
  public final LinearLayout categoryContentLayout1;

  @NonNull
  public final LinearLayout categoryContentLayout2;

  @NonNull
  public final LinearLayout categoryContentLayout3;

  @NonNull
  public final LinearLayout categoryContentLayout4;

  @NonNull
  public final LinearLayout categoryContentLayout5;

  @NonNull
  public final LinearLayout categoryContentLayout6;

  @NonNull
  public final LinearLayout categoryContentLayout7;

  @NonNull
  public final LinearLayout categoryContentLayout8;

  /**
   * Photo slots 1 to 8 are typed as ShapeableImageView, so bind expects that view class at each
   * category_content_photo id.
   */
  @NonNull
  public final ShapeableImageView categoryContentPhoto1;

  @NonNull
  public final ShapeableImageView categoryContentPhoto2;

  @NonNull
  public final ShapeableImageView categoryContentPhoto3;

  @NonNull
  public final ShapeableImageView categoryContentPhoto4;

  @NonNull
  public final ShapeableImageView categoryContentPhoto5;

  @NonNull
  public final ShapeableImageView categoryContentPhoto6;

  @NonNull
  public final ShapeableImageView categoryContentPhoto7;

  @NonNull
  public final ShapeableImageView categoryContentPhoto8;

  /**
   * Text slots 1 to 8 hold the views found under category_content_text_1 through
   * category_content_text_8.
   */
  @NonNull
  public final TextView categoryContentText1;

  @NonNull
  public final TextView categoryContentText2;

  @NonNull
  public final TextView categoryContentText3;

  @NonNull
  public final TextView categoryContentText4;

  @NonNull
  public final TextView categoryContentText5;

  @NonNull
  public final TextView categoryContentText6;

  @NonNull
  public final TextView categoryContentText7;

  @NonNull
  public final TextView categoryContentText8;

  /**
   * Arguments arrive as eight layouts, then eight photos, then eight texts. Each run shares one
   * type, so swapping two of them still compiles but wires the wrong view to a field; the order
   * here must match the call in bind.
   */
  private LayoutItem5Binding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout categoryContentLayout1, @NonNull LinearLayout categoryContentLayout2,
      @NonNull LinearLayout categoryContentLayout3, @NonNull LinearLayout categoryContentLayout4,
      @NonNull LinearLayout categoryContentLayout5, @NonNull LinearLayout categoryContentLayout6,
      @NonNull LinearLayout categoryContentLayout7, @NonNull LinearLayout categoryContentLayout8,
      @NonNull ShapeableImageView categoryContentPhoto1,
      @NonNull ShapeableImageView categoryContentPhoto2,
      @NonNull ShapeableImageView categoryContentPhoto3,
      @NonNull ShapeableImageView categoryContentPhoto4,
      @NonNull ShapeableImageView categoryContentPhoto5,
      @NonNull ShapeableImageView categoryContentPhoto6,
      @NonNull ShapeableImageView categoryContentPhoto7,
      @NonNull ShapeableImageView categoryContentPhoto8, @NonNull TextView categoryContentText1,
      @NonNull TextView categoryContentText2, @NonNull TextView categoryContentText3,
      @NonNull TextView categoryContentText4, @NonNull TextView categoryContentText5,
      @NonNull TextView categoryContentText6, @NonNull TextView categoryContentText7,
      @NonNull TextView categoryContentText8) {
    this.rootView = rootView;
    this.categoryContentLayout1 = categoryContentLayout1;
    this.categoryContentLayout2 = categoryContentLayout2;
    this.categoryContentLayout3 = categoryContentLayout3;
    this.categoryContentLayout4 = categoryContentLayout4;
    this.categoryContentLayout5 = categoryContentLayout5;
    this.categoryContentLayout6 = categoryContentLayout6;
    this.categoryContentLayout7 = categoryContentLayout7;
    this.categoryContentLayout8 = categoryContentLayout8;
    this.categoryContentPhoto1 = categoryContentPhoto1;
    this.categoryContentPhoto2 = categoryContentPhoto2;
    this.categoryContentPhoto3 = categoryContentPhoto3;
    this.categoryContentPhoto4 = categoryContentPhoto4;
    this.categoryContentPhoto5 = categoryContentPhoto5;
    this.categoryContentPhoto6 = categoryContentPhoto6;
    this.categoryContentPhoto7 = categoryContentPhoto7;
    this.categoryContentPhoto8 = categoryContentPhoto8;
    this.categoryContentText1 = categoryContentText1;
    this.categoryContentText2 = categoryContentText2;
    this.categoryContentText3 = categoryContentText3;
    this.categoryContentText4 = categoryContentText4;
    this.categoryContentText5 = categoryContentText5;
    this.categoryContentText6 = categoryContentText6;
    this.categoryContentText7 = categoryContentText7;
    this.categoryContentText8 = categoryContentText8;
  }

  /**
   * Returns the same RelativeLayout that bind received, which is the view a caller places into its
   * own hierarchy.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the returned root has no
   * parent and no layout parameters taken from one.
   */
  @NonNull
  public static LayoutItem5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItem5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, so it never attaches the view. The parent, if given,
    // only supplies layout parameters, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_item5, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Freshly inflated trees and existing trees go through the same lookup, so both fail the same
    // way on a missing id.
    return bind(root);
  }

  /**
   * Looks up all twenty-four children under rootView in a fixed order, then casts rootView to
   * RelativeLayout. If a root of another view class is passed and all lookups succeed, the cast
   * throws ClassCastException.
   */
  @NonNull
  public static LayoutItem5Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Each id is assigned before its lookup, not after, which lets the code after the block know
    // which lookup failed. Moving an assignment below its null check would report the previous id
    // instead.
    missingId: {
      // Layouts are checked first, then photos, then texts, and the first null ends the search. If
      // category_content_photo_3 and category_content_text_1 are both absent, only photo_3 is
      // reported, because photos come before texts.
      id = R.id.category_content_layout_1;
      LinearLayout categoryContentLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (categoryContentLayout1 == null) {
        break missingId;
      }

      id = R.id.category_content_layout_2;
      LinearLayout categoryContentLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (categoryContentLayout2 == null) {
        break missingId;
      }

      id = R.id.category_content_layout_3;
      LinearLayout categoryContentLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (categoryContentLayout3 == null) {
        break missingId;
      }

      id = R.id.category_content_layout_4;
      LinearLayout categoryContentLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (categoryContentLayout4 == null) {
        break missingId;
      }

      id = R.id.category_content_layout_5;
      LinearLayout categoryContentLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (categoryContentLayout5 == null) {
        break missingId;
      }

      id = R.id.category_content_layout_6;
      LinearLayout categoryContentLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (categoryContentLayout6 == null) {
        break missingId;
      }

      id = R.id.category_content_layout_7;
      LinearLayout categoryContentLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (categoryContentLayout7 == null) {
        break missingId;
      }

      id = R.id.category_content_layout_8;
      LinearLayout categoryContentLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (categoryContentLayout8 == null) {
        break missingId;
      }

      id = R.id.category_content_photo_1;
      ShapeableImageView categoryContentPhoto1 = ViewBindings.findChildViewById(rootView, id);
      if (categoryContentPhoto1 == null) {
        break missingId;
      }

      id = R.id.category_content_photo_2;
      ShapeableImageView categoryContentPhoto2 = ViewBindings.findChildViewById(rootView, id);
      if (categoryContentPhoto2 == null) {
        break missingId;
      }

      id = R.id.category_content_photo_3;
      ShapeableImageView categoryContentPhoto3 = ViewBindings.findChildViewById(rootView, id);
      if (categoryContentPhoto3 == null) {
        break missingId;
      }

      id = R.id.category_content_photo_4;
      ShapeableImageView categoryContentPhoto4 = ViewBindings.findChildViewById(rootView, id);
      if (categoryContentPhoto4 == null) {
        break missingId;
      }

      id = R.id.category_content_photo_5;
      ShapeableImageView categoryContentPhoto5 = ViewBindings.findChildViewById(rootView, id);
      if (categoryContentPhoto5 == null) {
        break missingId;
      }

      id = R.id.category_content_photo_6;
      ShapeableImageView categoryContentPhoto6 = ViewBindings.findChildViewById(rootView, id);
      if (categoryContentPhoto6 == null) {
        break missingId;
      }

      id = R.id.category_content_photo_7;
      ShapeableImageView categoryContentPhoto7 = ViewBindings.findChildViewById(rootView, id);
      if (categoryContentPhoto7 == null) {
        break missingId;
      }

      id = R.id.category_content_photo_8;
      ShapeableImageView categoryContentPhoto8 = ViewBindings.findChildViewById(rootView, id);
      if (categoryContentPhoto8 == null) {
        break missingId;
      }

      id = R.id.category_content_text_1;
      TextView categoryContentText1 = ViewBindings.findChildViewById(rootView, id);
      if (categoryContentText1 == null) {
        break missingId;
      }

      id = R.id.category_content_text_2;
      TextView categoryContentText2 = ViewBindings.findChildViewById(rootView, id);
      if (categoryContentText2 == null) {
        break missingId;
      }

      id = R.id.category_content_text_3;
      TextView categoryContentText3 = ViewBindings.findChildViewById(rootView, id);
      if (categoryContentText3 == null) {
        break missingId;
      }

      id = R.id.category_content_text_4;
      TextView categoryContentText4 = ViewBindings.findChildViewById(rootView, id);
      if (categoryContentText4 == null) {
        break missingId;
      }

      id = R.id.category_content_text_5;
      TextView categoryContentText5 = ViewBindings.findChildViewById(rootView, id);
      if (categoryContentText5 == null) {
        break missingId;
      }

      id = R.id.category_content_text_6;
      TextView categoryContentText6 = ViewBindings.findChildViewById(rootView, id);
      if (categoryContentText6 == null) {
        break missingId;
      }

      id = R.id.category_content_text_7;
      TextView categoryContentText7 = ViewBindings.findChildViewById(rootView, id);
      if (categoryContentText7 == null) {
        break missingId;
      }

      id = R.id.category_content_text_8;
      TextView categoryContentText8 = ViewBindings.findChildViewById(rootView, id);
      if (categoryContentText8 == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups returned views.
      return new LayoutItem5Binding((RelativeLayout) rootView, categoryContentLayout1,
          categoryContentLayout2, categoryContentLayout3, categoryContentLayout4,
          categoryContentLayout5, categoryContentLayout6, categoryContentLayout7,
          categoryContentLayout8, categoryContentPhoto1, categoryContentPhoto2,
          categoryContentPhoto3, categoryContentPhoto4, categoryContentPhoto5,
          categoryContentPhoto6, categoryContentPhoto7, categoryContentPhoto8, categoryContentText1,
          categoryContentText2, categoryContentText3, categoryContentText4, categoryContentText5,
          categoryContentText6, categoryContentText7, categoryContentText8);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException whose message ends with that resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
