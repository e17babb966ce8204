/*
 * Shows the teams and markets of a special competition, loaded through a view model scoped to this
 * fragment. newInstance stores a subdomain and a relative URL; onViewCreated passes them to the
 * view model's configure and then starts fetchTeams. Each time the teams LiveData emits, a new
 * LeagueEventsAdapter with all its listeners is built and swapped into the recycler. Pull to
 * refresh calls fetchTeams(false) on the same view model. Adapter callbacks are routed outward:
 * market expansion opens a web view, market actions open MainActivity's selections sheet, filter
 * changes open a team page, and bet taps go to requestPage.
 */
package gr.valdelor.sportsbook.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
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
import gr.valdelor.sportsbook.models.specialCompetition.SpecialCompetitionTeamHolderDto
import gr.valdelor.sportsbook.viewModels.MarketViewModel
import gr.valdelor.sportsbook.viewModels.SpecialCompetitionTeamsViewModel
import gr.valdelor.sportsbook.viewModels.factories.SpecialCompetitionTeamsViewModelFactory
import javax.inject.Inject

class SpecialCompetitionPlayersFragment : SportsbookBaseFragment(), IndexedTextListener {

    @Inject
    lateinit var networkServiceController: RemoteApi

    @Inject
    lateinit var imageUtils: ImageLoader

    @Inject
    lateinit var analyticsEngine: ParamsCallback

    private lateinit var teamsViewModel: SpecialCompetitionTeamsViewModel
    private lateinit var teamsMarketsRecycler: RecyclerView

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Injection only happens when the activity implements DiActivityComponent. Otherwise the
        // lateinit fields stay unset, and onViewCreated throws when it reads
        // networkServiceController.
        if (activity is DiActivityComponent) {
            (activity as DiActivityComponent).subcomponent.injectSportsbookFragment20(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_special_competition_players, container, false)

        teamsMarketsRecycler = view.findViewById(R.id.rv_teams_markets)
        teamsMarketsRecycler.layoutManager = LinearLayoutManager(context)

        swipeRefreshLayout = view.findViewById(R.id.srl_refresh)
        // The refresh listener is registered before teamsViewModel is assigned in onViewCreated,
        // so onRefresh depends on a pull only happening after that.
        swipeRefreshLayout.setOnRefreshListener(::onRefresh)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same SpecialCompetitionTeamsViewModel is returned while the fragment
        // lives.
        teamsViewModel = ViewModelProvider(this, SpecialCompetitionTeamsViewModelFactory(networkServiceController)).get(
            SpecialCompetitionTeamsViewModel::class.java
        )
        // Observed with the view's lifecycle owner, so emissions stop reaching this fragment once
        // its view is destroyed. Every emission, null included, rebuilds the list.
        teamsViewModel.getTeams().observe(viewLifecycleOwner) { it ->
            onTeamsChanged(it)
        }

        // Without arguments, configure and fetchTeams are never called and the list stays empty. A
        // missing key is passed to configure as "".
        arguments?.let {
            val domain = it.getString("special_competition_subdomain", "")
            val endpoint = it.getString("special_competition_relative_url", "")
            teamsViewModel.configure(domain, endpoint)
            teamsViewModel.fetchTeams()
        }
    }

    private fun onRefresh() {
        teamsViewModel.fetchTeams(false)
    }

    private fun onTeamsChanged(data: SpecialCompetitionTeamHolderDto?) {
        showTeams(data)
    }

    private fun showTeams(data: SpecialCompetitionTeamHolderDto?) {
        // A fresh adapter is built on every emission and replaces the previous one at the end of
        // this method.
        val adapter = LeagueEventsAdapter(
            context,
            7,
            imageUtils,
            analyticsEngine
        )

        adapter.setMarketExpandListener { openUrl(it) }

        adapter.setSelectionListener(object : EventListAdapter.OnMarketActionListener {
            override fun onMarketAction(selectionRowViewModel: MarketViewModel) {
                val listener = activity
                // Market actions are ignored unless the host activity is MainActivity.
                if (listener !is MainActivity)
                    return

                arguments?.let {
                    listener.showSelectionsSheet(
                        selectionRowViewModel,
                        it.getString("special_competition_subdomain", "")
                    )
                }
            }

            override fun onFilterChanged(index: Int, participantId: String) {
                onIndexedText(index, participantId)
            }
        })

        // The market id is received here but not used by onBetSelected when it builds the request.
        adapter.setBetSelectedListener { eventId: String, marketId: String, outcomeId: String, removeIfClicked: Boolean ->
            onBetSelected(
                eventId,
                marketId,
                outcomeId,
                removeIfClicked
            )
        }

        // The team data's league blocks are wrapped in a LeagueIdDto because setLeague takes that
        // type. Null data gives null leagueBlocks.
        val outerLeagueBlocks = LeagueIdDto()

        // Any new data ends the refresh spinner, whether the fetch was the first load or a pull to
        // refresh.
        swipeRefreshLayout.isRefreshing = false
        outerLeagueBlocks.leagueBlocks = data?.leagueBlocks
        adapter.setLeague(outerLeagueBlocks, "FOOT")

        teamsMarketsRecycler.adapter = adapter
    }

    private fun openUrl(url: String) {
        component.getSportsBookFlow().openWebView(url, "", true)
    }

    private fun onBetSelected(
        eventId: String,
        marketId: String,
        outcomeId: String,
        removeIfClicked: Boolean
    ) {
        // Only the event id, the outcome id and the remove flag are passed on.
        requestPage(eventId, outcomeId, removeIfClicked)
    }

    /**
     * Also reached from the adapter's onFilterChanged. The team page is opened with the stored
     * subdomain, and nothing happens when the fragment has no arguments.
     */
    override fun onIndexedText(index: Int, participantId: String) {
        arguments?.let {
            component.getSportsBookFlow().openTeamPage(
                participantId, it.getString("special_competition_subdomain", ""), index
            )
        }
    }

    companion object {
        /**
         * These keys must match the ones read in onViewCreated, in showTeams' market action and in
         * onIndexedText.
         */
        fun newInstance(
            subDomain: String,
            relativeUrl: String
        ): SpecialCompetitionPlayersFragment {
            val fragment = SpecialCompetitionPlayersFragment()
            val arguments = Bundle()
            arguments.putString("special_competition_subdomain", subDomain)
            arguments.putString("special_competition_relative_url", relativeUrl)
            fragment.arguments = arguments
            return fragment
        }
    }
}
