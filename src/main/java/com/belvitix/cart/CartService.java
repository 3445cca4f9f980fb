/*
 * Declares the cart endpoints; every method POSTs a caller-built string body to a full URL given
 * per call and emits the raw response text as an Observable.
 */
package com.belvitix.cart;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface CartService {
    @POST
    Observable<String> updateitemincart(@Url String url, @Body String xml) ;
    @POST
    Observable<String> removeitemfromcart(@Url String url, @Body String xml) ;
    @POST
    Observable<String> additemtocart(@Url String url, @Body String xml) ;
    @POST
    Observable<String> listcartitem(@Url String url, @Body String xml) ;
    @POST
    Observable<String> getuserprofilesummary(@Url String url, @Body String xml) ;

    /**
     * Buypackage is the only method with fixed headers, which mark its body as UTF-8 JSON.
     */
    @Headers({
            "Content-Type: application/json;charset=UTF-8",
            "User-Agent: ROAMCO-API-Agent"
    })
    @POST
    Observable<String> Buypackage(@Url String url, @Body String xml) ;
}
