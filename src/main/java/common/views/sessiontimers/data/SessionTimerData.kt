/*
 * Holds session-timer state as two LiveData streams: elapsed time, counted up once per second on
 * the main looper, and remaining time, counted down from the session limit by a CountDownTimer.
 * setSessionLimits seeds both values and starts the timers. reset stops both timers and restores
 * the starting values. Remaining time holds -1 for a finished or reset countdown and -2 when there
 * is no expiry.
 */
package common.views.sessiontimers.data

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import common.models.SessionLimitDto

class SessionTimerData {

    /**
     * Created on first access by the factory objects below; the public getters and private
     * accessors all return these same instances.
     */
    private val remainingTimeData: MutableLiveData<Long> by lazy(RemainingTimeLiveDataFactory)
    private val elapsedTimeData: MutableLiveData<Long> by lazy(ElapsedTimeLiveDataFactory)
    private val elapsedTicker = ElapsedTickRunnable()

    var logoutText: String = ""
        private set

    var loginText: String = ""
        private set

    private var handler: Handler? = null
    private var countDownTimer: CountDownTimer? = null
    var isLimitReached = false

    val remainingTime: LiveData<Long>
        get() = remainingLiveData()

    val elapsedTime: LiveData<Long>
        get() = elapsedLiveData()

    /**
     * A null value and the -2 marker count as not expiring. The -1 marker is also below ten minutes.
     */
    fun isExpiringSoon(): Boolean = (remainingLiveData().value ?: Long.MAX_VALUE).let { it != -2L && it < TEN_MINUTES_MILLIS }

    /**
     * Must run on the main thread, since LiveData value assignment requires it; removing the
     * pending callback before dropping the handler ends the elapsed ticker.
     */
    fun reset() {
        elapsedLiveData().value = 0L
        remainingLiveData().value = -1L

        handler?.removeCallbacks(elapsedTicker)
        handler = null

        countDownTimer?.cancel()
        countDownTimer = null

        loginText = ""
        logoutText = ""
    }

    fun setSessionLimits(expired: SessionLimitDto?, limits: SessionLimitDto?) {
        // Example: logoutAt 5_400_000 and loginTimestamp 3_600_000 give 1_800_000 ms (30 minutes);
        // with no limits the timestamp counts as 0, and with no expiry the -2 marker is stored.
        val remaining = expired?.let { it.logoutAt - (limits?.loginTimestamp ?: 0L) } ?: -2L
        remainingLiveData().value = remaining
        elapsedLiveData().value = 0L

        loginText = limits?.loginText.orEmpty()
        logoutText = String.format("%s:", expired?.logoutText.orEmpty())

        // Does nothing if the ticker already runs; elapsed was just zeroed, so counting goes on
        // from 0.
        startElapsedTicker()

        // startCountDown returns early when a timer exists, so on a second call the running timer
        // keeps its old duration and its next tick overwrites the value set above.
        if (expired != null) {
            startCountDown()
        }
    }

    private fun remainingLiveData(): MutableLiveData<Long> = remainingTimeData

    private fun elapsedLiveData(): MutableLiveData<Long> = elapsedTimeData

    private fun startCountDown() {
        if (countDownTimer != null) {
            return
        }

        // CountDownTimer finishes at once for a non-positive duration, so a logout time at or
        // before login yields the -1 marker immediately.
        countDownTimer = RemainingCountDownTimer((remainingLiveData().value ?: 0L)).also { it.start() }
    }

    private fun startElapsedTicker() {
        if (handler != null) {
            return
        }

        // The first tick is posted right away, so elapsed becomes 1000 at once and grows by 1000
        // each second after.
        handler = Handler(Looper.getMainLooper()).also { it.post(elapsedTicker) }
    }

    private inner class RemainingCountDownTimer(millis: Long) : CountDownTimer(millis, ONE_SECOND_MILLIS) {
        override fun onFinish() {
            remainingLiveData().value = -1L
        }

        override fun onTick(millisUntilFinished: Long) {
            remainingLiveData().value = millisUntilFinished
        }
    }

    private inner class ElapsedTickRunnable : Runnable {
        override fun run() {
            elapsedLiveData().let {
                // Stays null if the value was never set, since the safe call skips the addition.
                it.value = it.value?.plus(ONE_SECOND_MILLIS)
            }

            // Reschedules itself; reset removes the pending run and clears handler, which ends the
            // chain.
            handler?.postDelayed(this, ONE_SECOND_MILLIS)
        }
    }

    companion object {
        private const val ONE_SECOND_MILLIS = 1_000L
        /**
         * 600_000 ms, the threshold isExpiringSoon compares against.
         */
        private const val TEN_MINUTES_MILLIS = ONE_SECOND_MILLIS * 60L * 10L
    }

    private object RemainingTimeLiveDataFactory : () -> MutableLiveData<Long> {
        override fun invoke(): MutableLiveData<Long> = MutableLiveData()
    }

    private object ElapsedTimeLiveDataFactory : () -> MutableLiveData<Long> {
        override fun invoke(): MutableLiveData<Long> = MutableLiveData()
    }
}
