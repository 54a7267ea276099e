/*
 * Builds Retrofit services over one shared OkHttp client with ten-second connect and read timeouts
 * and an interceptor that can redirect every request. getInstance lazily makes the single helper.
 * create uses AppConfig.API_URL as its base, while templateCreate and transactionCreate take the
 * base URL from the caller.
 */
package com.mvvm.http;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.quavizo.app.config.AppConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One OkHttp client and Retrofit per base URL. The system property "api.base" (for example
 * "http://127.0.0.1:8080/") sends every request to that server, whatever host the caller named.
 */
public class HttpHelper {
    /**
     * volatile, so a thread that skips the lock in getInstance sees a fully built helper.
     */
    private static volatile HttpHelper instance;
    private final OkHttpClient client;

    private HttpHelper() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // Read on every request, so setting or clearing the property takes effect
                    // without rebuilding the client.
                    String apiBase = System.getProperty("api.base");
                    if (apiBase == null || apiBase.isEmpty()) {
                        return chain.proceed(chain.request());
                    }
                    HttpUrl url = chain.request().url();
                    HttpUrl target = HttpUrl.get(apiBase).newBuilder()
                            .addEncodedPathSegments(url.encodedPath().substring(1))
                            .encodedQuery(url.encodedQuery())
                            .build();
                    return chain.proceed(chain.request().newBuilder().url(target).build());
                })
                .build();
    }

    public static HttpHelper getInstance() {
        // Double-checked locking: the second null test inside the lock stops two threads that both
        // saw null from each building a helper.
        if (instance == null) {
            synchronized (HttpHelper.class) {
                if (instance == null) {
                    instance = new HttpHelper();
                }
            }
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return templateCreate(AppConfig.API_URL, service);
    }

    /**
     * Each call builds a new Retrofit on the shared client, so services for different base URLs
     * share its connections and its interceptor.
     */
    public <T> T templateCreate(String url, Class<T> service) {
        // Numbers keep their written form when the untyped body is serialised again.
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    public <T> T transactionCreate(String url, Class<T> service) {
        return templateCreate(url, service);
    }
}
