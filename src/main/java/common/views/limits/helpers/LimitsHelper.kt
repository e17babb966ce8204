/*
 * Holds one shared LimitsViewModel and SessionTimers for the process, and creates it lazily the
 * first time instance is read. Callers set each field once, then check has* before get*, because
 * reading an unset lateinit field throws.
 */
package common.views.limits.helpers

import common.views.limits.viewmodels.LimitsViewModel

class LimitsHelper private constructor() {
	companion object {
		val instance: LimitsHelper by lazy { Holder.helper }
	}

	private object Holder {
		val helper = LimitsHelper()
	}

	private lateinit var limitsViewModel: LimitsViewModel
	private lateinit var limitsPollingHelper: SessionTimers

	fun setLimitsViewModel(viewModel: LimitsViewModel) {
		this.limitsViewModel = viewModel
	}

	fun hasLimitsViewModel(): Boolean {
		// True only after setLimitsViewModel has run at least once.
		return ::limitsViewModel.isInitialized
	}

	fun getLimitsViewModel(): LimitsViewModel {
		return limitsViewModel
	}

	fun setLimitsPollingHelper(pollingHelper: SessionTimers) {
		this.limitsPollingHelper = pollingHelper
	}

	fun hasLimitsPollingHelper(): Boolean {
		return ::limitsPollingHelper.isInitialized
	}

	fun getLimitsPollingHelper(): SessionTimers {
		return limitsPollingHelper
	}

}
