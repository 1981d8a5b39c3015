/*
 * Supplies HttpMediaDataSource's OkHttp client and the replacement used after timeouts.
 */
package privinix.support.datasource;

import okhttp3.OkHttpClient;

public interface HttpClientProvider {

    OkHttpClient createRetryClient();

    OkHttpClient getClient();
}
