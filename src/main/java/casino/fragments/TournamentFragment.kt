/*
 * Runs one tournament screen: a header card for the current event, two tabs that swap the adapter
 * of a single RecyclerView between how-to-play content and a leaderboard, an opt-in button with
 * several visual states, and a user status row. The fragment implements TournamentPlayersView, so
 * the TournamentPresenter built in onCreate from the "id" argument pushes data back through the
 * overridden callbacks, while lifecycle events are forwarded to it. A handler-driven one-second
 * timer, started by onRetry and stopped by hideLoader, calls presenter.confirmSelection on every
 * tick; pause, resume and hidden changes suspend or restart it. A host-supplied TournamentListener
 * receives game updates, close requests, link clicks and game-picker requests.
 */
package casino.fragments

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import casino.activities.TournamentActivity
import casino.adapters.HowToPlayAdapter
import casino.adapters.TournamentLeaderboardAdapter
import casino.interfaces.CasinoApiClient
import casino.interfaces.PlayerSelectionView
import casino.interfaces.TournamentPlayersView
import casino.models.CasinoTournamentAlgorithmDto
import casino.models.CasinoTournamentPlayerInfoDto
import casino.models.CasinoTournamentPrizeDto
import casino.presenters.TournamentPresenter
import casino.viewModels.GameViewModel
import casino.viewModels.HowToPlaySectionViewModel
import casino.viewModels.TournamentEvent
import casino.views.TournamentItemView
import casino.views.UserStatusViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.helpers.PollerFactory
import common.image_processing.ImageLoader
import common.widgets.ClickableFrameLayout
import gr.valdelor.sportsbook.helpers.NullThrower
import gr.valdelor.sportsbook.ui.widgets.BadgeTabLayout

class TournamentFragment : BaseCasinoFragment(), TournamentPlayersView {

    /**
     * Read by onCreate and bindViews, so it must be set before them; onAttach is where the
     * fragment asks the host activity's subcomponent to inject it.
     */
    lateinit var casinoNetworkServiceController: CasinoApiClient

    lateinit var pollingManagerFactory: PollerFactory

    lateinit var imageUtils: ImageLoader

    /**
     * Both adapters are created in onCreate and kept for the fragment's life; the tab listener
     * only swaps which one the RecyclerView shows, so data pushed to the hidden one is kept.
     */
    private lateinit var playerRankingAdapter: TournamentLeaderboardAdapter
    private lateinit var instructionsAdapter: HowToPlayAdapter

    private lateinit var contentRecyclerView: RecyclerView
    private lateinit var loading: FrameLayout
    private lateinit var currentEventView: TournamentItemView
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var swipeToRefresh: SwipeRefreshLayout

    /**
     * Holds the TournamentPresenter built in onCreate with this fragment as its view.
     */
    private lateinit var presenter: PlayerSelectionView
    private lateinit var tabs: BadgeTabLayout

    private lateinit var optInContainer: FrameLayout
    private lateinit var optInButton: ClickableFrameLayout
    private lateinit var optInButtonText: TextView
    private lateinit var optInButtonImage: ImageView
    private lateinit var userStatusHolder: ViewGroup
    private lateinit var userInfoView: UserStatusViewHolder
    /**
     * Nullable: every host call below is skipped while no listener has been set.
     */
    private var listener: TournamentListener? = null

    private lateinit var handler: Handler
    private lateinit var fakeTimer: Runnable
    /**
     * True only between onRetry and hideLoader; pauseTimer and resumeTimer check it so they never
     * start a timer the presenter has not asked for.
     */
    private var timerRunning = false

    /**
     * Each call makes a new main-looper Handler and queues loadTournamentData, so the presenter
     * call runs as a separate message after the current tick finishes.
     */
    private fun postOnMainThread() = Handler(Looper.getMainLooper()).post { loadTournamentData() }

    private fun bindViews(view: View) {
        loading = view.findViewById(R.id.view_loading)
        contentRecyclerView = view.findViewById(R.id.rv_players)
        tabs = view.findViewById(R.id.tl_content_tabs)
        userStatusHolder = view.findViewById(R.id.ll_user_status_holder)
        optInContainer = view.findViewById(R.id.fl_opt_in_container)
        optInButton = view.findViewById(R.id.cfl_opt_in_button)
        optInButtonText = view.findViewById(R.id.tv_opt_in_button_text)
        optInButtonImage = view.findViewById(R.id.iv_button_drawable)

        contentRecyclerView.isNestedScrollingEnabled = true
        contentRecyclerView.layoutManager = LinearLayoutManager(context)
        currentEventView = TournamentItemView(view.findViewById(R.id.cv_event_header_parent), imageUtils)
        userInfoView = UserStatusViewHolder(userStatusHolder)
        appBarLayout = view.findViewById(R.id.app_bar_layout)
        swipeToRefresh = view.findViewById(R.id.srl_refresh)
        // Pull-to-refresh is allowed only when the app bar is fully expanded (offset 0); while it
        // is collapsed, a downward drag expands the bar instead of refreshing.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset -> swipeToRefresh.isEnabled = (verticalOffset == 0) })
        swipeToRefresh.setDistanceToTriggerSync(AppUtils.toPx(150))
        // A pull refresh reloads players through the presenter; onTournamentStart later clears the
        // spinner.
        swipeToRefresh.setOnRefreshListener { presenter.loadPlayers() }
    }

    private fun initTimer() {
        // Handler() binds to the calling thread's looper; this runs from onCreateView on the main
        // thread, so ticks run there too.
        handler = Handler()
        fakeTimer = Runnable {
            onTimerTick()
        }
    }

    /**
     * Reschedules itself 1000 ms after each run, so after onRetry the ticks fall at about 1 s, 2
     * s, 3 s and so on until the callbacks are removed.
     */
    private fun onTimerTick() {
        postOnMainThread()
        handler.postDelayed(fakeTimer, 1000L)
    }

    private fun setupTabs() {
        tabs.clearBuilders()

        // Tabs are added without selecting them, so no select event fires before the listener
        // below is registered.
        tabs.addTab(tabs.newTab(), false)
        tabs.newTab(0, R.layout.tab_uct_homepage)
            .setTitle(AppUtils.getString(R.string.casino_tournament___how_to_play_tab_caps)).hideBadge().setIcon(0).apply()

        tabs.addTab(tabs.newTab(), false)
        tabs.newTab(1, R.layout.tab_uct_homepage)
            .setTitle(AppUtils.getString(R.string.casino_tournament___leaderboard_tab_caps)).hideBadge().setIcon(0).apply()

        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Position 0 shows the how-to-play adapter; any other position shows the
                    // leaderboard.
                    if (it.position == 0) {
                        contentRecyclerView.adapter = instructionsAdapter
                    } else {
                        contentRecyclerView.adapter = playerRankingAdapter
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

        })

        // Selecting tab 0 after the listener exists fires onTabSelected, which sets the initial
        // adapter.
        tabs.getTabAt(0)?.select()
    }

    private fun isViewAttached(): Boolean {
        // Guards presenter callbacks that can arrive after the fragment was removed or its view
        // destroyed.
        return isAdded && activity != null && view != null
    }

    private fun notifyListener(game: GameViewModel) {
        listener?.updateGame(game)
    }

    private fun loadTournamentData() {
        presenter.confirmSelection()
    }

    private fun pauseTimer() {
        // Removes the pending tick but keeps timerRunning true, so resumeTimer can restart it
        // later.
        if (timerRunning) {
            handler.removeCallbacks(fakeTimer)
        }
    }

    private fun resumeTimer() {
        if (timerRunning) {
            // Removing first leaves at most one pending tick; post then runs the next tick at once
            // instead of after the 1 s delay.
            handler.removeCallbacks(fakeTimer)
            handler.post(fakeTimer)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? TournamentActivity)?.subcomponent?.injectCasinoFragment1(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments = arguments

        // The id must be present and non-empty; otherwise NullThrower.throwNull is called and,
        // should it return, the adapters and presenter are never created.
        if (arguments == null || !arguments.containsKey("id") || arguments.getString("id").isNullOrEmpty()) {
            NullThrower.throwNull()
            return
        }

        playerRankingAdapter = TournamentLeaderboardAdapter()
        instructionsAdapter = HowToPlayAdapter(imageUtils)

        // The !! cannot fail here because the check above already rejected a null or empty id.
        presenter = TournamentPresenter(arguments.getString("id")!!, casinoNetworkServiceController, pollingManagerFactory, this)

        presenter.onCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_tournament, group, false)

        // Views must be bound before setupTabs and setupOptInButton touch them, and setupTabs
        // needs the adapters made in onCreate.
        bindViews(rootView)

        setLoading(true)

        setupTabs()
        setupOptInButton()
        // The handler and tick runnable exist only from here on, so the timer callbacks (onRetry,
        // hideLoader, pause and resume) depend on the view having been created.
        initTimer()

        return rootView
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Hiding stops both the timer and the presenter; showing again resumes the timer and
        // reloads the players.
        if (hidden) {
            pauseTimer()
            presenter.onStop()
        } else {
            resumeTimer()
            presenter.loadPlayers()
        }
    }

    override fun onPause() {
        super.onPause()

        pauseTimer()
    }

    override fun onResume() {
        super.onResume()

        // A hidden fragment keeps its timer paused even when the activity resumes.
        if (!isHidden) {
            resumeTimer()
        }
    }

    private fun setupOptInButton() {
        optInButton.setOnClickListener {
            onOptInClicked()
        }
    }

    override fun onStart() {
        super.onStart()

        presenter.onStart()
    }

    override fun onStop() {
        super.onStop()

        presenter.onStop()
    }

    private fun onOptInClicked() {
        // The opt-in button only asks the presenter to refresh players; visual state changes come
        // back through the callbacks below.
        presenter.refreshPlayers()
    }

    private fun setLoading(isLoading: Boolean) {
        loading.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    fun setListener(listener: TournamentListener) {
        this.listener = listener
    }

    override fun addTournamentPlayer(game: GameViewModel) {
        notifyListener(game)
    }

    /**
     * Puts the opt-in area in its "joined" look: checkmark and text in the zeus colour over an 8 %
     * alpha tint of it, with the button disabled.
     */
    override fun clearPlayers() {
        userStatusHolder.visibility = View.GONE
        optInContainer.visibility = View.VISIBLE
        optInButton.visibility = View.VISIBLE
        optInButtonImage.visibility = View.VISIBLE

        optInButton.setBackgroundColor(AppUtils.colorWithAlpha(AppUtils.getColor(R.color.zeus), 0.08f))
        optInButtonImage.setImageResource(R.drawable.checkmark)
        ImageViewCompat.setImageTintList(optInButtonImage, ColorStateList.valueOf(AppUtils.getColor(R.color.zeus)))
        optInButtonText.setTextColor(AppUtils.getColor(R.color.zeus))
        optInButtonText.setText(R.string.casino_tournament___button_joined_caps)
        optInButton.isEnabled = false
    }

    override fun hideCountdown() {
        optInContainer.visibility = View.GONE
    }

    /**
     * Stops the timer completely; only a later onRetry starts it again.
     */
    override fun hideLoader() {
        handler.removeCallbacks(fakeTimer)
        timerRunning = false
    }

    /**
     * Same layout as clearPlayers but in the danger colour with an error icon and the cannot-join
     * text, also disabled.
     */
    override fun hideRanking() {
        userStatusHolder.visibility = View.GONE
        optInContainer.visibility = View.VISIBLE
        optInButton.visibility = View.VISIBLE
        optInButtonImage.visibility = View.VISIBLE

        optInButton.setBackgroundColor(AppUtils.colorWithAlpha(AppUtils.getColor(R.color.danger), 0.08f))
        optInButtonImage.setImageResource(R.drawable.icon_error_with_padding)
        ImageViewCompat.setImageTintList(optInButtonImage, ColorStateList.valueOf(AppUtils.getColor(R.color.danger)))
        optInButtonText.setTextColor(AppUtils.getColor(R.color.danger))
        optInButtonText.setText(R.string.casino_tournament___button_cannot_join_caps)
        optInButton.isEnabled = false
    }

    /**
     * Asks the host to show a game picker over presenter.players; the chosen game goes back to
     * presenter.selectPlayer. Nothing happens when no listener is set.
     */
    override fun hideJoinButton() {
        val title: String = AppUtils.getString(R.string.casino_tournament___eligible_games_title)

        listener?.let {
            it.showGamePicker(title, presenter.players, object : GameSelectListener {
                override fun onGameSelected(game: GameViewModel) {
                    presenter.selectPlayer(game)
                }
            })
        }
    }

    override fun onJoinClick() {
        if (!isViewAttached()) {
            return
        }

        listener?.close()
    }

    override fun onRetry() {
        // The flag stops repeated calls from stacking extra tick chains; the first tick runs after
        // 1000 ms.
        if (!timerRunning) {
            timerRunning = true
            handler.postDelayed(fakeTimer, 1000L)
        }
    }

    override fun onTournamentStart() {
        if (!isViewAttached()) {
            return
        }

        setLoading(false)

        swipeToRefresh.isRefreshing = false
    }

    override fun removeTournamentPlayer(game: GameViewModel) {
        if (!isViewAttached()) {
            return
        }

        // Both dialog actions act on the same game: one calls presenter.addSelectedPlayer, the
        // other presenter.removePlayer.
        AppUtils.showConfirmDialog(activity,
            AppUtils.getString(R.string.casino_tournament__join_tournament_dialog_title),
            AppUtils.getString(R.string.casino_tournament__join_tournament_dialog_msg),
            AppUtils.getString(R.string.casino_tournament__join_tournament_dialog_join_and_play_button_caps),
            AppUtils.getString(R.string.casino_tournament__join_tournament_dialog_just_play_button_caps),
            { presenter.addSelectedPlayer(game) },
            { presenter.removePlayer(game) },
            true
        )
    }

    override fun setCountdown(timeAfterTournament: Long, timeUntilTournament: Long) {
        // Both times are passed unchanged to the header's upcoming state.
        currentEventView.showUpcoming(timeAfterTournament, timeUntilTournament, true)
    }

    override fun setPlayerCount(playerCount: Int) {
        if (!isViewAttached()) {
            return
        }

        // The count is given to the leaderboard adapter's setWinningPositions.
        playerRankingAdapter.setWinningPositions(playerCount)
    }

    override fun setPosition(position: Int) {
        if (!isViewAttached()) {
            return
        }

        // The position is given to the leaderboard adapter's setPlayerCount.
        playerRankingAdapter.setPlayerCount(position)
    }

    override fun setTimeRemaining(timeRemaining: Long) {
        currentEventView.showLive(timeRemaining, true)
    }

    override fun showAlgorithm(description: String, algorithm: CasinoTournamentAlgorithmDto) {
        instructionsAdapter.setTournamentRules(description, algorithm)
    }

    override fun showAlgorithmInfo(howToPlaySection: HowToPlaySectionViewModel) {
        instructionsAdapter.setHowToPlay(howToPlaySection, object : HowToPlayAdapter.HowToPlayListener {
            override fun onGameSelected(game: GameViewModel) {
                presenter.selectPlayer(game)
            }

            override fun onShowAllClicked() {
                // The show-all action clears the presenter's selection rather than picking a game.
                presenter.clearSelection()
            }
        })
    }

    override fun showErrorMessage(errorMessage: String?) {
        if (!isViewAttached()) {
            return
        }

        // The message is shown as the terms text of the how-to-play list; links tapped inside it
        // are forwarded to the host.
        instructionsAdapter.setTerms(errorMessage, object : HowToPlayAdapter.LinkListener {
            override fun onLinkClicked(url: String) {
                listener?.onUrlClicked(url)
            }
        })
    }

    override fun showJoinButton() {
        // Switches the header card to its ended state.
        currentEventView.showEnded(true)
    }

    override fun showLoading() {
        if (!isViewAttached()) {
            return
        }

        setLoading(true)
    }

    override fun showPlayerCard(game: GameViewModel) {
        // This and the two similar callbacks below differ only in the toast text; all of them end
        // by passing the game to the host.
        AppUtils.showToastForApp(AppUtils.getString(R.string.casino_tournament__tournament_ended_no_points_will_be_collected))
        notifyListener(game)
    }

    override fun showPlayerDetail(game: GameViewModel) {
        AppUtils.showToastForApp(AppUtils.getString(R.string.casino_tournament__tournament_not_started_no_points_will_be_collected))
        notifyListener(game)
    }

    override fun showPlayerInfo(playerInfo: CasinoTournamentPlayerInfoDto?, value: Boolean) {
        // The status row replaces the button inside the visible opt-in container; playerInfo may
        // be null and is passed on as is.
        userStatusHolder.visibility = View.VISIBLE
        optInContainer.visibility = View.VISIBLE
        optInButton.visibility = View.GONE

        userInfoView.updateStatus(playerInfo, value)
    }

    override fun showPlayerInfoList(playersList: List<CasinoTournamentPlayerInfoDto>) {
        if (!isViewAttached()) {
            return
        }

        playerRankingAdapter.setPlayers(playersList)
    }

    /**
     * Restores an active join button, undoing the disabled state left by clearPlayers or
     * hideRanking and the dimming from showRanking: alpha 0.87, clickable, enabled, action colour,
     * no icon.
     */
    override fun showPrizeInfo() {
        userStatusHolder.visibility = View.GONE
        optInContainer.visibility = View.VISIBLE
        optInButton.visibility = View.VISIBLE

        optInButtonImage.visibility = View.GONE
        optInButton.alpha = 0.87f
        optInButton.isClickable = true
        optInButtonText.text = AppUtils.getString(R.string.casino_tournament___button_join_caps)
        optInButton.visibility = View.VISIBLE
        optInButton.setBackgroundColor(AppUtils.getColor(R.color.actionButtonColor))
        optInButtonImage.visibility = View.GONE
        optInButtonText.setTextColor(AppUtils.getColor(R.color.white))
        optInButton.isEnabled = true
    }

    override fun showPrizeList(prizesList: List<CasinoTournamentPrizeDto>) {
        if (!isViewAttached()) {
            return
        }

        playerRankingAdapter.setPrizes(prizesList)
    }

    override fun showRanking() {
        // Dims the button to 0.56 alpha and blocks clicks without disabling it; showPrizeInfo
        // brings back 0.87 and clickability.
        optInButton.isClickable = false
        optInButton.alpha = 0.56f
    }

    override fun showTournamentDetail(currentEvent: TournamentEvent) {
        if (!isViewAttached()) {
            return
        }

        currentEventView.bind(currentEvent)
    }

    override fun showTournamentName(quickRulesDescription: String) {
        instructionsAdapter.setQuickRules(quickRulesDescription)
    }

    override fun updatePlayer(game: GameViewModel) {
        AppUtils.showToastForApp(AppUtils.getString(R.string.casino_tournament__cannot_join_tournament_no_points_will_be_collected))
        notifyListener(game)
    }

    /**
     * Lets the host return the game picked in the picker opened by hideJoinButton.
     */
    interface GameSelectListener {
        fun onGameSelected(game: GameViewModel)
    }

    /**
     * Implemented by the host; the fragment uses it to close, open links, show the game picker and
     * hand over games to update.
     */
    interface TournamentListener {
        fun close()
        fun onUrlClicked(url: String)
        fun showGamePicker(title: String, games: List<GameViewModel>, listener: GameSelectListener)
        fun updateGame(game: GameViewModel)
    }

    companion object {
        /**
         * Stores the id under "id", the key onCreate requires; an empty id would fail that check.
         */
        fun newInstance(tournamentId: String): TournamentFragment {
            val bundle = Bundle()
            bundle.putString("id", tournamentId)
            val fragment = TournamentFragment()

            fragment.arguments = bundle

            return fragment
        }
    }
}
