/*
 * Runs HTTP GET requests on a background thread and hands the whole response body, or an error
 * string, to a RequestCallback. send parses the URL on the caller's thread, so a malformed URL
 * fails synchronously there. fetch then runs on the executor and reports from that thread. Only a
 * 200 response counts as success, and the proxy reports itself as unavailable.
 */
package com.lanvenex.devtype.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.lanvenex.devtype.util.Logger2;

/**
 * 网络请求实现类
 */
@Deprecated
public class DefaultRequestProxy implements RequestProxy {

    /**
     * The single worker thread runs queued fetches one at a time, in the order they were
     * submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void send(final String url, List<String> headers, final RequestCallback callback) {
        Logger2.info("[DevType]DefaultRequestProxy", "sendRequest: " + url);
        // Parsing happens before submission, so onFailure for a bad URL is called on the caller's
        // thread, before send returns.
        try {
            URL parsed = new URL(url);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    fetch(parsed, callback);
                }
            });
        } catch (MalformedURLException e) {
            callback.onFailure("url not valid:" + e.getMessage());
        }
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    /**
     * The headers passed to send are not forwarded here. Connect and read waits are each capped at
     * 5000 ms, and a timeout arrives as an IOException failure.
     */
    void fetch(URL url, RequestCallback callback) {
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        BufferedReader reader = null;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            // 请求方法，GET、POST目前只支持GET
            urlConnection.setRequestMethod("GET");
            // 设置连接超时时间
            urlConnection.setConnectTimeout(5000);
            // 设置读取流的等待时间
            urlConnection.setReadTimeout(5000);
            urlConnection.connect();
            int responseCode = urlConnection.getResponseCode();
            // Any status other than 200, including other 2xx codes such as 204, is reported as a
            // failure with its status message, and no body is read.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                callback.onFailure("connect failed, response code: " + responseCode + ", msg: " + urlConnection.getResponseMessage());
                return;
            }
            in = urlConnection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder buffer = new StringBuilder();
            String line;
            // readLine strips line terminators, so a body of "a\nb" arrives as "ab". Bytes are
            // decoded with the platform default charset.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            callback.onSuccess(buffer.toString());
        } catch (IOException e) {
            callback.onFailure("sendRequest failed: " + e.getMessage());
        } finally {
            // The finally block runs after success, failure and the early return alike. Each
            // resource is null-checked because the failure may come before it was opened.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            try {
                if (in != null) {
                    in.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
