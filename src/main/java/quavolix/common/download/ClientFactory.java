/*
 * Supplies the OkHttpClient that the download code sends its HTTP requests through.
 */
package quavolix.common.download;

import okhttp3.OkHttpClient;

public interface ClientFactory {
    OkHttpClient createClient();
}
