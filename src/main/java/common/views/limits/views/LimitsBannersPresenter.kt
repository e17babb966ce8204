/*
 * Shows a vertical stack of notification banners inside a ConstraintLayout container and keeps
 * several parallel records in step: the container's children, the notifications list, yPositions
 * and, for countdown banners, the timers list. showNotifications merges incoming notifications and
 * runs refreshBanners on the UI thread, which either restyles banners already rendered through
 * updateBanner or inflates new ones through addBanner. Banners of types 5, 6 and 7 use their own
 * layouts and are tracked through the single field bannerPosition; they get no slot in timers, so
 * updateBanner, slideOutAt and showLimitAmount translate indexes around bannerPosition. Banners
 * leave through showLimitAmount, hideLoader, dismiss clicks and timer ends, and user actions are
 * reported to the LimitsCallbacks listeners.
 */
package common.views.limits.views

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat

import com.kaizengaming.betano.R

import common.helpers.AppUtils
import common.helpers.ViewAnimator
import common.views.common.BaseListenerView
import common.views.limits.interfaces.LimitsCallbacks
import common.views.limits.interfaces.LimitsView

import gr.valdelor.sportsbook.models.NotificationViewDto

/**
 * The container becomes the root view for all banners; it must be a ConstraintLayout, because
 * addBanner casts it to one when applying constraints.
 */
class LimitsBannersPresenter(private val containerView: ViewGroup) : BaseListenerView<LimitsCallbacks, Void>(), LimitsView {

    override fun getRootView(): ViewGroup = rootView


    /**
     * Renames the private getter on the JVM so it does not clash with the getRootView() override
     * above, which returns this same container.
     */
    @get:JvmName("anchorRootView")
    private val rootView: ViewGroup
        get() = anchorView

    private val anchorView: ViewGroup = containerView
    /**
     * Recorded y of each child, indexed like the container's children; isStateConsistent expects
     * its size to equal the child count.
     */
    private var yPositions: ArrayList<Float> = ArrayList()
    /**
     * Timer for the banner at bannerPosition when it is type 6; it is kept outside the timers
     * list.
     */
    private var countdownTimer: CountDownTimer? = null
    /**
     * Replaced by a merged copy in showNotifications; index i is expected to describe child i of
     * the container.
     */
    private var notifications: MutableList<NotificationViewDto> = ArrayList()
    /**
     * Child index of the latest type 5, 6 or 7 banner, or -1 when there is none.
     */
    private var bannerPosition = -1
    /**
     * Number of notifications that already have a banner; refreshBanners compares it with
     * notifications.size to choose between updating and adding.
     */
    private var renderedCount = 0
    /**
     * One timer per banner of the other types, in child order but with bannerPosition's slot
     * skipped: with children 0, 1 and 2 and bannerPosition 1, timers[0] belongs to child 0 and
     * timers[1] to child 2.
     */
    private var timers: ArrayList<CountDownTimer> = ArrayList()

    /**
     * Fills the message and status texts and then picks background, icon and progress drawable.
     * Non-warning banners always get the danger styling, with the icon and progress bar set only
     * when present. Warning styling is applied only for types below 5 and dereferences statusIcon
     * and dismissView with !!, so those layouts must contain iv_info and pb_dismiss.
     */
    private fun styleBanner(
        rowView: View,
        message: TextView,
        status: TextView,
        statusIcon: ImageView?,
        dismissView: ProgressBar?,
        mainText: String?,
        isWarning: Boolean,
        myAccountString: String?,
        type: Int
    ) {
        // Type 4 ignores mainText and shows one of two fixed string resources, chosen by
        // isWarning.
        message.text = if (type == 4) {
            AppUtils.getString(
                if (isWarning) R.string.greek_law___80_percent_24h_session else R.string.greek_law___100_percent_24h_session
            )
        } else {
            mainText
        }
        status.text = myAccountString

        if (isWarning) {
            // Warning banners of types 5 to 7 keep whatever background and icon their own layout
            // defines.
            if (type < 5) {
                rowView.background = AppUtils.getDrawable(R.drawable.bg_warning)
                statusIcon!!.setImageResource(R.drawable.ic_info_warning)
                dismissView!!.progressDrawable = AppUtils.getDrawable(R.drawable.progress_bar_limit_warning)
            }
        } else {
            rowView.background = AppUtils.getDrawable(R.drawable.bg_danger)
            statusIcon?.setImageResource(R.drawable.ic_info_error)
            dismissView?.progressDrawable = AppUtils.getDrawable(R.drawable.progress_bar_limit_error)
        }
    }

    /**
     * Walks from pos down to 0 and places each banner below child pos + 1. The gap is 32dp if that
     * next notification has a countdown, else 8dp. A y not yet recorded is inserted before the ones
     * placed after it and a recorded one is replaced, so yPositions stays in child order. Child
     * pos + 1 and notifications[pos + 1] must exist.
     */
    private fun repositionAbove(pos: Int) {
        // Stops the recursion once child 0 has been placed.
        if (pos < 0) return

        anchorView.getChildAt(pos).apply {
            scaleY = 1f
            visibility = View.VISIBLE
            // Worked example: child pos + 1 at y 200 px with height 100 px and a notification
            // duration of 10 gives 300 px plus toPx(32).
            y = anchorView.getChildAt(pos + 1).y +
                anchorView.getChildAt(pos + 1).height +
                AppUtils.toPx(if (notifications[pos + 1].duration > 0) 32 else 8)

            if (yPositions.size < anchorView.childCount) {
                // Insert index for 4 children with only child 3 recorded: pos 2 goes to 1 - 1 = 0,
                // then pos 1 to 2 - 2 = 0 and pos 0 to 3 - 3 = 0, which leaves the list as y0, y1,
                // y2, y3.
                yPositions.add(yPositions.size - (anchorView.childCount - 1 - pos), y)
            } else {
                yPositions[pos] = y
            }
            repositionAbove(pos - 1)
        }
    }

    /**
     * Inflates the layout for the notification type and appends it as the last child, then styles
     * it, wires clicks, starts its timer and animates it in. The position argument is expected to
     * equal the new child's index.
     */
    private fun addBanner(notificationDto: NotificationViewDto, position: Int, animate: Boolean) {
        // Types 5, 6 and 7 have dedicated layouts; every other type uses row_limits_message.
        val layoutId = when (notificationDto.type) {
            5 -> R.layout.row_kyc_banner
            6 -> R.layout.row_cz_limits
            7 -> R.layout.row_kyc_banner_second_stage
            else -> R.layout.row_limits_message
        }

        (rootView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(layoutId, rootView, false)
            .also { bannerView ->
                rootView.addView(bannerView)
                ConstraintSet().apply {
                    // The new child needs an id before the layout's constraints are cloned
                    bannerView.id = ViewCompat.generateViewId()
                    // clone reads the constraints of every current child, including the one just
                    // added; the three connects pin it to the parent's top, left and right, so
                    // banners are placed only through their y value.
                    clone(rootView as ConstraintLayout)
                    connect(bannerView.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0)
                    connect(bannerView.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0)
                    connect(bannerView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
                    applyTo(rootView as ConstraintLayout)
                }
                val message = bannerView.findViewById<TextView>(R.id.tv_limits_message)
                val status = bannerView.findViewById<TextView>(R.id.tv_my_account)
                val progress = bannerView.findViewById<TextView>(R.id.tv_time)
                val statusIcon = bannerView.findViewById<ImageView>(R.id.iv_info)
                val dismissView = bannerView.findViewById<ProgressBar>(R.id.pb_dismiss)
                val dismissButtonView = bannerView.findViewById<ImageButton>(R.id.ib_close)
                val timeLeft = bannerView.findViewById<TextView>(R.id.tv_remaining_days_count)
                val timeLeftDesc = bannerView.findViewById<TextView>(R.id.tv_days)
                styleBanner(bannerView, message, status, statusIcon, dismissView, notificationDto.mainMessage, notificationDto.isWarning, notificationDto.myAccountText, notificationDto.type)

                setClickListeners(
                    dismissButtonView,
                    status,
                    bannerView,
                    notificationDto.type,
                    notificationDto,
                    position
                )

                // Types 5, 6 and 7 show the close button at once and record the new child as
                // bannerPosition; type 6 also starts the shared timeout timer, and every other
                // type gets an entry in timers.
                notificationDto.type.let { type ->
                    when (type) {
                        7 -> {
                            timeLeft?.text = notificationDto.duration.toString()
                            timeLeftDesc?.text = AppUtils.getQuantityString(R.plurals.casino_tournament___time_remaining_days_abbreviation, notificationDto.duration)
                            dismissButtonView.visibility = View.VISIBLE
                            // childCount - 1 is the index of the child appended above.
                            bannerPosition = rootView.childCount - 1
                        }
                        6 -> {
                            dismissButtonView.visibility = View.VISIBLE
                            bannerPosition = rootView.childCount - 1
                            // The timeout timer reports the seconds left to listeners on each tick
                            // and removes this banner when it ends.
                            countdownTimer = createTimeoutTimer(notificationDto.duration)
                            countdownTimer?.start()
                        }
                        5 -> {
                            timeLeft?.text = notificationDto.duration.toString()
                            timeLeftDesc?.text = AppUtils.getQuantityString(R.plurals.casino_tournament___time_remaining_days_abbreviation, notificationDto.duration)
                            dismissButtonView.visibility = View.VISIBLE
                            bannerPosition = rootView.childCount - 1
                        }
                        else -> {
                            // The new timer is appended, and listPosition must point at it. With
                            // bannerPosition 0 and position 2, timers holds one earlier entry, so
                            // listPosition 1 is the appended timer.
                            val listPosition = if (bannerPosition > -1) position - 1 else position
                            timers.add(createCountdownTimer(notificationDto.duration, progress, dismissView, status, dismissButtonView, notificationDto.type))
                            startCountdown(notificationDto.duration, status, dismissButtonView, dismissView, progress, timers[listPosition], notificationDto.type)
                        }
                    }
                }

                // Posting runs showNewBanner after the pending layout pass, so the heights that
                // repositionAbove reads are already measured.
                if (animate) {
                    bannerView.post { showNewBanner(position, bannerView) }
                } else {
                    animateBannerEntry(bannerView, animate)
                }
            }
    }

    /**
     * For a positive duration, hides the status and close button, shows the progress bar and time
     * text, and drains the bar to 0 over duration seconds while the timer runs. The bar starts at
     * duration / 15 * 100: 15 s starts at 100 and 30 s at 200. For zero or negative durations the
     * close button shows at once and no timer is started.
     */
    private fun startCountdown(
        duration: Int,
        status: TextView,
        dismissButton: View,
        dismissView: ProgressBar,
        timeTextView: TextView,
        countdownTimer: CountDownTimer,
        type: Int
    ) {
        if (duration > 0) {
            status.visibility = View.GONE
            dismissButton.visibility = View.INVISIBLE
            dismissView.visibility = View.VISIBLE
            timeTextView.visibility = View.VISIBLE
            val animation = ValueAnimator.ofInt(((duration.toFloat() / 15) * 100).toInt(), 0)
            animation.duration = duration * 1000L
            timeTextView.text = duration.toString()
            animation.addUpdateListener { animator ->
                val progress = animator.animatedValue as Int
                dismissView.progress = progress
            }
            countdownTimer.start()
            animation.start()
        } else {
            // The status text stays visible only for types below 4.
            status.visibility = if (type < 4) View.VISIBLE else View.GONE
            dismissButton.visibility = View.VISIBLE
            dismissView.visibility = View.GONE
            timeTextView.visibility = View.GONE
        }
    }

    /**
     * Shrinks and fades the row toward y 0 over 200 ms, then removes it and reports the second
     * argument through onLimitCleared; dismissCurrentBanner passes the banner type there.
     */
    private fun animateDismissBanner(rowView: View, position: Int) {
        // Raised elevation draws the row above its siblings while it moves over them.
        rowView.elevation = 5f
        rowView.animate()
            .y(0f)
            .scaleX(.3f)
            .scaleY(.3f)
            .alpha(.3f)
            .withStartAction { }
            .withEndAction {
                rowView.visibility = View.GONE
                rootView.removeView(rowView)
                listeners.forEach { it.onLimitCleared(position) }
            }
            .setDuration(200)
            .start()
    }

    /**
     * Drops the bannerPosition entry from yPositions and notifications and stops the timeout timer
     * at once, but the child leaves only when the 200 ms animation ends. Callers check
     * hasValidBannerPosition and isStateConsistent first, because all three lists are indexed with
     * bannerPosition.
     */
    private fun dismissCurrentBanner(type: Int) {
        yPositions.removeAt(bannerPosition)
        notifications.removeAt(bannerPosition)
        countdownTimer?.cancel()
        countdownTimer = null
        // The child is looked up before bannerPosition is reset to -1 below.
        val dismissView = rootView.getChildAt(bannerPosition)
        animateDismissBanner(dismissView, type)
        bannerPosition = -1
        renderedCount -= 1
    }

    /**
     * The first banner slides to y 64dp and is recorded when its animation ends. Later banners are
     * placed at 64dp minus (childCount - 1) times 5dp or 15dp, depending on the last
     * notification's type, and recorded when the animation starts. Example: the third child with a
     * last type other than 4 gets toPx(64) - toPx(30).
     */
    private fun animateBannerEntry(bannerView: View, animate: Boolean) {
        if (rootView.childCount == 1) {
            bannerView.animate()
                .y(AppUtils.toPx(64).toFloat())
                .withStartAction {
                    bannerView.apply {
                        scaleY = 1f
                        visibility = View.VISIBLE
                    }
                }
                .withEndAction {
                    bannerView.let {
                        it.y = AppUtils.toPx(64).toFloat()
                        yPositions.add(it.y)
                    }
                }
                .setDuration(200)
                .start()
        } else {
            bannerView.animate()
                .scaleY(1f)
                .withStartAction {
                    bannerView.apply {
                        visibility = View.VISIBLE
                        // A top pivot makes the scaleY animation grow the banner downward from its
                        // top edge.
                        pivotY = 0f
                        y = AppUtils.toPx(64).toFloat() - AppUtils.toPx(
                            (this@LimitsBannersPresenter.rootView.childCount - 1) * if (notifications.last().type == 4)
                                5 else 15
                        )
                        yPositions.add(y)
                    }
                }
                .withEndAction {
                    if (!animate) {
                        // Without animation, the earlier children are pushed down by
                        // repositionBanners once the new one has grown.
                        repositionBanners()
                    }
                }
                .setDuration(200)
                .start()
        }
    }

    /**
     * Slides the row 2000 px to the right, removes it, and moves child position - 1 into the
     * vacated y; animateBannerY then cascades the move up to child 0. slideOutAt has already
     * removed this row's yPositions entry, so the remaining indexes match the children again.
     */
    private fun slideOutBanner(rowView: View, position: Int) {
        rowView.animate()
            .translationX(2000f)
            .withStartAction { }
            .withEndAction {
                val yPos = rowView.y
                rowView.visibility = View.GONE
                rootView.removeView(rowView)
                if (position > 0) {
                    animateBannerY(position - 1, yPos, false)
                }
                // Removing a child before the tracked banner shifts that banner's index down by
                // one.
                bannerPosition = if (position < bannerPosition) bannerPosition - 1 else bannerPosition
            }
            .setDuration(200)
            .start()
    }

    /**
     * True only when children, notifications and yPositions all have the same count; the removal
     * paths that index all three with bannerPosition depend on this.
     */
    private fun isStateConsistent() = rootView.childCount == notifications.size &&
        rootView.childCount == yPositions.size

    /**
     * Ticks once per second for duration seconds and reports the whole seconds left, truncated:
     * 2999 ms left reports 2.
     */
    private fun createTimeoutTimer(duration: Int) = object : CountDownTimer(duration * 1000L, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            val timeRemaining = (millisUntilFinished / 1000).toInt()
            listeners.forEach { it.onLimitRemoved(timeRemaining) }
        }

        override fun onFinish() {
            // Lists not yet in step (a zero duration finishes inside addBanner) only take the view away.
            if (isStateConsistent()) dismissCurrentBanner(6) else animateDismissBanner(rootView.getChildAt(bannerPosition), 6)
        }
    }

    /**
     * Per-banner timer. Each tick writes the seconds left into the time text and reports them with
     * the banner type; the finish reports 0 and then hides the time text through ViewAnimator,
     * passing along the lambdas that hide the progress bar, set the status and show the close
     * button.
     */
    private fun createCountdownTimer(
        duration: Int,
        timeTextView: TextView,
        dismissView: ProgressBar,
        status: TextView,
        dismissButton: View,
        bannerType: Int
    ) = object : CountDownTimer(duration * 1000L, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            val timeRemaining = (millisUntilFinished / 1000)
            timeTextView.text = timeRemaining.toString()
            listeners.forEach { it.onLimitRangeChanged(timeRemaining.toInt(), bannerType) }
        }

        override fun onFinish() {
            listeners.forEach { it.onLimitRangeChanged(0, bannerType) }
            ViewAnimator.animateVisibility(
                timeTextView,
                false,
                finishTimeTextShowing(dismissView, status, dismissButton),
                null
            )
        }

        private fun finishTimeTextShowing(dismissView: ProgressBar,status: TextView,dismissButton: View): () -> Unit {
            return {
                ViewAnimator.animateVisibility(
                    dismissView,
                    false,
                    statusVisibility(status),
                    showVisibilityView(dismissButton)
                )
            }

        }

        private fun statusVisibility(status: TextView) : () -> Unit {
            // The status ends up visible only for types below 4, matching startCountdown's
            // zero-duration case.
            return { ViewAnimator.animateVisibility(status, bannerType < 4, null, null) }
        }

        private fun showVisibilityView(dismissButton: View) : () -> Unit {
            return { ViewAnimator.animateVisibility(dismissButton, true, null, null) }
        }

    }


    /**
     * Restyles the existing child at indexPosition with the notification's current data. When no
     * child exists there, the notification is removed from the list instead. Type 6 restarts the
     * shared timeout timer; the other countdown types replace their entry in timers and restart
     * the progress animation from the new duration.
     */
    private fun updateBanner(
        notification: NotificationViewDto,
        indexPosition: Int
    ) {
        anchorView.getChildAt(indexPosition)?.run {
            val newMessage = findViewById<TextView>(R.id.tv_limits_message)
            val newAction = findViewById<TextView>(R.id.tv_my_account)
            val newTime = findViewById<TextView>(R.id.tv_time)

            val statusIcon = findViewById<ImageView>(R.id.iv_info)
            val newDismissView = findViewById<ProgressBar>(R.id.pb_dismiss)
            val newDismissButtonView = findViewById<ImageButton>(R.id.ib_close)
            val timeLeft = findViewById<TextView>(R.id.tv_remaining_days_count)
            val timeLeftDesc = findViewById<TextView>(R.id.tv_days)


            styleBanner(
                this,
                newMessage,
                newAction,
                statusIcon,
                newDismissView,
                notification.mainMessage,
                notification.isWarning,
                notification.myAccountText,
                notification.type

            )

            notification.type.let { type ->
                when (type) {
                    5 -> {
                        timeLeft?.text = notification.duration.toString()
                        timeLeftDesc?.text = AppUtils.getQuantityString(R.plurals.casino_tournament___time_remaining_days_abbreviation, notification.duration)
                        newDismissButtonView.visibility = View.VISIBLE
                    }
                    6 -> {
                        countdownTimer?.cancel()
                        countdownTimer = null
                        countdownTimer = createTimeoutTimer(notification.duration)
                        countdownTimer?.start()
                    }
                    7 -> {
                        timeLeft?.text = notification.duration.toString()
                        timeLeftDesc?.text = AppUtils.getQuantityString(R.plurals.casino_tournament___time_remaining_days_abbreviation, notification.duration)
                        newDismissButtonView.visibility = View.VISIBLE
                    }
                    else -> {
                        // Converts a child index to a timers index: with bannerPosition 1,
                        // indexPosition 3 maps to timers[2].
                        val index = if (bannerPosition > -1 && indexPosition > bannerPosition) indexPosition - 1 else indexPosition
                        if (index >= 0) {
                            timers[index].cancel()
                            timers.removeAt(index)
                            timers.add(
                                index,
                                createCountdownTimer(
                                    notification.duration,
                                    newTime,
                                    newDismissView,
                                    newAction,
                                    newDismissButtonView,
                                    notification.type
                                )
                            )
                            startCountdown(
                                notification.duration,
                                newAction,
                                newDismissButtonView,
                                newDismissView,
                                newTime,
                                timers[index],
                                notification.type
                            )
                        }
                    }
                }
            }
        } ?: notifications.run {
            // refreshBanners iterates over a copy of notifications, so removing from the list here
            // does not disturb that loop.
            if (contains(notification)) remove(notification)
        }
    }

    /**
     * Moves child pos to yPos over 200 ms. The start action sends the child above into this
     * child's old slot, so one removal shifts every banner above it by one slot, down to child 0.
     * yPositions is updated only when animate is false.
     */
    private fun animateBannerY(pos: Int, yPos: Float, animate: Boolean) {
        anchorView.getChildAt(pos).animate()
            .y(yPos)
            .withStartAction { moveBannerAbove(pos, animate) }
            .withEndAction { updateYPosition(animate, pos, yPos) }
            .setDuration(200)
            .start()
    }

    private fun moveBannerAbove(pos: Int, animate: Boolean) {
        if (pos > 0) {
            // The child's y is read when its own animation starts, before it has moved, so it is
            // still the old slot.
            animateBannerY(pos - 1, anchorView.getChildAt(pos).y, animate)
        }
    }

    /**
     * Writes the final y into yPositions; index pos must already exist in the list.
     */
    private fun updateYPosition(
        animate: Boolean,
        pos: Int,
        yPos: Float
    ) {
        if (!animate) {
            yPositions[pos] = yPos
        }
    }

    /**
     * Shifts every child except the last down by the next child's height plus (childCount - 1 -
     * pos) times 5dp or 15dp, chosen by the next notification's type. Example: with 3 children and
     * notification 1 of type 4, child 0 moves by the height of child 1 plus toPx(10).
     */
    private fun repositionBanners() {
        for (pos in 0 until rootView.childCount - 1) {
            val next = pos + 1
            if (next < rootView.childCount) {
                rootView.getChildAt(pos).animate()
                    .yBy(
                        rootView.getChildAt(next).height.toFloat() + AppUtils.toPx(
                            (rootView.childCount - 1 - pos) * if (notifications[next].type == 4) 5 else 15
                        )
                    )
                    .withEndAction { saveYPosition(pos) }
                    .setDuration(200)
                    .start()
            }
        }
    }

    /**
     * yBy is relative, so the resulting y is read back from the view once the animation has ended.
     */
    private fun saveYPosition(pos: Int) {
        yPositions[pos] = anchorView.getChildAt(pos).y
    }

    /**
     * Acts only for the last notification index, which is the final banner of a batch added
     * through refreshBanners. It places that banner at 64dp minus 16dp per position, then
     * repositionAbove stacks every earlier child below it. Example: position 2 gets toPx(64) - 2 *
     * toPx(16).
     */
    private fun showNewBanner(
        position: Int,
        rowView: View
    ) {
        if (position == notifications.size - 1) {
            rowView.apply {
                scaleY = 1f
                visibility = View.VISIBLE
                y = AppUtils.toPx(64).toFloat() - AppUtils.toPx(16) * position
                yPositions.add(y)
            }
            repositionAbove(position - 1)
        }
    }

    private fun refreshBanners(animate: Boolean) {
        // Check if it's a refresh or new notifications have to be added
        if (renderedCount >= notifications.size) {
            // Refresh: update every rendered banner
            notifications.toList().forEachIndexed { i, e -> updateBanner(e, i) }
        } else {
            // Add banners for the notifications not rendered yet
            for (position in renderedCount until notifications.size) {
                // Banners are appended in list order, so position is both the notification index
                // and the new child's index.
                addBanner(notifications[position], position, animate)
            }
        }

        val size = notifications.size
        // Either branch leaves renderedCount equal to the list size, so the next call adds only
        // notifications beyond it.
        renderedCount = size
    }

    /**
     * Wires three handlers: the status text goes to onMessageClick, the close button to
     * onDismissClick with this notification captured, and the whole row to onAccountClick.
     */
    private fun setClickListeners(
        dismissButton: View,
        action: View,
        rowView: View,
        type: Int,
        notification: NotificationViewDto,
        position: Int
    ) {
        action.setOnClickListener { onMessageClick(type, it) }
        dismissButton.setOnClickListener { onDismissClick(type, notification, it) }
        rowView.setOnClickListener { onAccountClick(type, it) }
    }

    private fun onMessageClick(
        type: Int,
        it: View
    ) {
        // For types below 5, each listener is toggled on before onLimitUpdated; higher types get
        // only onLimitUpdated.
        listeners.forEach { callbacks ->
            if (type < 5) callbacks.onLimitToggled(type, true)
            callbacks.onLimitUpdated(type)
        }
    }

    private fun onDismissClick(
        type: Int,
        notification: NotificationViewDto,
        it: View
    ) {
        // Types below 5 only drop the notification from the list; their view, timer and y entry
        // are not touched here.
        if (type < 5) {
            notifications.remove(notification)
        } else {
            // Returns without notifying listeners when the tracked banner cannot be indexed safely
            // across all lists.
            if (!hasValidBannerPosition() || !isStateConsistent()) return

            dismissCurrentBanner(type)
        }

        // Types below 4 are toggled off and type 4 is reported as selected; higher types notify
        // nothing here.
        listeners.forEach {
            if (type < 4) {
                it.onLimitToggled(type, false)
            } else if (type == 4) {
                it.onLimitSelected(type)
            }
        }
    }

    private fun onAccountClick(
        type: Int,
        it: View
    ) {
        // Row clicks matter only for types 5 and 7, and both report onLimitUpdated(5).
        if (type == 5 || type == 7) {
            listeners.forEach {
                it.onLimitUpdated(5)
            }
        }
    }

    /**
     * position is a child index and idx the matching timers index. Nothing happens unless both
     * exist. notifications is left unchanged here, and renderedCount drops at once while the view
     * itself goes 200 ms later.
     */
    private fun slideOutAt(position: Int) {
        val idx = if (bannerPosition > -1 && position > bannerPosition) position - 1 else position
        if (!isValidIndex(idx, timers) || !isValidIndex(position, yPositions)) return

        // Stop countdown and cancel the progress animation
        timers[idx].cancel()
        anchorView.getChildAt(position).findViewById<ProgressBar>(R.id.pb_dismiss).animate().cancel()

        // Remove from lists
        timers.removeAt(idx)
        yPositions.removeAt(position)

        // Slide the banner
        slideOutBanner(anchorView.getChildAt(position), position)
        renderedCount -= 1
    }

    /**
     * A non-negative position counts only the timed banners and is converted to a child index.
     * With bannerPosition 0, position 0 slides out child 1. A negative position cancels every
     * timer and removes every banner except the tracked one, which becomes child 0.
     */
    override fun showLimitAmount(position: Int) {
        when {
            position > -1 -> slideOutAt(if (bannerPosition > -1 && position >= bannerPosition) position + 1 else position)
            renderedCount == 0 -> { /* Do nothing */ }
            else -> {
                timers.forEach { it.cancel() }
                timers.clear()
                // With no tracked banner, everything is cleared at once, without animation.
                if (bannerPosition == -1) {
                    yPositions.clear()
                    rootView.removeAllViews()
                    notifications.clear()
                } else {
                    // Remove all positions after the current banner
                    for (pos in yPositions.size - 1 downTo bannerPosition + 1) {
                        yPositions.removeAt(pos)
                    }
                    // Remove all positions before the current banner
                    for (pos in bannerPosition - 1 downTo 0) {
                        yPositions.removeAt(pos)
                    }
                    // Remove all banners after the current banner
                    for (pos in rootView.childCount - 1 downTo bannerPosition + 1) {
                        rootView.removeViewAt(pos)
                        notifications.removeAt(pos)
                    }
                    // Remove all banners before the current banner
                    for (pos in bannerPosition - 1 downTo 0) {
                        rootView.removeViewAt(pos)
                        notifications.removeAt(pos)
                    }

                    bannerPosition = 0
                }
                // Resyncs renderedCount with the children that remain, 0 or 1.
                renderedCount = rootView.childCount
            }
        }

    }

    /**
     * Removes the tracked banner at once, without animation, when it can be indexed across all
     * lists and the activity is not finishing. The context must be an Activity, because the cast
     * throws otherwise.
     */
    override fun hideLoader() {
        if (hasValidBannerPosition() && isStateConsistent()) {
            if ((rootView.context as Activity).isFinishing) return

            countdownTimer?.cancel()
            countdownTimer = null
            rootView.removeViewAt(bannerPosition)
            notifications.removeAt(bannerPosition)
            yPositions.removeAt(bannerPosition)
            bannerPosition = -1
            // The lists shrank by one, so renderedCount is resynced to avoid an update pass being
            // mistaken for new additions.
            renderedCount = notifications.size
        }
    }

    private fun isValidIndex(index: Int, list: List<*>): Boolean {
        return index > -1 && index < list.size
    }

    /**
     * Requires bannerPosition to name an existing child.
     */
    private fun hasValidBannerPosition() = bannerPosition > -1 && bannerPosition < rootView.childCount

    override fun showNotifications(notifications: List<NotificationViewDto>, animate: Boolean) {
        if ((rootView.context as Activity).isFinishing) return

        // union keeps the existing order and appends only incoming items not equal to one already
        // present. Existing [A, B] with incoming [B, C] becomes [A, B, C], so only C gets a new
        // banner; resending [A, B] adds nothing and triggers an update pass instead.
        this.notifications = this.notifications.union(notifications).toMutableList()
        (rootView.context as? Activity)?.runOnUiThread { refreshBanners(animate) }
    }

    /**
     * Forwards the message unchanged to every listener.
     */
    override fun showError(errorMsg: String) {
        listeners.forEach {
            it.onErrorMessage(errorMsg)
        }
    }
}
