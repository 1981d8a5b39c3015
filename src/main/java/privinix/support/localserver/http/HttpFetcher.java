/*
 * Downloads a URL's whole body into a byte array with OkHttp, and lets close cancel a call that is
 * still running. After close, no further request is made.
 */
package privinix.support.localserver.http;

import quavolix.common.utils.ResourceUtils;

import java.io.Closeable;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

final class HttpFetcher implements Closeable {

    /**
     * Shared builder with caching disabled; each fetch builds a new client from it.
     */
    private static OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().cache(null);
    private static final byte[] EMPTY = new byte[0];

    private Call call;
    private boolean closed = false;
    private Response response;

    public byte[] fetch(String url) throws IOException {
        // Once closed, fetch returns an empty array instead of starting a request.
        if (closed) return EMPTY;
        OkHttpClient client = clientBuilder.build();
        call = client.newCall(new Request.Builder().url(url).build());
        // The response is kept in the field while its body is read, so close can release it
        // mid-read; it is cleared afterward so close does not close it a second time.
        response = call.execute();
        byte[] data = response.body().bytes();
        ResourceUtils.closeQuietly(response);
        response = null;
        return data;
    }

    @Override
    public void close() throws IOException {
        if (closed) return;
        closed = true;
        // Cancelling interrupts a blocking execute or body read in fetch, which then fails with an
        // IOException.
        if (call != null) call.cancel();
        ResourceUtils.closeQuietly(response);
    }
}
