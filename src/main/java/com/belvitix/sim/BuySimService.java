package com.belvitix.sim;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Buy-SIM calls. Each takes the full URL and a pre-built JSON body string, and the reply comes
 * back as raw text. The order and the promo code check are sent through newsimmnpcharge too.
 */
public interface BuySimService {
    @POST
    Observable<String> getcmhkoutlets(@Url String url, @Body String xml);
    @POST
    Observable<String> newsimmnpcharge(@Url String url, @Body String xml);
    @POST
    Observable<String> getactivebonus(@Url String url, @Body String xml);
}
