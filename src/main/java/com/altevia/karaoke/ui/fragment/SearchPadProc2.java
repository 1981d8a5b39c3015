/*
 * Runs a search input pad inside a given view, with letter keys, digit keys and a handwriting area
 * whose recognized characters appear as tappable candidates. Every key edits one EditText and
 * passes its text, with the current mode, to a SearchActionListener. The constructor looks up the
 * views, restores the last input mode from SPUtils, gives each key its own ButOnClickListener and
 * sets up remote-control focus moves in initFocus. Switching modes changes which layout is visible
 * and saves the choice. Letter and digit keys delay the search by 350 ms, while handwriting keys
 * search at once; onTouch only gives press feedback.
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
import com.altevia.karaoke.view.HandwritingRecognitionView;

public class SearchPadProc2 implements View.OnTouchListener {
    private static final String TAG = "SearchPadProc";

	private Context		mContext		= null;
	private EditText	mEditText		= null;
	private View		mView			= null;
	/**
	 * Fills the candidate TextViews one character each, for at most 6 characters; for "ab" only
	 * the first two views change and the others keep their old text, and a null result changes
	 * nothing.
	 */
	HandwriteResultListener mHandwriteResultListener = (str) -> {
		if (str != null) {
			int min = str.length();
			if(min > 6)
				min = 6;

			for(int i=0; i<min; i++) {
				TextView tv = (TextView) mView.findViewById(ConstData.mWriteHandZiId[i]);
				tv.setText(str.substring(i, i+1));
			}
		}
	};

	private SearchActionListener mSearchActionListener = null;
	private long	mLastClickTime = 0;
	private static final long CLICK_DELAY = 300;
	private int modeType = 1; //输入法模式选择 1-拼音输入、2-中英文手写

    private LinearLayout input_handwrite2_layout, input_handwrite3_layout;
    private TextView tv2, tv3;
	private ImageView input_del_img;
    private TextView clear_all_text;
	private LinearLayout input_del_layout,clear_all_layout;
	private LinearLayout search_input_text_mode_digit;
	private TextView key_digit;
	private LinearLayout input_layout_digit,input_layout_collapse;
	private TextView input_layout_collapse_t;
	private ImageButton input_text_digit_1,input_text_digit_2,input_text_digit_3,input_f,input_g,input_k;
	/**
	 * Reassigned all through the class to either the handwriting area or the spare area, so it
	 * holds whichever layout was looked up last; the digit-mode lambdas act on that current value
	 * when they run.
	 */
	private LinearLayout input_handwrite_area;

    /**
     * Every findViewById result here is used without a null check, so v must contain all of these
     * ids.
     */
    public SearchPadProc2(Context context, View v, boolean visibleHandWriteIME) {
		mContext = context;
		mView = v;

		// True means the handwriting layout was the last mode saved by handleOtherInput, false
		// means pinyin.
		boolean isHandwriteMode = SPUtils.getInstance(context).getInputMode();

		// Each key gets a new listener instance, so the delay timer and last-input time in
		// ButOnClickListener are kept separately for each key.
		for(int i=0; i<ConstData.mInputId.length; i++) {
			mView.findViewById(ConstData.mInputId[i]).setOnClickListener(new ButOnClickListener());
		}
		for(int i=0; i<ConstData.mInputDigit.length; i++) {
			mView.findViewById(ConstData.mInputDigit[i]).setOnClickListener(new ButOnClickListener());
		}

        input_handwrite2_layout = v.findViewById(R.id.input_handwrite2_layout);
        input_handwrite3_layout = v.findViewById(R.id.input_handwrite3_layout);
        tv2 = v.findViewById(R.id.input_handwrite2);
        tv3 = v.findViewById(R.id.input_handwrite3);
        input_handwrite2_layout.setOnClickListener(new ButOnClickListener());
        input_handwrite3_layout.setOnClickListener(new ButOnClickListener());

		mEditText = mView.findViewById(R.id.input_edit_text_id);

		HandwritingRecognitionView handwritingRecognitionView = (HandwritingRecognitionView) mView.findViewById(R.id.handwriting_recognition_view);
		FingerPaintView fingerPaintView = (FingerPaintView) mView.findViewById(R.id.finger_input);
		fingerPaintView.setHandwriteResultListener(mHandwriteResultListener);

		// The finger drawing view is always used for handwriting, and the other recognition view
		// stays hidden.
		fingerPaintView.setVisibility(View.VISIBLE);
		handwritingRecognitionView.setVisibility(View.GONE);

        input_del_img = (ImageView) v.findViewById(R.id.input_del_img);
        clear_all_text = (TextView) v.findViewById(R.id.clear_all_text);
		input_del_layout = (LinearLayout) v.findViewById(R.id.input_del_layout);
		clear_all_layout = (LinearLayout) v.findViewById(R.id.clear_all_layout);
		// Only for press feedback; onTouch returns false, so these layouts still get their normal
		// touch handling.
		clear_all_layout.setOnTouchListener(this);
		input_del_layout.setOnTouchListener(this);

		search_input_text_mode_digit = (LinearLayout) mView.findViewById(R.id.search_input_text_mode_digit);
		key_digit = (TextView) mView.findViewById(R.id.key_digit);
		input_layout_digit = (LinearLayout) mView.findViewById(R.id.input_layout_digit);
		input_layout_collapse = (LinearLayout) mView.findViewById(R.id.input_layout_collapse);
		input_layout_collapse_t = (TextView) mView.findViewById(R.id.input_layout_collapse_t);
		input_text_digit_1 = (ImageButton) mView.findViewById(R.id.input_text_digit_1);
		input_text_digit_2 = (ImageButton) mView.findViewById(R.id.input_text_digit_2);
		input_text_digit_3 = (ImageButton) mView.findViewById(R.id.input_text_digit_3);
		input_f = (ImageButton) mView.findViewById(R.id.input_f);
		input_g = (ImageButton) mView.findViewById(R.id.input_g);
		input_k = (ImageButton) mView.findViewById(R.id.input_k);

		//进入数字输入模式
		search_input_text_mode_digit.setOnClickListener(view -> {
			// Hides the layout the field currently refers to and shows the digit keys, then points
			// the field at the spare area and hides that as well, so neither letter nor
			// handwriting layout stays visible.
			input_handwrite_area.setVisibility(View.GONE);
			input_layout_digit.setVisibility(View.VISIBLE);
			input_handwrite_area = (LinearLayout) v.findViewById(R.id.input_spare_area);
			input_handwrite_area.setVisibility(View.GONE);
		});
		//退出数字输入模式
		input_layout_collapse.setOnClickListener(view -> {
			// Always hides the handwriting area and shows the spare area, so leaving digit mode
			// lands on the letter layout whatever mode came before.
			input_handwrite_area = (LinearLayout) v.findViewById(R.id.input_handwrite_area);
			input_handwrite_area.setVisibility(View.GONE);
			input_handwrite_area = (LinearLayout) v.findViewById(R.id.input_spare_area);
			input_handwrite_area.setVisibility(View.VISIBLE);
			input_layout_digit.setVisibility(View.GONE);
		});

		input_handwrite_area = (LinearLayout) v.findViewById(R.id.input_handwrite_area);
		// modeType is set here so the first search after start-up reports the restored mode.
		if(isHandwriteMode) {	//进入手写输入模式
			modeType = 2;
			input_handwrite_area.setVisibility(View.VISIBLE);
			input_handwrite_area = (LinearLayout) v.findViewById(R.id.input_spare_area);
			input_handwrite_area.setVisibility(View.GONE);
			input_layout_digit.setVisibility(View.GONE);

			FingerPaintView mf = (FingerPaintView) mView.findViewById(R.id.finger_input);
			mf.reSet();		//清除文本框
			// For an id array of length L, indices 0 to L-3 get a listener and blank text, index
			// L-2 gets only a listener, and the last index is not wired here.
			for(int i=0; i<ConstData.mWriteHandZiId.length-1; i++) {
				if(i <= ConstData.mWriteHandZiId.length-3) {
					TextView t = (TextView) mView.findViewById(ConstData.mWriteHandZiId[i]);
					t.setOnClickListener(new ButOnClickListener());
					t.setText("");
				} else {
					mView.findViewById(ConstData.mWriteHandZiId[i]).setOnClickListener(new ButOnClickListener());
				}
			}
			// Candidate views can be tapped only in handwriting mode; the pinyin branch below
			// disables them.
			updateTextViewsClickableState(true);
		} else {				//进入拼音输入模式
			modeType = 1;
			input_handwrite_area.setVisibility(View.GONE);
			input_handwrite_area = (LinearLayout) v.findViewById(R.id.input_spare_area);
			input_handwrite_area.setVisibility(View.VISIBLE);
			input_layout_digit.setVisibility(View.GONE);
			//进入数字输入模式
			search_input_text_mode_digit.setOnClickListener(view -> {
				input_handwrite_area.setVisibility(View.GONE);
				input_layout_digit.setVisibility(View.VISIBLE);
				input_handwrite_area = (LinearLayout) v.findViewById(R.id.input_spare_area);
				input_handwrite_area.setVisibility(View.GONE);
			});
			//退出数字输入模式
			input_layout_collapse.setOnClickListener(view -> {
				input_handwrite_area = (LinearLayout) v.findViewById(R.id.input_handwrite_area);
				input_handwrite_area.setVisibility(View.GONE);
				input_handwrite_area = (LinearLayout) v.findViewById(R.id.input_spare_area);
				input_handwrite_area.setVisibility(View.VISIBLE);
				input_layout_digit.setVisibility(View.GONE);
			});
			updateTextViewsClickableState(false);
		}
		// Runs after the mode branch so that the layouts it refers to are already shown or hidden.
		initFocus();
	}

	//获取控制权
	public void requestFocus() {
        // Gives the start focus for remote-control use: the pinyin switch in handwriting mode,
        // otherwise a letter key.
        LinearLayout linearLayout = (LinearLayout) mView.findViewById(R.id.input_handwrite_area);
        int visibility=linearLayout.getVisibility();
        if(visibility==View.VISIBLE)
            ((LinearLayout) mView.findViewById(R.id.input_handwrite3_layout)).requestFocus();
        else
            input_k.requestFocus();
	}

	//遥控按键
	private void initFocus() {
		// Each focus listener draws switch_bg behind the label of the focused control and removes
		// it when focus leaves.
		input_handwrite2_layout.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				tv2.setBackgroundResource(R.drawable.switch_bg);
			} else {
				tv2.setBackground(null);
			}
		});
		input_handwrite3_layout.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				tv3.setBackgroundResource(R.drawable.switch_bg);
			} else {
				tv3.setBackground(null);
			}
		});
		search_input_text_mode_digit.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				key_digit.setBackgroundResource(R.drawable.switch_bg);
			} else {
				key_digit.setBackground(null);
			}
		});
		input_layout_collapse.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				input_layout_collapse_t.setBackgroundResource(R.drawable.switch_bg);
			} else {
				input_layout_collapse_t.setBackground(null);
			}
		});
		// D-pad down from backspace goes to the pinyin switch in handwriting mode, else to a
		// letter key below.
		input_del_layout.setOnKeyListener((view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // 手写键盘
                        LinearLayout linearLayout = mView.findViewById(R.id.input_handwrite_area);
                        int visibility = linearLayout.getVisibility();
                        if (visibility == View.VISIBLE)
                            ((LinearLayout) mView.findViewById(R.id.input_handwrite3_layout)).requestFocus();
                        else
                            input_f.requestFocus();
                        // Returning true uses up the key, so the default focus search does not
                        // move focus a second time.
                        return true;
                }
            }
            // Other keys and key-up events fall through to the default handling.
            return false;
        });
        clear_all_layout.setOnKeyListener((view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // 手写键盘
                        LinearLayout linearLayout = mView.findViewById(R.id.input_handwrite_area);
                        int visibility = linearLayout.getVisibility();
                        if (visibility == View.VISIBLE)
                            ((LinearLayout) mView.findViewById(R.id.input_handwrite3_layout)).requestFocus();
                        else
                            input_g.requestFocus();
                        return true;
                }
            }
            return false;
        });
        // D-pad up from the pinyin switch always goes to clear-all.
        input_handwrite3_layout.setOnKeyListener((view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // 退格、全清
                        clear_all_layout.requestFocus();
                        return true;
                }
            }
            return false;
        });

	}

    public String getVTag() {
        // String.valueOf returns the text "null" when no tag is set.
        return String.valueOf(tv2.getTag());
    }

	//把输入内容移到提示文字并清空输入框
	public void changeEditText(){
		// When the box is empty, the existing hint is kept.
		String s = mEditText.getText().toString();
		if(!s.isEmpty()) {
			mEditText.setHint(s);
			mEditText.setText("");
		}
	}
	//只改变输入框提示文字
	public void changeEditText2(){
		mEditText.setHint("首拼或中英文搜索");
	}
	//只改变输入框提示文字
	public void changeEditText3(){
		mEditText.setHint("首拼搜索");
	}

	//退格、全清
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Gives press feedback only: backspace shrinks its icon to 85% while pressed, and
		// clear-all turns its text white.
		int viewId  = v.getId();

		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(viewId  == R.id.input_del_layout){
					input_del_img.setScaleX(0.85f);
					input_del_img.setScaleY(0.85f);
				}else if(viewId  == R.id.clear_all_layout) {
					clear_all_text.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				if(viewId  == R.id.input_del_layout){
					input_del_img.setScaleX(1f);
					input_del_img.setScaleY(1f);
				}else if(viewId  == R.id.clear_all_layout) {
					// Cancel and outside events also restore the look, so an interrupted press
					// does not leave the control highlighted.
					clear_all_text.setTextColor(ContextCompat.getColor(mContext, R.color.clear_del_no_selected));
				}
				break;
			default:
				break;
		}
		// Not consuming the touch lets the view's own click and focus handling still run.
		return false;
	}

	public void setSearchActionListener(SearchActionListener l) {
		mSearchActionListener = l;
	}

	public void clearInput() {
		if(mEditText != null) {
			mEditText.setText("");
			// Clears the same candidate range as the constructor, indices 0 to L-3, but only when
			// the EditText exists.
			for(int i=0; i<ConstData.mWriteHandZiId.length-1; i++) {
				if(i <= ConstData.mWriteHandZiId.length-3) {
					TextView t = (TextView) mView.findViewById(ConstData.mWriteHandZiId[i]);
					t.setText("");
				}
			}
		}
		// The drawing is reset even when there is no EditText.
		FingerPaintView mf = (FingerPaintView) mView.findViewById(R.id.finger_input);
		if(mf != null) {
			mf.reSet();
		}
	}

	private void updateTextViewsClickableState(boolean isClickable) {
		// Covers indices 0 to L-3, the candidate views, and leaves the two control entries after
		// them untouched.
		for (int i = 0; i < ConstData.mWriteHandZiId.length - 2; i++) {
			TextView t = (TextView) mView.findViewById(ConstData.mWriteHandZiId[i]);
			t.setClickable(isClickable);
			t.setEnabled(isClickable); // 同时控制启用状态
		}
	}

	/**
	 * Each instance owns its own handler, timer and pending search, so removeCallbacks cancels
	 * only a search posted by the same key.
	 */
	private class ButOnClickListener implements View.OnClickListener {
		private final Handler mHandler = new Handler(Looper.getMainLooper());
		private final long DELAY_MILLIS = 350;
		private long lastInputTime = 0;
		private Runnable searchRunnable;

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			// Letter-key ids go to handlePinyinInput; any other id, such as the mode switches,
			// digits or candidates, goes to handleOtherInput.
			for (int i = 0; i < ConstData.mInputId.length; i++) {
				if (viewId == ConstData.mInputId[i]) {
					handlePinyinInput(viewId);
					return;
				}
			}
			handleOtherInput(viewId);
		}
		/**
		 * The index of the id in mInputId picks the action: 26 clears, 27 deletes, and any other
		 * index adds a letter.
		 */
		private void handlePinyinInput(int viewId) {
			String s = mEditText.getText().toString();
			int i;
			for (i = 0; i < ConstData.mInputId.length; i++) {
				if (viewId == ConstData.mInputId[i])
					break;
			}
			// Also clears the candidates and the drawing through clearInput, and the search below
			// then runs with empty text.
			if (i == 26) {
				if (s.length() > 0) {
					mEditText.setText("");
				}
				clearInput();
			} else if (i == 27) {
				FingerPaintView mf = (FingerPaintView) mView.findViewById(R.id.finger_input);
				// While getIndex reports true, backspace wipes the drawing first and leaves the
				// text alone.
				if (mf != null && mf.getIndex()) {
					mf.reSet();
				} else {
					if (s.length() > 0) {
						mEditText.setText(s.substring(0, s.length() - 1));
					}
				}
			} else {
				// Text is capped at 15 characters; index 2 gives 'A' + 2 = 'C'.
				if (s.length() < 15) {
					mEditText.setText(s + String.valueOf((char)('A' + i)));
				}
			}
			// 记录输入时间并延迟搜索
			lastInputTime = System.currentTimeMillis();
			// Cancels the search still waiting from this key, so quick repeated presses give one
			// search 350 ms after the last press.
			mHandler.removeCallbacks(searchRunnable);
			searchRunnable = () -> {
				// Fires only if at least DELAY_MILLIS have passed since this listener's last
				// input, and it reads the text at that moment.
				if (System.currentTimeMillis() - lastInputTime >= DELAY_MILLIS) {
					mSearchActionListener.setSearchString(mEditText.getText().toString(), modeType);
				}
			};
			mHandler.postDelayed(searchRunnable, DELAY_MILLIS);
		}
		/**
		 * Handles the two mode switches first, then handwriting candidates or digits depending on
		 * which area is visible.
		 */
		private void handleOtherInput(int viewId) {
			String s = mEditText.getText().toString();
			int i;
			// Switches to handwriting: hides the digits, shows the handwriting area, clears the
			// text, wires the candidates, saves the mode and moves focus to the pinyin switch.
			if (viewId == R.id.input_handwrite2_layout) {		//手写输入
				Log.v(TAG, "input_handwrite2");
				input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_handwrite_area);
                TextView vHandwrite = mView.findViewById(R.id.input_handwrite2);
				input_layout_digit.setVisibility(View.GONE);
				input_handwrite_area.setVisibility(View.VISIBLE);
				input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_spare_area);
				input_handwrite_area.setVisibility(View.GONE);
				search_input_text_mode_digit = (LinearLayout) mView.findViewById(R.id.search_input_text_mode_digit);
				input_layout_digit = (LinearLayout) mView.findViewById(R.id.input_layout_digit);
				if(mEditText.getText().toString().length() > 0) {
					mEditText.setText("");
				}
				// Same wiring as in the constructor, so candidates tapped after a switch reach
				// this listener class.
				for(i=0; i<ConstData.mWriteHandZiId.length-1; i++) {
					if(i <= ConstData.mWriteHandZiId.length-3) {
						TextView t = (TextView) mView.findViewById(ConstData.mWriteHandZiId[i]);
						t.setOnClickListener(new ButOnClickListener());
						t.setText("");
					} else {
						mView.findViewById(ConstData.mWriteHandZiId[i]).setOnClickListener(new ButOnClickListener());
					}
				}
				modeType = 2;	//选择中英文输入法
				// Saved so that the next SearchPadProc2 starts in handwriting mode.
				SPUtils.getInstance(mContext).saveInputMode(true);
				input_handwrite3_layout.requestFocus();
				updateTextViewsClickableState(true);
			} else if (viewId == R.id.input_handwrite3_layout) {		//拼音输入
				//清空原有写入字
				FingerPaintView mf = (FingerPaintView) mView.findViewById(R.id.finger_input);
				// Wipes the drawing so that strokes from handwriting mode do not carry into pinyin
				// mode.
				if(mf != null) {
					mf.reSet();
				}
				Log.v(TAG, "input_handwrite3");
				input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_handwrite_area);
				input_handwrite_area.setVisibility(View.GONE);
				input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_spare_area);
				input_handwrite_area.setVisibility(View.VISIBLE);

				input_layout_digit.setVisibility(View.GONE);
				//进入数字输入模式
				search_input_text_mode_digit.setOnClickListener(view -> {
					// Uses the shared field at click time, so this runs the same hide-and-show
					// steps as the constructor's digit-mode listener.
					input_handwrite_area.setVisibility(View.GONE);
					input_layout_digit.setVisibility(View.VISIBLE);
					input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_spare_area);
					input_handwrite_area.setVisibility(View.GONE);
				});
				//退出数字输入模式
				input_layout_collapse.setOnClickListener(view -> {
					input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_handwrite_area);
					input_handwrite_area.setVisibility(View.GONE);
					input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_spare_area);
					input_handwrite_area.setVisibility(View.VISIBLE);
					input_layout_digit.setVisibility(View.GONE);
				});
				if(mEditText.getText().toString().length() > 0) {
					mEditText.setText("");
				}
				modeType = 1;	//选择拼音输入法
				// Saved so that the next SearchPadProc2 starts in pinyin mode.
				SPUtils.getInstance(mContext).saveInputMode(false);
				// Focus moves to the handwriting switch, the control for going back.
				input_handwrite2_layout.requestFocus();
				updateTextViewsClickableState(false);
			} else {			//其它（手写）
				input_handwrite_area = (LinearLayout) mView.findViewById(R.id.input_handwrite_area);
				// A visible handwriting area means the id is a handwriting key; otherwise it is
				// taken as a digit key.
				if (input_handwrite_area.getVisibility() == View.VISIBLE) {
					input_layout_digit.setVisibility(View.GONE);
					for (i = 0; i < ConstData.mWriteHandZiId.length; i++) {
                        if (viewId  == ConstData.mWriteHandZiId[i]) {
                            // Index 6 is backspace and index 7 is clear; any other matching index
                            // is a candidate character.
                            if (i == 6) {		// 退格
								FingerPaintView mf = (FingerPaintView) mView.findViewById(R.id.finger_input);
								int reSet = mf.reSet();
								// The text is changed and a search sent only when reSet returns 0;
								// any other value leaves the text as it is.
								if(reSet == 0) {
									if (s.length() > 0) {
										mEditText.setText(s.substring(0, s.length() - 1));
									}
									mSearchActionListener.setSearchString(mEditText.getText().toString(), modeType);
								}
							} else if (i == 7) {		// 清空
								FingerPaintView mf = (FingerPaintView) mView.findViewById(R.id.finger_input);
								int reSet = mf.reSet();
								if(reSet == 0) {
									mEditText.setText("");
									mSearchActionListener.setSearchString(mEditText.getText().toString(), modeType);
								}
							} else {		// 识别出来的字
								// Handwritten text is capped at 10 characters; a candidate is
								// added, the drawing is reset and the search is sent at once with
								// no delay.
								if (s.length() < 10) {
									FingerPaintView mf = (FingerPaintView) mView.findViewById(R.id.finger_input);
									mf.reSet();
									TextView t = (TextView) mView.findViewById(viewId);
									mEditText.setText(s + t.getText());
									mSearchActionListener.setSearchString(mEditText.getText().toString(), modeType);
								}
							}
						}
					}
				} else {			//数字输入
                    // Digits share the 15-character cap used for letters.
                    if (s.length() < 15) {
                        for (i = 0; i < ConstData.mInputDigit.length; i++) {
                            if (viewId  == ConstData.mInputDigit[i]) {
                                // Turns the index into its ASCII digit: index 7 becomes 55, which
                                // is '7'.
                                i += 48;
                                mEditText.setText(s + String.valueOf((char) i));
								// 记录输入时间并延迟搜索
								lastInputTime = System.currentTimeMillis();
								mHandler.removeCallbacks(searchRunnable);
								searchRunnable = () -> {
									if (System.currentTimeMillis() - lastInputTime >= DELAY_MILLIS) {
										mSearchActionListener.setSearchString(mEditText.getText().toString(), modeType);
									}
								};
								mHandler.postDelayed(searchRunnable, DELAY_MILLIS);
								// Returning here is needed because i was changed by 48, so the
								// loop must not go on.
								return;
                            }
                        }
                    }
				}
			}
		}
	}
}
