/*
 * Binds the view_search_input layout: backspace, clear and handwriting buttons plus the letters
 * grid, each as a typed field. The inflate overloads hand the new view to bind, which checks all
 * four children by ID in a fixed order and throws naming the first absent one, so a returned
 * object never holds a null field.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class ViewSearchInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBackspace;

  @NonNull
  public final Button btnClear;

  @NonNull
  public final Button btnHandwriting;

  /**
   * The layout's grid_letters view must be an android.widget.GridLayout; any other class fails the
   * implicit cast in bind.
   */
  @NonNull
  public final GridLayout gridLetters;

  private ViewSearchInputBinding(@NonNull LinearLayout rootView, @NonNull Button btnBackspace,
      @NonNull Button btnClear, @NonNull Button btnHandwriting, @NonNull GridLayout gridLetters) {
    this.rootView = rootView;
    this.btnBackspace = btnBackspace;
    this.btnClear = btnClear;
    this.btnHandwriting = btnHandwriting;
    this.gridLetters = gridLetters;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the inflater returns the new root rather than the
    // parent; the later addView does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_search_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchInputBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is backspace, clear, handwriting, grid; id always holds the current target, so
    // a break reports that one.
    missingId: {
      id = R.id.btn_backspace;
      Button btnBackspace = ViewBindings.findChildViewById(rootView, id);
      if (btnBackspace == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      Button btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_handwriting;
      Button btnHandwriting = ViewBindings.findChildViewById(rootView, id);
      if (btnHandwriting == null) {
        break missingId;
      }

      id = R.id.grid_letters;
      GridLayout gridLetters = ViewBindings.findChildViewById(rootView, id);
      if (gridLetters == null) {
        break missingId;
      }

      // Only the root is cast; a root that is not a LinearLayout throws ClassCastException here.
      return new ViewSearchInputBinding((LinearLayout) rootView, btnBackspace, btnClear,
          btnHandwriting, gridLetters);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
