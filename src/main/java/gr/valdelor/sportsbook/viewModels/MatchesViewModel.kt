/*
 * Fetches a league's matches through RemoteApi and publishes them as LiveData. It also publishes a
 * map from event index to the start time of each event that begins a new day. setDomainAndUrl must
 * be called before fetchMatches, because fetchMatches reads both lateinit fields. When a fetch
 * fails, an empty LeagueIdDto is published and the match days keep their last value.
 */
package gr.valdelor.sportsbook.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.volley.VolleyError
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.LeagueIdDto
import java.util.Calendar
import java.util.GregorianCalendar

class MatchesViewModel(private val networkServiceController: RemoteApi) : ViewModel() {

    private val matchesLiveData by lazy { MutableLiveData<LeagueIdDto>() }
    private val matchDaysLiveData by lazy { MutableLiveData<Map<Int, Long>>() }

    private lateinit var subDomain: String
    private lateinit var matchesRelativeUrl: String

    fun getMatches(): LiveData<LeagueIdDto> = matchesLiveData

    fun getMatchDays(): LiveData<Map<Int, Long>> = matchDaysLiveData

    private fun onMatchesFetchedFailed(error: VolleyError){
        // Observers get an empty DTO instead of a missing value, so the UI can still render an
        // empty list.
        matchesLiveData.value = LeagueIdDto()
    }

    private fun onMatchesFetchedSuccess(leagueIdDto: LeagueIdDto) {
        matchesLiveData.value = leagueIdDto
        matchDaysLiveData.value = groupEventsByDay(leagueIdDto)
    }

    /**
     * Only the first league block's events are grouped, and days are compared by day of month
     * alone. The first event always opens a group. After that, an event opens a new entry, keyed
     * by its index, only when its day differs from the event that opened the last group. For
     * example, starts on the 3rd, 3rd and 4th give {0: t0, 2: t2}.
     */
    private fun groupEventsByDay(leagueIdDto: LeagueIdDto): Map<Int, Long>{
        if (leagueIdDto.leagueBlocks.isNullOrEmpty() || leagueIdDto.leagueBlocks?.firstOrNull()?.events.isNullOrEmpty()){

            return mapOf()
        }

        val matchDays = HashMap<Int, Long>()
        var lastGroupingDay = 0

        leagueIdDto.leagueBlocks?.first()?.events?.map { it.startTime }?.forEachIndexed { index, timestamp ->

            if (matchDays.isEmpty()){
                matchDays[index] = timestamp
                lastGroupingDay = index
            }

            else{

                val matchDaysTemp = GregorianCalendar()
                matchDaysTemp.timeInMillis = matchDays[lastGroupingDay]!!

                val eventTemp = GregorianCalendar()
                eventTemp.timeInMillis = timestamp

                if (matchDaysTemp[Calendar.DAY_OF_MONTH] != eventTemp[Calendar.DAY_OF_MONTH]){

                    matchDays[index] = timestamp
                    lastGroupingDay = index
                }
            }
        }

        // Sorting by timestamp orders the entries by time. The map that toMap builds from pairs
        // keeps that insertion order.
        return matchDays.toList().sortedBy { it.second }.toMap()
    }

    fun fetchMatches(forceRefresh: Boolean = true) {

        networkServiceController.fetchLeagueIdForSport(subDomain, matchesRelativeUrl, forceRefresh,
            ::onMatchesFetchedSuccess, ::onMatchesFetchedFailed)
    }

    fun setDomainAndUrl(domain: String, relativeUrl: String) {
        this.subDomain = domain
        this.matchesRelativeUrl = relativeUrl
    }
}
