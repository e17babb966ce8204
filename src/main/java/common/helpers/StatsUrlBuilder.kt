/*
 * Builds a statistics page link for an event from server-configured providers. An empty string
 * means no link.
 */
package common.helpers

import common.models.CommonSbCasinoConfiguration
import common.models.ConfigStatsDto
import gr.valdelor.sportsbook.models.events.EventDto

class StatsUrlBuilder {
    companion object {
        fun buildStatsUrl(event: EventDto): String {
            // The as cast throws if the server config is not a CommonSbCasinoConfiguration.
            val configuration = SiteConfigManager.getInstance().serverConfig as CommonSbCasinoConfiguration
            val configStats: List<ConfigStatsDto>? = configuration.configStats

            if (configStats.isNullOrEmpty()) {
                return ""
            }

            val statsUrl: String

            // Events with a betRadarId outside the ESPS sport use provider 1. Every other case
            // uses provider 2 with the first stats entry's event id. replace swaps every
            // occurrence of the placeholder: id 12345 puts "12345" wherever replaceString appears
            // in the base URL.
            if (event.betRadarId != 0L && event.sportId != "ESPS") {
                val configStat: ConfigStatsDto =
                    configStats.firstOrNull { it.getProviderId() == 1 } ?: return ""
                val id: String = event.betRadarId.toString()
                val url: String = configStat.getBaseUrl()
                val replaceString: String = configStat.getReplaceString()
                statsUrl = url.replace(replaceString, id)
            } else {
                val configStat: ConfigStatsDto =
                    configStats.firstOrNull { it.getProviderId() == 2 } ?: return ""
                val statsids: List<ConfigStatsDto> = event.stats
                if (AppUtils.isNotEmpty(statsids)) {
                    val statsEventId: String = statsids[0].getEventId()
                    val url: String = configStat.getBaseUrl()
                    val replaceString: String = configStat.getReplaceString()
                    statsUrl = url.replace(replaceString, statsEventId)
                } else {
                    return ""
                }
            }
            return statsUrl
        }
    }
}
