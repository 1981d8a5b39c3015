/*
 * Drives an on-screen search keypad for a D-pad layout: letter, digit and handwriting keys build a
 * query in an EditText and pass it, with a mode number, to a SearchActionListener. The constructor
 * wires every key to a fresh ButOnClickListener and restores the saved input mode through SPUtils.
 * It then shows one of three panels (the handwriting area, the spare area or the digit pad) and
 * installs focus highlighting and D-pad routing. Typed letters and digits are debounced on a
 * main-thread Handler before searching, while handwriting candidates, delete and clear search at
 * once. All listeners share the field input_handwrite_area and re-point it between the handwriting
 * and spare areas, and setSearchActionListener must be called before any key press reaches a
 * search.
 */
package com.altevia.karaoke.ui.fragment;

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
import com.altevia.karaoke.utils.Constants;
import com.altevia.karaoke.utils.SPUtils;

/**
 * Also serves as the touch listener for the delete and clear-all layouts, giving them a press
 * effect; several views held in fields are looked up again by id inside listeners.
 */
public class SearchPadProc implements View.OnTouchListener {
    private Context mContext = null;
    private EditText mEditText = null;
    private View mView = null;
    private static final String TAG = "SearchPadProc";
    /**
     * input_handwrite_area is not tied to one view: code assigns it the handwriting area or the
     * spare area (R.id.input_spare_area) as panels toggle, and after the constructor it refers to
     * the spare area in both modes.
     */
    private LinearLayout input_handwrite_area, input_layout_digit, input_handwrite2_layout,
            search_input_text_mode_digit, input_layout_collapse, input_del_layout, clear_all_layout;
    private ImageButton input_text_digit_1, input_text_digit_2, input_text_digit_3, input_a, input_d;
    private TextView tv2, key_digit,  input_layout_collapse_t, input_del_text, clear_all_text;
    private ImageView input_del_img, clear_all_img;

    /**
     * Writes recognised text one char per candidate TextView, at most six; for example "ABCDEFGH"
     * (length 8) is cut to 6 and fills the first six views with A to F. When fewer than six chars
     * arrive, the remaining candidate views keep their earlier text.
     */
    HandwriteResultListener mHandwriteResultListener = writeString -> {
        int len = writeString.length();
        len = len > 6 ? 6 : len;
        for (int i = 0; i < len; i++) {
            TextView tv = mView.findViewById(ConstData.mWriteHandZiId[i]);
            tv.setText(writeString.substring(i, i + 1));
        }
    };

    private SearchActionListener mSearchActionListener = null;
    private long mLastClickTime = 0;
    private static final long CLICK_DELAY = 300;
    /**
     * Mode number sent with every search: 1 in keyboard mode and 2 in handwriting mode, kept in
     * step with the tag on tv2 ("1" or "2").
     */
    private int modeType = 1;

    public SearchPadProc(Context context, View view, boolean is_show_handwrite) {
        mContext = context;
        mView = view;
        // Saved input mode: true restores the handwriting panel below, false the spare panel.
        boolean isHandwrite = SPUtils.getInstance(context).getInputMode();
        int len = ConstData.mInputId.length; // 获取Id数量
        for (int i = 0; i < len; i++) {
            // Each letter/function key gets its own listener instance, so each key keeps its own
            // debounce handler and pending search.
            mView.findViewById(ConstData.mInputId[i]).setOnClickListener(
                    new SearchPadProc.ButOnClickListener());

            // Entry 14 maps to (char)(65 + 14) = 'O' in the click handler, so initial focus lands
            // on that letter key.
            if (i == 14) {
                mView.findViewById(ConstData.mInputId[i]).requestFocus();
            }
        }
        // Digit keys use the same listener class; a digit key's position j later becomes the
        // character '0' + j.
        len = ConstData.mInputDigit.length;
        for (int i = 0; i < len; i++) {
            mView.findViewById(ConstData.mInputDigit[i]).setOnClickListener(new SearchPadProc.ButOnClickListener());
        }
        input_handwrite2_layout = view.findViewById(R.id.input_handwrite2_layout);
        tv2 = view.findViewById(R.id.input_handwrite2);
        input_handwrite2_layout.setOnClickListener(new SearchPadProc.ButOnClickListener());

        mEditText = mView.findViewById(R.id.input_edit_text_id);
        // The paint view reports recognised text through mHandwriteResultListener, which fills the
        // candidate views.
        FingerPaintView fingerPaintView = mView.findViewById(R.id.finger_input);
        fingerPaintView.setHandwriteResultListener(mHandwriteResultListener);

        input_del_img = view.findViewById(R.id.input_del_img);
        input_del_text = view.findViewById(R.id.input_del_text);
        clear_all_img = view.findViewById(R.id.clear_all_img);
        clear_all_text = view.findViewById(R.id.clear_all_text);
        input_del_layout = view.findViewById(R.id.input_del_layout);
        clear_all_layout = view.findViewById(R.id.clear_all_layout);
        // Touch handling only gives press feedback, plus a clear on release for clear-all; onTouch
        // returns false, so the event is not consumed.
        clear_all_layout.setOnTouchListener(this);
        input_del_layout.setOnTouchListener(this);
        key_digit = mView.findViewById(R.id.key_digit);
        input_layout_digit = mView.findViewById(R.id.input_layout_digit);
        search_input_text_mode_digit = mView.findViewById(R.id.search_input_text_mode_digit);
        input_layout_collapse = mView.findViewById(R.id.input_layout_collapse);
        input_layout_collapse_t = mView.findViewById(R.id.input_layout_collapse_t);
        input_text_digit_1 = mView.findViewById(R.id.input_text_digit_1);
        input_text_digit_2 = mView.findViewById(R.id.input_text_digit_2);
        input_text_digit_3 = mView.findViewById(R.id.input_text_digit_3);
        input_a = mView.findViewById(R.id.input_a);
        input_d = mView.findViewById(R.id.input_d);
        // First wiring of the digit toggle: it hides whichever panel input_handwrite_area points
        // at, shows the digit pad, then re-points the field to the spare area and hides it. This
        // handler and the collapse handler below stay in effect only in handwriting mode, because
        // the keyboard branch replaces both.
        search_input_text_mode_digit.setOnClickListener( v-> {
            input_handwrite_area.setVisibility(View.GONE);
            input_layout_digit.setVisibility(View.VISIBLE);
            input_handwrite_area = mView.findViewById(R.id.input_spare_area);
            input_handwrite_area.setVisibility(View.GONE);
        });
        // Collapsing hides the handwriting area and digit pad and shows the spare area, leaving
        // the field pointing at the spare area.
        input_layout_collapse.setOnClickListener(v-> {
            input_handwrite_area = mView.findViewById(R.id.input_handwrite_area);
            input_handwrite_area.setVisibility(View.GONE);
            input_handwrite_area = mView.findViewById(R.id.input_spare_area);
            input_handwrite_area.setVisibility(View.VISIBLE);
            input_layout_digit.setVisibility(View.GONE);
        });
        // The order of reassignments matters: the field is set to the handwriting area to show it,
        // then to the spare area to hide that, so afterwards it refers to the spare area.
        if(isHandwrite){
            tv2.setText(mContext.getResources().getString(R.string.string_input_no_handwrite));
            tv2.setTag("2");
            modeType = 2;
            input_handwrite_area = mView.findViewById(R.id.input_handwrite_area);
            input_handwrite_area.setVisibility(View.VISIBLE);
            input_handwrite_area = mView.findViewById(R.id.input_spare_area);
            input_handwrite_area.setVisibility(View.GONE);
            input_layout_digit.setVisibility(View.GONE);
            // Clears any strokes left on the pad before handwriting starts.
            fingerPaintView.reSet();
            len = ConstData.mWriteHandZiId.length;
            // Of the candidate ids, entries 0 to len-3 are text views that are wired and emptied,
            // entry len-2 is only wired, and the last entry is not wired here; with 8 ids, for
            // example, entries 0-5 are cleared and wired, 6 is wired and 7 is skipped.
            for (int j = 0; j < len - 1; j++) {
                if (j <= len - 3) {
                    TextView tv = mView.findViewById(ConstData.mWriteHandZiId[j]);
                    tv.setOnClickListener(new SearchPadProc.ButOnClickListener());
                    tv.setText("");
                } else {
                    mView.findViewById(ConstData.mWriteHandZiId[j]).setOnClickListener(new SearchPadProc.ButOnClickListener());
                }
            }

        } else {
            // Keyboard mode: tag "1" tells the toggle handler that the next press switches to
            // handwriting.
            tv2.setText(mContext.getResources().getString(R.string.string_input_handwrite));
            tv2.setTag("1");
            modeType = 1;
            input_handwrite_area = mView.findViewById(R.id.input_handwrite_area);
            input_handwrite_area.setVisibility(View.GONE);
            input_handwrite_area = mView.findViewById(R.id.input_spare_area);
            input_handwrite_area.setVisibility(View.VISIBLE);
            input_layout_digit.setVisibility(View.GONE);
            // Replaces the earlier digit toggle so that, after the digit pad is shown, focus moves
            // to the collapse button.
            search_input_text_mode_digit.setOnClickListener( v-> {
                input_handwrite_area.setVisibility(View.GONE);
                input_layout_digit.setVisibility(View.VISIBLE);
                input_handwrite_area = mView.findViewById(R.id.input_spare_area);
                input_handwrite_area.setVisibility(View.GONE);
                input_layout_collapse.requestFocus();
            });
            // Replaces the earlier collapse handler so that focus returns to the digit toggle once
            // the spare area is shown again.
            input_layout_collapse.setOnClickListener(v-> {
                input_handwrite_area = mView.findViewById(R.id.input_handwrite_area);
                input_handwrite_area.setVisibility(View.GONE);
                input_handwrite_area = mView.findViewById(R.id.input_spare_area);
                input_handwrite_area.setVisibility(View.VISIBLE);
                input_layout_digit.setVisibility(View.GONE);
                mView.findViewById(R.id.search_input_text_mode_digit).requestFocus();
            });
        }
        // initFocus must run after the lookups above, because its listeners dereference these
        // fields.
        initFocus();
        // Text sizes per build: any of these four Constants flags selects the smaller set and
        // isJingZheng1400 the larger; with none set, the layout's sizes stay.
        if (Constants.isYaZhu1024 || Constants.isJingZheng || Constants.isKangCai || Constants.isYanShiHong) {
            tv2.setTextSize(15);
            input_del_text.setTextSize(14);
            clear_all_text.setTextSize(14);
            key_digit.setTextSize(17);
            input_layout_collapse_t.setTextSize(17);
            mEditText.setTextSize(16);
        } else if(Constants.isJingZheng1400){
            tv2.setTextSize(20);
            input_del_text.setTextSize(18);
            clear_all_text.setTextSize(18);
            key_digit.setTextSize(22);
            input_layout_collapse_t.setTextSize(22);
            mEditText.setTextSize(21);
        }
    }

    /**
     * 获取焦点
     */
    public void requestFocus() {
        // Gives focus to a default key of the first visible panel, checked in the order
        // handwriting, spare, digit; if none is visible, nothing is focused.
        LinearLayout handwrite_llyt = mView.findViewById(R.id.input_handwrite_area);
        LinearLayout spare_llyt = mView.findViewById(R.id.input_spare_area);
        LinearLayout digit_llyt = mView.findViewById(R.id.input_layout_digit);
        if(handwrite_llyt.getVisibility() == View.VISIBLE) {
            LinearLayout input_handwrite2_layout = mView.findViewById(R.id.input_handwrite2_layout);
            input_handwrite2_layout.requestFocus();
        } else if(spare_llyt.getVisibility() == View.VISIBLE) {
            ImageButton mic = mView.findViewById(R.id.input_o);
            mic.requestFocus();
        } else if(digit_llyt.getVisibility() == View.VISIBLE) {
            ImageButton digit_btn = mView.findViewById(R.id.input_text_digit_5);
            digit_btn.requestFocus();
        }
    }

    /**
     * 焦点变化监听
     */
    private void initFocus() {
        // 获取焦点监听
        input_handwrite2_layout.setOnFocusChangeListener((v, hasFocus) -> {
            // The toggle highlights its label tv2 rather than the focused layout itself.
            if(hasFocus) {
                tv2.setBackgroundResource(R.drawable.switch_bg);
            } else {
                tv2.setBackground(null);
            }
        });
        search_input_text_mode_digit.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) {
                key_digit.setBackgroundResource(R.drawable.switch_bg);
            } else {
                key_digit.setBackground(null);
            }
        });
        // Unlike the two toggles above, the clear-all and delete layouts highlight themselves.
        clear_all_layout.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) {
                clear_all_layout.setBackgroundResource(R.drawable.switch_bg);
            } else {
                clear_all_layout.setBackground(null);
            }
        });
        input_del_layout.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) {
                input_del_layout.setBackgroundResource(R.drawable.switch_bg);
            } else {
                input_del_layout.setBackground(null);
            }
        });
        input_layout_collapse.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) {
                input_layout_collapse_t.setBackgroundResource(R.drawable.switch_bg);
            } else {
                input_layout_collapse_t.setBackground(null);
            }
        });
        // 按键监听
        input_text_digit_1.setOnKeyListener((v, keyCode, event) -> {
            // Up from digit keys 1 and 2 goes to delete, and up from key 3 goes to clear-all;
            // returning true consumes the key so the default focus search does not run, while
            // other keys and ACTION_UP return false.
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
        // Down from delete depends on which panels are visible. Here input_handwrite_area is
        // whichever area it was last set to, so the outer test reads that view, which need not be
        // the handwriting area.
        input_del_layout.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Referenced area hidden: go to digit 3 if the digit pad is showing, otherwise
                    // to the handwriting toggle.
                    if(input_handwrite_area.getVisibility() != View.VISIBLE) {
                        if(input_layout_digit.getVisibility() == View.VISIBLE) {
                            input_text_digit_3.requestFocus();
                        } else {
                            LinearLayout handwrite2_llyt = mView.findViewById(R.id.input_handwrite2_layout);
                            handwrite2_llyt.requestFocus();
                        }
                    } else {
                        // Referenced area visible: go to digit 3 if the pad is showing, else to
                        // input_a.
                        if(input_layout_digit.getVisibility() == View.VISIBLE) {
                            input_text_digit_3.requestFocus();
                        } else {
                            input_a.requestFocus();
                        }
                    }
                    return true;
                }
            }
            return false;
        });
        // Same routing as delete, except that when only the referenced area is showing, the target
        // is input_d.
        clear_all_layout.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if(input_handwrite_area.getVisibility() != View.VISIBLE) {
                        if(input_layout_digit.getVisibility() == View.VISIBLE) {
                            input_text_digit_3.requestFocus();
                        } else {
                            LinearLayout handwrite2_llyt = mView.findViewById(R.id.input_handwrite2_layout);
                            handwrite2_llyt.requestFocus();
                        }
                    } else {
                        if(input_layout_digit.getVisibility() == View.VISIBLE) {
                            input_text_digit_3.requestFocus();
                        } else {
                            input_d.requestFocus();
                        }
                    }
                    return true;
                }
            }
            return false;
        });
        // Up from the handwriting toggle goes to delete only when neither the referenced area nor
        // the digit pad is visible; otherwise false lets the default focus search choose.
        input_handwrite2_layout.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if(input_handwrite_area.getVisibility() != View.VISIBLE && input_layout_digit.getVisibility() != View.VISIBLE) {
                        LinearLayout del_llyt = mView.findViewById(R.id.input_del_layout);
                        del_llyt.requestFocus();
                        return true;
                    }
                }
            }
            return false;
        });
    }

    /**
     * Returns tv2's mode tag: "1" for keyboard and "2" for handwriting, as set by the constructor
     * and the toggle.
     */
    public String getVTag() {
        return String.valueOf(tv2.getTag());
    }

    /**
     * Moves the typed query into the hint and empties the field, so the text remains visible as a
     * hint; empty input leaves both hint and text unchanged.
     */
    public void changeEditText () {
        String inputData =  mEditText.getText().toString();
        if(!inputData.isEmpty()) {
            mEditText.setHint(inputData);
            mEditText.setText("");
        }
    }

    /**
     * This and changeEditText3 overwrite any hint that changeEditText put in place.
     */
    public void changeEditText2() {
        mEditText.setHint("首拼或全拼搜索");
    }

    public void changeEditText3() {
        mEditText.setHint("首拼搜索");
    }


    /**
     * Press feedback for delete and clear-all: ACTION_DOWN shrinks the icon to 85% and
     * UP/CANCEL/OUTSIDE restores 100%; the text colour is set to white in both phases.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN://按下
                    if (id == R.id.input_del_layout) {
                        input_del_text.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                        input_del_img.setScaleX(0.85f);
                        input_del_img.setScaleY(0.85f);
                    } else if(id == R.id.clear_all_layout) {
                        clear_all_text.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                        clear_all_img.setScaleX(0.85f);
                        clear_all_img.setScaleY(0.85f);
                    }
                    break;
                case MotionEvent.ACTION_UP://抬起
                case MotionEvent.ACTION_CANCEL://取消
                case MotionEvent.ACTION_OUTSIDE://滑出边界区域
                    if (id == R.id.input_del_layout) {
                        input_del_text.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                        input_del_img.setScaleX(1.0f);
                        input_del_img.setScaleY(1.0f);
                    } else if(id == R.id.clear_all_layout) {
                        clear_all_text.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                        clear_all_img.setScaleX(1.0f);
                        clear_all_img.setScaleY(1.0f);
                        // Clear-all fires on UP, CANCEL or OUTSIDE alike, so an interrupted touch
                        // also empties the input; no search is sent from here.
                        clearInput();
                    }
                    break;
            }

        // Returning false leaves the event to the view's own touch handling.
        return false;
    }

    public void setSearchActionListener(SearchActionListener listener) {
        mSearchActionListener = listener;
    }

    /**
     * Handles every key press. Letter/function and digit keys get a debounced search, the
     * handwriting toggle switches modes, and handwriting candidates, delete and clear search
     * immediately.
     */
    private class ButOnClickListener implements View.OnClickListener {
        /**
         * Debounce state belongs to this instance, so a pending search is cancelled only by later
         * presses on the same key.
         */
        private Runnable searchRunnable;
        /**
         * Uses the main looper, so the delayed search runs on the UI thread, where the EditText is
         * read.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        /**
         * Both the post delay and the elapsed-time check use this 350 ms.
         */
        private final long DELAY_MILLIS = 350L;
        private long lastInputTime = 0;

        @Override
        public void onClick(View v) {
            int id = v.getId();
            int len = ConstData.mInputId.length;
            // First pass: a letter/function id is handled here and the method returns; any other
            // id falls through to the toggle, handwriting and digit handling.
            for (int i = 0; i < len; i++) {
                if (id == ConstData.mInputId[i]) {
                    String inputData = mEditText.getText().toString();
                    len = ConstData.mInputId.length;

                    // The inner loop repeats the outer match to get the key's position j, which
                    // selects the action.
                    for (int j = 0; j < len; j++) {
                        if (id == ConstData.mInputId[j]) {
                            // Position 26 clears and position 27 deletes; positions 0-25 type
                            // letters.
                            if (j == 26) { // ‘CLR’
                                if (inputData.length() > 0) {
                                    mEditText.setText("");
                                }
                            } else if (j == 27) { // ‘DEL’
                                FingerPaintView paintView = mView.findViewById(R.id.finger_input);
                                // When the paint view's getIndex() is true, delete resets the pad
                                // instead of removing a character.
                                if (paintView != null && paintView.getIndex()) {
                                    paintView.reSet();
                                } else {
                                    if (inputData.length() > 0) {
                                        mEditText.setText(inputData.substring(0, inputData.length() - 1));
                                    }
                                }
                            } else {
                                // Input is capped at 15 characters; a letter press at 15 changes
                                // nothing but still restarts the debounce below.
                                if(inputData.length() < 15) {
                                    // 65 is 'A', so j = 2 gives (char) 67 = 'C'.
                                    char ch = (char) (65 + j); // 根据ASCII码计算字符
                                    mEditText.setText(inputData + ch);
                                }
                            }
                            // 记录最后一次输入时间
                            lastInputTime = System.currentTimeMillis();

                            // 移除之前的回调，防止重复触发
                            mHandler.removeCallbacks(searchRunnable);

                            // 创建延迟任务
                            searchRunnable = () -> {
                                // 检查是否已经过了指定的时间
                                if (System.currentTimeMillis() - lastInputTime >= DELAY_MILLIS) {
                                    // The text is read when the task runs, so it includes every
                                    // edit made during the delay; mSearchActionListener must be
                                    // set by then.
                                    mSearchActionListener.setSearchString(mEditText.getText().toString(), modeType);
                                }
                            };

                            // 发送延迟消息
                            mHandler.postDelayed(searchRunnable, DELAY_MILLIS);
                            break;
                        }
                    }
                    // Returning here keeps letter/function ids away from the checks below.
                    return;
                }

            }

            String inputData = mEditText.getText().toString();
            // Points the shared field at the handwriting area so the visibility test further down
            // reads that panel.
            input_handwrite_area = mView.findViewById(R.id.input_handwrite_area);
            if(id == R.id.input_handwrite2_layout) {
                Log.v(TAG, "input_handwrite2");
                input_handwrite_area = mView.findViewById(R.id.input_handwrite_area);
                TextView tv = mView.findViewById(R.id.input_handwrite2);
                input_layout_digit.setVisibility(View.GONE);
                // Tag "1" means keyboard mode, so this branch switches to handwriting; the String
                // cast relies on the constructor and this handler setting the tag as a String.
                if (((String) tv.getTag()).equals("1")) {
                    tv.setText(mContext.getResources().getString(R.string.string_input_no_handwrite));
                    tv.setTag("2");
                    input_handwrite_area.setVisibility(View.VISIBLE);
                    input_handwrite_area = mView.findViewById(R.id.input_spare_area);
                    input_handwrite_area.setVisibility(View.GONE);
                    search_input_text_mode_digit = mView.findViewById(R.id.search_input_text_mode_digit);
                    input_layout_digit = mView.findViewById(R.id.input_layout_digit);
                    // Switching modes discards the current query in both directions, without
                    // sending a search.
                    if (mEditText.getText().toString().length() > 0) {
                        mEditText.setText("");
                    }
                    // Candidates get new listeners and are emptied, using the same index rule as
                    // the constructor.
                    len = ConstData.mWriteHandZiId.length;
                    for (int j = 0; j < len - 1; j++) {
                        if (j <= len - 3) {
                            tv = mView.findViewById(ConstData.mWriteHandZiId[j]);
                            tv.setOnClickListener(new SearchPadProc.ButOnClickListener());
                            tv.setText("");
                        } else {
                            mView.findViewById(ConstData.mWriteHandZiId[j]).setOnClickListener(new SearchPadProc.ButOnClickListener());
                        }
                    }
                    modeType = 2;
                    // Saving the mode makes the next SearchPadProc start in handwriting.
                    SPUtils.getInstance(mContext).saveInputMode(true);
                } else {
                    // Leaving handwriting first clears any strokes on the pad.
                    FingerPaintView paintView = mView.findViewById(R.id.finger_input);
                    if (paintView != null) {
                        paintView.reSet();
                    }
                    tv.setText(mContext.getResources().getString(R.string.string_input_handwrite));
                    tv.setTag("1");
                    input_handwrite_area = mView.findViewById(R.id.input_handwrite_area);
                    input_handwrite_area.setVisibility(View.GONE);
                    input_handwrite_area = mView.findViewById(R.id.input_spare_area);
                    input_handwrite_area.setVisibility(View.VISIBLE);
                    input_layout_digit.setVisibility(View.GONE);
                    // Re-installs the focus-moving digit toggle and collapse handlers, since
                    // handwriting mode may have been running with the constructor's first
                    // versions.
                    search_input_text_mode_digit.setOnClickListener( view-> {
                        input_handwrite_area.setVisibility(View.GONE);
                        input_layout_digit.setVisibility(View.VISIBLE);
                        input_handwrite_area = mView.findViewById(R.id.input_spare_area);
                        input_handwrite_area.setVisibility(View.GONE);
                        input_layout_collapse.requestFocus();
                    });
                    input_layout_collapse.setOnClickListener(view-> {
                        input_handwrite_area = mView.findViewById(R.id.input_handwrite_area);
                        input_handwrite_area.setVisibility(View.GONE);
                        input_handwrite_area = mView.findViewById(R.id.input_spare_area);
                        input_handwrite_area.setVisibility(View.VISIBLE);
                        input_layout_digit.setVisibility(View.GONE);
                        mView.findViewById(R.id.search_input_text_mode_digit).requestFocus();
                    });
                    if (mEditText.getText().toString().length() > 0) {
                        mEditText.setText("");
                    }
                    modeType = 1;
                    SPUtils.getInstance(mContext).saveInputMode(false);
                }
            }
            else {
            // Not the toggle: if the handwriting area is showing, the id is matched against the
            // candidate ids; otherwise it is matched against the digit keys.
            if(input_handwrite_area.getVisibility() == View.VISIBLE) {
                input_layout_digit.setVisibility(View.GONE);
                len = ConstData.mWriteHandZiId.length;
                for (int i = 0; i < len; i++) {
                    if (id == ConstData.mWriteHandZiId[i]) {
                        // Candidate index 6 is delete and index 7 is clear; lower indices are
                        // candidate characters.
                        if (i == 6) {//删除
                            FingerPaintView fingerPaint = mView.findViewById(R.id.finger_input);
                            // A character is removed and a search sent only when reSet() returns
                            // 0; any other result leaves the text as it is.
                            if (fingerPaint.reSet() == 0) {
                                if (inputData.length() > 0) {
                                    mEditText.setText(inputData.substring(0, inputData.length() - 1));
                                }
                                mSearchActionListener.setSearchString(mEditText.getText().toString(), modeType);
                            }
                        } else if (i == 7) {//清空
                            FingerPaintView fingerPaint = mView.findViewById(R.id.finger_input);
                            // Clear also acts only when reSet() returns 0, and then searches with
                            // the empty string.
                            if (fingerPaint.reSet() == 0) {
                                mEditText.setText("");
                                mSearchActionListener.setSearchString(mEditText.getText().toString(), modeType);
                            }
                        } else {
                            // Handwriting input is capped below 10 characters, lower than the 15
                            // for typed keys; the candidate's text is appended whole and the pad
                            // is reset for the next character.
                            if(inputData.length() < 10) {
                                FingerPaintView fingerPaint = mView.findViewById(R.id.finger_input);
                                TextView tv = mView.findViewById(id);
                                mEditText.setText(inputData + tv.getText());
                                fingerPaint.reSet();
                                // Unlike typed keys, handwriting edits search immediately, with no
                                // debounce.
                                mSearchActionListener.setSearchString(mEditText.getText().toString(), modeType);
                            }
                        }
                        break;
                    }
                }
            } else {
                // Digits are accepted only below 15 characters; at 15 the press is ignored
                // entirely, with no debounce restart.
                if(inputData.length() < 15) {
                    len = ConstData.mInputDigit.length;
                    for (int j = 0; j < len; j++) {
                        if (id == ConstData.mInputDigit[j]) {
                            // 48 is '0', so position j = 7 gives (char) 55 = '7'.
                            char ch = (char) (48 + j); // 根据ASCII码计算字符
                            mEditText.setText(inputData + ch);
                            // 记录最后一次输入时间
                            lastInputTime = System.currentTimeMillis();
                            // 移除之前的回调，防止重复触发
                            mHandler.removeCallbacks(searchRunnable);
                            // 创建延迟任务
                            searchRunnable = () -> {
                                // 检查是否已经过了指定的时间
                                if (System.currentTimeMillis() - lastInputTime >= DELAY_MILLIS) {
                                    mSearchActionListener.setSearchString(mEditText.getText().toString(), modeType);
                                }
                            };
                            // 发送延迟消息
                            mHandler.postDelayed(searchRunnable, DELAY_MILLIS);
                            break;
                        }
                    }
                }

            }
        }
        }

    }

    /**
     * Empties the query, the candidate views and the pad strokes; it sends no search, so results
     * stay until the next input.
     */
    public void clearInput() {
        if (mEditText != null) {
            mEditText.setText("");
            // Same index rule as the wiring loops: entry len-2 and the last entry keep their text.
            int len = ConstData.mWriteHandZiId.length;
            for (int j = 0; j < len - 1; j++) {
                if (j <= len - 3) {
                    TextView tv = mView.findViewById(ConstData.mWriteHandZiId[j]);
                    tv.setText("");
                }
            }
        }

        // The paint view is looked up on each call, and a null result is skipped.
        FingerPaintView paintView = mView.findViewById(R.id.finger_input);
        if (paintView != null) {
            paintView.reSet();
        }
    }
}
