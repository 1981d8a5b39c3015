/*
 * Shows the cache-download panel: a switch for PlayMedia.isOrderingMode, plus the name, progress
 * and count of songs being cached. A click on the switch opens a ProcBottomTool.cachePop
 * confirmation, type 1 to leave ordering mode and type 2 to return to it. Only sure() changes the
 * mode; cacel() puts the switch back to its previous checked state. isShowNoCached chooses between
 * the progress widgets and the no-cached placeholder, based on the mode and the count given to
 * setFew.
 */
package com.altevia.karaoke.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.ProcBottomTool;
import com.altevia.karaoke.databinding.DownConBinding;
import com.altevia.karaoke.view.CachePopView;
import com.lordaren.ktv.player.api.KaraokePlayer;

public class SingleScreenSongDownLayout extends BaseLineLayout {
    private Context mContext = null;
    private DownConBinding mBinding = null;
    /**
     * Number of songs waiting to be cached, set only through setFew; zero shows the placeholder
     * outside ordering mode.
     */
    private int cacheCount = 0;

    public SingleScreenSongDownLayout(Context context) {
        super(context);
        init(context);
    }

    public SingleScreenSongDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mBinding = DownConBinding.inflate(LayoutInflater.from(context),this,true);
        mContext = context;
        initView();
        initOnclick();
    }

    private void initOnclick() {
        mBinding.cacheAssistant.setOnClickListener(view -> {
            // A checked switch means the cache assistant is on, that is, ordering mode is off.
            if (PlayMedia.isOrderingMode.get()) {
                ProcBottomTool.cachePop(getContext(), 1, new CachePopView.OnCallBack() {
                    @Override
                    public void sure() {
                        // The mode flag is changed before isShowNoCached so it reads the new mode.
                        // Playback is paused if running, then the cache list download starts.
                        PlayMedia.isOrderingMode.set(false);
                        mBinding.cacheAssistant.setChecked(true);
                        KaraokePlayer karaokePlayer = PlayMedia.getKaraokePlayer();
                        if (karaokePlayer != null) {
                            if(karaokePlayer.isPlaying()){
                                karaokePlayer.pause();
                            }
                        }
                        isShowNoCached();
                        PlayMedia.startDownCacheList();
                    }

                    @Override
                    public void cacel() {
                        mBinding.cacheAssistant.setChecked(false);
                    }
                });
            } else {
                ProcBottomTool.cachePop(getContext(), 2, new CachePopView.OnCallBack() {
                    @Override
                    public void sure() {
                        // Returning to ordering mode unchecks the switch and calls
                        // PlayMedia.replay2.
                        PlayMedia.isOrderingMode.set(true);
                        mBinding.cacheAssistant.setChecked(false);
                        PlayMedia.replay2();
                    }

                    @Override
                    public void cacel() {
                        mBinding.cacheAssistant.setChecked(true);
                    }
                });
            }


        });
        // The switch_bg background is shown only while the switch has focus.
        mBinding.cacheAssistant.setOnFocusChangeListener((view, b) -> {
            if (b) {
                mBinding.cacheAssistant.setBackgroundResource(R.drawable.switch_bg);
            } else {
                mBinding.cacheAssistant.setBackground(null);
            }
        });
        mBinding.cacheAssistant.setOnTouchListener((view, motionEvent) -> {
            // Move events are consumed so dragging does nothing; other touch events pass through
            // to the normal click handling.
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) return true;
            return false;
        });
    }

    private void initView() {
        isShowNoCached();
    }

    public void updateAssistant() {
        // Syncs the switch with the mode; it is checked exactly when ordering mode is off.
        if (PlayMedia.isOrderingMode.get()) {
            mBinding.cacheAssistant.setChecked(false);
        } else {
            mBinding.cacheAssistant.setChecked(true);
        }
    }

    public void setDownName(String name) {
        // Posting to the view lets callers on other threads update the text on the UI thread.
        mBinding.cacheName.post(() -> {
            mBinding.cacheName.setText(name);
        });
    }

    public void setCachePro(int pro) {
        // For example, pro 40 shows "缓存中40%" and sets the bar to 40.
        mBinding.cacheProgress.post(() -> {
            mBinding.cacheNamePro.setText("缓存中" + pro + "%");
            mBinding.cacheProgress.setProgress(pro);
        });
    }

    /**
     * Changes views directly without posting, so it must be called on the UI thread.
     */
    public void setFew(int few) {
        this.cacheCount = few;
        mBinding.cacheProVT.setText(few + "首");
        isShowNoCached();
    }

    private void isShowNoCached() {
        // In ordering mode, or with a count of 0, the name, percentage and bar are hidden and
        // reset to empty and 0%, and the placeholder is shown. Otherwise the progress widgets are
        // shown and the placeholder is hidden.
        if (!PlayMedia.isOrderingMode.get()) {
            if (cacheCount == 0) {
                mBinding.cacheName.setVisibility(INVISIBLE);
                mBinding.cacheName.setText("");
                mBinding.cacheNamePro.setText("缓存中0%");
                mBinding.cacheNamePro.setVisibility(INVISIBLE);
                mBinding.cacheProgress.setVisibility(INVISIBLE);
                mBinding.cacheProgress.setProgress(0);
                mBinding.noCachedContent.setVisibility(VISIBLE);
            } else {
                mBinding.cacheName.setVisibility(VISIBLE);
                mBinding.cacheNamePro.setVisibility(VISIBLE);
                mBinding.cacheProgress.setVisibility(VISIBLE);
                mBinding.noCachedContent.setVisibility(INVISIBLE);
            }
        } else {
            mBinding.cacheName.setVisibility(INVISIBLE);
            mBinding.cacheName.setText("");
            mBinding.cacheNamePro.setText("缓存中0%");
            mBinding.cacheNamePro.setVisibility(INVISIBLE);
            mBinding.cacheProgress.setVisibility(INVISIBLE);
            mBinding.cacheProgress.setProgress(0);
            mBinding.noCachedContent.setVisibility(VISIBLE);
        }
    }

    @Override
    public void gone() {

    }

    @Override
    public void visible() {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
