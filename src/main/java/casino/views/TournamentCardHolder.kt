/*
 * Binds a TournamentEvent onto one tournament list card: tournament type, minimum bet, player
 * count, a top-pick badge, and an opt-in area. The opt-in area shows a join button, a disabled
 * cannot-join button or a user-status block. bind runs the base-class binding first, then
 * bindTournamentInfo, then bindOptInState, which hands the opted-in case to the
 * UserStatusViewHolder. Card taps and join taps are forwarded with eventId to two optional
 * listeners, so a null listener makes the tap do nothing. The button and user-status views are
 * looked up as nullable, so a layout without them still binds.
 */
package casino.views

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.ImageViewCompat

import casino.helpers.TournamentFormatter
import casino.models.CasinoTournamentOptInStatusDto
import casino.models.CasinoTournamentPlayerInfoDto
import casino.viewModels.TournamentEvent

import com.kaizengaming.betano.R

import common.helpers.AppUtils
import common.helpers.CurrencyFormatter
import common.image_processing.ImageLoader

class TournamentCardHolder(
    view: View,
    private val imageUtils: ImageLoader,
    private val cardClickListener: OnCardClickListener?,
    private val joinClickListener: OnJoinClickListener?,
) : TournamentItemView(view, imageUtils) {
    private val typeIcon: ImageView = view.findViewById(R.id.iv_tournament_type_img)
    private val typeValue: TextView = view.findViewById(R.id.tv_tournament_type_value)
    private val minBetHolder: ViewGroup = view.findViewById(R.id.ll_tournament_min_bet_holder)
    private val minBetValue: TextView = view.findViewById(R.id.ll_tournament_min_bet_value)
    private val playerCountValue: TextView = view.findViewById(R.id.ll_tournament_player_count_value)
    /**
     * These lookups are nullable so one holder can serve layouts with or without the button and
     * status area. Every later access uses ?. and skips a missing view without error.
     */
    private val buttonHolder: ViewGroup? = view.findViewById<ViewGroup?>(R.id.cfl_button)
    private val buttonText: TextView? = view.findViewById<TextView?>(R.id.tv_button)
    private val buttonIcon: ImageView? = view.findViewById<ImageView?>(R.id.iv_button_drawable)
    private val userStatusHolder: ViewGroup? = view.findViewById<ViewGroup?>(R.id.ll_user_status_holder)
    /**
     * Built only when the status holder view exists; otherwise it stays null and bindUserStatus
     * does nothing.
     */
    private val userStatusView: UserStatusViewHolder? = userStatusHolder?.let { UserStatusViewHolder(it) }
    private val topPickBadge: View = view.findViewById(R.id.top_pick_badge)

    init {
        // Registered once per holder. The handler reads eventId at tap time, so a card reports
        // whichever event it was last bound to.
        view.setOnClickListener(::onCardClick)
    }

    private fun onCardClick(view: View) {
        this.cardClickListener?.onCardClick(eventId)
    }

    private fun bindTournamentInfo(
        typeIconRes: Int,
        typeValueString: String,
        minBetValueNumber: Float,
        currency: String,
        playerCountNumber: Int,
        topPick: Boolean
    ) {
        // Type value
        typeIcon.setImageDrawable(TournamentFormatter.getTournamentTypeIcon(typeIconRes))
        typeValue.text = typeValueString

        // Min bet value
        if (minBetValueNumber < 0) {
            // Any negative minimum bet removes the whole row from layout with GONE.
            minBetHolder.visibility = View.GONE
        } else {
            minBetHolder.visibility = View.VISIBLE
            // Example: 2.5f with currency "€" is formatted from the string "2.5". The text is only
            // written in this branch, so a hidden row keeps whatever text it had before.
            minBetValue.text = CurrencyFormatter
                .formatBalance(minBetValueNumber.toString(), currency)
        }

        // Player count value
        if (playerCountNumber < 0) {
            // bind passes -1 when the event has no opt-in status, so an unknown count shows a
            // dash; a count of zero still shows as 0.
            playerCountValue.text = AppUtils.getString(R.string.generic_dash)
        } else {
            playerCountValue.text = playerCountNumber.toString()
        }

        // Both branches set visibility, so a badge from an earlier bind of this holder never
        // lingers.
        if (topPick) {
            topPickBadge.visibility = View.VISIBLE
        } else {
            topPickBadge.visibility = View.GONE
        }
    }

    private fun bindOptInState(
        optInStatus: CasinoTournamentOptInStatusDto?,
        playerInfoDto: CasinoTournamentPlayerInfoDto?
    ) {
        // A null status hides the button and user-status views, so nothing an earlier bind of
        // this holder set stays visible.
        if (optInStatus == null) {
            buttonHolder?.visibility = View.GONE
            userStatusHolder?.visibility = View.GONE
            return
        }

        // hasOptedIn is checked before canOptIn, so an opted-in player sees the status block even
        // when canOptIn is also true.
        if (optInStatus.hasOptedIn) {
            // Player has already opted in to this tournament
            buttonHolder?.visibility = View.GONE
            userStatusHolder?.visibility = View.VISIBLE
            bindUserStatus(playerInfoDto)
        } else if (optInStatus.canOptIn) {
            // Player is eligible for this tournament, has not joined yet
            buttonHolder?.apply {
                visibility = View.VISIBLE
                setBackgroundColor(AppUtils.getColor(R.color.actionButtonColor))
                isEnabled = true
                // The join listener is set again on every bind into this state and forwards
                // eventId to joinClickListener.
                setOnClickListener(::onJoinClick)
            }

            buttonText?.apply {
                text = AppUtils.getString(R.string.casino_tournament___button_join_caps)
                setTextColor(AppUtils.getColor(R.color.white))
            }
            userStatusHolder?.visibility = View.GONE
            // Hiding the icon undoes the error icon that an earlier cannot-join bind of this
            // holder may have shown.
            buttonIcon?.visibility = View.GONE
        } else {
            // Player is not eligible for this tournament, cannot join
            buttonHolder?.apply {
                visibility = View.VISIBLE
                setBackgroundColor(AppUtils.colorWithAlpha(AppUtils.getColor(R.color.danger), 0.08f))
                // The holder is disabled but its listener is not removed. A disabled view does not
                // perform clicks from touch, so a join listener from an earlier bind stays inert.
                isEnabled = false
            }
            userStatusHolder?.visibility = View.GONE

            buttonIcon?.apply {
                visibility = View.VISIBLE
                setImageResource(R.drawable.icon_error_with_padding)
                ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(AppUtils.getColor(R.color.danger)))
            }

            buttonText?.apply {
                setTextColor(AppUtils.getColor(R.color.danger))
                setText(R.string.casino_tournament___button_cannot_join_caps)
            }
        }
    }

    private fun onJoinClick(view: View) {
        this.joinClickListener?.onJoin(eventId)
    }

    private fun bindUserStatus(dto: CasinoTournamentPlayerInfoDto?) {
        userStatusView?.updateStatus(dto, this.userStatusFlag)
    }

    override fun bind(currentEvent: TournamentEvent) {
        super.bind(currentEvent)
        // The player count comes from the same optInStatus that bindOptInState reads next,
        // defaulting to -1 when that status is null.
        bindTournamentInfo(
            currentEvent.tournamentType,
            currentEvent.tournamentTypeName,
            currentEvent.minBet,
            currentEvent.currencySymbol,
            currentEvent.optInStatus?.numberOfOptInCustomers ?: -1,
            currentEvent.isTopPick
        )
        bindOptInState(currentEvent.optInStatus, currentEvent.userStatus)
    }

    /**
     * Declared as fun interfaces so callers can pass a Kotlin lambda.
     */
    fun interface OnCardClickListener {
        fun onCardClick(eventId: String)
    }

    fun interface OnJoinClickListener {
        fun onJoin(eventId: String)
    }

    private var userStatusFlag: Boolean = false
}
