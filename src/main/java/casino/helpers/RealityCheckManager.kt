/*
 * Drives a reality-check feature. A status poller fetches the server state, applyStatus stores
 * PnL, elapsed time and the next poll interval, and handleStatus then shows or resets a popup or
 * runs a cooldown countdown on the attached views. A once-per-second ticker advances the elapsed
 * counter locally between polls. fetchSettings must finish before startCasinoPresence and before a
 * cooldown for its values to apply; otherwise the 10-second fallback and a null cooldown text are
 * used.
 */
package casino.helpers

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import com.android.volley.VolleyError
import casino.interfaces.CasinoApiClient
import casino.models.RealityCheckPopupContentDto
import casino.models.RealityCheckSettingsDto
import casino.models.RealityCheckStatusDto
import common.helpers.SessionManager
import common.helpers.PeriodicFetcher
import common.helpers.PollerFactory
import common.models.BaseResponse

class RealityCheckManager(
    private val pollingManagerFactory: PollerFactory,
    private val handler: Handler,
    private val userHelper: SessionManager,
    private val serviceControllerIf: CasinoApiClient
) {
    /**
     * Both views are optional, and every update goes through a safe call, so results that arrive
     * while a view is null are dropped.
     */
    var view: RealityCheckView? = null
    var counterView: RealityCheckCounterView? = null
    /**
     * Written only by the fetchSettings callback, and read for the presence interval and the
     * cooldown text.
     */
    var settings: RealityCheckSettingsDto? = null
        private set
    var lifetimePnl: Float? = null
        private set
    private var statusPoller: PeriodicFetcher<BaseResponse<RealityCheckStatusDto?>>? = null
    var isPopupShown = false
        private set
    private var countDownTimer: CountDownTimer? = null
    private var presencePoller: PeriodicFetcher<BaseResponse<Any?>>? = null
    private var ticker: Runnable? = null
    private var tickerHandler: Handler? = null
    /**
     * Holds the server's seconds from the last status and is advanced by one on each tick; while
     * it is null, tick shows 00:00.
     */
    private var elapsedSeconds: Int? = null

    /**
     * Numeric state codes compared against the state field of each status response; a null or
     * unlisted state matches none of them.
     */
    object RealityCheckState {
        private const val STATE_INACTIVE = 1
        private const val STATE_ACTIVE = 2
        private const val STATE_POPUP = 3
        private const val STATE_COOLDOWN = 4
        val stateInactive: Int get() = STATE_INACTIVE
        val stateActive: Int get() = STATE_ACTIVE
        val statePopup: Int get() = STATE_POPUP
        val stateCooldown: Int get() = STATE_COOLDOWN
    }

    object RealityCheckActionCode {
        private const val LOGOUT_CODE = 2
        val logoutCode: Int get() = LOGOUT_CODE
    }

    interface RealityCheckView {
        fun showTime(timeStr: String)
        fun hideCooldown()
        fun showCooldownText(translationText: String?)
        fun showPopup(popupContent: RealityCheckPopupContentDto)
        fun resetPopup()
        fun onSettingsLoaded()
    }

    interface RealityCheckCounterView {
        fun showLifetimePnl(lifetimePnl: Float)
        fun showElapsedTime(formattedTime: String)
    }

    // Stops the casino presence polling.
    fun stopPresence() {
        presencePoller?.stop()
    }

    // Triggers the casino presence polling.
    fun pausePresence() {
        presencePoller?.fetch()
    }

    // Creates the casino presence poller with the interval from settings, or 10 seconds when no settings are loaded.
    fun startCasinoPresence() {
        // Settings give seconds, so 15 becomes 15,000 ms here. The listener ignores both results,
        // so presence calls never change this class's state.
        presencePoller = pollingManagerFactory.createPresencePoller(
            settings?.casinoPresenceIntervalSeconds?.times(1000L) ?: 10_000L, handler, object : PeriodicFetcher.PollListener<BaseResponse<Any?>> {
                override fun onSuccess(`object`: BaseResponse<Any?>) {
                }

                override fun onError(error: VolleyError) {
                }
            })
    }

    // Stops the status poller and the ticker, and cancels any running cooldown timer.
    fun stopAll() {
        statusPoller?.stop()
        countDownTimer?.cancel()
        countDownTimer = null
        ticker?.let { tickerHandler?.removeCallbacks(it) }
    }

    // Handles user interactions. Dismisses the popup and either logs out or immediately fetches the current status.
    fun onAction(actionCode: Int) {
        isPopupShown = false
        // A logout action returns before fetching, and any other code asks the server for the
        // current state at once. Clearing the flag lets the next popup-state status fetch content
        // again, but resetPopup is not called on this path.
        if (actionCode == RealityCheckActionCode.logoutCode) {
            userHelper.logout()
            return
        }
        statusPoller?.fetch()
    }

    // Immediately fetches the reality check status and restarts the ticker that stopAll stopped.
    fun pauseStatusPolling() {
        statusPoller?.fetch()
        // Removing the runnable before posting it keeps a single chain even if the ticker is still
        // scheduled.
        ticker?.let { tickerHandler?.removeCallbacks(it); tickerHandler?.post(it) }
    }

    // Creates the status poller and starts fetching the reality check status.
    fun startStatusPolling() {
        // The poller starts with Long.MAX_VALUE as its interval, so repeats depend on applyStatus
        // replacing it with the server's interval after the first successful fetch below.
        statusPoller = pollingManagerFactory.createRealityCheckPoller(Long.MAX_VALUE, handler, object : PeriodicFetcher.PollListener<BaseResponse<RealityCheckStatusDto?>> {
            override fun onSuccess(hBaseResponse: BaseResponse<RealityCheckStatusDto?>) {
                // applyStatus runs first, so the new interval, PnL and elapsed seconds are stored
                // before handleStatus reacts to the state.
                applyStatus(hBaseResponse)
                handleStatus(hBaseResponse)
            }

            override fun onError(error: VolleyError) {
                statusPoller?.stop()
            }
        })
        statusPoller?.fetch()
    }

    fun startTicker() {
        val mainHandler = Handler(Looper.getMainLooper())

        // Only one ticker runnable exists at a time. Repeated calls therefore never post a second
        // chain that would advance the counter twice per second.
        if (ticker == null) {
            ticker = Runnable { tick(mainHandler) }

            tickerHandler = mainHandler
            mainHandler.post(ticker!!)
        }
    }

    /**
     * The next run is posted before the counter changes, so the one-second chain continues on
     * either branch until stopAll removes the runnable.
     */
    private fun tick(handler: Handler) {
        handler.postDelayed(ticker!!, 1000)

        if (elapsedSeconds != null) {
            elapsedSeconds = elapsedSeconds!! + 1

            // For example, 59 becomes 60, which shows 01:00; 3,725 seconds shows 62:05, because
            // minutes are not wrapped into hours.
            counterView?.showElapsedTime(String.format("%02d:%02d", (elapsedSeconds!! / 60).toLong(), elapsedSeconds!! % 60))
            return
        }

        counterView?.showElapsedTime(String.format("%02d:%02d", 0, 0))
    }

    private fun handleStatus(response: BaseResponse<RealityCheckStatusDto?>?) {
        // Every status first hides the cooldown display, and only the cooldown branch shows it
        // again.
        view?.hideCooldown()

        val state: Int? = response?.data?.state

        if (state == RealityCheckState.stateInactive || state == RealityCheckState.stateActive) {
            hidePopup()
        } else if (state == RealityCheckState.statePopup) {
            // Content is requested only while no popup is marked as shown; isPopupShown becomes
            // true only in the callback, when the content reaches the view.
            if (!isPopupShown) {
                serviceControllerIf.fetchRealityCheckPopup { popupContent: RealityCheckPopupContentDto ->
                    this.isPopupShown = true

                    view?.showPopup(popupContent)
                }
            }
        } else if (state == RealityCheckState.stateCooldown) {
            hidePopup()

            // response is non-null here, because a null response yields a null state and cannot
            // reach this branch.
            startCooldown(response!!)
        }
    }

    private fun applyStatus(response: BaseResponse<RealityCheckStatusDto?>?) {
        val data = response?.data ?: return

        // Apply the server's requested polling interval.
        statusPoller?.setInterval(data.nextStatusCheckSeconds * 1000L)

        // A nextStatusCheckSeconds of 30 sets a 30,000 ms interval above. The PnL reaches the
        // counter view only when present, but a null still overwrites the stored value.
        lifetimePnl = data.lifetimePnl
        lifetimePnl?.let { counterView?.showLifetimePnl(it) }

        // This resets the locally ticked counter to the server's value on every status with data.
        elapsedSeconds = data.elapsedRunningSeconds
    }

    private fun startCooldown(response: BaseResponse<RealityCheckStatusDto?>) {
        // Cancelling first leaves at most one cooldown timer writing to the view.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }

        view?.showCooldownText(settings?.translations?.cooldownText)

        val remaining = response.data!!.cooldownRemainingSeconds * 1000L

        countDownTimer = object : CountDownTimer(remaining, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val totalSeconds = millisUntilFinished / 1000

                // Minutes are not wrapped into hours: 125,000 ms left gives 125 seconds, which is
                // 2 minutes and 5 seconds, shown as -02:05.
                val minutes = totalSeconds / 60
                val seconds = (totalSeconds % 60).toInt()

                view?.showTime(String.format("-%02d:%02d", minutes, seconds))
            }

            override fun onFinish() {
                view?.hideCooldown()
            }
        }.start()
    }

    fun hidePopup() {
        // This guard means resetPopup reaches the view only once per shown popup.
        if (!isPopupShown) return

        isPopupShown = false

        view?.resetPopup()
    }

    fun fetchSettings() {
        serviceControllerIf.fetchRealityCheckSettings { freshSettings: RealityCheckSettingsDto ->

            this.settings = freshSettings

            view?.onSettingsLoaded()
        }
    }
}
