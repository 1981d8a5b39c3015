/*
 * A single process-wide controller holds the lyric state and drives whichever LyricViewDefiner is
 * attached. LyricInitializer writes the state straight into the package-private fields: the raw
 * lyric bytes, the visibility flag, the refresh timeout and the time line. Player resume and pause
 * events, and display requests, are forwarded to that view. Most methods first check that a view
 * is attached and otherwise log and return a default. initLyric pushes the stored bytes and time
 * line into the view, so data must be set before it runs or before setIsShowLyric(true).
 */
package com.lordaren.ktv.lyric;

import android.view.View;

import com.lordaren.ktv.lyric.widget.LyricParam;
import com.lordaren.ktv.lyric.widget.layout.LyricListener;
import com.lordaren.ktv.lyric.widget.layout.LyricViewDefiner;
import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.player.api.KaraokePlayRequest;
import com.lordaren.ktv.player.api.KaraokePlayerListener;

/**
 * 歌词控制器，控制歌词显示和歌词的大小、颜色等，同一份歌词可以设置不同歌词样式
 */
public class LyricController extends KaraokePlayerListener {
    private static final String TAG = "LyricController";
    private static volatile LyricController sInstance = null;

    /**
     * Set only through LyricInitializer.setLyricView; while it is null most methods here do
     * nothing.
     */
    LyricViewDefiner mLyricView;
    /**
     * 歌词原文数据
     */
    byte[] mQrcBytes;
    /**
     * Passed together with mQrcBytes to the view on every initLyric.
     */
    byte[] mLrcBytes;
    /**
     * 是否显示歌词
     */
    volatile boolean mIsShowLyric;

    /**
     * Still forwarded to the view by initLyric through setRefreshTimeout.
     */
    @Deprecated
    long mRefreshTime;
    /**
     * 提供歌词播放时间
     */
    LyricTimeLine mLyricTimeLine;

    /**
     * Holds the last value given to the one-argument setLyricParam; the two-argument overload does
     * not update it.
     */
    private LyricParam lyricParam;

    /**
     * Creates the instance lazily on first call, and every later call returns that same instance.
     */
    public static synchronized LyricController getInstance() {
        if (sInstance == null) {
            synchronized (LyricController.class) {
                if (sInstance == null) {
                    sInstance = new LyricController();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onPlayStart(KaraokePlayRequest content) {
    }

    @Override
    public void onResume(KaraokePlayRequest content) {
        if (!isLyricViewAvailable()) return;
        mLyricView.resumeLyric();
    }

    @Override
    public void onPause(KaraokePlayRequest content) {
        if (!isLyricViewAvailable()) return;
        mLyricView.pauseLyric();
    }

    /**
     * The flag is stored before the view check, so it is kept even with no view attached. Passing
     * null throws NullPointerException when the Boolean is unboxed. True rebuilds the lyric from
     * the stored data and then shows it; false resets the view and hides it with GONE.
     */
    public void setIsShowLyric(Boolean isShow) {
        mIsShowLyric = isShow;
        KtvLog.logDebug(TAG, "setIsShowLyric " + isShow);
        if (!isLyricViewAvailable()) return;
        if (isShow) {
            initLyric();
            mLyricView.setVisibility(View.VISIBLE);
        } else {
            mLyricView.reset();
            mLyricView.setVisibility(View.GONE);
        }
    }

    /**
     * 切换歌词样式
     */
    public void switchLyricMode(LyricViewDefiner view, int type) {
        // The availability check looks at the controller's attached view, not the passed view, so
        // nothing switches while no view is attached.
        if (!isLyricViewAvailable()) return;
        view.switchLyricMode(type);
    }

    /**
     * Returns null when no view is attached.
     */
    public int[] getTimeArray() {
        if (mLyricView != null) {
            return mLyricView.getTimeArray();
        }
        return null;
    }

    /**
     * Returns 0 when there is no view or no lyric text; otherwise returns the end of the last
     * sentence, which is its start plus its duration.
     */
    public long getLastSentenceEndTime() {
        if (mLyricView != null && mLyricView.getLyricText() != null) {
            return mLyricView.getLyricText().lastEndTime();
        }
        return 0;
    }

    public int sentenceCount() {
        if (mLyricView != null) {
            return mLyricView.sentenceCount();
        }
        return 0;
    }

    public long getFirstLyricStartTime() {
        if (!isLyricViewAvailable()) return 0L;
        return mLyricView.getFirstLyricStartTime();
    }

    /**
     * Each call starts with reset() before the stored bytes, time line and timeout are applied, so
     * calling it again re-applies the current stored state.
     */
    public void initLyric() {
        if (!isLyricViewAvailable()) return;
        mLyricView.reset()
                // 控制器设置歌词文本和刷新策略
                .setLyricTextAndTimeLine(mQrcBytes, mLrcBytes, mLyricTimeLine)
                .setRefreshTimeout(mRefreshTime);
    }

    private boolean isLyricViewAvailable() {
        if (mLyricView != null) {
            return true;
        }
        KtvLog.logDebug(TAG, "mLyricView is null");
        return false;
    }

    // region LyricParam
    public void setLyricParam(LyricParam lyricParam) {
        this.lyricParam = lyricParam;
        if (mLyricView != null) {
            mLyricView.updateParams(lyricParam);
        }
    }

    /**
     * Applies the parameters to the given view only and then requests layout params; a null view
     * is ignored and the stored lyricParam is left unchanged.
     */
    public void setLyricParam(LyricViewDefiner lyricViewDefiner, LyricParam lyricParam) {
        if (lyricViewDefiner != null) {
            lyricViewDefiner.updateParams(lyricParam);
            lyricViewDefiner.requestLayoutParams();
        }
    }

    public LyricParam getLyricParam() {
        return lyricParam;
    }
    //endregion

    //region Getter & Setter
    public Boolean isShowLyric() {
        return mIsShowLyric;
    }
    //endregion

    public void addLyricListener(LyricListener lyricListener) {
        if (mLyricView != null) {
            mLyricView.setLyricViewListener(lyricListener);
        } else {
            KtvLog.logDebug(TAG, "addLyricListener mLyricView is null");
        }
    }
}
