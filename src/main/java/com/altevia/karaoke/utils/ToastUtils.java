/*
 * Builds and shows the app's PopupWindow prompts and dialogs over the main activity's window:
 * short self-dismissing song prompts, a transient message, pay-success, redeem-code, confirm,
 * notice, login and error dialogs. Most dialogs follow the same sequence: inflate a layout, scale
 * its content by MyApplication's factors, show a full-screen transparent focusable popup on an
 * activity decor view, hide the system bars, switch the setting layout out of full-screen while it
 * shows, and restore both on dismiss. Shared static state ties calls together: one main-looper
 * handler and dismiss timer for the song prompts, one reused song-prompt popup, one tracked error
 * popup, one login pop view, a keyboard frame revealed after a delay, and a flag that allows one
 * showUser dialog at a time. Only showSongPrompt3 and showUserLoginPop move their work onto the UI
 * thread themselves; the other methods touch views directly, so callers should be on the main
 * thread.
 */
package com.altevia.karaoke.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.R;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.OnDetermineClickListener;
import com.altevia.karaoke.bean.OnPaySuccessListener;
import com.altevia.karaoke.bean.OnQuanYinSuccessListener;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.view.UserLoginPopView;
import com.tools.LogTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Popup-based prompt and dialog helpers.
 */
public class ToastUtils {
    /**
     * Main-looper handler shared by the song-prompt dismiss timers and keyFraRun, so those delayed
     * actions run on the UI thread whichever thread posted them.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The single pending auto-dismiss for the song prompt. showSongPrompt2 and showSongPrompt3
     * both remove it before posting a new one, so a fresh prompt restarts the 1.2 second countdown
     * instead of being cut short by an older timer.
     */
    private static Runnable mRunnable;

    /**
     * Song prompt popup shared by showSongPrompt2 and showSongPrompt3. It is built lazily, reused
     * while non-null, and set back to null by the dismiss timer, so the next prompt inflates
     * again. A call inside the 1.2 second window reuses whichever layout the earlier call
     * inflated.
     */
    private static PopupWindow mSongPromptPopupWindow = null;
    private static PopupWindow mPopup = null;
    /**
     * The error popup from showError; its dismiss listener and dismissError set it back to null.
     */
    private static PopupWindow mErrorPopupWindow = null;
    /**
     * Unscaled measured size of the song prompt content, rewritten on each prompt call before the
     * scale factor is applied.
     */
    private static int mPopupWidth = 0;
    private static int mPopupHeight = 0;


    /**
     * Shows a short prompt centered over the given list, dismissed after 1.2 seconds.
     */
    public static void showSongPrompt2(final Activity activity, final String msg, final RecyclerView anchorView) {
        // Everything is wrapped so that any exception, such as a missing view id in the inflated
        // layout, is only logged and no prompt appears.
        try {
            // A finishing or destroyed activity has no usable window to attach a popup to, so the
            // call does nothing.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (anchorView == null) {
                return;
            }
            if (mSongPromptPopupWindow == null) {
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                int screenWidth = metrics.widthPixels;
                int screenHeight = metrics.heightPixels;
                // The layout is chosen only when the popup is created: a display of exactly 3840
                // by 2160 pixels gets view_song_prompt2, any other size gets view_song_prompt.
                int layoutId = (screenWidth == 3840 && screenHeight == 2160) ?
                        R.layout.view_song_prompt2 : R.layout.view_song_prompt;

                View mPopupView = LayoutInflater.from(activity).inflate(layoutId, null);
                // The popup is first created focusable and then set non-touchable and
                // non-focusable below, so it neither takes key focus nor swallows touches and the
                // list underneath keeps receiving input.
                mSongPromptPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                mSongPromptPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mSongPromptPopupWindow.setOutsideTouchable(true);
                mSongPromptPopupWindow.setTouchable(false);
                mSongPromptPopupWindow.setFocusable(false);
            }
            View mPopupView = mSongPromptPopupWindow.getContentView();
            LinearLayout mLayoutPrompt = mPopupView.findViewById(R.id.prompt_layout);
            TextView mContentText = mPopupView.findViewById(R.id.view_text_msg);

            if (mContentText != null) mContentText.setText(msg);
            // Measuring with unspecified specs makes the content report its natural size for the
            // current message; it must happen after setText, because a longer message gives a
            // wider prompt.
            mLayoutPrompt.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mPopupWidth = mLayoutPrompt.getMeasuredWidth();
            mPopupHeight = mLayoutPrompt.getMeasuredHeight();

            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;

            // The scale is picked by exact pixel size: 3840 by 2160 uses 1.0 because it has its
            // own larger layout, 1920 by 1080 uses 1.2, and any other size falls back to
            // MyApplication's app-wide factors.
            float scaleX, scaleY;
            if (screenWidth == 3840 && screenHeight == 2160) {
                scaleX = 1.0f;
                scaleY = 1.0f;
            } else if (screenWidth == 1920 && screenHeight == 1080) {
                scaleX = 1.2f;
                scaleY = 1.2f;
            } else {
                scaleX = MyApplication.getScaleX();
                scaleY = MyApplication.getScaleY();
            }

            mLayoutPrompt.setScaleX(scaleX);
            mLayoutPrompt.setScaleY(scaleY);

            // The window is sized to the scaled content, truncated by the int cast. Example:
            // content measured at 300 by 80 on a 1920 by 1080 screen gives 360 by 96.
            final int finalWidth = (int) (mPopupWidth * scaleX);
            final int finalHeight = (int) (mPopupHeight * scaleY);

            // Placement is posted to the list so it runs on the UI thread after the list's pending
            // layout pass, when getGlobalVisibleRect reports its current on-screen bounds.
            anchorView.post(() -> {
                // A prompt still showing from an earlier call is closed first, so the new width,
                // height and position take effect on the following showAtLocation.
                if (mSongPromptPopupWindow.isShowing()) {
                    mSongPromptPopupWindow.dismiss();
                }

                Rect anchorRect = new Rect();
                anchorView.getGlobalVisibleRect(anchorRect);

                // Centers the popup over the visible part of the list. Example: anchor left 100
                // and width 800 with finalWidth 360 gives 100 + (800 - 360) / 2 = 320; a popup
                // wider than the anchor gets a negative half-difference and overhangs both sides
                // equally.
                int offsetX = anchorRect.left + (anchorRect.width() - finalWidth) / 2;
                int offsetY = anchorRect.top + (anchorRect.height() - finalHeight) / 2;

                mSongPromptPopupWindow.setWidth(finalWidth);
                mSongPromptPopupWindow.setHeight(finalHeight);
                // With NO_GRAVITY the offsets are absolute window coordinates; the decor view
                // supplies the window the popup is attached to.
                mSongPromptPopupWindow.showAtLocation(activity.getWindow().getDecorView(),
                        Gravity.NO_GRAVITY, offsetX, offsetY);
                // Showing a new window can bring the system bars back, so they are hidden again
                // through the popup's own content view.
                ToastUtils.hideNavigationBar(mSongPromptPopupWindow.getContentView());
            });

            // Clean up old callback and post new
            if (mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
            }
            // The timer closes the prompt and also drops the shared popup, so the next call
            // rebuilds it and chooses the layout for the current screen again.
            mRunnable = () -> {
                if (mSongPromptPopupWindow != null && mSongPromptPopupWindow.isShowing()) {
                    mSongPromptPopupWindow.dismiss();
                }
                mSongPromptPopupWindow = null;
            };
            // Fires 1200 ms after the latest call, since any earlier timer was removed just above.
            mHandler.postDelayed(mRunnable, 1200);

        } catch (Exception e) {
            // Logs a fixed prefix followed by the exception message.
            LogTool.info("\u5df2\u70b9\u63d0\u793a\u5f39\u7a972\u5d29\u6e83==" + e.getMessage());
        }
    }

    /**
     * Shows a short prompt in the center of the screen, dismissed after 1.2 seconds.
     */
    public static void showSongPrompt3(final Activity activity, String msg) {
        try {

            // Same guard as showSongPrompt2: no popup for a finishing or destroyed activity.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // All view work is posted to the UI thread, so this method may be called from any
            // thread. The surrounding catch only covers the synchronous part here; the posted
            // block runs later, outside it.
            activity.runOnUiThread(() -> {
                // This variant always inflates general_view_song_prompt whatever the screen size;
                // the metrics read inside this block do not affect the choice.
                if (mSongPromptPopupWindow == null) {
                    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                    int screenWidth = metrics.widthPixels;
                    int screenHeight = metrics.heightPixels;
                    int layoutId = R.layout.general_view_song_prompt;

                    View mPopupView = LayoutInflater.from(activity).inflate(layoutId, null);
                    mSongPromptPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    mSongPromptPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSongPromptPopupWindow.setOutsideTouchable(true);
                    mSongPromptPopupWindow.setTouchable(false);
                    mSongPromptPopupWindow.setFocusable(false);
                }

                View mPopupView = mSongPromptPopupWindow.getContentView();
                LinearLayout mLayoutPrompt = mPopupView.findViewById(R.id.prompt_layout);
                TextView mContentText = mPopupView.findViewById(R.id.view_text_msg);

                if (mContentText != null) mContentText.setText(msg);

                // Measured after the text is set so the natural size matches the new message.
                mLayoutPrompt.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                mPopupWidth = mLayoutPrompt.getMeasuredWidth();
                mPopupHeight = mLayoutPrompt.getMeasuredHeight();

                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                int screenWidth = metrics.widthPixels;
                int screenHeight = metrics.heightPixels;

                // Unlike showSongPrompt2 there is no 3840 by 2160 case: only 1920 by 1080 gets a
                // fixed 1.2, and every other size, 3840 by 2160 included, uses MyApplication's
                // factors.
                float scaleX, scaleY;
                if (screenWidth == 1920 && screenHeight == 1080) {
                    scaleX = 1.2f;
                    scaleY = 1.2f;
                } else {
                    scaleX = MyApplication.getScaleX();
                    scaleY = MyApplication.getScaleY();
                }

                mLayoutPrompt.setScaleX(scaleX);
                mLayoutPrompt.setScaleY(scaleY);

                final int finalWidth = (int) (mPopupWidth * scaleX);
                final int finalHeight = (int) (mPopupHeight * scaleY);

                // Closed and reshown so the new size applies; CENTER gravity with zero offsets
                // places the prompt in the middle of the activity window.
                if (mSongPromptPopupWindow.isShowing()) {
                    mSongPromptPopupWindow.dismiss();
                }
                mSongPromptPopupWindow.setWidth(finalWidth);
                mSongPromptPopupWindow.setHeight(finalHeight);

                mSongPromptPopupWindow.showAtLocation(activity.getWindow().getDecorView(),
                        Gravity.CENTER, 0, 0);
                ToastUtils.hideNavigationBar(mSongPromptPopupWindow.getContentView());

                // Clean up old callback and post new
                if (mRunnable != null) {
                    // The timer is reset inside the UI block, so its 1.2 seconds count from when
                    // the prompt is actually shown rather than from the call.
                    mHandler.removeCallbacks(mRunnable);
                }
                mRunnable = () -> {
                    if (mSongPromptPopupWindow != null && mSongPromptPopupWindow.isShowing()) {
                        mSongPromptPopupWindow.dismiss();
                    }
                    mSongPromptPopupWindow = null;
                };
                // Same dismiss delay as showSongPrompt2, in milliseconds.
                mHandler.postDelayed(mRunnable, 1200);
            });

        } catch (Exception e) {
            LogTool.info("\u5df2\u70b9\u63d0\u793a\u5f39\u7a972\u5d29\u6e83==" + e.getMessage());
        }
    }


    /**
     * Shows a message for two seconds near the right side of the screen. Only inflation uses
     * mContext; screen width, density and the parent window come from MyApplication.getActivity(),
     * which therefore must be non-null. The popup fills its parent but takes neither touches nor
     * focus.
     */
    public static void show(Context mContext, String msg) {
        View mTestPopView = LayoutInflater.from(mContext).inflate(R.layout.view_is_login, null);
        LinearLayout mLayoutToat = (LinearLayout) mTestPopView.findViewById(R.id.view_layout);
        mLayoutToat.setScaleX(MyApplication.getScaleX());
        mLayoutToat.setScaleY(MyApplication.getScaleY());
        TextView mContentText = (TextView) mTestPopView.findViewById(R.id.view_text_msg);
        mContentText.setText(msg);
        // getRandomColor can only return white, so the message text is white.
        mContentText.setTextColor(getRandomColor());

        PopupWindow popupWindow = new PopupWindow(mTestPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(false);
        popupWindow.setFocusable(false);

        // Offset to the left, in pixels
        mTestPopView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int screenWidth = MyApplication.getActivity().getResources().getDisplayMetrics().widthPixels;
        // 400 dp converted to pixels. With RIGHT gravity the x offset is measured from the right
        // edge. Example: density 2, screen width 1920 and measured width 600 give offsetX 800 and
        // x = 1920 - 600 - 800 = 520.
        int offsetX = (int) (400 * MyApplication.getActivity().getResources().getDisplayMetrics().density);
        int x = screenWidth - mTestPopView.getMeasuredWidth() - offsetX;
        popupWindow.showAtLocation(MyApplication.getActivity().getWindow().getDecorView(), Gravity.RIGHT, x, 0);
        hideNavigationBar(popupWindow.getContentView());
        // ACTION_DOWN is left unhandled and passes on, while every other touch action on the
        // message view is consumed.
        mTestPopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) return false;
                return true;
            }
        });
        // Auto-dismiss after 2000 ms; the isShowing check makes it a no-op if the popup was
        // already closed.
        mTestPopView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupWindow.isShowing()) popupWindow.dismiss();
            }
        }, 2000);
    }


    /**
     * Pay-success dialog. mContext must be an Activity because of the cast at showAtLocation. The
     * backdrop and close icon only close it; the play-now button returns the main activity home,
     * closes the popup, then notifies the listener, which may be null.
     */
    public static void showPaySuccess(Context mContext, OnPaySuccessListener listener) {
        View mPop = LayoutInflater.from(mContext).inflate(R.layout.layout_pay_success, null);
        LinearLayout mLLPay = mPop.findViewById(R.id.layout_pay);
        RelativeLayout mLayoutPaySuccessContent = mPop.findViewById(R.id.layout_pay_success_content);
        ImageView mImgClose = mPop.findViewById(R.id.layout_pay_success_img_close);
        ImageView mImgInstantlySong = mPop.findViewById(R.id.layout_pay_success_img_instantly_song);

        mLayoutPaySuccessContent.setScaleX(MyApplication.getScaleX());
        mLayoutPaySuccessContent.setScaleY(MyApplication.getScaleY());
        PopupWindow popupWindow = new PopupWindow(mPop, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));    // transparent background
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Called before showing, when the view is not yet attached, so hideNavigationBar(View)
        // defers the work until attach; the call after showAtLocation repeats it on the
        // now-attached content view.
        hideNavigationBar(mPop);
        // Lifts the dialog content by 100 dp. Example: density 1.5 gives a 150 px bottom margin.
        // The cast requires the content's layout params to support margins.
        int itemHeightInPx = (int) (100 * mContext.getResources().getDisplayMetrics().density);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLayoutPaySuccessContent.getLayoutParams();
        params.bottomMargin = itemHeightInPx;
        mLayoutPaySuccessContent.setLayoutParams(params);

        popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        hideNavigationBar(popupWindow.getContentView());

        mLLPay.setOnClickListener(v -> {
            popupWindow.dismiss();
            hideNavigationBar();
        });
        // Focus that lands on the backdrop is passed to the play-now button, so D-pad focus never
        // rests on the invisible backdrop.
        mLLPay.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mImgInstantlySong.requestFocus();
            }
        });
        mImgClose.setOnClickListener(v -> {
            popupWindow.dismiss();
            hideNavigationBar();
        });
        mImgInstantlySong.setOnClickListener(v -> {
            // Order matters for the listener: the activity goes home first and the popup is gone
            // before onPaySuccess runs.
            MyApplication.getActivity().backHome(0);
            popupWindow.dismiss();
            hideNavigationBar();
            if (listener != null) {
                listener.onPaySuccess();
            }
        });
    }

    /**
     * Redeem-code dialog with its own on-screen keyboard in letter, symbol and digit pages. The
     * code is typed through those keys or the edit field, and a trimmed, non-empty code is passed
     * to the listener after the dialog closes. mContext must be an Activity for the cast below.
     */
    public static void showRights(Context mContext, String mVipName, String mInputCode, OnQuanYinSuccessListener listener) {
        View mPop = LayoutInflater.from(mContext).inflate(R.layout.layout_benefit_exchange, null);
        RelativeLayout mLayout_benefit = (RelativeLayout) mPop.findViewById(R.id.layout_benefit);
        LinearLayout mLayout_benefit_content = (LinearLayout) mPop.findViewById(R.id.layout_benefit_content);
        // Stored in the static keyFra so keyFraRun can reveal the keyboard frame 200 ms after the
        // dialog opens.
        keyFra = (FrameLayout) mPop.findViewById(R.id.key_fra);
        EditText mInputCodeEditView = (EditText) mPop.findViewById(R.id.layout_et_input);
        TextView mGiveUpExchangeText = (TextView) mPop.findViewById(R.id.layout_text_not);
        TextView Letter30Text = (TextView) mPop.findViewById(R.id.letter_30);
        TextView symbol1Text = (TextView) mPop.findViewById(R.id.symbol_1);
        TextView digit1Text = (TextView) mPop.findViewById(R.id.digit_1);
        TextView letter1Text = (TextView) mPop.findViewById(R.id.letter_1);
        LinearLayout letterLayout = (LinearLayout) mPop.findViewById(R.id.letter_layout);
        LinearLayout symbolLayout = (LinearLayout) mPop.findViewById(R.id.symbol_layout);
        LinearLayout digitLayout = (LinearLayout) mPop.findViewById(R.id.digit_layout);
        TextView mExchangeNowText = (TextView) mPop.findViewById(R.id.layout_text_redeem_now);
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // A 3840 by 2160 screen keeps the content at its layout size; any other size is scaled by
        // MyApplication's factors.
        if (!(screenWidth == 3840 && screenHeight == 2160)) {
            mLayout_benefit_content.setScaleX(MyApplication.getScaleX());
            mLayout_benefit_content.setScaleY(MyApplication.getScaleY());
        }
        PopupWindow popupWindow = new PopupWindow(mPop, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));    // transparent background
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        hideNavigationBar(mPop);

        popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        // The setting layout leaves full-screen mode while the dialog shows; the dismiss listener
        // restores it, and since every close path goes through dismiss, the restore runs however
        // the dialog ends.
        if (MyApplication.getActivity() != null) MyApplication.getActivity().getMSettingLayout().removeFullScree();
        popupWindow.setOnDismissListener(() -> {
            if (MyApplication.getActivity() != null)
                MyApplication.getActivity().getMSettingLayout().resetFullScree();
            hideNavigationBar();
        });

        mLayout_benefit.setOnClickListener(v -> {
            popupWindow.dismiss();
            hideNavigationBar();
        });
        // These empty listeners make the content and keyboard frame clickable, so taps on them are
        // consumed there instead of reaching mLayout_benefit, whose click closes the dialog.
        mLayout_benefit_content.setOnClickListener(v -> {

        });
        keyFra.setOnClickListener(v -> {

        });
        mGiveUpExchangeText.setOnClickListener(v -> {// give up the exchange
            popupWindow.dismiss();
            hideNavigationBar();
        });
        mExchangeNowText.setOnClickListener(v -> {
            // Trimmed before the check, so a code of only spaces counts as empty: show() displays
            // a hint and the dialog stays open.
            String code = mInputCodeEditView.getText().toString().trim();

            if (TextUtils.isEmpty(code)) {
                show(mContext, "\u8bf7\u8f93\u5165\u5151\u6362\u7801");
                return;
            }
            popupWindow.dismiss();
            hideNavigationBar();
            if (listener != null) {
                listener.onSuccess(code);
            }
        });

        // Focus that reaches the backdrop is redirected to the redeem button.
        mLayout_benefit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mExchangeNowText.requestFocus();
            }
        });

        // Initial focus starts on the redeem button.
        mExchangeNowText.requestFocus();

        // Collects letter_11 through letter_37, 27 keys, matching bigKeyList and smallKeyList
        // index for index. Example: j = 0 is letter_11 and gets "Q" or "q"; j = 19 is letter_30,
        // the case key itself, whose label is swapped with the others.
        ArrayList<TextView> mList = new ArrayList<>();
        // letter keys whose text switches between upper and lower case
        for (int i = 11; i < 38; i++) {
            TextView textView = mPop.findViewById(mPop.getResources().getIdentifier("letter_" + i, "id", mPop.getContext().getPackageName()));
            mList.add(textView);
        }

        View.OnClickListener onClickListener = v -> {
            int viewId = v.getId();
            // The case toggle reads letter_30's tag, which must be set by its layout: "1" switches
            // every key in mList to the uppercase list and stores "2", any other value switches to
            // the lowercase list and stores "1".
            if (viewId == R.id.letter_30) {// toggle upper/lower case
                if (Letter30Text.getTag().equals("1")) {
                    Letter30Text.setTag("2");
                    for (int j = 0; j < mList.size(); j++)
                        mList.get(j).setText(bigKeyList.get(j));
                } else {
                    Letter30Text.setTag("1");
                    for (int j = 0; j < mList.size(); j++)
                        mList.get(j).setText(smallKeyList.get(j));
                }
                return;
            } else if (viewId == R.id.letter_39) {// symbols
                // Switching pages hides the letter page and moves focus to the first key of the
                // page being shown, so D-pad focus is not left on a hidden view.
                letterLayout.setVisibility(View.GONE);
                symbolLayout.setVisibility(View.VISIBLE);
                symbol1Text.requestFocus();
                return;
            } else if (viewId == R.id.letter_40) {// digits
                letterLayout.setVisibility(View.GONE);
                digitLayout.setVisibility(View.VISIBLE);
                digit1Text.requestFocus();
                return;
            }else if (
                     viewId == R.id.letter_38 ||
                    viewId == R.id.symbol_37 || viewId == R.id.digit_4) {// delete
                // Shared by the three delete keys. An empty field is left as is; otherwise the
                // last character goes and the cursor moves to the end. Example: "AB12" becomes
                // "AB1".
                String value = mInputCodeEditView.getText().toString();
                if (!value.isEmpty()) {
                    value = value.substring(0, value.length() - 1);
                    mInputCodeEditView.setText(value);
                    mInputCodeEditView.setSelection(value.length());
                }
                return;
            }else if (
                    viewId == R.id.letter_42 || viewId == R.id.symbol_39) {
                // Both space keys append a single space; trailing spaces are later removed by the
                // trim at redeem time.
                String inputCode = mInputCodeEditView.getText().toString();
                inputCode += " ";
                mInputCodeEditView.setText(inputCode);
                mInputCodeEditView.setSelection(inputCode.length());
                return;
            }  else if ( viewId == R.id.letter_44 || viewId == R.id.symbol_40) {// redeem
                // The keyboard's redeem keys repeat the redeem button's logic: empty after trim
                // shows a hint and keeps the dialog open, otherwise close and pass the code on.
                String code = mInputCodeEditView.getText().toString().trim();

                if (TextUtils.isEmpty(code)) {
                    show(mContext, "\u8bf7\u8f93\u5165\u5151\u6362\u7801");
                    return;
                }
                popupWindow.dismiss();
                hideNavigationBar();
                if (listener != null) {
                    listener.onSuccess(code);
                }
                return;
            } else if (viewId == R.id.symbol_38) {// back from symbols to letters
                // Returning to letters from either page hides that page and focuses letter_1.
                symbolLayout.setVisibility(View.GONE);
                letterLayout.setVisibility(View.VISIBLE);
                letter1Text.requestFocus();
                return;
            } else if (viewId == R.id.digit_12) {// back from digits to letters
                digitLayout.setVisibility(View.GONE);
                letterLayout.setVisibility(View.VISIBLE);
                letter1Text.requestFocus();
                return;
            }

            // Any other key appends its own label at the end. Example: "AB" plus key "7" gives
            // "AB7", with the cursor moved to the end.
            if (v instanceof TextView) {
                String value = ((TextView) v).getText().toString();
                String inputStr = mInputCodeEditView.getText().toString() + value;
                mInputCodeEditView.setText(inputStr);
                mInputCodeEditView.setSelection(inputStr.length());
            }
        };
        // letter keys
        for (int i = 0; i < 44; i++) {
            // Binds the shared listener to letter_1 to letter_44, then symbol_1 to symbol_40 and
            // digit_1 to digit_12. Ids are looked up by name at run time, so each of these names
            // must exist in the inflated layout or findViewById yields null here.
            TextView textView = mPop.findViewById(mPop.getResources().getIdentifier("letter_" + (i + 1), "id", mPop.getContext().getPackageName()));
            textView.setOnClickListener(onClickListener);
        }
        // symbol keys
        for (int i = 0; i < 40; i++) {
            TextView textView = mPop.findViewById(mPop.getResources().getIdentifier("symbol_" + (i + 1), "id", mPop.getContext().getPackageName()));
            textView.setOnClickListener(onClickListener);
        }
        // digit keys
        for (int i = 0; i < 12; i++) {
            TextView textView = mPop.findViewById(mPop.getResources().getIdentifier("digit_" + (i + 1), "id", mPop.getContext().getPackageName()));
            textView.setOnClickListener(onClickListener);
        }

        // Removing first leaves only one pending reveal when the dialog is reopened within 200 ms.
        mHandler.removeCallbacks(keyFraRun);
        mHandler.postDelayed(keyFraRun, 200);
    }

    /**
     * Login popup currently open, or null. internalShowUserLoginPop toggles it, and exitBack
     * clears it when the popup closes itself, so the next call opens a new one.
     */
    private static UserLoginPopView mUserLoginPopView = null;
    private static UserLoginPopView.OnCallBack mOnCallBackLogin = new UserLoginPopView.OnCallBack() {

        @Override
        public void exitBack() {
            mUserLoginPopView = null;
        }
    };
    /**
     * Uppercase labels for letter_11 through letter_37 in key order; index 19 is the case key's
     * label. It holds exactly 27 entries to match mList and smallKeyList.
     */
    private static ArrayList<String> bigKeyList = new ArrayList<>(Arrays.asList("Q", "W", "E", "R", "T", "Y", "U",
            "I", "O", "P", "A", "S", "D", "F", "G", "H",
            "J", "K", "L", "\u5927\u5199", "Z", "X", "C", "V", "B",
            "N", "M"));

    private static ArrayList<String> smallKeyList = new ArrayList<>(Arrays.asList("q", "w", "e", "r", "t", "y", "u",
            "i", "o", "p", "a", "s", "d", "f", "g", "h",
            "j", "k", "l", "\u5c0f\u5199", "z", "x", "c", "v", "b",
            "n", "m"));
    /**
     * Keyboard frame of the most recently opened showRights dialog.
     */
    private static FrameLayout keyFra = null;

    /**
     * Makes that frame visible; posted 200 ms after showRights shows its dialog.
     */
    private static Runnable keyFraRun = () -> {
        if (keyFra != null)
            keyFra.setVisibility(View.VISIBLE);
    };

    /**
     * Two-button confirmation dialog with title and message. Confirm closes it and then runs the
     * runnable, which may be null; Cancel and the backdrop only close it. Unlike the other dialogs
     * it is centered with CENTER gravity, and the full-screen toggle also checks getMSettingLayout
     * for null.
     */
    public static void showExitAccount(Context mContext, String mTitle, String msg, Runnable runnable) {
        View mTestPopView = LayoutInflater.from(mContext).inflate(R.layout.exit_account_layout, null);
        LinearLayout mLLContanier = (LinearLayout) mTestPopView.findViewById(R.id.exit_account_ll_layout);
        LinearLayout mLayoutContent = (LinearLayout) mTestPopView.findViewById(R.id.exit_account_ll_content);
        TextView mTextTitle = (TextView) mTestPopView.findViewById(R.id.exit_account_text_title);
        TextView mTextMsg = (TextView) mTestPopView.findViewById(R.id.exit_account_text_msg);

        TextView mTextCancel = (TextView) mTestPopView.findViewById(R.id.exit_account_text_cancel);
        TextView mTextDetermine = (TextView) mTestPopView.findViewById(R.id.exit_account_text_determine);

        mTextTitle.setText(mTitle);
        mTextMsg.setText(msg);

        mLayoutContent.setScaleX(MyApplication.getScaleX());
        mLayoutContent.setScaleY(MyApplication.getScaleY());
        PopupWindow popupWindow = new PopupWindow(mTestPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // Lifts the content by 100 dp; example density 2 gives 200 px.
        int itemHeightInPx = (int) (100 * mContext.getResources().getDisplayMetrics().density);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLayoutContent.getLayoutParams();
        params.bottomMargin = itemHeightInPx;
        mLayoutContent.setLayoutParams(params);

        popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        if (MyApplication.getActivity() != null && MyApplication.getActivity().getMSettingLayout() != null)
            MyApplication.getActivity().getMSettingLayout().removeFullScree();
        popupWindow.setOnDismissListener(() -> {
            if (MyApplication.getActivity() != null && MyApplication.getActivity().getMSettingLayout() != null)
                MyApplication.getActivity().getMSettingLayout().resetFullScree();
            hideNavigationBar();
        });

        mLLContanier.setOnClickListener(v -> {
            popupWindow.dismiss();
            hideNavigationBar();
        });
        mTextCancel.setOnClickListener(v -> {
            popupWindow.dismiss();
            hideNavigationBar();
        });
        // The popup is dismissed before the runnable runs, so the action never executes with this
        // dialog still on screen.
        mTextDetermine.setOnClickListener(v -> {
            popupWindow.dismiss();
            if (runnable != null) {
                runnable.run();
            }
        });
        // Focus landing on the backdrop goes to Cancel, and Cancel also takes the initial focus
        // below, so the default key press cancels instead of confirming.
        mLLContanier.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mTextCancel.requestFocus();
            }
        });
        mTextCancel.requestFocus();
        hideNavigationBar(popupWindow.getContentView());
    }
    /**
     * Guards showUser: true from the start of building the dialog until its dismiss listener runs,
     * so repeated calls while one is open return early.
     */
    private static boolean isUserDialogShowing = false;

    /**
     * One-button notice dialog. Confirm closes it and then runs the runnable, which may be null;
     * the backdrop closes it without running anything. mContext must be an Activity for the cast.
     */
    public static void showWaiver(Context mContext, String msg, Runnable runnable) {
        View mTestPopView = LayoutInflater.from(mContext).inflate(R.layout.pop_view_waiver, null);

        LinearLayout mLayout = (LinearLayout) mTestPopView.findViewById(R.id.pop_waiver_layout);
        LinearLayout mLayoutContent = (LinearLayout) mTestPopView.findViewById(R.id.ll_waiver_layout);
        mLayoutContent.setScaleX(MyApplication.getScaleX());
        mLayoutContent.setScaleY(MyApplication.getScaleY());
        TextView mTextMsg = (TextView) mTestPopView.findViewById(R.id.pop_waiver_text_msg);
        TextView mTextConfirm = (TextView) mTestPopView.findViewById(R.id.pop_waiver_text_confirm);
        mTextMsg.setText(msg);
        PopupWindow popupWindow = new PopupWindow(mTestPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        int itemHeightInPx = (int) (100 * mContext.getResources().getDisplayMetrics().density);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLayoutContent.getLayoutParams();
        params.bottomMargin = itemHeightInPx;
        mLayoutContent.setLayoutParams(params);

        popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        if (MyApplication.getActivity() != null) MyApplication.getActivity().getMSettingLayout().removeFullScree();
        ToastUtils.hideNavigationBar(popupWindow.getContentView());
        mLayout.setOnClickListener(v -> {
            popupWindow.dismiss();
            hideNavigationBar();
        });
        popupWindow.setOnDismissListener(() -> {
            hideNavigationBar();
            if (MyApplication.getActivity() != null)
                MyApplication.getActivity().getMSettingLayout().resetFullScree();
        });
        mTextConfirm.setOnClickListener(v -> {
            popupWindow.dismiss();
            if (runnable != null) {
                runnable.run();
            }
        });
        // Any D-pad move keeps focus on the confirm button
        mLayout.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        mTextConfirm.requestFocus();
                        return true;
                    default:
                        break;
                }
            }
            return false;
        });
        // Backdrop focus is redirected to confirm, which also takes the initial focus below.
        mLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mTextConfirm.requestFocus();
            }
        });
        mTextConfirm.requestFocus();
    }

    // Hides the system bars for the given view, waiting until it is attached if needed
    public static void hideNavigationBar(View view) {
        // A null view is ignored.
        if (view == null) {
            return;
        }
        // An unattached view has no window to apply bar settings to, so a one-shot listener reruns
        // this method on attach and removes itself, making it fire at most once. Example:
        // showPaySuccess calls this before showAtLocation.
        if (!view.isAttachedToWindow()) {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    hideNavigationBar(v);
                    v.removeOnAttachStateChangeListener(this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            return;
        }

        // API 30 and above: hides both status and navigation bars through the view's insets
        // controller, and a swipe shows them only briefly. A null controller leaves the bars
        // unchanged.
        if (Build.VERSION.SDK_INT >= 30) { // Android 11
            WindowInsetsController windowInsetsController = view.getWindowInsetsController();
            if (windowInsetsController != null) {
                windowInsetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                windowInsetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            // Older releases: immersive-sticky flags on this view hide the navigation and status
            // bars, and they hide again after the user reveals them.
            view.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }

    /**
     * Applies full-screen settings to the main activity from MyApplication.getActivity(), which
     * must be non-null. On API 30 and above it only lets the decor view lay out behind the system
     * bars; below that it sets immersive flags on the decor view and FLAG_FULLSCREEN on the
     * window.
     */
    public static void hideNavigationBar() {
        if (Build.VERSION.SDK_INT >= 30) { // Android 11 (API level 30) or higher
            MyApplication.getActivity().getWindow().setDecorFitsSystemWindows(false);
        } else {
            MyApplication.getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
            // Hide the status bar if needed
            MyApplication.getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }
    }

    /**
     * Not-logged-in dialog. Only one can be open at a time because of isUserDialogShowing. Login
     * switches the main activity to its "top_user" view; Cancel and the backdrop just close the
     * dialog.
     */
    public static void showUser(Context mContext, String msg) {
        if (isUserDialogShowing) {
            return;
        }
        isUserDialogShowing = true;
        View mTestPopView = LayoutInflater.from(mContext).inflate(R.layout.pop_view_user_no_login, null);
        LinearLayout mLayout = (LinearLayout) mTestPopView.findViewById(R.id.pop_view_user_layout);
        LinearLayout mLayoutContent = (LinearLayout) mTestPopView.findViewById(R.id.user_no_login_layout);
        mLayoutContent.setScaleX(MyApplication.getScaleX());
        mLayoutContent.setScaleY(MyApplication.getScaleY());
        TextView mContentText = (TextView) mTestPopView.findViewById(R.id.view_text_msg);
        TextView mTextCancel = (TextView) mTestPopView.findViewById(R.id.pop_user_no_text_cancel);
        TextView mTextLogin = (TextView) mTestPopView.findViewById(R.id.pop_user_no_text_login);
        mContentText.setText(msg);
        PopupWindow popupWindow = new PopupWindow(mTestPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        int itemHeightInPx = (int) (100 * mContext.getResources().getDisplayMetrics().density);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLayoutContent.getLayoutParams();
        params.bottomMargin = itemHeightInPx;
        mLayoutContent.setLayoutParams(params);

        // Registered before showing so that every close path, button or outside touch, clears the
        // flag and restores full-screen mode.
        popupWindow.setOnDismissListener(() -> {
            isUserDialogShowing = false;
            hideNavigationBar();
            if (MyApplication.getActivity() != null) {
                MyApplication.getActivity().getMSettingLayout().resetFullScree();
            }
        });

        popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        if (MyApplication.getActivity() != null) MyApplication.getActivity().getMSettingLayout().removeFullScree();
        ToastUtils.hideNavigationBar(popupWindow.getContentView());
        mTextCancel.setOnClickListener(v -> {
            popupWindow.dismiss();
            hideNavigationBar();
        });
        mTextLogin.setOnClickListener(v -> {
            // The view switch is posted to the UI thread, and the dialog closes right after the
            // post, before the switch runs.
            MyApplication.getActivity().runOnUiThread(() -> MyApplication.getActivity().popupViewChange("top_user", 0));
            popupWindow.dismiss();
            hideNavigationBar();
        });
        mLayout.setOnClickListener(v -> {
            popupWindow.dismiss();
            hideNavigationBar();
        });

        // Backdrop focus is redirected to the login button, which also gets the initial focus.
        mLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mTextLogin.requestFocus();
            }
        });
        mTextLogin.requestFocus();
    }

    /**
     * Picks a random text color from a preset list.
     */
    private static int getRandomColor() {
        // All three entries are Color.WHITE, so whichever index nextInt picks the result is white.
        int[] colors = new int[]{
                Color.WHITE,
                Color.WHITE,
                Color.WHITE
        };
        int randomIndex = new Random().nextInt(colors.length);
        return colors[randomIndex];
    }


    /**
     * Returns whether a user access token is present.
     */
    public static boolean isUserLogin(Context context) {
        // True only when PlayMedia.accessToken is non-null and non-empty; TextUtils.isEmpty treats
        // both null and "" as empty.
        return !TextUtils.isEmpty(PlayMedia.accessToken);
    }

    /**
     * Shows the shared error popup, replacing any one already showing.
     *
     * @param mContext        Context
     * @param title           title text
     * @param msg             message text
     * @param determineText   confirm button text
     * @param cancelText      cancel button text
     * @param backgroundResId cover image resource id, 0 to keep the default
     * @param listener        confirm callback, may be null
     */
    public static void showError(Context mContext, String title, String msg, String determineText, String cancelText, int backgroundResId, OnDetermineClickListener listener) {
        // Closing the old popup runs its dismiss listener, which sets the field to null before the
        // new popup is assigned below, so the field ends up holding the new one.
        if (mErrorPopupWindow != null && mErrorPopupWindow.isShowing()) {
            mErrorPopupWindow.dismiss();
        }
        View mTestPopView = LayoutInflater.from(mContext).inflate(R.layout.login_state_lapse, null);
        LinearLayout mLayout = (LinearLayout) mTestPopView.findViewById(R.id.pop_add_song_ll_content);
        LinearLayout mLLContent = (LinearLayout) mTestPopView.findViewById(R.id.user_state_ll_bg);
        mLLContent.setScaleX(MyApplication.getScaleX());
        mLLContent.setScaleY(MyApplication.getScaleY());
        TextView mContentText = (TextView) mTestPopView.findViewById(R.id.user_state_text_title);
        ImageView mImageCover = (ImageView) mTestPopView.findViewById(R.id.user_state_img_cover);
        TextView mTvMsg = (TextView) mTestPopView.findViewById(R.id.user_state_text_msg);
        TextView mTextDetermine = (TextView) mTestPopView.findViewById(R.id.user_state_text_determine);
        TextView mTextCancel = (TextView) mTestPopView.findViewById(R.id.user_state_text_cancel);
        // 0 leaves the layout's own cover image.
        if (backgroundResId != 0) {
            mImageCover.setImageResource(backgroundResId);
        }
        mContentText.setText(title);
        mTvMsg.setText(msg);
        mTextDetermine.setText(determineText);
        mTextCancel.setText(cancelText);
        // Kept in the static field so dismissError and the next showError can close it.
        mErrorPopupWindow = new PopupWindow(mTestPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mErrorPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mErrorPopupWindow.setFocusable(true);
        mErrorPopupWindow.setOutsideTouchable(true);

        int itemHeightInPx = (int) (100 * mContext.getResources().getDisplayMetrics().density);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLLContent.getLayoutParams();
        params.bottomMargin = itemHeightInPx;
        mLLContent.setLayoutParams(params);

        mErrorPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        if (MyApplication.getActivity() != null) MyApplication.getActivity().getMSettingLayout().removeFullScree();
        ToastUtils.hideNavigationBar(mErrorPopupWindow.getContentView());
        // Restores the setting layout's full-screen mode, hides the bars, and clears the field so
        // dismissError and the next showError see no open popup.
        mErrorPopupWindow.setOnDismissListener(() -> {
            if (MyApplication.getActivity() != null)
                MyApplication.getActivity().getMSettingLayout().resetFullScree();
            hideNavigationBar();
            mErrorPopupWindow = null;
        });
        // The button handlers read the field at click time, so they close whichever error popup is
        // current, which is this one while it is on screen.
        mTextCancel.setOnClickListener(v -> {
            LogTool.info("showError\u70b9\u51fb\u4e86Cancel");
            mErrorPopupWindow.dismiss();
        });
        mTextDetermine.setOnClickListener(v -> {
            LogTool.info("showError\u70b9\u51fb\u4e86Determine");
            mErrorPopupWindow.dismiss();
            if (listener != null) {
                listener.onDetermineClick();
            }
        });
        mTextDetermine.requestFocus();
        // A backdrop click closes the dialog without calling the listener.
        mLayout.setOnClickListener(v -> mErrorPopupWindow.dismiss());

        mLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mTextDetermine.requestFocus();
                }
            }
        });
    }

    /**
     * Login prompt built on showPopup: confirm switches the main activity to its "top_user" view,
     * posted to the UI thread.
     */
    public static void showLogin(Context mContext, String title, String msg, String determineText, String cancelText, int backgroundResId) {
        showPopup(mContext, title, msg, determineText, cancelText, backgroundResId, () ->
                MyApplication.getActivity().runOnUiThread(() -> MyApplication.getActivity().popupViewChange("top_user", 0)));
    }

    /**
     * Same layout and wiring as showError, but the popup is kept only in a local variable, so
     * several can be open at once and dismissError cannot close them.
     */
    private static void showPopup(Context mContext, String title, String msg, String determineText, String cancelText, int backgroundResId, OnDetermineClickListener listener) {
        View mTestPopView = LayoutInflater.from(mContext).inflate(R.layout.login_state_lapse, null);
        LinearLayout mLayout = (LinearLayout) mTestPopView.findViewById(R.id.pop_add_song_ll_content);
        LinearLayout mLLContent = (LinearLayout) mTestPopView.findViewById(R.id.user_state_ll_bg);
        mLLContent.setScaleX(MyApplication.getScaleX());
        mLLContent.setScaleY(MyApplication.getScaleY());
        TextView mContentText = (TextView) mTestPopView.findViewById(R.id.user_state_text_title);
        ImageView mImageCover = (ImageView) mTestPopView.findViewById(R.id.user_state_img_cover);
        TextView mTvMsg = (TextView) mTestPopView.findViewById(R.id.user_state_text_msg);
        TextView mTextDetermine = (TextView) mTestPopView.findViewById(R.id.user_state_text_determine);
        TextView mTextCancel = (TextView) mTestPopView.findViewById(R.id.user_state_text_cancel);
        if (backgroundResId != 0) {
            mImageCover.setImageResource(backgroundResId);
        }
        mContentText.setText(title);
        mTvMsg.setText(msg);
        mTextDetermine.setText(determineText);
        mTextCancel.setText(cancelText);
        PopupWindow popupWindow = new PopupWindow(mTestPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        int itemHeightInPx = (int) (100 * mContext.getResources().getDisplayMetrics().density);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLLContent.getLayoutParams();
        params.bottomMargin = itemHeightInPx;
        mLLContent.setLayoutParams(params);

        popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        if (MyApplication.getActivity() != null) MyApplication.getActivity().getMSettingLayout().removeFullScree();
        ToastUtils.hideNavigationBar(popupWindow.getContentView());
        popupWindow.setOnDismissListener(() -> {
            if (MyApplication.getActivity() != null)
                MyApplication.getActivity().getMSettingLayout().resetFullScree();
            hideNavigationBar();
        });
        mTextCancel.setOnClickListener(v -> {
            popupWindow.dismiss();
            hideNavigationBar();

        });
        // Confirm closes the popup only if it is still showing, then calls the listener in either
        // case.
        mTextDetermine.setOnClickListener(v -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                ToastUtils.hideNavigationBar();
            }

            if (listener != null) {
                listener.onDetermineClick();
            }
        });
        mLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mTextDetermine.requestFocus();
            }
        });
        mTextDetermine.requestFocus();
        // A backdrop click closes the popup without calling the listener.
        mLayout.setOnClickListener(v -> {
            popupWindow.dismiss();
            hideNavigationBar();

        });

    }

    /**
     * Closes the error popup if it is showing; the field is cleared in both cases so the next
     * showError starts with no previous popup.
     */
    public static void dismissError() {
        if (mErrorPopupWindow != null && mErrorPopupWindow.isShowing()) {
            mErrorPopupWindow.dismiss();
        }
        mErrorPopupWindow = null;
    }


    /**
     * A null context is ignored. On the main thread the popup is toggled at once; from other
     * threads the toggle is posted to a new main-looper handler.
     */
    public static void showUserLoginPop(Context context) {
        if (context == null) return;

        // Views must be handled on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            internalShowUserLoginPop(context);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> internalShowUserLoginPop(context));
        }
    }

    /**
     * Toggles the login popup: shows it if absent, otherwise dismisses it.
     */
    private static void internalShowUserLoginPop(Context context) {
        // Toggle: with no popup open it creates one and registers exitBack so the popup's own
        // closing clears the field; otherwise it dismisses the open one and clears the field. Two
        // calls in a row therefore open and then close the login popup.
        if (mUserLoginPopView == null) {
            mUserLoginPopView = new UserLoginPopView(context);
            mUserLoginPopView.setOnCallBack(mOnCallBackLogin);
        } else {
            mUserLoginPopView.dismiss();
            mUserLoginPopView = null;
        }
    }

}
