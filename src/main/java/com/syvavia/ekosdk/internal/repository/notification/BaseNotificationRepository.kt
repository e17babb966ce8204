package com.syvavia.ekosdk.internal.repository.notification

import com.elvivik.socialcloud.sdk.socket.AmitySocketException
import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.elvivik.socialcloud.sdk.socket.model.SocketResponse
import com.syvavia.core.utils.describeCaller
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.ResponseConverter
import com.google.gson.annotations.SerializedName
import io.reactivex.Completable
import io.reactivex.Single
import java.io.IOException
import timber.log.Timber

abstract class BaseNotificationRepository : NotificationContract {

    /**
     * The Gson name and value are the same lowercase string, so serializing the constant and
     * reading value both give "channel", "community" or "user".
     */
    enum class LEVEL(val value: String) {
        @SerializedName("channel")
        CHANNEL("channel"),
        @SerializedName("community")
        COMMUNITY("community"),
        @SerializedName("user")
        USER("user")
    }

    override fun isAllowed(): Single<Boolean> {
        TODO("default implementation")
    }

    override fun setAllowed(allowed: Boolean): Completable {
        TODO("default implementation")
    }

    override fun isAllowed(channelId: String): Single<Boolean> {
        TODO("default implementation")
    }

    override fun setAllowed(channelId: String, allowed: Boolean): Completable {
        TODO("default implementation")
    }

    fun isAllowed(request: SocketRequest): Single<Boolean> {
        return EkoSocket.call(
            Call.create(
                request,
                object : ResponseConverter<Boolean> {
                    @Throws(IOException::class)
                    override fun convert(response: SocketResponse): Boolean {
                        // A successful reply must carry an isPushNotifiable member in its data
                        // object, read as a boolean.
                        if (response.isSuccess) {
                            return response.data["isPushNotifiable"].asBoolean
                        }
                        // On failure, the request and response are formatted into the message,
                        // wrapped as AmitySocketException, logged with the caller's description
                        // and then rethrown as the IOException that convert declares.
                        val errorMessage = java.lang.String.format("error: request %s response: %s", request, response)
                        val exception = AmitySocketException.create(errorMessage, response)
                        Timber.e(describeCaller(), exception)
                        throw IOException(exception)
                    }
                }
            )
        )
    }

    fun setAllowed(request: SocketRequest): Completable {
        // ignoreElement completes once rpc emits, passes errors on and discards the reply.
        return EkoSocket.rpc(request).ignoreElement()
    }

}
