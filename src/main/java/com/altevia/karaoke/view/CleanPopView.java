/*
 * Shows a full-screen data cleanup confirmation popup that outside touches, the back key and
 * callers cannot close, because dismiss is overridden to do nothing. Confirm reports sure,
 * disables both buttons and spins a loading image once for five seconds; when the spin ends the
 * popup reports cacel and closes itself through setDismiss. Cancel reports cacel and closes at
 * once. Both closing paths clear onCallBack first, so the dismiss listener finds it null and adds
 * no second report.
 */
package com.altevia.karaoke.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.PopupWindow;

import com.altevia.karaoke.BaseActivity;
import com.altevia.karaoke.databinding.CleanDialogBinding;
import com.altevia.karaoke.utils.ToastUtils;

/**
 * 数据清理弹框
 */
public class CleanPopView extends PopupWindow {

    /**
     * Must be set before the user presses confirm, whose handler calls sure on it directly.
     */
    private OnCallBack onCallBack;
    private CleanDialogBinding binding;
    private RotateAnimation mRotateAnimation;

    @SuppressLint("SetTextI18n")
    public CleanPopView(Context context) {
        super(context);
        binding = CleanDialogBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());//设置主布局
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置宽度
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);//也可以用WindowManager.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        setFocusable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        View decor = binding.getRoot();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        binding.cacheLayout.setScaleX(BaseActivity.Companion.getScaleX());
        binding.cacheLayout.setScaleY(BaseActivity.Companion.getScaleY());
        initOnclick();
        setOnDismissListener(() -> {
            if (onCallBack != null) {
                onCallBack.cacel();
            }
        });
        initRotateAnimation();
    }

    /**
     * 初始化旋转动画
     */
    private void initRotateAnimation() {
        // Turns a full circle counter-clockwise (0 to -360 degrees) around the image centre; with
        // repeat count 0 and a 5000 ms duration it runs once, so onAnimationEnd fires five seconds
        // after the confirm press.
        mRotateAnimation = new RotateAnimation(0, -360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setRepeatCount(0);
        mRotateAnimation.setDuration(5000);
        mRotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end of the spin is reported as cacel, not sure; clearing onCallBack before
                // setDismiss keeps the dismiss listener from reporting it a second time.
                if (onCallBack != null) {
                    onCallBack.cacel();
                    onCallBack = null;
                    setDismiss();
                    ToastUtils.hideNavigationBar();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initOnclick() {
        binding.popCacheConfirm.setOnClickListener(v -> {
            // sure is reported at the moment of the press; the view then switches to a waiting
            // state, and both buttons stay unclickable until the spin ends and the popup closes.
            onCallBack.sure();
            binding.popCacheTextTitle.setText("请稍等");
            binding.popCacheTextMsg.setVisibility(View.GONE);
            binding.imgCacheLoading.setVisibility(View.VISIBLE);
            binding.imgCacheLoading.startAnimation(mRotateAnimation);
            binding.popCacheConfirm.setClickable(false);
            binding.popCacheTextCancel.setClickable(false);
        });
        binding.popCacheTextCancel.setOnClickListener(v -> {
            if (onCallBack != null) {
                onCallBack.cacel();
                onCallBack = null;
                // Inside the lambda, super.dismiss calls PopupWindow.dismiss directly, bypassing
                // the empty override in this class.
                super.dismiss();
                ToastUtils.hideNavigationBar();
            }
        });
    }

    public void show(View v) {
        showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * With the window focusable and outside-touchable, PopupWindow sends outside touches and the
     * back key through this public method, so leaving it empty keeps the popup on screen.
     */
    @Override
    public void dismiss() {
        // 屏蔽外部关闭，只通过 setDismiss 或取消按钮关闭
    }

    /**
     * Used when the loading spin finishes; together with the cancel handler it is the only way to
     * reach PopupWindow.dismiss.
     */
    private void setDismiss(){
        super.dismiss();
    }

    public void setOnCallBack(OnCallBack l) {
        onCallBack = l;
    }

    public interface OnCallBack {
        void sure();

        void cacel();
    }
}
