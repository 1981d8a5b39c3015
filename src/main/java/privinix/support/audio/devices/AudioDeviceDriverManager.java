/*
 * Picks which audio input/output installer pair to use and tracks how many open receivers and
 * outputs each installer has, doing its device work on one dedicated handler thread. init builds
 * the three fixed pairs (default, third, clock) and the registry, then posts the message that
 * starts device monitoring. After commit, device changes and refresh requests become
 * MSG_REFRESH_START messages; on the handler thread these run refreshDrivers, store
 * currentThirdDriver and send the result to the waiting and registered DriverObservers. Callers on
 * other threads get the third driver by posting MSG_REQUEST_RESULT with a DriverObserver and
 * reading the result from it. Receivers and outputs are created on a thread pool with a timeout
 * and counted per installer in deviceCounts; each close lowers the count, exits installers at zero
 * or below, and posts a check that can start one retry refresh.
 */
package privinix.support.audio.devices;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import com.tencent.karaoketv.audiochannel.AudioEnv;
import com.tencent.karaoketv.audiochannel.AudioOutput;
import com.tencent.karaoketv.audiochannel.AudioOutputInstaller;
import com.tencent.karaoketv.audiochannel.AudioParams;
import com.tencent.karaoketv.audiochannel.AudioReceiver;
import com.tencent.karaoketv.audiochannel.AudioReceiverInstaller;
import com.tencent.karaoketv.audiochannel.DeviceInstaller;
import com.tencent.karaoketv.audiochannel.PhoneMicChannel;

import com.lordaren.ktv.log.KtvLog;

import quavolix.common.app.AppInfo;
import quavolix.common.utils.ResourceUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import privinix.support.audio.ReleasableCallable;
import privinix.support.audio.devices.input.AudioRecorderReceiverInstaller;
import privinix.support.audio.devices.input.AudioRouteReceiverInstaller;
import privinix.support.audio.devices.output.AudioClockOutputInstaller;
import privinix.support.audio.devices.output.AudioTrackInstaller;
import privinix.support.audio.phonemic.PhoneMicChannelManager;
import privinix.support.audio.source.AudioConfig;

/**
 * 输入输出设备管理器
 * <p>
 * 功能：
 * 1、负责选择设备，从注册表中找到可用的输入与输出设备对
 * 2、负责设备的连接监听，通过AudioDeviceMonitor来监听设备的连接状态，有变化时刷新驱动
 * 3、负责设备的打开、关闭以及使用计数，没有被使用的设备会退出并卸载
 */
public class AudioDeviceDriverManager implements Handler.Callback, MessageQueue.IdleHandler, AudioDeviceMonitor.DeviceListener {
    /**
     * Created when the class loads; the constructor starts the handler thread, but nothing is
     * monitored or refreshed until init and commit are called.
     */
    private static final AudioDeviceDriverManager instance = new AudioDeviceDriverManager();//创建单例实例对象
    /**
     * 逻辑处理的消息处理器
     */
    private Handler handler;

    /**
     * 逻辑的处理线程，这个线程主要负责处理，允许在非UI线程执行
     */
    private HandlerThread handlerThread;

    /**
     * 申请了延时回应的
     */
    private LinkedList<DriverObserver> pendingObservers = new LinkedList<>();//延迟回应的观察者队列

    /**
     * Changed only by MSG_ADD_OBSERVER and MSG_REMOVE_OBSERVER and read only in MSG_REFRESH_START,
     * so it is touched only on the handler thread and needs no lock.
     */
    private Set<DriverObserver> observers = new HashSet<>(2);//观察者集合

    /**
     * Used when MSG_START_MONITOR registers deviceMonitor.
     */
    private Context context;//上下文对象

    /**
     * Told about each receiver or output that is opened or closed; when null, open and close run
     * with no callbacks.
     */
    private AudioRouteCallback driverListener;

    /**
     * Set to null by MSG_STOP_MONITOR, after which MSG_DUMP_DEVICEINFO does nothing.
     */
    private AudioDeviceMonitor deviceMonitor;//设备监听器

    /**
     * Its flags are cleared and worked out again on every refresh: the first flag means the
     * receiver passed checkInstallerEnable and the second means the output did.
     */
    private FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> defaultDriver;//默认驱动
    /**
     * The first refresh creates it and sets both flags, and later refreshes leave it alone, so it
     * is created once.
     */
    private FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> thirdDriver;//三方驱动
    /**
     * Handled the same way as thirdDriver: created once on the first refresh.
     */
    private FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> clockDriver;//时钟驱动

    /**
     * Set to true and back to false inside a single MSG_REFRESH_START. MSG_REQUEST_RESULT checks
     * it to decide whether to reply at once or queue the observer.
     */
    private AtomicBoolean refreshing = new AtomicBoolean(false);//刷新中

    /**
     * Stays null until init. Entries are keyed by receiver installer, so registering the same
     * receiver again replaces its output. When accessOrder is true, a put of an existing key moves
     * it to the end of the selection order.
     */
    private Map<AudioReceiverInstaller, AudioOutputInstaller> registry = null;//Installer注册表

    /**
     * Written only by MSG_REFRESH_START on the handler thread. It can be null when no registry
     * pair qualifies.
     */
    private FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> currentThirdDriver = null;//当前第三方驱动

    /*存在多个设备公用一个驱动的情况，如果出现了这种情况，那么在关闭设备的时候，需要注意
     驱动是需要同时满足条件才能关闭的。所有公用这个驱动的设备都必须同时关闭。
    */
    private final Map<DeviceInstaller, AtomicInteger> deviceCounts = new LinkedHashMap<>();//设备计数表

    /**
     * volatile because offerTask and requestThirdDriver read it on caller threads while commit may
     * set it on another thread.
     */
    private volatile boolean committed = false;//是否有申请过启动驱动的请求，未申请之前驱动管理器是没有必要被启动的
    /**
     * When false, getReceiverInstaller and getOutputInstaller return null instead of the third
     * pair's installers.
     */
    private boolean enabled = true;//是否允许获取第三方驱动的输入输出设备
    /**
     * Makes MSG_START_MONITOR and MSG_STOP_MONITOR safe to repeat: each acts only when the state
     * actually changes.
     */
    private boolean monitoring = false;//是否已启动监听
    /**
     * MSG_CHECK_EXITED_INSTALLER sets this once with compareAndSet, and nothing in this class
     * clears it, so the retry refresh can run at most once for the manager's whole life.
     */
    private AtomicBoolean retryPending = new AtomicBoolean(false);//是否已触发过重试刷新

    /**
     * The single eager instance, so the handler thread exists before any public method can run.
     */
    public static AudioDeviceDriverManager getInstance() {
        return instance;
    }

    /**
     * The thread has to be started before its looper is read, or getLooper would have no looper to
     * return. The handler sends every message back to this class's handleMessage.
     */
    AudioDeviceDriverManager() {
        handlerThread = new HandlerThread("AudioDeviceDriverManager");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
    }

    /**
     * Must run before registerInstaller, commit or anything that reads the registry or the three
     * fixed pairs, because they are created here. Calling it twice replaces all of them and adds a
     * second monitor.
     */
    public void init(Context context, boolean installerOrderSensitive) {
        // Sets up the shared audio environment with the current application, which may differ from
        // the context parameter.
        AudioEnv.get()
                .init(AppInfo.getCurrentApplication());
        // Stored for later monitor registration on the handler thread, not used right away.
        this.context = context;
        /*创建默认输入输出设备*/
        defaultDriver = FlaggedPair.of(new AudioRecorderReceiverInstaller(),
                new AudioTrackInstaller());
        /*创建第三方输入输出设备*/
        thirdDriver = FlaggedPair.of(new AudioRouteReceiverInstaller(),
                new AudioTrackInstaller());
        /*创建了时钟设备**/
        clockDriver = FlaggedPair.of(new AudioRouteReceiverInstaller(),
                new AudioClockOutputInstaller());
        /*注册表，installerOrderSensitive为true时按访问顺序排列*/
        registry = new LinkedHashMap<>(0, 0.75f, installerOrderSensitive);

        /*监听逻辑设备的连接变化*/
        deviceMonitor = new AudioDeviceMonitor();

        // Routes connection events from the monitor into onDeviceChanged, which turns them into
        // refresh tasks.
        deviceMonitor.addCallback(this);

        // Registration happens on the handler thread, so the monitor's callbacks and this handler
        // share one thread.
        Message.obtain(handler, MSG_START_MONITOR).sendToTarget();//启动监听
    }

    /**
     * 设备Installer们，发生了设备连接变化
     *
     * @param deviceChanged 变化的设备
     * @param action        变化的动作
     */
    @Override
    public void onDeviceChanged(String deviceChanged, String action) {
        // The monitor's device string becomes the action and its action becomes the token, so the
        // refresh log shows the action.
        KtvLog.logDebug(TAG, "onDeviceChanged=" + deviceChanged + ",action=" + action);
        // Before commit the event is dropped and not queued. The refresh that commit starts later
        // covers it.
        offerTask(deviceChanged, action);//执行驱动更新，因为有变化
    }

    /**
     * 提交，之后才允许刷新驱动
     */
    public void commit() {
        // Must be set before offerTask, which ignores everything while committed is false.
        committed = true;//有申请过就是有必要的
        offerTask("COMMIT", "COMMIT");
    }

    /**
     * 提交一次驱动刷新任务，未commit时忽略
     *
     * @param action 来源
     * @param obj    表述
     */
    private void offerTask(String action, Object obj) {
        // Dropped tasks are not remembered; the refresh that commit triggers is the first one to
        // run.
        if (!committed) {
            KtvLog.logDebug(TAG, "offerTask=" + obj + ", isCommited=false");
            return;
        }
        KtvLog.logDebug(TAG, "offerTask=" + obj);
        // Merges bursts of events. Example: three device events arrive before the handler runs, so
        // the first two REFRESH messages are removed and only one refresh runs, logging the last
        // token.
        handler.removeMessages(MSG_REFRESH_START);
        // A queued dump would be stale. The refresh posts its own dump when it finishes.
        handler.removeMessages(MSG_DUMP_DEVICEINFO);
        Message.obtain(handler, MSG_REFRESH_START, obj).sendToTarget();
    }

    /**
     * 注册一个IO设备Installer
     *
     * @param iIn  输入
     * @param iOut 输出
     * @return self
     */
    public AudioDeviceDriverManager registerInstaller(AudioReceiverInstaller iIn, AudioOutputInstaller iOut) {
        // Logs every call, including ones that are ignored.
        KtvLog.logError(TAG, "isCommitted " + committed + "=install " + iOut);
        // Pairs registered after commit are silently ignored, so the set of pairs
        // selectEnabledDriver can choose from is fixed from commit on.
        if (!committed) {
            registry.put(iIn, iOut);
        }
        return this;
    }

    /**
     * 检测是否有第三方通道
     *
     * @return true表示有通道
     */
    public boolean hasUsableThirdInstaller() {
        // Before init the registry is null, and this reports no third installer instead of
        // failing.
        if (registry == null) {
            KtvLog.logError(TAG, "registry is null so...");
            return false;
        }
        Set<Map.Entry<AudioReceiverInstaller, AudioOutputInstaller>> entries = registry.entrySet();
        if (entries == null || entries.isEmpty()) {
            KtvLog.logError(TAG, "entries is invalid...");
            return false;
        }
        boolean hasInstaller = false;
        // Returns true at the first output whose checkInstallerEnable is true. An output that
        // throws counts as not enabled and the loop goes on. Receivers are not checked here,
        // unlike selectEnabledDriver.
        for (Map.Entry<AudioReceiverInstaller, AudioOutputInstaller> entry : entries) {//迭代注册表
            AudioOutputInstaller outputInstaller = entry.getValue();//取输出驱动器
            try {
                hasInstaller = outputInstaller.checkInstallerEnable();
                KtvLog.logError(TAG, "hasUsableThirdInstaller: " + hasInstaller + "  " + outputInstaller);
                if (hasInstaller) break;
            } catch (Throwable e) {
                KtvLog.logError(TAG, "hasUsableThirdInstaller exp: " + e.getMessage());
            }
        }
        return hasInstaller;
    }

    /**
     * 安装手机麦克风通道
     */
    public void installPhoneMicChannels() {
        // Needs init first because it reads the registry directly. An output that already has a
        // channel in PhoneMicChannelManager is skipped, so calling this again adds no second
        // channel for the same installer.
        Set<Map.Entry<AudioReceiverInstaller, AudioOutputInstaller>> entries = registry.entrySet();
        for (Map.Entry<AudioReceiverInstaller, AudioOutputInstaller> entry : entries) {
            AudioOutputInstaller outputInstaller = entry.getValue();
            try {
                KtvLog.logError(TAG, "installPhoneMicChannel: " + outputInstaller + " isSupportPhoneMic: " + outputInstaller.isSupportPhoneMic());
                if (outputInstaller.isSupportPhoneMic() && !hasPhoneMicChannel(outputInstaller)) {
                    // A null channel is skipped and not recorded, so a later call will try to
                    // create it again.
                    PhoneMicChannel phoneMicChannel = outputInstaller.createPhoneMicChannel();
                    KtvLog.logError(TAG, "phoneMicChannel: " + phoneMicChannel);
                    if (phoneMicChannel != null) {
                        PhoneMicChannelManager.getInstance().addPhoneMicChannel(new Pair<AudioOutputInstaller, PhoneMicChannel>(
                                outputInstaller, phoneMicChannel));
                    }
                }
            } catch (Throwable e) {
                KtvLog.logError(TAG, "installPhoneMicChannel exp: " + e.getMessage());
            }
        }
    }

    /**
     * Looks up by output installer in the shared PhoneMicChannelManager instance.
     */
    private boolean hasPhoneMicChannel(AudioOutputInstaller outPutInstaller) {
        return PhoneMicChannelManager.getInstance().hasTargetAudioOutputInstaller(outPutInstaller);
    }

    /**
     * 刷新驱动：选择可用的第三方驱动，并检查默认驱动
     *
     * @return 选中的第三方驱动，可能为null
     */
    private FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> refreshDrivers() {
        // Runs only on the handler thread, from MSG_REFRESH_START.
        FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> result = null;//声明选择驱动
        // Entries from registerDriver last only until the next refresh.
        outputRegistry.clear();//首先清空输出注册表
        try {
            /*选择可用的设备*/
            result = selectEnabledDriver();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            /*检测输入输出设备是否存在*/
            try {
                // Placed in finally so the third, clock and default pairs are checked even when
                // selection throws. Its own exceptions are caught so the refresh still finishes.
                checkDefaultDrivers();//检查兜底驱动
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Waits with a 3000 ms limit.
     */
    public FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> getThirdDriverInstaller(String token) {
        return getThirdDriver(token, 3000);
    }

    /**
     * 获取当前第三方Driver的信息，会等待刷新完成后才返回
     *
     * @return 第三方驱动，可能为null
     **/
    private FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> getThirdDriver(String token, long timeoutMs) {
        FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> result = null;
        result = requestThirdDriver(token, timeoutMs);//核心请求三方逻辑
        KtvLog.logDebug(TAG, "getCurrentThirdDriverInstaller-Result thirdDriver=" + result + ",token=" + token);
        return result;
    }

    /*请求第三方驱动*/
    private FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> requestThirdDriver(String token, long timeoutMs) {
        // Before commit no refresh has run, so null is returned without posting anything.
        if (!committed) {
            /*如果从来没有申请过启动，那么就可以先不着急获取*/
            return null;
        }
        // On the handler thread the MSG_REQUEST_RESULT posted below could not run until this call
        // returned. The field is read directly; this thread is the only one that writes it.
        if (isOnManagerThread()) {//如果是管理器线程，直接返回当前第三方驱动
            return currentThirdDriver;
        }
        // The handler thread calls dispatchUpdate on this observer, either right away or after the
        // current refresh. onDriverResult only logs.
        DriverObserver observer = new DriverObserver(timeoutMs, token) {
            @Override
            public void onDriverResult(DriverResultPair result) {//准备回调结果
                KtvLog.logDebug(TAG, "getCurrentThirdDriverInstaller-onUpdate " + result + ",token=" + token);
            }
        };

        // Each call posts its own observer, so several callers waiting at once each get their own
        // reply.
        Message.obtain(handler, MSG_REQUEST_RESULT, observer).sendToTarget();//请求获取一次结果

        return observer.getDriverResult().getThirdDriverResult();// 阻塞等待结果
    }

    /**
     * 是否在线程中
     *
     * @return ture 在，false 不在
     */
    private boolean isOnManagerThread() {
        // Compares the looper's thread with the caller, which tells handler-thread callers apart
        // from every other thread.
        return handler.getLooper().getThread() == Thread.currentThread();
    }

    /**
     * 选择一个可用的设备对，先找输入输出都可用的，再找输出支持手机麦克风的
     *
     * @return 找到的可用输入和输出设备对，找不到返回null
     */
    private FlaggedPair<AudioReceiverInstaller, AudioOutputInstaller> selectEnabledDriver() {
        // The first pass goes through the registry in its order and needs both halves enabled.
        // Note that an output is created before its receiver is checked, so an output can be
        // created even when its pair is then skipped. Example: with pairs A->X then B->Y, X
        // disabled, Y and B enabled, the result is (B,Y).
        Set<Map.Entry<AudioReceiverInstaller, AudioOutputInstaller>> entries = registry.entrySet();//执行获取注册设备表
        for (Map.Entry<AudioReceiverInstaller, AudioOutputInstaller> entry : entries) {//迭代注册表
            AudioReceiverInstaller receiverInstaller = entry.getKey();
            AudioOutputInstaller outputInstaller = entry.getValue();//取输出驱动器

            KtvLog.logError(TAG, "checkInstallerEnable key = " + entry.getKey() + ", value = " + entry.getValue());

            try {
                if (!outputInstaller.checkInstallerEnable()) {//输出设备是否支持
                    KtvLog.logDebug(TAG, "checkInstallerEnable output = " +
                            outputInstaller + ", checkInstallerEnable = false");
                    continue;
                }
                KtvLog.logError(TAG, "checkInstallerEnable output = " +
                        outputInstaller + ", checkInstallerEnable = true");
                /*确保驱动时是创建好的*/
                outputInstaller.dispatchCreate();

                /*输入设备也必须可用*/
                if (!receiverInstaller.checkInstallerEnable()) {//输入设备是否支持
                    KtvLog.logError(TAG, "checkInstallerEnable input = " +
                            receiverInstaller + ", checkInstallerEnable = false");
                    continue;
                }
                KtvLog.logError(TAG, "checkInstallerEnable input = " +
                        receiverInstaller + ", checkInstallerEnable = true");
                receiverInstaller.dispatchCreate();

            } catch (Throwable ex) {
                ex.printStackTrace();
                continue;
            }
            KtvLog.logError(TAG, "checkInstallerEnable final receiverInstaller = " +
                    receiverInstaller + ", outputInstaller = " + outputInstaller);
            //这个看获取到的输入输出驱动，缺一不可
            FlaggedPair<AudioReceiverInstaller, AudioOutputInstaller> resultPair = FlaggedPair.of(receiverInstaller, outputInstaller);
            resultPair.setFirstFlag(true);//输入设备创建完成
            resultPair.setSecondFlag(true);//输出设备创建完成
            return resultPair;
        }

        // The fallback pass is reached only when no pair had both halves enabled. It takes the
        // first output that supports the phone mic and creates its receiver without checking
        // whether that receiver is enabled. Example: Y enabled with mic support but B disabled
        // means the first pass returns nothing and this pass returns (B,Y).
        for (Map.Entry<AudioReceiverInstaller, AudioOutputInstaller> entry : entries) {//迭代注册表
            AudioReceiverInstaller receiverInstaller = entry.getKey();
            AudioOutputInstaller outputInstaller = entry.getValue();//取输出驱动器

            KtvLog.logError(TAG, "checkIsSupportPhonemic key = " + entry.getKey() + ", value = " + entry.getValue());

            try {
                if (!outputInstaller.isSupportPhoneMic()) {//输出设备是否支持手机麦克风
                    KtvLog.logError(TAG, "checkIsSupportPhonemic output = " +
                            outputInstaller + ", isSupportPhonemic = false");
                    continue;
                }
                KtvLog.logError(TAG, "checkIsSupportPhonemic output = " +
                        outputInstaller + ", checkIsSupportPhonemic = true");
                /*确保驱动时是创建好的*/
                outputInstaller.dispatchCreate();


                // The receiver's checkInstallerEnable is not consulted in this pass.
                receiverInstaller.dispatchCreate();

            } catch (Throwable ex) {
                ex.printStackTrace();
                continue;
            }
            KtvLog.logError(TAG, "checkIsSupportPhonemic final receiverInstaller = " +
                    receiverInstaller + ", outputInstaller = " + outputInstaller);
            FlaggedPair<AudioReceiverInstaller, AudioOutputInstaller> resultPair = FlaggedPair.of(receiverInstaller, outputInstaller);
            resultPair.setFirstFlag(true);//输入设备创建完成
            resultPair.setSecondFlag(true);//输出设备创建完成
            return resultPair;
        }
        // Only reached when neither pass found a usable pair. The refresh then stores null as the
        // third driver.
        return null;//也有可能没有找到
    }

    /**
     * 检测默认Driver，即：没有Installer支持的兜底设备
     */
    private void checkDefaultDrivers() {
        /*确保第三方驱动是创建好的*/
        /*检测三方输入输出*/
        AudioReceiverInstaller thirdReceiverInstaller = thirdDriver.getFirst();
        // The flags mark that dispatchCreate has run, so later refreshes do not create again. If
        // either create throws, the flags stay false and the next refresh tries again.
        AudioOutputInstaller thirdOutputInstaller = thirdDriver.getSecond();
        if (!thirdDriver.isSecondFlag() || !thirdDriver.isFirstFlag()) {
            thirdOutputInstaller.dispatchCreate();
            thirdReceiverInstaller.dispatchCreate();
            thirdDriver.setFirstFlag(true);//输入设备创建完成
            thirdDriver.setSecondFlag(true);//输出设备创建完成
        }

        /*确保时钟设备是创建好的*/
        if (!clockDriver.isSecondFlag() || !clockDriver.isFirstFlag()) {
            //检测
            clockDriver.getSecond().dispatchCreate();
            // Same create-once rule as the third pair.
            clockDriver.getFirst().dispatchCreate();
            //赋值完成
            clockDriver.setFirstFlag(true);//输入设备创建完成
            clockDriver.setSecondFlag(true);//输出设备创建完成
        }

        // Unlike the third and clock pairs, the default pair is checked again on every refresh.
        AudioOutputInstaller defaultOutputInstaller = defaultDriver.getSecond();//取出默认原始输出设备
        //这里会更新第一和第二标志,  首先初始化为false
        defaultDriver.setSecondFlag(false);
        // Clearing both flags first means a default device that has stopped being available loses
        // its flag instead of keeping the old value.
        defaultDriver.setFirstFlag(false);

        // Creation happens only when enabled, and the flag is set before dispatchCreate runs.
        if (defaultOutputInstaller.checkInstallerEnable()) {
            defaultDriver.setSecondFlag(true);
            defaultOutputInstaller.dispatchCreate();
        }

        AudioReceiverInstaller defaultReceiverInstaller = defaultDriver.getFirst();//取出默认原始输入设备
        // This flag is what isDriverActive falls back on when there is no third driver.
        if (defaultReceiverInstaller.checkInstallerEnable()) {
            defaultDriver.setFirstFlag(true);
            defaultReceiverInstaller.dispatchCreate();
        }

        KtvLog.logDebug(TAG, "checkInstallerEnable defaultDriverInstaller" + defaultDriver);
    }

    /**
     * 获取默认的输出通道
     *
     * @return 安全输出通道，不确保其它设备在使用此通道
     */
    public AudioOutputInstaller getDefaultOutputInstaller() {
        // Returns null when the last refresh found the default output disabled, or before any
        // refresh has run.
        return defaultDriver.isSecondFlag() ? defaultDriver.getSecond() : null;
    }

    public FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> getDefaultDriver() {
        // Callers get a FlaggedPair.copyOf result, not the field that refreshes change.
        return FlaggedPair.copyOf(defaultDriver);//返回拷贝对
    }

    @Override//收到消息，按what进行处理
    public boolean handleMessage(Message msg){
        // A null message is reported as not handled. Every other message, including unknown ones,
        // returns true.
        if( msg == null ) {
            return false;
        }
        switch (msg.what) {
            // Repeated start messages do nothing once monitoring is true.
            case MSG_START_MONITOR: {
                if (!monitoring) {
                    /*api 小于29时，先注入AudioPort事件处理*/
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        AudioPortEventHandler.injectHandler();
                    }
                    // The monitor gets this handler, so its events arrive on the manager's thread.
                    deviceMonitor.register(context, handler);//启动监听
                    KtvLog.logDebug(TAG, "MSG_START_MONITOR");
                    monitoring = true;
                }
            }
            break;
            // deviceMonitor is set to null here, so later dumps are skipped.
            case MSG_STOP_MONITOR: {
                if (monitoring) {
                    if (deviceMonitor != null) {
                        deviceMonitor.unregister();
                        deviceMonitor = null;
                    }
                    KtvLog.logDebug(TAG, "MSG_STOP_MONITOR");
                    monitoring = false;
                }
            }
            break;
            // Selection, storing the result and notifying observers all happen in one message, so
            // no other message on this thread can see a half-finished refresh.
            case MSG_REFRESH_START: {/*核心的对设备刷新的方式，是通过这个*/
                refreshing.set(true);
                handler.removeMessages(MSG_DUMP_DEVICEINFO);
                KtvLog.logDebug(TAG, "MSG_REFRESH_START token=" + msg.obj);
                FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> newResult = refreshDrivers();//执行刷新，进行动态匹配设备
                KtvLog.logInfo(TAG, "MSG_REFRESH_END newResult=" + newResult + ",old_Default=" + defaultDriver +
                        ",old_THIRD=" + currentThirdDriver + ",token=" + msg.obj);

                // Replaced even with null, which later makes hasDriver false.
                currentThirdDriver = newResult;//更新第三方设备
                refreshing.set(false);//修改标识
                // One snapshot of the default pair is taken after the refresh and passed to every
                // observer in this round.
                FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> copyRaw = FlaggedPair.copyOf(defaultDriver);//拷贝结果
                DriverObserver poll;
                // Queued one-off requests are answered and removed first; registered observers are
                // then notified and kept.
                while (!pendingObservers.isEmpty()) {
                    poll = pendingObservers.poll();//取出等待中的观察者
                    poll.dispatchUpdate(newResult, copyRaw);//回执结果，唤醒阻塞等待的线程
                }
                for (DriverObserver observer : observers) {
                    observer.dispatchUpdate(newResult, copyRaw);
                }
                // The dump is sent only after observers are notified. A refresh offered before it
                // runs removes it.
                handler.sendEmptyMessage( MSG_DUMP_DEVICEINFO);

            }
            break;
            // Messages whose obj is not a DriverObserver are ignored.
            case MSG_REQUEST_RESULT: {//请求返回结果
                DriverObserver observer = null;
                if (msg.obj instanceof DriverObserver) {
                    observer = (DriverObserver) msg.obj;
                }
                if (observer == null) break;

                KtvLog.logDebug(TAG, "MSG_REQUEST_RESULT requestRefresh=" + refreshing + ",observer=" + observer.getToken());

                // Queued requests are answered by the next MSG_REFRESH_START.
                if (refreshing.get()) {//刷新中时不能立即返回，进入队列等待刷新完成
                    pendingObservers.add(observer);
                    break;
                }
                // Replies with the last refresh result and a snapshot of the default pair; before
                // any refresh that result is null.
                observer.dispatchUpdate(currentThirdDriver, FlaggedPair.copyOf(defaultDriver));//立即执行回执处理
            }
            break;
            case MSG_DUMP_DEVICEINFO: {
                KtvLog.logDebug(TAG, "MSG_DUMP_DEVICEINFO");
                if (deviceMonitor != null) {
                    deviceMonitor.dump();
                }
            }
            break;
            // Observers are kept in a HashSet, so adding an equal observer twice stores it once.
            case MSG_ADD_OBSERVER: {
                KtvLog.logDebug(TAG, "MSG_ADD_OBSERVER");
                if (msg.obj instanceof DriverObserver) {//加入驱动监听者
                    observers.add((DriverObserver) msg.obj);//执行添加
                }
            }
            break;
            case MSG_REMOVE_OBSERVER: {
                KtvLog.logDebug(TAG, "MSG_REMOVE_OBSERVER");
                if (msg.obj instanceof DriverObserver) {//从观察者列表中移除
                    observers.remove(msg.obj);
                }
            }
            break;
            case MSG_CHECK_EXITED_INSTALLER: {
                // Only the first close that reaches here is checked; later ones do nothing here.
                if (retryPending.compareAndSet(false, true)) {//原子操作 -- 只重试一次
                    // On this thread, hasDriver reads currentThirdDriver directly without waiting,
                    // so this check cannot block the handler.
                    if (!isDriverActive("MSG_CHECK_EXITED_INSTALLER")) {//没有可用驱动时重新刷新
                        // Posts a refresh with token RETRY_REFRESH. offerTask's commit check still
                        // applies.
                        offerTask(TAG, "RETRY_REFRESH");
                        // queueIdle returns false, so the state is logged once after the queue
                        // drains and the idle handler removes itself.
                        Looper.myQueue().addIdleHandler(this);//空闲时打印驱动状态
                    }
                }
            }
            break;
        }
        return true;//表示该消息被处理掉
    }

    /**
     * The values 1 to 8 only need to be distinct message codes for handleMessage.
     */
    private static final int MSG_CHECK_EXITED_INSTALLER = 8;//验证退出外接设备的驱动更新

    private static final int MSG_STOP_MONITOR = 2;//断开设备监听
    private static final int MSG_START_MONITOR = 1;//启动设备监听
    private static final int MSG_DUMP_DEVICEINFO = 5;//打印设备状态

    private static final int MSG_REFRESH_START = 3;//刷新逻辑驱动

    private static final int MSG_REQUEST_RESULT = 4;//请求当前驱动结果

    private static final int MSG_ADD_OBSERVER = 6;//添加观察者
    private static final int MSG_REMOVE_OBSERVER = 7;//移除观察者


    /*对没有在使用的设备执行退出并卸载*/
    private void checkExitPlay(){
        // Runs on whichever thread closed the device, holding the deviceCounts lock.
        // getDeviceCount takes the same monitor again, which Java allows for the same thread.
        // Every counted installer at zero or below is exited, and uninstalled if installed, on
        // every call.
        KtvLog.logDebug(TAG, "call checkExitPlay isExitPlay ");
        synchronized (deviceCounts) {
            for (Map.Entry<DeviceInstaller, AtomicInteger> entry : deviceCounts.entrySet()) {
                DeviceInstaller audioReceiverInstaller = entry.getKey();
                KtvLog.logDebug(TAG, "call checkExitPlay audioReceiverInstaller " + audioReceiverInstaller);
                int usingReceiverDevicesCount = getDeviceCount(audioReceiverInstaller);
                if (usingReceiverDevicesCount > 0) continue;//设备仍在使用
                KtvLog.logDebug(TAG, "exit audioReceiverInstaller " + audioReceiverInstaller);
                if(audioReceiverInstaller != null){
                    audioReceiverInstaller.dispatchExitPlay();//执行退出
                    if (audioReceiverInstaller.isInstalled()){
                        audioReceiverInstaller.unInstall();//这个设备可以卸载了
                    }
                }
                // Clamps negative counts back to 0. Example: an output opened once and closed
                // twice reaches -1; it is exited here and stored as 0.
                entry.getValue().set(0);
            }
        }
    }


    /**
     * Two nulls or the same reference count as unchanged; exactly one null counts as changed;
     * otherwise FlaggedPair.equals decides. Example: a refresh result against the previous
     * currentThirdDriver is always a different object, so only equals can show that nothing
     * changed.
     */
    public static boolean isDriverChanged(FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> prev,
                                          FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> cur) {
        if (prev == null && cur == null) return false;
        if (prev == cur) return false;
        if (prev == null || cur == null) return true;
        return !prev.equals(cur);
    }

    //加入一个观察者到列表
    public <T> void addObserver(DriverObserver observer) {
        // Posted, not applied directly, so the observers set is changed only on the handler
        // thread. An observer added during a refresh is included starting with the next one.
        Message.obtain(handler, MSG_ADD_OBSERVER, observer).sendToTarget();
    }

    //从观察者列表中删除一个观察者
    public <T> void removeObserver(DriverObserver observer) {
        Message.obtain(handler, MSG_REMOVE_OBSERVER, observer).sendToTarget();
    }

    //请求刷新
    public void requestRefresh(Object att) {
        // Follows the same rules as device events: ignored before commit, and merged with other
        // queued refreshes.
        offerTask("REFRESH", att);
    }

    private static final String TAG = "AudioDeviceDriverManager";//例行打印

    //减少设备使用计数，计数不存在时新建一个为0的计数
    private void decrementDeviceCount(final DeviceInstaller deviceInstaller){
        // Holds the same lock as checkExitPlay so counts do not change while it iterates.
        synchronized (deviceCounts) {//Reuse the lock
            KtvLog.logDebug(TAG, "decrementDeviceCount DeviceInstaller " + deviceInstaller);
            if (deviceInstaller == null) return;
            AtomicInteger devicesCount = deviceCounts.get(deviceInstaller);
            // A close for an installer with no entry records 0, not -1. That entry then makes
            // checkExitPlay treat the installer as unused.
            if (devicesCount == null) {
                KtvLog.logDebug(TAG, "decrementDeviceCount devicesCount is null so create one");
                devicesCount = new AtomicInteger(0);
                deviceCounts.put(deviceInstaller, devicesCount);
            } else {
                KtvLog.logDebug(TAG, "decrementDeviceCount currentCount " + devicesCount);
                devicesCount.decrementAndGet();
            }
            KtvLog.logDebug(TAG, "decrementDeviceCount and result is " + devicesCount);
        }
    }

    //原子操作 -- 依据驱动实例对象计数
    private void incrementDeviceCount(final DeviceInstaller deviceInstaller) {
        // The first open of an installer creates its entry, which puts it in checkExitPlay's loop
        // from then on.
        synchronized (deviceCounts) {//Reuse the lock
            KtvLog.logDebug(TAG, "incrementDeviceCount DeviceInstaller " + deviceInstaller);
            if (deviceInstaller == null) return;
            AtomicInteger devicesCount = deviceCounts.get(deviceInstaller);
            if (devicesCount == null) {
                KtvLog.logDebug(TAG, "incrementDeviceCount devicesCount is null so create one");
                devicesCount = new AtomicInteger(0);
                deviceCounts.put(deviceInstaller, devicesCount);
            }
            KtvLog.logDebug(TAG, "incrementDeviceCount devicesCount " + devicesCount);
            devicesCount.incrementAndGet();
            KtvLog.logDebug(TAG, "incrementDeviceCount and result is " + devicesCount);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns callbacks off.
     */
    public void setListener(AudioRouteCallback driverListener){
        this.driverListener = driverListener;
    }

    /*获取第三方驱动输出*/
    public synchronized AudioOutputInstaller getOutputInstaller(String token) {
        // Holds the manager's monitor while waiting for the handler, so synchronized open and
        // close calls on other threads wait too. Returns null before commit or when no third
        // driver is selected.
        final FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> driverInstaller = getThirdDriverInstaller(token);
        if (driverInstaller == null) return null;
        return driverInstaller.getSecond();//第二个就是输出
    }

    /**
     * 是否有驱动可用
     *
     * @return 启动状态
     */
    public boolean isDriverActive(String token) {
        // Off the handler thread this waits for a handler reply through getThirdDriverInstaller.
        if (hasDriver(token)) {
            return true;
        } else {
            /*如果第三方驱动不可用，那么就看当前默认驱动中是否有用的*/
            FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> defaultDriver = getDefaultDriver();
            // Only the default receiver flag is checked. A usable default output alone does not
            // make this return true.
            if (defaultDriver == null) return false;
            return defaultDriver.isFirstFlag();//默认驱动的输入设备是否可用
        }
    }

    /**
     * 当前是否存在第三方驱动
     *
     * @return true表示有
     */
    public boolean hasDriver(String token) {
        // Null from any cause counts as no driver: not committed, no pair selected, or no result
        // from the wait.
        return getThirdDriverInstaller(token) != null;
    }

    /**
     * @param oIn          IN端
     * @param audioConfig 输入端的配置信息
     * @return 申请到的输入通道，申请不到返回null
     */
    public synchronized AudioReceiver openReceiver(AudioReceiverInstaller oIn, AudioConfig audioConfig) {
        // Counted only when a receiver is actually returned, because onReceiverOpened ignores
        // null.
        if (oIn == null) return null;
        AudioReceiver createReceiver = createReceiver(oIn, audioConfig);
        onReceiverOpened(createReceiver);//更新设备计数
        return createReceiver;
    }

    public AudioReceiver createReceiver(final AudioReceiverInstaller receiverInstaller, final AudioConfig inputConfig) {
        final AudioParams audioParams = new AudioParams();//创建封装好的音频参数
        audioParams.sampleRate = inputConfig.sampleRate;
        audioParams.channelCount = inputConfig.channels;
        // Fixed for every receiver; only sampleRate and channelCount come from the config.
        audioParams.bitDepth = 2;

        // Installing is done once per installer; close only undoes it when checkExitPlay finds the
        // count at zero.
        if (!receiverInstaller.isInstalled()) {
            receiverInstaller.install();//安装设备
        }
        // Enter-play is sent before creation is tried, even if creation then fails or times out.
        receiverInstaller.dispatchEnterPlay();

        // Creation runs on the pool thread. consumeResult passes its receiver to handleTimeout,
        // which closes it and swallows close errors.
        ReleasableCallable<AudioReceiver> command = new ReleasableCallable<AudioReceiver>() {
            @Override
            protected void consumeResult(AudioReceiver result) {
                handleTimeout(result);
            }

            @Override
            public AudioReceiver compute() {
                return createReceiverTask();
            }

            protected void handleTimeout(AudioReceiver audioReceiver) {
                if (audioReceiver != null) {
                    try {
                        audioReceiver.close();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                KtvLog.logDebug(TAG, "waitForCreateAudioReceiver handleTimeout ");
            }

            public AudioReceiver createReceiverTask() {
                AudioReceiver receiver = null;
                try {
                    KtvLog.logDebug(TAG, " waitForCreateAudioReceiver doTask on Thread[" + Thread.currentThread().getName() + "]");
                    // Exceptions are caught here so the future returns null instead of failing;
                    // createReceiverOnce also returns null on failure.
                    receiver = createReceiverOnce(receiverInstaller, inputConfig, audioParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return receiver;
            }
        };

        // Waits up to DEFAULT_TIMEOUT (3000 ms). Timeout, interruption or a task error calls
        // release on the command and returns null to the caller.
        Future<AudioReceiver> future = getExecutor().submit(command);
        try {
            KtvLog.logDebug(TAG, " waitForCreateAudioReceiver waiting");
            return future.get(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            command.release();
            e.printStackTrace();
            return null;
        } finally {
            KtvLog.logDebug(TAG, " waitForCreateAudioReceiver finally");
        }
    }

    /**
     * Creation and prepare are one unit: if either throws, any receiver already built is closed
     * quietly and null is returned.
     */
    private static AudioReceiver createReceiverOnce(AudioReceiverInstaller receiverInstaller,
                                                    AudioConfig inputConfig,
                                                    AudioParams audioParams) {
        AudioReceiver receiver = null;
        try {
            receiver = receiverInstaller.createAudioReceiver(audioParams, inputConfig.timeline);
            receiver.prepare();
            KtvLog.logDebug(TAG, "receiver prepare success " + receiver);
        } catch (Throwable t) {
            String stackTraceString = Log.getStackTraceString(t);
            KtvLog.logDebug(TAG, "receiver prepare fail " + receiver + " cause=" + t.getMessage() + "\n" + stackTraceString);
            if (receiver != null) {
                ResourceUtils.closeQuietly(receiver);
            }
            return null;
        }

        // Treats the connected types as a bit mask and tries bits 1, 2 and 4 in that order,
        // opening only the first one present. Example: 6 (binary 110) skips 1 and opens 2. An open
        // failure is logged and the receiver is returned unopened; if no bit matches, it is
        // returned prepared but not opened.
        int connectedDeviceTypes = receiver.getConnectedDeviceTypes();
        int[] openTypes = new int[3];
        openTypes[0] = 1;
        openTypes[1] = 2;
        openTypes[2] = 4;

        int len = openTypes.length;
        int deviceType = 0;
        for (int i = 0; i < len; i++) {//按顺序尝试已连接的设备类型
            deviceType = openTypes[i];
            if ((connectedDeviceTypes & deviceType) == 0) continue;
            try {
                KtvLog.logDebug(TAG, "connect Type = " + deviceType);
                receiver.open(deviceType);//打开设备
            } catch (IOException e) {
                KtvLog.logDebug(TAG, "receiver open fail " + receiver);
                KtvLog.logDebugWithCause(TAG, e.getMessage(), e);
            }
            /* 只尝试打开第一个已连接的设备类型 */
            break;
        }
        return receiver;
    }

    /**
     * @return 第三方输入设备
     */
    public AudioReceiver openThirdReceiver(AudioConfig config) {
        // Always uses the third pair's receiver installer, whatever the last refresh selected. A
        // null result is not counted.
        AudioReceiver audioReceiver = createReceiver(thirdDriver.getFirst(), config);
        onReceiverOpened(audioReceiver);//输入设备打开
        return audioReceiver;
    }

    /**
     * 打开一个输出设备
     *
     * @param oInstaller 输出设备安装器
     * @param audioParams 输出端的param信息
     * @return 输出端的口子
     */
    public final synchronized AudioOutput openOutput(AudioOutputInstaller oInstaller, AudioParams audioParams) {
        // A null installer returns null without installing or creating anything.
        if (oInstaller == null) return null;

        // Logs how long the blocking creation took, including any time spent waiting for the
        // timeout.
        long sstime = SystemClock.uptimeMillis();
        AudioOutput audioOutput = createOutput(oInstaller, audioParams);
        KtvLog.logInfo(TAG, "buildAudioOutputInternal COST " + (SystemClock.uptimeMillis() - sstime));
        onOutputOpened(audioOutput);
        return audioOutput;
    }


    /**
     * Follows the same pattern as createReceiver: install once, dispatch enter-play, create on the
     * pool with a time limit.
     */
    private AudioOutput createOutput(final AudioOutputInstaller outputInstaller, final AudioParams audioParams) {
        if (!outputInstaller.isInstalled()) {
            outputInstaller.install();//安装驱动器
        }
        outputInstaller.dispatchEnterPlay();//分发播放事件

        ReleasableCallable<AudioOutput> command = new ReleasableCallable<AudioOutput>() {
            @Override
            protected void consumeResult(AudioOutput result) {
                handleTimeout(result);
            }

            @Override
            public AudioOutput compute() {
                return createOutputTask();
            }

            // stop and release are tried separately, so a failing stop does not prevent release;
            // both errors are ignored.
            protected void handleTimeout(AudioOutput result) {
                if (result != null) {
                    try {
                        result.stop();
                    } catch (Throwable e) {
                    }
                    try {
                        result.release();
                    } catch (Throwable e) {
                    }
                }
                KtvLog.logDebug(TAG, "waitForCreateAudioOutput handleTimeout ");
            }

            public AudioOutput createOutputTask() {
                AudioOutput output = null;
                try {
                    KtvLog.logDebug(TAG, " waitForCreateAudioOutput doTask on Thread[" + Thread.currentThread().getName() + "]");
                    output = outputInstaller.createAudioOutput(audioParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return output;
            }
        };
        // Outputs get the longer DEFAULT_BLTIMEOUT (5000 ms). On any failure the command is
        // released and null is returned.
        Future<AudioOutput> future = getExecutor().submit(command);
        try {
            KtvLog.logDebug(TAG, " waitForCreateAudioOutput waiting");
            return future.get(DEFAULT_BLTIMEOUT, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            command.release();
            e.printStackTrace();
            return null;
        } finally {
            KtvLog.logDebug(TAG, " waitForCreateAudioOutput finally");
        }
    }

    private static final long DEFAULT_BLTIMEOUT = 5000;
    private static final long DEFAULT_TIMEOUT = 3000;

    /**
     * Created on first use by getExecutor and never shut down in this class.
     */
    private ThreadPoolExecutor executor = null;

    /**
     * synchronized so two threads asking at the same time cannot create two pools.
     */
    public synchronized ExecutorService getExecutor() {
        if (executor == null)
            executor = createExecutor();
        return executor;
    }

    private static ThreadPoolExecutor createExecutor() {
        // Either 0 or 1; only used in the thread name.
        int rand = (int) (Math.random() * 2);
        // A SynchronousQueue hands each task straight to a thread, so a submit with no idle thread
        // starts a new one, up to 1024 threads. Core-thread timeout lets even the 2 core threads
        // end after 1000 ms idle.
        ThreadPoolExecutor executor =
                new ThreadPoolExecutor(2, 1024, 1000, TimeUnit.MILLISECONDS,
                        new SynchronousQueue<Runnable>(),
                        new NamedThreadFactory("AudioChannel-Builder$" + rand)
                        , new ThreadPoolExecutor.DiscardOldestPolicy());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * The count is lowered before closing, so notifyRefresh's checkExitPlay already sees the lower
     * value.
     */
    public final synchronized void closeReceiver(AudioReceiver receiver) {
        if (receiver == null) return;
        onReceiverClosed(receiver);//更新输入计数
        releaseReceiver(receiver);
        KtvLog.logDebug(TAG, "closeAudioReceiver " + receiver + " finish");
        notifyRefresh();
    }

    /**
     * A null output is allowed: closing and counting skip it, but notifyRefresh still runs.
     */
    public final synchronized void closeOutput(AudioOutput output) {
        KtvLog.logDebug(TAG, "closeAudioOutput " + output);
        onOutputClosed(output);//更新输出计数
        releaseOutput(output);
        KtvLog.logDebug(TAG, "closeAudioOutput " + output + " finish");
        notifyRefresh();
    }

    private void releaseReceiver(AudioReceiver receiver) {
        if (receiver == null) return;
        // Close errors are suppressed here.
        ResourceUtils.closeQuietly(receiver);
    }

    private void releaseOutput(AudioOutput output) {
        if (output == null) return;
        // Stop and release are in separate try blocks so release still runs when stop throws.
        try {
            output.stop();//停止播放
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            output.release();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Null installers and installers with no entry both count as 0, which checkExitPlay reads as
     * unused.
     */
    private int getDeviceCount(DeviceInstaller deviceInstaller) {
        synchronized (deviceCounts) {
            if (deviceInstaller == null) {
                KtvLog.logDebug(TAG, "getDeviceCount return 0");
                return 0;
            }
            AtomicInteger devicesCount = deviceCounts.get(deviceInstaller);
            if (devicesCount == null) {
                KtvLog.logDebug(TAG, "getDeviceCount devicesCount is null so return 0");
                return 0;
            }
            final int totalCount = devicesCount.get();
            KtvLog.logDebug(TAG, "getDeviceCount and result is " + totalCount);
            return totalCount;
        }
    }


    /**
     * 获取输出设备
     *
     * @param audioOutput 输出
     * @return 设备
     */
    private DeviceInstaller getOutputDevice(AudioOutput audioOutput) {
        // The counts are keyed by the installer each output reports, not by the installer passed
        // to openOutput.
        if (audioOutput == null) return null;
        return audioOutput.getInstaller();
    }

    /**
     * 获取输入设备
     *
     * @param receiver 输入设备
     * @return 设备
     */
    private DeviceInstaller getReceiverDevice(AudioReceiver receiver) {
        if (receiver == null) return null;
        return receiver.getInstaller();
    }

    /**
     * checkExitPlay runs right away on the caller's thread; the active-driver check is posted to
     * the handler thread.
     */
    private void notifyRefresh() {
        checkExitPlay();//退出没有使用的设备，然后检查是否需要刷新
        Message.obtain(handler, MSG_CHECK_EXITED_INSTALLER).sendToTarget();
    }

    /**
     * 输入设备打开后更新计数并回调
     *
     * @param audioReceiver 打开的输入
     */
    public void onReceiverOpened(AudioReceiver audioReceiver) {
        // Public, so receivers created outside openReceiver can also be counted; each call adds
        // one to the count.
        if (audioReceiver == null) return;
        incrementDeviceCount(getReceiverDevice(audioReceiver));//更新设备计数
        if (driverListener != null) {
            driverListener.onReceiverChanged(this, audioReceiver, true);
        }
    }

    /**
     * 不能单纯用一个Installer标记一个Driver，因为存在一个Installer由多个实例的情况
     *
     * @param audioOutput 输出
     */
    private void onOutputOpened(AudioOutput audioOutput) {
        // An output that reports a null installer is not counted, but the listener is still told
        // it opened.
        if (audioOutput == null) return;
        incrementDeviceCount(getOutputDevice(audioOutput));//执行更新设备计数数据
        if (driverListener != null) {
            driverListener.onOutputChanged(this, audioOutput, true);
        }
    }

    /**
     * When the installer is null, nothing is decremented and the listener is not told, unlike
     * opening.
     */
    public void onOutputClosed(AudioOutput audioOutput) {
        if (audioOutput == null) return;

        final DeviceInstaller outputDevice = getOutputDevice(audioOutput);
        KtvLog.logDebug(TAG, "CloseAudioOutput=" + audioOutput + ",installer=" + outputDevice);
        if (outputDevice == null) return;//没有具体的设备实例跟他们绑定，不执行后边的动作
        decrementDeviceCount(outputDevice);

        KtvLog.logDebug(TAG, "call closeAudioOutput isExitPlay   usingOutputDevicesCount.get() " + getDeviceCount(outputDevice));

        if (driverListener != null) {
            driverListener.onOutputChanged(this, audioOutput, false);
        }
    }

    public void onReceiverClosed(AudioReceiver audioReceiver) {
        if (audioReceiver == null) return;
        // Uses the receiver's own installer as the key, the same one onReceiverOpened used.
        final DeviceInstaller outputDevice = getReceiverDevice(audioReceiver);
        KtvLog.logDebug(TAG, "closeAudioReceiver=" + audioReceiver + ",installer=" + outputDevice);
        if (outputDevice == null) return;
        decrementDeviceCount(outputDevice);

        KtvLog.logDebug(TAG, "call closeAudioReceiver isExitPlay   usingReceiverDevicesCount.get() " + getDeviceCount(outputDevice));

        if (driverListener != null) {
            driverListener.onReceiverChanged(this, audioReceiver, false);
        }
    }

    /**
     * Same as a close without a device: exits unused installers and posts the one-time check.
     */
    public void refresh() {
        notifyRefresh();
    }

    /*获取第三方驱动的输入设备*/
    public AudioReceiverInstaller getReceiverInstaller() {
        // Returns null until init has run, because the field is null until then.
        if (enabled) {
            return thirdDriver.getFirst();
        }
        return null;
    }

    public AudioOutputInstaller getOutputInstaller() {
        if (enabled) {
            return thirdDriver.getSecond();
        }
        return null;
    }

    /**
     * 检测输入是否属于thirdDriver类型
     *
     * @return true or false
     */
    public boolean isThirdReceiver(AudioReceiverInstaller audioInstaller) {
        // thirdDriver is set in init, so this must not be called before init runs.
        return thirdDriver.getFirst().equals(audioInstaller);
    }

    /**
     * 检测是否已获得录音权限
     *
     * @return true：表示已经有申请到录音权限
     */
    public boolean hasRecordPermission() {
        // Checks against the current application, not the stored context.
        return ContextCompat.checkSelfPermission(AppInfo.getCurrentApplication(),
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 线程空闲时的处理，如果队列的消息处理完了，则会触发执行queueIdle 只会触发一次
     */
    @Override
    public boolean queueIdle() {
        // Returning false removes this idle handler after its single log line.
        KtvLog.logDebug(TAG, "RETRY_REFRESH: THIRD = " + currentThirdDriver + ", DEFAULT=" + defaultDriver);
        return false;
    }

    //判断class name
    private boolean isInstallerOfClass(AudioOutputInstaller outputInstaller, String className) {
        // Compares exact class names, so a subclass of the named class does not match.
        if (outputInstaller == null) return false;

        return TextUtils.equals(outputInstaller.getClass().getName(), className);
    }

    /**
     * Looks up the output installer in the same map receivers use; no entry counts as 0.
     */
    public int getOutputUsageCount(AudioOutputInstaller outputInstaller) {
        if (outputInstaller == null) return 0;
        synchronized (deviceCounts) {
            AtomicInteger usageCount = deviceCounts.get(outputInstaller);
            if (usageCount == null) return 0;
            return usageCount.get();
        }
    }

    public boolean isBajinOutputInstalled() {
        // Passes requirePlaying as false, so it only asks whether the third output belongs to this
        // class.
        String CLASSNAME_BAJIN_OUTPUTINSTALLER = "com.tencent.audiochannel.bajin.BajinOutputInstaller";
        return isDeviceInstallerAvailable(CLASSNAME_BAJIN_OUTPUTINSTALLER, "KtvEditPlayer", false);
    }

    /**
     * Any exception, including from the wait for the third driver, is reported as false.
     */
    public boolean isDeviceInstallerAvailable(String className, String token, boolean requirePlaying) {
        try {
            // Goes through getInstance, which is this same object, so this blocks the way
            // getOutputInstaller(token) does.
            AudioOutputInstaller audioOutputInstaller = AudioDeviceDriverManager.getInstance().getOutputInstaller(token);

            boolean isTargetDeviceInstaller = isInstallerOfClass(audioOutputInstaller, className);
            if (!isTargetDeviceInstaller) {
                KtvLog.logDebug(TAG, "findDeviceInstallerInstance isAudioOutputInstaller=false: " + className);
                return false;
            }

            // When requirePlaying is true the installer must also have a usage count of at least
            // 1.
            boolean available = !requirePlaying || getOutputUsageCount(audioOutputInstaller) > 0;
            KtvLog.logDebug(TAG, "findDeviceInstallerInstance = " + available + " installer=" + audioOutputInstaller + ", className= " + className);
            return available;
        } catch (Exception e) {
            KtvLog.logDebug(TAG, "findDeviceInstallerInstance: " + className + ", error: " + e);
            return false;
        }
    }

    //获取时钟驱动器
    public AudioOutputInstaller getClockOutputInstaller() {
        // Returns null before init.
        return clockDriver.getSecond();
    }


    /**
     * A concurrent map because registerDriver can run on any thread while refreshDrivers clears it
     * on the handler thread. ConcurrentHashMap does not accept null keys or values.
     */
    private Map<AudioReceiverInstaller, AudioOutputInstaller> outputRegistry = new ConcurrentHashMap<>();

    //执行注册
    public void registerDriver(FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> driver) {
        // The default and clock pairs are never recorded; they are matched by reference, so a copy
        // of them would still be recorded.
        if (driver == null) return;

        if (driver == defaultDriver
                || driver == clockDriver) return;//直接过滤

        outputRegistry.put(driver.getFirst(), driver.getSecond());
    }

    public boolean isDriverRegistered(FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> driver) {
        // Matching either half is enough. Example: a registered pair (A,X) makes both (A,Y) and
        // (B,X) count as registered.
        return outputRegistry.containsKey(driver.getFirst())
                || outputRegistry.containsValue(driver.getSecond());
    }
}
