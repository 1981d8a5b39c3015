/*
 * Runs one background loop that keeps polling the native library for command strings and routes
 * each by its prefix. Tuning and knob commands go to the player and to the activity's UI, battery
 * and network-speed strings go to the top bar, and abnormal-exit notices schedule a restart of the
 * speech service. Any other non-empty string goes to the MQTT message handler. The loop also calls
 * refreshToken on every pass; it renews the access token at most once an hour with a request
 * signed using a fetched server time, and it retries or invalidates the login when that fails.
 * appFirstRefreshToken does the startup refresh, corrects the device clock and starts playback,
 * with bounded retries through retryOrFail. checkNetworkType runs a chain of timed probes on the
 * main Handler and publishes "weak" or "normal" in PlayMedia.mWeakNetwork, which refreshToken
 * reads. All state is static and is touched from the loop thread, the main thread and network
 * callbacks.
 */
package com.altevia.karaoke.bean;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.altevia.karaoke.MainActivity;
import com.altevia.karaoke.R;
import com.altevia.karaoke.api.ApiService;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.interfaces.TimeResultListener;
import com.altevia.karaoke.http.RequestKgBody;
import com.altevia.karaoke.mqtt.entity.SongInfo;
import com.altevia.karaoke.mqtt.handle.MqttMessageHandle;
import com.altevia.karaoke.utils.Constants;
import com.altevia.karaoke.utils.HandMsg;
import com.altevia.karaoke.utils.NetworkUtils;
import com.altevia.karaoke.utils.RetrofitManager;
import com.altevia.karaoke.utils.SPUtils;
import com.altevia.karaoke.utils.TimeUtil;
import com.altevia.karaoke.utils.ToastUtils;
import com.altevia.karaoke.utils.ToolsHelp;
import com.lordaren.ktv.audio.model.SongInfoObject;
import com.lordaren.ktv.login.api.IKGetToken;
import com.lordaren.ktv.login.api.ThirdPartyLoginService;
import com.lordaren.ktv.login.api.ThirdPartyLoginToken;
import com.lordaren.ktv.player.api.KaraokePlayer;
import com.tools.JniLibs;
import com.tools.LogTool;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every member is static, so the fields below are shared by the loop thread, main-thread callbacks
 * and any caller.
 */
public class TaskThread {

    /**
     * This is the loop condition. stopRcevMessage clears it, and startRcevMessage sets it again
     * only when no loop is marked as running.
     */
    private static boolean mSeviceRunning = true;
    /**
     * Cleared only after the loop has ended and JniLibs.End has run, so a start call made while a
     * stopped loop is still finishing does nothing.
     */
    private static boolean mThreadRecvTag = false; //接收消息线程是否开启
    /**
     * Starts at class-load time, so the first hourly refresh in refreshToken is due one hour after
     * load unless appFirstRefreshToken or a retry changes it first.
     */
    private static long mLastTime = System.currentTimeMillis(); //刷新token时间戳
    /**
     * Zero means no success has been recorded. appFirstRefreshToken seeds it with the current
     * time, so the two-hour limits in refreshToken count from that point.
     */
    private static long mLastRefreshSuccessTime = 0; //上次刷新token成功时间戳
    private static String mAndroidId = null; //获取android_id
    /**
     * Every delayed token retry and network probe cycle is posted here, so those run on the main
     * thread and not on the loop thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper()); //主线程Handler

    /**
     * A single worker thread, which the receive loop holds until mSeviceRunning turns false.
     */
    private static ExecutorService mTaskThreadExecutor = Executors.newSingleThreadExecutor();

    /**
     * Read once at class load. When either this flag or the next one is true, battery messages are
     * ignored.
     */
    public static boolean isShowBtPower = JniLibs.isShowBtPower();
    public static boolean isYazhug200wudianchi = JniLibs.isYazhug200wudianchi(); //200w无电池显示

    /*刷新token重试机制*/
    private static int retryCount = 0;//最多5次
    /**
     * Used by retryOrFail together with MAX_RETRY_DURATION. A retry is allowed only while both
     * limits still hold.
     */
    private static final int MAX_RETRY_COUNT = 5;
    /**
     * Zero means no failure streak is open. retryOrFail sets it on the first failure, and
     * resetRetryState clears it.
     */
    private static long firstRetryStartTime = 0L;//第一次刷新失败时间
    private static final long MAX_RETRY_DURATION = 30L * 1000;
    /*检测网速 网络类型变化*/
    private static final List<String> CHECK_URLS = Arrays.asList(
            Constants.redirect("https://www.baidu.com/"),
            Constants.redirect("https://www.alipay.com/"),
            Constants.redirect("https://weixin.qq.com/"),
            Constants.redirect("https://www.taobao.com/"),
            Constants.redirect("https://www.tmall.com/"),
            Constants.redirect("https://www.163.com/"),
            Constants.redirect("https://www.iqiyi.com/"),
            Constants.redirect("https://www.meituan.com/"),
            Constants.redirect("https://www.mi.com/"),
            Constants.redirect("https://www.huawei.com/"),
            Constants.redirect("https://www.oppo.com/"),
            Constants.redirect("https://www.vivo.com.cn/"),
            Constants.redirect("https://www.360.cn/"),
            Constants.redirect("https://www.mi.com/shop/"),
            Constants.redirect("https://www.12306.cn/"),
            Constants.redirect("https://www.opposhop.cn/")
    );

    /**
     * True from the start of a probe until its cycle ends. False while waiting for the next cycle
     * or while no network is available.
     */
    public static volatile boolean isCheckingNetwork = false;

    /**
     * Kept so that checkNetworkType can cancel the probe in flight. Set to null when a cycle ends.
     */
    private static volatile Call<Void> mCurrentCheckCall = null; // 保存当前检测请求

    /**
     * An empty value means unknown, so the first result after checkNetworkType is always treated
     * as a change and is written to PlayMedia.mWeakNetwork.
     */
    private static String mLastNetworkState = "";

    /**
     * Nothing in this class resets this flag, so the weak-network prompt is attempted at most once
     * per process.
     */
    private static boolean hasShownWeakDialog = false;

    /** A probe answered later than this, or not at all, is slow; so many slow probes in a row mean a weak network. */
    private static final long WEAK_PROBE_MS = 2000;
    /**
     * With 3, a cycle sends at most three probes: it stops at the first fast one or after the
     * third slow one.
     */
    private static final int WEAK_PROBE_COUNT = 3;
    /** 每10秒检测一次 */
    private static final long CHECK_INTERVAL_MS = 10 * 1000;
    /**
     * Advances on every probe across cycles, so consecutive probes go to different addresses in
     * CHECK_URLS.
     */
    private static int mCheckIndex = 0;
    /**
     * Stored so that checkNetworkType can remove a pending cycle. Each finished cycle posts it
     * again after CHECK_INTERVAL_MS.
     */
    private static Runnable mNextNetworkCheck = null;


    /**
     * Submits the receive loop to the single-thread executor unless one is already marked as
     * running. The context is used only to read the MAC address for JniLibs.Init.
     */
    public static void startRcevMessage(Context context) {
        if (!mThreadRecvTag) {
            mThreadRecvTag = true;
            mSeviceRunning = true;
            mTaskThreadExecutor.execute(() -> {
                // The native file path is set before Init, and both happen on the executor thread,
                // before the first GetCmd.
                JniLibs.SetPath(MyApplication.getContext().getFilesDir().getAbsolutePath());//设置so使用的文件存放路径
                mAndroidId = Settings.Secure.getString(MyApplication.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID); // 获取设备唯一id
                // Without a 16-character Android ID, Init is skipped and an AndroidID_ERROR
                // message is sent, but the loop below still runs.
                if (mAndroidId.length() != 16) {
                    HandMsg.handleSendMessage(HandMsg.AndroidID_ERROR, 0);
                } else {
                    JniLibs.Init(ProcTopTool.getMac(context));
                }

                // Makes sure the prog_enter broadcast goes out only once: either here, if boot has
                // already finished, or later at the bottom of a pass.
                boolean bootFinished = false;
                if (JniLibs.isBootFinished()) {
                    LogTool.info("112233445566 set complete true");
                    setProgEnter(MyApplication.getContext());
                    bootFinished = true;
                }

                // Passes that end in continue skip the boot check at the bottom. Only voice_db
                // messages, unprefixed strings and empty strings reach it.
                while (mSeviceRunning) {
                    /*定时刷新Token*/
                    refreshToken();

                    // Prefix lengths decide the substring offsets below: "speech:" and "tuning:"
                    // are 7 characters and "app_abnormal_exit:" is 18.
                    String strMsg = JniLibs.GetCmd();
                    if (strMsg.startsWith("speech:")) { //语音解析测试
                        // For example, "speech:play" yields "play".
                        String speechCmd = strMsg.substring(7);
                        LogTool.info("get_cmd " + "语音测试 = " + speechCmd);
                        HandMsg.handleSendMessage(HandMsg.SPEECH_CMD, speechCmd, 0); //语音解析回调
                        continue;
                    } else if (strMsg.startsWith("netspeed:")) {//网速状态通知
                        // The whole string, prefix included, is passed to the top bar.
                        ProcTopTool.setNetLink(strMsg);
                        continue;
                    } else if (strMsg.startsWith("voice_db:")) { //pop唱的动画
                        // This branch has no continue, so a voice_db string also goes on to the
                        // MQTT handler and the boot check.
                        PlayMedia.ShowSoundWave();
                        ProcBottomTool.voicePopAnima();
                    } else if (strMsg.startsWith("tuning:")) {
                        // substring(7) removes "tuning:". Each branch below compares the rest with
                        // a fixed command word.
                        if (strMsg.substring(7).equals("伴唱")) { //打开与关闭伴唱
                            LogTool.info("get_cmd " + "旋钮 = " + strMsg.substring(7));
                            PlayMedia.voice();
                        } else if (strMsg.substring(7).startsWith("音乐音量:")) { //音乐音量
                            try {
                                // Offset 12 is 7 for "tuning:" plus 5 for "音乐音量:". For example,
                                // "tuning:音乐音量:35" parses to 35. The number is only logged, and
                                // the icon and volume refresh run even when parsing fails.
                                int v = Integer.parseInt(strMsg.substring(12));
                                LogTool.info("get_cmd " + "音乐音量 v = " + v);
                            } catch (NumberFormatException e) {
                                LogTool.info("NumberFormatException", e);
                            }
                            PlayMedia.dspCtrlUpdateIco();
                            flushVolume();
                        } else if (strMsg.substring(7).equals("设置静音") || strMsg.substring(7).equals("取消静音")) {//静音
                            LogTool.info("get_cmd " + "= " + strMsg.substring(7));
                            PlayMedia.dspCtrlUpdateIco();
                            flushVolume();
                        } else if (strMsg.substring(7).equals("设置")) {
                            LogTool.info("get_cmd " + "旋钮 = " + strMsg.substring(7));
                            if (MyApplication.getActivity() != null) {
                                // This loop runs on the executor thread, so each UI action is
                                // posted with runOnUiThread and skipped when there is no activity.
                                MyApplication.getActivity().runOnUiThread(() -> MyApplication.getActivity().showSettingView());
                            }
                        } else if (strMsg.substring(7).equals("升降调+")) {
                            if (MyApplication.getActivity() != null && MyApplication.getActivity().getToneAdd() != null) {
                                MyApplication.getActivity().runOnUiThread(() -> MyApplication.getActivity().getToneAdd().performClick());
                            }

                        } else if (strMsg.substring(7).equals("升降调-")) {
                            if (MyApplication.getActivity() != null && MyApplication.getActivity().getToneMinus() != null) {
                                MyApplication.getActivity().runOnUiThread(() -> MyApplication.getActivity().getToneMinus().performClick());
                            }
                        } else if (strMsg.substring(7).equals("下载")) {
                            LogTool.info("get_cmd " + "旋钮 = " + strMsg.substring(7));
                            if (MyApplication.getActivity() != null) {
                                MyApplication.getActivity().runOnUiThread(() -> MyApplication.getActivity().showCacheView());
                            }
                        } else if (strMsg.substring(7).equals("已点")) {
                            LogTool.info("get_cmd " + "旋钮 = " + strMsg.substring(7));
                            if (MyApplication.getActivity() != null) {
                                MyApplication.getActivity().runOnUiThread(() -> MyApplication.getActivity().popupViewChange("select", 0));
                            }
                        } else if (strMsg.substring(7).equals("暂停播放")) {
                            LogTool.info("get_cmd " + "旋钮 = " + strMsg.substring(7));
                            PlayMedia.pause();
                        } else if (strMsg.substring(7).equals("下曲")) {
                            LogTool.info("get_cmd " + "旋钮 = " + strMsg.substring(7));
                            if (MyApplication.getActivity() != null) {
                                MyApplication.getActivity().runOnUiThread(() -> ProcBottomTool.next(MyApplication.getContext()));
                            }
                        } else if (strMsg.substring(7).equals("重唱")) {
                            LogTool.info("get_cmd " + "旋钮 = " + strMsg.substring(7));
                            if (MyApplication.getActivity() != null) {
                                MyApplication.getActivity().runOnUiThread(() -> {
                                    PlayMedia.replay();
                                });
                            }
                        } else if (strMsg.substring(7).equals("菜单")) {
                            LogTool.info("get_cmd " + "旋钮 = " + strMsg.substring(7));
                            if (MyApplication.getActivity() != null) {
                                MyApplication.getActivity().runOnUiThread(() -> MyApplication.getActivity().onclickMenu());
                            }
                        } else {
                            LogTool.info("get_cmd " + "旋钮 = " + strMsg);
                        }
                        // Every tuning command ends the pass here, so none of them reaches the
                        // MQTT handler or the boot check.
                        continue;
                    } else if (strMsg.startsWith("battery:")) { // 电池状态更新
                        // Battery strings update the icon only when both battery flags are false.
                        // The full string, prefix included, is passed on.
                        if (!isShowBtPower && !isYazhug200wudianchi) {
                            ProcTopTool.setPowerIco(strMsg);
                        }
                        continue;
                    } else if (strMsg.startsWith("app_abnormal_exit:")) { // 程序异常退出
                        // 18 is the length of "app_abnormal_exit:". For that one package, the
                        // pending START_SPEECH_SERVICE message is removed before a new one is posted 2000 ms
                        // later, so repeated exits leave only one pending START_SPEECH_SERVICE.
                        String exitedPackage = strMsg.substring(18);
                        LogTool.info("get_cmd " + "程序异常退出 = " + exitedPackage);
                        if (exitedPackage.equals("com.iflytek.IntelliTalking")) {
                            HandMsg.handleRemoveMessage(HandMsg.START_SPEECH_SERVICE);
                            HandMsg.handleSendMessage(HandMsg.START_SPEECH_SERVICE, 2000);
                        }
                        continue;
                    }

                    // Strings with no known prefix, plus voice_db strings, go to the MQTT handler.
                    // Empty strings are dropped.
                    if (strMsg != null && strMsg.length() > 0) {
                        MqttMessageHandle.receiveMessages(strMsg);
                    }

                    // Catches boot finishing after the loop has started, so prog_enter is sent on
                    // the first passing pass that sees it.
                    if (!bootFinished && JniLibs.isBootFinished()) {
                        LogTool.info("112233445566c set complete true");
                        setProgEnter(MyApplication.getContext());
                        bootFinished = true;
                    }

                }//end while

                // Native resources are released only after the loop has ended. The running flag is
                // cleared after that, so a new start cannot overlap End.
                JniLibs.End();//释放内存
                mThreadRecvTag = false;
            });
        }
    }

    /**
     * May be called from the loop thread or from the main thread. The view is touched only on the
     * UI thread, and nothing happens without an activity.
     */
    private static void flushVolume() {
        if (MyApplication.getActivity() == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MyApplication.getActivity().runOnUiThread(TaskThread::flushVolumeViewOnUiThread);
        } else {
            flushVolumeViewOnUiThread();
        }
    }

    /**
     * Assumes that the current activity is a MainActivity. The cast fails for any other activity
     * type.
     */
    private static void flushVolumeViewOnUiThread() {
        ((MainActivity) MyApplication.getActivity()).flushVolumeView();
    }

    /**
     * Only clears the loop flag. The loop stops after its current pass, while the prog_exit
     * broadcast goes out right away, before JniLibs.End runs.
     */
    public static void stopRcevMessage() {
        mSeviceRunning = false;
        setProgExit();
        LogTool.info("Exit this Thread");
    }

    /***
     * 广播-开机启动
     * @param cx
     */
    public static void setProgEnter(Context cx) {
        // With a null context no broadcast is sent. The loop passes the application context.
        if (cx != null) {
            LogTool.info("执行action.ktv.prog_enter");
            Intent abctIntent = new Intent();
            abctIntent.setAction("action.ktv.prog_enter");
            cx.sendBroadcast(abctIntent);
        }
    }

    /***
     * 广播-关机
     */
    public static void setProgExit() {
        // Sends the broadcast through the application context, unlike setProgEnter, which takes a
        // context from its caller.
        Intent abctIntent = new Intent();
        abctIntent.setAction("action.ktv.prog_exit");
        MyApplication.getContext().sendBroadcast(abctIntent);
    }

    /***
     * 每1小时刷新一次token
     */
    public static void refreshToken() {
        //检测网络
        if (!NetworkUtils.isNetworkAvailable(MyApplication.getContext())) {
            return;
        }

        // Runs on every loop pass, so it must cost little when nothing is due. It returns early
        // without a network or when less than an hour has passed since mLastTime.
        long currentTime = System.currentTimeMillis();
        // 1小时刷新一次token
        long interval = 60 * 60 * 1000;
        // A retry sets mLastTime to 0, so the gap is then huge and this test passes at once.
        if (currentTime - mLastTime >= interval) {
            // On a weak network mLastTime is left as it is and a new attempt is posted to the main
            // thread in 10 s. The weak-network prompt is also requested.
            if ("weak".equals(PlayMedia.mWeakNetwork)) {
                // 间隔10秒再次刷新
                mainHandler.postDelayed(() -> refreshToken(), 10 * 1000);
                showWeakNetworkDialogOnce();
                return;
            }
            // When either stored value is null nothing happens and mLastTime is not advanced, so
            // the check repeats on the next pass.
            String refreshToken = SPUtils.getInstance(MyApplication.getContext()).getUserRefreshToken();
            String openId = SPUtils.getInstance(MyApplication.getContext()).getUserOpenId();
            if (refreshToken != null && openId != null) {
                // Advanced before the asynchronous calls, so later loop passes do not start a
                // second refresh while this one is in flight.
                mLastTime = currentTime;
                // The server time supplies the signature timestamp. If fetching it fails, the
                // attempt only logs, and because mLastTime was already advanced, the next try
                // comes an hour later.
                TimeUtil.INSTANCE.getBaiduTime(new TimeResultListener() {
                    @Override
                    public void onSuccess(Long serverTime) {
                        try {
                            // The timestamp is in seconds, as in the signed string
                            // "KG_100119_<ts>_<key>". The same ts is sent as a parameter.
                            long ts = serverTime / 1000;
                            LogTool.info("token相关-刷新前的userOpenId = " + openId);
                            // 生成签名
                            String sign = ToolsHelp.generateMD5("KG_100119_" + ts + "_" + Constants.KTV_SDK_APP_KEY);

                            // appid must match the 100119 inside the signed string.
                            Map<String, Object> params = new HashMap<>();
                            params.put("appid", "100119");
                            params.put("openid", openId);
                            params.put("refresh_token", refreshToken);
                            params.put("sign", sign);
                            params.put("ts", ts);

                            LogTool.info("token相关-刷新token的params----> " + params.keySet());
                            RequestBody requestBody = RequestKgBody.createRequestBody(params);
                            Call<NewRefreshUserToken> call = RetrofitManager.createServiceWithSignKG(ApiService.class).postRefreshUserToken(requestBody);
                            call.enqueue(new Callback<NewRefreshUserToken>() {
                                @Override
                                public void onResponse(Call<NewRefreshUserToken> call, Response<NewRefreshUserToken> response) {
                                    LogTool.info("token相关-刷新token的url----> " + call.request().url());
                                    NewRefreshUserToken mNewRefreshUserToken = response.body();
                                    LogTool.info("token相关-刷新token返回结果 = " + mNewRefreshUserToken);
                                    // On success the token is stored in PlayMedia.accessToken and
                                    // the success time is recorded. A login provider is installed
                                    // that reads PlayMedia.accessToken each time it is asked.
                                    if (mNewRefreshUserToken != null && mNewRefreshUserToken.getAccess_token() != null) {
                                        LogTool.info("token相关-刷新accessToken成功");
                                        PlayMedia.accessToken = mNewRefreshUserToken.getAccess_token();
                                        mLastRefreshSuccessTime = System.currentTimeMillis();
                                        ThirdPartyLoginService.INSTANCE.setLoginTokenImpl(new IKGetToken() {
                                            @Override
                                            public ThirdPartyLoginToken onGetToken() {
                                                return new ThirdPartyLoginToken(true, PlayMedia.accessToken, openId);
                                            }
                                        });
                                    } else {
                                        LogTool.info("token相关-刷新token返回结果为空");
                                        // A 10 s retry is scheduled only while the last success is
                                        // under two hours old. Past that, the login is invalidated
                                        // instead. The retry clears mLastTime so that it passes
                                        // the one-hour gap.
                                        if (System.currentTimeMillis() - mLastRefreshSuccessTime > 2 * 60 * 60 * 1000) {
                                            handleRefreshTokenFail();
                                        } else {
                                            // 间隔10秒再次刷新
                                            mainHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Runs on the main thread, while the loop keeps
                                                    // calling refreshToken too. Setting mLastTime to 0
                                                    // lets this call pass the hourly gap.
                                                    mLastTime = 0;
                                                    refreshToken();
                                                }
                                            }, 10 * 1000);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<NewRefreshUserToken> call, Throwable t) {
                                    LogTool.info("token相关,网络请求失败" + t.getMessage());
                                    // Measured from currentTime, taken when the refresh started.
                                    // If mLastRefreshSuccessTime is still 0 because
                                    // appFirstRefreshToken never seeded it, the difference is far
                                    // over two hours and the login is invalidated on the first
                                    // failure.
                                    if (currentTime - mLastRefreshSuccessTime > 2 * 60 * 60 * 1000) {
                                        handleRefreshTokenFail();
                                    } else {
                                        // 间隔10秒再次刷新
                                        mainHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mLastTime = 0;
                                                refreshToken();
                                            }
                                        }, 10 * 1000);
                                    }
                                }
                            });
                        } catch (Exception err) {
                            LogTool.info("处理失败==" + err.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        LogTool.info("请求系统服务器时间失败：" + error);
                    }
                });
            }
        }
    }

    /**
     * The flag is set before the activity check, so with no activity at that moment the prompt is
     * not shown and is not tried again.
     */
    private static void showWeakNetworkDialogOnce() {
        if (hasShownWeakDialog) {
            return;
        }
        hasShownWeakDialog = true;
        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().runOnUiThread(() -> ToastUtils.showError(
                    MyApplication.getActivity(),
                    "网络异常",
                    "当前网络较弱，是否播放本地歌曲？",
                    "去点播", "取消",
                    R.drawable.icu_item_network_error_bg,
                    new OnDetermineClickListener() {
                        @Override
                        public void onDetermineClick() {
                            // 打开本地缓存歌曲
                            MyApplication.getActivity().showCacheView();
                        }
                    }
            ));
        }
    }


    /***
     * app首次启动刷新token
     */
    public static void appFirstRefreshToken(Context context) {
        //检测网络
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // 无网络不做处理
            LogTool.info("token相关-应用首次启动，无网络");
            // Without a network nothing is scheduled here, so the startup refresh is not retried
            // from this method.
            return;
        }
        TimeUtil.INSTANCE.getBaiduTime(new TimeResultListener() {
            @Override
            public void onSuccess(Long serverTime) {
                try {
                    // 关键校准逻辑
                    long systemMillis = serverTime;
                    // The device clock is corrected only when it is off by more than 60000 ms. For
                    // example, a clock 5 minutes behind is reset, and one 30 seconds off is left
                    // alone.
                    if (Math.abs(systemMillis - System.currentTimeMillis()) > 60000) {
                        JniLibs.setSystemTime(formatToSystemTime(systemMillis));
                    }
                    long ts = serverTime / 1000;

                    long currentTime = System.currentTimeMillis();
                    // app第一次运行刷新token防止过期
                    if (mLastRefreshSuccessTime == 0) {
                        // Seeds the success time only on the first run, so the two-hour window in
                        // refreshToken starts at startup even if no refresh ever succeeds.
                        mLastRefreshSuccessTime = currentTime;
                    }
                    String refreshToken = SPUtils.getInstance(context).getUserRefreshToken();
                    String openId = SPUtils.getInstance(context).getUserOpenId();
                    if (refreshToken != null && openId != null) {

                        LogTool.info("token相关-应用首次启动，刷新token");
                        // Pushes the hourly refresh in refreshToken to one hour after this startup
                        // refresh.
                        mLastTime = currentTime;
                        String sign = ToolsHelp.generateMD5("KG_100119_" + ts + "_" + Constants.KTV_SDK_APP_KEY);
                        Map<String, Object> params = new HashMap<>();
                        params.put("appid", "100119");
                        params.put("openid", openId);
                        params.put("refresh_token", refreshToken);
                        params.put("sign", sign);
                        params.put("ts", ts);

                        LogTool.info("token相关-应用首次启动，params----> " + params.keySet());
                        RequestBody requestBody = RequestKgBody.createRequestBody(params);
                        Call<NewRefreshUserToken> call = RetrofitManager.createServiceWithSignKG(ApiService.class).postRefreshUserToken(requestBody);
                        // Stays true while the request is in flight. Each callback path below
                        // clears it.
                        PlayMedia.isRefreshingToken = true;
                        call.enqueue(new Callback<NewRefreshUserToken>() {
                            @Override
                            public void onResponse(Call<NewRefreshUserToken> call, Response<NewRefreshUserToken> response) {
                                LogTool.info("token相关-应用首次启动，url----> " + call.request().url());
                                NewRefreshUserToken mNewRefreshUserToken = response.body();
                                LogTool.info("token相关-应用首次启动，mNewRefreshUserToken----> " + mNewRefreshUserToken);
                                if (mNewRefreshUserToken != null && mNewRefreshUserToken.getAccess_token() != null) {
                                    LogTool.info("token相关-应用首次启动-刷新accessToken成功");
                                    PlayMedia.isRefreshingToken = false;
                                    // The success time and the reset of the retry counters happen
                                    // only when the SDK calls onGetToken, not when this response
                                    // arrives.
                                    ThirdPartyLoginService.INSTANCE.setLoginTokenImpl(new IKGetToken() {
                                        @Override
                                        public ThirdPartyLoginToken onGetToken() { // 第三方登录认证结果回调
                                            PlayMedia.accessToken = mNewRefreshUserToken.getAccess_token();
                                            mLastRefreshSuccessTime = System.currentTimeMillis();
                                            // 重置重试计数
                                            resetRetryState();
                                            return new ThirdPartyLoginToken(true, PlayMedia.accessToken, openId);
                                        }
                                    });
                                    // Also set right away, so PlayMedia can use the token before
                                    // the SDK asks for it.
                                    PlayMedia.accessToken = mNewRefreshUserToken.getAccess_token();
                                    //查询VIP信息
                                    DeviceReportTest.getVipInfo(openId, mNewRefreshUserToken.getAccess_token());
                                    // Playback is started only when songName and singerName both
                                    // hold "-1".
                                    if (Objects.equals(PlayMedia.songName, "-1") && Objects.equals(PlayMedia.singerName, "-1")) {
                                        KaraokePlayer karaokePlayer = PlayMedia.getKaraokePlayer();
                                        // With nothing selected: if there is no player or it is
                                        // playing, the next track comes from cacheModeNext outside
                                        // ordering mode or from next in ordering mode. A paused
                                        // player is resumed with replay2.
                                        if (PlayMedia.selectedSongList.isEmpty()) {
                                            LogTool.info("token相关-应用首次启动-播放公播歌曲");
                                            if (karaokePlayer == null || karaokePlayer.isPlaying()) {
                                                if (!PlayMedia.isOrderingMode.get()) {
                                                    PlayMedia.cacheModeNext();
                                                } else {
                                                    PlayMedia.next();
                                                }
                                            } else {
                                                PlayMedia.replay2();
                                            }
                                        } else {
                                            // With songs selected: without a player the first
                                            // selected song is loaded through a PlayerControl,
                                            // created if needed. A paused player is resumed, and a
                                            // playing one is left alone.
                                            if (karaokePlayer == null) {
                                                SongInfoObject songInfoObject = SongInfo.songInfoToSongInfoObject(PlayMedia.selectedSongList.get(0));
                                                if (PlayMedia.mPlayerControl == null)
                                                    PlayMedia.mPlayerControl = new PlayerControl();
                                                // Cleared before the selected song is loaded.
                                                PlayMedia.hasPublicPlay = false;
                                                PlayMedia.mPlayerControl.loadSong(songInfoObject);
                                                LogTool.info("token相关-应用首次启动-播放已点歌曲");
                                            } else if (!karaokePlayer.isPlaying()) {
                                                PlayMedia.replay2();
                                            }
                                        }
                                    }
                                } else {
                                    PlayMedia.isRefreshingToken = false;
                                    // A response without an access token counts as a failure and
                                    // takes the same retry path as a network failure.
                                    retryOrFail(context);
                                }
                            }

                            @Override
                            public void onFailure(Call<NewRefreshUserToken> call, Throwable t) {
                                PlayMedia.isRefreshingToken = false;
                                retryOrFail(context);
                                LogTool.info("token相关-应用首次启动请求失败---->" + t.getMessage());
                            }
                        });
                    } else {
                        /*未登录*/
                        if (MyApplication.getActivity() != null) {
                            // Not logged in. This branch runs only when there is an activity.
                            if (!PlayMedia.isOrderingMode.get()) {
                                KaraokePlayer karaokePlayer = PlayMedia.getKaraokePlayer();
                                // && binds tighter than ||, so next runs when there is no player,
                                // or when it is playing and isLineSong is set.
                                if (karaokePlayer == null || karaokePlayer.isPlaying() && PlayMedia.isLineSong.get()) {
                                    PlayMedia.next();
                                }
                            } else {
                                // In ordering mode the local video is started on the UI thread.
                                MyApplication.getActivity().runOnUiThread(PlayMedia::playLocalVideo);
                            }
                        }
                    }
                } catch (Exception err) {
                    LogTool.info("处理失败==" + err.getMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                LogTool.info("首次请求系统获取时间失败----> " + error);
            }
        });
    }

    /**
     * Builds month, day, hour, minute, four-digit year, a dot, then seconds, using the default
     * time zone of SimpleDateFormat. Locale.CHINA fixes the digits used.
     */
    private static String formatToSystemTime(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmmyyyy.ss", Locale.CHINA);
        return sdf.format(new Date(millis));
    }

    /**
     * The streak window opens at the first failure. For example, if each request takes 3 s,
     * failures come at 0, 8, 16, 24 and 32 s; the last one passes 30 s, so it gives up after four
     * retries.
     */
    private static void retryOrFail(Context context) {
        long currentTime = System.currentTimeMillis();

        // 初始化第一次重试开始时间
        if (firstRetryStartTime == 0) {
            firstRetryStartTime = currentTime;
        }

        // 判断是否可以继续重试
        if (retryCount < MAX_RETRY_COUNT && (currentTime - firstRetryStartTime) <= MAX_RETRY_DURATION) {
            // Each retry runs appFirstRefreshToken again after 5 s on the main thread, which
            // fetches the server time again before the request.
            retryCount++;
            LogTool.info("token相关-刷新失败，准备重试第 " + retryCount + " 次");

            // 延迟5秒后重试
            mainHandler.postDelayed(() -> appFirstRefreshToken(context), 5 * 1000);
        } else {
            // Giving up plays the local video, clears the streak and installs a provider that
            // reports a failed login with no token or openId.
            LogTool.info("token相关-刷新失败，达到最大重试次数或超过30秒");
            PlayMedia.playLocalVideo();
            // 重置重试状态，供下次使用
            resetRetryState();
            // 登录失效
            ThirdPartyLoginService.INSTANCE.setLoginTokenImpl(new IKGetToken() {
                @Override
                public ThirdPartyLoginToken onGetToken() {
                    return new ThirdPartyLoginToken(
                            false,             // 登录失败
                            null,              // 无 token
                            null               // 无 openId
                    );
                }
            });
        }
    }

    /**
     * Called when the SDK asks for a token after a successful refresh, and after giving up, so the
     * next failure opens a new streak.
     */
    private static void resetRetryState() {
        retryCount = 0;
        firstRetryStartTime = 0;
    }

    /**
     * The shown callers reach this only after more than two hours without success, so this
     * one-hour test holds for them.
     */
    private static void handleRefreshTokenFail() {
        // 超过1小时没有成功刷新token
        if (System.currentTimeMillis() - mLastRefreshSuccessTime > 60 * 60 * 1000) {
            LogTool.info("token相关-刷新失败超过1小时登录失效Event");
            // 登录失效
            ThirdPartyLoginService.INSTANCE.setLoginTokenImpl(new IKGetToken() {
                @Override
                public ThirdPartyLoginToken onGetToken() {
                    return new ThirdPartyLoginToken(
                            false,             // 登录失败
                            null,              // 无 token
                            null               // 无 openId
                    );
                }
            });
        }
    }

    /**
     * 清除用户信息
     */
    public static void clearUserInfo() {
        // Only the stored values are cleared. PlayMedia.accessToken and the installed login
        // provider are left as they are.
        SPUtils.getInstance(MyApplication.getContext()).clearUserOpenId();
        SPUtils.getInstance(MyApplication.getContext()).clearUserRefreshToken();
        SPUtils.getInstance(MyApplication.getContext()).clearUserPhoto();
        SPUtils.getInstance(MyApplication.getContext()).clearUserName();
    }

    /**
     * Checks the network now and then every CHECK_INTERVAL_MS: probes the addresses of CHECK_URLS
     * in turn (GET "/") until one answers within WEAK_PROBE_MS ("normal") or WEAK_PROBE_COUNT in a
     * row are slower or fail ("weak"). A change of state sets PlayMedia.mWeakNetwork, and a change
     * to weak shows the weak-network prompt (once). Without a network nothing is probed. A new call
     * cancels the check running and starts again, with the state unknown.
     */
    public static void checkNetworkType(Context context) {
        // Removing the pending cycle and cancelling the call in flight stops the previous chain.
        // The canceled call's onFailure sees isCanceled and does nothing.
        if (mNextNetworkCheck != null) {
            mainHandler.removeCallbacks(mNextNetworkCheck);
        }
        if (mCurrentCheckCall != null) {
            mCurrentCheckCall.cancel();
        }
        // Clearing the state makes the first result of the new chain count as a change.
        mLastNetworkState = "";
        // A new runnable is made for each call, and the old one was removed above, so only this
        // chain posts itself again.
        mNextNetworkCheck = () -> probeNetwork(context, 0);
        probeNetwork(context, 0);
    }

    /**
     * slowCount is the number of slow probes so far in the current cycle, and it starts at 0.
     */
    private static void probeNetwork(Context context, int slowCount) {
        // Without a network the cycle ends without changing the state and tries again after
        // CHECK_INTERVAL_MS.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            isCheckingNetwork = false;
            mainHandler.postDelayed(mNextNetworkCheck, CHECK_INTERVAL_MS);
            return;
        }
        isCheckingNetwork = true;
        // The modulo wraps the index. With the 16 addresses, index 17 picks the second one.
        String url = CHECK_URLS.get(mCheckIndex++ % CHECK_URLS.size());
        // Only the response timing matters, so the Void body of getServerTime is not read.
        Call<Void> call = RetrofitManager.getCheckNetworkRetrofit(url).create(ApiService.class).getServerTime();
        mCurrentCheckCall = call;
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                okhttp3.Response raw = response.raw();
                // The time comes from OkHttp's send and receive stamps, and any HTTP status counts
                // as an answer. For example, 2500 ms is over 2000, so the probe is slow.
                onProbeDone(context, slowCount, raw.receivedResponseAtMillis() - raw.sentRequestAtMillis() > WEAK_PROBE_MS);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Canceled probes come from a restarted check and are not counted. Any other
                // failure counts as slow.
                if (!call.isCanceled()) {
                    onProbeDone(context, slowCount, true);
                }
            }
        });
    }

    private static void onProbeDone(Context context, int slowCount, boolean slow) {
        // For example, slow probes with slowCount 0 and 1 each send another probe. The third slow
        // one, with slowCount 2, fails the test and settles on "weak". A fast probe at any step
        // settles on "normal".
        if (slow && slowCount + 1 < WEAK_PROBE_COUNT) {
            probeNetwork(context, slowCount + 1);
            return;
        }
        String state = slow ? "weak" : "normal";
        // PlayMedia.mWeakNetwork is written only on a change. The prompt is requested only on a
        // change to weak.
        if (!state.equals(mLastNetworkState)) {
            LogTool.info("网络状态变化: " + mLastNetworkState + " -> " + state);
            mLastNetworkState = state;
            PlayMedia.mWeakNetwork = state;
            if (slow) {
                showWeakNetworkDialogOnce();
            }
        }
        mCurrentCheckCall = null;
        isCheckingNetwork = false;
        // Each finished cycle schedules the next one, which starts again with slowCount 0.
        mainHandler.postDelayed(mNextNetworkCheck, CHECK_INTERVAL_MS);
    }
}
