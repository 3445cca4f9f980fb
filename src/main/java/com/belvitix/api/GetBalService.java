/*
 * Declares the balance and version endpoints; both emit the raw response body as an RxJava
 * Observable of String.
 */
package com.belvitix.api;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 用于获取余额的
 */

public interface GetBalService {
    /**
     * All six values go out as URL query parameters on a GET resolved against the client's base
     * URL; Retrofit skips any parameter passed as null.
     */
    @GET("softapidigest")
    Observable<String> getsoftapidigestbal(@Query("req_type") String softapidigest_bal, @Query("pin")String pin,
                                           @Query("token") String token, @Query("lang")String lang, @Query("production") String production,
                                           @Query("appid")String appid);
    /**
     * The full URL is given per call, and the fixed headers mark the body as UTF-8 JSON.
     */
    @Headers({
            "Content-Type: application/json;charset=UTF-8",
            "User-Agent: ROAMCO-API-Agent"
    })
    @POST
    Observable<String> postcurrentversion(@Url String url, @Body String body) ;

}
