/*
 * Marks every request as coming from Android and asking for JSON; header() replaces any value of
 * these names the request already carries.
 */
package com.fenritec.common.api.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the headers every request to the app server carries.
 */
public class RequestHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("platform", "android")
                .build());
    }
}
