/*
 * Holds video playback settings as one shared instance. Persisted choices such as surface type,
 * decode type, MV visibility and the scoring switches are read from and committed to an MMKV
 * store. Runtime state such as render mode, video height, supported codecs and a parsed JSON list
 * stays in memory. Getters validate stored numbers and fall back to defaults. The MV and decode
 * setters keep a user or local marker that later decides whether automatic calls may overwrite a
 * value.
 */
package privinix.support.video;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mmkv.MMKV;
import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.storage.StorageValue;

import quavolix.common.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

import privinix.support.video.compat.Compats;
import privinix.support.video.presentation.PresentationManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频播放模块，属性设置；
 * 属性{@link #loudnessEnabled},{@link #restartOnDeviceChange},
 * 等配置属性使用{@link StorageValue}支持带默认值的存储读取.
 */
public class MediaProperties {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares one preference store.
     */
    private static final MediaProperties instance = new MediaProperties();
    private static final Logger2.LogBuilder logger = Logger2.tag("MediaProperties");
    private static final Logger2.LogBuilder codecLogger = Logger2.tag("MediaProperties");
    private static boolean initialized = false;
    private long timestamp  = 0;
    private boolean paused = false;
    private volatile boolean prepared = false;
    private boolean active = false;
    private boolean attached = false;
    private final List<JSONObject> jsonObjects = new ArrayList<>();
    //当前设备支持的解码器种类，多种类型中间用"|"分隔
    private String supportedCodecs = null;
    private boolean scoreEnabled = true;
    private boolean renderSuccess = true;

    public boolean isInitialized() {
        return initialized;
    }

    private boolean reservedFlag = true;

    public boolean isEnabled() {
        return reservedFlag;
    }
    //当前视频播放高度
    private int videoHeight = 720;
    //当前渲染模式，0为默认
    private int renderMode = 0;

    public boolean useGlSurface = true;

    public boolean secondaryEnabled = true;

    public boolean enableFlowAnimationBackupPlayer = true;

    public StorageValue<Boolean> savePcmEnabled = new StorageValue<>("enableSavePcm", false);
    public StorageValue<Boolean> pitchInPriviNixListen = new StorageValue<>("supportPitchWhenInPriviNixListen", false);
    public StorageValue<Boolean> loudnessEnabled = new StorageValue<>("enableLoudness", true);
    public StorageValue<Boolean> restartOnDeviceChange = new StorageValue<>("autoRestartWhenAudioDeviceChanged", true);
    public StorageValue<Boolean> queryPublicSong = new StorageValue<>("enableQueryPublicSong", false);
    public StorageValue<Boolean> inputEncrypted = new StorageValue<>("encryptInputAudio", false);
    public StorageValue<Boolean> recordPermissionCheck = new StorageValue<>("enableRecordPermissionCheck", true);
    public StorageValue<Integer> scoreUiType = new StorageValue<>("scoreUIType", 0);

    private SharedPreferences preferences;

    private boolean sharedGlContext = false;

    private boolean mediaPlayerPreferred = false;

    private MediaProperties() {
        // MMKV returns an object usable as SharedPreferences, so every persisted read and write
        // below goes through this one store.
        preferences = MMKV.mmkvWithID("MediaProperties");
    }

    private void saveDecodeFromLocal(boolean fromLocal) {
        saveBoolean("video_use_decode_from_local", fromLocal);
    }

    public boolean isDecodeFromLocal() {
        return preferences.getBoolean("video_use_decode_from_local", false);
    }

    public static MediaProperties getInstance() {
        return instance;
    }

    /**
     * 设置视频是否打开
     *
     * @param enabled        是否允许
     * @param isUserHandle   true为用户手动点击，false为程序自动决策，例如选歌
     * @param isForceHandle  true两者都无视之前的：用户是否手动操作过，直接修改字段，false遵循：用户手动操作优先于自动决策的准则
     */
    public synchronized void setOpenMv(boolean enabled, boolean isUserHandle, boolean isForceHandle) {

        Log.d("MediaProperties", "setOpenMV " + enabled + ", isUserHandle=" + isUserHandle + ", isForce=" + isForceHandle);

        // This class only ever writes the user marker as true. Once a user call has been recorded,
        // every later call that is neither a user call nor forced returns here. Example: the user
        // turns MV off, then setOpenMv(true, false, false) runs and the stored value stays false.
        boolean isOpenMvBeforeByUser = preferences.getBoolean("user.video.enable", false);
        //若是已经被用手动操作过
        if (isOpenMvBeforeByUser && !isUserHandle && !isForceHandle) {
            //只接受用户手动点击 或者 强制赋值
            return;
        }
        //只将用户手动点击记录下，其他情况依旧会继续赋值
        if (isUserHandle && (!isOpenMvBeforeByUser)) {
            saveBoolean("user.video.enable", true);
        }
        saveBoolean("video.enable", enabled);
    }

    public synchronized boolean isOpenMv() {

        boolean enabled = preferences.getBoolean("video.enable", true);
        Log.d("MediaProperties", "isOpenMv " + enabled);
        return enabled;
    }

    public synchronized boolean isSurfaceType3(int type) {
        return (type == 3);
    }

    /**
     * 获取当前播放器渲染器类型
     * 优先读取local_surface_type,其次是surface_type
     */
    public synchronized int getSurfaceType() {

        // The local key wins whenever it exists, and the general key is only the fallback. A
        // stored value outside 0 to 4 is replaced by writing 0 to the local key, which from then
        // on also hides the general key. Example: a local 7 becomes 0.
        int type = preferences.getInt("local_surface_type", preferences.getInt("surface_type", 0));
        if (type < 0 || type > 4) {
            setLocalSurfaceType(0);
            type = 0;
        }
        return type;
    }

    public synchronized void setSurfaceType(int type, boolean isLocal) {

        KtvLog.logInfo("MediaProperties", "setSurfaceType " + type + ", fromLocal: " + isLocal);

        // Out-of-range types are stored as 0 rather than rejected. The flag picks which of the two
        // keys read by getSurfaceType is written.
        if (type < 0 || type > 4) {
            type = 0;
        }
        saveInt(isLocal ? "local_surface_type" : "surface_type", type);
    }

    public synchronized void setLocalSurfaceType(int type) {
        setSurfaceType(type, true);
    }

    public void setUseSharedGLContext(boolean useSharedContext) {
        setUseSharedGLContext(useSharedContext, true);
    }

    public void setUseSharedGLContext(boolean useSharedContext, boolean isLocal) {

        KtvLog.logInfo("MediaProperties", "setUseSharedGLContext " + useSharedContext + ", fromLocal: " + isLocal);
        // The value is kept only in memory and is not persisted. isLocal is logged but has no
        // other effect.
        sharedGlContext = useSharedContext;
    }

    /**
     * 是否使用SharedGlContext
     */
    public boolean isUseSharedGLContext() {
        return sharedGlContext;
    }

    /**
     * 获取播放器渲染器类型
     */
    public int getWidgetSurfaceType() {

        int type = preferences.getInt("key_widget_surface_type", 2);

        // Values of 10000 or more have 10000 removed before validation, so a stored 10003 yields
        // 3. Anything not 1 to 4 afterwards, including 0 and 20003, falls back to 2.
        if (type >= 10000) {
            type -= 10000;
        }

        if (type != 1 && type != 2 &&
                type != 3 && type != 4) {
            type = 2;
        }

        return type;
    }

    /**
     * 获取小窗体播放器渲染器类型
     */
    public synchronized int getSmallWindowSurfaceType() {

        // While the presentation is showing, the small window always uses type 3 and ignores the
        // stored value.
        if (PresentationManager.getInstance().isShowing() == true) {
            return 3;
        }

        int type = preferences.getInt("key_smallwindow_surface_type", 0);
        if (type >= 10000) {
            type -= 10000;
        }

        if (type != 1 && type != 2 &&
                type != 3 && type != 4) {
            // The fallback is 2 when Compats.isCompatDevice() is true and 1 otherwise, the same
            // choice getDefaultSurfaceType makes for type 0.
            type = (Compats.isCompatDevice() ? 2 : 1);
        }

        return type;
    }

    /**
     * 获取默认的播放器渲染器类型
     */
    public synchronized int getDefaultSurfaceType() {

        if (PresentationManager.getInstance().isShowing() == true) {
            return 3;
        }

        final int surfaceType = getSurfaceType();
        if (surfaceType == 0) {
            return (Compats.isCompatDevice() ? 2 : 1);
        }

        return surfaceType;
    }

    public synchronized void setCodecRenderSuccessBefore(boolean success) {
        saveBoolean("video_codec_render_success_before", success);
    }

    public synchronized void setDecodeType(int type) {
        setDecodeType(type, true);
    }

    public synchronized void setDecodeType(int type, boolean isLocal) {
        KtvLog.logInfo("MediaProperties", "setDecodeType " + type +", fromLocal: " + isLocal);
        // The type is written even when isLocal is false. Only local writes set the
        // decode-from-local marker and clear the render-success flag, so automatic writes never
        // cause later automatic calls to be ignored.
        saveInt("video_use_decode", type);

        if (isLocal) {
            saveDecodeFromLocal(true);
            setCodecRenderSuccessBefore(false);
        }
    }

    public synchronized int getDecodeType() {
        // Accepted values are -1, 0, 1, 2 and 4, and -1 is the default when nothing is stored. An
        // invalid value such as 3 is reset through the one-argument setter, which counts as local.
        // That reset also sets the local marker, so -1 is returned without the device check below.
        int type = preferences.getInt("video_use_decode", -1);
        if (type != -1 &&
                type != 1 &&
                type != 0 &&
                type != 2 &&
                type != 4) {
            type = -1;
            setDecodeType(type);
        }

        //选择本地配置 或者 原声设备能够支持硬解码,才能够使用其他数值。
        //否则,不允许使用硬解码
        if (!isDecodeFromLocal()) {

            // This applies only without a local choice: when codecs are unsupported and the brand
            // equals "MBX", 0 is returned whatever the stored type is.
            if (!isSupportCodec() && !isNotMbxDevice()) {
                return 0;
            }
        }

        return type;
    }

    /**
     * 是否直接使用MediaPlayer
     */
    public synchronized void setUseMediaPlayer(boolean isMediaPlayer) {

        // A local decode choice takes priority, so once one exists this whole call is dropped.
        if (isDecodeFromLocal()) {
            return;
        }

        Log.d("MediaProperties", "setUseMediaPlayer------useMediaPlayer------> " + isMediaPlayer);
        if (isMediaPlayer) {
            // Written with isLocal false, so the local marker is not set: true stores 0 and false
            // stores 1.
            setDecodeType(0, false);
        } else {
            setDecodeType(1, false);
        }
    }

    private void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously, so a read right after this sees the new value.
        editor.commit();
    }

    private void saveInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static boolean isNotMbxDevice() {
        // The brand is compared exactly with "MBX", so a null brand or any other spelling counts
        // as not MBX.
        return !"MBX".equals(Build.BRAND);
    }

    public static boolean isSupportCodec() {
        //可以支持
        boolean supportCodec = true;

        codecLogger.log("isSupportCodec true: android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN");
        return supportCodec;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
    }

    public void setJsonObjects(String jsonObjects) {
        // A null argument leaves the current list untouched.
        if (jsonObjects == null) return;

        try {
            // The list is cleared before parsing, so text that is not a JSON array leaves it
            // empty. Array entries that are not objects are skipped, so [{"a":1},5] stores one
            // object.
            this.jsonObjects.clear();
            final JSONArray arr = new JSONArray(jsonObjects);
            final int count = arr.length();
            for (int i = 0; i < count; i++) {
                final JSONObject o = arr.optJSONObject(i);
                if (o != null)
                    this.jsonObjects.add(o);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<JSONObject> getJsonObjects() {
        // Returns the live internal list, so changes made by the caller and later setJsonObjects
        // calls are seen by both sides.
        return jsonObjects;
    }

    public boolean isScoreEnabled() {
        return scoreEnabled;
    }

    public void setScoreEnabled(boolean enabled) {
        this.scoreEnabled = enabled;
    }

    public void setRenderSuccess(boolean renderSuccess) { this.renderSuccess = renderSuccess; }

    public boolean isRenderSuccess() {
        return renderSuccess;
    }

    /**
     * 判断当前设备是否支持某种类型硬解码
     *
     * @param codec 解码器类型
     */
    public boolean isCodecSupported(String codec) {
        // The stored text is split on a literal bar and each entry must match exactly. Example:
        // with supported "a|b", the codec "b" gives true, while "B" or "a|b" gives false.
        if (supportedCodecs == null || codec == null) {
            return false;
        }

        String[] codecs = supportedCodecs.split("\\|");
        if (codecs == null) {
            return false;
        }

        for (String css : codecs) {
            if (TextUtils.equals(css, codec)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 设置播放器硬解码支持
     *
     * @param supportedCodecs 支持的解码器列表
     */
    public void setSupportedCodecs(String supportedCodecs) {
        this.supportedCodecs = supportedCodecs;
    }

    public synchronized int getAudioSourceType() {
        return this.preferences.getInt("audio_source_type", 0);
    }

    public boolean isOpenScore() {
        return this.preferences.getBoolean("open_score", true);
    }

    public void setOpenScore(Boolean openScore) {
        saveBoolean("open_score", openScore);
    }

    public boolean isOpenOri() {
        return this.preferences.getBoolean("open_ori", false);
    }

    public void setOpenOri(Boolean openOri) {
        saveBoolean("open_ori", openOri);
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public boolean isOpenMultiScore() {
        return this.preferences.getBoolean("open_multi_score", true);
    }

    public void setOpenMultiScore(Boolean open) {
        saveBoolean("open_multi_score", open);
    }

    public boolean isScoreUseMasterSlaveMode() {
        return this.preferences.getBoolean("score_use_master_slave_mode", false);
    }

    public void setScoreUseMasterSlaveMode(Boolean masterSlaveMode) {
        saveBoolean("score_use_master_slave_mode", masterSlaveMode);
    }

    public boolean isScoreUsePollMode() {
        return this.preferences.getBoolean("score_use_poll_mode", false);
    }

    public void setScoreUsePollMode(Boolean pollMode) {
        saveBoolean("score_use_poll_mode", pollMode);
    }

    public boolean isMediaPlayerPreferred() {
        return mediaPlayerPreferred;
    }

    public boolean isSurfaceType4(int type) {
        return (type == 4);
    }
}
