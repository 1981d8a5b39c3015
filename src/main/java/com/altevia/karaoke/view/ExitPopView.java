/*
 * Asks the user in a full-screen popup to confirm exiting the program (type 1) or shutting down
 * (any other type). The constructor builds and immediately shows a separate PopupWindow around the
 * inflated layout, so callers never show this instance themselves. The dismiss listener of that
 * inner popup hides the navigation bar again, restores the setting layout's full-screen mode and
 * notifies ExitDialogBack. Confirm passes the type to ExitApp, while cancel, the backdrop or an
 * outside touch closes the popup. The callback should be set before the user acts, because each
 * handler reads mOnCallBack at click time.
 */
package com.altevia.karaoke.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altevia.karaoke.BaseActivity;
import com.altevia.karaoke.R;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.utils.ToastUtils;
import com.lordaren.ktv.player.api.KaraokePlayer;

public class ExitPopView extends PopupWindow {
    private OnCallBack mOnCallBack = null;

    public ExitPopView(Context context,int type){
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.exit_dialog,null);
        LinearLayout popExitLayout = view.findViewById(R.id.pop_exit_layout);
        LinearLayout exitLayout = view.findViewById(R.id.exit_layout);
        exitLayout.setScaleX(BaseActivity.Companion.getScaleX());
        exitLayout.setScaleY(BaseActivity.Companion.getScaleY());
        TextView titleText = view.findViewById(R.id.pop_exit_text_title);
        TextView msgText = view.findViewById(R.id.pop_exit_text_msg);
        TextView cancelText = view.findViewById(R.id.pop_exit_text_cancel);
        TextView confirmText = view.findViewById(R.id.pop_exit_text_confirm);
        if(type == 1){titleText.setText("退出程序");msgText.setText("确定要退出程序吗?");}else{titleText.setText("关机");msgText.setText("确定要关机吗?");}

        PopupWindow createPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        createPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        createPopupWindow.setFocusable(true);
        createPopupWindow.setOutsideTouchable(true);
        createPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        ToastUtils.hideNavigationBar(view);
        // The setting layout leaves full-screen while the dialog is up, and the dismiss listener
        // below restores it.
        if(MyApplication.getActivity() != null && MyApplication.getActivity().getMSettingLayout()!=null){
            MyApplication.getActivity().getMSettingLayout().removeFullScree();
        }

        createPopupWindow.setOnDismissListener(() -> {
            ToastUtils.hideNavigationBar();
            if(mOnCallBack !=null){mOnCallBack.ExitDialogBack();}
            if(MyApplication.getActivity() != null && MyApplication.getActivity().getMSettingLayout()!=null){
                MyApplication.getActivity().getMSettingLayout().resetFullScree();
            }
        });
        cancelText.setOnClickListener(v -> {createPopupWindow.dismiss(); ToastUtils.hideNavigationBar();});

        // With no callback set, confirm does nothing and the popup stays open.
        confirmText.setOnClickListener(v -> {if(mOnCallBack !=null){mOnCallBack.ExitApp(type);createPopupWindow.dismiss();}});

        // Whenever the backdrop layout gains focus, it passes focus on to cancel, so key
        // navigation always lands on a button.
        popExitLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
                cancelText.requestFocus();
            }
        });

        popExitLayout.setOnClickListener(v -> {createPopupWindow.dismiss(); ToastUtils.hideNavigationBar();});


        // Cancel starts focused, so pressing the select key declines by default.
        cancelText.requestFocus();

    }
    //关机命令
    private void setShutdown(){
        // Sends the shutdown broadcast through the application context, then pauses the karaoke
        // player if it is playing.
        Intent intent = new Intent();
        intent.setAction("action.uniwin.shutdown");
        MyApplication.getContext().sendBroadcast(intent);
        stopPlay();
    }

    private void stopPlay(){
        KaraokePlayer karaokePlayer = PlayMedia.getKaraokePlayer();
        if(karaokePlayer != null && karaokePlayer.isPlaying()){
            karaokePlayer.pause();
        }
    }
    /**
     * Closes this instance's own window and notifies ExitDialogBack; it does not close the inner
     * popup shown by the constructor.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(mOnCallBack !=null){mOnCallBack.ExitDialogBack();}
    }

    public void setOnCallBack(OnCallBack onCallBack) {
        this.mOnCallBack = onCallBack;
    }

    public interface OnCallBack{
        void ExitApp(int type);
        void ExitDialogBack();
    }
}
