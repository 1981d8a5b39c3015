/*
 * Collects device-capability switches and thresholds from string key/value options and hands the
 * result to DevicePerformanceController. applyOption maps each known key to one field. Numeric
 * text is parsed through parseIntOrDefault, and the smart-mix threshold key is parsed as JSON into
 * SmartMixConfig. Callers fill the object with repeated applyOption calls, since each returns
 * this, then call apply to register it. Unknown or empty keys leave the object unchanged.
 */
package com.lordaren.ktv.common.hardwarelevel;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

/**
 * 性能流水线下发的设备能力配置标志位
 */
public class HardwareConfig {
    /**
     * The three thresholds stay 0 until their keys are applied. A missing or non-numeric value
     * also sets them to 0.
     */
    int lowMemoryThreshold;
    int lowCpuCoresThreshold;
    int lowCoreFrequentThreshold;

    boolean isLowPerformance = false;

    /**
     * 动态 MV 开关
     */
    boolean closeMovieSwitch = false;

    /**
     * 禁止设备切换设置
     */
    boolean forbidDeviceToggleSwitch = false;

    /**
     * 评分能力关闭
     */
    boolean closeScoreFunction = false;

    /**
     * 麦克风保存入口隐藏
     */
    boolean hideMicAccSaveSwitch = false;

    /**
     * 麦克风保存能力关闭
     */
    boolean closeMicAccSaveFunction = false;

    /**
     * 评分入口隐藏
     */
    boolean hideScoreSwitch = false;


    /**
     * 智能混响入口隐藏
     */
    boolean hideSmartMixSwitch = false;

    /**
     * 智能混响能力控制
     */
    boolean closeSmartMixFunction = false;

    /**
     * 是否关闭midi游戏
     */
    boolean closeMidiGame = false;

    /**
     * 智能混响阈值配置
     */
    SmartMixConfig pipelineConfig = null;

    /**
     * 是否关闭播放动画
     */
    boolean disabledPlayerAnimation = false;
    boolean disabledMidiAnimation = false;

    /**
     * MV默认关闭
     */
    boolean defaultCloseMovie = false;

    /**
     * 视频语音混录品质能力控制
     */
    boolean videoAudioQualityControl4KSwitch = false;
    /**
     * The 1080 and HQ switches default to true, unlike the other flags. applyOption keeps that
     * default by parsing their values with a default of 1.
     */
    boolean videoAudioQualityControlHQSwitch = true;
    boolean videoAudioQualityControl1080Switch = true;

    /**
     * Lists the option keys a caller can look up. applyOption also accepts key_close_midigame,
     * which this list does not contain.
     */
    public List<String> getOptionKeys() {
        return Arrays.asList(
                "key_low_corefrequent",
                "key_low_memory",
                "key_low_cpucores",
                "key_close_movie",
                "key_default_close_mv",
                "key_disabled_player_animation",
                "key_disabled_midi_animation",
                "key_low_performance",
                "key_forbid_device_toggle_setting",
                "key_close_score_function",
                "key_hide_score_switch",
                "key_close_mic_save_function",
                "key_hide_mic_save_switch",
                "key_close_smart_mix_function",
                "key_hide_smart_mix_switch",
                "key_video_audio_quality_control_4k_switch",
                "key_video_audio_quality_control_1080_switch",
                "key_video_audio_quality_control_hq_switch",
                "key_smart_mix_function_threshold"
        );
    }

    /**
     * True only for the three keys that carry numeric thresholds rather than 0/1 switches.
     */
    public boolean isLowDeviceKey(String s) {
        List<String> list = Arrays.asList(
                "key_low_corefrequent",
                "key_low_memory",
                "key_low_cpucores"
        );
        return list.contains(s);
    }

    public HardwareConfig applyOption(String key, String value) {
        // An empty or null key returns early, because a switch on a null String would throw.
        if (TextUtils.isEmpty(key)) {
            return this;
        }
        switch (key) {
            case "key_low_corefrequent":
                setLowCoreFrequentThreshold(parseIntOrZero(value));
                break;
            case "key_low_memory":
                setLowMemoryThreshold(parseIntOrZero(value));
                break;
            case "key_low_cpucores":
                setLowCpuCoresThreshold(parseIntOrZero(value));
                break;

            case "key_close_movie":
                // Only a value that parses to exactly 1 turns a switch on. "2", "true", "" or a
                // missing value all set it to false, overwriting any earlier value.
                setCloseMovieSwitch(parseIntOrZero(value) == 1);
                break;
            case "key_default_close_mv":
                setDefaultCloseMovie(parseIntOrZero(value) == 1);
                break;
            case "key_disabled_player_animation":
                setDisabledPlayerAnimation(parseIntOrZero(value) == 1);
                break;
            case "key_disabled_midi_animation":
                setDisabledMidiAnimation(parseIntOrZero(value) == 1);
                break;
            case "key_low_performance":
                setLowPerformance(parseIntOrZero(value) == 1);
                break;
            case "key_forbid_device_toggle_setting":
                setForbidDeviceToggleSwitch(parseIntOrZero(value) == 1);
                break;

            case "key_close_score_function":
                setCloseScoreFunction(parseIntOrZero(value) == 1);
                break;
            case "key_hide_score_switch":
                setHideScoreSwitch(parseIntOrZero(value) == 1);
                break;

            case "key_close_midigame":
                setCloseMidiGame(parseIntOrZero(value) == 1);
                break;


            case "key_close_mic_save_function":
                setCloseMicAccSaveFunction(parseIntOrZero(value) == 1);
                break;
            case "key_hide_mic_save_switch":
                setHideMicAccSaveSwitch(parseIntOrZero(value) == 1);
                break;

            case "key_close_smart_mix_function":
                setCloseSmartMixFunction(parseIntOrZero(value) == 1);
                break;
            case "key_hide_smart_mix_switch":
                setHideSmartMixSwitch(parseIntOrZero(value) == 1);
                break;
            case "key_video_audio_quality_control_4k_switch":
                setVideoAudioQualityControl4KSwitch(parseIntOrZero(value) == 1);
                break;
            case "key_video_audio_quality_control_1080_switch":
                // A missing or non-numeric value parses to the default 1, so the switch ends up
                // true. Only a number other than 1, such as "0", turns it off.
                setVideoAudioQualityControl1080Switch(parseIntOrDefault(value, 1) == 1);
                break;
            case "key_video_audio_quality_control_hq_switch":
                setVideoAudioQualityControlHQSwitch(parseIntOrDefault(value, 1) == 1);
                break;
            case "key_smart_mix_function_threshold":
                // The value here is a JSON object, not a number.
                parsePipelineConfig(value);
                break;
        }
        return this;
    }

    private void setVideoAudioQualityControlHQSwitch(boolean videoAudioQualityControlHQSwitch) {
        this.videoAudioQualityControlHQSwitch = videoAudioQualityControlHQSwitch;
    }

    private void setVideoAudioQualityControl1080Switch(boolean videoAudioQualityControl1080Switch) {
        this.videoAudioQualityControl1080Switch = videoAudioQualityControl1080Switch;
    }

    private void setVideoAudioQualityControl4KSwitch(boolean videoAudioQualityControl4KSwitch) {
        this.videoAudioQualityControl4KSwitch = videoAudioQualityControl4KSwitch;
    }

    private void setDefaultCloseMovie(boolean defaultCloseMovie) {
        this.defaultCloseMovie = defaultCloseMovie;
    }

    private void setDisabledPlayerAnimation(boolean disabledPlayerAnimation) {
        this.disabledPlayerAnimation = disabledPlayerAnimation;
    }

    private void setDisabledMidiAnimation(boolean disabledMidiAnimation) {
        this.disabledMidiAnimation = disabledMidiAnimation;
    }

    private void parsePipelineConfig(String value) {
        // Only non-static fields marked with Gson's Expose annotation are read. The serialization
        // exclusion strategy affects toJson only, not this fromJson call.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .excludeFieldsWithModifiers(Modifier.STATIC)
                .addSerializationExclusionStrategy(new DevicePerformanceController.NoExclusionStrategy())
                .create();
        // If the JSON is malformed, the exception is printed and pipelineConfig keeps its previous
        // value.
        try {
            pipelineConfig = gson.fromJson(value, SmartMixConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setHideSmartMixSwitch(boolean hideSmartMixSwitch) {
        this.hideSmartMixSwitch = hideSmartMixSwitch;
    }

    private void setCloseSmartMixFunction(boolean closeSmartMixFunction) {
        this.closeSmartMixFunction = closeSmartMixFunction;
    }

    private void setHideMicAccSaveSwitch(boolean hideMicAccSaveSwitch) {
        this.hideMicAccSaveSwitch = hideMicAccSaveSwitch;
    }

    private void setCloseMicAccSaveFunction(boolean closeMicAccSaveFunction) {
        this.closeMicAccSaveFunction = closeMicAccSaveFunction;
    }

    private void setHideScoreSwitch(boolean hideScoreSwitch) {
        this.hideScoreSwitch = hideScoreSwitch;
    }

    private void setCloseScoreFunction(boolean closeScoreFunction) {
        this.closeScoreFunction = closeScoreFunction;
    }

    private void setForbidDeviceToggleSwitch(boolean forbidDeviceToggleSwitch) {
        this.forbidDeviceToggleSwitch = forbidDeviceToggleSwitch;
    }

    private void setCloseMovieSwitch(boolean closeMovieSwitch) {
        this.closeMovieSwitch = closeMovieSwitch;
    }

    private void setCloseMidiGame(boolean closeMidiGame) {
        this.closeMidiGame = closeMidiGame;
    }

    private void setLowPerformance(boolean isLowPerformance) {
        this.isLowPerformance = isLowPerformance;
    }

    private int parseIntOrDefault(String s, int last) {
        // isDigitsOnly rejects signs, spaces and decimals, so "-1" or "1.0" yields the default.
        // Digit strings too large for an int, such as "99999999999", pass this check but make
        // parseInt throw, which also yields the default.
        if (!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s)) {
            try {
                return Integer.parseInt(s);
            } catch (Exception e) {
                e.printStackTrace();
                return last;
            }
        }
        return last;
    }

    private int parseIntOrZero(String s) {
        return parseIntOrDefault(s, 0);
    }

    public void apply() {
        // Registers this instance through the controller singleton's setPipeline.
        DevicePerformanceController.getInstance().setPipeline(this);
    }

    @Override
    public String toString() {
        // The config is printed on a separate line after the switches, or the word null if no
        // threshold JSON was applied.
        return "Pipeline{" +
                "lowMemoryThreshold=" + lowMemoryThreshold +
                ", lowCpuCoresThreshold=" + lowCpuCoresThreshold +
                ", lowCoreFrequentThreshold=" + lowCoreFrequentThreshold +
                ", isLowPerformance=" + isLowPerformance +
                ", closeMovieSwitch=" + closeMovieSwitch +
                ", forbidDeviceToggleSwitch=" + forbidDeviceToggleSwitch +
                ", closeScoreFunction=" + closeScoreFunction +
                ", hideMicAccSaveSwitch=" + hideMicAccSaveSwitch +
                ", closeMicAccSaveFunction=" + closeMicAccSaveFunction +
                ", hideScoreSwitch=" + hideScoreSwitch +
                ", hideSmartMixSwitch=" + hideSmartMixSwitch +
                ", closeSmartMixFunction=" + closeSmartMixFunction +
                ", disabledPlayerAnimation=" + disabledPlayerAnimation +
                ", disabledMidiAnimation=" + disabledMidiAnimation +
                ", defaultCloseMovie=" + defaultCloseMovie +
                ", videoAudioQualityControl4KSwitch=" + videoAudioQualityControl4KSwitch +
                ", videoAudioQualityControl1080Switch=" + videoAudioQualityControl1080Switch +
                ", videoAudioQualityControlHQSwitch=" + videoAudioQualityControlHQSwitch +
                "}\n" + pipelineConfig;
    }

    private void setLowCoreFrequentThreshold(int lowCoreFrequentThreshold) {
        this.lowCoreFrequentThreshold = lowCoreFrequentThreshold;
    }

    private void setLowCpuCoresThreshold(int lowCpuCoresThreshold) {
        this.lowCpuCoresThreshold = lowCpuCoresThreshold;
    }

    private void setLowMemoryThreshold(int lowMemoryThreshold) {
        this.lowMemoryThreshold = lowMemoryThreshold;
    }
}
