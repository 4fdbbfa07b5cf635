/*
 * A status outside 200 to 299 closes the response, which frees its body, and throws an IOException
 * naming the code and URL, so the call fails instead of delivering the error body.
 */
package com.fenritec.common.api.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Turns an HTTP error answer into a failure of the call.
 */
public class ResponseErrorInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " " + chain.request().url());
        }
        return response;
    }
}
