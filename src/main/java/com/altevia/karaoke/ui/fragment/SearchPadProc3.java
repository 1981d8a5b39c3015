/*
 * Drives an on-screen search keypad used by touch and by D-pad keys: it wires click, touch, focus
 * and key listeners onto views found in a supplied root view, builds a query in a shared EditText
 * and passes that text, with the current mode, to a SearchActionListener. There are two modes,
 * letter keys (modeType 1, tag "1") and handwriting (modeType 2, tag "2"); the starting mode is
 * read from SPUtils and every switch is saved back. Letter and digit presses are debounced by 350
 * ms before searching, while handwriting slot taps search at once. setSearchActionListener must be
 * called before the first key that triggers a search.
 */
package com.altevia.karaoke.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.interfaces.HandwriteResultListener;
import com.altevia.karaoke.bean.interfaces.SearchActionListener;
import com.altevia.karaoke.utils.SPUtils;

/**
 * Acts as OnTouchListener only for the delete and clear-all layouts; letter, digit, slot and
 * mode-switch clicks all go through the inner ButOnClickListener.
 */
public class SearchPadProc3 implements View.OnTouchListener {
    private static final String TAG = "SearchPadProc";
    private Context mContext = null;
    /**
     * Shared query field; every input path reads its whole text and writes back a new whole string
     * rather than inserting at the cursor.
     */
    private EditText mEditText = null;
    /**
     * Root view that every findViewById lookup in this class searches.
     */
    private View mView = null;
    /**
     * Reassigned between the handwriting panel and the spare panel while panels are toggled, but
     * each handler ends by assigning the spare panel, so outside a handler this field holds the
     * spare panel and the D-pad listeners in initFocus test that panel.
     */
    private LinearLayout input_handwrite_area;
    private LinearLayout search_input_text_mode_digit;
    private LinearLayout input_layout_digit;
    private LinearLayout input_layout_collapse;
    private TextView key_digit;
    private TextView input_layout_collapse_t;
    /**
     * Fills the candidate slots with recognised handwriting, one character per slot, capped at
     * six; e.g. "abcdefgh" puts a to f into slots 0 to 5 and drops g and h. Slots past the text
     * length keep whatever they showed before.
     */
    HandwriteResultListener mHandwriteResultListener = text -> {
        int length = text.length();
        if (length > 6) {
            length = 6;
        }
        for (int i1 = 0; i1 < length; i1++) {
            TextView edW = (TextView) mView.findViewById(ConstData.mWriteHandZiId[i1]);
            edW.setText(text.substring(i1, i1 + 1));
        }
    };
    private SearchActionListener mSearchActionListener = null;
    private TextView tv2;
    private static final long CLICK_DELAY = 300;
    private long mLastClickTime = 0;
    private LinearLayout input_del_layout;
    private LinearLayout clear_all_layout;
    private LinearLayout input_handwrite2_layout;
    private ImageView input_del_img;
    private TextView input_del_text;
    private ImageView clear_all_img;
    private TextView clear_all_text;
    private ImageButton input_a;
    private ImageButton input_d;
    private ImageButton input_text_digit_1, input_text_digit_2, input_text_digit_3;

    //输入形式 1 拼音，2 手写，默认拼音
    private int modeType = 1;
    /**
     * Binds all keypad views in the given root view, attaches listeners and restores the saved
     * input mode before initFocus adds focus routing.
     */
    public SearchPadProc3(Context context, View view,
                          boolean is_show_handwrite) {
        mContext = context;
        mView = view;
        // True selects handwriting; the mode toggle in handleOtherInput writes this value back
        // each time the mode changes.
        boolean input_mode = SPUtils.getInstance(context).getInputMode();
        for (int i = 0; i < ConstData.mInputId.length; i++) {
            // Every letter key gets its own ButOnClickListener instance, so each key keeps its own
            // debounce timer and pending search.
            mView.findViewById(ConstData.mInputId[i]).setOnClickListener(
                    new ButOnClickListener());
            if(i == 14)
                mView.findViewById(ConstData.mInputId[i]).requestFocus();
        }
        for (int i = 0; i < ConstData.mInputDigit.length; i++) {
            mView.findViewById(ConstData.mInputDigit[i]).setOnClickListener(
                    new ButOnClickListener());
        }
        //输入输入形式切换
        input_handwrite2_layout = (LinearLayout) view.findViewById(R.id.input_handwrite2_layout);
        tv2 = (TextView) view.findViewById(R.id.input_handwrite2);
        input_handwrite2_layout.setOnClickListener(new ButOnClickListener());

        mEditText = (EditText) mView.findViewById(R.id.input_edit_text_id);
        // Sets the fixed hint before anything is typed.
        changeEditText2();
        FingerPaintView fingerView = (FingerPaintView) mView
                .findViewById(R.id.finger_input);
        // Handwriting results only fill the candidate slots through mHandwriteResultListener;
        // nothing reaches the query until a slot is clicked.
        fingerView.setHandwriteResultListener(mHandwriteResultListener);

        //输入删除,清除
        input_del_img = (ImageView) view.findViewById(R.id.input_del_img);
        input_del_text = (TextView) view.findViewById(R.id.input_del_text);
        clear_all_img = (ImageView) view.findViewById(R.id.clear_all_img);
        clear_all_text = (TextView) view.findViewById(R.id.clear_all_text);
        input_del_layout = (LinearLayout) view.findViewById(R.id.input_del_layout);
        clear_all_layout = (LinearLayout) view.findViewById(R.id.clear_all_layout);
        // Press feedback for these two layouts is handled in onTouch, and clear-all empties the
        // input there when the touch ends rather than through a click listener.
        clear_all_layout.setOnTouchListener(this);
        input_del_layout.setOnTouchListener(this);
        //数字
        search_input_text_mode_digit = (LinearLayout) mView.findViewById(R.id.search_input_text_mode_digit);
        key_digit = (TextView) mView.findViewById(R.id.key_digit);
        input_layout_digit = (LinearLayout) mView.findViewById(R.id.input_layout_digit);
        input_layout_collapse = (LinearLayout) mView.findViewById(R.id.input_layout_collapse);
        input_layout_collapse_t = (TextView) mView.findViewById(R.id.input_layout_collapse_t);

        input_text_digit_1 = (ImageButton) mView.findViewById(R.id.input_text_digit_1);
        input_text_digit_2 = (ImageButton) mView.findViewById(R.id.input_text_digit_2);
        input_text_digit_3 = (ImageButton) mView.findViewById(R.id.input_text_digit_3);
        input_a = (ImageButton) mView.findViewById(R.id.input_a);
        input_d = (ImageButton) mView.findViewById(R.id.input_d);
        // These listeners stay in effect when starting in handwriting mode; the letter-mode branch
        // below replaces them with versions that also move focus. The field is read only at click
        // time, by which point a mode branch has assigned it.
        search_input_text_mode_digit.setOnClickListener(v -> {
            input_handwrite_area.setVisibility(View.GONE);
            input_layout_digit.setVisibility(View.VISIBLE);
            input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_spare_area);
            input_handwrite_area.setVisibility(View.GONE);
        });
        input_layout_collapse.setOnClickListener(v -> {
            input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_handwrite_area);
            input_handwrite_area.setVisibility(View.GONE);
            input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_spare_area);
            input_handwrite_area.setVisibility(View.VISIBLE);
            input_layout_digit.setVisibility(View.GONE);

        });
        // Handwriting start: show the handwriting panel, hide the spare and digit panels, reset
        // the drawing pad and clear the candidate slots.
        if (input_mode) {
            tv2.setText(mContext.getResources().getString(R.string.string_input_no_handwrite));
            tv2.setTag("2");
            modeType = 2;
            input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_handwrite_area);
            input_handwrite_area.setVisibility(View.VISIBLE);
            // From here on the field refers to the spare panel, which the D-pad listeners rely on.
            input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_spare_area);
            input_handwrite_area.setVisibility(View.GONE);
            input_layout_digit.setVisibility(View.GONE);

            FingerPaintView fingerPaintView = (FingerPaintView) mView.findViewById(R.id.finger_input);
            fingerPaintView.reSet();

            // With n IDs in mWriteHandZiId, indices 0 to n-3 are text slots that get a listener
            // and are emptied, index n-2 only gets a listener, and the loop bound skips index n-1.
            for (int i = 0; i < ConstData.mWriteHandZiId.length - 1; i++) {
                if (i <= ConstData.mWriteHandZiId.length - 3) {
                    TextView edW = (TextView) mView.findViewById(ConstData.mWriteHandZiId[i]);
                    edW.setOnClickListener(new ButOnClickListener());
                    edW.setText("");
                } else {
                    mView.findViewById(ConstData.mWriteHandZiId[i]).setOnClickListener(
                            new ButOnClickListener());
                }
            }
        } else {
            tv2.setText(mContext.getResources().getString(R.string.string_input_handwrite));
            tv2.setTag("1");
            modeType = 1;
            input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_handwrite_area);
            input_handwrite_area.setVisibility(View.GONE);

            input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_spare_area);
            input_handwrite_area.setVisibility(View.VISIBLE);
            input_layout_digit.setVisibility(View.GONE);

            // Replaces the listeners set above: opening the digit pad moves focus to the collapse
            // button, and collapsing returns focus to the digit toggle so a D-pad user is not left
            // on a hidden view.
            search_input_text_mode_digit.setOnClickListener(v -> {
                input_handwrite_area.setVisibility(View.GONE);
                input_layout_digit.setVisibility(View.VISIBLE);
                input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_spare_area);
                input_handwrite_area.setVisibility(View.GONE);
                input_layout_collapse.requestFocus();

            });
            input_layout_collapse.setOnClickListener(v -> {
                input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_handwrite_area);
                input_handwrite_area.setVisibility(View.GONE);
                input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_spare_area);
                input_handwrite_area.setVisibility(View.VISIBLE);
                input_layout_digit.setVisibility(View.GONE);
                mView.findViewById(R.id.search_input_text_mode_digit).requestFocus();
            });
        }
        // Must run after every view field above is bound, because the focus and key listeners it
        // installs read those fields.
        initFocus();
    }
    /**
     * Puts focus on an entry view of whichever panel is visible, checking handwriting first, then
     * spare, then digit; if none is visible, focus is left where it is. The panels are looked up
     * afresh, so the result does not depend on what the input_handwrite_area field holds.
     */
    public void requestFocus(){
        LinearLayout input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_handwrite_area);
        LinearLayout input_spare_area = (LinearLayout) mView.findViewById(R.id.input_spare_area);
        LinearLayout input_layout_digit = (LinearLayout) mView.findViewById(R.id.input_layout_digit);
        if(input_handwrite_area.getVisibility() == View.VISIBLE){
            ((LinearLayout) mView.findViewById(R.id.input_handwrite2_layout)).requestFocus();
        }
        else if(input_spare_area.getVisibility() ==View.VISIBLE){
            ((ImageButton)mView.findViewById(R.id.input_o)).requestFocus();
        }
        else if(input_layout_digit.getVisibility() == View.VISIBLE){
            ((ImageButton)mView.findViewById(R.id.input_text_digit_5)).requestFocus();

        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initFocus() {

        input_handwrite2_layout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                tv2.setBackgroundResource(R.drawable.switch_bg);
            } else {
                tv2.setBackground(null);
            }
        });
        search_input_text_mode_digit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                key_digit.setBackgroundResource(R.drawable.switch_bg);
            } else {
                key_digit.setBackground(null);
            }
        });
        clear_all_layout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                clear_all_layout.setBackgroundResource(R.drawable.switch_bg);
            } else {
                clear_all_layout.setBackground(null);
            }
        });
        input_del_layout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                input_del_layout.setBackgroundResource(R.drawable.switch_bg);
            } else {
                input_del_layout.setBackground(null);
            }
        });
        input_layout_collapse.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                input_layout_collapse_t.setBackgroundResource(R.drawable.switch_bg);
            } else {
                input_layout_collapse_t.setBackground(null);
            }
        });
        // DPAD_UP from the first two digit keys goes to delete, from the third to clear-all; only
        // ACTION_DOWN of that key is consumed, and everything else falls through to Android's
        // default focus search.
        input_text_digit_1.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    input_del_layout.requestFocus();
                    return true;
                }
            }
            return false;
        });
        input_text_digit_2.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    input_del_layout.requestFocus();
                    return true;
                }
            }
            return false;
        });
        input_text_digit_3.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    clear_all_layout.requestFocus();
                    return true;
                }
            }
            return false;
        });
        // DPAD_DOWN from delete: when the digit pad is visible, focus goes to digit key 3 in both
        // outer branches; otherwise it goes to input_a if the spare panel held by the field is
        // visible, else to the mode switch.
        input_del_layout.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (input_handwrite_area.getVisibility() == View.VISIBLE) {
                        if (input_layout_digit.getVisibility() == View.VISIBLE) {
                            input_text_digit_3.requestFocus();
                        } else {
                            input_a.requestFocus();
                        }
                    } else {
                        if (input_layout_digit.getVisibility() == View.VISIBLE) {
                            input_text_digit_3.requestFocus();
                        } else {
                            input_handwrite2_layout.requestFocus();
                        }
                    }
                    return true;
                }
            }
            return false;
        });
        // Same routing as delete, except that with the spare panel showing it lands on input_d
        // instead of input_a.
        clear_all_layout.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (input_handwrite_area.getVisibility() == View.VISIBLE) {
                        if (input_layout_digit.getVisibility() == View.VISIBLE) {
                            input_text_digit_3.requestFocus();
                        } else {
                            input_d.requestFocus();
                        }
                    } else {
                        if (input_layout_digit.getVisibility() == View.VISIBLE) {
                            input_text_digit_3.requestFocus();
                        } else {
                            input_handwrite2_layout.requestFocus();
                        }
                    }

                    return true;
                }
            }
            return false;
        });
        // DPAD_UP from the mode switch is consumed only when neither the spare panel held by the
        // field nor the digit pad is visible, and then moves focus to delete; in every other case
        // it returns false and default focus search applies.
        input_handwrite2_layout.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (input_handwrite_area.getVisibility() == View.VISIBLE) {

                    } else {
                        if (input_layout_digit.getVisibility() == View.VISIBLE) {

                        } else {
                            input_del_layout.requestFocus();
                            return true;
                        }
                    }

                }
            }
            return false;
        });
    }

    /**
     * Returns the mode tag, "1" for letters or "2" for handwriting; String.valueOf turns a missing
     * tag into "null".
     */
    public String getVTag() {
        return String.valueOf(tv2.getTag());
    }

    /**
     * Moves the typed text into the hint and empties the field, so the last query stays visible as
     * a hint; an empty field keeps the current hint.
     */
    public void changeEditText() {
        String keyword = mEditText.getText().toString();
        if (!keyword.isEmpty()) {
            mEditText.setHint(keyword);
            mEditText.setText("");
        }
    }

    /**
     * Sets the hint shown while the field is empty.
     */
    public void changeEditText2() {
        mEditText.setHint("首拼搜索");
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int vid = v.getId();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (vid == R.id.input_del_layout) {
                    input_del_img.setScaleX(0.85f);
                    input_del_img.setScaleY(0.85f);
                    // Down and up set the same white text colour, so only the icon scale visibly
                    // changes.
                    input_del_text.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                } else if (vid == R.id.clear_all_layout) {
                    clear_all_img.setScaleX(0.85f);
                    clear_all_img.setScaleY(0.85f);
                    clear_all_text.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (vid == R.id.input_del_layout) {
                    input_del_text.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                    input_del_img.setScaleX(1f);
                    input_del_img.setScaleY(1f);
                } else if (vid == R.id.clear_all_layout) {
                    clear_all_text.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                    clear_all_img.setScaleX(1f);
                    clear_all_img.setScaleY(1f);
                    clearInput();
                }
                break;
        }
        return false;
    }

    /**
     * Handles clicks for letter keys, digit keys, handwriting slots and the mode switch. Each
     * instance owns its Handler, timestamp and pending Runnable, so removeCallbacks only cancels a
     * search posted by the same instance.
     */
    private class ButOnClickListener implements View.OnClickListener {
        /**
         * Main-looper Handler, so the delayed search runs on the UI thread that owns the EditText.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final long DELAY_MILLIS = 350; // 延迟时间，单位毫秒
        private long lastInputTime = 0;
        private Runnable searchRunnable;

        private ButOnClickListener() {
        }

        @Override
        public void onClick(View v) {
            int vid = v.getId();
            for (int i = 0; i < ConstData.mInputId.length; i++) {
                if (vid == ConstData.mInputId[i]) {
                    handlePinyinInput(vid);
                    return;
                }
            }
            handleOtherInput(vid);
        }
        /**
         * Maps the key's position in mInputId to an edit: 26 clears, 27 deletes, and any other
         * index appends 'A' + i, e.g. index 2 appends 'C'. Any key then restarts a 350 ms
         * debounce, so a burst of keys gives one search.
         */
        private void handlePinyinInput(int vid) {
            String keyword = mEditText.getText().toString();
            for (int i = 0; i < ConstData.mInputId.length; i++) {
                if (vid == ConstData.mInputId[i]) {
                    if (i == 26) {
                        if (keyword.length() > 0) {
                            mEditText.setText("");
                        }
                    } else if (i == 27) {
                        FingerPaintView fingerPaintView = (FingerPaintView) mView.findViewById(R.id.finger_input);
                        // When the drawing pad's getIndex() is true, this key resets the pad and
                        // leaves the query untouched.
                        if (fingerPaintView != null && fingerPaintView.getIndex()) {
                            fingerPaintView.reSet();
                        } else {
                            if (keyword.length() > 0) {
                                mEditText.setText(keyword.substring(0,
                                        keyword.length() - 1));
                            }
                        }
                    } else {
                        // Caps the query at 15 characters: a 14-character query accepts one more
                        // letter, after which letter presses change nothing but still restart the
                        // debounce.
                        if (keyword.length() < 15) {
                            int key = 'A' + i;
                            mEditText.setText(keyword + (char) (key));
                        }
                    }
                    // Debounce: drop the pending search and post a new one. E.g. taps at 0 ms and
                    // 200 ms cancel the first search; the second runs at 550 ms, sees 350 ms
                    // elapsed and searches once, reading the EditText as it stands after the
                    // burst.
                    lastInputTime = System.currentTimeMillis();
                    mHandler.removeCallbacks(searchRunnable);
                    searchRunnable = () -> {
                        if (System.currentTimeMillis() - lastInputTime >= DELAY_MILLIS) {
                            mSearchActionListener.setSearchString(mEditText.getText()
                                    .toString(), modeType);
                        }
                    };
                    mHandler.postDelayed(searchRunnable, DELAY_MILLIS);
                    return;
                }
            }
        }
        /**
         * Handles the mode switch; any other ID is treated as a handwriting slot or a digit key,
         * depending on whether the handwriting panel is visible.
         */
        private void handleOtherInput(int vid) {
            String keyword = mEditText.getText().toString();
            if (vid == R.id.input_handwrite2_layout) {
                Log.v(TAG, "input_handwrite2");
                input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_handwrite_area);
                TextView tv2 = (TextView) mView.findViewById(R.id.input_handwrite2);

                input_layout_digit.setVisibility(View.GONE);
                // Tag "1" means letters are active, so this branch switches to handwriting; the
                // cast needs the tag to be a String, which the constructor always sets.
                if (((String) tv2.getTag()).equals("1")) {
                    tv2.setText(mContext.getResources().getString(R.string.string_input_no_handwrite));
                    tv2.setTag("2");
                    input_handwrite_area.setVisibility(View.VISIBLE);
                    input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_spare_area);
                    input_handwrite_area.setVisibility(View.GONE);

                    search_input_text_mode_digit = (LinearLayout) mView.findViewById(R.id.search_input_text_mode_digit);
                    input_layout_digit = (LinearLayout) mView.findViewById(R.id.input_layout_digit);
                    //清空输入
                    if (mEditText.getText().toString().length() > 0) {
                        mEditText.setText("");
                    }
                    for (int i = 0; i < ConstData.mWriteHandZiId.length - 1; i++) {
                        if (i <= ConstData.mWriteHandZiId.length - 3) {
                            TextView edW = (TextView) mView.findViewById(ConstData.mWriteHandZiId[i]);
                            edW.setOnClickListener(new ButOnClickListener());
                            edW.setText("");
                        } else {
                            mView.findViewById(ConstData.mWriteHandZiId[i]).setOnClickListener(
                                    new ButOnClickListener());
                        }
                    }
                    // Saved so the constructor's getInputMode read restores handwriting next time.
                    modeType = 2;
                    SPUtils.getInstance(mContext).saveInputMode(true);
                } else {
                    //清空手写

                    FingerPaintView fingerPaintView = (FingerPaintView) mView.findViewById(R.id.finger_input);
                    // Clears any strokes before leaving handwriting.
                    if (fingerPaintView != null) {
                        fingerPaintView.reSet();
                    }
                    tv2.setText(mContext.getResources().getString(R.string.string_input_handwrite));
                    tv2.setTag("1");
                    input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_handwrite_area);
                    input_handwrite_area.setVisibility(View.GONE);

                    input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_spare_area);
                    input_handwrite_area.setVisibility(View.VISIBLE);
                    input_layout_digit.setVisibility(View.GONE);
                    // Registers the focus-moving digit toggle and collapse listeners again,
                    // replacing the plain ones left from a handwriting start.
                    search_input_text_mode_digit.setOnClickListener(v -> {
                        input_handwrite_area.setVisibility(View.GONE);
                        input_layout_digit.setVisibility(View.VISIBLE);
                        input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_spare_area);
                        input_handwrite_area.setVisibility(View.GONE);
                        input_layout_collapse.requestFocus();
                    });
                    input_layout_collapse.setOnClickListener(v -> {
                        input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_handwrite_area);
                        input_handwrite_area.setVisibility(View.GONE);
                        input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_spare_area);
                        input_handwrite_area.setVisibility(View.VISIBLE);
                        input_layout_digit.setVisibility(View.GONE);
                        mView.findViewById(R.id.search_input_text_mode_digit).requestFocus();
                    });
                    //清空输入
                    if (mEditText.getText().toString().length() > 0) {
                        mEditText.setText("");
                    }
                    modeType = 1;
                    SPUtils.getInstance(mContext).saveInputMode(false);
                }
            } else {
                // Local lookup, so this visibility test checks the handwriting panel itself and
                // not the spare panel held by the field.
                LinearLayout input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_handwrite_area);
                if (input_handwrite_area.getVisibility() == View.VISIBLE) {
                    input_layout_digit.setVisibility(View.GONE);
                    for (int i = 0; i < ConstData.mWriteHandZiId.length; i++) {
                        if (vid == ConstData.mWriteHandZiId[i]) {
                            // Index 6 acts as backspace: reSet() runs first, and only when it
                            // returns 0 is the last character removed and a search sent at once.
                            if (i == 6) {
                                FingerPaintView fingerPaintView = (FingerPaintView) mView.findViewById(R.id.finger_input);
                                int reSet = fingerPaintView.reSet();
                                if (reSet == 0) {
                                    if (keyword.length() > 0) {
                                        mEditText.setText(keyword.substring(0, keyword.length() - 1));
                                    }
                                    mSearchActionListener.setSearchString(mEditText.getText()
                                            .toString(), modeType);
                                }
                            } else if (i == 7) {
                                // Index 7 clears the whole query under the same reSet() == 0
                                // condition.
                                FingerPaintView fingerPaintView = (FingerPaintView) mView.findViewById(R.id.finger_input);
                                int reSet = fingerPaintView.reSet();
                                if (reSet == 0) {
                                    mEditText.setText("");
                                    mSearchActionListener.setSearchString(mEditText.getText()
                                            .toString(), modeType);
                                }
                            } else {
                                // Any other slot appends its shown text while the query is under
                                // 10 characters, then resets the pad and searches at once without
                                // a debounce.
                                if (keyword.length() < 10) {
                                    FingerPaintView fingerPaintView = (FingerPaintView) mView.findViewById(R.id.finger_input);
                                    TextView tv = (TextView) mView.findViewById(vid);
                                    mEditText.setText(keyword + tv.getText());
                                    fingerPaintView.reSet();
                                    mSearchActionListener.setSearchString(mEditText.getText()
                                            .toString(), modeType);
                                }
                            }
                        }
                    }
                } else {
                    // Digits are accepted only while the handwriting panel is hidden and the query
                    // is under 15 characters; index i appends '0' + i, e.g. index 7 appends '7',
                    // and the search is debounced the same way as letters.
                    if (keyword.length() < 15) {
                        for (int i = 0; i < ConstData.mInputDigit.length; i++) {
                            if (vid == ConstData.mInputDigit[i]) {
                                int key = '0' + i;
                                mEditText.setText(keyword + (char) (key));
                                lastInputTime = System.currentTimeMillis();
                                mHandler.removeCallbacks(searchRunnable);
                                searchRunnable = () -> {
                                    if (System.currentTimeMillis() - lastInputTime >= DELAY_MILLIS) {
                                        mSearchActionListener.setSearchString(mEditText.getText()
                                                .toString(), modeType);
                                    }
                                };
                                mHandler.postDelayed(searchRunnable, DELAY_MILLIS);
                                // Stops scanning once the matching digit key is found.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Must be set before any key triggers a search, because every search path calls this listener
     * without checking for null.
     */
    public void setSearchActionListener(
            SearchActionListener searchActionListener) {
        mSearchActionListener = searchActionListener;
    }
    /**
     * Empties the query, clears the candidate slots with the same index bounds as the mode switch,
     * and resets the drawing pad; the search listener is not told.
     */
    public void clearInput(){
        if(mEditText != null){
            mEditText.setText("");
            for (int i = 0; i < ConstData.mWriteHandZiId.length - 1; i++) {
                if (i <= ConstData.mWriteHandZiId.length - 3) {
                    TextView edW = (TextView) mView
                            .findViewById(ConstData.mWriteHandZiId[i]);
                    edW.setText("");
                }
            }
        }
        // The pad reset sits outside the mEditText check, so it runs even when that field is null.
        FingerPaintView fingerPaintView = (FingerPaintView) mView.findViewById(R.id.finger_input);
        if(fingerPaintView != null){
            fingerPaintView.reSet();
        }
    }
}
