package com.lordaren.ktv.download.unify;

import com.lordaren.ktv.log.KtvLog;

import java.util.LinkedList;

/**
 * 下载事件引用集合
 */
class EventRefRegistry {

    /**
     * Events are appended when started and removed when they finish, so each one stays reachable
     * while the library may still call back into it.
     */
    private final LinkedList<UnifyDownloadEvent> refs = new LinkedList<>();

    public EventRefRegistry() {
    }

    public void addRef(UnifyDownloadEvent event) {
        if (event == null) {
            return;
        }
        // Locked on the list itself because start may be called from several threads.
        synchronized (refs) {
            refs.addLast(event);
        }
        KtvLog.i("DownloadEventRef", "add downloadEvent ref, url = " + event.getUrl());
    }

    public void removeRef(UnifyDownloadEvent event) {
        synchronized (refs) {
            refs.remove(event);
        }
    }
}
