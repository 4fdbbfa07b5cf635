/*
 * Retrofit endpoints of the billing server, relative to the base URL of the Retrofit instance that
 * builds them: the token goes in a header, createOrder's map as the body, and queryOrder's ids as
 * query parameters.
 */
package com.fenritec.common.api.service;

import com.fenritec.common.api.entry.OrderBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PayService {
    @POST("api/pay/createOrder")
    Observable<PayResult<OrderBean>> createOrder(@Header("token") String token, @Body Map<String, Object> order);

    @GET("api/pay/queryOrder")
    Observable<PayResult<String>> queryOrder(@Header("token") String token, @Query("preOrderId") String preOrderId, @Query("mchId") String mchId);
}
