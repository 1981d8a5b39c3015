/*
 * Gives typed access to the views of the fragment_tab layout, so callers can reach them without
 * looking up ids themselves. Either inflate overload builds the layout and passes its root to
 * bind. bind finds each required child by id and only then calls the private constructor, so every
 * public field of a returned instance is non-null. bind stops at the first id it cannot find and
 * throws with that id's resource name. The root is a RelativeLayout whose descendants include a
 * LinearLayout, a SurfaceView, a FrameLayout and thirteen RelativeLayouts.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class FragmentTabBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it receives to RelativeLayout to fill this
   * field, and getRoot returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final SurfaceView mirror;

  /**
   * The twelve numbered buttons and tabBottomMv are all RelativeLayouts. Here, in the constructor
   * and in bind they follow the lexical order of their names, so 10, 11 and 12 come right after 1.
   */
  @NonNull
  public final RelativeLayout tabBottomButton1;

  @NonNull
  public final RelativeLayout tabBottomButton10;

  @NonNull
  public final RelativeLayout tabBottomButton11;

  @NonNull
  public final RelativeLayout tabBottomButton12;

  @NonNull
  public final RelativeLayout tabBottomButton2;

  @NonNull
  public final RelativeLayout tabBottomButton3;

  @NonNull
  public final RelativeLayout tabBottomButton4;

  @NonNull
  public final RelativeLayout tabBottomButton5;

  @NonNull
  public final RelativeLayout tabBottomButton6;

  @NonNull
  public final RelativeLayout tabBottomButton7;

  @NonNull
  public final RelativeLayout tabBottomButton8;

  @NonNull
  public final RelativeLayout tabBottomButton9;

  @NonNull
  public final RelativeLayout tabBottomMv;

  @NonNull
  public final FrameLayout tabFlContainer;

  /**
   * Private, so instances only come from bind, which has already checked every argument against
   * null; it stores them and does nothing else.
   */
  private FragmentTabBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomContainer, @NonNull SurfaceView mirror,
      @NonNull RelativeLayout tabBottomButton1, @NonNull RelativeLayout tabBottomButton10,
      @NonNull RelativeLayout tabBottomButton11, @NonNull RelativeLayout tabBottomButton12,
      @NonNull RelativeLayout tabBottomButton2, @NonNull RelativeLayout tabBottomButton3,
      @NonNull RelativeLayout tabBottomButton4, @NonNull RelativeLayout tabBottomButton5,
      @NonNull RelativeLayout tabBottomButton6, @NonNull RelativeLayout tabBottomButton7,
      @NonNull RelativeLayout tabBottomButton8, @NonNull RelativeLayout tabBottomButton9,
      @NonNull RelativeLayout tabBottomMv, @NonNull FrameLayout tabFlContainer) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.mirror = mirror;
    this.tabBottomButton1 = tabBottomButton1;
    this.tabBottomButton10 = tabBottomButton10;
    this.tabBottomButton11 = tabBottomButton11;
    this.tabBottomButton12 = tabBottomButton12;
    this.tabBottomButton2 = tabBottomButton2;
    this.tabBottomButton3 = tabBottomButton3;
    this.tabBottomButton4 = tabBottomButton4;
    this.tabBottomButton5 = tabBottomButton5;
    this.tabBottomButton6 = tabBottomButton6;
    this.tabBottomButton7 = tabBottomButton7;
    this.tabBottomButton8 = tabBottomButton8;
    this.tabBottomButton9 = tabBottomButton9;
    this.tabBottomMv = tabBottomMv;
    this.tabFlContainer = tabFlContainer;
  }

  /**
   * Returns the same RelativeLayout that bind received, with a narrower type than the View that
   * ViewBinding declares.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a parent and is not
   * attached anywhere; the caller has to add it.
   */
  @NonNull
  public static FragmentTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater and calling addView afterwards lets the parent supply layout
    // parameters while bind still gets the inflated root rather than the parent. When
    // attachToParent is true the parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be named in the error.
    int id;
    // Each lookup sets id before searching, and a missing view breaks out of this block while id
    // still holds that view's id. For example, if tab_bottom_button1 is found but
    // tab_bottom_button10 is not, the checks stop there, the views after it are never searched,
    // and the error names tab_bottom_button10.
    missingId: {
      id = R.id.bottom_container;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.mirror;
      SurfaceView mirror = ViewBindings.findChildViewById(rootView, id);
      if (mirror == null) {
        break missingId;
      }

      id = R.id.tab_bottom_button1;
      RelativeLayout tabBottomButton1 = ViewBindings.findChildViewById(rootView, id);
      if (tabBottomButton1 == null) {
        break missingId;
      }

      id = R.id.tab_bottom_button10;
      RelativeLayout tabBottomButton10 = ViewBindings.findChildViewById(rootView, id);
      if (tabBottomButton10 == null) {
        break missingId;
      }

      id = R.id.tab_bottom_button11;
      RelativeLayout tabBottomButton11 = ViewBindings.findChildViewById(rootView, id);
      if (tabBottomButton11 == null) {
        break missingId;
      }

      id = R.id.tab_bottom_button12;
      RelativeLayout tabBottomButton12 = ViewBindings.findChildViewById(rootView, id);
      if (tabBottomButton12 == null) {
        break missingId;
      }

      id = R.id.tab_bottom_button2;
      RelativeLayout tabBottomButton2 = ViewBindings.findChildViewById(rootView, id);
      if (tabBottomButton2 == null) {
        break missingId;
      }

      id = R.id.tab_bottom_button3;
      RelativeLayout tabBottomButton3 = ViewBindings.findChildViewById(rootView, id);
      if (tabBottomButton3 == null) {
        break missingId;
      }

      id = R.id.tab_bottom_button4;
      RelativeLayout tabBottomButton4 = ViewBindings.findChildViewById(rootView, id);
      if (tabBottomButton4 == null) {
        break missingId;
      }

      id = R.id.tab_bottom_button5;
      RelativeLayout tabBottomButton5 = ViewBindings.findChildViewById(rootView, id);
      if (tabBottomButton5 == null) {
        break missingId;
      }

      id = R.id.tab_bottom_button6;
      RelativeLayout tabBottomButton6 = ViewBindings.findChildViewById(rootView, id);
      if (tabBottomButton6 == null) {
        break missingId;
      }

      id = R.id.tab_bottom_button7;
      RelativeLayout tabBottomButton7 = ViewBindings.findChildViewById(rootView, id);
      if (tabBottomButton7 == null) {
        break missingId;
      }

      id = R.id.tab_bottom_button8;
      RelativeLayout tabBottomButton8 = ViewBindings.findChildViewById(rootView, id);
      if (tabBottomButton8 == null) {
        break missingId;
      }

      id = R.id.tab_bottom_button9;
      RelativeLayout tabBottomButton9 = ViewBindings.findChildViewById(rootView, id);
      if (tabBottomButton9 == null) {
        break missingId;
      }

      id = R.id.tab_bottom_mv;
      RelativeLayout tabBottomMv = ViewBindings.findChildViewById(rootView, id);
      if (tabBottomMv == null) {
        break missingId;
      }

      id = R.id.tab_fl_container;
      FrameLayout tabFlContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabFlContainer == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The cast throws ClassCastException if the
      // view passed in is not a RelativeLayout.
      return new FragmentTabBinding((RelativeLayout) rootView, bottomContainer, mirror,
          tabBottomButton1, tabBottomButton10, tabBottomButton11, tabBottomButton12,
          tabBottomButton2, tabBottomButton3, tabBottomButton4, tabBottomButton5, tabBottomButton6,
          tabBottomButton7, tabBottomButton8, tabBottomButton9, tabBottomMv, tabFlContainer);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // missing view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, the same type the other bindings here throw
    // for a null root.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
