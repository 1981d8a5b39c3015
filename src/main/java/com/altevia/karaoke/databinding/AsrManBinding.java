/*
 * Holds typed references to the views of the asr_man layout so that callers avoid repeated id
 * lookups. An instance comes from inflate, which inflates the layout and passes its root to bind,
 * or from bind called directly on a view inflated elsewhere. bind finds each required child by id
 * in a fixed order and throws at the first one that is absent. Otherwise it passes every view it
 * found to the private constructor. Every field is final and non-null once built, and getRoot
 * returns the RelativeLayout that bind searched.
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

import com.altevia.karaoke.R;

/**
 * Implements ViewBinding so that generic code can reach the root through getRoot without knowing
 * this layout's own fields.
 */
public final class AsrManBinding implements ViewBinding {
  /**
   * The view bind was given, exposed only through getRoot; it is the same object that every lookup
   * in bind searched under.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout asrContextMain;

  @NonNull
  public final RelativeLayout asrGridLayout;

  @NonNull
  public final LinearLayout asrGridviewItem1;

  @NonNull
  public final LinearLayout asrGridviewItem2;

  @NonNull
  public final LinearLayout asrGridviewItem3;

  @NonNull
  public final LinearLayout asrGridviewItem4;

  @NonNull
  public final LinearLayout asrGridviewItem5;

  @NonNull
  public final LinearLayout asrGridviewItem6;

  @NonNull
  public final LinearLayout asrList;

  @NonNull
  public final TextView asrListNone;

  @NonNull
  public final ImageView asrSetTop;

  @NonNull
  public final TextView asrText;

  @NonNull
  public final TextView asrTextItem;

  @NonNull
  public final TextView asrTextPage;

  @NonNull
  public final TextView asrTopText;

  @NonNull
  public final RelativeLayout linearLayout1;

  /**
   * Private so that bind is the only way to build an instance, which means every argument has
   * already passed its null check before it gets here.
   */
  private AsrManBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout asrContextMain,
      @NonNull RelativeLayout asrGridLayout, @NonNull LinearLayout asrGridviewItem1,
      @NonNull LinearLayout asrGridviewItem2, @NonNull LinearLayout asrGridviewItem3,
      @NonNull LinearLayout asrGridviewItem4, @NonNull LinearLayout asrGridviewItem5,
      @NonNull LinearLayout asrGridviewItem6, @NonNull LinearLayout asrList,
      @NonNull TextView asrListNone, @NonNull ImageView asrSetTop, @NonNull TextView asrText,
      @NonNull TextView asrTextItem, @NonNull TextView asrTextPage, @NonNull TextView asrTopText,
      @NonNull RelativeLayout linearLayout1) {
    this.rootView = rootView;
    this.asrContextMain = asrContextMain;
    this.asrGridLayout = asrGridLayout;
    this.asrGridviewItem1 = asrGridviewItem1;
    this.asrGridviewItem2 = asrGridviewItem2;
    this.asrGridviewItem3 = asrGridviewItem3;
    this.asrGridviewItem4 = asrGridviewItem4;
    this.asrGridviewItem5 = asrGridviewItem5;
    this.asrGridviewItem6 = asrGridviewItem6;
    this.asrList = asrList;
    this.asrListNone = asrListNone;
    this.asrSetTop = asrSetTop;
    this.asrText = asrText;
    this.asrTextItem = asrTextItem;
    this.asrTextPage = asrTextPage;
    this.asrTopText = asrTopText;
    this.linearLayout1 = linearLayout1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the very view passed to bind rather than a new one, so callers of the one-argument
    // inflate must add it to a container themselves.
    return rootView;
  }

  @NonNull
  public static AsrManBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params from, and
    // the view comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsrManBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the inflater returns the layout's own root
    // rather than parent; parent still supplies layout params, and attachment is done by hand
    // below.
    View root = inflater.inflate(R.layout.asr_man, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsrManBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one not found is reported by its id.
    int id;
    // Each step stores the id before its lookup, so breaking out of this block leaves id holding
    // the first view not found; when several are absent, the order below decides which one is
    // reported.
    missingId: {
      id = R.id.asr_context_main;
      // findChildViewById is generic and its result is cast to the declared type at this
      // assignment, so a view with this id but of another class throws ClassCastException instead
      // of reaching the null check.
      RelativeLayout asrContextMain = ViewBindings.findChildViewById(rootView, id);
      if (asrContextMain == null) {
        break missingId;
      }

      id = R.id.asr_grid_layout;
      RelativeLayout asrGridLayout = ViewBindings.findChildViewById(rootView, id);
      if (asrGridLayout == null) {
        break missingId;
      }

      id = R.id.asr_gridview_item1;
      LinearLayout asrGridviewItem1 = ViewBindings.findChildViewById(rootView, id);
      if (asrGridviewItem1 == null) {
        break missingId;
      }

      id = R.id.asr_gridview_item2;
      LinearLayout asrGridviewItem2 = ViewBindings.findChildViewById(rootView, id);
      if (asrGridviewItem2 == null) {
        break missingId;
      }

      id = R.id.asr_gridview_item3;
      LinearLayout asrGridviewItem3 = ViewBindings.findChildViewById(rootView, id);
      if (asrGridviewItem3 == null) {
        break missingId;
      }

      id = R.id.asr_gridview_item4;
      LinearLayout asrGridviewItem4 = ViewBindings.findChildViewById(rootView, id);
      if (asrGridviewItem4 == null) {
        break missingId;
      }

      id = R.id.asr_gridview_item5;
      LinearLayout asrGridviewItem5 = ViewBindings.findChildViewById(rootView, id);
      if (asrGridviewItem5 == null) {
        break missingId;
      }

      id = R.id.asr_gridview_item6;
      LinearLayout asrGridviewItem6 = ViewBindings.findChildViewById(rootView, id);
      if (asrGridviewItem6 == null) {
        break missingId;
      }

      id = R.id.asr_list;
      LinearLayout asrList = ViewBindings.findChildViewById(rootView, id);
      if (asrList == null) {
        break missingId;
      }

      id = R.id.asr_list_none;
      TextView asrListNone = ViewBindings.findChildViewById(rootView, id);
      if (asrListNone == null) {
        break missingId;
      }

      id = R.id.asr_set_top;
      ImageView asrSetTop = ViewBindings.findChildViewById(rootView, id);
      if (asrSetTop == null) {
        break missingId;
      }

      id = R.id.asr_text;
      TextView asrText = ViewBindings.findChildViewById(rootView, id);
      if (asrText == null) {
        break missingId;
      }

      id = R.id.asr_text_item;
      TextView asrTextItem = ViewBindings.findChildViewById(rootView, id);
      if (asrTextItem == null) {
        break missingId;
      }

      id = R.id.asr_text_page;
      TextView asrTextPage = ViewBindings.findChildViewById(rootView, id);
      if (asrTextPage == null) {
        break missingId;
      }

      id = R.id.asr_top_text;
      TextView asrTopText = ViewBindings.findChildViewById(rootView, id);
      if (asrTopText == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      RelativeLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned a view; the root is cast only here, so a
      // root that is not a RelativeLayout fails after the searches rather than before them.
      return new AsrManBinding((RelativeLayout) rootView, asrContextMain, asrGridLayout,
          asrGridviewItem1, asrGridviewItem2, asrGridviewItem3, asrGridviewItem4, asrGridviewItem5,
          asrGridviewItem6, asrList, asrListNone, asrSetTop, asrText, asrTextItem, asrTextPage,
          asrTopText, linearLayout1);
    }
    // getResourceName gives the name in package:type/entry form, so a failed asr_text lookup
    // produces a message ending in id/asr_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
