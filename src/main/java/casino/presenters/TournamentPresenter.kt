package casino.presenters

import android.os.Handler
import casino.enums.GameStatus
import casino.interfaces.CasinoApiClient
import casino.interfaces.PlayerSelectionView
import casino.interfaces.TournamentPlayersView
import casino.models.CasinoTournamentDto
import casino.models.CasinoTournamentOptInResponseDto
import casino.models.CasinoTournamentOptInStatusDto
import casino.models.CasinoTournamentPlayerInfoDto
import casino.viewModels.GameViewModel
import casino.viewModels.HowToPlaySectionViewModel
import casino.viewModels.TournamentEvent
import com.android.volley.VolleyError
import common.helpers.AppUtils
import common.helpers.PeriodicFetcher
import common.helpers.PollerFactory
import common.models.BaseResponse

/**
 * Presenter for one tournament screen that fetches the tournament when created and turns it into
 * view calls. A poller keeps the data current, and it runs only while the screen is between
 * onStart and onStop.
 */
internal class TournamentPresenter(
  private val tournamentId: String, private val networkServiceController: CasinoApiClient,
  private val pollingManagerFactory: PollerFactory, private val view: TournamentPlayersView
) : PlayerSelectionView {

  /**
   * Rebuilt from eligibleGames on every successful fetch and exposed through players.
   */
  private var games: List<GameViewModel> = mutableListOf()
  /**
   * startMillis and endMillis are cached from the last fetched tournament and stay null until one
   * arrives; confirmSelection and each poll result recompute the countdown from them.
   */
  private var startMillis: Long? = null
  private var endMillis: Long? = null
  /**
   * Null until the first non-null tournament is fetched, so opt-in and selection calls do nothing
   * before then.
   */
  private var tournamentViewModel: TournamentEvent? = null
  /**
   * Null whenever no poller exists; stopPolling clears it so the next scheduleRefresh creates a
   * fresh one.
   */
  private var pollingTask: PeriodicFetcher<BaseResponse<CasinoTournamentDto?>>? = null
  /**
   * Last phase pushed to the view; updateCountdown reapplies it only when the phase changes or
   * when forced.
   */
  private var state: GameStatus = GameStatus.UNDEFINED
  /**
   * Gates the first fetch in startPolling, so a poller created while the screen is stopped waits
   * for onStart.
   */
  private var isScreenStarted = false

  override fun onCreate() {
    view.showLoading()
    fetchTournament()
  }

  override fun onStart() {
    isScreenStarted = true
    // Does nothing until scheduleRefresh has created a poller.
    resumePolling()
  }

  override fun onStop() {
    isScreenStarted = false
    pausePolling()
  }

  override fun refreshPlayers() {
    view.showRanking()
    // Opts in with the constructor id; the response updates the opt-in display but selects no
    // game.
    optIn(tournamentId)
  }

  override fun addSelectedPlayer(game: GameViewModel) {
    // Ignored before the first fetch; the id comes from the fetched tournament rather than the
    // constructor.
    tournamentViewModel ?: return
    optInAndEnter(tournamentViewModel!!.tournamentId, game)
  }

  override fun loadPlayers() {
    // The old poller is discarded so the refetch can start a new one with the returned interval.
    stopPolling()
    fetchTournament()
  }

  override val players: List<GameViewModel>
    get() = games

  override fun removePlayer(game: GameViewModel) {
    view.addTournamentPlayer(game)
  }

  override fun selectPlayer(game: GameViewModel) {
    // Routing needs opt-in status, so a game is silently ignored until some opt-in data exists.
    if (tournamentViewModel == null || tournamentViewModel!!.optInStatus == null) return

    // Checked first, so a player who can neither opt in nor has opted in gets updatePlayer
    // whatever the timing.
    val cannotJoin = !tournamentViewModel!!.optInStatus!!.canOptIn &&
            !tournamentViewModel!!.optInStatus!!.hasOptedIn
    val currentTime = System.currentTimeMillis()
    // For example, a start 10,000 ms after now counts as upcoming: opted-in players get
    // showPlayerDetail, others removeTournamentPlayer.
    val isUpcomingTournament = tournamentViewModel!!.startMillis > currentTime
    val hasEndedTournament = tournamentViewModel!!.endMillis < currentTime

    when {
      cannotJoin -> view.updatePlayer(game)
      isUpcomingTournament -> {
        if (!tournamentViewModel!!.optInStatus!!.hasOptedIn)
          view.removeTournamentPlayer(game)
        else
          view.showPlayerDetail(game)
      }
      hasEndedTournament -> view.showPlayerCard(game)
      else -> {
        if (tournamentViewModel!!.optInStatus!!.hasOptedIn)
          view.addTournamentPlayer(game)
        else
          view.removeTournamentPlayer(game)
      }
    }
  }

  override fun clearSelection() {
    view.hideJoinButton()
  }

  override fun confirmSelection() {
    // Before any tournament is fetched, this only hides the loader.
    if (startMillis == null ||
      endMillis == null
    ) {
      view.hideLoader()
      return
    }
    // Not forced, so the state view is reapplied only if the phase changed since the last
    // countdown.
    updateCountdown(startMillis!!, endMillis!!)
  }

  // region private methods
  private fun fetchTournament() {
    networkServiceController.fetchTournament(
      tournamentId,
      { tournament -> handleFetchedTournament(tournament) },
      { error -> handleFetchError(error) }
    )
  }

  private fun handleFetchError(error: VolleyError?) {
    AppUtils.logDebug("Failed to fetch tournament info ${error?.toString()}")
    // The error path and the null-tournament path make the same three view calls.
    view.onTournamentStart()
    view.hideLoader()
    view.onJoinClick()
  }

  private fun handleFetchedTournament(tournament: CasinoTournamentDto?) {
    if (tournament == null) {
      view.onTournamentStart()
      view.hideLoader()
      view.onJoinClick()
      return
    }

    view.onTournamentStart()
    // bindTournament must come first: it sets the view model and games and resets state, so the
    // later countdown step reapplies the phase with fresh data.
    bindTournament(tournament)
    bindViewModel(tournamentViewModel)
    bindTournamentLists(tournament)
    bindHeader(tournament)
    showTournamentType(tournament)
    showQuickRules(tournament)
    showTournamentTimes(tournament)
    // Runs last, so polling starts only after the view is fully bound.
    scheduleRefresh(tournament)
  }

  private fun showTournamentTimes(tournament: CasinoTournamentDto) {
    view.onRetry()
    startMillis = tournament.startMillis
    endMillis = tournament.endMillis
    updateCountdown(tournament.startMillis, tournament.endMillis)
  }

  private fun scheduleRefresh(tournament: CasinoTournamentDto) {
    // A positive interval starts or retunes polling; zero or a negative value stops it.
    if (tournament.refreshInterval.toLong() > 0) {
      startPolling(tournamentId, tournament.refreshInterval.toLong())
    } else {
      stopPolling()
    }
  }

  private fun showTournamentType(tournament: CasinoTournamentDto) {
    // A missing type section gives an empty description, and nothing is shown without an
    // algorithm.
    val typeDescription = tournament.tournamentTypeSection?.description ?: ""
    val algorithmSection = tournament.algorithm
    if (algorithmSection != null) {
      view.showAlgorithm(typeDescription, algorithmSection)
    }
  }

  private fun showQuickRules(tournament: CasinoTournamentDto) {
    val tournamentName = tournament.quickRulesDescription
    if (tournamentName != null) {
      view.showTournamentName(tournamentName)
    }
  }

  private fun bindTournamentLists(tournament: CasinoTournamentDto) {
    // -1 is passed when the tournament has no opt-in status.
    view.setPosition(tournament.optInStatus?.numberOfOptInCustomers ?: -1)
    view.setPlayerCount(tournament.winnersCount)
    view.showPlayerInfoList(tournament.leaderboard ?: emptyList())
    view.showPrizeList(tournament.prizes ?: emptyList())
    view.showErrorMessage(tournament.termsAndConditionsText)
  }

  private fun bindViewModel(tournamentViewModel: TournamentEvent?) {
    if (tournamentViewModel == null) return

    view.showTournamentDetail(tournamentViewModel)
  }

  private fun bindTournament(tournament: CasinoTournamentDto) {
    tournamentViewModel = TournamentEvent(tournament)
    // The reset makes the next updateCountdown treat its phase as new and call applyStateToView.
    state = GameStatus.UNDEFINED

    games = tournament.eligibleGames.map { game ->
      GameViewModel(
        game
      )
    }
      .toMutableList()
  }

  private fun bindHeader(tournament: CasinoTournamentDto) {
    val headerViewModel = HowToPlaySectionViewModel(tournament)
    view.showAlgorithmInfo(headerViewModel)
  }

  private fun optInAndEnter(tournamentId: String, game: GameViewModel) {
    networkServiceController.optInTournament(
      tournamentId,
      { response ->
        handleOptInResponse(response)
        // handleOptInResponse has already stored the new opt-in status, so selectPlayer routes the
        // game with the fresh values.
        if (response != null &&
          response.optInStatus != null &&
          response.optInStatus!!.hasOptedIn
        ) {
          selectPlayer(game)
        }
      },
      { error -> handleOptInError(error) }
    )
  }

  private fun optIn(tournamentId: String) {
    networkServiceController.optInTournament(
      tournamentId,
      { response -> handleOptInResponse(response) },
      { error -> handleOptInError(error) })
  }

  private fun handleOptInError(error: VolleyError?) {
    AppUtils.logDebug("Failed to opt in to tournament ${error?.toString()}")
    view.showPrizeInfo()
  }

  private fun handleOptInResponse(response: CasinoTournamentOptInResponseDto?) {
    // A null response gets the same view call as a network error.
    if (response == null) {
      view.showPrizeInfo()
      return
    }

    tournamentViewModel?.let {
      it.optInStatus = response.optInStatus
      it.userStatus = response.playerStatus
      // Uses the last computed phase; it is not recomputed from the clock here.
      applyStateToView(it, state)
    }
  }

  private fun applyStateToView(
    viewModel: TournamentEvent,
    status: GameStatus
  ) {
    val optInStatus: CasinoTournamentOptInStatusDto? = viewModel.optInStatus
    val userStatus: CasinoTournamentPlayerInfoDto? = viewModel.userStatus
    // Without opt-in status the countdown is hidden and no other branch runs.
    if (optInStatus == null) {
      view.hideCountdown()
      return
    }
    when {
      optInStatus.hasOptedIn -> {
        if (status == GameStatus.UPCOMING) {
          view.clearPlayers()
        } else {
          // The live flag is true only for LIVE; ENDED and UNDEFINED both pass false.
          view.showPlayerInfo(userStatus, status == GameStatus.LIVE)
        }
      }
      optInStatus.canOptIn -> {
        view.showPrizeInfo()
      }
      else -> {
        view.hideRanking()
      }
    }
  }

  private fun startPolling(tournamentId: String, interval: Long) {
    // An existing poller is kept and only its interval changes. It is fetched only when the screen
    // is started and it is not already running.
    if (pollingTask != null) {
      pollingTask!!.setInterval(interval)
      if (isScreenStarted && !pollingTask!!.isRunning) {
        pollingTask!!.fetch()
      }
    } else {
      // Handler() binds to the looper of the calling thread, so poll callbacks arrive on that
      // thread.
      pollingTask = pollingManagerFactory.createTournamentPoller(
        tournamentId,
        true,
        interval,
        Handler(),
        object : PeriodicFetcher.PollListener<BaseResponse<CasinoTournamentDto?>> {
          override fun onError(error: VolleyError) {
            AppUtils.logDebug(
              "Polling failed for tournament " +
                      "${tournamentViewModel?.tournamentId ?: ""} with error:${error?.toString()}"
            )
          }

          override fun onSuccess(response: BaseResponse<CasinoTournamentDto?>) {
            // Null data is ignored, and a negative interval skips the whole update, whereas zero
            // still refreshes and then stops.
            val tournament = response?.data ?: return
            if (tournament.refreshInterval.toLong() < 0) return
            // Poll results are dropped until the first fetch has built a view model.
            if (tournamentViewModel == null) return
            tournamentViewModel?.update(tournament)
            val tournamentPlayerInfoList = tournament.leaderboard ?: listOf()
            val position = tournament.optInStatus?.numberOfOptInCustomers ?: -1
            view.showPlayerInfoList(tournamentPlayerInfoList)
            view.setPosition(position)
            // Forced, so every poll reapplies the opt-in display even when the phase is unchanged.
            updateCountdown(startMillis!!, endMillis!!, true)
            // Each poll response can retune the rate, or stop polling with an interval of zero.
            if (tournament.refreshInterval.toLong() > 0) {
              pollingTask?.setInterval(tournament.refreshInterval.toLong())
            } else {
              stopPolling()
            }
          }
        })
      if (isScreenStarted) {
        pollingTask!!.fetch()
      }
    }
  }

  private fun pausePolling() {
    // Keeps the poller so resumePolling can restart it; stopPolling discards it instead.
    pollingTask?.stop()
  }

  private fun resumePolling() {
    pollingTask?.let { if (!it.isRunning) it.fetch() }
  }

  private fun stopPolling() {
    pollingTask?.stop()
    pollingTask = null
  }

  // endregion

  // region timer
  private fun updateCountdown(startTime: Long, endTime: Long, force: Boolean = false) {
    // Example: with start at now+5,000 and end at now+65,000, the phase is UPCOMING and
    // setCountdown(5000, 60000) is called. With start at now-1,000 and end at now+30,000, the
    // phase is LIVE and setTimeRemaining(30000) is called.
    val currentTime = System.currentTimeMillis()
    val timeToStart = startTime - currentTime
    // An end time equal to the current time counts as ended, not live.
    val isStarted = timeToStart <= 0 && endTime > currentTime
    when {
      timeToStart > 0 -> {
        if (state != GameStatus.UPCOMING || force) {
          state = GameStatus.UPCOMING
          tournamentViewModel?.let {
            applyStateToView(it, GameStatus.UPCOMING)
          }
        }
        view.setCountdown(timeToStart, endTime - startTime)
      }
      isStarted -> {
        if (state != GameStatus.LIVE || force) {
          state = GameStatus.LIVE
          tournamentViewModel?.let {
            applyStateToView(it, GameStatus.LIVE)
          }
        }
        view.setTimeRemaining(endTime - currentTime)
      }
      else -> {
        if (state != GameStatus.ENDED || force) {
          state = GameStatus.ENDED
          tournamentViewModel?.let {
            applyStateToView(it, GameStatus.ENDED)
          }
        }

        // These two calls run on every ended countdown, not only on the phase change.
        view.showJoinButton()
        view.hideLoader()
      }
    }
  }

// endregion

}
