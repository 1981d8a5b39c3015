/*
 * Holds static view-id tables for an on-screen search keyboard and two pieces of process-wide
 * state: the current fragment name and whether a search pad is present. The arrays are public and
 * not final, so every caller shares and can change the same instances.
 */
package com.altevia.karaoke.ui.fragment;

import android.util.Log;

import com.altevia.karaoke.R;

public class ConstData {

    /**
     * Holds the 26 ids input_a to input_z in alphabetical order, so index 0 is input_a and index
     * 25 is input_z. Clear-all follows at index 26 and delete at index 27.
     */
    public static int[] mInputId = {
			R.id.input_a, 
			R.id.input_b, 
			R.id.input_c, 
			R.id.input_d,
			R.id.input_e, 
			R.id.input_f, 
			R.id.input_g, 
			R.id.input_h,
			R.id.input_i, 
			R.id.input_j, 
			R.id.input_k, 
			R.id.input_l,
			R.id.input_m, 
			R.id.input_n, 
			R.id.input_o, 
			R.id.input_p,
			R.id.input_q, 
			R.id.input_r, 
			R.id.input_s, 
			R.id.input_t,
			R.id.input_u, 
			R.id.input_v, 
			R.id.input_w, 
			R.id.input_x,
			R.id.input_y, 
			R.id.input_z,
			R.id.clear_all_layout, 
			R.id.input_del_layout 
	};

    /**
     * Holds six handwriting candidate slots at indices 0 to 5. Here delete comes before clear-all,
     * at indices 6 and 7, which is the reverse of their order in mInputId.
     */
    public static int[] mWriteHandZiId = {
            R.id.input_handwrite_zi1,
            R.id.input_handwrite_zi2,
            R.id.input_handwrite_zi3,
            R.id.input_handwrite_zi4,
            R.id.input_handwrite_zi5,
            R.id.input_handwrite_zi6,
            R.id.input_del_layout, R.id.clear_all_layout };

    /**
     * The index equals the digit on the key, from input_text_digit_0 at 0 to input_text_digit_9 at
     * 9.
     */
    public static int[] mInputDigit = { R.id.input_text_digit_0,
            R.id.input_text_digit_1, R.id.input_text_digit_2,
            R.id.input_text_digit_3, R.id.input_text_digit_4,
            R.id.input_text_digit_5, R.id.input_text_digit_6,
            R.id.input_text_digit_7, R.id.input_text_digit_8,
            R.id.input_text_digit_9 };

    /**
     * Defaults to an empty string until setFragName is called.
     */
    static String mFragname = "";

    public static String getFragName() {
        return mFragname;
    }

    public static void setFragName(String fn) {
        mFragname = fn;
        // Each change is logged at verbose level under the tag "abc".
        Log.v("abc", "fragname = "+mFragname);
    }

    static boolean mHasSearchPad = false;

    public static boolean getHasSearchPad() {
        return mHasSearchPad;
    }

    public static void setHasSearchPad(boolean HSP) {
        mHasSearchPad = HSP;
    }
}
