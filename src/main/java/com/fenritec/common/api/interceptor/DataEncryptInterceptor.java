/*
 * Signs each request that has a body before it goes on down the OkHttp chain; a request without a
 * body, such as a GET, goes on unsigned.
 */
package com.fenritec.common.api.interceptor;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Signs the request body: the header "sign" holds its SHA-256 digest in hex.
 */
public class DataEncryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.body() == null) {
            return chain.proceed(request);
        }
        // Copies the body into a buffer to hash its bytes; the request that is sent still carries
        // its own body.
        Buffer buffer = new Buffer();
        request.body().writeTo(buffer);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(buffer.readByteArray());
            StringBuilder sign = new StringBuilder();
            for (byte b : digest) {
                // %02x gives two lowercase hex digits per byte and writes a negative byte as
                // unsigned (-1 becomes ff), so the 32-byte digest becomes 64 characters.
                sign.append(String.format("%02x", b));
            }
            return chain.proceed(request.newBuilder().header("sign", sign.toString()).build());
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
