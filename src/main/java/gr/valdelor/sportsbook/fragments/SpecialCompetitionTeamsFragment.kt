/*
 * Shows a special competition's teams as a grid above a list of their events and markets. The data
 * comes from a view model configured from the subdomain and relative URL in the fragment
 * arguments. Dependencies are injected on attach. onViewCreated builds the view model, observes
 * its teams, shows the loader and starts the first fetch. Each result hides the loader and
 * rebuilds both adapters, and swipe-to-refresh refetches without showing the loader. Team taps and
 * market filter changes both reach onIndexedText, which opens a team page, while market actions
 * open a selections sheet and expanded markets open a web view.
 */
package gr.valdelor.sportsbook.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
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
import gr.valdelor.sportsbook.adapters.specialcompetition.SpecialCompetitionTeamAdapter
import gr.valdelor.sportsbook.interfaces.IndexedTextListener
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.LeagueIdDto
import gr.valdelor.sportsbook.models.specialCompetition.SpecialCompetitionTeamHolderDto
import gr.valdelor.sportsbook.viewModels.MarketViewModel
import gr.valdelor.sportsbook.viewModels.SpecialCompetitionTeamsViewModel
import gr.valdelor.sportsbook.viewModels.factories.SpecialCompetitionTeamsViewModelFactory
import javax.inject.Inject

class SpecialCompetitionTeamsFragment : SportsbookBaseFragment(), IndexedTextListener {

    @set:Inject
    lateinit var networkServiceController: RemoteApi

    @set:Inject
    lateinit var imageUtils: ImageLoader

    /**
     * Passed to both adapters built in showTeams.
     */
    @set:Inject
    lateinit var analyticsEngine: ParamsCallback

    /**
     * Created in onViewCreated before the first fetch; refreshTeams relies on it being set by
     * then.
     */
    private lateinit var teamsViewModel: SpecialCompetitionTeamsViewModel

    /**
     * loader and content are never visible together; setLoading switches between them.
     */
    private lateinit var loader: View
    private lateinit var content: View
    private lateinit var teamsGridRecycler: RecyclerView
    private lateinit var teamsMarketsRecycler: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    companion object {
        /**
         * The keys written here are read back in onViewCreated, the market action listener and
         * onIndexedText.
         */
        fun create(subDomain: String, relativeUrl: String): SpecialCompetitionTeamsFragment {
            val fragment = SpecialCompetitionTeamsFragment()
            val arguments = Bundle()
            arguments.putString("special_competition_subdomain", subDomain)
            arguments.putString("special_competition_relative_url", relativeUrl)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs only for hosts implementing the subcomponent interface; with any other
        // host the injected fields stay unset.
        if (activity is DiActivityComponent) {
            (activity as DiActivityComponent).subcomponent.inject(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root: View = inflater.inflate(R.layout.fragment_special_competition_teams, container, false)
        teamsGridRecycler = root.findViewById(R.id.rv_teams_grid)
        loader = root.findViewById(R.id.loader)
        content = root.findViewById(R.id.cl_content)
        // Teams are laid out four per row.
        teamsGridRecycler.layoutManager = GridLayoutManager(context, 4)
        teamsMarketsRecycler = root.findViewById(R.id.rv_teams_markets)
        teamsMarketsRecycler.layoutManager = LinearLayoutManager(context)
        swipeRefreshLayout = root.findViewById(R.id.srl_refresh)
        // A swipe refetches through the view model; onTeamsLoaded stops the spinner via
        // setLoading(false).
        swipeRefreshLayout.setOnRefreshListener(this::refreshTeams)

        return root
    }

    private fun refreshTeams() {
        // Unlike the first fetch, this does not call setLoading(true), so the current content
        // stays visible and only the swipe spinner shows.
        teamsViewModel.fetchTeams(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val factory = SpecialCompetitionTeamsViewModelFactory(networkServiceController)
        teamsViewModel = ViewModelProvider(this, factory)[SpecialCompetitionTeamsViewModel::class.java]
        teamsViewModel.getTeams().observe(viewLifecycleOwner, this::onTeamsLoaded)

        // The fetch runs once per view creation, not on each resume. With no arguments, nothing is
        // fetched.
        arguments?.let {
            val subdomain = it.getString("special_competition_subdomain", "")
            val relativeUrl = it.getString("special_competition_relative_url", "")
            teamsViewModel.configure(subdomain, relativeUrl)
            setLoading(true)
            teamsViewModel.fetchTeams()
        }
    }

    private fun onTeamsLoaded(dto: SpecialCompetitionTeamHolderDto?) {
        // The loader is hidden even for a null result, which leaves the earlier adapters in place.
        setLoading(false)
        showTeams(dto)
    }

    private fun setLoading(isLoading: Boolean) {
        loader.visibility = if (isLoading) View.VISIBLE else View.GONE
        content.visibility = if (!isLoading) View.VISIBLE else View.GONE

        // The spinner is only stopped here, never started; the SwipeRefreshLayout starts it itself
        // when the user swipes.
        if (!isLoading) {
            swipeRefreshLayout.isRefreshing = false
        }
    }

    private fun showTeams(dto: SpecialCompetitionTeamHolderDto?) {
        if (dto == null) {
            return
        }

        // The team adapter reports taps back through this fragment's onIndexedText.
        val teamAdapter = SpecialCompetitionTeamAdapter(this, analyticsEngine)
        teamAdapter.setTeams(dto.teams)
        teamsGridRecycler.adapter = teamAdapter

        val eventAdapter = LeagueEventsAdapter(context, 7, imageUtils, analyticsEngine)
        // Expanding a market opens its URL in a web view through openUrl.
        eventAdapter.setMarketExpandListener { url -> openUrl(url) }
        eventAdapter.setSelectionListener(object : EventListAdapter.OnMarketActionListener {
            override fun onMarketAction(viewModel: MarketViewModel) {
                val mainActivity = activity
                // The selections sheet is shown only when the host is MainActivity; any other host
                // ignores market actions.
                if (mainActivity !is MainActivity) {
                    return
                }

                arguments?.let {
                    val subdomain = it.getString("special_competition_subdomain", "")
                    mainActivity.showSelectionsSheet(viewModel, subdomain)
                }
            }

            override fun onFilterChanged(filterIndex: Int, filterValue: String) {
                // A filter change is handled like a team tap and opens that participant's team
                // page.
                this@SpecialCompetitionTeamsFragment.onIndexedText(filterIndex, filterValue)
            }
        })
        // The second listener argument is not used; title, selection types and the added-all flag
        // go to requestPage.
        eventAdapter.setBetSelectedListener { title, _, selectionTypes, addedAll ->
            requestPage(title, selectionTypes, addedAll)
        }

        // The competition's league blocks are wrapped in a newly built LeagueIdDto, because
        // LeagueEventsAdapter takes a league rather than bare blocks.
        val fakeLeagueDto = LeagueIdDto()
        fakeLeagueDto.setLeagueBlocks(dto.leagueBlocks)

        eventAdapter.setLeague(fakeLeagueDto, "FOOT")
        teamsMarketsRecycler.adapter = eventAdapter
    }

    private fun openUrl(url: String?) {
        // Passes the URL as the first web view argument with an empty second one, whereas the
        // offers fragment passes only an offer id as the second.
        component.getSportsBookFlow().openWebView(url!!, "", true)
    }

    override fun onIndexedText(filterIndex: Int, participantId: String) {
        // The team page needs the subdomain from the arguments; with no arguments, no page opens.
        arguments?.let {
            val subdomain = it.getString("special_competition_subdomain", "")
            component.getSportsBookFlow()
                .openTeamPage(participantId, subdomain, filterIndex)
        }
    }
}
