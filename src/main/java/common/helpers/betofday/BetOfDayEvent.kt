package common.helpers.betofday

import common.helpers.AppManager
import common.helpers.EventMarketParams

/**
 * Analytics event of a tap on a bet-of-day / offer card: the event name is "betOfDay", the action
 * the URL the card opens and the label its one-based position. "live_clock" tells whether the
 * list ticks its cards' clocks on a handler (live and special-competition lists) or not (home).
 */
class BetOfDayEvent private constructor(
    country: String = AppManager.getInstance()?.savedTerritory?.country ?: ""
) : EventMarketParams(country) {

    companion object {
        fun create(url: String?, position: Int, liveClock: Boolean): EventMarketParams =
            BetOfDayEvent().apply {
                country = "betOfDay"
                params.putString("event_action", url ?: "")
                params.putString("event_category", "Bet Of Day")
                // Adapter positions are zero-based; the label is one-based.
                params.putString("event_label", "position: ${position + 1}")
                params.putString("live_clock", liveClock.toString())
            }
    }
}
