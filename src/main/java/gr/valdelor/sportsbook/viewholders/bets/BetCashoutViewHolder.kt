/*
 * Binds one row for a bet that may be cashed out. Each bind call first lets the parent class fill
 * the shared part views. It then sets the cashout button or its disabled overlay, the error text,
 * title, offer icon, first-event details, winnings, tax, and the notification and favourite
 * buttons from the BetDto. The click handlers are set once in init and read the lateinit
 * betViewModel, so they need bind to have run first. Notification clicks go to the listener with
 * two callbacks, and pendingNotificationBetId marks the bet whose request is still open so that
 * rebinding that bet keeps its button unclickable.
 */
package gr.valdelor.sportsbook.viewholders.bets

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.kaizengaming.betano.R

import common.helpers.AppManager
import common.helpers.AppUtils
import common.helpers.CurrencyFormatter
import common.helpers.SuccessCallback

import gr.valdelor.sportsbook.helpers.PushNotificationHelper
import gr.valdelor.sportsbook.helpers.SportIcons
import gr.valdelor.sportsbook.models.BetDto
import gr.valdelor.sportsbook.models.PartDto
import gr.valdelor.sportsbook.viewModels.BetViewModel

import java.util.Locale

/**
 * showDetails is fixed for the holder's lifetime and is passed on each bind to both bindParts and
 * bindEventDetails.
 */
class BetCashoutViewHolder(view: View, listener: BetActionListener?, private val showDetails: Boolean) : BetPartViewHolder(view, listener) {
    private val betTitle = view.findViewById<TextView>(R.id.tv_bet_title)
    private val cashoutAmount = view.findViewById<TextView>(R.id.tv_cashout_amount)
    private val cashoutError = view.findViewById<TextView>(R.id.tv_cashout_error)

    private val eventDetails = view.findViewById<ViewGroup>(R.id.ll_event_details)
    private val eventFirstName = view.findViewById<TextView>(R.id.tv_event_first_name)
    private val eventSecondName = view.findViewById<TextView>(R.id.tv_event_second_name)
    private val eventFirstScore = view.findViewById<TextView>(R.id.tv_event_first_score)
    private val eventSecondScore = view.findViewById<TextView>(R.id.tv_event_second_score)
    private val eventTime = view.findViewById<TextView>(R.id.tv_event_time)
    private val eventIcon = view.findViewById<ImageView>(R.id.iv_event_icon)

    private val cashoutHolder = view.findViewById<CardView>(R.id.btn_cashout_holder)
    private val cashoutDisableLayer = view.findViewById<FrameLayout>(R.id.fl_cashout_button_disable)
    private val notificationButton = view.findViewById<ImageButton>(R.id.ib_notification)
    private val favouriteButton = view.findViewById<ImageButton>(R.id.ib_favourite)
    private val notificationsView = view.findViewById<View>(R.id.v_notifications)
    private val partsSeparator = view.findViewById<View>(R.id.fl_parts_seperator)
    private val offerIcon = view.findViewById<ImageView>(R.id.iv_mission_participation)
    /**
     * Assigned in bind; a click arriving before the first bind would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var betViewModel: BetViewModel
    /**
     * Survives rebinding to other bets, so a request started for bet A still blocks A's button if
     * the row shows A again before a callback clears the field.
     */
    private var pendingNotificationBetId: String? = null

    init {
        cashoutHolder.setOnClickListener {
            listener?.onBetClick(betViewModel.bet)
        }
        favouriteButton.setOnClickListener {
            // Sends the inverse of the current saved flag as the requested new state, with the
            // adapter position read at click time.
            listener?.onFavouriteClick(betViewModel, !betViewModel.isBetSaved, adapterPosition)
        }

        notificationButton.setOnClickListener {
            // The id is captured so the callbacks can tell whether the row still shows this bet
            // when they fire, because the holder may have been recycled.
            val betId = betViewModel.bet.betId
            pendingNotificationBetId = betId
            notificationButton.isClickable = false
            // While the row still shows the same bet, success leaves the button selected and
            // clickable again, and the disable callback leaves it unselected and clickable.
            val enableCallback = object : SuccessCallback<Unit>() { override fun accept(t: Unit?) { if (pendingNotificationBetId == betId) pendingNotificationBetId = null; if (betViewModel.bet.betId == betId) { notificationButton.isSelected = true; notificationButton.isClickable = true } } }
            val disableCallback = object : SuccessCallback<Unit>() { override fun accept(t: Unit?) { if (pendingNotificationBetId == betId) pendingNotificationBetId = null; if (betViewModel.bet.betId == betId) { notificationButton.isSelected = false; notificationButton.isClickable = true } } }
            // The current selected state is passed as isEnabled, telling the listener whether this
            // click should turn notifications off or on.
            listener?.onNotificationClick(betViewModel.bet.betId, enableCallback, disableCallback, notificationButton.isSelected)
        }
    }

    // Match combo bets show the notification views only when their notifications are enabled in the configuration
    private fun applyMatchComboVisibility(dto: BetDto, targetView: View, linkedView: View) {
        // Bets whose id does not match the check below always keep the views visible.
        var visibility = View.VISIBLE
        val betId = dto.betId
        // The test is a case-insensitive substring match, so "MC42" or "xmcy" both qualify. If the
        // server config or the match combo section is null, the comparison with true fails and the
        // views are hidden.
        if (!betId.isNullOrEmpty() && betId.lowercase(Locale.getDefault()).contains("mc")) {
                visibility = if(AppManager.getInstance().serverConfig?.matchComboConfiguration?.isMatchComboNotificationsEnabled == true) View.VISIBLE else View.GONE
        }
        targetView.visibility = visibility
        // The linked view always copies the target's visibility, so both views appear or disappear
        // together.
        linkedView.visibility = targetView.visibility
    }

    private fun setFavouriteSelected(selected: Boolean) {
        favouriteButton.isSelected = selected
    }

    private fun bindCashoutStatus(dto: BetDto) {
        // Status 1 shows an active button with the amount, 2 hides the button, and 3 shows it
        // under a disabling overlay with a not-available label. Any other value leaves these views
        // as the last bind set them.
        when (dto.cashoutStatus) {
            1 -> {
                cashoutHolder.visibility = View.VISIBLE
                cashoutDisableLayer.visibility = View.GONE
                applyMatchComboVisibility(dto, notificationButton, notificationsView)
                // For example, a cashout amount of 12.5 is converted to a double and rendered by
                // the shared currency formatter.
                cashoutAmount.text = CurrencyFormatter.formatCurrency(dto.cashoutAmount.toDouble())
            }
            2 -> {
                cashoutHolder.visibility = View.GONE
                applyMatchComboVisibility(dto, notificationButton, notificationsView)
            }
            3 -> {
                cashoutHolder.visibility = View.VISIBLE
                cashoutDisableLayer.visibility = View.VISIBLE
                applyMatchComboVisibility(dto, notificationButton, notificationsView)
                cashoutAmount.text = String.format("%s", AppUtils.getString(R.string.generic___not_available_caps))
            }
        }
    }

    private fun bindCashoutErrors(dto: BetDto) {
        // Error descriptions are joined with no separator, so ["A", "B"] becomes "AB". A null or
        // empty list leaves the string empty and hides the error view.
        var errorsMessage = ""
        val errors = dto.errors
        if (!errors.isNullOrEmpty()) {
            for (errorDto in errors) {
                errorsMessage += errorDto.errorDescription
            }
        }
        if (errorsMessage.isNotEmpty()) {
            cashoutError.visibility = View.VISIBLE
            cashoutError.text = errorsMessage
        } else {
            cashoutError.visibility = View.GONE
            // The text is cleared as well as hidden, so a recycled row cannot show an earlier
            // bet's errors if it is made visible again.
            cashoutError.text = ""
        }
    }

    private fun bindEventDetails(dto: PartDto, showDetails: Boolean) {
        eventDetails.visibility = View.VISIBLE
        // With live cashout data, the parent's bindCashoutPart fills the names, scores and time.
        // Without it, only the event name, start time and sport icon are shown and the score views
        // are hidden.
        if (dto.cashoutLiveData != null) {
            setTimeIndicator(eventTime, true)
            partsSeparator.visibility = View.VISIBLE
            bindCashoutPart(dto, eventFirstName, eventSecondName, eventFirstScore, eventSecondScore, eventTime, showDetails)
        } else {
            eventFirstName.visibility = View.VISIBLE
            eventFirstName.text = dto.eventName
            eventFirstScore.visibility = View.GONE
            eventSecondName.visibility = View.GONE
            eventSecondScore.visibility = View.GONE
            setTimeIndicator(eventTime, false)
            // An event starting 5 March 2024 at 18:30 would show as "05/03/24, 18:30".
            eventTime.text = AppUtils.formatTimestamp(dto.eventDatetime, "dd/MM/yy, HH:mm")
            eventIcon.visibility = View.VISIBLE
            eventIcon.setImageResource(SportIcons.getInstance().getSportIcon(dto.sportId))
            partsSeparator.visibility = View.VISIBLE
        }
    }

    private fun bindFirstPart(dto: BetDto) {
        // Only match combo bets with at least one part show the event block, and it is always
        // taken from the first part.
        if (isMatchCombo(dto) && !dto.parts.isNullOrEmpty()) {
            bindEventDetails(dto.parts[0], showDetails)
        } else {
            hideEventDetails()
        }
    }

    private fun bindOffer(dto: BetDto) {
        // The old listener is cleared first because the holder is reused. Only non-mission offers
        // set a new one.
        offerIcon.setOnClickListener(null)
        val betOffers = dto.betOffers
        if (!betOffers.isNullOrEmpty()) {
            // Only the first offer decides the icon; any further offers are ignored.
            if (dto.betOffers[0].offerType == BetDto.BetOffersDto.MISSION) {
                offerIcon.visibility = View.VISIBLE
                offerIcon.setImageDrawable(AppUtils.getDrawable(R.drawable.mission_target_centered_light))
            } else {
                offerIcon.visibility = View.VISIBLE
                offerIcon.setImageDrawable(AppUtils.getDrawable(R.drawable.ic_triggered_offer_indication))
                offerIcon.setOnClickListener { onOfferIndicatorClick(dto) }
            }
        } else {
            offerIcon.visibility = View.GONE
        }
    }

    private fun onOfferIndicatorClick(bet: BetDto) {
        (listener as? BetActionListener)?.onOfferIndication(offerIcon, AppUtils.getFormattedString(R.string.bet_indications___this_bet_is_eligible_for_offer, bet.betOffers[0].name))
    }

    private fun bindFavouriteState(dto: BetDto) {
        // The notification button's selected state comes from the stored push subscription for
        // this bet id, not from the view model.
        notificationButton.isSelected = PushNotificationHelper.getInstance().hasBetSubscription(dto.betId)
        // The button stays unclickable while a notification request for this same bet is still
        // waiting for its callback.
        notificationButton.isClickable = pendingNotificationBetId != dto.betId
    }

    private fun hideEventDetails() {
        eventDetails.visibility = View.GONE
    }

    override fun bind(betViewModel: BetViewModel) {
        super.bind(betViewModel)
        this.betViewModel = betViewModel
        winningsTitle.text = AppUtils.getString(R.string.bets___potential_winnings)
        val betDto = betViewModel.bet

        bindParts(partsContainer, betDto, false, showDetails)

        // The stake shown is the per-line amount times the number of lines. For example, 2.0 with
        // 3 lines is shown as 6.0.
        showBetAmount(AppUtils.formatNumber(betDto.placedAmount.toDouble() * betDto.numOfLines))
        bindCashoutStatus(betDto)
        bindCashoutErrors(betDto)
        bindTitle(betDto, betTitle)
        bindOffer(betDto)
        bindFirstPart(betDto)
        showWinningsAmount(betDto.potentialReturns)
        bindTaxAndFees(betDto)
        // This runs after bindCashoutStatus, which may already have hidden the notification button
        // for match combos.
        bindFavouriteState(betDto)
        setFavouriteSelected(betViewModel.isBetSaved)
    }

    /**
     * Nothing in this class makes the favourite button visible again, so hiding it lasts for the
     * life of this holder.
     */
    fun hideCashoutViews() {
        favouriteButton.visibility = View.GONE
        cashoutDisableLayer.visibility = View.GONE
        cashoutHolder.visibility = View.GONE
        cashoutError.visibility = View.GONE
        notificationButton.visibility = View.GONE
    }

    /**
     * Extends the parent's part click listener, so one implementation handles both the part clicks
     * and these bet-level actions.
     */
    interface BetActionListener : BetPartViewHolder.OnPartClickListener {
        fun onBetClick(bet: BetDto)
        fun onOfferIndication(offerIcon: View, message: String)
        fun onFavouriteClick(betViewModel: BetViewModel, selected: Boolean, position: Int)
        fun onNotificationClick(betId: String, enableCallback: SuccessCallback<Unit>, disableCallback: SuccessCallback<Unit>, isEnabled: Boolean)
    }
}
