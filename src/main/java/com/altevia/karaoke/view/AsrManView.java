package com.altevia.karaoke.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.altevia.karaoke.databinding.AsrManBinding;
import com.altevia.karaoke.service.NlpService;
import com.tools.LogTool;

/**
 * 语音助手浮层（asr_man）：显示识别到的语音指令；也负责启停语音服务 NlpService。
 * 播放层把它交给 setView，之后 HandMsg 在主线程通过静态方法驱动它。
 */
public class AsrManView extends RelativeLayout {
    /**
     * Only one overlay is held at a time. setView replaces it, and the static methods do nothing
     * until one is set.
     */
    private static AsrManView sView;
    private static String sLastCmd;

    private final AsrManBinding mBinding;

    public AsrManView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBinding = AsrManBinding.inflate(LayoutInflater.from(context), this, true);
        // The overlay content stays hidden until the first recognized command.
        mBinding.asrContextMain.setVisibility(GONE);
    }

    public static void setView(AsrManView view) {
        sView = view;
    }

    /** 开启语音服务；服务已在运行时把灵敏度（10..50，即 1.0..5.0 倍）直接交给它 */
    public static void startService(Context context, int sensitivity) {
        LogTool.info("startService sensitivity = " + sensitivity);
        if (NlpService.getInstance() != null) {
            // For example, 25 becomes 2.5f. On a first start the service is not running yet, so
            // this value is not passed to it here.
            NlpService.getInstance().setRecordSensitivity(sensitivity / 10.0f);
        }
        context.startService(new Intent(context, NlpService.class));
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, NlpService.class));
    }

    /** 重新显示最后一条指令 */
    public static void flushSpeechView() {
        if (sView != null && sLastCmd != null) {
            sView.show(sLastCmd);
        }
    }

    /**
     * "hidden_timeout" 收起浮层，"hidden_hint" 收起提示区，两者返回 false；
     * 其他文字作为识别结果显示，返回 true（调用方 10 秒后再发 "hidden_timeout"）。
     */
    public static boolean setCmd(String cmd) {
        if (cmd == null || sView == null) {
            return false;
        }
        switch (cmd) {
            case "hidden_timeout":
                // Clearing the command stops flushSpeechView from showing it again.
                sLastCmd = null;
                sView.mBinding.asrContextMain.setVisibility(GONE);
                return false;
            case "hidden_hint":
                // Only the hint area is hidden; the last command is kept and can still be flushed.
                sView.mBinding.asrGridLayout.setVisibility(GONE);
                return false;
            default:
                sLastCmd = cmd;
                sView.show(cmd);
                return true;
        }
    }

    private void show(String cmd) {
        mBinding.asrText.setText(cmd);
        mBinding.asrContextMain.setVisibility(VISIBLE);
        // The view itself is also made visible, not only its content.
        setVisibility(View.VISIBLE);
    }
}
