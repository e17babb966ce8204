/*
 * Connects a chat-and-scoreboard screen to a social-cloud chat channel: it checks the user's ban
 * status through the remote API, logs the user in with an auth token, and joins the channel or
 * creates it. handleLoginState starts the flow. A logged-in user is checked for bans first, and a
 * result that is not banned joins the channel. startLogin chooses between reusing the stored
 * session token and fetching a new one, then logs in and may update the display name. bindUser
 * must run first, because joining, creating and leaving all use its channelId, and login uses its
 * customerId and masked name. Results reach the UI through single-shot events for view state, ban
 * state and channel id, while the scoreboard is plain LiveData. Rx subscriptions are collected in
 * disposables and released in onCleared after the channel is left.
 */
package gr.valdelor.sportsbook.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelRepository
import com.elvivik.socialcloud.sdk.core.error.AmityError
import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.android.volley.VolleyError
import common.helpers.AppUtils
import common.helpers.Outcome
import common.helpers.SessionManager
import common.helpers.SingleLiveEvent
import common.models.UserDto
import common.views.chat.ChatScoreBoardViewData
import common.views.scoreboard.ScoreboardEventData
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.AmityUserBanDto
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ChatScoreboardViewModel(
    private val networkServiceController: RemoteApi,
    private val channelRepository: AmityChannelRepository,
    private val amityClient: AmityCoreClient,
    private val sbCasinoUserHelper: SessionManager,
) : ViewModel() {

    private var globalBanned = false
    private var chatScoreBoardData: ChatScoreBoardViewData? = null
    /**
     * Gates startLogin and becomes the chat display name when the user's display name still equals
     * their user id.
     */
    private var maskedUserName = ""
    private var customerId = ""
    private var channelId = ""

    /**
     * Filled only by onUserBanSuccess: (true, 0, 0) for a null response, (true, endDate, 0) for a
     * permanent or expired ban, and (false, endDate, tempBanRemain) for an active temporary ban.
     */
    private val banState = SingleLiveEvent<Triple<Boolean, Long, Int>>()
    private val channelIdEvent = SingleLiveEvent<String>()
    /**
     * Emits Empty when login starts, Loading after login succeeds, Success for ban or unknown
     * login errors, and Error when token, ban-check or authorization requests fail.
     */
    private val viewStateEvent = SingleLiveEvent<Outcome>()
    private val scoreBoard = MutableLiveData<ScoreboardEventData>()

    private val disposables = CompositeDisposable()

    fun setChatScoreBoardData(chatScoreBoardViewData: ChatScoreBoardViewData) {
        chatScoreBoardData = chatScoreBoardViewData
    }

    fun setCustomerId(customerId: String) {
        this.customerId = customerId
    }

    fun setScoreBoard(scoreBoardViewModel: ScoreboardEventData) {
        scoreBoard.value = scoreBoardViewModel
    }

    fun setMaskedUserName(maskedUserName: String) {
        this.maskedUserName = maskedUserName
    }

    /**
     * A logged-in user is checked for bans first, so they reach joinChannel only through a
     * not-banned response.
     */
    fun handleLoginState(isLogged: Boolean) {
        if (isLogged) {
            checkUserBan()
        } else {
            joinChannel()
        }
    }

    fun observeGlobalBans() {
        // Each global ban event triggers a fresh ban lookup, so banState reflects the server's
        // current answer.
        val d = amityClient.getGlobalBanEvents()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                globalBanned = true
                checkUserBan()
            }
            .subscribe()
        disposables.add(d)
    }

    fun getChannelId(): String {
        return channelId
    }

    private fun leaveCurrentChannel() {
        // Kept out of disposables, so releasing the subscriptions does not cancel the leave request.
        channelRepository.leaveChannel(channelId)
            .subscribe({ }, { error -> AppUtils.logException(error) })
    }

    override fun onCleared() {
        leaveCurrentChannel()
        disposables.dispose()
        super.onCleared()
    }

    fun checkUserBan() {
        // The result arrives through the callbacks: onUserBanSuccess on success and
        // onUserBanFailed on a network error.
        networkServiceController.fetchAmityUserBan(
            sbCasinoUserHelper.sessionId,
            ::onUserBanSuccess,
            ::onUserBanFailed
        )
    }

    private fun onUserBanSuccess(response: AmityUserBanDto?) {
        // A response that is not banned joins the channel. Any other successful ban response logs
        // out of Amity and clears the session id.
        if (response != null && !response.isBanned) {
            joinChannel()
            return
        }
        logoutAmity()
        // With the session id cleared, the next startLogin falls through to requestAuthToken and
        // fetches a new token.
        sbCasinoUserHelper.setSessionId("")

        if (response == null) {
            banState.value = Triple(true, 0L, 0)
            return
        }

        if (response.isBanned) {
            if (response.isPermanentBanned) {
                banState.value =
                    Triple(response.isPermanentBanned, response.endDateInMillis, 0)
            } else if (!response.isPermanentBanned) {
                // A temporary ban whose end time has already passed is reported as expired
                banState.value = if (response.endDateInMillis < System.currentTimeMillis()) {
                    Triple(true, response.endDateInMillis, 0)
                } else {
                    Triple(false, response.endDateInMillis, response.tempBanRemain)
                }
            }
        }
    }

    fun getChatScoreBoardData(): ChatScoreBoardViewData? {
        return chatScoreBoardData
    }

    fun getViewStateEvents(): SingleLiveEvent<Outcome> {
        return viewStateEvent
    }

    fun getScoreBoard(): LiveData<ScoreboardEventData> {
        return scoreBoard
    }

    fun getBanState(): SingleLiveEvent<Triple<Boolean, Long, Int>> {
        return banState
    }

    fun getChannelIdEvent(): SingleLiveEvent<String> {
        return channelIdEvent
    }

    fun getMaskedUserName(): String {
        return maskedUserName
    }

    /**
     * A null userDto keeps the previous masked name and customer id, but still replaces channelId.
     */
    fun bindUser(userDto: UserDto?, channelId: String) {
        userDto?.let {
            // Masks the last three characters, e.g. "player123" becomes "player***". A userName
            // shorter than three characters is masked whole.
            setMaskedUserName(it.userName.dropLast(3) + "***")
            setCustomerId(it.customerId.toString())
        }
        this.channelId = channelId
    }

    private fun joinChannel() {
        val d = channelRepository.joinChannel(channelId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { error ->
                AppUtils.logException(error)
                // Errors are mapped to Amity codes. Errors that are not handled end in the empty
                // error consumer below, including any thrown here.
                when (AmityError.from(error)) {
                    // A missing channel is created as a live channel with the same id, and its
                    // success publishes that id just like a join does.
                    AmityError.ITEM_NOT_FOUND -> createChannel(getChannelId())
                    AmityError.CONNECTION_ERROR,
                    AmityError.USER_IS_GLOBAL_BANNED,
                    AmityError.USER_IS_BANNED -> {
                        // Connection and ban errors go back through the ban check, and a
                        // not-banned result there calls joinChannel again.
                        checkUserBan()
                    } else -> throw Exception()
                }
            }
            .doOnSuccess { amityChannel ->
                globalBanned = false
                val channelId = getChannelId()
                // Observers treat this id as the sign that the user is now inside the channel.
                channelIdEvent.value = channelId
            }
            .subscribe({ }, { })
        disposables.add(d)
    }

    private fun createChannel(channelId: String) {
        // No subscribeOn is set, so the create request is subscribed on the calling thread, and
        // only the callback is moved to the main thread.
        val d = channelRepository.createChannel()
            .liveType()
            .withChannelId(channelId)
            .build()
            .create()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { channel ->
                globalBanned = false
                channelIdEvent.value = channelId
            }
            .subscribe()
        disposables.add(d)
    }

    private fun requestAuthToken() {
        // On success the token is stored as the session id and used to log in at once, and a null
        // body does nothing.
        networkServiceController.fetchAmityToken(
            { amityTokenDto ->
                amityTokenDto?.let {
                    sbCasinoUserHelper.setSessionId(it.token)
                    loginWithAuthToken(sbCasinoUserHelper.sessionId)
                }
            },
            { error ->
                sbCasinoUserHelper.setSessionId("")
                viewStateEvent.value = Outcome.Error()
            }
        )
    }

    private fun loginWithAuthToken(authToken: String) {
        // Steps run in order: login completes, then the current user is fetched, then the display
        // name is updated if needed, and only then onLoginSuccess runs.
        val d = amityClient.login(customerId)
            .authToken(authToken)
            .build()
            .submit()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .andThen(Single.defer { getCurrentUserSingle() })
            .flatMapCompletable { amityUser -> updateDisplayNameIfNeeded(amityUser) }
            .doOnError { error ->
                handleLoginError(error)
            }
            .doOnComplete { onLoginSuccess() }
            .subscribe({ }, { })
        disposables.add(d)
    }

    /**
     * Takes the first emission of the current-user stream, or fails if the stream ends without
     * one.
     */
    private fun getCurrentUserSingle() = AmityCoreClient.getCurrentUser().firstOrError()

    private fun updateDisplayNameIfNeeded(amityUser: AmityUser): Completable {
        // A display name equal to the user id is replaced with the masked name, for example
        // "player***". Any other name is left as it is.
        return if (amityUser.displayName == amityUser.userId) {
            updateDisplayName(getMaskedUserName())
        } else {
            Completable.complete()
        }
    }

    private fun handleLoginError(error: Throwable) {
        AppUtils.logException(error)
        // Marking the session not ready makes the next startLogin log in again if a session id is
        // still stored.
        sbCasinoUserHelper.isReady = false

        when (AmityError.from(error)) {
            AmityError.USER_IS_GLOBAL_BANNED,
            AmityError.USER_IS_BANNED,
            AmityError.UNKNOWN -> {
                viewStateEvent.postValue(Outcome.Success())
            }

            // The session id is cleared before startLogin runs, so startLogin takes the
            // requestAuthToken branch and fetches a fresh token.
            AmityError.UNAUTHORIZED_ERROR -> {
                viewStateEvent.postValue(Outcome.Error())
                sbCasinoUserHelper.setSessionId("")
                startLogin()
            }

            else -> {
            }
        }
    }

    private fun onLoginSuccess() {
        // After this, startLogin with a stored session only posts Loading and skips a second
        // login.
        sbCasinoUserHelper.isReady = true
        viewStateEvent.postValue(Outcome.Loading())
    }

    fun startLogin() {
        // Returns early only when both the masked name and the customer id are empty.
        if (!AppUtils.isNonEmptyString(maskedUserName) && !AppUtils.isNonEmptyString(customerId)) return
        viewStateEvent.value = Outcome.Empty()

        when {
            // A stored token that is not ready is reused for login. A ready one just reports
            // Loading. With no token, a new one is requested.
            AppUtils.isNonEmptyString(sbCasinoUserHelper.sessionId) && !sbCasinoUserHelper.isReady -> {
                loginWithAuthToken(sbCasinoUserHelper.sessionId)
            }

            AppUtils.isNonEmptyString(sbCasinoUserHelper.sessionId) && sbCasinoUserHelper.isReady -> {
                viewStateEvent.postValue(Outcome.Loading())
                sbCasinoUserHelper.isReady = true
            }

            else -> {
                requestAuthToken()
            }
        }
    }

    private fun updateDisplayName(displayName: String): Completable {
        // Completes once the user update succeeds, and the updated user object is discarded.
        return AmityCoreClient.updateUser()
            .displayName(displayName)
            .build()
            .update()
            .ignoreElement()
    }

    private fun logoutAmity() {
        AmityCoreClient.logout()
    }

    private fun onUserBanFailed(error: VolleyError) {
        // A failed ban lookup only reports Error, and the user neither joins the channel nor is
        // logged out.
        AppUtils.logException(error)
        viewStateEvent.value = Outcome.Error()

    }
}
