/*
 * Runs the search screen. Each query change stores the term. A non-empty term is URL-encoded and
 * searched, while an empty term, an empty result list or a failed search all fall back to a short
 * list of top events from the home feed. Search replies are applied only if their query still
 * equals searchTerm, so a slow reply to older input cannot overwrite newer results. Each result
 * tap hides the keyboard and serializes a present-event, league or sport action for
 * NotificationActionHandler on the MainActivity. It also logs a "search" analytics event with the
 * kind of tap and the term. The view listener is attached only between onStart and onStop.
 */
package gr.valdelor.sportsbook.fragments

import android.content.Context
import android.os.Bundle
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.VolleyError
import common.helpers.AnalyticsLogger
import common.helpers.AppPrefs
import common.helpers.AppUtils
import common.helpers.SuccessCallback
import common.models.BaseResponse
import common.views.search.SearchViewBase
import gr.valdelor.sportsbook.activities.MainActivity
import gr.valdelor.sportsbook.adapters.SearchResultsAdapter
import gr.valdelor.sportsbook.controllers.SportsbookApi
import gr.valdelor.sportsbook.helpers.NotificationActionHandler
import gr.valdelor.sportsbook.helpers.serializers.GsonHelper
import gr.valdelor.sportsbook.models.HomeDto
import gr.valdelor.sportsbook.models.NavItemDto
import gr.valdelor.sportsbook.models.SearchResultDto
import gr.valdelor.sportsbook.models.SearchResultsDto
import gr.valdelor.sportsbook.models.actions.PresentEventAction
import gr.valdelor.sportsbook.models.actions.PresentLeagueAction
import gr.valdelor.sportsbook.models.actions.PresentSportAction
import gr.valdelor.sportsbook.models.events.EventDto
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.TimeZone

class SearchFragment : SportsbookBaseFragment(), SearchViewBase.Listener, SearchResultsAdapter.SearchActionListener {

    companion object {
        fun newInstance(): SearchFragment {
            return SearchFragment()
        }
    }

    //region Getters/Setters
    var searchTerm = ""
        /**
         * Only onQueryChanged writes this. Search callbacks compare their captured query with it
         * to drop stale replies.
         */
        private set

    lateinit var mView: SearchViewBase
    lateinit var mAdapter: SearchResultsAdapter
    //endregion

    init {
        // This is set in the initializer, so it also holds for instances the framework re-creates
        // through the no-argument constructor.
        transitionEnabled = true
    }

    private fun encodeQuery(query: String): String {
        var result = query
        try {
            // URLEncoder uses form encoding, which turns spaces into "+", and the replace changes
            // them to "%20". For example, "real madrid" becomes "real%20madrid". A literal "+"
            // typed by the user was already encoded as "%2B", so the replace leaves it alone.
            result = URLEncoder.encode(query, "UTF-8").replace("+", "%20")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return result
    }

    private fun hasText(query: String): Boolean {
        return query.isNotEmpty()
    }

    private fun hideKeyboard() {
        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // If the context or view is missing, the safe calls make this do nothing.
        inputMethodManager?.hideSoftInputFromWindow((this.view?.windowToken), 0)
    }

    override fun onEventClicked(eventId: String?, sportId: String?, isLive: Boolean) {
        hideKeyboard()
        val action = PresentEventAction(1, eventId, isLive)
        action.sportId = sportId

        val serializedAction = GsonHelper.getInstance().toJson(action)
        // The cast throws if the host activity is not a MainActivity. The same holds for every
        // click handler below.
        NotificationActionHandler.handleAction(requireActivity() as MainActivity, serializedAction, 0)

        val params = Bundle()
        params.putString("action", "event");
        params.putString("search_term", searchTerm);
        AnalyticsLogger.logEvent("search", params);
    }

    override fun onSearchSubmitted(query: String) {
        hideKeyboard()
    }

    override fun onMarketClicked(eventId: String?, marketId: String?, isLive: Boolean) {
        hideKeyboard()
        // This works like onEventClicked, but passes the market id and does not set sportId.
        val action = PresentEventAction(1, eventId, marketId, isLive)

        val serializedAction = GsonHelper.getInstance().toJson(action)
        NotificationActionHandler.handleAction(requireActivity() as MainActivity, serializedAction, 0)

        val params = Bundle()
        params.putString("action", "market");
        params.putString("search_term", searchTerm);
        AnalyticsLogger.logEvent("search", params);
    }

    override fun onClassClicked(sportId: String?, classId: String?, typeId: String?) {
        hideKeyboard()
        val action = PresentLeagueAction(22, sportId, classId, typeId, "")
        val serializedAction = GsonHelper.getInstance().toJson(action)
        NotificationActionHandler.handleAction(requireActivity() as MainActivity, serializedAction, 0)

        val params = Bundle()
        params.putString("action", "class");
        params.putString("search_term", searchTerm);
        AnalyticsLogger.logEvent("search", params);
    }

    override fun onTypeClicked(sportId: String?, classId: String?, typeId: String?) {
        hideKeyboard();
        // Unlike onClassClicked, the classId is not passed here: an empty string takes its slot
        // and typeId goes last.
        val action = PresentLeagueAction(0, sportId, classId, "", typeId);
        val serializedAction = GsonHelper.getInstance().toJson(action);
        NotificationActionHandler.handleAction(requireActivity() as MainActivity, serializedAction, 0);
        val params = Bundle()
        params.putString("action", "type")
        params.putString("search_term", searchTerm)
        AnalyticsLogger.logEvent("search", params);
    }

    override fun onOverlayTouched() {
        hideKeyboard()
    }

    override fun onSearchClicked() {
        hideKeyboard()
        // This re-runs the current term, which either searches again or reloads the top events.
        onQueryChanged(searchTerm)

    }

    override fun onSportClicked(sportId: String?, sportName: String?) {
        hideKeyboard()
        val action = PresentSportAction(2, sportId, sportName)
        val serializedAction = GsonHelper.getInstance().toJson(action)
        NotificationActionHandler.handleAction(requireActivity() as MainActivity, serializedAction, 0)

        val params = Bundle()
        params.putString("action", "sport")
        params.putString("search_term", searchTerm)
        AnalyticsLogger.logEvent("search", params)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This uses the platform move transition for shared elements entering this screen.
        sharedElementEnterTransition = TransitionInflater.from(context).inflateTransition(android.R.transition.move)
    }

    //region fragment lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = component.getViewFactory().createSearchView(container, AppPrefs.isDarkModeSelected())
        mAdapter = SearchResultsAdapter(activity, AppPrefs.isDarkModeSelected())
        mAdapter.setListener(this)
        mView.setupList(LinearLayoutManager(activity), mAdapter)
        // The empty query resets searchTerm and fills the list with top events each time the view
        // is created.
        onQueryChanged("")
        return mView.getRootView()
    }

    override fun onStart() {
        super.onStart()

        mView.addListener(this)
    }

    override fun onStop() {
        super.onStop()

        mView.removeListener(this)
    }
    //endregion

    override fun onQueryChanged(query: String?) {
        // A null query throws here.
        searchTerm = query!!
        if (hasText(query)) {
            SportsbookApi<SearchResultsDto>().searchResults(encodeQuery(query), object : SuccessCallback<BaseResponse<SearchResultsDto>>() {
                override fun accept(response: BaseResponse<SearchResultsDto>) {
                    val data = response.data
                    // This drops stale replies. For example, if "ar" is typed and then "ars", a
                    // late reply for "ar" arrives when searchTerm is "ars" and is ignored.
                    if (data != null && query == searchTerm) {
                        val list = data.results
                        mAdapter.setResults(list, hasText(searchTerm))
                        if (list.isEmpty()) {
                            // An empty result list is shown first and then replaced by top events
                            // when the home feed responds.
                            loadTopEvents()
                        }
                    }
                }
            }, object : SuccessCallback<VolleyError?>() {
                override fun accept(error: VolleyError?) {
                    if (query == searchTerm) {
                        loadTopEvents()
                    }
                }
            })
        } else {
            // results may be null, so clear is a safe call. The top events then fill the list.
            mAdapter.results?.clear()
            loadTopEvents()
        }
    }

    // Fills the list with up to three events from each of the first three top event groups
    fun loadTopEvents() {
        // This requests the home feed, tagged with this class's simple name. Any error goes to
        // SearchErrorListener, which ignores it.
        SportsbookApi<HomeDto>().getSportsHomeForTab(SearchFragment::class.java.simpleName, object : SuccessCallback<BaseResponse<HomeDto>>() {
            override fun accept(response: BaseResponse<HomeDto>) {
                val homeDto = response.data
                if (homeDto != null && homeDto.topEvents != null) {
                    val results: ArrayList<SearchResultDto> = ArrayList()
                    // Both loops are capped at three and bounded by the list sizes. For example,
                    // groups with 5, 1, 2 and 7 events give 3 + 1 + 2 = 6 rows, and the fourth
                    // group is skipped.
                    for (i in 0..2) {
                        if (i < homeDto.topEvents.size) {
                            val sport = homeDto.topEvents[i] as NavItemDto?
                            if (sport?.events != null) {
                                for (j in 0..2) {
                                    if (j < sport.events.size) {
                                        // A null event element throws.
                                        val event = sport.events[j] as EventDto?
                                        val rowDto = SearchResultDto(event!!.eventName, "noresult",
                                                AppUtils.formatTimestampInZone(event.startTime, "yyyy-MM-dd'T'HH:mm:ss", TimeZone.getTimeZone("UTC")), null,
                                                sport.navItemId, event.leagueId, event.eventId, null, null)
                                        results.add(rowDto)
                                    }
                                }
                            }
                        }
                    }
                    // The built rows replace whatever results were shown, even if they are empty.
                    mAdapter.setResults(results, hasText(searchTerm))
                }
            }
        }, SearchErrorListener())
    }
}
