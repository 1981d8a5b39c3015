/*
 * Keeps the ordered displayed notes plus a small pool of removed notes for reuse, all under one
 * lock. append adds a note or extends the last one, and removeOutside moves notes outside a time
 * window into the pool. poll hands pooled notes back out, and collect copies the current list.
 */
package com.lordaren.ktv.intonation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// 音符链表，记录显示的音符列表
public class NoteSliceCollection {
    private final String tag = "NoteSliceCollection";
    private ArrayList<HitNote> pendingNotes;

    private Object lock;

    private int maxSize;
    private List<HitNote> cachedNotes;

    public NoteSliceCollection() {
        pendingNotes = new ArrayList<>();

        lock = new Object();

        maxSize = 20;
        cachedNotes = new ArrayList<>();
    }

    /**
     * 移除不在当前时间段内的音符，并回收到缓存
     */
    public void removeOutside(long startTime, long endTime) {
        synchronized (lock) {
            Iterator<HitNote> it = pendingNotes.iterator();
            while (it.hasNext()) {
                HitNote note = it.next();

                // Remove item if not overlapping with the note
                if (!TimeRange
                        .rangesOverlap(startTime, endTime, note.startTime, note.endTime)) {

                    it.remove();

                    // 回收这个NoteSlice
                    if (cachedNotes.size() < maxSize && !cachedNotes.contains(note)) {
                        cachedNotes.add(note);
                    }
                }
            }
        }
    }

    /**
     * Returns a previously removed note, or null when the pool is empty; its fields still hold
     * their old values.
     */
    public HitNote poll() {
        synchronized (lock) {
            if (!cachedNotes.isEmpty()) {
                return cachedNotes.remove(0);
            } else {
                return null;
            }
        }
    }

    /**
     * 追加一个音符
     */
    public void append(HitNote note, int threshold) {
        synchronized (lock) {
            // 合并音符
            boolean merged = false;

            // 末尾的音符
            if (!pendingNotes.isEmpty()) {
                HitNote lastNote = pendingNotes.get(pendingNotes.size() - 1);
                // Last note 100–300 and new note 320–400 with equal height and hit, and threshold
                // 30: since 300 >= 290, the last note becomes 100–400 with duration 300, and the
                // new object is not stored.
                if (lastNote.endTime >= note.startTime - threshold && lastNote.height == note.height
                        && lastNote.hit == note.hit) {
                    // 合并，最后的音符上
                    merged = true;

                    if (lastNote.endTime < note.endTime) {
                        lastNote.endTime = note.endTime;
                    }

                    lastNote.duration = lastNote.endTime - lastNote.startTime;
                }
            }

            // 增加
            if (!merged) {
                pendingNotes.add(note);
            }
        }
    }

    /**
     * 移除所有音符
     */
    public void clear() {
        synchronized (lock) {
            pendingNotes.clear();
        }
    }

    /**
     * 获取所有音符
     */
    public List<HitNote> collect(List<HitNote> notes) {
        if (notes != null) {
            notes.clear();
        }

        synchronized (lock) {
            if (notes != null) {
                notes.addAll(pendingNotes);
                return notes;
            } else {
                // With a null argument the live internal list is returned, and later calls keep
                // changing it after the lock is released.
                return pendingNotes;
            }
        }
    }
}
