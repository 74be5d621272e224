/*
 * Builds Retrofit service proxies on an OkHttp client that has a 5 MiB disk cache in the app's
 * cache directory, and converts JSON with the caller's Gson or a default one. Every createService
 * call rebuilds the client and Retrofit from the same shared builders, so an interceptor added by
 * an earlier call stays on every later service.
 */
package com.ixralio.Agent_Action_Tips;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import okhttp3.Cache;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    private Retrofit.Builder builder;
    private OkHttpClient.Builder httpClient;
    private Retrofit retrofit;

    public ServiceGenerator(@NonNull Context context, String urlApi, @Nullable Gson gson) {
        httpClient = new OkHttpClient.Builder()
                .cache(new Cache(context.getCacheDir(), 5 * 1024 * 1024)); // 5 MiB
        builder = new Retrofit.Builder()
                .baseUrl(urlApi);
        if (gson != null) {
            builder.addConverterFactory(GsonConverterFactory.create(gson));
        } else {
            builder.addConverterFactory(GsonConverterFactory.create());
        }
        retrofit = builder.build();


    }

    public <S> S createService(Class<S> serviceClass) {
        return createService(serviceClass, null);
    }

    /**
     * Basic credentials are used only when both username and password are non-empty; otherwise the
     * service is created without adding authentication.
     */
    public <S> S createService(@NonNull Class<S> serviceClass, @Nullable String username, @Nullable String password) {
        if (!TextUtils.isEmpty(username)
                && !TextUtils.isEmpty(password)) {
            String authToken = Credentials.basic(username, password);
            return createService(serviceClass, authToken);
        }

        return createService(serviceClass, null);
    }

    public <S> S createService(@NonNull Class<S> serviceClass, @Nullable String authToken) {
        if (!TextUtils.isEmpty(authToken)) {
            AuthenticationInterceptor interceptor =
                    new AuthenticationInterceptor(authToken);

            // The interceptor is added only if the builder's list does not already contain an
            // equal one. Interceptors are never removed, so a later call without a token still
            // sends any token added earlier.
            if (!httpClient.interceptors().contains(interceptor)) {
                httpClient.addInterceptor(interceptor);

            }
        }

        builder.client(httpClient.build());
        retrofit = builder.build();
        return retrofit.create(serviceClass);
    }
}
