/*
 * Reports system-stream volume and mute changes to a listener whenever a content-change
 * notification arrives. The constructor snapshots the current volume and mute state. Each onChange
 * re-reads both, calls the listener only when either differs from the snapshot, and then updates
 * the snapshot. Repeated notifications with no real change are therefore dropped. The class never
 * registers itself with a ContentResolver.
 */
package com.altevia.karaoke.receivers;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public class VolumeObserver extends ContentObserver {

    private Context mContext;
    private AudioManager mAudioManager;
    private OnVolumeChangeListener mListener;

    private int mLastVolume;
    private boolean mLastMute;

    public interface OnVolumeChangeListener {
        /**
         * 音量/静音变化回调
         * @param volume 当前音量 [0, maxVolume]
         * @param streamType 音频流类型（如AudioManager.STREAM_SYSTEM）
         * @param isMuted 是否静音
         */
        void onVolumeChange(int volume, int streamType, boolean isMuted);
    }

    public VolumeObserver(Context context, OnVolumeChangeListener listener) {
        // Because the Handler is on the main Looper, onChange and so the listener callback run on
        // the UI thread.
        super(new Handler(Looper.getMainLooper()));
        // The application context keeps the observer from holding on to the caller's own context.
        this.mContext = context.getApplicationContext();
        this.mListener = listener;
        this.mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        // 初始化当前状态
        mLastVolume = getCurrentVolume();
        mLastMute = isStreamMuted(getCurrentStreamType());
    }

    private int getCurrentVolume() {
        return mAudioManager.getStreamVolume(getCurrentStreamType());
    }

    private int getCurrentStreamType() {
        return AudioManager.STREAM_SYSTEM; // 默认监听系统流
    }

    // 兼容不同SDK版本的静音检测
    private boolean isStreamMuted(int streamType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return mAudioManager.isStreamMute(streamType);
        } else {
            // Before API 23 isStreamMute does not exist, so a volume of 0 counts as muted.
            return mAudioManager.getStreamVolume(streamType) == 0; // 降级方案
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);

        int currentVolume = getCurrentVolume();
        int streamType = getCurrentStreamType();
        boolean isMuted = isStreamMuted(streamType);

        // 仅当值真正变化时触发回调
        if (currentVolume != mLastVolume || isMuted != mLastMute) {
            mLastVolume = currentVolume;
            mLastMute = isMuted;
            if (mListener != null) {
                mListener.onVolumeChange(currentVolume, streamType, isMuted);
            }
        }
    }
}
