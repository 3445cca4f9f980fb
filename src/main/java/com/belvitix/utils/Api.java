/*
 * Retrofit endpoint that sends a GET to "citys" with a key query parameter and emits the parsed
 * AllCity result.
 */
package com.belvitix.utils;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Api {

    @GET("citys")
    Observable<AllCity> getAllCity(@Query("key") String key);
}
