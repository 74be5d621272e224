/*
 * Adds a fixed Authorization header to each outgoing request and passes the rebuilt request down
 * the OkHttp chain. Equality depends on the token alone.
 */
package com.ixralio.Agent_Action_Tips;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends every request with the given token as its Authorization header. Two interceptors with the
 * same token are equal, so ServiceGenerator adds a token only once.
 */
public class AuthenticationInterceptor implements Interceptor {

    private String authToken;

    public AuthenticationInterceptor(String token) {
        this.authToken = token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any Authorization value already set, so this token wins over one added
        // earlier in the chain.
        Request request = chain.request().newBuilder()
                .header("Authorization", authToken)
                .build();
        return chain.proceed(request);
    }

    @Override
    public boolean equals(Object o) {
        // Matches hashCode below, so an equality check finds an interceptor that carries the same
        // token.
        return o instanceof AuthenticationInterceptor && authToken.equals(((AuthenticationInterceptor) o).authToken);
    }

    @Override
    public int hashCode() {
        return authToken.hashCode();
    }
}
