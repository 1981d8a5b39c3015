/*
 * Adds per-note drawing state to the SDK note item: a hit flag, an animation flag, a highlight
 * flag and the ARGB color used when the note is hit.
 */
package com.lordaren.ktv.intonation;

import com.tencent.karaoke.audiobasesdk.NoteItem;

import java.util.Locale;

// 音符对象
public class HitNote extends NoteItem {

    // 是否命中
    public boolean hit;

    // 是否展示音符动画
    public boolean showNoteAnim = false;
    public boolean highlighted = false;

    // 命中的颜色
    public int hitColor = 0xFFFE3946;

    /**
     * %d prints the color as a signed int, so the default 0xFFFE3946 shows as a negative number.
     */
    @Override
    public String toString() {
        return String.format(Locale.getDefault(),
                "startTime=%d, endTime=%d, duration=%d, height=%d, mIsHit=%b, mHitColor=%d, mShowNoteAnim=%b",
                startTime, endTime, duration, height, hit, hitColor, showNoteAnim);
    }
}
