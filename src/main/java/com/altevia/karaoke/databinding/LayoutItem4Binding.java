/*
 * Binds the layout_item4 resource and exposes its nine title TextViews, numbered 1 to 9, as public
 * final fields beside a RelativeLayout root. inflate builds the view tree and delegates to bind.
 * bind looks up each title by ID in order and either returns a fully filled binding or throws a
 * NullPointerException naming the first absent ID.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class LayoutItem4Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView categoryTitle1;

  @NonNull
  public final TextView categoryTitle2;

  @NonNull
  public final TextView categoryTitle3;

  @NonNull
  public final TextView categoryTitle4;

  @NonNull
  public final TextView categoryTitle5;

  @NonNull
  public final TextView categoryTitle6;

  @NonNull
  public final TextView categoryTitle7;

  @NonNull
  public final TextView categoryTitle8;

  @NonNull
  public final TextView categoryTitle9;

  /**
   * Private, so only bind calls it, after all nine lookups have succeeded; the arguments are
   * stored without further checks.
   */
  private LayoutItem4Binding(@NonNull RelativeLayout rootView, @NonNull TextView categoryTitle1,
      @NonNull TextView categoryTitle2, @NonNull TextView categoryTitle3,
      @NonNull TextView categoryTitle4, @NonNull TextView categoryTitle5,
      @NonNull TextView categoryTitle6, @NonNull TextView categoryTitle7,
      @NonNull TextView categoryTitle8, @NonNull TextView categoryTitle9) {
    this.rootView = rootView;
    this.categoryTitle1 = categoryTitle1;
    this.categoryTitle2 = categoryTitle2;
    this.categoryTitle3 = categoryTitle3;
    this.categoryTitle4 = categoryTitle4;
    this.categoryTitle5 = categoryTitle5;
    this.categoryTitle6 = categoryTitle6;
    this.categoryTitle7 = categoryTitle7;
    this.categoryTitle8 = categoryTitle8;
    this.categoryTitle9 = categoryTitle9;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItem4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItem4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so root is the inflated layout rather than
    // parent, which only supplies layout parameters. With attachToParent true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.layout_item4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItem4Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the current lookup so a break leaves it on the failing ID. If category_title_6
    // were absent, titles 1 to 5 would be found, the break would fire, and the message would name
    // category_title_6 without titles 7 to 9 ever being searched.
    missingId: {
      id = R.id.category_title_1;
      TextView categoryTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle1 == null) {
        break missingId;
      }

      id = R.id.category_title_2;
      TextView categoryTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle2 == null) {
        break missingId;
      }

      id = R.id.category_title_3;
      TextView categoryTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle3 == null) {
        break missingId;
      }

      id = R.id.category_title_4;
      TextView categoryTitle4 = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle4 == null) {
        break missingId;
      }

      id = R.id.category_title_5;
      TextView categoryTitle5 = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle5 == null) {
        break missingId;
      }

      id = R.id.category_title_6;
      TextView categoryTitle6 = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle6 == null) {
        break missingId;
      }

      id = R.id.category_title_7;
      TextView categoryTitle7 = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle7 == null) {
        break missingId;
      }

      id = R.id.category_title_8;
      TextView categoryTitle8 = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle8 == null) {
        break missingId;
      }

      id = R.id.category_title_9;
      TextView categoryTitle9 = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle9 == null) {
        break missingId;
      }

      // The root cast is checked only here; a root that is not a RelativeLayout throws
      // ClassCastException even though every title was found.
      return new LayoutItem4Binding((RelativeLayout) rootView, categoryTitle1, categoryTitle2,
          categoryTitle3, categoryTitle4, categoryTitle5, categoryTitle6, categoryTitle7,
          categoryTitle8, categoryTitle9);
    }
    // getResourceName converts the int ID into a readable resource name for the message, and
    // throws Resources.NotFoundException if no resource has that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
