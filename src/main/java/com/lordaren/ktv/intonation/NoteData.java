/*
 * Holds one song's notes and answers which note overlaps a query interval. setNotes fills in each
 * note's end time and records the overall time range. findNoteIndex remembers its last match, so
 * queries that move forward resume from that note instead of scanning from the start.
 */
package com.lordaren.ktv.intonation;

import com.tencent.karaoke.audiobasesdk.NoteItem;
import com.lordaren.ktv.log.KtvLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 音符数据类
 */
public class NoteData {
    private List<NoteItem> notes;

    private long startTime = Long.MAX_VALUE;

    private long endTime = Long.MIN_VALUE;

    private byte[] cache = null;

    private NoteItem cachedNote = null;

    private int lastIndex = 0;

    private NoteItem hitNote = null;

    private int hitIndex = -1;

    private int start = 0;

    private int end = 0;

    public NoteData() {

        this.notes = new ArrayList<>();

        this.cache = null;
    }

    /**
     * Sets endTime = startTime + duration on the passed items themselves, then keeps an
     * unmodifiable copy of the list. The hit cache is reset because its old index would point into
     * the replaced list.
     */
    public void setNotes(NoteItem[] notesArray) {
        List<NoteItem> arr = new ArrayList<>(notesArray.length);
        for (NoteItem o : notesArray) {
            o.endTime = o.startTime + o.duration;
            arr.add(o);
        }
        notes = Collections.unmodifiableList(arr);
        this.hitNote = null;
        this.hitIndex = -1;
        this.start = 0;
        KtvLog.logInfo("NoteData", "note size : " + notes.size());
        // Recalculate time range
        updateRange();
    }

    public List<NoteItem> getNotes() {
        return notes;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Clear note objects.
     * <p>
     */
    public void clear() {

        // Refresh instance object
        this.notes = Collections
                .unmodifiableList(new ArrayList<NoteItem>());

        // Reset time range
        this.startTime = Long.MAX_VALUE;
        this.endTime = Long.MIN_VALUE;

        this.hitNote = null;
        this.hitIndex = -1;
        this.start = 0;
    }

    private void updateRange() {
        if (notes == null || notes.isEmpty()) {
            startTime = Long.MAX_VALUE;
            endTime = Long.MIN_VALUE;
        } else {
            // The range uses the first note's start and the last note's end, so it is right only
            // when the array is sorted by time.
            startTime = notes.get(0).startTime;
            endTime = notes.get(notes.size() - 1).endTime;
        }
    }

    public int findNoteIndex(long time1, long time2) {

        if (this.notes != null) {

            // Reject args with invalid range
            if ((time2 < this.startTime) || (time1 > this.endTime)) {
                return -1;
            }

            // Fast check with the last note
            if (this.hitNote != null) {
                // Overlap is strict, so intervals that only touch do not match, and a zero-length
                // query never matches.
                if (TimeRange.rangesOverlap(time1, time2, hitNote.startTime, hitNote.endTime)) {
                    return hitIndex;
                }

                // Start searching the next note
                if (time1 > this.hitNote.startTime) {
                    // The query has moved past the cached note, so the search continues after it;
                    // if the next note starts after time2 the query is in a gap and returns -1
                    // without scanning. Otherwise the scan restarts at 0.
                    start = hitIndex + 1;
                    if ((start >= notes.size()) || (notes.get(start).startTime > time2)) {
                        return -1;
                    }
                } else {
                    start = 0;
                }
            }

            // Full range
            end = notes.size();

            // Linear search from the start index
            NoteItem note;
            // With notes [0,500) and [600,900), query (550,650) skips note 0, because 500 is not >
            // 550, and returns 1; a later query (950,1000) fails the range check.
            for (int i = start; i < end; ++i) {

                note = this.notes.get(i);

                if (TimeRange.rangesOverlap(time1, time2, note.startTime, note.endTime)) {

                    hitNote = note;
                    hitIndex = i;

                    return i;
                }
            }
        }

        // We did not find an appropriate note
        return -1;
    }
}
