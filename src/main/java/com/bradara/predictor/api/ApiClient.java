/*
 * Lazily builds one process-wide ApiService with double-checked locking: getService reads the
 * volatile field without a lock, and createService re-checks it under the class lock so only the
 * first caller constructs it. Every request goes through an interceptor that sets an Authorization
 * header from a string resource. The base URL also comes from resources, and JSON is converted
 * with the Gson instance from AppHelper.
 */
package com.bradara.predictor.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.util.AppHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

class ApiClient {
    /**
     * Volatile so that the unlocked read in getService sees either null or a fully built service,
     * never a partly built one.
     */
    private static volatile ApiService service = null;

    static ApiService getService(Context context) {
        if (service == null) {
            createService(context);
        }

        return service;
    }

    private static synchronized void createService(final Context context) {
        // Re-checked under the lock because another thread may have built the service between the
        // unlocked check and entering this method.
        if (service == null) {

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {

                    Request original = chain.request();

                    // Request customization: add request headers
                    Request.Builder requestBuilder = original.newBuilder()
                            .header("Authorization", context.getString(R.string.api_authorization));

                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                }
            });

            // Retrofit rejects a base URL that does not end with '/', so the api_uri resource must
            // end with one.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.api_uri))
                    .client(httpClient.build())
                    .addConverterFactory(GsonConverterFactory.create(AppHelper.createGson()))
                    .build();

            service = retrofit.create(ApiService.class);
        }
    }
}
