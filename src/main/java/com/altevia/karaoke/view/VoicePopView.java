package com.altevia.karaoke.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

import com.altevia.karaoke.BaseActivity;
import com.altevia.karaoke.databinding.VoiceDialogBinding;
import com.altevia.karaoke.utils.ToastUtils;

/**
 * 麦克风测试弹框：倒计时结束后关闭（回调 sure），取消键关闭（回调 cacel）；
 * 检测到声音时（voicePopAnima）声波图标跳动一次。
 */
public class VoicePopView extends PopupWindow {
    /** 测试时长（秒） */
    private static final int TEST_SECONDS = 10;

    private OnCallBack onCallBack;
    private final VoiceDialogBinding binding;
    private final CountDownTimer mTimer;

    public VoicePopView(Context context) {
        super(context);
        binding = VoiceDialogBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());//设置主布局
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup covers the whole screen in half-transparent black.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        setFocusable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        // The content is scaled by the same factors BaseActivity gives.
        binding.cacheLayout.setScaleX(BaseActivity.Companion.getScaleX());
        binding.cacheLayout.setScaleY(BaseActivity.Companion.getScaleY());
        mTimer = new CountDownTimer(TEST_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The value is rounded up so the text never reads 0s; for example, 9001 ms shows
                // 10s.
                binding.countdownText.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // The callback is cleared before dismiss, so the dismiss listener doesn't also
                // call cacel; sure runs only once.
                OnCallBack callBack = onCallBack;
                onCallBack = null;
                dismiss();
                if (callBack != null) {
                    callBack.sure();
                }
            }
        };
        binding.popCacheTextCancel.setOnClickListener(v -> dismiss());
        // Every way of closing ends here. Cancelling the timer stops a later sure after the user
        // cancels.
        setOnDismissListener(() -> {
            mTimer.cancel();
            if (onCallBack != null) {
                onCallBack.cacel();
                onCallBack = null;
            }
            ToastUtils.hideNavigationBar();
        });
    }

    public void show(View v) {
        showAtLocation(v, Gravity.CENTER, 0, 0);
        // The countdown starts only once the popup is on screen.
        mTimer.start();
    }

    /** 检测到声音：声波图标跳动一次（可在任意线程调用） */
    public void voicePopAnima() {
        // post moves the work onto the view's UI thread.
        binding.getRoot().post(() -> {
            binding.voiceAnimaLayout.setVisibility(View.VISIBLE);
            ScaleAnimation pulse = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pulse.setDuration(150);
            // One reverse repeat gives 150 ms up to 1.2x and 150 ms back to 1x.
            pulse.setRepeatCount(1);
            pulse.setRepeatMode(Animation.REVERSE);
            binding.voiceAnima.startAnimation(pulse);
        });
    }

    public void setOnCallBack(OnCallBack l) {
        onCallBack = l;
    }

    public interface OnCallBack {
        void sure();

        void cacel();
    }
}
