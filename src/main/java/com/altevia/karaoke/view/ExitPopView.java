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
        LinearLayout layout1 = view.findViewById(R.id.pop_exit_layout);
        LinearLayout layout2 = view.findViewById(R.id.exit_layout);
        layout2.setScaleX(BaseActivity.Companion.getScaleX());
        layout2.setScaleY(BaseActivity.Companion.getScaleY());
        TextView tv1 = view.findViewById(R.id.pop_exit_text_title);
        TextView tv2 = view.findViewById(R.id.pop_exit_text_msg);
        TextView tv3 = view.findViewById(R.id.pop_exit_text_cancel);
        TextView tv4 = view.findViewById(R.id.pop_exit_text_confirm);
        if(type == 1){tv1.setText("退出程序");tv2.setText("确定要退出程序吗?");}else{tv1.setText("关机");tv2.setText("确定要关机吗?");}

        PopupWindow createPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        createPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        createPopupWindow.setFocusable(true);
        createPopupWindow.setOutsideTouchable(true);
        createPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        ToastUtils.hideNavigationBar(view);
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
        tv3.setOnClickListener(v -> {createPopupWindow.dismiss(); ToastUtils.hideNavigationBar();});

        tv4.setOnClickListener(v -> {if(mOnCallBack !=null){mOnCallBack.ExitApp(type);createPopupWindow.dismiss();}});

        layout1.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
                tv3.requestFocus();
            }
        });

        layout1.setOnClickListener(v -> {createPopupWindow.dismiss(); ToastUtils.hideNavigationBar();});


        tv3.requestFocus();

    }
    //关机命令
    private void setShutdown(){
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
