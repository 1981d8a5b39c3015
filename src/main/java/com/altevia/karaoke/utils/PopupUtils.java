/*
 * Shows a full-screen confirmation popup that adds a song to the selected-song list, either at the
 * end or at the front. The confirm action checks the list limit and adds the song only when the
 * limit is not exceeded. The three-argument overload posts the popup onto the current activity's
 * UI thread, and both dismissal and confirmation hide the navigation bar again.
 */
package com.altevia.karaoke.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altevia.karaoke.R;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.OnPopupConfirmedListener;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.mqtt.entity.SongInfo;

public class PopupUtils {

    /**
     * Values for the flag argument: FLAG_ADDED appends the song and FLAG_PINNED puts it first; any
     * other value adds nothing, yet the listener is still called.
     */
    public static final int FLAG_ADDED = 1;
    public static final int FLAG_PINNED = 2;

    public static void showAddSongPop(Context context, SongInfo mSongInfo, int flag) {
        // When MyApplication has no current activity, nothing is shown.
        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().runOnUiThread(() -> {
                showAddSongPop(context, mSongInfo, flag, null);
            });
        }
    }

    /**
     * mContext must be an Activity, because the popup is anchored to its window's decor view
     * through a cast.
     */
    public static void showAddSongPop(Context mContext, SongInfo mSongInfo, int flag, OnPopupConfirmedListener listener) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_add_song, null);

        LinearLayout ll_content = view.findViewById(R.id.pop_add_song_ll_content);

        LinearLayout ll_layout = view.findViewById(R.id.pop_add_song_ll_layout);
        ll_layout.setScaleX(MyApplication.getScaleX());
        ll_layout.setScaleY(MyApplication.getScaleY());

        TextView dialog_delete_text_determine = (TextView) view.findViewById(R.id.dialog_delete_text_determine);
        TextView dialog_delete_text_cancel = (TextView) view.findViewById(R.id.dialog_delete_text_cancel);

        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Converts 100 dp to pixels for the dialog's bottom margin; example: density 2.0 gives 200
        // pixels.
        int dpTopx = 100;
        float density = mContext.getResources().getDisplayMetrics().density;
        int wx = (int) (dpTopx * density);
        ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) ll_layout.getLayoutParams();
        mParams.bottomMargin = wx;
        ll_layout.setLayoutParams(mParams);
        popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        ToastUtils.hideNavigationBar(view);
        // removeFullScree is called on the activity's setting layout while the popup is open, and
        // the dismiss listener calls resetFullScree.
        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().getMSettingLayout().removeFullScree();
        }
        dialog_delete_text_determine.setOnClickListener(v -> {

            // When the limit is already exceeded, the popup simply closes without adding the song
            // or calling the listener.
            boolean isExceeded = PlayMedia.checkUpperLimit();
            if (isExceeded) {
                popupWindow.dismiss();
                ToastUtils.hideNavigationBar();
            } else {
                if (flag == FLAG_ADDED) {
                    PlayMedia.addToSelectedSongList(mSongInfo);
                } else if (flag == FLAG_PINNED) {
                    PlayMedia.addToSelectedSongListFirstItem(mSongInfo);
                }
                if (listener != null) {
                    listener.onConfirmed();
                }
                popupWindow.dismiss();
                ToastUtils.hideNavigationBar();
            }
            dialog_delete_text_determine.requestFocus();
        });
        // Focus landing on the content area is passed on to the confirm button, which keeps key
        // navigation on confirm.
        ll_content.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                dialog_delete_text_determine.requestFocus();
            }
        });
        dialog_delete_text_determine.requestFocus();
        dialog_delete_text_cancel.setOnClickListener(v -> {
            popupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });

        // Runs on every dismissal, whether by confirm, cancel or an outside touch, so the screen
        // state is restored on each path.
        popupWindow.setOnDismissListener(() -> {
            ToastUtils.hideNavigationBar();
            if (MyApplication.getActivity() != null)
                MyApplication.getActivity().getMSettingLayout().resetFullScree();
        });

        // A null listener still marks the content view clickable, so taps on it are consumed by
        // that view.
        ll_content.setOnClickListener(null);
        dialog_delete_text_determine.requestFocus();
    }
}
