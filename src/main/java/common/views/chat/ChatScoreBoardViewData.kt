/*
 * Value holder for the scoreboard's button setup; ChatScoreboardView.bindViewData reads its
 * field.stats and hasStream to decide which buttons show.
 */
package common.views.chat

import gr.valdelor.sportsbook.models.StatsDto
import gr.valdelor.sportsbook.viewModels.LiveStreamSource

data class ChatScoreBoardViewData(val eventId: String, val isBanned: Boolean, val hasStream: Boolean, val field: StatsDto, val openStream: LiveStreamSource?, val hasOpenField: Boolean) {
}
