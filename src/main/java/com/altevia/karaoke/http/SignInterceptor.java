/*
 * Passes every request through to the chain unchanged, with no signing or header changes.
 */
package com.altevia.karaoke.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SignInterceptor implements Interceptor {

  @Override public Response intercept(Chain chain) throws IOException {

    Request request = chain.request();

    return chain.proceed(request);

  }


}
