/*
 * Application subclass that prepares crash handling, MMKV, logging, a device id, the shared
 * `instance` and a Room database as soon as the process starts. The karaoke SDK and player are set
 * up separately in initKG. It passes HostInfo and other adapters into KtvSdk, tunes the
 * KtvPlayerConfig singleton, installs a cache-strategy factory, applies the saved video clarity,
 * starts push, and schedules a device report and background queries. The cache factory reads
 * `instance`, so it depends on onCreate having run. It prefers a USB or external folder that
 * passes a marker-file write test; otherwise it uses an internal folder sized by board and flavor
 * checks and records the chosen location in storageAdd.
 */
package com.altevia.karaoke

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.StrictMode
import android.util.Log
import androidx.multidex.MultiDex
import androidx.room.Room
import com.altevia.karaoke.app.MyApplication
import com.altevia.karaoke.bean.AppDatabase
import com.altevia.karaoke.bean.DeviceReportTest
import com.altevia.karaoke.bean.ProcTopTool
import com.altevia.karaoke.bean.TaskThread
import com.altevia.karaoke.utils.Constants
import com.altevia.karaoke.utils.ExeCommand
import com.altevia.karaoke.utils.FrescoInitializer
import com.altevia.karaoke.utils.GlideImageLoaderImpl
import com.altevia.karaoke.utils.LogUtils
import com.altevia.karaoke.utils.MyExceptionHandler
import com.altevia.karaoke.utils.SPUtils
import com.altevia.karaoke.utils.UsbUtils
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.tencent.karaoke.download.cache.AbstractCacheStrategy
import com.tencent.karaoke.download.cache.CacheStrategyFactory
import com.tencent.karaoke.download.cache.LruCacheStrategy
import com.tencent.mmkv.MMKV
import com.lordaren.ktv.api.KtvInitParams
import com.lordaren.ktv.api.KtvSdk
import com.lordaren.ktv.common.util.KServiceManager
import com.lordaren.ktv.room.IKGPush
import com.tools.JniLibs
import com.tools.LogTool
import java.io.File
import privinix.support.audio.devices.output.AudioTrackInstaller
import privinix.support.player.KtvPlayerConfig

class HostApp : Application() {
    /**
     * Private size-tier flags read only by internalStoragePath; they are checked in order, 64G
     * before the JNI 32G property before 16G.
     */
    private var TARGET_FLAVORS_64G: Boolean = false
    private var TARGET_FLAVORS_16G: Boolean = false

    /**
     * Evaluated once when the application object is constructed; when it is true and no earlier
     * tier matched, internal cache is 32 GiB with cacheNum 450.
     */
    private val TARGET_FLAVORS_PROPERTY_32G = JniLibs.isMaxDownLoad()

    /**
     * Assigned in onCreate through initDB; as a lateinit, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var db: AppDatabase
    override fun onCreate() {
        super.onCreate()
        // The base URL is replaced only when the JNI board check is true, and this happens before
        // the rest of startup runs.
        if (JniLibs.isGuiMi()) Constants.BASE_APP_URL = Constants.redirect("https://admin.karaoke-host.example/wesing/aero/")
        // 异常捕获
        Thread.setDefaultUncaughtExceptionHandler(MyExceptionHandler(this))
        MMKV.initialize(this)
        TaskThread.setProgEnter(this) //传递工作进程
        // Startup time in milliseconds, kept as a decimal string.
        Constants.TIMESTAMP = System.currentTimeMillis().toString()
        LogTool.init(this)
        // After this assignment, getApp and the storage factory can resolve the application;
        // before it, both would hit a null instance.
        instance = this
        MyApplication.initAndroidId(this)
        initDB(this)
    }

    /**
     * 检测是否为 T507
     */
    private fun setResolution() {
        // Only models whose name contains T507 are touched; the display size is read by running
        // `wm size` through ExeCommand.
        val model: String = Build.MODEL

        // 检查型号是否包含 "T507"
        if (model.contains("T507")) {
            val executor = ExeCommand(true)
            // The `first` call below throws NoSuchElementException if no output line starts with
            // "Physical size: ".
            val resultSize = executor.run("wm size", -1).result

            // 遍历结果输出中的每一行，查找 "Physical size"
            resultSize.trim().split("\n")
                .first { it.startsWith("Physical size: ") }
                .split(": ")
                .let {
                    if (it.size == 2) {
                        // Parses "WIDTHxHEIGHT" into floats; text that is not a number makes
                        // toFloat throw.
                        val physicalSize = it[1].split("x").map { s -> s.toFloat() }
                        if (physicalSize[0] >= 1280) {
                            // Example: 1920x1080 gives an aspect of 1.777…, so 1280/1.777 = 720
                            // and the size becomes 1280x720. The height property below is still
                            // set to 800 whatever the scaled height is.
                            val scaledHeight = (1280 / (physicalSize[0] / physicalSize[1])).toInt()
                            ExeCommand(true).run("wm size 1280x${scaledHeight}", -1).result
                            ExeCommand.SendCmd("setprop persist.kbar.w 1280")
                            ExeCommand.SendCmd("setprop persist.kbar.h 800")
                        } else {
                            // Widths under 1280 are written as Float text, so a 1024x600 panel
                            // sets "1024.0" and "600.0".
                            ExeCommand.SendCmd("setprop persist.kbar.w ${physicalSize[0]}")
                            ExeCommand.SendCmd("setprop persist.kbar.h ${physicalSize[1]}")
                        }

                    }
                }


        }
    }

    /**
     * Room builds lazily, so "my-database" is opened on first access to db, not here.
     */
    private fun initDB(application: Context) {
        // Room数据库
        db = Room.databaseBuilder(
            application,
            AppDatabase::class.java, "my-database"
        ).build()
    }


    private fun initFresco() {
        FrescoInitializer.initializeFresco(getApplicationContext())
    }

    /**
     * Affects only the calling thread: disk reads, disk writes and network access are logged, not
     * blocked.
     */
    private fun enableStrictMode() {
        StrictMode.setThreadPolicy(
            StrictMode.ThreadPolicy
                .Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog().build()
        )
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs before onCreate, so classes in secondary dex files are loadable by the time startup
        // code executes.
        MultiDex.install(base)

    }

    fun initKG() {
        val ktvInitParams = KtvInitParams(
            HostInfo(),
            AppRequestProvider(),
            GlideImageLoaderImpl(),
            null,
            LogUtils()
        )
        // KtvSdk.init comes first, then the environment and player config are applied.
        KtvSdk.init(this, ktvInitParams) //初始化管理核心
        LogTool.info("params = ${ktvInitParams}")
        LogTool.info("isTestSdk = ${JniLibs.isTestSdk()}")
        // Production mode is the inverse of the JNI test-SDK flag.
        KtvSdk.setProductEnv(!JniLibs.isTestSdk()) //测试账号设置
        val videoClarity =
            SPUtils.getInstance(this).videoClarity

        KtvPlayerConfig.getInstance()
        KtvPlayerConfig.getInstance().setEnableMultiScore(false) //无效参数
        KtvPlayerConfig.getInstance().setEnableScorePolling(false) //分数轮询，
        KtvPlayerConfig.getInstance().setEnableCacheFileMd5Check(true) //检测缓存文件，md5
        KtvPlayerConfig.getInstance().setEnableSavePcm(false) //不保存pcm数据自测使用
        KtvPlayerConfig.getInstance()
            .setDownloadSpeedLimit(Constants.defaultInternetSpeed) //设置下载网络速度
        // 是否使用OpenGL渲染
        if (JniLibs.isAllWinnerH6()) {
            // Both branches pass false, so rendering does not use OpenGL on any board.
            KtvPlayerConfig.getInstance().useOpenGL(false)
        } else {
            KtvPlayerConfig.getInstance().useOpenGL(false) //true是使用GL
        }
        // 安装音频输入输出
        if (JniLibs.isH700Board())
            // The custom audio installers are set only on H700 boards; other boards skip this
            // call.
            KtvPlayerConfig.getInstance()
                .installAudioInstaller(
                    MyApplication.getSampleAudioReceiverInstaller(this),
                    AudioTrackInstaller()
                )
        // 设置存储路径
        setStorageAddress()

        // The measured time covers only the quality commit below.
        var startTime = System.currentTimeMillis()
        // "480", "720" and "1080" map directly; null or any other text, such as "4K", falls back
        // to 720. Audio quality is always 3.
        if (videoClarity != null) {
            when (videoClarity) {
                "480" -> {
                    customConfig(3, 480)
                }
                "720" -> {
                    customConfig(3, 720)
                }
                "1080" -> {
                    customConfig(3, 1080)
                }
                else -> {
                    customConfig(3, 720)
                    // 设置默认值为720或处理未知情况
                }
            }
        } else {
            customConfig(3, 720)
        }
        var endTime = System.currentTimeMillis()
        Log.d("hostApp", " 总耗时: " + (endTime - startTime) + " ms")

        // Reuses the same params, so push receives HostInfo's uid.
        initOptionalServices(ktvInitParams)
        Logger.addLogAdapter(AndroidLogAdapter())
        LogTool.info("设备id = ${KtvSdk.getSdkImei()}")

        // The no-argument Handler binds to the calling thread's Looper, so initKG must run on a
        // thread that has one; the delay is (30+5)*1000 = 35000 ms.
        Handler().postDelayed({
            DeviceReportTest.deviceReport(applicationContext,false)
        }, (30L+5)*1000)

        // Both queries run one after the other on a new thread, off the caller's thread.
        Thread {
            ProcTopTool.queryDeviceVip(applicationContext)
            ProcTopTool.getDownNUm(applicationContext)
        }.start()
    }

    /**
     * 通知系统悬浮球服务隐藏
     */
    private fun hiddenFlyaudio() {
        val intent = Intent()
        intent.putExtra("cmd", "hidden")
        intent.setClassName(
            "com.flyaudio",
            "com.flyaudio.AssistiveTouchService"
        )
        startService(intent)
    }

    /**
     * 初始化可选的业务服务
     */
    private fun initOptionalServices(initParams: KtvInitParams) {

        LogTool.info("params.hostInfo.uid = ${initParams.hostInfo.uid}")

        // 初始化消息推送服务
        val push = KServiceManager.getService(
            IKGPush::class.java
        )
        // If no IKGPush service is registered, push setup is skipped without error.
        push?.initPush(this, initParams.hostInfo.uid)
    }

    /**
     * 自定义配置
     */
    private fun customConfig(audioQuality: Int, videoQuality: Int) {

        // Both setters are chained on the singleton, and commit applies them together.
        KtvPlayerConfig.getInstance().setAudioQuality(audioQuality).setVideoQuality(videoQuality)
            .commit()


    }


    fun setStorageAddress() {
        // The factory only runs when the player asks for a cache strategy; downloadRetryCount(3)
        // is set on the same config.
        KtvPlayerConfig.getInstance().setCacheStrategyFactory(object : CacheStrategyFactory() {
            override fun createCacheStrategy(defaultPath: String): AbstractCacheStrategy {
                try {
                    // storageAddress is only logged; the saved name alone selects the device
                    // through UsbUtils.getFile.
                    var storageAddress = SPUtils.getInstance(instance).storageAddress
                    var storageAddressName = SPUtils.getInstance(instance).storageAddressName
                    LogTool.info("isShowStorage1 = 2")
                    LogTool.info("isShowStorage2 = 0")
                    LogTool.info("storageAddress = ${storageAddress}")
                    LogTool.info("storageAddressName = ${storageAddressName}")
                    val file = UsbUtils.getFile(instance, storageAddressName)
                    // A missing device gives a null newFile, which leads to the internal-storage
                    // branch.
                    var newFile = if (file != null) UsbUtils.changeExt4Path(file) else null
                    LogTool.info("设置的缓存路径 = ${newFile}")

                    // Uses external or USB storage only if its ".altevia" folder can be prepared
                    // and a marker file can be created or written; otherwise it falls back to
                    // internal storage.
                    if (newFile != null) {
                        var cacheFolder = File(newFile, ".altevia")
                        // The result of the first mkdirs is ignored; the check below tries once
                        // more and only logs if that fails.
                        if (!cacheFolder.exists() || !cacheFolder.isDirectory) {
                            cacheFolder.mkdirs()
                        }
                        if (!cacheFolder.exists()) {
                            if (!cacheFolder.mkdirs()) {
                                LogTool.info("hising文件夹创建失败")
                            }
                        }

                        val file = File(cacheFolder, ".altevia.txt") // 你可以根据需要更改文件名
                        try {
                            // A missing marker is created only when its parent is writable, and
                            // createNewFile's result is not checked. An existing marker is
                            // overwritten as a write test; any exception routes to internal
                            // storage.
                            if (!file.exists() || !file.isFile) {
                                //路径不存在//不可用,如果没有这个文件,则不能使用该存储路径
                                val parentFile: File? = file.parentFile
                                if (parentFile == null || !parentFile.canWrite()) {
                                    LogTool.info("存储不可用")
                                    // 如果父目录不存在或不可写，则不能使用该存储路径
                                    return internalStoragePath(defaultPath)
                                } else {
                                    // 文件不存在但父目录可写，则创建该文件
                                    file.createNewFile()
                                    LogTool.info("初始化删除缓存文件==${newFile.name}")
                                }
                            } else {
                                file.writeText("写入内容");
                            }
                        } catch (e: Exception) {
                            LogTool.info("存储设备故障，请检查硬盘/U盘,就设置内部存储")
                            return internalStoragePath(defaultPath)
                        }
                        //正常可用的
                        storageAdd = newFile.name
                        // Persisting the name makes the next factory call look up the same device.
                        SPUtils.getInstance(instance).saveStorageAddressName(storageAdd)
                        LogTool.info("最终使用的U盘名称==${storageAdd}")
                        // The cap is 60 GiB, or 64,424,509,440 bytes.
                        return LruCacheStrategy(
                            cacheFolder.path
                            , 60 * 1024L * 1024L * 1024L
                        )
                    } else {
                        LogTool.info("文件为null")
                        return internalStoragePath(defaultPath)
                    }


                } catch (e: java.lang.Exception) {
                    // Exceptions raised outside the inner try, for example from SPUtils or
                    // UsbUtils, skip the internal-storage probe and go straight to defaultPath
                    // with cacheNum 8.
                    LogTool.info("设置存储出错==${e.message}")
                    Constants.cacheNum = 8
                    return LruCacheStrategy(defaultPath, 1288490188L)
                }
            }
        }).downloadRetryCount(3)

    }

    private fun internalStoragePath(defaultPath: String): LruCacheStrategy {
        // On success this also sets storageAdd to "benchmark".
        val file = setInternalStorage()

        LogTool.info("内部存储路径==${file?.path}")
        if (file != null) {
            var storageSize = 1288490188L
            // Tier order is: isNeibuxianzhi gives 64 GiB, V8 or V9 boards give 30 GiB, then the
            // flags. The first two tiers leave Constants.cacheNum unchanged; for example, a V9
            // board gets 30 GiB with its previous cacheNum.
            if (JniLibs.isNeibuxianzhi()) {
                storageSize = 64 * 1024L * 1024L * 1024L
            } else if (JniLibs.isV8Board() || JniLibs.isV9Board()) {
                storageSize =  30 * 1024L * 1024L * 1024L
            } else {
                if (TARGET_FLAVORS_64G) {
                    storageSize = 64 * 1024L * 1024L * 1024L
                } else if (TARGET_FLAVORS_PROPERTY_32G) {
                    Constants.cacheNum = 450
                    storageSize =  32 * 1024L * 1024L * 1024L
                } else if (TARGET_FLAVORS_16G) {
                    Constants.cacheNum = 184
                    storageSize =   16 * 1024L * 1024L * 1024L
                } else if (Constants.isG100Flavor) {
                    Constants.cacheNum = 200
                    storageSize = 26 * 1024L * 1024L * 1024L//26 G
                }else {
                    //调测用
                    Constants.cacheNum = 8
                    storageSize =   1288490188L
                }
            }

            return LruCacheStrategy(
                file?.path,storageSize
            )
        } else {
            //调测用
            Constants.cacheNum = 8
            // With no usable internal folder, the player's default path is used.
            return LruCacheStrategy(
                defaultPath,1288490188L
            )
        }
    }


    /**
     * Returns the ".altevia" folder only after a marker file in it has been created and written; on
     * any failure it returns null. Both branches set storageAdd to "benchmark".
     */
    fun setInternalStorage(): File? {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // On API 30 and above, the app-specific Documents directory is used; below that, the
            // shared external storage root is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // getExternalFilesDir may return null; File(null, ".altevia") then resolves
                // relative to the working directory.
                val secondaryPath = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                // 确保父目录存在
                var cacheFolder: File = File(secondaryPath, ".altevia")
                if (!cacheFolder.exists()) {
                    cacheFolder.mkdirs()
                }
                // 指定缓存目录
                if (!cacheFolder.exists()) {
                    // The first mkdirs result is ignored; only this second attempt decides whether
                    // null is returned.
                    if (!cacheFolder.mkdirs()) {
                        return null
                    }
                }

                val file = File(cacheFolder, ".altevia.txt") // 你可以根据需要更改文件名
                if (!file.exists()) {
                    // createNewFile can also throw IOException, which is not caught here and
                    // reaches the caller.
                    if (!file.createNewFile()) {
                        return null
                    }
                }
                if (file.exists() && file.isFile) {
                    file.writeText("写入内容");
                } else {
                    return null
                }
                storageAdd = "benchmark"
                return cacheFolder
            } else {
                // 内部存储
                val internalStorage = Environment.getExternalStorageDirectory()
                // This branch repeats the same folder and marker steps under the external storage
                // root.
                var cacheFolder: File = File(internalStorage, ".altevia")
                if (!cacheFolder.exists()) {
                    cacheFolder.mkdirs()
                }
                // 指定缓存目录
                if (!cacheFolder.exists()) {
                    if (!cacheFolder.mkdirs()) {
                        return null
                    }
                }

                val file = File(cacheFolder, ".altevia.txt") // 你可以根据需要更改文件名
                if (!file.exists()) {
                    if (!file.createNewFile()) {
                        return null
                    }
                }
                if (file.exists() && file.isFile) {
                    file.writeText("写入内容");
                } else {
                    return null
                }
                storageAdd = "benchmark"
                return cacheFolder
            }

        } else {
            // Returns null whenever external storage is not mounted.
            LogTool.info("自身storage不存在")
            return null
        }
    }

    companion object {
        /**
         * Set in onCreate; reading getApp before then throws NullPointerException through `!!`.
         */
        private var instance: HostApp? = null
        val getApp: HostApp
            get() = instance!!

        var storageType: Int = 0
        /**
         * Holds the chosen USB device name, or "benchmark" for the internal folder; it stays null
         * until one of those succeeds.
         */
        var storageAdd: String? = null
    }
}
