/*
 * Declares a Retrofit POST that sends a string body as JSON to a caller-supplied URL and emits the
 * response body as a String.
 */
package com.belvitix.home;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface HomeService {

    @Headers({"Content-Type: application/json;charset=UTF-8", "User-Agent: AIRSIM-API-Agent"})
    @POST
    Observable<String> homepage(@Url String url, @Body String keysInfo);

}
