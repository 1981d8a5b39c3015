/*
 * Binds the search_input2 layout to typed fields, so callers can reach its views without doing
 * their own id lookups. Callers either start at one of the inflate overloads, which inflate the
 * layout and pass its root to bind, or call bind directly on a view tree they already have. bind
 * looks up each required descendant by id in a fixed order and stops at the first one that is
 * absent. If none is absent, it hands every reference to the private constructor, which stores
 * them in final fields. The resulting object keeps no other state, and keyMain and the value of
 * getRoot are the same LinearLayout, the root of the tree.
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
import com.altevia.karaoke.view.HandwritingRecognitionView;

/**
 * Holds one reference per required view plus the root. All are final and set once in the
 * constructor, so a binding never changes which views it points at, and a newly inflated tree
 * needs a fresh call to bind.
 */
public final class SearchInput2Binding implements ViewBinding {
  /**
   * The root of the bound tree, kept private and exposed through getRoot. bind obtains it by
   * casting the view it was given, so that view has to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Container found under clear_all_layout. Like every field here, bind guarantees it is non-null
   * before the constructor runs, so callers need no null check.
   */
  @NonNull
  public final LinearLayout clearAllLayout;

  @NonNull
  public final TextView clearAllText;

  /**
   * Found under finger_input with the declared type FingerPaintView. bind relies only on its id
   * and class, so any drawing behaviour belongs to that class.
   */
  @NonNull
  public final FingerPaintView fingerInput;

  /**
   * If the layout held a view of another class under handwriting_recognition_view, the assignment
   * in bind would fail with a ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final HandwritingRecognitionView handwritingRecognitionView;

  /**
   * First of the 26 letter buttons inputA to inputZ, each an ImageButton under input_a to input_z.
   * They are declared in alphabetical name order, interleaved with the other fields rather than
   * grouped.
   */
  @NonNull
  public final ImageButton inputA;

  @NonNull
  public final ImageButton inputB;

  @NonNull
  public final ImageButton inputC;

  @NonNull
  public final ImageButton inputD;

  /**
   * inputDelImg is an ImageView and the next field, inputDelLayout, is a LinearLayout. They are
   * separate lookups, and both must exist even if a caller uses only one.
   */
  @NonNull
  public final ImageView inputDelImg;

  @NonNull
  public final LinearLayout inputDelLayout;

  @NonNull
  public final ImageButton inputE;

  /**
   * The only EditText in the binding, found under input_edit_text_id.
   */
  @NonNull
  public final EditText inputEditTextId;

  @NonNull
  public final ImageButton inputF;

  @NonNull
  public final ImageButton inputG;

  @NonNull
  public final ImageButton inputH;

  /**
   * inputHandwrite2 and inputHandwrite3 pair by name with inputHandwrite2Layout and
   * inputHandwrite3Layout. Each TextView and its LinearLayout are looked up separately, so nothing
   * here checks that one sits inside the other.
   */
  @NonNull
  public final TextView inputHandwrite2;

  @NonNull
  public final LinearLayout inputHandwrite2Layout;

  @NonNull
  public final TextView inputHandwrite3;

  @NonNull
  public final LinearLayout inputHandwrite3Layout;

  @NonNull
  public final LinearLayout inputHandwriteArea;

  /**
   * First of six TextViews, inputHandwriteZi1 to inputHandwriteZi6, looked up under
   * input_handwrite_zi1 to input_handwrite_zi6 in numeric order.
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

  /**
   * inputLayoutCollapse and its TextView inputLayoutCollapseT come from two distinct ids,
   * input_layout_collapse and input_layout_collapse_t.
   */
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
   * First of ten ImageButtons, inputTextDigit0 to inputTextDigit9, found under input_text_digit_0
   * to input_text_digit_9. The underscore before the digit is in the id but not in the field name.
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
   * keyDigit is a TextView, not one of the digit ImageButtons, and it is looked up by id like the
   * others.
   */
  @NonNull
  public final TextView keyDigit;

  /**
   * Not looked up by id. bind assigns the root view itself here, so keyMain and getRoot return the
   * same LinearLayout object.
   */
  @NonNull
  public final LinearLayout keyMain;

  /**
   * lineView and lineView2 are typed as plain View, so bind accepts a view of any class under
   * line_view and line_view2.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final View lineView2;

  /**
   * Last field and last lookup in bind. Once it is found, every lookup has succeeded and the
   * binding can be built.
   */
  @NonNull
  public final LinearLayout searchInputTextModeDigit;

  /**
   * Private, so bind is the only way to build an instance. Parameters arrive in the same order as
   * the fields. Two same-typed arguments passed in swapped positions would still compile but would
   * mislabel views, so the call in bind and this list must change together.
   */
  private SearchInput2Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout clearAllLayout,
      @NonNull TextView clearAllText, @NonNull FingerPaintView fingerInput,
      @NonNull HandwritingRecognitionView handwritingRecognitionView, @NonNull ImageButton inputA,
      @NonNull ImageButton inputB, @NonNull ImageButton inputC, @NonNull ImageButton inputD,
      @NonNull ImageView inputDelImg, @NonNull LinearLayout inputDelLayout,
      @NonNull ImageButton inputE, @NonNull EditText inputEditTextId, @NonNull ImageButton inputF,
      @NonNull ImageButton inputG, @NonNull ImageButton inputH, @NonNull TextView inputHandwrite2,
      @NonNull LinearLayout inputHandwrite2Layout, @NonNull TextView inputHandwrite3,
      @NonNull LinearLayout inputHandwrite3Layout, @NonNull LinearLayout inputHandwriteArea,
      @NonNull TextView inputHandwriteZi1, @NonNull TextView inputHandwriteZi2,
      @NonNull TextView inputHandwriteZi3, @NonNull TextView inputHandwriteZi4,
      @NonNull TextView inputHandwriteZi5, @NonNull TextView inputHandwriteZi6,
      @NonNull ImageButton inputI, @NonNull ImageButton inputJ, @NonNull ImageButton inputK,
      @NonNull ImageButton inputL, @NonNull LinearLayout inputLayoutCollapse,
      @NonNull TextView inputLayoutCollapseT, @NonNull LinearLayout inputLayoutDigit,
      @NonNull ImageButton inputM, @NonNull ImageButton inputN, @NonNull ImageButton inputO,
      @NonNull ImageButton inputP, @NonNull ImageButton inputQ, @NonNull ImageButton inputR,
      @NonNull ImageButton inputS, @NonNull LinearLayout inputSpareArea,
      @NonNull ImageButton inputT, @NonNull ImageButton inputTextDigit0,
      @NonNull ImageButton inputTextDigit1, @NonNull ImageButton inputTextDigit2,
      @NonNull ImageButton inputTextDigit3, @NonNull ImageButton inputTextDigit4,
      @NonNull ImageButton inputTextDigit5, @NonNull ImageButton inputTextDigit6,
      @NonNull ImageButton inputTextDigit7, @NonNull ImageButton inputTextDigit8,
      @NonNull ImageButton inputTextDigit9, @NonNull ImageButton inputU,
      @NonNull ImageButton inputV, @NonNull ImageButton inputW, @NonNull ImageButton inputX,
      @NonNull ImageButton inputY, @NonNull ImageButton inputZ, @NonNull TextView keyDigit,
      @NonNull LinearLayout keyMain, @NonNull View lineView, @NonNull View lineView2,
      @NonNull LinearLayout searchInputTextModeDigit) {
    // Plain reference assignments with no checks. The non-null guarantee comes from bind, which
    // reaches this constructor only after every lookup has returned a view.
    this.rootView = rootView;
    this.clearAllLayout = clearAllLayout;
    this.clearAllText = clearAllText;
    this.fingerInput = fingerInput;
    this.handwritingRecognitionView = handwritingRecognitionView;
    this.inputA = inputA;
    this.inputB = inputB;
    this.inputC = inputC;
    this.inputD = inputD;
    this.inputDelImg = inputDelImg;
    this.inputDelLayout = inputDelLayout;
    this.inputE = inputE;
    this.inputEditTextId = inputEditTextId;
    this.inputF = inputF;
    this.inputG = inputG;
    this.inputH = inputH;
    this.inputHandwrite2 = inputHandwrite2;
    this.inputHandwrite2Layout = inputHandwrite2Layout;
    this.inputHandwrite3 = inputHandwrite3;
    this.inputHandwrite3Layout = inputHandwrite3Layout;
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
    this.lineView = lineView;
    this.lineView2 = lineView2;
    this.searchInputTextModeDigit = searchInputTextModeDigit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the stored root, which a caller adds to a hierarchy or uses as a screen's content.
    // It is the same object as keyMain.
    return rootView;
  }

  /**
   * Convenience form with no parent. The root gets no layout params from a parent and is not
   * attached, so the caller must place getRoot in a hierarchy itself.
   */
  @NonNull
  public static SearchInput2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because addView is then
   * called on it. With a parent and false, the parent only supplies the layout params for the
   * inflated root.
   */
  @NonNull
  public static SearchInput2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout root itself.
    // With true, LayoutInflater would return the parent instead, and bind would cast and search
    // the wrong tree.
    View root = inflater.inflate(R.layout.search_input2, parent, false);
    // Attaching after inflation gives the same end state as letting the inflater attach, while
    // keeping root as the value passed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing id in the freshly inflated layout surfaces here as the exception thrown by bind,
    // and nothing is returned.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds all the required ids, such as a view inflated elsewhere or
   * one included in a larger layout. The root must be a LinearLayout, or the casts for keyMain and
   * the constructor's first argument throw ClassCastException.
   */
  @NonNull
  public static SearchInput2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // Labeled block used as a forward jump. Any break skips to the code after the block, where id
    // still holds the id of the lookup that failed. Control can never fall out of the bottom,
    // because the block ends with a return.
    missingId: {
      id = R.id.clear_all_layout;
      // findChildViewById searches the descendants of rootView and returns null when none has the
      // id. The result is cast to the declared type at this assignment.
      LinearLayout clearAllLayout = ViewBindings.findChildViewById(rootView, id);
      // First failure wins. Breaking here means later views are never looked up, so the exception
      // names one missing view even when several are absent.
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

      id = R.id.handwriting_recognition_view;
      HandwritingRecognitionView handwritingRecognitionView = ViewBindings.findChildViewById(rootView, id);
      if (handwritingRecognitionView == null) {
        break missingId;
      }

      // Lookups follow the alphabetical order of the field names, and that order decides which id
      // is reported. Example: if only input_c were absent, the lookups from clear_all_layout
      // through input_b would succeed, id would become R.id.input_c, this chain would break two
      // steps later, and the message would name input_c.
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

      id = R.id.input_e;
      ImageButton inputE = ViewBindings.findChildViewById(rootView, id);
      if (inputE == null) {
        break missingId;
      }

      // The EditText is found here like any other view. If a different class sat under this id,
      // the failure would be a cast error, not the missing-view message.
      id = R.id.input_edit_text_id;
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

      id = R.id.input_handwrite3;
      TextView inputHandwrite3 = ViewBindings.findChildViewById(rootView, id);
      if (inputHandwrite3 == null) {
        break missingId;
      }

      id = R.id.input_handwrite3_layout;
      LinearLayout inputHandwrite3Layout = ViewBindings.findChildViewById(rootView, id);
      if (inputHandwrite3Layout == null) {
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

      // The digit buttons are checked 0 to 9, between input_t and input_u, so a missing digit is
      // reported before any missing letter from u onward.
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

      // key_digit is the last id checked before the root cast below. A failure here reports
      // key_digit, never key_main, because keyMain needs no lookup.
      id = R.id.key_digit;
      TextView keyDigit = ViewBindings.findChildViewById(rootView, id);
      if (keyDigit == null) {
        break missingId;
      }

      // The root stands in for keyMain, so id is not updated and no null check is needed. A failed
      // lookup after this still reports its own id, because each lookup assigns id first.
      LinearLayout keyMain = (LinearLayout) rootView;

      id = R.id.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.line_view2;
      View lineView2 = ViewBindings.findChildViewById(rootView, id);
      if (lineView2 == null) {
        break missingId;
      }

      id = R.id.search_input_text_mode_digit;
      LinearLayout searchInputTextModeDigit = ViewBindings.findChildViewById(rootView, id);
      if (searchInputTextModeDigit == null) {
        break missingId;
      }

      // Reached only when every lookup has found its view. rootView is cast again for the root
      // field, so getRoot and keyMain hold the same reference. The argument order must match the
      // constructor's parameter list.
      return new SearchInput2Binding((LinearLayout) rootView, clearAllLayout, clearAllText,
          fingerInput, handwritingRecognitionView, inputA, inputB, inputC, inputD, inputDelImg,
          inputDelLayout, inputE, inputEditTextId, inputF, inputG, inputH, inputHandwrite2,
          inputHandwrite2Layout, inputHandwrite3, inputHandwrite3Layout, inputHandwriteArea,
          inputHandwriteZi1, inputHandwriteZi2, inputHandwriteZi3, inputHandwriteZi4,
          inputHandwriteZi5, inputHandwriteZi6, inputI, inputJ, inputK, inputL, inputLayoutCollapse,
          inputLayoutCollapseT, inputLayoutDigit, inputM, inputN, inputO, inputP, inputQ, inputR,
          inputS, inputSpareArea, inputT, inputTextDigit0, inputTextDigit1, inputTextDigit2,
          inputTextDigit3, inputTextDigit4, inputTextDigit5, inputTextDigit6, inputTextDigit7,
          inputTextDigit8, inputTextDigit9, inputU, inputV, inputW, inputX, inputY, inputZ, keyDigit,
          keyMain, lineView, lineView2, searchInputTextModeDigit);
    }
    // getResourceName turns the numeric id into its full name in package:type/entry form. In the
    // input_c case traced above, the name ends in id/input_c.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown rather than returned as null, so callers of bind and inflate never
    // receive a partly filled binding. concat joins the fixed prefix and the resource name into
    // the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
