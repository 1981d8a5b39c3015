/*
 * Checks whether a host answers by running the system ping command, retrying a given number of
 * times and logging the outcome. ping blocks the caller, while pingAsync queues the same work on a
 * single background thread, so async requests run one after another. The port plays no part in the
 * ping itself. It only appears in log text and in the URL used to look up default proxies after
 * every attempt has failed.
 */
package com.lordaren.ktv.common.util;

import android.os.SystemClock;

import com.lordaren.ktv.log.TaggedLogger;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServerPinger {

    private final ExecutorService executor;
    private static final TaggedLogger LOG = new TaggedLogger("SystemPinger");

    private final String host;
    private final int port;

    public ServerPinger(String host, int port) {
        this.executor = Executors.newSingleThreadExecutor();
        this.host = requireNonNull(host);
        this.port = port;
    }

    /**
     * Returns at once, and the ping result is only logged, never handed back to the caller.
     */
    public void pingAsync(final int attempts, final int timeoutMillis){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                pingWithRetries(attempts,timeoutMillis);
            }
        });
    }

    public boolean ping(final int attempts, final int timeoutMillis){
        return pingWithRetries(attempts,timeoutMillis);
    }

    /**
     * Performs {@link #pingOnce()} up to {@code attempts} times.
     * The timeout value is doubled after each attempt and is only used for logging.
     * When all attempts fail, the default proxies for the host are logged for debugging.
     */
    public boolean pingWithRetries(int attempts, int timeoutMillis) {
        // Both checks throw IllegalArgumentException without a message, so zero attempts or a
        // non-positive timeout fail before any ping runs.
        checkArgument(attempts >= 1);
        checkArgument(timeoutMillis > 0);

        int currAttempt = 0;
        int currTimeoutMillis = timeoutMillis;

        long startTimeMillis = SystemClock.uptimeMillis();

        while (currAttempt < attempts) {
            try {
                if (pingOnce()) {
                    long endTimeMills = SystemClock.uptimeMillis();
                    long costMills = endTimeMills - startTimeMillis;
                    LOG.infoMessage("ping server(" + host + ":" + port + ") success, cost " + costMills + " ms");
                    return true;
                }
            } catch (Exception e) {
                // Only runtime exceptions reach here, because pingOnce catches I/O and interrupt
                // errors itself and returns false. Either way the loop moves on to the next
                // attempt.
                LOG.warn("Error ping server (" + host + ":" + port + ", attempt: " + currAttempt
                        + ", timeout: " + currTimeoutMillis + "). ");
            }
            currAttempt++;
            currTimeoutMillis *= 2;
        }

        // Undoes the last doubling so the log reports the timeout of the final attempt. With 3
        // attempts starting at 100 ms the loop ends at 800, and this reports 400.
        currTimeoutMillis /= 2;

        String infoMessage = "Error pinging server (" + host + ":" + port
                + ") attempts: %d, max timeout: %d). Default proxies are: %s";
        LOG.infoMessage(String.format(Locale.US, infoMessage, currAttempt, currTimeoutMillis, getDefaultProxies()));

        return false;
    }

    private List<Proxy> getDefaultProxies() {
        try {
            // A host that cannot form a valid URI surfaces as an IllegalStateException from this
            // failure-logging path.
            return ProxySelector.getDefault().select(new URI(buildUrl()));
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the system ping command once against the host. Does not throw an exception.
     */
    private boolean pingOnce() {
        Process process;
        try {
            // Sends a single echo request. An exit status of 0 counts as a reply, while any other
            // status or a failure to start the command counts as no reply.
            process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", host});
            int status = process.waitFor();
            return status == 0;
        } catch (InterruptedException | IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    private String buildUrl() {
        return String.format(Locale.US, "https://%s:%d", this.host, this.port);
    }



    static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static <T> T requireNonNull(final T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }
}
