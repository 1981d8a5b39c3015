/*
 * Shows an update message in a full-screen PopupWindow over a translucent backdrop, with confirm
 * and cancel controls inflated through view binding. initView must be called before the popup is
 * used; it reads the message and a force flag from an Intent. In forced mode it hides both cancel
 * buttons and ignores taps on the backdrop and right mouse clicks. The public dismiss() does
 * nothing, so the popup closes only through super.dismiss() in its listeners. Those paths report
 * through OnCallBack, and the cancel paths call it without a null check, so setOnCallBack must
 * come first.
 */
package com.altevia.karaoke.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.altevia.karaoke.R;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.databinding.ActivityDialogUpdateBinding;

public class UpdateDialogView extends PopupWindow {

    /**
     * Intent extra keys read by initView: the message text and the forced-update flag.
     */
    public static final String EXTRA_STRING_MESSAGE = "EXTRA_STRING_MESSAGE";
    public static final String UPDATE_FORCE = "UPDATE_FORCE";
    private Context mContext;
    /**
     * True for a forced update, which blocks every way of closing except confirm.
     */
    private boolean isUpdate;
    private OnCallBack onCallBack;
    private String updateMessage = "";
    private ActivityDialogUpdateBinding binding;

    public UpdateDialogView(Context context) {
        super(context);
        init(context, null);
    }

    public UpdateDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        binding = ActivityDialogUpdateBinding.inflate(LayoutInflater.from(context));


        setContentView(binding.getRoot());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置半透明背景
        setBackgroundDrawable(new ColorDrawable(0x80000000));

        // 设置可获得焦点
        setFocusable(true);
        // 外部区域可触摸
        setOutsideTouchable(true);

        // 设置动画
        setAnimationStyle(R.style.DialogAnimation);

        // 按下鼠标右键时关闭弹框
        this.getContentView().setOnTouchListener((v, event) -> {
            int state = event.getButtonState();
            // A right mouse button press on the content closes the popup and reports cancel, but
            // only when the update is not forced.
            if(state == MotionEvent.BUTTON_SECONDARY && !isUpdate){
                super.dismiss();
                onCallBack.cancel();
                return true;
            }
            return false;
        });
    }

    public void setFocus(){
        binding.ibRightConfirm.requestFocus();
    }

    public void initView(Intent intent) {

        binding.upLayout.setScaleX(MyApplication.getScaleX());
        binding.upLayout.setScaleY(MyApplication.getScaleY());

        // This empty listener makes upLayout clickable, so its clicks are consumed there and do
        // nothing.
        binding.upLayout.setOnClickListener(view -> {
        });
        // Sends focus that lands on the backdrop layout back to the confirm button.
        binding.upMainLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                binding.ibRightConfirm.requestFocus();
            }
        });

        // getStringExtra returns null when the extra is missing, which replaces the "" default.
        updateMessage = intent.getStringExtra(EXTRA_STRING_MESSAGE);
        isUpdate = intent.getBooleanExtra(UPDATE_FORCE, false);

        if (!isUpdate) {
            binding.upMainLayout.setOnClickListener(view -> {
                UpdateDialogView.super.dismiss();
                onCallBack.cancel();
            });
            binding.ibLeftCancel.setVisibility(View.VISIBLE);
            binding.ibLeftCancel2.setVisibility(View.VISIBLE);
        } else {
            // Replaces any earlier dismissing listener, so backdrop taps do nothing in forced
            // mode.
            binding.upMainLayout.setOnClickListener(view -> {

            });
            binding.ibLeftCancel.setVisibility(View.GONE);
            binding.ibLeftCancel2.setVisibility(View.GONE);
        }

        binding.ibRightConfirm.requestFocus();


        binding.ibLeftCancel.setOnClickListener(view -> {
            UpdateDialogView.super.dismiss();
            onCallBack.cancel();
        });
        // Confirm reports sure(), closes the popup and then also reports cancel(), so cancel()
        // follows every close.
        binding.ibRightConfirm.setOnClickListener(view -> {
            if (onCallBack != null) {
                onCallBack.sure();
            }
            UpdateDialogView.super.dismiss();
            if (onCallBack != null) {
                onCallBack.cancel();
            }
        });
        // 更新信息
        binding.tvUpdateMessage.setText(updateMessage);

    }

    /**
     * PopupWindow's own closing on outside touch or the back key goes through dismiss(), so those
     * do nothing here.
     */
    @Override
    public void dismiss() {

    }

    public interface OnCallBack {

        //对话框点确定所要做的事
        void sure();

        //对话框点取消所要做的事
        void cancel();
    }

    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }
}
