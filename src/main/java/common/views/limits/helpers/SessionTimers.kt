package common.views.limits.helpers

import android.os.Handler
import android.os.Looper
import common.views.limits.viewmodels.LimitsViewModel
import java.util.Date
import java.util.Timer
import java.util.TimerTask

/**
 * Each timer has an active flag: start calls return early while it is set, stop calls act only
 * when it is set.
 */
class SessionTimers constructor(private val limitsViewModel: LimitsViewModel) {
	private lateinit var session24hTimer: Timer
	private lateinit var depositsTimer: Timer
	private lateinit var gamingActivityTimer: Timer
	private lateinit var logoutTimer: Timer

	/**
	 * Flags are volatile because TimerTask threads clear them while other threads read them.
	 */
	@Volatile
	private var session24hActive = false
	@Volatile
	private var depositsActive = false
	@Volatile
	private var gamingActivityActive = false
	@Volatile
	private var logoutActive = false

	private var depositsNextTime = 0L

	/**
	 * The tasks hand their view model calls to the UI thread, which alone changes its notification
	 * lists and limits and tells the view.
	 */
	private val mainHandler = Handler(Looper.getMainLooper())

	fun stopSession24hTimer() {
		if (session24hActive) {
			session24hActive = false
			// A cancelled Timer cannot schedule again, so every start creates a fresh Timer.
			session24hTimer.cancel()
			session24hTimer.purge()
		}
	}

	fun stopDepositsTimer() {
		if (depositsActive) {
			depositsActive = false
			depositsTimer.cancel()
			depositsTimer.purge()
		}
	}

	fun stopGamingActivityTimer() {
		if (gamingActivityActive) {
			gamingActivityActive = false
			gamingActivityTimer.cancel()
			gamingActivityTimer.purge()
		}
	}

	fun stopLogoutTimer() {
		if (logoutActive) {
			logoutActive = false
			logoutTimer.cancel()
			logoutTimer.purge()
		}
	}

	/**
	 * Schedules the warning notice of the 24-hour session from the limit of the limitsViewModel.
	 * After the notice is shown, the logout timer runs the given [Runnable].
	 */
	fun scheduleSessionWarning(runnable: Runnable) {
		if (session24hActive) {
			return
		}
		val time = System.currentTimeMillis() + (0.2 * limitsViewModel.getNotificationLimit() * (60 * 1000) - 2000).toLong()
		session24hActive = true
		val timer = Timer()
		session24hTimer = timer
		timer.schedule(object : TimerTask() {
			override fun run() {
				mainHandler.post { limitsViewModel.showErrorNotice() }
				timer.cancel()
				session24hActive = false
				startLogoutTimer(runnable)
			}
		}, Date(time))
	}

	/**
	 * Schedules the first notice of the 24-hour session from the limit of the limitsViewModel.
	 * After the notice is shown, the warning notice is scheduled with the given [Runnable].
	 */
	fun scheduleSessionExpiry(runnable: Runnable) {
		if (session24hActive) {
			return
		}
		// The flag is set before scheduling, so a second call returns early instead of adding a
		// timer.
		session24hActive = true
		// Limit is in minutes, truncated before scaling: notificationLimit 61 gives 0.8*61 = 48.8,
		// so 48 minutes (2,880,000 ms).
		val time = System.currentTimeMillis() + (0.8 * limitsViewModel.getNotificationLimit()).toLong() * (60 * 1000)
		val timer = Timer()
		session24hTimer = timer
		timer.schedule(object : TimerTask() {
			override fun run() {
				mainHandler.post { limitsViewModel.showTimeoutNotice() }
				timer.cancel()
				// Cleared before chaining; otherwise scheduleSessionWarning would see the flag and
				// return without scheduling.
				session24hActive = false
				scheduleSessionWarning(runnable)
			}
		}, Date(time))
	}

	/**
	 * Initializes and schedules the timer on 45 minutes intervals.
	 * Each time the timer executes it asks the limitsViewModel to fetch the time limits;
	 * if the next fetch time has already passed, they are fetched at once.
	 */
	fun startDepositsTimer() {
		if (depositsActive) {
			return
		}
		depositsActive = true
		depositsTimer = Timer()
		// 0 means never started. A past time fetches once at once and restarts the cycle; a future
		// time resumes the earlier schedule.
		if (depositsNextTime == 0L) {
			depositsNextTime = System.currentTimeMillis() + (45 * 60 * 1000) // 45 minutes
		} else if (depositsNextTime < System.currentTimeMillis()) {
			limitsViewModel.fetchTimeLimits()
			depositsNextTime = System.currentTimeMillis() + (45 * 60 * 1000) // 45 minutes
		}
		depositsTimer.scheduleAtFixedRate(object : TimerTask() {
			override fun run() {
				// Kept in step with each run so a stop and restart continues the same 45-minute
				// cycle.
				depositsNextTime += (45 * 60 * 1000) // 45 minutes
				mainHandler.post { limitsViewModel.fetchTimeLimits() }
			}
		}, Date(depositsNextTime), 45 * 60 * 1000) // 45 minutes
	}

	/**
	 * Initializes and schedules the timer on 1 minute intervals.
	 * Each time the timer executes it asks the limitsViewModel to fetch the deposit limits.
	 */
	fun startGamingActivityTimer() {
		if (gamingActivityActive) {
			return
		}
		gamingActivityActive = true
		gamingActivityTimer = Timer()
		gamingActivityTimer.scheduleAtFixedRate(object : TimerTask() {
			override fun run() {
				mainHandler.post { limitsViewModel.fetchDepositLimits() }
			}
		}, 1 * 60 * 1000, 1 * 60 * 1000) // 1 minute
	}

	fun startLogoutTimer(runnable: Runnable) {
		if (logoutActive) {
			return
		}
		logoutActive = true
		logoutTimer = Timer()
		// The runnable runs once, two seconds later, on the timer thread.
		logoutTimer.schedule(RunnableTimerTask(runnable, this), 2 * 1000) // 2 seconds
	}

	private class RunnableTimerTask(
			private val runnable: Runnable,
			private val sessionTimers: SessionTimers
	) : TimerTask() {
		override fun run() {
			runnable.run()
			sessionTimers.logoutTimer.cancel()
			// Cleared only after the runnable returns; if it throws, the flag stays set and later
			// starts return early.
			sessionTimers.logoutActive = false
		}
	}
}
