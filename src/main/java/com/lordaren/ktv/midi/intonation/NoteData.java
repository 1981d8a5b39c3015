/*
 * Holds the reference notes as a read-only list and answers which note overlaps a given time
 * window. setNotes fills in each note's endTime and caches the first note's start and the last
 * note's end as bounds; this expects notes sorted by time. findHitNoteIndex remembers the last
 * matched note and resumes from it, so queries in rising time order avoid rescanning. A window
 * that starts at or before the remembered note's start restarts the scan from index 0.
 */
package com.lordaren.ktv.midi.intonation;

import com.tencent.karaoke.audiobasesdk.NoteItem;
import com.lordaren.ktv.log.KtvLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 原唱数据
 */

public class NoteData {

    private List<NoteItem> mNotes;
    private long mMinStartTime = Long.MAX_VALUE;
    private long mMaxEndTime = Long.MIN_VALUE;
    private byte[] mRawData = null;
    private NoteItem mPendingNote = null;
    private int mCursor = 0;

    /**
     * Last note matched by findHitNoteIndex and its index; both are reset whenever the list is
     * replaced or cleared.
     */
    private NoteItem mCurrentNote = null;
    private int mCurrentNoteIndex = -1;

    private final int mStartIndex;
    private final int mEndIndex;

    public NoteData() {
        mStartIndex = 0;
        mEndIndex = 0;
        mNotes = new ArrayList<>();
        mRawData = null;
    }

    public void setNotes(NoteItem[] notes) {
        List<NoteItem> tmp = new ArrayList<>(notes.length);
        for (NoteItem note : notes) {
            // The list holds the caller's own note objects, so this endTime write is visible
            // through the array passed in.
            note.endTime = note.startTime + note.duration;
            tmp.add(note);
        }
        mNotes = Collections.unmodifiableList(tmp);
        mCurrentNote = null;
        mCurrentNoteIndex = -1;
        KtvLog.logInfo("NoteData", "note size : " + mNotes.size());
        updateRange();
    }

    public List<NoteItem> getNotes() {
        return mNotes;
    }

    /**
     * The cursor note is reset here, so findHitNoteIndex does not return its old index after
     * clear.
     */
    public void clear() {
        mNotes = Collections.unmodifiableList(new ArrayList<>());
        mMinStartTime = Long.MAX_VALUE;
        mMaxEndTime = Long.MIN_VALUE;
        mCurrentNote = null;
        mCurrentNoteIndex = -1;
    }

    private void updateRange() {
        if (mNotes == null || mNotes.isEmpty()) {
            mMinStartTime = Long.MAX_VALUE;
            mMaxEndTime = Long.MIN_VALUE;
        } else {
            mMinStartTime = mNotes.get(0).startTime;
            // Taken as the overall end only because the notes are expected in time order.
            mMaxEndTime = mNotes.get(mNotes.size() - 1).endTime;
        }
    }

    /**
     * 寻找命中的音符
     *
     * @param startTime 命中区间起始时间
     * @param endTime 命中区间结束时间
     * @return 命中的音符索引，未命中返回-1
     */

    public int findHitNoteIndex(long startTime, long endTime) {
        // With no notes the bounds are Long.MAX_VALUE and Long.MIN_VALUE, so this check returns -1
        // for ordinary times.
        if (mNotes == null || endTime < mMinStartTime || startTime > mMaxEndTime) {
            return -1;
        }

        int startIdx = 0;
        if (mCurrentNote != null) {
            if (TimeRange.rangesOverlap(startTime, endTime, mCurrentNote.startTime, mCurrentNote.endTime)) {
                return mCurrentNoteIndex;
            }

            // Only the next note is checked: with notes [0,100), [200,300) and the cursor on the
            // first, window 150 to 180 returns -1 because 200 > 180, while 210 to 220 scans from
            // index 1.
            if (startTime > mCurrentNote.startTime) {
                int nextIdx = mCurrentNoteIndex + 1;
                if (nextIdx >= mNotes.size() || mNotes.get(nextIdx).startTime > endTime) {
                    return -1;
                }
                // 从下一个音符开始继续查找
                startIdx = nextIdx;
            }
        }

        int size = mNotes.size();
        // Returns the first overlapping note and moves the cursor there; a miss leaves the cursor
        // unchanged.
        for (int i = startIdx; i < size; ++i) {
            NoteItem note = mNotes.get(i);
            if (TimeRange.rangesOverlap(startTime, endTime, note.startTime, note.endTime)) {
                mCurrentNote = note;
                mCurrentNoteIndex = i;
                return i;
            }
        }
        return -1;
    }
}
