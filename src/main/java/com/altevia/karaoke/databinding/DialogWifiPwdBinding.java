/*
 * Binds the views of the dialog_wifi_pwd layout to typed final fields, so callers can use them
 * without looking each one up. A caller gets an instance from inflate, which inflates the layout
 * and hands its root to bind, or calls bind directly on a root that is already inflated. bind
 * looks up 104 views by id, one after another, inside a labeled block. The first lookup that
 * returns null leaves the block and throws a NullPointerException naming that id, so an instance
 * exists only when every lookup succeeded. The root RelativeLayout is held twice: as rootView,
 * returned by getRoot, and as mainLayoutWifiInfo.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

/**
 * Immutable holder of view references: every field is final and is set once by the private
 * constructor, which only bind calls after all lookups have succeeded. Fields, constructor
 * parameters and lookups all follow the same lexical order of the layout ids, so digit10 comes
 * before digit2. A view added to or removed from the layout must be changed in all four places:
 * field, parameter, assignment and lookup.
 */
public final class DialogWifiPwdBinding implements ViewBinding {
  /**
   * Same object as mainLayoutWifiInfo, because bind passes the cast rootView for both arguments.
   * It stays private and is exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * First of twelve TextViews found under ids digit_1 to digit_12. In declaration order digit10,
   * digit11 and digit12 sit between digit1 and digit2, because the order is lexical and not
   * numeric.
   */
  @NonNull
  public final TextView digit1;

  @NonNull
  public final TextView digit10;

  @NonNull
  public final TextView digit11;

  @NonNull
  public final TextView digit12;

  @NonNull
  public final TextView digit2;

  @NonNull
  public final TextView digit3;

  @NonNull
  public final TextView digit4;

  @NonNull
  public final TextView digit5;

  @NonNull
  public final TextView digit6;

  @NonNull
  public final TextView digit7;

  @NonNull
  public final TextView digit8;

  @NonNull
  public final TextView digit9;

  /**
   * Container found under id digit_layout; bind fails if it is absent, like any other lookup.
   */
  @NonNull
  public final LinearLayout digitLayout;

  /**
   * Typed as AppCompatEditText, so the view under id ed_pwd must be that class or a subclass.
   * Otherwise the assignment in bind fails with a ClassCastException rather than the missing-view
   * NullPointerException.
   */
  @NonNull
  public final AppCompatEditText edPwd;

  /**
   * ConstraintLayout under id layout_wifi_info; the same type rule as edPwd applies to the view in
   * the layout.
   */
  @NonNull
  public final ConstraintLayout layoutWifiInfo;

  /**
   * First of forty-four TextViews found under ids letter_1 to letter_44, declared in the same
   * lexical order as the digits, for example letter19, letter2, letter20.
   */
  @NonNull
  public final TextView letter1;

  @NonNull
  public final TextView letter10;

  @NonNull
  public final TextView letter11;

  @NonNull
  public final TextView letter12;

  @NonNull
  public final TextView letter13;

  @NonNull
  public final TextView letter14;

  @NonNull
  public final TextView letter15;

  @NonNull
  public final TextView letter16;

  @NonNull
  public final TextView letter17;

  @NonNull
  public final TextView letter18;

  @NonNull
  public final TextView letter19;

  @NonNull
  public final TextView letter2;

  @NonNull
  public final TextView letter20;

  @NonNull
  public final TextView letter21;

  @NonNull
  public final TextView letter22;

  @NonNull
  public final TextView letter23;

  @NonNull
  public final TextView letter24;

  @NonNull
  public final TextView letter25;

  @NonNull
  public final TextView letter26;

  @NonNull
  public final TextView letter27;

  @NonNull
  public final TextView letter28;

  @NonNull
  public final TextView letter29;

  @NonNull
  public final TextView letter3;

  @NonNull
  public final TextView letter30;

  @NonNull
  public final TextView letter31;

  @NonNull
  public final TextView letter32;

  @NonNull
  public final TextView letter33;

  @NonNull
  public final TextView letter34;

  @NonNull
  public final TextView letter35;

  @NonNull
  public final TextView letter36;

  @NonNull
  public final TextView letter37;

  @NonNull
  public final TextView letter38;

  @NonNull
  public final TextView letter39;

  @NonNull
  public final TextView letter4;

  @NonNull
  public final TextView letter40;

  @NonNull
  public final TextView letter41;

  @NonNull
  public final TextView letter42;

  @NonNull
  public final TextView letter43;

  @NonNull
  public final TextView letter44;

  @NonNull
  public final TextView letter5;

  @NonNull
  public final TextView letter6;

  @NonNull
  public final TextView letter7;

  @NonNull
  public final TextView letter8;

  @NonNull
  public final TextView letter9;

  /**
   * Container found under id letter_layout.
   */
  @NonNull
  public final LinearLayout letterLayout;

  /**
   * Not looked up by id: bind stores the root view itself here after casting it to RelativeLayout,
   * so it is the same reference as rootView.
   */
  @NonNull
  public final RelativeLayout mainLayoutWifiInfo;

  /**
   * First of forty TextViews found under ids symbol_1 to symbol_40, again in lexical order, so
   * symbol4 is followed by symbol40 and then symbol5.
   */
  @NonNull
  public final TextView symbol1;

  @NonNull
  public final TextView symbol10;

  @NonNull
  public final TextView symbol11;

  @NonNull
  public final TextView symbol12;

  @NonNull
  public final TextView symbol13;

  @NonNull
  public final TextView symbol14;

  @NonNull
  public final TextView symbol15;

  @NonNull
  public final TextView symbol16;

  @NonNull
  public final TextView symbol17;

  @NonNull
  public final TextView symbol18;

  @NonNull
  public final TextView symbol19;

  @NonNull
  public final TextView symbol2;

  @NonNull
  public final TextView symbol20;

  @NonNull
  public final TextView symbol21;

  @NonNull
  public final TextView symbol22;

  @NonNull
  public final TextView symbol23;

  @NonNull
  public final TextView symbol24;

  @NonNull
  public final TextView symbol25;

  @NonNull
  public final TextView symbol26;

  @NonNull
  public final TextView symbol27;

  @NonNull
  public final TextView symbol28;

  @NonNull
  public final TextView symbol29;

  @NonNull
  public final TextView symbol3;

  @NonNull
  public final TextView symbol30;

  @NonNull
  public final TextView symbol31;

  @NonNull
  public final TextView symbol32;

  @NonNull
  public final TextView symbol33;

  @NonNull
  public final TextView symbol34;

  @NonNull
  public final TextView symbol35;

  @NonNull
  public final TextView symbol36;

  @NonNull
  public final TextView symbol37;

  @NonNull
  public final TextView symbol38;

  @NonNull
  public final TextView symbol39;

  @NonNull
  public final TextView symbol4;

  @NonNull
  public final TextView symbol40;

  @NonNull
  public final TextView symbol5;

  @NonNull
  public final TextView symbol6;

  @NonNull
  public final TextView symbol7;

  @NonNull
  public final TextView symbol8;

  @NonNull
  public final TextView symbol9;

  /**
   * Container found under id symbol_layout.
   */
  @NonNull
  public final LinearLayout symbolLayout;

  /**
   * TextView under id tv_ok. Its type is checked only through the cast in bind, like the other
   * fields.
   */
  @NonNull
  public final TextView tvOk;

  /**
   * TextView under id tv_wifi_name.
   */
  @NonNull
  public final TextView tvWifiName;

  /**
   * ImageView under id v_close; a view of another class under that id causes a ClassCastException
   * in bind.
   */
  @NonNull
  public final ImageView vClose;

  /**
   * Private, so bind is the only way to build an instance. Almost every parameter is a TextView,
   * so swapping two arguments in bind still compiles and silently binds the wrong view to a field.
   * The argument list must match this parameter order exactly.
   */
  private DialogWifiPwdBinding(@NonNull RelativeLayout rootView, @NonNull TextView digit1,
      @NonNull TextView digit10, @NonNull TextView digit11, @NonNull TextView digit12,
      @NonNull TextView digit2, @NonNull TextView digit3, @NonNull TextView digit4,
      @NonNull TextView digit5, @NonNull TextView digit6, @NonNull TextView digit7,
      @NonNull TextView digit8, @NonNull TextView digit9, @NonNull LinearLayout digitLayout,
      @NonNull AppCompatEditText edPwd, @NonNull ConstraintLayout layoutWifiInfo,
      @NonNull TextView letter1, @NonNull TextView letter10, @NonNull TextView letter11,
      @NonNull TextView letter12, @NonNull TextView letter13, @NonNull TextView letter14,
      @NonNull TextView letter15, @NonNull TextView letter16, @NonNull TextView letter17,
      @NonNull TextView letter18, @NonNull TextView letter19, @NonNull TextView letter2,
      @NonNull TextView letter20, @NonNull TextView letter21, @NonNull TextView letter22,
      @NonNull TextView letter23, @NonNull TextView letter24, @NonNull TextView letter25,
      @NonNull TextView letter26, @NonNull TextView letter27, @NonNull TextView letter28,
      @NonNull TextView letter29, @NonNull TextView letter3, @NonNull TextView letter30,
      @NonNull TextView letter31, @NonNull TextView letter32, @NonNull TextView letter33,
      @NonNull TextView letter34, @NonNull TextView letter35, @NonNull TextView letter36,
      @NonNull TextView letter37, @NonNull TextView letter38, @NonNull TextView letter39,
      @NonNull TextView letter4, @NonNull TextView letter40, @NonNull TextView letter41,
      @NonNull TextView letter42, @NonNull TextView letter43, @NonNull TextView letter44,
      @NonNull TextView letter5, @NonNull TextView letter6, @NonNull TextView letter7,
      @NonNull TextView letter8, @NonNull TextView letter9, @NonNull LinearLayout letterLayout,
      @NonNull RelativeLayout mainLayoutWifiInfo, @NonNull TextView symbol1,
      @NonNull TextView symbol10, @NonNull TextView symbol11, @NonNull TextView symbol12,
      @NonNull TextView symbol13, @NonNull TextView symbol14, @NonNull TextView symbol15,
      @NonNull TextView symbol16, @NonNull TextView symbol17, @NonNull TextView symbol18,
      @NonNull TextView symbol19, @NonNull TextView symbol2, @NonNull TextView symbol20,
      @NonNull TextView symbol21, @NonNull TextView symbol22, @NonNull TextView symbol23,
      @NonNull TextView symbol24, @NonNull TextView symbol25, @NonNull TextView symbol26,
      @NonNull TextView symbol27, @NonNull TextView symbol28, @NonNull TextView symbol29,
      @NonNull TextView symbol3, @NonNull TextView symbol30, @NonNull TextView symbol31,
      @NonNull TextView symbol32, @NonNull TextView symbol33, @NonNull TextView symbol34,
      @NonNull TextView symbol35, @NonNull TextView symbol36, @NonNull TextView symbol37,
      @NonNull TextView symbol38, @NonNull TextView symbol39, @NonNull TextView symbol4,
      @NonNull TextView symbol40, @NonNull TextView symbol5, @NonNull TextView symbol6,
      @NonNull TextView symbol7, @NonNull TextView symbol8, @NonNull TextView symbol9,
      @NonNull LinearLayout symbolLayout, @NonNull TextView tvOk, @NonNull TextView tvWifiName,
      @NonNull ImageView vClose) {
    // Plain reference assignments with no checks: the @NonNull promise rests entirely on bind
    // having rejected null lookups before calling here.
    this.rootView = rootView;
    this.digit1 = digit1;
    this.digit10 = digit10;
    this.digit11 = digit11;
    this.digit12 = digit12;
    this.digit2 = digit2;
    this.digit3 = digit3;
    this.digit4 = digit4;
    this.digit5 = digit5;
    this.digit6 = digit6;
    this.digit7 = digit7;
    this.digit8 = digit8;
    this.digit9 = digit9;
    this.digitLayout = digitLayout;
    this.edPwd = edPwd;
    this.layoutWifiInfo = layoutWifiInfo;
    // The forty-four letter views are assigned in the same lexical order as their parameters;
    // keeping both lists aligned is what makes a wrong pairing easy to spot.
    this.letter1 = letter1;
    this.letter10 = letter10;
    this.letter11 = letter11;
    this.letter12 = letter12;
    this.letter13 = letter13;
    this.letter14 = letter14;
    this.letter15 = letter15;
    this.letter16 = letter16;
    this.letter17 = letter17;
    this.letter18 = letter18;
    this.letter19 = letter19;
    this.letter2 = letter2;
    this.letter20 = letter20;
    this.letter21 = letter21;
    this.letter22 = letter22;
    this.letter23 = letter23;
    this.letter24 = letter24;
    this.letter25 = letter25;
    this.letter26 = letter26;
    this.letter27 = letter27;
    this.letter28 = letter28;
    this.letter29 = letter29;
    this.letter3 = letter3;
    this.letter30 = letter30;
    this.letter31 = letter31;
    this.letter32 = letter32;
    this.letter33 = letter33;
    this.letter34 = letter34;
    this.letter35 = letter35;
    this.letter36 = letter36;
    this.letter37 = letter37;
    this.letter38 = letter38;
    this.letter39 = letter39;
    this.letter4 = letter4;
    this.letter40 = letter40;
    this.letter41 = letter41;
    this.letter42 = letter42;
    this.letter43 = letter43;
    this.letter44 = letter44;
    this.letter5 = letter5;
    this.letter6 = letter6;
    this.letter7 = letter7;
    this.letter8 = letter8;
    this.letter9 = letter9;
    this.letterLayout = letterLayout;
    // Receives the same object as rootView, so changes through either field affect one view.
    this.mainLayoutWifiInfo = mainLayoutWifiInfo;
    // Symbol assignments follow the same lexical order, symbol1, symbol10 through symbol19, then
    // symbol2.
    this.symbol1 = symbol1;
    this.symbol10 = symbol10;
    this.symbol11 = symbol11;
    this.symbol12 = symbol12;
    this.symbol13 = symbol13;
    this.symbol14 = symbol14;
    this.symbol15 = symbol15;
    this.symbol16 = symbol16;
    this.symbol17 = symbol17;
    this.symbol18 = symbol18;
    this.symbol19 = symbol19;
    this.symbol2 = symbol2;
    this.symbol20 = symbol20;
    this.symbol21 = symbol21;
    this.symbol22 = symbol22;
    this.symbol23 = symbol23;
    this.symbol24 = symbol24;
    this.symbol25 = symbol25;
    this.symbol26 = symbol26;
    this.symbol27 = symbol27;
    this.symbol28 = symbol28;
    this.symbol29 = symbol29;
    this.symbol3 = symbol3;
    this.symbol30 = symbol30;
    this.symbol31 = symbol31;
    this.symbol32 = symbol32;
    this.symbol33 = symbol33;
    this.symbol34 = symbol34;
    this.symbol35 = symbol35;
    this.symbol36 = symbol36;
    this.symbol37 = symbol37;
    this.symbol38 = symbol38;
    this.symbol39 = symbol39;
    this.symbol4 = symbol4;
    this.symbol40 = symbol40;
    this.symbol5 = symbol5;
    this.symbol6 = symbol6;
    this.symbol7 = symbol7;
    this.symbol8 = symbol8;
    this.symbol9 = symbol9;
    this.symbolLayout = symbolLayout;
    this.tvOk = tvOk;
    this.tvWifiName = tvWifiName;
    this.vClose = vClose;
  }

  /**
   * Returns the narrower RelativeLayout type instead of View, which Java allows for an overriding
   * method, so callers can use RelativeLayout methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attaching. With a null parent, LayoutInflater does not
   * create layout params from the root's layout attributes, so the container that later receives
   * the root must supply them.
   */
  @NonNull
  public static DialogWifiPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is optional unless attachToParent is true. If attachToParent is true while parent
   * is null, the addView call below throws a NullPointerException.
   */
  @NonNull
  public static DialogWifiPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching: the parent is used only to build the root's layout
    // params, and attaching is done by hand below. This way the method can return the root of this
    // layout, whether or not it was attached.
    View root = inflater.inflate(R.layout.dialog_wifi_pwd, parent, false);
    // The root is added as the last child of parent. This happens before bind runs, so if bind
    // then throws because of a missing view, the root stays attached.
    if (attachToParent) {
      parent.addView(root);
    }
    // Delegates to bind, so inflate succeeds only if the inflated layout has every required id.
    return bind(root);
  }

  /**
   * Expects rootView to be a RelativeLayout that contains all 104 required ids among its
   * descendants. It returns a fully populated binding or throws, and never returns a partial one.
   */
  @NonNull
  public static DialogWifiPwdBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed, which the error message needs.
    int id;
    // Labeled block used as a single failure exit: each null check breaks out to the code after
    // the block instead of repeating the error handling 104 times.
    missingId: {
      // ViewBindings.findChildViewById searches below rootView and returns null when nothing
      // carries the id. The result is cast to the variable's type by generic inference. Example:
      // if the layout lacks digit_10, this lookup succeeds, the next one returns null, the block
      // is left, and the exception names digit_10.
      id = R.id.digit_1;
      TextView digit1 = ViewBindings.findChildViewById(rootView, id);
      if (digit1 == null) {
        break missingId;
      }

      // Because lookups run in lexical order, a layout missing both digit_10 and digit_2 reports
      // only digit_10, the first one checked.
      id = R.id.digit_10;
      TextView digit10 = ViewBindings.findChildViewById(rootView, id);
      if (digit10 == null) {
        break missingId;
      }

      id = R.id.digit_11;
      TextView digit11 = ViewBindings.findChildViewById(rootView, id);
      if (digit11 == null) {
        break missingId;
      }

      id = R.id.digit_12;
      TextView digit12 = ViewBindings.findChildViewById(rootView, id);
      if (digit12 == null) {
        break missingId;
      }

      id = R.id.digit_2;
      TextView digit2 = ViewBindings.findChildViewById(rootView, id);
      if (digit2 == null) {
        break missingId;
      }

      id = R.id.digit_3;
      TextView digit3 = ViewBindings.findChildViewById(rootView, id);
      if (digit3 == null) {
        break missingId;
      }

      id = R.id.digit_4;
      TextView digit4 = ViewBindings.findChildViewById(rootView, id);
      if (digit4 == null) {
        break missingId;
      }

      id = R.id.digit_5;
      TextView digit5 = ViewBindings.findChildViewById(rootView, id);
      if (digit5 == null) {
        break missingId;
      }

      id = R.id.digit_6;
      TextView digit6 = ViewBindings.findChildViewById(rootView, id);
      if (digit6 == null) {
        break missingId;
      }

      id = R.id.digit_7;
      TextView digit7 = ViewBindings.findChildViewById(rootView, id);
      if (digit7 == null) {
        break missingId;
      }

      id = R.id.digit_8;
      TextView digit8 = ViewBindings.findChildViewById(rootView, id);
      if (digit8 == null) {
        break missingId;
      }

      id = R.id.digit_9;
      TextView digit9 = ViewBindings.findChildViewById(rootView, id);
      if (digit9 == null) {
        break missingId;
      }

      // Each container is also required: a layout that keeps the digit views but renames their
      // parent still fails here.
      id = R.id.digit_layout;
      LinearLayout digitLayout = ViewBindings.findChildViewById(rootView, id);
      if (digitLayout == null) {
        break missingId;
      }

      // A view under ed_pwd that is not an AppCompatEditText causes a ClassCastException on this
      // line, before the null check, not a missing-view error.
      id = R.id.ed_pwd;
      AppCompatEditText edPwd = ViewBindings.findChildViewById(rootView, id);
      if (edPwd == null) {
        break missingId;
      }

      // Type rule as for edPwd: the view under layout_wifi_info must be a ConstraintLayout.
      id = R.id.layout_wifi_info;
      ConstraintLayout layoutWifiInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutWifiInfo == null) {
        break missingId;
      }

      // Start of the forty-four letter lookups, each stopping the block on null just like the
      // digit lookups.
      id = R.id.letter_1;
      TextView letter1 = ViewBindings.findChildViewById(rootView, id);
      if (letter1 == null) {
        break missingId;
      }

      id = R.id.letter_10;
      TextView letter10 = ViewBindings.findChildViewById(rootView, id);
      if (letter10 == null) {
        break missingId;
      }

      id = R.id.letter_11;
      TextView letter11 = ViewBindings.findChildViewById(rootView, id);
      if (letter11 == null) {
        break missingId;
      }

      id = R.id.letter_12;
      TextView letter12 = ViewBindings.findChildViewById(rootView, id);
      if (letter12 == null) {
        break missingId;
      }

      id = R.id.letter_13;
      TextView letter13 = ViewBindings.findChildViewById(rootView, id);
      if (letter13 == null) {
        break missingId;
      }

      id = R.id.letter_14;
      TextView letter14 = ViewBindings.findChildViewById(rootView, id);
      if (letter14 == null) {
        break missingId;
      }

      id = R.id.letter_15;
      TextView letter15 = ViewBindings.findChildViewById(rootView, id);
      if (letter15 == null) {
        break missingId;
      }

      id = R.id.letter_16;
      TextView letter16 = ViewBindings.findChildViewById(rootView, id);
      if (letter16 == null) {
        break missingId;
      }

      id = R.id.letter_17;
      TextView letter17 = ViewBindings.findChildViewById(rootView, id);
      if (letter17 == null) {
        break missingId;
      }

      id = R.id.letter_18;
      TextView letter18 = ViewBindings.findChildViewById(rootView, id);
      if (letter18 == null) {
        break missingId;
      }

      // Lexical order again: letter_19 is checked before letter_2, so with both missing, letter_19
      // is the one reported.
      id = R.id.letter_19;
      TextView letter19 = ViewBindings.findChildViewById(rootView, id);
      if (letter19 == null) {
        break missingId;
      }

      id = R.id.letter_2;
      TextView letter2 = ViewBindings.findChildViewById(rootView, id);
      if (letter2 == null) {
        break missingId;
      }

      id = R.id.letter_20;
      TextView letter20 = ViewBindings.findChildViewById(rootView, id);
      if (letter20 == null) {
        break missingId;
      }

      id = R.id.letter_21;
      TextView letter21 = ViewBindings.findChildViewById(rootView, id);
      if (letter21 == null) {
        break missingId;
      }

      id = R.id.letter_22;
      TextView letter22 = ViewBindings.findChildViewById(rootView, id);
      if (letter22 == null) {
        break missingId;
      }

      id = R.id.letter_23;
      TextView letter23 = ViewBindings.findChildViewById(rootView, id);
      if (letter23 == null) {
        break missingId;
      }

      id = R.id.letter_24;
      TextView letter24 = ViewBindings.findChildViewById(rootView, id);
      if (letter24 == null) {
        break missingId;
      }

      id = R.id.letter_25;
      TextView letter25 = ViewBindings.findChildViewById(rootView, id);
      if (letter25 == null) {
        break missingId;
      }

      id = R.id.letter_26;
      TextView letter26 = ViewBindings.findChildViewById(rootView, id);
      if (letter26 == null) {
        break missingId;
      }

      id = R.id.letter_27;
      TextView letter27 = ViewBindings.findChildViewById(rootView, id);
      if (letter27 == null) {
        break missingId;
      }

      id = R.id.letter_28;
      TextView letter28 = ViewBindings.findChildViewById(rootView, id);
      if (letter28 == null) {
        break missingId;
      }

      id = R.id.letter_29;
      TextView letter29 = ViewBindings.findChildViewById(rootView, id);
      if (letter29 == null) {
        break missingId;
      }

      id = R.id.letter_3;
      TextView letter3 = ViewBindings.findChildViewById(rootView, id);
      if (letter3 == null) {
        break missingId;
      }

      id = R.id.letter_30;
      TextView letter30 = ViewBindings.findChildViewById(rootView, id);
      if (letter30 == null) {
        break missingId;
      }

      id = R.id.letter_31;
      TextView letter31 = ViewBindings.findChildViewById(rootView, id);
      if (letter31 == null) {
        break missingId;
      }

      id = R.id.letter_32;
      TextView letter32 = ViewBindings.findChildViewById(rootView, id);
      if (letter32 == null) {
        break missingId;
      }

      id = R.id.letter_33;
      TextView letter33 = ViewBindings.findChildViewById(rootView, id);
      if (letter33 == null) {
        break missingId;
      }

      id = R.id.letter_34;
      TextView letter34 = ViewBindings.findChildViewById(rootView, id);
      if (letter34 == null) {
        break missingId;
      }

      id = R.id.letter_35;
      TextView letter35 = ViewBindings.findChildViewById(rootView, id);
      if (letter35 == null) {
        break missingId;
      }

      id = R.id.letter_36;
      TextView letter36 = ViewBindings.findChildViewById(rootView, id);
      if (letter36 == null) {
        break missingId;
      }

      id = R.id.letter_37;
      TextView letter37 = ViewBindings.findChildViewById(rootView, id);
      if (letter37 == null) {
        break missingId;
      }

      id = R.id.letter_38;
      TextView letter38 = ViewBindings.findChildViewById(rootView, id);
      if (letter38 == null) {
        break missingId;
      }

      id = R.id.letter_39;
      TextView letter39 = ViewBindings.findChildViewById(rootView, id);
      if (letter39 == null) {
        break missingId;
      }

      id = R.id.letter_4;
      TextView letter4 = ViewBindings.findChildViewById(rootView, id);
      if (letter4 == null) {
        break missingId;
      }

      id = R.id.letter_40;
      TextView letter40 = ViewBindings.findChildViewById(rootView, id);
      if (letter40 == null) {
        break missingId;
      }

      id = R.id.letter_41;
      TextView letter41 = ViewBindings.findChildViewById(rootView, id);
      if (letter41 == null) {
        break missingId;
      }

      id = R.id.letter_42;
      TextView letter42 = ViewBindings.findChildViewById(rootView, id);
      if (letter42 == null) {
        break missingId;
      }

      id = R.id.letter_43;
      TextView letter43 = ViewBindings.findChildViewById(rootView, id);
      if (letter43 == null) {
        break missingId;
      }

      id = R.id.letter_44;
      TextView letter44 = ViewBindings.findChildViewById(rootView, id);
      if (letter44 == null) {
        break missingId;
      }

      id = R.id.letter_5;
      TextView letter5 = ViewBindings.findChildViewById(rootView, id);
      if (letter5 == null) {
        break missingId;
      }

      id = R.id.letter_6;
      TextView letter6 = ViewBindings.findChildViewById(rootView, id);
      if (letter6 == null) {
        break missingId;
      }

      id = R.id.letter_7;
      TextView letter7 = ViewBindings.findChildViewById(rootView, id);
      if (letter7 == null) {
        break missingId;
      }

      id = R.id.letter_8;
      TextView letter8 = ViewBindings.findChildViewById(rootView, id);
      if (letter8 == null) {
        break missingId;
      }

      id = R.id.letter_9;
      TextView letter9 = ViewBindings.findChildViewById(rootView, id);
      if (letter9 == null) {
        break missingId;
      }

      // Final lookup of the letter section; after it the root itself is taken without any search.
      id = R.id.letter_layout;
      LinearLayout letterLayout = ViewBindings.findChildViewById(rootView, id);
      if (letterLayout == null) {
        break missingId;
      }

      // The root is used directly, not searched for, because findChildViewById looks only below
      // rootView and so could not return the root. There is no null check: a root that is not a
      // RelativeLayout fails here with a ClassCastException.
      RelativeLayout mainLayoutWifiInfo = (RelativeLayout) rootView;

      // Start of the forty symbol lookups, all TextViews in lexical id order.
      id = R.id.symbol_1;
      TextView symbol1 = ViewBindings.findChildViewById(rootView, id);
      if (symbol1 == null) {
        break missingId;
      }

      id = R.id.symbol_10;
      TextView symbol10 = ViewBindings.findChildViewById(rootView, id);
      if (symbol10 == null) {
        break missingId;
      }

      id = R.id.symbol_11;
      TextView symbol11 = ViewBindings.findChildViewById(rootView, id);
      if (symbol11 == null) {
        break missingId;
      }

      id = R.id.symbol_12;
      TextView symbol12 = ViewBindings.findChildViewById(rootView, id);
      if (symbol12 == null) {
        break missingId;
      }

      id = R.id.symbol_13;
      TextView symbol13 = ViewBindings.findChildViewById(rootView, id);
      if (symbol13 == null) {
        break missingId;
      }

      id = R.id.symbol_14;
      TextView symbol14 = ViewBindings.findChildViewById(rootView, id);
      if (symbol14 == null) {
        break missingId;
      }

      id = R.id.symbol_15;
      TextView symbol15 = ViewBindings.findChildViewById(rootView, id);
      if (symbol15 == null) {
        break missingId;
      }

      id = R.id.symbol_16;
      TextView symbol16 = ViewBindings.findChildViewById(rootView, id);
      if (symbol16 == null) {
        break missingId;
      }

      id = R.id.symbol_17;
      TextView symbol17 = ViewBindings.findChildViewById(rootView, id);
      if (symbol17 == null) {
        break missingId;
      }

      id = R.id.symbol_18;
      TextView symbol18 = ViewBindings.findChildViewById(rootView, id);
      if (symbol18 == null) {
        break missingId;
      }

      id = R.id.symbol_19;
      TextView symbol19 = ViewBindings.findChildViewById(rootView, id);
      if (symbol19 == null) {
        break missingId;
      }

      id = R.id.symbol_2;
      TextView symbol2 = ViewBindings.findChildViewById(rootView, id);
      if (symbol2 == null) {
        break missingId;
      }

      id = R.id.symbol_20;
      TextView symbol20 = ViewBindings.findChildViewById(rootView, id);
      if (symbol20 == null) {
        break missingId;
      }

      id = R.id.symbol_21;
      TextView symbol21 = ViewBindings.findChildViewById(rootView, id);
      if (symbol21 == null) {
        break missingId;
      }

      id = R.id.symbol_22;
      TextView symbol22 = ViewBindings.findChildViewById(rootView, id);
      if (symbol22 == null) {
        break missingId;
      }

      id = R.id.symbol_23;
      TextView symbol23 = ViewBindings.findChildViewById(rootView, id);
      if (symbol23 == null) {
        break missingId;
      }

      id = R.id.symbol_24;
      TextView symbol24 = ViewBindings.findChildViewById(rootView, id);
      if (symbol24 == null) {
        break missingId;
      }

      id = R.id.symbol_25;
      TextView symbol25 = ViewBindings.findChildViewById(rootView, id);
      if (symbol25 == null) {
        break missingId;
      }

      id = R.id.symbol_26;
      TextView symbol26 = ViewBindings.findChildViewById(rootView, id);
      if (symbol26 == null) {
        break missingId;
      }

      id = R.id.symbol_27;
      TextView symbol27 = ViewBindings.findChildViewById(rootView, id);
      if (symbol27 == null) {
        break missingId;
      }

      id = R.id.symbol_28;
      TextView symbol28 = ViewBindings.findChildViewById(rootView, id);
      if (symbol28 == null) {
        break missingId;
      }

      id = R.id.symbol_29;
      TextView symbol29 = ViewBindings.findChildViewById(rootView, id);
      if (symbol29 == null) {
        break missingId;
      }

      id = R.id.symbol_3;
      TextView symbol3 = ViewBindings.findChildViewById(rootView, id);
      if (symbol3 == null) {
        break missingId;
      }

      id = R.id.symbol_30;
      TextView symbol30 = ViewBindings.findChildViewById(rootView, id);
      if (symbol30 == null) {
        break missingId;
      }

      id = R.id.symbol_31;
      TextView symbol31 = ViewBindings.findChildViewById(rootView, id);
      if (symbol31 == null) {
        break missingId;
      }

      id = R.id.symbol_32;
      TextView symbol32 = ViewBindings.findChildViewById(rootView, id);
      if (symbol32 == null) {
        break missingId;
      }

      id = R.id.symbol_33;
      TextView symbol33 = ViewBindings.findChildViewById(rootView, id);
      if (symbol33 == null) {
        break missingId;
      }

      id = R.id.symbol_34;
      TextView symbol34 = ViewBindings.findChildViewById(rootView, id);
      if (symbol34 == null) {
        break missingId;
      }

      id = R.id.symbol_35;
      TextView symbol35 = ViewBindings.findChildViewById(rootView, id);
      if (symbol35 == null) {
        break missingId;
      }

      id = R.id.symbol_36;
      TextView symbol36 = ViewBindings.findChildViewById(rootView, id);
      if (symbol36 == null) {
        break missingId;
      }

      id = R.id.symbol_37;
      TextView symbol37 = ViewBindings.findChildViewById(rootView, id);
      if (symbol37 == null) {
        break missingId;
      }

      id = R.id.symbol_38;
      TextView symbol38 = ViewBindings.findChildViewById(rootView, id);
      if (symbol38 == null) {
        break missingId;
      }

      id = R.id.symbol_39;
      TextView symbol39 = ViewBindings.findChildViewById(rootView, id);
      if (symbol39 == null) {
        break missingId;
      }

      id = R.id.symbol_4;
      TextView symbol4 = ViewBindings.findChildViewById(rootView, id);
      if (symbol4 == null) {
        break missingId;
      }

      // symbol_40 is checked between symbol_4 and symbol_5, following the same lexical ordering.
      id = R.id.symbol_40;
      TextView symbol40 = ViewBindings.findChildViewById(rootView, id);
      if (symbol40 == null) {
        break missingId;
      }

      id = R.id.symbol_5;
      TextView symbol5 = ViewBindings.findChildViewById(rootView, id);
      if (symbol5 == null) {
        break missingId;
      }

      id = R.id.symbol_6;
      TextView symbol6 = ViewBindings.findChildViewById(rootView, id);
      if (symbol6 == null) {
        break missingId;
      }

      id = R.id.symbol_7;
      TextView symbol7 = ViewBindings.findChildViewById(rootView, id);
      if (symbol7 == null) {
        break missingId;
      }

      id = R.id.symbol_8;
      TextView symbol8 = ViewBindings.findChildViewById(rootView, id);
      if (symbol8 == null) {
        break missingId;
      }

      id = R.id.symbol_9;
      TextView symbol9 = ViewBindings.findChildViewById(rootView, id);
      if (symbol9 == null) {
        break missingId;
      }

      // Container of the symbol views; required like the other two containers.
      id = R.id.symbol_layout;
      LinearLayout symbolLayout = ViewBindings.findChildViewById(rootView, id);
      if (symbolLayout == null) {
        break missingId;
      }

      // The last three lookups are single views outside the key groups; each one still aborts the
      // block on null.
      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_wifi_name;
      TextView tvWifiName = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiName == null) {
        break missingId;
      }

      // Last lookup; if it succeeds, every required view has been found and the block ends with
      // the return below.
      id = R.id.v_close;
      ImageView vClose = ViewBindings.findChildViewById(rootView, id);
      if (vClose == null) {
        break missingId;
      }

      // Reachable only after all 104 lookups returned non-null. The root is cast a second time for
      // the rootView parameter, and mainLayoutWifiInfo passes the same object again.
      return new DialogWifiPwdBinding((RelativeLayout) rootView, digit1, digit10, digit11, digit12,
          digit2, digit3, digit4, digit5, digit6, digit7, digit8, digit9, digitLayout, edPwd,
          layoutWifiInfo, letter1, letter10, letter11, letter12, letter13, letter14, letter15,
          letter16, letter17, letter18, letter19, letter2, letter20, letter21, letter22, letter23,
          letter24, letter25, letter26, letter27, letter28, letter29, letter3, letter30, letter31,
          letter32, letter33, letter34, letter35, letter36, letter37, letter38, letter39, letter4,
          letter40, letter41, letter42, letter43, letter44, letter5, letter6, letter7, letter8,
          letter9, letterLayout, mainLayoutWifiInfo, symbol1, symbol10, symbol11, symbol12,
          symbol13, symbol14, symbol15, symbol16, symbol17, symbol18, symbol19, symbol2, symbol20,
          symbol21, symbol22, symbol23, symbol24, symbol25, symbol26, symbol27, symbol28, symbol29,
          symbol3, symbol30, symbol31, symbol32, symbol33, symbol34, symbol35, symbol36, symbol37,
          symbol38, symbol39, symbol4, symbol40, symbol5, symbol6, symbol7, symbol8, symbol9,
          symbolLayout, tvOk, tvWifiName, vClose);
    }
    // Reached only through a break, so id holds the last id assigned: the one whose lookup
    // returned null. getResourceName turns it into a name of the form package:id/entry, for
    // example ending in id/digit_10.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carries the failure even though nothing was dereferenced; callers
    // that catch it get the missing id name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
