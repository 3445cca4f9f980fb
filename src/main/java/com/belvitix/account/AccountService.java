/*
 * Declares the account server calls as Retrofit POST endpoints, each returning an RxJava
 * Observable of the raw response body as a String. Every method takes its target address through
 * @Url, so no path is fixed in the interface. Every method also takes a request body already
 * serialized to a String, so building the payload and parsing the reply are left to callers.
 */
package com.belvitix.account;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface AccountService {
    @POST
    Observable<String> SaveRegInfo(@Url String urlString, @Body String requestBody);

    @POST
    Observable<String> getuserprofile(@Url String urlString, @Body String requestBody);

    //update user profile
    @POST
    Observable<String> updateuserprofile(@Url String urlString, @Body String requestBody);

    //get user usage & balance
    @POST
    Observable<String> getuserusagebalance(@Url String urlString, @Body String requestBody);

    //check unfinish email change
    @POST
    Observable<String> checkunfinishemailupdate(@Url String urlString, @Body String requestBody);

    //release package by customer
    @POST
    Observable<String> releasepackagebycustomer(@Url String urlString, @Body String requestBody);

    //Rechargeenquiry by customer
    @POST
    Observable<String> Rechargeenquiry(@Url String urlString, @Body String requestBody);


    //pkgpurchaseenquiry by customer
    @POST
    Observable<String> pkgpurchaseenquiry(@Url String urlString, @Body String requestBody);


    //cmhkpromotion by customer
    @POST
    Observable<String> cmhkpromotion(@Url String urlString, @Body String requestBody);


    //update user pwd
    @POST
    Observable<String> updateuserpwd(@Url String urlString, @Body String requestBody);

    //change language
    @Headers({"Content-Type: application/json;charset=UTF-8","User-Agent: BELVITIX"})
    @POST
    Observable<String> changelanguage(@Url String urlString, @Body String requestBody);

}
