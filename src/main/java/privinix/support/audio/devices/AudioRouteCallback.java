package privinix.support.audio.devices;

import com.tencent.karaoketv.audiochannel.AudioOutput;
import com.tencent.karaoketv.audiochannel.AudioReceiver;

/**
 * KTV音频路由回调抽象类，默认均为空实现
 */
public abstract class AudioRouteCallback {

    /**
     * 接收器状态改变回调
     * @param driver 音频设备驱动管理器
     * @param recv 音频接收器
     * @param callback 回调标识
     */
    public void onReceiverChanged(AudioDeviceDriverManager driver, AudioReceiver recv, boolean callback) {
        // 接收器状态改变时的空实现，子类可以重写此方法
    }

    /**
     * 输出设备状态改变回调
     * @param audioDeviceDriverManager 音频设备驱动管理器
     * @param output 音频输出设备
     * @param callback 回调标识
     */
    public void onOutputChanged(AudioDeviceDriverManager audioDeviceDriverManager, AudioOutput output, boolean callback) {
        // 输出设备状态改变时的空实现，子类可以重写此方法
    }
}
