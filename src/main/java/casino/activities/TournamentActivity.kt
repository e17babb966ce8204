/*
 * Hosts a casino tournament screen. On creation it injects dependencies, sets up its layout and a
 * fragment-stack navigator, then requires a non-empty tournament id extra and closes itself when
 * the id is missing or empty. The tournament fragment is installed as the root, and its listener
 * callbacks route game picking, game detail and session summaries through that same navigator.
 * tournamentFlow is state shared by back handling and most callbacks, so setupNavigation must run
 * before loadTournament or any back press. tournamentId remembers the loaded tournament, so a game
 * detail that closes with a different id can swap the root.
 */
package casino.activities

import android.os.Bundle
import android.view.MenuItem
import casino.fragments.AllCasinoGamesFragment
import casino.fragments.CasinoSearchFragment
import casino.fragments.TournamentFragment
import casino.models.GameSession
import casino.navigation.GamesNavigation
import casino.navigation.GamesNavigator
import casino.viewModels.CasinoCategoryFilters
import casino.viewModels.GameViewModel
import com.jaltalin.navigation.FragmentNavigator
import com.jaltalin.navigation.StackHost
import com.jaltalin.navigation.StackedFragment
import com.kaizengaming.betano.R
import common.di.subcomponents.UiSubcomponent
import common.fragments.GamesContainerFragment
import common.interfaces.SubcomponentProvider
import common.models.GenericGameParcel
import gr.valdelor.sportsbook.BetApplication
import rx.functions.Func1
import java.util.ArrayList

class TournamentActivity : CasinoBaseActivity(), StackHost, SubcomponentProvider {

    /**
     * lateinit, so any back press or callback that reaches it before setupNavigation runs throws
     * instead of navigating.
     */
    private lateinit var tournamentFlow: GamesNavigation
    /**
     * Stays empty until loadTournament runs, and is compared against the id reported when a game
     * detail is destroyed.
     */
    private var tournamentId: String = ""
    private lateinit var activityDiComponent: UiSubcomponent

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_hold, R.anim.slide_down_out_over_other)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The subcomponent is built and injected before super.onCreate, so injected fields are set
        // before the base activity's onCreate runs.
        activityDiComponent = (application as BetApplication)
            .appComponent
            .createUiSubcomponent()
            .create(context = this)
        activityDiComponent.injectCasinoTournamentActivity(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tournament)
        setLimitsContainer(findViewById(R.id.incl_limits))
        initResponsibleGaming()
        setupToolbar(true)
        setupNavigation()
        val extrasCheck = intent.extras

        // An intent whose id extra is absent or "" falls through to finish(). This check is what
        // makes the !! on the id below hold.
        if (extrasCheck != null && extrasCheck.containsKey(TOURNAMENT_ID_KEY) &&
            extrasCheck.getString(TOURNAMENT_ID_KEY)?.isNotEmpty() == true
        ) {
            var session: GameSession? = null
            // The session extra is optional; when it is present, its summary is shown before the
            // tournament loads.
            if (extrasCheck.containsKey(PARAM_GAME_SESSION)) {
                session = extrasCheck.getParcelable(PARAM_GAME_SESSION)
            }
            if (session != null) {
                showSessionSummary(session)
            }
            loadTournament(extrasCheck.getString(TOURNAMENT_ID_KEY)!!)
        } else {
            finish()
        }
    }

    override val subcomponent: UiSubcomponent get() = activityDiComponent

    override fun onBackPressed() {
        // Back is handed wholly to the navigator, and super is never called, so the default back
        // behaviour does not run here.
        tournamentFlow.navigateBack()
    }

    override val containerId get() = R.id.stackedFragmentsContainer

    override val sharedContainerId get() = R.id.fl_fragment_holder

    private fun setupNavigation() {
        tournamentFlow = GamesNavigator(
            router = FragmentNavigator(
                activity = this,
                stackHost = this,
                fragmentManager = supportFragmentManager
            )
        )
    }

    private fun loadTournament(id: String) {
        // The new fragment is passed to the navigator as the only entry of the root list.
        val tournamentRoot = makeTournamentRoot(id)
        tournamentId = id
        tournamentFlow.replaceRootFragments(arrayListOf(tournamentRoot), 0)
    }

    private fun makeTournamentRoot(id: String): StackedFragment {
        return TournamentFragment.newInstance(id).apply {
            setListener(object : TournamentFragment.TournamentListener {
                override fun onUrlClicked(url: String) {
                    this@TournamentActivity.openWebView(this@TournamentActivity, url, null, true)
                }

                override fun showGamePicker(
                    title: String,
                    eligibleGames: List<GameViewModel>,
                    openEligibleGameListener: TournamentFragment.GameSelectListener
                ) {
                    // The picker reuses the category games screen with the eligible games.
                    // Filtering is a no-op, and both a selection and an error pop the picker.
                    tournamentFlow.openCategoryGames(
                        eligibleGames,
                        title,
                        object : AllCasinoGamesFragment.Listener {
                            override fun applyFilters(
                                filters: CasinoCategoryFilters,
                                applyFilters: Func1<CasinoCategoryFilters, Unit>,
                            ) = Unit

                            // The picker is popped before the choice is forwarded, so the
                            // tournament fragment receives the game once it is back on top.
                            override fun onGameSelected(selectedGame: GameViewModel) {
                                tournamentFlow.navigateBack()
                                openEligibleGameListener.onGameSelected(selectedGame)
                            }

                            override fun onError() {
                                tournamentFlow.navigateBack()
                            }
                        }
                    )
                }

                override fun updateGame(game: GameViewModel) {
                    showGame(game)
                }

                override fun close() {
                    tournamentFlow.navigateBack()
                }
            })
        }
    }

    private fun showGame(game: GameViewModel) {
        tournamentFlow.openGameDetail(game, object : GamesContainerFragment.Listener {
            override fun onBackRequested() {
                tournamentFlow.navigateBack()
            }

            override fun onSessionOpened(gameSession: GameSession) {
                showSessionSummary(gameSession)
            }

            override fun openGameSelector(
                onGameSelectedListener: GamesContainerFragment.GameSelectionListener,
                selectedGames: ArrayList<GenericGameParcel>
            ) {
                // Games picked in the list close it first, then go to the detail's own selection
                // listener.
                tournamentFlow.openGameList(
                    object : CasinoSearchFragment.OnGameSelectedListener {
                        override fun onGameSelected(game: GameViewModel) {
                            tournamentFlow.navigateBack()
                            onGameSelectedListener.onGameSelected(game)
                        }
                    },
                    selectedGames,
                )
            }

            // The tournamentId parameter shadows the field, which is why the comparison uses
            // this@TournamentActivity. For example, if tournament "A" is loaded, a callback with
            // "B" calls loadTournament("B"), while a callback with "A" or "" leaves the stack as
            // it is.
            override fun onDestroyWithSelection(tournamentId: String, session: GameSession?) {
                if (session != null) {
                    showSessionSummary(session)
                }
                // Switch only when a different tournament was chosen
                if (!tournamentId.isNullOrEmpty() && tournamentId != this@TournamentActivity.tournamentId) {
                    loadTournament(tournamentId)
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home button pops the stack the same way onBackPressed does.
        if (item.itemId == android.R.id.home) {
            tournamentFlow.navigateBack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Extra keys read in onCreate. The id must be a non-empty string, and the session must be
         * a parcelable GameSession.
         */
        const val TOURNAMENT_ID_KEY = "id"
        const val PARAM_GAME_SESSION = "game_session"
    }
}
