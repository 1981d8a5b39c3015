/*
 * Resolves host names for OkHttp through the system resolver and caches the results per host in a
 * process-wide singleton. A cache hit is returned at once. If that entry is at least five minutes
 * old, a refresh is posted to a Handler on the SDK thread, which re-resolves and replaces the
 * entry while callers keep getting the old addresses. A miss resolves synchronously on the calling
 * thread. Cache clears also go through that Handler, so they run in order with refreshes.
 */
package com.lordaren.ktv.network.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.lordaren.ktv.thread.SdkThreadHolder;

import quavolix.common.utils.Logger2;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;

public class DnsPool implements Handler.Callback, Dns {

    private final static int MSG_REFRESH_DNS = 1;
    private final static int MSG_CLEAR_CACHE = 2;

    private static final DnsPool INSTANCE = new DnsPool();

    private final Map<String, AddressRecord> dnsPool = new ConcurrentHashMap<>();

    private Dns systemDns = SYSTEM;

    private Handler refreshDnsHandler = null;

    private Logger2.LogBuilder tracer = Logger2.tag("DnsPool");

    private DnsPool() {
        refreshDnsHandler = new Handler(SdkThreadHolder.INSTANCE.getLooper(), this);
    }

    public void clearCache() {
        refreshDnsHandler.obtainMessage(MSG_CLEAR_CACHE).sendToTarget();
    }

    private void clearCacheInternal() {
        tracer.log("clearCache");
        dnsPool.clear();
    }

    public static DnsPool get() {
        return INSTANCE;
    }

    @Override
    public List<InetAddress> lookup(final String http) throws UnknownHostException {
        tracer.log("lookup " + http);

        AddressRecord record = dnsPool.get(http);
        if (record != null) {

            synchronized (record) {
                // isUpdate lets only one refresh be queued per stale record: recorded at uptime
                // 1,000,000 ms, a lookup at 1,300,000 ms (difference 300,000) queues one, and
                // later lookups skip it. uptimeMillis does not advance during deep sleep.
                if (!record.isUpdate && (SystemClock.uptimeMillis() - record.recordTime) >= 300 * 1000) {
                    tracer.log("update host = " + http);
                    record.isUpdate = true;
                    Message.obtain(refreshDnsHandler, MSG_REFRESH_DNS, record).sendToTarget();
                }
            }

            tracer.log("get host addr from cache " + http);
            return record.list;

        } else {
            tracer.log("performRefreshDns " + http);
            // A resolver failure yields null here, so the method returns an empty list rather than
            // throwing UnknownHostException.
            AddressRecord list = performRefreshDns(http);

            if (list != null) {
                putCache(list.host, list);
            }

            tracer.log("AddressRecord -> " + http + " = " + list);
            if (list != null) {
                return list.list;
            }
        }
        return new ArrayList<>();
    }

    private AddressRecord performRefreshDns(final String http) {
        try {
            List<InetAddress> list = systemDns.lookup(http);
            AddressRecord record = new AddressRecord();
            record.host = http;
            record.list = list;
            record.recordTime = SystemClock.uptimeMillis();
            record.isUpdate = false;
            return record;
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
        return null;
    }

    private void putCache(final String http, final AddressRecord records) {
        synchronized (dnsPool) {
            // IP literals are not cached, so each lookup for one goes to the system resolver
            // again.
            if (!InetAddressUtils.isIpAddress(http)) {
                dnsPool.put(http, records);
            }
        }
    }

    @Override
    public boolean handleMessage(final Message msg) {
        switch (msg.what) {
            case MSG_REFRESH_DNS:
                // A refresh message not sent through refreshDnsHandler falls through and clears
                // the whole cache instead.
                if (msg.getTarget() == refreshDnsHandler) {
                    final AddressRecord recordList = (AddressRecord) msg.obj;
                    final AddressRecord newList = performRefreshDns(recordList.host);
                    // If the refresh fails, the old record stays with isUpdate still true, so no
                    // further refresh is queued for that host until the cache is cleared.
                    if (newList != null) {
                        putCache(newList.host, newList);
                    }
                    return true;
                }
                // falls through to clearing the cache
            case MSG_CLEAR_CACHE:
                clearCacheInternal();
                return false;
            default:
                return false;
        }
    }

    private final static class AddressRecord {

        String host;
        List<InetAddress> list;
        long recordTime;
        boolean isUpdate = false;

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("host:").append(host);
            for (InetAddress inetAddr : list) {
                builder.append("[").append(inetAddr).append("]");
            }
            return builder.toString();
        }
    }
}
