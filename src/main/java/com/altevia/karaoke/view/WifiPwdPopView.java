/*
 * Shows a full-screen password popup for one SSID with an on-screen keyboard made of TextViews.
 * The keyboard switches among letter, symbol and digit layouts and keeps the system soft keyboard
 * from showing. Every key shares one click listener that dispatches on view id: special keys
 * change layout, toggle case, delete, add a space or finish, and any other key appends its label
 * to the password field. Finishing dismisses the popup and passes the SSID and typed text to
 * OkClickListener.onOkClick; because dismiss calls cancel first, the host sees cancel before
 * onOkClick.
 */
package com.altevia.karaoke.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altevia.karaoke.R;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.databinding.DialogWifiPwdBinding;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

public class WifiPwdPopView extends PopupWindow {
    private Context mContext;
    private DialogWifiPwdBinding binding;
    private OkClickListener mOkClickListener;
    private String mWifiSSID;
    /**
     * Key labels in keyViews order: index i labels letter_(11+i), so index 19 is the label of
     * letter_30, the case key itself.
     */
    private ArrayList<String> bigKeyList = new ArrayList<>(Arrays.asList("Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "A", "S", "D", "F", "G", "H", "J", "K", "L", "大写", "Z", "X", "C", "V", "B", "N", "M"));
    private ArrayList<String> smallKeyList = new ArrayList<>(Arrays.asList("q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f", "g", "h", "j", "k", "l", "小写", "z", "x", "c", "v", "b", "n", "m"));
    /**
     * The 27 keys letter_11 to letter_37 whose text the case key rewrites; this list must keep the
     * same length and order as both label lists.
     */
    private ArrayList<TextView> keyViews = new ArrayList<>();

    public WifiPwdPopView(Context context) {
        super(context);
        init(context, null);
    }

    public WifiPwdPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Fields are set before init because initView shows mWifiSSID and the key handlers read the
     * listener and the SSID.
     */
    public WifiPwdPopView(Context context, String mWifiSSID, OkClickListener mOkClickListener) {
        super();
        this.mContext = context;
        this.mWifiSSID = mWifiSSID;
        this.mOkClickListener = mOkClickListener;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        binding = DialogWifiPwdBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.DialogAnimation);

        // A touch whose button state is exactly 2, the secondary mouse button alone, closes the
        // popup like the close button does.
        getContentView().setOnTouchListener((v, event) -> {
            if (event.getButtonState() == 2) {
                mOkClickListener.cancel();
                dismiss();
                return true;
            }
            return false;
        });
        initView();

    }

    public void initView() {
        binding.layoutWifiInfo.setScaleX(MyApplication.getScaleX());
        binding.layoutWifiInfo.setScaleY(MyApplication.getScaleY());
        binding.tvWifiName.setText(mWifiSSID);
        binding.vClose.setOnClickListener(v -> {
            mOkClickListener.cancel();
            dismiss();
        });
        binding.vClose.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                binding.vClose.setBackgroundResource(R.drawable.switch_bg);
            } else {
                binding.vClose.setBackground(null);
            }
        });
        // The selection menu is created but emptied each time it is prepared, so selecting text in
        // the password field offers no copy, cut or paste items.
        binding.edPwd.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                                                       @Override
                                                       public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                                                           return true;
                                                       }

                                                       @Override
                                                       public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                                                           if (menu != null) {
                                                               menu.clear();
                                                           }
                                                           return true;
                                                       }

                                                       @Override
                                                       public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                                                           return false;
                                                       }

                                                       @Override
                                                       public void onDestroyActionMode(ActionMode mode) {
                                                       }
                                                   }
        );

        // dismiss runs first and calls cancel; onOkClick then gets the SSID and whatever was
        // typed, even an empty string.
        binding.tvOk.setOnClickListener(v -> {
            dismiss();
            mOkClickListener.onOkClick(mWifiSSID, binding.edPwd.getText().toString());
        });
        keyViews.addAll(
                Arrays.asList(
                        binding.letter11,
                        binding.letter12,
                        binding.letter13,
                        binding.letter14,
                        binding.letter15,
                        binding.letter16,
                        binding.letter17,
                        binding.letter18,
                        binding.letter19,
                        binding.letter20,
                        binding.letter21,
                        binding.letter22,
                        binding.letter23,
                        binding.letter24,
                        binding.letter25,
                        binding.letter26,
                        binding.letter27,
                        binding.letter28,
                        binding.letter29,
                        binding.letter30,
                        binding.letter31,
                        binding.letter32,
                        binding.letter33,
                        binding.letter34,
                        binding.letter35,
                        binding.letter36,
                        binding.letter37
                )
        );
        // Every touch on the password field hides the system keyboard. The listener returns false,
        // so the field still takes focus and places its cursor.
        binding.edPwd.setOnTouchListener(onEditTextTouchListener);
        initOnclick();
    }

    private void initOnclick() {
        // Buttons are found by resource name: letter_1 to letter_44, symbol_1 to symbol_40 and
        // digit_1 to digit_12. Each name must exist in the layout, because getIdentifier returns 0
        // for an unknown name and findViewById then returns null.
        for (int i = 1; i <= 44; i++) {
            TextView button = binding.getRoot().findViewById(binding.getRoot().getResources().getIdentifier("letter_" + i, "id", binding.getRoot().getContext().getPackageName()));
            button.setOnClickListener(onClickListener);
        }
        for (int i = 1; i <= 40; i++) {
            TextView button = binding.getRoot().findViewById(binding.getRoot().getResources().getIdentifier("symbol_" + i, "id", binding.getRoot().getContext().getPackageName()));
            button.setOnClickListener(onClickListener);
        }
        for (int i = 1; i <= 12; i++) {
            TextView button = binding.getRoot().findViewById(binding.getRoot().getResources().getIdentifier("digit_" + i, "id", binding.getRoot().getContext().getPackageName()));
            button.setOnClickListener(onClickListener);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The case key's tag holds the current mode: "1" swaps every key to bigKeyList and
            // stores "2", and any other tag swaps back to smallKeyList and stores "1". The layout
            // must set a tag, since getTag() is dereferenced.
            if (v.getId() == R.id.letter_30) {
                if (binding.letter30.getTag().equals("1")) {
                    binding.letter30.setTag("2");
                    for (int i = 0; i < keyViews.size(); i++) {
                        keyViews.get(i).setText(bigKeyList.get(i));
                    }
                } else {
                    binding.letter30.setTag("1");
                    for (int i = 0; i < keyViews.size(); i++) {
                        keyViews.get(i).setText(smallKeyList.get(i));
                    }
                }
            } else if (v.getId() == R.id.letter_39) {
                // letter_39 and letter_40 swap the letter layout for the symbol or digit layout
                // and move focus to its first key.
                binding.letterLayout.setVisibility(View.GONE);
                binding.symbolLayout.setVisibility(View.VISIBLE);
                binding.symbol1.requestFocus();
            } else if (v.getId() == R.id.letter_40) {
                binding.letterLayout.setVisibility(View.GONE);
                binding.digitLayout.setVisibility(View.VISIBLE);
                binding.digit1.requestFocus();
            } else if (v.getId() == R.id.letter_38 || v.getId() == R.id.symbol_37 || v.getId() == R.id.digit_4) {
                // 删除
                String pwdStr = binding.edPwd.getText().toString();
                // Removes the last character, e.g. "abc" becomes "ab", and puts the cursor at the
                // end; an empty field is left as it is.
                if (!pwdStr.isEmpty()) {
                    pwdStr = pwdStr.substring(0, pwdStr.length() - 1);
                    binding.edPwd.setText(pwdStr);
                    binding.edPwd.setSelection(pwdStr.length());
                }
            } else if (v.getId() == R.id.letter_42 || v.getId() == R.id.symbol_39) {
                // 空格
                String pwdStr = binding.edPwd.getText().toString() + " ";
                // Text is always added at the end, wherever the cursor was, and the cursor then
                // moves to the end.
                binding.edPwd.setText(pwdStr);
                binding.edPwd.setSelection(pwdStr.length());
            } else if (v.getId() == R.id.letter_44 || v.getId() == R.id.symbol_40) {
                // 完成
                dismiss();
                // As with tvOk, dismiss has already called cancel before the password is reported.
                mOkClickListener.onOkClick(mWifiSSID, binding.edPwd.getText().toString());
            } else if (v.getId() == R.id.symbol_38) {
                // ABC
                binding.symbolLayout.setVisibility(View.GONE);
                binding.letterLayout.setVisibility(View.VISIBLE);
                // symbol_38 and digit_12 both return to the letter layout with focus on letter_1.
                binding.letter1.requestFocus();
            } else if (v.getId() == R.id.digit_12) {
                // ABC
                binding.digitLayout.setVisibility(View.GONE);
                binding.letterLayout.setVisibility(View.VISIBLE);
                binding.letter1.requestFocus();
            } else if (v instanceof TextView) {
                // Appends the key's current label, so a letter key adds upper or lower case
                // according to the last case toggle; e.g. field "pw" plus key "a" gives "pwa".
                String pwdString = ((TextView) v).getText().toString();
                pwdString = binding.edPwd.getText().toString() + pwdString;
                binding.edPwd.setText(pwdString);
                binding.edPwd.setSelection(pwdString.length());
            }
        }
    };
    private View.OnTouchListener onEditTextTouchListener = (view, motionEvent) -> {

        if (view instanceof EditText) {
            hideSystemKeyBoard((EditText) view);
        }
        return false;
    };


    /**
     * 禁止Edittext弹出软件盘。通过反射获取EditText的setShowSoftInputOnFocus方法，
     * 将其设置为false
     *
     * @param edit 输入框
     */
    private void hideSystemKeyBoard(EditText edit) {
        // Hides a soft keyboard that is already open, then turns off showing it on focus for this
        // field.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;
        if (imm.isActive())
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        try {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);

            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(edit, new Object[]{false});
        } catch (NoSuchMethodException e) {
            // If the method is not found, the field's input type becomes TYPE_NULL, which also
            // keeps it from asking for a soft keyboard; the other exceptions are only logged.
            edit.setInputType(InputType.TYPE_NULL);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * onOkClick receives the SSID given to the constructor (as bssid) and the typed password;
     * cancel reports that the popup is closing.
     */
    public interface OkClickListener {
        void onOkClick(String bssid, String pwd);

        void cancel();
    }

    @Override
    public void dismiss() {
        // cancel runs on every dismiss, including after OK and after outside touches, so it is the
        // one signal every close path produces.
        mOkClickListener.cancel();
        super.dismiss();
    }

}
