/*
 * Drives a draggable in-game tournament widget. The widget switches between an events list and a
 * single-event details screen, and between an expanded and a collapsed state. Public calls from
 * the owner bind data to the two child controllers, pick the visible screen through setMode, and
 * resize the card through updateWidthLayout. Every user action is only forwarded to
 * TournamentWidgetListener; the presenter changes nothing itself in response. Three fields hold
 * the shared state: loadLogo seeds previousMode and expanded, setMode reads previousMode to decide
 * whether to animate, and width and snap position depend on displayMode and expanded together.
 */
package casino.views

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import casino.enums.GameStatus
import casino.views.UctEventsListView.UctEventsListener
import casino.viewModels.TournamentEvent
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.image_processing.ImageLoader
import common.views.movable_view_groups.MovableCardView
import common.views.movable_view_groups.MovableInGameWidgetCardView
import kotlin.math.roundToInt

/**
 * displayMode is reassigned only in setDisplayMode; it picks the expanded width and the snap
 * position, while the separate type argument of setMode picks the visible screen.
 */
class TournamentWidgetPresenter(
        private val widgetView: MovableInGameWidgetCardView,
        private val imageUtils: ImageLoader,
        private var displayMode: Int,
        showParticipants: Boolean,
        private val listener: TournamentWidgetListener,
) {

    /**
     * Receives every tap from the widget and from both child screens, including the expand button.
     */
    interface TournamentWidgetListener {
        fun onTournamentSelected(event: TournamentEvent)
        fun onSecondaryAction()
        fun onTertiaryAction()
        fun onHomeRequested()
        fun onWidgetToggled()
        fun onHomepageAction()
    }

    /**
     * Each lookup is stored in a non-null property, so a layout missing any of these ids throws
     * while the presenter is being constructed.
     */
    private val logoView: ImageView = widgetView.findViewById(R.id.img_logo)
    private val badgeView: ImageView = widgetView.findViewById(R.id.img_logo_notification_badge)
    private val topSection: View = widgetView.findViewById(R.id.ll_top_section)
    private val titleView: TextView = widgetView.findViewById(R.id.tv_tournament_title)
    private val expandButton: ImageView = widgetView.findViewById(R.id.img_expand_collapse)
    private val separatorTop: View = widgetView.findViewById(R.id.v_separator_top)

    private val screenContainer: View = widgetView.findViewById(R.id.widget_screen_container)
    private val detailsView: View = widgetView.findViewById(R.id.details_view)
    private val homepageView: View = widgetView.findViewById(R.id.homepage_view)
    /**
     * Built during construction, so detailsView must already exist; the three child callbacks are
     * renamed on the way out to onHomeRequested, onSecondaryAction and onTertiaryAction.
     */
    private val detailsController = TournamentEventView(detailsView, imageUtils, showParticipants, object : TournamentEventView.TournamentEventListener {
        override fun onOptInClicked() = listener.onHomeRequested()
        override fun onBackClicked() = listener.onSecondaryAction()
        override fun onOptOutClicked() = listener.onTertiaryAction()
    })

    /**
     * Screen type last applied by setMode or seeded by loadLogo. The value 0 means none yet, which
     * makes the first setMode switch screens without animating.
     */
    private var previousMode = 0

    private val homepageController = UctEventsListView(homepageView, imageUtils, object : UctEventsListener {
        override fun onEventClicked(event: TournamentEvent) = listener.onTournamentSelected(event)
        override fun onRetryClicked() {
            listener.onHomepageAction()
        }
    })

    /**
     * Starts true and is kept in step by showContent, hideContent and loadLogo; applyModeChange
     * reads it to pick both the width and the snap position.
     */
    private var expanded = true

    init {
        titleView.text = AppUtils.getString(R.string.casino_in_game_widget__generic_title)
        // The toggle does not collapse or expand anything here; it only notifies the listener.
        bindExpandButton(expandButton) { view -> onToggleClick(view) }
    }

    // The touch listener keeps taps on the button from starting a drag of the movable widget.
    private fun bindExpandButton(view: View, listener: View.OnClickListener) {
        view.setOnClickListener(listener)
        view.setOnTouchListener(MovableCardView.TapListener())
    }

    /**
     * Only collapseWidget calls this, and only after the transition has begun, so these visibility
     * changes are animated.
     */
    private fun hideContent() {
        screenContainer.visibility = View.GONE
        topSection.visibility = View.GONE
        separatorTop.visibility = View.GONE
        expandButton.setImageResource(R.drawable.ic_maximize)
        expanded = false
    }

    private fun showContent() {
        screenContainer.visibility = View.VISIBLE
        topSection.visibility = View.VISIBLE
        separatorTop.visibility = View.VISIBLE
        expandButton.setImageResource(R.drawable.ic_minimize)
        expanded = true
    }

    /**
     * Used through post by loadLogo; the Delayed variants below make the same two calls for
     * applyModeChange.
     */
    private fun hideWidgetAfterLayout() = widgetView.snapToTopRight()

    private fun showWidgetAfterLayout() = widgetView.snapToTop()

    /**
     * Expanded width is widgetView.maxWidth rounded in left-panel mode and AppUtils.toPx(360)
     * otherwise; collapsed wraps content on both axes. For example, maxWidth 812.6 gives
     * params.width 813. The cast throws unless the parent supplies FrameLayout.LayoutParams.
     */
    private fun updateWidthLayout(isExpanded: Boolean, mode: Int) {
        if (isExpanded) {
            if (mode == DISPLAY_MODE_LEFT_PANEL) {
                val maxWidth = widgetView.maxWidth.roundToInt()
                val params = widgetView.layoutParams as FrameLayout.LayoutParams
                params.width = maxWidth
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                widgetView.layoutParams = params
                // Measuring at once with an exact width and an unconstrained height means the
                // measured size already matches the new width when clampToBounds is called.
                widgetView.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                widgetView.clampToBounds()
            } else {
                val fixedWidth = AppUtils.toPx(360)
                val params = widgetView.layoutParams as FrameLayout.LayoutParams
                params.width = fixedWidth
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                widgetView.layoutParams = params
                widgetView.measure(View.MeasureSpec.makeMeasureSpec(fixedWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                widgetView.clampToBounds()
            }
        } else {
            val params = widgetView.layoutParams as FrameLayout.LayoutParams
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            widgetView.layoutParams = params
        }
    }

    private fun showWidgetDelayed() {
        widgetView.snapToTop()
    }

    private fun hideWidgetDelayed() {
        widgetView.snapToTopRight()
    }

    private fun onToggleClick(view: View) = listener.onWidgetToggled()

    private fun collapseAfterTransition() {
        widgetView.settleInPlace()
    }

    // Fades out, resizes and fades back in; the widget settles once the transition ends.
    private fun animateLayoutChange() {
        val transitionSet = TransitionSet()

        val outFade = Fade(Fade.OUT).apply {
            duration = 100
        }
        transitionSet.addTransition(outFade)

        val changeBounds = ChangeBounds().apply {
            duration = 200
        }
        transitionSet.addTransition(changeBounds)

        val inFade = Fade(Fade.IN).apply {
            duration = 100
            startDelay = 100
        }
        transitionSet.addTransition(inFade)

        // With ORDERING_TOGETHER all three start at once. The 100 ms start delay makes the fade-in
        // begin just as the 100 ms fade-out ends, and both fit inside the 200 ms bounds change.
        transitionSet.ordering = TransitionSet.ORDERING_TOGETHER
        transitionSet.addListener(RunnableTransitionListener(onEnd = { collapseAfterTransition() }))

        // beginDelayedTransition records the parent's current state, so this must run before
        // visibility or size changes, as collapseWidget and expandWidget do. The cast fails if the
        // widget has no parent.
        val animationTarget = widgetView.parent as ViewGroup
        TransitionManager.beginDelayedTransition(animationTarget, transitionSet)
    }

    /**
     * Shows the details screen and hides the events list, animated only when isSet is true. At the
     * start of the list's slide-out, details is made visible and the card is sized as expanded.
     * The list is removed only at the end, so both screens are visible while they slide.
     */
    private fun animateSlideRight(isSet: Boolean) {
        if (isSet) {

            val slideInAnimation = AnimationUtils.loadAnimation(widgetView.context, R.anim.slide_right_in)
            val slideOutAnimation = AnimationUtils.loadAnimation(widgetView.context, R.anim.slide_right_out)

            slideOutAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    detailsView.visibility = View.VISIBLE
                    updateWidthLayout(true, displayMode)
                    widgetView.requestLayout()
                }

                override fun onAnimationEnd(animation: Animation?) {
                    homepageView.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })

            detailsView.startAnimation(slideInAnimation)
            homepageView.startAnimation(slideOutAnimation)
        } else {
            detailsView.visibility = View.VISIBLE
            homepageView.visibility = View.GONE
        }
    }

    /**
     * Mirror of animateSlideRight: details slides out, its listener reveals the list and resizes
     * at start, and details is removed at end.
     */
    private fun animateSlideLeft(isSet: Boolean) {
        if (isSet) {
            val slideOutAnimation = AnimationUtils.loadAnimation(widgetView.context, R.anim.slide_left_out)
            slideOutAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    homepageView.visibility = View.VISIBLE
                    updateWidthLayout(true, displayMode)
                    widgetView.requestLayout()
                }

                override fun onAnimationEnd(animation: Animation?) {
                    detailsView.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
            val slideInAnimation = AnimationUtils.loadAnimation(widgetView.context, R.anim.slide_left_in)
            detailsView.startAnimation(slideOutAnimation)
            homepageView.startAnimation(slideInAnimation)
        } else {
            detailsView.visibility = View.GONE
            homepageView.visibility = View.VISIBLE
        }
    }

    /**
     * With previousMode 0, any mode gives false. With previousMode 1, mode 2 gives true and mode 1
     * gives false.
     */
    private fun isModeChanged(mode: Int): Boolean {
        return mode != previousMode && previousMode != 0
    }

    /**
     * Type 1 shows details and type 2 the events list. Any other value returns before previousMode
     * is written, so it leaves no trace. Example: after setMode(1) from 0 there is no animation; a
     * following setMode(2) slides left.
     */
    private fun setMode(type: Int) {
        when (type) {
            DISPLAY_MODE_LEFT_PANEL -> animateSlideRight(isModeChanged(type))
            DISPLAY_MODE_RIGHT_PANEL -> animateSlideLeft(isModeChanged(type))
            else -> return
        }
        previousMode = type
    }

    fun setTournamentList(tournamentList: List<TournamentEvent>, mode: Int) {
        titleView.text = AppUtils.getString(R.string.casino_in_game_widget__generic_title)
        homepageController.setEvents(tournamentList)
        setMode(mode)
    }

    fun updateDetailsRank(rank: Long, animate: Boolean) = detailsController.setLiveState(rank, animate)

    fun updateDetailsScore(rank: Long, points: Long, animate: Boolean) = detailsController.setUpcomingState(rank, points, animate)

    fun resetDetails() = detailsController.setEndedState()

    /**
     * Starts the transition before hiding sections and shrinking the width, so the change
     * animates; settleInPlace runs once the transition ends.
     */
    fun collapseWidget() {
        animateLayoutChange()
        hideContent()
        updateWidthLayout(false, displayMode)
        widgetView.requestLayout()
    }

    fun expandWidget() {
        animateLayoutChange()
        showContent()
        updateWidthLayout(true, displayMode)
        widgetView.requestLayout()
    }

    /**
     * The screen switch animates only if a different screen type was already active.
     */
    fun showEvent(uctEvent: TournamentEvent, shouldShowJoinButton: Boolean, type: Int, isExpanded: Boolean, tournamentState: GameStatus) {
        titleView.text = uctEvent.description
        detailsController.bindEvent(uctEvent, shouldShowJoinButton, isExpanded, tournamentState)
        setMode(type)
    }

    /**
     * Seeds previousMode and expanded directly, so a later setMode with the same type does not
     * animate. Section visibility is left as it is; only the width changes.
     */
    fun loadLogo(imageUrl: String, isExpanded: Boolean, type: Int) {
        imageUtils.loadUrlDefault(logoView.context, imageUrl, logoView)
        previousMode = type
        expanded = isExpanded
        updateWidthLayout(isExpanded, displayMode)
        // Left panel while expanded snaps with snapToTop. Every other case, such as right panel
        // expanded or any collapsed state, uses snapToTopRight; both are posted to run after the
        // layout that the width change requests.
        if (displayMode == DISPLAY_MODE_LEFT_PANEL && expanded) {
            widgetView.post { showWidgetAfterLayout() }
        } else {
            widgetView.post { hideWidgetAfterLayout() }
        }
    }

    fun showNotificationBadge() {
        badgeView.visibility = View.VISIBLE
    }

    /**
     * Unlike showEvent, this leaves the title and the visible screen untouched; it only rebinds
     * and then posts settleInPlace.
     */
    fun showEventAndAnimate(uctEvent: TournamentEvent, shouldShowJoinButton: Boolean, isExpanded: Boolean, tournamentState: GameStatus) {
        detailsController.bindEvent(uctEvent, shouldShowJoinButton, isExpanded, tournamentState)
        widgetView.post { widgetView.settleInPlace() }
    }

    fun hideNotificationBadge() {
        badgeView.visibility = View.GONE
    }

    fun clearHomepage() {
        homepageController.clearEvents()
    }

    /**
     * An unchanged mode only re-settles the card. A new mode is stored at once, but the resize is
     * posted so it runs after work already queued on the UI thread.
     */
    fun setDisplayMode(mode: Int) {
        if (mode == displayMode) {
            widgetView.settleInPlace()
            return
        } else {
            displayMode = mode
        }
        widgetView.post { applyModeChange(mode) }
    }

    /**
     * Bounds are refreshed from the parent before the width is recomputed, and the snap is posted
     * again so it follows the layout just requested.
     */
    private fun applyModeChange(mode: Int) {
        widgetView.updateBoundsFromParent()
        updateWidthLayout(expanded, mode)
        widgetView.requestLayout()
        if (displayMode == DISPLAY_MODE_LEFT_PANEL && expanded) {
            widgetView.post { showWidgetDelayed() }
        } else {
            widgetView.post { hideWidgetDelayed() }
        }
    }

    /**
     * Adapts optional lambdas to Transition.TransitionListener; the cancel, pause and resume
     * callbacks do nothing.
     */
    private class RunnableTransitionListener(
            private val onStart: (() -> Unit)? = null,
            private val onEnd: (() -> Unit)? = null
    ) : Transition.TransitionListener {

        override fun onTransitionStart(transition: Transition) {
            onStart?.invoke()
        }

        override fun onTransitionEnd(transition: Transition) {
            onEnd?.invoke()
        }

        override fun onTransitionCancel(transition: Transition) {}
        override fun onTransitionPause(transition: Transition) {}
        override fun onTransitionResume(transition: Transition) {}
    }

    /**
     * previousMode uses 0 for none, so these values must stay nonzero and distinct.
     */
    companion object {
        const val DISPLAY_MODE_LEFT_PANEL = 1
        const val DISPLAY_MODE_RIGHT_PANEL = 2
    }

}
