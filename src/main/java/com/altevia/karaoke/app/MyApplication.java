/*
 * Holds process-wide state in static fields and sets up the karaoke SDK and player. Callers store
 * and read the current activity, a context, scale factors, the play layer and the audio receiver
 * through static setters and getters, so each value stays null or at its default until it is set.
 * Android calls attachBaseContext before onCreate, which installs MultiDex first and records the
 * instance afterwards. initKG runs the SDK init, then the environment flag, the cache policy and
 * push setup, in that order.
 */
package com.altevia.karaoke.app;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.altevia.karaoke.AppRequestProvider;
import com.altevia.karaoke.BaseActivity;
import com.altevia.karaoke.SampleHostInfoT;
import com.altevia.karaoke.audio.SampleAudioReceiverInstaller;
import com.altevia.karaoke.bean.PlayLayerOperate;
import com.altevia.karaoke.utils.GlideImageLoaderImpl;
import com.altevia.karaoke.utils.LogUtils;
import com.tencent.karaoke.download.cache.AbstractCacheStrategy;
import com.tencent.karaoke.download.cache.CacheStrategyFactory;
import com.tencent.karaoke.download.cache.LfuCacheStrategy;
import com.lordaren.ktv.api.IKAppInfo;
import com.lordaren.ktv.api.KtvInitParams;
import com.lordaren.ktv.api.KtvSdk;
import com.lordaren.ktv.common.util.KServiceManager;
import com.lordaren.ktv.room.IKGPush;
import com.tools.JniLibs;
import com.tools.LogTool;

import java.lang.ref.WeakReference;

import privinix.support.player.KtvPlayerConfig;

public class MyApplication extends Application {
    private static MyApplication mInstance;
    /**
     * Held weakly so that a destroyed activity can still be garbage-collected. After that,
     * getActivity returns null.
     */
    private static WeakReference<BaseActivity> mMainActivity;
    private static Context mContext;
    /**
     * Both scale factors start at 1.0 until setScale replaces them together.
     */
    private static float mScaleX =1.0f;
    private static float mScaleY =1.0f;
    private static PlayLayerOperate mPlayLayer;
    private static SampleAudioReceiverInstaller mSampleAudioReceiverInstaller;
    private static String mAndroidId;

    public static MyApplication getInstance() {
        return mInstance;
    }

    public static BaseActivity getActivity(){
        return mMainActivity != null ? mMainActivity.get():null;
    }
    public static void setActivity(BaseActivity activity){
        mMainActivity = new WeakReference<BaseActivity>(activity);
    }

    public static Context getContext() {
        return mContext;
    }
    public static void setContext(Context context) {
         mContext = context;
    }

    public static void setScale(float scaleX,float scaleY){
        mScaleX= scaleX;
        mScaleY=scaleY;
    }

    public static float getScaleX(){
        return mScaleX;
    }

    public static float getScaleY(){
        return mScaleY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment has run.
        mInstance = this;
    }

    @Override
    protected void attachBaseContext(Context paramContext) {
        super.attachBaseContext(paramContext);
        // Installed in attachBaseContext so the secondary dex files are available before any of
        // their classes load.
        MultiDex.install(paramContext);
    }

    private void initKG(){
        IKAppInfo hostInfo = new SampleHostInfoT();
        com.altevia.karaoke.AppRequestProvider requestProvider = new AppRequestProvider();
        GlideImageLoaderImpl imageLoaderProvider = new GlideImageLoaderImpl();
        // 提供日志打印行为。
        LogUtils logProvider = new LogUtils();
        Log.d("TAG", "appKey: " + hostInfo.getAppKey());
        // 页面信息不提供，传 null
        KtvInitParams params = new KtvInitParams(hostInfo, requestProvider, imageLoaderProvider, null, logProvider);
        // The SDK is initialised first, and the environment flag, cache factory and push service
        // lookup below all act on it afterwards.
        KtvSdk.INSTANCE.init(this, params);

        //设置环境变量
        KtvSdk.INSTANCE.setProductEnv(false);

        // 将缓存策略改为LFU，并设置缓存总容量为1G
        customConfig();
        initOptionalServices(params); //初始化推送
    }

    private void initOptionalServices(KtvInitParams params) {
        // 初始化推送信息(可选)
        IKGPush push = KServiceManager.INSTANCE.getService(IKGPush.class);
        // Push setup is skipped without an error when no IKGPush service is registered.
        if (push != null) {
            push.initPush(this, params.getHostInfo().getUid()); // 初始化推送。
        }
    }

    /** 歌曲缓存的自定义的设置 */
    private void customConfig(){
        KtvPlayerConfig.getInstance()
                .setCacheStrategyFactory(new CacheStrategyFactory() {
                    @Override
                    public AbstractCacheStrategy createCacheStrategy(String bid) {
                        // Each bid gets its own LFU strategy, capped at 1024 × 1024 × 1024 =
                        // 1,073,741,824 bytes (1 GiB).
                        return new LfuCacheStrategy(bid, 1024L * 1024L * 1024L);
                    }
                }).commit();
    }

    public static PlayLayerOperate getPlayLayer(){
        return mPlayLayer;
    }
    public static void setPlayLayer(PlayLayerOperate layer){
        mPlayLayer = layer;
    }

    public static SampleAudioReceiverInstaller getSampleAudioReceiverInstaller(Context context){
        // Created and installed on the first call only. Later calls ignore their context argument
        // and return the first instance.
        if(mSampleAudioReceiverInstaller == null){
            mSampleAudioReceiverInstaller = new SampleAudioReceiverInstaller(context);
            mSampleAudioReceiverInstaller.install();
        }
        return mSampleAudioReceiverInstaller;
    }

    /**
     * Does nothing until getSampleAudioReceiverInstaller has created the installer.
     */
    public static void stopRecord(){
        if(mSampleAudioReceiverInstaller != null){
            mSampleAudioReceiverInstaller.stopRecord();
        }
    }

    /**
     * Like stopRecord, this is a no-op before the installer exists.
     */
    public static void startRecord(){
        if(mSampleAudioReceiverInstaller != null){
            mSampleAudioReceiverInstaller.startRecord();
        }
    }

    // 初始化mqtt的id
    public static void initAndroidId(Context context){
         // Reads the device's ANDROID_ID setting and passes it to the native library. getAndroidId
         // returns null until this method has run.
         mAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
         LogTool.info("上传mqtt的id为=="+mAndroidId);
        JniLibs.setThirdParty(mAndroidId,0);
    }

    // 获取mqtt的id
    public static String getAndroidId(){
        return mAndroidId;
    }

}
