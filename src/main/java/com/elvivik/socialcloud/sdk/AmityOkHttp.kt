package com.elvivik.socialcloud.sdk

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The HTTP client the SDK's Retrofit APIs are built on.
 */
object AmityOkHttp {

    fun newBuilder(): OkHttpClient.Builder = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
}
