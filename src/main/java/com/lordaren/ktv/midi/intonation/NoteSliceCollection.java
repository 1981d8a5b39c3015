/*
 * Keeps a time-ordered list of hit and miss slices under a private lock, merging each new slice
 * into the last one when they are close in time, share height and share hit state. Slices outside
 * a time window are pruned. getSlices exposes the live list, so readers synchronize on getLock()
 * while iterating.
 */
package com.lordaren.ktv.midi.intonation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NoteSliceCollection {

    private final String mName = "NoteSliceCollection";
    private final ArrayList<HitNoteItem> mSlices = new ArrayList<>();
    private final Object mLock = new Object();

    public void removeOutside(long start, long end) {
        synchronized (mLock) {
            Iterator<HitNoteItem> it = mSlices.iterator();
            while (it.hasNext()) {
                HitNoteItem note = it.next();
                // Overlap is strict, so a slice that only touches the window edge, or has zero
                // length, is dropped.
                if (!TimeRange.rangesOverlap(start, end, note.startTime, note.endTime)) {
                    it.remove();
                }
            }
        }
    }

    public void addOrMerge(HitNoteItem newSlice, int minGap) {
        synchronized (mLock) {
            if (!mSlices.isEmpty()) {
                HitNoteItem lastSlice = mSlices.get(mSlices.size() - 1);
                // Only the last slice is compared: last ending at 1000, new starting at 1030 and
                // minGap 50 gives 1000 >= 980, so they merge, the end becomes the larger one and
                // the new slice object is discarded.
                if (lastSlice.endTime >= newSlice.startTime - minGap &&
                        lastSlice.height == newSlice.height &&
                        lastSlice.mIsHit == newSlice.mIsHit
                ) {
                    if (lastSlice.endTime < newSlice.endTime) {
                        lastSlice.endTime = newSlice.endTime;
                    }
                    lastSlice.duration = lastSlice.endTime - lastSlice.startTime;
                    return;
                }
            }

            mSlices.add(newSlice);
        }
    }

    public void clear() {
        synchronized (mLock) {
            mSlices.clear();
        }
    }

    public List<HitNoteItem> getSlices() {
        // thread unsafe!!!
        return mSlices;
    }

    public Object getLock() {
        return mLock;
    }
}
