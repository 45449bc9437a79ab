package com.zalvania.gamechat.models.notifications;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 *
 * Object is used on a client side to directly send notifications
 */
public final class RetrofitClient {
    public static final RetrofitClient INSTANCE = new RetrofitClient();

    /**
     * Both fields are set once in the static block; any exception there makes RetrofitClient fail
     * with ExceptionInInitializerError on first use.
     */
    private static final Retrofit retrofit;
    private static final RetrofitService service;

    private RetrofitClient() {

    }

    public final RetrofitService getService() {
        return service;
    }

    static  {
        // Builds the Retrofit client for the FCM endpoint with a Gson converter
        // The address is the system property "gamechat.push.url" when set (tests point it at the
        // push-server stand-in on 127.0.0.1), else the FCM endpoint.
        String baseUrl = System.getProperty("gamechat.push.url", "https://fcm.googleapis.com");
        Gson gson = new Gson();
        // The base URL's last path segment must be empty, i.e. it ends in "/", so "fcm/send" is
        // appended under it rather than replacing a segment.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                // Answers on the main thread, as Retrofit does by itself on a device (not on a plain JVM)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();

        // Validates the service interface and creates its proxy
        service = retrofit.create(RetrofitService.class);
    }
}
