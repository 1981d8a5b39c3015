/*
 * Shows a full-screen, dimmed confirmation popup whose title, message and button texts depend on
 * the type given to the constructor. The caller sets an OnCallBack with setOnCallBack and then
 * calls show with an anchor view. Confirm reports sure, cancel reports cacel, and any other
 * dismissal, such as a touch outside, reports cacel through the dismiss listener. Each path clears
 * onCallBack after reporting, so one popup reports at most once.
 */
package com.altevia.karaoke.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.altevia.karaoke.BaseActivity;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.databinding.CacheDialogBinding;
import com.altevia.karaoke.utils.ToastUtils;
import com.tools.LogTool;

/**
 * 缓存模式popView
 */
public class CachePopView extends PopupWindow {

    /**
     * Set to null as soon as one outcome is reported, which is what stops the dismiss listener
     * from adding a second cacel after a button press.
     */
    private OnCallBack onCallBack;
    private CacheDialogBinding binding;

    //type 1:进入缓存模式弹框； 2:退出缓存模式弹框 ；3:关闭缓存模式提示弹框
    private int type;

    @SuppressLint("SetTextI18n")
    public CachePopView(Context context, int pType) {
        super(context);
        type = pType;
        binding = CacheDialogBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());//设置主布局
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置宽度
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);//也可以用WindowManager.LayoutParams.MATCH_PARENT
        // Half-transparent black fills the whole screen behind the dialog, since width and height
        // are MATCH_PARENT.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        setFocusable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        View decor = binding.getRoot();
        // Immersive flags on the popup's own root keep the status and navigation bars hidden while
        // it has focus.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Only the inner cacheLayout is scaled by BaseActivity's factors; the dimmed backdrop
        // keeps full size.
        binding.cacheLayout.setScaleX(BaseActivity.Companion.getScaleX());
        binding.cacheLayout.setScaleY(BaseActivity.Companion.getScaleY());
        // Any type other than 1, 2 or 3 leaves the texts from the layout unchanged.
        if (type == 1) {
            binding.popCacheTextTitle.setText("开启缓存模式");
            binding.popCacheTextCancel.setText("取消");
            binding.popCacheConfirm.setText("确定");
            binding.popCacheTextMsg.setText("开启缓存模式将暂停播放在线歌曲。\n确定要开启吗？");
        } else if (type == 2) {
            binding.popCacheTextTitle.setText("关闭缓存模式");
            binding.popCacheTextCancel.setText("取消");
            binding.popCacheConfirm.setText("确定");
            binding.popCacheTextMsg.setText("关闭缓存模式将暂停下载任务。\n确定要关闭吗？");
        } else if (type == 3) {
            binding.popCacheTextTitle.setText("提示");
            binding.popCacheTextCancel.setText("取消");
            binding.popCacheConfirm.setText("关闭缓存模式");
            binding.popCacheTextMsg.setText("当前处于缓存模式，暂停播放歌曲。\n是否关闭缓存模式？");
        }
        initOnclick();
        // Runs on every dismissal; after a button press onCallBack is already null, so it only
        // reports cacel for dismissals such as an outside touch or the back key.
        setOnDismissListener(() -> {
            if (onCallBack != null) {
                LogTool.info("关闭缓存模式的监听");
                onCallBack.cacel();
                onCallBack = null;
                ToastUtils.hideNavigationBar();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initOnclick() {
        binding.popCacheConfirm.setOnClickListener(v -> {
            // CLICK_INTERVAL is a static field, so setting it to 2000 ms here also changes the
            // value every other caller of antiReclicking sees; a rejected click does nothing at
            // all.
            PlayMedia.CLICK_INTERVAL = 2000L;
            if (!PlayMedia.antiReclicking()) {
                return;
            }
            if (onCallBack != null) {
                onCallBack.sure();
                onCallBack = null;
                dismiss();
                ToastUtils.hideNavigationBar();
            }
        });
        binding.popCacheTextCancel.setOnClickListener(v -> {
            if (onCallBack != null) {
                onCallBack.cacel();
                onCallBack = null;
                dismiss();
                ToastUtils.hideNavigationBar();
            }
        });
    }

    /**
     * Centres the popup in the window of the given view, with zero offsets.
     */
    public void show(View v) {
        showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    @Override
    public void dismiss() {
        // Plain pass-through; the dismiss listener set in the constructor runs as part of it.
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
