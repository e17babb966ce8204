/*
 * Shows one special competition's league blocks in a list, loaded by a TeamsViewModel from the
 * domain and relative URL stored in the fragment's arguments. The order of lifecycle calls
 * matters: onAttach injects the lateinit fields, onCreateView finds the views, and onViewCreated
 * builds the view model from the injected RemoteApi, observes it and creates the adapter. onResume
 * then starts the fetch. Loaded teams are bound to the adapter, loading toggles the list and the
 * spinner, and errors are passed to an optional GroupTabListener.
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
import gr.valdelor.sportsbook.viewModels.TeamsViewModel
import gr.valdelor.sportsbook.viewModels.factories.TeamsViewModelFactory

class SpecialCompetitionGroupFragment : SportsbookBaseFragment(), IndexedTextListener {

    /**
     * Set by the activity's subcomponent in onAttach; onViewCreated reads this field and
     * imageUtils, so the host must inject them before the view is created.
     */
    lateinit var networkServiceController: RemoteApi
    lateinit var imageUtils: ImageLoader
    lateinit var analyticsEngine: ParamsCallback
    private lateinit var leagueBlockAdapter: LeagueEventsAdapter
    private lateinit var groupViewModel: TeamsViewModel
    private lateinit var leagueBlocksRecycler: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var loading: ViewGroup
    /**
     * When no listener is set, load errors are dropped.
     */
    private var errorListener: GroupTabListener? = null

    interface GroupTabListener {
        fun onError(volleyError: VolleyError)
    }

    private val onTeamLoaded = { teamsData: LeagueIdDto? -> this.bindLeagueBlocks(teamsData) }
    /**
     * The elvis to Unit keeps this lambda's type as (VolleyError) -> Unit when no listener is set.
     */
    private val onError = { error: VolleyError -> errorListener?.onError(error) ?: Unit }
    private val onLoadingStatusChange: (Boolean) -> Unit = { isLoading ->
        if (isLoading) {
            loading.visibility = View.VISIBLE
            leagueBlocksRecycler.visibility = View.GONE
        } else {
            loading.visibility = View.GONE
            leagueBlocksRecycler.visibility = View.VISIBLE
        }
    }

    private fun refreshGroupData() {
        // Swipe-to-refresh fetches again; bindLeagueBlocks clears the refreshing indicator when
        // teams arrive.
        groupViewModel.fetchTeams(false)
    }

    private fun bindLeagueBlocks(teamsData: LeagueIdDto?) {
        swipeRefreshLayout.isRefreshing = false
        // Only leagueBlocks is copied into a fresh DTO, so null data binds null blocks.
        val leagueDto = LeagueIdDto()
        leagueDto.leagueBlocks = teamsData?.leagueBlocks

        // Listeners are attached and the adapter is set only on the first bind after the view is
        // created. Later binds only pass the new league.
        if (leagueBlocksRecycler.adapter == null) {
            leagueBlockAdapter.setSelectionListener(object : EventListAdapter.OnMarketActionListener {

                override fun onMarketAction(viewModel: MarketViewModel) {
                    // A market action opens the selections sheet only inside MainActivity and only
                    // when arguments are present; otherwise it is ignored.
                    if (activity !is MainActivity) {
                        return
                    }

                    val args = arguments ?: return
                    val mainActivity = activity as MainActivity

                    val domain = args.getString(SPECIAL_COMPETITION_SUBDOMAIN, "")
                    mainActivity.showSelectionsSheet(viewModel, domain)
                }

                override fun onFilterChanged(depth: Int, participantId: String) {
                    this@SpecialCompetitionGroupFragment.onIndexedText(depth, participantId)
                }
            })


            // The bet-selection callback forwards the event, outcome and isPar flag to
            // requestPage.
            leagueBlockAdapter.setBetSelectedListener { eventId, marketId, outcomeId, isPar -> this.onMarketSelected(eventId, marketId, outcomeId, isPar) }
            leagueBlocksRecycler.adapter = leagueBlockAdapter
        }
        leagueBlockAdapter.setLeague(leagueDto, "FOOT")
        // The expand listener is set again on every bind, not just the first.
        leagueBlockAdapter.setMarketExpandListener { url -> this.onUrlOpened(url) }
    }

    private fun onMarketSelected(eventId: String, marketId: String, outcomeId: String, isPar: Boolean) {
        requestPage(eventId, outcomeId, isPar)
    }

    private fun onUrlOpened(url: String) {
        component.getSportsBookFlow().openWebView(url, "", true)
    }

    fun getErrorListener(): GroupTabListener? {
        return errorListener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens only when the hosting activity provides the subcomponent.
        if (activity is DiActivityComponent) {
            (activity as DiActivityComponent).subcomponent.inject(this)
        }
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = layoutInflater.inflate(R.layout.fragment_special_competition_group, viewGroup, false)
        leagueBlocksRecycler = view.findViewById(R.id.rv_teams_markets)
        leagueBlocksRecycler.layoutManager = LinearLayoutManager(context)
        swipeRefreshLayout = view.findViewById(R.id.srl_refresh)
        loading = view.findViewById(R.id.fl_loading_full)
        swipeRefreshLayout.setOnRefreshListener { this.refreshGroupData() }
        return view
    }

    override fun onResume() {
        super.onResume()
        // The domains are set and the teams fetched again on every resume, not just the first one.
        val arguments = this.arguments
        if (arguments != null) {
            val domain = arguments.getString(SPECIAL_COMPETITION_SUBDOMAIN, "")
            val relativeUrl = arguments.getString(RELATIVE_URL, "")
            groupViewModel.setDomains(domain, relativeUrl)
            groupViewModel.fetchTeams()
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Because the view model is scoped to the fragment, it outlives view recreation. The
        // observers use viewLifecycleOwner, so they are removed together with the view.
        val viewModelFactory = TeamsViewModelFactory(networkServiceController)
        val viewModelProvider = ViewModelProvider(this, viewModelFactory)
        groupViewModel = viewModelProvider[TeamsViewModel::class.java]
        groupViewModel.teamsObservable.observe(viewLifecycleOwner, Observer(onTeamLoaded))
        groupViewModel.loadingObservable.observe(viewLifecycleOwner, Observer(onLoadingStatusChange))
        groupViewModel.errorObservable.observe(viewLifecycleOwner, Observer(onError))
        // The adapter is created after the observers are registered. LiveData delivers only once
        // the view lifecycle is started, so the adapter exists before bindLeagueBlocks runs.
        leagueBlockAdapter = LeagueEventsAdapter(context, 7, imageUtils, analyticsEngine)
    }

    /**
     * Called for the adapter's filter change. It opens the team page of the participant at the
     * given depth, within this competition's domain.
     */
    override fun onIndexedText(depth: Int, participantId: String) {
        val arguments = this.arguments
        if (arguments != null) {
            val domain = arguments.getString(SPECIAL_COMPETITION_SUBDOMAIN, "")
            component.getSportsBookFlow().openTeamPage(participantId, domain, depth)
        }
    }

    fun setErrorListener(errorListener: GroupTabListener?) {
        this.errorListener = errorListener
    }

    companion object {
        private const val SPECIAL_COMPETITION_SUBDOMAIN = "special_competition_subdomain"
        private const val RELATIVE_URL = "special_competition_relative_url"

        /**
         * The two values stored here are read back in onResume, onIndexedText and the
         * market-action handler.
         */
        fun newInstance(subDomain: String, relativeUrl: String): SpecialCompetitionGroupFragment {
            val groupTabFragment = SpecialCompetitionGroupFragment()
            val bundle = Bundle()
            bundle.putString(SPECIAL_COMPETITION_SUBDOMAIN, subDomain)
            bundle.putString(RELATIVE_URL, relativeUrl)
            groupTabFragment.arguments = bundle
            return groupTabFragment
        }
    }
}
