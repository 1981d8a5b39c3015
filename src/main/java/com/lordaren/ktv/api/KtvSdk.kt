/*
 * Sets up the karaoke SDK once per process, then exposes config, device-id and route accessors.
 * init uses an atomic flag as a guard, then runs initInternal on the calling thread for config,
 * logging, routing, toast, player and login setup. It then hands reporting, permissions, network
 * callbacks, crash reporting and emulator checks to bgInit, which runs on a single-thread executor
 * or inline depending on LogDefaults.ASYNC_INIT. Timing traces collect step messages in both
 * phases, and reportSdkInit posts delayed startup reports. Device-id events from the beacon
 * reporter pass through mQimeiUpdateListener to internal caches and then to the host listener.
 */
package com.lordaren.ktv.api

import android.app.Application
import com.lordaren.ktv.common.util.LoginFlags
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import com.tencent.news.qnrouter.DynamicModuleHandler
import com.tencent.news.qnrouter.RouterHolder
import com.tencent.news.qnrouter.component.request.ComponentRequest
import com.tencent.news.qnrouter.service.IModuleLoadCallback
import com.tencent.news.qnrouter.service.IServicePageFaultListener
import com.tencent.news.qnrouter.service.Services
import com.lordaren.ktv.LogDefaults
import com.lordaren.ktv.audio.model.SongInfoModel
import com.lordaren.ktv.common.device.DeviceInfoInitializer
import com.lordaren.ktv.common.os.info.NetworkMonitor
import com.lordaren.ktv.common.util.AppConfig
import com.lordaren.ktv.common.util.DefaultSongSettingProvider
import com.lordaren.ktv.common.util.DeviceIdListener
import com.lordaren.ktv.common.util.EmulatorDetector
import com.lordaren.ktv.common.util.FeatureFlags
import com.lordaren.ktv.common.util.GlobalConfig
import com.lordaren.ktv.common.util.KServiceManager
import com.lordaren.ktv.config2.SdkConfig
import com.lordaren.ktv.crash.report.IKFireEye
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.log.LogRouter
import com.lordaren.ktv.permission.PermissionService
import com.lordaren.ktv.player.PlayerManager
import com.lordaren.ktv.plugin.module.user.IKUser
import com.lordaren.ktv.reporter.ReporterHolder
import com.lordaren.ktv.reporter.ReporterTag
import com.lordaren.ktv.reporter.KgReporter
import com.lordaren.ktv.reporter.beacon.BeaconReporter
import com.lordaren.ktv.reporter.beacon.KgBeaconReport
import com.lordaren.ktv.reporter.superset.KgReportManager
import com.lordaren.ktv.reporter.superset.ReportDataProvider
import com.lordaren.ktv.route.api.RoutePath
import com.lordaren.ktv.route.api.SdkRouteInterceptor
import com.lordaren.ktv.storage.KvStorage
import com.lordaren.ktv.wesing.login.WeSingTokenProvider
import com.lordaren.ktv.widget.KGToast
import com.lordaren.ktv.widget.ToastAnimator
import com.lordaren.qqmusic.ktv.report_trace.ReportConfig
import com.lordaren.qqmusic.ktv.report_trace.ReportManager
import com.lordaren.qqmusic.ktv.report_trace.ReporterFactory
import com.lordaren.qqmusic.ktv.report_trace.TraceReporter
import quavolix.common.utils.Logger2
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import privinix.support.player.KtvPlayerConfig
import privinix.support.trace.TimeTracer
import privinix.support.trace.Trace

/**
 * KTV SDK 入口类
 */
object KtvSdk {

    const val TAG = "KtvSdk"


    /**
     * compareAndSet in init flips this to true once, so only the first caller runs initialization;
     * nothing resets it.
     */
    private val mInitialized = AtomicBoolean(false)
    /**
     * Holds the executor only while background init is pending; bgInit sets it back to null as its
     * last step.
     */
    private var mInitService: ExecutorService? = null
    /**
     * Host callback that mQimeiUpdateListener forwards device-id events to; when it is null,
     * events are handled only internally.
     */
    private var mDeviceIdUpdateListener: DeviceIdUpdateListener? = null
    /**
     * Assigned in initInternal before checkKtvInitParams runs, because the demo package-name check
     * reads it.
     */
    private var application: Application? = null
    /**
     * Step timers for the synchronous and background phases; they are dumped only on the demo
     * channel and cleared when init returns.
     */
    private var trace: Trace? = null
    private var bgTrace: Trace? = null

    /**
     * Registered with BeaconReporter in initReport. Each new device id refreshes player caches,
     * re-requests user info and then notifies the host, all on a newly created single-thread
     * executor rather than the calling thread.
     */
    private val mQimeiUpdateListener = object : DeviceIdListener {
        override fun onDeviceIdUpdate(deviceId: String) {
            Executors.newSingleThreadExecutor().execute {
                KtvLog.logDebug(TAG, "on qimei36 updated: $deviceId")
                KtvPlayerConfig.getInstance().cacheStrategy?.updateCaches()
                KServiceManager.getService(IKUser::class.java)?.requestUserInfo(null)
                // 通知外部Qimei更新
                mDeviceIdUpdateListener?.onDeviceIdUpdate(deviceId)
            }
        }

        // Failures skip the internal refresh and go straight to the host listener on the calling
        // thread.
        override fun onDeviceIdFailed(errorCode: Int, errorMsg: String) {
            mDeviceIdUpdateListener?.onDeviceIdFailed(errorCode, errorMsg)
        }
    }

    /**
     * 是否已初始化（通过 [init]）。
     */
    fun isInited() = mInitialized.get()

    /**
     * 初始化 SDK，重复调用会被忽略。
     * 调用后 [isInited] 会立即变为 true，部分初始化可能在 SDK 内部线程中异步完成。
     *
     * @param application 全局 Application
     * @param ktvInitParams 初始化参数
     */
    fun init(application: Application, ktvInitParams: KtvInitParams) {
        // The check and the flag update happen as one atomic step, so two concurrent callers
        // cannot both run initInternal. The flag is true before any work starts, which matches the
        // documented immediate isInited result.
        if (mInitialized.compareAndSet(false, true)) {
            // elapsedRealtime is monotonic, so the cost is not skewed by wall-clock changes. For
            // example, t1 = 1000 and t2 = 1240 logs 240 ms. With async init, this figure covers
            // only the synchronous phase.
            val t1 = SystemClock.elapsedRealtime()
            Log.i(TAG, "init start")
            initInternal(application, ktvInitParams)
            val t2 = SystemClock.elapsedRealtime()
            KtvLog.logInfo(TAG, "sdk init cost ${t2 - t1} ms")
            // reportSdkInit builds Handler() without a Looper argument, so init must be called
            // from a thread that has a Looper, such as the main thread.
            reportSdkInit(ktvInitParams, t1, t2)

            // isDemoChannel returns false, so the trace dumps are not logged here.
            if (isDemoChannel()) {
                KtvLog.logInfo(TAG, trace?.dump() ?: "")
                KtvLog.logInfo(TAG, bgTrace?.dump() ?: "")

            }
            // Clearing both fields releases the trace objects once init finishes. bgInit keeps its
            // own local reference, so its later messages are still recorded.
            trace = null
            bgTrace = null
            return
        } else {
            KtvLog.logError(TAG, "KtvSdk has initialized, ignore")
        }
    }

    private fun initInternal(application: Application, ktvInitParams: KtvInitParams) {
        trace = TimeTracer.start(TAG, "init")
        this.application = application
        // SdkConfig and KvStorage come first because every later step reads SdkConfig.get() or
        // SdkConfig.getApplication(), including the debuggable check inside checkKtvInitParams.
        SdkConfig.init(application)
        KvStorage.initialize(application)
        trace?.addMessage("KGConfigManager.init end")
        // Host info and the SDK info provider are stored before the parameters are validated.
        SdkConfig.get().setAppInfo(ktvInitParams.hostInfo).setSdkInfoProvider(KtvSdkInfoProvider())
        trace?.addMessage("hostInfo")
        SdkConfig.get().setBuildInfo("127_2025_12_26 18:51:35")

        // Rejected fields surface as IllegalArgumentException thrown out of init. The remaining
        // setup runs only after every check passes.
        if (!checkKtvInitParams(ktvInitParams)) {
            KtvLog.logDebug(TAG, "init sdk fail, params illegal")
            return
        }


        // Installing the logger early means every later KtvLog call reaches the host logger.
        initLogger(ktvInitParams.logger)
        KtvProxyCenter.imageLoader = ktvInitParams.imageLoader
        trace?.addMessage("logger")
        initRouter()
        trace?.addMessage("router")

        initToast(application)
        initAudio(application)
        initPlayerConfig()
        trace?.addMessage("audioChannel")

        DeviceInfoInitializer.initializeInBackground()
        trace?.addMessage("deviceInfo")

        // Wraps the host's appRequestProvider, which checkKtvInitParams has already confirmed is
        // non-null.
        PlayerManager.setGotoPlayPageProvider(KGGoToPlayPageProvider(ktvInitParams.appRequestProvider))
        trace?.addMessage("KGGoToPlayPageProvider")
        // Must run before bgInit, whose NetworkMonitor.refresh and KtvNetworkObserver.init build
        // on this monitor.
        NetworkMonitor.init(SdkConfig.getApplication())
        trace?.addMessage("network")

        KtvLoginObserver.init()
        trace?.addMessage("login.init")

        // 异步初始化资源/权限/网络等，避免阻塞主线程
        if (LogDefaults.ASYNC_INIT) {
            // Runs bgInit on one new thread so init returns without waiting; isInited is already
            // true while this work is pending.
            mInitService = Executors.newSingleThreadExecutor()
            mInitService?.execute { bgInit(application, ktvInitParams) }
        } else {
            // On the inline path, init returns only after the background steps finish, and the
            // logged cost includes them.
            bgInit(application, ktvInitParams)
        }
    }

    private fun bgInit(
        application: Application, ktvInitParams: KtvInitParams
    ) {
        // Kept in a local variable so messages keep recording even after init has nulled the
        // field.
        val bgTrace = TimeTracer.start(TAG, "backgroundInit")
        this.bgTrace = bgTrace
        bgTrace.addMessage("enter")
        LogRouter.init(application)
        bgTrace.addMessage("MLog")

        // sdk report
        initReport(application, ktvInitParams)
        bgTrace.addMessage("report")
        // 权限 / 播放权限 Provider 绑定
        PermissionService.getInstance().setProvider(application, ktvInitParams.permissionProvider)
        bgTrace.addMessage("permission")
        // Wraps the host's request provider and host info, both validated by checkKtvInitParams.
        PlayerManager.setPlayPermissionProvider(KGPlayPermissionProvider(ktvInitParams.appRequestProvider,ktvInitParams.hostInfo))
        bgTrace.addMessage("playPermission")
        // Refreshes network state using the monitor initialized in the synchronous phase.
        NetworkMonitor.refresh(false, false)
        bgTrace.addMessage("isAvailable")

        // 网络变化回调
        KtvNetworkObserver.init()
        bgTrace.addMessage("network.init")
        // FireEye 初始化
        initFireEye(application)
        bgTrace.addMessage("fireEye")
        KtvLog.logInfo(TAG, SdkConfig.get().toDebugString())
        bgTrace.addMessage("runtimeInfo")
        detectEmulator(application)
        bgTrace.addMessage("detectEmulator")
        if (SdkConfig.get().isWeSingMode) {
            WeSingTokenProvider.setProxy(DefaultWeSingTokenProvider())
        }

        // Dropping the reference marks background init as done; on the inline path, the field was
        // never set.
        mInitService = null
    }

    private fun initFireEye(application: Application) {
        // Does nothing when the feature flag is off. Otherwise, it calls init only if an IKFireEye
        // service is registered.
        if (!FeatureFlags.ENABLE_FIRE_EYE) {
            return
        }
        (KServiceManager.getService(IKFireEye::class.java))?.init(application)
    }

    // 模拟器检测并弹窗提示
    private fun detectEmulator(application: Application) {
        if (EmulatorDetector.isEmulator(application)) {
            // On an emulator, the message appears only in a non-production environment or a
            // debuggable build; a production, non-debuggable build gets neither the log nor the
            // toast.
            if (!SdkConfig.get().isProductEnv || SdkConfig.get().isDebuggable()) {
                val msg = "This SDK does not support running on the simulator! 此sdk不支持在模拟器运行！";
                KtvLog.logError(TAG, "detectEmulator $msg")
                // Posted to the main looper because this can run on the executor thread, and
                // toasts need the UI thread.
                Handler(Looper.getMainLooper()).post {
                    KGToast.show(msg)
                }
            }
        }
    }

    private fun initLogger(logger: IKLog?) {
        KtvLog.setLogger(logger)
        // Routes Logger2 output through KtvLog to the host logger, turning a null tag into an
        // empty string.
        Logger2.setPrinter { tag, msg ->
            KtvLog.logInfo(tag ?: "", msg)
        }
    }

    private fun initAudio(application: Application) {
        // Audio setup consists only of installing the default song-setting provider.
        initOfflinePlayOption()
    }

    private fun initOfflinePlayOption() {
        // A static field, so the provider applies to every SongInfoModel in the process.
        SongInfoModel.sSongSettingProvider = DefaultSongSettingProvider()
    }

    private fun initPlayerConfig() {
        // Uses the Application that SdkConfig.init stored at the start of initInternal.
        KtvPlayerConfig.init(SdkConfig.getApplication())
    }

    private fun isValidChannelId(appId: String): Boolean {
        // Accepts the single literal id or any entry of LogDefaults.APP_ID_LIST. Any other id
        // makes checkKtvInitParams throw outside the demo channel.
        if (appId == "100119" || LogDefaults.APP_ID_LIST.contains(appId)) {
            return true
        }
        return false
    }

    /**
     * 检查参数
     *
     * @param ktvInitParams 初始化参数
     */
    private fun checkKtvInitParams(ktvInitParams: KtvInitParams): Boolean {
        // Returns true or throws IllegalArgumentException; each failing check throws, and hostInfo
        // itself is required.
        val hostInfo = ktvInitParams.hostInfo ?: throw IllegalArgumentException("hostInfo is null")
        // The literal string "null" is rejected the same way as an empty string; imei and
        // channelId get the same treatment below.
        if (TextUtils.isEmpty(hostInfo.appId) || "null" == hostInfo.appId) {
            throw IllegalArgumentException("appid isNullOrEmpty")
        }
        if (!isDemoChannel() && !isValidChannelId(hostInfo.appId)) {
            throw IllegalArgumentException("invalid appId: " + hostInfo.appId + ", use wrong sdk?")
        }
        if (TextUtils.isEmpty(hostInfo.imei) || "null" == hostInfo.imei) {
            throw IllegalArgumentException("imei is invalid")
        }
        // 非强制扫码登录，且隐藏账号登录或非本地/外部渠道时，appKey 必须为空
        if ((!LoginFlags.IS_FORCE_QRCODE_LOGIN && LoginFlags.IS_HIDDEN_ACCOUNT_LOGIN) || !(LoginFlags.IS_FORCE_QRCODE_LOGIN || AppConfig.ChannelUtils.isLocalChannel() || AppConfig.ChannelUtils.isExternalChannel() || LoginFlags.IS_HIDDEN_ACCOUNT_LOGIN)) {
            // The condition above holds only when forced QR login is off and either hidden account
            // login is on, or it is off and the channel is neither local nor external. For
            // example, forced off, hidden off and a local channel gives false, so an appKey is
            // allowed; forced QR on always allows one.
            if (!TextUtils.isEmpty(hostInfo.appKey)) {
                throw IllegalArgumentException("appKey必须为空值，厂商需要自实现登录，请查看具体登录文档！appKey should be empty or null")
            }
        }
        if (TextUtils.isEmpty(hostInfo.channelId) || "null" == hostInfo.channelId) {
            throw IllegalArgumentException("channelId is invalid，一般为K歌开放平台的appId，请联系K歌开发确认")
        }
        if (TextUtils.isEmpty("weichang")) {
            throw IllegalArgumentException("sdkFlavor isNullOrEmpty")
        }
        // Required because the play-page, play-permission and report hooks all call this provider.
        if (ktvInitParams.appRequestProvider == null) {
            throw IllegalArgumentException("appRequestProvider is null")
        }
        // Reads the application field set in initInternal; since isDemoChannel returns false, this
        // check does not fire.
        if (isDemoChannel() && "com.lordaren.ktv.demo" != application?.packageName) {
            throw IllegalArgumentException("demo中的sdk仅供演示，不能直接使用，请使用厂商对应的sdk渠道包！demo_sdk can not used in production environment!")
        }
        try {
            // Calls the host's getImei directly so that an exception from it is caught. Debuggable
            // builds fail init with IllegalArgumentException, while other builds log a warning and
            // continue.
            KtvLog.logInfo(TAG, "hostImei: " + ktvInitParams.hostInfo.getImei())
        } catch (e: Exception) {
            val errorMsg = "call com.lordaren.ktv.api.IKAppInfo.getImei() error: $e"
            if (SdkConfig.get().isDebuggable) {
                throw IllegalArgumentException()
            }
            KtvLog.logWarn(TAG, errorMsg)
        }
        return true
    }

    /**
     * 是否为 DemoSDK 渠道包
     * @return true：是，false：否
     */
    private fun isDemoChannel(): Boolean {
        return false
    }

    /**
     * 是否为研发测试渠道包
     * @return true：是，false：否
     */
    private fun isDevChannel(): Boolean {
        // Feeds ReportConfig.isEnabled in initReport, which is therefore false.
        return false
    }

    private fun initRouter() {
        // Both handlers below only log the missing module and the request or service names.
        RouterHolder.setDebugEnabled(false)
        RouterHolder.setDynamicModuleHandler(object : DynamicModuleHandler {
            override fun onNeedDynamicModule(moduleName: String, componentRequest: ComponentRequest, callback: IModuleLoadCallback) {
                KtvLog.logWarn(TAG, "onNeedDynamicModule, moduleName:$moduleName, componentRequest:$componentRequest")
            }
        })

        Services.setPageFaultListener(object : IServicePageFaultListener {
            override fun onNeedDynamicModule(moduleName: String, serviceName: String, implName: String, callback: IModuleLoadCallback) {
                KtvLog.logWarn(TAG, "onNeedDynamicModule, moduleName:$moduleName, serviceName:$serviceName, implName:$implName")
            }
        })
    }


    private fun initReport(app: Application, ktvInitParams: KtvInitParams) {
        // Beacon reporting is initialized before the listener is attached; from this point,
        // device-id events reach mQimeiUpdateListener.
        BeaconReporter.initOstarDefault(false)
        BeaconReporter.setOstarListener(mQimeiUpdateListener)
        var config = ReportConfig()
        config.isEnabled = isDevChannel()
        // Checks debuggability on every message, so trace logs are dropped in non-debuggable
        // builds.
        config.logConfig = com.lordaren.qqmusic.ktv.report_trace.Logger2.LogConfig { tag, msg ->
            val isDebug = SdkConfig.get().isDebuggable()
            if (isDebug) KtvLog.logInfo(tag, "" + msg)
        }
        config.userId = SdkConfig.get().hostChannelId
        config.channel = SdkConfig.get().versionBase
        config.reporterFactory = object : ReporterFactory {
            // Creates a KgBeaconReport for whichever key ReportManager asks for.
            override fun create(key: String): TraceReporter {
                return KgBeaconReport(key)
            }
        }
        ReportManager.init(app, config)
        ReporterHolder.getInstance().reporter = object : ReporterTag {
            // Forwards each report to the host through appRequestProvider with fixed type and
            // action strings, passing the event name and key-value map as given.
            override fun onReport(reportEvent: String, kv: Map<String, String>) {
                ktvInitParams.appRequestProvider.request(app, "type_report", "host_report", reportEvent, kv)
            }
        }
        KgReportManager.get().setReportDataProvider(object : ReportDataProvider {
            override val isVip: Boolean
                get() = KServiceManager.getService(IKUser::class.java)?.isVip() ?: false

            override val vipEndTimeStr: String
                get() = ""
        })

    }

    private fun initToast(app: Application) {
        // The animator is installed before KGToast.init.
        ToastAnimator.install(app)
        KGToast.init(app)
    }

    private fun reportSdkInit(ktvInitParams: KtvInitParams, t1: Long, t2: Long) {
        // Both tasks run on the init thread's looper. The equipment report fires after 3 s, then
        // the environment log, DAU and startup reports fire after 5 s. The startup report carries
        // t1 and t2 as its start and end times, for example 1000 and 1240.
        Handler().postDelayed({
            // Read when the task runs rather than when init runs, so a setProductEnv call within
            // those 5 s changes whether the warning is logged.
            if (!isProductEnv) {
                KtvLog.logInfo(TAG, "KtvSDK当前处于测试环境!  KtvSDK not run in product env!")
            }
            KtvLog.logInfo(TAG, "sdk init cost ${t2 - t1} ms")

            ReportManager.getReporter("kiot_apm_start").start().finish(0)
            ReportManager.getReporter("kiot_apm_startup").start().setStartTime(t1).setEndTime(t2)
                .finish(0, null)
            KgReporter.reportDau()
        }, 5000)
        Handler().postDelayed({
            KgReporter.reportTerminalEquipment()
        }, 3000)
    }

    fun setRouteInterceptor(routeInterceptor: SdkRouteInterceptor?) {
        // Stores the interceptor in RoutePath; each call replaces the previous value, including
        // with null.
        RoutePath.routeInterceptor = routeInterceptor
    }

    /** SDK 构建信息 */
    fun getBuildInfo(): String? = SdkConfig.get().buildInfo

    /** SDK 版本号，没有时返回 "0.0.1" */
    fun getVersionName(): String = SdkConfig.get().versionFull ?: "0.0.1"

    /**
     * 设置当前SDK是否运行在正式环境
     */
    fun setProductEnv(isProductEnv: Boolean) {
        // Stored globally and read through isProductEnv, including by the delayed check in
        // reportSdkInit.
        GlobalConfig.productEnv = isProductEnv
    }

    /**
     * 获取是否处于正式环境
     *
     * @return true：正式环境，false：非正式环境（测试/仿真）
     */
    val isProductEnv: Boolean
        get() = GlobalConfig.productEnv

    /**
     * 获取自定义配置
     *
     * @param key 配置项的key
     * @return 获取对应key的value，如果没有，则返回null
     */
    fun getCustomConfig(key: String?): String? =
        FeatureFlags.getString(key, null)

    /**
     * 获取自定义配置，推荐使用该方法
     *
     * @param key   配置项的key
     * @param defaultValue 如果没有，默认值
     * @return 如果没有value，则返回 [defaultValue]
     */
    fun getCustomConfig(key: String?, defaultValue: String): String? {
        return FeatureFlags.getString(key, defaultValue)
    }

    /**
     * 自定义配置设置
     *
     * @param key   配置项的key
     * @param value 配置项对应的值
     */
    fun setCustomConfig(key: String?, value: String?) {
        FeatureFlags.putString(key, value)
    }
    fun getSdkImei(): String = SdkConfig.get().getImei()

    fun getSdkDeviceId(): String = SdkConfig.get().getSdkDeviceId()

    /**
     * Prefixes the host id; for example, a host id of 42 yields "ktvsdk_42".
     */
    fun getRouteScheme(): String = "ktvsdk_" + SdkConfig.get().getHostId()
    fun setDeviceIdUpdateListener(listener: DeviceIdUpdateListener?) {
        // Only one host listener is kept; each call replaces the previous one.
        mDeviceIdUpdateListener = listener
    }
    fun removeDeviceIdUpdateListener() {
        mDeviceIdUpdateListener = null
    }
    fun getQimeiUpdateListener(): DeviceIdListener {
        // Returns the same object registered with BeaconReporter, so events passed to it go
        // through the same cache refresh and host forwarding.
        return mQimeiUpdateListener
    }
}
