/*
 * Serves one proxy key: process builds a SourceStreamer for the key, writes the response for the
 * request's range start to the socket, and closes the streamer afterward, counting calls that are
 * in progress.
 */
package privinix.support.localserver.http;

import android.util.Log;

import quavolix.common.utils.ResourceUtils;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

// Streams the data source registered under the given key to the client socket.
final class RequestHandler {

    private final String url;
    /**
     * Number of process calls currently running; raised before streaming and lowered in the
     * finally block, so a failed call still lowers it.
     */
    private final AtomicInteger processingCount = new AtomicInteger(0);

    public RequestHandler(String url) {
        this.url = Preconditions.requireNonNull(url);
    }

    public void process(HttpRequest request, Socket socket) throws Exception {
        beginProcess();
        SourceStreamer streamer = new SourceStreamer(this.url);
        try {
            // Buffering is harmless here because SourceStreamer flushes after every write.
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            streamer.writeResponse(out, request.rangeStart);
        } finally {
            ResourceUtils.closeQuietly(streamer);
            finishProcess();
        }
    }

    private synchronized void beginProcess() throws Exception {
        processingCount.incrementAndGet();
    }

    private synchronized void finishProcess() {
        Log.d("HttpRequestProcessor", "finishProcessRequest=" + processingCount.decrementAndGet());
    }

    public int getProcessingCount() {
        return processingCount.get();
    }
}
