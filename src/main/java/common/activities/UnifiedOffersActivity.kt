/*
 * Hosts the unified offers screens in a fragment stack. onCreate builds and injects a UI
 * subcomponent, gets the flow object from the dependency container, then reads the launch extras
 * to show either a section list or one detailed offer as the root fragment. Fragment listeners
 * call back into the activity, where dispatchOfferAction checks login for actions that require it
 * and handleOfferAction maps each action type to a flow call, a redirect or a mission detail. The
 * flow object holds the shared navigation state and must be set by initFlow before any listener,
 * back press or game opening uses it.
 */
package common.activities

import android.os.Bundle
import android.view.MenuItem
import casino.fragments.AllGamesModalFragment
import casino.interfaces.CasinoApiClient
import casino.viewModels.GameViewModel
import com.jaltalin.navigation.StackHost
import com.jaltalin.navigation.StackedFragment
import com.kaizengaming.betano.R
import common.di.subcomponents.UiSubcomponent
import common.fragments.DetailedOfferFragment
import common.fragments.UnifiedOffersFragment
import common.helpers.AppUtils
import common.helpers.SessionManager
import common.interfaces.SubcomponentProvider
import common.navigation.UnifiedOfferActions
import gr.valdelor.sportsbook.BetApplication
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto

class UnifiedOffersActivity : BaseBettingActivity(), SubcomponentProvider, StackHost {

    /**
     * Assigned only in initFlow, and every navigation call goes through it, so reading it before
     * onCreate reaches initFlow throws an uninitialized-property exception.
     */
    private lateinit var unifiedOffersFlow: UnifiedOfferActions
    lateinit var casinoNavigator: CasinoApiClient
    /**
     * Built in onCreate and exposed through subcomponent, so anything asking this host for its
     * subcomponent must do so after onCreate has started.
     */
    private lateinit var activityDiComponent: UiSubcomponent
    /**
     * Public lateinit so the injector can set it in onCreate; getCasinoUserHelper and the login
     * checks read it.
     */
    lateinit var sbCasinoUserHelper: SessionManager

    override val containerId: Int
        get() = R.id.stackedFragmentsContainer
    override val sharedContainerId: Int
        get() = R.id.fl_fragment_holder

    private fun initFlow() {
        this.unifiedOffersFlow = getDependencyContainer().getUnifiedOffersFlow()
    }

    override val subcomponent: UiSubcomponent
        get() = this.activityDiComponent

    override fun onCreate(savedInstanceState: Bundle?) {

        // The subcomponent is created and injection done before super.onCreate, so injected fields
        // and the subcomponent are ready by the time the base class and any restored fragments
        // run.
        activityDiComponent = (application as BetApplication).getAppComponent().createUiSubcomponent().create(this)
        activityDiComponent.injectUnifiedOffersActivity(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unified_offers)
        setLimitsContainer(findViewById(R.id.incl_limits))
        initResponsibleGaming()
        setupToolbar(true)
        // initFlow runs before the extras are handled because both show methods navigate through
        // the flow.
        initFlow()

        val bundle: Bundle? = intent.extras
        if (bundle != null) {
            // The section key wins when both extras are present; with neither extra, or no extras
            // at all, no root fragment is shown.
            when {
                bundle.containsKey(SECTION_KEY_EXTRA) -> showSectionByKey(bundle.getString(SECTION_KEY_EXTRA))
                bundle.containsKey(OFFER_ID_EXTRA) -> showOfferById(bundle.getString(OFFER_ID_EXTRA) ?: "")
            }
        }
    }

    /**
     * An empty id navigates back instead of opening a detail page. This includes a missing extra,
     * which the caller turns into "".
     */
    private fun showOfferById(offerId: String) {
        if (offerId.isEmpty()) {
            unifiedOffersFlow.navigateBack()
            return
        }

        // The detail fragment becomes the single root. Its listener sends game taps through the
        // login check in openCasinoGame and offer actions through dispatchOfferAction. Game lists
        // open in a modal whose close goes back one step, and URLs open in a web view.
        val fragments = ArrayList<StackedFragment>()
        fragments.add(DetailedOfferFragment.newInstance(offerId).apply {
            setOfferActionListener(object : DetailedOfferFragment.OfferActionListener {
                override fun onGameClick(game: GameViewModel) {
                    openCasinoGame(game)
                }

                override fun onOfferAction(unifiedOfferAction: UnifiedOfferActionDto, offerId: String) {
                    dispatchOfferAction(this@UnifiedOffersActivity, unifiedOfferAction, offerId)
                }

                override fun onGamesSelected(games: List<GameViewModel>) {
                    unifiedOffersFlow.openCasinoGames(
                        games,
                        AppUtils.getString(R.string.unified_offers___casino_games),
                        object : AllGamesModalFragment.Listener {
                            override fun onGameSelected(game: GameViewModel) {
                                openCasinoGame(game)
                            }

                            override fun onClose() {
                                unifiedOffersFlow.navigateBack()
                            }

                        }
                    )
                }

                override fun onUrlOpened(url: String?) {
                    openWebView(url, "", true)
                }
            })
        })
        (unifiedOffersFlow).replaceRootFragments(fragments, 0)
    }

    /**
     * A null key is passed on as an empty string. The fragment's back callback opens the login
     * screen rather than navigating back.
     */
    private fun showSectionByKey(sectionKey: String?) {
        val fragments = ArrayList<StackedFragment>()
        fragments.add(UnifiedOffersFragment.newInstance(sectionKey ?: "").apply {
            setListener(object : UnifiedOffersFragment.UnifiedOffersFragmentListener {
                override fun onOfferAction(unifiedOfferAction: UnifiedOfferActionDto, offerId: String) {
                    dispatchOfferAction(this@UnifiedOffersActivity, unifiedOfferAction, offerId)
                }

                override fun onBack() {
                    openLoginScreen()
                }
            })
        })
        (unifiedOffersFlow).replaceRootFragments(fragments, 0)
    }

    /**
     * Actions flagged requiresLogin stop at the login screen for logged-out users, and all others
     * go to handleOfferAction. The activity is passed in explicitly, but each caller passes this
     * same activity.
     */
    private fun dispatchOfferAction(unifiedOffersActivity: UnifiedOffersActivity, unifiedOfferAction: UnifiedOfferActionDto, offerId: String) {
        when {
            unifiedOfferAction.requiresLogin && !unifiedOffersActivity.getCasinoUserHelper().isLoggedIn() -> unifiedOffersActivity.openLoginScreen()
            else -> {
                unifiedOffersActivity.handleOfferAction(unifiedOfferAction, offerId)
            }
        }
    }

    /**
     * Maps the numeric action type. Type 1 opens offer details with a fresh listener, and the
     * listed group is handed whole to the flow. Type 5 redirects to the metadata's relative URL,
     * 14 dismisses the flow and 15 opens mission details. Any other type does nothing.
     */
    private fun handleOfferAction(dto: UnifiedOfferActionDto, offerId: String) {
        when(dto.actionType) {
            1 -> openCasinoSection(offerId)
            3,
            6,
            7,
            8,
            9,
            10,
            11,
            13,
            16,
            17,
            18 -> unifiedOffersFlow.openUnifiedOfferAction(dto)
            // A leading slash is added, so relativeUrl "promos" becomes "/promos". Missing
            // metadata or URL still redirects, to "/" alone.
            5 -> onRedirect("/${dto.metadata?.relativeUrl ?: ""}", true)
            14 -> unifiedOffersFlow.dismiss()
            // Nothing happens when metadata or missionId is null, or when missionId is -1.
            15 ->  dto.metadata?.missionId?.let {
                if (it != -1) unifiedOffersFlow.goToMissionDetails(it)
            }
        }
    }

    /**
     * Opens offer details for the id through the flow. It wires the same listener behaviour as
     * showOfferById, so nested offers keep the same login checks and navigation.
     */
    private fun openCasinoSection(offerId: String) {
        unifiedOffersFlow.openOfferDetails(offerId, object : DetailedOfferFragment.OfferActionListener {
            override fun onGameClick(game: GameViewModel) {
                openCasinoGame(game)
            }

            override fun onOfferAction(unifiedOfferAction: UnifiedOfferActionDto, offerId: String) {
                dispatchOfferAction(this@UnifiedOffersActivity, unifiedOfferAction, offerId)
            }

            override fun onGamesSelected(games: List<GameViewModel>) {
                unifiedOffersFlow.openCasinoGames(
                    games,
                    AppUtils.getString(R.string.unified_offers___casino_games),
                    object : AllGamesModalFragment.Listener {
                        override fun onGameSelected(game: GameViewModel) {
                            openCasinoGame(game)
                        }

                        override fun onClose() {
                            unifiedOffersFlow.navigateBack()
                        }

                    }
                )
            }

            override fun onUrlOpened(url: String?) {
                openWebView(url, "", true)
            }
        })
    }

    override fun finish() {
        super.finish()
        // The exit animation is set right after super.finish so this close uses it instead of the
        // default transition.
        overridePendingTransition(R.anim.slide_hold, R.anim.slide_down_out_over_other)
    }

    override fun onBackPressed() {
        // Back is handed to the flow instead of finishing directly; the toolbar home button takes
        // the same path.
        unifiedOffersFlow.navigateBack()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun getCasinoUserHelper(): SessionManager = sbCasinoUserHelper

    /**
     * Logged-in users get the game through the flow; anyone else is sent to the login screen.
     */
    fun openCasinoGame(game: GameViewModel) {
        val isLoggedIn = getCasinoUserHelper().isLoggedIn()
        if (isLoggedIn) {
            unifiedOffersFlow.openCasinoGame(game)
        } else if (!isLoggedIn) {
            openLoginScreen()
        }
    }

    companion object {
        private const val SECTION_KEY_EXTRA = "section_key"
        private const val OFFER_ID_EXTRA = "offer_id"
    }

}
