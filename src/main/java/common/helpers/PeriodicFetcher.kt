package common.helpers

import android.os.Handler
import com.android.volley.VolleyError

/**
 * A setTimeout-style periodic fetcher that schedules the next fetch
 * only after the previous one responds (success or error).
 *
 * @param fetcher A function that takes success and error callbacks (e.g. an API request).
 * @param intervalMs The delay in milliseconds between fetches.
 * @param handler The Handler used for scheduling.
 * @param listener Callbacks for success and error results.
 */
class PeriodicFetcher<T>(
    private val fetcher: PairCallback<SuccessCallback<T>, SuccessCallback<VolleyError>>,
    private var intervalMs: Long,
    private val handler: Handler,
    val listener: PollListener<T>
) {

    /**
     * fetch() sets this flag and stop() clears it. schedulePoll() re-posts only while it is set,
     * so a response that arrives after stop() does not restart polling.
     */
    private var running = false
    private val pollRunnable = Runnable { fetch() }

    private val successCallback = object : SuccessCallback<T>() {
        override fun accept(data: T) {
            // The listener hears only about non-null data, but the next poll is scheduled either
            // way.
            data?.let { listener.onSuccess(data) }
            schedulePoll()
        }
    }

    private val errorCallback = object : SuccessCallback<VolleyError>() {
        override fun accept(error: VolleyError?) {
            // A null error skips the listener, but polling still continues.
            error?.let { listener.onError(error) }
            schedulePoll()
        }
    }

    val isRunning: Boolean get() = running

    /**
     * Change the polling interval and reschedule the next poll if the interval changed.
     */
    fun setInterval(newIntervalMs: Long) {
        // If the interval is unchanged, nothing happens, and an in-flight fetch will reschedule
        // with the same value.
        val changed = intervalMs != newIntervalMs
        intervalMs = newIntervalMs
        if (changed) {
            schedulePoll()
        }
    }

    fun fetch() {
        // This must be set before the request, or the callbacks would see it false and never
        // schedule the next poll.
        running = true
        fetcher.accept(successCallback, errorCallback)
    }

    fun stop() {
        running = false
        handler.removeCallbacks(pollRunnable)
    }

    private fun schedulePoll() {
        // Removing first keeps at most one pending poll, even when setInterval() and a response
        // both reschedule.
        handler.removeCallbacks(pollRunnable)
        if (running) {
            handler.postDelayed(pollRunnable, intervalMs)
        }
    }

    interface PollListener<T> {
        fun onSuccess(data: T)
        fun onError(error: VolleyError)
    }
}
