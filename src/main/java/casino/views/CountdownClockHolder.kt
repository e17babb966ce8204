/*
 * Shows a countdown split into day, hour, minute and second cells, taking the text for each unit
 * from TournamentFormatter.getTimeParts. A unit whose text is missing or empty has its whole
 * container hidden. Seconds are also hidden whenever days are shown, so a countdown with days
 * drops its finest unit.
 */
package casino.views

import android.view.View
import android.widget.TextView
import casino.enums.CountdownUnit
import casino.helpers.TournamentFormatter
import com.kaizengaming.betano.R

class CountdownClockHolder(view: View) {

    private val daysText: TextView = view.findViewById(R.id.item_days_tv)
    private val hoursText: TextView = view.findViewById(R.id.item_hours_tv)
    private val minutesText: TextView = view.findViewById(R.id.item_minutes_tv)
    private val secondsText: TextView = view.findViewById(R.id.item_seconds_tv)

    private val daysContainer: View = view.findViewById(R.id.days_container)
    private val hoursContainer: View = view.findViewById(R.id.hours_container)
    private val minutesContainer: View = view.findViewById(R.id.minutes_container)
    private val secondsContainer: View = view.findViewById(R.id.seconds_container)

    /**
     * True when the map holds non-empty text for DAYS. A missing key counts the same as an empty
     * string.
     */
    private fun hasDaysText(parts: HashMap<CountdownUnit, String>): Boolean {
        val daysText = parts[CountdownUnit.DAYS]
        return daysText.isNullOrEmpty().not()
    }

    fun setRemainingTime(millis: Long) {
        val parts: HashMap<CountdownUnit, String> = TournamentFormatter.getTimeParts(millis)

        if (hasDaysText(parts).not()) {
            daysContainer.visibility = View.GONE
        } else {
            daysText.text = parts[CountdownUnit.DAYS]
            daysContainer.visibility = View.VISIBLE
        }

        if (parts[CountdownUnit.HOURS].isNullOrEmpty()) {
            hoursContainer.visibility = View.GONE
        } else {
            hoursText.text = parts[CountdownUnit.HOURS]
            hoursContainer.visibility = View.VISIBLE
        }

        if (parts[CountdownUnit.MINUTES].isNullOrEmpty()) {
            minutesContainer.visibility = View.GONE
        } else {
            minutesText.text = parts[CountdownUnit.MINUTES]
            minutesContainer.visibility = View.VISIBLE
        }

        // Hide seconds if days are visible
        if (parts[CountdownUnit.SECONDS].isNullOrEmpty() || hasDaysText(parts)) {
            secondsContainer.visibility = View.GONE
        } else {
            secondsText.text = parts[CountdownUnit.SECONDS]
            secondsContainer.visibility = View.VISIBLE
        }
    }

}
