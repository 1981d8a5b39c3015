/*
 * Runs an on-screen search pad with three panels that replace one another: a letter keyboard, a
 * digit keypad, and a handwriting area whose recognizer fills a row of candidate characters. Key,
 * candidate and stroke events all edit one EditText, and each change is sent to a
 * SearchActionListener together with modeType, which is 1 for keyboard mode and 2 for handwriting.
 * Letter and digit presses are debounced on the main thread, while handwriting edits trigger a
 * search at once. The mode is read from SPUtils when the pad is built and saved back on every
 * toggle, and the toggle's tag stays in step with modeType. setSearchActionListener must be called
 * before the first key press, because every search path calls the listener without a null check.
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
import com.altevia.karaoke.utils.SPUtils;

/**
 * Attaches to views that are already inflated under the given root: it inflates nothing and only
 * adds listeners, switches panel visibility and writes the search text. It is also the touch
 * listener of the delete and clear-all buttons, which it animates while they are pressed.
 */
public class GeneralSearchPadPro implements View.OnTouchListener {
    private static final long CLICK_DELAY = 300;
    private static final String TAG = "SearchPadProc";
    private Context mContext = null;
    private EditText mEditText = null;
    private View mView = null;
    private SearchActionListener mSearchActionListener = null;
    private long mLastClickTime = 0;

    /**
     * Each of these is looked up once in the constructor, and the focus and D-pad handlers use
     * them without null checks, so every id must exist under the root view.
     */
    private ImageView input_del_img;
    private ImageView clear_all_img;
    private TextView input_del_text;
    private TextView clear_all_text;
    private TextView input_layout_collapse_t;
    private TextView key_digit;
    private ImageButton input_text_digit_1;
    private ImageButton input_text_digit_2;
    private ImageButton input_text_digit_3;
    private ImageButton input_d;
    private ImageButton input_a;
    /**
     * This is a shared reference, not one fixed view. The code assigns it to the handwriting panel
     * or to the spare panel and then changes the visibility of whatever it points to, so the last
     * assignment decides its meaning, including when the D-pad handlers read it.
     */
    private LinearLayout input_handwrite_area;
    private LinearLayout input_layout_digit;
    private LinearLayout input_layout_collapse;
    private LinearLayout search_input_text_mode_digit;
    private LinearLayout clear_all_layout;
    private LinearLayout input_del_layout;
    private LinearLayout input_handwrite2_layout;


    private TextView tv2;

    public GeneralSearchPadPro(Context context, View view, boolean is_show_handwrite) {
        this.mContext = context;
        this.mView = view;
        // true starts the pad in handwriting mode and false in keyboard mode; the branch below
        // applies whichever is stored.
        boolean mode=SPUtils.getInstance(context).getInputMode();

        // 设置拼音按键监听
        for (int i = 0; i < ConstData.mInputId.length; ++i) {
            // Every letter key gets its own ButOnClickListener instance, so each key keeps its own
            // debounce handler, runnable and timestamp.
            View but = mView.findViewById(ConstData.mInputId[i]);
            but.setOnClickListener(new ButOnClickListener());
            // Entry 14 takes focus first. In onClick that key appends 'A' + 14, which is 'O'.
            if(i==14){
                but = mView.findViewById(ConstData.mInputId[i]);
                but.requestFocus();
            }
        }
        // A digit key's array index is its digit: onClick appends '0' + index.
        for (int i = 0; i < ConstData.mInputDigit.length; ++i) {
            View but = mView.findViewById(ConstData.mInputDigit[i]);
            but.setOnClickListener(new ButOnClickListener());
        }
        input_handwrite2_layout =(LinearLayout)view.findViewById(R.id.input_handwrite2_layout);
        tv2 = (TextView) view.findViewById(R.id.input_handwrite2);
        // The mode toggle goes through ButOnClickListener too; it reaches the toggle branch only
        // after the letter scan finds no match.
        input_handwrite2_layout.setOnClickListener(new ButOnClickListener());

        mEditText = (EditText) mView.findViewById(R.id.input_edit_text_id);
        FingerPaintView paint = (FingerPaintView) mView.findViewById(R.id.finger_input);
        // mHandwriteResultListener is an instance field initializer. Java runs those before the
        // constructor body, so the listener is already set here even though it is declared at the
        // end of the class.
        paint.setHandwriteResultListener(mHandwriteResultListener);

        input_del_img=(ImageView) view.findViewById(R.id.input_del_img);
        input_del_text=(TextView) view.findViewById(R.id.input_del_text);
        clear_all_img=(ImageView)  view.findViewById(R.id.clear_all_img);
        clear_all_text=(TextView) view.findViewById(R.id.clear_all_text);
        input_del_layout=(LinearLayout) view.findViewById(R.id.input_del_layout);
        clear_all_layout=(LinearLayout) view.findViewById(R.id.clear_all_layout);

        // onTouch returns false, so these two layouts still get their normal click and focus
        // handling after the press animation.
        clear_all_layout.setOnTouchListener(this);
        input_del_layout.setOnTouchListener(this);

        search_input_text_mode_digit= (LinearLayout) mView.findViewById(R.id.search_input_text_mode_digit);
        key_digit=(TextView) mView.findViewById(R.id.key_digit);
        input_layout_digit= (LinearLayout) mView.findViewById(R.id.input_layout_digit);
        input_layout_collapse=(LinearLayout)mView.findViewById(R.id.input_layout_collapse);
        input_layout_collapse_t=(TextView)mView.findViewById(R.id.input_layout_collapse_t);
        input_text_digit_1= (ImageButton)mView.findViewById(R.id.input_text_digit_1);
        input_text_digit_2= (ImageButton)mView.findViewById(R.id.input_text_digit_2);
        input_text_digit_3= (ImageButton)mView.findViewById(R.id.input_text_digit_3);
        input_a=(ImageButton)mView.findViewById(R.id.input_a);
        input_d=(ImageButton)mView.findViewById(R.id.input_d);

        // This hides whatever panel the shared field points to, shows the digits, then explicitly
        // hides the spare panel too, because the field may still point at the handwriting panel at
        // this moment.
        search_input_text_mode_digit.setOnClickListener(v -> {
            input_handwrite_area.setVisibility(View.GONE);
            input_layout_digit.setVisibility(View.VISIBLE);
            input_handwrite_area = (LinearLayout)mView.findViewById(R.id.input_spare_area);
            input_handwrite_area.setVisibility(View.GONE);
        });
        // Collapsing the digit pad always returns to the spare panel, whatever mode is active, and
        // leaves the shared field pointing at it.
        input_layout_collapse.setOnClickListener(v -> {
            input_handwrite_area = (LinearLayout)mView.findViewById(R.id.input_handwrite_area);
            input_handwrite_area.setVisibility(View.GONE);
            input_handwrite_area = (LinearLayout)mView.findViewById(R.id.input_spare_area);
            input_handwrite_area.setVisibility(View.VISIBLE);
            input_layout_digit.setVisibility(View.GONE);
        });


        // Handwriting start: the toggle text and tag "2" describe the active mode, and the
        // candidate slots are emptied so no earlier characters remain visible.
        if(mode){
            tv2.setText(mContext.getResources().getString(R.string.string_input_no_handwrite));
            tv2.setTag("2");
            // The field initializer modeType = 1 has already run before this body, so this
            // assignment is the value that holds.
            modeType=2;

            input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_handwrite_area);
            input_handwrite_area.setVisibility(View.VISIBLE);
            input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_spare_area);
            input_handwrite_area.setVisibility(View.GONE);
            input_layout_digit.setVisibility(View.GONE);

            paint = (FingerPaintView) mView.findViewById(R.id.finger_input);
            paint.reSet();
            // The loop stops before the last entry. Indices up to length - 3 are candidate
            // TextViews that get cleared, and index length - 2 only gets a click listener, which
            // it needs for the delete key (index 6 in onClick).
            for (int i = 0; i < ConstData.mWriteHandZiId.length-1; ++ i) {
                if(i<=ConstData.mWriteHandZiId.length-3) {
                    TextView tve = (TextView) mView.findViewById(ConstData.mWriteHandZiId[i]);
                    tve.setOnClickListener(new ButOnClickListener());
                    tve.setText("");
                }else{
                    View but = mView.findViewById(ConstData.mWriteHandZiId[i]);
                    but.setOnClickListener(new ButOnClickListener());
                }
            }
        }else{
            // Keyboard start: this branch also replaces the two panel listeners set above with
            // versions that move focus, so the D-pad stays on a visible control after a panel
            // swap.
            tv2.setText(mContext.getResources().getString(R.string.string_input_handwrite));
            tv2.setTag("1");
            modeType=1;

            input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_handwrite_area);
            input_handwrite_area.setVisibility(View.GONE);
            input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_spare_area);
            input_handwrite_area.setVisibility(View.VISIBLE);
            input_layout_digit.setVisibility(View.GONE);

            // Focus moves to the collapse button because it is the way back out of the digit pad.
            search_input_text_mode_digit.setOnClickListener(v -> {
                input_handwrite_area.setVisibility(View.GONE);
                input_layout_digit.setVisibility(View.VISIBLE);
                input_handwrite_area = (LinearLayout)mView.findViewById(R.id.input_spare_area);
                input_handwrite_area.setVisibility(View.GONE);
                input_layout_collapse.requestFocus();
            });
            input_layout_collapse.setOnClickListener(v -> {
                input_handwrite_area = (LinearLayout)mView.findViewById(R.id.input_handwrite_area);
                input_handwrite_area.setVisibility(View.GONE);
                input_handwrite_area = (LinearLayout)mView.findViewById(R.id.input_spare_area);
                input_handwrite_area.setVisibility(View.VISIBLE);
                input_layout_digit.setVisibility(View.GONE);
                mView.findViewById(R.id.search_input_text_mode_digit).requestFocus();
            });
        }
        // This must run after every view field has been looked up, because the listeners it
        // attaches read those fields without null checks.
        initFocus();

    }

    /**
     * Panels are checked in a fixed order: handwriting, then spare, then digits. The first visible
     * panel gets focus on its preset control, and if none is visible nothing happens.
     */
    public void requestFocus(){
        LinearLayout hand_area = (LinearLayout) mView.findViewById(R.id.input_handwrite_area);
        LinearLayout spare_area = (LinearLayout) mView.findViewById(R.id.input_spare_area);
        LinearLayout digit_area = (LinearLayout) mView.findViewById(R.id.input_layout_digit);

        if (hand_area.getVisibility() == View.VISIBLE){
            LinearLayout shou= (LinearLayout) mView.findViewById(R.id.input_handwrite2_layout);
            shou.requestFocus();
        }else if (spare_area.getVisibility() == View.VISIBLE){
            ImageButton ime= (ImageButton) mView.findViewById(R.id.input_o);
            ime.requestFocus();
        }else if (digit_area.getVisibility() == View.VISIBLE){
            ImageButton ime2= (ImageButton) mView.findViewById(R.id.input_text_digit_5);
            ime2.requestFocus();
        }
    }

    /**
     * Focus highlights draw switch_bg on a label while its container has focus. The key handlers
     * below override D-pad moves that the default focus search would get wrong.
     */
    private void initFocus(){
        input_handwrite2_layout.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
                tv2.setBackgroundResource(R.drawable.switch_bg);
            } else {
                tv2.setBackground(null);
            }
        });
        search_input_text_mode_digit.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
                key_digit.setBackgroundResource(R.drawable.switch_bg);
            } else {
                key_digit.setBackground(null);
            }
        });
        clear_all_layout.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
                clear_all_layout.setBackgroundResource(R.drawable.switch_bg);
            } else {
                clear_all_layout.setBackground(null);
            }
        });
        input_del_layout.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
                input_del_layout.setBackgroundResource(R.drawable.switch_bg);
            } else {
                input_del_layout.setBackground(null);
            }
        });
        input_layout_collapse.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
                input_layout_collapse_t.setBackgroundResource(R.drawable.switch_bg);
            } else {
                input_layout_collapse_t.setBackground(null);
            }
        });
        // Returning true consumes the key, so the framework's own focus search does not move focus
        // a second time.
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
        // The third digit key sits under clear-all rather than under delete, so UP leads there.
        input_text_digit_3.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    clear_all_layout.requestFocus();
                    return true;
                }
            }
            return false;
        });
        // DOWN from delete goes to digit key 3 if the digit pad is visible, else to the toggle or
        // to input_a. The choice uses visibility of the shared panel field at key time, so it
        // follows whichever panel that field was last set to.
        input_del_layout.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (input_handwrite_area.getVisibility() != View.VISIBLE) {
                        if (input_layout_digit.getVisibility() == View.VISIBLE) {
                            input_text_digit_3.requestFocus();
                        } else {
                            input_handwrite2_layout.requestFocus();
                        }
                    } else {
                        if (input_layout_digit.getVisibility() == View.VISIBLE) {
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
        // This mirrors the delete handler, except that the last fallback is input_d, the key below
        // clear-all.
        clear_all_layout.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (input_handwrite_area.getVisibility() != View.VISIBLE) {
                        if (input_layout_digit.getVisibility() == View.VISIBLE) {
                            input_text_digit_3.requestFocus();
                        } else {
                            input_handwrite2_layout.requestFocus();
                        }
                    } else {
                        if (input_layout_digit.getVisibility() == View.VISIBLE) {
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
        input_handwrite2_layout.setOnKeyListener((v, keyCode, event) -> {
            // 仅在按下DPAD_UP键时触发逻辑
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // UP is redirected to delete only when the shared field's panel and the digit
                    // pad are both hidden. Otherwise returning false leaves the move to the
                    // default focus search.
                    if (input_handwrite_area.getVisibility() != View.VISIBLE && input_layout_digit.getVisibility() != View.VISIBLE) {
                        input_del_layout.requestFocus();
                    } else {
                        return false;
                    }
                    return true;
                }
            }
            return false;
        });
    }
    /**
     * Both constructor branches set the tag, and the toggle rewrites it on the same view id, so
     * after construction this returns "1" or "2", matching modeType.
     */
    public String getVTag(){
        return String.valueOf(tv2.getTag());
    }
    /**
     * This moves the typed text into the hint and empties the field, so the last query stays
     * visible as a placeholder. An empty field is left as it is.
     */
    public void changeEditText(){
        String str = mEditText.getText().toString();
        if(!str.isEmpty()){
            mEditText.setHint(str);
            mEditText.setText("");
        }
    }
    /**
     * Hint for keyboard entry by initials or full pinyin; changeEditText3 sets the initials-only
     * hint.
     */
    public void changeEditText2(){
        mEditText.setHint("首拼或全拼搜索");
    }
    public void changeEditText3(){
        mEditText.setHint("首拼搜索");
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the delete and clear-all layouts register this listener. Other ids fall through
        // both branches and change nothing.
        int id = v.getId();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(id==R.id.input_del_layout){
                    // Shrinking the icon to 85% gives press feedback on touch screens, where the
                    // focus highlight does not appear.
                    input_del_img.setScaleX(0.85f);
                    input_del_img.setScaleY(0.85f);
                    input_del_text.setTextColor(ContextCompat.getColor(mContext,R.color.colorWhite));
                }else if(id==R.id.clear_all_layout) {
                    clear_all_img.setScaleX(0.85f);
                    clear_all_img.setScaleY(0.85f);
                    clear_all_text.setTextColor(ContextCompat.getColor(mContext,R.color.colorWhite));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if(id==R.id.input_del_layout){
                    input_del_text.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                    input_del_img.setScaleX(1f);
                    input_del_img.setScaleY(1f);
                }else if(id==R.id.clear_all_layout){
                    clear_all_text.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                    clear_all_img.setScaleX(1f);
                    clear_all_img.setScaleY(1f);
                    // Clear-all acts on release here, not in a click listener, and the same code
                    // runs on cancel and outside events as well.
                    clearInput();
                }
                break;
        }
        // Returning false lets the view go on to its own click and focus processing.
        return false;
    }
    /**
     * 1 means keyboard and 2 means handwriting. It is sent with every search, and only the mode
     * toggle and the constructor change it.
     */
    private int modeType=1;
    /**
     * One listener type serves letter keys, digit keys, handwriting candidates and the mode
     * toggle. onClick tells them apart by view id in a fixed order: letters first, then the
     * toggle, then handwriting or digits depending on which panel is showing.
     */
    private class ButOnClickListener implements View.OnClickListener {
        /**
         * The handler is bound to the main looper, so the delayed search runs on the UI thread,
         * where reading the EditText is allowed.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private Runnable searchRunnable;
        private final long DELAY_MILLIS = 350;
        /**
         * This timestamp, the handler and the runnable belong to each listener instance, so a
         * key's debounce only sees presses made through that same instance.
         */
        private long lastInputTime= 0;
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // This snapshot of the text is taken before any change, so the length caps and the
            // append or delete work from the text as it was before this click.
            String tmp = mEditText.getText().toString();
            FingerPaintView paint;
            TextView tveu;

            for (int i = 0 ; i < ConstData.mInputId.length ; ++i) {
                if (id == ConstData.mInputId[i]) {
                    // Clear does not return early: it falls through to the debounce below, so an
                    // empty search is still scheduled.
                    if (i == 26) {	// 清空
                        if (tmp.length() > 0) {
                            mEditText.setText("");
                        }
                    } else if (i == 27) {	// 删除
                        paint = (FingerPaintView) mView.findViewById(R.id.finger_input);
                        // With no paint view, or when getIndex() is false, a character is deleted;
                        // otherwise the strokes are reset and the text is left as it is.
                        if ((paint == null) || (!paint.getIndex())) {
                            if (tmp.length() > 0) {
                                mEditText.setText(tmp.substring(0, tmp.length() - 1));
                            }
                        }else{
                            paint.reSet();
                        }
                    } else {
                        // Letters stop at 15 characters; a press at length 15 changes nothing but
                        // still restarts the debounce.
                        if (tmp.length() < 15) {
                            mEditText.setText(tmp + (char) ('A' + i));
                        }
                    }
                    // Each press records its time, cancels this instance's pending search and
                    // posts a new one. Example: presses at t=0 and t=200 cancel the first run, and
                    // the second fires at 550, where 550 - 200 = 350 is at least DELAY_MILLIS, so
                    // the search runs.
                    lastInputTime = System.currentTimeMillis();
                    mHandler.removeCallbacks(searchRunnable);
                    searchRunnable = () -> {
                        // The elapsed time is checked again when the runnable fires, so a runnable
                        // that a later press did not cancel skips the search.
                        if ((System.currentTimeMillis() - lastInputTime) >= DELAY_MILLIS) {
                            mSearchActionListener.setSearchString(mEditText.getText().toString(),modeType);
                        }
                    };
                    mHandler.postDelayed(searchRunnable, DELAY_MILLIS);
                    return;
                }
            }

            if (id == R.id.input_handwrite2_layout) {
                Log.v(TAG, "input_handwrite2");
                input_handwrite_area= (LinearLayout) mView.findViewById(R.id.input_handwrite_area);
                // This local shadows the field tv2, but it is looked up by the same id, so both
                // refer to the same toggle view.
                TextView tv2 = (TextView) mView.findViewById(R.id.input_handwrite2);
                input_layout_digit.setVisibility(View.GONE);
                // Tag "1" means keyboard mode is active, so this click switches to handwriting and
                // sets tag "2".
                if(tv2.getTag().equals("1")) {
                    tv2.setText(mContext.getResources().getString(R.string.string_input_no_handwrite));
                    tv2.setTag("2");
                    input_handwrite_area.setVisibility(View.VISIBLE);
                    input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_spare_area);
                    input_handwrite_area.setVisibility(View.GONE);
                    search_input_text_mode_digit= (LinearLayout) mView.findViewById(R.id.search_input_text_mode_digit);
                    input_layout_digit= (LinearLayout) mView.findViewById(R.id.input_layout_digit);
                    tmp = mEditText.getText().toString();
                    if (tmp.length() > 0) {
                        mEditText.setText("");
                    }
                    // This is the same candidate setup as the constructor's handwriting branch:
                    // indices up to length - 3 are cleared and get listeners, and index length - 2
                    // gets only a listener.
                    for (int i = 0; i < ConstData.mWriteHandZiId.length-1; ++ i) {
                        if(i<=ConstData.mWriteHandZiId.length-3) {
                            tveu = (TextView) mView.findViewById(ConstData.mWriteHandZiId[i]);
                            tveu.setOnClickListener(new ButOnClickListener());
                            tveu.setText("");
                        }else{
                            View but = mView.findViewById(ConstData.mWriteHandZiId[i]);
                            but.setOnClickListener(new ButOnClickListener());
                        }
                    }
                    modeType=2;
                    // The new mode is stored, so the next pad built starts in it through the
                    // constructor's getInputMode check.
                    SPUtils.getInstance(mContext).saveInputMode(true);
                } else {
                    // Switching to keyboard mode first discards any unfinished strokes, so they
                    // cannot yield candidates later.
                    paint = (FingerPaintView) mView.findViewById(R.id.finger_input);
                    if (paint != null) {
                        paint.reSet();
                    }
                    tv2.setText(mContext.getResources().getString(R.string.string_input_handwrite));
                    tv2.setTag("1");


                    input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_handwrite_area);
                    input_handwrite_area.setVisibility(View.GONE);
                    input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_spare_area);
                    input_handwrite_area.setVisibility(View.VISIBLE);
                    input_layout_digit.setVisibility(View.GONE);

                    // The panel listeners are replaced with the focus-moving versions used by the
                    // constructor's keyboard branch.
                    search_input_text_mode_digit.setOnClickListener(v11 -> {
                        input_handwrite_area.setVisibility(View.GONE);
                        input_layout_digit.setVisibility(View.VISIBLE);
                        input_handwrite_area = (LinearLayout)mView.findViewById(R.id.input_spare_area);
                        input_handwrite_area.setVisibility(View.GONE);
                        input_layout_collapse.requestFocus();
                    });
                    input_layout_collapse.setOnClickListener(v12 -> {
                        input_handwrite_area = (LinearLayout)mView.findViewById(R.id.input_handwrite_area);
                        input_handwrite_area.setVisibility(View.GONE);
                        input_handwrite_area = (LinearLayout)mView.findViewById(R.id.input_spare_area);
                        input_handwrite_area.setVisibility(View.VISIBLE);
                        input_layout_digit.setVisibility(View.GONE);
                        mView.findViewById(R.id.search_input_text_mode_digit).requestFocus();
                    });


                    // Toggling empties the text in both directions but makes no search call, so
                    // the listener keeps its last results until the next input.
                    tmp = mEditText.getText().toString();
                    if (tmp.length() > 0) {
                        mEditText.setText("");
                    }
                    modeType=1;
                    SPUtils.getInstance(mContext).saveInputMode(false);
                }
            } else {
                // The shared field is pointed back at the handwriting panel. If that panel is
                // visible, the click is treated as a candidate or editing key, and otherwise as a
                // digit.
                input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_handwrite_area);
                if(input_handwrite_area.getVisibility()==View.VISIBLE) {
                    input_layout_digit.setVisibility(View.GONE);
                    for (int i = 0; i < ConstData.mWriteHandZiId.length; ++i) {
                        if (id == ConstData.mWriteHandZiId[i]) {
                            // Index 6 deletes and index 7 clears; lower indices are candidate
                            // slots, which mHandwriteResultListener fills.
                            if (i == 6) {   // 删除
                                FingerPaintView f = (FingerPaintView) mView.findViewById(R.id.finger_input);
                                // The text changes and a search runs only when reSet() returns 0;
                                // any other value leaves the text and the search as they are.
                                if (f.reSet()==0) {
                                    if (tmp.length() > 0) {
                                        mEditText.setText(tmp.substring(0, tmp.length() - 1));
                                    }
                                    mSearchActionListener.setSearchString(mEditText.getText().toString(), modeType);
                                }
                            } else if (i == 7) {    //清空
                                FingerPaintView f = (FingerPaintView) mView.findViewById(R.id.finger_input);
                                if (f.reSet()==0) {
                                    mEditText.setText("");
                                    mSearchActionListener.setSearchString(mEditText.getText().toString(),modeType);
                                }
                            } else {
                                // Candidates stop at 10 characters, fewer than the 15 allowed for
                                // keys. Example: with 9 characters a tap appends the slot's text,
                                // and at 10 it is ignored. The strokes are reset and the search
                                // runs at once, with no debounce.
                                if (tmp.length() < 10) {
                                    paint = (FingerPaintView) mView.findViewById(R.id.finger_input);
                                    tveu = (TextView) mView.findViewById(id);
                                    mEditText.setText(tmp + tveu.getText());
                                    paint.reSet();
                                    mSearchActionListener.setSearchString(mEditText.getText().toString(),modeType);
                                }
                            }
                            break;
                        }
                    }
                } else {
                    tmp = mEditText.getText().toString();
                    // The 15-character cap is checked before the scan, so at 15 no digit is added
                    // and no search is scheduled.
                    if (tmp.length() < 15) {
                        for (int i = 0; i < ConstData.mInputDigit.length; ++i) {
                            if (id == ConstData.mInputDigit[i]) {
                                // Example: the key at index 7 appends '0' + 7, which is the
                                // character '7'.
                                mEditText.setText(tmp + (char) ('0' + i));

                                // This is the same per-instance debounce as the letter keys, with
                                // the same 350 ms delay.
                                lastInputTime = System.currentTimeMillis();
                                mHandler.removeCallbacks(searchRunnable);
                                searchRunnable = () -> {
                                    if ((System.currentTimeMillis() - lastInputTime) >= DELAY_MILLIS) {
                                        mSearchActionListener.setSearchString(mEditText.getText().toString(),modeType);
                                    }
                                };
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
     * Every search path calls this listener directly, so it must be set before any key, candidate
     * or edit action.
     */
    public void setSearchActionListener(SearchActionListener l) {
        mSearchActionListener = l;
    }

    /**
     * This resets everything a search reads: the text, the candidate slots up to index length - 3,
     * and any unfinished strokes. The paint reset runs even when mEditText is null.
     */
    public void clearInput() {
        if(mEditText != null) {
            mEditText.setText("");
            for (int i = 0; i < ConstData.mWriteHandZiId.length-1; ++ i) {
                if(i<=ConstData.mWriteHandZiId.length-3) {
                    TextView tve = (TextView) mView.findViewById(ConstData.mWriteHandZiId[i]);
                    tve.setText("");
                }
            }
        }
        FingerPaintView paint = (FingerPaintView) mView.findViewById(R.id.finger_input);
        if(paint != null) {
            paint.reSet();
        }
    }


    /**
     * The recognizer's result is split into single characters, one per candidate slot, starting at
     * slot 0.
     */
    HandwriteResultListener mHandwriteResultListener = text -> {
        int length = text.length();
        int j;

        // The result is capped at six slots. Example: an eight-character result fills slots 0 to 5
        // and drops the last two, while a three-character result fills slots 0 to 2 and leaves
        // slots 3 to 5 with their previous text.
        if (length > 6) {
            length = 6;
        }

        for (int i = 0; i < length; ++ i) {
            TextView tv = (TextView) mView.findViewById(ConstData.mWriteHandZiId[i]);
            j = i + 1;
            tv.setText(text.substring(i, j));
        }
    };

}
