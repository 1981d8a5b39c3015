/*
 * Runs a background Android service that feeds 16 kHz 16-bit mono PCM audio into an AIUI agent and
 * turns the agent's wake-up and semantic results into in-app broadcasts. onCreate schedules
 * startInitAIUI after 1.5 s. If the network is up and no agent exists yet, that call fetches a
 * serial number over HTTP on a worker thread, then creates the agent from an asset config and
 * sends it a start message. Audio reaches the agent in one of two ways: from the recorder callback
 * through acceptData, with a sensitivity gain applied, or unscaled from a TCP client in
 * PCMRecvThread. Listener events build JSON payloads and post them to wkHander with what 10002,
 * which debounces them and broadcasts them through callBack.
 */
package com.altevia.karaoke.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altevia.karaoke.MainActivity;
import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.utils.Constants;
import com.altevia.karaoke.utils.JsonParser;
import com.altevia.karaoke.utils.NetworkUtils;
import com.altevia.karaoke.utils.NoticSDK;
import com.altevia.karaoke.utils.SPUtils;
import com.altevia.karaoke.utils.SimpleAudioRecorder2;
import com.altevia.karaoke.utils.StreamingAsrUtil;
import com.altevia.karaoke.utils.ToolsHelp;
import com.iflytek.aiui.AIUIAgent;
import com.iflytek.aiui.AIUIEvent;
import com.iflytek.aiui.AIUIListener;
import com.iflytek.aiui.AIUIMessage;
import com.tools.LogTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

public class NlpService extends Service {

    private static final AtomicReference<String> SN = new AtomicReference<>();
    public static String TAG = "NlpService";
    /**
     * Built in onCreate before initialisation is scheduled, so fetchSnFromServer always reads a
     * URL that has already been set.
     */
    private static String getSnUrl;
    /**
     * Shared result of the last streaming-recognition parse; analysisIat clears and refills it,
     * and the volume branch of analysisTextResult reads its "ls" entry back.
     */
    JSONObject result = new JSONObject();
    private static final int maxWakeupNum = 50;
    /**
     * Enables the 600 ms debounce in isFastClick; once the handler sees one rejected message it
     * sets this false, and from then on every message passes.
     */
    private static volatile boolean isFirst = true;
    private static Context serviceContext;
    private static NlpService instance = null;
    /**
     * Together with MIN_RESTART_INTERVAL, makes restartService ignore requests that arrive within
     * 5000 ms of the last accepted one.
     */
    private static long lastRestartTime = 0; // 上次重启时间戳
    private static final long MIN_RESTART_INTERVAL = 5000; // 最小重启间隔（毫秒）
    /**
     * Set after the agent is created and cleared when it is destroyed; startInitAIUI skips
     * initialisation while it is true.
     */
    public static volatile boolean isStartUp = false;
    private AIUIAgent mAIUIAgent = null;
    private PCMRecvThread mPCMRecvThread;
    /**
     * Wake-up statistics compared in handleWakeupEvent; the close-warning check runs only when
     * both trigger thresholds are non-zero.
     */
    private int mVoiceAll = 0;//唤醒次数
    private int mVoiceOnLine = 0;//唤醒次数
    private int mVoiceOnEffective = 0;//有效唤醒
    private int mTrigger_Total = 0; //提示次数
    private int mTrigger_Effect = 0; //期望次数
    private long initialStartTime = 0;//服务开始时间
    /**
     * Gain applied to every recorder sample; updateSensitivity keeps it between 1.0 and 5.0.
     */
    private float recordSensitivity = 1.0f; // 默认音量乘数
    /**
     * Overwritten with arg1 of each state event, matching the 1/2/3 meaning given in the field's
     * comment.
     */
    private int mAIUIState = 1; // 1-idle, 2-ready, 3-working

    public static Context getServiceContext() {
        return serviceContext;
    }

    public static NlpService getInstance() {
        return instance;
    }

    /**
     * Makes up to three attempts to read the serial from getSnUrl and returns the "data" field of
     * the JSON body, or null. A non-2xx response counts as one attempt and retries at once. A DNS
     * failure counts as one attempt and waits 2 s before retrying. Any other exception ends the
     * loop after one log line. The call blocks, so it runs on the executor thread from getSn,
     * never on the main thread.
     */
    private static String fetchSnFromServer() {
        final int MAX_RETRY = 3;
        int retryCount = 0;

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()
                .url(getSnUrl)
                .build();

        while (retryCount < MAX_RETRY) {
            try {
                // try-with-resources closes each response, including unsuccessful ones that fall
                // through to the next attempt.
                try (Response response = client.newCall(request).execute()) {
                    if (response.isSuccessful()) {
                        // The body is parsed with fastjson, and its "data" string is taken as the
                        // serial.
                        final JSONObject data = JSONObject.parseObject(response.body().string());
                        return data.getString("data");
                    }
                    retryCount++;
                    continue;
                }
            } catch (UnknownHostException e) {
                LogTool.info(TAG, "DNS解析失败，可能是网络未完全连接: " + e.getMessage());
                retryCount++;
                if (retryCount < MAX_RETRY) {
                    try {
                        Thread.sleep(2000);
                        continue;
                    } catch (InterruptedException ie) {
                        // Restores the interrupt flag; control then reaches the break, so an
                        // interrupted sleep ends all retries.
                        Thread.currentThread().interrupt();
                    }
                } else {
                    // On the third DNS failure, retryCount is 3, so the loop condition fails and
                    // the method returns null.
                    continue;
                }
            } catch (Exception e) {
                LogTool.info(TAG, "获取sn失败，错误信息：" + e);
            }
            break;
        }

        return null;
    }

    private static final int MIN_CLICK_DELAY_TIME = 600;
    private static volatile long lastClickTime = 0;

    // 防止短时间内重复回调
    private synchronized boolean isFastClick() {
        if (isFirst) {
            long curClickTime = System.currentTimeMillis();
            boolean ret = true;
            if ((curClickTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
                ret = false;
            }
            lastClickTime = curClickTime;
            return ret;
        }

        return true;
    }

    /**
     * 读取文本文件的第一行
     */
    public static String readLine(String filename) throws IOException {
        // Uses a 256-character buffer and closes the reader in finally. Returns null for an empty
        // file.
        BufferedReader reader = new BufferedReader(new FileReader(filename),
                256);
        try {
            return reader.readLine();
        } finally {
            reader.close();
        }
    }

    /**
     * 获取mac地址
     */
    public static String getMAC() {
        String macSerial = null;
        try {
            String str = readLine("/sys/class/net/eth0/address").toLowerCase();
            // A well-formed address has 17 characters, and the colons are stripped. Example:
            // "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
            if (str.length() == 17) {
                // 处理 "xx:xx:xx:xx:xx:xx" 的情况
                macSerial = str.substring(0, 2) + str.substring(3, 5)
                        + str.substring(6, 8) + str.substring(9, 11)
                        + str.substring(12, 14) + str.substring(15, 17);
            } else {
                macSerial = "00:00:00:00:00:00";
            }
        } catch (IOException e) {
            Log.v(TAG, "IOException = " + Log.getStackTraceString(e));
            macSerial = "00:00:00:00:00:00";
        }

        // Only the fallback paths can produce this colon-separated value, because stripped
        // addresses contain no colons, so it marks failure and becomes null.
        if (macSerial.equals("00:00:00:00:00:00")) {
            Log.i(TAG, "获取mac地址失败，mac地址无效");
            macSerial = null;
        } else {
            Log.i(TAG, "获取设备mac地址成功 = " + macSerial);
        }
        return macSerial;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "-------------------------------即将初始AIUIAgent-------------------------------");

        super.onCreate();

        serviceContext = this;
        instance = this;
        getSnUrl = Constants.redirect("https://admin.karaoke-devices.example/wesing/smart_amusement/sn/getSn?mac=") + ToolsHelp.getDeviceMacAddress(serviceContext);

        // 延迟1.5秒后执行
        Handler wkHander = new Handler();
        wkHander.postDelayed(() -> {
            startInitAIUI();
        }, 1500);

        initializeVersionAndStartTime();
        mVoiceAll = 0;
        updateSensitivity();
    }

    //唤醒赋值
    public void setRecordSensitivity(float num) {
        // Unlike updateSensitivity, this setter does not clamp, so any float, including 0 or
        // negatives, goes straight into scale16BitMonoAudio.
        recordSensitivity = num;
    }

    /**
     * Audio arriving before the agent exists, while the serial is still being fetched, is dropped.
     * Otherwise each chunk is scaled by recordSensitivity and sent as 16 kHz audio data. Failures
     * are only logged, so one bad chunk does not stop the recorder.
     */
    public void acceptData(byte[] audioData) {
        if (mAIUIAgent != null) {
            //将音量乘以recordSensitivity
            try {
                AIUIMessage writeMsg = new AIUIMessage(
                        2, 0, 0,
                        "data_type=audio,sample_rate=16000", scale16BitMonoAudio(audioData));
                mAIUIAgent.sendMessage(writeMsg);
            } catch (Exception e) {
                LogTool.info("录音处理出错"+"=="+e.getMessage());
            }
        }
    }

    private SimpleAudioRecorder2 audioRecorder = null;
    
    /**
     * 开始录音
     */
    public void startRecord(){
        // The null check keeps only one recorder running. Its callback hands every captured chunk
        // to acceptData.
        if (audioRecorder == null) {
            audioRecorder = new SimpleAudioRecorder2((byte[] data) -> {
                // 处理音频数据
               acceptData(data);
               return null;
            });
            audioRecorder.start(this);
        }
    }

    /**
     * 结束录音
     */
    public void endRecord(){
        // Clearing the field lets a later startRecord create a fresh recorder.
        if (audioRecorder != null) {
            audioRecorder.stop();
            audioRecorder = null;
        }
    }

    /**
     * 更新灵敏度值
     */
    private void updateSensitivity() {
        // Reads the stored integer and maps it to a multiplier by dividing by 10 after clamping to
        // 10..50. Examples: 25 becomes 2.5; 5 is raised to 10, giving 1.0; 80 is lowered to 50,
        // giving 5.0.
        SPUtils spUtils = SPUtils.getInstance(this);
        int sensitivityInt = spUtils.getSensitivity();
        // 限制范围 10~50 (对应 1.0~5.0)
        if (sensitivityInt < 10) sensitivityInt = 10;
        if (sensitivityInt > 50) sensitivityInt = 50;
        LogTool.info("当前灵敏度值: " + sensitivityInt);
        recordSensitivity = (sensitivityInt + 0.0f) / 10.0f;
    }

    /**
     * 对16bit单声道PCM数据进行音量缩放
     *
     * @param pcmData 原始PCM数据（小端序）
     * @return 音量缩放后的PCM数据
     */
    private byte[] scale16BitMonoAudio(byte[] pcmData) {
        // Processes two bytes per sample: the low byte is masked to unsigned, and the high byte
        // keeps its sign through the shift. Example with gain 2.5: bytes 0x10,0x27 read as 10000,
        // scale to 25000 and are written back as 0xA8,0x61. A sample of 20000 would scale to
        // 50000, which is clamped to 32767.
        byte[] scaledData = new byte[pcmData.length];
        for (int i = 0; i < pcmData.length; i += 2) {
            // 读取小端序的16位有符号整数
            short originalSample = (short) ((pcmData[i] & 0xFF) | (pcmData[i + 1] << 8));

            // 转换为float，乘以倍数，并处理溢出
            float scaledFloat = originalSample * recordSensitivity;
            short scaledSample;

            if (scaledFloat > 32767f) {
                scaledSample = 32767;
            } else if (scaledFloat < -32768f) {
                scaledSample = -32768;
            } else {
                // The cast truncates toward zero, so 100.9 becomes 100 and -100.9 becomes -100.
                scaledSample = (short) scaledFloat;
            }

            // 重新写回小端序
            scaledData[i] = (byte) (scaledSample & 0xFF);
            scaledData[i + 1] = (byte) ((scaledSample >> 8) & 0xFF);
        }
        return scaledData;
    }

    // 写入文件
    private void writeFile(byte[] pcmData) {
        // Opening in "rw" mode creates voice1.pcm in the cache directory if it is absent; seeking
        // to the current length makes every call append.
        File file = new File(this.getCacheDir(), "voice1.pcm");
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // 追加写入模式
            raf.seek(raf.length());  // 移动到文件末尾
            raf.write(pcmData);      // 写入新数据
        } catch (IOException e) {
            e.printStackTrace();
            LogTool.info("写入文件失败"+"=="+e.getMessage());
        }
    }


    /**
     * Keeps initialStartTime fixed for one installed version. If the stored code differs from the
     * current one, for example -1 on first run against 12, the current time and version are saved.
     * Otherwise the saved time is reloaded. If the version lookup fails and nothing is stored,
     * both values are -1, so the else branch runs, and the prefs default returns the current time.
     */
    private void initializeVersionAndStartTime() {
        SharedPreferences prefs = getSharedPreferences("NlpServicePrefs", Context.MODE_PRIVATE);
        int storedVersionCode = prefs.getInt("storedVersionCode", -1);
        int currentVersionCode = getCurrentVersionCode();

        if (currentVersionCode != storedVersionCode) {
            // 首次启动或版本更新时记录初始时间
            initialStartTime = System.currentTimeMillis();
            prefs.edit()
                    .putLong("initialStartTime", initialStartTime)
                    .putInt("storedVersionCode", currentVersionCode)
                    .apply();
        } else {
            // 加载已存储的初始时间
            initialStartTime = prefs.getLong("initialStartTime", System.currentTimeMillis());
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "-------------------------------服务即将销毁-onDestroy-------------------------------");
        endRecord();
        Handler wkHander = new Handler();
        wkHander.postDelayed(() -> {
            serviceContext = null;
            //音频接收线程提前退出
            stopPCMRecvThread();

            destroyAIUIAgent();
            instance = null;
        }, 1000);
        super.onDestroy();
    }

    /**
     * Clears the reference after stopping, so repeated calls do nothing.
     */
    private void stopPCMRecvThread() {
        if (mPCMRecvThread != null) {
            mPCMRecvThread.stopThread();
            mPCMRecvThread = null;
        }
    }

    /**
     * Resetting isStartUp lets a later startInitAIUI create a new agent; nothing is reset when no
     * agent exists.
     */
    private void destroyAIUIAgent() {
        if (mAIUIAgent != null) {
            mAIUIAgent.destroy();
            mAIUIAgent = null;
            isStartUp = false;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        setFrontService();
        return START_NOT_STICKY;
    }

    /**
     * 添加前台服务以及通知
     */
    private void setFrontService() {

        NoticSDK.getInstance().init(getApplicationContext());

        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        NoticSDK.getInstance().setFrontNoticByShow(
                2026, // 注意：通知ID必须大于0，否则无法成为前台服务
                "Foreground Service",
                "Service is running...",
                R.drawable.app_icon,
                pendingIntent,
                this
        );
    }

    /**
     * Agent creation needs network at the time of the call, and this method sets up no retry.
     * Recording starts independently, based on PlayMedia.isOpenRecord, so audio captured before
     * the agent exists is discarded by acceptData.
     */
    public void startInitAIUI() {
        try {
            if (NetworkUtils.isNetworkAvailable(this)) {
                if (!isStartUp) {
                    // The new thread only hands work to executorInitAiUiAgent, so the HTTP fetch
                    // and agent creation run on that executor's thread.
                    new Thread(this::executorInitAiUiAgent).start();
                }
            }
             if (PlayMedia.isOpenRecord.get()) {
                 startRecord();
             }
        } catch (Exception e) {
            Log.i(TAG, "-------------------------------initialize AIUIAgent failed-------------------------------" + e);
        }
    }

    /**
     * Gives getSn its own single-thread executor, so the blocking serial request never runs on the
     * thread that called startInitAIUI.
     */
    public void executorInitAiUiAgent() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(this::getSn);
    }

    /**
     * A null, empty or "noAvailableSN" result is only logged. startInitAIUIAgent is still called
     * with whatever value came back, and that value is returned.
     */
    public String getSn() {
        String sn = fetchSnFromServer();
        if (sn == null || sn.isEmpty()) {
            LogTool.info(TAG, "FailedToGetSN，initializationIsNotComplete");
        }

        if ("noAvailableSN".equals(sn)){
            LogTool.info(TAG, "thereIsNoSNAvailable，initializationIsNotComplete");
        }
        LogTool.info(TAG, "---------getSNSuccess：" + sn + "，initializationIsAboutToBegin---------");
        startInitAIUIAgent(sn);
        return sn;
    }

    /**
     * Creates the agent only once. The serial is registered as system info before createAgent, so
     * the agent sees it at creation. isStartUp and the start message follow only the creation
     * branch. This runs on the executor thread, while acceptData and PCMRecvThread read mAIUIAgent
     * from other threads.
     */
    private void startInitAIUIAgent(String sn) {
        if (mAIUIAgent == null) {
            AIUIAgent.setSystemInfo("sn", sn);
            mAIUIAgent = AIUIAgent.createAgent(this.getApplicationContext(), readAIUIParamsFromFile(), mAIUIListener);
            Log.i(TAG, "-------------------------------initialize AIUIAgent success-------------------------------");
            isStartUp = true;
            sendWakeUpMessage();
        }
        // Reached when createAgent returned null, so no start message was sent and isStartUp still
        // ended up true.
        if (mAIUIAgent == null) {
            LogTool.info(TAG, "-------------------------------initialize AIUIAgent failed-------------------------------");
        }
    }

    /**
     * Gets the version code of the current application.
     */
    private int getCurrentVersionCode() {
        // Returns -1 when the package lookup fails, the same value initializeVersionAndStartTime
        // uses as its "not stored" default.
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "获取版本号失败", e);
            return -1;
        }
    }

    /**
     * Reads the whole cfg/aiui.cfg asset in one read, into a buffer sized by available(), and
     * decodes it with the platform default charset. On an IO error it returns the empty initial
     * value.
     */
    private String readAIUIParamsFromFile() {
        String AUIIParams = "";
        AssetManager assets = getResources().getAssets();
        try (InputStream ins = assets.open("cfg/aiui.cfg")) {
            byte[] buffer = new byte[ins.available()];
            ins.read(buffer);
            AUIIParams = new String(buffer);
        } catch (IOException e) {
            Log.i(TAG, "读取配置文件失败" + e);
        }
        return AUIIParams;
    }

    /**
     * Requires a non-null agent; its only caller invokes it right after a successful createAgent.
     */
    private void sendWakeUpMessage() {
        Log.i(TAG, "发送唤醒消息");
        AIUIMessage message = new AIUIMessage(
                7,
                0,
                0,
                "sample_rate=16000,data_type=audio",
                null
        );
        mAIUIAgent.sendMessage(message);
    }

    /**
     * Routes each agent event by eventType. Wake-up, result, error, VAD, record start/stop and
     * state events go to handlers. The listed informational types are only logged, and any other
     * type is logged with all of its fields.
     */
    private AIUIListener mAIUIListener = new AIUIListener() {
        @Override
        public void onEvent(AIUIEvent event) {
            switch (event.eventType) {
                /* 唤醒事件 */
                case 4:
                    handleWakeupEvent(event);
                    break;

                /* 结果事件 */
                case 1:
                    handleResultEvent(event);
                    break;

                /* 错误事件 */
                case 2:
                    handleErrorEvent(event);
                    break;

                /* VAD事件 */
                case 6:
                    handleVADEvent(event);
                    break;

                /* 休眠事件 */
                case 5:
                    LogTool.info(TAG,"----------休眠事件----------");
                    break;

                /* 开始录音事件(仅语音模式) */
                case 11:
                    handleStartRecordEvent(event);
                    break;

                /* 停止录音事件(仅语音模式) */
                case 12:
                    handleStopRecordEvent(event);
                    break;

                /* 连接建立事件 */
                case 13:
                    LogTool.info(TAG,"----------与服务端建立连接----------");
                    break;

                /* 服务端断开连接事件 */
                case 14:
                    LogTool.info(TAG,"----------与服务端断开连接----------");
                    break;

                /* TTS事件(语音合成) */
                case 15:
                    LogTool.info(TAG,"----------语音合成事件----------");
                    break;

                /* 状态事件 */
                case 3:
                    handleStateEvent(event);
                    break;

                /* 准备休眠事件 */
                case 10:
                    LogTool.info(TAG,"----------准备休眠事件----------");
                    break;

                /* CMD命令-返回事件 */
                case 8:
                    LogTool.info(TAG,"----------CMD命令-返回事件----------");
                    break;

                default:
                    LogTool.info(TAG,"----------未知事件----------"+
                            "arg1: " + event.arg1 + " , arg2: " + event.arg2 + " , data: " + event.data +
                            " , eventType: " + event.eventType + " , info: " + event.info);
                    break;
            }
        }
    };

    /**
     * Reads the wake-up type with processWakeup and logs the run time since initialStartTime; for
     * example, 125000 ms logs as 125 seconds. It may post a close warning, then counts types 3 and
     * 4 in mVoiceOnLine. Finally, the keyword is extracted from info and any non-null JsonParser
     * result goes out as a 10002 message.
     */
    private void handleWakeupEvent(AIUIEvent event) {
        String wakeupInfo = event.info;
        int voiceType = processWakeup(event);
        Log.i(TAG,"唤醒事件 type = "+voiceType+",唤醒事件_info = "+wakeupInfo+",唤醒事件 data = "+event.data);
        long now = System.currentTimeMillis();
        long runTime = now - initialStartTime;
        // 打印运行时长与唤醒次数
        Log.i(TAG, "-------------------------------已唤醒 : " +mVoiceAll+" 次========== ，已运行 : " + runTime / 1000 + " 秒-------------------------------");
        //检测语音唤醒信息
        if (mTrigger_Total != 0 && mTrigger_Effect != 0){
            // Posts the warning when total wake-ups exceed mTrigger_Total while effective ones
            // stay below mTrigger_Effect. It goes through the same 10002 path, so the handler's
            // debounce applies.
            if (mVoiceAll > mTrigger_Total && mVoiceOnEffective < mTrigger_Effect) {
                try {
                    org.json.JSONObject json1 = new org.json.JSONObject();
                    json1.put("domain", "offsetting");
                    json1.put("action_type", "off_warning");
                    json1.put("raw_text", "关闭开关");
                    Message message = Message.obtain();
                    message.what = 10002;
                    message.obj = json1.toString();
                    wkHander.sendMessage(message);
                } catch (Exception e) {
                    Log.i(TAG,"-------------------------------发送关闭提示失败-------------------------------"+e);
                }
            }
        }

        if ( 4 == voiceType || 3 == voiceType){
            mVoiceOnLine ++;
        }
        // Empty info ends processing here, after the counters and warning check have already run.
        if (wakeupInfo == null || wakeupInfo.isEmpty()){
            return;
        }
        try {
            // ivw_result is itself a JSON string, so it is parsed a second time to reach its
            // keyword field.
            String jsonResult = new org.json.JSONObject(wakeupInfo).getString("ivw_result");
            String pen_result = new org.json.JSONObject(jsonResult).getString("keyword");
            String parseResult = JsonParser.parseWakeUpResult(pen_result);
            if (parseResult != null) {
                Message message = Message.obtain();
                message.what = 10002;
                message.obj = parseResult;
                wkHander.sendMessage(message);
            }
            Log.i(TAG,"本次唤醒为1 = " +pen_result);
        } catch (JSONException e) {
            // 解析异常时记录详细信息
            Log.i(TAG,"解析唤醒数据异常,info数据为："+ wakeupInfo);
        }
    }

    private void handleResultEvent(AIUIEvent event) {
        Log.i(TAG,"结果事件_type = "+event.eventType+ " ，结果事件_info = "+event.info + " ，结果事件_data = "+event.data);
        // All result events go to analysisTextResult, which filters them by sub type.
        analysisTextResult(event);
    }
    
    private void handleErrorEvent(AIUIEvent event) {
        Log.i(TAG,"错误事件_type = "+event.eventType+",错误码: " + event.arg1);
        Log.i(TAG, "错误信息" + event.info);
        Log.i(TAG, "错误Bundle: " + event.data.toString());
    }

    /**
     * Only arg1 values 0 and 2 are logged, as front and back speech endpoints; any other value is
     * ignored.
     */
    private void handleVADEvent(AIUIEvent event) {
        if (0 == event.arg1) {
            Log.i(TAG,"找到语音前端点");
        } else if (2 == event.arg1) {
            Log.i(TAG,"找到语音后端点");
        }
    }
    
    private void handleStartRecordEvent(AIUIEvent event) {
        Log.i(TAG, "on event: " + event.eventType);
        showTip("开始录音");
    }
    
    private void handleStopRecordEvent(AIUIEvent event) {
        Log.i(TAG, "on event: " + event.eventType);
        showTip("停止录音");
    }
    
    private void handleStateEvent(AIUIEvent event) {
        // Records the state for later reads; the branches below only log.
        mAIUIState = event.arg1;
        Log.i(TAG, "on mAIUIState: " + mAIUIState);
        if (1 == mAIUIState) {
            showTip("EVENT_STATE 闲置状态 [STATE_IDLE]");
        } else if (2 == mAIUIState) {
            showTip("EVENT_STATE 已就绪，等待唤醒 [STATE_READY]");
        } else if (3 == mAIUIState) {
            showTip("EVENT_STATE 工作中，可进行交互 111 [STATE_WORKING]");
        } else {
            showTip("EVENT_STATE 其他状态 = "+event.eventType);
        }
    }
    
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the service. Messages posted from the listener or executor threads are handled
     * there. 10002 carries a JSON string payload and passes through isFastClick before being
     * broadcast.
     */
    private Handler wkHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10001:
                    Log.i("10001", "msg.what ==" + msg.what);
                    callBack("WAKE_UP");
                    break;
                case 10002:
                    Log.i(TAG, "msg.what[" + msg.what + "] = "+ msg.obj);
                    // A message arriving within 600 ms of the previous one, while isFirst is set,
                    // is dropped, and isFirst is cleared. From then on, every 10002 message is
                    // broadcast.
                    if(isFastClick()){
                        callBack((String) msg.obj);
                    }else{
                        isFirst = false;
                    }
                    break;
            }
        }
    };

    /**
     * Returns the integer "type" from the info JSON. It returns 0 when info is empty, when the key
     * is missing or not an int, or when parsing fails.
     */
    private int processWakeup(AIUIEvent aiuiEvent) {
        // 将String解析成JSONObject，取出唤醒类型
        int type = 0;
        try {
            String info = aiuiEvent.info;
            if (!TextUtils.isEmpty(info)) {
                org.json.JSONObject jsonObject = new org.json.JSONObject(info);
                type = jsonObject.getInt("type");
            }
        }catch (Exception e){
            Log.i(TAG, "解析唤醒数据异常" + e);
        }
        return type;
    }

    /**
     * Only writes a debug log; no UI is shown.
     */
    private void showTip(final String tip){
        Log.d(TAG, "提示 = "+tip);
    }
    
    /**
     * Setting the package limits the broadcast to this app's receivers. The payload travels in the
     * "context" extra.
     */
    private void callBack(String string) {
        Intent intent = new Intent("com.altevia.karaoke.action.SPEECH");
        intent.setPackage(getPackageName());
        intent.putExtra("context", string);
        sendBroadcast(intent);
        Log.v(TAG, "string = " + string);
    }
    
    //结果处理
    public void analysisTextResult(AIUIEvent event) {
        // 1. 过滤非语义结果
        if (event.info.contains("\"sub\":\"iat")) {
            return; // 忽略语音识别结果
        }
        if (!event.info.contains("\"sub\":\"nlp")) {
            return; // 忽略非语义结果
        }

        try {
            // 2. 解析原始JSON结果
            String jsonStr = new String(event.data.getByteArray("0"), StandardCharsets.UTF_8);
            LogTool.info(TAG,"语义解析结果："+jsonStr);
            org.json.JSONObject resultJson = new org.json.JSONObject(jsonStr);
            org.json.JSONObject intent = resultJson.getJSONObject("intent");

            // 基础字段提取
            String rawText = intent.getString("text");
            LogTool.info(TAG, "识别文本：" + rawText);
            // 3. 技能意图判断
            String category = intent.optString("category");
            // Walks every slot, so the last "artist" and last "song" win. Example: slots [{artist,
            // A}, {song, B}] give singerName A and songName B. The payload is sent only when the
            // semantic array is non-empty, even if slots are empty.
            if ("IFLYTEK.musicX".equals(category)) {
                // 处理点歌技能
                String artistName = "";
                String songName = "";
                JSONArray semanticArray = intent.getJSONArray("semantic");
                if (semanticArray.length() > 0) {
                    org.json.JSONObject semanticObj = semanticArray.getJSONObject(0);
                    JSONArray slotsArray = semanticObj.getJSONArray("slots");
                    if (slotsArray.length() > 0) {
                        // 遍历slots数组
                        for (int i = 0; i < slotsArray.length(); i++) {
                            org.json.JSONObject slot = slotsArray.getJSONObject(i);
                            String name = slot.getString("name"); // slot的name字段
                            String value = slot.getString("value"); // slot的value字段
                            // 提取需要的信息
                            if (name.equals("artist")) {
                                artistName = value; // 歌手名
                            }else if (name.equals("song")) {
                                songName = value; // 歌曲名
                            }
                        }
                    } else {
                        // 处理slots为空的情况
                        LogTool.info(TAG, "slots为空或不存在");
                    }
                    // 输出提取的信息
                    LogTool.info(TAG,"歌手名：" + artistName +"，"+ "歌曲名："+songName);

                    // 构建广播消息
                    org.json.JSONObject json1 = new org.json.JSONObject();
                    json1.put("domain", "music");
                    json1.put("raw_text", rawText);
                    json1.put("singerName", artistName);
                    json1.put("songName", songName);
                    json1.put("ls", true);

                    Message message = Message.obtain();
                    message.what = 10002;
                    message.obj = json1.toString();
                    wkHander.sendMessage(message);

                    LogTool.info(TAG,"已发送广播：" + json1);
                }
            } else if ("AIUI.control".equals(category)) {
                // 处理音量控制技能
                JSONArray semanticArray = intent.getJSONArray("semantic");
                if (semanticArray.length() > 0) {
                    org.json.JSONObject semanticObj = semanticArray.getJSONObject(0);
                    String intentValue = semanticObj.getString("intent");
                    if ("VOLUME_SET".equals(intentValue)) {
                        JSONArray slotsArray = semanticObj.getJSONArray("slots");
                        // 提取音量值
                        String volume = "";
                        if (slotsArray.length() > 0) {
                            // 遍历slots数组
                            for (int i = 0; i < slotsArray.length(); i++) {
                                org.json.JSONObject slot = slotsArray.getJSONObject(i);
                                volume = slot.getString("normValue"); // slot的normValue字段
                            }
                        } else {
                            // 处理slots为空的情况
                            LogTool.info(TAG, "slots为空或不存在");
                        }

                        // 验证并转换音量值
                        int volumeInt = Integer.parseInt(volume);
                        // Clamps to 0..100; for example, 120 becomes 100 and -5 becomes 0.
                        volumeInt = Math.min(100, Math.max(0, volumeInt));

                        // 构建广播消息
                        org.json.JSONObject json2 = new org.json.JSONObject();
                        json2.put("domain", "player");
                        // Keeps the first four characters and appends the number. Example:
                        // "音量调到八十" with normValue 80 gives "音量调到80". Text shorter than four
                        // characters throws and is caught below.
                        rawText = rawText.substring(0, 4);
                        json2.put("raw_text", rawText+volumeInt);
                        json2.put("action_type", "volume_select"); // 对应技能类型
                        json2.put("number", volumeInt);
                        // Copies "ls" from the shared result field that analysisIat fills.
                        json2.put("ls", result.get("ls"));

                        Message message = Message.obtain();
                        message.what = 10002;
                        message.obj = json2.toString();
                        wkHander.sendMessage(message);

                        LogTool.info(TAG,"已发送广播：" + json2);
                    }
                }
            } else {
                // 补充处理：语义结果未命中技能，尝试字符串匹配
                LogTool.info(TAG, "未命中点歌技能，即将截取解析，文字识别结果："+rawText);
                // The music keywords are tested before the volume keywords, so text containing
                // both is handled as a song request. "一首" also matches any text containing "来一首".
                if (rawText.contains("我想唱") ||
                    rawText.contains("想唱") ||
                    rawText.contains("来首") ||
                    rawText.contains("来一首") ||
                    rawText.contains("一首")) {
                    // 提取歌名并发送广播
                    handleMusicRequest(rawText);
                }else if (rawText.contains("音量调到") ||
                        rawText.contains("声音调到") ||
                        rawText.contains("音量加到") ||
                        rawText.contains("音量减到")) {
                    // 处理音量调整
                    handleVolumeRequest(rawText);
                }
            }
        } catch (Exception e) {
            // 异常处理（日志记录，防止崩溃）
            LogTool.info(TAG,"语义解析结果解析失败："+e.getMessage());
        }
    }
    
    /**
     * Parses the "0" byte array with fastjson and turns its "text" object into a string with
     * StreamingAsrUtil. It replaces the shared result with that string, the "ls" flag and the
     * session id, then routes non-empty text by the same keyword rules as analysisTextResult.
     */
    private void analysisIat(AIUIEvent event){
        JSONObject result_parse = JSON.parseObject(new String(event.data.getByteArray("0"), StandardCharsets.UTF_8));
        if (result_parse == null) return;
        JSONObject text = result_parse.getJSONObject("text");
        // 处理IAT识别结果
        String analysisIatResult = StreamingAsrUtil.processIATResult(text);
        result.clear();
        result.put("result", analysisIatResult);
        result.put("ls", text.getBoolean("ls"));
        // 保存会话ID
        String sid = event.data.getString("sid");
        this.result.put("sid", sid);
        Log.i(TAG, "sub = iat ,识别结果: " + this.result.toJSONString());
        
        if(analysisIatResult.isEmpty()){
            Log.i(TAG, "------识别结果为空-------");
            return;
        }
        try {
            if (analysisIatResult.contains("我想唱") ||
                    analysisIatResult.contains("想唱") ||
                    analysisIatResult.contains("来首") ||
                    analysisIatResult.contains("来一首") ||
                    analysisIatResult.contains("一首")) {

                // 提取歌名并发送广播
                handleMusicRequest(analysisIatResult);
            }else if (analysisIatResult.contains("音量调到") ||
                    analysisIatResult.contains("声音调到") ||
                    analysisIatResult.contains("音量加到") ||
                    analysisIatResult.contains("音量减到")) {

                // 提取音量值并发送广播
                handleVolumeRequest(analysisIatResult);

            }
        } catch (JSONException e) {
            Log.i(TAG, "解析JSON失败"+ e);
        }
    }
    /**
     * 处理点歌请求，提取歌手和歌名，并发送广播
     *
     * @param text 待解析的输入文本
     * @throws JSONException JSON构造/解析异常
     */
    private void handleMusicRequest(String text) throws JSONException {
        // 支持可选的"歌手名+的"前缀
        String regex = "^(我想唱|想唱|来首|来一首|一首)(?:([^的]*)的)?(.*)";
        String singerName = "";
        String songName = "";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        // Because of the anchor, text that only contains a keyword later on, such as "我要来首小河",
        // does not match. The payload is then still sent with empty singer and song.
        if (matcher.find()) {
            // 捕获组2（歌手名）和组3（歌名）
            String artistGroup = matcher.group(2) != null ? matcher.group(2).trim() : "";
            String songGroup = matcher.group(3).trim();
        
            // 歌名仅为"歌"或为空时视为没有歌名
            if (songGroup.equals("歌") || songGroup.isEmpty()) {
                songGroup = null;
            }
        
            // 如果歌手名为空，则默认为空字符串
            singerName = artistGroup.isEmpty() ? "" : artistGroup;
            songName = songGroup != null ? songGroup : "";
        
            // 打印结果
            LogTool.info(TAG,"输入: " + text);
            LogTool.info(TAG,"歌手: " + singerName);
            LogTool.info(TAG,"歌曲: " + songName);
        }
        org.json.JSONObject json = new org.json.JSONObject();
        json.put("domain", "music");
        json.put("raw_text", text); // 原始识别文本
        json.put("singerName", singerName); // 歌手名（无歌手时为空）
        json.put("songName", songName); // 歌曲名
        json.put("ls", true); // 结果是否最终
        // 构建并发送消息
        Message message = Message.obtain();
        message.what = 10002;
        message.obj = json.toString();
        wkHander.sendMessage(message);
    }

    /**
     * 处理音量调整请求，发送广播
     *
     * @param text 待解析的输入文本
     * @throws JSONException JSON构造异常
     */
    private void handleVolumeRequest(String text) throws JSONException {
        // 提取音量值（支持"调到/加到/减到X"或"调到X%"格式）
        String regex = ".*(调到|加到|减到)(\\d+)"; // 兼容"%"和"调到"
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);

        if (matcher.find()) {
            String volumeStr = matcher.group(2);
            try {
                int volume = Integer.parseInt(volumeStr);
                volume = Math.min(100, Math.max(0, volume)); // 限制范围

                org.json.JSONObject json = new org.json.JSONObject();
                json.put("domain", "player");
                json.put("raw_text", text);
                json.put("action_type", "volume_select"); // 对应技能类型
                json.put("number", volume);
                json.put("ls", true);
                // 发送音量调整消息
                Message message = Message.obtain();
                message.what = 10002;
                message.obj = json.toString();
                wkHander.sendMessage(message);
            } catch (NumberFormatException e) {
                LogTool.info(TAG,"无效的数值格式 error");
            }
        } else {
            LogTool.info(TAG,"未匹配到有效的音量调整请求: " + text);
        }
    }

    /**
     * Must run on a thread with a Looper, since it creates a Handler there. Requests within 5000
     * ms of the last accepted one are ignored. It tears down the agent and receive thread, stops
     * the service, and starts it again 2 s later.
     */
    public void restartService() {
        // 检查Context是否可用
        Context context = getApplicationContext();
        if (context == null) {
            Log.i(TAG, "Context未初始化，无法重启服务");
            return;
        }
    
        // 防连续重启
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastRestartTime < MIN_RESTART_INTERVAL) {
            Log.w(TAG, "重启频率过高，已忽略本次请求");
            return;
        }
        lastRestartTime = currentTime;
    
        // 停止当前服务组件
        destroyAIUIAgent();
        stopPCMRecvThread();
    
        // 停止服务
        Intent stopIntent = new Intent(context, NlpService.class);
        // stopService leads to onDestroy, whose own cleanup runs after 1 s. The restart is posted
        // at 2 s, so the statics are cleared before the new instance's onCreate sets them again.
        context.stopService(stopIntent);
    
        // 延迟后重新启动
        Handler handler = new Handler();
        handler.postDelayed(() -> {
                Intent startIntent = new Intent(context, NlpService.class);
                startIntent.putExtra("reInitCMD", "reInit");
                // 使用显式Intent确保正确性
                context.startService(startIntent);
                Log.i(TAG, "---------服务已重启---------");
            }, 2000); // 延迟2秒

    }

    /**
     * TCP server on port 15000 that serves one client at a time. It forwards each received chunk
     * to the agent unscaled, and goes back to accept after the client disconnects or fails.
     */
    class PCMRecvThread extends Thread {
        private final int PORT = 15000;
        private InputStream mInputStream;
        private Socket mSocket;
        /**
         * Each read fills at most 1024 bytes; only the bytes actually read are copied and sent.
         */
        private byte[] recv_buffer = new byte[1024];
        private ServerSocket mServerSocket;
        private volatile boolean isRunning = true;

        public void run() {
            // Closes any server socket left from an earlier run of this object, then waits 1 s
            // before binding.
            closeServerSocket();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.i(TAG, "线程休眠失败" + e);
            }

            Log.d(TAG, "开始接收录音数据(UDP获取)");

            // Retries the bind every 2 s until it succeeds or stopThread clears isRunning.
            while (isRunning) {
                // 初始化 ServerSocket
                try {
                    mServerSocket = new ServerSocket();  // 先不绑定端口
                    // SO_REUSEADDR must be set before bind; it lets the port be bound again while
                    // an earlier connection lingers in TIME_WAIT.
                    mServerSocket.setReuseAddress(true); // 设置 SO_REUSEADDR
                    mServerSocket.bind(new InetSocketAddress(PORT), 50);  // 显式绑定端口
                    Log.d(TAG, "成功绑定端口 " + PORT);
                    break; // 成功则退出循环
                } catch (IOException e) {
                    Log.e(TAG, "创建 ServerSocket 失败，尝试重试...");
                    closeServerSocket(); // 出错时清理
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException ie) {
                        Log.i(TAG, "线程休眠失败" + ie);
                    }
                }
            }

            while (isRunning) {
                try {
                    // accept blocks; stopThread closes the server socket, which makes it throw and
                    // ends the loop because isRunning is false.
                    mSocket = mServerSocket.accept();
                    mInputStream = mSocket.getInputStream();   // 音频数据接收
                    while (isRunning) {
                        int bytesRead = mInputStream.read(recv_buffer);
                        if (bytesRead > 0) {
                            Log.d(TAG, "------音频数据-------");
                            byte[] validData = Arrays.copyOf(recv_buffer, bytesRead);
                            if (mAIUIAgent != null) {
                                AIUIMessage writeMsg = new AIUIMessage(2, 0, 0,
                                        "data_type=audio,sample_rate=16000", validData);
                                mAIUIAgent.sendMessage(writeMsg);
                            }
                        } else if (bytesRead < 0) {
                            closeSocketResources();
                            break;
                        }
                    }
                } catch (SocketException e) {
                    // Only a "Socket closed" error after stopThread counts as a normal exit; other
                    // socket errors close the client, and the loop continues while running.
                    if ("Socket closed".equals(e.getMessage()) && !isRunning) {
                        Log.d(TAG, "ServerSocket 正常关闭，线程退出");
                    } else {
                        Log.e(TAG, "数据接收异常（SocketException）", e);
                        closeSocketResources();
                    }
                } catch (IOException e) {
                    Log.e(TAG, "数据接收异常（IOException）", e);
                    closeSocketResources();
                }
            }
        }

        // 关闭 ServerSocket
        private synchronized void closeServerSocket() {
            if (mServerSocket != null) {
                try {
                    mServerSocket.close();
                    Log.d(TAG, "已关闭旧的 ServerSocket");
                } catch (IOException e) {
                    Log.e(TAG, "关闭 ServerSocket 失败", e);
                } finally {
                    mServerSocket = null;
                }
            }
        }

        // 关闭 Socket 和流
        private void closeSocketResources() {
            try {
                if (mInputStream != null) mInputStream.close();
                if (mSocket != null) mSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "关闭 Socket 资源失败", e);
            } finally {
                mInputStream = null;
                mSocket = null;
            }
        }

        /**
         * Clears the flag first so that every loop exits once unblocked. It then closes the server
         * socket to wake accept, closes the client to wake read, and interrupts to cut short the
         * sleeps.
         */
        public void stopThread() {
            isRunning = false;
            closeServerSocket();
            closeSocketResources();
            this.interrupt();
        }
    }
}
