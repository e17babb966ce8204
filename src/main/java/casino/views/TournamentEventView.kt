/*
 * Drives a tournament event widget with two panels. The detailed panel shows min bet, points, user
 * status and games. The simplified panel shows the opt-in button, prize and games. bindEvent()
 * stores the event and the joined/state pair, and applyEventState() chooses the panel.
 * setLiveState(), setUpcomingState() and setEndedState() then refresh the timer and re-run the
 * panel choice only when the stored state differs. Because those setters dereference currentEvent
 * with !!, bindEvent() must run first. Taps on the back, opt-in and more buttons are forwarded to
 * the listener.
 */
package casino.views

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.ImageViewCompat

import casino.enums.GameStatus
import casino.helpers.TournamentFormatter
import casino.models.CasinoTournamentPrizePool
import casino.viewModels.GameViewModel
import casino.viewModels.TournamentEvent

import com.kaizengaming.betano.R

import common.helpers.AppUtils
import common.helpers.CurrencyFormatter
import common.image_processing.ImageLoader
import common.views.movable_view_groups.MovableCardView
import common.widgets.ClickableFrameLayout

class TournamentEventView(
    view: View,
    private val imageUtils: ImageLoader,
    private val showParticipants: Boolean,
    private val listener: TournamentEventListener,
) {
    /**
     * joined and eventState hold the last applied state; the state setters compare against
     * eventState to decide whether to re-render a panel.
     */
    private var joined: Boolean = false
    private var currentEvent: TournamentEvent? = null
    private val rootView: View = view

    /**
     * Starts as UNDEFINED, so the first state setter after construction always differs and
     * re-applies a panel.
     */
    private var eventState: GameStatus = GameStatus.UNDEFINED

    private val backButton: TextView = view.findViewById(R.id.widget_back_btn)
    private val eventTimeDetails: View = view.findViewById(R.id.cl_event_time_details_top)
    private val detailedViewGroup: ViewGroup = view.findViewById(R.id.cl_opt_in)
    private val simplifiedViewGroup: ViewGroup = view.findViewById(R.id.cl_opt_out)

    /**
     * Timer text for all three states is delegated to this holder; only the state setters call it.
     */
    private val timeDetails = TournamentTimerHolder(eventTimeDetails)
    private val participatingGamesHolder: ViewGroup =
        view.findViewById(R.id.cl_participating_games_holder)
    private val participatingGamesValue: TextView = participatingGamesHolder.findViewById(R.id.tv_participating_games_value)
    private val gameIcon1: ImageView = participatingGamesHolder.findViewById(R.id.iv_game1)
    private val gameIcon2: ImageView = participatingGamesHolder.findViewById(R.id.iv_game2)

    private val tournamentTypeImage: ImageView =
        detailedViewGroup.findViewById(R.id.iv_tournament_type_img)
    private val minBetHolder: ViewGroup = detailedViewGroup.findViewById(R.id.ll_min_bet_holder)
    private val minBetValue: TextView = detailedViewGroup.findViewById(R.id.tv_min_bet_value)
    private val pointsTitle: TextView = detailedViewGroup.findViewById(R.id.tv_points_title)
    private val pointsValue: TextView = detailedViewGroup.findViewById(R.id.tv_points_value)

    private val userStatusHolder: ViewGroup =
        detailedViewGroup.findViewById(R.id.ll_user_status_holder)
    /**
     * The same listener is passed into the user status holder, so both views report to one
     * callback object.
     */
    private val userStatusView: UserStatusViewHolder =
        UserStatusViewHolder(userStatusHolder, listener)

    private val prizeHolder: View = simplifiedViewGroup.findViewById(R.id.cv_prize_holder)
    private val prizeIcon: ImageView = prizeHolder.findViewById(R.id.iv_prize_icon)
    private val prizeText: TextView = prizeHolder.findViewById(R.id.tv_prize)

    private val moreButtonOptOut: ClickableFrameLayout =
        simplifiedViewGroup.findViewById(R.id.more_button_opt_out)
    private val optInButton: ClickableFrameLayout =
        simplifiedViewGroup.findViewById(R.id.cfl_opt_in_button)
    private val optInButtonText = optInButton.findViewById<TextView>(R.id.tv_opt_in_button_text)
    private val optInButtonIcon = optInButton.findViewById<ImageView>(R.id.iv_button_drawable)

    interface TournamentEventListener {
        fun onOptOutClicked()
        fun onOptInClicked()
        fun onBackClicked()
    }

    /**
     * Every button goes through bindClick, which also attaches a touch listener alongside the
     * click listener.
     */
    init {
        bindClick(moreButtonOptOut) { handleOptOutClick(it) }
        bindClick(optInButton) { handleOptInClick(it) }
        bindClick(backButton) { handleBackClick(it) }
    }

    private fun handleOptOutClick(view: View) {
        listener.onOptOutClicked()
    }

    private fun handleOptInClick(view: View) {
        listener.onOptInClicked()
    }

    private fun handleBackClick(view: View) {
        listener.onBackClicked()
    }

    /**
     * Only records state; rendering is done separately by applyEventState().
     */
    private fun setEventState(joined: Boolean, eventState: GameStatus) {
        this.joined = joined
        this.eventState = eventState
    }

    /**
     * Branch order gives ended priority over joined: a tournament past its end time shows the
     * disabled "cannot join" look regardless of joined. Each branch sets visibility, enabled state
     * and colours, because the same view is reused across binds.
     */
    private fun updateOptInButton(isEnded: Boolean) {
        optInButton.visibility = View.VISIBLE
        when {
            isEnded -> {
                optInButtonIcon.visibility = View.VISIBLE
                optInButtonIcon.setImageResource(R.drawable.icon_error_with_padding)
                ImageViewCompat.setImageTintList(
                    optInButtonIcon,
                    ColorStateList.valueOf(AppUtils.getColor(R.color.danger))
                )
                // The background is the danger colour at 8% alpha, a faint tint behind the
                // danger-coloured text and icon.
                optInButton.setBackgroundColor(
                    AppUtils.colorWithAlpha(
                        AppUtils.getColor(
                            R.color.danger
                        ), 0.08f
                    )
                )
                optInButton.isEnabled = false
                optInButtonText.text = AppUtils.getString(R.string.casino_tournament___button_cannot_join_caps)
                optInButtonText.setTextColor(AppUtils.getColor(R.color.danger))
            }
            joined -> {
                optInButton.setBackgroundColor(
                    AppUtils.colorWithAlpha(
                        AppUtils.getColor(
                            R.color.zeus
                        ), 0.08f
                    )
                )
                optInButton.isEnabled = false
                optInButtonIcon.visibility = View.VISIBLE
                optInButtonIcon.setImageResource(R.drawable.checkmark)
                ImageViewCompat.setImageTintList(
                    optInButtonIcon,
                    ColorStateList.valueOf(AppUtils.getColor(R.color.zeus))
                )
                optInButtonText.text = AppUtils.getString(R.string.casino_tournament___button_joined_caps)
                optInButtonText.setTextColor(AppUtils.getColor(R.color.zeus))
            }
            else -> {
                // The join branch restores the alpha, clickability, enabled state and background
                // drawable, and hides the icon, undoing what the other two branches may have set
                // earlier.
                optInButton.alpha = 0.87f
                optInButton.isClickable = true
                optInButton.background = (AppUtils.getDrawable(R.drawable.clickable_frame_layout_ghost_white_stroke))
                optInButton.isEnabled = true
                optInButtonIcon.visibility = View.GONE
                optInButtonText.text = AppUtils.getString(R.string.casino_tournament___button_join_caps)
                optInButtonText.setTextColor(AppUtils.getColor(R.color.white))
            }
        }
    }

    /**
     * The holder is hidden unless participants are enabled and more than one game is monitored;
     * with gameCount 1 or 0 the method returns early.
     */
    private fun updateParticipatingGames(participatingGames: List<GameViewModel>, gameCount: Int) {
        if (showParticipants && gameCount > 1) {
            participatingGamesHolder.visibility = View.VISIBLE
        } else {
            participatingGamesHolder.visibility = View.GONE
            return
        }

        // The title is the number of listed games over the monitored count, e.g. 3 listed of 5
        // monitored gives "3/5".
        val title = String.format("%d/%d", participatingGames.size, gameCount)
        // Only the first two games get icons; a missing entry or a null pictureUrl hides that
        // icon.
        val game1Url = participatingGames.getOrNull(0)?.pictureUrl
        val game2Url = participatingGames.getOrNull(1)?.pictureUrl
        participatingGamesValue.text = title

        if (game1Url != null) {
            gameIcon1.visibility = View.VISIBLE
            imageUtils.loadUrlDefault(gameIcon1.context, game1Url, gameIcon1)
        } else {
            gameIcon1.visibility = View.GONE
        }

        if (game2Url != null) {
            gameIcon2.visibility = View.VISIBLE
            imageUtils.loadUrlDefault(gameIcon2.context, game2Url, gameIcon2)
        } else {
            gameIcon2.visibility = View.GONE
        }
    }

    private fun updateUserStatus(event: TournamentEvent) {
        // The status background is cleared to transparent before binding, so this panel shows no
        // status fill.
        userStatusView.setStatusBackgroundColor(AppUtils.getColor(R.color.transparent))
        userStatusView.bind(event.userStatus, event.previousUserStatus, true)
    }

    private fun updateDetailedInfo(event: TournamentEvent) {
        val tournamentTypeDrawable =
            TournamentFormatter.getTournamentTypeIcon(event.tournamentType)
        tournamentTypeImage.setImageDrawable(tournamentTypeDrawable)

        val minBet = event.minBet
        minBetHolder.visibility = View.VISIBLE
        // A negative min bet shows a dash; zero or more is formatted as currency with the event's
        // symbol.
        if (minBet < 0) {
            minBetValue.text = AppUtils.getString(R.string.generic_dash)
        } else {
            minBetValue.text = CurrencyFormatter.formatFloatCurrency(
                minBet,
                event.currencySymbol
            )
        }

        // With no algorithm the points value is blank and algorithmType is null, so the when below
        // keeps the previous title.
        val pointsText =
            event.algorithm?.pointsText.orEmpty()
        val algorithm = event.algorithm?.algorithmType
        pointsValue.text = pointsText

        // Points title depends on the tournament's algorithm type; unknown types leave it unchanged
        when (algorithm) {
            1, 3 -> {
                pointsTitle.text = AppUtils.getString(R.string.casino___points_per_round)
            }

            2, 4, 5 -> {
                pointsTitle.text = AppUtils.getString(R.string.casino___points)
            }

            else -> {}
        }
    }

    /**
     * A null prize pool hides the holder. Otherwise the icon comes from the prize type and the
     * text joins value and type name, e.g. 100 and "Free Spins" gives "100 Free Spins".
     */
    private fun bindPrizePool(prizePool: CasinoTournamentPrizePool?) {
        if (prizePool == null) {
            prizeHolder.visibility = View.GONE
        } else {
            prizeHolder.visibility = View.VISIBLE
            imageUtils.loadResource(
                rootView.context,
                TournamentFormatter.getRewardIcon(prizePool.prizeType),
                prizeIcon,
                ImageLoader.ImageTransformation.DEFAULT
            )
            prizeText.text = String.format(
                "%s %s",
                prizePool.prizeValue,
                prizePool.prizeTypeName
            )
        }
    }

    /**
     * LIVE and ENDED show the detailed panel only for joined users; UPCOMING always shows the
     * simplified panel.
     */
    private fun applyEventState(
        joined: Boolean,
        event: TournamentEvent,
        eventState: GameStatus,
    ) {
        when (eventState) {
            GameStatus.LIVE -> {
                if (joined) {
                    showDetailedView(event)
                } else {
                    showSimplifiedView(event)
                }
            }
            GameStatus.UPCOMING -> {
                showSimplifiedView(event)
            }
            GameStatus.ENDED -> {
                if (joined) {
                    showDetailedView(event)
                } else {
                    showSimplifiedView(event)
                }
            }
            else -> {}
        }
    }

    private fun bindClick(view: View, onClick: View.OnClickListener) {
        view.setOnClickListener(onClick)
        view.setOnTouchListener(MovableCardView.TapListener())
    }

    /**
     * Participating games are refreshed in both panels because their holder lies outside both
     * groups.
     */
    private fun showDetailedView(event: TournamentEvent) {
        detailedViewGroup.visibility = View.VISIBLE
        simplifiedViewGroup.visibility = View.GONE
        updateDetailedInfo(event)
        updateUserStatus(event)
        updateParticipatingGames(event.participatingGames, event.numOFMonitoredGames)
    }

    private fun showSimplifiedView(event: TournamentEvent) {
        detailedViewGroup.visibility = View.GONE
        simplifiedViewGroup.visibility = View.VISIBLE
        // Whether the tournament has ended is judged from endMillis against the wall clock, not
        // from eventState. For example, an endMillis one second in the past makes the button
        // disabled.
        updateOptInButton(event.endMillis < System.currentTimeMillis())
        bindPrizePool(event.prizePool)
        updateParticipatingGames(event.participatingGames, event.numOFMonitoredGames)
    }

    /**
     * The event is stored before the panel is applied, so the later state setters can re-render
     * from currentEvent.
     */
    fun bindEvent(uctEvent: TournamentEvent, joined: Boolean, showBack: Boolean, eventState: GameStatus) {
        currentEvent = uctEvent
        setEventState(joined, eventState)
        // currentEvent was assigned on the line above, so the !! here cannot throw.
        applyEventState(joined, currentEvent!!, eventState)
        backButton.visibility = if (showBack) View.VISIBLE else View.GONE
    }

    /**
     * First updates only joined and keeps the old state. It re-applies panels only when moving
     * into LIVE from another state, then stores LIVE so repeated calls skip the re-render. A
     * change in joined alone while already live does not switch panels.
     */
    fun setLiveState(endInMillis: Long, joined: Boolean) {
        setEventState(joined, eventState)
        if (eventState != GameStatus.LIVE) {
            applyEventState(joined, currentEvent!!, GameStatus.LIVE)
        }
        setEventState(joined, GameStatus.LIVE)
        // The timer is always called with true here, not with the joined flag.
        timeDetails.showEndsIn(endInMillis, true)
    }

    /**
     * Follows the same steps as setLiveState for UPCOMING, passing both start and end times to the
     * timer.
     */
    fun setUpcomingState(startsInMillis: Long, endsInMillis: Long, joined: Boolean) {
        setEventState(joined, eventState)
        if (eventState != GameStatus.UPCOMING) {
            applyEventState(joined, currentEvent!!, GameStatus.UPCOMING)
        }
        setEventState(joined, GameStatus.UPCOMING)
        timeDetails.showStartsIn(startsInMillis, endsInMillis, true)
    }

    /**
     * Takes no joined argument and uses the value stored by the last bind or setter.
     */
    fun setEndedState() {
        if (eventState != GameStatus.ENDED) {
            applyEventState(joined, currentEvent!!, GameStatus.ENDED)
        }
        setEventState(joined, GameStatus.ENDED)
        timeDetails.showEnded(true)
    }
}
