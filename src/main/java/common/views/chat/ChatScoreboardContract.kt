/*
 * Contract for the chat scoreboard: callers bind button data, pass event data, hide the buttons
 * and unsubscribe the clock listener. Registered ChatScoreboardCallbacks get the new selection
 * state whenever a toggle is pressed.
 */
package common.views.chat

import common.views.common.ListenerRegistry
import common.views.scoreboard.ScoreboardEventData

interface ChatScoreboardContract : ListenerRegistry<ChatScoreboardContract.ChatScoreboardCallbacks, Void> {
    interface ChatScoreboardCallbacks {
        fun setStatsSelected(selected: Boolean)
        fun setOtherSelected(selected: Boolean)
    }

    fun unsubscribe()
    fun bindViewData(chatScoreBoardViewData: ChatScoreBoardViewData)
    fun setScoreboardData(data: ScoreboardEventData)
    fun hide()
}
