package com.selraria.e2.service.server.service;

import com.selraria.e2.service.server.backend.KayakBackend;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one shared KayakBackend, built on Retrofit and OkHttp.
 */
public abstract class BuildRetrofit {

    private final static String URL_REAL = "https://api.service.example/api/";
    private final static String URL_TEST = "https://203.0.113.10/api/";
    /**
     * System property naming the base URL to use instead of URL_REAL (e.g. the stand-in backend).
     */
    public final static String URL_PROPERTY = "e2.backend.url";

    private static final int CONNECT_TIMEOUT_SEC = 30;
    private static final int READ_TIMEOUT_SEC = 30;
    private static final int WRITE_TIMEOUT_SEC = 30;

    private static KayakBackend kayakBackend;
    private static String kayakBackendUrl;

    /**
     * Connect, read and write timeouts are 30 s each. Responses are parsed by Gson, and requests
     * go to the URL_PROPERTY system property, by default URL_REAL.
     */
    private static KayakBackend buildRetrofit(String baseUrl) {
        OkHttpClient client = new OkHttpClient();
        OkHttpClient.Builder builder = client.newBuilder();
        builder
                .connectTimeout(CONNECT_TIMEOUT_SEC, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SEC, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT_SEC, TimeUnit.SECONDS);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
        return retrofit.create(KayakBackend.class);
    }

    /**
     * Builds the backend on first use and returns the same instance after that, until the
     * URL_PROPERTY system property names another base URL.
     */
    public static KayakBackend getKayakBackend() {
        String baseUrl = System.getProperty(URL_PROPERTY, URL_REAL);
        if (kayakBackend == null || !baseUrl.equals(kayakBackendUrl)) {
            kayakBackend = buildRetrofit(baseUrl);
            kayakBackendUrl = baseUrl;
        }
        return kayakBackend;
    }

}
