/*
 * Builds Retrofit services for three servers from lazily created Retrofit instances that share one
 * OkHttpClient. Each getter builds its instance on first use and returns the cached one
 * afterwards. Base URLs come from system properties, with built-in defaults when a property is
 * absent. The ad and general instances read the same property but are separate objects, while the
 * consent instance uses its own property.
 */
package com.sg.cyveria.datalayers.retrofit;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {
    private static Retrofit retrofit = null;
    private static Retrofit retrofitConsent = null;
    private static Retrofit adRetrofit = null;
    private static OkHttpClient okHttpClient;
    /**
     * Logs full request and response bodies, but the logger only forwards them when the "response"
     * tag is enabled at DEBUG.
     */
    private static HttpLoggingInterceptor loggingInterceptor =
            new HttpLoggingInterceptor( new HttpLoggingInterceptor.Logger() {
                @Override public void log(String message) {
                    // bodies hold consent and personal data: logged only where a developer turns the tag on
                    if (Log.isLoggable("response", Log.DEBUG)) Log.e("response",message);
                }
            }).setLevel(HttpLoggingInterceptor.Level.BODY);
    /**
     * Unlike the other two factories, this one is an instance method, so callers need a
     * RetrofitProvider object.
     */
    public <S> S createService(Class<S> serviceClass) {
        return getRetrofit().create(serviceClass);
    }
    public static <S> S createConsentService(Class<S> serviceClass) {
        return getRetrofitForConsent().create(serviceClass);
    }
    public static <S> S createAdService(Class<S> serviceClass) {
        return getAdRetrofit().create(serviceClass);
    }
    /**
     * All three Retrofit instances reuse this client, so timeouts and logging are the same for
     * every server: 60 seconds each for connecting and reading.
     */
    private static OkHttpClient getHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .build();
        }
        return okHttpClient;

    }
    private static Retrofit getRetrofit() {
        if (retrofit != null) {
            return retrofit;
        }
        // Gson turns JSON bodies into the model classes named in ApiInterface.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("ads.server.url", "http://api.example/"))
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit;
    }
    private static Retrofit getRetrofitForConsent() {
        if (retrofitConsent != null) {
            return retrofitConsent;
        }
        retrofitConsent = new Retrofit.Builder()
                .baseUrl(System.getProperty("consent.server.url", "https://consent.example:8081/"))
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofitConsent;
    }

    private static Retrofit getAdRetrofit() {
        if (adRetrofit != null) {
            return adRetrofit;
        }
        adRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("ads.server.url", "http://api.example/"))
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return adRetrofit;
    }
}
