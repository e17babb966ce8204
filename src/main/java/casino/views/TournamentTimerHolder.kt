/*
 * Shows the timing area of a tournament in one of three states: counting down to the end, counting
 * down to the start along with the tournament length, or ended. Each show method sets the title
 * visibility, the clock visibility and both groups, so any of them can follow another. The
 * countdown itself is delegated to a CountdownClockHolder built on clock_view. The badge's
 * visibility is decided by setLiveBadgeVisible from isLive and the state being shown.
 */
package casino.views

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import casino.helpers.TournamentFormatter
import com.kaizengaming.betano.R
import common.helpers.AppUtils

class TournamentTimerHolder(view: View) {

    private val durationText: TextView = view.findViewById(R.id.tv_duration)
    private val titleText: TextView = view.findViewById(R.id.tv_time_title)
    private val clockView: View = view.findViewById(R.id.clock_view)
    private val countdownClock = CountdownClockHolder(clockView)
    private val liveBadgeText: TextView = view.findViewById(R.id.live_badge_text)
    private val upcomingGroup: Group = view.findViewById(R.id.upcoming_group)
    private val endedGroup: Group = view.findViewById(R.id.ended_group)

    init {
        // set default visibility state
        upcomingGroup.visibility = View.GONE
        endedGroup.visibility = View.GONE
    }

    private fun formatDuration(durationMillis: Long): String {
        return TournamentFormatter.formatRemaining(durationMillis, true, true)
    }

    private fun setLiveBadgeVisible(isLive: Boolean, visible: Boolean) {
        // For tournaments that are not live the badge keeps its layout visibility in the ends-in
        // state and is hidden in the starts-in and ended states.
        if (isLive.not() && visible) return

        liveBadgeText.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // Ends in
    fun showEndsIn(remainingMillis: Long, isLive: Boolean) {
        titleText.text = AppUtils.getString(R.string.casino_tournament___ends_in)
        titleText.visibility = View.VISIBLE

        countdownClock.setRemainingTime(remainingMillis)
        clockView.visibility = View.VISIBLE
        setLiveBadgeVisible(isLive, true)

        // Hide alternative states
        endedGroup.visibility = View.GONE
        upcomingGroup.visibility = View.GONE
    }

    // Starts in
    fun showStartsIn(remainingMillis: Long, durationMillis: Long, isLive: Boolean) {
        titleText.text = AppUtils.getString(R.string.casino_tournament___starts_in)
        titleText.visibility = View.VISIBLE

        countdownClock.setRemainingTime(remainingMillis)
        clockView.visibility = View.VISIBLE

        // Only the starts-in state writes the duration. showEndsIn and showEnded leave
        // durationText with its last value.
        durationText.text = formatDuration(durationMillis)
        setLiveBadgeVisible(isLive, false)

        // Hide ended state, show upcoming state
        endedGroup.visibility = View.GONE
        upcomingGroup.visibility = View.VISIBLE
    }

    // Finished
    fun showEnded(isLive: Boolean) {
        // No countdown is shown once ended, so the title and clock are both hidden rather than
        // updated.
        titleText.visibility = View.GONE
        clockView.visibility = View.GONE

        setLiveBadgeVisible(isLive, false)

        // Hide alternative state
        upcomingGroup.visibility = View.GONE

        endedGroup.visibility = View.VISIBLE
    }

}
