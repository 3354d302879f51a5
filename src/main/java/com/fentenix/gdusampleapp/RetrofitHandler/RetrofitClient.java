package com.fentenix.gdusampleapp.RetrofitHandler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one GDUApi of the app, built on the GDU server's base URL.
 */
public class RetrofitClient {
    public static final String BASE_URL = "http://localhost:8080/api/";
    public static GDUApi service;

    public static void createRetrofitInstance() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks run on the main thread, as they do on a device.
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
        service = retrofit.create(GDUApi.class);
    }
}
