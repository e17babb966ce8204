/*
 * Keeps the user's favourite leagues in FavouritesManager in step with the server through
 * RemoteApi. A save sends the full id list, and on success it re-fetches, so the local copy
 * matches the server before any callback runs. Failures are only logged by the two handler
 * objects, and callbacks are skipped on failure.
 */
package common.helpers

import com.android.volley.VolleyError
import gr.valdelor.sportsbook.helpers.FavouritesManager
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.options.LiveLeaguesOptions

class LeagueFavouritesController(
    private val networkServiceController: RemoteApi,
    private val userFavourites: FavouritesManager
) {

    fun fetchFavouriteLeagues(callback: Runnable? = null) {
        networkServiceController.fetchLeagues(
            { favouriteLeagues ->
                userFavourites.setLeagues(favouriteLeagues)
                callback?.run()
            },
            LoadLeaguesErrorHandler
        )
    }

    /**
     * It holds no state and only logs, so this one object serves every fetch.
     */
    private object LoadLeaguesErrorHandler: (VolleyError) -> Unit
    {
        override fun invoke(error: VolleyError)
        {
            logFetchError(error)
        }

        private fun logFetchError(error: VolleyError) {
            AppUtils.logEvent("Error", "Failed to get favourite leagues: $error")
        }
    }


    fun removeFavouriteLeague(league: String, runnable: Runnable? = null) {
        // If the id is not in the list from leagueIds, nothing is sent and the runnable never
        // runs.
        val updatedList = userFavourites.leagueIds
        if (updatedList.remove(league)) {
            saveFavouriteLeagues(updatedList, runnable)
        }
    }

    fun saveFavouriteLeagues(leagueIds: List<String>, callback: Runnable?) {
        // The save response is ignored. The follow-up fetch runs the callback only after the
        // refreshed list is stored.
        networkServiceController.fetchLiveLeagues(
            LiveLeaguesOptions(leagueIds),
            {
                /*
               no need to do anything with the response for live leagues.
               Just refresh the leagues list
             */
                fetchFavouriteLeagues(callback)
                AppUtils.initAnalytics("Home", "myLiveSaveLeagues")
            },
            SaveLeaguesErrorHandler
        )
    }

    fun refreshFavouriteLeagues()
    {
        fetchFavouriteLeagues()
    }

    private object SaveLeaguesErrorHandler: (VolleyError) -> Unit
    {
        override fun invoke(error: VolleyError)
        {
            logSaveError(error)
        }

        private fun logSaveError(error: VolleyError) {
            AppUtils.logEvent("Error", "Failed to set favourite leagues: $error")
        }
    }
}
