/*
 * Lazily builds one process-wide Retrofit. Requests pass through OkHttp header, error and
 * encryption interceptors with equal timeouts and retry on connection failure. Gson handles
 * bodies, and RxJava2 adapts call results. Callers obtain API interfaces through getService.
 */
package com.fenritec.school.utils;

import com.fenritec.common.api.interceptor.DataEncryptInterceptor;
import com.fenritec.common.constants.Constant;
import com.fenritec.common.api.interceptor.RequestHeaderInterceptor;
import com.fenritec.common.api.interceptor.ResponseErrorInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 用于获取Retrofit的实例化对象
 */
public class RetrofitImp {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile RetrofitImp retrofitImp;

    /**
     * Read only when the client is built, so changing it after the first getInstance call has no
     * effect.
     */
    public static int CONNECT_TIME = 15;

    private Retrofit retrofit;

    public static RetrofitImp getInstance() {
        // The outer check skips locking once the instance exists; the inner one stops two racing
        // threads from both constructing it.
        if (retrofitImp == null) {
            synchronized (RetrofitImp.class) {
                if (retrofitImp == null) {
                    retrofitImp = new RetrofitImp();
                }
            }
        }
        return retrofitImp;
    }


    // 构造方法私有化
    private RetrofitImp() {
        initRetrofit();
    }

    private void initRetrofit() {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        //添加请求头、返回异常处理
        httpClient.addInterceptor(new RequestHeaderInterceptor())
                .addInterceptor(new ResponseErrorInterceptor())
                .addInterceptor(new DataEncryptInterceptor())
                .writeTimeout(CONNECT_TIME, TimeUnit.SECONDS)
                .readTimeout(CONNECT_TIME, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIME, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);// 错误重连;

        retrofit = new Retrofit.Builder()
                // Gson将服务器端返回的数据解析成bean
                .addConverterFactory(GsonConverterFactory.create())
                // 添加RxJava2的适配器
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(Constant.serverHost())
                .client(httpClient.build())
                .build();
    }

    public <T> T getService(Class<T> t) {
        // Each call returns a new proxy, but all share the one configured client and converters.
        return retrofit.create(t);
    }

}
