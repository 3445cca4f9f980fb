/*
 * Builds one shared Retrofit instance and hands out API interfaces bound to it. getInstance first
 * stores the caller's context and then reads the holder class, whose first load runs the private
 * constructor. The constructor passes that stored context to HttpUtils to obtain the HTTP client,
 * so only the first call's context shapes the client. Responses are converted by the scalars
 * converter first, then Gson, then SimpleXML, and calls are returned as RxJava 2 types.
 */
package com.belvitix.api;

import android.content.Context;

import com.belvitix.utils.HttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * 网络请求的封装
 */

public class RetrofitServiceManager {
    private static Context gcontext;
    private static final int DEFAULT_TIME_OUT = 10;

    private static final int DEFAULT_READ_TIME_OUT = 120;

    // 在访问RetrofitServiceManager时创建单例
    private static class SingletonHolder{
        private static final RetrofitServiceManager INSTANCE = new RetrofitServiceManager();
    }

    // 获取单例
    public static RetrofitServiceManager getInstance(Context context){
        // This assignment has to come before INSTANCE is first read, because the constructor uses
        // it; later calls overwrite it without rebuilding anything.
        gcontext=context;
        return SingletonHolder.INSTANCE;
    }

    private Retrofit mRetrofit;

    private RetrofitServiceManager(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        builder.addInterceptor(new HttpCommonInterceptor.Builder().addHeaderParams("paltform","Android")
                .addHeaderParams("userToken","USER_TOKEN_PLACEHOLDER")
                .addHeaderParams("userId","ROAMCO-API-Agent")
                .build());

        // The client Retrofit uses comes from HttpUtils, built with the context that getInstance
        // stored.
        OkHttpClient httpClient=HttpUtils.Get_digest_okhttpClient(gcontext);
        // 添加RxJava 和 Gson
        mRetrofit = new Retrofit.Builder()
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .baseUrl("https://api.service.example/vms45/")
                .build();
    }
    /**
     * 获取对应的Service
     *
     * @param service Service 的 class
     */
    public <T> T create(Class<T> service) {
        // Each call returns a new proxy over the same Retrofit instance; relative paths resolve
        // against the base URL, while @Url arguments replace it.
        return mRetrofit.create(service);
    }
}
