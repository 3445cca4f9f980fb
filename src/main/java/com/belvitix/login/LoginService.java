/*
 * Declares the Retrofit calls used by the login and registration screens, each emitting the
 * response body as a String. All but getsoftapidigestbal POST a string body to a URL the caller
 * passes in. getsoftapidigestbal is a GET to the relative path softapidigest, resolved against the
 * base URL. Only cmhkordertrack sets explicit JSON and User-Agent headers.
 */
package com.belvitix.login;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface LoginService {
    @POST
    Observable<String> checkisfirstlogin(@Url String url, @Body String keysInfo);

    /**
     * Each argument fills the query key named beside it, not its Java name; for example,
     * enteredphno is sent as pin. A null argument is left out of the query.
     */
    @GET("softapidigest")
    Observable<String> getsoftapidigestbal(@Query("req_type") String filler, @Query("pin") String enteredphno,
                                           @Query("token") String tokenpin, @Query("lang") String languagetype,
                                           @Query("production") String app_mode, @Query("appid") String appid);

    @POST
    Observable<String> validatefirstlogin(@Url String url, @Body String keysInfo);

    @POST
    Observable<String> SendVerifyEmail(@Url String url, @Body String keysInfo);

    @POST
    Observable<String> SubmitRegInfo(@Url String url, @Body String keysInfo);

    @POST
    Observable<String> ValidatePassword(@Url String url, @Body String keysInfo);

    @POST
    Observable<String> PushNoticeToken(@Url String url, @Body String keysInfo);

    @POST
    Observable<String> SaveRegInfo(@Url String url, @Body String keysInfo);

    @POST
    Observable<String> GetRegInfo(@Url String url, @Body String keysInfo);

    @Headers({"Content-Type: application/json;charset=UTF-8", "User-Agent: AIRSIM-API-Agent"})
    @POST
    Observable<String> cmhkordertrack(@Url String url, @Body String keysInfo);

}
