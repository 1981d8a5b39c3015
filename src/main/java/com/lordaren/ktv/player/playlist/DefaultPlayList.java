/*
 * Keeps a queue of pending songs plus the song that is currently playing, and tells registered
 * observers about changes. The queue is an ArrayList guarded by the instance lock, so each public
 * method that touches it is synchronized. The add, remove, top, next and addAll calls post a
 * Message to a Handler on the main looper; the Message holds the Event ordinal and an EventData.
 * handleMessage then decodes the Message and passes it to every observer. Observers are therefore
 * notified later, on the main thread, after the lock has been released and not from inside the
 * mutating call.
 */
package com.lordaren.ktv.player.playlist;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.player.api.playlist.PlayList;
import com.lordaren.ktv.player.api.playlist.PlayListObserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 歌单实现类
 */
public class DefaultPlayList<T extends PendSong> implements Handler.Callback, PlayList<T>, Serializable {

    public static final String TAG = "DefaultSongList";

    /**
     * Pending songs in play order, index 0 next; only read or changed while holding the instance
     * lock.
     */
    private List<T> pendSongs;
    /**
     * Song last taken off the queue by next(); it is no longer in pendSongs.
     */
    private T current;
    private Set<PlayListObserver> observers;
    /**
     * Limit checked by addLast, addLastList and top; Integer.MAX_VALUE until setCapacity is
     * called.
     */
    private volatile int capacity;
    private Handler handler;

    public DefaultPlayList() {
        this.pendSongs = new ArrayList<>();
        this.observers = new CopyOnWriteArraySet<>();
        this.capacity = Integer.MAX_VALUE;
        // Binding to the main looper with this as callback makes handleMessage run on the main
        // thread whatever thread changed the list.
        this.handler = new Handler(Looper.getMainLooper(), this);
    }

    public void dumpSongList(StringBuilder buf) {

        // Works on a snapshot copy, so the loop below needs no lock.
        List<T> list = getPendSongList();
        if (list.size() == 0) {
            buf.append("歌单里无歌曲");
        } else {
            buf.append("歌单里一共: ");
            buf.append(list.size());
            buf.append("首歌曲");
            buf.append("\n");
            int index = 0;
            for (T pendSong : list) {
                buf.append("    ");
                buf.append("[");
                buf.append(index);
                buf.append("]: ");
                buf.append(pendSong.getSimpleInfo());
                // Newline only between entries, so two songs give a header line, then "[0]: ..."
                // and "[1]: ..." with no trailing newline.
                if (index < list.size() - 1) {
                    buf.append("\n");
                }
                index++;
            }
        }
    }

    @Override
    public synchronized boolean isEmpty() {
        return pendSongs.isEmpty();
    }

    @Override
    public synchronized int size() {
        return pendSongs.size();
    }

    @Override
    public synchronized List<T> getPendSongList() {
        // A copy, so callers can iterate or keep it without the lock and their changes never reach
        // the queue.
        return new ArrayList<>(pendSongs);
    }

    protected void dispatchSongListObserverChange(Event event, EventData<T> data) {
        // what carries the Event ordinal, which handleMessage turns back into the constant with
        // Event.values(); obj carries the EventData.
        Message msg = Message.obtain(handler, event.ordinal(), data);
        msg.sendToTarget();
    }

    @Override
    public synchronized boolean addLastList(List<? extends T> list) {
        if (list.isEmpty()) {
            return false;
        }
        // The size check happens once before addAll, so the whole list is added even if it pushes
        // size past capacity.
        if (size() >= capacity) {
            KtvLog.logDebug(TAG, "addLast: song list is full");
            return false;
        }
        pendSongs.addAll(list);
        dispatchSongListObserverChange(Event.ADD_LAST, new EventData<>(list));
        return true;
    }

    @Override
    public synchronized boolean addLast(T song) {
        if (song == null) {
            return false;
        }
        if (size() >= capacity) {
            KtvLog.logDebug(TAG, "addLast: song list is full");
            return false;
        }
        pendSongs.add(song);
        dispatchSongListObserverChange(Event.ADD_LAST, new EventData<>(song));
        return true;
    }

    @Override
    public synchronized boolean addFront(T song) {
        if (song == null) {
            return false;
        }
        // Inserts at index 0 without consulting capacity.
        pendSongs.add(0, song);
        dispatchSongListObserverChange(Event.ADD_FRONT, new EventData<>(song));
        return true;
    }

    @Override
    public synchronized boolean top(T song) {
        if (song == null) {
            return false;
        }
        // Removing first moves an existing entry rather than duplicating it; PendSong does not
        // override equals, so only the same instance matches.
        pendSongs.remove(song);
        // Checked after the removal: with capacity 3 and 3 songs, a song already queued drops size
        // to 2 and is moved; an absent song returns false.
        if (size() >= capacity) {
            KtvLog.logDebug(TAG, "top: song list is full");
            return false;
        }
        pendSongs.add(0, song);
        dispatchSongListObserverChange(Event.TOP, new EventData<>(song));
        return true;
    }

    @Override
    public synchronized boolean removeList(List<? extends T> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        // The DELETE event carries the whole argument list, whether or not each entry was present.
        boolean delete = pendSongs.removeAll(list);
        dispatchSongListObserverChange(Event.DELETE, new EventData<>(list));
        return delete;
    }

    @Override
    public synchronized boolean remove(T song) {
        if (song == null) {
            return false;
        }
        boolean delete = pendSongs.remove(song);
        dispatchSongListObserverChange(Event.DELETE, new EventData<>(song));
        return delete;
    }

    @Override
    public synchronized T next() {
        // Local copy of the outgoing song. For current A and queue [B, C], the result is current
        // B, queue [C], and a NEXT event carrying (A, B); an empty queue gives current null and
        // (A, null).
        T current = this.current;
        if (pendSongs.size() <= 0) {
            this.current = null;
        } else {
            this.current = pendSongs.remove(0);
        }
        dispatchSongListObserverChange(Event.NEXT, new EventData<>(current, this.current));
        return this.current;
    }

    @Override
    public T current() {
        return current;
    }

    @Override
    public synchronized T getByWaitId(int waitId) {
        // Iterates under the lock so other threads cannot mutate the list during the loop.
        for (T pendSong : pendSongs) {
            if (pendSong.getWaitId() == waitId) {
                return pendSong;
            }
        }
        return null;
    }

    @Override
    public synchronized T getByMid(String mid) {
        for (T pendSong : pendSongs) {
            // TextUtils.equals treats two nulls as equal, so a null mid matches a song whose mid
            // is null.
            if (TextUtils.equals(pendSong.getMid(), mid)) {
                return pendSong;
            }
        }
        return null;
    }

    @Override
    public synchronized T get(int index) {
        // Out-of-range indexes return null instead of throwing.
        if (index < 0 || index >= pendSongs.size()) {
            return null;
        }
        return pendSongs.get(index);
    }

    @Override
    public synchronized void clear() {
        // Empties the queue without posting an event and leaves current unchanged.
        pendSongs.clear();
    }

    @Override
    public synchronized void setCapacity(int capacity) {
        if (capacity <= 0) {
            throw new IllegalArgumentException("song list capacity must bigger than 0, set capacity=" + capacity);
        }
        this.capacity = capacity;
    }

    @Override
    public synchronized void addAll(List<? extends T> list, boolean atFront, boolean upset) {
        if (atFront) {
            pendSongs.addAll(0, list);
        } else {
            pendSongs.addAll(list);
        }
        if (upset) {
            KtvLog.logDebug(TAG, "dispatchSongListObserverChange UPSET");
            dispatchSongListObserverChange(Event.UPSET, new EventData<>(list));
        } else {
            dispatchSongListObserverChange(Event.ADD_ALL, new EventData<>(list));
        }
    }

    private void trimSize() {
        while (pendSongs.size() > capacity) {
            T pendSong = pendSongs.remove(pendSongs.size() - 1);
            dispatchSongListObserverChange(Event.DELETE, new EventData<>(pendSong));
        }
    }

    @Override
    public synchronized void addSongListObserver(PlayListObserver observer) {
        if (observer == null) {
            return;
        }
        // CopyOnWriteArraySet keeps insertion order, so removing and then adding again makes a
        // registered observer be notified last.
        observers.remove(observer);
        observers.add(observer);
    }

    @Override
    public synchronized void removeSongObserver(PlayListObserver observer) {
        observers.remove(observer);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Reverses the ordinal encoding used in dispatchSongListObserverChange.
        PlayList.Event event = PlayList.Event.values()[msg.what];
        // The set iterates over a snapshot, so an observer may register or remove observers during
        // its callback.
        for (PlayListObserver observer : observers) {
            observer.onPlayListChange(event, (EventData) msg.obj);
        }
        return false;
    }
}
