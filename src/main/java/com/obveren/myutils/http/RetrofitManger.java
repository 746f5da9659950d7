/*
 * Hands out one lazily built Retrofit instance for BASE_URL. Both builders fill the same static
 * field, so whichever of initRetrofit or initRetrofitJava2 runs first fixes the setup for all
 * later callers: either the MessagePack converter, or Gson with the no-body call adapter. Each
 * builder uses an OkHttp client with 30-second read, connect and write timeouts that logs full
 * request and response bodies.
 */
package com.obveren.myutils.http;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManger{
    /**
     * Setting the kuaichudaili.backend system property points requests at another server; Retrofit
     * requires this base to end with a slash.
     */
    public static final String BASE_URL=System.getProperty("kuaichudaili.backend", "http://backend.example/QCookShop/");
    static Retrofit retrofit=null;
    private static Retrofit  initRetrofit(){
        if (retrofit==null) {
            retrofit= new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(MsgPackConverterFactory.create())
                    .client(getClient())
                    .build();
        }
        return retrofit;
    }

    private static OkHttpClient getClient() {
        //获取okhttp中的log拦截器 可以觉看json请求数据
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.e("loadSuccess", ""+message);
            }
        });
        // BODY level logs headers and full bodies of every request and response through the logger
        // above, tagged loadSuccess.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        //new 一个请求工具 网络超时
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor);
        return okHttpBuilder.build();
    }

    /**
     * 返回一个Json的请求
     */
    public static Retrofit initRetrofitJava2(){
        if (retrofit==null) {
            retrofit= new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())//用GSON  转换json 返回实体类
                    .addCallAdapterFactory(new NoBodyCallAdapterFactory())
                    .client(getClient())
                    .build();
        }
        return retrofit;
    }
}
