/*
 * Drives the expandable details card for one tournament: image, description, prize, type, minimum
 * bet, player count, a join-state button, a countdown clock and a timeline date and time. bind
 * copies the event into fields and views through the bind* helpers, then calls setExpanded, which
 * lays the card out instantly with no animation. Later taps on the toggle go through onToggleClick
 * and switch between two animated layouts. The state kept across calls (eventId, expanded,
 * endTimeMillis, minBetVisible, topPickVisible) is read by the expand and collapse paths, so bind
 * must set it before them. Card taps, join taps and each expand or collapse change are reported to
 * the optional DetailsListener with eventId.
 */
package casino.views

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.widget.ImageViewCompat

import casino.helpers.TournamentFormatter
import casino.models.CasinoTournamentOptInStatusDto
import casino.models.CasinoTournamentPrizePool
import casino.viewModels.TournamentEvent

import com.kaizengaming.betano.R

import common.helpers.AppUtils
import common.helpers.CurrencyFormatter
import common.helpers.ViewAnimator
import common.image_processing.ImageLoader
import common.image_processing.ImageLoader.ImageTransformation

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class TournamentDetailsHolder(
    private val rootView: View,
    private val imageUtils: ImageLoader,
    private val listener: DetailsListener?,
) {

    private val imageHolder: ViewGroup = rootView.findViewById(R.id.cv_tournament_image)
    private val image: ImageView = rootView.findViewById(R.id.iv_tournament_image)
    private val description: TextView = rootView.findViewById(R.id.tv_tournament_description)
    private val descriptionCollapsed: TextView = rootView.findViewById(R.id.tv_tournament_description_collapsed)
    private val duration: TextView = rootView.findViewById(R.id.tv_duration)

    private val timeTitle: TextView = rootView.findViewById(R.id.tv_time_title)

    private val clockView: View = rootView.findViewById(R.id.clock_view)
    /**
     * Wraps clockView. Both bindTiming and startCountdown feed it a remaining time in
     * milliseconds.
     */
    private val clockController: CountdownClockHolder = CountdownClockHolder(clockView)

    private val prizeCard: CardView = rootView.findViewById(R.id.cv_prize_holder)
    private val prizeIcon: ImageView = rootView.findViewById(R.id.iv_prize_icon)
    private val prizeValue: TextView = rootView.findViewById(R.id.tv_prize)

    private val typeHolder: ViewGroup = rootView.findViewById(R.id.ll_tournament_type_holder)
    private val typeIcon: ImageView = rootView.findViewById(R.id.iv_tournament_type_img)
    private val typeValue: TextView = rootView.findViewById(R.id.tv_tournament_type_value)
    private val minBetHolder: ViewGroup = rootView.findViewById(R.id.ll_tournament_min_bet_holder)
    private val minBetValue: TextView = rootView.findViewById(R.id.ll_tournament_min_bet_value)
    private val playerCountHolder: ViewGroup = rootView.findViewById(R.id.ll_tournament_player_count_holder)
    private val playerCountIcon: ImageView = rootView.findViewById(R.id.iv_tournament_player_count_img)
    private val playerCountValue: TextView = rootView.findViewById(R.id.ll_tournament_player_count_value)

    private val buttonHolder: ViewGroup = rootView.findViewById(R.id.cfl_button)
    private val buttonText: TextView = rootView.findViewById(R.id.tv_button)
    private val buttonIcon: ImageView = rootView.findViewById(R.id.iv_button_drawable)

    private val separator: View = rootView.findViewById(R.id.separator)

    private val timelineDate: TextView = rootView.findViewById(R.id.tv_timeline_date)
    private val timelineTime: TextView = rootView.findViewById(R.id.tv_timeline_time)
    private val timeLine: View = rootView.findViewById(R.id.view_timeLine)

    private val expandCollapse: View = rootView.findViewById(R.id.cv_expand_collapse)
    private val eventToggle: ImageView = rootView.findViewById(R.id.iv_event_toggle)

    private val spaceBelowImage: View = rootView.findViewById(R.id.space_below_image)
    private val topPickBadge: View = rootView.findViewById(R.id.top_pick_badge)
    private val topPickBadgeCollapsed: View = rootView.findViewById(R.id.top_pick_badge_collapsed)

    private var eventId = ""
    /**
     * Tracks the card's expanded state; startCountdown only updates the clock while this is true.
     */
    private var expanded = true
    /**
     * bind stores the event's start time here, and startCountdown counts down to that value.
     */
    private var endTimeMillis: Long = 0
    /**
     * Set by bindTypeAndBetInfo. The expand and hide paths read it so that a tournament without a
     * minimum bet keeps its row hidden.
     */
    private var minBetVisible = true
    /**
     * Set by setTopPickVisible. It decides whether the expand and collapse paths show the full
     * badge or the collapsed badge.
     */
    private var topPickVisible = false

    init {
        // The title text is set once here; bind never changes it.
        timeTitle.setText(AppUtils.getString(R.string.casino_tournament___starts_in))

        rootView.setOnClickListener(::onCardClick)
        expandCollapse.setOnClickListener(::onToggleClick)
    }

    /**
     * Animated layout run from onToggleClick when the toggle becomes selected. It runs
     * ViewAnimator.collapse on the image and info views through showViews, fades out the full
     * description and badge, and fades in the collapsed description. The collapsed badge is added
     * only when topPickVisible is true, and the listener is then told expanded = false.
     */
    private fun collapseCard() {
        showViews(imageHolder)
        showViews(spaceBelowImage)

        // item holder context animation
        fadeOutViews(description, timeTitle, timeTitle, topPickBadge)
        fadeInViews(descriptionCollapsed)
        if (topPickVisible) {
            fadeInViews(topPickBadgeCollapsed)
        }
        showViews(separator)

        // item info holder animation
        showViews(
            typeIcon, typeValue, playerCountValue,
            clockView,
            typeHolder, playerCountHolder, playerCountIcon,
            minBetHolder, minBetValue
        )

        this.listener?.onExpandChanged(eventId, false)
    }

    /**
     * Instant layout used by setExpanded(true) during bind. It removes the collapsed-only views
     * and shows each expanded view at WRAP_CONTENT height. The minimum-bet row and full badge
     * appear only when the flags from this bind allow them. It then restarts the countdown and
     * reports expanded = true.
     */
    private fun expandCard() {
        showViewsNoAnimation(imageHolder)
        showViewsNoAnimation(spaceBelowImage)

        goneViews(descriptionCollapsed, topPickBadgeCollapsed)
        showViewsNoAnimation(description, timeTitle, clockView)
        showViewsNoAnimation(separator)

        showViewsNoAnimation(
            typeIcon, typeValue, playerCountValue,
            clockView,
            typeHolder, playerCountHolder, playerCountIcon
        )
        if (minBetVisible) {
            showViewsNoAnimation(minBetHolder, minBetValue)
        }
        if (topPickVisible) {
            showViewsNoAnimation(topPickBadge)
        }

        startCountdown()
        this.listener?.onExpandChanged(eventId, true)
    }

    /**
     * Animated counterpart of expandCard, run from onToggleClick when the toggle is deselected. It
     * runs ViewAnimator.expand on the image and info views through hideViews and fades in the full
     * description and clock. Like expandCard, it restarts the countdown and reports expanded =
     * true.
     */
    private fun hideDetails() {
        hideViews(imageHolder)
        hideViews(spaceBelowImage)

        // item holder context animation
        fadeOutViews(descriptionCollapsed, topPickBadgeCollapsed)
        fadeInViews(description, timeTitle, clockView)

        hideViews(separator)

        // item info holder animation
        hideViews(
            typeIcon, typeValue, playerCountValue,
            clockView,
            typeHolder, playerCountHolder, playerCountIcon
        )
        if (minBetVisible) {
            hideViews(minBetHolder, minBetValue)
        }
        if (topPickVisible) {
            hideViews(topPickBadge)
        }

        startCountdown()
        this.listener?.onExpandChanged(eventId, true)
    }

    /**
     * Resets each view's height to WRAP_CONTENT and requests layout before making it visible, so
     * any fixed height set on it earlier is dropped and it measures to its content.
     */
    private fun showViewsNoAnimation(vararg views: View) {
        for (view in views) {
            view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            view.requestLayout()
            view.visibility = View.VISIBLE
        }
    }

    private fun onCardClick(view: View) {
        this.listener?.onCardClick(eventId)
    }

    private fun onToggleClick(view: View) {
        // The toggle's selected state means collapsed. It is flipped first and expanded is derived
        // from it. Example: going from unselected to selected gives expanded false and runs
        // collapseCard; the next tap gives expanded true and runs hideDetails.
        eventToggle.isSelected = !eventToggle.isSelected

        expanded = !eventToggle.isSelected
        if (expanded) {
            hideDetails()
        } else {
            collapseCard()
        }
    }

    private fun bindButton(optInStatus: CasinoTournamentOptInStatusDto?) {
        // hasOptedIn wins over canOptIn. A null status falls through to the cannot-join button,
        // whereas the list card hides its button in that case.
        if (optInStatus == null) {
            showCannotJoinButton()
        } else {
            if (optInStatus.hasOptedIn) {
                showJoinedButton()
            } else if (optInStatus.canOptIn) {
                showJoinButton()
            } else {
                showCannotJoinButton()
            }
        }
    }

    /**
     * Gives both badges the same visibility. The expand and collapse paths then hide whichever
     * badge does not fit the current layout, so this must run before setExpanded.
     */
    private fun setTopPickVisible(visible: Boolean) {
        this.topPickVisible = visible
        if (visible) {
            this.topPickBadge.visibility = View.VISIBLE
            this.topPickBadgeCollapsed.visibility = View.VISIBLE
        } else {
            this.topPickBadge.visibility = View.GONE
            this.topPickBadgeCollapsed.visibility = View.GONE
        }
    }

    private fun bindTypeAndBetInfo(
        typeIconRes: Int,
        typeValueString: String,
        minBetValueNumber: Float,
        currency: String,
        playerCountNumber: Int
    ) {
        typeIcon.setImageDrawable(TournamentFormatter.getTournamentTypeIcon(typeIconRes))
        typeValue.text = typeValueString

        // As on the list card, any negative minimum bet hides the row. The flag is recorded here
        // so that later expand and hide passes skip the row too.
        if (minBetValueNumber < 0) {
            minBetVisible = false
            minBetHolder.visibility = View.GONE
        } else {
            minBetVisible = true
            minBetHolder.visibility = View.VISIBLE
            minBetValue.text = CurrencyFormatter
                .formatBalance(minBetValueNumber.toString(), currency)
        }

        // The -1 that bind passes when there is no opt-in status shows a dash here.
        if (playerCountNumber < 0) {
            playerCountValue.text = AppUtils.getString(R.string.generic_dash)
        } else {
            playerCountValue.text = playerCountNumber.toString()
        }
    }

    private fun bindPrize(prizePool: CasinoTournamentPrizePool?) {
        // A null prize pool hides the whole prize card.
        if (prizePool == null) {
            prizeCard.visibility = View.GONE
        } else {
            prizeCard.visibility = View.VISIBLE
            this.imageUtils.loadResource(rootView.context, TournamentFormatter.getRewardIcon(prizePool.prizeType), prizeIcon, ImageTransformation.DEFAULT)
            // Example: prize value "500" with type name "Free Spins" shows "500 Free Spins".
            prizeValue.text = String.format("%s %s", prizePool.prizeValue, prizePool.prizeTypeName)
        }
    }

    private fun goneViews(vararg views: View) {
        for (view in views) {
            view.visibility = View.GONE
        }
    }

    private fun showJoinButton() {
        // The background color set first is then replaced by the drawable assigned as background.
        // The join listener is attached again each time this state is bound.
        buttonHolder.apply {
            visibility = View.VISIBLE
            setBackgroundColor(AppUtils.getColor(R.color.g800))
            background = AppUtils.getDrawable(R.drawable.clickable_frame_layout_ghost_white_stroke)
        }
        buttonIcon.visibility = View.GONE
        buttonText.setTextColor(AppUtils.getColor(R.color.white))
        buttonText.setText(R.string.casino_tournament___button_join_caps)
        buttonHolder.isEnabled = true
        buttonHolder.setOnClickListener(::onJoinClick)
    }

    private fun onJoinClick(view: View) {
        this.listener?.onJoinClick(eventId)
    }

    /**
     * Shown for a null or ineligible status. It disables the holder without clearing a listener
     * left by an earlier join state; a disabled view does not perform clicks from touch.
     */
    private fun showCannotJoinButton() {
        buttonHolder.apply {
            visibility = View.VISIBLE
            setBackgroundColor(AppUtils.colorWithAlpha(AppUtils.getColor(R.color.danger), 0.08f))
        }

        buttonIcon.apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.icon_error_with_padding)
            ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(AppUtils.getColor(R.color.danger)))
        }
        buttonText.apply {
            setTextColor(AppUtils.getColor(R.color.danger))
            setText(R.string.casino_tournament___button_cannot_join_caps)
        }
        buttonHolder.setEnabled(false)
    }

    /**
     * Same layout as the cannot-join state, but in the zeus color with a checkmark icon; the
     * holder is also disabled.
     */
    private fun showJoinedButton() {
        buttonHolder.apply {
            visibility = View.VISIBLE
            setBackgroundColor(AppUtils.colorWithAlpha(AppUtils.getColor(R.color.zeus), 0.08f))
        }

        buttonIcon.apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.checkmark)
            ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(AppUtils.getColor(R.color.zeus)))
        }
        buttonText.apply {
            setTextColor(AppUtils.getColor(R.color.zeus))
            setText(R.string.casino_tournament___button_joined_caps)
        }
        buttonHolder.setEnabled(false)
    }

    /**
     * Instant layout used on bind. isSelected is set to the inverse of isExpanded so the next
     * toggle tap starts from the matching state. expandCard restarts the countdown, but
     * collapseInstantly does not.
     */
    private fun setExpanded(isExpanded: Boolean) {
        eventToggle.isSelected = !isExpanded

        if (isExpanded) {
            expandCard()
        } else {
            collapseInstantly()
        }
    }

    /**
     * Formats the current time and the start time as day/month in the default locale. When the two
     * strings match, the date is hidden and only HH:mm shows. The year is not compared, so a start
     * on the same day and month of another year also hides the date.
     */
    private fun bindTimeline(startTimeMillis: Long) {
        // Set the timeline value
        val calendar = Calendar.getInstance()

        val nowMillis = System.currentTimeMillis()
        calendar.setTimeInMillis(nowMillis)
        val nowDate = SimpleDateFormat("dd/MM", Locale.getDefault()).format(calendar.getTime())

        calendar.setTimeInMillis(startTimeMillis)
        val eventDate = SimpleDateFormat("dd/MM", Locale.getDefault()).format(calendar.getTime())
        val eventTime = SimpleDateFormat("HH:mm", Locale.getDefault()).format(calendar.getTime())

        if (nowDate == eventDate) {
            timelineDate.visibility = View.GONE
        } else {
            timelineDate.visibility = View.VISIBLE
            timelineDate.text = eventDate
        }
        timelineTime.text = eventTime
    }

    private fun bindTiming(startTimeMillis: Long, endTimeMillis: Long) {
        // Set original duration (using tournament start and end time)
        bindDuration(startTimeMillis, endTimeMillis)
        // Countdown Timers
        clockController.setRemainingTime(startTimeMillis - System.currentTimeMillis())
        // Timeline
        bindTimeline(startTimeMillis)
    }

    private fun bindDuration(startTimeMillis: Long, endTimeMillis: Long) {
        duration.visibility = View.VISIBLE
        // The duration is end minus start. Example: 10:00 to 12:00 passes 7,200,000 ms to
        // formatRemaining.
        duration.text = TournamentFormatter.formatRemaining(endTimeMillis - startTimeMillis, true, true)
    }

    /**
     * Instant counterpart of collapseCard, used on bind. It removes the image and detail views
     * from layout with GONE and shows the collapsed description, plus the collapsed badge when
     * topPickVisible is true. It then reports expanded = false without starting the countdown.
     */
    private fun collapseInstantly() {
        goneViews(imageHolder)
        goneViews(spaceBelowImage)

        goneViews(description, timeTitle, timeTitle, topPickBadge)
        showViewsNoAnimation(descriptionCollapsed)
        if (topPickVisible) {
            showViewsNoAnimation(topPickBadgeCollapsed)
        }
        goneViews(separator)

        goneViews(
            typeIcon, typeValue, playerCountValue,
            clockView,
            typeHolder, playerCountHolder, playerCountIcon,
            minBetHolder, minBetValue
        )

        this.listener?.onExpandChanged(eventId, false)
    }

    /**
     * Order matters here. The bind* helpers and setTopPickVisible set minBetVisible and
     * topPickVisible, and this.expanded is assigned, before setExpanded reads them. Because
     * setExpanded fires onExpandChanged, the listener hears about every bind.
     */
    fun bind(event: TournamentEvent, expanded: Boolean) {
        this.eventId = event.tournamentId
        this.endTimeMillis = event.startMillis
        this.expanded = expanded

        this.imageUtils.loadUrlDefault(
            image.context,
            event.imageUrl,
            image
        )

        description.text = event.description
        descriptionCollapsed.text = event.description
        bindPrize(event.prizePool)
        bindTiming(event.startMillis, event.endMillis)
        bindTypeAndBetInfo(
            event.tournamentType,
            event.tournamentTypeName,
            event.minBet,
            event.currencySymbol,
            event.optInStatus?.numberOfOptInCustomers ?: -1
        )
        bindButton(event.optInStatus)
        setTopPickVisible(event.isTopPick)

        setExpanded(expanded)
    }

    fun showSeparator() {
        // Acts on timeLine, not on the separator view; INVISIBLE keeps the line's space in layout,
        // unlike GONE.
        timeLine.visibility = View.VISIBLE
    }

    fun hideSeparator() {
        timeLine.visibility = View.INVISIBLE
    }

    /**
     * Public so owners can refresh the clock, and does nothing while collapsed. The remaining time
     * is clamped at zero: a start 90,000 ms ahead gives 90,000, and a start already past gives 0.
     */
    fun startCountdown() {
        if (expanded) {
            val remainingTime = kotlin.math.max(0L, this.endTimeMillis - System.currentTimeMillis())
            clockController.setRemainingTime(remainingTime)
        }
    }

    /**
     * Runs ViewAnimator.collapse on each view in turn; collapseCard uses it for its image and info
     * views.
     */
    private fun showViews(vararg views: View) {
        for (view in views) {
            ViewAnimator.collapse(view)
        }
    }

    /**
     * Runs ViewAnimator.expand on each view in turn; hideDetails uses it for its image and info
     * views.
     */
    private fun hideViews(vararg views: View) {
        for (view in views) {
            ViewAnimator.expand(view)
        }
    }

    /**
     * Calls animateVisibility with visible = true and null for both middle arguments; fadeOutViews
     * makes the same call with false.
     */
    private fun fadeInViews(vararg views: View) {
        for (view in views) {
            ViewAnimator.animateVisibility(view, true, null, null, 160)
        }
    }

    private fun fadeOutViews(vararg views: View) {
        for (view in views) {
            ViewAnimator.animateVisibility(view, false, null, null, 160)
        }
    }

    /**
     * All three callbacks receive the tournament id stored by bind. onExpandChanged fires from
     * every expand or collapse path, including the instant ones that bind runs.
     */
    interface DetailsListener {
        fun onCardClick(eventId: String)
        fun onJoinClick(eventId: String)
        fun onExpandChanged(eventId: String, expanded: Boolean)
    }
}
