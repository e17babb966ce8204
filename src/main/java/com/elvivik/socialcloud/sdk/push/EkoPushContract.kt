package com.elvivik.socialcloud.sdk.push

import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * What the SDK offers the push modules: the stored push config and the device tokens.
 */
interface EkoPushContract {

    fun hasRegisteredConfig(): Flowable<Boolean>

    fun insertFcmToken(token: String): Completable

    fun insertBaiduApiKey(apiKey: String): Completable

    fun updateBaiduToken(token: String, userId: String, channelId: String): Completable
}
