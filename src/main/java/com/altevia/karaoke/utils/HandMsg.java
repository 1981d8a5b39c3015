/*
 * Routes integer command codes onto the main thread and runs the matching UI action on PlayMedia,
 * ProcBottomTool or AsrManView. Callers post codes through handleSendMessage, optionally with a
 * delay and a string payload. handleMessage then switches on the code and calls the matching
 * static method. Both send overloads first remove any queued message with the same code, so at
 * most one message per code is pending through them and a new send restarts its timer. Two cases
 * repost themselves (full-screen bar hiding and the speech command timeout), forming loops that
 * run until their condition stops holding.
 */
package com.altevia.karaoke.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.ProcBottomTool;
import com.altevia.karaoke.view.AsrManView;
import com.tools.LogTool;

public class HandMsg {
    /*
     *隐藏画中画图标
     */
    public static final int PIP_HIDDEN_ICO =  1000;
    /*
     *大屏模式下自动隐藏控制栏
     */
    public static final int FULL_CONTROL_BAR_HIDDEN =  1001;
    /*
     *静音状态统一控制
     */
    public static final int CHANGE_MUTE_BUTTON =  10001;
    /*
     *关闭声波
     */
    public static final int HIDDEN_SOUND_WAVE =  10002;
    /*
     *设备id错误处理
     */
    public static final int AndroidID_ERROR =  9001;
    /*
     *隐藏附加布局
     */
    public static final int ADD_LAYOUT =  10008;
    /*
     *显示附加布局
     */
    public static final int ADD_LAYOUT_TWO =  100100;

    /*
     *启动语音
     */
    public static final int START_SPEECH_SERVICE =  10003;
    /*
     *刷新语音视图
     */
    public static final int FLUSH_SPEECH_VIEW =  10005;
    /*
     *显示等待提示
     */
    public static final int PIP_PRO_ICO =  10004;
    /*
     *禁止拖动拖动条
     */
    public static final int IS_BAR_SCROLL =  10010;
    /*
     *允许拖动拖动条
     */
    public static final int IS_BAR_SCROLL2 =  10011;
    /*
     *更新静音状态
     */
    public static final int CHANGE_MUTE_DSP_BUTTON =  100010;
    /*
     *语音播报指令处理
     */
    public static final int SPEECH_CMD =  8000;
    /*
     *隐藏语音提示
     */
    public static final int SPEECH_HINT =  8001;

    //创建handler
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Because the handler is bound to the main looper, every case below runs on the UI thread
        // whichever thread posted the message.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //根据handler指令进行相应的处理
                case HandMsg.PIP_HIDDEN_ICO:
                    PlayMedia.hiddenPipIcon();
                    LogTool.info("PIP_HIDDEN_ICO");
                    break;
                case HandMsg.PIP_PRO_ICO:
                    PlayMedia.showProWait();
                    LogTool.info("PIP_PRO_ICO");
                    break;
                case HandMsg.FULL_CONTROL_BAR_HIDDEN:
                    // If the bar is already hidden, returning here without reposting ends the
                    // auto-hide loop; a later send must start it again.
                    if (!ProcBottomTool.isControlBarVisible()) {
                        return;
                    }
                    ProcBottomTool.hiddenCtrolBar();
                    // In full screen the message reschedules itself after BAR_TIME, so the bar is
                    // hidden again each time it was reshown within that interval; the remove step
                    // in handleSendMessage keeps a single timer queued.
                    if (ProcBottomTool.mIsFullScreen) {
                        handleSendMessage(HandMsg.FULL_CONTROL_BAR_HIDDEN, ProcBottomTool.BAR_TIME);
                    }
                    break;
                case HandMsg.CHANGE_MUTE_BUTTON:
                    ProcBottomTool.changeMuteButton();
                    break;
                case HandMsg.AndroidID_ERROR:
                    ProcBottomTool.androidIdError();
                    break;
                case HandMsg.ADD_LAYOUT:
                    PlayMedia.hiddenAddLayout();
                    break;
                case HandMsg.ADD_LAYOUT_TWO:
                    // The payload must arrive as a Bundle under key_str1 (name) and key_str2
                    // (url), which neither send overload can attach, so senders build this Message
                    // themselves through getmHandler; a missing key makes getString yield null.
                    Bundle bundle = msg.getData();
                    String name = bundle.getString("key_str1");
                    String url = bundle.getString("key_str2");
                    PlayMedia.showAddLayout(name, url);
                    break;

                case HandMsg.HIDDEN_SOUND_WAVE:
                    PlayMedia.HiddenSoundWave();
                    break;
                case HandMsg.START_SPEECH_SERVICE:
                    // The sensitivity preference is read through the current activity, so with no
                    // activity the speech service is not started and nothing is scheduled to
                    // retry.
                    if (MyApplication.getActivity() != null) {
                        int sensitivity = SPUtils.getInstance(MyApplication.getActivity()).getSensitivity();
                        LogTool.info("duration = " + sensitivity);
                        AsrManView.startService(MyApplication.getContext(), sensitivity);
                    }
                    break;
                case HandMsg.FLUSH_SPEECH_VIEW:
                    AsrManView.flushSpeechView();
                    break;
                case HandMsg.IS_BAR_SCROLL:
                    // The shared flag is written before controlSeekBae runs, so that call already
                    // sees the new value; IS_BAR_SCROLL clears it and IS_BAR_SCROLL2 sets it.
                    PlayMedia.isBarScroll.set(false);
                    ProcBottomTool.controlSeekBae();
                    break;
                case HandMsg.IS_BAR_SCROLL2:
                    PlayMedia.isBarScroll.set(true);
                    ProcBottomTool.controlSeekBae();
                    break;
                case HandMsg.CHANGE_MUTE_DSP_BUTTON:
                    PlayMedia.updateMuteStatus(0);
                    break;

                case HandMsg.SPEECH_CMD:
                    // msg.obj is null when the sender passed a null cmd, and the cast then passes
                    // null through. When setCmd returns true, a "hidden_timeout" command is queued
                    // 10000 ms later. Example: a command at 0 s queues the timeout for 10 s. A
                    // second accepted command at 4 s replaces it with one at 14 s. If the timeout
                    // command itself returns true, it requeues itself again.
                    if (AsrManView.setCmd((String)msg.obj)) {
                        handleSendMessage( HandMsg.SPEECH_CMD ,"hidden_timeout", 10000);
                        return;
                    }
                    break;
                case HandMsg.SPEECH_HINT:
                    // The return value of setCmd is ignored here, so unlike SPEECH_CMD nothing is
                    // rescheduled.
                    AsrManView.setCmd("hidden_hint");
                    break;


                default:
                    break;
            }
        }
    };


    /**
     * @param mode 指令ID
     * @param cmd  消息参数
     * @param time 延时时间
     */
    public static void handleSendMessage(int mode, String cmd, long time) {
        Message msg = new Message();
        if (cmd != null) {
            msg.obj = cmd;
        }
        msg.what = mode;
        // Removal matches only the code, so a pending message with that code is dropped whatever
        // its payload, including one posted directly with a Bundle.
        mHandler.removeMessages(msg.what);
        mHandler.sendMessageDelayed(msg, time);
    }

    /**
     * @param mode 指令ID
     * @param time 延时时间
     */
    public static void handleSendMessage(int mode, long time) {
        // A delay of 0 still goes through the queue, so the action runs on a later loop turn
        // rather than inside the caller.
        mHandler.removeMessages(mode);
        mHandler.sendEmptyMessageDelayed(mode, time);
    }

    /**
     * Cancels a pending code without posting a new one, which is the way to stop the
     * self-rescheduling cases from outside.
     */
    public static void handleRemoveMessage(int mode) {
        mHandler.removeMessages(mode);
    }


    /**
     * Messages sent directly on this handler skip the remove-before-send step, so duplicates of a
     * code can queue up.
     */
    public static Handler getmHandler() {
        return mHandler;
    }
}
