/*
 * Shows a competition's league blocks in a list that loads through a LeagueTeamsViewModel and can
 * be pulled to refresh. The subdomain and relative URL given to create travel in the fragment
 * arguments. onResume hands them to the view model and starts a fetch, and the view model's
 * observables deliver results to onLeagueLoaded and errors to onLoadError. Injection in onAttach
 * must come before onViewCreated, which builds the view model factory from
 * networkServiceController. Taps in the list lead to MainActivity's selection sheet, a web view, a
 * team page or requestPage.
 */
package gr.valdelor.sportsbook.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.VolleyError
import com.kaizengaming.betano.R
import common.helpers.ParamsCallback
import common.image_processing.ImageLoader
import common.interfaces.SubcomponentProvider as DiActivityComponent
import gr.valdelor.sportsbook.activities.MainActivity
import gr.valdelor.sportsbook.adapters.EventListAdapter
import gr.valdelor.sportsbook.adapters.LeagueEventsAdapter
import gr.valdelor.sportsbook.interfaces.IndexedTextListener
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.LeagueIdDto
import gr.valdelor.sportsbook.viewModels.MarketViewModel
import gr.valdelor.sportsbook.viewModels.LeagueTeamsViewModel
import gr.valdelor.sportsbook.viewModels.factories.LeagueTeamsViewModelFactory
import javax.inject.Inject

class SpecialCompetitionSpecialsFragment : SportsbookBaseFragment(), IndexedTextListener {

    @Inject
    lateinit var networkServiceController: RemoteApi

    @Inject
    lateinit var imageUtils: ImageLoader

    @Inject
    lateinit var analyticsEngine: ParamsCallback

    /**
     * Receives load errors from onLoadError; while it is null, errors from the view model are
     * dropped.
     */
    private var errorListener: SpecialsTabListener? = null
    /**
     * Created in onViewCreated and first used in onResume, so it must not be touched before the
     * view exists.
     */
    private lateinit var specialsViewModel: LeagueTeamsViewModel
    private lateinit var leagueBlocksRecycler: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var loadingView: ViewGroup

    companion object {
        /**
         * Argument keys; both values are read back with getString defaulting to an empty string,
         * so a missing key never yields null.
         */
        private const val SPECIAL_COMPETITION_SUBDOMAIN = "special_competition_subdomain"
        private const val RELATIVE_URL = "special_competition_relative_url"

        /**
         * Use this instead of the constructor so subdomain and relative URL live in the arguments
         * Bundle, which the system keeps when it recreates the fragment.
         */
        fun create(subDomain: String, relativeUrl: String): SpecialCompetitionSpecialsFragment {
            return SpecialCompetitionSpecialsFragment().apply {
                arguments = Bundle().apply {
                    putString(SPECIAL_COMPETITION_SUBDOMAIN, subDomain)
                    putString(RELATIVE_URL, relativeUrl)
                }
            }
        }
    }

    /**
     * Pull-to-refresh handler: requests data, then swaps the list for the loading overlay; the
     * swipe spinner stops only when onLeagueLoaded later calls setLoading(false).
     */
    private fun reload() {
        specialsViewModel.fetchTeams(false)
        setLoading(true)
    }

    /**
     * Runs for every value the teams observable emits; loading is cleared even when dto is null,
     * and then the list keeps whatever adapter it already had.
     */
    private fun onLeagueLoaded(dto: LeagueIdDto?) {
        showLeagueBlocks(dto)
        setLoading(false)
    }

    private fun onLoadError(e: VolleyError?) {
        errorListener?.onError(e)
    }


    /**
     * Builds a fresh adapter on every load rather than updating the old one, wiring all callbacks
     * before attaching it to the recycler.
     */
    private fun showLeagueBlocks(leagueBlocks: LeagueIdDto?) {
        if (leagueBlocks == null) {
            return
        }

        val leagueEventsAdapter = LeagueEventsAdapter(
            context,
            7,
            imageUtils,
            analyticsEngine
        )
        leagueEventsAdapter.setMarketExpandListener { url -> openUrl(url) }
        leagueEventsAdapter.setSelectionListener(object : EventListAdapter.OnMarketActionListener {
            override fun onMarketAction(selectionRowViewModel: MarketViewModel) {
                // The selection sheet is opened through MainActivity, so under any other host, or
                // without arguments, the tap does nothing.
                if (activity !is MainActivity) {
                    return
                }
                arguments?.let {
                    (activity as MainActivity).showSelectionsSheet(
                        selectionRowViewModel,
                        it.getString(SPECIAL_COMPETITION_SUBDOMAIN, "")
                    )
                }
            }

            // Filter changes take the same path as the IndexedTextListener callback and open a
            // team page.
            override fun onFilterChanged(i: Int, participantId: String) {
                this@SpecialCompetitionSpecialsFragment.onIndexedText(i, participantId)
            }
        })
        leagueEventsAdapter.setBetSelectedListener { subDomain, competitionId, eventId, unsubscribe ->
            handleSelection(subDomain, competitionId, eventId, unsubscribe)
        }

        // Only the league blocks are copied into a new LeagueIdDto, so other fields of the emitted
        // dto never reach the adapter; the sport id is fixed to "FOOT".
        val leagueIdDto = LeagueIdDto()
        leagueIdDto.leagueBlocks = leagueBlocks.leagueBlocks
        leagueEventsAdapter.setLeague(leagueIdDto, "FOOT")
        leagueBlocksRecycler.adapter = leagueEventsAdapter
    }

    private fun openUrl(url: String) {
        component.getSportsBookFlow().openWebView(url, "", true)
    }

    /**
     * Shows either the loading overlay or the list, never both; only the false branch stops the
     * swipe spinner.
     */
    private fun setLoading(loading: Boolean) {
        if (loading) {
            loadingView.visibility = View.VISIBLE
            leagueBlocksRecycler.visibility = View.GONE
        } else {
            swipeRefreshLayout.isRefreshing = false
            loadingView.visibility = View.GONE
            leagueBlocksRecycler.visibility = View.VISIBLE
        }
    }

    /**
     * Forwards the subdomain, event id and unsubscribe flag to requestPage.
     */
    private fun handleSelection(
        subDomain: String,
        competitionId: String,
        eventId: String,
        unsubscribe: Boolean
    ) {
        requestPage(subDomain, eventId, unsubscribe)
    }


    fun getErrorListener(): SpecialsTabListener? {
        return errorListener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (activity is DiActivityComponent) {
            (activity as DiActivityComponent).subcomponent.inject(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_special_competition_group, container, false)
        leagueBlocksRecycler = view.findViewById(R.id.rv_teams_markets)
        swipeRefreshLayout = view.findViewById(R.id.srl_refresh)
        leagueBlocksRecycler.layoutManager = LinearLayoutManager(context)
        // Refresh calls fetchTeams(false), while onResume calls fetchTeams() with its default
        // argument.
        swipeRefreshLayout.setOnRefreshListener { reload() }
        loadingView = view.findViewById(R.id.fl_loading_full)
        return view
    }

    /**
     * Sets the domains and fetches again on every resume, so returning to the fragment reloads the
     * list; with no arguments nothing is fetched.
     */
    override fun onResume() {
        super.onResume()
        arguments?.let {
            specialsViewModel.setDomains(
                it.getString(SPECIAL_COMPETITION_SUBDOMAIN, ""),
                it.getString(RELATIVE_URL, "")
            )
            setLoading(true)
            specialsViewModel.fetchTeams()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val specialsViewModelFactory = LeagueTeamsViewModelFactory(networkServiceController)
        specialsViewModel =
            ViewModelProvider(this, specialsViewModelFactory).get(LeagueTeamsViewModel::class.java)

        // Observers are bound to viewLifecycleOwner, so they detach when the view is destroyed and
        // are added again for each new view.
        specialsViewModel.teamsObservable
            .observe(viewLifecycleOwner, Observer { dto -> onLeagueLoaded(dto) })

        specialsViewModel.errorObservable
            .observe(viewLifecycleOwner, Observer { volleyError -> onLoadError(volleyError) })
    }

    /**
     * Opens the team page for participantId under the stored subdomain, passing the index i
     * through unchanged; does nothing without arguments.
     */
    override fun onIndexedText(i: Int, participantId: String) {
        arguments?.let {
            component.getSportsBookFlow().openTeamPage(
                participantId,
                it.getString(SPECIAL_COMPETITION_SUBDOMAIN, ""),
                i
            )
        }
    }

    fun setErrorListener(listener: SpecialsTabListener?) {
        this.errorListener = listener
    }


    /**
     * Reports failures from the view model's error observable; the error passed on may be null.
     */
    interface SpecialsTabListener {
        fun onError(e: VolleyError?)
    }

}
