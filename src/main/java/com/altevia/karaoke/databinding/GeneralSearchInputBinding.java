/*
 * Holds typed references to the views of the general_search_input layout: the search text box, one
 * image button per letter and per digit, the handwriting panel with its candidate text slots, and
 * the delete, clear-all and collapse controls. Instances come only from the static factories.
 * inflate builds the view tree from the layout resource and passes its root to bind. bind resolves
 * every required child by id and throws a NullPointerException naming the first id it cannot find.
 * All fields are final and set once at construction, so views added to or replaced in the tree
 * later are not reflected in the binding.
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
 * Implements ViewBinding so generic code can ask any binding for its root through getRoot. The
 * LinearLayout return type declared below lets callers here skip a cast.
 */
public final class GeneralSearchInputBinding implements ViewBinding {
    /**
     * Top of the bound tree, kept private and exposed through getRoot; bind stores the very same
     * object in keyMain.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * clearAllImg, clearAllLayout and clearAllText are three separate views, each resolved by its
     * own id in bind; if any one is absent, bind throws instead of returning a binding.
     */
    @NonNull
    public final ImageView clearAllImg;

    @NonNull
    public final LinearLayout clearAllLayout;

    @NonNull
    public final TextView clearAllText;

    /**
     * FingerPaintView is the app's own view type, and bind assigns the finger_input lookup to a
     * variable of that type. A view with that id but another class would therefore fail with
     * ClassCastException, not with the missing-view error.
     */
    @NonNull
    public final FingerPaintView fingerInput;

    /**
     * inputA through inputZ give one ImageButton per letter of the alphabet. Their fields sit in
     * alphabetical order among the other fields, and every one of them is required by bind.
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

    @NonNull
    public final LinearLayout inputDelLayout;

    @NonNull
    public final TextView inputDelText;

    @NonNull
    public final ImageButton inputE;

    /**
     * The only EditText in the binding; the other input views here are buttons, text views,
     * layouts or the finger paint view.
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
     * inputHandwrite2 and inputHandwrite2Layout pair a text view with a container, both resolved
     * separately by id.
     */
    @NonNull
    public final TextView inputHandwrite2;

    @NonNull
    public final LinearLayout inputHandwrite2Layout;

    @NonNull
    public final LinearLayout inputHandwriteArea;

    /**
     * inputHandwriteZi1 to inputHandwriteZi6 are six TextViews with consecutive ids. The binding
     * offers no array or list over them, so code that walks them by position must name each field
     * itself.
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
     * inputLayoutCollapse is a container and inputLayoutCollapseT a text view, looked up by two
     * distinct ids.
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
     * inputTextDigit0 through inputTextDigit9 give one ImageButton per decimal digit, with ids
     * input_text_digit_0 to input_text_digit_9.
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

    @NonNull
    public final TextView keyDigit;

    /**
     * keyMain is never looked up by id: bind fills it with the root view itself, so keyMain and
     * getRoot() return the same LinearLayout.
     */
    @NonNull
    public final LinearLayout keyMain;

    @NonNull
    public final LinearLayout searchInputTextModeDigit;

    /**
     * Private, so instances exist only through bind. The parameter order, the field list and the
     * argument list in bind must stay in step. Adding or removing a view means changing all three
     * together.
     */
    private GeneralSearchInputBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView clearAllImg, @NonNull LinearLayout clearAllLayout,
            @NonNull TextView clearAllText, @NonNull FingerPaintView fingerInput,
            @NonNull ImageButton inputA, @NonNull ImageButton inputB, @NonNull ImageButton inputC,
            @NonNull ImageButton inputD, @NonNull ImageView inputDelImg,
            @NonNull LinearLayout inputDelLayout, @NonNull TextView inputDelText,
            @NonNull ImageButton inputE, @NonNull EditText inputEditTextId,
            @NonNull ImageButton inputF, @NonNull ImageButton inputG, @NonNull ImageButton inputH,
            @NonNull TextView inputHandwrite2, @NonNull LinearLayout inputHandwrite2Layout,
            @NonNull LinearLayout inputHandwriteArea, @NonNull TextView inputHandwriteZi1,
            @NonNull TextView inputHandwriteZi2, @NonNull TextView inputHandwriteZi3,
            @NonNull TextView inputHandwriteZi4, @NonNull TextView inputHandwriteZi5,
            @NonNull TextView inputHandwriteZi6, @NonNull ImageButton inputI,
            @NonNull ImageButton inputJ, @NonNull ImageButton inputK, @NonNull ImageButton inputL,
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
        // Plain assignments with no null checks. The @NonNull contract holds because bind calls
        // this constructor only after every lookup has returned a view.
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

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the stored root reference that bind received, which is also the object held in
        // keyMain.
        return rootView;
    }

    /**
     * Overload with no parent and no attach. With a null parent, any layout parameters declared on
     * the layout's root tag are not resolved against a container.
     */
    @NonNull
    public static GeneralSearchInputBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes false for attachToParent, so a null parent is never dereferenced on this path.
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, because the body calls
     * addView on it.
     */
    @NonNull
    public static GeneralSearchInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false to the inflater, even when the caller wants to attach. The inflater
        // then returns the layout's own top view rather than the parent. A non-null parent still
        // supplies the layout parameters for that view.
        View root = inflater.inflate(R.layout.general_search_input, parent, false);
        if (attachToParent) {
            // Attaching by hand after inflation keeps root pointing at the layout's top view,
            // which bind needs in order to cast it to LinearLayout.
            parent.addView(root);
        }
        // bind runs after any attach. A missing id therefore throws only after the inflated view
        // has already been added to parent.
        return bind(root);
    }

    /**
     * Accepts a tree built by inflate or inflated elsewhere from the same layout. rootView must be
     * a LinearLayout, or the cast for keyMain throws ClassCastException.
     */
    @NonNull
    public static GeneralSearchInputBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The labeled block sends every failed lookup to the single error path below with one
        // break. Only the final return leaves the block normally, so reaching the code after it
        // means some required view was not found.
        missingId: {
            // Each step stores the id before the lookup. When a break happens, id still holds the
            // id that just failed, and the error message depends on that order.
            id = R.id.clear_all_img;
            // The lookup result is assigned to a variable of the expected view class. A view with
            // the right id but the wrong class fails here with ClassCastException.
            ImageView clearAllImg = ViewBindings.findChildViewById(rootView, id);
            // A null result means no view with this id under rootView. Breaking stops all later
            // lookups, so only the first missing id is reported even when several are absent.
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

            // Worked example: if the layout lacks input_a, id equals R.id.input_a at the break.
            // The thrown message is then "Missing required view with ID: " followed by that id's
            // resource name, of the form com.altevia.karaoke:id/input_a.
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

            // input_e is checked after input_del_img, input_del_layout and input_del_text because
            // lookups follow alphabetical id order, not layout order. That order decides which id
            // is reported when more than one is missing.
            id = R.id.input_e;
            ImageButton inputE = ViewBindings.findChildViewById(rootView, id);
            if (inputE == null) {
                break missingId;
            }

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

            id = R.id.input_handwrite_area;
            LinearLayout inputHandwriteArea = ViewBindings.findChildViewById(rootView, id);
            if (inputHandwriteArea == null) {
                break missingId;
            }

            // Each of the six candidate slots is checked on its own. A layout with fewer than six
            // zi views cannot be bound and fails at the first absent one.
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

            // The digit keys are looked up one by one like the letter keys. A layout without a
            // given digit button fails here with that digit's id.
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

            // key_digit is the last id lookup before the root cast, and it is resolved like any
            // other child.
            id = R.id.key_digit;
            TextView keyDigit = ViewBindings.findChildViewById(rootView, id);
            if (keyDigit == null) {
                break missingId;
            }

            // No lookup happens here: the root itself is used, so this step can never produce the
            // missing-view error. A root that is not a LinearLayout throws ClassCastException at
            // this point instead.
            LinearLayout keyMain = (LinearLayout) rootView;

            // Comes after the root cast in the alphabetical order. If search_input_text_mode_digit
            // is missing and the root has the wrong type, the ClassCastException is thrown first.
            id = R.id.search_input_text_mode_digit;
            LinearLayout searchInputTextModeDigit = ViewBindings.findChildViewById(rootView, id);
            if (searchInputTextModeDigit == null) {
                break missingId;
            }

            // The root is cast again for the rootView parameter, so one object fills both rootView
            // and keyMain.
            return new GeneralSearchInputBinding((LinearLayout) rootView, clearAllImg,
                    clearAllLayout, clearAllText, fingerInput, inputA, inputB, inputC, inputD,
                    inputDelImg, inputDelLayout, inputDelText, inputE, inputEditTextId, inputF,
                    inputG, inputH, inputHandwrite2, inputHandwrite2Layout, inputHandwriteArea,
                    inputHandwriteZi1, inputHandwriteZi2, inputHandwriteZi3, inputHandwriteZi4,
                    inputHandwriteZi5, inputHandwriteZi6, inputI, inputJ, inputK, inputL,
                    inputLayoutCollapse, inputLayoutCollapseT, inputLayoutDigit, inputM, inputN,
                    inputO, inputP, inputQ, inputR, inputS, inputSpareArea, inputT, inputTextDigit0,
                    inputTextDigit1, inputTextDigit2, inputTextDigit3, inputTextDigit4,
                    inputTextDigit5, inputTextDigit6, inputTextDigit7, inputTextDigit8,
                    inputTextDigit9, inputU, inputV, inputW, inputX, inputY, inputZ, keyDigit,
                    keyMain, searchInputTextModeDigit);
        }
        // Reached only through a break. getResourceName turns the numeric id left in id into its
        // readable package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning a partly filled binding. Callers of bind or inflate either
        // get every field set or get this exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
