/*
 * Hosts one casino game, or two side by side in split screen, each inside its own overlay
 * container view, and drives a tournament widget beside them. Every container view is paired with
 * a GameContainer model that records its priority, whether a game is loaded and which game; the
 * model list is the shared state every layout, swap and removal step reads. The split-screen tabs
 * add a container showing a search view or remove one, the search view's selector loads a game
 * fragment into that same container, and then the portrait or landscape layout pass rebuilds the
 * constraints. Game sessions reported by the child fragments are either forwarded to the Listener
 * right away or queued until onDestroy, depending on whether exit was requested. The tournament
 * widget is fed through the TournamentResultsView callbacks, which forward to
 * TournamentWidgetPresenter and CasinoGameWidgetPresenter.
 */
package common.fragments

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.content.res.Configuration.ORIENTATION_UNDEFINED
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.ViewCompat
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import casino.activities.CasinoBaseActivity
import casino.dialogs.GameNotSupportedDialog
import casino.enums.GameStatus
import casino.interfaces.CasinoApiClient
import casino.interfaces.GameActionsView
import casino.interfaces.TournamentResultsView
import casino.models.GameSession
import casino.presenters.CasinoGameWidgetPresenter
import casino.viewModels.GameViewModel
import casino.viewModels.TournamentEvent
import casino.views.TournamentWidgetPresenter
import com.google.android.material.tabs.TabLayout
import com.kaizengaming.betano.R
import common.dependencyinjection.ViewFactory
import common.helpers.AppUtils
import common.helpers.ParamsCallback
import common.helpers.PollerFactory
import common.helpers.SessionManager
import common.helpers.SiteConfigManager
import common.helpers.TimeProvider
import common.helpers.splitScreen.SplitScreenEvents
import common.image_processing.ImageLoader
import common.interfaces.SubcomponentProvider as DiActivityComponent
import common.models.CommonSbCasinoConfiguration
import common.models.GenericGameParcel
import common.views.movable_view_groups.MovableInGameWidgetCardView
import common.views.movable_view_groups.SplitScreenOverlayView
import gr.valdelor.sportsbook.fragments.SportsbookBaseFragment
import gr.valdelor.sportsbook.ui.widgets.BadgeTabLayout
import javax.inject.Inject

class GamesContainerFragment :
    SportsbookBaseFragment(),
    TournamentResultsView {
    /**
     * Role of a container in the layout: PRIMARY is the full-screen game in landscape or the top
     * half in portrait, and SECONDARY is the floating card in landscape or the bottom half in
     * portrait.
     */
    private enum class Priority {
        NOT_SET,
        PRIMARY,
        SECONDARY
    }

    /**
     * Model paired with one container view. focused is true while a game fragment is loaded and
     * false while the search view is shown; parcel holds the loaded game and is cleared when the
     * container returns to search.
     */
    private class GameContainer(
        val container: SplitScreenOverlayView,
        var priority: Priority,
        var focused: Boolean = false,
        var parcel: GenericGameParcel? = null
    )

    /**
     * Callbacks to the host for picking a game, reporting game sessions and handling exit.
     */
    interface Listener {
        fun openGameSelector(selectionListener: GameSelectionListener, currentGames: ArrayList<GenericGameParcel>)

        fun onSessionOpened(context: GameSession)

        /**
         * Called from onDestroy when showMessage stored a game code; it also receives the first
         * queued session, if there is one.
         */
        fun onDestroyWithSelection(gameCode: String, context: GameSession?)

        // request the current activity to handle back navigation
        fun onBackRequested()
    }

    /**
     * When null, navigateBack falls back to the activity's own back handling.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    // region Dependencies
    @Inject
    lateinit var localConfiguration: SiteConfigManager

    @Inject
    lateinit var dependencyComponent: ViewFactory

    @Inject
    lateinit var casinoNetworkServiceController: CasinoApiClient

    @Inject
    lateinit var pollingManagerFactory: PollerFactory

    @Inject
    lateinit var imageUtils: ImageLoader

    @Inject
    lateinit var analyticsEngine: ParamsCallback

    @Inject
    lateinit var timeWrapper: TimeProvider
    // endregion

    // region Initialization
    private var gameParcel: GenericGameParcel? = null
    /**
     * Context captured in onAttach, used by createGameContainer when the fragment's context is
     * momentarily null.
     */
    private var savedContext: Context? = null
    // endregion

    // region Views
    private lateinit var gamesHolderParent: ConstraintLayout
    private lateinit var splitScreenToolbar: ViewGroup
    private lateinit var splitScreenTabs: BadgeTabLayout
    private lateinit var backButton: View
    private lateinit var verticalHalfScreenGuideline: Guideline
    private lateinit var loadingView: View
    /**
     * Holds only the not-supported dialog created by checkPortraitSupport; dismissDialog always
     * resets it to null.
     */
    private var dialog: Dialog? = null
    private lateinit var widgetContainer: ViewGroup
    private lateinit var widget: MovableInGameWidgetCardView
    /**
     * Created in setupWidget, so every use before onCreateView finishes would throw;
     * canUpdateWidget checks isInitialized for this reason.
     */
    private lateinit var uctWidgetView: TournamentWidgetPresenter
    private lateinit var widgetPresenter: GameActionsView
    // endregion

    companion object {
        /**
         * Arguments key under which newInstance stores the parcel that onCreate reads back.
         */
        private const val KEY_CASINO_GAME_PARCEL = "CASINO_GAME_PARCEL"
        private const val ANIMATION_DURATION = 500L

        fun newInstance(gameParcel: GenericGameParcel): GamesContainerFragment =
            GamesContainerFragment().apply {
                arguments = Bundle().apply { putParcelable(KEY_CASINO_GAME_PARCEL, gameParcel) }
            }
    }

    // region Resources
    private val gameContainers = mutableListOf<GameContainer>()
    /**
     * True only when the server config enables split screen and the initial game is a casino game;
     * fixed in onCreate and never changed afterwards.
     */
    private var splitScreenEnabled = false
    /**
     * Set by showMessage; a non-empty value makes onDestroy report onDestroyWithSelection instead
     * of a plain session.
     */
    private var selectedGameId = ""
    /**
     * Sessions that end after exit was requested are queued here, and only the first one is ever
     * reported in onDestroy.
     */
    private val sessions = mutableListOf<GameSession>()
    private var orientation = ORIENTATION_PORTRAIT
    /**
     * Once true, ended sessions are queued instead of forwarded, so the host hears about them only
     * on destroy.
     */
    private var exitRequested = false
    /**
     * Becomes true the first time split screen is used with more than one game, after which
     * per-count and per-position analytics are sent.
     */
    private var splitActive = false
    // endregion

    // region Timer
    private lateinit var handler: Handler
    /**
     * Re-posts itself every 1000 ms on the main looper while timerRunning is true; built in
     * initHandler.
     */
    private lateinit var fakeTimer: Runnable
    /**
     * Owned by hideDialog and stopTimer; the pause, resume and hidden hooks only suspend or resume
     * the posting and never change this flag.
     */
    private var timerRunning = false

    /**
     * Does nothing unless hideDialog has started the timer, so onResume cannot begin ticking on
     * its own.
     */
    private fun startFakeTimer() {
        if (timerRunning) handler.post(fakeTimer)
    }

    /**
     * Removes pending ticks but leaves timerRunning set, so a later startFakeTimer carries on from
     * where it stopped.
     */
    private fun stopFakeTimer() {
        if (timerRunning) handler.removeCallbacks(fakeTimer)
    }
    // endregion

    // region Container Helpers
    private fun applyMovableStyle(container: SplitScreenOverlayView) {
        // Movable style is for floating secondary cards in landscape; resetContainerStyle undoes
        // every property set here and in the tap-listener setup.
        container.setMovable(true)
        container.setRadius(AppUtils.toPx(4).toFloat())
    }

    /**
     * Returns a container to a plain full-size tile: no dragging, no margins, no tap gestures and
     * no elevation, so it cannot float above a sibling.
     */
    private fun resetContainerStyle(container: SplitScreenOverlayView) {
        container.setMovable(false)
        container.resetMargins()
        container.disableTouchIntercept()
        container.setRadius(0f)
        container.z = 0f
        container.clearDoubleTapListener()
        container.clearSingleTapListener()
    }
    // endregion

    // region Layout

    private fun animateContainerLayout() {
        // The swap below reads indices 0 and 1, so it needs at least two containers.
        if (gameContainers.size < 2) return

        // The first pass fades the loading view in over 500 ms and hides the containers while they
        // are rearranged; the real work runs in onTransitionEnd.
        val transition = TransitionSet()
        transition.addTransition(Fade(Fade.IN))
        transition.setDuration(ANIMATION_DURATION)

        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) {
                // In portrait nothing is swapped and the loading view is simply hidden, because
                // portrait placement follows priority in layoutContainersPortrait.
                if (!AppUtils.isLandscape()) {
                    loadingView.visibility = View.GONE
                    return
                }

                // Second pass fades the loading view out
                val secondPass = TransitionSet()
                secondPass.addTransition(Fade(Fade.OUT))
                secondPass.setDuration(ANIMATION_DURATION)

                TransitionManager.beginDelayedTransition(loadingView.parent as ViewGroup, secondPass)
                loadingView.visibility = View.GONE

                // Swap the layout params of the first two containers
                val container0Params = gameContainers[0].container.layoutParams as ConstraintLayout.LayoutParams
                val container0NewParams = ConstraintLayout.LayoutParams(container0Params)
                val container1Params = gameContainers[1].container.layoutParams as ConstraintLayout.LayoutParams
                val container1NewParams = ConstraintLayout.LayoutParams(container1Params)

                gameContainers[0].container.layoutParams  = container1NewParams
                gameContainers[1].container.layoutParams = container0NewParams
                // Raises container 0 above container 1 after the exchange.
                gameContainers[0].container.translationZ = 1f
                // Update styles
                gameContainers.forEach {
                    it.container.dismissOverlay(false)
                    if (AppUtils.isLandscape() && it.priority == Priority.SECONDARY) {
                        applyMovableStyle(it.container)
                        if (it.focused) {
                            it.container.enableTouchIntercept()
                            it.container.setSingleTapListener { it.container.showTemporarily() }
                            it.container.setDoubleTapListener { promoteToPrimary(it.container) }
                        } else {
                            it.container.disableTouchIntercept()
                            it.container.clearDoubleTapListener()
                            it.container.clearSingleTapListener()
                        }
                    } else {
                        resetContainerStyle(it.container)
                    }
                }
            }
            // A cancelled fade still hides the loading view, so it is never left covering the
            // games.
            override fun onTransitionCancel(transition: Transition) {
                loadingView.visibility = View.GONE
            }
            override fun onTransitionStart(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionResume(transition: Transition) {}
        })

        TransitionManager.beginDelayedTransition(loadingView.parent as ViewGroup, transition)
        loadingView.visibility = View.VISIBLE
    }

    /**
     * Promotion only happens in landscape, and only for a focused SECONDARY; the target becomes
     * PRIMARY and every other container is demoted, so exactly one PRIMARY remains.
     */
    private fun promoteToPrimary(container: SplitScreenOverlayView) {
        if (AppUtils.isPortrait()) return
        val gameContainer = gameContainers.find { it.container == container } ?: return

        // Only a focused secondary container can become PRIMARY
        if (!gameContainer.focused || gameContainer.priority != Priority.SECONDARY) return

        gameContainer.priority = Priority.PRIMARY
        gameContainers.filter { it != gameContainer }.forEach { it.priority = Priority.SECONDARY }

        animateContainerLayout()
    }

    // endregion

    // region Game Container Operations

    private fun openGameInNewContainer(parcel: GenericGameParcel) {
        // Creating the container runs a layout pass first, so the game fragment loads into a view
        // that is already sized and constrained.
        val container = createGameContainer()
        loadGameIntoContainer(parcel, container)
    }

    /**
     * Replaces whatever the container held with a CasinoGameFragment tagged with the container id
     * as a string; showSearchView and removeGameContainerFor later find that fragment by the same
     * tag.
     */
    private fun loadGameIntoContainer(parcel: GenericGameParcel, container: SplitScreenOverlayView) {
        widgetPresenter.showGameInfo(parcel)
        container.removeAllViews()

        val fragment = CasinoGameFragment.newInstance(parcel)
        fragment.setListener(object : CasinoGameFragment.GameListener {
            // Each ended session goes to the host at once unless exit was already requested, in
            // which case it is queued for onDestroy.
            override fun onSessionEnded(gameCode: String, gameType: Int, providerCode: Long) {
                val session = GameSession(gameCode, gameType, providerCode)
                widgetPresenter.openGame(parcel)

                if (exitRequested) {
                    sessions.add(session)
                } else {
                    listener?.onSessionOpened(session)
                }
            }

            override fun onClose() {
                // Closing a game in split screen turns its container back into a search view
                // instead of leaving the screen.
                if (splitScreenEnabled) {
                    showSearchView(container)
                } else {
                    navigateBack()
                }
            }

            override fun onPathNavigated(relativeUrl: String) {
                (activity as CasinoBaseActivity?)?.openAccountPage(relativeUrl)
            }
        })

        val transaction = childFragmentManager.beginTransaction()
            .add(container.id, fragment, container.id.toString())
        // When this flag is false the transaction is never committed, so the game fragment is not
        // attached, although the model below is still marked focused.
        if (isResumedAndAdded) {
            transaction.commitAllowingStateLoss()
        }

        // Only a container already in the model is updated: it is marked focused with its parcel,
        // and the overlay gives swap (promote) and close (back to search) actions.
        gameContainers.find { it.container == container }?.let {
            it.focused = true
            it.parcel = parcel
            container.inflateOverlay(object : SplitScreenOverlayView.OverlayActions {
                override fun onSwapGames() { promoteToPrimary(container) }
                override fun onClose() { showSearchView(container) }
            })

            // The touch intercept is enabled on the next frame, after the new fragment has been
            // added to the container.
            if (it.priority == Priority.SECONDARY && AppUtils.isLandscape()) {
                container.post { container.enableTouchIntercept() }
                container.setSingleTapListener { container.showTemporarily() }
                container.setDoubleTapListener { promoteToPrimary(container) }
            }
            // Reports the game's position, 1 for PRIMARY and 2 otherwise, with the current
            // container count; nothing is sent until split screen has started.
            trackSplitScreenAnalytics(gameContainers.size, it.priority, parcel.gameTitle)
        }
    }

    private fun showSearchInNewContainer() {
        // The new container is SECONDARY when a PRIMARY already exists, so the second split tile
        // starts as search in the bottom half or floating card.
        val container = createGameContainer()
        showSearchView(container)
    }

    // endregion

    // region View Binding

    private fun bindViews(view: View) {
        gamesHolderParent = view.findViewById(R.id.cl_games_holder)
        splitScreenToolbar = view.findViewById(R.id.cl_split_screen_toolbar)
        splitScreenTabs = view.findViewById(R.id.tl_split_screen_tabs)
        backButton = view.findViewById(R.id.img_back_arrow)
        verticalHalfScreenGuideline = view.findViewById(R.id.gl_vertical_half_screen)
        loadingView = view.findViewById(R.id.view_loading)
        widgetContainer = view.findViewById(R.id.fl_widget_playground)
        widget = view.findViewById(R.id.widget)

        // Setting exitRequested before leaving makes any session that ends during teardown queue
        // for onDestroy instead of reaching the host straight away.
        backButton.setOnClickListener {
            exitRequested = true
            navigateBack()
        }
    }

    /**
     * The host listener takes precedence; without one the activity's default back handling is
     * used.
     */
    private fun navigateBack() {
        val listener = listener
        if (listener == null) {
            activity?.onBackPressed()
        } else {
            listener.onBackRequested()
        }
    }

    /**
     * Returns true only if a dialog was actually on screen, which lets onBackPress consume the
     * back event; the reference is cleared in every case.
     */
    private fun dismissDialog(): Boolean {
        val dialog = dialog ?: return false
        val wasShowing = dialog.isShowing
        if (wasShowing) { dialog.dismiss() }
        this.dialog = null
        return wasShowing
    }

    /**
     * Remove the last unfocused container. If none, remove the first secondary.
     */
    private fun removeLastContainer() {
        // The last remaining container is never removed.
        if (gameContainers.size < 2) return

        // Prefers the last container showing search, then the first SECONDARY. For example, with a
        // focused PRIMARY and a search-showing SECONDARY, the search one is removed; with two
        // focused games, the SECONDARY is removed.
        val toRemove = gameContainers.lastOrNull { !it.focused }
            ?: gameContainers.firstOrNull { it.priority == Priority.SECONDARY }

        if (toRemove != null) {
            removeGameContainerFor(toRemove.container)
        } else {
            AppUtils.logDebug("Error: Could not find any container to remove")
        }
    }
    // endregion

    // region Layout Management

    /**
     * Relayout containers in landscape mode.
     * - If there's exactly 1 container, or for the PRIMARY: render full screen.
     * - Otherwise SECONDARIES float as small movable cards at the top start, above the PRIMARY.
     */
    private fun layoutContainersLandscape() {
        // Ends any running transition first so this pass starts from settled bounds, then fades
        // the changes in and out over 200 ms.
        TransitionManager.endTransitions(gamesHolderParent)
        TransitionManager.beginDelayedTransition(gamesHolderParent, TransitionSet().apply {
            addTransition(Fade(Fade.IN))
            addTransition(Fade(Fade.OUT))
            setDuration(200)
        })
        // is it full screen
        val isSolo = gameContainers.size == 1

        // the parent
        val parent = gamesHolderParent
        // Every overlay is dismissed before constraints are rewritten, so no container keeps a
        // stale overlay after a relayout.
        gameContainers.forEach { gc ->
            gc.container.dismissOverlay(false)
            val lp = gc.container.layoutParams as ConstraintLayout.LayoutParams

            // A single container always fills the screen even if it is SECONDARY; width and height
            // of 0 mean match constraints, so the four parent anchors define its size.
            if (isSolo || gc.priority == Priority.PRIMARY) {
                // Full screen
                resetContainerStyle(gc.container)
                lp.apply {
                    // Force full width/height for this container
                    width = 0
                    height = 0
                    // Anchor to all parent edges -> fills entire screen
                    startToStart = parent.id
                    endToEnd = parent.id
                    topToTop = parent.id
                    bottomToBottom = parent.id
                }
            } else {
                // Small floating card
                applyMovableStyle(gc.container)
                // Cards are 194 by 121 dp, 8 dp in from the top start corner; -1 clears the bottom
                // and end anchors so the card is not stretched.
                lp.apply {
                    width = AppUtils.toPx(194)
                    height = AppUtils.toPx(121)
                    // Anchor to the parent's top start corner
                    startToStart = parent.id
                    bottomToBottom = -1
                    endToEnd = -1
                    topToTop = parent.id
                    marginStart = AppUtils.toPx(8)
                    topMargin = AppUtils.toPx(8)
                }
                // z-index so it floats above the primary
                gc.container.z = 10f
                // Only a card with a loaded game reacts to taps; a card showing search passes
                // touches through to its own view.
                if (gc.focused) {
                    gc.container.enableTouchIntercept()
                    gc.container.setSingleTapListener { gc.container.showTemporarily() }
                    gc.container.setDoubleTapListener { promoteToPrimary(gc.container) }
                } else {
                    gc.container.disableTouchIntercept()
                    gc.container.clearDoubleTapListener()
                    gc.container.clearSingleTapListener()
                }
            }
            // Reassigning the params is what makes ConstraintLayout apply the edited constraints.
            gc.container.layoutParams = lp
        }

        // Restrict children to parent bounds
        gameContainers.forEach { gc ->
            gc.container.post { gc.container.updateBoundsFromParent() }
        }
    }

    /**
     * Relayout containers in portrait mode: stacked above each other,
     * split at the half screen guideline when there is more than one container.
     */
    private fun layoutContainersPortrait() {
        // Portrait has no floating cards, so every container is reset to the plain style and split
        // only by the half-screen guideline.
        TransitionManager.endTransitions(gamesHolderParent)
        TransitionManager.beginDelayedTransition(
            gamesHolderParent,
            Fade(Fade.IN).setDuration(200)
        )

        // With one container the PRIMARY spans the whole height; otherwise it stops at the
        // guideline and the rest start there.
        val isSolo = gameContainers.size == 1

        val parent = gamesHolderParent
        gameContainers.forEach { gc ->
            gc.container.dismissOverlay(false)
            resetContainerStyle(gc.container)
            val lp = gc.container.layoutParams as ConstraintLayout.LayoutParams
            // Size
            lp.apply {
                width = 0
                height = 0
                endToEnd = parent.id
                startToStart = parent.id
            }

            // Every non-PRIMARY container gets the bottom half, so two SECONDARY entries would
            // overlap; removeGameContainerFor keeps the first entry PRIMARY to avoid a missing top
            // half.
            if (gc.priority == Priority.PRIMARY) {
                lp.apply {
                    // Align PRIMARY with parent top
                    topToTop   = parent.id
                    // If SOLO, fill parent bottom; otherwise cap at half-screen
                    bottomToBottom   = if (isSolo) parent.id
                    else verticalHalfScreenGuideline.id
                }
            } else {
                lp.apply {
                    // Fill the remaining half when there are >1 containers
                    topToTop   = verticalHalfScreenGuideline.id
                    bottomToBottom   = parent.id
                }
            }
            gc.container.layoutParams = lp
        }
        // Restrict children to parent bounds
        gameContainers.forEach { gc ->
            gc.container.post { gc.container.updateBoundsFromParent() }
        }
    }

    /**
     * The first container becomes PRIMARY and later ones SECONDARY; after a removal the first
     * remaining entry is set to PRIMARY explicitly.
     */
    private fun computeNextPriority(): Priority {
        val hasPrimary = gameContainers.any { it.priority == Priority.PRIMARY }
        return if (hasPrimary) Priority.SECONDARY else Priority.PRIMARY
    }

    /**
     * Create a new game container with default styles and add it to the parent.
     * It also initializes its model (GameContainer) and recalculates relayout.
     */
    private fun createGameContainer(): SplitScreenOverlayView {
        // The id is generated here because it also serves as the child fragment tag.
        val id = ViewCompat.generateViewId()
        // Throws if neither the live context nor the one saved in onAttach is present.
        val context = context ?: savedContext!!
        val cornerRadius = AppUtils.toPx(8)
        val container = SplitScreenOverlayView(context, false, cornerRadius)
        // The view is added before its id is set and before the model entry exists; the layout
        // pass below then reads the new entry.
        gamesHolderParent.addView(container)

        container.id = id
        val nextPriority = computeNextPriority()
        gameContainers.add(GameContainer(container, nextPriority))
        if(AppUtils.isPortrait()){
            layoutContainersPortrait()
        } else {
            layoutContainersLandscape()
        }
        return container
    }

    /**
     * Rebuild layout when device orientation changes.
     */
    private fun updateLayoutForOrientation(newOrientation: Int) {
        // Any value other than portrait is treated as landscape, and the not-supported dialog only
        // concerns portrait, so it is dismissed there.
        if (newOrientation == ORIENTATION_PORTRAIT) {
            layoutContainersPortrait()
        } else {
            dismissDialog()
            layoutContainersLandscape()
        }
        // The widget's display mode changes on the next frame, after the containers have been
        // relaid out.
        gamesHolderParent.post {
            uctWidgetView.setDisplayMode(newOrientation)
        }
    }

    // endregion

    // region Configuration

    // show popup when game not supported in split screen
    private fun checkPortraitSupport(parcel: GenericGameParcel){
        // The dialog appears only in portrait, for a casino game whose parcel says it does not
        // support portrait split screen; callers pass the game already loaded or the one just
        // picked.
        if (AppUtils.isPortrait() &&
            parcel.isCasinoGame &&
            !parcel.supportsPortraitSplitScreen
        ) {
            val context = context ?: AppUtils.getContext()
            // Replaces the stored reference without dismissing an earlier dialog.
            dialog = GameNotSupportedDialog(context)
            dialog?.show()
        }
    }

    // endregion

    // region UI components Setup

    private fun setupSplitScreenTabs() {
        // Without split screen the toolbar stays hidden, and no tab listener is installed.
        if (!splitScreenEnabled) {
            splitScreenToolbar.visibility = View.GONE
            return
        }
        splitScreenToolbar.visibility = View.VISIBLE

        // Clears tabs left from an earlier view creation so the two tabs are not duplicated.
        if (splitScreenTabs.tabCount > 0) {
            splitScreenTabs.clearBuilders()
            splitScreenTabs.removeAllTabs()
        }

        // Initialize the tabs
        val singleGameTab = splitScreenTabs.newTab()
        // Tab 0 (one game) is selected here before the listener exists, so this initial selection
        // does not trigger removeLastContainer.
        splitScreenTabs.addTab(singleGameTab, true)
        splitScreenTabs
            .newTab(0, R.layout.tab_split_screen_item)
            .setTitle(AppUtils.getQuantityString(R.plurals.casino_split_screen___games_caps, 1))
            .setIcon(R.drawable.split_screen_1_game_selector).hideBadge()
            .apply()
        val twoGamesTab = splitScreenTabs.newTab()
        splitScreenTabs.addTab(twoGamesTab, false)
        splitScreenTabs
            .newTab(1, R.layout.tab_split_screen_item)
            .setTitle(AppUtils.getQuantityString(R.plurals.casino_split_screen___games_caps, 2))
            .setIcon(R.drawable.split_screen_2_games_selector).hideBadge()
            .apply()
        // Drops any listener from a previous setup so a tab change acts only once.
        splitScreenTabs.clearOnTabSelectedListeners()

        splitScreenTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> {
                        // Going back to one game removes a container, keeping at least one.
                        removeLastContainer()
                        trackSplitScreenCount(1)
                    }
                    1 -> {
                        // Checks the first focused container's game before adding the second tile,
                        // so an unsupported portrait game warns the user as soon as split starts.
                        val primaryGame = gameContainers.find { it.focused }?.parcel
                        primaryGame?.let { checkPortraitSupport(it) }
                        showSearchInNewContainer()
                        trackSplitScreenCount(2)
                    }
                    else -> { AppUtils.logDebug("Unhandled split screen case") }
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }
    // endregion

    // region Timer Initialization

    private fun initHandler() {
        // Runs on the main looper because every tick reaches widgetPresenter and views.
        handler = Handler(Looper.getMainLooper())
        fakeTimer = Runnable {
            // Each tick calls onJoin and then schedules the next one a second later; the only ways
            // out are stopTimer or removeCallbacks from stopFakeTimer.
            widgetPresenter.onJoin()
            handler.postDelayed(fakeTimer, 1000)
        }
    }

    // endregion

    // region Widget Helpers

    private fun setupWidget() {
        // Limits the draggable widget to the playground container's bounds.
        widget.updateBounds(widgetContainer)
        // The widget view's actions are routed to widgetPresenter, which is assigned a few lines
        // below; the listener runs only after user input, by which point widgetPresenter is set.
        uctWidgetView = TournamentWidgetPresenter(
            widget, imageUtils, orientation, splitScreenEnabled,
            object : TournamentWidgetPresenter.TournamentWidgetListener {
                override fun onTournamentSelected(event: TournamentEvent) {
                    widgetPresenter.showDetails(event)
                }
                override fun onSecondaryAction() { widgetPresenter.showEmpty() }
                override fun onTertiaryAction() { widgetPresenter.showLoading() }
                override fun onHomepageAction() { widgetPresenter.onPlayGame() }
                override fun onHomeRequested() { widgetPresenter.onLeave() }
                override fun onWidgetToggled() { widgetPresenter.onOpenGame() }
            }
        )
        // Receives this fragment as its view, so its results arrive through the
        // TournamentResultsView overrides at the end of this class.
        widgetPresenter = CasinoGameWidgetPresenter(
            casinoNetworkServiceController, pollingManagerFactory, this, timeWrapper
        )
        // Registered with the fragment lifecycle so it follows the fragment's lifecycle events.
        lifecycle.addObserver(widgetPresenter)
    }
    // endregion

    // region Container Removal

    private fun trackSplitScreenCount(count: Int) {
        // Tracks nothing unless split screen is enabled.
        if (!splitScreenEnabled) return
        // The first call with more than one game sends the start event and sets splitActive; after
        // that every count, including going back to 1, sends an items event. A first call with
        // count 1 sends nothing.
        if (splitActive) {
            analyticsEngine.accept(SplitScreenEvents.factory.splitItemsEvent(count))
        } else if (count > 1) {
            analyticsEngine.accept(SplitScreenEvents.factory.splitStartedEvent())
            splitActive = true
        }
    }

    private fun trackSplitScreenAnalytics(count: Int, priority: Priority, gameName: String) {
        // Positions are sent only after split screen has actually started.
        if (!splitScreenEnabled || !splitActive) return
        val position = if (priority == Priority.PRIMARY) 1 else 2
        analyticsEngine.accept(SplitScreenEvents.factory.gamePositionEvent(count, position, gameName))
    }

    /**
     * Remove a container (and the fragment attached to it).
     * The first remaining container becomes PRIMARY and the layout is rebuilt.
     */
    private fun removeGameContainerFor(container: SplitScreenOverlayView) {
        // Ignores containers that are not in the model, so a repeated removal does nothing.
        if (gameContainers.none { it.container == container }) return
        childFragmentManager.findFragmentByTag(container.id.toString())
            ?.let { fragment ->
                val transaction = childFragmentManager.beginTransaction().remove(fragment)
                // Like adding, the removal transaction is committed only when isResumedAndAdded
                // holds; the view and model are removed either way.
                if (isResumedAndAdded) transaction.commitAllowingStateLoss()
            }
        gamesHolderParent.removeView(container)
        gameContainers.removeAll { it.container == container }
        // Promotes the survivor so there is a PRIMARY to lay out; when it shows search, its view
        // is repainted with the PRIMARY search colour g800.
        gameContainers.firstOrNull()?.let {
            it.priority = Priority.PRIMARY
            if (!it.focused) {
                it.container.getChildAt(0)
                    ?.setBackgroundColor(AppUtils.getColor(R.color.g800))
            }
        }
        if(AppUtils.isPortrait()){
            layoutContainersPortrait()
        } else {
            layoutContainersLandscape()
        }
    }

    /**
     * Turns the container into the game picker: gestures are cleared first so a tap cannot promote
     * an empty tile, and the game fragment is detached before the views are cleared.
     */
    private fun showSearchView(container: SplitScreenOverlayView) {
        container.clearSingleTapListener()
        container.clearDoubleTapListener()
        container.disableTouchIntercept()

        childFragmentManager.findFragmentByTag(container.id.toString())
            ?.let { fragment ->
                val transaction = childFragmentManager.beginTransaction().remove(fragment)
                if (isResumedAndAdded) transaction.commitAllowingStateLoss()
            }
        container.removeAllViews()
        val searchView = layoutInflater
            .inflate(R.layout.search_game_view, container, false)
        container.addView(searchView)

        // Update model to reflect focus change if it existed
        gameContainers.find { it.container == container }?.let {
            it.focused = false
            it.parcel = null
            searchView.setBackgroundColor(AppUtils.getColor(
                if (it.priority == Priority.PRIMARY) R.color.g800 else R.color.g700))
        }

        searchView.findViewById<FrameLayout>(R.id.sfl_search_game_button).setOnClickListener {
            // The selector receives the games already loaded in every container; the chosen game
            // is loaded into this same container, not a new one.
            listener?.openGameSelector(object : GameSelectionListener {
                override fun onGameSelected(game: GameViewModel) {
                    // The portrait warning is only relevant when two tiles are on screen.
                    if (gameContainers.size >= 2) {
                        checkPortraitSupport(GenericGameParcel(game))
                    }
                    loadGameIntoContainer(GenericGameParcel(game), container)
                }
            }, ArrayList(gameContainers.mapNotNull { it.parcel }))
        }
    }
    // endregion

    private fun canUpdateWidget(): Boolean =
        isAdded && activity != null && view != null && ::uctWidgetView.isInitialized

    // region Lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        savedContext = context
        // Injection only happens when the activity provides the subcomponent; without it every
        // @Inject field stays uninitialised and any later access throws.
        if (activity is DiActivityComponent) {
            (activity as DiActivityComponent).subcomponent.injectCommonFragment2(this)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reacts only to a real change; an undefined orientation or a repeat of the stored one is
        // ignored.
        if (newConfig.orientation != orientation && newConfig.orientation != ORIENTATION_UNDEFINED) {
            orientation = newConfig.orientation
            // On API 24 and below the relayout waits one second; newer versions relayout on the
            // next frame, after the new configuration's views are measured.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                gamesHolderParent.postDelayed({ updateLayoutForOrientation(orientation) }, 1000L)
            } else {
                gamesHolderParent.post { updateLayoutForOrientation(orientation) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment's back handling is delegated to onBackPress.
        enterAction = ::onBackPress
        orientation = if (AppUtils.isPortrait()) ORIENTATION_PORTRAIT else ORIENTATION_LANDSCAPE

        gameParcel = arguments?.getParcelable(KEY_CASINO_GAME_PARCEL)
        // Without a parcel the fragment leaves at once; onCreateView then opens no container
        // because gameParcel stays null.
        if (gameParcel == null) {
            AppUtils.logEvent("Error", "Could not open game because game parcel was null")
            navigateBack()
            return
        }
        // The cast throws if serverConfig is not a CommonSbCasinoConfiguration; a missing casino
        // section counts as split screen disabled.
        val siteConfig = localConfiguration.serverConfig as CommonSbCasinoConfiguration
        splitScreenEnabled = siteConfig.casinoConfiguration?.splitScreenEnabled == true &&
            gameParcel!!.isCasinoGame
    }

    /**
     * Order matters: views must be bound before tabs and widget use them, widgetPresenter must
     * exist before the handler's runnable or loadGameIntoContainer calls it, and the game opens
     * last.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_games_container, container, false)
        bindViews(view)
        setupSplitScreenTabs()
        setupWidget()
        initHandler()
        gameParcel?.let(::openGameInNewContainer)
        return view
    }

    /**
     * A stored selection wins over a plain session, and only the first queued session is reported
     * either way.
     */
    override fun onDestroy() {
        dismissDialog()
        if (selectedGameId.isNotEmpty()) {
            listener?.onDestroyWithSelection(selectedGameId, sessions.firstOrNull())
        } else if (sessions.isNotEmpty()) {
            listener?.onSessionOpened(sessions.first())
        }
        super.onDestroy()
    }

    /**
     * The timer ticks only while the fragment is visible; the hidden flag itself is passed to
     * setButtonEnabled.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            stopFakeTimer()
        } else {
            startFakeTimer()
        }
        widgetPresenter.setButtonEnabled(hidden)
    }

    override fun onPause() {
        super.onPause()
        stopFakeTimer()
    }

    override fun onResume() {
        super.onResume()
        startFakeTimer()
    }
    // endregion

    private fun onBackPress(): Boolean {
        // A visible dialog consumes the back press; otherwise exit is flagged, balances refresh
        // and false is returned.
        if (dismissDialog()) return true
        if (activity != null && isAdded) {
            exitRequested = true
        }
        SessionManager.getInstance().refreshBalances()
        return false
    }

    // region TournamentResultsView Implementation
    override fun clearResults() {
        uctWidgetView.collapseWidget()
    }
    /**
     * Stores the id for onDestroy and leaves, with exitRequested set so further sessions queue.
     */
    override fun showMessage(id: String) {
        selectedGameId = id
        exitRequested = true
        navigateBack()
    }
    /**
     * Starts the one-second ticking only once; repeated calls while it runs are ignored.
     */
    override fun hideDialog() {
        if (!timerRunning) {
            timerRunning = true
            handler.post(fakeTimer)
        }
    }
    /**
     * Unlike stopFakeTimer, this also clears timerRunning, so resume and visibility changes will
     * not restart it.
     */
    override fun stopTimer() {
        if (timerRunning) {
            timerRunning = false
            handler.removeCallbacks(fakeTimer)
        }
    }
    override fun onTournamentEnded() { uctWidgetView.showNotificationBadge() }
    override fun showJoinDialog() { uctWidgetView.expandWidget() }
    override fun showEmptyState() { uctWidgetView.clearHomepage() }
    override fun hideEmptyState() { uctWidgetView.hideNotificationBadge() }
    override fun showCountdown(totalPlayers: Long, userCount: Long, isEof: Boolean) {
        if (canUpdateWidget()) {
            uctWidgetView.updateDetailsScore(totalPlayers, userCount, isEof)
        }
    }
    override fun setJoinEnabled(isEof: Boolean) {
        if (canUpdateWidget()) {
            uctWidgetView.resetDetails()
        }
    }
    override fun updateTimer(userRank: Long, prize: Boolean) {
        if (canUpdateWidget()) {
            uctWidgetView.updateDetailsRank(userRank, prize)
        }
    }
    override fun showTournamentList(tournamentList: List<TournamentEvent>, displayMode: Int) {
        widget.visibility = View.VISIBLE
        uctWidgetView.setTournamentList(tournamentList, displayMode)
    }
    override fun showTournamentHeader(imageUrl: String, join: Boolean, retry: Boolean, displayMode: Int) {
        widget.visibility = View.VISIBLE
        uctWidgetView.loadLogo(imageUrl, join, displayMode)
        // Removing then adding registers the presenter again; a newly added lifecycle observer is
        // brought up to the current lifecycle state.
        lifecycle.removeObserver(widgetPresenter)
        lifecycle.addObserver(widgetPresenter)
    }
    override fun showRetry() {
        // Hides the widget and stops the presenter from receiving lifecycle events until
        // showTournamentHeader registers it again.
        widget.visibility = View.GONE
        lifecycle.removeObserver(widgetPresenter)
    }
    override fun showResult(uctEvent: TournamentEvent, join: Boolean, retry: Boolean, tournamentState: GameStatus) {
        if (canUpdateWidget()) {
            uctWidgetView.showEventAndAnimate(uctEvent, join, retry, tournamentState)
        }
    }
    override fun showRanking(uctEvent: TournamentEvent, join: Boolean, displayMode: Int, retry: Boolean, tournamentState: GameStatus) {
        widget.visibility = View.VISIBLE
        if (canUpdateWidget()) {
            uctWidgetView.showEvent(uctEvent, join, displayMode, retry, tournamentState)
        }
    }
    // endregion

    interface GameSelectionListener {
        fun onGameSelected(game: GameViewModel)
    }
}
