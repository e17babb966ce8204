/*
 * Renders a chat event's scoreboard from an inflated layout. setScoreboardData stores the event
 * data, draws its name and its time or clock text, adds the score for live events, then wires the
 * stats and stream toggle buttons. bindViewData separately decides which buttons and their
 * container are shown, and hide collapses them all. The stored data is shared by the draw helpers,
 * which draw nothing or an empty name until it is set. Toggle clicks tell every registered
 * ChatScoreboardCallbacks the new selection and clear the other button's selection.
 */
package common.views.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.views.chat.ChatScoreboardContract.ChatScoreboardCallbacks
import common.views.common.BaseListenerView
import common.views.scoreboard.ScoreboardEventData
import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.helpers.SportIcons
import gr.valdelor.sportsbook.interfaces.ValueCallback
import java.util.Locale

class ChatScoreboardView(private val inflater: LayoutInflater, group: ViewGroup?) :
    BaseListenerView<ChatScoreboardCallbacks, Void>(), ChatScoreboardContract {

    private var scoreboardData: ScoreboardEventData? = null
    /**
     * Inflated without attaching to group; callers place getRootView() themselves.
     */
    private val rootView: View = inflater.inflate(R.layout.chat_scoreboard, group, false)

    private fun showScoreLabel() {
        // eventName is made visible even with no data, in which case its text becomes null.
        val data = scoreboardData
        val label = data?.getEventName()

        rootView.findViewById<TextView>(ViewIds.eventName).apply {
            visibility = View.VISIBLE
            text = label
        }
    }

    private fun showTimeOrClock() {
        val data = scoreboardData
        if (data != null) {
            // With no countdown left, the title itself goes into eventTime, and an empty title
            // hides that view.
            if (data.getSecondsRemaining() == null || data.getSecondsRemaining() == 0) {
                if (AppUtils.isNonEmptyString(data.getTitle())) {
                    rootView.findViewById<TextView>(ViewIds.eventTime).visibility = View.VISIBLE
                    setTime(data.getTitle()!!)
                } else {
                    rootView.findViewById<TextView>(ViewIds.eventTime).visibility = View.GONE
                }
                return
            }

            rootView.findViewById<TextView>(ViewIds.eventTime).visibility = View.VISIBLE
            // With a countdown but no title, the clock label is shown only when a subtitle exists,
            // and eventTitle is hidden.
            if (data.getTitle() == null || data.getTitle() == "") {
                rootView.findViewById<TextView>(ViewIds.eventTitle).visibility = View.GONE
                if(data.getSubtitle() != null) {
                    rootView.findViewById<TextView>(ViewIds.eventTime).visibility = View.VISIBLE
                    setTime(data.getClock().label)
                }
                else
                    rootView.findViewById<TextView>(ViewIds.eventTime).visibility = View.GONE

            } else {
                // The %s format just passes through the minutes and seconds text built from the
                // remaining seconds.
                val timeText = String.format(
                    Locale.getDefault(),
                    "%s",
                    SportIcons.getInstance().formatMinutesSeconds(data.getSecondsRemaining()!!)
                )
                setTime(timeText)
                rootView.findViewById<TextView>(ViewIds.eventTitle).apply {
                    visibility = View.VISIBLE
                    text = data.getTitle()
                }
            }
        }
    }

    private fun showScoreResult() {
        val data = scoreboardData
        if (data != null) {
            if (data.getAwayTeam() != null) {
                rootView.findViewById<TextView>(ViewIds.eventScore).visibility = View.VISIBLE

                // Home and away values are joined with a dash, so 2 and 1 display as "2-1".
                val scoreText = String.format(
                    "%s-%s",
                    data.getAwayTeam()!!.getHome(),
                    data.getAwayTeam()!!.away
                )
                rootView.findViewById<TextView>(ViewIds.eventScore).text = scoreText
            } else {
                rootView.findViewById<TextView>(ViewIds.eventScore).visibility = View.GONE
            }
        }
    }

    private fun refreshScoreboard() {
        showScoreLabel()
        showTimeOrClock()
    }

    /**
     * Null clock values are ignored, so the last shown time stays.
     */
    private fun onTimeUpdate(scoreboard: ChatScoreboardView, s: String?) {
        if (s != null) {
            scoreboard.setTime(s)
        }
    }

    private fun onStatsToggleClick(scoreboard: ChatScoreboardView, view: View) {
        for (listener in scoreboard.listeners) {
            // Listeners get the inverse of the current state before it flips, which is the state
            // the button is about to take: an unselected stats button sends true.
            listener.setStatsSelected(!view.isSelected)
        }
        view.isSelected = !view.isSelected
        // Deselecting the stream button keeps the two toggles from both being selected after this
        // click.
        scoreboard.rootView.findViewById<ImageButton>(ViewIds.streamButton).isSelected = false
    }

    private fun onOtherToggleClick(scoreboard: ChatScoreboardView, view: View) {
        for (listener in scoreboard.listeners) {
            listener.setOtherSelected(!view.isSelected)
        }
        view.isSelected = !view.isSelected
        // The mirror of the stats click: selecting the stream toggle clears the stats button's
        // selection.
        scoreboard.rootView.findViewById<ImageButton>(ViewIds.statsButton).isSelected = false
    }

    private fun showFullScoreboard() {
        // Returns before any drawing, so the views keep earlier content when no data was set.
        if (scoreboardData == null) {
            return
        }
        showScoreLabel()
        showScoreResult()
        showTimeOrClock()
    }

    private fun showScoreboardIfHidden() {
        if (rootView.findViewById<View>(ViewIds.buttonsContainer).visibility == View.GONE) {
            rootView.findViewById<View>(ViewIds.buttonsContainer).visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing before setScoreboardData; afterwards it detaches timeListener from the stored
     * data's clock.
     */
    override fun unsubscribe() {
        val data = scoreboardData
        if (data != null) {
            data.getClock()?.unregister(timeListener)
        }
    }

    fun setTime(time: String) {
        rootView.findViewById<TextView>(ViewIds.eventTime).text = time
    }

    override fun bindViewData(chatScoreBoardViewData: ChatScoreBoardViewData) {
        val stats = chatScoreBoardViewData.field.stats
        // An empty stats list never hides the stats button here; only hide() does that.
        if (stats.size > 0) {
            rootView.findViewById<ImageButton>(ViewIds.statsButton).visibility =
                View.VISIBLE
            showScoreboardIfHidden()
        }

        // The buttons container is revealed when either button becomes visible, but it is not
        // hidden when the stream is absent.
        if (chatScoreBoardViewData.hasStream) {
            rootView.findViewById<ImageButton>(ViewIds.streamButton).visibility =
                View.VISIBLE
            showScoreboardIfHidden()
        } else {
            rootView.findViewById<ImageButton>(ViewIds.streamButton).visibility =
                View.GONE
        }
    }

    override fun getRootView() = rootView
    /**
     * Declared after rootView, so it exists by the time any method uses it; it forwards clock
     * values to setTime.
     */
    private val timeListener = ValueCallback { time -> this.onTimeUpdate(this, time) }

    override fun setScoreboardData(data: ScoreboardEventData) {
        scoreboardData = data
        if (scoreboardData != null) {
            val clock = data.getClock()
            // timeListener is removed from the new data's clock before the views are redrawn.
            clock.unregister(timeListener)
            // Events that are not live get only name and time, leaving the score view untouched;
            // live events also get the score.
            if (!data.isLive()) {
                refreshScoreboard()
            } else {
                showFullScoreboard()
            }
        }

        // The toggle handlers are attached here, so clicks do nothing before the first call, and
        // each later call replaces them.
        rootView.findViewById<ImageButton>(ViewIds.statsButton)
            .setOnClickListener { view -> onStatsToggleClick(this, view) }
        rootView.findViewById<ImageButton>(ViewIds.streamButton)
            .setOnClickListener { view -> onOtherToggleClick(this, view) }
    }

    /**
     * Hides the container and both buttons; a later bindViewData can show them again.
     */
    override fun hide() {
        rootView.findViewById<View>(ViewIds.buttonsContainer).visibility = View.GONE
        rootView.findViewById<ImageButton>(ViewIds.statsButton).visibility =
            View.GONE
        rootView.findViewById<ImageButton>(ViewIds.streamButton).visibility =
            View.GONE
    }
}
