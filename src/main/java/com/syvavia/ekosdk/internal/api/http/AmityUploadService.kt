package com.syvavia.ekosdk.internal.api.http

import co.elvivik.rxupload.RxUpload
import com.syvavia.ekosdk.internal.api.EkoEndpoint
import com.syvavia.ekosdk.internal.data.EkoDatabase
import okhttp3.Interceptor

/**
 * Sets up the upload client: the stored http url as its base, and every upload carries the
 * current account's access token as a bearer token.
 */
internal object AmityUploadService {

    fun initService() {
        val authInterceptor = Interceptor { chain ->
            val accessToken = EkoDatabase.get().accountDao()
                .getCurrentAccountSingle()
                .map { it.accessToken ?: "" }
                .onErrorReturnItem("")
                .blockingGet()
            chain.proceed(
                chain.request().newBuilder()
                    .header("Authorization", "Bearer $accessToken")
                    .build()
            )
        }
        RxUpload.start(EkoEndpoint.getHttpUrl(), RxUpload.UploadSettings.build(), listOf(authInterceptor))
    }
}
