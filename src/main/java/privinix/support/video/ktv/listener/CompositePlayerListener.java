/*
 * Fans each player event out to one primary listener and then to a list of global listeners, after
 * logging it under the request's mid. Every handler logs, then calls the primary listener
 * unguarded, then walks the global list inside a try that logs any Exception. Buffering,
 * video-buffer and playback-position events are logged only when their percent moves by printStep
 * from the last logged value, tracked in per-event counters on the instance. onPlayEnd also checks
 * whether the accompaniment and mic files exist and, for a finished play whose accompaniment file
 * is absent, logs storage directory listings before dispatching.
 */
package privinix.support.video.ktv.listener;

import android.text.TextUtils;

import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.player.api.IVideoView;
import com.lordaren.ktv.player.api.KaraokePlayRequest;
import com.lordaren.ktv.player.api.KaraokePlayerListener;
import com.lordaren.ktv.player.api.PlayEndInfo;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import privinix.support.audio.event.AudioEvent;

/**
 * 复合式的播放器事件回调：打印日志，并把事件分发给单个监听器和全局监听器列表，
 * 全局监听器抛出的异常会被捕获并记录。
 */
public class CompositePlayerListener extends KaraokePlayerListener {
    /**
     * Primary listener, called before the global ones and outside any try, so an exception it
     * throws reaches the caller and the global listeners miss that event.
     */
    private KaraokePlayerListener listener;
    /**
     * Global listeners, walked in list order after the primary one; null disables global dispatch
     * and null entries are skipped.
     */
    private List<KaraokePlayerListener> globalListeners;

    /**
     * Tags each line with the request's mid, or NULL when no request is given, as in
     * setGlobalListeners.
     */
    private void log(KaraokePlayRequest callback, String msg) {
        KtvLog.logInfo("KAdapterImpl", (callback != null ? callback.getMid() : "NULL") + "-" + msg);
    }

    /**
     * Minimum change, in percentage points, between two logged progress values; it throttles
     * logging only, never dispatch.
     */
    private int printStep = 5;
    /**
     * Last logged playback percent; starting at 0, the first position log needs at least 5
     * percent.
     */
    private int lastPlayPercent = 0;
    /**
     * Last logged resource-buffering percent, separate from the other counters so each event type
     * is throttled on its own.
     */
    private int lastBufferPercent = 0;
    /**
     * Last logged percent for onVideoBufferPercentChange.
     */
    private int lastVideoBufferPercent = 0;

    // 开始准备
    @Override
    public void onPrePlay(KaraokePlayRequest chain) {
        // The log call comes first, so the event is recorded even if a listener then throws.
        log(chain, "onPrePlay");
        if(listener != null) {
            listener.onPrePlay(chain);
        }
        // A single try wraps the whole loop, so the first global listener that throws an Exception
        // ends delivery to the ones after it; Errors are not caught.
        try {
            // Returning inside the try just ends the method; the primary listener has already been
            // called.
            if (globalListeners == null) return;
            for (KaraokePlayerListener listener : globalListeners) {
                if (listener != null) {
                    listener.onPrePlay(chain);
                }
            }
        } catch (Exception e) {
            // The caught exception is logged with its toString only; no stack trace is recorded.
            log(chain, "onPrePlay error: " + e);
        }
    }

    // 缓冲中
    @Override
    public void onPrepareResourceBufferingChange(KaraokePlayRequest chain, int percent) {
        // Example with printStep 5 and the counter at 0: percent 3 is not logged, 5 is logged and
        // stored, then 8 is skipped and 10 is logged; a drop from 10 to 4 is also logged.
        if (Math.abs(lastBufferPercent - percent) >= printStep) {
            lastBufferPercent = percent;
            log(chain, "onPrepareResourceBufferingChange " + percent + ", printStep: " + printStep);
        }
        if (listener != null) {
            // Dispatch runs whatever the throttle decided, so listeners see every percent value.
            listener.onPrepareResourceBufferingChange(chain, percent);
        }
        try {
            if (globalListeners == null) return;
            for (KaraokePlayerListener listener : globalListeners) {
                if (listener != null) {
                    listener.onPrepareResourceBufferingChange(chain, percent);
                }
            }
        } catch (Exception e) {
            log(chain, "onPrepareResourceBufferingChange error: " + e);
        }
    }

    // 资源下载完成
    @Override
    public void onAllResourceDownloadFinished(KaraokePlayRequest chain) {
        // The download-finished event carries nothing beyond the request, so only the event name
        // and mid are logged.
        log(chain, "onAllResourceDownloadFinished");
        if (listener != null) {
            listener.onAllResourceDownloadFinished(chain);
        }
        try {
            if (globalListeners == null) return;
            for (KaraokePlayerListener listener : globalListeners) {
                if (listener != null) {
                    listener.onAllResourceDownloadFinished(chain);
                }
            }
        } catch (Exception e) {
            log(chain, "onAllResourceDownloadFinished error: " + e);
        }
    }

    // 音视频准备播放
    @Override
    public void onPlayPrepare(KaraokePlayRequest chain) {
        // Unlike log, this line calls getSongInfoObject on chain directly, so chain must not be
        // null here.
        log(chain, "onPlayPrepare " + chain.getSongInfoObject());
        if (listener != null) {
            listener.onPlayPrepare(chain);
        }
        try {
            if (globalListeners == null) return;
            for (KaraokePlayerListener listener : globalListeners) {
                if (listener != null) {
                    listener.onPlayPrepare(chain);
                }
            }
        } catch (Exception e) {
            log(chain, "onPlayPrepare error: " + e);
        }
    }

    // 开始播放
    @Override
    public void onPlayStart(KaraokePlayRequest chain) {
        // The request is appended by string concatenation, so a null chain logs as null instead of
        // throwing.
        log(chain, "onPlayStart " + chain);
        if (listener != null) {
            listener.onPlayStart(chain);
        }
        try {
            if (globalListeners == null) return;
            for (KaraokePlayerListener listener : globalListeners) {
                if (listener != null) {
                    listener.onPlayStart(chain);
                }
            }
        } catch (Exception e) {
            log(chain, "onPlayStart error: " + e);
        }
    }

    // 播放错误
    @Override
    public void onPlayError(KaraokePlayRequest chain, Throwable error) {
        // The same Throwable instance goes to every listener; it is logged but not rethrown.
        log(chain, "onPlayerError onPlayError " + error);
        if (listener != null) {
            listener.onPlayError(chain, error);
        }
        try {
            if (globalListeners == null) return;
            for (KaraokePlayerListener listener : globalListeners) {
                if (listener != null) {
                    listener.onPlayError(chain, error);
                }
            }
        } catch (Exception e) {
            log(chain, "onPlayError error: " + e);
        }
    }

    // 恢复播放
    @Override
    public void onResume(KaraokePlayRequest chain) {
        // Resume and pause are logged without throttling, one line per event.
        log(chain, "onResume " + chain);
        if (listener != null) {
            listener.onResume(chain);
        }
        try {
            if (globalListeners == null) return;
            for (KaraokePlayerListener listener : globalListeners) {
                if (listener != null) {
                    listener.onResume(chain);
                }
            }
        } catch (Exception e) {
            log(chain, "onResume error: " + e);
        }
    }

    // 暂停播放
    @Override
    public void onPause(KaraokePlayRequest chain) {
        log(chain, "onPause");
        if (listener != null) {
            listener.onPause(chain);
        }
        try {
            if (globalListeners == null) return;
            for (KaraokePlayerListener listener : globalListeners) {
                if (listener != null) {
                    listener.onPause(chain);
                }
            }
        } catch (Exception e) {
            log(chain, "onPause error: " + e);
        }
    }

    // 显示图片
    @Override
    public void onShowPicture(KaraokePlayRequest chain, String imageUrl, boolean isError) {
        // Both the URL and the error flag are logged before any listener handles the picture.
        log(chain, "onShowPicture isError: " + isError + ", imageUrl: " + imageUrl);
        if (listener != null) {
            listener.onShowPicture(chain, imageUrl, isError);
        }
        try {
            if (globalListeners == null) return;
            for (KaraokePlayerListener listener : globalListeners) {
                if (listener != null) {
                    listener.onShowPicture(chain, imageUrl, isError);
                }
            }
        } catch (Exception e) {
            log(chain, "onShowPicture error: " + e);
        }
    }

    // 开始缓冲
    @Override
    public void onBufferingStart(KaraokePlayRequest chain) {
        // Buffering start and end are dispatched as separate events with no state kept here
        // between them.
        log(chain, "onBufferingStart");
        if (listener != null) {
            listener.onBufferingStart(chain);
        }
        try {
            if (globalListeners == null) return;
            for (KaraokePlayerListener listener : globalListeners) {
                if (listener != null) {
                    listener.onBufferingStart(chain);
                }
            }
        } catch (Exception e) {
            log(chain, "onBufferingStart error: " + e);
        }
    }

    // 缓冲结束
    @Override
    public void onBufferingEnd(KaraokePlayRequest chain) {
        log(chain, "onBufferingEnd");
        if (listener != null) {
            listener.onBufferingEnd(chain);
        }
        try {
            if (globalListeners == null) return;
            for (KaraokePlayerListener listener : globalListeners) {
                if (listener != null) {
                    listener.onBufferingEnd(chain);
                }
            }
        } catch (Exception e) {
            log(chain, "onBufferingEnd error: " + e);
        }
    }

    // 播放进度更新
    @Override
    public void onPlayPositionChange(KaraokePlayRequest chain, long position, long duration) {
        // Percent is position over duration as a float times 100, truncated: 30000 of 120000 gives
        // 25. With duration 0, a zero position gives NaN, cast to 0, and a positive one gives
        // Infinity, cast to Integer.MAX_VALUE.
        int p = (int) ((position * 1.0f / duration) * 100);
        // The percent serves only the throttle and the log; listeners get the raw position and
        // duration.
        if (Math.abs(lastPlayPercent - p) >= printStep) {
            lastPlayPercent = p;
            log(chain, "onPlayPositionChange: " + position + ", percent: " + p);
        }
        if (listener != null) {
            listener.onPlayPositionChange(chain, position, duration);
        }
        try {
            if (globalListeners == null) return;
            for (KaraokePlayerListener listener : globalListeners) {
                if (listener != null) {
                    listener.onPlayPositionChange(chain, position, duration);
                }
            }
        } catch (Exception e) {
            log(chain, "onPlayPositionChange error: " + e);
        }
    }

    @Override
    public void onVideoBufferPercentChange(KaraokePlayRequest chain, int percent) {
        // Same throttle as the resource-buffering event, but against its own counter.
        if (Math.abs(lastVideoBufferPercent - percent) >= printStep) {
            lastVideoBufferPercent = percent;
            log(chain, "onVideoBufferPercentChange: " + percent);
        }
        if (listener != null) {
            listener.onVideoBufferPercentChange(chain, percent);
        }
        try {
            if (globalListeners == null) return;
            for (KaraokePlayerListener listener : globalListeners) {
                if (listener != null) {
                    listener.onVideoBufferPercentChange(chain, percent);
                }
            }
        } catch (Exception e) {
            log(chain, "onVideoBufferPercentChange error: " + e);
        }
    }

    @Override
    public void onSeekComplete(KaraokePlayRequest chain, long position) {
        // Seek completions are not throttled; each one is logged with its position.
        log(chain, "onSeekComplete " + position);
        if (listener != null) {
            listener.onSeekComplete(chain, position);
        }
        try {
            if (globalListeners == null) return;
            for (KaraokePlayerListener listener : globalListeners) {
                if (listener != null) {
                    listener.onSeekComplete(chain, position);
                }
            }
        } catch (Exception e) {
            log(chain, "onSeekComplete error: " + e);
        }
    }

    @Override
    public void onSkipPreludeFailed(KaraokePlayRequest chain) {
        // Skip-prelude failure has no payload, so the log carries only the event name and mid.
        log(chain, "onSkipPreludeFailed");
        if (listener != null) {
            listener.onSkipPreludeFailed(chain);
        }
        try {
            if (globalListeners == null) return;
            for (KaraokePlayerListener listener : globalListeners) {
                if (listener != null) {
                    listener.onSkipPreludeFailed(chain);
                }
            }
        } catch (Exception e) {
            log(chain, "onSkipPreludeFailed error: " + e);
        }
    }

    @Override
    public void onPlayEnd(KaraokePlayRequest chain, PlayEndInfo playEndInfo) {
        // checkFile stays null and canRead false when accomPath is empty, so a missing path counts
        // the same as an absent file.
        File checkFile = null;
        boolean canRead = false;
        if (!TextUtils.isEmpty(playEndInfo.accomPath)) {
            checkFile = new File(playEndInfo.accomPath);
            // canRead records only whether the file exists; readability itself is not checked.
            canRead = checkFile.exists();
        }
        // The mic file's existence is checked only for this log line and does not affect the
        // diagnostics below.
        log(chain, "onPlayEnd isPlayFinish: " + playEndInfo.isPlayFinish
                + ", accomPath: " + playEndInfo.accomPath + ", exists: " + canRead
                + ", micPath: " + playEndInfo.micPath + ", exists: " + (!TextUtils.isEmpty(playEndInfo.micPath) && new File(playEndInfo.micPath).exists()));

        try {
            // Diagnostics run only for a play that finished while its accompaniment file is
            // absent. If accomPath was empty, checkFile is null and the resulting exception is
            // caught below and logged.
            if (playEndInfo.isPlayFinish && !canRead) {
                // The root directory is the parent of the storage directory returned by
                // StorageHelper; its listing and its parent's listing go into one log line.
                File rootDir = com.tencent.qqmusicsdk.player.storage.StorageHelper.getStorageDir().getParentFile();
                File accomParentFile = checkFile.getParentFile();
                String content = "accomParentDir exists: " + accomParentFile.exists()
                        + " canWrite: " + accomParentFile.canWrite()
                        + ", rootDirPath: " + rootDir.getPath()
                        + ", rootDir files: " + Arrays.toString(rootDir.list());
                File rootParentDir = rootDir != null ? rootDir.getParentFile() : null;
                if (rootParentDir != null) {
                    content += ", rootParentDir files: " + Arrays.toString(rootParentDir.list());
                }
                log(chain, "onPlayEnd detailInfo: " + content);
            }
        } catch (Exception e) {
            log(chain, "onPlayEnd error: " + e);
        }

        // Dispatch runs after the diagnostics and regardless of their outcome, since their
        // failures are caught above.
        if (listener != null) {
            listener.onPlayEnd(chain, playEndInfo);
        }
        try {
            if (globalListeners == null) return;
            for (KaraokePlayerListener listener : globalListeners) {
                if (listener != null) {
                    listener.onPlayEnd(chain, playEndInfo);
                }
            }
        } catch (Exception e) {
            log(chain, "onPlayEnd error: " + e);
        }
    }

    @Override
    public void onSurfaceHolderChanged(KaraokePlayRequest chain, IVideoView oldHolder, IVideoView newHolder) {
        // Old and new video views are logged through string concatenation, then passed on
        // unchanged in that order.
        log(chain, "onSurfaceHolderChanged old: " + oldHolder + ", new: " + newHolder);
        if (listener != null) {
            listener.onSurfaceHolderChanged(chain, oldHolder, newHolder);
        }
        try {
            if (globalListeners == null) return;
            for (KaraokePlayerListener listener : globalListeners) {
                if (listener != null) {
                    listener.onSurfaceHolderChanged(chain, oldHolder, newHolder);
                }
            }
        } catch (Exception e) {
            log(chain, "onSurfaceHolderChanged error: " + e);
        }
    }

    @Override
    public void onReplay(KaraokePlayRequest chain) {
        // Nothing is reset on replay, so lastPlayPercent and the buffering counters keep their
        // values from the previous run.
        log(chain, "onReplay");
        if (listener != null) {
            listener.onReplay(chain);
        }
        try {
            if (globalListeners == null) return;
            for (KaraokePlayerListener listener : globalListeners) {
                if (listener != null) {
                    listener.onReplay(chain);
                }
            }
        } catch (Exception e) {
            log(chain, "onReplay error: " + e);
        }
    }

    @Override
    public void onPlayPreparing(KaraokePlayRequest chain, boolean hasAudioRender, boolean hasVideoRender) {
        // The two render flags are logged and forwarded as given; this class does not act on them.
        log(chain, "onPlayPreparing hasAudioRender: " + hasAudioRender + ", hasVideoRender: " + hasVideoRender);
        if (listener != null) {
            listener.onPlayPreparing(chain, hasAudioRender, hasVideoRender);
        }
        try {
            if (globalListeners == null) return;
            for (KaraokePlayerListener listener : globalListeners) {
                if (listener != null) {
                    listener.onPlayPreparing(chain, hasAudioRender, hasVideoRender);
                }
            }
        } catch (Exception e) {
            log(chain, "onPlayPreparing error: " + e);
        }
    }

    @Override
    public void onVideoSizeChanged(KaraokePlayRequest chain, int width, int height) {
        // Width and height are logged and forwarded as given, with no check for zero or negative
        // sizes.
        log(chain, "onVideoSizeChanged width: " + width + ", height: " + height);
        if (listener != null) {
            listener.onVideoSizeChanged(chain, width, height);
        }
        try {
            if (globalListeners == null) return;
            for (KaraokePlayerListener listener : globalListeners) {
                if (listener != null) {
                    listener.onVideoSizeChanged(chain, width, height);
                }
            }
        } catch (Exception e) {
            log(chain, "onVideoSizeChanged error: " + e);
        }
    }

    @Override
    public void onBackupPlayerPrePlay(KaraokePlayRequest chain) {
        // The backup player's pre-play event goes through the same listeners as the main
        // onPrePlay.
        log(chain, "onBackupPlayerPrePlay");
        if (listener != null) {
            listener.onBackupPlayerPrePlay(chain);
        }
        try {
            if (globalListeners == null) return;
            for (KaraokePlayerListener listener : globalListeners) {
                if (listener != null) {
                    listener.onBackupPlayerPrePlay(chain);
                }
            }
        } catch (Exception e) {
            log(chain, "onBackupPlayerPrePlay error: " + e);
        }
    }

    @Override
    public void onVideoQualityChanged(KaraokePlayRequest chain, int newQuality, int changeType) {
        log(chain, "onVideoQualityChanged targetVideoQuality: " + newQuality + ", errorCode: " + changeType);
        if (listener != null) {
            listener.onVideoQualityChanged(chain, newQuality, changeType);
        }
        try {
            if (globalListeners == null) return;
            for (KaraokePlayerListener listener : globalListeners) {
                if (listener != null) {
                    listener.onVideoQualityChanged(chain, newQuality, changeType);
                }
            }
        } catch (Exception e) {
            log(chain, "onVideoQualityChanged error: " + e);
        }
    }

    @Override
    public void onAudioDeviceChanged(KaraokePlayRequest chain, AudioEvent event) {
        // The audio event is logged via its toString before the listeners receive it.
        log(chain, "onAudioDeviceChanged " + event);
        if (listener != null) {
            listener.onAudioDeviceChanged(chain, event);
        }
        try {
            if (globalListeners == null) return;
            for (KaraokePlayerListener listener : globalListeners) {
                if (listener != null) {
                    listener.onAudioDeviceChanged(chain, event);
                }
            }
        } catch (Exception e) {
            log(chain, "onAudioDeviceChanged error: " + e);
        }
    }

    @Override
    public void onLyricResourceChanged(KaraokePlayRequest chain) {
        // Lyric changes carry only the request, which is logged by its mid and passed on.
        log(chain, "onLyricResourceChanged");
        if (listener != null) {
            listener.onLyricResourceChanged(chain);
        }
        try {
            if (globalListeners == null) return;
            for (KaraokePlayerListener listener : globalListeners) {
                if (listener != null) {
                    listener.onLyricResourceChanged(chain);
                }
            }
        } catch (Exception e) {
            log(chain, "onLyricResourceChanged error: " + e);
        }
    }

    /**
     * Stores the given list itself, so later changes to it change who gets events; passing null
     * turns global dispatch off.
     */
    public void setGlobalListeners(List<KaraokePlayerListener> globalListeners) {
        this.globalListeners = globalListeners;
        // Logs -1 for a null list, which keeps it distinct from an empty one that logs 0.
        log(null, "setGlobalCallbacks " + (globalListeners != null ? globalListeners.size() : -1));
    }

}
