/*
 * Creates one JsonService and one StringService lazily, on the first call of each accessor, and
 * returns the same instance afterwards. The null check is done again under the class lock, so
 * threads racing on the first call build only one of each. Both services share one OkHttpClient
 * and read the base URL from the app's resources through DApp.getInstance(), so the first call
 * must come after the application object exists.
 */
package com.syvania.daoleme_driver.network;

import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.network.api.JsonService;
import com.syvania.daoleme_driver.network.api.StringService;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the two API services once, on first use from any thread. Both talk to the base URL of the
 * api_base_url string resource and answer rx Observables; JsonService parses bodies with Gson,
 * StringService hands them over as text.
 */
public class RetrofitHelper {
    /**
     * volatile, so a thread that reads a non-null service also sees it fully built without taking
     * the lock.
     */
    private static volatile JsonService jsonService;
    private static volatile StringService stringService;
    /**
     * One client for both services, so they share its connection pool and dispatcher.
     */
    private static final OkHttpClient okHttpClient = new OkHttpClient();

    public static JsonService jsonApi() {
        // The fast path reads without locking once the service exists.
        if (jsonService == null) {
            synchronized (RetrofitHelper.class) {
                // Checked again inside the lock, because another thread may have built the service
                // while this one was waiting.
                if (jsonService == null) {
                    // Retrofit's baseUrl throws IllegalArgumentException unless the URL ends in
                    // "/", so the resource has to keep that trailing slash.
                    jsonService = new Retrofit.Builder()
                            .baseUrl(getBaseUrl())
                            .client(okHttpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .build()
                            .create(JsonService.class);
                }
            }
        }
        return jsonService;
    }

    public static StringService stringApi() {
        if (stringService == null) {
            synchronized (RetrofitHelper.class) {
                if (stringService == null) {
                    // The scalars converter maps bodies to and from String and boxed primitives,
                    // not to parsed objects.
                    stringService = new Retrofit.Builder()
                            .baseUrl(getBaseUrl())
                            .client(okHttpClient)
                            .addConverterFactory(ScalarsConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .build()
                            .create(StringService.class);
                }
            }
        }
        return stringService;
    }

    /**
     * Read only while a service is being built, so at most twice per process; a later change to
     * the resource doesn't reach services that already exist.
     */
    private static String getBaseUrl() {
        return DApp.getInstance().getString(R.string.api_base_url);
    }
}
