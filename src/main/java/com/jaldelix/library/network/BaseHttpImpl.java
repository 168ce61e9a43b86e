package com.jaldelix.library.network;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit services over one OkHttp client, one Retrofit per base URL. The system property
 * kingagent.api.url, when set, is used in place of the base URL the caller passes.
 */
public class BaseHttpImpl implements BaseHttp {

    private static final String API_URL_PROPERTY = "kingagent.api.url";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Map<String, Retrofit> RETROFITS = new HashMap<>();

    @Override
    public <T> T createService(String baseUrl, Class<T> clazz) {
        String url = System.getProperty(API_URL_PROPERTY, baseUrl);
        return getRetrofit(url).create(clazz);
    }

    private static synchronized Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofit = RETROFITS.get(baseUrl);
        if (retrofit == null) {
            // Scalars first, so the String parts of a multipart request go as plain text.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(CLIENT)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            RETROFITS.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}
