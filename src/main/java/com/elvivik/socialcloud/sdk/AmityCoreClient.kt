package com.elvivik.socialcloud.sdk

import com.elvivik.socialcloud.sdk.core.AmityGlobalBanEvent
import com.elvivik.socialcloud.sdk.core.file.AmityFileRepository
import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.elvivik.socialcloud.sdk.core.user.AmityUserUpdate
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.http.AmityUploadService
import com.syvavia.ekosdk.internal.data.EkoDatabase
import com.syvavia.ekosdk.internal.data.model.EkoAccountCache
import com.syvavia.ekosdk.internal.data.model.EkoApiKey
import com.syvavia.ekosdk.internal.data.model.EkoHttpUrl
import com.syvavia.ekosdk.internal.data.model.EkoSocketUrl
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.UserQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.UserGetRequest
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.mapper.EkoUserMapper
import com.syvavia.ekosdk.internal.repository.user.helper.RegisterDeviceManager
import com.syvavia.ekosdk.internal.util.RxEko
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime

/**
 * The entry point of the chat SDK: set-up with the network's api key and endpoints, log-in and
 * log-out of the current user, the current user and the global ban events.
 */
object AmityCoreClient {

    /**
     * Server time minus device time, taken from the sessions reply.
     */
    private var millisTimeDiff: Int = 0

    /**
     * Stores the api key and the http and socket endpoints; every later call reads them from the
     * database.
     */
    fun setup(apiKey: String, httpUrl: String, socketUrl: String): Completable {
        val database = EkoDatabase.get()
        val completable = Completable
            .fromAction {
                database.apiKeyDao().insert(EkoApiKey.create(apiKey))
                database.httpUrlDao().insert(EkoHttpUrl.create(httpUrl))
                database.socketUrlDao().insert(EkoSocketUrl.create(socketUrl))
                AmityUploadService.initService()
            }
            .subscribeOn(Schedulers.io())
            .cache()
        completable.subscribe({}, {})
        return completable
    }

    fun login(userId: String): LoginBuilder = LoginBuilder(userId)

    /**
     * The id of the logged-in user, empty before the first log-in and after log-out.
     */
    fun getUserId(): String = EkoAccountCache.getMyUserId().get()

    /**
     * The stored current user, refreshed from the server (v3/user.getList) when asked for.
     */
    fun getCurrentUser(): Flowable<AmityUser> {
        val userId = getUserId()
        EkoSocket.call(Call.create(UserGetRequest(listOf(userId)), UserQueryConverter()))
            .subscribe({}, RxEko.LOG_ERROR_CONSUMER)
        return UserDatabase.get().userDao()
            .getById(userId)
            .map { user ->
                UserDatabase.get().fileDao().getByIdNow(user.avatarFileId)?.let { user.setAvatarFile(it) }
                EkoUserMapper().map(user)
            }
    }

    fun updateUser(): AmityUserUpdate.Builder = AmityUserUpdate.Builder(getUserId())

    /**
     * Makes the current account inactive (its socket closes) and forgets the current user.
     */
    fun logout(): Completable {
        val userId = getUserId()
        return Completable
            .fromAction {
                if (userId.isNotEmpty()) {
                    EkoDatabase.get().accountDao().logoutAccount(userId)
                }
                EkoAccountCache.getMyUserId().delete()
            }
            .subscribeOn(Schedulers.io())
    }

    fun getGlobalBanEvents(): Flowable<AmityGlobalBanEvent> = EkoSocket.getGlobalBanEvents()

    fun newFileRepository(): AmityFileRepository = AmityFileRepository()

    fun getServerTime(): DateTime = DateTime.now().plusMillis(millisTimeDiff)

    fun setMillisTimeDiff(millisTimeDiff: Int) {
        this.millisTimeDiff = millisTimeDiff
    }

    class LoginBuilder internal constructor(private val userId: String) {

        private var displayName: String? = null
        private var authToken: String? = null

        fun displayName(displayName: String): LoginBuilder = apply { this.displayName = displayName }

        fun authToken(authToken: String): LoginBuilder = apply { this.authToken = authToken }

        fun build(): Login = Login(userId, displayName, authToken)
    }

    class Login internal constructor(
        private val userId: String,
        private val displayName: String?,
        private val authToken: String?
    ) {
        /**
         * Opens a session for the user (POST api/v3/sessions with the stored api key), which makes
         * the account active and so opens the socket; then fetches the user's profile and waits
         * for the socket to reconnect. Once done the user is the current user.
         */
        fun submit(): Completable {
            val registerDevice = RegisterDeviceManager(userId, displayName, authToken)
            // The socket restarts once the session's token is stored, before the profile call returns: listen from now.
            val restarted = registerDevice.restart().cache().also { it.subscribe({}, {}) }
            return EkoDatabase.get().apiKeyDao()
                .getCurrentApiKey()
                .switchIfEmpty(Maybe.error(IllegalStateException("No api key is stored; call setup first")))
                .flatMapSingleElement { registerDevice.register(it.apiKey) }
                .flatMapSingleElement { EkoSocket.rpc(UserGetRequest(listOf(userId))) }
                .flatMap { restarted }
                .doOnError(RxEko.CATCH_UNAUTHORIZED_ERROR_CONSUMER)
                .doOnError(RxEko.LOG_ERROR_CONSUMER)
                .ignoreElement()
                .doOnComplete { EkoAccountCache.setMyAccount(userId, EkoAccountCache.getDeviceId().get()) }
                .subscribeOn(Schedulers.io())
        }
    }
}
