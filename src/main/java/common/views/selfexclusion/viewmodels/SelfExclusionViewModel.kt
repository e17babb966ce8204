/*
 * Drives the self-exclusion view: it sends a chosen period to one of two backends, then re-fetches
 * the state and decides whether a break is running. sessionActive is the shared flag; it blocks
 * new submissions, and when a running break has an end date a Timer re-fetches the state at that
 * moment. Failures hide loading and show an error, and a 500 response carrying error code 1 logs
 * the session out. The view is held weakly, so calls after it is collected do nothing, but
 * attachView must run before any callback touches it.
 */
package common.views.selfexclusion.viewmodels

import casino.interfaces.CasinoApiClient
import com.android.volley.VolleyError
import com.google.gson.Gson
import common.helpers.AppUtils
import common.helpers.SessionManager
import common.models.BaseResponse
import common.models.PanicButtonErrorDto
import common.models.PanicButtonProductRequestDto
import common.views.selfexclusion.interfaces.SelfExclusionView
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.SelfExclusionHolderDto
import gr.valdelor.sportsbook.models.SelfExclusionUpdateDto
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask

class SelfExclusionViewModel(
    private val casinoNetworkServiceControllerIf: CasinoApiClient,
    private val networkServiceControllerIf: RemoteApi
) {

    /**
     * Reading this before attachView or setViewInterface throws
     * UninitializedPropertyAccessException, so every view call here depends on that order.
     */
    private lateinit var viewInterface: WeakReference<SelfExclusionView?>

    private var sessionActive = false
    /**
     * Not assigned anywhere in this class, so isPeriodChanged compares against 0.
     */
    private var currentPeriod = 0

    /**
     * Created only when an active break has an end date; isInitialized guards the cancel before
     * the first creation.
     */
    private lateinit var session24hTimer: Timer


    fun getViewInterface(): WeakReference<SelfExclusionView?> {
        return viewInterface
    }

    /**
     * Loading mirrors sessionActive, so an active break keeps the loading state shown.
     */
    fun updateViewState(active: Boolean) {
        getViewInterface().get()?.setSelfExclusionActive(active)
        getViewInterface().get()?.setLoading(sessionActive)
    }

    fun setViewInterface(viewInterface: WeakReference<SelfExclusionView?>) {
        this.viewInterface = viewInterface
    }

    fun attachView(view: SelfExclusionView) {
        setViewInterface(WeakReference<SelfExclusionView?>(view))
    }

    fun submitPeriod(period: Int) {
        // Ignored while a break is active, so no request is sent.
        if (sessionActive) {
            return
        }
        val request = PanicButtonProductRequestDto(period)

        // Product type 2 is sent through the sportsbook service, any other through the casino service.
        if (period == 2) {
            networkServiceControllerIf.submitPanicButton(request,
                ::onSelfExclusionUpdateSuccess,
                ::onUpdateRequestFailed
            )
        } else {
            casinoNetworkServiceControllerIf.submitPanicButton(request,
                ::onSelfExclusionUpdateSuccess,
                ::onUpdateRequestFailed
            )
        }
    }

    fun refreshState() {
        networkServiceControllerIf.fetchSelfExclusion(
            ::onFetchSelfExclusionStateSuccess,
            ::onRequestFailed
        )
    }

    private fun onFetchSelfExclusionStateSuccess(dto: SelfExclusionHolderDto?) {
        val period = dto?.selfExclusionState?.period

        // Example: period 3 gives true; a null dto, a null state or period 0 gives false.
        sessionActive = isPeriodChanged(period)

        if (::session24hTimer.isInitialized) {
            // The earlier schedule is cancelled so only one refresh is pending; a cancelled Timer
            // cannot schedule again, so a new one is made below.
            session24hTimer.cancel()
        }

        if (sessionActive && !dto?.selfExclusionState?.endDate.isNullOrEmpty()) {
            session24hTimer = Timer()

            // The end date text has no zone, so it is read as UTC.
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

            format.timeZone = TimeZone.getTimeZone("UTC")
            val startDate = format.parse(dto?.selfExclusionState?.endDate)
            val currentDate = Date(System.currentTimeMillis())

            // Milliseconds until the end: 90 minutes left gives 5,400,000.
            val finalMillis = startDate.time - currentDate.time

            // An end already reached needs no timer; loading is turned off while sessionActive
            // stays true.
            if (finalMillis <= 0) {
                session24hTimer.cancel()
                getViewInterface().get()?.setLoading(false)
                return
            }

            // The task runs on the Timer's own background thread and calls refreshState there once
            // the end is due.
            session24hTimer.schedule(object : TimerTask() {
                override fun run() {
                    refreshState()
                }
            }, finalMillis)
        }
    }

    private fun isPeriodChanged(p: Int?): Boolean {
        return currentPeriod != (p ?: 0)
    }

    private fun onSelfExclusionUpdateSuccess(dto: SelfExclusionUpdateDto) {
        getViewInterface().get()?.setLoading(true)

        // The error handler runs both failure paths: the view shows its error, and a 500 with
        // error code 1 still logs out.
        networkServiceControllerIf.fetchSelfExclusion(
            ::onStateAfterUpdateFetched,
            { error -> onUpdateRequestFailed(error); onRequestFailed(error) }
        )
    }

    private fun onStateAfterUpdateFetched(dto: SelfExclusionHolderDto?) {
        onFetchSelfExclusionStateSuccess(dto)
        // No break found: the loading shown since the update is cleared. A break keeps it shown.
        if (!sessionActive) getViewInterface().get()?.setLoading(false)
    }

    private fun onUpdateRequestFailed(error: VolleyError?) {
        getViewInterface().get()?.setLoading(false)
        getViewInterface().get()?.showError()
    }

    private fun onRequestFailed(error: VolleyError) {
        // Only 500 responses with a non-empty body are parsed; other failures end here without any
        // view update.
        if (error.networkResponse?.statusCode == 500 && error.networkResponse.data.size > 0) {
            try {
                val data = if (error.networkResponse?.data != null
                ) String(error.networkResponse.data, Charsets.UTF_8)
                else null

                if (!data.isNullOrEmpty()) {
                    // A parse failure, or a body without data, ends in the catch and is only
                    // logged.
                    val res = Gson().fromJson<BaseResponse<PanicButtonErrorDto>>(
                        data,
                        ErrorResponseToken().type
                    ).data

                    // Error code 1 ends the session.
                    if (res.ercd == 1) {
                        SessionManager.getInstance().logout()
                    }
                }
            } catch (e: Exception) {
                AppUtils.logException(e)
            }
        }
    }
}
