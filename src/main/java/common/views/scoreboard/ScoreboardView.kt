/*
 * Contract for a scoreboard widget that binds ScoreboardEventData, shows progress and live mode,
 * resets, and notifies listeners of mini-summary clicks.
 */
package common.views.scoreboard

import common.views.common.ListenerRegistry

interface ScoreboardView : ListenerRegistry<ScoreboardView.Listener, Void> {

    fun setProgress(progressValue: Float)

    fun reset()

    fun bindData(eventData: ScoreboardEventData)

    fun setLiveEnabled(isLive: Boolean)

    fun getMinute(): Int

    fun getScore(): Int

    interface Listener {
        fun onMiniSummaryClicked()
    }
}
