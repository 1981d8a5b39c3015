/*
 * Wraps the view tree of the search_input layout in one object that holds a typed reference to
 * each named child view, so callers reach them as fields instead of repeating id lookups. Both
 * inflate overloads build the tree from R.layout.search_input and pass its root to bind. bind
 * looks up each required child id once, in a fixed order, and calls the private constructor only
 * when every lookup has succeeded. All fields are final and set once, so a binding describes only
 * the tree it was bound to, and a newly inflated tree needs a new binding. A missing child stops
 * bind with a NullPointerException that names that id, so no binding is ever returned with a null
 * field.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;
import com.altevia.karaoke.ui.fragment.FingerPaintView;

/**
 * Implements ViewBinding, whose getRoot contract is met by returning the top LinearLayout; bind
 * also exposes that same object as the keyMain field.
 */
public final class SearchInputBinding implements ViewBinding {
  /**
   * Private root of the bound tree, reachable only through getRoot. bind stores in it the same
   * LinearLayout instance it stores in keyMain, so both names refer to one view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clearAllImg;

  /**
   * The clear_all_* views (clearAllLayout, clearAllImg, clearAllText) are three separate fields,
   * each found by its own id, so a layout edit that removes any one of them makes bind throw.
   */
  @NonNull
  public final LinearLayout clearAllLayout;

  @NonNull
  public final TextView clearAllText;

  /**
   * Typed as the app's own FingerPaintView, so the child with id finger_input must be that class
   * or a subclass; any other view type makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final FingerPaintView fingerInput;

  /**
   * First of the ImageButton fields inputA through inputZ. They are separate fields rather than an
   * array, so code that handles them as a set must list them itself.
   */
  @NonNull
  public final ImageButton inputA;

  @NonNull
  public final ImageButton inputB;

  @NonNull
  public final ImageButton inputC;

  @NonNull
  public final ImageButton inputD;

  @NonNull
  public final ImageView inputDelImg;

  /**
   * Forms the input_del_* group with inputDelImg and inputDelText; all three ids must exist below
   * the root for bind to succeed.
   */
  @NonNull
  public final LinearLayout inputDelLayout;

  @NonNull
  public final TextView inputDelText;

  @NonNull
  public final ImageButton inputE;

  @NonNull
  public final EditText inputEditTextId;

  @NonNull
  public final ImageButton inputF;

  @NonNull
  public final ImageButton inputG;

  @NonNull
  public final ImageButton inputH;

  @NonNull
  public final TextView inputHandwrite2;

  @NonNull
  public final LinearLayout inputHandwrite2Layout;

  @NonNull
  public final LinearLayout inputHandwriteArea;

  /**
   * First of six TextViews, inputHandwriteZi1 to inputHandwriteZi6, each looked up by its own id;
   * no field holds them as a group or in any order.
   */
  @NonNull
  public final TextView inputHandwriteZi1;

  @NonNull
  public final TextView inputHandwriteZi2;

  @NonNull
  public final TextView inputHandwriteZi3;

  @NonNull
  public final TextView inputHandwriteZi4;

  @NonNull
  public final TextView inputHandwriteZi5;

  @NonNull
  public final TextView inputHandwriteZi6;

  @NonNull
  public final ImageButton inputI;

  @NonNull
  public final ImageButton inputJ;

  @NonNull
  public final ImageButton inputK;

  @NonNull
  public final ImageButton inputL;

  @NonNull
  public final LinearLayout inputLayoutCollapse;

  @NonNull
  public final TextView inputLayoutCollapseT;

  @NonNull
  public final LinearLayout inputLayoutDigit;

  @NonNull
  public final ImageButton inputM;

  @NonNull
  public final ImageButton inputN;

  @NonNull
  public final ImageButton inputO;

  @NonNull
  public final ImageButton inputP;

  @NonNull
  public final ImageButton inputQ;

  @NonNull
  public final ImageButton inputR;

  @NonNull
  public final ImageButton inputS;

  @NonNull
  public final LinearLayout inputSpareArea;

  @NonNull
  public final ImageButton inputT;

  /**
   * The digit buttons inputTextDigit0 to inputTextDigit9 are ImageButtons like the letter fields,
   * while keyDigit is a TextView. The layout's view classes must match these field types, or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final ImageButton inputTextDigit0;

  @NonNull
  public final ImageButton inputTextDigit1;

  @NonNull
  public final ImageButton inputTextDigit2;

  @NonNull
  public final ImageButton inputTextDigit3;

  @NonNull
  public final ImageButton inputTextDigit4;

  @NonNull
  public final ImageButton inputTextDigit5;

  @NonNull
  public final ImageButton inputTextDigit6;

  @NonNull
  public final ImageButton inputTextDigit7;

  @NonNull
  public final ImageButton inputTextDigit8;

  @NonNull
  public final ImageButton inputTextDigit9;

  @NonNull
  public final ImageButton inputU;

  @NonNull
  public final ImageButton inputV;

  @NonNull
  public final ImageButton inputW;

  @NonNull
  public final ImageButton inputX;

  @NonNull
  public final ImageButton inputY;

  @NonNull
  public final ImageButton inputZ;

  /**
   * Last field that bind finds by id before keyMain is assigned; its lookup is the last one that
   * can change id before the final check.
   */
  @NonNull
  public final TextView keyDigit;

  /**
   * Not looked up by id: bind assigns the root itself, cast to LinearLayout, so this is always the
   * object getRoot returns and it can never be the cause of the missing-view error.
   */
  @NonNull
  public final LinearLayout keyMain;

  @NonNull
  public final LinearLayout searchInputTextModeDigit;

  /**
   * Private, so the only way to obtain a binding is through bind, which checks every view before
   * calling here. Parameters come in field order, and each reference is stored as is.
   */
  private SearchInputBinding(@NonNull LinearLayout rootView, @NonNull ImageView clearAllImg,
      @NonNull LinearLayout clearAllLayout, @NonNull TextView clearAllText,
      @NonNull FingerPaintView fingerInput, @NonNull ImageButton inputA,
      @NonNull ImageButton inputB, @NonNull ImageButton inputC, @NonNull ImageButton inputD,
      @NonNull ImageView inputDelImg, @NonNull LinearLayout inputDelLayout,
      @NonNull TextView inputDelText, @NonNull ImageButton inputE, @NonNull EditText inputEditTextId,
      @NonNull ImageButton inputF, @NonNull ImageButton inputG, @NonNull ImageButton inputH,
      @NonNull TextView inputHandwrite2, @NonNull LinearLayout inputHandwrite2Layout,
      @NonNull LinearLayout inputHandwriteArea, @NonNull TextView inputHandwriteZi1,
      @NonNull TextView inputHandwriteZi2, @NonNull TextView inputHandwriteZi3,
      @NonNull TextView inputHandwriteZi4, @NonNull TextView inputHandwriteZi5,
      @NonNull TextView inputHandwriteZi6, @NonNull ImageButton inputI, @NonNull ImageButton inputJ,
      @NonNull ImageButton inputK, @NonNull ImageButton inputL,
      @NonNull LinearLayout inputLayoutCollapse, @NonNull TextView inputLayoutCollapseT,
      @NonNull LinearLayout inputLayoutDigit, @NonNull ImageButton inputM,
      @NonNull ImageButton inputN, @NonNull ImageButton inputO, @NonNull ImageButton inputP,
      @NonNull ImageButton inputQ, @NonNull ImageButton inputR, @NonNull ImageButton inputS,
      @NonNull LinearLayout inputSpareArea, @NonNull ImageButton inputT,
      @NonNull ImageButton inputTextDigit0, @NonNull ImageButton inputTextDigit1,
      @NonNull ImageButton inputTextDigit2, @NonNull ImageButton inputTextDigit3,
      @NonNull ImageButton inputTextDigit4, @NonNull ImageButton inputTextDigit5,
      @NonNull ImageButton inputTextDigit6, @NonNull ImageButton inputTextDigit7,
      @NonNull ImageButton inputTextDigit8, @NonNull ImageButton inputTextDigit9,
      @NonNull ImageButton inputU, @NonNull ImageButton inputV, @NonNull ImageButton inputW,
      @NonNull ImageButton inputX, @NonNull ImageButton inputY, @NonNull ImageButton inputZ,
      @NonNull TextView keyDigit, @NonNull LinearLayout keyMain,
      @NonNull LinearLayout searchInputTextModeDigit) {
    // Plain assignments with no checks of their own; the @NonNull promises on the fields hold only
    // because bind rejects every null lookup before it reaches this constructor.
    this.rootView = rootView;
    this.clearAllImg = clearAllImg;
    this.clearAllLayout = clearAllLayout;
    this.clearAllText = clearAllText;
    this.fingerInput = fingerInput;
    this.inputA = inputA;
    this.inputB = inputB;
    this.inputC = inputC;
    this.inputD = inputD;
    this.inputDelImg = inputDelImg;
    this.inputDelLayout = inputDelLayout;
    this.inputDelText = inputDelText;
    this.inputE = inputE;
    this.inputEditTextId = inputEditTextId;
    this.inputF = inputF;
    this.inputG = inputG;
    this.inputH = inputH;
    this.inputHandwrite2 = inputHandwrite2;
    this.inputHandwrite2Layout = inputHandwrite2Layout;
    this.inputHandwriteArea = inputHandwriteArea;
    this.inputHandwriteZi1 = inputHandwriteZi1;
    this.inputHandwriteZi2 = inputHandwriteZi2;
    this.inputHandwriteZi3 = inputHandwriteZi3;
    this.inputHandwriteZi4 = inputHandwriteZi4;
    this.inputHandwriteZi5 = inputHandwriteZi5;
    this.inputHandwriteZi6 = inputHandwriteZi6;
    this.inputI = inputI;
    this.inputJ = inputJ;
    this.inputK = inputK;
    this.inputL = inputL;
    this.inputLayoutCollapse = inputLayoutCollapse;
    this.inputLayoutCollapseT = inputLayoutCollapseT;
    this.inputLayoutDigit = inputLayoutDigit;
    this.inputM = inputM;
    this.inputN = inputN;
    this.inputO = inputO;
    this.inputP = inputP;
    this.inputQ = inputQ;
    this.inputR = inputR;
    this.inputS = inputS;
    this.inputSpareArea = inputSpareArea;
    this.inputT = inputT;
    this.inputTextDigit0 = inputTextDigit0;
    this.inputTextDigit1 = inputTextDigit1;
    this.inputTextDigit2 = inputTextDigit2;
    this.inputTextDigit3 = inputTextDigit3;
    this.inputTextDigit4 = inputTextDigit4;
    this.inputTextDigit5 = inputTextDigit5;
    this.inputTextDigit6 = inputTextDigit6;
    this.inputTextDigit7 = inputTextDigit7;
    this.inputTextDigit8 = inputTextDigit8;
    this.inputTextDigit9 = inputTextDigit9;
    this.inputU = inputU;
    this.inputV = inputV;
    this.inputW = inputW;
    this.inputX = inputX;
    this.inputY = inputY;
    this.inputZ = inputZ;
    this.keyDigit = keyDigit;
    this.keyMain = keyMain;
    this.searchInputTextModeDigit = searchInputTextModeDigit;
  }

  /**
   * Returns the same LinearLayout on every call. On the inflate path it is the view inflated from
   * search_input; on the bind path it is the view the caller passed in.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating without a container. With a null parent, LayoutInflater has no
   * container from which to build layout params for the root, so the root has none until something
   * adds it to a parent.
   */
  @NonNull
  public static SearchInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false as attachToRoot so the inflater returns the layout's own root rather than
    // parent. When parent is non-null it is still used to create matching layout params for that
    // root.
    View root = inflater.inflate(R.layout.search_input, parent, false);
    // Attaching here, after inflation, keeps root as the returned view. parent must be non-null
    // whenever attachToParent is true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds the new tree. If the layout lacks a required id, bind throws after root has already
    // been added to parent above, so the view stays attached even though no binding is returned.
    return bind(root);
  }

  /**
   * Accepts any view, not only one inflated here, so rootView must itself be a LinearLayout with
   * every required id somewhere below it. findChildViewById searches the children of rootView, not
   * rootView itself, and returns null when the id is absent.
   */
  @NonNull
  public static SearchInputBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id still in "id".
    int id;
    // The labeled block lets a single break from any lookup jump to the shared error path after
    // the block. The return inside the block is reached only when every lookup has found its view.
    missingId: {
      // Lookups run in alphabetical order of field name, and the first failure wins. For example,
      // if both input_q and input_z were absent, id would hold R.id.input_q when the break fires,
      // and the message would name only input_q.
      id = R.id.clear_all_img;
      // The generic result is cast to the type of the local variable, so a child of the wrong
      // class under this id throws ClassCastException here instead of reaching the null check.
      ImageView clearAllImg = ViewBindings.findChildViewById(rootView, id);
      if (clearAllImg == null) {
        break missingId;
      }

      id = R.id.clear_all_layout;
      LinearLayout clearAllLayout = ViewBindings.findChildViewById(rootView, id);
      if (clearAllLayout == null) {
        break missingId;
      }

      id = R.id.clear_all_text;
      TextView clearAllText = ViewBindings.findChildViewById(rootView, id);
      if (clearAllText == null) {
        break missingId;
      }

      id = R.id.finger_input;
      FingerPaintView fingerInput = ViewBindings.findChildViewById(rootView, id);
      if (fingerInput == null) {
        break missingId;
      }

      id = R.id.input_a;
      ImageButton inputA = ViewBindings.findChildViewById(rootView, id);
      if (inputA == null) {
        break missingId;
      }

      id = R.id.input_b;
      ImageButton inputB = ViewBindings.findChildViewById(rootView, id);
      if (inputB == null) {
        break missingId;
      }

      id = R.id.input_c;
      ImageButton inputC = ViewBindings.findChildViewById(rootView, id);
      if (inputC == null) {
        break missingId;
      }

      id = R.id.input_d;
      ImageButton inputD = ViewBindings.findChildViewById(rootView, id);
      if (inputD == null) {
        break missingId;
      }

      id = R.id.input_del_img;
      ImageView inputDelImg = ViewBindings.findChildViewById(rootView, id);
      if (inputDelImg == null) {
        break missingId;
      }

      id = R.id.input_del_layout;
      LinearLayout inputDelLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputDelLayout == null) {
        break missingId;
      }

      id = R.id.input_del_text;
      TextView inputDelText = ViewBindings.findChildViewById(rootView, id);
      if (inputDelText == null) {
        break missingId;
      }

      id = R.id.input_e;
      ImageButton inputE = ViewBindings.findChildViewById(rootView, id);
      if (inputE == null) {
        break missingId;
      }

      id = R.id.input_edit_text_id;
      // The only EditText lookup. Code that reads or writes the search text through
      // inputEditTextId depends on this child existing as an EditText.
      EditText inputEditTextId = ViewBindings.findChildViewById(rootView, id);
      if (inputEditTextId == null) {
        break missingId;
      }

      id = R.id.input_f;
      ImageButton inputF = ViewBindings.findChildViewById(rootView, id);
      if (inputF == null) {
        break missingId;
      }

      id = R.id.input_g;
      ImageButton inputG = ViewBindings.findChildViewById(rootView, id);
      if (inputG == null) {
        break missingId;
      }

      id = R.id.input_h;
      ImageButton inputH = ViewBindings.findChildViewById(rootView, id);
      if (inputH == null) {
        break missingId;
      }

      id = R.id.input_handwrite2;
      TextView inputHandwrite2 = ViewBindings.findChildViewById(rootView, id);
      if (inputHandwrite2 == null) {
        break missingId;
      }

      id = R.id.input_handwrite2_layout;
      LinearLayout inputHandwrite2Layout = ViewBindings.findChildViewById(rootView, id);
      if (inputHandwrite2Layout == null) {
        break missingId;
      }

      id = R.id.input_handwrite_area;
      LinearLayout inputHandwriteArea = ViewBindings.findChildViewById(rootView, id);
      if (inputHandwriteArea == null) {
        break missingId;
      }

      id = R.id.input_handwrite_zi1;
      TextView inputHandwriteZi1 = ViewBindings.findChildViewById(rootView, id);
      if (inputHandwriteZi1 == null) {
        break missingId;
      }

      id = R.id.input_handwrite_zi2;
      TextView inputHandwriteZi2 = ViewBindings.findChildViewById(rootView, id);
      if (inputHandwriteZi2 == null) {
        break missingId;
      }

      id = R.id.input_handwrite_zi3;
      TextView inputHandwriteZi3 = ViewBindings.findChildViewById(rootView, id);
      if (inputHandwriteZi3 == null) {
        break missingId;
      }

      id = R.id.input_handwrite_zi4;
      TextView inputHandwriteZi4 = ViewBindings.findChildViewById(rootView, id);
      if (inputHandwriteZi4 == null) {
        break missingId;
      }

      id = R.id.input_handwrite_zi5;
      TextView inputHandwriteZi5 = ViewBindings.findChildViewById(rootView, id);
      if (inputHandwriteZi5 == null) {
        break missingId;
      }

      id = R.id.input_handwrite_zi6;
      TextView inputHandwriteZi6 = ViewBindings.findChildViewById(rootView, id);
      if (inputHandwriteZi6 == null) {
        break missingId;
      }

      id = R.id.input_i;
      ImageButton inputI = ViewBindings.findChildViewById(rootView, id);
      if (inputI == null) {
        break missingId;
      }

      id = R.id.input_j;
      ImageButton inputJ = ViewBindings.findChildViewById(rootView, id);
      if (inputJ == null) {
        break missingId;
      }

      id = R.id.input_k;
      ImageButton inputK = ViewBindings.findChildViewById(rootView, id);
      if (inputK == null) {
        break missingId;
      }

      id = R.id.input_l;
      ImageButton inputL = ViewBindings.findChildViewById(rootView, id);
      if (inputL == null) {
        break missingId;
      }

      id = R.id.input_layout_collapse;
      LinearLayout inputLayoutCollapse = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutCollapse == null) {
        break missingId;
      }

      id = R.id.input_layout_collapse_t;
      TextView inputLayoutCollapseT = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutCollapseT == null) {
        break missingId;
      }

      id = R.id.input_layout_digit;
      LinearLayout inputLayoutDigit = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutDigit == null) {
        break missingId;
      }

      id = R.id.input_m;
      ImageButton inputM = ViewBindings.findChildViewById(rootView, id);
      if (inputM == null) {
        break missingId;
      }

      id = R.id.input_n;
      ImageButton inputN = ViewBindings.findChildViewById(rootView, id);
      if (inputN == null) {
        break missingId;
      }

      id = R.id.input_o;
      ImageButton inputO = ViewBindings.findChildViewById(rootView, id);
      if (inputO == null) {
        break missingId;
      }

      id = R.id.input_p;
      ImageButton inputP = ViewBindings.findChildViewById(rootView, id);
      if (inputP == null) {
        break missingId;
      }

      id = R.id.input_q;
      ImageButton inputQ = ViewBindings.findChildViewById(rootView, id);
      if (inputQ == null) {
        break missingId;
      }

      id = R.id.input_r;
      ImageButton inputR = ViewBindings.findChildViewById(rootView, id);
      if (inputR == null) {
        break missingId;
      }

      id = R.id.input_s;
      ImageButton inputS = ViewBindings.findChildViewById(rootView, id);
      if (inputS == null) {
        break missingId;
      }

      id = R.id.input_spare_area;
      LinearLayout inputSpareArea = ViewBindings.findChildViewById(rootView, id);
      if (inputSpareArea == null) {
        break missingId;
      }

      id = R.id.input_t;
      ImageButton inputT = ViewBindings.findChildViewById(rootView, id);
      if (inputT == null) {
        break missingId;
      }

      id = R.id.input_text_digit_0;
      ImageButton inputTextDigit0 = ViewBindings.findChildViewById(rootView, id);
      if (inputTextDigit0 == null) {
        break missingId;
      }

      id = R.id.input_text_digit_1;
      ImageButton inputTextDigit1 = ViewBindings.findChildViewById(rootView, id);
      if (inputTextDigit1 == null) {
        break missingId;
      }

      id = R.id.input_text_digit_2;
      ImageButton inputTextDigit2 = ViewBindings.findChildViewById(rootView, id);
      if (inputTextDigit2 == null) {
        break missingId;
      }

      id = R.id.input_text_digit_3;
      ImageButton inputTextDigit3 = ViewBindings.findChildViewById(rootView, id);
      if (inputTextDigit3 == null) {
        break missingId;
      }

      id = R.id.input_text_digit_4;
      ImageButton inputTextDigit4 = ViewBindings.findChildViewById(rootView, id);
      if (inputTextDigit4 == null) {
        break missingId;
      }

      id = R.id.input_text_digit_5;
      ImageButton inputTextDigit5 = ViewBindings.findChildViewById(rootView, id);
      if (inputTextDigit5 == null) {
        break missingId;
      }

      id = R.id.input_text_digit_6;
      ImageButton inputTextDigit6 = ViewBindings.findChildViewById(rootView, id);
      if (inputTextDigit6 == null) {
        break missingId;
      }

      id = R.id.input_text_digit_7;
      ImageButton inputTextDigit7 = ViewBindings.findChildViewById(rootView, id);
      if (inputTextDigit7 == null) {
        break missingId;
      }

      id = R.id.input_text_digit_8;
      ImageButton inputTextDigit8 = ViewBindings.findChildViewById(rootView, id);
      if (inputTextDigit8 == null) {
        break missingId;
      }

      id = R.id.input_text_digit_9;
      ImageButton inputTextDigit9 = ViewBindings.findChildViewById(rootView, id);
      if (inputTextDigit9 == null) {
        break missingId;
      }

      id = R.id.input_u;
      ImageButton inputU = ViewBindings.findChildViewById(rootView, id);
      if (inputU == null) {
        break missingId;
      }

      id = R.id.input_v;
      ImageButton inputV = ViewBindings.findChildViewById(rootView, id);
      if (inputV == null) {
        break missingId;
      }

      id = R.id.input_w;
      ImageButton inputW = ViewBindings.findChildViewById(rootView, id);
      if (inputW == null) {
        break missingId;
      }

      id = R.id.input_x;
      ImageButton inputX = ViewBindings.findChildViewById(rootView, id);
      if (inputX == null) {
        break missingId;
      }

      id = R.id.input_y;
      ImageButton inputY = ViewBindings.findChildViewById(rootView, id);
      if (inputY == null) {
        break missingId;
      }

      id = R.id.input_z;
      ImageButton inputZ = ViewBindings.findChildViewById(rootView, id);
      if (inputZ == null) {
        break missingId;
      }

      id = R.id.key_digit;
      TextView keyDigit = ViewBindings.findChildViewById(rootView, id);
      if (keyDigit == null) {
        break missingId;
      }

      // The cast runs with no null check and no change to id. A root that is not a LinearLayout
      // throws ClassCastException here, not the missing-view error.
      LinearLayout keyMain = (LinearLayout) rootView;

      // Last lookup. keyMain above leaves id untouched, so a failure here reports
      // search_input_text_mode_digit, not key_digit.
      id = R.id.search_input_text_mode_digit;
      LinearLayout searchInputTextModeDigit = ViewBindings.findChildViewById(rootView, id);
      if (searchInputTextModeDigit == null) {
        break missingId;
      }

      // Reached only when every local is non-null. rootView is cast again for the root field, so
      // getRoot and keyMain return the same instance.
      return new SearchInputBinding((LinearLayout) rootView, clearAllImg, clearAllLayout,
          clearAllText, fingerInput, inputA, inputB, inputC, inputD, inputDelImg, inputDelLayout,
          inputDelText, inputE, inputEditTextId, inputF, inputG, inputH, inputHandwrite2,
          inputHandwrite2Layout, inputHandwriteArea, inputHandwriteZi1, inputHandwriteZi2,
          inputHandwriteZi3, inputHandwriteZi4, inputHandwriteZi5, inputHandwriteZi6, inputI,
          inputJ, inputK, inputL, inputLayoutCollapse, inputLayoutCollapseT, inputLayoutDigit,
          inputM, inputN, inputO, inputP, inputQ, inputR, inputS, inputSpareArea, inputT,
          inputTextDigit0, inputTextDigit1, inputTextDigit2, inputTextDigit3, inputTextDigit4,
          inputTextDigit5, inputTextDigit6, inputTextDigit7, inputTextDigit8, inputTextDigit9,
          inputU, inputV, inputW, inputX, inputY, inputZ, keyDigit, keyMain,
          searchInputTextModeDigit);
    }
    // Turns the numeric id into its full resource name for the message, e.g.
    // "com.altevia.karaoke:id/input_q". Every id here comes from R, so the name lookup is expected
    // to resolve.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised rather than returning null, so no caller ever holds a partly filled binding. It
    // propagates out of bind, and through it out of both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
