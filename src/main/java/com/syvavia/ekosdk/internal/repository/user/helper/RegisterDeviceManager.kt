/*
 * Switches the local account to userId, registers its device over HTTP and saves what the server
 * returns. register changes the account row through the DAO before the request, turns a failed
 * response into an AmityException, retries, and on success stores the tokens and passes the
 * returned users and files to EkoUserSingleMapper. cacheTimeDiff records the server clock offset.
 * restart is separate and only waits on socket connection events.
 */
package com.syvavia.ekosdk.internal.repository.user.helper

import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.core.error.AmityError
import com.elvivik.socialcloud.sdk.core.error.AmityException
import com.elvivik.socialcloud.sdk.socket.util.EkoGson
import com.syvavia.ekosdk.internal.api.EkoApi
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.SocketConnectionEvent
import com.syvavia.ekosdk.internal.api.dto.EkoUserQueryDto
import com.syvavia.ekosdk.internal.api.http.request.RegisterDeviceRequest
import com.syvavia.ekosdk.internal.api.http.request.RegisterDeviceResponse
import com.syvavia.ekosdk.internal.api.mapper.EkoUserSingleMapper
import com.syvavia.ekosdk.internal.data.EkoDatabase
import com.syvavia.ekosdk.internal.data.model.EkoAccount
import com.syvavia.ekosdk.internal.data.model.EkoAccountCache
import com.github.davidmoten.rx2.RetryWhen
import com.google.gson.JsonObject
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import org.joda.time.DateTime
import timber.log.Timber

/**
 * Registers the device of a user and stores the access and refresh tokens
 * of the response in the user's local account.
 */
internal class RegisterDeviceManager(
        private val userId: String,
        private val displayName: String?,
        private val authToken: String?
) {
    /**
     * The offset is the server Date header minus local time in milliseconds. For example, a server
     * at 10:00:05 and a local clock at 10:00:02 give 3000. A missing Date header stores nothing.
     */
    private fun cacheTimeDiff(headers: Headers) {
        headers.getDate("date")?.let { date ->
            AmityCoreClient.setMillisTimeDiff((date.time - DateTime.now().millis).toInt())
        }
    }

    /**
     * Activates the account of [userId] and registers its device.
     *
     * Failed requests are retried with exponential backoff unless the user is globally banned.
     * On success the tokens and users of the response are saved.
     */
    fun register(apiKey: String): Single<RegisterDeviceResponse> {
        // Before activation, userId's row is deactivated when it matches the cached own user id,
        // and logged out otherwise. These DAO calls run immediately when register is called, not
        // on subscription.
        if (userId == EkoAccountCache.getMyUserId().get()) {
            deactivateAccount()
        }
        else {
            logoutAccount()
        }
        // The account must be activated first because the request needs its deviceId. The same
        // object is updated later, and a retry reuses this request body without repeating the DAO
        // steps.
        val account = activateAccount()
        val requestBody = RegisterDeviceRequest.create(userId, displayName, account.deviceId, authToken)
        return EkoApi.auth()
                .registerDevice(apiKey, requestBody)
                .flatMap {
                    // A missing error body becomes "{}", which has no code and so maps to
                    // AmityError.UNKNOWN. A body such as {"code":400} maps through
                    // AmityError.from(400).
                    if (!it.isSuccessful) {
                        val errorBodyStr = it.errorBody()?.string() ?: "{}"

                        val jsonObject = EkoGson.get().fromJson(errorBodyStr, JsonObject::class.java)
                        val exception = when {
                            jsonObject.isJsonObject && jsonObject.has("code") -> {
                                val errorCode = jsonObject["code"].toString()
                                AmityException.create("", null, AmityError.from(errorCode.toInt()))
                            }
                            else -> AmityException.create("", null, AmityError.UNKNOWN)
                        }
                        return@flatMap Single.error<RegisterDeviceResponse>(exception)
                    } else {
                        cacheTimeDiff(it.headers())
                        val body = it.body()!!
                        return@flatMap Single.just(body)
                    }
                }
                .retryWhen(
                    RetryWhen
                        .retryIf {
                            // Every error except one that AmityError.from maps to
                            // USER_IS_GLOBAL_BANNED is retried, at most 3 times. The delays grow
                            // by a factor of 1.5 from 1 second, capped at 10 seconds.
                            AmityError.from(it) != AmityError.USER_IS_GLOBAL_BANNED
                        }
                        .maxRetries(3)
                        .exponentialBackoff(1, 10, TimeUnit.SECONDS, 1.5)
                        .build()
                )
                .doOnSuccess { insertOrUpdate(account, it) }
                .doOnError { Timber.e(it) }
    }

    /**
     * Runs in doOnSuccess, so an exception thrown here turns the successful Single into an error.
     * The tokens are set on the account object before the row is written back with update.
     */
    private fun insertOrUpdate(account: EkoAccount, response: RegisterDeviceResponse) {
        account.apply {
            refreshToken = response.refreshToken
            accessToken = response.accessToken
            EkoUserSingleMapper.MAPPER.map(EkoUserQueryDto().also {
                it.users = response.users
                it.files = response.files
            })
            EkoDatabase.get().accountDao().update(account)
        }
    }

    /**
     * Waits for the socket to disconnect and then for it to connect again.
     */
    fun restart(): Maybe<SocketConnectionEvent> {
        // connect is subscribed only after a disconnected event arrives, so an earlier connected
        // event does not end the wait.
        return disconnect()
            .flatMap { connect() }
    }

    /**
     * firstElement ends at the first matching event; if the event stream completes without one,
     * the Maybe completes empty.
     */
    private fun disconnect(): Maybe<SocketConnectionEvent> {
        return EkoSocket.connectionEvent()
            .filter { connectionEvent -> !connectionEvent.isConnected }
            .firstElement()
    }

    private fun connect(): Maybe<SocketConnectionEvent> {
        return EkoSocket.connectionEvent()
            .filter { connectionEvent -> connectionEvent.isConnected }
            .firstElement()
    }

    private fun activateAccount(): EkoAccount {
        return EkoDatabase.get().accountDao().activateAccount(userId)
    }

    private fun deactivateAccount() {
        EkoDatabase.get().accountDao().deactivateAccount(userId)
    }

    private fun logoutAccount() {
        EkoDatabase.get().accountDao().logoutAccount(userId)
    }

}
