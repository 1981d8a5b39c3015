/*
 * Extends the SDK note item with display state: a hit flag, a flag for the hit animation, a
 * selection flag, and a hit colour that starts as DEFAULT_HIT_COLOR.
 */
package com.lordaren.ktv.midi.intonation;

import android.graphics.Color;

import com.tencent.karaoke.audiobasesdk.NoteItem;

public class HitNoteItem extends NoteItem {

    public final static int DEFAULT_HIT_COLOR = Color.parseColor("#ff5951");

    public boolean mIsHit;
    public boolean mShowNoteAnim;       // 是否需要显示音符击打动画
    public boolean mIsSelected;         // 是否选中现实
    public int mHitColor;

    public HitNoteItem() {
        mShowNoteAnim = false;
        mIsSelected = false;
        mHitColor = DEFAULT_HIT_COLOR;
    }

    @Override
    public String toString() {
        // mIsSelected is not printed, and mHitColor prints as a signed decimal int, not as hex.
        return String.format(
                "startTime=%d, endTime=%d, duration=%d, height=%d, mIsHit=%b, mHitColor=%d, mShowNoteAnim=%b",
                startTime, endTime, duration, height, mIsHit, mHitColor, mShowNoteAnim);
    }
}
