/*
 * Retrofit endpoints whose response bodies come back as raw strings, which the caller must parse.
 */
package com.syvania.daoleme_driver.network.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface StringService {

    @GET("api-json")
    Observable<String> getApiList();

    /**
     * Fetches Alipay prepay data for one bill; the WeChat call below takes the same query
     * parameters.
     */
    @GET("app-api/alipay-prepay")
    Observable<String> getAlipayInfo(@Query("user_id") String user_id,
                                     @Query("user_token") String user_token,
                                     @Query("bill_id") String bill_id);

    @GET("app-api/wxpay-prepay")
    Observable<String> getWechatInfo(@Query("user_id") String user_id,
                                     @Query("user_token") String user_token,
                                     @Query("bill_id") String bill_id);
}
