// Stand-in for Chucker (com.chuckerteam.chucker.api, an on-device HTTP inspector for debug
// builds), which no reachable registry serves. The interceptor passes each request on unchanged;
// there is no inspector screen to record into.
package com.chuckerteam.chucker.api;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ChuckerInterceptor implements Interceptor {
    private ChuckerInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ChuckerInterceptor build() {
            return new ChuckerInterceptor();
        }
    }
}
